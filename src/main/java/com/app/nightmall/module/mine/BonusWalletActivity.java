/*
 * Shows the member's points from two requests started together in onCreate. The presenter's
 * user-info call fills the three totals, and a direct GET to ConstantUtils.IntegralInfo fills the
 * list of point records. The list holds raw JSONObjects that the inline adapter reads field by
 * field. Only the user-info callbacks close the loading dialog, so the dialog waits for that
 * request alone.
 */
package com.app.nightmall.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.model.UserInfoModel;
import com.app.nightmall.module.login.presenter.UserInfoPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分钱包: the member's points (what is left, what it is worth, what was spent) from the member's
 * record, and the point records of invitations (IntegralInfo).
 */
public class BonusWalletActivity extends BaseActivity implements UserInfoContract.View {

    private TextView tvPoint, tvPointMoney, tvPaidPoint;
    /**
     * Backs the adapter directly. It is refilled in place and followed by notifyDataSetChanged,
     * never replaced, so the adapter keeps seeing the same list.
     */
    private final List<JSONObject> list = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_bonus_wallet);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.tv_title)).setText("积分钱包");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvPoint = findViewById(R.id.tv_point);
        tvPointMoney = findViewById(R.id.tv_point_money);
        tvPaidPoint = findViewById(R.id.tv_paid_point);

        RecyclerView rvPoint = findViewById(R.id.rv_point);
        rvPoint.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_point, list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_remark, item.optString("remark"));
                String point = item.optString("point");
                // Positive values get a plus sign: "20" shows "+20", "-20" stays as it is, and a
                // missing point shows just "+".
                helper.setText(R.id.tv_point, point.startsWith("-") ? point : "+" + point);
                String time = "";
                try {
                    // createTime is read as milliseconds, and a missing one gives 0. If formatting
                    // throws, the time text stays empty.
                    time = DateUtils.longToString(item.optLong("createTime"), "yyyy-MM-dd HH:mm");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.tv_time, time);
            }
        };
        rvPoint.setAdapter(adapter);

        showLoadingDialog();
        // The presenter is not kept; its reply arrives through getUserInfoSuccess,
        // getUserInfoError or netError.
        new UserInfoPresenter(new UserInfoModel(), this).getUserInfo();
        getPointDetail();
    }

    private void getPointDetail() {
        OkGo.<String>get(ConstantUtils.IntegralInfo).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a parsed body whose "code" equals StatusCode.REQUEST_SUCCESS replaces the
                // list. Otherwise the callback's message is shown when it has one, and the old
                // rows stay.
                if (jsonObject != null && StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                    // Clearing first makes a repeated call replace the rows instead of adding to
                    // them.
                    list.clear();
                    JSONArray array = jsonObject.optJSONArray("data");
                    // A missing "data" array leaves the list empty.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        list.add(array.optJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(message)) {
                    showTextToastShort(BonusWalletActivity.this, message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base callback's own error handling runs before the network-error toast.
                super.onError(response);
                showTextToastShort(BonusWalletActivity.this, getString(R.string.netError));
            }
        });
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        dismissLoadingDialog();
        UserInfoBean.DataDTO data = bean.getData();
        // An empty point value shows "0". Money and paid points are taken from the bean's fields
        // as they are, and the money is formatted into the R.string.JPN resource.
        tvPoint.setText(TextUtils.isEmpty(data.getPoint()) ? "0" : data.getPoint());
        tvPointMoney.setText(getString(R.string.JPN, String.valueOf(data.pointMoney)));
        tvPaidPoint.setText(String.valueOf(data.paidPoint));
    }

    @Override
    public void getUserInfoError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}

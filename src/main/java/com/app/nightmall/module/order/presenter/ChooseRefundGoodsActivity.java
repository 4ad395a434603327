/*
 * Lets the member choose which goods of an order to refund and why, then submits the refund.
 * onCreate sets up the goods list in checkbox mode and requests both the goods and the reasons.
 * Each tick re-reads the selection from the rows and asks the server what it gives back. commit
 * rebuilds the same selection, adds the reason and refund type, and posts it. Failures only close
 * the loading dialog and show a toast.
 */
package com.app.nightmall.module.order.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.order.adapter.RefundGoodsAdapter;
import com.app.nightmall.module.order.adapter.RefundPopAdapter;
import com.app.nightmall.module.order.bean.PopOpinonBean;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.app.nightmall.module.order.contract.ApplyRefundContract;
import com.app.nightmall.module.order.model.ApplyRefundModel;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款. Extras: refundId, the order's id, and sendType, "0" not shipped (refund only) or "1"
 * shipped (return and refund). The member ticks the goods to refund, which shows the money and
 * points they give back, picks a reason and submits; success posts Event 13 and closes.
 */
public class ChooseRefundGoodsActivity extends BaseActivity implements View.OnClickListener, ApplyRefundContract.View {

    private String orderId;
    private String sendType;
    private TextView tvReason;
    private TextView tvRefundMoney;
    private RefundGoodsAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place and never replaced. The rows' select
     * flags are the only record of the selection.
     */
    private final List<RefundGoodsBean> goodsList = new ArrayList<>();
    private final List<PopOpinonBean> reasonList = new ArrayList<>();
    /**
     * Stays null until a reason is picked, and commit refuses to submit while it is null.
     */
    private PopOpinonBean reason;
    private ApplyRefundPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_choose_refund_goods);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        orderId = getIntent().getStringExtra("refundId");
        sendType = getIntent().getStringExtra("sendType");

        ((TextView) findViewById(R.id.tv_title)).setText("1".equals(sendType) ? "申请退货退款" : "申请退款");
        tvReason = findViewById(R.id.tv_reason);
        tvRefundMoney = findViewById(R.id.tv_refund_money);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvReason.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RefundGoodsAdapter(goodsList);
        // Any mode but the default shows the rows' checkboxes.
        adapter.setEditMode(1);
        recyclerView.setAdapter(adapter);
        // Each tap flips the row's flag, redraws the whole list and requests a new amount. Rapid
        // taps send one request each, and whichever reply arrives last sets the text.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            RefundGoodsBean goods = goodsList.get(position);
            goods.setSelect(!goods.isSelect());
            adapter.notifyDataSetChanged();
            getMoneyPoint();
        });

        presenter = new ApplyRefundPresenter(new ApplyRefundModel(), this);
        // Only the goods reply closes this dialog; the reasons reply leaves it alone.
        showLoadingDialog();
        presenter.getRefundGoods(orderId);
        // Fetched up front so the reason dialog can open at once. If this fails, showReasons
        // fetches again.
        presenter.getReasons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reason:
                showReasons();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * The ticked goods as [{orderGoodsId, goodsCount}], each refunded whole.
     */
    private JSONArray selectedGoods() throws JSONException {
        // Example: with goods A (id 5, count 2) ticked and B unticked, this yields
        // [{"orderGoodsId":5,"goodsCount":2}].
        JSONArray array = new JSONArray();
        for (RefundGoodsBean goods : goodsList) {
            if (goods.isSelect()) {
                JSONObject object = new JSONObject();
                object.put("orderGoodsId", goods.getOrderGoodsId());
                object.put("goodsCount", goods.getGoodsCount());
                array.put(object);
            }
        }
        return array;
    }

    /**
     * Asks what the ticked goods give back; with none ticked the amount is cleared.
     */
    private void getMoneyPoint() {
        try {
            JSONArray selected = selectedGoods();
            // No request goes out for an empty selection, but an amount reply still in flight from
            // an earlier tick can refill the text afterwards.
            if (selected.length() == 0) {
                tvRefundMoney.setText("");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            jsonObject.put("refundGoodsList", selected);
            presenter.getMoneyPoint(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showReasons() {
        // With no reasons loaded, a tap only fetches them again and opens nothing, so the member
        // has to tap again once they arrive.
        if (reasonList.size() == 0) {
            presenter.getReasons();
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(this, R.layout.layout_refund_reason);
        RecyclerView rvReason = (RecyclerView) dialog.getItemView(R.id.rv_reason);
        rvReason.setLayoutManager(new LinearLayoutManager(this));
        RefundPopAdapter popAdapter = new RefundPopAdapter(reasonList);
        // indexOf gives -1 while no reason is chosen.
        popAdapter.setCheckedPosition(reasonList.indexOf(reason));
        rvReason.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener((a, view, position) -> {
            reason = reasonList.get(position);
            popAdapter.setCheckedPosition(position);
            tvReason.setText(reason.getDesc());
            dialog.dismiss();
        });
    }

    private void commit() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray selected = selectedGoods();
            if (selected.length() == 0) {
                showTextToastShort(this, "请选择退款商品");
                return;
            }
            if (reason == null) {
                showTextToastShort(this, "请选择退款原因");
                return;
            }
            jsonObject.put("orderId", orderId);
            // "1" refund only, "2" return and refund.
            jsonObject.put("refundType", "1".equals(sendType) ? "2" : "1");
            // getType is the reason's code sent to the server; getDesc is only the text shown in
            // tvReason.
            jsonObject.put("refundReasonType", reason.getType());
            jsonObject.put("refundGoodsList", selected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This dialog is closed by commitRefundSuccess, onError or netError.
        showLoadingDialog();
        presenter.commitRefund(jsonObject.toString());
    }

    @Override
    public void getRefundGoodsSuccess(List<RefundGoodsBean> list) {
        dismissLoadingDialog();
        // Refilling drops every earlier tick, but tvRefundMoney keeps whatever it showed.
        goodsList.clear();
        goodsList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getReasonSuccess(List<PopOpinonBean> list) {
        // No redraw is needed, because the list is only read when the reason dialog opens.
        reasonList.clear();
        reasonList.addAll(list);
    }

    /**
     * Shown as on the refund progress: "X日元+Y积分", leaving out a zero part.
     */
    @Override
    public void getMoneyPointSuccess(JSONObject data) {
        // Both values default to "0" when missing. Example: "1500.00" and "30" give
        // "1500.00日元+30积分", "0.00" and "30" give "30积分", and two zeros leave the text empty.
        String refundAmountJpy = data.optString("refundAmountJpy", "0");
        String refundPoint = data.optString("refundPoint", "0");
        StringBuilder amount = new StringBuilder();
        // The pattern counts "0", "0." and "0.00" as zero but not "00". Points count as zero only
        // when exactly "0", so "0.0" points would still print.
        boolean hasJpy = !refundAmountJpy.matches("0(\\.0*)?");
        if (hasJpy) {
            amount.append(refundAmountJpy).append("日元");
        }
        if (!"0".equals(refundPoint)) {
            if (hasJpy) {
                amount.append("+");
            }
            amount.append(refundPoint).append("积分");
        }
        tvRefundMoney.setText(amount);
    }

    @Override
    public void commitRefundSuccess(String msg) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
        // The event is sent whether or not a message came back.
        EventBusUtils.sendEvent(new Event<>(13));
        finish();
    }

    @Override
    public void onError(String msg) {
        // Every request's server failure lands here, including the background amount and reason
        // lookups, so each one shows a toast.
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}

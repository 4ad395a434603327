/*
 * Drives phone-number sign-in with a texted verification code. The user types a phone number,
 * picks a dial code from a bottom popup, requests a code, then submits the phone number and the
 * code. Three presenters carry the requests and call back into this activity through its contract
 * view methods. A successful login stores the token and chains a user-info request; that result
 * either opens the invitation-code screen or saves the user and posts an event with code 6, which
 * this activity answers by closing itself. A 60-second countdown locks the code button after each
 * successful send.
 */
package com.app.nightmall.module.login;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.bean.CodeBean;
import com.app.nightmall.module.login.bean.CountryBean;
import com.app.nightmall.module.login.bean.LoginBean;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.LoginContract;
import com.app.nightmall.module.login.contract.MobileCodeContract;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.model.LoginModel;
import com.app.nightmall.module.login.model.MobileCodeModel;
import com.app.nightmall.module.login.model.UserInfoModel;
import com.app.nightmall.module.login.presenter.LoginPresenter;
import com.app.nightmall.module.login.presenter.MobileCodePresenter;
import com.app.nightmall.module.login.presenter.UserInfoPresenter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomPopupWindow;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.app.nightmall.wxapi.WXEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginContract.View, UserInfoContract.View, MobileCodeContract.View {

    /**
     * Sends the verification-code request; its answer comes back through getCodeSuccess,
     * getCodeError or netError.
     */
    MobileCodePresenter mobileCodePresenter;
    /**
     * Sends the phone-and-code login; its answer comes back through loginSuccess, loginError or
     * netError.
     */
    LoginPresenter presenter;

    private ImageView ivBack;
    private EditText etPhone, etCode;
    private TextView tvGetCode, tvLogin, tvOpinionCity;
    /**
     * Built once in onCreate and restarted by each successful code request, so the button lock
     * always runs the full 60 seconds from the latest send.
     */
    private TimeCount timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_regist);
        initView();
        // Runs after setContentView because the helper needs the inflated frameLayout view to pad
        // it.
        StatusCompatibilityUtil.setPaddingSmart(getApplicationContext(), findViewById(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(this, true);
        // Sets 60000 ms in total with a tick every 1000 ms, so the code button label counts down
        // whole seconds for one minute.
        timer = new TimeCount(60000, 1000);
        presenter = new LoginPresenter(new LoginModel(), this);
        mobileCodePresenter = new MobileCodePresenter(new MobileCodeModel(), this);
        // infoPresenter is declared further down but used only from loginSuccess, after this line
        // has run.
        infoPresenter = new UserInfoPresenter(new UserInfoModel(), this);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_code);
        tvLogin = findViewById(R.id.tv_login);
        tvOpinionCity = findViewById(R.id.tv_opinion_city);
        // The same enable rule as the text watchers, applied once for the fields' starting text;
        // with both fields empty the login button starts grey and unclickable.
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ((GradientDrawable) tvLogin.getBackground()).setColor(getResources().getColor(R.color.color_d5d5d5));
            tvLogin.setClickable(false);
        } else {
            ((GradientDrawable) tvLogin.getBackground()).setColor(getResources().getColor(R.color.color_786BEC));
            tvLogin.setClickable(true);
        }
        initClick();
    }

    private void initClick() {
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvOpinionCity.setOnClickListener(this);
        // Each watcher re-reads both fields, because an edit to either one can change whether both
        // are filled.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ((GradientDrawable) tvLogin.getBackground()).setColor(getResources().getColor(R.color.color_d5d5d5));
                    tvLogin.setClickable(false);
                } else {
                    ((GradientDrawable) tvLogin.getBackground()).setColor(getResources().getColor(R.color.color_786BEC));
                    tvLogin.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ((GradientDrawable) tvLogin.getBackground()).setColor(getResources().getColor(R.color.color_d5d5d5));
                    tvLogin.setClickable(false);
                } else {
                    ((GradientDrawable) tvLogin.getBackground()).setColor(getResources().getColor(R.color.color_786BEC));
                    tvLogin.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shared by the watchers and onClick, which both overwrite them from the fields before use.
     */
    private String phone, code;
    private final String mobile = "13800000000", password="PASSWORD_PLACEHOLDER";
    /**
     * Starts at "1", the id of the first popup entry, and is sent with every code request until
     * the user picks another country.
     */
    private String countryId = "1";
    @Override
    public void onClick(View v) {
        // Re-read at click time so the checks below use the current text, not the watcher's last
        // copy.
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                if (TextUtils.isEmpty(phone)) {
                    showTextToastShort(this, "请输入手机号");
                    return;
                }
                // The loading dialog is closed by whichever of getCodeSuccess, getCodeError or
                // netError answers.
                showLoadingDialog();
                mobileCodePresenter.getCode(phone, countryId);
                break;
            case R.id.tv_login:
                hideInputWindow(this);
                if (TextUtils.isEmpty(phone)) {
                    showTextToastShort(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showTextToastShort(this, "请输入验证码");
                    return;
                }
                // This dialog stays open through both the login and the user-info requests;
                // loginError, netError or the user-info callbacks close it.
                showLoadingDialog();
                presenter.login(phone, code);
                break;
            case R.id.tv_opinion_city:
                showCityList();
                break;
        }
    }

    /**
     * 选择区号
     */
    private void showCityList() {
        // A new popup is built on every tap, so a selection is not remembered in the list itself,
        // only in countryId and the label.
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(this)
                .setContentView(R.layout.layout_opinion_country)
                .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.Popupwindow)
                .build();
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Looked up after showAtLocation, from the popup's own content view.
        View ivClose = popupWindow.getItemView(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView rvCountry = (RecyclerView) popupWindow.getItemView(R.id.rv_country);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCountry.setLayoutManager(layoutManager);
        // Two fixed entries; the item's country id goes to the server and its dial code is only
        // shown.
        List<CountryBean> list = new ArrayList<>();
        list.add(new CountryBean("中国", "1", "+86"));
        list.add(new CountryBean("日本", "2", "+81"));
        BaseQuickAdapter adapter = new BaseQuickAdapter<CountryBean, BaseViewHolder>(R.layout.item_drap_country, list) {
            @Override
            protected void convert(BaseViewHolder helper, CountryBean item) {
                helper.setText(R.id.tv_country, item.getCountryName());
                helper.setText(R.id.tv_num, item.getDialCode());
            }
        };
        rvCountry.setAdapter(adapter);
        // Picking an entry sets the countryId used by the next code request, shows its dial code
        // on the selector, and closes the popup.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            countryId = list.get(position).getCountryId();
            tvOpinionCity.setText(list.get(position).getDialCode());
            popupWindow.dismiss();
        });
    }

    @Override
    public void loginSuccess(LoginBean bean) {
        // The server message is shown only when it is not empty.
        if (!TextUtils.isEmpty(bean.getMessage())) {
            showTextToastShort(this, bean.getMessage());
        }
        // The token is stored before getUserInfo runs; the loading dialog from the login tap is
        // not closed here but by the user-info callbacks.
        SharedPreferencesUtils.put(UserInfoUtils.userToken, bean.getData().getToken());
        infoPresenter.getUserInfo();
    }

    @Override
    public void loginError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }



    @Override
    public void getCodeSuccess(CodeBean bean) {
        dismissLoadingDialog();
        // Moves the cursor to the code field so the user can type the received code at once.
        etCode.requestFocus();
        timer.start();
    }

    @Override
    public void getCodeError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void netError() {
        // Shared by all three presenters, so it closes whichever loading dialog is open.
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }

    @Override
    protected void onDestroy() {
        // A running timer would keep calling onTick and onFinish, which write to tvGetCode, after
        // the screen is gone.
        super.onDestroy();
        // The countdown writes to this screen's button.
        timer.cancel();
    }

    /**
     * millisInFuture is the total duration and countDownInterval the tick interval, both in ms.
     */
    class TimeCount extends CountDownTimer {
        /**
         * Both values are in milliseconds and are passed straight to CountDownTimer.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the full minute the label switches to a resend prompt and the button accepts
            // taps again.
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable during the countdown.
            tvGetCode.setClickable(false);
            // Integer division truncates, so 45300 ms left shows as "45s".
            tvGetCode.setText("重新发送" + (millisUntilFinished / 1000) + "s");
        }
    }

    UserInfoPresenter infoPresenter;

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        dismissLoadingDialog();
        // Only the exact string "true" leads to InvitationCodeActivity, with EventCode 6 in the
        // bundle; any other value saves the user here and posts event code 6.
        UserInfoUtils.setUser_newUserFlag(bean.getData().getNewUserFlag());
        if (UserInfoUtils.getUser_newUserFlag().equals("true")) {//跳转邀请码页面
            Bundle bundle = new Bundle();
            bundle.putInt("EventCode", 6);
            readyGo(InvitationCodeActivity.class, bundle);
        } else {//保存信息
            UserInfoUtils.saveData(bean);
            // Event code 6 is the one onEventLogin answers by finishing this activity.
            EventBusUtils.sendEvent(new Event<>(6));
        }
    }

    /**
     * Delivered on the main thread; only code 6 has an effect, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<WXEntity> event) {
        switch (event.getCode()) {
            case 6:
                finish();
                break;
        }
    }

    @Override
    public void getUserInfoError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }
}

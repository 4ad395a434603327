/*
 * Changes the bound phone in two steps. tv_code checks the number and asks MobileCodePresenter to
 * text a code, and tv_confirm sends the number and the typed code to BindPhonePresenter. A sent
 * code starts a 60-second countdown that keeps tv_code unclickable until it ends, and onDestroy
 * cancels it. Each request opens the loading dialog, and each of its replies, success or error,
 * closes it.
 */
package com.app.nightmall.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.login.bean.CodeBean;
import com.app.nightmall.module.login.contract.BindPhoneContract;
import com.app.nightmall.module.login.contract.MobileCodeContract;
import com.app.nightmall.module.login.model.BindPhoneModel;
import com.app.nightmall.module.login.model.MobileCodeModel;
import com.app.nightmall.module.login.presenter.BindPhonePresenter;
import com.app.nightmall.module.login.presenter.MobileCodePresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;

/**
 * 更换手机号: a new phone number, confirmed with the SMS code sent to it. Result 2 tells the profile
 * that the number changed.
 */
public class ChangeBindPhoneActivity extends BaseActivity implements View.OnClickListener, MobileCodeContract.View, BindPhoneContract.View {

    private EditText etPhone, etCode;
    private TextView tvCode;
    private MobileCodePresenter codePresenter;
    private BindPhonePresenter bindPresenter;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_change_bind_phone);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.tv_title)).setText("更换手机号");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvCode.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        codePresenter = new MobileCodePresenter(new MobileCodeModel(), this);
        bindPresenter = new BindPhonePresenter(new BindPhoneModel(), this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read once for every click, so the code branch and the confirm branch check
        // the same trimmed text.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // The whole text must be 11 digits starting with 1 before a code is requested.
                if (!phone.matches("1\\d{10}")) {
                    showTextToastShort(this, "请输入正确的手机号");
                    return;
                }
                showLoadingDialog();
                codePresenter.getCode(phone, "1");
                break;
            case R.id.tv_confirm:
                String code = etCode.getText().toString().trim();
                // The number is checked again at confirm because it may have been edited after the
                // code was sent.
                if (!phone.matches("1\\d{10}")) {
                    showTextToastShort(this, "请输入正确的手机号");
                    return;
                }
                // Only emptiness is checked here; whether the code is correct is left to the bind
                // request.
                if (TextUtils.isEmpty(code)) {
                    showTextToastShort(this, "请输入验证码");
                    return;
                }
                hideInputWindow(this);
                showLoadingDialog();
                bindPresenter.bindPhone(phone, code);
                break;
        }
    }

    @Override
    public void getCodeSuccess(CodeBean bean) {
        dismissLoadingDialog();
        etCode.requestFocus();
        // Sixty seconds in one-second ticks. Each tick blocks clicks and shows the whole seconds
        // left by integer division, so 42,300 ms left shows "重新发送42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setClickable(false);
                tvCode.setText("重新发送" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the text changes and the button takes clicks again.
                tvCode.setText("重新获取验证码");
                tvCode.setClickable(true);
            }
        }.start();
    }

    @Override
    public void getCodeError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void bindPhoneSuccess(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
        setResult(2);
        finish();
    }

    @Override
    public void bindPhoneError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
    }

    /**
     * This screen calls only bindPhone, so the contract's bindWx and bindQQ callbacks do nothing
     * here.
     */
    @Override
    public void bindWxSuccess(String msg) {
    }

    @Override
    public void bindWxError(String error) {
    }

    @Override
    public void bindQQSuccess(String msg) {
    }

    @Override
    public void bindQQError(String error) {
    }

    /**
     * A network failure of either request closes the dialog and shows the shared network-error
     * text.
     */
    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching tvCode after the screen is gone. timer is null when
        // no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
    }
}

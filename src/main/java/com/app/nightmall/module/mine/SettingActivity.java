/*
 * Settings screen. onCreate tints the title bar with the saved theme colour and routes every
 * clickable row to onClick. Back always finishes the screen. The other three rows first check the
 * stored user id: a user who is not logged in is sent to the login screen, and only a logged-in
 * user reaches the profile, address or ID card screens.
 */
package com.app.nightmall.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;

/**
 * 设置: the way to the profile, the delivery addresses and the buyer ID cards. Logged out, each
 * opens the login screen instead.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_setting);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        // Uses "#C1DEF9" when no theme colour was saved. Color.parseColor throws
        // IllegalArgumentException if the stored text is not a valid colour.
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_personal_info).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_identity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the login test, so a user who is not logged in can still leave
        // the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // A null or empty user id counts as not logged in.
        if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())) {
            readyGo(LoginActivity.class, null);
            return;
        }
        // An id other than these three rows falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.ll_personal_info:
                readyGo(PersonalInfoActivity.class, null);
                break;
            case R.id.ll_address:
                readyGo(DeliveryAddressActivity.class, null);
                break;
            case R.id.ll_identity:
                readyGo(IdentityVerificationActivity.class, null);
                break;
        }
    }
}

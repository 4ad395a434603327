/*
 * Phone login just opens RegisterActivity; WeChat and QQ each first check that the client app is
 * installed. The WeChat answer comes back as event 2 on the event bus and its code goes to
 * presenter.wxLogin; the QQ answer reaches qqListener through onActivityResult, which sends the
 * openid and access token to presenter.qqLogin. Both logins end in loginSuccess, which stores the
 * token and fetches the user, and getUserInfoSuccess then routes a new user to
 * InvitationCodeActivity or saves the user and posts event 11.
 */
package com.app.nightmall.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.nightmall.MyApp;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.bean.LoginBean;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.LoginContract;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.model.LoginModel;
import com.app.nightmall.module.login.model.UserInfoModel;
import com.app.nightmall.module.login.presenter.LoginPresenter;
import com.app.nightmall.module.login.presenter.UserInfoPresenter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.app.nightmall.wxapi.WXEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: the way to the SMS-code login (RegisterActivity) and to WeChat and QQ login. A WeChat or QQ
 * login stores the token and the user and posts event 11 (a new user first passes
 * InvitationCodeActivity); the screen closes on event 6 or 11.
 */
@BindEventBus
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View, UserInfoContract.View {

    /**
     * The state of a WeChat auth request made for logging in; WXEntryActivity tells such an
     * answer from a binding one by it.
     */
    public static final String WX_LOGIN_STATE = "login";

    /**
     * Two presenters: one for the third-party logins and one for the user fetch that follows
     * either of them.
     */
    private LoginPresenter presenter;
    private UserInfoPresenter infoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_login);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(this, true);
        presenter = new LoginPresenter(new LoginModel(), this);
        infoPresenter = new UserInfoPresenter(new UserInfoModel(), this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
        findViewById(R.id.iv_wx_login).setOnClickListener(this);
        findViewById(R.id.iv_qq_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_phone_login:
                readyGo(RegisterActivity.class, null);
                break;
            case R.id.iv_wx_login:
                if (!MyApp.mWXapi.isWXAppInstalled()) {
                    Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The scope asks WeChat for the user's profile rather than a silent login.
                req.scope = "snsapi_userinfo";
                req.state = WX_LOGIN_STATE;
                MyApp.mWXapi.sendReq(req);
                break;
            case R.id.iv_qq_login:
                if (!MyApp.mTencent.isQQInstalled(this)) {
                    Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The "all" scope asks QQ for every permission; the result is delivered later
                // through onActivityResult, not to this call.
                MyApp.mTencent.login(this, "all", qqListener);
                break;
        }
    }

    /**
     * QQ's answer to the login: its openid and access token go to the server, which answers with
     * the member's token.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Only a JSONObject whose "ret" is 0 goes on; a missing ret reads as -1 and is ignored
            // like any other failure, with no message shown.
            if (!(response instanceof JSONObject) || ((JSONObject) response).optInt("ret", -1) != 0) {
                return;
            }
            JSONObject jo = (JSONObject) response;
            JSONObject param = new JSONObject();
            try {
                param.put("openid", jo.optString("openid"));
                param.put("accessToken", jo.optString("access_token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is shown only once QQ has answered, so cancelling in QQ never leaves it
            // up; loginSuccess keeps it through the user fetch.
            showLoadingDialog();
            presenter.qqLogin(param.toString());
        }

        // QQ errors, cancels and warnings are dropped without any message.
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 with RESULT_OK is handed to the Tencent SDK, which then calls
        // qqListener.
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, qqListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<WXEntity> event) {
        switch (event.getCode()) {
            // Code 2 carries the WeChat auth answer as a WXEntity whose code is exchanged for a
            // login by wxLogin.
            case 2:
                // Type 1 is a binding from the profile, not a login.
                if (event.getData().getType() != 1) {
                    showLoadingDialog();
                    presenter.wxLogin(event.getData().getCode());
                }
                break;
            case 6:
            // Event 11 arrives both from getUserInfoSuccess below and from InvitationCodeActivity
            // after a new user's code or skip.
            case 11:
                finish();
                break;
        }
    }

    @Override
    public void loginSuccess(LoginBean bean) {
        // The token is saved before the user fetch starts, and the loading dialog is left showing
        // until that fetch answers.
        SharedPreferencesUtils.put(UserInfoUtils.userToken, bean.getData().getToken());
        infoPresenter.getUserInfo();
    }

    @Override
    public void loginError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        dismissLoadingDialog();
        // The flag is stored first and then compared as the string "true"; any other value takes
        // the existing-member branch.
        UserInfoUtils.setUser_newUserFlag(bean.getData().getNewUserFlag());
        if (UserInfoUtils.getUser_newUserFlag().equals("true")) {
            Bundle bundle = new Bundle();
            // A new user's data is not saved here; InvitationCodeActivity saves it after its own
            // user fetch and posts the 11 passed here.
            bundle.putInt("EventCode", 11);
            readyGo(InvitationCodeActivity.class, bundle);
        } else {
            UserInfoUtils.saveData(bean);
            // This event also reaches onEventLogin, which closes this screen.
            EventBusUtils.sendEvent(new Event<>(11));
        }
    }

    @Override
    public void getUserInfoError(String msg) {
        // Failures leave the screen open so another login can be tried.
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}

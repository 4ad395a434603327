/*
 * Forwards each way of logging in to the model with one shared listener, so WeChat, QQ and phone
 * logins all land on the same view callbacks.
 */
package com.app.nightmall.module.login.presenter;

import com.app.nightmall.module.login.bean.LoginBean;
import com.app.nightmall.module.login.contract.LoginContract;
import com.app.nightmall.module.login.listener.LoginListener;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.Model model;
    LoginContract.View view;

    public LoginPresenter(LoginContract.Model model, LoginContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void login(String phone, String code) {
        model.login(phone, code, listener);
    }

    @Override
    public void wxLogin(String code) {
        model.wxLogin(code, listener);
    }

    @Override
    public void qqLogin(String json) {
        model.qqLogin(json, listener);
    }

    /**
     * One instance serves every call. It reads the view field only when a callback fires, so it
     * works even though it is created before the constructor assigns view.
     */
    private final LoginListener listener = new LoginListener() {
        @Override
        public void loginSuccessful(LoginBean bean) {
            view.loginSuccess(bean);
        }

        @Override
        public void Error(String message) {
            view.loginError(message);
        }

        @Override
        public void netError() {
            view.netError();
        }
    };
}

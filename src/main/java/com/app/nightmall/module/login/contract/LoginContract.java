package com.app.nightmall.module.login.contract;

import com.app.nightmall.module.login.bean.LoginBean;
import com.app.nightmall.module.login.listener.LoginListener;

/**
 * Logging in by SMS code, WeChat auth code or QQ: each way answers with a token through the same
 * view callbacks.
 */
public interface LoginContract {
    interface View {
        void loginSuccess(LoginBean bean);
        void loginError(String msg);
        void netError();
    }

    interface Model {
        void login(String phone, String code, LoginListener listener);
        void wxLogin(String code, LoginListener listener);
        void qqLogin(String json, LoginListener listener);
    }

    interface Presenter {
        void login(String phone, String code);
        void wxLogin(String code);
        void qqLogin(String json);
    }
}

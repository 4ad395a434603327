/*
 * Each of the three bindings passes from presenter to model with a BindPhoneListener and back to a
 * success and an error callback of its own on the view.
 */
package com.app.nightmall.module.login.contract;

import com.app.nightmall.module.login.listener.BindPhoneListener;

/**
 * Binds a new phone number, a WeChat account or a QQ account to the logged-in member.
 */
public interface BindPhoneContract {
    interface View {
        void bindPhoneSuccess(String msg);
        void bindPhoneError(String error);
        void bindWxSuccess(String msg);
        void bindWxError(String error);
        void bindQQSuccess(String msg);
        void bindQQError(String error);
        /**
         * One netError serves all three bindings, so a failed request does not say which one was
         * lost.
         */
        void netError();
    }

    interface Model {
        void bindPhone(String phone, String code, BindPhoneListener listener);
        void bindWx(String code, BindPhoneListener listener);
        void bindQQ(String json, BindPhoneListener listener);
    }

    interface Presenter {
        void bindPhone(String phone, String code);
        void bindWx(String code);
        void bindQQ(String json);
    }
}

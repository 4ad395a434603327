/*
 * Presenter, model and view for loading the member record. The model reports through a
 * UserInfoListener, and each of its three outcomes maps onto the view's success, error-message or
 * network-failure callback.
 */
package com.app.nightmall.module.login.contract;

import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.listener.UserInfoListener;

/**
 * Loads the logged-in member's record.
 */
public interface UserInfoContract {
    interface View {
        void getUserInfoSuccess(UserInfoBean bean);
        void getUserInfoError(String msg);
        void netError();
    }

    interface Model {
        void getUserInfo(UserInfoListener listener);
    }

    interface Presenter {
        void getUserInfo();
    }
}

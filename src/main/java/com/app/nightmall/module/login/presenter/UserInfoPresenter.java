/*
 * Asks the model for the member record and relays its outcome to the view: the parsed bean on
 * success, the server message on error, or a network failure.
 */
package com.app.nightmall.module.login.presenter;

import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.listener.UserInfoListener;

public class UserInfoPresenter implements UserInfoContract.Presenter {
    UserInfoContract.Model model;
    UserInfoContract.View view;

    public UserInfoPresenter(UserInfoContract.Model model, UserInfoContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getUserInfo() {
        // Each call makes its own listener and keeps no result, so every call is a fresh request
        // to the model.
        model.getUserInfo(new UserInfoListener() {
            @Override
            public void getUserInfoSuccessful(UserInfoBean bean) {
                view.getUserInfoSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.getUserInfoError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

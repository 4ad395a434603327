/*
 * Connects the bind view to its model. Each of the three bind calls hands the model a fresh
 * listener that forwards success and error to that kind's own view callbacks, while a network
 * failure goes to the single shared netError. Model and view are set once in the constructor and
 * used as they are; the presenter keeps no other state between calls.
 */
package com.app.nightmall.module.login.presenter;

import com.app.nightmall.module.login.contract.BindPhoneContract;
import com.app.nightmall.module.login.listener.BindPhoneListener;

public class BindPhonePresenter implements BindPhoneContract.Presenter {
    BindPhoneContract.Model model;
    BindPhoneContract.View view;

    public BindPhonePresenter(BindPhoneContract.Model model, BindPhoneContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void bindPhone(String phone, String code) {
        // The message that reaches bindPhoneSuccess is the bind step's, since the model only sends
        // the bind request after the code check succeeds.
        model.bindPhone(phone, code, new BindPhoneListener() {
            @Override
            public void Successful(String message) {
                view.bindPhoneSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.bindPhoneError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void bindWx(String code) {
        model.bindWx(code, new BindPhoneListener() {
            @Override
            public void Successful(String message) {
                view.bindWxSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.bindWxError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void bindQQ(String json) {
        model.bindQQ(json, new BindPhoneListener() {
            @Override
            public void Successful(String message) {
                view.bindQQSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.bindQQError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

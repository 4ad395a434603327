/*
 * Passes a phone number and country id to the model and turns the model's listener calls into the
 * view's getCodeSuccess, getCodeError and netError, one for one.
 */
package com.app.nightmall.module.login.presenter;

import com.app.nightmall.module.login.bean.CodeBean;
import com.app.nightmall.module.login.contract.MobileCodeContract;
import com.app.nightmall.module.login.listener.MobileCodeListener;

public class MobileCodePresenter implements MobileCodeContract.Presenter {
    MobileCodeContract.Model model;
    MobileCodeContract.View view;

    public MobileCodePresenter(MobileCodeContract.Model model, MobileCodeContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getCode(String phone, String countryId) {
        // A new listener per request, so each answer goes to the view even when several requests
        // overlap; nothing here blocks a repeat request.
        model.getCode(phone, countryId, new MobileCodeListener() {
            @Override
            public void getCodeSuccessful(CodeBean bean) {
                view.getCodeSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.getCodeError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

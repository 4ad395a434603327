package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.contract.PersonalInfoContract;
import com.app.nightmall.module.mine.listener.PersonalInfoListener;

/**
 * Presenter for editing the user's profile fields.
 */
public class PersonalInfoPresenter implements PersonalInfoContract.Presenter {
    PersonalInfoContract.Model model;
    PersonalInfoContract.View view;
    public PersonalInfoPresenter(PersonalInfoContract.Model model, PersonalInfoContract.View view){
        this.model = model;
        this.view = view;
    }

    @Override
    public void changeUserInfo(String head, String nickname, String sex, String birthday, String devices, String v, String status, String token) {
        // The arguments are forwarded in the Model's order, which differs from the usual
        // token-first layout. The listener's network callback is named netErro, and it maps to
        // view.netError.
        model.changeUserInfo(head, nickname, sex, birthday, devices, v, status, token, new PersonalInfoListener() {
            @Override
            public void Successful(String message) {
                view.changeUserInfoSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.changeUserInfoError(message);
            }

            @Override
            public void netErro() {
                view.netError();
            }
        });
    }
}

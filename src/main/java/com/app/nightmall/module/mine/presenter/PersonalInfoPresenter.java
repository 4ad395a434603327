/*
 * Sends an edit of the user's profile to the model. Success, a server error or a network failure
 * are each reported to the view through its own method.
 */
package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.contract.PersonalInfoContract;
import com.app.nightmall.module.mine.listener.PersonalInfoListener;

public class PersonalInfoPresenter implements PersonalInfoContract.Presenter {
    PersonalInfoContract.Model model;
    PersonalInfoContract.View view;
    /**
     * Keeps only the model and view. Nothing from an earlier changeUserInfo call is kept for later
     * ones.
     */
    public PersonalInfoPresenter(PersonalInfoContract.Model model, PersonalInfoContract.View view){
        this.model = model;
        this.view = view;
    }

    @Override
    public void changeUserInfo(String id, String avatar, String birthday, String mobile, String nickname, String sex, String unionId, String openId) {
        // The arguments are forwarded in the Model's order. The listener's network callback is
        // named netErro, and it maps to view.netError.
        model.changeUserInfo(id, avatar, birthday, mobile, nickname, sex, unionId, openId, new PersonalInfoListener() {
            @Override
            public void Successful(String message) {
                // Success brings only a message. No updated profile is passed back, so the view
                // keeps whatever values it sent.
                view.changeUserInfoSuccess(message);
            }

            @Override
            public void Error(String message) {
                // Server errors go to changeUserInfoError, apart from the network failure below.
                view.changeUserInfoError(message);
            }

            @Override
            public void netErro() {
                view.netError();
            }
        });
    }
}

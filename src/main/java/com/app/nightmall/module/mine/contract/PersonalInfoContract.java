/*
 * Contract of the profile screen. One call changes the member's profile fields, and the View hears
 * of success, a server error or a network failure.
 */
package com.app.nightmall.module.mine.contract;

import com.app.nightmall.module.mine.listener.PersonalInfoListener;

/**
 * Changes the member's profile; empty arguments leave their field unchanged.
 */
public interface PersonalInfoContract {
    interface View {
        void changeUserInfoSuccess(String msg);
        void changeUserInfoError(String msg);
        void netError();
    }

    interface Model {
        /**
         * All eight fields are Strings in a fixed order, so arguments in the wrong place still
         * compile.
         */
        void changeUserInfo(String id, String avatar, String birthday, String mobile, String nickname, String sex, String unionId, String openId, PersonalInfoListener listener);
    }

    interface Presenter {
        void changeUserInfo(String id, String avatar, String birthday, String mobile, String nickname, String sex, String unionId, String openId);
    }
}

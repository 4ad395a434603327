/*
 * Contract of the buyer ID card screen. Unlike the other contracts here, its View has no
 * network-error callback, so every failure arrives through onError.
 */
package com.app.nightmall.module.mine.contract;

import com.app.nightmall.module.mine.bean.IdentityBean;
import com.app.nightmall.module.mine.listener.IdentityListener;

/**
 * 实名认证: the buyer ID cards of a member, paged, and adding, editing, deleting and choosing the
 * default one.
 */
public interface IdentityVerificationContract {
    interface View {
        void getIdCardInfoSuccess(IdentityBean data);
        void addIdCardInfoSuccess(String msg);
        void deleteIdCardInfoSuccess(String msg);
        void updateIdCardInfoSuccess(String msg);
        void defaultIdCardInfoSuccess(String msg);
        void onError(String msg);
    }

    interface Model {
        /**
         * memberId chooses whose cards are listed, and page and size, both passed as text, choose
         * which page comes back.
         */
        void getIdCardInfo(String memberId, String page, String size, IdentityListener listener);
        /**
         * defaultFlag decides whether the new card becomes the default; IdentityBean uses "1" for
         * the default card.
         */
        void addIdCardInfo(String realName, String idCard, String defaultFlag, IdentityListener listener);
        void deleteIdCardInfo(String id, IdentityListener listener);
        /**
         * Sends the whole card again, not only the fields that changed.
         */
        void updateIdCardInfo(String id, String realName, String idCard, String defaultFlag, IdentityListener listener);
        /**
         * Takes only the id, since making one card the default needs no other data.
         */
        void defaultIdCardInfo(String id, IdentityListener listener);
    }

    interface Presenter {
        void getIdCardInfo(String memberId, String page, String size);
        void addIdCardInfo(String realName, String idCard, String defaultFlag);
        void deleteIdCardInfo(String id);
        void updateIdCardInfo(String id, String realName, String idCard, String defaultFlag);
        void defaultIdCardInfo(String id);
    }
}

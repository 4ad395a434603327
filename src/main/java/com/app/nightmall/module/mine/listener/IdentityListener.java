package com.app.nightmall.module.mine.listener;

import com.app.nightmall.module.mine.bean.IdentityBean;

/**
 * Has no netError: IdentityVerificationModel reports a transport failure through Error with a fixed
 * text.
 */
public interface IdentityListener {
    void getIdCardInfoSuccess(IdentityBean bean);
    void addIdCardInfoSuccess(String message);
    void deleteIdCardInfoSuccess(String message);
    void updateIdCardInfoSuccess(String message);
    void defaultIdCardInfoSuccess(String message);
    void Error(String error);
}

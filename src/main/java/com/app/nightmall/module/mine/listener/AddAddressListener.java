/*
 * Callbacks the address model uses to report network failure, server errors, success messages, and
 * parsed upload or address-detail results.
 */
package com.app.nightmall.module.mine.listener;

import com.app.nightmall.module.mine.bean.AddressDetailBean;
import com.app.nightmall.module.mine.bean.IcCartBean;

public interface AddAddressListener {

    void netError();
    void onError(String error);
    void Successful(String message);

    void getUploadPicSuccessful(String message, IcCartBean icCartBean);
    void getAddressDetailSuccessful(AddressDetailBean addressDetailBean);
}

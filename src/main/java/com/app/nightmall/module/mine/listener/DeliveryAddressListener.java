/*
 * Model results for the address list: a success message, the list itself, an error text or a
 * failed request.
 */
package com.app.nightmall.module.mine.listener;

import com.app.nightmall.module.mine.bean.AddressBean;

public interface DeliveryAddressListener {
    void Successful(String message);
    void Error(String message);
    void netError();
    void getDeliveryAddressSuccessful(AddressBean bean);
}

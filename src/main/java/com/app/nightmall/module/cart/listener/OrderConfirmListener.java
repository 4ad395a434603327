/*
 * Callbacks a Model uses to hand order confirmation results back: one success method per request
 * type, carrying a bean or a message, while failures share Error and netError.
 */
package com.app.nightmall.module.cart.listener;

import com.app.nightmall.module.cart.bean.AuthBean;
import com.app.nightmall.module.cart.bean.CommitOrderBean;
import com.app.nightmall.module.cart.bean.CommitSecOrderBean;
import com.app.nightmall.module.cart.bean.DefaultAddressBean;
import com.app.nightmall.module.cart.bean.PointBean;

public interface OrderConfirmListener {
    void defaultAuthSuccessful(AuthBean mBean);

    void defaultAddressSuccessful(DefaultAddressBean mBean);

    void goodsIsOnSaleSuccessful(String message);

    void PointSuccessful(PointBean mBean);

    void commitOrderSuccessful(CommitOrderBean mBean);

    void secKillOrderSuccess(String message);

    /**
     * Carries only a message, with nothing naming the request that failed.
     */
    void Error(String message);

    void netError();

    void secKillResultSuccess(CommitSecOrderBean mBean);

    void addSecOrderSuccess(String message);

    void getOrderAmountSuccess(String message);
}

/*
 * Carries the results of the order-list request: the parsed page, a server message, or a failed
 * request.
 */
package com.app.nightmall.module.order.listener;

import com.app.nightmall.module.order.bean.MyOrderBean;

public interface MyOrderListener {
    void getMyOrderSuccessful(MyOrderBean bean);

    void Error(String message);

    void netError();
}

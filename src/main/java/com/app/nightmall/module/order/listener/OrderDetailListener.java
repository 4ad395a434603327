/*
 * Carries the results of both order-detail requests through one shared Error and netError. A
 * receiver cannot tell from them which request failed.
 */
package com.app.nightmall.module.order.listener;

import com.app.nightmall.module.order.bean.OrderDetailBean;
import com.app.nightmall.module.order.bean.OrderDetailLogisBean;

public interface OrderDetailListener {
    void getOrderDetailSuccessful(OrderDetailBean bean);

    void getLogisticsSuccessful(OrderDetailLogisBean bean);

    void Error(String message);

    void netError();
}

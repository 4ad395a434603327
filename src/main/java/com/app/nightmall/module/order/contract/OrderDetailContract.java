/*
 * Makes two independent requests: the order detail by orderId, and its latest tracking line by
 * orderCode. Both model calls report through one OrderDetailListener. Its single Error callback
 * does not say which request failed, while the view has a separate error callback for each.
 */
package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.bean.OrderDetailBean;
import com.app.nightmall.module.order.bean.OrderDetailLogisBean;
import com.app.nightmall.module.order.listener.OrderDetailListener;

/**
 * One order's detail and the latest line of its tracking.
 */
public interface OrderDetailContract {

    interface Presenter {
        void getOrderDetail(String orderId);

        /**
         * Takes an order code, not the order id. OrderDetailBean carries both orderCode in
         * orderInfo and orderId, so these must not be confused.
         */
        void getLogistics(String orderCode);
    }

    interface Model {
        void getOrderDetail(String orderId, OrderDetailListener listener);

        void getLogistics(String orderCode, OrderDetailListener listener);
    }

    interface View {
        void getOrderDetailSuccess(OrderDetailBean orderDetailBean);

        void getOrderDetailError(String msg);

        void getLogisticsSuccess(OrderDetailLogisBean logisBean);

        void getLogisticsError(String msg);

        void netError();
    }
}

/*
 * Runs the order detail and tracking requests through one model, giving each request its own
 * OrderDetailListener so that its errors reach the matching view method. Each listener leaves the
 * other request's success method empty, because OrderDetailModel calls only the success method of
 * the request that was made. A network failure on either request goes to the single netError.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.bean.OrderDetailBean;
import com.app.nightmall.module.order.bean.OrderDetailLogisBean;
import com.app.nightmall.module.order.contract.OrderDetailContract;
import com.app.nightmall.module.order.listener.OrderDetailListener;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {
    OrderDetailContract.Model model;
    OrderDetailContract.View view;

    public OrderDetailPresenter(OrderDetailContract.Model model, OrderDetailContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getOrderDetail(String orderId) {
        model.getOrderDetail(orderId, new OrderDetailListener() {
            @Override
            public void getOrderDetailSuccessful(OrderDetailBean bean) {
                view.getOrderDetailSuccess(bean);
            }

            // Left empty because this listener is passed only to getOrderDetail.
            @Override
            public void getLogisticsSuccessful(OrderDetailLogisBean bean) {
            }

            @Override
            public void Error(String message) {
                view.getOrderDetailError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void getLogistics(String orderCode) {
        model.getLogistics(orderCode, new OrderDetailListener() {
            // Empty for the same reason: only getLogistics receives this listener.
            @Override
            public void getOrderDetailSuccessful(OrderDetailBean bean) {
            }

            @Override
            public void getLogisticsSuccessful(OrderDetailLogisBean bean) {
                view.getLogisticsSuccess(bean);
            }

            @Override
            public void Error(String message) {
                // Tracking failures go to their own view method, so they do not replace the
                // detail's error display.
                view.getLogisticsError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

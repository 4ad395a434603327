/*
 * Routes each of the four order actions to the model with its own listener and maps the three
 * outcomes onto that action's success and error methods on the view. Every failure, whether from
 * the server or the network, lands on the error method, so the view can tell the two kinds apart
 * only by the text.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.contract.OrderUpdateContract;
import com.app.nightmall.module.order.listener.OrderUpdateListener;

/**
 * Each action's success and error reach that action's view methods. A network failure reaches the
 * action's error method with NET_ERROR, since the view has no network callback of its own.
 */
public class OrderUpdatePresenter implements OrderUpdateContract.Presenter {
    /**
     * This is fixed text and is not read from string resources, unlike the netError text that
     * ChooseRefundGoodsActivity shows.
     */
    private static final String NET_ERROR = "网络异常，请检查网络后重试";
    OrderUpdateContract.Model model;
    OrderUpdateContract.View view;

    public OrderUpdatePresenter(OrderUpdateContract.Model model, OrderUpdateContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void cancelOrder(String orderId) {
        model.cancelOrder(orderId, new OrderUpdateListener() {
            @Override
            public void Successful(String message) {
                view.cancelOrderSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.cancelOrderError(message);
            }

            @Override
            public void netError() {
                // The same fixed text is passed for all four actions, so a network failure reads
                // the same whichever action was tried.
                view.cancelOrderError(NET_ERROR);
            }
        });
    }

    @Override
    public void deleteOrder(String orderId) {
        model.deleteOrder(orderId, new OrderUpdateListener() {
            @Override
            public void Successful(String message) {
                view.deleteOrderSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.deleteOrderError(message);
            }

            @Override
            public void netError() {
                view.deleteOrderError(NET_ERROR);
            }
        });
    }

    @Override
    public void confirmReceived(String orderId) {
        model.confirmReceived(orderId, new OrderUpdateListener() {
            @Override
            public void Successful(String message) {
                view.confirmReceivedSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.confirmReceivedError(message);
            }

            @Override
            public void netError() {
                view.confirmReceivedError(NET_ERROR);
            }
        });
    }

    @Override
    public void managerOrder(String orderId, String flag) {
        // flag is passed through unchecked, and the model sends it as passLock beside orderId.
        model.managerOrder(orderId, flag, new OrderUpdateListener() {
            @Override
            public void Successful(String message) {
                view.managerOrderSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.managerOrderError(message);
            }

            @Override
            public void netError() {
                view.managerOrderError(NET_ERROR);
            }
        });
    }
}

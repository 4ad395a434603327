package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.listener.OrderUpdateListener;

/**
 * Actions on one order: cancel, delete, confirm receipt and unlock. The view has no network
 * callback here, because its implementers name theirs differently; the presenter sends network
 * failures to the action's error callback.
 */
public interface OrderUpdateContract {

    interface Presenter {
        void cancelOrder(String orderId);

        void deleteOrder(String orderId);

        void confirmReceived(String orderId);

        void managerOrder(String orderId, String flag);
    }

    interface Model {
        void cancelOrder(String orderId, OrderUpdateListener listener);

        void deleteOrder(String orderId, OrderUpdateListener listener);

        void confirmReceived(String orderId, OrderUpdateListener listener);

        void managerOrder(String orderId, String flag, OrderUpdateListener listener);
    }

    interface View {
        void cancelOrderSuccess(String info);

        void cancelOrderError(String error);

        void confirmReceivedSuccess(String info);

        void confirmReceivedError(String error);

        void refundOrderSuccess(String info);

        void refundOrderError(String error);

        void deleteOrderSuccess(String info);

        void deleteOrderError(String error);

        void managerOrderSuccess(String msg);

        void managerOrderError(String msg);
    }
}

/*
 * Covers a refund order's progress, loaded by refundId, and three actions on it. refundOrder and
 * confirmRefundReceived send the id, and addExpressCode sends a JSON text body. All four model
 * calls share one RefundScheduleListener, whose Successful and Error carry only a message and name
 * no action. The view, by contrast, has a success and an error callback per action plus one
 * netError.
 */
package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.bean.RefundOrderBean;
import com.app.nightmall.module.order.listener.RefundScheduleListener;

/**
 * A refund order's progress and the member's actions on it.
 */
public interface RefundScheduleContract {

    interface Presenter {
        void getRefundScheduleDetail(String refundId);

        void refundOrder(String refundId);

        /**
         * Takes a JSON text body rather than an id, built by the caller and passed on unchanged.
         */
        void addExpressCode(String json);

        void confirmRefundReceived(String refundId);
    }

    interface Model {
        void getRefundScheduleDetail(String refundId, RefundScheduleListener listener);

        void refundOrder(String refundId, RefundScheduleListener listener);

        void addExpressCode(String json, RefundScheduleListener listener);

        void confirmRefundReceived(String refundId, RefundScheduleListener listener);
    }

    interface View {
        void getRefundScheduleSuccess(RefundOrderBean bean);

        void getRefundScheduleError(String msg);

        void addExpressCodeSuccess(String msg);

        void addExpressCodeError(String msg);

        void refundOrderSuccess(String msg);

        void refundOrderError(String msg);

        void confirmRefundReceivedSuccess(String msg);

        void confirmRefundReceivedError(String msg);

        void netError();
    }
}

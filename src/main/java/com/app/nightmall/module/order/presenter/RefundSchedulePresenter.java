/*
 * Forwards four refund actions to the model, each with a fresh RefundScheduleListener that routes
 * the answer to that action's own view methods. The detail lookup is the only action whose
 * listener forwards getRefundScheduleSuccessful with a RefundOrderBean. The other three forward
 * Successful with a message. Each listener leaves empty the success callback its action does not
 * use, so a call to it does nothing. Network failures of all four actions reach the same
 * view.netError.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.bean.RefundOrderBean;
import com.app.nightmall.module.order.contract.RefundScheduleContract;
import com.app.nightmall.module.order.listener.RefundScheduleListener;

public class RefundSchedulePresenter implements RefundScheduleContract.Presenter {
    RefundScheduleContract.Model model;
    RefundScheduleContract.View view;

    public RefundSchedulePresenter(RefundScheduleContract.Model model, RefundScheduleContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getRefundScheduleDetail(String refundId) {
        model.getRefundScheduleDetail(refundId, new RefundScheduleListener() {
            @Override
            public void getRefundScheduleSuccessful(RefundOrderBean bean) {
                view.getRefundScheduleSuccess(bean);
            }

            // Left empty, so a message-only success during the detail request never reaches the
            // view.
            @Override
            public void Successful(String message) {
            }

            @Override
            public void Error(String message) {
                view.getRefundScheduleError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void refundOrder(String refundId) {
        // The refund id passes to the model unchanged; the presenter does no checking of its own.
        model.refundOrder(refundId, new RefundScheduleListener() {
            @Override
            public void getRefundScheduleSuccessful(RefundOrderBean bean) {
            }

            @Override
            public void Successful(String message) {
                view.refundOrderSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.refundOrderError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void addExpressCode(String json) {
        // The JSON text goes to the model as it is; the presenter neither builds nor parses it.
        model.addExpressCode(json, new RefundScheduleListener() {
            @Override
            public void getRefundScheduleSuccessful(RefundOrderBean bean) {
            }

            @Override
            public void Successful(String message) {
                view.addExpressCodeSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.addExpressCodeError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void confirmRefundReceived(String refundId) {
        // Like the other actions, an error here reaches only this action's error method, so the
        // view can tell which step failed.
        model.confirmRefundReceived(refundId, new RefundScheduleListener() {
            @Override
            public void getRefundScheduleSuccessful(RefundOrderBean bean) {
            }

            @Override
            public void Successful(String message) {
                view.confirmRefundReceivedSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.confirmRefundReceivedError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

/*
 * Forwards the cashier's three requests to the model and hands their answers to the view. Each
 * request passes a fresh subclass of the inner Listener, which overrides only that request's
 * success callback and Error. The base class supplies the rest: the other success callbacks stay
 * empty, and netError goes to the view. The model and view come in through the constructor and
 * serve every later call.
 */
package com.app.nightmall.module.payment.presenter;

import com.app.nightmall.module.payment.bean.PayAliBean;
import com.app.nightmall.module.payment.bean.PayTypeBean;
import com.app.nightmall.module.payment.bean.PayWxBean;
import com.app.nightmall.module.payment.contract.PaymentContract;
import com.app.nightmall.module.payment.listener.PaymentListener;

/**
 * Each request builds its own listener, so an error reaches the view method of that request.
 */
public class PaymentPresenter implements PaymentContract.Presenter {
    PaymentContract.Model model;
    PaymentContract.View view;

    public PaymentPresenter(PaymentContract.Model model, PaymentContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getPayType() {
        // Only getPayTypeSuccessful and Error are overridden here; if the model called another
        // success method, the base class would drop it.
        model.getPayType(new Listener() {
            @Override
            public void getPayTypeSuccessful(PayTypeBean bean) {
                view.getPayTypeSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.getPayTypeError(message);
            }
        });
    }

    @Override
    public void wxUnifiedorder(String orderId) {
        model.wxUnifiedorder(orderId, new Listener() {
            @Override
            public void wxUnifiedorderSuccessful(PayWxBean bean) {
                view.wxUnifiedorderSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.wxUnifiedorderError(message);
            }
        });
    }

    @Override
    public void aliPaySign(String orderId) {
        model.aliPaySign(orderId, new Listener() {
            @Override
            public void aliPaySignSuccessful(PayAliBean bean) {
                view.aliPaySignSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.aliPaySignError(message);
            }
        });
    }

    /**
     * Ignores the other requests' answers and sends network failures to the view.
     */
    private abstract class Listener implements PaymentListener {
        @Override
        public void getPayTypeSuccessful(PayTypeBean bean) {
        }

        @Override
        public void wxUnifiedorderSuccessful(PayWxBean bean) {
        }

        @Override
        public void aliPaySignSuccessful(PayAliBean bean) {
        }

        /**
         * Network failures are handled the same way for every request, so this one method lives in
         * the base class. It reads the outer view field, which is why Listener is an inner class
         * rather than a static one.
         */
        @Override
        public void netError() {
            view.netError();
        }
    }
}

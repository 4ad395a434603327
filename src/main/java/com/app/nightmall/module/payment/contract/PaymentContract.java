/*
 * Splits the cashier into three roles. The presenter takes the view's requests, the model performs
 * them and answers through a PaymentListener, and the view receives each request's bean or error
 * text. Every request has its own success and error method on the view, while network failures of
 * all three share netError.
 */
package com.app.nightmall.module.payment.contract;

import com.app.nightmall.module.payment.bean.PayAliBean;
import com.app.nightmall.module.payment.bean.PayTypeBean;
import com.app.nightmall.module.payment.bean.PayWxBean;
import com.app.nightmall.module.payment.listener.PaymentListener;

/**
 * The cashier: its pay types, and the signed pay requests for WeChat and Alipay.
 */
public interface PaymentContract {

    interface Presenter {
        void getPayType();

        /**
         * orderId names the order the server signs the pay request for; the same id is sent by
         * aliPaySign.
         */
        void wxUnifiedorder(String orderId);

        void aliPaySign(String orderId);
    }

    interface Model {
        void getPayType(PaymentListener listener);

        void wxUnifiedorder(String orderId, PaymentListener listener);

        void aliPaySign(String orderId, PaymentListener listener);
    }

    interface View {
        void getPayTypeSuccess(PayTypeBean bean);

        void getPayTypeError(String error);

        void wxUnifiedorderSuccess(PayWxBean bean);

        void wxUnifiedorderError(String error);

        void aliPaySignSuccess(PayAliBean bean);

        void aliPaySignError(String error);

        void netError();
    }
}

/*
 * Single callback for all three cashier requests: one success method per request, plus a shared
 * Error for server messages and netError for network failures.
 */
package com.app.nightmall.module.payment.listener;

import com.app.nightmall.module.payment.bean.PayAliBean;
import com.app.nightmall.module.payment.bean.PayTypeBean;
import com.app.nightmall.module.payment.bean.PayWxBean;

public interface PaymentListener {
    void getPayTypeSuccessful(PayTypeBean bean);

    void wxUnifiedorderSuccessful(PayWxBean bean);

    void aliPaySignSuccessful(PayAliBean bean);

    void Error(String message);

    void netError();
}

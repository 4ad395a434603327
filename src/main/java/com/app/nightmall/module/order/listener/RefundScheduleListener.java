/*
 * Carries the results of the refund progress load and of three actions. All three actions report
 * through the same message-only Successful.
 */
package com.app.nightmall.module.order.listener;

import com.app.nightmall.module.order.bean.RefundOrderBean;

public interface RefundScheduleListener {
    void getRefundScheduleSuccessful(RefundOrderBean bean);

    void Successful(String message);

    void Error(String message);

    void netError();
}

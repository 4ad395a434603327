/*
 * Carries the results of ApplyRefundModel's requests: three typed successes, Successful for the
 * submit's message, Error for a server-reported failure, and netError when the request fails.
 */
package com.app.nightmall.module.order.listener;

import com.app.nightmall.module.order.bean.PopOpinonBean;
import com.app.nightmall.module.order.bean.RefundGoodsBean;

import java.util.List;

import org.json.JSONObject;

public interface ApplyRefundListener {
    void getRefundGoodsSuccessful(List<RefundGoodsBean> list);

    void getReasonSuccessful(List<PopOpinonBean> list);

    void getMoneyPointSuccessful(JSONObject data);

    void Successful(String message);

    void Error(String message);

    void netError();
}

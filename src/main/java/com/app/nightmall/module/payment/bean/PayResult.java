/*
 * Copies resultStatus and result out of the map that Alipay's payV2 returns; memo is not kept.
 * With a null map both fields stay null, so a caller must allow for null before comparing
 * resultStatus.
 */
package com.app.nightmall.module.payment.bean;

import java.util.Map;

/**
 * The map Alipay's payV2 returns: resultStatus ("9000" paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

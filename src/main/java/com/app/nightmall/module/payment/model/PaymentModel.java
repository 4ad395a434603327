/*
 * Performs the three cashier requests with OkGo: a GET for the pay types and two POSTs whose JSON
 * body holds only the order id. Each success passes through isOk, which reads the reply's code.
 * Depending on that code, the caller either maps the whole body onto its bean with fastjson, or
 * the reply's message goes to the listener's Error. A transport failure runs StringCallBack's own
 * onError first and then reaches the listener's netError. The model keeps no state; each call
 * reports only to the listener it was given.
 */
package com.app.nightmall.module.payment.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.payment.bean.PayAliBean;
import com.app.nightmall.module.payment.bean.PayTypeBean;
import com.app.nightmall.module.payment.bean.PayWxBean;
import com.app.nightmall.module.payment.contract.PaymentContract;
import com.app.nightmall.module.payment.listener.PaymentListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台. Code 200 maps the whole reply onto the request's bean; any other code that StringCallBack
 * hands on goes to Error with the message, and a body that is not JSON goes to netError.
 */
public class PaymentModel implements PaymentContract.Model {

    /**
     * GET payType → data:[{payType, payName, payIcon}].
     */
    @Override
    public void getPayType(PaymentListener listener) {
        OkGo.<String>get(ConstantUtils.payType).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                // The body is parsed twice: once as org.json by isOk to check the code, then by
                // fastjson onto the bean, which takes the whole reply so the payload lands in its
                // data field.
                if (isOk(response.body(), listener)) {
                    listener.getPayTypeSuccessful(JSON.parseObject(response.body(), PayTypeBean.class));
                }
            }

            @Override
            public void onError(Response<String> response) {
                // super.onError keeps StringCallBack's own handling of the failure; only after it
                // does the listener get netError.
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * POST wxUnifiedorder {orderId} → data{appId, mchId, prepayId, nonceStr, paySign, timeStamp}.
     */
    @Override
    public void wxUnifiedorder(String orderId, PaymentListener listener) {
        // upJson sends the body as JSON, e.g. orderId "A1" gives {"orderId":"A1"}.
        OkGo.<String>post(ConstantUtils.wxUnifiedorder).upJson(body(orderId)).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                if (isOk(response.body(), listener)) {
                    listener.wxUnifiedorderSuccessful(JSON.parseObject(response.body(), PayWxBean.class));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * POST aliPaySign {orderId} → data: the signed order text.
     */
    @Override
    public void aliPaySign(String orderId, PaymentListener listener) {
        OkGo.<String>post(ConstantUtils.aliPaySign).upJson(body(orderId)).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                if (isOk(response.body(), listener)) {
                    listener.aliPaySignSuccessful(JSON.parseObject(response.body(), PayAliBean.class));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * Builds the one-field body shared by both POSTs. org.json's put drops the key when the value
     * is null, so a null orderId gives {}.
     */
    private static String body(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A reply counts as a success only when its code equals StatusCode.REQUEST_SUCCESS; a missing
     * code reads as 0 through optInt. For any other code, the reply's message (empty when absent)
     * goes to the listener's Error and false is returned, so the caller skips its success call.
     */
    private static boolean isOk(String body, PaymentListener listener) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
            return true;
        }
        listener.Error(jsonObject.optString("message"));
        return false;
    }
}

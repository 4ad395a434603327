/*
 * Serves the refund progress screen with four requests: the refund detail by GET, and three
 * actions sent as JSON bodies. All four share callback, whose detail flag decides what a
 * success-code reply becomes. With the flag set, the reply is mapped onto RefundOrderBean for
 * getRefundScheduleSuccessful; otherwise only its message goes to Successful. The listener can
 * therefore tell the detail reply from an action reply by which method it receives. Non-success
 * codes go to Error and transport failures go to netError.
 */
package com.app.nightmall.module.order.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.order.bean.RefundOrderBean;
import com.app.nightmall.module.order.contract.RefundScheduleContract;
import com.app.nightmall.module.order.listener.RefundScheduleListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款进度: the refund order, the return tracking number, confirming an exchange was received,
 * and the member's closing of a finished refund.
 */
public class RefundScheduleModel implements RefundScheduleContract.Model {

    /**
     * GET refundOrderDetail/{refundId}; the whole reply maps onto RefundOrderBean.
     */
    @Override
    public void getRefundScheduleDetail(String refundId, RefundScheduleListener listener) {
        OkGo.<String>get(ConstantUtils.refundOrderDetail + "/" + refundId).execute(callback(listener, true));
    }

    /**
     * PUT refundOrder {id}.
     */
    @Override
    public void refundOrder(String refundId, RefundScheduleListener listener) {
        OkGo.<String>put(ConstantUtils.refundOrder).upJson(body(refundId)).execute(callback(listener, false));
    }

    /**
     * POST addAddressNo with the screen's {orderInfoId, returnExpressCode}.
     */
    @Override
    public void addExpressCode(String json, RefundScheduleListener listener) {
        // The JSON is posted exactly as the screen built it, and nothing here checks its fields.
        OkGo.<String>post(ConstantUtils.addAddressNo).upJson(json).execute(callback(listener, false));
    }

    /**
     * PUT ConfirmRefundOrder {id}.
     */
    @Override
    public void confirmRefundReceived(String refundId, RefundScheduleListener listener) {
        OkGo.<String>put(ConstantUtils.ConfirmRefundOrder).upJson(body(refundId)).execute(callback(listener, false));
    }

    /**
     * The refund calls key the id as "id", unlike the order actions in OrderUpdateModel, which use
     * "orderId". A null id leaves the key out.
     */
    private static String body(String refundId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", refundId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Code 200 goes to getRefundScheduleSuccessful when detail is true, else to Successful with
     * the message; any other code goes to Error.
     */
    private static StringCallBack callback(RefundScheduleListener listener, boolean detail) {
        return new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that is not JSON leaves this null, and no callback runs.
                if (jsonObject != null) {
                    // The failure test comes first, so a non-success reply never reaches the
                    // fastjson mapping, even on the detail call.
                    if (StatusCode.REQUEST_SUCCESS != jsonObject.optInt("code")) {
                        listener.Error(message);
                    } else if (detail) {
                        listener.getRefundScheduleSuccessful(JSON.parseObject(response.body(), RefundOrderBean.class));
                    } else {
                        listener.Successful(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        };
    }
}

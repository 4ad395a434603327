/*
 * Sends the four order actions (cancel, delete, confirm receipt and lock change) as JSON bodies.
 * Each uses PUT except delete, which uses POST. All four share callback, which turns the reply's
 * code into Successful or Error and a transport failure into netError. callback is
 * package-visible, so PostCommentModel reuses the same reply handling.
 */
package com.app.nightmall.module.order.model;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.order.contract.OrderUpdateContract;
import com.app.nightmall.module.order.listener.OrderUpdateListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单操作：取消、删除、确认收货、解锁。Each sends {orderId} as JSON and answers with a message.
 */
public class OrderUpdateModel implements OrderUpdateContract.Model {

    @Override
    public void cancelOrder(String orderId, OrderUpdateListener listener) {
        OkGo.<String>put(ConstantUtils.cancelOrder).upJson(body(orderId)).execute(callback(listener));
    }

    @Override
    public void deleteOrder(String orderId, OrderUpdateListener listener) {
        OkGo.<String>post(ConstantUtils.DeleteOrder).upJson(body(orderId)).execute(callback(listener));
    }

    @Override
    public void confirmReceived(String orderId, OrderUpdateListener listener) {
        OkGo.<String>put(ConstantUtils.confirmReceived).upJson(body(orderId)).execute(callback(listener));
    }

    /**
     * Sets the order's lock flag: "0" unlocks a locked paid order.
     */
    @Override
    public void managerOrder(String orderId, String flag, OrderUpdateListener listener) {
        // Builds its own body instead of calling body, because it adds passLock beside orderId.
        // Example: id "88" with flag "0" sends {"orderId":"88","passLock":"0"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("passLock", flag);
        } catch (JSONException e) {
            // Both keys are literals and both values are strings, so put has nothing here to
            // reject.
            e.printStackTrace();
        }
        OkGo.<String>put(ConstantUtils.ManagerOrder).upJson(jsonObject.toString()).execute(callback(listener));
    }

    /**
     * Wraps the id as {"orderId": id}. A null id leaves the key out, because org.json's put
     * removes the mapping for a null value.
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
     * Code 200 goes to Successful and any other code to Error, both with the reply's message; a
     * body that is not JSON gives no callback.
     */
    static StringCallBack callback(OrderUpdateListener listener) {
        return new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                // If the body is not JSON, this stays null and neither Successful nor Error runs.
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // Both outcomes pass the reply's message, which is "" when absent, so a view
                    // may receive an empty string on success as well as on failure.
                    if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.Successful(message);
                    } else {
                        listener.Error(message);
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

/*
 * Loads an order's detail and its tracking line, each by its own GET, and reports both to one
 * OrderDetailListener. Both requests share parse, which checks the reply's code with org.json and
 * sends a non-success reply to Error itself. Only when parse returns the parsed object does the
 * caller read the body again with fastjson into that request's bean. Transport failures go to
 * netError.
 */
package com.app.nightmall.module.order.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.order.bean.OrderDetailBean;
import com.app.nightmall.module.order.bean.OrderDetailLogisBean;
import com.app.nightmall.module.order.contract.OrderDetailContract;
import com.app.nightmall.module.order.listener.OrderDetailListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情 and its latest tracking line.
 */
public class OrderDetailModel implements OrderDetailContract.Model {

    /**
     * GET OrderDetail/{orderId}.
     */
    @Override
    public void getOrderDetail(String orderId, OrderDetailListener listener) {
        // The id is concatenated into the path as given, with no encoding, so it must be a bare
        // value with no slash or query characters.
        OkGo.<String>get(ConstantUtils.OrderDetail + "/" + orderId).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                // A null here means parse has already called Error or the body was not JSON, so
                // nothing more is sent.
                JSONObject jsonObject = parse(response.body(), listener);
                if (jsonObject != null) {
                    listener.getOrderDetailSuccessful(JSON.parseObject(response.body(), OrderDetailBean.class));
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
     * GET OrderDetailLogistics?orderCode=.
     */
    @Override
    public void getLogistics(String orderCode, OrderDetailListener listener) {
        // Unlike the detail call, the order code travels as a query parameter rather than a path
        // segment.
        OkGo.<String>get(ConstantUtils.OrderDetailLogistics).params("orderCode", orderCode).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = parse(response.body(), listener);
                if (jsonObject != null) {
                    listener.getLogisticsSuccessful(JSON.parseObject(response.body(), OrderDetailLogisBean.class));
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
     * Returns the reply when its code is 200. Any other code goes to Error with the message and
     * gives null, as does a body that is not JSON (with no callback).
     */
    private static JSONObject parse(String body, OrderDetailListener listener) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // A missing code reads as 0 through optInt and so counts as a failure, reaching Error with
        // the message or "".
        if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
            return jsonObject;
        }
        listener.Error(jsonObject.optString("message"));
        return null;
    }
}

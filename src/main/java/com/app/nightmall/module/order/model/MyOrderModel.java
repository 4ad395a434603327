/*
 * Fetches one page of the member's order list with a GET and reports back through MyOrderListener.
 * A success-code reply is mapped whole onto MyOrderBean, any other code goes to Error with the
 * reply's message, and a transport failure goes to netError. The body is read twice: first with
 * org.json, only to check the code and message, then with fastjson to build the bean.
 */
package com.app.nightmall.module.order.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.order.bean.MyOrderBean;
import com.app.nightmall.module.order.contract.MyOrderContract;
import com.app.nightmall.module.order.listener.MyOrderListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表
 */
public class MyOrderModel implements MyOrderContract.Model {
    /**
     * GET with the query name (goods name, "" for all), status ("" for every state), page (from 1)
     * and size.
     */
    @Override
    public void getMyOrder(String name, String status, int pageNo, int pageSize, MyOrderListener listener) {
        OkGo.<String>get(ConstantUtils.MyOrder)
                .params("name", name)
                .params("status", status)
                .params("page", pageNo)
                .params("size", pageSize)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String result) {
                        // Stays null when the body is not JSON, which skips both branches below,
                        // so the listener hears nothing for such a reply.
                        JSONObject jsonObject = null;
                        String message = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // optInt gives 0 for a missing or non-numeric code, so such a reply
                            // takes the Error branch. message is "" when the reply has none.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                listener.getMyOrderSuccessful(JSON.parseObject(response.body(), MyOrderBean.class));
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
                });
    }
}

/*
 * Sends the four refund requests with OkGo, each reply handled in a StringCallBack. Each onSuccess
 * runs the body through parse. That returns the JSON only for a success code and otherwise reports
 * Error itself, so every handler just stops on null. Each onError calls the base handler and then
 * netError. Refundable goods are built by hand into RefundGoodsBean rows, reasons are mapped by
 * fastjson into PopOpinonBean, and the money/point data is handed back raw.
 */
package com.app.nightmall.module.order.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.order.bean.PopOpinonBean;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.app.nightmall.module.order.contract.ApplyRefundContract;
import com.app.nightmall.module.order.listener.ApplyRefundListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款. The bodies of the last two requests are built by the screen:
 * {orderId, refundGoodsList:[{orderGoodsId, goodsCount}]}, and for the submit also refundType
 * ("1" refund only, "2" return and refund) and refundReasonType (a reason's type).
 */
public class ApplyRefundModel implements ApplyRefundContract.Model {

    /**
     * GET refundableGoods?orderId= → data:[{orderGoodsId, goodsId, goodsName, goodsSpec,
     * goodsAmountRmb, goodsCount, imageUrl}].
     */
    @Override
    public void getRefundGoods(String orderId, ApplyRefundListener listener) {
        // orderId goes out as a query parameter. A null or "" id is sent as given and left for the
        // server to reject.
        OkGo.<String>get(ConstantUtils.refundableGoods).params("orderId", orderId).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = parse(response.body(), listener);
                if (jsonObject == null) return;
                List<RefundGoodsBean> list = new ArrayList<>();
                JSONArray data = jsonObject.optJSONArray("data");
                // The null check sits in the loop condition. A missing or non-array data therefore
                // gives an empty list, and success is still reported.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject goods = data.optJSONObject(i);
                    // The reply has no separate row id, so orderGoodsId fills both id and
                    // orderGoodsId. optString gives "" for missing keys. For example,
                    // {"orderGoodsId":"17","goodsCount":"2"} becomes a row with id "17",
                    // orderGoodsId "17", count "2" and name "".
                    list.add(new RefundGoodsBean(goods.optString("orderGoodsId"), goods.optString("goodsName"),
                            goods.optString("orderGoodsId"), goods.optString("goodsSpec"), goods.optString("goodsId"),
                            goods.optString("goodsAmountRmb"), goods.optString("goodsCount"), goods.optString("imageUrl")));
                }
                // This fires even for an empty list, so the view must handle zero refundable goods
                // itself.
                listener.getRefundGoodsSuccessful(list);
            }

            @Override
            public void onError(Response<String> response) {
                // The base handler runs first, and the listener then hears only netError, with no
                // message from the failed response.
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * GET RefundReasonType → data:[{type, desc}].
     */
    @Override
    public void getReasons(ApplyRefundListener listener) {
        OkGo.<String>get(ConstantUtils.RefundReasonType).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = parse(response.body(), listener);
                if (jsonObject == null) return;
                JSONArray data = jsonObject.optJSONArray("data");
                // The org.json array is turned back into text so that fastjson can map it by field
                // name onto type and desc. An absent data becomes "[]" and so an empty list.
                listener.getReasonSuccessful(JSON.parseArray(data == null ? "[]" : data.toString(), PopOpinonBean.class));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * POST RefundMoneyPoint → data{refundAmountJpy, refundPoint}.
     */
    @Override
    public void getMoneyPoint(String json, ApplyRefundListener listener) {
        // upJson posts the caller's text as the JSON body unchanged. Nothing here checks that it
        // is well formed.
        OkGo.<String>post(ConstantUtils.RefundMoneyPoint).upJson(json).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = parse(response.body(), listener);
                if (jsonObject == null) return;
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing data object is replaced by an empty one, so the view's opt reads give
                // defaults instead of failing.
                listener.getMoneyPointSuccessful(data == null ? new JSONObject() : data);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.netError();
            }
        });
    }

    /**
     * POST CommitRefund; success answers with a message.
     */
    @Override
    public void commitRefund(String json, ApplyRefundListener listener) {
        OkGo.<String>post(ConstantUtils.CommitRefund).upJson(json).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject jsonObject = parse(response.body(), listener);
                // Only the message is passed on. Any data in the success reply is dropped.
                if (jsonObject != null) listener.Successful(jsonObject.optString("message"));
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
    private static JSONObject parse(String body, ApplyRefundListener listener) {
        JSONObject jsonObject;
        try {
            // A body that is not JSON, such as an HTML error page, throws here.
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // optInt reads a missing or non-numeric code as 0, so such a reply does not match the
        // success code and goes to Error.
        if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
            return jsonObject;
        }
        // The message is "" when the reply has none. The view then gets an empty error text.
        listener.Error(jsonObject.optString("message"));
        return null;
    }
}

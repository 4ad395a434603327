/*
 * Sends the cart's network requests with OkGo and turns each server reply into a listener
 * callback. Every method follows one path: build a JSON body from the ids or object given, send it
 * to an endpoint URL from ConstantUtils, then in onSuccess parse the response body, read its
 * message, and compare its code with StatusCode.REQUEST_SUCCESS to pick the success callback or
 * Error. Transport failures reach netError instead. Requests run asynchronously and the class
 * keeps no fields, so callers learn results only through the listener they pass in.
 */
package com.app.nightmall.module.cart.model;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.cart.contract.CartContract;
import com.app.nightmall.module.cart.listener.CartListener;
import com.app.nightmall.module.mine.listener.CollectionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartModel implements CartContract.Model {
    /**
     * Posts all goods ids to AddFavoriteList in one request; the body is a bare array of objects,
     * so ids "5" and "8" become [{"goodsId":"5"},{"goodsId":"8"}], and an empty list sends [].
     */
    @Override
    public void addCollect(List<String> mList,final CollectionListener listener) {
        JSONArray mArray = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++){
                JSONObject object = new JSONObject();
                object.put("goodsId",mList.get(i));
                mArray.put(i,object);
            }
        } catch (JSONException e) {
            // The exception is only printed; the request below is still sent with the array built
            // up to that point.
            e.printStackTrace();
        }

        OkGo.<String>post(ConstantUtils.AddFavoriteList).upJson(mArray.toString())
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String result) {
                        // Stays null when the body is not valid JSON, and in that case neither
                        // Successful nor Error is called, so the listener hears nothing.
                        JSONObject mObject = null;
                        String message = "";
                        try {
                            mObject = new JSONObject(response.body());
                            message = mObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mObject != null){
                            // optInt reads a missing or non-numeric code as 0, so such a reply is
                            // judged only by whether 0 equals REQUEST_SUCCESS; any other code
                            // sends the server's message, or an empty string if absent, to Error.
                            if (StatusCode.REQUEST_SUCCESS == mObject.optInt("code")){
                                listener.Successful(message);
                            }else {
                                listener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base StringCallBack's handling runs first, then the listener gets
                        // netError with no message or status attached.
                        super.onError(response);
                        listener.netError();
                    }
                });

    }

    /**
     * Fetches the cart with a GET to CartGoodsInfo, the same URL changeCartInfo writes with PUT,
     * and hands the reply's data object to getListSuccessful; optJSONObject gives null there when
     * data is absent or not an object, so the listener must cope with null.
     */
    @Override
    public void getCartList(final CartListener listener) {
        OkGo.<String>get(ConstantUtils.CartGoodsInfo).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                JSONObject mObject = null;
                String message ="";
                try {
                    mObject = new JSONObject(response.body());
                    message = mObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mObject != null){
                     if (StatusCode.REQUEST_SUCCESS == mObject.optInt("code")){
                         listener.getListSuccessful(mObject.optJSONObject("data"));
                     }else {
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

    /**
     * Sets checkFlag on the listed cart ids in one POST. The body pairs the flag with a plain
     * string array, unlike addCollect's array of objects: ids "3","4" with flag "1" give
     * {"checkFlag":"1","ids":["3","4"]}.
     */
    @Override
    public void updateCheckFlag(List<String> mList,String checkFlag,final CartListener listener) {

        JSONObject mObject = new JSONObject();

        try {
            mObject.put("checkFlag",checkFlag);
            JSONArray mArray = new JSONArray();
            for (int i = 0; i < mList.size(); i++){
                mArray.put(i,mList.get(i));
            }
            mObject.put("ids", mArray);

        } catch (JSONException e) {
            // Only logged; whatever was put into the object before the failure is still posted
            // below.
            e.printStackTrace();
        }

        OkGo.<String>post(ConstantUtils.updateCheckFlag).upJson(mObject.toString())
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String result) {
                        JSONObject object = null;
                        String message = "";
                        try {
                            object = new JSONObject(response.body());
                            message = object.optString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (object != null){
                            if (StatusCode.REQUEST_SUCCESS == object.optInt("code")){
                                // Success carries only the server's message, not updated cart
                                // data, so a caller needing fresh state has to request it again,
                                // for example through getCartList.
                                listener.Successful(message);
                            }else {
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

    /**
     * Removes the listed cart entries by posting {"ids":[...]} to deleteGoodsCarts; an empty list
     * still sends a request with an empty ids array.
     */
    @Override
    public void deleteGoodsCarts(List<String> mList,final CartListener listener) {

        JSONObject object = new JSONObject();
        try {
            JSONArray idsArray = new JSONArray();
            for (int i = 0; i < mList.size(); i++){
                idsArray.put(i,mList.get(i));
            }
            object.put("ids",idsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<String>post(ConstantUtils.deleteGoodsCarts).upJson(object.toString())
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String result) {
                        JSONObject mObject = null;
                        String message = "";
                        try {
                            mObject = new JSONObject(response.body());
                            message = mObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (mObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == mObject.optInt("code")) {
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
                });
    }

    /**
     * Sends the caller-built cartInfo unchanged as the body of a PUT to CartGoodsInfo; no fields
     * are checked or added here, so the object must already have the shape the server expects.
     */
    @Override
    public void changeCartInfo(JSONObject cartInfo, final CartListener listener) {
        OkGo.<String>put(ConstantUtils.CartGoodsInfo).upJson(cartInfo)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String result) {

                        JSONObject mObject = null;
                        String message = "";
                        try {
                            mObject = new JSONObject(response.body());
                            message = mObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (mObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == mObject.optInt("code")) {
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
                });
    }
}

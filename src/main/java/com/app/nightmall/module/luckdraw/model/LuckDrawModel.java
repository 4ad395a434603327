/*
 * Fetches lucky-draw data with OkGo HTTP GET requests and reports each outcome to the caller's
 * LuckDrawListener. Each response body is parsed twice: first with org.json to read its code and
 * message, then with fastjson into the bean for the success callback. The second parse runs only
 * when the code equals StatusCode.REQUEST_SUCCESS. Any other code goes to the matching error
 * callback with the server's message. Transport failures go to netError.
 */
package com.app.nightmall.module.luckdraw.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.luckdraw.bean.LuckDrawBean;
import com.app.nightmall.module.luckdraw.bean.LuckDrawGoodsBean;
import com.app.nightmall.module.luckdraw.contract.LuckDrawContract;
import com.app.nightmall.module.luckdraw.listener.LuckDrawListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckDrawModel implements LuckDrawContract.Model {
    @Override
    public void getLuckDrawDate(LuckDrawListener luckDrawListener) {
        // The date request carries no parameters, and the listener is kept by the anonymous
        // callback until the response arrives.
        OkGo.<String>get(ConstantUtils.luckDrawDate)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response,String msg) {
                        // jsonObject stays null when the body is not valid JSON. Then neither the
                        // success nor the error method is called, so the listener gets no callback
                        // for that response.
                        JSONObject jsonObject = null;
                        // optString gives an empty string when the body has no message field, so
                        // an error callback can receive an empty message.
                        String message = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // optInt reads a missing or non-numeric code as 0, so such a body is
                            // judged by comparing 0 with REQUEST_SUCCESS.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                               LuckDrawBean luckDrawBean =  JSON.parseObject(response.body(), LuckDrawBean.class);
                               luckDrawListener.getLuckDrawDateSuccessful(luckDrawBean);
                            }else{
                                luckDrawListener.getLuckDrawDateError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base class's error handling runs first. The listener then learns
                        // only that the network failed and gets no server message.
                        super.onError(response);
                        luckDrawListener.netError();
                    }
                });
    }

    @Override
    public void getLuckDrawGoods(String luckDrawId, LuckDrawListener luckDrawListener) {
        // OkGo adds the id to the GET query as luckDrawId, and each call starts its own request
        // and callback.
        OkGo.<String>get(ConstantUtils.luckDrawGoods)
                .params("luckDrawId",luckDrawId)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response,String msg) {
                        JSONObject jsonObject = null;
                        String message = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // Success is judged by the top-level code alone, and the goods bean is
                            // then built from the whole body rather than from one nested field.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                LuckDrawGoodsBean luckDrawGoodsBean =  JSON.parseObject(response.body(), LuckDrawGoodsBean.class);
                                luckDrawListener.getLuckDrawGoodsSuccessful(luckDrawGoodsBean);
                            }else{
                                luckDrawListener.getLuckDrawGoodsError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        luckDrawListener.netError();
                    }
                });
    }
}

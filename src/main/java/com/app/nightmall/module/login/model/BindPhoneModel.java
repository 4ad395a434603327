/*
 * Sends the requests that bind a phone number, WeChat or QQ as JSON POSTs and reports each one
 * through a BindPhoneListener. Every request goes through the shared post helper. That helper
 * reads the numeric "code" of the response to choose between Successful and Error, and turns
 * transport failures into netError. Phone binding is a two-step chain: the check request must
 * report success before the bind request is sent, and the caller's listener hears only the outcome
 * of the step that ends the chain.
 */
package com.app.nightmall.module.login.model;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.login.contract.BindPhoneContract;
import com.app.nightmall.module.login.listener.BindPhoneListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：绑定手机号、微信、QQ model层
 */
public class BindPhoneModel implements BindPhoneContract.Model {

    /**
     * The code is first checked (AuthMobile); only a checked code goes on to bind the number.
     */
    @Override
    public void bindPhone(String phone, String code, BindPhoneListener listener) {
        // Built once and sent unchanged to both steps, so the bind request carries the same phone
        // and code that were checked.
        String json = phoneJson(phone, code);
        post(ConstantUtils.AuthMobile, json, new BindPhoneListener() {
            @Override
            public void Successful(String message) {
                // The check's message is dropped; the caller's listener receives the bind step's
                // own outcome.
                post(ConstantUtils.bindMobile, json, listener);
            }

            @Override
            public void Error(String message) {
                listener.Error(message);
            }

            @Override
            public void netError() {
                listener.netError();
            }
        });
    }

    @Override
    public void bindWx(String code, BindPhoneListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null code leaves the key out, since org.json removes a name put with null, so the body
        // becomes {}.
        post(ConstantUtils.BindWx, jsonObject.toString(), listener);
    }

    @Override
    public void bindQQ(String json, BindPhoneListener listener) {
        // The body is the caller's JSON, passed through untouched.
        post(ConstantUtils.BindQQ, json, listener);
    }

    private String phoneJson(String phone, String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Posts json as the request body. If the response body does not parse as JSON, no listener
     * method is called. A missing "code" reads as 0 through optInt.
     */
    private void post(String url, String json, BindPhoneListener listener) {
        OkGo.<String>post(url)
                .upJson(json)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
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
                });
    }
}

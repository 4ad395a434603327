/*
 * Posts the three kinds of login (phone with SMS code, WeChat auth code, caller-built QQ JSON) as
 * JSON bodies and reports through one LoginListener. The shared post helper first checks the
 * numeric "code" field. On success it parses the whole body again with fastjson into a LoginBean.
 * A non-success code yields Error with StringCallBack's message, and a transport failure yields
 * netError.
 */
package com.app.nightmall.module.login.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.login.bean.LoginBean;
import com.app.nightmall.module.login.contract.LoginContract;
import com.app.nightmall.module.login.listener.LoginListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：登录model层. Every way of logging in answers with a LoginBean carrying the token.
 */
public class LoginModel implements LoginContract.Model {

    @Override
    public void login(String phone, String code, LoginListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The phone and code become {"phone":…,"code":…}; a null value leaves its key out, as
        // org.json removes a name put with null.
        post(ConstantUtils.login, jsonObject.toString(), listener);
    }

    @Override
    public void wxLogin(String code, LoginListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(ConstantUtils.wxLogin, jsonObject.toString(), listener);
    }

    @Override
    public void qqLogin(String json, LoginListener listener) {
        // QQ login sends the caller's JSON as is; this model adds no fields.
        post(ConstantUtils.qqLogin, json, listener);
    }

    private void post(String url, String json, LoginListener listener) {
        OkGo.<String>post(url)
                .upJson(json)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        try {
                            // This parse only reads the status; the bean is built from the same
                            // body text below. A body that fails here never reaches fastjson and
                            // calls no listener.
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                listener.loginSuccessful(JSON.parseObject(response.body(), LoginBean.class));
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

/*
 * Requests an SMS code for a phone number and country id by posting them as JSON, then reports
 * through a MobileCodeListener. A response whose numeric "code" matches REQUEST_SUCCESS is parsed
 * with fastjson into a CodeBean. Any other code gives Error with the message from StringCallBack,
 * and a transport failure gives netError.
 */
package com.app.nightmall.module.login.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.login.bean.CodeBean;
import com.app.nightmall.module.login.contract.MobileCodeContract;
import com.app.nightmall.module.login.listener.MobileCodeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取短信验证码model层
 */
public class MobileCodeModel implements MobileCodeContract.Model {

    @Override
    public void getCode(String phone, String countryId, MobileCodeListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // Both fields go in as given; neither is checked here, so an empty phone is still
            // sent.
            jsonObject.put("countryId", countryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(ConstantUtils.getCode)
                .upJson(jsonObject.toString())
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // A separate object from the request body above, holding the parsed
                        // response. If the body isn't JSON it stays null and the listener is never
                        // called.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                listener.getCodeSuccessful(JSON.parseObject(response.body(), CodeBean.class));
                            } else {
                                listener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // StringCallBack's own onError handling runs before the listener is told.
                        listener.netError();
                    }
                });
    }
}

/*
 * Fetches the member record with a GET that carries no body or parameters of its own, and reports
 * through a UserInfoListener. The numeric "code" in the response picks the path. REQUEST_SUCCESS
 * parses the whole body with fastjson into a UserInfoBean, any other value reports
 * StringCallBack's message as Error, and a transport failure reports netError.
 */
package com.app.nightmall.module.login.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.listener.UserInfoListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取用户信息model层. The member is the one whose token StringCallBack sends.
 */
public class UserInfoModel implements UserInfoContract.Model {

    @Override
    public void getUserInfo(UserInfoListener listener) {
        OkGo.<String>get(ConstantUtils.UserInfo)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A body that isn't JSON leaves jsonObject null, so none of the listener's
                        // methods runs; a missing "code" reads as 0 through optInt.
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                listener.getUserInfoSuccessful(JSON.parseObject(response.body(), UserInfoBean.class));
                            } else {
                                listener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The listener hears netError only after StringCallBack's own onError has
                        // run.
                        listener.netError();
                    }
                });
    }
}

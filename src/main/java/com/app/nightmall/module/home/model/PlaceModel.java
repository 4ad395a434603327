/*
 * Requests the place list with an HTTP GET that has no parameters and delivers the result to a
 * PlaceListener. A JSON body whose code equals StatusCode.REQUEST_SUCCESS is parsed whole into a
 * PlaceBean and passed to getPlaceSuccessful. Any other code passes the body's message to Error.
 */
package com.app.nightmall.module.home.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.PlaceBean;
import com.app.nightmall.module.home.contract.PlaceContract;
import com.app.nightmall.module.home.listener.PlaceListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceModel implements PlaceContract.Model {
    @Override
    public void getPlaceList(PlaceListener placeListener) {
        OkGo.<String>get(ConstantUtils.PlaceInfo)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        String msg = "";
                        try {
                            // Non-JSON bodies are only logged, jsonObject stays null, and the
                            // listener receives no call.
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // A missing code field reads as 0 through optInt and counts as a
                            // failure unless REQUEST_SUCCESS is 0.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {//连接正常
                                PlaceBean placeBean = JSON.parseObject(response.body(), PlaceBean.class);
                                placeListener.getPlaceSuccessful(placeBean);
                            } else {
                                placeListener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures also go to Error, with a fixed Chinese text asking
                        // the user to check the network, so the method called alone cannot tell
                        // them apart from server-side errors.
                        placeListener.Error("网络连接断开，请检查网络设置");
                    }
                });
    }
}

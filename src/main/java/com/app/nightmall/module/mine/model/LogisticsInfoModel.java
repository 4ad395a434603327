/*
 * Fetches the logistics information for one order with a GET that sends the order code as the
 * "orderCode" query parameter. A reply whose "code" equals StatusCode.REQUEST_SUCCESS is
 * deserialized whole into LogisticsBean and passed to getLogisticsInfoSuccessful; other codes send
 * the server's "message" to Error, a failed request calls netError, and a non-JSON body triggers
 * no callback. It implements the order module's contract while reporting through the mine module's
 * listener.
 */
package com.app.nightmall.module.mine.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.mine.bean.LogisticsBean;
import com.app.nightmall.module.mine.listener.LogisticsInfoListener;
import com.app.nightmall.module.order.contract.LogisticsInfoContract;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：查看物流信息model</p>
 */
public class LogisticsInfoModel implements LogisticsInfoContract.Model{
    @Override
    public void getLogisticsInfo(String code, LogisticsInfoListener listener) {
        OkGo.<String>get(ConstantUtils.LogisticsInfo)
                .params("orderCode",code)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response,String result) {
                        JSONObject jsonObject = null;
                        String message = "";

                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optInt returns 0 for a missing or non-numeric "code", so such replies
                        // fall to Error unless REQUEST_SUCCESS is 0.
                        if(jsonObject != null) {
                            if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                listener.getLogisticsInfoSuccessful(JSON.parseObject(response.body(), LogisticsBean.class));
                            }else{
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

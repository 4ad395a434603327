/*
 * Fetches two kinds of detail content over HTTP GET and delivers the parsed result to an
 * InstructionListener. getInstructionInfo first maps a type code to an endpoint URL.
 * announceDetailInfo builds its URL from an announcement id. Both callbacks read the body as JSON
 * and compare its code field with StatusCode.REQUEST_SUCCESS; on a match they parse the whole body
 * into an InstructionBean for Successful, otherwise they pass the body's message to Error, and
 * transport failures go to netError. Results arrive asynchronously through the listener, since
 * both methods return nothing.
 */
package com.app.nightmall.module.home.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.InstructionBean;
import com.app.nightmall.module.home.contract.InstructionContract;
import com.app.nightmall.module.home.listener.InstructionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InstructionModel implements InstructionContract.Model {
    //说明详情
    @Override
    public void getInstructionInfo(String type, InstructionListener instructionListener) {
        String url = "";
        // type must be non-null, because equals is called on it; types "2" and "3" both lead to
        // the same feedback explanation endpoint.
        if (type.equals("2")) {
            url = ConstantUtils.feedbackExplain;
        } else if (type.equals("1")) {
            // Type "1" sends maintenanceType=2, not its own code, so the URL becomes
            // DetailActivities + "?maintenanceType=2".
            url = ConstantUtils.DetailActivities + "?maintenanceType=" + 2;
        } else if (type.equals("4")) {
            // From here on, detail types use their own code as maintenanceType: "4" gives
            // "?maintenanceType=4", and "5" to "8" and "12" below work the same way.
            url = ConstantUtils.DetailActivities + "?maintenanceType=" + type;
        } else if (type.equals("3")) {
            url = ConstantUtils.feedbackExplain;
        } else if (type.equals("5") || type.equals("6") || type.equals("7") || type.equals("8") || type.equals("12")) {
            url = ConstantUtils.DetailActivities + "?maintenanceType=" + type;
        } else if (type.equals("13")) {
            // Type "13" targets the luck-draw parameter endpoint with no query string.
            url = ConstantUtils.luckDrawParameter;
        }
        OkGo.<String>get(url)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String msg) {
                        JSONObject jsonObject = null;
                        String message = "";
                        try {
                            // If the body is not valid JSON, the exception is only printed,
                            // jsonObject stays null, and the check below skips both listener
                            // callbacks.
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // optInt yields 0 when code is missing or not numeric, so such a body
                            // goes to Error with whatever message was read.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {//连接正常
                                // fastjson parses the same body string a second time, this time
                                // into the typed bean.
                                InstructionBean instructionBean = JSON.parseObject(response.body(), InstructionBean.class);
                                instructionListener.Successful(instructionBean);
                            } else {
                                instructionListener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base callback's error handling runs before the listener is told, and
                        // netError carries no detail.
                        super.onError(response);
                        instructionListener.netError();
                    }
                });
    }

    //公告详情
    @Override
    public void announceDetailInfo(String id, InstructionListener instructionListener) {
        // id is appended as a path segment exactly as given, with no URL encoding; a null id
        // becomes the text null.
        OkGo.<String>get(ConstantUtils.announcementDetail + "/" + id)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String msg) {
                        JSONObject jsonObject = null;
                        String message = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // Same code check and dispatch as in getInstructionInfo: success
                            // parses an InstructionBean, and any other code sends the message to
                            // Error.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {//连接正常
                                InstructionBean instructionBean = JSON.parseObject(response.body(), InstructionBean.class);
                                instructionListener.Successful(instructionBean);
                            } else {
                                instructionListener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        instructionListener.netError();
                    }

                });
    }
}

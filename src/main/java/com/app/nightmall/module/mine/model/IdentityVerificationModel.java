/*
 * Calls the server's ID-card verification endpoints with OkGo: listing a member's saved identities
 * page by page, adding, editing and deleting one, and making one the default. Each request is
 * asynchronous; the reply is parsed as JSON and a "code" equal to StatusCode.REQUEST_SUCCESS
 * triggers the matching success callback on the IdentityListener, while any other code sends the
 * server's "message" to Error. A failed request is also reported through Error, with a fixed
 * network-disconnected message, so the listener cannot tell a server rejection from a lost
 * connection by callback alone.
 */
package com.app.nightmall.module.mine.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.mine.bean.IdentityBean;
import com.app.nightmall.module.mine.contract.IdentityVerificationContract;
import com.app.nightmall.module.mine.listener.IdentityListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述:身份认证模块model层</p>
 */
public class IdentityVerificationModel implements IdentityVerificationContract.Model {
    @Override
    public void getIdCardInfo(String memberId, String page, String size, IdentityListener listener) {
        OkGo.<String>get(ConstantUtils.IdCardInfo)
                .params("memberId",memberId).params("page",page).params("size",size)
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
                        // A reply that is not JSON leaves jsonObject null, so neither a success
                        // nor an Error callback fires.
                        if(jsonObject != null) {
                            if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                // The whole body is deserialized into IdentityBean with fastjson,
                                // so its fields are matched against the top-level keys of the
                                // reply.
                                listener.getIdCardInfoSuccess(JSON.parseObject(response.body(), IdentityBean.class));
                            }else{
                                listener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The fixed text tells the user the network connection is down and to
                        // check network settings; it goes through the same Error callback as
                        // server messages.
                        listener.Error("网络连接断开，请检查网络设置");
                    }
                });
    }

    @Override
    public void addIdCardInfo(String realName, String idCard, String defaultFlag, IdentityListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realName", realName);
            jsonObject.put("idCard", idCard);
            jsonObject.put("defaultFlag", defaultFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest request = OkGo.<String>post(ConstantUtils.AddIdCardInfo).
                upJson(jsonObject.toString());
        request.execute(new StringCallBack() {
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
                // optInt treats a missing "code" as 0, and optString gives "" when "message" is
                // absent, so Error may receive an empty string.
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.addIdCardInfoSuccess(message);
                    }else{
                        listener.Error(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.Error("网络连接断开，请检查网络设置");
            }
        });
    }

    @Override
    public void deleteIdCardInfo(String id, IdentityListener listener) {
        OkGo.<String>delete(ConstantUtils.deleteIdCardInfo + "/"+id).execute(new StringCallBack() {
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
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.deleteIdCardInfoSuccess(message);
                    }else{
                        listener.Error(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.Error("网络连接断开，请检查网络设置");
            }
        });
    }

    @Override
    public void updateIdCardInfo(String id, String realName, String idCard, String defaultFlag, IdentityListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realName", realName);
            jsonObject.put("idCard", idCard);
            jsonObject.put("id", id);
            jsonObject.put("defaultFlag", defaultFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PutRequest request = OkGo.<String>put(ConstantUtils.updateIdCardInfo).
                upJson(jsonObject.toString());
        request.execute(new StringCallBack() {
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
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.updateIdCardInfoSuccess(message);
                    }else{
                        listener.Error(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.Error("网络连接断开，请检查网络设置");
            }
        });
    }

    @Override
    public void defaultIdCardInfo(String id, IdentityListener listener) {
        OkGo.<String>put(ConstantUtils.defaultIdCardInfo + "?id="+id).execute(new StringCallBack() {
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
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.defaultIdCardInfoSuccess(message);
                    }else{
                        listener.Error(message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.Error("网络连接断开，请检查网络设置");
            }
        });
    }

}

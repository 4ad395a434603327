/*
 * Manages the saved delivery-address list through OkGo: deleting an address, marking one as the
 * default, and loading the list. Each reply is parsed as JSON; a "code" equal to
 * StatusCode.REQUEST_SUCCESS gives Successful or getDeliveryAddressSuccessful, any other code
 * passes the server's "message" to Error, and a failed request calls netError. Replies that are
 * not JSON are only printed and reach no callback.
 */
package com.app.nightmall.module.mine.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.mine.bean.AddressBean;
import com.app.nightmall.module.mine.contract.DeliveryAddressContract;
import com.app.nightmall.module.mine.listener.DeliveryAddressListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddressModel implements DeliveryAddressContract.Model {
    @Override
    public void delAddress(String id, DeliveryAddressListener listener) {
        OkGo.<String>delete(ConstantUtils.deleteAddressWithIdInfo + "/"+id).execute(new StringCallBack() {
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
                // A failure code leads to Error with the server's text, which is "" if the reply
                // has no "message" field.
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.Successful(message);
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

    @Override
    public void defaultAddressInfo(String id,DeliveryAddressListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("defaultFlag", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Here the JSONObject itself is handed to upJson, while the other methods pass its
        // toString(); both produce a JSON request body.
        PutRequest request = OkGo.<String>put(ConstantUtils.UpdateAddressWithIdInfo)
                .upJson(jsonObject);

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
                        listener.Successful(message);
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

    @Override
    public void getAddressList(DeliveryAddressListener listener) {
        OkGo.<String>get(ConstantUtils.memberAddressList).execute(new StringCallBack() {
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
                if(jsonObject != null) {
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.getDeliveryAddressSuccessful(JSON.parseObject(response.body(), AddressBean.class));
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

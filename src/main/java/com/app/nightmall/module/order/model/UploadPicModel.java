/*
 * Uploads one image as a multipart POST and reports through OrderUpdateListener. The listener's
 * Successful carries the stored file's URL instead of a message. A non-success code goes to Error
 * with the reply's message, and a transport failure goes to netError.
 */
package com.app.nightmall.module.order.model;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.order.contract.UploadPicContract;
import com.app.nightmall.module.order.listener.OrderUpdateListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片: one multipart "file"; success hands on the reply's data, the URL of the stored file.
 */
public class UploadPicModel implements UploadPicContract.Model {
    @Override
    public void uploadPic(File file, OrderUpdateListener listener) {
        HttpParams params = new HttpParams();
        params.put("file", file);
        // The request goes to the endpoint constant named for avatars. isMultipart(true) makes
        // OkGo send a multipart form even for this single part.
        OkGo.<String>post(ConstantUtils.UpdateAvatar).params(params).isMultipart(true)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String result) {
                        JSONObject jsonObject = null;
                        String message = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                // optString yields "" when data is absent, so a success reply
                                // without a URL still reaches Successful, with an empty string.
                                listener.Successful(jsonObject.optString("data"));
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

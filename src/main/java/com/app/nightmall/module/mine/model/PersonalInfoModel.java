/*
 * Updates the member's profile by sending a PUT whose JSON body holds only the fields the caller
 * filled in, then reports Successful, Error with the server's message, or netErro on a failed
 * request. A reply that is not JSON is only printed and reaches no callback.
 */
package com.app.nightmall.module.mine.model;

import android.text.TextUtils;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.mine.contract.PersonalInfoContract;
import com.app.nightmall.module.mine.listener.PersonalInfoListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 个人中心model层
 */
public class PersonalInfoModel implements PersonalInfoContract.Model {

    @Override
    public void changeUserInfo(String id, String avatar, String birthday, String mobile, String nickname, String sex, String unionId, String openId, PersonalInfoListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {

            if(!TextUtils.isEmpty(id)){
                jsonObject.put("customerId", id);
            }
            if(!TextUtils.isEmpty(avatar)){
                jsonObject.put("avator", avatar);
            }
            if(!TextUtils.isEmpty(birthday)){
                jsonObject.put("birthday", birthday);
            }
            if(!TextUtils.isEmpty(mobile)){
                jsonObject.put("mobile", mobile);
            }
            if(!TextUtils.isEmpty(nickname)){
                jsonObject.put("nickname", nickname);
            }
            if(!TextUtils.isEmpty(sex)){
                // Sex arrives as display text: exactly "男" maps to "1", and any other non-empty
                // value, such as "女", maps to "2".
                jsonObject.put("sex", sex.equals("男")?"1":"2");
            }
            if(!TextUtils.isEmpty(unionId)){
                jsonObject.put("unionId", unionId);
            }
            if(!TextUtils.isEmpty(openId)){
                jsonObject.put("openId", openId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PutRequest request = OkGo.<String>put(ConstantUtils.UpdateMemberInfo)
                .upJson(jsonObject.toString());
        request.execute(new StringCallBack() {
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
                // Server rejections reach Error with the reply's "message", which is "" when that
                // field is absent.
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
                listener.netErro();
            }
        });
    }

}

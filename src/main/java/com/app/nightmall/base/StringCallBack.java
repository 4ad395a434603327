/*
 * Base OkGo callback that adds the stored token as an Authorization header before each request,
 * reads the reply as a string and parses it as JSON. A body that is not a JSON object goes to
 * onError. A "code" of 500 or 406 quits the customer-service session and then logs the user out,
 * whether or not the quit succeeds. Any other code is passed, with the body's "message", to the
 * subclass's two-argument onSuccess.
 */
package com.app.nightmall.base;

import android.text.TextUtils;

import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.example.weblibrary.CallBack.ServiceCallback;
import com.example.weblibrary.Manager.VP53Manager;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringCallBack extends AbsCallback<String> {

    private int code;

    private final StringConvert convert = new StringConvert();
    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // An empty or missing token sends the request without an Authorization header.
        String token = (String) SharedPreferencesUtils.get(UserInfoUtils.userToken,"");
        if(!TextUtils.isEmpty(token)) request.headers("Authorization",token);
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        String body = convert.convertResponse(response);
        // The body is already read, so closing loses nothing.
        response.close();
        return body;
    }



    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        JSONObject object = null;
        String  message = "";

        try {
            object = new JSONObject(response.body());
            // optString gives an empty string when "message" is absent, so subclasses never
            // receive null here.
            message = object.optString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unparsable body is a failed request: the subclass hears of it through onError.
        if (object == null) {
            onError(response);
            return;
        }
        // A missing or non-numeric code becomes 0, which falls to the default branch.
        code = object.optInt("code");

        switch (code) {
            // 服务端拒绝当前会话：退出客服服务后登出
            case StatusCode.SERVER_ERROR:
            case 406: {
                String finalMessage = message;
                // Both quit callbacks log out, so the user is signed out even when quitting fails.
                VP53Manager.getInstance().quitService(new ServiceCallback() {
                    @Override
                    public void onQuitSuccess() {
                        loginOut(finalMessage);
                    }

                    @Override
                    public void onQuitFailed() {
                        loginOut(finalMessage);
                    }
                });
            } break;
            default: {
                onSuccess(response, message);
            }
        }

    }

    public abstract void onSuccess(com.lzy.okgo.model.Response<String> response, String message);


    private void loginOut(String message) {
        // Clears the four stored identifiers, sets skip_login, posts an event of type 1 carrying
        // the server message, then calls ActivityCollector.finishAll.
        UserInfoUtils.setUser_Id("");
        UserInfoUtils.setUserToken("");
        UserInfoUtils.setUser_visitorID("");
        UserInfoUtils.setUser_memberId("");

        SharedPreferencesUtils.put("skip_login", true);
        Event<String> event = new Event<>(1);
        event.setData(message);
        EventBusUtils.sendEvent(event);
        ActivityCollector.finishAll();
    }
}

/*
 * Talks to the favorites endpoints with OkGo: one POST removes several favorited products, one GET
 * lists favorites filtered by a search term. Both parse the reply as JSON, call Successful or
 * getCollectSuccessful when "code" equals StatusCode.REQUEST_SUCCESS, pass the server's "message"
 * to Error otherwise, and call netError when the request itself fails; a body that is not JSON
 * produces no callback.
 */
package com.app.nightmall.module.mine.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.contract.CollectionContract;
import com.app.nightmall.module.mine.listener.CollectionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionModel implements CollectionContract.Model {
    @Override
    public void delCollect(List<String> productIds, CollectionListener listener) {
        //传多个删除参数
        PostRequest request = OkGo.<String>post(ConstantUtils.DelFavorite)
                .upJson(productIds.toString());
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
    public void getCollect(String name,CollectionListener listener) {
        GetRequest request=OkGo.<String>get(ConstantUtils.AddFavorite).params("like",name);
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
                if(jsonObject != null) {
                    // optInt reads a missing or non-numeric code as 0.
                    if(StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        listener.getCollectSuccessful(JSON.parseObject(response.body(), CollectionBean.class));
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

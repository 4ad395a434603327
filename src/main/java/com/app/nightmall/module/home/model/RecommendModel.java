/*
 * Builds a query URL for recommended goods from a page number, page size and category id, fetches
 * it with HTTP GET, and reports the parsed GoodsBean or an error to a GoodsListener. The URL is
 * assembled by string concatenation before the request, and only categoryId is encoded. The
 * response handling checks the JSON code field against StatusCode.REQUEST_SUCCESS in the same way
 * as the other home models.
 */
package com.app.nightmall.module.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.RecommendContract;
import com.app.nightmall.module.home.listener.GoodsListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendModel implements RecommendContract.Model {
    @Override
    public void getRecommendGoods(int currentPgae, int pageSize,String categoryId, GoodsListener goodsListener) {
        String url = ConstantUtils.recommendGoods + "?";
        // An int turned into text is never empty, so this check and the next one always pass, and
        // page and size are always added in that order, which is why size can start with &.
        if (!TextUtils.isEmpty(currentPgae + "")) {
            url = url + "page=" + currentPgae;
        }
        if (!TextUtils.isEmpty(pageSize + "")) {
            url = url + "&size=" + pageSize;
        }

        // Example: page 1, size 10 and categoryId "a b" give recommendGoods +
        // "?page=1&size=10&categoryId=a+b", since URLEncoder turns a space into +.
        try {
            // categoryId is URL-encoded and must not be null. Java always supports UTF-8, so the catch
            // is not reached for that reason.
            url = url + "&categoryId=" + URLEncoder.encode(categoryId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkGo.<String>get(url)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        String msg = "";
                        try {
                            // Invalid JSON leaves jsonObject null, so neither Successful nor Error
                            // is called.
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {//连接正常
                                GoodsBean goodsBean = JSON.parseObject(response.body(), GoodsBean.class);
                                goodsListener.Successful(goodsBean);
                            } else {
                                goodsListener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures reach the listener as netError, without a message.
                        goodsListener.netError();
                    }
                });
    }
}

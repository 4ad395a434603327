/*
 * Requests a page of evaluations for one goods item by building a GET URL from the goods id and
 * whichever optional filters are non-empty, then reports a fastjson-parsed EvalBean, the server's
 * message, or a bare network error to an EvalListener.
 */
package com.app.nightmall.module.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.contract.EvalContract;
import com.app.nightmall.module.home.listener.EvalListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EvalModel implements EvalContract.Model {

    @Override
    public void getEvalInfo(String pictureType, String goodsId, String evalType, String evaluateType,
                            int currentPage, int pageSize, String token,
                            final EvalListener listener) {
        // goodsId is always the first query parameter, so every later one is joined with &.
        String url = ConstantUtils.CommentInfo + "?goodsId=" + goodsId;
        // Each string filter is appended only when TextUtils.isEmpty reports it as neither null
        // nor empty.
        if (!TextUtils.isEmpty(pictureType)){
            url = url + "&pictureType=" + pictureType;
        }
        if (!TextUtils.isEmpty(evalType)){
            url = url + "&EvalType=" + evalType;
        }
        // currentPage and pageSize are ints whose text is never empty, so page and size are always
        // sent; page 2 and size 10 add "&page=2&size=10".
        if (!TextUtils.isEmpty("" + currentPage)) {
            url = url + "&page=" + currentPage;
        }
        if (!TextUtils.isEmpty("" + pageSize)) {
            url = url + "&size=" + pageSize;
        }
        if (!TextUtils.isEmpty(evaluateType)){
            url = url + "&evaluateType=" + evaluateType;
        }
        // Example: goodsId "5", pictureType "1", evalType null, evaluateType "0", page 2, size 10
        // give CommentInfo + "?goodsId=5&pictureType=1&page=2&size=10&evaluateType=0".
        OkGo.<String>get(url)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        String msg = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A body that is not a JSON object leaves jsonObject null, and then no
                        // listener method runs.
                        if (jsonObject != null) {
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                EvalBean evalBean = JSON.parseObject(response.body(), EvalBean.class);
                                listener.Successful(evalBean);
                            } else {
                                listener.Error(msg);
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

/*
 * Loads second-level categories for one parent id by GET, with the id placed in the query string,
 * and reports to a CategorySecondListener. A success code leads to a fastjson-parsed
 * CategorySecondBean, any other code passes along the server's message, and a transport failure
 * calls netError with no details.
 */
package com.app.nightmall.module.home.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.CategorySecondBean;
import com.app.nightmall.module.home.contract.CategorySecondContract;
import com.app.nightmall.module.home.listener.CategorySecondListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 获取二级分类
 */

public class CategorySecondModel implements CategorySecondContract.Model {

    @Override
    public void getCategorySecond(String id, String sort, String brandId, String goodsType, final CategorySecondListener listener) {
        // Only id goes into the URL, concatenated as given; for id "7" the address ends in
        // "?id=7".
        OkGo.<String>get(ConstantUtils.CategorySecondInfo + "?id=" + id)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // If the body cannot be parsed as a JSON object this remains null and the
                        // listener hears nothing.
                        JSONObject jsonObject = null;
                        String msg = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                CategorySecondBean categorySecondBean = JSON.parseObject(response.body(), CategorySecondBean.class);
                                listener.Successful(categorySecondBean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Unlike the banner and bag loads, this error callback takes no argument,
                        // so the failure text is not passed on.
                        listener.netError();
                    }
                });
    }

}

/*
 * Fetches the goods categories by a parameterless GET and reports to a GoodsSortListener. After
 * the reply's code is read from an org.json object, a success is mapped to a GoodsSortBean with
 * Gson rather than fastjson, so that bean's field mapping follows Gson's rules.
 */
package com.app.nightmall.module.home.model;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.GoodsSortBean;
import com.app.nightmall.module.home.contract.GoodsSortContract;
import com.app.nightmall.module.home.listener.GoodsSortListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 商品分类Model
 */

public class GoodsSortModel implements GoodsSortContract.Model {

    @Override
    public void getGoodsSort(final GoodsSortListener listener) {
        OkGo.<String>get(ConstantUtils.CategoryInfo)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // An unparsable body leaves this null and the listener receives nothing.
                        JSONObject jsonObject = null;
                        String msg = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // The server's code decides the branch; any value other than
                            // REQUEST_SUCCESS sends the message, possibly empty, to Error.
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                // A new Gson instance is created for each successful reply.
                                GoodsSortBean goodsSortBean = new Gson().fromJson(response.body(), GoodsSortBean.class);
                                listener.Successful(goodsSortBean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures are reported without any message.
                        listener.netError();
                    }
                });
    }

}

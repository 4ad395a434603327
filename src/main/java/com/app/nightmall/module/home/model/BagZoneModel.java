/*
 * Fetches bag detail data with a GET request that carries goodsType and passageType as query
 * parameters, and reports to a BagDetailListener. The reply body is read twice: first as an
 * org.json object for its code and message, then, on success, by fastjson into a BagDetailBean.
 */
package com.app.nightmall.module.home.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.BagDetailBean;
import com.app.nightmall.module.home.contract.BagZoneContract;
import com.app.nightmall.module.home.listener.BagDetailListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BagZoneModel implements BagZoneContract.Model {

    @Override
    public void getBagDetail(String goodsType, String goodsName, String passageType, String direction, final BagDetailListener listener) {
        OkGo.<String>get(ConstantUtils.BagDetailInfo)
                .params("goodsType",goodsType)
                .params("passageType",passageType).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                // Stays null when the body is not a JSON object, and in that case neither
                // Successful nor Error is called.
                JSONObject jsonObject = null;
                String msg = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    msg = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // optInt yields 0 when code is absent, and that 0 is then compared with
                    // REQUEST_SUCCESS like any other value.
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        BagDetailBean bagDetailBean = JSON.parseObject(response.body(), BagDetailBean.class);
                        listener.Successful(bagDetailBean);
                    } else {
                        listener.Error(msg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures go to netErro with the response's own message text instead of
                // the JSON message field.
                listener.netErro(response.message());
            }
        });
    }
}

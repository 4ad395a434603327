/*
 * Builds either a brand-info URL or an activity-info URL from the query arguments, fetches it with
 * OkGo as a string, and reports to the given BrandListener. A JSON body whose code equals
 * StatusCode.REQUEST_SUCCESS goes back whole, as a string, together with the request type. Any
 * other code sends the body's message through Error. A transport failure calls netError.
 */
package com.app.nightmall.module.brand.model;

import android.net.Uri;
import android.text.TextUtils;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.brand.contract.BrandContract;
import com.app.nightmall.module.brand.listener.BrandListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel implements BrandContract.Model {
    @Override
    public void getBrandInfo(String type, String brandType, String name, String firstCategoryId, String brandId, BrandListener brandListener) {
        StringBuilder url = new StringBuilder();
        // type must not be null, because equals is called on it here and again below.
        if (type.equals("1")) {
            //品牌信息列表
            url = new StringBuilder(ConstantUtils.goodsBrandInfo);
        } else if (type.equals("2")) {
            //活动信息
            url = new StringBuilder(ConstantUtils.creditsActivity);
        }
        // Only brand info with a brandId uses the path form: type "1" with brandId "12" gives
        // goodsBrandInfo + "/12". Every other case falls to the query form, including type "1"
        // with an empty brandId.
        if (!TextUtils.isEmpty(brandId) && type.equals("1")) {
            url.append("/");
            url.append(brandId);
        } else {
            // Only name is URL-encoded; categoryId, specialType and brandId are appended as given.
            // For example, type "2" with brandId "12" ends in "&specialType=" plus brandType, then
            // "&brandId=12".
            url.append("?categoryId=");
            url.append(firstCategoryId);
            url.append("&name=");
            url.append(Uri.encode(name));
            url.append("&specialType=");
            url.append(brandType);
            if (!TextUtils.isEmpty(brandId)) {
                url.append("&brandId=");
                url.append(brandId);
            }
        }
        OkGo.<String>get(String.valueOf(url))
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {

                        String msg = "";
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the body did not parse as JSON, jsonObject stays null and the
                        // listener gets no callback at all.
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                brandListener.getBrandSuccessful(type, response.body());
                            } else {
                                brandListener.Error(msg);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        brandListener.netError();
                    }


                });

    }


}

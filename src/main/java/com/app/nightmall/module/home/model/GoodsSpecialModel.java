/*
 * Requests a page of special goods by GET, with isOnSale=1 always first and each optional filter
 * appended only when non-empty, then reports to a SpecialGoodsListener. The reply's code, read
 * through org.json, selects between a fastjson-parsed SpecialGoodsBean and the server's message,
 * while transport failures call netError.
 */
package com.app.nightmall.module.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.home.contract.GoodsSpecialContract;
import com.app.nightmall.module.home.listener.SpecialGoodsListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSpecialModel implements GoodsSpecialContract.Model {

    @Override
    public void getSpecialGoodsInfo(String specialType, int currentPage, int pageSize, String categoryId, String brandId,
                                    String goodsType, String activityId, String goodsBarcode, String name, String placeOfDispatch, String sort,
                                    String inventoryAvailable, final SpecialGoodsListener listener) {
        // The fixed first parameter lets each later filter start with &.
        String url = ConstantUtils.SpecialGoodsInfo + "?isOnSale=" + "1";
        if (!TextUtils.isEmpty(categoryId)) {
            url = url + "&categoryId=" + categoryId;
        }
        if (!TextUtils.isEmpty(inventoryAvailable)) {
            url = url + "&inventoryAvaliable=" + inventoryAvailable;
        }
        // brandId and activityId carry one trailing separator character that is dropped
        if (!TextUtils.isEmpty(brandId)) {
            // The preceding isEmpty check keeps the length at least 1, so substring never gets a
            // negative end; a 1-character value yields an empty brandId parameter.
            url = url + "&brandId=" + brandId.substring(0, brandId.length() - 1);
        }
        if (!TextUtils.isEmpty(activityId)) {
            url = url + "&activityId=" + activityId.substring(0, activityId.length() - 1);
        }
        if (!TextUtils.isEmpty(goodsType)) {
            url = url + "&goodsType=" + goodsType;
        }
        if (!TextUtils.isEmpty(name)) {
            url = url + "&name=" + name;
        }
        // page and size are always added because an int's decimal text is never empty.
        if (!TextUtils.isEmpty("" + currentPage)) {
            url = url + "&page=" + currentPage;
        }
        if (!TextUtils.isEmpty("" + pageSize)) {
            url = url + "&size=" + pageSize;
        }
        if (!TextUtils.isEmpty(sort)) {
            url = url + "&sort=" + sort;
        }
        if (!TextUtils.isEmpty(placeOfDispatch)) {
            url = url + "&placeOfDispatch=" + placeOfDispatch;
        }
        // specialType comes last; specialType "2", categoryId "5", page 1, size 10 and nothing
        // else give SpecialGoodsInfo + "?isOnSale=1&categoryId=5&page=1&size=10&specialType=2".
        if (!TextUtils.isEmpty(specialType)) {
            url = url + "&specialType=" + specialType;
        }
        OkGo.<String>get(url)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // Left null when the body is not a JSON object, and then neither
                        // Successful nor Error runs.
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
                                // The bean is built from a second, fastjson parse of the same
                                // body.
                                SpecialGoodsBean specialGoodsBean = JSON.parseObject(response.body(), SpecialGoodsBean.class);
                                listener.Successful(specialGoodsBean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // netError takes no argument, so the failure text is not passed on.
                        listener.netError();
                    }
                });
    }

}

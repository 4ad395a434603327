/*
 * Builds a filtered, paged goods list query and fetches it by GET, reporting to a GoodsListener.
 * The URL always starts with isOnSale=1, and each optional filter is added only when its string is
 * non-empty, in a fixed order. The reply is checked for its code, then either parsed by fastjson
 * into a GoodsBean or answered with the server's message.
 */
package com.app.nightmall.module.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.listener.GoodsListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 商品的Model
 */

public class GoodsModel implements GoodsContract.Model {

    @Override
    public void getGoodsInfo(String inventoryAvailable, String brandId, String activityId, String categoryId,
                             String goodsBarcode, String goodsType, String name, int currentPage, int pageSize,
                             String sort, String placeOfDispatch, String goodsName, final GoodsListener listener) {
        // Because this first parameter is always present, every later one can begin with &.
        String url = ConstantUtils.GoodsInfo + "?isOnSale=" + "1";//商品是否上架"1"表示上架

        if (!TextUtils.isEmpty(inventoryAvailable)) {
            url = url + "&inventoryAvaliable=" + inventoryAvailable;
        }
        // brandId and activityId carry one trailing separator character that is dropped
        if (!TextUtils.isEmpty(brandId)) {
            // The isEmpty check guarantees a length of at least 1, so substring never gets a
            // negative end; a 4-character value keeps its first 3 characters, and a 1-character
            // value becomes empty, giving "&brandId=" with no value.
            url = url + "&brandId=" + brandId.substring(0, brandId.length() - 1);
        }
        if (!TextUtils.isEmpty(activityId)) {
            url = url + "&activityId=" + activityId.substring(0, activityId.length() - 1);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            url = url + "&categoryId=" + categoryId;
        }
        if (!TextUtils.isEmpty(goodsBarcode)) {
            url = url + "&goodsBarcode=" + goodsBarcode;
        }
        if (!TextUtils.isEmpty(goodsType)) {
            url = url + "&goodsType=" + goodsType;
        }
        if (!TextUtils.isEmpty(name)) {
            try {
                // Only name is URL-encoded as UTF-8 here, so spaces and non-ASCII text survive in
                // the query; if encoding throws, name is left out entirely.
                url = url + "&name=" + URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An int's text is never empty, so page and size are always sent; page 1 and size 20 add
        // "&page=1&size=20".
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
        // Example: categoryId "3", sort "price", other strings empty, page 1, size 20 yield
        // GoodsInfo + "?isOnSale=1&categoryId=3&page=1&size=20&sort=price".
        OkGo.<String>get(url)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // Null here after a parse failure means no listener method is called.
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
                                GoodsBean goodsBean = JSON.parseObject(response.body(), GoodsBean.class);
                                listener.Successful(goodsBean);
                            } else {
                                listener.Error(msg);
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

/*
 * Serves the goods detail screen with four independent asynchronous calls: a GET for one item's
 * details, two POSTs that add it to or remove it from favorites, and a POST that adds an entry to
 * the cart. Each call reads the reply's code and message from an org.json object and reports to
 * the listener it was given; detail loading and cart adding share a GoodsDetailListener, while the
 * favorite calls use a CollectionListener. A reply that is not a JSON object produces no callback.
 */
package com.app.nightmall.module.home.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.GoodsDetailBean;
import com.app.nightmall.module.home.contract.GoodsDetailContract;
import com.app.nightmall.module.home.listener.GoodsDetailListener;
import com.app.nightmall.module.mine.listener.CollectionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 单个商品详情Model
 */

public class GoodsDetailModel implements GoodsDetailContract.Model {

    @Override
    public void getGoodsDetail(String goodsId, final GoodsDetailListener listener) {
        // The goods id forms the last path segment rather than a query parameter; id "42" gives
        // GoodsDetailInfo + "/42".
        OkGo.<String>get(ConstantUtils.GoodsDetailInfo + "/" + goodsId)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // Remains null on an unparsable body, so the listener is not called at all
                        // in that case.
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
                                // Only after the code check succeeds is the same body parsed a
                                // second time, by fastjson, into the bean.
                                GoodsDetailBean goodsDetailBean =
                                        JSON.parseObject(response.body(), GoodsDetailBean.class);
                                listener.Successful(goodsDetailBean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures reach netErro without any message.
                        listener.netErro();
                    }
                });
    }

    /**
     * 添加收藏
     *
     * @param goodsId
     * @param listener
     */
    @Override
    public void addCollect(String goodsId, final CollectionListener listener) {
        // The request body is a one-field object such as {"goodsId":"42"}; a put failure is only
        // logged and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(ConstantUtils.AddFavorite).upJson(jsonObject).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                // This local jsonObject shadows the request object above and holds the parsed
                // reply.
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
                        // A success reply with an empty message triggers no callback, so the
                        // listener only hears of success when the server sends text.
                        if (!TextUtils.isEmpty(msg)) {
                            listener.Successful(msg);
                        }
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

    /**
     * 取消收藏
     *
     * @param goodsId
     * @param listener
     */
    @Override
    public void delCollect(String goodsId, final CollectionListener listener) {
        // The id is wrapped in a one-element list so the posted body is a JSON array.
        List<String> stringList = new ArrayList<>();
        stringList.add(goodsId);
        // ArrayList.toString renders the list as "[42]" for id "42", and that text is what gets
        // posted.
        OkGo.<String>post(ConstantUtils.DelFavorite).upJson(stringList.toString()).execute(new StringCallBack() {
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
                if (jsonObject != null) {
                    int code = jsonObject.optInt("code");
                    if (StatusCode.REQUEST_SUCCESS == code) {
                        // Unlike addCollect, success is reported here even when the message is
                        // empty.
                        listener.Successful(msg);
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

    /**
     * 购物车添加商品
     *
     * @param jsonObject JSONObject
     * @param listener   GoodsDetailListener
     */
    @Override
    public void addCart(JSONObject jsonObject, final GoodsDetailListener listener) {
        // The caller builds the cart entry; its string form is taken now, so later changes to that
        // object do not affect this request.
        OkGo.<String>post(ConstantUtils.AddCart).upJson(jsonObject.toString()).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                // Inside the callback this name refers to the parsed reply, not the jsonObject
                // parameter being sent.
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
                        // Cart success is reported with the server's message text, not a bean,
                        // through the same GoodsDetailListener used for details.
                        listener.Successful(msg);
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

/*
 * Supplies the home screen with four independent GET requests: banner entries, hot search text,
 * the bag sort list and the homepage image. Each reply is first read as an org.json object for its
 * code and message; on success three of them are parsed by fastjson into beans, while the hot
 * search body is handed over as a raw string. Server-side failures pass the message field to
 * Error, and transport failures pass the response's message to netErro.
 */
package com.app.nightmall.module.home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.BagBean;
import com.app.nightmall.module.home.bean.BannerBean;
import com.app.nightmall.module.home.bean.HomeImageBean;
import com.app.nightmall.module.home.contract.HomeContract;
import com.app.nightmall.module.home.listener.BagSortListener;
import com.app.nightmall.module.home.listener.BannerListener;
import com.app.nightmall.module.home.listener.SearchListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 首页的Model
 */

public class HomeModel implements HomeContract.Model {

    @Override
    public void getBannerInfo(Context context, final BannerListener listener) {
        // No query parameters are sent; the banner list depends only on the BannerInfo address.
        OkGo.<String>get(ConstantUtils.BannerInfo)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // Stays null when the body cannot be parsed, and then the listener is not
                        // called.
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
                                // Parsed a second time, by fastjson, from the same body whose code
                                // was just checked.
                                BannerBean bannerBean = JSON.parseObject(response.body(), BannerBean.class);
                                listener.Successful(bannerBean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures report the response's own message text rather than
                        // the JSON message field.
                        listener.netErro(response.message());
                    }
                });
    }

    @Override
    public void getHotSearch(final SearchListener listener) {
        // Hot search words come from a fixed address with no parameters.
        OkGo.<String>get(ConstantUtils.randomSearch)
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
                        if (jsonObject != null) {
                            // optInt gives 0 for a missing code, which is then compared with
                            // REQUEST_SUCCESS like any other value.
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                // The listener receives the full JSON text, code and message
                                // included, and any field extraction happens there.
                                listener.Successful(response.body());
                            } else {
                                // A non-success code hands over the message field, which optString
                                // makes empty when the reply has none.
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.netErro(response.message());
                    }
                });
    }

    @Override
    public void getBagSortList(final BagSortListener listener) {
        // The bag sort list is also a parameterless GET.
        OkGo.<String>get(ConstantUtils.BagSortList)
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
                        if (jsonObject != null) {
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                // Only a success code leads to a BagBean; other codes reach Error
                                // with the server's message.
                                BagBean bagBean = JSON.parseObject(response.body(), BagBean.class);
                                listener.Successful(bagBean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.netErro(response.message());
                    }
                });
    }

    /**
     * 获取首页图片
     */
    @Override
    public void getHomepageImage(final BannerListener listener) {
        // The homepage image uses a BannerListener like the banner load, but its success value is
        // a HomeImageBean.
        OkGo.<String>get(ConstantUtils.homepageImage)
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
                        // A reply that is not a JSON object leaves this null, so no callback fires
                        // for the image load.
                        if (jsonObject != null) {
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                HomeImageBean bean = JSON.parseObject(response.body(), HomeImageBean.class);
                                listener.Successful(bean);
                            } else {
                                listener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // As in the other three loads here, transport-level failures go to netErro
                        // with the response's own message.
                        listener.netErro(response.message());
                    }
                });
    }
}

/*
 * Loads one page of notices with an HTTP GET, sends the page number and size as query parameters,
 * and reports the outcome to a NoticeListener. The body is parsed as JSON. A code equal to
 * StatusCode.REQUEST_SUCCESS leads to a NoticeBean parsed from the whole body for Successful, and
 * any other code sends the body's message to Error. Transport failures go to netErro with the
 * failed response's message.
 */
package com.app.nightmall.module.home.model;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.bean.NoticeBean;
import com.app.nightmall.module.home.contract.NoticeContract;
import com.app.nightmall.module.home.listener.NoticeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeModel implements NoticeContract.Model {
    @Override
    public void getNoticeInfo(String currentPage, String pageSize, String message, NoticeListener noticeListener) {
        // currentPage and pageSize are sent as strings exactly as given; for example, "1" and "20"
        // produce page=1&size=20 on the NoticeInfo URL.
        OkGo.<String>get(ConstantUtils.NoticeInfo)
                .params("page", currentPage)
                .params("size", pageSize)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        // The callback's own message argument hides the method parameter of the
                        // same name, so the server text is kept in msg instead.
                        JSONObject jsonObject = null;
                        String msg = "";
                        try {
                            // A body that is not JSON leaves jsonObject null, and then no listener
                            // method is called.
                            jsonObject = new JSONObject(response.body());
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {//连接正常
                                NoticeBean noticeBean = JSON.parseObject(response.body(), NoticeBean.class);
                                noticeListener.Successful(noticeBean);
                            } else {
                                noticeListener.Error(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On this network failure path a text is forwarded, taken from the failed
                        // response, rather than a bare signal.
                        noticeListener.netErro(response.message());
                    }
                });
    }
}

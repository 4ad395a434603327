/*
 * Connects the apply-refund screen to its model. Each of the four requests is handed straight to
 * the model together with one shared listener, and each callback is forwarded to the matching view
 * method, with the generic Successful becoming commitRefundSuccess.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.bean.PopOpinonBean;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.app.nightmall.module.order.contract.ApplyRefundContract;
import com.app.nightmall.module.order.listener.ApplyRefundListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Every request shares one listener shape; each request answers only through its own success
 * callback, so one forwarding listener serves them all.
 */
public class ApplyRefundPresenter implements ApplyRefundContract.Presenter {
    ApplyRefundContract.Model model;
    ApplyRefundContract.View view;
    /**
     * Error and netError are shared by all four requests, so the view cannot tell which request
     * failed.
     */
    private final ApplyRefundListener listener = new ApplyRefundListener() {
        @Override
        public void getRefundGoodsSuccessful(List<RefundGoodsBean> list) {
            view.getRefundGoodsSuccess(list);
        }

        @Override
        public void getReasonSuccessful(List<PopOpinonBean> list) {
            view.getReasonSuccess(list);
        }

        @Override
        public void getMoneyPointSuccessful(JSONObject data) {
            view.getMoneyPointSuccess(data);
        }

        @Override
        public void Successful(String message) {
            view.commitRefundSuccess(message);
        }

        @Override
        public void Error(String message) {
            view.onError(message);
        }

        @Override
        public void netError() {
            view.netError();
        }
    };

    /**
     * Both arguments are stored as given; the listener reads view only when a callback fires.
     */
    public ApplyRefundPresenter(ApplyRefundContract.Model model, ApplyRefundContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getRefundGoods(String orderId) {
        model.getRefundGoods(orderId, listener);
    }

    @Override
    public void getReasons() {
        model.getReasons(listener);
    }

    @Override
    public void getMoneyPoint(String json) {
        model.getMoneyPoint(json, listener);
    }

    @Override
    public void commitRefund(String json) {
        model.commitRefund(json, listener);
    }
}

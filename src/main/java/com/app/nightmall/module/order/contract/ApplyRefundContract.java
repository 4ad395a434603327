/*
 * MVP contract for the refund request. Each of the four presenter calls maps to a model call that
 * reports through an ApplyRefundListener. The view then gets one success callback per call,
 * onError for a server-reported failure, or netError when the request itself fails. getMoneyPoint
 * and commitRefund take a JSON text body that the caller builds.
 */
package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.bean.PopOpinonBean;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.app.nightmall.module.order.listener.ApplyRefundListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Applying for a refund: the order's refundable goods, the reasons, the money and points the
 * picked goods give back, and the submit.
 */
public interface ApplyRefundContract {

    interface Presenter {
        void getRefundGoods(String orderId);

        void getReasons();

        /**
         * json is the body described on ApplyRefundModel, meaning the order id and the picked rows
         * with their counts. It is passed on unchanged.
         */
        void getMoneyPoint(String json);

        void commitRefund(String json);
    }

    interface Model {
        void getRefundGoods(String orderId, ApplyRefundListener listener);

        void getReasons(ApplyRefundListener listener);

        void getMoneyPoint(String json, ApplyRefundListener listener);

        void commitRefund(String json, ApplyRefundListener listener);
    }

    interface View {
        void getRefundGoodsSuccess(List<RefundGoodsBean> list);

        void getReasonSuccess(List<PopOpinonBean> list);

        /**
         * Receives the reply's data object raw, not a bean. The view reads refundAmountJpy and
         * refundPoint from it, and gets an empty object when data is absent.
         */
        void getMoneyPointSuccess(JSONObject data);

        /**
         * On success only the server's message arrives, with no refund id.
         */
        void commitRefundSuccess(String msg);

        void onError(String msg);

        void netError();
    }
}

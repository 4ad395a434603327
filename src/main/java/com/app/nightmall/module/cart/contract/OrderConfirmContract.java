/*
 * Defines the contract for the order confirmation screen as three cooperating roles. A Presenter
 * method takes the arguments of the Model method of the same name minus the callback, and each
 * Model method reports its outcome to a listener instead of returning a value. View receives the
 * final results as a success and an error method per operation, except preventScript, which has a
 * single callback, plus an argument-less netError, so an implementing presenter can route listener
 * results onto View.
 */
package com.app.nightmall.module.cart.contract;

import com.app.nightmall.module.cart.bean.AuthBean;
import com.app.nightmall.module.cart.bean.CommitOrderBean;
import com.app.nightmall.module.cart.bean.CommitSecOrderBean;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.DefaultAddressBean;
import com.app.nightmall.module.cart.bean.PointBean;
import com.app.nightmall.module.cart.listener.OrderConfirmListener;
import com.app.nightmall.module.order.listener.PreventScriptListener;

import java.util.List;

public interface OrderConfirmContract {

    interface Presenter {
        void defaultAuth();

        void defaultAddress();

        void GoodsIsOnSale(String addressId,List<ConfirmOrderBean> mList,String pointFlag);

        void preventScript(String addressId,List<ConfirmOrderBean> data,String pointFlag);

        void getPoint(List<ConfirmOrderBean> data);

        void commitOrder(String addressId,List<ConfirmOrderBean> data,String pointFlag);

        void secKillOrder(String addressId,List<ConfirmOrderBean> data,String pointFlag);

        void secKillResult(String addressId,List<ConfirmOrderBean> data,String pointFlag);

        void addSecOrder(String addressId,List<ConfirmOrderBean> data,String pointFlag);

        void getOrderAmount(List<ConfirmOrderBean> data,String usePoint);
    }

    /**
     * Model methods mirror Presenter one-to-one with a trailing listener; since all of them return
     * void, results arrive only through that listener.
     */
    interface Model {
        void defaultAuth(OrderConfirmListener mListener);

        void defaultAddress(OrderConfirmListener mListener);

        void GoodsIsOnSale(String addressId,List<ConfirmOrderBean> mList,String pointFlag,OrderConfirmListener mListener);

        /**
         * The one Model method that reports through PreventScriptListener instead of
         * OrderConfirmListener.
         */
        void preventScript(String addressId,List<ConfirmOrderBean> data,String pointFlag, PreventScriptListener mListener);

        void getPoint(List<ConfirmOrderBean> data,OrderConfirmListener mListener);

        void commitOrder(String addressId,List<ConfirmOrderBean> data,String pointFlag,OrderConfirmListener mListener);

        void secKillOrder(String addressId,List<ConfirmOrderBean> data,String pointFlag,OrderConfirmListener mListener);

        void secKillResult(String addressId,List<ConfirmOrderBean> data,String pointFlag, OrderConfirmListener mListener);

        void addSecOrder(String addressId,List<ConfirmOrderBean> data,String pointFlag,OrderConfirmListener mListener);

        /**
         * Takes usePoint rather than pointFlag and no address id, unlike the other order calls.
         */
        void getOrderAmount(List<ConfirmOrderBean> data,String usePoint,OrderConfirmListener mListener);
    }

    /**
     * Callbacks carry either a result bean or a message string; netError carries nothing, so it
     * cannot tell which request failed.
     */
    interface View {
        void GoodsIsOnSaleSuccess(String message);

        void GoodsIsOnSaleError(String message);

        void defaultAuthSuccess(AuthBean mBean);

        void defaultAuthError(String message);

        void netError();

        void getDefaultAddressSuccess(DefaultAddressBean mBean);

        void getDefaultAddressError(String message);

        void preventScriptCallback(String message);

        void getPointSuccess(PointBean mBean);

        void getPointError(String message);

        void commitOrderSuccess(CommitOrderBean mBean);

        void commitOrderError(String message);

        void secKillOrderSuccess(String message);

        void secKillOrderError(String message);

        void secKillResultSuccess(CommitSecOrderBean mBean);

        void secKillResultError(String message);

        void addSecOrderSuccess(String message);

        void addSecOrderError(String message);

        /**
         * The amount arrives as a String message, not a bean.
         */
        void getOrderAmountSuccess(String message);

        void getOrderAmountError(String message);
    }
}

/*
 * Declares the three sides of the cart screen: the view asks the presenter, the presenter calls
 * the model with a listener, and the listener's answer comes back to one of the view's paired
 * success or error methods. The list arrives as a raw JSONObject, so the view parses the rows
 * itself.
 */
package com.app.nightmall.module.cart.contract;

import com.app.nightmall.module.cart.listener.CartListener;
import com.app.nightmall.module.mine.listener.CollectionListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Ties the cart screen's presenter, model and view together.
 */
public interface CartContract {

    interface Presenter {
        void getCartList();

        void updateCheckFlag(List<String> ids, String checkFlag);

        void addCollect(List<String> goodsIds);

        void deleteGoodsCarts(List<String> ids);

        /**
         * Takes the changes as a raw JSONObject; the contract fixes none of its keys.
         */
        void changeCartInfo(JSONObject cartInfo);
    }

    interface Model {
        void addCollect(List<String> mList, CollectionListener listener);

        void getCartList(CartListener listener);

        void updateCheckFlag(List<String> mList, String checkFlag, CartListener listener);

        void deleteGoodsCarts(List<String> mList, CartListener listener);

        void changeCartInfo(JSONObject cartInfo, CartListener listener);
    }

    interface View {
        void getCartListSuccess(JSONObject jsonObject);

        void getCartListError(String msg);

        void addCollectSuccess(String msg);

        void addCollectError(String msg);

        void changeCartSuccess(String msg);

        void changeCartError(String msg);

        void updateCheckFlagSuccess(String msg);

        void updateCheckFlagError(String msg);

        void deleteGoodsCartsSuccess(String msg);

        void deleteGoodsCartsError(String msg);

        /**
         * Shared by every request, so it does not say which call failed.
         */
        void NetError();
    }
}

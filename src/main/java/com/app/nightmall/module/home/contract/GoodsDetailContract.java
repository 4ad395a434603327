/*
 * Splits the detail screen's four actions into Model, View and Presenter, where each presenter
 * method mirrors a model method. The model reports the detail and add-to-cart through
 * GoodsDetailListener and both favourite calls through CollectionListener. The view has a success
 * and error callback for each action, plus NetError.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.GoodsDetailBean;
import com.app.nightmall.module.home.listener.GoodsDetailListener;
import com.app.nightmall.module.mine.listener.CollectionListener;

import org.json.JSONObject;

/**
 * The goods detail, its favourite mark and add-to-cart.
 */
public interface GoodsDetailContract {

    interface Model {
        void getGoodsDetail(String goodsId, GoodsDetailListener listener);

        void addCollect(String goodsId, CollectionListener listener);

        /**
         * Adding and removing a favourite are separate calls, so the caller picks one based on the
         * item's current state.
         */
        void delCollect(String goodsId, CollectionListener listener);

        /**
         * The cart request body comes in as a ready JSONObject; this contract fixes none of its
         * keys.
         */
        void addCart(JSONObject jsonObject, GoodsDetailListener listener);
    }

    interface View {
        void getGoodsDetailSuccess(GoodsDetailBean bean);

        void getGoodsDetailError(String error);

        void addCollectSuccess(String message);

        void addCollectError(String message);

        void delCollectSuccess(String message);

        void delCollectError(String message);

        void addCartSuccess(String message);

        void addCartError(String message);

        void NetError();
    }

    interface Presenter {
        void getGoodsDetail(String goodsId);

        void addCollect(String goodsId);

        void delCollect(String goodsId);

        void addCart(JSONObject jsonObject);
    }
}

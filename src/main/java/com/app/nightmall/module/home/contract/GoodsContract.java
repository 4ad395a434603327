/*
 * Declares the three roles for loading a filtered, paged goods list: a presenter takes the query,
 * a model runs it and reports through a GoodsListener, and a view receives the parsed GoodsBean, a
 * server error message, or a network failure.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.listener.GoodsListener;

/**
 * description 商品相关Contract
 */

public interface GoodsContract {

    interface Model {

        /**
         * Unlike the presenter method below, this one also takes a GoodsListener last, through
         * which the result is delivered.
         */
        void getGoodsInfo(String inventoryAvailable, String brandId, String activityId,
                          String categoryId, String goodsBarcode, String goodsType,
                          String name, int currentPage, int pageSize, String sort,
                          String placeOfDispatch, String goodsName, GoodsListener listener);

    }

    interface View {

        void getGoodsInfoSuccess(GoodsBean goodsBean);

        void getGoodsInfoError(String error);

        void netError();

    }

    interface Presenter {
        void getGoodsInfo(String inventoryAvailable, String brandId, String activityId,
                          String categoryId, String goodsBarcode, String goodsType,
                          String name, int currentPage, int pageSize, String sort,
                          String placeOfDispatch, String goodsName);
    }

}

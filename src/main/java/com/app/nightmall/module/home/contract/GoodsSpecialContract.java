package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.home.listener.SpecialGoodsListener;

/**
 * Special goods of one specialType, filtered and sorted like the goods list. The view gets the
 * specialType of the request back with its result.
 */
public interface GoodsSpecialContract {

    interface Model {
        void getSpecialGoodsInfo(String specialType, int currentPage, int pageSize, String categoryId, String brandId,
                                 String goodsType, String activityId, String goodsBarcode, String name,
                                 String placeOfDispatch, String sort, String inventoryAvailable,
                                 SpecialGoodsListener listener);
    }

    interface View {
        void getSpecialGoodsInfoSuccess(String type, SpecialGoodsBean bean);

        void getSpecialGoodsInfoError(String error);

        void netError();
    }

    interface Presenter {
        void getSpecialGoodsInfo(String specialType, int currentPage, int pageSize, String categoryId, String brandId,
                                 String goodsType, String activityId, String goodsBarcode, String name,
                                 String placeOfDispatch, String sort, String inventoryAvailable);
    }
}

package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.listener.GoodsListener;

/**
 * description 为你推荐商品Contract
 */

public interface RecommendContract {

    /**
     * Recommended goods are requested one page at a time by page number and size, for one category.
     */
    interface Model{

        void getRecommendGoods(int currentPage, int pageSize, String categoryId,
                          GoodsListener listener);
    }

    /**
     * Error gets the server's message; netError means the request itself failed.
     */
    interface View{

        void getRecommendGoodsSuccess(GoodsBean bean);

        void getRecommendGoodsError(String error);

        void netError();

    }

    interface Presenter{

        void getRecommendGoods(int currentPage, int pageSize, String categoryId);
    }
}

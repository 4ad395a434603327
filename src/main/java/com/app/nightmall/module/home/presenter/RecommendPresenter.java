/*
 * Passes a request for recommended goods from the view to the model and maps the GoodsListener
 * outcome onto the view's recommend-specific methods.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.RecommendContract;
import com.app.nightmall.module.home.listener.GoodsListener;

public class RecommendPresenter implements RecommendContract.Presenter {
    RecommendContract.View view;
    RecommendContract.Model model;

    /**
     * Unlike the other presenters here, the constructor takes the view first and the model second.
     */
    public RecommendPresenter(RecommendContract.View view, RecommendContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getRecommendGoods(int currentPgae, int pageSize,String categoryId) {
        // Paging values and category are forwarded unchanged, and the model URL-encodes
        // categoryId, which must be non-null.
        model.getRecommendGoods(currentPgae, pageSize,categoryId, new GoodsListener() {
            @Override
            public void Successful(GoodsBean goodsBean) {
                view.getRecommendGoodsSuccess(goodsBean);
            }

            @Override
            public void Error(String data) {
                view.getRecommendGoodsError(data);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

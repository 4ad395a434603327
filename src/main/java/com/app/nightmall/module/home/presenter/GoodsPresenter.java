/*
 * Passes a goods query from the view to the model and routes the model's asynchronous answer back
 * to the view. The model and view are set once in the constructor and shared by every request.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.listener.GoodsListener;

public class GoodsPresenter implements GoodsContract.Presenter {
    GoodsContract.Model model;
    GoodsContract.View view;

    public GoodsPresenter(GoodsContract.Model model, GoodsContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getGoodsInfo(String inventoryAvailable,String brandId,String activityId,String categoryId,String goodsBarcode,String goodsType, String name, int currentPage, int pageSize,String sort, String placeOfDispatch, String goodsName) {
        // All twelve filter and paging arguments are passed on in the order they arrive, and the
        // listener maps Successful, Error and netError onto the view's matching goods methods.
        model.getGoodsInfo(inventoryAvailable,brandId, activityId,categoryId,goodsBarcode,goodsType,name, currentPage, pageSize,sort,placeOfDispatch,goodsName,new GoodsListener() {
            @Override
            public void Successful(GoodsBean goodsBean) {
                view.getGoodsInfoSuccess(goodsBean);
            }

            @Override
            public void Error(String data) {
                view.getGoodsInfoError(data);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

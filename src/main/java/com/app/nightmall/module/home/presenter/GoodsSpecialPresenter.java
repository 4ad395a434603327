/*
 * Passes all twelve filter and paging arguments to the model in the order they arrive, with a
 * fresh listener per call. Success is reported together with the specialType captured from the
 * call, while errors and failed requests carry no type.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.home.contract.GoodsSpecialContract;
import com.app.nightmall.module.home.listener.SpecialGoodsListener;

/**
 * Forwards special goods requests; each result carries the specialType it was asked for, so a
 * view with several lists knows which one to fill.
 */
public class GoodsSpecialPresenter implements GoodsSpecialContract.Presenter {
    GoodsSpecialContract.Model model;
    GoodsSpecialContract.View view;

    public GoodsSpecialPresenter(GoodsSpecialContract.Model model, GoodsSpecialContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getSpecialGoodsInfo(String specialType, int currentPage, int pageSize, String categoryId, String brandId,
                                    String goodsType, String activityId, String goodsBarcode, String name,
                                    String placeOfDispatch, String sort, String inventoryAvailable) {
        model.getSpecialGoodsInfo(specialType, currentPage, pageSize, categoryId, brandId, goodsType, activityId,
                goodsBarcode, name, placeOfDispatch, sort, inventoryAvailable, new SpecialGoodsListener() {
                    @Override
                    public void Successful(SpecialGoodsBean bean) {
                        // specialType is read from the enclosing call when the answer comes back;
                        // two calls with different types in flight each report under their own
                        // type, whatever order they finish in.
                        view.getSpecialGoodsInfoSuccess(specialType, bean);
                    }

                    @Override
                    public void Error(String msg) {
                        view.getSpecialGoodsInfoError(msg);
                    }

                    @Override
                    public void netError() {
                        view.netError();
                    }
                });
    }
}

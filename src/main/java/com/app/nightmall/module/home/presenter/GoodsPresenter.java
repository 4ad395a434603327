package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.listener.GoodsListener;

/**
 * Forwards goods search requests to the model and passes each outcome to the view.
 */
public class GoodsPresenter implements GoodsContract.Presenter {
    GoodsContract.Model model;
    GoodsContract.View view;

    public GoodsPresenter(GoodsContract.Model model, GoodsContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getGoodsInfo(String searchWord,String isChange,String coIdBean,String sortId,String free,String advanceNotice, String sort, int currentPgae, int pageSize,String priceReduction, String hyId, String specialId) {
        // All filters except the two ints are strings, so the argument order must match the
        // model's signature exactly, or values land in the wrong parameters without any compile
        // error.
        model.getGoodsInfo(searchWord,isChange, coIdBean,sortId,free,advanceNotice,sort, currentPgae, pageSize,priceReduction,hyId,specialId,new GoodsListener() {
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

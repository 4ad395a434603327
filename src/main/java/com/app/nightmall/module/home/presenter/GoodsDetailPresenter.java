/*
 * Each of the four methods hands its argument to the model with a new listener and maps the
 * outcome to view calls; no state sits between them. The detail and add-to-cart requests share
 * GoodsDetailListener, whose two Successful overloads split the bean answer from the message
 * answer, and the favourite pair use CollectionListener from the mine module. A failed request
 * from any of the four ends in the same view.NetError, so the view cannot tell which request was
 * lost.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.GoodsDetailBean;
import com.app.nightmall.module.home.contract.GoodsDetailContract;
import com.app.nightmall.module.home.listener.GoodsDetailListener;
import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.listener.CollectionListener;

import org.json.JSONObject;

/**
 * Forwards the goods detail, favourite and add-to-cart requests and passes each outcome to the
 * view.
 */
public class GoodsDetailPresenter implements GoodsDetailContract.Presenter {
    GoodsDetailContract.Model model;
    GoodsDetailContract.View view;

    public GoodsDetailPresenter(GoodsDetailContract.Model model, GoodsDetailContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getGoodsDetail(String goodsId) {
        model.getGoodsDetail(goodsId, new GoodsDetailListener() {
            @Override
            public void Successful(GoodsDetailBean bean) {
                view.getGoodsDetailSuccess(bean);
            }

            // The detail path routes only the bean overload; a message arriving here is not passed
            // to the view.
            @Override
            public void Successful(String msg) {
            }

            @Override
            public void Error(String msg) {
                view.getGoodsDetailError(msg);
            }

            @Override
            public void netErro() {
                view.NetError();
            }
        });
    }

    @Override
    public void addCollect(String goodsId) {
        model.addCollect(goodsId, new CollectionListener() {
            @Override
            public void Successful(String message) {
                view.addCollectSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.addCollectError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }

            // The favourite list overload of CollectionListener plays no part in adding, so
            // nothing is done with it.
            @Override
            public void getCollectSuccessful(CollectionBean bean) {
            }
        });
    }

    @Override
    public void delCollect(String goodsId) {
        model.delCollect(goodsId, new CollectionListener() {
            @Override
            public void Successful(String message) {
                view.delCollectSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.delCollectError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }

            @Override
            public void getCollectSuccessful(CollectionBean bean) {
            }
        });
    }

    @Override
    public void addCart(JSONObject jsonObject) {
        // The cart item goes to the model as the JSONObject built by the caller; only the message
        // overload reports success.
        model.addCart(jsonObject, new GoodsDetailListener() {
            @Override
            public void Successful(GoodsDetailBean bean) {
            }

            @Override
            public void Successful(String msg) {
                view.addCartSuccess(msg);
            }

            @Override
            public void Error(String msg) {
                view.addCartError(msg);
            }

            @Override
            public void netErro() {
                view.NetError();
            }
        });
    }
}

/*
 * Turns each cart action into one model call and routes the answer back to the view. Every method
 * passes an anonymous listener made for that call alone, so the same callback name leads to
 * different view methods: Successful becomes updateCheckFlagSuccess, deleteGoodsCartsSuccess or
 * changeCartSuccess depending on the request. The presenter keeps no state beyond the model and
 * view given to its constructor, and any network failure goes to the one NetError.
 */
package com.app.nightmall.module.cart.presenter;

import com.app.nightmall.module.cart.contract.CartContract;
import com.app.nightmall.module.cart.listener.CartListener;
import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.listener.CollectionListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Presenter of the cart. Each request builds its own listener, so a success reaches the view
 * method of that request.
 */
public class CartPresenter implements CartContract.Presenter {
    /**
     * Set once in the constructor; callbacks from the model reach whatever view was passed in.
     */
    CartContract.Model model;
    CartContract.View view;

    public CartPresenter(CartContract.Model model, CartContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getCartList() {
        model.getCartList(new CartListener() {
            @Override
            public void getListSuccessful(JSONObject data) {
                view.getCartListSuccess(data);
            }

            // Left empty: the list request answers through getListSuccessful, so this callback has
            // nothing to forward.
            @Override
            public void Successful(String message) {
            }

            @Override
            public void Error(String message) {
                view.getCartListError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }
        });
    }

    @Override
    public void updateCheckFlag(List<String> ids, String checkFlag) {
        // The flag travels as text, exactly as the caller gives it; the presenter does not check
        // it.
        model.updateCheckFlag(ids, checkFlag, new CartListener() {
            @Override
            public void getListSuccessful(JSONObject data) {
            }

            @Override
            public void Successful(String message) {
                view.updateCheckFlagSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.updateCheckFlagError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }
        });
    }

    @Override
    public void addCollect(List<String> goodsIds) {
        // Adding to the collection answers through CollectionListener, not CartListener.
        model.addCollect(goodsIds, new CollectionListener() {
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

            // Left empty; only Successful, Error and netError are forwarded for this request.
            @Override
            public void getCollectSuccessful(CollectionBean bean) {
            }
        });
    }

    @Override
    public void deleteGoodsCarts(List<String> ids) {
        model.deleteGoodsCarts(ids, new CartListener() {
            // Unused here: deleting answers through Successful.
            @Override
            public void getListSuccessful(JSONObject data) {
            }

            @Override
            public void Successful(String message) {
                view.deleteGoodsCartsSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.deleteGoodsCartsError(message);
            }

            // Like every request here, a network failure ends in the one shared NetError.
            @Override
            public void netError() {
                view.NetError();
            }
        });
    }

    @Override
    public void changeCartInfo(JSONObject cartInfo) {
        model.changeCartInfo(cartInfo, new CartListener() {
            // Unused: a change answers through Successful, which becomes changeCartSuccess.
            @Override
            public void getListSuccessful(JSONObject data) {
            }

            @Override
            public void Successful(String message) {
                view.changeCartSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.changeCartError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }
        });
    }
}

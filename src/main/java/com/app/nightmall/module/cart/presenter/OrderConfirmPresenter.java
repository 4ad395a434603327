/*
 * Connects the order-confirm view to its model. Each presenter method passes its arguments
 * unchanged to the model method of the same name, along with a newly built listener. That listener
 * relays the one matching success callback, the error text and, for most requests, network
 * failures to view methods named after the request. The listener interface declares a callback for
 * every request, so each anonymous listener implements all of them and leaves the unrelated ones
 * empty; anything else the model reports for that call is dropped. The view and model from the
 * constructor are the only state, shared by every request, and no method enforces an order among
 * the calls.
 */
package com.app.nightmall.module.cart.presenter;

import com.app.nightmall.module.cart.bean.AuthBean;
import com.app.nightmall.module.cart.bean.CommitOrderBean;
import com.app.nightmall.module.cart.bean.CommitSecOrderBean;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.DefaultAddressBean;
import com.app.nightmall.module.cart.bean.PointBean;
import com.app.nightmall.module.cart.contract.OrderConfirmContract;
import com.app.nightmall.module.cart.listener.OrderConfirmListener;
import com.app.nightmall.module.order.listener.PreventScriptListener;

import java.util.List;

public class OrderConfirmPresenter implements OrderConfirmContract.Presenter {

    /**
     * Set once in the constructor and read by every listener. Success callbacks that test it for
     * null skip the view call; every other callback uses it directly, so it must be non-null
     * whenever they run.
     */
    OrderConfirmContract.View view;
    /**
     * Receives every request together with its listener. It is never null-checked, so with a null
     * model each presenter method throws NullPointerException before any request is made.
     */
    OrderConfirmContract.Model model;

    /**
     * Both references are stored exactly as given, with no null check or copy; note the parameter
     * order is model first, then view.
     */
    public OrderConfirmPresenter(OrderConfirmContract.Model model, OrderConfirmContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void defaultAddress() {
        // Forwards the address, errors and network failures. Only the points request leaves out
        // view.netError().
        model.defaultAddress(new OrderConfirmListener() {
            // Callbacks that belong to other requests are no-ops in this listener, so if the model
            // fired one of them for this call the view would receive nothing.
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {
                view.getDefaultAddressSuccess(data);
            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                // Each request has its own error method on the view; this one receives the model's
                // text for the address failure unchanged.
                view.getDefaultAddressError(error);
            }

            @Override
            public void netError() {
                // Network failures from every request share this single view.netError(), so the
                // view cannot tell from the call alone which request failed.
                view.netError();
            }
        });
    }

    /**
     * 获取积分数
     */
    @Override
    public void getPoint(List<ConfirmOrderBean> goodsList) {
        // The goods list is passed through untouched, and the PointBean that comes back is handed
        // to the view as it is, without inspection.
        model.getPoint(goodsList, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {
                view.getPointSuccess(data);
            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                // Point failures reach getPointError with the model's text, calling the view with
                // no null check.
                view.getPointError(error);
            }

            @Override
            public void netError() {

            }
        });
    }

    /**
     * The address id, goods and points flag go to the model unchanged. Only the commit result and
     * errors are forwarded, and a network failure goes to view.netError().
     */
    @Override
    public void commitOrder(String addressId, List<ConfirmOrderBean> goodsList, String pointFlag) {
        model.commitOrder(addressId, goodsList, pointFlag, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {
                // The view call is skipped when view is null. The Error and netError callbacks
                // below have no such check, so they still need a live view.
                if (view != null) {
                    view.commitOrderSuccess(data);
                }
            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                view.commitOrderError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    /**
     * Loads the default auth data. Its result, errors and network failures reach the view.
     */
    @Override
    public void defaultAuth() {
        // Unlike the commit and seckill listeners, the success path here calls the view without
        // first checking it for null.
        model.defaultAuth(new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {
                view.defaultAuthSuccess(data);
            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                view.defaultAuthError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    /**
     * Checks the goods with the given address id, goods list and points flag. The result, errors
     * and network failures are all forwarded.
     */
    @Override
    public void GoodsIsOnSale(String addressId, List<ConfirmOrderBean> goodsList, String pointFlag) {
        // Sends the same address id, goods list and points flag triple that the commit, seckill,
        // preventScript and addSecOrder requests take. The result comes back as a String and is
        // handed to GoodsIsOnSaleSuccess unparsed.
        model.GoodsIsOnSale(addressId, goodsList, pointFlag, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {
                if (view != null) {
                    view.GoodsIsOnSaleSuccess(data);
                }
            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                view.GoodsIsOnSaleError(error);
            }

            @Override
            public void netError() {

                view.netError();

            }
        });
    }

    /**
     * Sends the triple to model.secKillOrder. Its success carries a plain String, while
     * secKillResult's success carries a CommitSecOrderBean.
     */
    @Override
    public void secKillOrder(String addressId, List<ConfirmOrderBean> goodsList, String pointFlag) {
        model.secKillOrder(addressId, goodsList, pointFlag, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {
                if (view != null) {
                    view.secKillOrderSuccess(data);
                }
            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                // Failures here go to secKillOrderError, which is kept apart from the
                // secKillResultError used by the secKillResult request.
                view.secKillOrderError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    /**
     * Fetches the seckill outcome as a CommitSecOrderBean. That result, errors and network
     * failures reach the view.
     */
    @Override
    public void secKillResult(String addressId, List<ConfirmOrderBean> goodsList, String pointFlag) {
        model.secKillResult(addressId, goodsList, pointFlag, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {
                // Same null guard as the other order requests; only this success path is
                // protected.
                if (view != null) {
                    view.secKillResultSuccess(data);
                }
            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {

            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                view.secKillResultError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    /**
     * Uses PreventScriptListener, whose only callback carries a String. With no error or network
     * callback, this presenter has no way to report a failure for this request; the view hears
     * only what arrives through preventScriptCallback.
     */
    @Override
    public void preventScript(String addressId, List<ConfirmOrderBean> goodsList, String pointFlag) {
        model.preventScript(addressId, goodsList, pointFlag, new PreventScriptListener() {
            @Override
            public void preventScriptCallback(String data) {
                // Forwarded straight to the view, without a null check.
                view.preventScriptCallback(data);
            }
        });
    }

    /**
     * Only the add result, errors and network failures are forwarded.
     */
    @Override
    public void addSecOrder(String addressId, List<ConfirmOrderBean> goodsList, String pointFlag) {
        model.addSecOrder(addressId, goodsList, pointFlag, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {
                // Guarded like the other order success paths, while Error and netError call the
                // view directly.
                if (view != null) {
                    view.addSecOrderSuccess(data);
                }
            }

            @Override
            public void getOrderAmountSuccess(String data) {

            }

            @Override
            public void Error(String error) {
                view.addSecOrderError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    /**
     * Takes usePoint in place of the addressId and pointFlag that the order requests use. The
     * goods list and usePoint go to the model unchanged.
     */
    @Override
    public void getOrderAmount(List<ConfirmOrderBean> goodsList, String usePoint) {
        // Forwards the amount, errors and network failures. This listener also passes
        // addSecOrderSuccess to the view if the model calls it.
        model.getOrderAmount(goodsList, usePoint, new OrderConfirmListener() {
            @Override
            public void PointSuccessful(PointBean data) {

            }

            @Override
            public void defaultAddressSuccessful(DefaultAddressBean data) {

            }

            @Override
            public void defaultAuthSuccessful(AuthBean data) {

            }

            @Override
            public void commitOrderSuccessful(CommitOrderBean data) {

            }

            @Override
            public void goodsIsOnSaleSuccessful(String data) {

            }

            @Override
            public void secKillResultSuccess(CommitSecOrderBean data) {

            }

            @Override
            public void secKillOrderSuccess(String data) {

            }

            @Override
            public void addSecOrderSuccess(String data) {
                // This is the same view.addSecOrderSuccess that addSecOrder uses, so the view
                // cannot tell from this callback alone which request produced the data.
                if (view != null) {
                    view.addSecOrderSuccess(data);
                }
            }

            @Override
            public void getOrderAmountSuccess(String data) {
                // The amount arrives as a String and is passed on unparsed, with no null check on
                // view, unlike the guarded addSecOrderSuccess just above.
                view.getOrderAmountSuccess(data);
            }

            @Override
            public void Error(String error) {
                view.getOrderAmountError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

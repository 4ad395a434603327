/*
 * Connects the lucky-draw View to its Model. Each presenter call starts one model request with a
 * fresh anonymous listener, which passes that request's results on to the View. The View and Model
 * come in through the constructor and are kept for the presenter's whole life.
 */
package com.app.nightmall.module.luckdraw.presenter;

import com.app.nightmall.module.luckdraw.bean.LuckDrawBean;
import com.app.nightmall.module.luckdraw.bean.LuckDrawGoodsBean;
import com.app.nightmall.module.luckdraw.contract.LuckDrawContract;
import com.app.nightmall.module.luckdraw.listener.LuckDrawListener;

public class LuckDrawPresenter implements LuckDrawContract.Presenter {
    private LuckDrawContract.View view;
    private LuckDrawContract.Model model;

    public LuckDrawPresenter(LuckDrawContract.View view, LuckDrawContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getLuckDrawDate() {
        // Only the date callbacks and netError are passed on. The goods callbacks stay empty
        // because the model answers the date request with date callbacks only.
        model.getLuckDrawDate(new LuckDrawListener() {

            @Override
            public void getLuckDrawDateSuccessful(LuckDrawBean luckDrawBean) {
                view.getLuckDrawDateSuccess(luckDrawBean);
            }

            @Override
            public void getLuckDrawDateError(String message) {
                view.getLuckDrawError(message);
            }

            @Override
            public void getLuckDrawGoodsSuccessful(LuckDrawGoodsBean luckDrawGoodsBean) {

            }

            @Override
            public void getLuckDrawGoodsError(String message) {

            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void getLuckDrawGoods(String luckDrawId) {
        // The id is passed through unchanged, and for the same reason the date callbacks stay
        // empty here.
        model.getLuckDrawGoods(luckDrawId, new LuckDrawListener() {
            @Override
            public void getLuckDrawDateSuccessful(LuckDrawBean luckDrawBean) {

            }

            @Override
            public void getLuckDrawDateError(String message) {

            }

            @Override
            public void getLuckDrawGoodsSuccessful(LuckDrawGoodsBean luckDrawGoodsBean) {
                view.getLuckDrawGoodsSuccess(luckDrawGoodsBean);
            }

            @Override
            public void getLuckDrawGoodsError(String message) {
                // Errors from both requests land in the same view method, so this call alone does
                // not tell the view which request failed.
                view.getLuckDrawError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

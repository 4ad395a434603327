/*
 * Passes the four filter strings through to the model unchanged and maps each of the listener's
 * three outcomes to one view call: the bean on success, the server message on error, and a bare
 * NetError when the request itself fails.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.CategorySecondBean;
import com.app.nightmall.module.home.contract.CategorySecondContract;
import com.app.nightmall.module.home.listener.CategorySecondListener;

/**
 * Forwards the second-level category request and passes its outcome to the view.
 */
public class CategorySecondPresenter implements CategorySecondContract.Presenter {
    /**
     * Both collaborators are fixed at construction; the model reports back on a fresh listener
     * made for every call.
     */
    CategorySecondContract.Model model;
    CategorySecondContract.View view;

    public CategorySecondPresenter(CategorySecondContract.Model model, CategorySecondContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getCategorySecond(String id, String sort, String brandId, String goodsType) {
        model.getCategorySecond(id, sort, brandId, goodsType, new CategorySecondListener() {
            @Override
            public void Successful(CategorySecondBean bean) {
                view.getCategorySecondSuccess(bean);
            }

            @Override
            public void Error(String msg) {
                view.getCategorySecondError(msg);
            }

            @Override
            public void netError() {
                view.NetError();
            }
        });
    }
}

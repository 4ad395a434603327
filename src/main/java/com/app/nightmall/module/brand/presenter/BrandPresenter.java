/*
 * Passes a brand-info request from the view to the model and relays each listener callback to the
 * matching View method, with its arguments unchanged.
 */
package com.app.nightmall.module.brand.presenter;

import com.app.nightmall.module.brand.bean.BrandBean;
import com.app.nightmall.module.brand.contract.BrandContract;
import com.app.nightmall.module.brand.listener.BrandListener;

public class BrandPresenter implements BrandContract.Presenter {

    BrandContract.Model model;
    BrandContract.View view;

    public BrandPresenter(BrandContract.Model model, BrandContract.View view) {
        this.model = model;
        this.view = view;
    }


    @Override
    public void getBrandInfo(String type, String brandType, String name, String firstCategoryId, String brandId) {
        // A fresh anonymous listener is created for each request; it keeps no state of its own and
        // only forwards to the view held by this presenter.
        model.getBrandInfo(type, brandType, name, firstCategoryId, brandId, new BrandListener() {
            @Override
            public void getBrandListSuccessful(BrandBean bean) {
            }

            @Override
            public void getBrandSuccessful(String type, String bean) {
                view.getBrandInfoSuccess(type, bean);
            }

            @Override
            public void Error(String error) {
                view.getBrandInfoError(error);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

/*
 * Declares the three roles of the brand-info screen: a Model that fetches and reports to a
 * BrandListener, a Presenter that takes the same query without the listener, and a View that
 * receives the outcome.
 */
package com.app.nightmall.module.brand.contract;

import com.app.nightmall.module.brand.listener.BrandListener;

public interface BrandContract {

    interface Model {
        //品牌信息列表
        void getBrandInfo(String type, String brandType, String name, String firstCategoryId, String brandId, BrandListener listener);

    }

    interface Presenter {
        //品牌信息列表
        void getBrandInfo(String type, String brandType, String name, String firstCategoryId, String brandId);

    }

    interface View {
        void netError();

        //品牌信息列表
        void getBrandInfoSuccess(String type, String bean);

        void getBrandInfoError(String error);

    }

}

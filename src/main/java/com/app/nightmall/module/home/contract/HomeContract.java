/*
 * Declares the home screen's model, view and presenter roles for four loads: banner, hot search,
 * bag sort list and homepage image. Each model method reports through a listener, each presenter
 * method takes the same inputs without the listener, and the view receives either a bean or a raw
 * string.
 */
package com.app.nightmall.module.home.contract;

import android.content.Context;

import com.app.nightmall.module.home.bean.BagBean;
import com.app.nightmall.module.home.bean.BannerBean;
import com.app.nightmall.module.home.bean.HomeImageBean;
import com.app.nightmall.module.home.listener.BagSortListener;
import com.app.nightmall.module.home.listener.BannerListener;
import com.app.nightmall.module.home.listener.SearchListener;

public interface HomeContract {

    public interface Model {

        void getBannerInfo(Context context, BannerListener listener);

        void getHotSearch(SearchListener listener);

        void getBagSortList(BagSortListener listener);

        /**
         * Homepage images are reported through a BannerListener, the same listener type the banner
         * load uses.
         */
        void getHomepageImage( BannerListener listener);
    }

    public interface View {
        void getBannerInfoSuccess(BannerBean bannerBean);

        void getBannerInfoError(String errorMsg);

        void netErro(String msg);

        void getHotSearchSuccess(String result);

        void getBagSuccess(BagBean bean);

        void getHomepageImageSuccess(HomeImageBean bean);
    }

    public interface Presenter {
        void getBannerInfo(Context context);

        void getHotSearch();

        void getBagSortList();

        void getHomepageImage();
    }

}

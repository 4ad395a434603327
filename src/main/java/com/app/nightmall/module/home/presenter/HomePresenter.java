/*
 * Connects the home screen view to its model for four requests: banners, the bag sort list, hot
 * search text and the home page image. Each method calls the model with an anonymous listener that
 * forwards selected results to the view, and the constructor fixes the model and view. Error
 * handling differs from request to request, so only some failures reach the view.
 */
package com.app.nightmall.module.home.presenter;

import android.content.Context;

import com.app.nightmall.module.home.bean.BagBean;
import com.app.nightmall.module.home.bean.BannerBean;
import com.app.nightmall.module.home.bean.HomeImageBean;
import com.app.nightmall.module.home.contract.HomeContract;
import com.app.nightmall.module.home.listener.BagSortListener;
import com.app.nightmall.module.home.listener.BannerListener;
import com.app.nightmall.module.home.listener.SearchListener;

public class HomePresenter implements HomeContract.Presenter {
    HomeContract.Model model;
    HomeContract.View view;

    public HomePresenter(HomeContract.Model model, HomeContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getBannerInfo(Context context) {
        // BannerListener declares two Successful overloads; this request forwards only the
        // BannerBean one, plus Error and netErro.
        model.getBannerInfo(context,new BannerListener() {
            @Override
            public void Successful(BannerBean bannerBean) {
                view.getBannerInfoSuccess(bannerBean);
            }

            @Override
            public void Error(String data) {
                view.getBannerInfoError(data);
            }

            @Override
            public void Successful(HomeImageBean homeImageBean) {

            }

            @Override
            public void netErro(String msg) {
                view.netErro(msg);
            }
        });
    }

    @Override
    public void getBagSortList() {
        // Server errors reported through Error are dropped for this request, so only success and
        // network errors reach the view.
        model.getBagSortList(new BagSortListener() {
            @Override
            public void Successful(BagBean bagBean) {
                view.getBagSuccess(bagBean);
            }

            @Override
            public void netErro(String msg) {
                view.netErro(msg);
            }

            @Override
            public void Error(String data) {

            }
        });
    }

    @Override
    public void getHotSearch() {
        // As with the bag list, Error is ignored, so a failed hot search leaves the view without
        // any callback.
        model.getHotSearch(new SearchListener() {
            @Override
            public void Successful(String hotSearch) {
                view.getHotSearchSuccess(hotSearch);
            }

            @Override
            public void netErro(String msg) {
                view.netErro(msg);
            }

            @Override
            public void Error(String data) {

            }
        });
    }

    @Override
    public void getHomepageImage() {
        // Reuses BannerListener but forwards only the HomeImageBean result; Error and netErro are
        // empty, so on failure the view receives no call at all.
        model.getHomepageImage(new BannerListener() {

            @Override
            public void Successful(HomeImageBean homeImageBean) {
                view.getHomepageImageSuccess(homeImageBean);

            }

            @Override
            public void Error(String data) {

            }

            @Override
            public void Successful(BannerBean bannerBean) {

            }

            @Override
            public void netErro(String msg) {

            }
        });
    }
}

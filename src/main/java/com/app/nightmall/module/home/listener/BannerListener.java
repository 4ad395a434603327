package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.BannerBean;
import com.app.nightmall.module.home.bean.HomeImageBean;

/**
 * Result of the banner and the homepage image requests, which share this listener.
 */
public interface BannerListener {

    void Successful(BannerBean bannerBean);

    void Successful(HomeImageBean homeImageBean);

    void Error(String msg);

    void netErro(String msg);
}

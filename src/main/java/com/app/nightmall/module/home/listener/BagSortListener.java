package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.BagBean;

/**
 * Result of the lucky-bag category request.
 */
public interface BagSortListener {

    void Successful(BagBean bagBean);

    void Error(String msg);

    void netErro(String msg);
}

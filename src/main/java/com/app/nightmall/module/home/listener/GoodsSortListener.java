package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.GoodsSortBean;

/**
 * Result of the goods category request.
 */
public interface GoodsSortListener {

    void Successful(GoodsSortBean bean);

    void Error(String msg);

    void netError();
}

package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.GoodsBean;

/**
 * Result of a goods list request: the list, the server's message, or a failed request.
 */
public interface GoodsListener {

    void Successful(GoodsBean goodsBean);

    void Error(String msg);

    void netError();
}

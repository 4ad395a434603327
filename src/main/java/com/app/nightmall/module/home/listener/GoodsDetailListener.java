package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.GoodsDetailBean;

/**
 * Result of the goods detail request, and the message of add-to-cart.
 */
public interface GoodsDetailListener {

    void Successful(GoodsDetailBean bean);

    void Successful(String msg);

    void Error(String msg);

    void netErro();
}

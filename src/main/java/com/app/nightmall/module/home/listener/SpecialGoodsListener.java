package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.SpecialGoodsBean;

/**
 * Result of a special goods request.
 */
public interface SpecialGoodsListener {

    void Successful(SpecialGoodsBean bean);

    void Error(String msg);

    void netError();
}

package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.BagDetailBean;

/**
 * Result of a lucky-bag passage request.
 */
public interface BagDetailListener {

    void Successful(BagDetailBean bean);

    void Error(String msg);

    void netErro(String msg);
}

package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.EvalBean;

/**
 * Result of a review page request.
 */
public interface EvalListener {

    void Successful(EvalBean evalBean);

    void Error(String msg);

    void netErro();
}

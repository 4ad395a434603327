package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.CategorySecondBean;

/**
 * Result of the second-level category request.
 */
public interface CategorySecondListener {

    void Successful(CategorySecondBean bean);

    void Error(String msg);

    void netError();
}

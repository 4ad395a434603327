package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.NoticeBean;

/**
 * Result of an announcement page request.
 */
public interface NoticeListener {

    void Successful(NoticeBean bean);

    void Error(String msg);

    void netErro(String msg);
}

/*
 * Model results for tracking: the parsed steps, a server error message or a failed request.
 */
package com.app.nightmall.module.mine.listener;

import com.app.nightmall.module.mine.bean.LogisticsBean;

public interface LogisticsInfoListener {
    void getLogisticsInfoSuccessful(LogisticsBean bean);
    void Error(String message);
    void netError();
}

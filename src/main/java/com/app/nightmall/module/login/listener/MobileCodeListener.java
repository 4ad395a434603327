/*
 * Outcome of an SMS-code request: the parsed CodeBean, a server error message, or a network
 * failure.
 */
package com.app.nightmall.module.login.listener;

import com.app.nightmall.module.login.bean.CodeBean;

public interface MobileCodeListener {
    void getCodeSuccessful(CodeBean bean);
    void Error(String message);
    void netError();
}

/*
 * Outcome of a login request: the parsed LoginBean, a server error message, or a network failure.
 */
package com.app.nightmall.module.login.listener;

import com.app.nightmall.module.login.bean.LoginBean;

public interface LoginListener {
    void loginSuccessful(LoginBean bean);
    void Error(String message);
    void netError();
}

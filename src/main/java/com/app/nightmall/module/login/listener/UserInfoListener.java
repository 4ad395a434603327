/*
 * Outcome of a member-record request: the parsed UserInfoBean, a server error message, or a
 * network failure.
 */
package com.app.nightmall.module.login.listener;

import com.app.nightmall.module.login.bean.UserInfoBean;

public interface UserInfoListener {
    void getUserInfoSuccessful(UserInfoBean bean);
    void Error(String message);
    void netError();
}

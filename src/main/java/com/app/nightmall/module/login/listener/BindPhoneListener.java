/*
 * Outcome of a bind request: server success, a server error message, or a network failure.
 */
package com.app.nightmall.module.login.listener;

public interface BindPhoneListener {
    void Successful(String message);
    void Error(String message);
    void netError();
}

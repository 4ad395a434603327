/*
 * Model results for a profile change: a message, an error text or a failed request.
 */
package com.app.nightmall.module.mine.listener;

public interface PersonalInfoListener {
    void Successful(String message);
    void Error(String message);
    void netErro();
}

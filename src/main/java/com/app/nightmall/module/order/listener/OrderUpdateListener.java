package com.app.nightmall.module.order.listener;

/**
 * Callbacks of a request that changes something and answers only with a message (or, for an
 * upload, the file's URL).
 */
public interface OrderUpdateListener {
    void Successful(String message);

    void Error(String message);

    void netError();
}

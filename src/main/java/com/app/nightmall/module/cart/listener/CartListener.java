package com.app.nightmall.module.cart.listener;

import org.json.JSONObject;

/**
 * Callbacks of one cart request. getListSuccessful carries the list's data object; the other
 * requests answer through Successful with the server's message.
 */
public interface CartListener {
    void getListSuccessful(JSONObject data);

    void Successful(String message);

    void Error(String message);

    void netError();
}

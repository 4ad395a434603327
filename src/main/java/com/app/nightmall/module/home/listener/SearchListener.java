/*
 * Receives a search request's outcome: result text, a server error message, or a network error.
 */
package com.app.nightmall.module.home.listener;

/**
 * description 搜索回调
 */

public interface SearchListener {

    void Successful(String result);

    void Error(String Msg);

    void netErro(String msg);

}

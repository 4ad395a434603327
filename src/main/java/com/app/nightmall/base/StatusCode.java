/*
 * Numeric codes the server puts in the JSON "code" field; StringCallBack compares SERVER_ERROR
 * against it.
 */
package com.app.nightmall.base;

public class StatusCode {
    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 200;

    /**
     * 无更多数据
     */
    public static final int NOT_MORE_DATA = 201;

    /**
     * 服务器繁忙
     */
    public static final int SERVER_BUSY = 400;

    /**
     * 服务器异常
     */
    public static final int SERVER_ERROR = 500;
}

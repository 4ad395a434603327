package com.app.nightmall.wxapi;

/**
 * What a WeChat callback hands on through the event bus: type 1 an authorisation (with its
 * code), type 2 a finished payment.
 */
public class WXEntity {
    private final int type;
    private final String code;

    public WXEntity(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code == null ? "" : code;
    }
}

package com.app.nightmall.module.order.bean;

/**
 * One refund reason of the reason list: type is sent with the refund, desc is shown.
 */
public class PopOpinonBean {
    public String type;
    public String desc;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }
}

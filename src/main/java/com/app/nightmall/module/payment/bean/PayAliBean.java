package com.app.nightmall.module.payment.bean;

/**
 * The signed order text that Alipay's PayTask.payV2 takes.
 */
public class PayAliBean {

    public String data;

    public String getData() {
        return data == null ? "" : data;
    }
}

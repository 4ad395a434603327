package com.app.nightmall.module.login.bean;

/**
 * Answer to an SMS code request. Nothing in it is read: success alone starts the countdown.
 */
public class CodeBean {

    public String message;
}

package com.app.nightmall.module.home.bean;

/**
 * A start-up advertisement (appApi/advertisement). HomeFragment only keeps a list of its items.
 */
public class AdvBean {

    public static class DataDTO {
    }
}

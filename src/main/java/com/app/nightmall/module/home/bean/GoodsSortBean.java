package com.app.nightmall.module.home.bean;

/**
 * All goods categories (appApi/goodsCategory), read by Gson; nothing reads its content yet.
 */
public class GoodsSortBean {
}

package com.app.nightmall.module.home.bean;

/**
 * The goods of a lucky-bag passage (appApi/goodsPassage/luckyBag); nothing reads its content yet.
 */
public class BagDetailBean {
}

/*
 * Row model for refund goods. Its seven text values are fixed at construction, and only the select
 * flag changes, through setSelect. String getters turn null into "", and isSelect tells which rows
 * the member picked.
 */
package com.app.nightmall.module.order.bean;

/**
 * One goods row of a refund: shown on the refund progress, and picked on the refund request,
 * where isSelect marks the rows to refund.
 */
public class RefundGoodsBean {
    private final String id;
    private final String goodsName;
    private final String orderGoodsId;
    private final String goodsSpec;
    private final String goodsId;
    private final String goodsAmountRmb;
    private final String goodsCount;
    private final String imageUrl;
    /**
     * Starts false, so a newly built row is unpicked until setSelect(true) is called.
     */
    private boolean select;

    /**
     * All eight parameters are Strings, so the order must match exactly. ApplyRefundModel passes
     * the reply's orderGoodsId both as id and as orderGoodsId.
     */
    public RefundGoodsBean(String id, String goodsName, String orderGoodsId, String goodsSpec, String goodsId,
                           String goodsAmountRmb, String goodsCount, String imageUrl) {
        this.id = id;
        this.goodsName = goodsName;
        this.orderGoodsId = orderGoodsId;
        this.goodsSpec = goodsSpec;
        this.goodsId = goodsId;
        this.goodsAmountRmb = goodsAmountRmb;
        this.goodsCount = goodsCount;
        this.imageUrl = imageUrl;
    }

    public String getOrderGoodsId() {
        return orderGoodsId == null ? "" : orderGoodsId;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec == null ? "" : goodsSpec;
    }

    public String getGoodsAmountRmb() {
        return goodsAmountRmb == null ? "" : goodsAmountRmb;
    }

    public String getGoodsCount() {
        return goodsCount == null ? "" : goodsCount;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Mutates the row in place. Any list holding this object sees the change without a copy.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Immutable row model that puts an ordered goods and a refund goods into one shape, so a single
 * list and adapter can show both. All thirteen values come in through the constructor and nothing
 * changes them later. Each getter turns a null into "", so a row built from partial data still
 * renders. Callers branch on getClickType to choose what a tap does.
 */
package com.app.nightmall.module.order.bean;

/**
 * One goods row of the order detail list: an ordered goods (clickType "0", opens the goods) or a
 * goods of a refund order (clickType "1", opens the refund progress).
 */
public class OrderDetailGoodsBean {
    private final String id;
    private final String orderInfoId;
    private final String goodsId;
    private final String goodsName;
    private final String goodsState;
    private final String goodsSpec;
    private final String goodsAmountRmb;
    private final String goodsCount;
    private final String imageUrl;
    private final String refundType;
    private final String evaluate;
    /**
     * A null or any value other than the two described above reads as "" or as that value, and
     * matches neither branch.
     */
    private final String clickType;
    private final String goodsLabelList;

    /**
     * All thirteen parameters are Strings, so swapping two of them compiles without complaint.
     * Callers must keep this exact order, for example goodsAmountRmb before goodsCount before
     * imageUrl.
     */
    public OrderDetailGoodsBean(String id, String orderInfoId, String goodsId, String goodsName, String goodsState,
                                String goodsSpec, String goodsAmountRmb, String goodsCount, String imageUrl,
                                String refundType, String evaluate, String clickType, String goodsLabelList) {
        this.id = id;
        this.orderInfoId = orderInfoId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsState = goodsState;
        this.goodsSpec = goodsSpec;
        this.goodsAmountRmb = goodsAmountRmb;
        this.goodsCount = goodsCount;
        this.imageUrl = imageUrl;
        // refundType is stored as given. An ordered-goods row can pass null here, and it will then
        // read back as "".
        this.refundType = refundType;
        this.evaluate = evaluate;
        this.clickType = clickType;
        this.goodsLabelList = goodsLabelList;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getOrderInfoId() {
        return orderInfoId == null ? "" : orderInfoId;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public String getGoodsState() {
        return goodsState == null ? "" : goodsState;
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

    public String getRefundType() {
        return refundType == null ? "" : refundType;
    }

    public String getEvaluate() {
        return evaluate == null ? "" : evaluate;
    }

    /**
     * Returns "" for a null clickType. That value equals neither "0" nor "1", so a tap handler
     * that checks only those two does nothing for such a row.
     */
    public String getClickType() {
        return clickType == null ? "" : clickType;
    }

    public String getGoodsLabelList() {
        return goodsLabelList == null ? "" : goodsLabelList;
    }
}

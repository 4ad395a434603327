/*
 * Holds a refund order's progress as fastjson fills it. It carries the goods rows, the yen and
 * point amounts with their tax parts, the count, creation time, refund code, reason type, progress
 * and the order's state. getData and getRefundGoodsList never return null, and the fallbacks they
 * build are not kept. Amounts and counts stay as the strings received and need parsing before any
 * arithmetic.
 */
package com.app.nightmall.module.order.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A refund order and its progress, parsed with fastjson. String getters return "" for null.
 */
public class RefundOrderBean {

    /**
     * Stays null when the reply has no data. getData then hands back a new empty DataDTO on each
     * call.
     */
    public DataDTO data;

    public DataDTO getData() {
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        /**
         * Lists the goods this refund covers. These rows are keyed by refundOrderGoodsId rather
         * than the order's goods id.
         */
        public List<RefundGoodsListDTO> refundGoodsList;
        public String refundAmountJpy;
        public String refundPoint;
        /**
         * The tax parts are separate strings next to refundAmountJpy and refundPoint. Nothing here
         * adds them together.
         */
        public String refundJpyTax;
        public String refundPointTax;
        public String goodsCount;
        /**
         * Reads 0 when the key is absent, since it is a primitive long.
         */
        public long createTime;
        public String refundCode;
        /**
         * Holds the type of one refund reason, the same kind of value the submit in
         * ApplyRefundModel sends as refundReasonType.
         */
        public String refundReasonType;
        /**
         * "1" processing, "2" failed, "0" done.
         */
        public String refundProgress;
        /**
         * The state of the order the refund belongs to.
         */
        public String state;

        public List<RefundGoodsListDTO> getRefundGoodsList() {
            return refundGoodsList == null ? new ArrayList<>() : refundGoodsList;
        }

        public String getRefundAmountJpy() {
            return refundAmountJpy == null ? "" : refundAmountJpy;
        }

        public String getRefundPoint() {
            return refundPoint == null ? "" : refundPoint;
        }

        public String getRefundJpyTax() {
            return refundJpyTax == null ? "" : refundJpyTax;
        }

        public String getRefundPointTax() {
            return refundPointTax == null ? "" : refundPointTax;
        }

        public String getGoodsCount() {
            return goodsCount == null ? "" : goodsCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getRefundCode() {
            return refundCode == null ? "" : refundCode;
        }

        public String getRefundReasonType() {
            return refundReasonType == null ? "" : refundReasonType;
        }

        /**
         * Returns "" for a null progress, which matches none of the three documented codes. A
         * switch over them falls through to its default case.
         */
        public String getRefundProgress() {
            return refundProgress == null ? "" : refundProgress;
        }

        public String getState() {
            return state == null ? "" : state;
        }

        /**
         * Describes one goods row of a refund order. It has six text fields, and each getter maps
         * null to "".
         */
        public static class RefundGoodsListDTO {
            public String refundOrderGoodsId;
            public String goodsName;
            public String goodsSpec;
            public String goodsAmountRmb;
            public String goodsCount;
            public String imageUrl;

            public String getRefundOrderGoodsId() {
                return refundOrderGoodsId == null ? "" : refundOrderGoodsId;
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
        }
    }
}

/*
 * Model of one page of orders. Each order keeps the server clock (now) and its creation time, plus
 * two fields that are set on the device: loadTime, stamped when the row object is built, and
 * milliesTime, the countdown's last value. Together they let a countdown go on without asking the
 * server again. Getters on nested objects return new empty objects or lists when the server left a
 * part out, and those empty objects are not stored.
 */
package com.app.nightmall.module.order.bean;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the member's orders, parsed with fastjson. String getters return "" for null and
 * list getters an empty list.
 */
public class MyOrderBean {

    /**
     * Null when the answer has no data, so read it through getData.
     */
    public DataDTO data;

    public DataDTO getData() {
        // Returns a new empty DataDTO that is not stored when data is null, so a write through
        // getData() on an empty bean is lost.
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public List<ContentDTO> content;

        /**
         * Gives a fresh empty list when content is missing, so an empty page loops zero times.
         */
        public List<ContentDTO> getContent() {
            return content == null ? new ArrayList<>() : content;
        }

        public static class ContentDTO {
            public String orderId;
            /**
             * The order state the list row switches on: 100/200, 201, 300, 400, 501, 900, 901.
             */
            public String status;
            /**
             * "0" no refund, "1" partial refund, "2" full refund.
             */
            public String orderRefundType;
            /**
             * The server's time at the answer. If it is in milliseconds, now 1,000,000 with
             * elapsedRealtime() 30,000 past loadTime puts the present server time at about
             * 1,030,000.
             */
            public long now;
            /**
             * Read as a long, so the field stays 0 when the server leaves it out.
             */
            public long createTime;
            /**
             * Local only: the countdown's last remaining time, 0 until the row's timer ticks.
             */
            public long milliesTime;
            /**
             * Local only: SystemClock.elapsedRealtime() when the order arrived, so that now can be
             * carried on to the present.
             */
            public long loadTime = SystemClock.elapsedRealtime();
            /**
             * Holds the lock state and the amounts due; getOrderInfo never returns null.
             */
            public OrderInfoDTO orderInfo;
            public List<GoodsListDTO> goodsList;
            /**
             * Reuses the refund entry type of OrderDetailBean, so both beans parse refund lists
             * the same way.
             */
            public List<OrderDetailBean.DataDTO.RefundOrderInfoDTOListDTO> refundOrderInfoDTOList;

            public String getOrderId() {
                return orderId == null ? "" : orderId;
            }

            public String getStatus() {
                return status == null ? "" : status;
            }

            public String getOrderRefundType() {
                return orderRefundType == null ? "" : orderRefundType;
            }

            public long getNow() {
                return now;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getMilliesTime() {
                return milliesTime;
            }

            public void setMilliesTime(long milliesTime) {
                this.milliesTime = milliesTime;
            }

            public OrderInfoDTO getOrderInfo() {
                // Returns a fresh empty OrderInfoDTO on null, so getOrderInfo().getPassLock()
                // gives "" instead of throwing.
                return orderInfo == null ? new OrderInfoDTO() : orderInfo;
            }

            public List<GoodsListDTO> getGoodsList() {
                return goodsList == null ? new ArrayList<>() : goodsList;
            }

            public List<OrderDetailBean.DataDTO.RefundOrderInfoDTOListDTO> getRefundOrderInfoDTOList() {
                return refundOrderInfoDTOList == null ? new ArrayList<>() : refundOrderInfoDTOList;
            }

            public static class OrderInfoDTO {
                public String orderState;
                /**
                 * "1" locked, "0" not locked.
                 */
                public String passLock;
                /**
                 * A number, so it stays 0 when the field is absent.
                 */
                public long lockTime;
                /**
                 * The amount due is kept as text in each currency, RMB and JPY.
                 */
                public String shouldPayAmountRmb;
                public String shouldPayAmountJpy;

                public String getOrderState() {
                    return orderState == null ? "" : orderState;
                }

                public String getPassLock() {
                    return passLock == null ? "" : passLock;
                }

                public long getLockTime() {
                    return lockTime;
                }

                public String getShouldPayAmountRmb() {
                    return shouldPayAmountRmb == null ? "" : shouldPayAmountRmb;
                }

                public String getShouldPayAmountJpy() {
                    return shouldPayAmountJpy == null ? "" : shouldPayAmountJpy;
                }
            }

            public static class GoodsListDTO {
                public String imageUrl;
                /**
                 * Price and count arrive as text and must be parsed before any arithmetic.
                 */
                public String priceRmb;
                public String goodsCount;
                public String goodsName;
                /**
                 * JSON-array text of the spec values.
                 */
                public String goodsSpec;

                public String getImageUrl() {
                    return imageUrl == null ? "" : imageUrl;
                }

                public String getPriceRmb() {
                    return priceRmb == null ? "" : priceRmb;
                }

                public String getGoodsCount() {
                    return goodsCount == null ? "" : goodsCount;
                }

                public String getGoodsName() {
                    return goodsName == null ? "" : goodsName;
                }

                /**
                 * Returns the raw JSON text, which has to be parsed as an array before its values
                 * can be shown; "" means no spec was sent.
                 */
                public String getGoodsSpec() {
                    return goodsSpec == null ? "" : goodsSpec;
                }
            }
        }
    }
}

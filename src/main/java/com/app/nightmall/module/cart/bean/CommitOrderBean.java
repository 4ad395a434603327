/*
 * Holds the reply of a normal order submit, and CommitSecOrderBean reuses its OrderInfoDTO for the
 * flash-sale reply.
 */
package com.app.nightmall.module.cart.bean;

/**
 * The order a normal submit created: its id and the amounts still to pay.
 */
public class CommitOrderBean {

    public DataDTO data;

    public DataDTO getData() {
        // Both object getters fall back to fresh empty instances, so
        // getData().getOrderInfo().getShouldPayAmountRmb() yields "" when the reply lacks either
        // level.
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String orderId;
        public OrderInfoDTO orderInfo;

        public String getOrderId() {
            return orderId == null ? "" : orderId;
        }

        public OrderInfoDTO getOrderInfo() {
            return orderInfo == null ? new OrderInfoDTO() : orderInfo;
        }
    }

    public static class OrderInfoDTO {
        /**
         * Both amounts arrive as text, one per currency, and are kept unparsed.
         */
        public String shouldPayAmountRmb;
        public String shouldPayAmountJpy;

        public String getShouldPayAmountRmb() {
            return shouldPayAmountRmb == null ? "" : shouldPayAmountRmb;
        }

        public String getShouldPayAmountJpy() {
            return shouldPayAmountJpy == null ? "" : shouldPayAmountJpy;
        }
    }
}

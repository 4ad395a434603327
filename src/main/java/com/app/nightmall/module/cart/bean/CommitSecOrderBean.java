package com.app.nightmall.module.cart.bean;

/**
 * The result of a flash-sale order: orderId "-1" or "" means none was created, and status then
 * says why.
 */
public class CommitSecOrderBean {

    public DataDTO data;

    public DataDTO getData() {
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String orderId;
        public String status;
        public CommitOrderBean.OrderInfoDTO orderInfo;

        public String getOrderId() {
            return orderId == null ? "" : orderId;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public CommitOrderBean.OrderInfoDTO getOrderInfo() {
            return orderInfo == null ? new CommitOrderBean.OrderInfoDTO() : orderInfo;
        }
    }
}

/*
 * Wraps the latest tracking entry of an order. getData returns a fresh empty DataDTO when the key
 * is absent, so opName and remark then read as "" rather than failing.
 */
package com.app.nightmall.module.order.bean;

/**
 * The latest tracking line of an order.
 */
public class OrderDetailLogisBean {

    public DataDTO data;

    public DataDTO getData() {
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String opName;
        public String remark;

        public String getOpName() {
            return opName == null ? "" : opName;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }
    }
}

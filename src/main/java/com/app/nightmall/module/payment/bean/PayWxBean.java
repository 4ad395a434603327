/*
 * Holds the signed WeChat prepay order, which fastjson maps from the whole unified-order reply.
 * Both levels guard against nulls. getData returns an empty DataDTO when data is missing, and each
 * getter returns an empty text for a missing field. Building a PayReq from it therefore never
 * meets a null, though the request may then carry empty fields.
 */
package com.app.nightmall.module.payment.bean;

/**
 * The signed WeChat prepay order the app hands to WeChat as a PayReq.
 */
public class PayWxBean {

    public DataDTO data;

    public DataDTO getData() {
        // A new DataDTO is made on each call while data is null, so fields set on the returned
        // object are not stored in this bean.
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String appId;
        public String mchId;
        public String prepayId;
        public String nonceStr;
        public String paySign;
        public String timeStamp;

        public String getAppId() {
            return appId == null ? "" : appId;
        }

        public String getMchId() {
            return mchId == null ? "" : mchId;
        }

        public String getPrepayId() {
            return prepayId == null ? "" : prepayId;
        }

        public String getNonceStr() {
            return nonceStr == null ? "" : nonceStr;
        }

        public String getPaySign() {
            return paySign == null ? "" : paySign;
        }

        public String getTimeStamp() {
            return timeStamp == null ? "" : timeStamp;
        }
    }
}

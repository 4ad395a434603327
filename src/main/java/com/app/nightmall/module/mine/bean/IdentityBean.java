/*
 * One parsed page of buyer ID cards. Each card has its id, real name, ID number and default flag,
 * and missing fields read as empty text.
 */
package com.app.nightmall.module.mine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the member's buyer ID cards. String getters return "" for null.
 */
public class IdentityBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        // Returns a fresh empty list when the page has no data. Callers can loop without a null
        // check, but changes to that list are not stored.
        return data == null ? new ArrayList<>() : data;
    }

    public static class DataDTO {

        public String id;
        public String realName;
        public String idCard;
        /**
         * "1" marks the default card.
         */
        public String defaultFlag;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getRealName() {
            return realName == null ? "" : realName;
        }

        public String getIdCard() {
            return idCard == null ? "" : idCard;
        }

        public String getDefaultFlag() {
            return defaultFlag == null ? "" : defaultFlag;
        }
    }
}

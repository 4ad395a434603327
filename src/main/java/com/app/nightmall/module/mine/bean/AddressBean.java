/*
 * Holds the parsed list of the member's delivery addresses. Each entry has a contact, region
 * names, the street text and a default flag, and the getters shield readers from missing fields.
 */
package com.app.nightmall.module.mine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's delivery addresses. String getters return "" for null.
 */
public class AddressBean {

    public List<DataDTO> data;

    public List<DataDTO> getData() {
        // Returns a new empty list on each call when data is null. Callers can loop without a null
        // check, but anything added to that list is not kept.
        return data == null ? new ArrayList<>() : data;
    }

    /**
     * One address. The region is split into three name fields, kept apart from the street text in
     * address.
     */
    public static class DataDTO {

        public String id;
        public String name;
        public String mobile;
        public String provinceAreaName;
        public String cityAreaName;
        public String districtAreaName;
        public String address;
        /**
         * "1" marks the default address.
         */
        public String defaultFlag;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public String getProvinceAreaName() {
            return provinceAreaName == null ? "" : provinceAreaName;
        }

        public String getCityAreaName() {
            return cityAreaName == null ? "" : cityAreaName;
        }

        public String getDistrictAreaName() {
            return districtAreaName == null ? "" : districtAreaName;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public String getDefaultFlag() {
            return defaultFlag == null ? "" : defaultFlag;
        }
    }
}

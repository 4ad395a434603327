/*
 * Holds the default address reply: the address id, the name and mobile, and the province, city and
 * district names plus the street address as separate strings.
 */
package com.app.nightmall.module.cart.bean;

/**
 * The member's default delivery address, parsed with fastjson from the whole reply body.
 */
public class DefaultAddressBean {

    public DataDTO data;

    public DataDTO getData() {
        // A reply without data gives a new empty DataDTO, so getData().getId() is "" rather than a
        // NullPointerException, and callers can test that id to see whether an address came back.
        return data == null ? new DataDTO() : data;
    }

    public static class DataDTO {
        public String id;
        public String name;
        public String mobile;
        public String provinceAreaName;
        public String cityAreaName;
        public String districtAreaName;
        public String address;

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
    }
}

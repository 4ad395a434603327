package com.app.nightmall.module.login.bean;

/**
 * One row of the dial-code picker: the country name, the id sent as countryId and the dial prefix.
 */
public class CountryBean {

    private final String cityName;
    private final String cityId;
    private final String cityNum;

    public CountryBean(String cityName, String cityId, String cityNum) {
        this.cityName = cityName;
        this.cityId = cityId;
        this.cityNum = cityNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityNum() {
        return cityNum;
    }
}

package com.app.nightmall.module.login.bean;

/**
 * One row of the dial-code picker: the country name, the id sent as countryId and the dial prefix.
 */
public class CountryBean {

    private final String countryName;
    private final String countryId;
    private final String dialCode;

    public CountryBean(String countryName, String countryId, String dialCode) {
        this.countryName = countryName;
        this.countryId = countryId;
        this.dialCode = dialCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDialCode() {
        return dialCode;
    }
}

/*
 * Carries one address and its attached ID card between the server and the edit screen. Unlike the
 * list beans, getData and getMemberIdCardInfoDTO create and store an empty object the first time
 * they find null. Repeated calls therefore return the same instance, and anything written through
 * it stays in the bean. Each region level keeps both a code and a name, and the add and update
 * calls in AddAddressContract take both side by side.
 */
package com.app.nightmall.module.mine.bean;

/**
 * One delivery address with the buyer's ID card, as the edit screen shows it and sends it back.
 * String getters return "" for null.
 */
public class AddressDetailBean {

    /**
     * May be null after parsing, so read it through getData.
     */
    public DataDTO data;

    public DataDTO getData() {
        // Fills the field instead of returning a throwaway object, so a write such as
        // getData().name = ... changes this bean.
        if (data == null) {
            data = new DataDTO();
        }
        return data;
    }

    public static class DataDTO {

        public String id;
        public String name;
        public String mobile;
        /**
         * The address's own ID number field, separate from the card data held in
         * memberIdCardInfoDTO.
         */
        public String idCard;
        public String address;
        /**
         * The codes and names come in pairs for province, city and district; the request methods
         * take each code next to its name.
         */
        public String provinceAreaCode;
        public String provinceAreaName;
        public String cityAreaCode;
        public String cityAreaName;
        public String districtAreaCode;
        public String districtAreaName;
        public String defaultFlag;
        /**
         * Null when the answer carries no card; getMemberIdCardInfoDTO replaces that with an empty
         * card.
         */
        public MemberIdCardInfoDTO memberIdCardInfoDTO;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public String getIdCard() {
            return idCard == null ? "" : idCard;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public String getProvinceAreaCode() {
            return provinceAreaCode == null ? "" : provinceAreaCode;
        }

        public String getProvinceAreaName() {
            return provinceAreaName == null ? "" : provinceAreaName;
        }

        public String getCityAreaCode() {
            return cityAreaCode == null ? "" : cityAreaCode;
        }

        public String getCityAreaName() {
            return cityAreaName == null ? "" : cityAreaName;
        }

        public String getDistrictAreaCode() {
            return districtAreaCode == null ? "" : districtAreaCode;
        }

        public String getDistrictAreaName() {
            return districtAreaName == null ? "" : districtAreaName;
        }

        public String getDefaultFlag() {
            return defaultFlag == null ? "" : defaultFlag;
        }

        public MemberIdCardInfoDTO getMemberIdCardInfoDTO() {
            // Creates the card the same lazy way as getData: the empty card is stored, so later
            // reads see the fields set on it.
            if (memberIdCardInfoDTO == null) {
                memberIdCardInfoDTO = new MemberIdCardInfoDTO();
            }
            return memberIdCardInfoDTO;
        }
    }

    /**
     * The ID card read from its two pictures. The ID number is cardNum, the name that both adding
     * and updating send.
     */
    public static class MemberIdCardInfoDTO {

        public String cardAddress;
        public String cardBirthday;
        public String cardGender;
        public String cardName;
        public String cardNation;
        public String cardNum;
        /**
         * imageUrlBack and imageUrlFront hold the stored picture URL of each side of the card.
         */
        public String imageUrlBack;
        public String imageUrlFront;
        public String issuingAuthority;
        public String validFrom;
        public String validTo;

        public String getCardAddress() {
            return cardAddress == null ? "" : cardAddress;
        }

        public String getCardBirthday() {
            return cardBirthday == null ? "" : cardBirthday;
        }

        public String getCardGender() {
            return cardGender == null ? "" : cardGender;
        }

        public String getCardName() {
            return cardName == null ? "" : cardName;
        }

        public String getCardNation() {
            return cardNation == null ? "" : cardNation;
        }

        public String getCardNum() {
            return cardNum == null ? "" : cardNum;
        }

        public String getImageUrlBack() {
            return imageUrlBack == null ? "" : imageUrlBack;
        }

        public String getImageUrlFront() {
            return imageUrlFront == null ? "" : imageUrlFront;
        }

        public String getIssuingAuthority() {
            return issuingAuthority == null ? "" : issuingAuthority;
        }

        public String getValidFrom() {
            return validFrom == null ? "" : validFrom;
        }

        public String getValidTo() {
            return validTo == null ? "" : validTo;
        }
    }
}

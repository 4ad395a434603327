package com.app.nightmall.module.mine.bean;

/**
 * Answer to an ID card picture upload: the stored picture's URL and what was read from that side
 * of the card (name, number, address, birthday, gender and nation from the front; issuing
 * authority and validity from the back). String getters return "" for null.
 */
public class IcCartBean {

    public DataDTO data;

    public DataDTO getData() {
        if (data == null) {
            data = new DataDTO();
        }
        return data;
    }

    public static class DataDTO {

        public String imageUrl;
        public String cardName;
        public String cardNum;
        public String cardAddress;
        public String cardBirthday;
        public String cardGender;
        public String cardNation;
        public String issuingAuthority;
        public String validFrom;
        public String validTo;

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        public String getCardName() {
            return cardName == null ? "" : cardName;
        }

        public String getCardNum() {
            return cardNum == null ? "" : cardNum;
        }

        public String getCardAddress() {
            return cardAddress == null ? "" : cardAddress;
        }

        public String getCardBirthday() {
            return cardBirthday == null ? "" : cardBirthday;
        }

        public String getCardGender() {
            return cardGender == null ? "" : cardGender;
        }

        public String getCardNation() {
            return cardNation == null ? "" : cardNation;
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

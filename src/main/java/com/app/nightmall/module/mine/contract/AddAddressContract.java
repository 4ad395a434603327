/*
 * Declares the three layers of the address editor. The View receives the results, the Presenter
 * takes the screen's requests, and the Model does the work and reports back through an
 * AddAddressListener. A picture upload carries a side argument, and its success callback has a
 * side parameter too, which lets the View match an answer to one of the two pictures.
 */
package com.app.nightmall.module.mine.contract;

import com.app.nightmall.module.mine.bean.AddressDetailBean;
import com.app.nightmall.module.mine.bean.IcCartBean;
import com.app.nightmall.module.mine.listener.AddAddressListener;

import java.io.File;

/**
 * 新增/编辑收货地址 with the buyer's ID card and its pictures.
 */
public interface AddAddressContract {
    /**
     * Picture uploads have their own error callback; any other failure arrives through onError.
     */
    interface View {
        void getAddressDetailSuccess(AddressDetailBean bean);
        /**
         * bean holds the URL of the stored picture and the text read from that side of the card.
         */
        void UploadIdCardPicSuccess(String message, String side, IcCartBean bean);
        void UploadIdCardPicError(String error);
        void addAddressInfoSuccess(String message);
        void updateAddressInfoSuccess(String message);
        void onError(String error);
    }

    interface Model {
        /**
         * file is the picture to send, and side names which face of the card it shows.
         */
        void UploadIdCardPic(File file, String side, AddAddressListener listener);

        void getAddressDetail(String id, AddAddressListener listener);

        /**
         * Adding takes every address field plus the full card read from both pictures, in this
         * exact order. All the arguments are Strings, so swapping two of them still compiles
         * without warning.
         */
        void addAddressInfo(String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name,
                            String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation,
                            String cardNum, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag, AddAddressListener listener);

        /**
         * Takes the same arguments as addAddressInfo, with the address id first. The card number
         * is named cardIdNumber here but sits in the same place as cardNum.
         */
        void updateAddressInfo(String id, String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name,
                               String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation, String cardIdNumber, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag, AddAddressListener listener);
    }

    /**
     * These methods mirror the Model's, without the listener argument.
     */
    interface Presenter {
        void UploadIdCardPic(File file, String side);

        void getAddressDetail(String id);

        void addAddressInfo(String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name,
                            String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation,
                            String cardNum, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag);

        void updateAddressInfo(String id, String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name,
                               String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation, String cardIdNumber, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag);
    }
}

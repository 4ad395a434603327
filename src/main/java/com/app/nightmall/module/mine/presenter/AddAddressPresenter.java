/*
 * Relays the address form's requests from the view to the model and sends each reply back to the
 * view. Every public method gives the model a new AddAddressListener, and only the callbacks that
 * fit that request are wired to the view. The listener's other methods are left empty, so a reply
 * of another kind is dropped without effect. The presenter keeps no state beyond the model and
 * view given to its constructor, and the methods need no particular call order.
 */
package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.bean.AddressDetailBean;
import com.app.nightmall.module.mine.bean.IcCartBean;
import com.app.nightmall.module.mine.contract.AddAddressContract;
import com.app.nightmall.module.mine.listener.AddAddressListener;

import java.io.File;

public class AddAddressPresenter implements AddAddressContract.Presenter{
    /**
     * Package-private and set only by the constructor, with no null check. A null model fails on
     * the first request. A null view fails only when a reply arrives.
     */
    AddAddressContract.Model model;
    AddAddressContract.View view;
    public AddAddressPresenter(AddAddressContract.Model model, AddAddressContract.View view){
        this.model = model;
        this.view = view;

    }

    @Override
    public void getAddressDetail(String id) {
        // Only onError and getAddressDetailSuccessful reach the view for this request. Successful,
        // netError and the upload callback do nothing, so a netError here causes no view update.
        model.getAddressDetail(id, new AddAddressListener() {
            @Override
            public void Successful(String message) {

            }

            @Override
            public void onError(String message) {
                view.onError(message);
            }

            @Override
            public void netError() {

            }

            @Override
            public void getAddressDetailSuccessful(AddressDetailBean bean) {
                // The AddressDetailBean goes to the view unchanged. Filling the form from it is
                // left to the view.
                view.getAddressDetailSuccess(bean);
            }

            @Override
            public void getUploadPicSuccessful(String message, IcCartBean bean) {

            }
        });
    }

    @Override
    public void UploadIdCardPic(File file, String side) {
        // side is captured by the anonymous listener and handed back with the result. This lets
        // the view match each returned IcCartBean to the side it asked for when uploads overlap.
        model.UploadIdCardPic(file, side, new AddAddressListener() {
            @Override
            public void Successful(String message) {

            }

            @Override
            public void onError(String message) {
                // Upload failures go to UploadIdCardPicError rather than the shared onError. The
                // view can therefore report them apart from failures of the form requests.
                view.UploadIdCardPicError(message);
            }

            @Override
            public void netError() {

            }

            @Override
            public void getAddressDetailSuccessful(AddressDetailBean bean) {

            }

            @Override
            public void getUploadPicSuccessful(String message, IcCartBean bean) {
                view.UploadIdCardPicSuccess(message, side, bean);
            }
        });
    }

    @Override
    public void updateAddressInfo(String id, String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name, String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation, String cardIdNumber, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag) {
        // All 23 arguments are forwarded unchanged and in declared order. Every one is a String,
        // so swapping two at a call site still compiles and sends wrong data. The reply carries
        // only a message through Successful, which becomes updateAddressInfoSuccess.
        model.updateAddressInfo(id, address, provinceAreaCode, provinceAreaName, cityAreaCode, cityAreaName, districtAreaCode, districtAreaName, idCard, mobile, name, cardAddress, cardBirthday, cardGender, cardName, cardNation, cardIdNumber, imageUrlBack, imageUrlFront, issuingAuthority, validFrom, validTo, defaultFlag, new AddAddressListener() {
            @Override
            public void Successful(String message) {
                view.updateAddressInfoSuccess(message);
            }

            @Override
            public void onError(String message) {
                view.onError(message);
            }

            @Override
            public void netError() {

            }

            @Override
            public void getAddressDetailSuccessful(AddressDetailBean bean) {

            }

            @Override
            public void getUploadPicSuccessful(String message, IcCartBean bean) {

            }
        });
    }

    @Override
    public void addAddressInfo(String address, String provinceAreaCode, String provinceAreaName, String cityAreaCode, String cityAreaName, String districtAreaCode, String districtAreaName, String idCard, String mobile, String name, String cardAddress, String cardBirthday, String cardGender, String cardName, String cardNation, String cardNum, String imageUrlBack, String imageUrlFront, String issuingAuthority, String validFrom, String validTo, String defaultFlag) {
        // Same argument order as updateAddressInfo without the leading id.
        model.addAddressInfo(address, provinceAreaCode, provinceAreaName, cityAreaCode, cityAreaName, districtAreaCode, districtAreaName, idCard, mobile, name, cardAddress, cardBirthday, cardGender, cardName, cardNation, cardNum, imageUrlBack, imageUrlFront, issuingAuthority, validFrom, validTo, defaultFlag, new AddAddressListener() {
            @Override
            public void Successful(String message) {
                // Add and update both report success through Successful. They are told apart only
                // by which listener instance was created: this one maps to addAddressInfoSuccess,
                // the update listener to updateAddressInfoSuccess.
                view.addAddressInfoSuccess(message);
            }

            @Override
            public void onError(String message) {
                // Errors share view.onError with the detail and update requests, so the message
                // itself has to tell the user which action failed. netError below is not
                // forwarded.
                view.onError(message);
            }

            @Override
            public void netError() {

            }

            @Override
            public void getAddressDetailSuccessful(AddressDetailBean bean) {

            }

            @Override
            public void getUploadPicSuccessful(String message, IcCartBean bean) {

            }
        });
    }
}

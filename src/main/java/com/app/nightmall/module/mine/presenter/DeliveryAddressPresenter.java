/*
 * Drives the delivery-address list: fetching all addresses, deleting one, and marking one as
 * default. Each is a single model call with its own DeliveryAddressListener. Fetch replies,
 * network failures included, go to view methods specific to the list. Delete and default send
 * errors to the shared view.onError and leave netError empty. The presenter holds only the model
 * and view it was given.
 */
package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.bean.AddressBean;
import com.app.nightmall.module.mine.contract.DeliveryAddressContract;
import com.app.nightmall.module.mine.listener.DeliveryAddressListener;

public class DeliveryAddressPresenter implements DeliveryAddressContract.Presenter {

    DeliveryAddressContract.Model model;
    DeliveryAddressContract.View view;
    public DeliveryAddressPresenter(DeliveryAddressContract.Model model, DeliveryAddressContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getAddressList() {
        // Takes no arguments. The full list arrives as one AddressBean through
        // getDeliveryAddressSuccessful, and Successful is unused for this request.
        model.getAddressList(new DeliveryAddressListener() {

            @Override
            public void Successful(String message) {

            }

            @Override
            public void Error(String message) {
                view.getAddressListError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }

            @Override
            public void getDeliveryAddressSuccessful(AddressBean bean) {
                view.getAddressListSuccess(bean);
            }
        });
    }

    @Override
    public void deleteAddressInfo(String idStr) {
        // The presenter method is deleteAddressInfo, but the model method it calls is delAddress.
        // idStr is forwarded unchanged. Success brings only a message, so the shown list changes
        // only if the view fetches it again.
        model.delAddress(idStr, new DeliveryAddressListener() {
            @Override
            public void Successful(String message) {
                view.delAddressSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.onError(message);
            }

            @Override
            public void netError() {

            }

            @Override
            public void getDeliveryAddressSuccessful(AddressBean bean) {

            }
        });
    }

    @Override
    public void defaultAddressInfo(String idStr) {
        // Success and error are handled like delete, with only the view method for success
        // differing. Which address loses its default status is decided outside this presenter.
        model.defaultAddressInfo(idStr, new DeliveryAddressListener() {
            @Override
            public void Successful(String message) {
                view.defaultAddressInfoSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.onError(message);
            }

            @Override
            public void netError() {

            }

            @Override
            public void getDeliveryAddressSuccessful(AddressBean bean) {

            }
        });
    }
}

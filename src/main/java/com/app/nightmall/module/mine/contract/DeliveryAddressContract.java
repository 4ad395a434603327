/*
 * Contract of the address list screen; the Model reports back through a DeliveryAddressListener.
 */
package com.app.nightmall.module.mine.contract;

import com.app.nightmall.module.mine.bean.AddressBean;
import com.app.nightmall.module.mine.listener.DeliveryAddressListener;

/**
 * 收货地址: list, delete and set the default address.
 */
public interface DeliveryAddressContract {
    /**
     * Only the list has its own error callback; failures to delete or to change the default arrive
     * through onError.
     */
    interface View {
        void getAddressListSuccess(AddressBean data);
        void getAddressListError(String msg);
        void delAddressSuccess(String msg);
        void defaultAddressInfoSuccess(String msg);
        void onError(String msg);
        void NetError();
    }

    interface Model {
        void delAddress(String id, DeliveryAddressListener listener);
        void defaultAddressInfo(String id, DeliveryAddressListener listener);
        void getAddressList(DeliveryAddressListener listener);
    }

    interface Presenter {
        void getAddressList();
        /**
         * The Presenter calls this deleteAddressInfo, while the Model's matching method is
         * delAddress.
         */
        void deleteAddressInfo(String id);
        void defaultAddressInfo(String id);
    }
}

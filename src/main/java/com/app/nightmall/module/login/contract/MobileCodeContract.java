package com.app.nightmall.module.login.contract;

import com.app.nightmall.module.login.bean.CodeBean;
import com.app.nightmall.module.login.listener.MobileCodeListener;

/**
 * Asks for an SMS code for a phone number of the chosen country.
 */
public interface MobileCodeContract {
    interface View {
        void getCodeSuccess(CodeBean bean);
        void getCodeError(String msg);
        void netError();
    }

    interface Model {
        void getCode(String phone, String countryId, MobileCodeListener listener);
    }

    interface Presenter {
        void getCode(String phone, String countryId);
    }
}

package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.listener.OrderUpdateListener;

import java.io.File;

/**
 * Uploads one picture; success carries the URL the server keeps it under.
 */
public interface UploadPicContract {

    interface Presenter {
        void uploadPic(File file);
    }

    interface Model {
        void uploadPic(File file, OrderUpdateListener listener);
    }

    interface View {
        void uploadPicSuccess(String url);

        void uploadPicError(String errorMsg);

        void netError();
    }
}

/*
 * Hands a picture file to the model for upload and reports the result to the view. The string that
 * OrderUpdateListener's Successful receives is passed on as the uploaded picture's URL to
 * uploadPicSuccess. Error's message goes to uploadPicError, and a network failure goes to
 * netError.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.contract.UploadPicContract;
import com.app.nightmall.module.order.listener.OrderUpdateListener;

import java.io.File;

public class UploadPicPresenter implements UploadPicContract.Presenter {
    UploadPicContract.Model model;
    UploadPicContract.View view;

    public UploadPicPresenter(UploadPicContract.Model model, UploadPicContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void uploadPic(File file) {
        model.uploadPic(file, new OrderUpdateListener() {
            @Override
            public void Successful(String url) {
                view.uploadPicSuccess(url);
            }

            @Override
            public void Error(String message) {
                view.uploadPicError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

/*
 * Asks the model for the full place list, which takes no arguments, and routes the answer to the
 * view.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.PlaceBean;
import com.app.nightmall.module.home.contract.PlaceContract;
import com.app.nightmall.module.home.listener.PlaceListener;

/**
 * Forwards the place list request and passes its outcome to the view.
 */
public class PlacePresenter implements PlaceContract.Presenter {
    PlaceContract.Model model;
    PlaceContract.View view;

    public PlacePresenter(PlaceContract.Model model, PlaceContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getPlaceList() {
        // PlaceListener has no failed-request callback, so only a result or the server's error
        // message reaches the view from here.
        model.getPlaceList(new PlaceListener() {
            @Override
            public void getPlaceSuccessful(PlaceBean bean) {
                view.getPlaceListSuccess(bean);
            }

            @Override
            public void Error(String msg) {
                view.getPlaceListError(msg);
            }
        });
    }
}

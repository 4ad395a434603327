package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.PlaceBean;

/**
 * Result of the place list request.
 */
public interface PlaceListener {

    void getPlaceSuccessful(PlaceBean bean);

    void Error(String msg);
}

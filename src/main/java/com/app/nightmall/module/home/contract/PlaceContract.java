package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.PlaceBean;
import com.app.nightmall.module.home.listener.PlaceListener;

/**
 * The places goods ship from, offered by the warehouse filter.
 */
public interface PlaceContract {

    interface Model {
        void getPlaceList(PlaceListener listener);
    }

    interface View {
        void getPlaceListSuccess(PlaceBean bean);

        void getPlaceListError(String error);
    }

    interface Presenter {
        void getPlaceList();
    }
}

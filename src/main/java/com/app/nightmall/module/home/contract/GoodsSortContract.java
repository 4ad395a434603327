/*
 * Declares only a Model side: one request with no parameters, answered through a
 * GoodsSortListener.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.listener.GoodsSortListener;

/**
 * All goods categories.
 */
public interface GoodsSortContract {

    interface Model {
        void getGoodsSort(GoodsSortListener listener);
    }
}

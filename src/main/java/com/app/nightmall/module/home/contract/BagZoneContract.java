/*
 * Declares only a Model side: one request for the goods of a passage, whose result comes back
 * through a BagDetailListener.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.listener.BagDetailListener;

/**
 * The goods of a lucky-bag passage.
 */
public interface BagZoneContract {

    interface Model {
        void getBagDetail(String goodsType, String goodsName, String passageType, String direction, BagDetailListener listener);
    }
}

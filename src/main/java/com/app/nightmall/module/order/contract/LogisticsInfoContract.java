/*
 * Loads the tracking lines of one order. The presenter asks the model by order code, and the model
 * answers through LogisticsInfoListener from the mine module. The view then receives a
 * LogisticsBean, a message, or netError.
 */
package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.mine.bean.LogisticsBean;
import com.app.nightmall.module.mine.listener.LogisticsInfoListener;

/**
 * The tracking lines of one order, by its order code.
 */
public interface LogisticsInfoContract {

    interface Presenter {
        void getLogisticsInfo(String orderCode);
    }

    interface Model {
        void getLogisticsInfo(String orderCode, LogisticsInfoListener listener);
    }

    interface View {
        void getLogisticsInfoSuccess(LogisticsBean bean);

        void getLogisticsInfoError(String msg);

        void netError();
    }
}

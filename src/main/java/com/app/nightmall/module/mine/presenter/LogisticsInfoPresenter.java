/*
 * Fetches shipment tracking for one order and passes the LogisticsBean, an error message or a
 * network-failure signal to the matching view method. Its contract comes from the order module,
 * while the listener and bean come from the mine module.
 */
package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.bean.LogisticsBean;
import com.app.nightmall.module.mine.listener.LogisticsInfoListener;
import com.app.nightmall.module.order.contract.LogisticsInfoContract;

public class LogisticsInfoPresenter implements LogisticsInfoContract.Presenter {
    LogisticsInfoContract.Model model;
    LogisticsInfoContract.View view;
    public LogisticsInfoPresenter(LogisticsInfoContract.Model model, LogisticsInfoContract.View view){
        this.model = model;
        this.view = view;
    }

    @Override
    public void getLogisticsInfo(String orderId) {
        // orderId is forwarded unchanged. Each of the three listener callbacks reaches the view.
        model.getLogisticsInfo(orderId, new LogisticsInfoListener() {
            @Override
            public void getLogisticsInfoSuccessful(LogisticsBean bean) {
                view.getLogisticsInfoSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.getLogisticsInfoError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

/*
 * Passes the order-list query to the model and forwards its three outcomes to the view. Each call
 * builds a fresh listener, so replies from overlapping page requests reach the view in whatever
 * order they arrive.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.bean.MyOrderBean;
import com.app.nightmall.module.order.contract.MyOrderContract;
import com.app.nightmall.module.order.listener.MyOrderListener;

public class MyOrderPresenter implements MyOrderContract.Presenter {
    MyOrderContract.Model model;
    MyOrderContract.View view;

    public MyOrderPresenter(MyOrderContract.Model model, MyOrderContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getMyOrder(String name, String status, int pageNo, int pageSize) {
        model.getMyOrder(name, status, pageNo, pageSize, new MyOrderListener() {
            @Override
            public void getMyOrderSuccessful(MyOrderBean bean) {
                view.getMyOrderSuccess(bean);
            }

            @Override
            public void Error(String message) {
                view.getMyOrderError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }
        });
    }
}

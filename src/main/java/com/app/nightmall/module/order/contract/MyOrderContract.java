/*
 * Loads the paged order list. The name and status filters and the page number and size go from
 * presenter to model unchanged. The view receives a MyOrderBean, an error message, or NetError.
 */
package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.bean.MyOrderBean;
import com.app.nightmall.module.order.listener.MyOrderListener;

/**
 * The paged order list, filtered by state and goods name.
 */
public interface MyOrderContract {

    interface Presenter {
        /**
         * name filters by goods name and status by order state. pageNo and pageSize are passed
         * through as given, so paging arithmetic belongs to the caller.
         */
        void getMyOrder(String name, String status, int pageNo, int pageSize);
    }

    interface Model {
        void getMyOrder(String name, String status, int pageNo, int pageSize, MyOrderListener listener);
    }

    interface View {
        void getMyOrderSuccess(MyOrderBean data);

        void getMyOrderError(String error);

        void NetError();
    }
}

/*
 * Splits the second-level category request into Model, View and Presenter. The presenter takes the
 * same four filters as the model, and the model adds a CategorySecondListener for the reply. The
 * view gets the bean, an error text, or NetError when the request fails at the network.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.CategorySecondBean;
import com.app.nightmall.module.home.listener.CategorySecondListener;

/**
 * The second-level categories under the first-level category id.
 */
public interface CategorySecondContract {

    interface Model {
        void getCategorySecond(String id, String sort, String brandId, String goodsType, CategorySecondListener listener);
    }

    interface View {
        void getCategorySecondSuccess(CategorySecondBean bean);

        void getCategorySecondError(String error);

        void NetError();
    }

    interface Presenter {
        void getCategorySecond(String id, String sort, String brandId, String goodsType);
    }
}

/*
 * Links the collection screen to its model for two requests: loading collected items filtered by a
 * string, and deleting a list of products. Each call passes a new CollectionListener whose used
 * callbacks map one to one onto view methods. Network failures from either request go to the same
 * view.NetError, and no state is kept between calls.
 */
package com.app.nightmall.module.mine.presenter;

import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.contract.CollectionContract;
import com.app.nightmall.module.mine.listener.CollectionListener;

import java.util.List;

public class CollectionPresenter implements CollectionContract.Presenter {
    CollectionContract.Model model;
    CollectionContract.View view;
    public CollectionPresenter(CollectionContract.Model model, CollectionContract.View view){
        this.model =model;
        this.view = view;

    }


    @Override
    public void delCollect(List<String> productIds) {
        // The whole list goes to the model in one request, and the presenter does not check it for
        // null or emptiness. Success carries only a message, not a new list, so updated items have
        // to come from a separate getCollect call.
        model.delCollect(productIds, new CollectionListener() {
            @Override
            public void Successful(String message) {
                view.delCollectSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.delCollectError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }

            @Override
            public void getCollectSuccessful(CollectionBean bean) {

            }
        });
    }

    @Override
    public void getCollect(String like) {
        // like is passed to the model untouched. The result arrives as one CollectionBean through
        // getCollectSuccessful, and Successful stays empty for this request.
        model.getCollect(like, new CollectionListener() {
            @Override
            public void Successful(String message) {

            }

            @Override
            public void Error(String message) {
                view.getCollectError(message);
            }

            @Override
            public void netError() {
                view.NetError();
            }

            @Override
            public void getCollectSuccessful(CollectionBean bean) {
                view.getCollectSuccess(bean);
            }
        });
    }
}

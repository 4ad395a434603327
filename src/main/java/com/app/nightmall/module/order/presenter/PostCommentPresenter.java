/*
 * Sends a comment's JSON through the model and turns the model's three callbacks into view calls:
 * a success message goes to postCommentSuccess, an error message to postCommentError, and a
 * network failure to the view's netError. The presenter keeps no state beyond the model and view
 * it is given at construction.
 */
package com.app.nightmall.module.order.presenter;

import com.app.nightmall.module.order.contract.PostCommentContract;
import com.app.nightmall.module.order.listener.OrderUpdateListener;

public class PostCommentPresenter implements PostCommentContract.Presenter {
    PostCommentContract.Model model;
    PostCommentContract.View view;

    public PostCommentPresenter(PostCommentContract.Model model, PostCommentContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void postComment(String json) {
        model.postComment(json, new OrderUpdateListener() {
            @Override
            public void Successful(String message) {
                view.postCommentSuccess(message);
            }

            @Override
            public void Error(String message) {
                view.postCommentError(message);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

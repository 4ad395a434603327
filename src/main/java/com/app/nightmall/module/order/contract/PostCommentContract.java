package com.app.nightmall.module.order.contract;

import com.app.nightmall.module.order.listener.OrderUpdateListener;

/**
 * Posts a comment on one ordered goods; the body is the JSON text the screen built.
 */
public interface PostCommentContract {

    interface Presenter {
        void postComment(String json);
    }

    interface Model {
        void postComment(String json, OrderUpdateListener listener);
    }

    interface View {
        void postCommentSuccess(String msg);

        void postCommentError(String errorMsg);

        void netError();
    }
}

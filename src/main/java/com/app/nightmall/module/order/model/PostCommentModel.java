package com.app.nightmall.module.order.model;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.order.contract.PostCommentContract;
import com.app.nightmall.module.order.listener.OrderUpdateListener;
import com.lzy.okgo.OkGo;

/**
 * 发表评论: posts the screen's JSON as is; success answers with the message the screen shows.
 */
public class PostCommentModel implements PostCommentContract.Model {
    @Override
    public void postComment(String json, OrderUpdateListener listener) {
        OkGo.<String>post(ConstantUtils.orderGoodsEvaluate).upJson(json).execute(OrderUpdateModel.callback(listener));
    }
}

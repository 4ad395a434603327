/*
 * Contract of the favourites screen. The View gets either the list or the result of a deletion,
 * with a separate error callback for each and NetError for a failed request.
 */
package com.app.nightmall.module.mine.contract;

import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.listener.CollectionListener;

import java.util.List;

/**
 * 我的收藏: list (filtered by a search text) and delete.
 */
public interface CollectionContract {
    interface View {
        void getCollectSuccess(CollectionBean collectionBean);
        void getCollectError(String msg);
        void delCollectSuccess(String msg);
        void delCollectError(String msg);
        void NetError();
    }

    interface Model {
        /**
         * Takes a list of product ids, so several favourites can be removed in one call.
         */
        void delCollect(List<String> productIds, CollectionListener listener);
        void getCollect(String like, CollectionListener listener);
    }

    interface Presenter {
        void delCollect(List<String> productIds);
        void getCollect(String like);
    }
}

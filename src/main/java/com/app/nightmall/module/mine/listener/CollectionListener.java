package com.app.nightmall.module.mine.listener;

import com.app.nightmall.module.mine.bean.CollectionBean;

/**
 * Result of the favourite requests: a message on add or delete, the favourites list, the server's
 * message on an error, or a failed request.
 */
public interface CollectionListener {
    void Successful(String message);

    void Error(String message);

    void netError();

    void getCollectSuccessful(CollectionBean bean);
}

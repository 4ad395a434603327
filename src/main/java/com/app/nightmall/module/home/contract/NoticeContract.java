/*
 * The presenter hands the three strings to the model unchanged, and the model answers through a
 * NoticeListener whose outcome goes to the matching view callback.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.NoticeBean;
import com.app.nightmall.module.home.listener.NoticeListener;

/**
 * One page of announcements; page and size are sent as text.
 */
public interface NoticeContract {

    interface Model {
        void getNoticeInfo(String currentPage, String pageSize, String message, NoticeListener listener);
    }

    interface View {
        void getNoticeInfoSuccess(NoticeBean bean);

        void getNoticeInfoError(String error);

        /**
         * Unlike a server error, a failed request carries its own message text here.
         */
        void netErro(String msg);
    }

    interface Presenter {
        void getNoticeInfo(String currentPage, String pageSize, String message);
    }
}

/*
 * Passes the page, page size and message strings to the model unchanged, and routes the
 * announcement page, the server message or the failed-request message to the matching view call.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.NoticeBean;
import com.app.nightmall.module.home.contract.NoticeContract;
import com.app.nightmall.module.home.listener.NoticeListener;

/**
 * Forwards announcement page requests and passes each outcome to the view.
 */
public class NoticePresenter implements NoticeContract.Presenter {
    NoticeContract.Model model;
    NoticeContract.View view;

    public NoticePresenter(NoticeContract.Model model, NoticeContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getNoticeInfo(String currentPage, String pageSize, String message) {
        model.getNoticeInfo(currentPage, pageSize, message, new NoticeListener() {
            @Override
            public void Successful(NoticeBean bean) {
                view.getNoticeInfoSuccess(bean);
            }

            @Override
            public void Error(String msg) {
                view.getNoticeInfoError(msg);
            }

            // This listener's failure carries text, and it is forwarded as is to view.netErro
            // rather than replaced with a fixed message.
            @Override
            public void netErro(String msg) {
                view.netErro(msg);
            }
        });
    }
}

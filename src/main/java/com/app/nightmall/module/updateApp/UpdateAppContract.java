package com.app.nightmall.module.updateApp;

/**
 * The app update check (appApi/message/first).
 */
public interface UpdateAppContract {

    interface View {
        void updateSuccess(UpDateBean bean);

        void updateError(String error);
    }
}

/*
 * The model runs each of the two lookups and answers through one InstructionListener; the
 * presenter passes the answer to the view, whose success callback differs by lookup.
 */
package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.InstructionBean;
import com.app.nightmall.module.home.listener.InstructionListener;

/**
 * An explanation text by its type code, or an announcement by its id.
 */
public interface InstructionContract {

    interface Model {
        void getInstructionInfo(String type, InstructionListener listener);

        void announceDetailInfo(String id, InstructionListener listener);
    }

    interface View {
        void getInstructionSuccess(InstructionBean bean);

        /**
         * Failures of both lookups land here, since InstructionPresenter sends the announcement
         * lookup's server message to this callback too.
         */
        void getInstructionError(String error);

        void announceDetailInfoSuccess(InstructionBean bean);

        void netError();
    }

    interface Presenter {
        void getInstructionInfo(String type);

        void announceDetailInfo(String id);
    }
}

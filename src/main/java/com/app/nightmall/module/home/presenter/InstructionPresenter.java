/*
 * Two independent lookups, each handed to the model with its own InstructionListener: the
 * explanation by type code and the announcement by id. Their successes go to separate view
 * callbacks, but both send server errors to getInstructionError and failed requests to netError.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.InstructionBean;
import com.app.nightmall.module.home.contract.InstructionContract;
import com.app.nightmall.module.home.listener.InstructionListener;

/**
 * Forwards the explanation and announcement detail requests and passes each outcome to the view.
 */
public class InstructionPresenter implements InstructionContract.Presenter {
    InstructionContract.Model model;
    InstructionContract.View view;

    public InstructionPresenter(InstructionContract.Model model, InstructionContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getInstructionInfo(String type) {
        model.getInstructionInfo(type, new InstructionListener() {
            @Override
            public void Successful(InstructionBean bean) {
                view.getInstructionSuccess(bean);
            }

            @Override
            public void Error(String msg) {
                view.getInstructionError(msg);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }

    @Override
    public void announceDetailInfo(String id) {
        model.announceDetailInfo(id, new InstructionListener() {
            @Override
            public void Successful(InstructionBean bean) {
                view.announceDetailInfoSuccess(bean);
            }

            @Override
            public void Error(String msg) {
                // When both lookups are in flight on one view, an error here cannot be told apart
                // from one raised by getInstructionInfo.
                view.getInstructionError(msg);
            }

            @Override
            public void netError() {
                view.netError();
            }
        });
    }
}

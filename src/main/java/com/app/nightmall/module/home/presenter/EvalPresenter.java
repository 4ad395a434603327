/*
 * Hands the filter strings, paging numbers and token to the model unchanged; a fresh EvalListener
 * per call routes the review page, the server message or a failed request to the matching view
 * method.
 */
package com.app.nightmall.module.home.presenter;

import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.contract.EvalContract;
import com.app.nightmall.module.home.listener.EvalListener;

/**
 * Forwards review page requests and passes each outcome to the view.
 */
public class EvalPresenter implements EvalContract.Presenter {
    EvalContract.Model model;
    EvalContract.View view;

    public EvalPresenter(EvalContract.Model model, EvalContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getEvalInfo(String pictureType, String goodsId, String evalType, String evaluateType,
                            int currentPage, int pageSize, String token) {
        // No paging state is kept here, so the caller supplies currentPage and pageSize on every
        // request, and the token as it stands at call time.
        model.getEvalInfo(pictureType, goodsId, evalType, evaluateType, currentPage, pageSize, token, new EvalListener() {
            @Override
            public void Successful(EvalBean evalBean) {
                view.getEvalInfoSuccess(evalBean);
            }

            @Override
            public void Error(String msg) {
                view.getEvalInfoError(msg);
            }

            @Override
            public void netErro() {
                view.netError();
            }
        });
    }
}

package com.app.nightmall.module.home.contract;

import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.listener.EvalListener;

/**
 * One page of a goods item's reviews. pictureType "1" keeps reviews with pictures; evaluateType
 * 1, 2 or 3 keeps good, middle or bad ones; an empty filter is not sent.
 */
public interface EvalContract {

    interface Model {
        void getEvalInfo(String pictureType, String goodsId, String evalType, String evaluateType,
                         int currentPage, int pageSize, String token, EvalListener listener);
    }

    interface View {
        void getEvalInfoSuccess(EvalBean evalBean);

        void getEvalInfoError(String error);

        void netError();
    }

    interface Presenter {
        void getEvalInfo(String pictureType, String goodsId, String evalType, String evaluateType,
                         int currentPage, int pageSize, String token);
    }
}

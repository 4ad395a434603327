/*
 * Sets out the lucky-draw screen's three roles. The Presenter's two requests go to the Model,
 * which reports back through a LuckDrawListener. Results reach the View as success, error or
 * network-error calls, and getLuckDrawError serves both requests.
 */
package com.app.nightmall.module.luckdraw.contract;

import com.app.nightmall.module.luckdraw.bean.LuckDrawBean;
import com.app.nightmall.module.luckdraw.bean.LuckDrawGoodsBean;
import com.app.nightmall.module.luckdraw.listener.LuckDrawListener;

public interface LuckDrawContract {
    interface View{
        void getLuckDrawDateSuccess(LuckDrawBean luckDrawBean);
        void getLuckDrawError(String message);
        void getLuckDrawGoodsSuccess(LuckDrawGoodsBean luckDrawGoodsBean);
        void netError();
    }
    interface Model{
        void getLuckDrawDate(LuckDrawListener luckDrawListener);
        void getLuckDrawGoods(String luckDrawId,LuckDrawListener luckDrawListener);
    }
    interface Presenter{
        void getLuckDrawDate();
        void getLuckDrawGoods(String luckDrawId);
    }
}

/*
 * The model reports each lucky-draw request through these callbacks: a success and an error method
 * for each request, plus one netError shared by both.
 */
package com.app.nightmall.module.luckdraw.listener;

import com.app.nightmall.module.luckdraw.bean.LuckDrawBean;
import com.app.nightmall.module.luckdraw.bean.LuckDrawGoodsBean;

public interface LuckDrawListener {
    void getLuckDrawDateSuccessful(LuckDrawBean luckDrawBean);
    void getLuckDrawDateError(String message);
    void getLuckDrawGoodsSuccessful(LuckDrawGoodsBean luckDrawGoodsBean);
    void getLuckDrawGoodsError(String message);
    void netError();
}

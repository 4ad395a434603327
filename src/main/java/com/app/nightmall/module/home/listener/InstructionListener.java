package com.app.nightmall.module.home.listener;

import com.app.nightmall.module.home.bean.InstructionBean;

/**
 * Result of an explanation or announcement detail request.
 */
public interface InstructionListener {

    void Successful(InstructionBean bean);

    void Error(String msg);

    void netError();
}

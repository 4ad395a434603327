package com.app.nightmall.module.order.listener;

/**
 * Receives the anti-script check's raw reply body, whatever its code.
 */
public interface PreventScriptListener {
    void preventScriptCallback(String message);
}

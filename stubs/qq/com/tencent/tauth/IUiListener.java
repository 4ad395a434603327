// Stand-in for the QQ SDK (com.tencent.tauth), a sign-in service not rebuilt here: what a login,
// profile request or share reports to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

// Stand-in for the QQ SDK (com.tencent.tauth), a sign-in service that is not rebuilt here: QQ is
// never installed, so a login or a share reports that at once through the app's listener, and no
// result ever comes back from QQ. It keeps the openid and access token the app sets.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The error code reported when QQ is not installed. */
    public static final int ERROR_NOT_INSTALLED = -6;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSessionValid() {
        return token.getOpenId() != null && token.getAccessToken() != null;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    /** Hands QQ's answer to the listener; QQ never answers here, so there is none to hand. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static UiError notInstalled() {
        return new UiError(ERROR_NOT_INSTALLED, "QQ未安装", "QQ is not installed");
    }
}

// Stand-in for the QQ SDK (com.tencent.connect), a sign-in service not rebuilt here: the QQ
// profile request, which reports at once that QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(Tencent.notInstalled());
    }
}

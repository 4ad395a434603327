package com.app.nightmall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this class by name (<package>.wxapi.WXEntryActivity) when a sign-in ends. An
 * accepted sign-in posts Event 2 with its auth code: type 0 when LoginActivity asked for it (its
 * state), type 1 for a binding from the profile. It shows nothing and always finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            Event<WXEntity> event = new Event<>(2);
            event.setData(new WXEntity(LoginActivity.WX_LOGIN_STATE.equals(auth.state) ? 0 : 1, auth.code));
            EventBusUtils.sendEvent(event);
        }
        finish();
    }
}

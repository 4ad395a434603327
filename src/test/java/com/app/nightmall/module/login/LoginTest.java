package com.app.nightmall.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nightmall.backend.Backend;

/** J2 and J3: logging in from the cart tab, which needs a member, by SMS code, WeChat or QQ. */
public class LoginTest extends AppTest {

    /** The app from its start, the cart tab tapped while logged out: LoginActivity opens. */
    private static LoginActivity openLoginFromTheCart(MainActivity[] main) {
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        main[0].findViewById(R.id.rb_cart).performClick();
        return Robolectric.buildActivity(LoginActivity.class, waitForStarted(main[0], LoginActivity.class)).setup().get();
    }

    /** The login screens closed: the cart tab reloaded for the member (a new one: empty, 1500 yen short). */
    private static void assertCartReloaded(MainActivity main) {
        View root = main.getWindow().getDecorView();
        waitFor(() -> shows(root, "还差1500日元"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view.isShown();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void j2_logsInWithAnSmsCodeAndPassesTheInvitationCode() {
        MainActivity[] main = new MainActivity[1];
        LoginActivity login = openLoginFromTheCart(main);
        login.findViewById(R.id.tv_phone_login).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, waitForStarted(login, RegisterActivity.class)).setup().get();

        register.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // The country picker: Japan, +81, whose numbers the stand-in takes with countryId 2.
        register.findViewById(R.id.tv_opinion_city).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView countries = popup.getContentView().findViewById(R.id.rv_country);
        countries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        countries.layout(0, 0, 1080, countries.getMeasuredHeight());
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("+81", ((TextView) register.findViewById(R.id.tv_opinion_city)).getText().toString());

        // The SMS gateway can't be had: the stand-in logs the code and keeps it for smsCode().
        String phone = "090" + newPhone().substring(3);
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.tv_code).performClick();
        waitFor(() -> Backend.smsCode(phone) != null);
        String code = Backend.smsCode(phone);
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.et_code, code);
        register.findViewById(R.id.tv_login).performClick();
        Intent next = waitForStarted(register, InvitationCodeActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        InvitationCodeActivity invitation = Robolectric.buildActivity(InvitationCodeActivity.class, next).setup().get();
        type(invitation, R.id.et_code, "NOSUCH");
        invitation.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        invitation.findViewById(R.id.tv_skip).performClick();

        waitFor(() -> invitation.isFinishing() && register.isFinishing() && login.isFinishing());
        assertCartReloaded(main[0]);
        // The token goes with later requests: the mine tab shows the member the stand-in made.
        main[0].findViewById(R.id.rb_mine).performClick();
        waitFor(() -> shows(main[0].getWindow().getDecorView(), "夜市用户"));
    }

    @Test
    public void j3_weChatAndQqReachTheirSdksAndWeChatsAnswerLogsIn() {
        MainActivity[] main = new MainActivity[1];
        LoginActivity login = openLoginFromTheCart(main);
        // Neither app is on this device: the served WeChat SDK and the QQ stand-in say so.
        login.findViewById(R.id.iv_wx_login).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_qq_login).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // WeChat's part: it answers the sign-in that LoginActivity asked for by opening
        // WXEntryActivity with its response, marked as WeChat's message (token key, sender and
        // the checksum the served SDK computes and checks in handleIntent).
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth" + newPhone();
        resp.state = LoginActivity.WX_LOGIN_STATE;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + ConstantUtils.wxAppId;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)).setup().get();
        assertTrue(entry.isFinishing());

        // A new member: the invitation code first, then event 11 closes LoginActivity.
        Intent next = waitForStarted(login, InvitationCodeActivity.class);
        assertEquals(11, next.getIntExtra("EventCode", 0));
        InvitationCodeActivity invitation = Robolectric.buildActivity(InvitationCodeActivity.class, next).setup().get();
        invitation.findViewById(R.id.tv_skip).performClick();
        waitFor(() -> invitation.isFinishing() && login.isFinishing());
        assertCartReloaded(main[0]);
    }
}

package com.app.nightmall.module.home;

import static com.app.nightmall.module.home.GoodsDetailTest.openDetail;
import static com.app.nightmall.module.home.GoodsDetailTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J19: share the invite from the home page, and the goods from its detail. WeChat is the served
 * SDK, with no WeChat app here: it reports no supported API level, so the share taps stop there.
 * QQ is its stand-in, never installed: the app's own message says so.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeShareTest extends AppTest {

    @Test
    public void shareTheInviteToWeChatOrQqAndTheGoodsToWeChat() {
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        out.findViewById(R.id.iv_shared).performClick();
        waitForStarted(out, LoginActivity.class);

        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_shared).performClick();
        View share = popup();
        int toasts = ShadowToast.shownToastCount();
        share.findViewById(R.id.ll_qq).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.ll_qq_zone).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        share.findViewById(R.id.ll_wx).performClick();
        share.findViewById(R.id.ll_wx_pyq).performClick();
        assertTrue(popup() == share);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        // The goods detail shares to a WeChat mini-program: no WeChat, no share, the screen stays.
        GoodsDetailActivity detail = openDetail("资生堂 红腰子精华 50ml");
        detail.findViewById(R.id.iv_shared).performClick();
        assertTrue(!detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

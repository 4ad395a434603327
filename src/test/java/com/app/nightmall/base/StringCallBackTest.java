/*
 * Builds MainActivity and SettingActivity, plants a token and user id, then fires a GET at
 * UserInfo through a StringCallBack whose onSuccess only records that it ran. The assertions check
 * the logout result: the preferences token is emptied, SKIP_LOGIN is true, SettingActivity
 * finishes while MainActivity stays, onSuccess is never reached, and the toast appears.
 */
package com.app.nightmall.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.module.mine.SettingActivity;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J4: an answer with code 406 logs the user out. */
public class StringCallBackTest extends AppTest {

    @Test
    public void aRejectedTokenLogsTheUserOut() {
        // Both screens are built so the test can tell which one the logout closes and which it
        // keeps.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserInfoUtils.setUserToken("a token the server does not know");
        UserInfoUtils.setUser_Id("42");
        // A one-element array, so the anonymous callback can write a flag the test reads
        // afterwards.
        boolean[] passedOn = {false};

        OkGo.<String>get(ConstantUtils.UserInfo).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                passedOn[0] = true;
            }
        });
        // An emptied user id is the sign the response was handled, so the checks below run only
        // after that.
        waitFor(() -> UserInfoUtils.getUser_Id().isEmpty());

        assertEquals("", SharedPreferencesUtils.get(UserInfoUtils.userToken, ""));
        assertEquals(true, SharedPreferencesUtils.get(ConstantUtils.SKIP_LOGIN, false));
        // Finishing may come after the id is cleared, so this waits instead of asserting at once.
        waitFor(setting::isFinishing);
        assertFalse(main.isFinishing());
        assertFalse(passedOn[0]);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
    }
}

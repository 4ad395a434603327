/*
 * Covers the profile screen reached from the mine tab through settings: nickname, sex, birthday
 * and avatar edits, then phone, WeChat and QQ binding. The static profile() walks MainActivity,
 * SettingActivity and PersonalInfoActivity, building each from the intent its predecessor started.
 * It also keeps the MainActivity in the static field main, so the first test can check the mine
 * tab at the end. Screens opened for a result are built from the recorded intent, and their result
 * is passed back with receiveResult. Each test logs in first, because profile() waits for the
 * member id to show.
 */
package com.app.nightmall.module.mine;

import static com.app.nightmall.module.mine.MineTest.api;
import static com.app.nightmall.module.mine.MineTest.tab;
import static com.app.nightmall.module.mine.MineTest.waitShown;
import static com.app.nightmall.module.mine.MineTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.wxapi.WXEntryActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import nightmall.backend.Backend;

/** J36 (the profile: avatar, birthday, sex, nickname) and J37 (binding a phone, WeChat, QQ). */
public class ProfileTest extends AppTest {

    /**
     * Set by every profile() call and read by the nickname test at its end to see the mine tab
     * updated.
     */
    static MainActivity main;

    /** From the mine tab through the settings to the profile, once it shows the member. */
    static PersonalInfoActivity profile() {
        main = MineTest.mineTab();
        tab(main).findViewById(R.id.iv_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, waitForStarted(main, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.ll_personal_info).performClick();
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                waitForStarted(settings, PersonalInfoActivity.class)).setup().get();
        // The profile fills in after setup; once the member id matches the logged-in user, the
        // member info has arrived.
        waitFor(() -> text(profile, R.id.tv_member_id).equals(UserInfoUtils.getUser_Id()));
        return profile;
    }

    /**
     * Reads the text afresh on each call, so waitFor conditions built on it see updates.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileChangesNicknameSexBirthdayAndAvatar() throws Exception {
        logIn();
        PersonalInfoActivity profile = profile();
        // A new member's default nickname is this prefix followed by the user id.
        assertEquals("夜市用户" + UserInfoUtils.getUser_Id(), text(profile, R.id.tv_real_name));

        profile.findViewById(R.id.ll_nike_name).performClick();
        // The nickname screen is opened for a result; its recorded intent is used both to build it
        // and to return the result.
        Intent nickIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity nick = Robolectric.buildActivity(ChangeNickNameActivity.class, nickIntent).setup().get();
        assertEquals("夜市用户" + UserInfoUtils.getUser_Id(), ((EditText) nick.findViewById(R.id.et_nick_name)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("  ");
        // Two spaces count as empty: the save is refused with a toast and the screen stays open.
        nick.findViewById(R.id.tv_right).performClick();
        waitToast("昵称不能为空");
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("小夜");
        nick.findViewById(R.id.tv_right).performClick();
        waitFor(nick::isFinishing);
        // The screen finishes with result code 2 rather than RESULT_OK, and the profile is handed
        // that same code to show the new nickname.
        assertEquals(2, shadowOf(nick).getResultCode());
        shadowOf(profile).receiveResult(nickIntent, 2, null);
        waitFor(() -> text(profile, R.id.tv_real_name).equals("小夜"));

        profile.findViewById(R.id.ll_sex).performClick();
        // The sex chooser is a PopupWindow, reached through the application shadow's latest popup.
        shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_male).performClick();
        waitFor(() -> text(profile, R.id.tv_sex).equals("男"));

        profile.findViewById(R.id.ll_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so 2 is March and the screen shows
        // 1990/03/07.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(profile, R.id.tv_birth).equals("1990/03/07"));

        // The gallery (PictureSelector) hands back the picked and cropped picture.
        profile.findViewById(R.id.ll_heard).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picture = new File(profile.getCacheDir(), "me.png");
        // A few bytes beginning with the PNG signature make a file to upload; the stored avatar
        // name is later checked to end with its file name.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        // RESULT_OK with PictureSelector's result extra holding one LocalMedia whose path and crop
        // path both point at that file.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitToast("修改成功");
        // The stored avatar name carries something before the upload's file name, so only its end
        // is matched.
        waitFor(() -> ((JSONObject) api("GET", "/appApi/member/info", null)).getString("avator").endsWith("-me.png"));
        // Confirmed with no picture picked (the gallery may return none): the avatar stays.
        profile.findViewById(R.id.ll_heard).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>()));
        // With nothing to upload no toast is expected, so all pending answers are awaited before
        // the avatar is read again.
        waitForAnswers();
        assertTrue(((JSONObject) api("GET", "/appApi/member/info", null)).getString("avator").endsWith("-me.png"));

        // Every change told the mine tab (event 9), which shows the new nickname.
        waitShown(main, "小夜");
    }

    @Test
    public void bindsAnotherPhoneAndWeChatButNotQQ() throws Exception {
        logIn();
        PersonalInfoActivity profile = profile();
        // The row is made unclickable (PersonalInfoActivity:141, :214): a touch never opens the
        // screen, only its click listener does.
        profile.findViewById(R.id.ll_bind_tel).performClick();
        // As with the nickname, the bind screen runs for a result and is built from the recorded
        // intent.
        Intent bindIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity bind = Robolectric.buildActivity(ChangeBindPhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("1380000");
        // A seven-digit number fails the phone-format check before any code is sent.
        bind.findViewById(R.id.tv_code).performClick();
        waitToast("请输入正确的手机号");
        String phone = newPhone();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.tv_code).performClick();
        // Sending happens off the click, so Backend is polled until it holds a code for this
        // phone, which is then typed in.
        waitFor(() -> Backend.smsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(Backend.smsCode(phone));
        bind.findViewById(R.id.tv_confirm).performClick();
        waitToast("绑定成功");
        // Result code 2 again tells the profile the change succeeded, after which it shows the new
        // number.
        assertEquals(2, shadowOf(bind).getResultCode());
        shadowOf(profile).receiveResult(bindIntent, 2, null);
        waitFor(() -> text(profile, R.id.tv_mobile).equals(phone));

        // WeChat is not installed here: the app says so; then the test hands WXEntryActivity
        // WeChat's answer to a sign-in, as WeChat does.
        profile.findViewById(R.id.ll_bind_wx).performClick();
        // No WeChat app is installed under Robolectric, so the click ends in this toast.
        waitToast("您还未安装微信客户端");
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code is built from the new phone number, so it differs from one member to the next.
        resp.code = "code" + phone;
        resp.state = "bind";
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle; the message extras put beside them
        // follow the SDK's message format.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 0x27000D00);
        extras.putString("_mmessage_appPackage", wechat);
        // The checksum is built from the same content string, version and package placed in the
        // extras above.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, wechat));
        // setup() runs WXEntryActivity's create step with this intent, which hands it the
        // response.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        waitToast("绑定成功");
        // The bind label changes once the bind request answers.
        waitFor(() -> text(profile, R.id.tv_bind_wx).equals("已绑定"));

        // QQ (its stand-in) is never installed: binding it stops there.
        profile.findViewById(R.id.ll_bind_qq).performClick();
        waitToast("您还未安装QQ客户端");
        assertEquals("未绑定", text(profile, R.id.tv_bind_qq));
        // The row stays clickable after the refusal, so a later tap can try again.
        assertTrue(profile.findViewById(R.id.ll_bind_qq).isClickable());
    }
}

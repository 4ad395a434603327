/*
 * Tests delivery addresses and buyer ID cards, both reached from the mine tab through the settings
 * screen. Every add or edit screen is started for a result: the test takes the started intent,
 * builds the screen from it, saves, and hands result code 2 back to the list with receiveResult,
 * which makes the list reload. swipeMenu sends raw touch events to slide a row open and tap a menu
 * item it uncovers. Saved server state is checked, and bulk data added, through MineTest.api.
 * answers(...) swaps in refused or lost replies, and holding the Backend.class lock keeps requests
 * in flight while the screen is checked mid-load.
 */
package com.app.nightmall.module.mine;

import static com.app.nightmall.module.mine.MineTest.api;
import static com.app.nightmall.module.mine.MineTest.find;
import static com.app.nightmall.module.mine.MineTest.root;
import static com.app.nightmall.module.mine.MineTest.row;
import static com.app.nightmall.module.mine.MineTest.tab;
import static com.app.nightmall.module.mine.MineTest.waitShown;
import static com.app.nightmall.module.mine.MineTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.mine.bean.IdentityBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import nightmall.backend.Backend;

/** J38 (delivery addresses with the consignee's ID card) and J39 (buyer ID cards). */
public class AddressTest extends AppTest {

    /** From the mine tab through the settings to the screen of this row. */
    static Activity fromSettings(int row, Class<? extends Activity> screen) {
        // Robolectric does not start screens by itself. Each step builds the next activity from
        // the intent the previous one started.
        MainActivity main = MineTest.mineTab();
        tab(main).findViewById(R.id.iv_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, waitForStarted(main, SettingActivity.class)).setup().get();
        settings.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, waitForStarted(settings, screen)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Slides the list's row that shows text to the left, then taps the menu item it uncovers. */
    static void swipeMenu(ListView list, String text, String item) {
        // Walks the list's children until one contains the text. Only children already laid out
        // are searched, so the row must be on screen.
        View row = list.getChildAt(0);
        for (int i = 0; find(row, text) == null; i++) row = list.getChildAt(i + 1);
        // The swipe starts at the row's vertical centre, 10 px in from the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves go to 20, 60, …, 300 px left (eight moves), timed t+dx after the down event. The
        // up event lands 300 px left at t+400, far enough to uncover the menu.
        for (int dx = 20; dx <= 300; dx += 40) list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 300, y, 0));
        // `opened` is an effectively-final copy for the lambda. The wait lasts until the menu item
        // is shown inside that row.
        View opened = row;
        waitFor(() -> find(opened, item) != null);
        find(opened, item).performClick();
    }

    /** Fills and saves the add-address screen started from the list; the list reloads. */
    static void addAddress(Activity list, String name, String detail) {
        list.findViewById(R.id.tv_add_address).performClick();
        // getNextStartedActivityForResult takes the intent off the queue. The same intent is
        // passed to receiveResult later, so the list sees its own request.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        type(add, R.id.et_name, name);
        type(add, R.id.et_mobile, "13800000001");
        type(add, R.id.et_province, "上海市");
        type(add, R.id.et_city, "上海市");
        type(add, R.id.et_district, "黄浦区");
        type(add, R.id.et_address, detail);
        type(add, R.id.et_id_card, "110101199003071234");
        add.findViewById(R.id.tv_save).performClick();
        // The screen finishes only after the save is answered. Its result code is then forwarded
        // to the list, which reloads until the new detail shows.
        waitFor(add::isFinishing);
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), null);
        waitShown(list, detail);
    }

    @Test
    public void addressesAddEditDefaultDeleteAndPick() throws Exception {
        logIn();
        Activity list = fromSettings(R.id.ll_address, DeliveryAddressActivity.class);
        list.findViewById(R.id.tv_add_address).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        type(add, R.id.et_name, "张三");
        // A seven-digit mobile number is refused with a toast before the other fields are checked.
        type(add, R.id.et_mobile, "1380000");
        add.findViewById(R.id.tv_save).performClick();
        waitToast("请输入正确的手机号");
        type(add, R.id.et_mobile, "13800000001");
        type(add, R.id.et_province, "上海市");
        type(add, R.id.et_city, "上海市");
        type(add, R.id.et_district, "黄浦区");
        type(add, R.id.et_address, "南京东路1号");
        // The gallery (PictureSelector) hands back a picture of the ID card's front, uploaded at once.
        add.findViewById(R.id.iv_card_front).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        File card = new File(add.getCacheDir(), "front.png");
        Files.write(card.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        // putIntentResult wraps the one LocalMedia into the result intent the add screen reads
        // back from the gallery.
        LocalMedia media = new LocalMedia();
        media.setPath(card.getPath());
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitForAnswers(); // the upload is answered before the address is saved with it
        // Seventeen characters is one short of an ID number and is refused. The eighteen-character
        // number on the next try is accepted.
        type(add, R.id.et_id_card, "11010119900307123");
        add.findViewById(R.id.tv_save).performClick();
        waitToast("请输入正确的身份证号");
        type(add, R.id.et_id_card, "110101199003071234");
        add.findViewById(R.id.tv_save).performClick();
        waitToast("添加成功");
        // The add screen reports 2 as its result code. The test delivers that code to the list,
        // which triggers the reload.
        assertEquals(2, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(intent, 2, null);
        // A list row joins province, city, district and detail with single spaces.
        waitShown(list, "上海市 上海市 黄浦区 南京东路1号");
        addAddress(list, "李四", "淮海中路2号");

        // Edit 李四's address: the screen shows what was saved, with the ID card.
        ListView rows = list.findViewById(R.id.lv_address);
        row(find(root(list), "收货人：李四"), R.id.iv_editer).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
        waitFor(() -> "淮海中路2号".equals(((EditText) edit.findViewById(R.id.et_address)).getText().toString()));
        assertEquals("110101199003071234", ((EditText) edit.findViewById(R.id.et_id_card)).getText().toString());
        type(edit, R.id.et_address, "淮海中路3号");
        type(edit, R.id.et_id_card, "31010119851212123X");
        edit.findViewById(R.id.tv_save).performClick();
        waitToast("修改成功");
        shadowOf(list).receiveResult(editIntent, 2, null);
        waitShown(list, "淮海中路3号");
        // The server's list gives the first-added address at index 0 and the second at index 1,
        // and the checks below rely on that order.
        JSONArray saved = (JSONArray) api("GET", "/appApi/memberAddress/list", null);
        JSONObject detail = (JSONObject) api("GET", "/appApi/memberAddress/getAddressWithIdInfo/" + saved.getJSONObject(1).getString("id"), null);
        assertEquals("31010119851212123X", detail.getJSONObject("memberIdCardInfoDTO").getString("cardNum"));
        JSONObject first = (JSONObject) api("GET", "/appApi/memberAddress/getAddressWithIdInfo/" + saved.getJSONObject(0).getString("id"), null);
        // The first address's front image URL ends in "-front.png", matching the picture uploaded
        // from front.png.
        assertEquals(true, first.getJSONObject("memberIdCardInfoDTO").getString("imageUrlFront").endsWith("-front.png"));

        // The first address is the default: slide 李四's row to make it the default, then delete 张三's.
        assertEquals(View.VISIBLE, row(find(root(list), "收货人：张三"), R.id.iv_default_flag).getVisibility());
        swipeMenu(rows, "收货人：李四", "默认");
        waitFor(() -> row(find(root(list), "收货人：李四"), R.id.iv_default_flag).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(find(root(list), "收货人：张三"), R.id.iv_default_flag).getVisibility());
        // Deleting goes through a confirmation dialog, and the address is removed only after
        // tv_confirm is tapped.
        swipeMenu(rows, "收货人：张三", "删除");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确认删除地址", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitToast("删除成功");
        waitFor(() -> find(root(list), "收货人：张三") == null);

        // The order confirmation opens the list to pick (flag "1"): a tap on a row hands it back.
        Activity pick = Robolectric.buildActivity(DeliveryAddressActivity.class, new Intent().putExtra("flag", "1")).setup().get();
        waitShown(pick, "收货人：李四");
        row(find(root(pick), "收货人：李四"), R.id.ll_address).performClick();
        assertEquals(2, shadowOf(pick).getResultCode());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals("李四", picked.getStringExtra("name"));
        assertEquals("上海市上海市黄浦区淮海中路3号", picked.getStringExtra("addressDetail"));
        assertEquals(saved.getJSONObject(1).getString("id"), picked.getStringExtra("addressId"));

        // The list's reload after an edit is refused: its loading dialog goes, and the list it
        // emptied shows no row to tap.
        row(find(root(list), "收货人：李四"), R.id.iv_editer).performClick();
        Intent editAgain = shadowOf(list).getNextStartedActivityForResult().intent;
        // The override is never closed, so every later list load in this test is refused with code
        // 400. The reload triggered by receiveResult shows the server's message as a toast.
        answers((url, body) -> url.contains("/memberAddress/list") ? "{code:400,message:'服务繁忙',data:null}" : body);
        shadowOf(list).receiveResult(editAgain, 2, null);
        waitToast("服务繁忙");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(find(root(list), "收货人：李四"));
    }

    @Test
    public void buyerIdCardsAddEditDefaultAndDelete() throws Exception {
        logIn();
        Activity list = fromSettings(R.id.ll_identity, IdentityVerificationActivity.class);
        String[][] buyers = {{"张三", "110101199003071234"}, {"李四", "31010119851212123X"}};
        // For each buyer, a four-digit number is refused first, then the real number saves. Result
        // 2 is handed back so the list reloads and shows the name.
        for (String[] buyer : buyers) {
            list.findViewById(R.id.tv_add_real).performClick();
            Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
            Activity add = Robolectric.buildActivity(AddIdentityInfoActivity.class, intent).setup().get();
            type(add, R.id.et_name, buyer[0]);
            type(add, R.id.et_id_card, "1234");
            add.findViewById(R.id.tv_save).performClick();
            waitToast("请输入正确的身份证号");
            type(add, R.id.et_id_card, buyer[1]);
            add.findViewById(R.id.tv_save).performClick();
            waitToast("添加成功");
            shadowOf(list).receiveResult(intent, 2, null);
            waitShown(list, buyer[0]);
        }
        // The number shows masked; the first card is the default.
        assertEquals("110***********1234", ((TextView) row(find(root(list), "张三"), R.id.tv_identiry_num)).getText().toString());
        assertEquals(View.VISIBLE, row(find(root(list), "张三"), R.id.iv_default_flag).getVisibility());
        assertEquals(View.GONE, row(find(root(list), "李四"), R.id.iv_default_flag).getVisibility());

        ListView rows = list.findViewById(R.id.lv_real);
        // An item click at position 1 (id 1) opens the edit screen for the second card. That
        // screen shows the stored number unmasked.
        rows.performItemClick(row(find(root(list), "李四"), R.id.tv_name), 1, 1);
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(AddIdentityInfoActivity.class, editIntent).setup().get();
        assertEquals("31010119851212123X", ((EditText) edit.findViewById(R.id.et_id_card)).getText().toString());
        type(edit, R.id.et_name, "李四光");
        edit.findViewById(R.id.tv_save).performClick();
        waitToast("修改成功");
        shadowOf(list).receiveResult(editIntent, 2, null);
        waitShown(list, "李四光");

        // Setting a default toasts "设置成功" and moves the flag from the first card to the edited
        // one.
        swipeMenu(rows, "李四光", "默认");
        waitToast("设置成功");
        waitFor(() -> find(root(list), "李四光") != null && row(find(root(list), "李四光"), R.id.iv_default_flag).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(find(root(list), "张三"), R.id.iv_default_flag).getVisibility());
        swipeMenu(rows, "张三", "删除");
        waitToast("删除成功");
        waitFor(() -> find(root(list), "李四光") != null && find(root(list), "张三") == null);
        // Deleting the first card removes its masked number from the list as well.
        assertNull(find(root(list), "110***********1234"));

        // Ten buyers more make two pages. Before a refresh is answered the list it emptied shows
        // no row; a refresh waits for a page still to come; a page whose load failed comes next.
        for (int i = 0; i < 10; i++) {
            // Each number is the same fourteen-character prefix plus 1000 + i, which makes ten
            // distinct eighteen-character numbers. With the remaining card that gives eleven, one
            // more than a full page of ten.
            api("POST", "/appApi/memberIdCardInfo/add", new JSONObject().fluentPut("realName", "买家" + i).fluentPut("idCard", "11010119900307" + (1000 + i)));
        }
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh);
        // The OkHttp dispatcher behind OkGo reports calls still in flight, so the test can tell a
        // request has started.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // While the lock is held the refresh request stays unanswered. Idling the main looper for
        // a second shows that the list was already emptied before any answer came.
        synchronized (Backend.class) {
            assertTrue(refresh.autoRefresh());
            waitFor(() -> calls.runningCallsCount() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(find(root(list), "李四光"));
        }
        waitFor(() -> rows.getCount() == 10 && refresh.getState() == RefreshState.None);
        // A load-more is started, then a refresh while its page is still pending. Once the lock is
        // released both are answered, and the list ends with all eleven cards, the default one
        // first.
        synchronized (Backend.class) {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> calls.runningCallsCount() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            refresh.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor(() -> rows.getCount() == 11 && refresh.getState() == RefreshState.None);
        assertEquals("李四光", ((IdentityBean.DataDTO) rows.getItemAtPosition(0)).getRealName());
        // A further load-more finds no more cards, and the count stays at eleven.
        assertTrue(refresh.autoLoadMore());
        waitForAnswers();
        assertEquals(11, rows.getCount());

        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> rows.getCount() == 10 && refresh.getState() == RefreshState.None);
        // Page requests to /appApi/memberIdCardInfo? now fail as a lost connection, so the
        // load-more shows the network toast. After the override closes, the next load-more fetches
        // that same page and brings the count to eleven.
        try (AutoCloseable lost = answers((url, body) -> url.contains("/appApi/memberIdCardInfo?") ? lost() : body)) {
            assertTrue(refresh.autoLoadMore());
            waitToast("网络连接断开，请检查网络设置");
        }
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rows.getCount() == 11);
    }
}

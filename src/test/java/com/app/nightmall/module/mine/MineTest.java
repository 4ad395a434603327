/*
 * Holds helpers that the mine-package tests share, and four tests of the mine tab, its settings,
 * the points wallet and the tab's header. find walks the view tree for a shown text view holding a
 * text, row climbs to the list row holding an id, and waitShown and waitToast poll on them. api
 * calls the backend directly with the stored token to make data other screens would make, and
 * order, mineTab, tab and badge build on it. The header test feeds made-up member answers straight
 * into the fragment's getUserInfoSuccess rather than going through the backend.
 */
package com.app.nightmall.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.order.MyOrderActivity;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import nightmall.backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J34 (the mine tab), J35 (settings), J41 (points wallet) and the rules of the mine tab's header. */
public class MineTest extends AppTest {

    /** The visible text view under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        // Only shown views match, so hidden text views such as an empty view that is gone are
        // passed over; children are searched depth-first and the first match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view with this id in the list row that holds view. */
    static View row(View view, int id) {
        while (view.findViewById(id) == null) view = (View) view.getParent();
        // The climb stops at the nearest ancestor holding the id, which is the row, before it
        // reaches the list, where many rows share that id; so the view returned is the one in
        // view's own row.
        return view.findViewById(id);
    }

    static void waitShown(Activity activity, String text) {
        waitFor(() -> find(root(activity), text) != null);
    }

    static void waitToast(String text) {
        // Written as text.equals, so a null latest toast never counts as a match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Acts as the logged-in member straight on the backend, with the app's token: sets up what
     * other jobs make (orders, favourites). Answers the envelope's data.
     */
    static Object api(String method, String path, Object body) {
        try {
            // The base URL comes from the nightmall.baseUrl system property, and the token from
            // shared preferences, with an empty string when none is stored.
            Request.Builder request = new Request.Builder().url(System.getProperty("nightmall.baseUrl") + path)
                    .header("Authorization", (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, ""));
            // A null body is sent when none is given, as OkHttp requires for GET.
            request.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body)));
            JSONObject answer = JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
            // Any code other than 200 fails the test, with the server's message as the failure
            // text.
            assertEquals(answer.getString("message"), 200, answer.getIntValue("code"));
            return answer.get("data");
        } catch (java.io.IOException e) {
            // A network failure is rethrown as an AssertionError, so it fails the test rather than
            // forcing callers to declare it.
            throw new AssertionError(e);
        }
    }

    /** An unpaid order of one 妙而舒 nappy pack to the member's first address, as the order confirmation (its own job) places it. */
    static String order() {
        // Needs the member to have at least one address; the first one in the list is used.
        String addressId = ((com.alibaba.fastjson.JSONArray) api("GET", "/appApi/memberAddress/list", null)).getJSONObject(0).getString("id");
        JSONObject line = new JSONObject().fluentPut("goodsSpecId", "1041").fluentPut("goodsCount", 1);
        Object data = api("POST", "/appApi/order/add", new JSONObject().fluentPut("addressId", addressId)
                .fluentPut("goodsList", java.util.Collections.singletonList(line)));
        return ((JSONObject) data).getString("orderId");
    }

    static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        return main;
    }

    /** The mine tab's own views: the home tab uses some of the same ids. */
    static View tab(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The mine tab's fragment is looked up so its views are found without the home tab's
            // views that share the same ids.
            if (f instanceof MineFragment) return f.getView();
        }
        // Fails the test if no mine fragment is attached.
        throw new AssertionError();
    }

    static TextView badge(MainActivity main, int item) {
        RecyclerView menu = tab(main).findViewById(R.id.rv_menu);
        // item is a child index in the menu list, so 0 is its first laid-out entry.
        return menu.getChildAt(item).findViewById(R.id.tv_order_num);
    }

    @Test
    public void mineTabShowsTheMemberOrderCountsAndOpensOrders() {
        logIn();
        // The order needs an address and a buyer: added here as J38/J39 add them.
        api("POST", "/appApi/memberAddress/addWithIdInfo", new JSONObject().fluentPut("name", "张三").fluentPut("mobile", "13800000000")
                .fluentPut("provinceAreaName", "上海市").fluentPut("address", "南京路1号"));
        api("POST", "/appApi/memberIdCardInfo/add", new JSONObject().fluentPut("realName", "张三").fluentPut("idCard", "110101199003071234"));
        // Three unpaid orders, then one of them paid: the first badge should read 2 and the second
        // 1.
        String first = order();
        order();
        order();
        Backend.pay(first);

        MainActivity main = mineTab();
        waitShown(main, "夜市用户" + UserInfoUtils.getUser_Id());
        waitFor(() -> "2".equals(badge(main, 0).getText().toString()) && badge(main, 0).isShown());
        assertEquals("1", badge(main, 1).getText().toString());
        // The third badge has a count of zero, so it is hidden but keeps its space.
        assertEquals(View.INVISIBLE, badge(main, 2).getVisibility());
        // The VIP time left is accepted as either 29 or 30 days, followed by two-digit hours,
        // minutes and seconds.
        assertTrue(((TextView) tab(main).findViewById(R.id.tv_rest_time)).getText().toString().matches("(29|30)天\\d\\d时\\d\\d分\\d\\d秒"));
        RecyclerView grid = tab(main).findViewById(R.id.rv_shop_show);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        waitForAnswers();   // the goods page comes more than once (start, tab shown): scrolled after the last
        grid.scrollToPosition(1);
        waitShown(main, "资生堂 红腰子精华 50ml");

        // Another order is paid by the payment service: back at the top, a pull on the header reloads the counts.
        Backend.pay(order());
        grid.scrollToPosition(0);
        // Waits until the header's menu is back in view, so the pull to refresh acts on it.
        waitFor(() -> tab(main).findViewById(R.id.rv_menu) != null && tab(main).findViewById(R.id.rv_menu).isShown());
        ((SmartRefreshLayout) tab(main).findViewById(R.id.smart_refresh_top)).autoRefresh();
        waitFor(() -> "2".equals(badge(main, 1).getText().toString()));
        assertEquals("2", badge(main, 0).getText().toString());

        ((RecyclerView) tab(main).findViewById(R.id.rv_menu)).getChildAt(1).performClick();
        // The second menu entry opens the order list on its tab at position 1.
        assertEquals(1, waitForStarted(main, MyOrderActivity.class).getIntExtra("position", -1));
        tab(main).findViewById(R.id.iv_coupons).performClick();
        waitToast("暂未开放，敬请期待！");
    }

    @Test
    public void settingsOpenTheProfileAddressesAndIdCardsOnceLoggedIn() {
        // Starts logged out: the address entry has to open the login page instead.
        MainActivity main = mineTab();
        tab(main).findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, waitForStarted(main, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.ll_address).performClick();
        waitForStarted(settings, com.app.nightmall.module.login.LoginActivity.class);

        logIn();
        settings.findViewById(R.id.ll_personal_info).performClick();
        waitForStarted(settings, PersonalInfoActivity.class);
        settings.findViewById(R.id.ll_address).performClick();
        waitForStarted(settings, DeliveryAddressActivity.class);
        settings.findViewById(R.id.ll_identity).performClick();
        waitForStarted(settings, IdentityVerificationActivity.class);
    }

    @Test
    public void pointsWalletShowsThePointsAndTheirRecords() {
        logIn();
        // The first member's token, id and invitation code are saved before the second logIn,
        // which acts as a different member.
        String token = (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, ""), id = UserInfoUtils.getUser_Id();
        String code = UserInfoUtils.getUser_InvitationCode();
        logIn();
        // A friend enters the member's invitation code (J3's job) and earns the member 100 points.
        api("POST", "/appApi/member/inputInvitationCode", new JSONObject().fluentPut("invitationCode", code));
        // Restores the first member's login, so the wallet shows the points of the member who
        // invited.
        UserInfoUtils.setUserToken(token);
        UserInfoUtils.setUser_Id(id);

        MainActivity main = mineTab();
        tab(main).findViewById(R.id.iv_intergal).performClick();
        Activity wallet = Robolectric.buildActivity(BonusWalletActivity.class, waitForStarted(main, BonusWalletActivity.class)).setup().get();
        // The wallet should read 300 points, one record of them being the +100 for the invitation.
        waitFor(() -> "300".equals(((TextView) wallet.findViewById(R.id.tv_point)).getText().toString()));
        assertEquals("(300日元)", ((TextView) wallet.findViewById(R.id.tv_point_money)).getText().toString());
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_paid_point)).getText().toString());
        waitShown(wallet, "邀请好友奖励");
        assertEquals("+100", ((TextView) row(find(root(wallet), "邀请好友奖励"), R.id.tv_point)).getText().toString());
        waitShown(wallet, "新人注册奖励");
    }

    static com.app.nightmall.module.login.bean.UserInfoBean member(String counts, String memberType, long left) {
        // A limit of -1 keeps empty fields, so "5,0,120,,3" gives five fields with an empty
        // fourth; in order they are unpaid, unsent, unreceived, not yet reviewed and unread.
        String[] c = counts.split(",", -1);
        // endTime is set to now plus left, so left is the time the VIP has to run; a negative left
        // means the VIP has already ended.
        long now = System.currentTimeMillis();
        return JSON.parseObject(new JSONObject().fluentPut("code", 200).fluentPut("data", new JSONObject().fluentPut("nickname", "小明")
                .fluentPut("avator", "").fluentPut("isReadCount", c[4]).fluentPut("notPayOrderCount", c[0]).fluentPut("notSendOrderCount", c[1])
                .fluentPut("notReceiveOrderCount", c[2]).fluentPut("notEvaluateOrderCount", c[3]).fluentPut("memberType", memberType)
                .fluentPut("now", now).fluentPut("endTime", now + left)).toJSONString(), com.app.nightmall.module.login.bean.UserInfoBean.class);
    }

    @Test
    public void headerBadgesAndVipCountdown() {
        MainActivity main = mineTab();
        MineFragment mine = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Any mine fragment found is kept; the loop does not stop at the first one.
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        // Waits until the header's views exist before feeding it a member.
        waitFor(() -> tab(main).findViewById(R.id.tv_notice_count) != null);
        long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
        // One day, hour, minute and second left gives "1天01时01分01秒"; unpaid 5 shows 5, 0 and the
        // empty field hide their badges, 120 shows an ellipsis, and 3 unread shows "3条".
        mine.getUserInfoSuccess(member("5,0,120,,3", "V", day + hour + minute + second));
        TextView notices = tab(main).findViewById(R.id.tv_notice_count), rest = tab(main).findViewById(R.id.tv_rest_time);
        // The VIP label starts from what is left, then counts down.
        assertEquals("1天01时01分01秒", rest.getText().toString());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Three seconds of main-looper time take 1分01秒 down to 00分58秒; the pattern allows any 5x
        // seconds.
        assertTrue(rest.getText().toString().matches("1天01时00分5\\d秒"));
        assertEquals("5", badge(main, 0).getText().toString());
        assertEquals(View.INVISIBLE, badge(main, 1).getVisibility());
        assertEquals("…", badge(main, 2).getText().toString());
        assertEquals(View.INVISIBLE, badge(main, 3).getVisibility());
        assertEquals(View.INVISIBLE, badge(main, 4).getVisibility());
        assertEquals("3条", notices.getText().toString());

        // A VIP that ended a minute ago shows the expired label, and zero unread hides the notice
        // count.
        mine.getUserInfoSuccess(member("0,0,0,0,0", "V", -minute));
        assertEquals("会员已过期", rest.getText().toString());
        assertEquals(View.INVISIBLE, notices.getVisibility());
        // An empty member type removes the VIP label altogether.
        mine.getUserInfoSuccess(member("0,0,0,0,0", "", day));
        assertEquals(View.GONE, rest.getVisibility());

        // The tab goes while a member's countdown runs: the countdown goes with it and reloads no member into it.
        logIn();
        waitForAnswers();
        // A two-second countdown is started, then the fragment is removed and the looper runs past
        // the end; the test passes only if none of these steps throws.
        mine.getUserInfoSuccess(member("0,0,0,0,0", "V", 2 * second));
        main.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitForAnswers();
    }
}

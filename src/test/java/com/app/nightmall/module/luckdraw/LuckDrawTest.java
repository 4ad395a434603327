package com.app.nightmall.module.luckdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.home.InstructionsActivity;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.luckdraw.adapter.MyLuckyDrawAdapter;
import com.app.nightmall.module.luckdraw.adapter.WinNumSection;
import com.app.nightmall.module.luckdraw.adapter.WinningNumberAdapter;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import nightmall.backend.Backend;

/** J45-J47: the lucky draw, a draw's detail and my draws; then the rules of a draw's screen. */
public class LuckDrawTest extends AppTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a row, scrolled to when it is not on the screen yet. */
    static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null && position < list.getAdapter().getItemCount()) list.scrollToPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static void click(RecyclerView list, int position) {
        waitFor(() -> row(list, position) != null);
        row(list, position).performClick();
    }

    static <T extends Activity> T open(Class<T> screen, Activity from) {
        return Robolectric.buildActivity(screen, waitForStarted(from, screen)).setup().get();
    }

    /** From the app's start: the home page's lucky-bag header opens the lucky draw. */
    static GiftOrSecActivity luckyDraw() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_bag) != null && main.findViewById(R.id.ll_bag).hasOnClickListeners());
        main.findViewById(R.id.ll_bag).performClick();
        return open(GiftOrSecActivity.class, main);
    }

    static LuckDrawDetailActivity detail(String drawGoodsId) {
        Intent intent = new Intent().putExtra("goodsId", drawGoodsId);
        LuckDrawDetailActivity detail = Robolectric.buildActivity(LuckDrawDetailActivity.class, intent).setup().get();
        waitFor(() -> !text(detail, R.id.tv_lottery).isEmpty());
        return detail;
    }

    /** The member now on the phone, to log in again as this member later. */
    static String[] member() {
        return new String[]{UserInfoUtils.getUser_Id(), (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, "")};
    }

    static void logInAgain(String[] member) {
        UserInfoUtils.setUser_Id(member[0]);
        UserInfoUtils.setUserToken(member[1]);
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void luckyDrawShowsItsDatesAndTheGoodsOfEach() {
        GiftOrSecActivity gift = luckyDraw();
        RecyclerView dates = gift.findViewById(R.id.top_sort), goods = gift.findViewById(R.id.recyclerView);
        // The first date not yet drawn is chosen: the second of three.
        waitFor(() -> text(goods, 0, R.id.tv_name).equals("红腰子精华 抽奖专场"));
        assertEquals(3, dates.getAdapter().getItemCount());
        assertEquals("限量2件", text(goods, 0, R.id.tv_count));
        assertEquals("(1500日元)", text(goods, 0, R.id.tv_price_yen));
        waitFor(() -> text(goods, 3, R.id.tv_name).equals("纸尿裤 加场"));
        assertTrue(text(dates, 1, R.id.tv_time), text(dates, 1, R.id.tv_time).matches("\\d\\d:\\d\\d"));

        click(dates, 0);
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && text(goods, 0, R.id.tv_name).equals("雪肌精化妆水 抽奖专场"));
        ((SmartRefreshLayout) gift.findViewById(R.id.smart_refresh)).autoRefresh();
        waitFor(() -> text(goods, 0, R.id.tv_name).equals("雪肌精化妆水 抽奖专场"));
        assertEquals("限量8件", text(goods, 0, R.id.tv_count));

        // The flash-sale tab is not open yet; the lucky draw stays.
        gift.findViewById(R.id.rb_sec_skill).performClick();
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) gift.findViewById(R.id.rb_luck_draw)).isChecked());
        // My draws need a member.
        gift.findViewById(R.id.tv_right).performClick();
        waitForStarted(gift, LoginActivity.class);
        // Turned, the screen comes back with its one lottery list.
        GiftOrSecActivity turned = Robolectric.buildActivity(GiftOrSecActivity.class).setup().recreate().get();
        waitForAnswers();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LuckDrawFragment).count());
    }

    @Test
    public void drawDetailJoinInviteHelpFromALinkAndBuyAfterWinning() {
        GiftOrSecActivity gift = luckyDraw();
        RecyclerView goods = gift.findViewById(R.id.recyclerView);
        waitFor(() -> text(goods, 2, R.id.tv_name).equals("复合维生素 加场"));
        click(goods, 2);
        Intent intent = waitForStarted(gift, LuckDrawDetailActivity.class);
        LuckDrawDetailActivity detail = Robolectric.buildActivity(LuckDrawDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_lottery).equals("参与获得喵豆劵"));
        assertEquals("距开奖", text(detail, R.id.tv_type));
        detail.findViewById(R.id.tv_lottery).performClick();
        waitForStarted(detail, LoginActivity.class);
        // A second screen on the same draw, left open while the member joins from the first.
        LuckDrawDetailActivity stale = Robolectric.buildActivity(LuckDrawDetailActivity.class, intent).setup().get();
        logIn();
        String[] a = member();
        // The login (event 6) reloads the screen, which keeps one tab per explanation.
        waitForAnswers();
        assertEquals(3, ((TabLayout) detail.findViewById(R.id.tab_goods_notice)).getTabCount());
        detail.findViewById(R.id.tv_lottery).performClick();
        waitFor(() -> text(detail, R.id.tv_lottery).equals("邀请好友助力获取喵豆劵"));
        assertEquals("我的喵豆劵（1/5）", text(detail, R.id.tv_my_coupons));
        waitFor(() -> text(stale, R.id.tv_lottery).equals("参与获得喵豆劵"));
        stale.findViewById(R.id.tv_lottery).performClick();
        waitFor(() -> toast().equals("您已参与该活动"));
        // Inviting shares the link through WeChat: the served SDK, not installed here, sends nothing.
        detail.findViewById(R.id.tv_lottery).performClick();

        // A friend opens the shared link and helps: the member's draw gains a second number.
        logIn();
        String[] b = member();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nightmall://luckdraw?drawGoodsId=205&drawMemberId=" + a[0]));
        assertEquals(LuckDrawDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LuckDrawDetailActivity help = Robolectric.buildActivity(LuckDrawDetailActivity.class, link).setup().get();
        waitFor(() -> text(help, R.id.tv_lottery).equals("帮他助力"));
        // Without the friend's session the help is refused with no data: the screen stays to help.
        UserInfoUtils.setUserToken("");
        help.findViewById(R.id.tv_lottery).performClick();
        waitFor(() -> toast().equals("请先登录"));
        assertEquals("帮他助力", text(help, R.id.tv_lottery));
        logInAgain(b);
        help.findViewById(R.id.tv_lottery).performClick();
        waitFor(() -> toast().equals("助力成功"));
        assertEquals("参与获得喵豆劵", text(help, R.id.tv_lottery));

        // The draw closes; the member's two numbers are the only ones, so both win.
        Backend.closeDraw("205");
        logInAgain(a);
        LuckDrawDetailActivity won = detail("205");
        assertEquals("立即购买", text(won, R.id.tv_lottery));
        assertEquals("我的喵豆劵（2/5）", text(won, R.id.tv_my_coupons));
        assertEquals("距结束", text(won, R.id.tv_type));
        assertEquals(2, ((RecyclerView) won.findViewById(R.id.rv_win_num)).getAdapter().getItemCount());
        won.findViewById(R.id.tv_lottery).performClick();
        Intent buy = waitForStarted(won, GoodsDetailActivity.class);
        assertEquals("111", buy.getExtras().getString("id"));
        // The goods has another draw still running (203); the goods detail shows the won one.
        GoodsDetailActivity toBuy = Robolectric.buildActivity(GoodsDetailActivity.class, buy).setup().get();
        waitFor(() -> text(toBuy, R.id.tv_prompt).equals("恭喜您获得购买资格"));
        assertTrue(toBuy.findViewById(R.id.tv_buy).isEnabled());

        // The friend's link, opened after the close, cannot help any more.
        logInAgain(b);
        LuckDrawDetailActivity late = Robolectric.buildActivity(LuckDrawDetailActivity.class, link).setup().get();
        waitFor(() -> text(late, R.id.tv_lottery).equals("帮他助力"));
        late.findViewById(R.id.tv_lottery).performClick();
        waitFor(() -> toast().equals("活动已结束"));
        assertEquals("已结束", text(late, R.id.tv_lottery));
    }

    @Test
    public void myDrawsInThreeTabsWithCountdownsAndPaging() {
        logIn();
        for (String id : new String[]{"202", "206"}) {
            LuckDrawDetailActivity detail = detail(id);
            detail.findViewById(R.id.tv_lottery).performClick();
            waitFor(() -> text(detail, R.id.tv_lottery).equals("邀请好友助力获取喵豆劵"));
        }
        Backend.closeDraw("206");

        GiftOrSecActivity gift = luckyDraw();
        gift.findViewById(R.id.tv_right).performClick();
        MyLuckyDrawActivity mine = open(MyLuckyDrawActivity.class, gift);
        RecyclerView list = mine.findViewById(R.id.rv_bag);
        // 已开奖: the closed draw, won, counting down to the end of buying.
        waitFor(() -> text(list, 0, R.id.tv_name).equals("纸尿裤 加场"));
        waitForAnswers();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已中奖", text(list, 0, R.id.tv_state));
        assertTrue(text(list, 0, R.id.tv_count_down), text(list, 0, R.id.tv_count_down).matches("剩余 8\\d:\\d\\d:\\d\\d"));
        TabLayout tabs = mine.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitFor(() -> text(list, 0, R.id.tv_name).equals("红腰子精华 抽奖专场"));
        waitForAnswers();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("待助力", text(list, 0, R.id.tv_state));
        assertTrue(text(list, 0, R.id.tv_count_down).matches("剩余 3\\d:\\d\\d:\\d\\d"));
        // Only the first row shows until 30 s after the page came; the second then counts from the page.
        list.getLayoutParams().height = 1;
        list.requestLayout();
        tabs.getTabAt(2).select();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(null, list.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        long left = ((MyLuckyDrawAdapter) list.getAdapter()).getItem(1).getEndTimeCount() - 30;
        list.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        list.requestLayout();
        waitFor(() -> row(list, 1) != null);
        String[] hms = text(list, 1, R.id.tv_count_down).substring(3).split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        assertTrue(shown + " for " + left, Math.abs(shown - left) <= 2);
        // The next page is empty: the list stays as it is, and loading more stops.
        SmartRefreshLayout refresh = mine.findViewById(R.id.smart_refresh);
        refresh.autoLoadMore();
        waitFor(() -> ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("纸尿裤 加场", text(list, 0, R.id.tv_name));
        click(list, 1);
        assertEquals("202", waitForStarted(mine, LuckDrawDetailActivity.class).getStringExtra("goodsId"));
    }

    @Test
    public void aDrawsStateDecidesItsButtonAndCountdown() {
        // Not started: no countdown, no action.
        LuckDrawDetailActivity soon = detail("204");
        assertEquals("即将开始", text(soon, R.id.tv_lottery));
        assertFalse(soon.findViewById(R.id.tv_lottery).isEnabled());
        assertEquals(View.GONE, soon.findViewById(R.id.group_time_down).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.ll_win_num).getVisibility());
        // Running: hours beyond a day are counted in full.
        LuckDrawDetailActivity running = detail("203");
        assertEquals("参与获得喵豆劵", text(running, R.id.tv_lottery));
        assertEquals(View.VISIBLE, running.findViewById(R.id.group_time_down).getVisibility());
        waitFor(() -> text(running, R.id.tv_hour).matches("3\\d"));
        // Closed without the member: over, with its winning numbers.
        LuckDrawDetailActivity over = detail("201");
        assertEquals("已结束", text(over, R.id.tv_lottery));
        assertEquals(View.GONE, over.findViewById(R.id.group_time_down).getVisibility());
        over.findViewById(R.id.tv_coupons_regular).performClick();
        assertEquals("13", waitForStarted(over, InstructionsActivity.class).getExtras().getString("type"));
        // Left before its detail came (the stand-in answers once it is closed): the late answer
        // touches no view of the closed screen.
        synchronized (Backend.class) {
            Robolectric.buildActivity(LuckDrawDetailActivity.class, new Intent().putExtra("goodsId", "203")).setup().destroy();
        }
        waitForAnswers();
    }

    @Test
    public void winningNumbersShowSixInlineAndAllInSectionsOfSix() {
        LuckDrawDetailActivity over = detail("201");
        // Eight numbers were drawn: six show on the detail.
        assertEquals(6, ((RecyclerView) over.findViewById(R.id.rv_win_num)).getAdapter().getItemCount());
        over.findViewById(R.id.tv_check_all).performClick();
        WinningNumberActivity all = open(WinningNumberActivity.class, over);
        List<WinNumSection> sections = ((WinningNumberAdapter) ((RecyclerView) all.findViewById(R.id.rv_win_num)).getAdapter()).getData();
        assertEquals(9, sections.size());
        for (int i = 0; i < sections.size(); i++) assertEquals("entry " + i, i == 6, sections.get(i).isHeader);
        // Twelve numbers make two full sections with one header between them and none after.
        StringBuilder twelve = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) twelve.append(i > 1 ? "," : "").append("{key:'").append(i).append("',value:'").append(10000000 + i).append("'}");
        Intent intent = new Intent().putExtra("winNum", twelve + "]");
        all = Robolectric.buildActivity(WinningNumberActivity.class, intent).setup().get();
        sections = ((WinningNumberAdapter) ((RecyclerView) all.findViewById(R.id.rv_win_num)).getAdapter()).getData();
        assertEquals(13, sections.size());
        assertTrue(sections.get(6).isHeader);
        assertEquals("10000012", sections.get(12).t.getValue());
    }
}

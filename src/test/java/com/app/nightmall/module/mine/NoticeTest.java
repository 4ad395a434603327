/*
 * Drives the notice flow under Robolectric, from MainActivity's more-notices icon to
 * NoticeActivity, whose list is awaited, paged with SmartRefreshLayout and tapped to open
 * InstructionsActivity. Robolectric does not launch the activities the app starts, so each new
 * screen is built from the intent the previous one started, found with waitForStarted, and the
 * steps must run in this order. Network answers are rewritten through answers(): once inside
 * try-with-resources to fail page 2, and once left open to serve it.
 */
package com.app.nightmall.module.mine;

import static com.app.nightmall.module.home.GoodsDetailTest.tap;
import static com.app.nightmall.module.home.GoodsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.home.InstructionsActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J20: the notices from the home page, newest first, paged, and one opened. */
@Config(qualifiers = "w360dp-h4000dp")
public class NoticeTest extends AppTest {

    @Test
    public void noticesListedPagedAndOpened() throws Exception {
        // Built with setup(), the activity runs through create, start and resume, so its notice
        // icon is live for the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_more_notice).performClick();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class,
                waitForStarted(main, NoticeActivity.class)).setup().get();
        View root = notices.getWindow().getDecorView();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The first page holds four notices, and the titles on child 0 and child 3 fix the order
        // the list shows them in.
        waitFor(() -> list.getChildCount() == 4);
        assertNotNull(text(list.getChildAt(0), "关于假冒客服的提醒"));
        assertNotNull(text(list.getChildAt(3), "双十二满减活动开启"));

        // The next page is empty: the list ends there and keeps its four.
        SmartRefreshLayout refresh = notices.findViewById(R.id.smart_refresh);
        // autoLoadMore is asserted to return true, so the layout is first awaited back in its idle
        // None state.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> text(refresh, "没有更多数据了") != null);
        assertEquals(4, list.getChildCount());

        tap(list, "春节期间物流说明");
        InstructionsActivity notice = Robolectric.buildActivity(InstructionsActivity.class,
                waitForStarted(notices, InstructionsActivity.class)).setup().get();
        waitFor(() -> text(notice.getWindow().getDecorView(), "春节期间物流说明") != null);
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's record of that
        // last call is searched for the notice text.
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data.contains("春节期间发货顺延"));

        // Refreshed, then the second page fails to load once: the next load-more asks for it again.
        waitFor(() -> refresh.getState() == RefreshState.None);
        // A refresh goes back to page one, so the list again holds four rows before the failure is
        // staged.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> list.getChildCount() == 4 && refresh.getState() == RefreshState.None);
        // Only URLs asking for page 2 of the announcements are answered as lost; the override is
        // bound to this try block, so it is closed before the retry.
        try (AutoCloseable lost = answers((url, body) -> url.contains("/appApi/announcement?page=2&") ? lost() : body)) {
            assertTrue(refresh.autoLoadMore());
            // The toast and the idle state are awaited together, so the next autoLoadMore finds
            // the layout free.
            waitFor(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None);
        }
        // This override stays open, and its page 2 carries one notice whose title the list must
        // then show, so the retry is seen to ask for page 2 again.
        answers((url, body) -> url.contains("/appApi/announcement?page=2&") ? "{code:200,message:'',data:[{id:'9',announcementTitle:'第二页的公告',updateTime:'1700000000000'}]}" : body);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> text(list, "第二页的公告") != null);
    }
}

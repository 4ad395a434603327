/*
 * Robolectric tests of the home page built from MainActivity, plus view helpers that other screen
 * tests import. Each test builds the activity through setup(), waits for loaded data to reach its
 * lists, then clicks views and follows each started intent by building the activity it names with
 * that intent. The helpers search the view tree depth-first in child order: shows matches by
 * containment, while find and tap need the whole text on a shown view. Waiting, and the answers
 * hook that rewrites responses, come from AppTest.
 */
package com.app.nightmall.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.message.CommonDetailWebViewActivity;
import com.app.nightmall.module.sort.GoodsSortNextActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** J5 home page, J6 banner taps, J11 scan a barcode: from the app's start. */
public class HomeTest extends AppTest {

    /** The home page once its recommended goods have come. */
    static Activity home() {
        // setup() runs create, start and resume, so the view tree exists; the wait then asks for
        // at least two recommended goods before any test reads the page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> names(main.findViewById(R.id.rv_shop_show)).size() > 1);
        return main;
    }

    /** The screen that the activity started, built from its intent. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The intent comes from waitForStarted, and building the screen with it hands the new
        // activity the same extras through getIntent().
        Intent intent = waitForStarted(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The names of the goods that the list holds, in order. */
    public static List<String> names(RecyclerView list) {
        // The adapter must be a BaseQuickAdapter; each item that is not a GoodsBean.DataDTO is
        // cast to SpecialGoodsBean.DataDTO, so any third item type throws ClassCastException.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(g -> g instanceof GoodsBean.DataDTO ? ((GoodsBean.DataDTO) g).getName() : ((SpecialGoodsBean.DataDTO) g).getName())
                .collect(Collectors.toList());
    }

    /** Whether a view the user can see shows this text. */
    public static boolean shows(View view, String text) {
        // A matching TextView answers with its own visibility and ends that branch; a hidden match
        // yields false here, so the loop goes on to later siblings.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the view that shows this text, as a user does: a list cell, or the nearest clickable. */
    public static void tap(View root, String text) {
        // Unlike shows, find needs the whole text on a shown view, so a partial or hidden match
        // throws here.
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        // Walks from the matched view up to the window's top, v itself first. At each level an
        // AdapterView parent wins over a click listener, so a ListView row gets performItemClick
        // with its position and id even when the row listens itself; RecyclerView is no
        // AdapterView, so its rows are reached only through a view with a listener.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        throw new AssertionError(text + " does not react to a tap");
    }

    static View find(View view, String text) {
        // The first exact match in depth-first child order is returned, so of two equal shown
        // texts the earlier one in the tree wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The content of the pop-up window shown last. */
    public static View popup() {
        // The condition holds at once, so waitFor serves only for the work it does before
        // checking; getLatestPopupWindow is null when no pop-up has been shown, and getContentView
        // then throws NullPointerException.
        waitFor(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What the pull-up footer says. */
    public static String footer(SmartRefreshLayout refresh) {
        // Assumes the footer's view is a ViewGroup whose first child is the TextView with the
        // message; any other footer layout fails with ClassCastException.
        return ((TextView) ((ViewGroup) refresh.getRefreshFooter().getView()).getChildAt(0)).getText().toString();
    }

    /**
     * Every child must be a TextView, as in the notice banner read below, or the cast throws.
     */
    static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The banner page shown at this position, as the user swipes to it. */
    static View bannerPage(Activity main, int position) {
        // The banner's first child is taken as its ViewPager. Jumping without smooth scroll sets
        // scrollX to the page's offset, so with 360-pixel pages and no margin, position 2 is the
        // child whose getLeft() and getScrollX() are both 720.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(position, false);
        waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner page " + position);
    }

    @Test
    public void homePageShowsItsPartsRefreshesAndLoadsMore() {
        Activity main = home();
        View root = main.getWindow().getDecorView();
        RecyclerView goods = main.findViewById(R.id.rv_shop_show);
        // Recommended goods (goodsType 2, on sale), the three special carousels, bags, notices.
        assertEquals(5, names(goods).size());
        waitFor(() -> names(main.findViewById(R.id.rv_recommend_03)).size() == 3);
        assertEquals(4, names(main.findViewById(R.id.rv_recommend_01)).size());
        assertEquals(4, names(main.findViewById(R.id.rv_recommend_02)).size());
        assertTrue(shows(root, "美妆护肤"));
        assertEquals(4, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        TextBannerView notices = main.findViewById(R.id.tv_banner);
        waitFor(() -> notices.getChildCount() == 4);
        assertEquals("关于假冒客服的提醒", texts(notices).get(0));
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_search)).length() > 0);

        SmartRefreshLayout refresh = main.findViewById(R.id.smart_refresh);
        // The same counts must come back after autoRefresh, so reloaded data replaces the lists
        // instead of adding to them.
        refresh.autoRefresh();
        waitFor(() -> notices.getChildCount() == 4 && names(goods).size() == 5
                && names(main.findViewById(R.id.rv_recommend_01)).size() == 4);
        // Page 2 is empty: the list stays and the footer says there is no more.
        waitFor(() -> refresh.getState() == RefreshState.None);
        // autoLoadMore starts, and returns true, only from the idle state, hence the wait for None
        // above.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> footer(refresh).equals("没有更多数据了"));
        assertEquals(5, names(goods).size());
    }

    @Test
    public void aRefreshWhoseBannerAndCarouselFailKeepsTheScreenWhole() throws ReflectiveOperationException {
        Activity main = home();
        RecyclerView carousel = main.findViewById(R.id.rv_recommend_01);
        waitFor(() -> names(carousel).size() == 4 && ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        // The first wait lets the page's own requests finish, so the rule set next meets only the
        // refresh's calls; it throws IOException for the banner and for special type 1 and passes
        // every other body as it came.
        waitForAnswers();
        answers((url, body) -> {
            if (url.contains("/appApi/banner") || url.contains("specialType=1")) throw new IOException("connection lost");
            return body;
        });
        ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh)).autoRefresh();
        waitForAnswers();
        // The emptied carousel scrolls, and the old banner, tapped, opens nothing.
        carousel.scrollBy(300, 0);
        waitFor(() -> true);
        assertEquals(0, names(carousel).size());
        bannerPage(main, 1).performClick();
        waitFor(() -> true);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bannerTapsOpenAWebPageGoodsDetailOrCategoryGoods() {
        Activity main = home();
        waitFor(() -> ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        bannerPage(main, 0).performClick();
        // Page 0 opens the web page with its title and HTML content passed as extras; pages 1 and
        // 2 open goods detail and a category's goods, as checked below.
        Intent web = waitForStarted(main, CommonDetailWebViewActivity.class);
        assertEquals("新人福利", web.getStringExtra("title"));
        assertEquals("<p>新人注册即送200积分</p>", web.getStringExtra("content"));

        bannerPage(main, 1).performClick();
        GoodsDetailActivity detail = open(main, GoodsDetailActivity.class);
        waitFor(() -> shows(detail.getWindow().getDecorView(), "资生堂 红腰子精华 50ml"));

        bannerPage(main, 2).performClick();
        GoodsSortNextActivity sort = open(main, GoodsSortNextActivity.class);
        waitFor(() -> names(sort.findViewById(R.id.recyclerView)).contains("花王 妙而舒纸尿裤 M码"));
    }

    @Test
    public void scanFindsGoodsByBarcode() {
        Activity main = home();
        main.findViewById(R.id.iv_scan).performClick();
        // The camera is a device: its stand-in takes the barcode it would read as typed text.
        ScanKitActivity scan = open(main, ScanKitActivity.class);
        // An empty code is refused by toast before any lookup; the next code matches no goods and
        // the same screen takes another try.
        scan.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());
        EditText code = scan.findViewById(R.id.et_code);
        code.setText("0000000000000");
        scan.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "未找到该商品".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("4901301000042");
        scan.findViewById(R.id.tv_confirm).performClick();
        GoodsDetailActivity detail = open(scan, GoodsDetailActivity.class);
        assertEquals("104", detail.getIntent().getStringExtra("id"));
        waitFor(() -> shows(detail.getWindow().getDecorView(), "花王 妙而舒纸尿裤 M码"));
    }
}

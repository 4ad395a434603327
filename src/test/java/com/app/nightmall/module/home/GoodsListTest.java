/*
 * Runs a typed search into GoodsListActivity and checks its brand zone, sort tabs, the storage and
 * promotion filters picked in pop-ups, load-more paging and the fallback to recommended goods when
 * nothing matches. Helpers from HomeTest and SpecialsGoodsTest read the goods names in the list,
 * pick a sort tab, tap pop-up entries and read the load-more footer. After each search,
 * waitForAnswers lets the outstanding answers, among them the filter lists, arrive before a pop-up
 * is opened or the brand read. Each filter step asserts the whole list in order, so a wrong sort
 * or a lost filter shows.
 */
package com.app.nightmall.module.home;

import static com.app.nightmall.module.home.HomeTest.footer;
import static com.app.nightmall.module.home.HomeTest.names;
import static com.app.nightmall.module.home.HomeTest.open;
import static com.app.nightmall.module.home.HomeTest.popup;
import static com.app.nightmall.module.home.HomeTest.shows;
import static com.app.nightmall.module.home.HomeTest.tap;
import static com.app.nightmall.module.home.SpecialsGoodsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.app.nightmall.module.mine.BrandDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J9: search results with the brand zone, sort, filters, paging and the recommended fallback. */
public class GoodsListTest extends AppTest {

    @Test
    public void searchResultsSortFilterPageAndFallBackToRecommendations() {
        Activity main = HomeTest.home();
        main.findViewById(R.id.tv_search).performClick();
        HistorySearchActivity search = open(main, HistorySearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("资生堂");
        search.findViewById(R.id.tv_search).performClick();
        GoodsListActivity results = open(search, GoodsListActivity.class);
        View root = results.getWindow().getDecorView();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // Four names is the first page; the brand name is read only after the remaining answers
        // have arrived.
        waitFor(() -> names(list).size() == 4);
        waitForAnswers();
        assertTrue(shows(root, "资生堂"));
        assertEquals("资生堂", ((TextView) results.findViewById(R.id.tv_brand_name)).getText().toString());

        // The third sort tab; the expected order below is that sort's result.
        tab(results, 2);
        waitFor(() -> names(list).equals(List.of("资生堂 安耐晒金瓶 60ml", "资生堂 红腰子精华 50ml", "资生堂 心机口红", "资生堂 红腰子精华 抽奖限定装")));
        results.findViewById(R.id.ll_storage).performClick();
        tap(popup(), "日本直邮");
        tap(popup(), "确定");
        // Storage 日本直邮 drops 安耐晒金瓶 and keeps the other three in the sorted order.
        waitFor(() -> names(list).equals(List.of("资生堂 红腰子精华 50ml", "资生堂 心机口红", "资生堂 红腰子精华 抽奖限定装")));
        results.findViewById(R.id.ll_activities).performClick();
        tap(popup(), "满2件9折");
        tap(popup(), "确定");
        // The promotion narrows the storage-filtered list further: only 红腰子精华 50ml has both.
        waitFor(() -> names(list).equals(List.of("资生堂 红腰子精华 50ml")));
        SmartRefreshLayout refresh = results.findViewById(R.id.smart_refresh);
        assertTrue(refresh.autoLoadMore());
        // One goods fits a single page, so load-more finds nothing and the footer says so.
        waitFor(() -> footer(refresh).equals("没有更多数据了"));

        results.findViewById(R.id.ll_brand_zone).performClick();
        assertEquals("1", waitForStarted(results, BrandDetailActivity.class).getStringExtra("brandId"));

        // A new search that finds nothing: the recommended goods instead, without sort or brand zone.
        EditText box = results.findViewById(R.id.et_search);
        box.setText("没有这种东西");
        // IME_ACTION_SEARCH runs a new search from the results screen itself, as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shows(root, "没有找到相关商品"));
        // Five recommended goods fill the list in place of results.
        waitFor(() -> names(list).size() == 5);
        assertFalse(results.findViewById(R.id.tabLayout).isShown());
        assertFalse(results.findViewById(R.id.ll_brand_zone).isShown());
    }

    @Test
    public void promotionsPickedTogetherAddUpAndANewKeywordDropsThem() {
        // Started directly, without the home screen.
        HistorySearchActivity search = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("明治");
        search.findViewById(R.id.tv_search).performClick();
        GoodsListActivity results = open(search, GoodsListActivity.class);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 3);
        waitForAnswers();
        tab(results, 2);
        waitFor(() -> names(list).equals(List.of("明治 奶酪饼干 12枚", "明治 复合维生素 60粒", "明治 复合维生素 抽奖限定装")));
        results.findViewById(R.id.ll_activities).performClick();
        tap(popup(), "满2件9折");
        tap(popup(), "新人专享");
        tap(popup(), "确定");
        // Picks add up: 满2件9折 brings 奶酪饼干, 新人专享 brings 复合维生素 60粒, and 抽奖限定装 matches neither.
        waitFor(() -> names(list).equals(List.of("明治 奶酪饼干 12枚", "明治 复合维生素 60粒")));
        results.findViewById(R.id.ll_activities).performClick();
        // Tapping a picked entry again unpicks it, leaving only 满2件9折.
        tap(popup(), "新人专享");
        tap(popup(), "确定");
        waitFor(() -> names(list).equals(List.of("明治 奶酪饼干 12枚")));

        EditText box = results.findViewById(R.id.et_search);
        box.setText("资生堂");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new keyword's filter lists come back without the old picks.
        waitForAnswers();
        // Four goods for 资生堂: had the old pick 满2件9折 stayed, only 红腰子精华 50ml would show.
        assertEquals(4, names(list).size());
        assertFalse(results.findViewById(R.id.ll_activities).isSelected());
    }

    @Test
    public void withGoodsAndPlacesLostTheAppSaysSoAndTheOtherFiltersStillCome() throws Exception {
        HistorySearchActivity search = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("明治");
        GoodsListActivity results;
        // For this block only, the place answer and the goods search are replaced by a lost
        // connection; the other answers come through.
        try (AutoCloseable lost = answers((url, body) -> url.contains("/appApi/payment/place") || url.contains("/appApi/goods?") ? lost() : body)) {
            search.findViewById(R.id.tv_search).performClick();
            results = open(search, GoodsListActivity.class);
            waitFor(() -> results.getString(R.string.netError).equals(ShadowToast.getTextOfLatestToast()));
            waitForAnswers();
        }
        // The loading dialog is dismissed although the goods never came.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        results.findViewById(R.id.ll_activities).performClick();
        // The promotion list came from an answer that was not lost, so its entry can still be
        // picked.
        tap(popup(), "满2件9折");
    }

    @Test
    public void anUnreadableBrandAnswerStillLoadsTheGoodsAndNoRecommendationsEndTheSearch() throws ReflectiveOperationException {
        // The brand lookup answers what is no JSON, and there are no recommended goods at all.
        answers((url, body) -> url.contains("/goodsBrand/info") ? "<html>502 Bad Gateway</html>"
                : url.contains("goodsType=2") ? "{\"code\":200,\"message\":\"\",\"data\":[]}" : body);
        HistorySearchActivity search = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("资生堂");
        search.findViewById(R.id.tv_search).performClick();
        GoodsListActivity results = open(search, GoodsListActivity.class);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 4);
        waitForAnswers();
        // The unreadable brand answer neither blocks the goods nor leaves the loading dialog up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        EditText box = results.findViewById(R.id.et_search);
        box.setText("没有这种东西");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForAnswers();
        assertTrue(shows(results.getWindow().getDecorView(), "没有找到相关商品"));
        // With no results and no recommendations, the empty prompt shows and the list stays empty.
        assertEquals(0, names(list).size());
    }
}

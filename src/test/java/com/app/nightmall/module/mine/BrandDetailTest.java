/*
 * Drives the brand page, opened from a goods detail, through its header, paging, sort tabs,
 * in-brand search and warehouse and promotion filters, checking the card order after each step.
 * names reads the laid-out cards into one semicolon-joined string, shows polls until that string
 * matches, and pick opens a filter popup, taps one grid item and confirms. The one test runs these
 * in a fixed order, and each step starts from the list state the step before it left, so a step
 * can't be moved alone.
 */
package com.app.nightmall.module.mine;

import static com.app.nightmall.module.home.GoodsDetailTest.openDetail;
import static com.app.nightmall.module.home.GoodsDetailTest.popup;
import static com.app.nightmall.module.home.GoodsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** J21: the brand page from a goods detail: header, paging, sort, search within the brand, filters. */
@Config(qualifiers = "w360dp-h4000dp")
public class BrandDetailTest extends AppTest {

    /** The names of the goods cards, in the order shown, without the brand. */
    static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Only children the list has laid out are read, so cards scrolled off screen would be
        // missing from the string.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows where no text view holding the brand is found are skipped.
            TextView name = text(list.getChildAt(i), "资生堂");
            // The greedy pattern drops everything up to the last brand and its space, so "资生堂
            // 红腰子精华 50ml" is added as "红腰子精华 50ml;".
            if (name != null) names.append(name.getText().toString().replaceAll(".*资生堂 ", "")).append(';');
        }
        return names.toString();
    }

    /** Waits until the list shows these goods in this order. */
    static void shows(RecyclerView list, String expected) {
        // If waitFor gives up with an AssertionError, the comparison is made again as
        // assertEquals, so the failure prints the expected and the shown strings.
        try {
            waitFor(() -> names(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(list));
        }
    }

    static void pick(View filter, String item) {
        // Opens the filter's popup; every grid item whose text equals item is clicked, then the
        // popup is confirmed.
        filter.performClick();
        View pop = popup();
        GridView grid = pop.findViewById(R.id.gv_list);
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i).toString().equals(item)) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        pop.findViewById(R.id.tv_confirm).performClick();
        // Runs the main looper's queued work so the confirmed filter has acted before the caller
        // starts polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void brandPageSortsSearchesAndFiltersItsGoods() {
        GoodsDetailActivity detail = openDetail("资生堂 红腰子精华 50ml");
        detail.findViewById(R.id.tv_brand).performClick();
        BrandDetailActivity brand = Robolectric.buildActivity(BrandDetailActivity.class,
                waitForStarted(detail, BrandDetailActivity.class)).setup().get();
        View root = brand.getWindow().getDecorView();
        waitFor(() -> text(root, "件在售商品") != null);
        assertNotNull(text(root, "创立于1872年"));
        RecyclerView list = brand.findViewById(R.id.recycler_view);
        shows(list, "红腰子精华 50ml;安耐晒金瓶 60ml;心机口红;红腰子精华 抽奖限定装;");

        // Paged by twenty: the next page is empty, and the footer says so.
        SmartRefreshLayout refresh = brand.findViewById(R.id.smart_refresh);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> text(refresh, "没有更多数据了") != null);

        // Sorted by newest, by sales, by price up.
        TabLayout tabs = brand.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        shows(list, "红腰子精华 抽奖限定装;心机口红;红腰子精华 50ml;安耐晒金瓶 60ml;");
        tabs.getTabAt(2).select();
        shows(list, "安耐晒金瓶 60ml;红腰子精华 50ml;心机口红;红腰子精华 抽奖限定装;");
        tabs.getTabAt(3).select();
        shows(list, "安耐晒金瓶 60ml;心机口红;红腰子精华 50ml;红腰子精华 抽奖限定装;");

        // Search within the brand; a keyword it has no goods for leaves the list empty.
        brand.findViewById(R.id.tv_searchs).performClick();
        EditText search = brand.findViewById(R.id.et_search);
        search.setText("口红");
        // Acts as the keyboard's search key, which is what makes the page search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(list, "心机口红;");
        search.setText("纸尿裤");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(list, "");
        // Closing the search brings back every card in price-up order, since the fourth tab is
        // still selected.
        brand.findViewById(R.id.tv_search).performClick();
        shows(list, "安耐晒金瓶 60ml;心机口红;红腰子精华 50ml;红腰子精华 抽奖限定装;");

        // The warehouse and promotion filters.
        pick(brand.findViewById(R.id.ll_storage), "保税仓");
        shows(list, "安耐晒金瓶 60ml;");
        // A second pick of the same warehouse clears that filter and brings back all four cards.
        pick(brand.findViewById(R.id.ll_storage), "保税仓");
        shows(list, "安耐晒金瓶 60ml;心机口红;红腰子精华 50ml;红腰子精华 抽奖限定装;");
        pick(brand.findViewById(R.id.ll_activities), "限时秒杀");
        shows(list, "安耐晒金瓶 60ml;");
    }
}

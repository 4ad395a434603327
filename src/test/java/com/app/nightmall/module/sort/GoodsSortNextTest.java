package com.app.nightmall.module.sort;

import static com.app.nightmall.module.home.HomeTest.footer;
import static com.app.nightmall.module.home.HomeTest.names;
import static com.app.nightmall.module.home.HomeTest.open;
import static com.app.nightmall.module.home.HomeTest.popup;
import static com.app.nightmall.module.home.HomeTest.shows;
import static com.app.nightmall.module.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** J10: a category's goods from the home banner: categories, chips, keyword, sort, filters, paging. */
public class GoodsSortNextTest extends AppTest {
    static final String RED = "资生堂 红腰子精华 50ml", KOSE = "高丝 雪肌精化妆水 200ml",
            RED_DRAW = "资生堂 红腰子精华 抽奖限定装";

    /** The skin-care goods, opened from the fourth home banner. */
    static GoodsSortNextActivity skinCare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(3, false);
        waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        return open(main, GoodsSortNextActivity.class);
    }

    @Test
    public void categoryGoodsByChipKeywordSortAndFilters() {
        GoodsSortNextActivity screen = skinCare();
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TextView title = screen.findViewById(R.id.tv_title);
        // 护肤 > 面霜, most viewed first.
        waitFor(() -> names(list).size() == 4);
        assertEquals("护肤", title.getText().toString());
        assertEquals(List.of(RED, KOSE), names(list).subList(0, 2));
        assertTrue(shows(root, "防晒"));

        tap(root, "防晒");
        waitFor(() -> names(list).equals(List.of("资生堂 安耐晒金瓶 60ml")));
        tap(root, "面霜");
        waitFor(() -> names(list).size() == 4);

        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        waitFor(() -> names(list).subList(0, 2).equals(List.of(KOSE, RED)));
        root.findViewById(R.id.ll_brand).performClick();
        tap(popup(), "资生堂");
        tap(popup(), "确定");
        waitFor(() -> names(list).size() == 2 && names(list).get(0).equals(RED));
        EditText keyword = screen.findViewById(R.id.et_search);
        keyword.setText("抽奖");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(list).equals(List.of(RED_DRAW)));
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_refresh);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> footer(refresh).equals("没有更多数据了"));

        // The title's drop-down: another second-level category, its first chip taken.
        keyword.setText("");
        title.performClick();
        tap(popup(), "彩妆");
        waitFor(() -> "彩妆".equals(title.getText().toString()) && names(list).equals(List.of("资生堂 心机口红")));
        assertTrue(shows(root, "口红"));
        // One without subcategories is named all the same, and the screen stays.
        title.performClick();
        tap(popup(), "香水");
        waitForAnswers();
        assertEquals("香水", title.getText().toString());
    }

    @Test
    public void anotherChipDropsThePickedBrandAndTypedTextFiltersWithoutSearch() {
        GoodsSortNextActivity screen = skinCare();
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 4);
        root.findViewById(R.id.ll_brand).performClick();
        tap(popup(), "高丝");
        tap(popup(), "确定");
        waitFor(() -> names(list).equals(List.of(KOSE, "雪肌精化妆水 抽奖限定装")));
        tap(root, "防晒");
        waitFor(() -> names(list).equals(List.of("资生堂 安耐晒金瓶 60ml")));
        tap(root, "面霜");
        waitFor(() -> names(list).size() == 4);
        // Text typed but not searched is sent with the next query all the same.
        ((EditText) screen.findViewById(R.id.et_search)).setText("200ml");
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        waitFor(() -> names(list).equals(List.of(KOSE)));
    }
}

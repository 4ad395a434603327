package com.app.nightmall.module.home;

import static com.app.nightmall.module.home.HomeTest.footer;
import static com.app.nightmall.module.home.HomeTest.names;
import static com.app.nightmall.module.home.HomeTest.open;
import static com.app.nightmall.module.home.HomeTest.popup;
import static com.app.nightmall.module.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

/** J7: a special-goods carousel's "see all" screen, its sort tabs, filters and paging. */
public class SpecialsGoodsTest extends AppTest {
    static final String KAO = "花王 妙而舒纸尿裤 M码", RED = "资生堂 红腰子精华 50ml", KOSE = "高丝 雪肌精化妆水 200ml",
            SUN = "资生堂 安耐晒金瓶 60ml";

    /** The "see all" screen of the first carousel (special type 1), opened from its header. */
    static SpecialsGoodsActivity specials() {
        Activity main = HomeTest.home();
        waitFor(() -> names(main.findViewById(R.id.rv_recommend_01)).size() == 4);
        main.findViewById(R.id.recommend_01).performClick();
        SpecialsGoodsActivity screen = open(main, SpecialsGoodsActivity.class);
        waitFor(() -> names(screen.findViewById(R.id.recyclerView)).size() == 4);
        // The filter pop-ups are built from the lists that come after the places: all must be here.
        waitForAnswers();
        return screen;
    }

    static void tab(Activity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(position).view.performClick();
    }

    @Test
    public void seeAllSortsFiltersAndPages() {
        SpecialsGoodsActivity screen = specials();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View root = screen.getWindow().getDecorView();
        // Japan's and the other warehouses' cards side by side: each place badge in its own colour.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView place = list.getChildAt(i).findViewById(R.id.tv_place);
            int colour = screen.getColor("日本仓".contentEquals(place.getText()) ? R.color.color_ff7287de : R.color.color_FF8F80);
            assertEquals(colour, ((GradientDrawable) place.getBackground()).getColor().getDefaultColor());
        }
        tab(screen, 2);
        waitFor(() -> names(list).equals(List.of(KAO, SUN, KOSE, RED)));

        screen.findViewById(R.id.ll_brand).performClick();
        tap(popup(), "花王");
        tap(popup(), "高丝");
        tap(popup(), "确定");
        waitFor(() -> names(list).equals(List.of(KAO, KOSE)));
        screen.findViewById(R.id.ll_storage).performClick();
        tap(popup(), "保税仓");
        tap(popup(), "确定");
        waitFor(() -> names(list).equals(List.of(KAO)));
        screen.findViewById(R.id.ll_storage).performClick();
        tap(popup(), "重置");
        waitFor(() -> names(list).equals(List.of(KAO, KOSE)));
        screen.findViewById(R.id.ll_is_onsale).performClick();
        waitForAnswers();
        screen.findViewById(R.id.ll_activities).performClick();
        tap(popup(), "新人专享");
        tap(popup(), "确定");
        waitFor(() -> names(list).equals(List.of(KAO)));

        // Twenty a page: the second page is empty and the footer says so.
        SmartRefreshLayout refresh = root.findViewById(R.id.smart_refresh);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> footer(refresh).equals("没有更多数据了"));
        assertEquals(List.of(KAO), names(list));
    }

    @Test
    public void priceTabTurnsBetweenAscendingAndDescendingAndBrandsAddUp() {
        SpecialsGoodsActivity screen = specials();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        tab(screen, 3);
        waitFor(() -> names(list).equals(List.of(KAO, SUN, KOSE, RED)));
        tab(screen, 3);
        waitFor(() -> names(list).equals(List.of(RED, KOSE, SUN, KAO)));
        // The direction is kept while another tab is chosen: back on price it is ascending again.
        tab(screen, 0);
        waitFor(() -> names(list).equals(List.of(KAO, RED, KOSE, SUN)));
        tab(screen, 3);
        waitFor(() -> names(list).equals(List.of(KAO, SUN, KOSE, RED)));

        // Two brands are sent as one list ("1,4,"): the goods of either.
        screen.findViewById(R.id.ll_brand).performClick();
        tap(popup(), "资生堂");
        tap(popup(), "高丝");
        tap(popup(), "确定");
        waitFor(() -> names(list).equals(List.of(SUN, KOSE, RED)));
        screen.findViewById(R.id.ll_brand).performClick();
        tap(popup(), "重置");
        waitFor(() -> names(list).size() == 4);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainByTheNextPullUp() throws ReflectiveOperationException {
        // Page 2 of the carousel's goods is refused once, then holds four more goods.
        String[] first = {null};
        int[] asked = {0};
        answers((url, body) -> {
            if (!url.contains("/specialGoods/threeDay") || !url.contains("specialType=1")) return body;
            if (url.contains("page=1&")) first[0] = body;
            if (!url.contains("page=2&")) return body;
            return asked[0]++ == 0 ? "{\"code\":400,\"message\":\"服务繁忙\",\"data\":null}" : first[0];
        });
        SpecialsGoodsActivity screen = specials();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_refresh);
        assertTrue(refresh.autoLoadMore());
        waitForAnswers();
        assertEquals(4, names(list).size());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> names(list).size() == 8);
    }
}

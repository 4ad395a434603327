/*
 * Checks the my-orders screen opened from the mine tab's order menu: eleven orders in three states
 * are made first, then the all tab is paged, each state tab filtered, and a goods-name search
 * applied and cancelled. The list helper from OrderJobTest waits until a tab's fragment holds the
 * given count, so each list call is also an assertion. ids reads the adapter's data rather than
 * the visible rows, so it counts orders scrolled out of view.
 */
package com.app.nightmall.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.nightmall.R;
import com.app.nightmall.module.order.adapter.MyOrderAdapter;
import com.app.nightmall.module.order.bean.MyOrderBean;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nightmall.backend.Backend;

/** J28: my orders from the mine tab's menu: the state tabs, paging ten at a time, search by goods name. */
public class MyOrderTest extends OrderJobTest {

    /** The orders the list shows. */
    static HashSet<String> ids(RecyclerView rv) {
        HashSet<String> ids = new HashSet<>();
        for (MyOrderBean.DataDTO.ContentDTO o : ((MyOrderAdapter) rv.getAdapter()).getData()) ids.add(o.getOrderId());
        return ids;
    }

    @Test
    public void listsOrdersByStateWithPagingAndSearch() throws Exception {
        member();
        List<String> unpaid = new ArrayList<>();
        // Nine unpaid biscuit orders plus two diaper orders make eleven, one more than a page of
        // ten.
        for (int i = 0; i < 9; i++) unpaid.add(order(BISCUITS));
        String paid = order(DIAPER), shipped = order(DIAPER_L);
        // Paid alone, an order shows as locked; paid and then shipped, it shows as shipped.
        Backend.pay(paid);
        Backend.pay(shipped);
        Backend.ship(shipped);

        // Menu position 4 opens the list, which starts on tab 0.
        MyOrderActivity activity = openMyOrders(4);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView all = list(activity, 0, 10);
        assertTrue(shows(row(all, shipped), "卖家已发货"));
        assertTrue(shows(row(all, paid), "订单已锁定"));
        SmartRefreshLayout refresh = activity.fragments.get(0).getView().findViewById(R.id.smart_refresh);
        // A next page lost to the network comes with the next load-more.
        try (AutoCloseable offline = answers((url, body) -> url.contains("/appApi/order/my") ? lost() : body)) {
            // The lost page ends in the network toast, and the override is closed before the
            // retry.
            refresh.autoLoadMore();
            waitForToast("网络异常，请检查网络后重试");
        }
        // The failure leaves no loading dialog over the list.
        assertFalse(loading());
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // The retried load brings the eleventh order.
        list(activity, 0, 11);
        HashSet<String> expected = new HashSet<>(unpaid);
        expected.add(paid);
        expected.add(shipped);
        assertEquals(expected, ids(all));
        assertTrue(shows(row(all, unpaid.get(0)), "等待买家付款"));
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // A third load finds nothing more and the footer says so, while the count stays at eleven.
        waitFor(() -> shows(refresh, "没有更多数据了"));
        assertEquals(11, ids(all).size());

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tabs 1 to 3 each show one state: the nine unpaid, the paid one, the shipped one; tab 4
        // holds none of these orders.
        tabs.getTabAt(1).select();
        assertEquals(new HashSet<>(unpaid), ids(list(activity, 1, 9)));
        tabs.getTabAt(2).select();
        assertEquals(Set.of(paid), ids(list(activity, 2, 1)));
        tabs.getTabAt(3).select();
        assertEquals(Set.of(shipped), ids(list(activity, 3, 1)));
        tabs.getTabAt(4).select();
        list(activity, 4, 0);

        tabs.getTabAt(0).select();
        list(activity, 0, 10);
        activity.findViewById(R.id.iv_right).performClick();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("纸尿裤");
        // The search runs on the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both diaper orders match the goods name, and the paid tab, filtered by the same search,
        // keeps only one.
        assertEquals(Set.of(paid, shipped), ids(list(activity, 0, 2)));
        assertEquals(Set.of(paid), ids(list(activity, 2, 1)));
        // Cancelling the search brings back the unfiltered first page of ten.
        activity.findViewById(R.id.tv_cancel).performClick();
        list(activity, 0, 10);
    }
}

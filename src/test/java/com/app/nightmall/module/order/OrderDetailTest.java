/*
 * Checks OrderDetailActivity for an unpaid, a paid and a shipped order, each opened from its row
 * in the list. Two network failures are staged with answers(): one on the order's own request,
 * after which no loading dialog may remain, and one on the first-logistics request, after which
 * the shipped order's details still show. The last part copies the order number to the clipboard
 * and opens LogisticsInfoActivity with it, building that screen from the intent the detail
 * started.
 */
package com.app.nightmall.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.mine.LogisticsInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import nightmall.backend.Backend;

/** J30: the order detail: status, countdowns, last logistics line, copying the number, logistics, customer service. */
public class OrderDetailTest extends OrderJobTest {

    @Test
    public void showsStatusCountdownsAndLogistics() throws Exception {
        member();
        // The shipped order holds two goods, so its detail must list both names.
        String unpaid = order(BISCUITS), paid = order(BISCUITS), shipped = order(BISCUIT, DIAPER);
        Backend.pay(paid);
        Backend.pay(shipped);
        Backend.ship(shipped);
        MyOrderActivity activity = openMyOrders(4);
        RecyclerView all = list(activity, 0, 3);

        // Lost to the network, the detail leaves no loading dialog over the screen.
        try (AutoCloseable offline = answers((url, body) -> url.contains("/appApi/order/" + unpaid) ? lost() : body)) {
            // Only this order's detail request fails; the list's own requests are answered
            // normally.
            openDetail(activity, all, unpaid);
            waitForToast("网络异常，请检查网络后重试");
        }
        // The loading dialog opened for the detail must be gone after the failure.
        assertFalse(loading());

        OrderDetailActivity detail = openDetail(activity, all, unpaid);
        // An unpaid order shows an auto-close countdown, and the consignee name comes from the
        // address member() added.
        waitForShown(detail, "自动关闭订单");
        assertTrue(shows(detail.getWindow().getDecorView(), "等待买家付款"));
        assertTrue(shows(detail.getWindow().getDecorView(), "张三"));

        detail = openDetail(activity, all, paid);
        waitForShown(detail, "等待卖家发货");
        // Customer service: the 53KF chat can't be had here; its stand-in opens nothing.
        detail.findViewById(R.id.tv_sales).performClick();

        // Its logistics lost to the network, a shipped order shows its details still.
        OrderDetailActivity lost;
        // Only the first-logistics request fails, so the order data itself still arrives.
        try (AutoCloseable offline = answers((url, body) -> url.contains("/appApi/logistics/first") ? lost() : body)) {
            lost = openDetail(activity, all, shipped);
            // There is no text to wait for here, so all pending answers are awaited before
            // checking.
            waitForAnswers();
        }
        assertTrue(shows(lost.getWindow().getDecorView(), "卖家已发货"));
        assertTrue(shows(lost.getWindow().getDecorView(), "明治 奶酪饼干"));

        detail = openDetail(activity, all, shipped);
        // The newest logistics line shows in the detail once that request answers.
        waitForShown(detail, "快件已到达【上海转运中心】");
        assertTrue(shows(detail.getWindow().getDecorView(), "卖家已发货"));
        assertTrue(shows(detail.getWindow().getDecorView(), "自动确认收货"));
        assertTrue(shows(detail.getWindow().getDecorView(), "明治 奶酪饼干"));
        assertTrue(shows(detail.getWindow().getDecorView(), "花王 妙而舒纸尿裤"));

        // The shown order number starts with NM, and that same text is both copied and passed to
        // the logistics screen.
        String code = ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString();
        assertTrue(code.startsWith("NM"));
        detail.findViewById(R.id.iv_copy).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first clip item must equal the shown order number.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.tv_check_logistics).performClick();
        Intent logistics = waitForStarted(detail, LogisticsInfoActivity.class);
        // The logistics screen receives the order number under the orderCode extra.
        assertEquals(code, logistics.getStringExtra("orderCode"));
        LogisticsInfoActivity screen = Robolectric.buildActivity(LogisticsInfoActivity.class, logistics).setup().get();
        waitForShown(screen, "商家已发货");
        assertTrue(shows(screen.getWindow().getDecorView(), "快件已到达【上海转运中心】"));
    }
}

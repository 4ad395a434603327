package com.app.nightmall.module.order.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.app.nightmall.module.order.bean.MyOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the order rows: which actions each order state offers, and their countdowns. */
public class MyOrderAdapterTest extends AppTest {
    static final int[] BUTTONS = {R.id.tv_cancel_order, R.id.tv_pay, R.id.tv_unlock, R.id.tv_refund, R.id.tv_confirm_received, R.id.tv_delete_order};
    final long now = System.currentTimeMillis();

    /** An order row: state, whether it is locked, ms since it was made (or locked), its refund type. */
    String row(String state, String lock, long age, String refundType) {
        return "{\"orderId\":\"" + state + lock + age + "\",\"status\":\"" + state + "\",\"orderRefundType\":\"" + refundType + "\",\"now\":" + now
                + ",\"createTime\":" + (now - age) + ",\"orderInfo\":{\"orderState\":\"" + state + "\",\"passLock\":\"" + lock + "\",\"lockTime\":" + (now - age)
                + ",\"shouldPayAmountRmb\":\"24.01\",\"shouldPayAmountJpy\":\"480.00\"},\"goodsList\":[],\"refundOrderInfoDTOList\":[]}";
    }

    RecyclerView bind(String... rows) {
        List<MyOrderBean.DataDTO.ContentDTO> list = new ArrayList<>(JSON.parseObject("{\"data\":{\"content\":[" + String.join(",", rows) + "]}}", MyOrderBean.class)
                .getData().getContent());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new MyOrderAdapter(list));
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    static View at(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The action buttons the row shows, as their texts. */
    static String actions(View row) {
        StringBuilder sb = new StringBuilder();
        for (int id : BUTTONS) if (row.findViewById(id).getVisibility() == View.VISIBLE) sb.append(text(row, id)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void eachStateOffersItsActions() {
        RecyclerView rv = bind(row("100", "0", 60_000, "0"), row("201", "1", 60_000, "0"), row("201", "0", 60_000, "0"), row("201", "1", 60_000, "1"),
                row("300", "0", 0, "0"), row("400", "0", 0, "1"), row("501", "0", 0, "0"), row("900", "0", 0, "0"), row("901", "0", 0, "2"));
        String[][] expected = {
                {"等待买家付款", "取消订单 去支付"},
                {"", "解锁订单"},
                {"买家已付款", "申请退款"},
                {"买家已付款·点击查看退款订单", "申请退款"},
                {"卖家已发货", "确认收货"},
                {"交易成功·点击查看退款订单", "申请售后"},
                {"交易成功", "申请售后"},
                {"订单已取消", "删除订单"},
                {"交易关闭", "删除订单"}};
        for (int i = 0; i < expected.length; i++) {
            View row = at(rv, i);
            assertEquals("row " + i, expected[i][0], text(row, R.id.tv_order_type));
            assertEquals("row " + i, expected[i][1], actions(row));
        }
        // Yuan rounded up, yen without trailing zeros.
        assertEquals("¥25", text(at(rv, 0), R.id.tv_price_cny));
        assertEquals("(480日元)", text(at(rv, 0), R.id.tv_price_yen));
    }

    @Test
    public void countdownsTickAndEachEndsOnItsOwnRow() {
        // Paying: 10 minutes from the order's making; unlocking: 24 hours from the lock.
        // Half a second into each second, so that the texts do not depend on when the timers started.
        RecyclerView rv = bind(row("100", "0", 597_500, "0"), row("100", "0", 59_500, "0"), row("201", "1", 3_599_500, "0"));
        View ending = at(rv, 0), paying = at(rv, 1), locked = at(rv, 2);
        assertEquals("剩余支付时间 00:02", text(ending, R.id.tv_waite_time));
        assertEquals("剩余支付时间 09:00", text(paying, R.id.tv_waite_time));
        assertEquals("订单已锁定 23:00:00", text(locked, R.id.tv_waite_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("剩余支付时间 08:59", text(paying, R.id.tv_waite_time));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("订单已取消", text(ending, R.id.tv_order_type));
        assertEquals("", actions(ending));
        // The row whose countdown ended stopped its own timer only: the others, the last bound among them, tick on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("剩余支付时间 08:55", text(paying, R.id.tv_waite_time));
        assertEquals("订单已锁定 22:59:55", text(locked, R.id.tv_waite_time));
    }

    /** Scrolls the first rows off the screen, far enough that their rows show other orders. */
    static void away(RecyclerView rv) {
        at(rv, 10);
        at(rv, rv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void aCountdownGoesOnByTheClockWhileItsRowIsAwayAndEndsForGood() {
        // 9.5 and 59.5 seconds left to pay; twenty cancelled orders below them.
        String[] rows = new String[22];
        Arrays.fill(rows, row("900", "0", 0, "0"));
        rows[0] = row("100", "0", 590_500, "0");
        rows[1] = row("100", "0", 540_500, "0");
        RecyclerView rv = bind(rows);
        assertEquals("剩余支付时间 00:09", text(at(rv, 0), R.id.tv_waite_time));
        away(rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("剩余支付时间 00:04", text(at(rv, 0), R.id.tv_waite_time));
        assertEquals("剩余支付时间 00:54", text(at(rv, 1), R.id.tv_waite_time));

        // The first order's time ends while it is away, the second's while it shows: neither counts again.
        away(rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("订单已取消", text(at(rv, 0), R.id.tv_order_type));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50000));
        assertEquals("订单已取消", text(at(rv, 1), R.id.tv_order_type));
        away(rv);
        assertEquals("订单已取消", text(at(rv, 1), R.id.tv_order_type));
        assertEquals("", actions(at(rv, 1)));
    }
}

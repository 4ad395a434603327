/*
 * Exercises the buyer's order actions on orders whose states are set through Backend before the
 * list opens. The first test acts from the list rows: it cancels and then deletes one order,
 * unlocks a paid one, confirms receipt of a shipped one, and pays an unpaid one, which starts
 * PayMenActivity and finishes the list. The second cancels, confirms receipt and pays from
 * OrderDetailActivity, where each confirmed action finishes the detail. Both reopen the list from
 * the app's start to check that the new states were kept.
 */
package com.app.nightmall.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.cart.PayMenActivity;

import org.junit.Test;

import nightmall.backend.Backend;

/** J29: the order actions of the list and of the detail: cancel, delete, unlock, confirm receipt, pay. */
public class OrderActionsTest extends OrderJobTest {

    @Test
    public void cancelDeleteUnlockConfirmAndPayFromTheList() {
        member();
        // Each action gets its own order, so one action's state cannot hide another's.
        String cancelled = order(BISCUITS), locked = order(BISCUITS), shipped = order(DIAPER), unpaid = order(BISCUITS);
        Backend.pay(locked);
        Backend.pay(shipped);
        Backend.ship(shipped);
        MyOrderActivity activity = openMyOrders(4);
        RecyclerView all = list(activity, 0, 4);

        row(all, cancelled).findViewById(R.id.tv_cancel_order).performClick();
        // Cancelling asks for confirmation in a dialog; clickInDialog presses its confirm button
        // and idles the main looper.
        clickInDialog(R.id.tv_confirm);
        waitForToast("订单已取消");
        waitFor(() -> shows(row(all, cancelled), "订单已取消"));
        // Delete is offered once the row shows the cancelled state, so it follows the cancel.
        row(all, cancelled).findViewById(R.id.tv_delete_order).performClick();
        clickInDialog(R.id.tv_confirm);
        waitForToast("删除成功");
        // Deleting drops the row, so four rows become three.
        list(activity, 0, 3);

        assertTrue(shows(row(all, locked), "订单已锁定"));
        row(all, locked).findViewById(R.id.tv_unlock).performClick();
        // Unlocking turns the locked label into paid and brings a refund action.
        waitFor(() -> shows(row(all, locked), "买家已付款") && shows(row(all, locked), "申请退款"));

        row(all, shipped).findViewById(R.id.tv_confirm_received).performClick();
        clickInDialog(R.id.tv_confirm);
        waitForToast("确认收货成功");
        waitFor(() -> shows(row(all, shipped), "交易成功"));

        row(all, unpaid).findViewById(R.id.tv_pay).performClick();
        Intent pay = waitForStarted(activity, PayMenActivity.class);
        assertEquals(unpaid, pay.getStringExtra("orderId"));
        // Going to payment finishes the list, so the later checks must reopen it.
        assertTrue(activity.isFinishing());

        // Seen again from the app's start: the deleted order is gone, the others kept their new states.
        MyOrderActivity again = openMyOrders(4);
        // Three rows remain, because the deleted order is no longer listed.
        RecyclerView rows = list(again, 0, 3);
        assertTrue(shows(row(rows, locked), "买家已付款"));
        assertFalse(shows(row(rows, locked), "订单已锁定"));
        assertTrue(shows(row(rows, shipped), "交易成功"));
    }

    @Test
    public void cancelConfirmReceiptAndPayFromTheDetail() {
        member();
        String cancelled = order(BISCUITS), shipped = order(DIAPER), unpaid = order(BISCUITS);
        Backend.pay(shipped);
        Backend.ship(shipped);
        MyOrderActivity activity = openMyOrders(4);
        RecyclerView all = list(activity, 0, 3);

        OrderDetailActivity detail = openDetail(activity, all, cancelled);
        // The detail loads after setup, so its state text is awaited before any click.
        waitForShown(detail, "等待买家付款");
        detail.findViewById(R.id.tv_cancel_order).performClick();
        clickInDialog(R.id.tv_confirm);
        waitForToast("订单已取消");
        // Once the cancel is confirmed, the detail closes.
        assertTrue(detail.isFinishing());

        detail = openDetail(activity, all, shipped);
        waitForShown(detail, "卖家已发货");
        // In the detail, the confirm-receipt button has the id tv_receiver.
        detail.findViewById(R.id.tv_receiver).performClick();
        clickInDialog(R.id.tv_confirm);
        waitForToast("确认收货成功");
        assertTrue(detail.isFinishing());

        detail = openDetail(activity, all, unpaid);
        waitForShown(detail, "等待买家付款");
        detail.findViewById(R.id.tv_pay).performClick();
        assertEquals(unpaid, waitForStarted(detail, PayMenActivity.class).getStringExtra("orderId"));
        // Paying from the detail also finishes the list behind it.
        waitFor(activity::isFinishing);

        MyOrderActivity again = openMyOrders(4);
        RecyclerView rows = list(again, 0, 3);
        // Cancelled from the detail, the order stays listed, now in the cancelled state.
        assertTrue(shows(row(rows, cancelled), "订单已取消"));
        assertTrue(shows(row(rows, shipped), "交易成功"));
        assertTrue(shows(row(rows, unpaid), "等待买家付款"));
    }
}

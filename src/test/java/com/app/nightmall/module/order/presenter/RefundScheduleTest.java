/*
 * Follows return refunds after shipping. applyForReturn files returns straight through
 * ApplyRefundModel, and the order detail's refund rows then open RefundScheduleActivity. The
 * diapers' return takes a tracking number and, once Backend approves it, the member's
 * confirmation. The biscuits' return is refused by Backend; the schedule's apply button then
 * reopens ChooseRefundGoodsActivity with sendType "1" and only the goods still open. A last
 * application shows the biscuits under a new refund.
 */
package com.app.nightmall.module.order.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.order.MyOrderActivity;
import com.app.nightmall.module.order.OrderDetailActivity;
import com.app.nightmall.module.order.OrderJobTest;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.app.nightmall.module.order.listener.ApplyRefundListener;
import com.app.nightmall.module.order.model.ApplyRefundModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import nightmall.backend.Backend;

/** J33: a return's progress: the tracking number, the shop settling it, the member confirming the refund, applying again. */
public class RefundScheduleTest extends OrderJobTest {

    /** Applies for a return of the order's goods at this index, as the refund screen does. */
    static void applyForReturn(String orderId, int index) {
        // getRefundGoods answers with the order's refundable lines; a[1] is that list, and index
        // picks the line whose orderGoodsId goes into the request.
        Object[] a = answer(ApplyRefundListener.class, l -> new ApplyRefundModel().getRefundGoods(orderId, l));
        String line = ((List<RefundGoodsBean>) a[1]).get(index).getOrderGoodsId();
        // The request JSON asks for a refund of one unit of that line, with fixed refundType and
        // refundReasonType values. Success is read as "Successful" in a[0].
        a = answer(ApplyRefundListener.class, l -> new ApplyRefundModel().commitRefund("{\"orderId\":\"" + orderId
                + "\",\"refundType\":\"2\",\"refundReasonType\":\"3\",\"refundGoodsList\":[{\"orderGoodsId\":\"" + line + "\",\"goodsCount\":\"1\"}]}", l));
        assertEquals("Successful", a[0]);
    }

    /** On a screen taller than the default, the detail's header leaves room for part of its goods; every row is laid out still. */
    @Test
    @Config(qualifiers = "h540dp")
    public void followsReturnsToTheirRefundOrToApplyingAgain() {
        member();
        String id = order(BISCUIT, DIAPER), other = order(DIAPER_L);
        Backend.pay(id);
        Backend.ship(id);
        Backend.pay(other);
        Backend.ship(other);
        applyForReturn(id, 1);
        applyForReturn(id, 0);
        MyOrderActivity activity = openMyOrders(2);
        OrderDetailActivity detail = openDetail(activity, list(activity, 3, 2), id);
        RecyclerView rows = detail.findViewById(R.id.rv_shop);
        // The h540dp qualifier gives a screen where the header leaves room for only part of the
        // goods. Waiting on position 1 checks that the second refund row is bound anyway.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Each row click only records an intent. Both are collected first and replayed one at a
        // time into built activities below.
        Intent diapers = waitForStarted(detail, RefundScheduleActivity.class);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent biscuits = waitForStarted(detail, RefundScheduleActivity.class);

        RefundScheduleActivity schedule = Robolectric.buildActivity(RefundScheduleActivity.class, diapers).setup().get();
        waitForShown(schedule, "正在处理");
        assertTrue(shows(schedule.getWindow().getDecorView(), "花王 妙而舒纸尿裤"));
        assertTrue(shows(schedule.getWindow().getDecorView(), "发错货"));
        assertTrue(shows(schedule.getWindow().getDecorView(), "1780.00日元"));
        // Submitting without a tracking number is refused before anything is sent.
        schedule.findViewById(R.id.tv_commit).performClick();
        waitForToast("请填写快递单号");
        ((EditText) schedule.findViewById(R.id.et_trans_num)).setText("SF1234567890");
        schedule.findViewById(R.id.tv_commit).performClick();
        waitForToast("退货单号已提交");

        // The shop receives the diapers back and approves their refund; the member confirms it.
        Backend.settleRefund(diapers.getStringExtra("refundId"), true);
        // A fresh activity from the same intent reloads the schedule after Backend has settled it.
        // The test waits for tv_receiver to show, then confirms it through its dialog.
        RefundScheduleActivity settled = Robolectric.buildActivity(RefundScheduleActivity.class, diapers).setup().get();
        waitFor(settled.findViewById(R.id.tv_receiver)::isShown);
        settled.findViewById(R.id.tv_receiver).performClick();
        clickInDialog(R.id.tv_confirm);
        waitForToast("已确认收到退款");
        assertTrue(settled.isFinishing());

        // The shop refuses the biscuits' refund: the member applies again.
        Backend.settleRefund(biscuits.getStringExtra("refundId"), false);
        // A newly opened detail reflects the refusal, with row 1 showing 退款失败.
        OrderDetailActivity after = openDetail(activity, list(activity, 3, 2), id);
        RecyclerView refundRows = after.findViewById(R.id.rv_shop);
        waitFor(() -> refundRows.getAdapter().getItemCount() == 2 && refundRows.findViewHolderForAdapterPosition(1) != null);
        assertTrue(shows(refundRows.findViewHolderForAdapterPosition(1).itemView, "退款失败"));
        refundRows.findViewHolderForAdapterPosition(1).itemView.performClick();
        RefundScheduleActivity refused = Robolectric.buildActivity(RefundScheduleActivity.class, waitForStarted(after, RefundScheduleActivity.class)).setup().get();
        waitForShown(refused, "退款失败");
        refused.findViewById(R.id.tv_apply).performClick();
        Intent again = waitForStarted(refused, ChooseRefundGoodsActivity.class);
        // The apply button carries the order id as refundId and sendType "1", unlike the "0" the
        // detail passes before shipping.
        assertEquals(id, again.getStringExtra("refundId"));
        assertEquals("1", again.getStringExtra("sendType"));
        ChooseRefundGoodsActivity choose = Robolectric.buildActivity(ChooseRefundGoodsActivity.class, again).setup().get();
        waitForShown(choose, "明治 奶酪饼干");
        assertTrue(shows(choose.getWindow().getDecorView(), "申请退货退款"));
        // The diapers, whose refund was confirmed, are no longer offered; only the biscuits are.
        assertFalse(shows(choose.getWindow().getDecorView(), "花王 妙而舒纸尿裤"));
        // Applied for again, the biscuits show once, under their new refund.
        applyForReturn(id, 0);
        OrderDetailActivity reapplied = openDetail(activity, list(activity, 3, 2), id);
        RecyclerView newRows = reapplied.findViewById(R.id.rv_shop);
        waitFor(() -> newRows.getAdapter().getItemCount() == 2 && newRows.findViewHolderForAdapterPosition(1) != null);
        // The count is still two rows after reapplying, so the refused refund row is replaced by
        // the new one showing 退款中.
        assertTrue(shows(newRows.findViewHolderForAdapterPosition(1).itemView, "退款中"));
    }
}

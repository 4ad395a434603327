/*
 * Covers refunds applied for on paid, unshipped orders. The first test opens
 * ChooseRefundGoodsActivity from the order detail, hits the submit checks for goods and reason in
 * turn, picks a reason from its dialog, and then checks how the reopened detail lists the refunded
 * goods. The second test builds the screen straight from an intent for an order placed with
 * order("1", …). It checks the refund amount text as goods are ticked and unticked.
 */
package com.app.nightmall.module.order.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.order.MyOrderActivity;
import com.app.nightmall.module.order.OrderDetailActivity;
import com.app.nightmall.module.order.OrderJobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import nightmall.backend.Backend;

/** J32: a refund applied for from the order detail: the goods, the money they give back, a reason, submit. */
public class ChooseRefundGoodsTest extends OrderJobTest {

    @Test
    public void appliesForARefundOfTheTickedGoods() {
        member();
        String id = order(BISCUIT, DIAPER), other = order(DIAPER_L);
        Backend.pay(id);
        Backend.pay(other);
        MyOrderActivity activity = openMyOrders(1);
        OrderDetailActivity detail = openDetail(activity, list(activity, 2, 2), id);
        waitForShown(detail, "等待卖家发货");
        detail.findViewById(R.id.tv_refund).performClick();
        Intent intent = waitForStarted(detail, ChooseRefundGoodsActivity.class);
        // The detail passes sendType "0" here; RefundScheduleTest shows the refused-return path
        // passing "1".
        assertEquals("0", intent.getStringExtra("sendType"));
        ChooseRefundGoodsActivity choose = Robolectric.buildActivity(ChooseRefundGoodsActivity.class, intent).setup().get();
        waitForShown(choose, "花王 妙而舒纸尿裤");
        assertTrue(shows(choose.getWindow().getDecorView(), "申请退款"));

        // Submitting before any goods are ticked stops at the goods check.
        choose.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择退款商品");
        RecyclerView goods = choose.findViewById(R.id.recyclerView);
        waitFor(() -> goods.findViewHolderForAdapterPosition(1) != null);
        // Ticking row 1 alone shows 1780.00日元 as the refund amount, with no points part.
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        waitForShown(choose, "1780.00日元");
        choose.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择退款原因");

        waitForAnswers();   // the reasons, asked for at the start beside the goods
        choose.findViewById(R.id.tv_reason).performClick();
        // The reason picker is the latest dialog, and its row 1 sets tv_reason to 商品破损.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.rv_reason);
        waitFor(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("商品破损", ((TextView) choose.findViewById(R.id.tv_reason)).getText().toString());
        choose.findViewById(R.id.tv_commit).performClick();
        waitForToast("退款申请已提交");
        // A successful submit finishes the screen.
        assertTrue(choose.isFinishing());

        // Seen again: the detail lists the diapers as a refund row, under refund.
        OrderDetailActivity again = openDetail(activity, list(activity, 2, 2), id);
        waitForShown(again, "退款中");
        RecyclerView rows = again.findViewById(R.id.rv_shop);
        // The reopened detail holds two rows, and row 1 shows the diapers under 退款中.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertTrue(shows(rows.findViewHolderForAdapterPosition(1).itemView, "花王 妙而舒纸尿裤"));
        assertTrue(shows(rows.findViewHolderForAdapterPosition(1).itemView, "退款中"));
    }

    /** The points an order used go back shared by amount; the rest comes back in yen; a zero part is left out. */
    @Test
    public void refundAmountsShareThePointsUsedByAmount() {
        member();
        String id = order("1", BISCUIT, DIAPER);
        Backend.pay(id);
        // Only refundId and sendType are put in the intent, which is enough to build the screen
        // without going through the detail.
        Intent intent = new Intent().putExtra("refundId", id).putExtra("sendType", "0");
        ChooseRefundGoodsActivity choose = Robolectric.buildActivity(ChooseRefundGoodsActivity.class, intent).setup().get();
        RecyclerView goods = choose.findViewById(R.id.recyclerView);
        waitFor(() -> goods.findViewHolderForAdapterPosition(1) != null);
        TextView money = choose.findViewById(R.id.tv_refund_money);

        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        // Row 1 alone gives 1623.00日元 + 157 points, and row 0 alone gives 438.00日元 + 42 points.
        // Added up, these make 2061 and 199, while both ticked give 2060 + 200. Each selection's
        // shares are therefore computed from its own total rather than summed from the single
        // rows.
        waitFor(() -> money.getText().toString().equals("1623.00日元+157积分"));
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        waitFor(() -> money.getText().toString().equals("2060.00日元+200积分"));
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        waitFor(() -> money.getText().toString().equals("438.00日元+42积分"));
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        // With nothing ticked, the text is empty rather than zero.
        waitFor(() -> money.getText().toString().isEmpty());
    }
}

/*
 * Exercises PayMenActivity. The first test seeds a member, address, buyer ID and two goods, checks
 * out through the UI and opens the cashier. It fails an Alipay payment, then completes a WeChat
 * payment by marking the order paid on the backend and replaying WeChat's reply into
 * WXPayEntryActivity. The second test builds the cashier directly from a seeded order and checks
 * that the leave dialog and the 10-minute countdown both open MyOrderActivity.
 */
package com.app.nightmall.module.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.nightmall.R;
import com.app.nightmall.module.order.MyOrderActivity;
import com.app.nightmall.module.order.OrderDetailActivity;
import com.app.nightmall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import nightmall.backend.Backend;

/** The cashier (J27): pay types, WeChat and Alipay, the 10-minute window. */
public class PayMenTest extends CartSteps {

    /** J27: Alipay answers not paid here; WeChat pays, and the paid order opens. */
    @Test
    public void payFromTheCartAlipayUnpaidThenWeChat() {
        logIn();
        addAddress("张三", "世纪大道1号");
        addBuyerId();
        addToCart("1041", 1);
        addToCart("1042", 1);
        // Checks out through the cart screen, so the order is made exactly as the UI submits it.
        OrderConfirmActivity confirm = OrderConfirmTest.checkOut(openCart());
        waitFor(() -> text(confirm, R.id.tv_consignee).equals("收货人：张三"));
        confirm.findViewById(R.id.tv_commit).performClick();
        Intent intent = waitForStarted(confirm, PayMenActivity.class);
        String orderId = intent.getStringExtra("orderId");
        // The cashier is built from the very intent the confirmation screen started, so it carries
        // the server's order id, amounts and time window.
        PayMenActivity pay = Robolectric.buildActivity(PayMenActivity.class, intent).setup().get();
        ViewGroup types = pay.findViewById(R.id.recyclerView);
        waitFor(() -> shows(types, "支付宝"));
        assertEquals("￥170.88", text(pay, R.id.tv_price_cny));
        // Moving the main looper's clock one second ticks the countdown from ten minutes down to
        // 09:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("付款剩余 09:59", text(pay, R.id.tv_remain_time));

        // Tapping a row selects that pay type before the commit.
        row(types, "支付宝").performClick();
        pay.findViewById(R.id.tv_commit).performClick();
        waitForToast("支付失败");   // the Alipay SDK: no Alipay here, so not paid
        assertFalse(pay.isFinishing());

        row(types, "微信支付").performClick();
        pay.findViewById(R.id.tv_commit).performClick();
        waitForAnswers();           // sendReq goes nowhere: WeChat is not installed here
        Backend.pay(orderId);       // as the payment service
        // errCode 0 is the SDK's success code; toBundle writes the response into the bundle that
        // WeChat would send back.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Setting up the entry activity delivers the reply, and the cashier is expected to react
        // by opening the order detail.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(bundle)).setup();
        Intent paid = waitForStarted(pay, OrderDetailActivity.class);
        // paySuccess marks the detail screen as opened after a payment.
        assertEquals("paySuccess", paid.getStringExtra("intentType"));
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, paid).setup().get();
        waitFor(() -> shows(detail.getWindow().getDecorView(), "等待卖家发货"));
    }

    /** Leaving the cashier through its dialog, or the 10 minutes running out, opens all my orders. */
    @Test
    public void leavingOrTimeRunningOutOpensMyOrders() {
        // One intent serves two sessions: the back dialog first, then a second cashier built from
        // it.
        PayMenActivity pay = cashierOfNewOrder();
        pay.findViewById(R.id.iv_back).performClick();
        // The confirm button of the back dialog keeps the cashier open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();   // 继续支付
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();    // 确认离开
        // 0 is the default, so a missing position extra fails the check instead of passing by
        // chance.
        assertEquals(4, waitForStarted(pay, MyOrderActivity.class).getIntExtra("position", 0));

        // A second cashier from the same intent starts its window again from untilTime.
        PayMenActivity late = Robolectric.buildActivity(PayMenActivity.class, pay.getIntent()).setup().get();
        waitFor(() -> shows(late.findViewById(R.id.recyclerView), "支付宝"));
        // Moving the clock the full 600000 ms runs the countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(4, waitForStarted(late, MyOrderActivity.class).getIntExtra("position", 0));
    }

    /**
     * The intent with which WeChat hands the app its answer: the SDK's message fields around the
     * answer's bundle, and WeChat's token.
     */
    static Intent fromWeChat(Bundle answer) {
        // MMessageActV2.send starts an activity through the application context. The shadow
        // captures that intent instead of launching it, so the SDK's own message fields can be
        // reused.
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(app, args);
        // The token extra is added to the captured intent before it is returned.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** The cashier of a new unpaid order, with its pay types shown. */
    static PayMenActivity cashierOfNewOrder() {
        logIn();
        addAddress("张三", "世纪大道1号");
        addBuyerId();
        // The default address's id from the seeded address book is used in the order body.
        String address = api("GET", "/appApi/memberAddress/defaultAddress", null).getJSONObject("data").getString("id");
        // The order bypasses the cart: one unit of spec 1041, an empty cart id, and points off.
        String order = api("POST", "/appApi/order/add", "{\"addressId\":\"" + address + "\",\"userPointFlag\":\"0\",\"goodsList\":"
                + "[{\"goodsCartId\":\"\",\"goodsCount\":1,\"goodsId\":\"104\",\"goodsSpecId\":\"1041\"}]}").getJSONObject("data").getString("orderId");
        // untilTime is put as a long (600000L, ten minutes), so a getLongExtra read finds it
        // instead of its default.
        Intent intent = new Intent().putExtra("orderId", order).putExtra("shouldPayAmountRmb", "85.44").putExtra("untilTime", 600000L);
        PayMenActivity pay = Robolectric.buildActivity(PayMenActivity.class, intent).setup().get();
        // Returns only after the pay types are listed, so callers can tap rows at once.
        waitFor(() -> shows(pay.findViewById(R.id.recyclerView), "支付宝"));
        return pay;
    }
}

package com.app.nightmall.module.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.mine.AddIdentityInfoActivity;
import com.app.nightmall.module.mine.DeliveryAddressActivity;
import com.app.nightmall.module.order.OrderDetailActivity;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import nightmall.backend.Backend;

/** Order confirmation (J26) and the branches of its submit chain. */
public class OrderConfirmTest extends CartSteps {

    /** J26: no address at first, one added and picked, no buyer ID so one is added, points, then the order. */
    @Test
    public void checkOutPickAddressAddBuyerIdUsePointsAndOrder() {
        logIn();
        addToCart("1041", 1);
        addToCart("1042", 1);
        addToCart("1051", 1);   // 日本仓: stays in the cart
        OrderConfirmActivity confirm = checkOut(openCart());
        waitFor(() -> text(confirm, R.id.tv_consignee).equals("请添加收货地址"));
        assertFalse(confirm.findViewById(R.id.tv_address).isShown());
        addAddress("张三", "世纪大道1号");
        addAddress("李四", "陆家嘴环路2号");
        waitFor(() -> text(confirm, R.id.tv_price_yen).equals("(3560.00日元)"));
        assertEquals("约¥171(3560日元)", text(confirm, R.id.tv_price));
        assertEquals("可用200积分，抵扣200日元", text(confirm, R.id.tv_integral));
        Switch points = confirm.findViewById(R.id.sw_integral);
        points.setPressed(true);
        points.performClick();
        points.setPressed(false);
        waitFor(() -> text(confirm, R.id.tv_price_yen).equals("(3360.00日元)"));
        assertEquals("¥161.28", text(confirm, R.id.tv_price_cny));

        confirm.findViewById(R.id.tv_change).performClick();
        Intent pick = waitForStarted(confirm, DeliveryAddressActivity.class);
        assertEquals("1", pick.getStringExtra("flag"));
        Activity book = Robolectric.buildActivity(DeliveryAddressActivity.class, pick).setup().get();
        waitFor(() -> shows(book.getWindow().getDecorView(), "李四"));
        row(book.findViewById(R.id.lv_address), "李四").findViewById(R.id.ll_address).performClick();
        shadowOf(confirm).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("收货人：李四", text(confirm, R.id.tv_consignee));
        assertTrue(confirm.findViewById(R.id.tv_address).isShown());
        assertTrue(text(confirm, R.id.tv_address).contains("陆家嘴环路2号"));

        confirm.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> dialogWith(R.id.tv_confirm) != null && dialogWith(R.id.tv_confirm).isShowing());   // not the loading dialog
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        Intent idScreen = waitForStarted(confirm, AddIdentityInfoActivity.class);
        Activity id = Robolectric.buildActivity(AddIdentityInfoActivity.class, idScreen).setup().get();
        ((EditText) id.findViewById(R.id.et_name)).setText("李四");
        ((EditText) id.findViewById(R.id.et_id_card)).setText("310101199001011234");
        id.findViewById(R.id.tv_save).performClick();
        waitFor(id::isFinishing);
        shadowOf(confirm).receiveResult(idScreen, shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        waitForAnswers();
        assertEquals("收货人：李四", text(confirm, R.id.tv_consignee));

        long again = System.currentTimeMillis() + 1100;   // past the button's 1-second throttle (real time)
        waitFor(() -> System.currentTimeMillis() > again);
        confirm.findViewById(R.id.tv_commit).performClick();
        Intent pay = waitForStarted(confirm, PayMenActivity.class);
        assertEquals("161.28", pay.getStringExtra("shouldPayAmountRmb"));
        assertEquals("3360.00", pay.getStringExtra("shouldPayAmountJpy"));
        assertEquals(600000, pay.getLongExtra("untilTime", 0));
        assertTrue(confirm.isFinishing());

        Intent detail = new Intent().putExtra("orderId", pay.getStringExtra("orderId")).putExtra("orderState", "100");
        Activity order = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        waitFor(() -> shows(order.getWindow().getDecorView(), "李四"));
        View cart = openCart();
        assertEquals("国内仓(0)", text(cart, R.id.rb_inland_storage));
        assertEquals("日本仓(1)", text(cart, R.id.rb_Japan_storage));
    }

    /** A submit that times out, then one below the 1500-yen minimum that the shop refuses; the button stays usable. */
    @Test
    public void checkoutTimesOutThenBelowTheMinimumIsRefused() throws InterruptedException {
        logIn();
        addAddress("张三", "世纪大道1号");
        addBuyerId();
        addToCart("1051", 2);
        View cart = openCart();
        ((View) cart.findViewById(R.id.rb_Japan_storage)).performClick();
        OrderConfirmActivity confirm = checkOut(cart);
        waitFor(() -> text(confirm, R.id.tv_consignee).equals("收货人：张三"));
        waitForAnswers();
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        synchronized (Backend.class) {   // the backend answers nothing until the first request of the submit has timed out (10 seconds)
            confirm.findViewById(R.id.tv_commit).performClick();
            while (calls.runningCallsCount() > 0) Thread.sleep(10);
        }
        waitForToast(confirm.getString(R.string.netError));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        confirm.findViewById(R.id.tv_commit).performClick();
        waitForToast("满1500日元发货，还差540日元");
        assertTrue(confirm.findViewById(R.id.tv_commit).isEnabled());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** Goods that need the anti-bot check: the slider captcha, then the normal order. */
    @Test
    public void captchaThenNormalOrder() {
        logIn();
        addAddress("张三", "世纪大道1号");
        addBuyerId();
        addToCart("1071", 1);   // 雪肌精化妆水 200ml, 5500 yen, checked against bots
        View cart = openCart();
        ((View) cart.findViewById(R.id.rb_Japan_storage)).performClick();
        OrderConfirmActivity confirm = checkOut(cart);
        waitFor(() -> text(confirm, R.id.tv_consignee).equals("收货人：张三"));
        confirm.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> captchaDialog() != null && captchaDialog().isShowing() && captcha().getDrawable() != null && captcha().getWidth() > 0);
        assertFalse(confirm.findViewById(R.id.tv_commit).isEnabled());

        slideTo(hole() > captcha().getMaxSwipeValue() / 2 ? 0 : captcha().getMaxSwipeValue());   // a miss: a new picture
        assertTrue(captchaDialog().isShowing());
        waitFor(() -> captcha().getDrawable() != null);
        slideTo(hole());
        assertEquals("验证成功", ShadowToast.getLatestToast().getView() == null ? null
                : ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
        Intent pay = waitForStarted(confirm, PayMenActivity.class);
        assertEquals("264.00", pay.getStringExtra("shouldPayAmountRmb"));
    }

    /**
     * The captcha pictures' request fails: the anti-script check, once refused (the session ended
     * meanwhile), gives the button back; then the captcha shows the bundled picture.
     */
    @Test
    public void refusedCheckThenCaptchaOnTheBundledPicture() throws InterruptedException {
        logIn();
        addAddress("张三", "世纪大道1号");
        addBuyerId();
        addToCart("1071", 1);   // checked against bots
        View cart = openCart();
        ((View) cart.findViewById(R.id.rb_Japan_storage)).performClick();
        OrderConfirmActivity confirm;
        synchronized (Backend.class) {   // the backend answers nothing before the pictures' request is cut off
            confirm = checkOut(cart);
            OkGo.getInstance().cancelTag(confirm);
        }
        waitFor(() -> text(confirm, R.id.tv_consignee).equals("收货人：张三"));
        waitForAnswers();
        String token = (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, "");
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        confirm.findViewById(R.id.tv_commit).performClick();
        while (calls.runningCallsCount() > 0) Thread.sleep(10);   // the auth answer is in, not yet handled
        synchronized (Backend.class) {
            idle();   // the on-sale check goes out with the token; the session ends before its answer
            SharedPreferencesUtils.put(UserInfoUtils.userToken, "");
        }
        waitForToast("请先登录");
        assertTrue(confirm.findViewById(R.id.tv_commit).isEnabled());

        SharedPreferencesUtils.put(UserInfoUtils.userToken, token);
        long again = System.currentTimeMillis() + 1100;   // past the button's 1-second throttle (real time)
        waitFor(() -> System.currentTimeMillis() > again);
        confirm.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> captchaDialog() != null && captchaDialog().isShowing() && captcha().getDrawable() != null && captcha().getWidth() > 0);
        slideTo(hole());
        assertEquals("264.00", waitForStarted(confirm, PayMenActivity.class).getStringExtra("shouldPayAmountRmb"));
    }

    /** Flash-sale goods among others: every row is laid out; the order is queued and its result fetched 3 seconds later. */
    @Test
    public void flashSaleOrderIsFetchedThreeSecondsLater() {
        logIn();
        addAddress("张三", "世纪大道1号");
        addBuyerId();
        addToCart("1041", 1);
        addToCart("1042", 1);
        addToCart("1043", 1);
        addToCart("1061", 1);   // 复合维生素, a flash sale, 2400 yen
        OrderConfirmActivity confirm = checkOut(openCart());
        waitFor(() -> text(confirm, R.id.tv_consignee).equals("收货人：张三"));
        waitFor(() -> text(confirm, R.id.tv_price_yen).equals("(10940.00日元)"));
        RecyclerView goods = confirm.findViewById(R.id.rv_shop);
        assertEquals(4, goods.getChildCount());   // as the screen lays them out, not only those of its first screen
        assertTrue(shows(goods, "明治 复合维生素 60粒"));
        confirm.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> {   // the result is asked for 3 seconds after the order was queued
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(confirm).peekNextStartedActivity() != null;
        });
        Intent pay = waitForStarted(confirm, PayMenActivity.class);
        assertNotNull(pay.getStringExtra("orderId"));
        assertEquals("525.12", pay.getStringExtra("shouldPayAmountRmb"));
    }

    static OrderConfirmActivity checkOut(View cart) {
        Activity main = (Activity) cart.getContext();
        cart.findViewById(R.id.tv_account).performClick();
        Intent intent = waitForStarted(main, OrderConfirmActivity.class);
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    static Dialog captchaDialog() {
        return dialogWith(R.id.swipeCaptchaView);
    }

    /** The last dialog shown that holds a view of this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    static SwipeCaptchaView captcha() {
        return captchaDialog().findViewById(R.id.swipeCaptchaView);
    }

    /** Where the user sees the hole in the picture. */
    static int hole() {
        try {
            java.lang.reflect.Field f = SwipeCaptchaView.class.getDeclaredField("holeX");
            f.setAccessible(true);
            return f.getInt(captcha());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user drags the slider to this place and lets go. */
    static void slideTo(int x) {
        SeekBar bar = captchaDialog().findViewById(R.id.dragBar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(x);
        l.onStopTrackingTouch(bar);
        idle();
    }
}

package com.app.nightmall.module.sort;

import static com.app.nightmall.module.home.GoodsDetailTest.openDetail;
import static com.app.nightmall.module.home.GoodsDetailTest.popup;
import static com.app.nightmall.module.home.GoodsDetailTest.text;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.CustomGPreviewActivity;
import com.app.nightmall.module.cart.OrderConfirmActivity;
import com.app.nightmall.module.cart.ShoppingCartFragment;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J14–J16 through the spec picker that the goods detail opens: add to cart with the SKU picture
 * preview, buy now, the arrival notice; then the picker's stock and limit rules.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class ChoiceParameterPopWindowTest extends AppTest {

    /** The spec value chip with exactly this text in the picker. */
    static TextView chip(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.tv && name.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = chip(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(View pop, String name) {
        chip(pop, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean outOfStock(View pop, String name) {
        return ((View) chip(pop, name).getParent()).findViewById(R.id.tv_oos).getVisibility() == View.VISIBLE;
    }

    static String count(View pop) {
        return ((EditText) pop.findViewById(R.id.et_count)).getText().toString();
    }

    /** The detail of this goods, logged in, with the picker opened by the given bottom button. */
    static View picker(String goods, int button) {
        logIn();
        GoodsDetailActivity detail = openDetail(goods);
        detail.findViewById(button).performClick();
        return popup();
    }

    @Test
    public void pickASpecPreviewItsPictureAndAddItToTheCart() {
        View pop = picker("花王 妙而舒纸尿裤 M码", R.id.tv_cart);
        Activity detail = (Activity) pop.getContext();
        // A spec row left open: the picker says so and nothing is sent.
        click(pop, "三包");
        pop.findViewById(R.id.tv_cart).performClick();
        assertEquals("您还有规格未选择", ShadowToast.getTextOfLatestToast());

        click(pop, "M");
        assertNotNull(text(pop, "(4980日元)"));
        assertNotNull(text(pop, "限购2件"));
        // The SKU picture opens the preview on this spec's picture, one of the goods' three.
        pop.findViewById(R.id.iv_pic).performClick();
        CustomGPreviewActivity preview = Robolectric.buildActivity(CustomGPreviewActivity.class,
                waitForStarted(detail, CustomGPreviewActivity.class)).setup().get();
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.ltAddDot)).getText().toString());
        assertEquals("三包 M", ((TextView) preview.findViewById(R.id.tv_desc)).getText().toString());

        pop.findViewById(R.id.ib_add).performClick();
        assertEquals("2", count(pop));
        pop.findViewById(R.id.tv_cart).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        // The cart tab now holds the row, two of that spec.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_cart).performClick();
        View cart = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingCartFragment).findFirst().get().getView();
        waitFor(() -> text(cart, "花王 妙而舒纸尿裤 M码") != null);
        assertNotNull(text(cart, "三包"));
    }

    @Test
    public void anAddPastTheLimitOrWithTheConnectionLostLeavesThePickerOpen() throws Exception {
        View pop = picker("花王 妙而舒纸尿裤 M码", R.id.tv_cart);
        Activity detail = (Activity) pop.getContext();
        click(pop, "三包");
        click(pop, "M");
        pop.findViewById(R.id.ib_add).performClick();
        pop.findViewById(R.id.tv_cart).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two of its limit of two are in the cart: the stand-in refuses one more, and the picker says so.
        detail.findViewById(R.id.tv_cart).performClick();
        View again = popup();
        again.findViewById(R.id.tv_cart).performClick();
        waitFor(() -> "商品【花王 妙而舒纸尿裤 M码】每人限购2件".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(popup());
        try (AutoCloseable lost = answers((url, body) -> url.contains("/appApi/GoodsCart/addOne") ? lost() : body)) {
            again.findViewById(R.id.tv_cart).performClick();
            waitFor(() -> detail.getString(R.string.netError).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNotNull(popup());
    }

    @Test
    public void buyNowOpensTheOrderConfirmation() {
        // Logged out, buying opens the login screen first.
        GoodsDetailActivity out = openDetail("高丝 雪肌精化妆水 200ml");
        out.findViewById(R.id.tv_buy).performClick();
        waitForStarted(out, LoginActivity.class);

        View pop = picker("高丝 雪肌精化妆水 200ml", R.id.tv_buy);
        click(pop, "200ml");
        pop.findViewById(R.id.ib_add).performClick();
        pop.findViewById(R.id.tv_confirm).performClick();
        Intent order = waitForStarted((Activity) pop.getContext(), OrderConfirmActivity.class);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, order).setup().get();
        View root = confirm.getWindow().getDecorView();
        waitFor(() -> text(root, "高丝 雪肌精化妆水 200ml") != null);
        assertNotNull(text(root, "200ml"));
        assertNotNull(text(root, "(5500日元) ×2"));
    }

    @Test
    public void anOutOfStockSpecAsksToBeToldWhenItIsBack() {
        View pop = picker("资生堂 红腰子精华 50ml", R.id.tv_buy);
        assertTrue(outOfStock(pop, "75ml"));
        click(pop, "75ml");
        TextView confirm = pop.findViewById(R.id.tv_confirm);
        assertEquals("到货通知", confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> text(dialog(), "订阅成功，到货后将通知您") != null);
        // It closes by itself; asked again, the stand-in says so, in a dialog with a close button.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((Activity) pop.getContext()).findViewById(R.id.tv_buy).performClick();
        View pop2 = popup();
        click(pop2, "75ml");
        pop2.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(dialog(), "您已订阅到货通知") != null);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.iv_cancel).getVisibility());
    }

    @Test
    public void stockRulesMarkAndCapTheSpecs() {
        View pop = picker("花王 妙而舒纸尿裤 M码", R.id.tv_cart);
        // No row chosen: a value is out of stock only when no SKU with it has stock.
        assertFalse(outOfStock(pop, "L"));
        assertFalse(outOfStock(pop, "三包"));
        // With 三包 chosen, L (三包 L is not sold) is marked; with 单包, it is not.
        click(pop, "三包");
        assertTrue(outOfStock(pop, "L"));
        click(pop, "单包");
        assertFalse(outOfStock(pop, "L"));
        // 单包 L (stock 80, less what other tests ordered): a typed count above the stock comes
        // down to it, and + is off there.
        click(pop, "L");
        EditText count = pop.findViewById(R.id.et_count);
        count.setText("9999");
        assertTrue(Integer.parseInt(count(pop)) > 1 && Integer.parseInt(count(pop)) <= 80);
        assertFalse(pop.findViewById(R.id.ib_add).isEnabled());
        // A count below one comes back to one, and - is off there.
        count.setText("0");
        assertEquals("1", count(pop));
        assertFalse(pop.findViewById(R.id.ib_reduce).isEnabled());
        // Choosing the spec again clears it: the count controls are off until a spec is complete.
        click(pop, "L");
        assertFalse(pop.findViewById(R.id.ib_add).isEnabled());
        assertFalse(pop.findViewById(R.id.et_count).isEnabled());
        // The marked L still takes a tap, but 三包 L, after 单包 L or from nothing, is not added.
        click(pop, "L");
        click(pop, "三包");
        pop.findViewById(R.id.tv_cart).performClick();
        waitForAnswers();
        assertEquals("您还有规格未选择", ShadowToast.getTextOfLatestToast());
        click(pop, "L");
        click(pop, "L");
        pop.findViewById(R.id.tv_cart).performClick();
        assertEquals("您还有规格未选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedPickerTellsItsListenerAndLeavesTheBus() {
        View pop = picker("明治 奶酪饼干 12枚", R.id.tv_cart);
        GoodsDetailActivity detail = (GoodsDetailActivity) pop.getContext();
        ChoiceParameterPopWindow first = ReflectionHelpers.getField(detail, "choiceParameterPopWindow");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertFalse(EventBus.getDefault().isRegistered(first));
        // A listener set on the picker hears it close; till then the picker hears the bus.
        detail.findViewById(R.id.tv_cart).performClick();
        popup();
        ChoiceParameterPopWindow second = ReflectionHelpers.getField(detail, "choiceParameterPopWindow");
        boolean[] told = {false};
        second.setOnDismissListener(() -> told[0] = true);
        assertTrue(EventBus.getDefault().isRegistered(second));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertTrue(told[0]);
        assertFalse(EventBus.getDefault().isRegistered(second));
    }

    @Test
    public void limitRulesCapTheCountAtTheMembersLimit() {
        View pop = picker("花王 妙而舒纸尿裤 M码", R.id.tv_cart);
        click(pop, "三包");
        click(pop, "M");
        pop.findViewById(R.id.ib_add).performClick();
        pop.findViewById(R.id.ib_add).performClick();
        assertEquals("2", count(pop));
        assertEquals("每人限购2件", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.et_count)).setText("5");
        assertEquals("2", count(pop));
        // A spec without a limit shows no limit line and takes more.
        click(pop, "单包");
        assertNull(text(pop, "限购"));
        pop.findViewById(R.id.ib_add).performClick();
        pop.findViewById(R.id.ib_add).performClick();
        pop.findViewById(R.id.ib_add).performClick();
        assertEquals("4", count(pop));
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

}

/*
 * Static steps for the cart tests. api sends seed requests over HttpURLConnection with the stored
 * token, and addToCart, addAddress and addBuyerId build their JSON bodies. openCart drives the UI
 * to the cart tab. row lays a list out on a tall screen to find one entry. The toast helpers and
 * idle read Robolectric's shadows and run the main looper.
 */
package com.app.nightmall.module.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps shared by the cart, order-confirmation and payment tests (not a test itself). */
public abstract class CartSteps extends AppTest {

    /**
     * What the member did earlier elsewhere (the goods pages, the address book): one request to the
     * backend stand-in with the logged-in member's token, as the app sends it. Answers its JSON.
     */
    static JSONObject api(String method, String path, String json) {
        // Any IOException, including the one HttpURLConnection throws on an HTTP error status,
        // becomes an AssertionError, so callers need no checked exception.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ConstantUtils.BaseUrl + path).openConnection();
            c.setRequestMethod(method);
            // The raw stored token is sent, or the empty string when no one is logged in.
            c.setRequestProperty("Authorization", (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, ""));
            // A null body sends no content, which is how the GET calls are made.
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The whole body is read as UTF-8. The assertion's message is the answer itself, so a
            // refused seed step shows the server's reply.
            JSONObject answer = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(answer.toString(), 200, answer.getIntValue("code"));
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static void addToCart(String skuId, int count) {
        // For example addToCart("1041", 1) posts {"goodsSpecificationId":"1041","count":1}.
        api("POST", "/appApi/GoodsCart/addOne", "{\"goodsSpecificationId\":\"" + skuId + "\",\"count\":" + count + "}");
    }

    static void addAddress(String name, String street) {
        // Only the name and street vary; the mobile number and the three area names are fixed.
        api("POST", "/appApi/memberAddress/addWithIdInfo", "{\"name\":\"" + name + "\",\"mobile\":\"13800000000\","
                + "\"provinceAreaName\":\"上海市\",\"cityAreaName\":\"上海市\",\"districtAreaName\":\"浦东新区\",\"address\":\"" + street + "\"}");
    }

    static void addBuyerId() {
        api("POST", "/appApi/memberIdCardInfo/add", "{\"realName\":\"王小明\",\"idCard\":\"110101199003071234\"}");
    }

    /** The app from its start, on the cart tab once the cart has loaded: the tab's view. */
    static View openCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only schedules the tab switch; idle runs it before the fragments are searched.
        main.findViewById(R.id.rb_cart).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment) {
                // The storage tab label gains a parenthesised count, as in 国内仓(0), only once the
                // cart has loaded.
                waitFor(() -> text(f.getView(), R.id.rb_inland_storage).contains("("));
                return f.getView();
            }
        }
        throw new AssertionError("no cart tab");
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean shows(View view, String text) {
        // Unlike StartTest.shows, only the view's own visibility flag counts, not its ancestors'.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view.getVisibility() == View.VISIBLE;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The row of the list whose texts contain this text, the list laid out on a tall screen. */
    static View row(ViewGroup list, String text) {
        // Idle first so pending adapter updates are bound before measuring.
        idle();
        // An exact 1080 by 5000 layout lets the list create rows beyond a normal screen's height.
        // The returned view is a direct child of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " among " + list.getChildCount());
    }

    /** Taps the view of this id in the cart row of these goods. */
    static void tapInRow(View cart, String goods, int id) {
        row(cart.findViewById(R.id.recyclerView), goods).findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        // Compares against the latest toast only, so an earlier toast with the same text also
        // satisfies it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idle() {
        // Runs the tasks on the paused main looper that are due now, without moving its clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

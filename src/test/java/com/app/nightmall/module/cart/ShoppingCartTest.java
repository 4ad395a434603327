package com.app.nightmall.module.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.mine.CollectionActivity;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cart tab (J22–J25). */
public class ShoppingCartTest extends CartSteps {

    /** J22: logged out the tab opens the login; logged in it shows both warehouses, totals and the minimum. */
    @Test
    public void cartTabShowsBothWarehousesWithTotalsAndTheMinimum() {
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        out.findViewById(R.id.rb_cart).performClick();
        waitForStarted(out, LoginActivity.class);

        logIn();
        addToCart("1041", 1);   // 保税仓, 1780 yen
        addToCart("1051", 2);   // 日本直邮, 480 yen each
        addToCart("1031", 1);   // 日本直邮, 3200 yen, then unticked below
        api("POST", "/appApi/GoodsCart/updateCheckFlag", "{\"checkFlag\":\"0\",\"ids\":[\""
                + api("GET", "/appApi/GoodsCart", null).getJSONObject("data").getJSONArray("jpa").getJSONObject(1).getString("id") + "\"]}");
        View main = openCart();
        assertEquals("国内仓(1)", text(main, R.id.rb_inland_storage));
        assertEquals("日本仓(2)", text(main, R.id.rb_Japan_storage));
        assertEquals("结算国内仓", text(main, R.id.tv_account));
        assertEquals("合计：1780日元(约¥86)", text(main, R.id.tv_price));
        assertEquals("已满1500日元，可发货 · 发货说明", text(main, R.id.tv_buy_prompt));

        main.findViewById(R.id.rb_Japan_storage).performClick();
        assertEquals("结算日本仓", text(main, R.id.tv_account));
        assertEquals("合计：960日元(约¥47)", text(main, R.id.tv_price));
        assertEquals("满1500日元发货，还差540日元 · 发货说明", text(main, R.id.tv_buy_prompt));
        row(main.findViewById(R.id.recyclerView), "心机口红");

        addToCart("1052", 1);   // meanwhile, on another device
        ((SmartRefreshLayout) main.findViewById(R.id.smart_refresh)).autoRefresh();
        waitFor(() -> text(main, R.id.rb_Japan_storage).equals("日本仓(3)"));
    }

    /** J23: quantity by the buttons and typed, over the limit and under one refused; spec; ticks; select all. */
    @Test
    public void changeQuantitySpecAndTicks() {
        logIn();
        addToCart("1011", 4);   // 红腰子精华 50ml, 8800 yen, 5 a member
        addToCart("1051", 1);   // 奶酪饼干 原味, 480 yen
        View main = openCart();
        main.findViewById(R.id.rb_Japan_storage).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);

        tapInRow(main, "红腰子", R.id.iv_add);
        waitFor(() -> count(list, "红腰子").equals("5"));
        tapInRow(main, "红腰子", R.id.iv_add);
        assertEquals("每人限购5件", toast());
        tapInRow(main, "饼干", R.id.iv_sub);
        assertEquals("不能再少了哦！", toast());

        tapInRow(main, "饼干", R.id.et_num);
        Dialog typed = ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(R.id.et_num)).setText("3");
        typed.findViewById(R.id.tv_ensure).performClick();
        waitFor(() -> count(list, "饼干").equals("3"));

        tapInRow(main, "饼干", R.id.tv_shop_flag);
        View spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView values = spec.findViewById(R.id.rv);
        row(values, "抹茶");   // lays the spec list out
        tap(spec, "抹茶");
        spec.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shows(row(list, "饼干"), "抹茶"));
        assertEquals("合计：45560日元(约¥2187)", text(main, R.id.tv_price));

        tapInRow(main, "红腰子", R.id.checkbox);
        waitFor(() -> text(main, R.id.tv_price).equals("合计：1560日元(约¥75)"));
        assertFalse(((CheckBox) main.findViewById(R.id.cb_all)).isChecked());
        CheckBox all = main.findViewById(R.id.cb_all);
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);   // the finger lifts: later ticks set by code are no taps
        waitFor(() -> text(main, R.id.tv_price).equals("合计：45560日元(约¥2187)"));
    }

    /** J24: manage mode deletes the ticked rows and moves them to the favourites; a refused delete lets the screen go. */
    @Test
    public void manageModeDeletesAndMovesToFavourites() {
        logIn();
        addToCart("1041", 1);
        addToCart("1042", 2);
        addToCart("1061", 1);
        View main = openCart();
        main.findViewById(R.id.tv_right).performClick();
        assertEquals("完成", text(main, R.id.tv_right));
        tapInRow(main, "维生素", R.id.checkbox);
        assertEquals("删除(2)", text(main, R.id.tv_del));
        main.findViewById(R.id.tv_cel).performClick();
        waitForToast("已移入收藏");
        String token = (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, "");
        SharedPreferencesUtils.put(UserInfoUtils.userToken, "");   // the session ends: the delete is refused
        main.findViewById(R.id.tv_del).performClick();
        waitForToast("请先登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the loading dialog goes
        SharedPreferencesUtils.put(UserInfoUtils.userToken, token);
        main.findViewById(R.id.tv_del).performClick();
        waitFor(() -> text(main, R.id.rb_inland_storage).equals("国内仓(1)"));
        assertEquals("管理", text(main, R.id.tv_right));
        row(main.findViewById(R.id.recyclerView), "维生素");

        Activity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> shows(favourites.getWindow().getDecorView(), "纸尿裤"));
        assertFalse(shows(favourites.getWindow().getDecorView(), "维生素"));
    }

    /** J25: the prompt under the cart opens the shipping explanation. */
    @Test
    public void shippingExplanationPopUp() {
        logIn();
        addToCart("1041", 1);
        addToCart("1061", 1);
        View main = openCart();
        main.findViewById(R.id.tv_buy_prompt).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("发货说明", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) pop.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data.contains("每单满1500日元起购"));
    }

    /**
     * Rows whose specification is no JSON, or has no CNY price and a spec value that is no JSON,
     * still show, out of the totals here, in manage mode and on the order page; so does the spec
     * picker of goods whose spec list is no JSON.
     */
    @Test
    public void rowsWithABrokenSpecificationStillShow() throws JSONException {
        logIn();
        View main = openCart();
        JSONArray rows = new JSONArray(), skus = new JSONArray().put(new JSONObject().put("id", "1").put("specValue", "[\"50ml\"]").put("price", "480").put("priceRmb", "24"));
        for (String[] r : new String[][]{{"保湿乳液", "50ml"}, {"奶酪饼干", new JSONObject().put("price", "480").put("specValue", "原味").toString()}}) {
            rows.put(new JSONObject().put("id", r[0]).put("goodsSpecificationId", "1").put("count", 1).put("checkFlag", true).put("inOnSale", true).put("goodsSpecification", r[1])
                    .put("goods", new JSONObject().put("name", r[0]).put("inventoryIcon", "0").put("goodsLabelList", new JSONArray())
                            .put("goodsSpecificationInfo", "50ml").put("goodsSpecificationListWithRmbPrice", skus)));
        }
        ((ShoppingCartFragment) FragmentManager.findFragment(main)).getCartListSuccess(new JSONObject().put("bonded", rows).put("jpa", new JSONArray()));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        row(list, "保湿乳液");
        assertEquals("(480日元)", text(row(list, "奶酪饼干"), R.id.tv_price_yen));
        assertEquals("合计：0日元(约¥0)", text(main, R.id.tv_price));
        OrderConfirmActivity confirm = OrderConfirmTest.checkOut(main);   // the order page leaves them out of its sum too
        assertEquals("约¥0(0日元)", text(confirm, R.id.tv_price));
        row(confirm.findViewById(R.id.rv_shop), "奶酪饼干");

        main.findViewById(R.id.tv_right).performClick();   // manage mode: the ticks are counted on the screen
        for (String goods : new String[]{"奶酪饼干", "保湿乳液", "奶酪饼干", "保湿乳液"}) tapInRow(main, goods, R.id.checkbox);
        CheckBox all = main.findViewById(R.id.cb_all);
        all.setPressed(true);
        all.performClick();   // none
        all.performClick();   // all
        all.setPressed(false);
        assertEquals("删除(2)", text(main, R.id.tv_del));
        assertEquals("合计：0日元(约¥0)", text(main, R.id.tv_price));
        tapInRow(main, "奶酪饼干", R.id.tv_shop_flag);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    static String count(RecyclerView list, String goods) {
        return ((TextView) row(list, goods).findViewById(R.id.et_num)).getText().toString();
    }

    static void tap(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), text);
        }
    }
}

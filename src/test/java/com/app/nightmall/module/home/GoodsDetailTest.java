package com.app.nightmall.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.mine.BrandDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J12, J13: the goods detail from the home page, its brand link and pop-ups, the favourite box.
 * A tall screen, so that the detail's list binds all its rows at once.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class GoodsDetailTest extends AppTest {

    /** The shown TextView whose text contains this, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest view around it that takes clicks. */
    public static void tap(View root, String text) {
        View v = text(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: pressed while the click runs, as the favourite box asks for. */
    public static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the pop-up window shown last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return window.getContentView();
    }

    /** From the app's start: the home tab, then the card of the goods with this name, loaded. */
    public static GoodsDetailActivity openDetail(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        waitFor(() -> text(home, name) != null);
        tap(home, name);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                waitForStarted(main, GoodsDetailActivity.class)).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), "商品评价(") != null);
        return detail;
    }

    @Test
    public void detailShowsTheGoodsItsPopUpsAndLinksToItsBrand() {
        GoodsDetailActivity detail = openDetail("资生堂 红腰子精华 50ml");
        View root = detail.getWindow().getDecorView();
        // Prices, sales, series, promotion, the newest of its three reviews, the explanation tabs.
        for (String shown : new String[]{"(8800日元)", "销量 ", "红妍", "满2件9折", "商品评价(3)", "物流太慢", "正品保障", "发货说明", "资生堂 安耐晒金瓶 60ml"}) {
            assertNotNull(shown, text(root, shown));
        }
        // The parameter and promotion pop-ups.
        detail.findViewById(R.id.iv_ip).performClick();
        assertNotNull(text(popup(), "保质期"));
        detail.findViewById(R.id.iv_activities).performClick();
        assertNotNull(text(popup(), "同一订单满2件享9折"));
        // The HTML detail, and the guarantee pop-up with the service text.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wb_detail)).getLastLoadData().data.contains("修护肌底"));
        detail.findViewById(R.id.tv_guarantee).performClick();
        assertNotNull(text(popup(), "保障说明"));
        assertTrue(shadowOf((WebView) popup().findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data.contains("假一赔十"));

        detail.findViewById(R.id.tv_brand).performClick();
        assertEquals("1", waitForStarted(detail, BrandDetailActivity.class).getStringExtra("brandId"));
    }

    @Test
    public void favouriteAndUnfavouriteFromTheDetail() {
        // Logged out, the box opens the login screen and stays unticked; logged in, the detail
        // loads again, as it was.
        GoodsDetailActivity out = openDetail("花王 妙而舒纸尿裤 M码");
        touch(out.findViewById(R.id.cb_collect));
        waitForStarted(out, LoginActivity.class);
        assertFalse(((CheckBox) out.findViewById(R.id.cb_collect)).isChecked());
        RecyclerView rows = out.findViewById(R.id.rv_goods_detail);
        RecyclerView.Adapter<?> before = rows.getAdapter();
        int count = before.getItemCount();
        logIn();
        waitFor(() -> rows.getAdapter() != before);
        assertEquals(count, rows.getAdapter().getItemCount());

        GoodsDetailActivity detail = openDetail("花王 妙而舒纸尿裤 M码");
        CheckBox box = detail.findViewById(R.id.cb_collect);
        assertFalse(box.isChecked());
        touch(box);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the detail shows the goods as a favourite; a second tap removes it.
        GoodsDetailActivity again = openDetail("花王 妙而舒纸尿裤 M码");
        CheckBox box2 = again.findViewById(R.id.cb_collect);
        assertTrue(box2.isChecked());
        touch(box2);
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box2.isChecked());
        assertFalse(((CheckBox) openDetail("花王 妙而舒纸尿裤 M码").findViewById(R.id.cb_collect)).isChecked());
    }

    @Test
    public void detailWithoutExplanationsItsTagsApartAndALostConnection() throws Exception {
        GoodsDetailActivity detail;
        // The stand-in's answer without its explanations: the detail shows, with no tabs.
        try (AutoCloseable none = answers((url, body) -> {
            if (!url.contains("/appApi/goods/102")) return body;
            JSONObject answer = JSON.parseObject(body);
            answer.getJSONObject("data").put("explain", new JSONArray());
            return answer.toJSONString();
        })) {
            detail = openDetail("资生堂 安耐晒金瓶 60ml");
        }
        assertNull(text(detail.getWindow().getDecorView(), "正品保障"));
        // Its two promotions' tags: each outline is its own, not one drawable state shared.
        ViewGroup tags = detail.findViewById(R.id.rl_activities);
        assertEquals(2, tags.getChildCount());
        assertNotSame(tags.getChildAt(0).findViewById(R.id.tv_activities).getBackground().getConstantState(),
                tags.getChildAt(1).findViewById(R.id.tv_activities).getBackground().getConstantState());
        // More recommendations with the connection lost: the app says so.
        SmartRefreshLayout refresh = detail.findViewById(R.id.smart_refresh);
        try (AutoCloseable lost = answers((url, body) -> url.contains("/appApi/goods/recommend") ? lost() : body)) {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> detail.getString(R.string.netError).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void goodsWhoseSpecInfoIsEmptyStillShows() throws ReflectiveOperationException {
        answers((url, body) -> url.contains("/appApi/goods/1")
                ? body.replaceAll("\"goodsSpecificationInfo\":\"(\\\\.|[^\"\\\\])*\"", "\"goodsSpecificationInfo\":\"\"") : body);
        GoodsDetailActivity detail = openDetail("资生堂 红腰子精华 50ml");
        assertNotNull(text(detail.getWindow().getDecorView(), "(8800日元)"));
    }
}

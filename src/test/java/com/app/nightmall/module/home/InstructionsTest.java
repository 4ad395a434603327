/*
 * Robolectric tests that the explanation screen opens from the goods detail's member label and
 * from a lucky draw's rules link, and shows the expected text. open clicks a view, builds
 * InstructionsActivity from the intent that click started and waits until its title text is
 * non-empty; html then reads the body last given to the screen's WebView through
 * loadDataWithBaseURL. The draw is reached as a user would: goods detail, brand page, draw goods,
 * then the draw itself.
 */
package com.app.nightmall.module.home;

import static com.app.nightmall.module.home.GoodsDetailTest.openDetail;
import static com.app.nightmall.module.home.GoodsDetailTest.tap;
import static com.app.nightmall.module.home.GoodsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.app.nightmall.module.luckdraw.LuckDrawDetailActivity;
import com.app.nightmall.module.mine.BrandDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** J18: the explanation texts of the goods detail and of the lucky draw (the pop-ups: GoodsDetailTest). */
@Config(qualifiers = "w360dp-h4000dp")
public class InstructionsTest extends AppTest {

    static InstructionsActivity open(Activity from, int view) {
        from.findViewById(view).performClick();
        InstructionsActivity screen = Robolectric.buildActivity(InstructionsActivity.class,
                waitForStarted(from, InstructionsActivity.class)).setup().get();
        waitFor(() -> !((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        return screen;
    }

    static String html(Activity screen) {
        // The shadow keeps only the last loadDataWithBaseURL call; if the screen never made one,
        // this is null and reading data throws NullPointerException.
        return shadowOf((WebView) screen.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void vipAndDrawRuleTexts() {
        logIn();
        GoodsDetailActivity detail = openDetail("资生堂 红腰子精华 50ml");
        InstructionsActivity vip = open(detail, R.id.tv_vip);
        assertNotNull(text(vip.getWindow().getDecorView(), "会员说明"));
        // The text shows once.
        assertEquals(1, html(vip).split("会员享专属折扣").length - 1);

        // The draw goods of the same brand, from the brand page: its draw, then the draw's rules.
        detail.findViewById(R.id.tv_brand).performClick();
        BrandDetailActivity brand = Robolectric.buildActivity(BrandDetailActivity.class,
                waitForStarted(detail, BrandDetailActivity.class)).setup().get();
        View list = brand.getWindow().getDecorView();
        waitFor(() -> text(list, "抽奖限定装") != null);
        // This tap is GoodsDetailTest's, imported statically, not HomeTest's.
        tap(list, "抽奖限定装");
        GoodsDetailActivity drawGoods = Robolectric.buildActivity(GoodsDetailActivity.class,
                waitForStarted(brand, GoodsDetailActivity.class)).setup().get();
        waitFor(() -> text(drawGoods.getWindow().getDecorView(), "喵乐抽活动限时进行中") != null);
        // Joining from the draw goods opens the draw's detail, whose title is waited for before
        // its rules link is clicked.
        drawGoods.findViewById(R.id.tv_join).performClick();
        LuckDrawDetailActivity draw = Robolectric.buildActivity(LuckDrawDetailActivity.class,
                waitForStarted(drawGoods, LuckDrawDetailActivity.class)).setup().get();
        waitFor(() -> text(draw.getWindow().getDecorView(), "红腰子精华 抽奖专场") != null);
        InstructionsActivity rules = open(draw, R.id.tv_coupons_regular);
        assertNotNull(text(rules.getWindow().getDecorView(), "抽奖规则"));
        // Containment is enough here, unlike the member text, whose single occurrence is checked
        // above.
        assertTrue(html(rules).contains("每人参与可得1张喵豆券"));
    }
}

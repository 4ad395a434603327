package com.app.nightmall.module.mine;

import static com.app.nightmall.module.mine.MineTest.api;
import static com.app.nightmall.module.mine.MineTest.find;
import static com.app.nightmall.module.mine.MineTest.root;
import static com.app.nightmall.module.mine.MineTest.row;
import static com.app.nightmall.module.mine.MineTest.tab;
import static com.app.nightmall.module.mine.MineTest.waitShown;
import static com.app.nightmall.module.mine.MineTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J40: favourites, searched, deleted one by one or as a selection, and opened. */
public class CollectionTest extends AppTest {

    static final String SERUM = "资生堂 红腰子精华 50ml", SUNSCREEN = "资生堂 安耐晒金瓶 60ml", NAPPIES = "花王 妙而舒纸尿裤 M码";

    static void search(Activity favourites, String text) {
        EditText search = favourites.findViewById(R.id.et_search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void favouritesSearchDeleteAndOpen() {
        logIn();
        // The goods detail's heart (its own job) adds these favourites.
        for (String goods : new String[]{"101", "102", "104"}) {
            api("POST", "/appApi/goodsFavorite", new JSONObject().fluentPut("goodsId", goods));
        }
        MainActivity main = MineTest.mineTab();
        tab(main).findViewById(R.id.iv_collect).performClick();
        Activity favourites = Robolectric.buildActivity(CollectionActivity.class, waitForStarted(main, CollectionActivity.class)).setup().get();
        waitShown(favourites, SERUM);
        waitShown(favourites, SUNSCREEN);
        waitShown(favourites, NAPPIES);

        favourites.findViewById(R.id.iv_right).performClick();
        search(favourites, "资生堂");
        waitFor(() -> find(root(favourites), NAPPIES) == null);
        waitShown(favourites, SERUM);
        waitShown(favourites, SUNSCREEN);
        search(favourites, "没有这个");
        // A tap on a row that the search has just emptied, before its answer: nothing is deleted.
        row(find(root(favourites), SERUM), R.id.tv_delete_collect).performClick();
        waitForAnswers(); // the emptied list shows its empty view before the answer
        waitShown(favourites, "暂无相关商品");
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_right).getVisibility());
        favourites.findViewById(R.id.tv_cancel).performClick();
        waitShown(favourites, NAPPIES);

        // One row's own delete button.
        row(find(root(favourites), SUNSCREEN), R.id.tv_delete_collect).performClick();
        waitToast("已取消收藏");
        assertNull(find(root(favourites), SUNSCREEN));

        // Manage: select one row, then delete the selection.
        TextView manage = favourites.findViewById(R.id.tv_right);
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        waitFor(() -> row(find(root(favourites), SERUM), R.id.checkbox).isShown());
        row(find(root(favourites), SERUM), R.id.checkbox).performClick();
        assertFalse(((CheckBox) favourites.findViewById(R.id.cb_all)).isChecked());
        favourites.findViewById(R.id.tv_account).performClick();
        waitToast("已取消收藏");
        assertNull(find(root(favourites), SERUM));

        View item = find(root(favourites), NAPPIES);
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) item = (View) item.getParent();
        item.performClick();
        Intent detail = waitForStarted(favourites, GoodsDetailActivity.class);
        assertEquals("104", detail.getStringExtra("id"));

        // The backend kept only the nappies.
        Activity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitShown(again, NAPPIES);
        assertNull(find(root(again), SERUM));
        assertNull(find(root(again), SUNSCREEN));

        // Every favourite deleted in the manage mode, then some added again: a reload brings back a
        // manage button that a finger's tap puts into the manage mode.
        TextView manageAgain = again.findViewById(R.id.tv_right);
        manageAgain.performClick();
        waitFor(() -> row(find(root(again), NAPPIES), R.id.checkbox).isShown());
        row(find(root(again), NAPPIES), R.id.checkbox).performClick();
        again.findViewById(R.id.tv_account).performClick();
        waitToast("已取消收藏");
        api("POST", "/appApi/goodsFavorite", new JSONObject().fluentPut("goodsId", "101"));
        api("POST", "/appApi/goodsFavorite", new JSONObject().fluentPut("goodsId", "102"));
        again.findViewById(R.id.iv_right).performClick();
        again.findViewById(R.id.tv_cancel).performClick();
        waitShown(again, SERUM);
        waitShown(again, SUNSCREEN);
        long t = SystemClock.uptimeMillis();
        manageAgain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        manageAgain.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> "完成".equals(manageAgain.getText().toString()));
        // A selected row deleted by its own button leaves the other, unselected, and "all" unticked.
        waitFor(() -> row(find(root(again), SERUM), R.id.checkbox).isShown());
        row(find(root(again), SERUM), R.id.checkbox).performClick();
        waitForAnswers();
        row(find(root(again), SERUM), R.id.tv_delete_collect).performClick();
        waitFor(() -> find(root(again), SERUM) == null);
        assertFalse(((CheckBox) again.findViewById(R.id.cb_all)).isChecked());
    }

    /** A row that showed a price drop, bound again to an item off sale, shows no drop. */
    @Test
    public void offSaleFavouriteShowsNoPriceDrop() throws Exception {
        logIn();
        String serum = "{id:'101',name:'" + SERUM + "',isOnSale:'1',priceRmb:'60',salePriceJpy:'1000',diffPriceJpy:'-300',inventoryIcon:'0'}";
        String offSale = "{id:'108',name:'高丝 旧款防晒乳',isOnSale:'0',priceRmb:'90',salePriceJpy:'1800',diffPriceJpy:'0',inventoryIcon:'0'}";
        Activity favourites;
        try (AutoCloseable two = answers((url, body) -> url.contains("/appApi/goodsFavorite?") ? "{code:200,message:'',data:[" + serum + "," + offSale + "]}" : body)) {
            favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            waitFor(() -> find(root(favourites), SERUM) != null && row(find(root(favourites), SERUM), R.id.tv_deprice).isShown());
        }
        // The serum's own delete: the off-sale row takes its place. A tap on that row's delete before
        // the serum's answer deletes nothing more.
        row(find(root(favourites), SERUM), R.id.tv_delete_collect).performClick();
        row(find(root(favourites), "高丝 旧款防晒乳"), R.id.tv_delete_collect).performClick();
        waitToast("已取消收藏");
        waitFor(() -> find(root(favourites), SERUM) == null);
        assertFalse(row(find(root(favourites), "高丝 旧款防晒乳"), R.id.tv_deprice).isShown());

        // A search the server refuses says so, beside its empty list.
        answers((url, body) -> url.contains("/appApi/goodsFavorite?") ? "{code:400,message:'服务繁忙',data:null}" : body);
        favourites.findViewById(R.id.iv_right).performClick();
        search(favourites, "资生堂");
        waitToast("服务繁忙");
    }
}

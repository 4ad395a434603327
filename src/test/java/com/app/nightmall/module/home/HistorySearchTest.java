package com.app.nightmall.module.home;

import static com.app.nightmall.module.home.HomeTest.open;
import static com.app.nightmall.module.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.app.nightmall.util.view.ZFlowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** J8: the search screen's hot words and its kept, collapsible, clearable history. Text is measured for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistorySearchTest extends AppTest {

    static List<String> tags(ZFlowLayout flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (flow.getChildAt(i) instanceof TextView) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }

    static String search(HistorySearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        return waitForStarted(search, GoodsListActivity.class).getStringExtra("keyword");
    }

    @Test
    public void searchOffersHotWordsAndKeepsItsHistory() {
        Activity main = HomeTest.home();
        TextView box = main.findViewById(R.id.tv_search);
        waitFor(() -> box.getText().length() > 0);
        String hint = box.getText().toString();
        box.performClick();
        HistorySearchActivity search = open(main, HistorySearchActivity.class);
        assertEquals(hint, ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        RecyclerView hot = search.findViewById(R.id.rv_hot_search);
        // The ten most searched words; the searches of other tests in this run may add to the six seeded.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().size() >= 6);

        // The box left empty: the word of the hint is searched.
        assertEquals(hint, search(search, ""));
        tap(search.getWindow().getDecorView(), "饼干");
        assertEquals("饼干", waitForStarted(search, GoodsListActivity.class).getStringExtra("keyword"));

        // Eight are kept, newest first; past two lines they collapse behind an arrow.
        for (int i = 1; i <= 9; i++) search(search, "关键词关键词关键词" + i);
        ZFlowLayout flow = search.findViewById(R.id.flow_history);
        waitFor(() -> true);
        List<String> kept = new ArrayList<>();
        for (int i = 9; i >= 2; i--) kept.add("关键词关键词关键词" + i);
        assertTrue(flow.getChildAt(flow.getChildCount() - 1) instanceof ImageView);
        int collapsed = tags(flow).size();
        assertTrue(String.valueOf(collapsed), collapsed < 8);
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        waitFor(() -> tags(flow).size() == 8);
        assertEquals(kept, tags(flow));

        search.findViewById(R.id.iv_delect_history).performClick();
        assertFalse(search.findViewById(R.id.ll_history).isShown());
        HistorySearchActivity again = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());

        // Tags as wide as the box: the arrow after two lines falls to a third, so one tag shows
        // with it, and the arrow still opens all eight.
        for (int i = 1; i <= 8; i++) search(again, "很长很长的关键词".repeat(6) + i);
        ZFlowLayout wide = again.findViewById(R.id.flow_history);
        waitFor(() -> tags(wide).size() == 1);
        wide.getChildAt(wide.getChildCount() - 1).performClick();
        waitFor(() -> tags(wide).size() == 8);
    }
}

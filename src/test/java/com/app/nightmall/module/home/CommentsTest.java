/*
 * Drives the full comments screen of a goods, reached from its detail, and checks the filter tab
 * counts, paging, filtering by tab, the picture preview and a refused refresh. Each test opens the
 * detail with GoodsDetailTest.openDetail, clicks tv_check_eval, then builds CommentsActivity from
 * the Intent that waitForStarted returns, so the screen gets the extras the detail sent. The tall
 * screen lets each list lay out all its rows, which the child counts below rely on.
 */
package com.app.nightmall.module.home;

import static com.app.nightmall.module.home.GoodsDetailTest.openDetail;
import static com.app.nightmall.module.home.GoodsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.nightmall.AppTest;
import com.app.nightmall.R;
import com.google.android.material.tabs.TabLayout;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J17: all comments of a goods from its detail, paging, the five filters, the picture preview. */
@Config(qualifiers = "w360dp-h4000dp")
public class CommentsTest extends AppTest {

    @Test
    public void allCommentsFilteredFiveWaysWithPicturePreview() throws ReflectiveOperationException {
        GoodsDetailActivity detail = openDetail("资生堂 红腰子精华 50ml");
        detail.findViewById(R.id.tv_check_eval).performClick();
        // Building from the started Intent, not a fresh one, hands the screen the goods the detail
        // asked about.
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                waitForStarted(detail, CommentsActivity.class)).setup().get();
        View root = comments.getWindow().getDecorView();
        // The tab titles carry counts only after the first answer is bound, so the test polls
        // instead of reading at once.
        waitFor(() -> text(root, "全部(3)") != null);
        for (String shown : new String[]{"有图(1)", "好评(1)", "中评(1)", "差评(1)", "用了一个月皮肤变好了", "味道一般，效果还行", "物流太慢"}) {
            assertNotNull(shown, text(root, shown));
        }
        // Paged by ten: the next page is empty, and the list ends with its three.
        SmartRefreshLayout refresh = comments.findViewById(R.id.smart_refresh);
        // Load-more starts only from the None state, so the first refresh must finish; assertTrue
        // then checks that it really started.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> text(refresh, "没有更多数据了") != null);
        // Three children means the empty second page added no rows to the three of the first.
        assertEquals(3, ((ViewGroup) comments.findViewById(R.id.rv_comment)).getChildCount());

        TabLayout tabs = comments.findViewById(R.id.tabLayout2);
        // Each switch first waits for a comment that must appear or go, then checks another,
        // because the old rows stay until the new answer is bound.
        tabs.getTabAt(4).select();
        waitFor(() -> text(root, "用了一个月皮肤变好了") == null);
        assertNotNull(text(root, "物流太慢"));
        tabs.getTabAt(3).select();
        waitFor(() -> text(root, "味道一般，效果还行") != null);
        assertNull(text(root, "物流太慢"));
        tabs.getTabAt(1).select();
        waitFor(() -> text(root, "用了一个月皮肤变好了") != null);
        assertNull(text(root, "味道一般，效果还行"));

        // A comment's picture opens the preview on it.
        ViewGroup pictures = comments.findViewById(R.id.rv_eval_img);
        pictures.getChildAt(0).performClick();
        Intent preview = waitForStarted(comments, GPreviewActivity.class);
        GPreviewActivity shown = Robolectric.buildActivity(GPreviewActivity.class, preview).setup().get();
        assertNotNull(text(shown.getWindow().getDecorView(), "1/1"));
        // The position extra is the tapped picture's index within its comment's pictures: the
        // first here, 0.
        assertEquals(0, preview.getIntExtra("position", -1));

        // A refresh that the server refuses: the loading dialog goes and the user reads why.
        answers((url, body) -> url.contains("/orderGoodsEvaluate") ? "{\"code\":400,\"message\":\"评论暂时无法查看\",\"data\":null}" : body);
        refresh.autoRefresh();
        waitFor(() -> "评论暂时无法查看".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must also be dismissed on the error path, not only after a good
        // answer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLaterPictureOpensThePreviewWithWhereEveryPictureLies() {
        GoodsDetailActivity detail = openDetail("花王 妙而舒纸尿裤 M码");
        detail.findViewById(R.id.tv_check_eval).performClick();
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                waitForStarted(detail, CommentsActivity.class)).setup().get();
        waitFor(() -> text(comments.getWindow().getDecorView(), "很柔软，宝宝不红屁股") != null);
        // The second of two pictures: the preview can be swiped back to the first, so it has its place too.
        ((ViewGroup) comments.findViewById(R.id.rv_eval_img)).getChildAt(1).performClick();
        Intent preview = waitForStarted(comments, GPreviewActivity.class);
        // The second picture gives position 1.
        assertEquals(1, preview.getIntExtra("position", -1));
        List<IThumbViewInfo> pictures = preview.getParcelableArrayListExtra("imagePaths");
        // The first picture, not just the tapped one, carries bounds, so swiping back to it has a
        // place on screen.
        assertNotNull(pictures.get(0).getBounds());
    }
}

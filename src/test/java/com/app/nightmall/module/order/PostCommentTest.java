/*
 * Drives the comment flow end to end against Backend. Two orders are paid, shipped and confirmed
 * received through OrderUpdateModel. The first order's detail is then opened from the order list,
 * and its goods row's eval entry launches PostCommentActivity. The test feeds picture results
 * straight into PictureSelectionConfig.listener to exercise a path-less item, a deletion and an
 * empty result, then submits and reads the comment back through EvalModel.
 */
package com.app.nightmall.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.listener.EvalListener;
import com.app.nightmall.module.home.model.EvalModel;
import com.app.nightmall.module.order.listener.OrderUpdateListener;
import com.app.nightmall.module.order.model.OrderUpdateModel;
import com.app.nightmall.util.view.RatingBar;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nightmall.backend.Backend;

/** J31: a received order's goods get a comment: stars, text and two pictures uploaded. */
public class PostCommentTest extends OrderJobTest {

    @Test
    public void postsACommentWithStarsTextAndPictures() throws Exception {
        member();
        // The second order also goes through receipt, so the list holds more than the one under
        // test; only id is opened and commented on.
        String id = order(BISCUIT, DIAPER), other = order(DIAPER_L);
        for (String received : new String[]{id, other}) {
            Backend.pay(received);
            Backend.ship(received);
            // Each order must be paid, then shipped, before it can be confirmed received. The
            // assertion reads the first value that answer returns for the listener.
            assertEquals("Successful", answer(OrderUpdateListener.class, l -> new OrderUpdateModel().confirmReceived(received, l))[0]);
        }
        MyOrderActivity activity = openMyOrders(3);
        OrderDetailActivity detail = openDetail(activity, list(activity, 4, 2), id);
        // Waiting for 交易成功 means the detail has loaded the order as completed, and its goods rows
        // are read only after that.
        waitForShown(detail, "交易成功");
        RecyclerView goods = detail.findViewById(R.id.rv_shop);
        waitFor(() -> goods.findViewHolderForAdapterPosition(0) != null);
        TextView eval = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_eval);
        assertTrue(eval.isShown());
        eval.performClick();
        // The intent started from the detail is replayed into an activity built by Robolectric,
        // because Robolectric records started activities instead of launching them.
        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, waitForStarted(detail, PostCommentActivity.class)).setup().get();
        assertTrue(shows(post.getWindow().getDecorView(), "明治 奶酪饼干"));

        // With nothing filled in, the star check answers first; the order of the two toasts shows
        // that stars are validated before text.
        post.findViewById(R.id.tv_commit).performClick();
        waitForToast("请您给商品评分");
        RatingBar stars = post.findViewById(R.id.rb_eval);
        // One ACTION_DOWN at x = width - 1 on the RatingBar sets the highest rating, which later
        // reads back as star count "5".
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        post.findViewById(R.id.tv_commit).performClick();
        waitForToast("请填写评价内容");

        String text = "饼干很香，包装完好 " + id;
        ((EditText) post.findViewById(R.id.et_eval)).setText(text);
        // The counter shows the typed length against 300, so it reads the text's char count
        // followed by /300.
        assertTrue(shows(post.getWindow().getDecorView(), text.length() + "/300"));
        // The add cell opens PictureSelector's gallery; the test plays the member picking two pictures there.
        RecyclerView grid = post.findViewById(R.id.rv_img);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // While no picture is chosen, position 0 of the grid is the add cell, and clicking it
        // starts the picker library's activity.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Shadows.shadowOf(post).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("pick", ".png");
            // The last byte is the loop index, so the two temp files differ in content.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            picked.add(media);
        }
        // A picture without a path is not waited for; one deleted takes its URL along; none picked keeps none.
        List<LocalMedia> withNoPath = new ArrayList<>(picked);
        // An empty LocalMedia at index 1 has no path. The result still ends with two URLs and no
        // loading shown, so such an item is skipped rather than waited on.
        withNoPath.add(1, new LocalMedia());
        PictureSelectionConfig.listener.onResult(withNoPath);
        waitForAnswers();
        assertFalse(loading());
        assertEquals(2, post.picList.size());
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        // Position 2 holds a picture with its own delete control; deleting it drops one URL,
        // leaving 1.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_del).performClick();
        waitForAnswers();
        assertFalse(loading());
        assertEquals(1, post.picList.size());
        // An empty result replaces the selection: picList is cleared, and no upload starts, so
        // loading is false without waiting.
        PictureSelectionConfig.listener.onResult(new ArrayList<>());
        assertFalse(loading());
        assertTrue(post.picList.isEmpty());

        PictureSelectionConfig.listener.onResult(picked);
        waitFor(() -> post.picList.size() == 2);
        // Three grid items are the two pictures plus the add cell.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        post.findViewById(R.id.tv_commit).performClick();
        // The success dialog is told apart from any other latest dialog by waiting until it
        // carries tv_eval_msg.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_eval_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("评价成功，感谢您的分享", ((TextView) done.findViewById(R.id.tv_eval_msg)).getText().toString());
        clickInDialog(R.id.tv_return_mine);
        assertTrue(post.isFinishing());

        // The comment is among the goods' comments with pictures, as the goods screens load them.
        Object[] a = answer(EvalListener.class, l -> new EvalModel().getEvalInfo("1", BISCUIT[0], "", "", 1, 10, "", l));
        // a[1] is the EvalBean, and its first content entry is taken as the newest comment.
        EvalBean.DataDTO.ContentDTO newest = ((EvalBean) a[1]).getData().getContent().get(0);
        assertEquals(text, newest.getEvaluate());
        assertEquals("5", newest.getStarCount());
        // The stored first picture URL must equal the first URL in picList, tying the uploads to
        // the saved comment.
        assertEquals(post.picList.get(0), newest.getOrderGoodsEvaluatePictureList().get(0).getUrl());
        assertEquals(2, newest.getOrderGoodsEvaluatePictureList().size());
    }
}

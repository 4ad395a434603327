/*
 * Renders a list of comments, each with avatar, optional star rating, text, formatted date and a
 * four-column grid of attached images built by a fresh CommentImageAdapter. Tapping an image
 * records the screen rectangle of every thumbnail onto its image bean, then opens the full-screen
 * preview at the tapped index. The fields imgList and layoutManager are shared by convert, the
 * click handler and computeBoundsBackward. Each bind overwrites them, so the click handler must
 * reload both from its own row before bounds are computed.
 */
package com.app.nightmall.module.home.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.CommentBean;
import com.app.nightmall.util.view.RatingBar;
import com.app.nightmall.util.weight.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.List;

public class CommentsAdapter extends BaseQuickAdapter<CommentBean, CommentsAdapter.ItemHolder> {
    public CommentsAdapter(List<CommentBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(ItemHolder itemHolder, CommentBean item) {
        Glide.with(mContext).load(item.avator)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(itemHolder.ivEvalImg);
        // The rating bar only displays the score and ignores taps.
        itemHolder.rbEval.setClickable(false);
        // A null or empty star count hides the bar. Otherwise the string is parsed as an int, so
        // "4" shows four stars, and a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(item.getStarCount())){
            itemHolder.rbEval.setVisibility(View.VISIBLE);
            itemHolder.rbEval.setStar(Integer.parseInt(item.getStarCount()));
        }else {
            itemHolder.rbEval.setVisibility(View.GONE);
        }
        // An empty evaluation is replaced with a fixed notice that the user wrote none.
        itemHolder.tvEvalContent.setText(item.getEvaluate().equals("")?"该用户未填写评价":item.getEvaluate());
        itemHolder.tvEvalName.setText(item.getNickname());
        // createTime is a number string converted to a yyyy-MM-dd date. Only ParseException is
        // caught; its trace is printed and the time view keeps its previous text.
        try {
            itemHolder.tvEvalTime.setText(DateUtils.longToString(Long.parseLong(item.getCreateTime()), "yyyy-MM-dd"));
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // A new grid manager and image adapter are built on every bind, so nested grids never
        // share state between rows.
        layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        itemHolder.rvEvalImg.setLayoutManager(layoutManager);
        imgList = item.getList();
        CommentImageAdapter commentImageAdapter = new CommentImageAdapter(R.layout.item_eval_img);
        itemHolder.rvEvalImg.setAdapter(commentImageAdapter);
        commentImageAdapter.setNewData(imgList);
        // position is the index in this comment's image list and becomes the preview's starting
        // index.
        commentImageAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            //预览图片
            imgList = item.getList();
            // Reloading from this row's RecyclerView is needed because the field may point at the
            // grid of whichever row was bound last.
            layoutManager = (GridLayoutManager) itemHolder.rvEvalImg.getLayoutManager();
            // Bounds must be stored on every image bean before they are handed to the preview,
            // since it can be swiped to any of them.
            computeBoundsBackward(0);
            // mContext must be an Activity, or this cast throws ClassCastException.
            GPreviewBuilder.from((Activity) mContext)
                    .setData(item.getList())
                    .setCurrentIndex(position)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();
        });
    }

    /**
     * Stores the on-screen rectangle of each thumbnail from position to the end of the list.
     * Thumbnails not laid out get an empty Rect. Items before position are untouched. For example,
     * position 2 of 5 sets bounds for 2, 3 and 4.
     */
    private void computeBoundsBackward(int position) {
        for (int i = position; i < imgList.size(); i++) {
            View itemView = layoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.iv_eval_imgs);
                thumbView.getGlobalVisibleRect(bounds);
            }
            imgList.get(i).setBounds(bounds);
        }
    }

    /**
     * Hold the values from the last bind or tap; computeBoundsBackward reads them here instead of
     * taking them as arguments.
     */
    private GridLayoutManager layoutManager;
    List<CommentBean.CommentImgBean> imgList;

    public static class ItemHolder extends BaseViewHolder{
        public CircleImageView ivEvalImg;
        public TextView tvEvalName;
        public TextView tvEvalTime;
        public RatingBar rbEval;
        public TextView tvEvalContent;
        public RecyclerView rvEvalImg;

        public ItemHolder(View itemView) {
            super(itemView);
            ivEvalImg = itemView.findViewById(R.id.iv_eval_img);
            tvEvalName = itemView.findViewById(R.id.tv_eval_name);
            tvEvalTime = itemView.findViewById(R.id.tv_eval_time);
            rbEval = itemView.findViewById(R.id.rb_eval);
            tvEvalContent = itemView.findViewById(R.id.tv_eval_content);
            rvEvalImg = itemView.findViewById(R.id.rv_eval_img);
        }
    }
}

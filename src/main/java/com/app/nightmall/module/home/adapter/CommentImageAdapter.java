/*
 * Loads each comment image URL into a thumbnail with Glide, showing white while loading and on
 * error.
 */
package com.app.nightmall.module.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.CommentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommentImageAdapter extends BaseQuickAdapter<CommentBean.CommentImgBean, CommentImageAdapter.ItemHolder> {
    /**
     * layoutType is unused; the layout is fixed to item_eval_img.
     */
    public CommentImageAdapter(int layoutType) {
        super(R.layout.item_eval_img);
    }


    @Override
    protected void convert(ItemHolder itemHolder, CommentBean.CommentImgBean image) {
        // An empty URL skips loading, so the ImageView keeps whatever it already showed; a null
        // URL throws NullPointerException here.
        if (image.getUrl().equals("")) {
            return;
        }
        Glide.with(mContext).load(image.getUrl()).placeholder(R.color.white).error(R.color.white).into(itemHolder.imageView);
    }

    public class ItemHolder extends BaseViewHolder {
        ImageView imageView;
        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_eval_imgs);
        }
    }
}

/*
 * Binds lucky-bag categories to item_bag cells, loading each picture with Glide into the holder's
 * image view and setting the category name.
 */
package com.app.nightmall.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.BagBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The lucky-bag category cells of the home page: a picture over the category name.
 */
public class BagAdapter extends BaseQuickAdapter<BagBean.DataDTO, BagAdapter.ItemHolder> {

    public BagAdapter(List<BagBean.DataDTO> data) {
        super(R.layout.item_bag, data);
    }

    @Override
    protected void convert(ItemHolder holder, BagBean.DataDTO item) {
        holder.tvName.setText(item.getName());
        // White placeholder and error colours mean a slow or failed load shows a blank cell, not a
        // broken image.
        Glide.with(mContext).load(item.getPicUrl()).placeholder(R.color.white).error(R.color.white).into(holder.ivPic);
    }

    /**
     * Looks each child view up once when the holder is made, so convert only sets values.
     */
    public static class ItemHolder extends BaseViewHolder {
        private final ImageView ivPic;
        private final TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

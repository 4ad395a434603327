/*
 * Binds each SortTopBean to an item_sort_top row: the name goes into the text, the picture loads
 * through Glide, and both the row and the name are marked selected when the bean's id equals the
 * stored checkedId. setCheckedId swaps that id and rebinds every row, so the selection moves to
 * the matching chip.
 */
package com.app.nightmall.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.SortTopBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The sub-category chips of the category goods screen; the chip whose id was set with
 * setCheckedId is shown selected.
 */
public class SortTopAdapter extends BaseQuickAdapter<SortTopBean, SortTopAdapter.ItemHolder> {
    /**
     * Starts as "", so no chip is selected until setCheckedId is called, except a chip whose id is
     * null, since SortTopBean.getId turns null into "" and that matches this initial value.
     */
    private String checkedId = "";

    public SortTopAdapter(List<SortTopBean> data) {
        super(R.layout.item_sort_top, data);
    }

    /**
     * A null argument selects no chip, because item.getId().equals(null) is false.
     * notifyDataSetChanged rebinds all rows, which also clears the chip that was selected before.
     */
    public void setCheckedId(String checkedId) {
        this.checkedId = checkedId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ItemHolder holder, SortTopBean item) {
        holder.tvName.setText(item.getName());
        // Both the row and its text get the selected state, so each view's state-based styling can
        // react to it.
        holder.itemView.setSelected(item.getId().equals(checkedId));
        holder.tvName.setSelected(item.getId().equals(checkedId));
        // The white placeholder covers the picture while it loads, and the same colour stays when
        // loading fails, for example on the "" url that getPicUrl returns for null.
        Glide.with(mContext).load(item.getPicUrl()).placeholder(R.color.white).error(R.color.white).into(holder.ivPic);
    }

    /**
     * Looks up both child views once, when the holder is created, so convert does no findViewById
     * on each bind; it stays public static with a View constructor, the form BaseQuickAdapter
     * builds for its holder type.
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

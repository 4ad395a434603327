/*
 * Shows brands as a multi-select list where the selection lives in each BrandBean's check flag
 * rather than in the adapter. Binding copies the flag into the selected state of the name and flag
 * views. A click flips the flag and rebinds every row, so callers read the choice back from the
 * data list.
 */
package com.app.nightmall.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.brand.bean.BrandBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<BrandBean, BrandAdapter.ViewHolder> {
    public BrandAdapter(List<BrandBean> data) {
        super(R.layout.item_search_brand, data);
    }

    @Override
    protected void convert(ViewHolder holder, BrandBean item) {
        holder.tvName.setText(item.getName());
        // Both branches set the state explicitly because a recycled holder still carries the
        // previous row's selection.
        if (item.isCheck()) {
            holder.tvName.setSelected(true);
            holder.ivFlag.setSelected(true);
        } else {
            holder.tvName.setSelected(false);
            holder.ivFlag.setSelected(false);
        }
        // The listener is created again on each bind so it captures the bean now bound to this
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setCheck(!item.isCheck());
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        private final TextView tvName;
        private final ImageView ivFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivFlag = itemView.findViewById(R.id.iv_flag);
        }
    }
}

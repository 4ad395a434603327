/*
 * Binds each InstroctionBean to a tag label whose text and 1dp outline both take the colour string
 * from the bean. The outline is drawn on the label's own mutated shape background, which
 * ItemHolder prepares. Each row is given a distinct view type, so RecyclerView keeps a separate
 * view per position rather than sharing views between rows.
 */
package com.app.nightmall.module.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.app.nightmall.util.view.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ActivitiesTagAdapter extends BaseQuickAdapter<InstroctionBean, ActivitiesTagAdapter.ItemHolder> {
    /**
     * The layoutType argument is ignored; the row layout is always item_goods_detail_activities.
     */
    public ActivitiesTagAdapter(int layoutType) {
        super(R.layout.item_goods_detail_activities);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(ActivitiesTagAdapter.ItemHolder itemHolder, InstroctionBean item) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
        // item.getColor() must hold a form such as "#RRGGBB"; the same string colours both outline
        // and text.
        itemHolder.gradientDrawable.setStroke(ScreenUtils.dip2px(mContext,1.0F),Color.parseColor(item.getColor()));
        itemHolder.tv_activities.setText(item.getName());
        itemHolder.tv_activities.setTextColor(Color.parseColor(item.getColor()));
    }

    public class ItemHolder extends BaseViewHolder {
        private TextView tv_activities;
        private GradientDrawable gradientDrawable;
        public ItemHolder(View itemView) {
            super(itemView);
            tv_activities = itemView.findViewById(R.id.tv_activities);
            // The background of tv_activities must be a shape drawable, or this cast throws
            // ClassCastException. It is mutated so that each tag keeps its own outline colour.
            gradientDrawable= (GradientDrawable) tv_activities.getBackground().mutate();
        }
    }
}

/*
 * Binds InstroctionBean items into rows of a BaseQuickAdapter list. Each row shows the item's name
 * and content, and the item's color string tints both the name text and a 1 dp stroke around the
 * name's background. The holder looks up its two TextViews once and keeps a mutated background so
 * convert can restyle it for every row.
 */
package com.app.nightmall.module.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.app.nightmall.util.view.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ActivitiesInstroctionAdapter extends BaseQuickAdapter<InstroctionBean, ActivitiesInstroctionAdapter.ItemHolder> {

    public ActivitiesInstroctionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ItemHolder helper, InstroctionBean data) {
        helper.tvParamName.setText(data.getName());
        helper.tvParamValue.setText(data.getContent());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The stroke
        // width is 1 dp converted to pixels for this context.
        helper.gradientDrawable.setStroke(ScreenUtils.dip2px(mContext, 1), Color.parseColor(data.getColor()));
        helper.tvParamName.setTextColor(Color.parseColor(data.getColor()));
    }

    public static class ItemHolder extends BaseViewHolder {

        private TextView tvParamName;
        private TextView tvParamValue;
        // Own copy of the name background so each item keeps its stroke color
        private GradientDrawable gradientDrawable;

        public ItemHolder(View itemView) {
            super(itemView);
            tvParamName = itemView.findViewById(R.id.tv_param_name);
            tvParamValue = itemView.findViewById(R.id.tv_param_value);
            // The cast needs the layout to give tv_param_name a GradientDrawable background; any
            // other drawable throws ClassCastException here.
            gradientDrawable = (GradientDrawable) tvParamName.getBackground().mutate();
        }
    }
}

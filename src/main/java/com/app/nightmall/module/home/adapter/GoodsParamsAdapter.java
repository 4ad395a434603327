/*
 * Lists product parameters as name and value rows, taking the name and content fields of each
 * InstroctionBean. Returning the position as view type gives each row its own view type, so
 * RecyclerView does not reuse one parameter row's view for another position.
 */
package com.app.nightmall.module.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsParamsAdapter extends BaseQuickAdapter<InstroctionBean, GoodsParamsAdapter.ItemHolder> {
    public GoodsParamsAdapter() {
        super(R.layout.item_goods_params);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(ItemHolder itemHolder, InstroctionBean item) {
        itemHolder.tvParamName.setText(item.getName());
        itemHolder.tvParamValue.setText(item.getContent());
    }

    public class ItemHolder extends BaseViewHolder {
        private TextView tvParamName;
        private TextView tvParamValue;
        public ItemHolder(View itemView) {
            super(itemView);
            tvParamName = itemView.findViewById(R.id.tv_param_name);
            tvParamValue = itemView.findViewById(R.id.tv_param_value);
        }
    }
}

/*
 * Shows each option's description in a row with a checkbox, and checks only the row whose layout
 * position equals an index stored by setCheckedPosition.
 */
package com.app.nightmall.module.order.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.order.bean.PopOpinonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RefundPopAdapter extends BaseQuickAdapter<PopOpinonBean, RefundPopAdapter.ItemHolder>{
    /**
     * -1 matches no layout position, so no row is checked until an index is set.
     */
    private int checkedPosition = -1;
    public RefundPopAdapter(List<PopOpinonBean> data) {
        super(R.layout.item_refund_pop, data);
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        // Rebinds every row, so the old row clears and the new one checks.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ItemHolder itemHolder, PopOpinonBean userBean) {
        itemHolder.tvRefund.setText(userBean.getDesc());
        itemHolder.checkbox.setChecked(false);
        // Layout position is compared, so passing 2 checks the third row.
        itemHolder.checkbox.setChecked(itemHolder.getLayoutPosition() == checkedPosition);
    }


    public static class ItemHolder extends BaseViewHolder {
        public TextView tvRefund;
        public CheckBox checkbox;
        public ItemHolder(View itemView) {
            super(itemView);
            tvRefund = itemView.findViewById(R.id.tv_refund);
            checkbox = itemView.findViewById(R.id.check);
        }
    }
}

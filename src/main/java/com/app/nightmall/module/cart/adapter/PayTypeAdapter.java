/*
 * Shows payment methods as item_pay rows with a name, an icon and a checkbox, and keeps a single
 * selection through one stored position instead of per-item flags.
 */
package com.app.nightmall.module.cart.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.payment.bean.PayTypeBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayTypeBean.DataDTO, PayTypeAdapter.ViewHolder> {

    public PayTypeAdapter(List<PayTypeBean.DataDTO> data) {
        super(R.layout.item_pay, data);
    }

    /**
     * Index of the selected row; it starts at 0, so the first method is checked until
     * setCheckedPosition is called.
     */
    int checkedPosition = 0;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Redraws every row so the old selection is unchecked and the new one checked.
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    @Override
    protected void convert(ViewHolder viewHolder, PayTypeBean.DataDTO item) {
        viewHolder.cbWx.setChecked(item.isChecked);
        viewHolder.tvName.setText(item.getPayName());
        Glide.with(mContext).load(item.getPayIcon()).into(viewHolder.ivIcon);
        viewHolder.cbWx.setChecked(false);
        // Only the row whose layout position equals checkedPosition ends up checked; with
        // checkedPosition 2, rows 0, 1 and 3 are unchecked.
        viewHolder.cbWx.setChecked(viewHolder.getLayoutPosition() == checkedPosition);

    }

    public static class ViewHolder extends BaseViewHolder {

        private final ImageView ivIcon;
        private final TextView tvName;
        private final CheckBox cbWx;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            cbWx = view.findViewById(R.id.cb_wx);
        }

    }


}

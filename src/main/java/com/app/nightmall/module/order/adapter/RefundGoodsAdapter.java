/*
 * Binds the goods rows of a refund screen. convert shows image, price, count, name and the joined
 * spec, and sets the checkbox from the edit mode and the selectable flag. setEditMode and
 * setSelectable store their flag and rebind every row, so all checkboxes change together. A
 * checkbox tap is only passed on through the adapter's child click callback.
 */
package com.app.nightmall.module.order.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.nightmall.R;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RefundGoodsAdapter extends BaseQuickAdapter<RefundGoodsBean, RefundGoodsAdapter.ViewHolder> {
    /**
     * Mode 0 hides the checkboxes; any other value shows them.
     */
    private static final int STATE_DEFAULT = 0;

    int mEditMode = STATE_DEFAULT;

    /**
     * When false, the checkboxes still show but cannot be tapped.
     */
    private boolean isSelectable = true;

    public RefundGoodsAdapter(List<RefundGoodsBean> data) {
        super(R.layout.item_refund_goods, data);
    }

    @Override
    protected void convert(ViewHolder holder, RefundGoodsBean item) {
        // The tap reaches the child click listener. convert does not change the bean's isSelect,
        // so the next bind sets the box back from the bean unless the listener updates it.
        holder.addOnClickListener(R.id.checkbox);

        Glide.with(mContext).load(item.getImageUrl())
                .placeholder(R.color.white)
                .centerCrop()
                .error(R.color.white)
                .into(holder.ivShopImg);

        // Rounded up to a whole number, so 8.20 prints as 9.
        holder.tvLimitNum.setText(mContext.getString(R.string.payMoney, new BigDecimal(item.getGoodsAmountRmb()).setScale(0, BigDecimal.ROUND_UP), item.getGoodsCount()));

        holder.tvShopName.setText(item.getGoodsName());

        StringBuilder sb = new StringBuilder();
        try {
            // The spec array is joined with commas. On a parse failure, no spec shows.
            JSONArray jsonArray = new JSONArray(item.getGoodsSpec());
            for (int i = 0; i < jsonArray.length(); i++) {
                sb.append(jsonArray.get(i));
                if (jsonArray.length() - 1 != i) {
                    sb.append(",");
                }
            }
            holder.tvShopFlag.setText(sb.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            holder.tvShopFlag.setText("");
        }


        if (mEditMode == STATE_DEFAULT) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            // The checked state comes from the bean on each bind, so a recycled row does not keep
            // another item's tick.
            holder.checkbox.setChecked(item.isSelect());
        }
        holder.checkbox.setClickable(isSelectable);

    }

    /**
     * Any value other than 0 turns edit mode on.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Finds each view once per inflated row, so convert only sets values.
     */
    class ViewHolder extends BaseViewHolder {
        public View rootView;

        public CheckBox checkbox;

        public ImageView ivShopImg;

        public CardView cardView;

        public TextView tvShopName;

        public TextView tvShopFlag;

        public TextView tvLimitNum;

        public TextView tvEval;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.checkbox = rootView.findViewById(R.id.checkbox);
            this.ivShopImg = rootView.findViewById(R.id.iv_shop_img);
            this.cardView = rootView.findViewById(R.id.cardView);
            this.tvShopName = rootView.findViewById(R.id.tv_shop_name);
            this.tvShopFlag = rootView.findViewById(R.id.tv_shop_flag);
            this.tvLimitNum = rootView.findViewById(R.id.tv_limit_num);
            this.tvEval = rootView.findViewById(R.id.tv_eval);

        }
    }
}

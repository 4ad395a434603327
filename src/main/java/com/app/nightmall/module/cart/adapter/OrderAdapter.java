/*
 * Binds each ConfirmOrderBean to its row, with ViewHolder finding the row's views once so that
 * convert only fills them.
 */
package com.app.nightmall.module.cart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * The goods of the order being confirmed, one item_inner_shop row each: picture, name, spec, the
 * RMB price rounded up to a whole number, the yen price and the count.
 */
public class OrderAdapter extends BaseQuickAdapter<ConfirmOrderBean, OrderAdapter.ViewHolder> {

    public OrderAdapter(List<ConfirmOrderBean> data) {
        super(R.layout.item_inner_shop, data);
    }

    @Override
    protected void convert(ViewHolder holder, ConfirmOrderBean item) {
        // A row whose picture is still loading or fails to load shows plain white.
        Glide.with(mContext).load(item.getImageUrl()).placeholder(R.color.white).error(R.color.white).into(holder.ivShopImg);
        holder.tvShopName.setText(item.getName());
        holder.tvShopFlag.setText(item.getSpecText());
        // The RMB part appears only when priceRmb is set, and it is rounded away from zero:
        // "12.30" gives 13 and "12.00" stays 12; a non-numeric string makes BigDecimal throw. The
        // yen price and " ×" with the count always follow, for example " ×2" for two.
        holder.tvLimitNum.setText((TextUtils.isEmpty(item.getPriceRmb()) ? "" : mContext.getString(R.string.cny, new BigDecimal(item.getPriceRmb()).setScale(0, BigDecimal.ROUND_UP)))
                + mContext.getString(R.string.JPN, item.getsalePriceJpy()) + " ×" + item.getCount());
        holder.tvEval.setVisibility(View.GONE);
    }

    /**
     * The adapter instantiates this holder from its View constructor through the adapter's generic
     * type, so that constructor must remain.
     */
    static class ViewHolder extends BaseViewHolder {
        public ImageView ivShopImg;
        public TextView tvShopName;
        public TextView tvShopFlag;
        public TextView tvLimitNum;
        public TextView tvEval;

        public ViewHolder(View view) {
            super(view);
            ivShopImg = view.findViewById(R.id.iv_shop_img);
            tvShopName = view.findViewById(R.id.tv_shop_name);
            tvShopFlag = view.findViewById(R.id.tv_shop_flag);
            tvLimitNum = view.findViewById(R.id.tv_limit_num);
            tvEval = view.findViewById(R.id.tv_eval);
        }
    }
}

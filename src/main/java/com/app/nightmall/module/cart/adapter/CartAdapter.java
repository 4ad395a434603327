/*
 * Binds each cart entry to an item_cart row: a title with coloured label tags, a thumbnail, the
 * quantity, the stock state, and the limit, prices and spec text taken from the specification. The
 * on-sale flag chooses between a normal row and a greyed row that shows either a restocking prompt
 * or an invalid icon. The specification text is parsed as JSON on every bind. The quantity
 * buttons, spec text and checkbox are reported as child clicks, and tapping the row opens the
 * goods detail screen.
 */
package com.app.nightmall.module.cart.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.cart.bean.CartDataBean;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.mine.bean.LabelsBean;
import com.app.nightmall.util.view.TagTextView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are recycled, so convert sets or clears every view it touches on each bind; a branch that
 * skipped one would leave the previous item's value showing.
 */
public class CartAdapter extends BaseQuickAdapter<CartDataBean, CartAdapter.ViewHolder> {

    public CartAdapter(List<CartDataBean> data) {
        super(R.layout.item_cart, data);
    }

    @Override
    protected void convert(ViewHolder holder, CartDataBean item) {
        // Copies each goods label's name and colour into a LabelsBean for the tag view; the label
        // list must be non-null, and an empty list gives a title with no tags.
        List<LabelsBean> labels = new ArrayList<>();
        for (int i = 0; i < item.getGoods().getGoodsLabelList().size(); i++) {
            labels.add(new LabelsBean(item.getGoods().getGoodsLabelList().get(i).getLabelName(), item.getGoods().getGoodsLabelList().get(i).getColor()));
        }
        holder.tvShopName.setContentAndTag(item.getGoods().getName(), labels);
        Glide.with(mContext).load(item.getGoods().getDefaultUrl()).placeholder(R.color.white).error(R.color.white).into(holder.ivShopImg);
        holder.etNum.setText(String.valueOf(item.getCount()));
        holder.checkbox.setEnabled(item.enable);
        // The defaults (black title, hidden prompt, both invalid views hidden) are restored first,
        // so the branches below only change what differs.
        holder.tvShopName.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.tvPrompt.setVisibility(View.GONE);
        String inventoryIcon = item.getGoods().getInventoryIcon();
        holder.setVisible(R.id.iv_invalid, false);
        holder.setVisible(R.id.group_invalid, false);
        // On sale, the title stays black and the spec text is enabled; only an inventoryIcon of
        // "2" adds the low-stock prompt on a translucent background. inventoryIcon must be
        // non-null because equals is called on it.
        if (item.inOnSale) {//商品在售
            holder.setVisible(R.id.iv_invalid, false);
            holder.setVisible(R.id.group_invalid, true);
            holder.tvShopFlag.setEnabled(true);
            if (inventoryIcon.equals("2")) {
                holder.tvPrompt.setVisibility(View.VISIBLE);
                holder.tvPrompt.setText("少量库存");
                holder.tvPrompt.setBackgroundColor(Color.parseColor("#8f63B9BA"));
            }
        } else {
            // Not on sale, the title is greyed and the spec text is disabled; "1" shows the
            // restocking prompt, and any other value shows the invalid icon instead.
            holder.setVisible(R.id.group_invalid, false);
            holder.tvShopName.setTextColor(mContext.getResources().getColor(R.color.ccc));
            holder.tvShopFlag.setEnabled(false);
            if (inventoryIcon.equals("1")) {//库存不足
                holder.tvPrompt.setVisibility(View.VISIBLE);
                holder.tvPrompt.setText("正在补货");
                holder.tvPrompt.setBackgroundColor(Color.parseColor("#8fFF3347"));
            } else {//商品下架
                holder.setVisible(R.id.iv_invalid, true);
            }
        }
        if (!TextUtils.isEmpty(item.getGoodsSpecification())) {
            // itemJo starts empty, so if the specification is not valid JSON, the optString reads
            // below return "" and the limit and CNY texts are cleared instead of throwing.
            JSONObject itemJo = new JSONObject();
            StringBuilder value = new StringBuilder();
            try {
                itemJo = new JSONObject(item.getGoodsSpecification());
                JSONArray arr = new JSONArray(itemJo.optString("specValue"));
                value = new StringBuilder();
                for (int i = 0; i < arr.length(); i++) {
                    value.append(arr.get(i));
                    // Puts a comma between elements but not after the last one, so ["Red","L"]
                    // becomes "Red,L" and a single element gets no comma.
                    if (arr.length() != 1 && arr.length() - 1 != i) {
                        value.append(",");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString returns "" for a missing key, so a specification without
            // memberLimitationCount clears the limit text.
            if (!TextUtils.isEmpty(itemJo.optString("memberLimitationCount"))) {
                holder.tvLimitNum.setText(mContext.getString(R.string.limitCount, itemJo.optString("memberLimitationCount")));
            } else {
                holder.tvLimitNum.setText("");
            }
            // priceRmb is rounded up to a whole number, so "12.01" shows as 13; without one the
            // text is cleared.
            holder.tvPriceCny.setText(TextUtils.isEmpty(itemJo.optString("priceRmb")) ? "" : mContext.getString(R.string.cny, new BigDecimal(itemJo.optString("priceRmb")).setScale(0, BigDecimal.ROUND_UP)));
            holder.tvPriceYen.setText(mContext.getString(R.string.JPN, itemJo.optString("price")));
            holder.tvShopFlag.setText(value.toString());
        } else {
            holder.tvLimitNum.setText("");
            holder.tvPriceCny.setText("");
            holder.tvPriceYen.setText("");
            holder.tvShopFlag.setText("");
        }

        holder.checkbox.setChecked(item.isCheckFlag());
        // These ids go to the adapter's item-child click listener, so the owner of the adapter
        // handles spec choice, quantity changes and selection.
        holder.addOnClickListener(R.id.tv_shop_flag);
        holder.addOnClickListener(R.id.iv_sub);
        holder.addOnClickListener(R.id.iv_add);
        holder.addOnClickListener(R.id.et_num);
        holder.addOnClickListener(R.id.checkbox);
        // A new listener is set on every bind, replacing the one from the row's previous item; it
        // passes the goods id under "id" to GoodsDetailActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getGoodsId());
                Intent mIntent = new Intent(mContext, GoodsDetailActivity.class);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public CartDataBean getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Looks up each child view once, when a row is inflated, so convert can reach the views
     * without repeated searches.
     */
    static class ViewHolder extends BaseViewHolder {

        public View rootView;
        public CheckBox checkbox;
        public ImageView ivShopImg;
        public TagTextView tvShopName;
        public TextView tvShopFlag;
        public TextView tvLimitNum;
        public TextView tvPriceCny;
        public TextView tvPriceYen;
        public TextView tvPrompt;
        public ImageView ivSub;
        public ImageView ivAdd;
        public EditText etNum;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            checkbox = view.findViewById(R.id.checkbox);
            ivShopImg = view.findViewById(R.id.iv_shop_img);
            tvShopName = view.findViewById(R.id.tv_shop_name);
            tvShopFlag = view.findViewById(R.id.tv_shop_flag);
            tvLimitNum = view.findViewById(R.id.tv_limit_num);
            tvPriceCny = view.findViewById(R.id.tv_price_cny);
            tvPriceYen = view.findViewById(R.id.tv_price_yen);
            tvPrompt = view.findViewById(R.id.tv_prompt);
            ivSub = view.findViewById(R.id.iv_sub);
            ivAdd = view.findViewById(R.id.iv_add);
            etNum = view.findViewById(R.id.et_num);
        }
    }
}

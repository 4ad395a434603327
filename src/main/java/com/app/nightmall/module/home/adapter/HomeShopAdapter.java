/*
 * Binds each SpecialGoodsBean.DataDTO to one item_home_goods row of a RecyclerView.
 * BaseQuickAdapter inflates that layout, builds an ItemHolder, and calls convert for each position
 * shown. convert loads the picture and picks a stock badge from the inventory code. It then turns
 * the goods labels into tags for the title, formats the two prices and sets up a throttled click
 * that opens GoodsDetailActivity with the goods id.
 */
package com.app.nightmall.module.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.mine.bean.LabelsBean;
import com.app.nightmall.util.view.TagTextView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeShopAdapter extends BaseQuickAdapter<SpecialGoodsBean.DataDTO, HomeShopAdapter.ItemHolder> {


    public HomeShopAdapter(List<SpecialGoodsBean.DataDTO> data) {
        super(R.layout.item_home_goods,data);
    }

    @Override
    protected void convert(ItemHolder holder, SpecialGoodsBean.DataDTO item) {
        Glide.with(mContext).load(item.getDefaultUrl()).placeholder(R.color.white).error(R.color.white).into(holder.ivShopImg);
        // Code "2" shows a low-stock badge and "1" a restocking badge, each with its own
        // background colour. Any other code hides the badge, which also clears a badge left on a
        // recycled row.
        if (item.getInventoryIcon().equals("2")){
            holder.tvPrompt.setVisibility(View.VISIBLE);
            holder.tvPrompt.setText("少量库存");
            holder.tvPrompt.setBackgroundColor(Color.parseColor("#8f63B9BA"));
        }else if (item.getInventoryIcon().equals("1")){
            holder.tvPrompt.setVisibility(View.VISIBLE);
            holder.tvPrompt.setText("正在补货");
            holder.tvPrompt.setBackgroundColor(Color.parseColor("#8fFF3347"));
        }else {
            holder.tvPrompt.setVisibility(View.GONE);
        }
        // Copies the name and colour of each goods label, in order, into a new LabelsBean list for
        // TagTextView. An item with no labels passes an empty list.
        List<LabelsBean > list = new ArrayList<>();
        for (int i = 0; i < item.getGoodsLabelList().size(); i++) {
            list.add(new LabelsBean(item.getGoodsLabelList().get(i).getLabelName(),item.getGoodsLabelList().get(i).getColor()));
        }
        holder.tvShopName.setContentAndTag(item.getName(),list);
        // new BigDecimal parses priceRmb, and ROUND_UP to scale 0 moves any fraction away from
        // zero, so "12.01" becomes 13 and "12.00" stays 12. Text that is not a decimal number
        // makes the constructor throw NumberFormatException.
        holder.tvMoneyCny.setText(mContext.getString(R.string.cny,new BigDecimal(item.getPriceRmb()).setScale(0, BigDecimal.ROUND_UP)));
        // The yen price is passed to the JPN string as the raw text from the item, without
        // rounding.
        holder.tvMoneyYen.setText(mContext.getString(R.string.JPN,item.getSalePriceJpy()));


        // throttleFirst lets the first click through and drops the rest for one second, so a quick
        // double tap opens the detail screen once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",item.getId());
                    final Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                });
    }

    public class ItemHolder extends BaseViewHolder{
        public ImageView ivShopImg;
        public TextView tvPrompt;
        public TagTextView tvShopName;
        public TextView tvMoneyCny;
        public TextView tvMoneyYen;
        LinearLayout llBottom;

        public ItemHolder(View view) {
            super(view);
            ivShopImg = view.findViewById(R.id.iv_shop_img);
            tvPrompt = view.findViewById(R.id.tv_prompt);
            tvShopName = view.findViewById(R.id.tv_shop_name);
            tvMoneyCny = view.findViewById(R.id.tv_money_cny);
            tvMoneyYen = view.findViewById(R.id.tv_money_yen);
        }

    }
}

/*
 * Binds product cards in a RecyclerView. Each card gets a stock badge chosen by inventory code, a
 * 350x350 image and the name with coloured label tags. It also shows prices in yuan and yen,
 * cashback, buy count, and a warehouse badge picked from the dispatch place. Tapping a card opens
 * GoodsDetailActivity with the product id, with taps throttled to one per second. The adapter can
 * start with initial data or empty, to be filled later through the base adapter.
 */
package com.app.nightmall.module.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.home.bean.GoodsBean;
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

public class GoodsAdapter extends BaseQuickAdapter<GoodsBean.DataDTO, GoodsAdapter.ItemHolder> {
    public GoodsAdapter(List<GoodsBean.DataDTO> data) {
        super(R.layout.item_shop, data);
    }

    public GoodsAdapter() {
        super(R.layout.item_shop);
    }


    @Override
    protected void convert(ItemHolder itemHolder, GoodsBean.DataDTO dataDTO) {
        // Visibility is restored first because a recycled holder may have been hidden by a
        // previous row.
        itemHolder.tvPrompt.setVisibility(View.VISIBLE);
        // Code "1" shows the restocking badge, "2" the low-stock badge, and any other value hides
        // the badge; a null code throws NullPointerException.
        if (dataDTO.getInventoryIcon().equals("1")) {
            itemHolder.tvPrompt.setText("正在补货");
            itemHolder.tvPrompt.setBackgroundColor(Color.parseColor("#8fFF3347"));
        } else if (dataDTO.getInventoryIcon().equals("2")) {
            itemHolder.tvPrompt.setText("少量库存");
            itemHolder.tvPrompt.setBackgroundColor(Color.parseColor("#8f63B9BA"));
        } else {
            itemHolder.tvPrompt.setVisibility(View.GONE);
        }
        // skipMemoryCache keeps the decoded image out of Glide's memory cache, and override
        // decodes at 350 by 350 pixels instead of the view's size.
        Glide.with(mContext).asDrawable().load(dataDTO.getDefaultUrl())
                .placeholder(R.color.white)
                .skipMemoryCache(true)
                .error(R.color.white)
                .override(350, 350)
                .into(itemHolder.ivShopImg);

        // Each label's name and colour are copied into LabelsBean, the form TagTextView takes for
        // its tags.
        List<LabelsBean> tag = new ArrayList<>();
        for (int i = 0; i < dataDTO.getGoodsLabelList().size(); i++) {
            tag.add(new LabelsBean(dataDTO.getGoodsLabelList().get(i).getLabelName(), dataDTO.getGoodsLabelList().get(i).getColor()));
        }
        itemHolder.tvShopName.setContentAndTag(dataDTO.getName(), tag);
        // The yuan price is rounded to a whole number with ROUND_UP, which moves away from zero,
        // so 12.01 shows as 13 and 12.00 stays 12.
        itemHolder.tvMoneyCny.setText(mContext.getString(R.string.cny, new BigDecimal(dataDTO.getPriceRmb()).setScale(0, BigDecimal.ROUND_UP)));
        itemHolder.tvMoneyYen.setText(mContext.getString(R.string.JPN, dataDTO.getSalePriceJpy()));
        itemHolder.tvPointJpy.setText(mContext.getString(R.string.cash_back, dataDTO.getPointJpy()));
        itemHolder.tvBuyCount.setText(mContext.getString(R.string.buy_count, dataDTO.getBuyCount()));
        // Only the exact text "日本直邮" selects the Japan-warehouse badge; every other value shows
        // the domestic one. The background is mutated so recolouring it on one card does not
        // change the shared drawable on other cards.
        if (dataDTO.getPlaceOfDispatch().equals("日本直邮")) {
            ((GradientDrawable) itemHolder.tvPlace.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.color_ff7287de));
            itemHolder.tvPlace.setText("日本仓");
        } else {
            ((GradientDrawable) itemHolder.tvPlace.getBackground().mutate()).setColor(mContext.getResources().getColor(R.color.color_FF8F80));
            itemHolder.tvPlace.setText("国内仓");
        }
        //商品点击事件
        RxView.clicks(itemHolder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The detail screen receives only the product id, under the key "id".
                    Bundle bundle = new Bundle();
                    bundle.putString("id", dataDTO.getId());
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                });

    }

    public static class ItemHolder extends BaseViewHolder {
        public ImageView ivShopImg;
        public TextView tvPrompt;
        public TagTextView tvShopName;
        public TextView tvMoneyCny;
        public TextView tvMoneyYen;
        public TextView tvPointJpy;
        public TextView tvService;
        public TextView tvPlace;
        public TextView tvBuyCount;

        public ItemHolder(View itemView) {
            super(itemView);
            ivShopImg = itemView.findViewById(R.id.iv_shop_img);
            tvPrompt = itemView.findViewById(R.id.tv_prompt);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvMoneyCny = itemView.findViewById(R.id.tv_money_cny);
            tvMoneyYen = itemView.findViewById(R.id.tv_money_yen);
            tvPointJpy = itemView.findViewById(R.id.tv_pointJpy);
            tvService = itemView.findViewById(R.id.tv_service);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvBuyCount = itemView.findViewById(R.id.tv_buy_count);
        }
    }
}

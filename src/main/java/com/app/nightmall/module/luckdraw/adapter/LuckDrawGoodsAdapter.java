/*
 * Shows the goods of a draw date: picture, name, draw price in yuan and yen, struck-through
 * original yuan price and the limited count. Tapping a row starts LuckDrawDetailActivity with the
 * item's id under "goodsId". The constructor gives no data, so rows appear only once data is set
 * on the adapter.
 */
package com.app.nightmall.module.luckdraw.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.luckdraw.LuckDrawDetailActivity;
import com.app.nightmall.module.luckdraw.bean.LuckDrawGoodsBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The goods of one draw date. A tap opens the draw detail of that item (its draw-goods id).
 */
public class LuckDrawGoodsAdapter extends BaseQuickAdapter<LuckDrawGoodsBean.DataDTO.GoodsDTO, BaseViewHolder> {

    public LuckDrawGoodsAdapter() {
        super(R.layout.item_luck_draw_goods);
        setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(view.getContext(), LuckDrawDetailActivity.class);
            intent.putExtra("goodsId", getItem(position).getId());
            view.getContext().startActivity(intent);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckDrawGoodsBean.DataDTO.GoodsDTO item) {
        // White is shown both while loading and on a failed load, so a missing picture appears as
        // a blank area.
        Glide.with(mContext).load(item.getGoodsPicture()).placeholder(R.color.white).error(R.color.white)
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_name, item.getDrawName());
        helper.setText(R.id.tv_price, mContext.getString(R.string.cny, item.getPriceRmbDraw()));
        helper.setText(R.id.tv_price_yen, mContext.getString(R.string.JPN, item.getPriceJpyDraw()));
        TextView tvOriginal = helper.getView(R.id.tv_original_price);
        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through; a recycled view gets the same flags each time.
        tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOriginal.setText("原价" + mContext.getString(R.string.cny, item.getPriceRmb()));
        // Reads as 限量 N 件 (limited to N pieces); a count of 50 gives 限量50件.
        helper.setText(R.id.tv_count, "限量" + item.getGoodsCount() + "件");
    }
}

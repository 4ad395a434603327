/*
 * Binds one goods row inside an order detail list with BaseQuickAdapter. convert loads the image,
 * prints price and count, turns the goods label JSON into tags on the name and joins the spec JSON
 * into one line. The order state passed to the constructor decides which button the row shows and
 * what a tap on it opens. The item's evaluate, goodsState, refundType and clickType fields take
 * part in the same choice. ViewHolder looks each view up once, so convert only sets values.
 */
package com.app.nightmall.module.order.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.mine.bean.LabelsBean;
import com.app.nightmall.module.order.PostCommentActivity;
import com.app.nightmall.module.order.bean.OrderDetailGoodsBean;
import com.app.nightmall.module.order.presenter.RefundScheduleActivity;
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
 * Binds one goods row of an order detail. The order's state, with each item's flags, decides
 * which button the row shows and what tapping the row opens.
 */
public class InnerShopAdapter extends BaseQuickAdapter<OrderDetailGoodsBean, InnerShopAdapter.ViewHolder> {

    /**
     * Order status shared by every row; only "400" lets the comment button show.
     */
    String orderState;
    /**
     * Passed on to the refund progress screen as orderId.
     */
    String orderId;

    public InnerShopAdapter(List<OrderDetailGoodsBean> data, String orderState, String orderId) {
        super(R.layout.item_inner_shop, data);
        this.orderState = orderState;
        this.orderId = orderId;
    }

    @Override
    protected void convert(ViewHolder holder, OrderDetailGoodsBean item) {

        Glide.with(mContext).load(item.getImageUrl())
                .placeholder(R.color.white)
                .centerCrop()
                .error(R.color.white)
                .into(holder.ivShopImg);

        // The comment button shows only when the item's evaluate is "2" and the order is in state
        // "400". Both values must be non-null strings, because equals is called on them.
        if (item.getEvaluate().equals("2") && orderState.equals("400")) {
            holder.tvEval.setText("去评价");
            holder.tvEval.setVisibility(View.VISIBLE);
        } else {
            holder.tvEval.setVisibility(View.GONE);
        }
        // The amount is rounded up to a whole number with ROUND_UP, so 12.30 prints as 13 and
        // 12.00 as 12, then formatted with the count through the payMoney string.
        holder.tvLimitNum.setText(mContext.getString(R.string.payMoney, new BigDecimal(item.getGoodsAmountRmb()).setScale(0, BigDecimal.ROUND_UP), item.getGoodsCount()));

        // goodsLabelList is a JSON array of objects, and each gives a tag from labelName and
        // color. optString gives an empty string for a missing key. If the string does not parse,
        // the list stays empty and the name shows without tags.
        List<LabelsBean> labelList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(item.getGoodsLabelList());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                labelList.add(new LabelsBean(jsonObject.optString("labelName"), jsonObject.optString("color")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.tvShopName.setContentAndTag(item.getGoodsName(), labelList);

        // A non-empty goodsState shows the refund group with that text and hides the comment
        // button again, so a row under refund never offers a comment even in state "400". This
        // must stay after the comment check above.
        if (item.getGoodsState().equals("")) {
            holder.groupRefund.setVisibility(View.GONE);
        } else {
            holder.groupRefund.setVisibility(View.VISIBLE);
            holder.tvRefundType.setText(item.getGoodsState());
            holder.tvEval.setVisibility(View.GONE);
        }

        StringBuilder sb = new StringBuilder();
        try {
            // goodsSpec is a JSON array joined with commas, so ["Red","L"] shows as "Red,L". If
            // the string does not parse, no spec shows.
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

        // Rows with a refund type open the refund progress screen. The item's order-info id is
        // passed as refundId. A recycled row drops the listener of the item it showed before.
        holder.itemView.setOnClickListener(null);
        if (!TextUtils.isEmpty(item.getRefundType())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("refundId", item.getOrderInfoId());
                    bundle.putString("orderId", orderId);
                    bundle.putString("refundType", item.getRefundType());
                    Intent intent = new Intent(mContext, RefundScheduleActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        // The listener is set on every bind but only matters while the button is visible. It hands
        // the comment screen the image URL, the name, the raw spec JSON and the three ids.
        holder.tvEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsUrl", item.getImageUrl());
                bundle.putString("goodsName", item.getGoodsName());
                bundle.putString("goodsSpec", item.getGoodsSpec());
                bundle.putString("Id", item.getId());
                bundle.putString("goodsId", item.getGoodsId());
                bundle.putString("orderInfoId", item.getOrderInfoId());
                Intent intent = new Intent(mContext, PostCommentActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent, bundle);
            }
        });

        // setOnClickListener replaces any earlier listener, so when clickType is "0" the goods
        // detail screen wins over the refund screen set above. It opens with the goods id.
        if (item.getClickType().equals("0")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getGoodsId());
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Finds every view once per inflated row. groupRefund is a ConstraintLayout Group, so one
     * visibility call shows or hides all the views it references.
     */
    static class ViewHolder extends BaseViewHolder {
        public View rootView;

        public ImageView ivShopImg;

        public CardView cardView;

        public TagTextView tvShopName;

        public TextView tvShopFlag;

        public TextView tvLimitNum;

        public TextView tvEval;
        private final Group groupRefund;
        private final TextView tvRefundType;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivShopImg = rootView.findViewById(R.id.iv_shop_img);
            this.cardView = rootView.findViewById(R.id.cardView);
            this.tvShopName = rootView.findViewById(R.id.tv_shop_name);
            this.tvShopFlag = rootView.findViewById(R.id.tv_shop_flag);
            this.tvLimitNum = rootView.findViewById(R.id.tv_limit_num);
            this.tvEval = rootView.findViewById(R.id.tv_eval);
            this.groupRefund = rootView.findViewById(R.id.group_refund);
            this.tvRefundType = rootView.findViewById(R.id.tv_refund_type);

        }
    }
}

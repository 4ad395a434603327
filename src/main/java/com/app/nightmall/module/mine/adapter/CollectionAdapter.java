/*
 * Binds favorited goods into a BaseQuickAdapter list: convert fills each ItemHolder with sale
 * state, yuan and yen prices, a price-drop badge, a stock prompt, name labels and image, and shows
 * a selection checkbox only while edit mode is on. Checkbox and delete-button taps are registered
 * as child clicks for the adapter's child-click listener, while a tap on the row opens
 * GoodsDetailActivity with the goods id. setEditMode changes the shared mode field and rebinds the
 * rows, so convert is the only place checkbox visibility is decided.
 */
package com.app.nightmall.module.mine.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.app.nightmall.R;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.mine.bean.CollectionBean;
import com.app.nightmall.module.mine.bean.LabelsBean;
import com.app.nightmall.util.view.TagTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean.DataDTO, CollectionAdapter.ItemHolder> {
    //是否处于管理状态
    int mEditMode = STATE_DEFAULT;
    private static final int STATE_DEFAULT = 0;


    public CollectionAdapter(List<CollectionBean.DataDTO> data) {
        super(R.layout.item_collect, data);
    }

    @Override
    protected void convert(ItemHolder helper, final CollectionBean.DataDTO item) {

        // Only "1" counts as on sale. Every branch sets each view's visibility explicitly because
        // rows are recycled and would otherwise keep the state of the item they showed before.
        if (item.getIsOnSale().equals("1")) {
            helper.setVisible(R.id.iv_invalid, false);
            helper.tvPrompt.setVisibility(View.GONE);
            String inventoryIcon = item.getInventoryIcon();
            // ROUND_UP rounds away from zero, so "12.01" shows as 13. An empty or non-numeric price
            // throws NumberFormatException.
            helper.tvPriceCny.setText(mContext.getString(R.string.cny, new BigDecimal(item.getPriceRmb()).setScale(0, BigDecimal.ROUND_UP)));
            helper.tvPriceYen.setText(mContext.getString(R.string.JPN, item.getSalePriceJpy()));
            helper.tvPriceCny.setVisibility(View.VISIBLE);
            helper.tvPriceYen.setVisibility(View.VISIBLE);
            helper.tv_yue.setVisibility(View.VISIBLE);
            // diffPriceJpy must be integer text here, since the getter's empty fallback makes
            // parseInt throw. A negative value is a drop: "-300" shows the badge with "300",
            // because substring(1) strips the sign.
            if (Integer.parseInt(item.getDiffPriceJpy()) < 0) {
                helper.groupDeprice.setVisibility(View.VISIBLE);
                helper.tvDeprice.setText(mContext.getString(R.string.deprice, item.getDiffPriceJpy().substring(1)));

            } else {
                helper.groupDeprice.setVisibility(View.GONE);
            }
            // Codes "1" and "2" each set a prompt text and background tint; any other code,
            // including the empty fallback, hides the prompt.
            if (inventoryIcon.equals("1")) {
                helper.tvPrompt.setVisibility(View.VISIBLE);
                helper.tvPrompt.setText("正在补货");
                helper.tvPrompt.setBackgroundColor(Color.parseColor("#8fFF3347"));

            } else if (inventoryIcon.equals("2")) {
                helper.tvPrompt.setVisibility(View.VISIBLE);
                helper.tvPrompt.setText("少量库存");
                helper.tvPrompt.setBackgroundColor(Color.parseColor("#8f63B9BA"));

            } else {
                helper.tvPrompt.setVisibility(View.GONE);
            }
        } else {
            // Off-sale rows keep the price area's space with INVISIBLE, while the prompt and drop
            // badge collapse with GONE.
            helper.setVisible(R.id.iv_invalid, true);
            helper.tvPrompt.setVisibility(View.GONE);
            helper.groupDeprice.setVisibility(View.GONE);
            helper.tv_yue.setVisibility(View.INVISIBLE);
            helper.tvPriceCny.setVisibility(View.INVISIBLE);
            helper.tvPriceYen.setVisibility(View.INVISIBLE);
        }
        // Labels are copied into LabelsBean pairs of name and color, the form
        // TagTextView.setContentAndTag takes; an item without labels passes an empty list.
        List<LabelsBean> tagBeen = new ArrayList<>();
        for (int i = 0; i < item.getGoodsLabelList().size(); i++) {
            tagBeen.add(new LabelsBean(item.getGoodsLabelList().get(i).getLabelName(), item.getGoodsLabelList().get(i).getColor()));
        }
        helper.tvShopName.setContentAndTag(item.getName(), tagBeen);
        Glide.with(mContext).load(item.getDefaultUrl())
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(helper.ivShopImg);
        if (mEditMode == STATE_DEFAULT) {
            helper.checkbox.setVisibility(View.GONE);
        } else {
            helper.checkbox.setVisibility(View.VISIBLE);
            helper.checkbox.setChecked(item.isOnCollection());
        }
        // Registering these ids routes their taps to the adapter's item-child click listener
        // instead of the row click below.
        helper.addOnClickListener(R.id.checkbox);
        helper.addOnClickListener(R.id.tv_delete_collect);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(); // 创建Bundle对象
                bundle.putString("id", item.getId()); // 装入数据

                Intent intent = new Intent(mContext, GoodsDetailActivity.class); // 创建Intent对象
                intent.putExtras(bundle); // 把Bundle对象装入Intent对象

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches the row's child views once so convert does not search the layout on each bind.
     */
    public static class ItemHolder extends BaseViewHolder {
        public CheckBox checkbox;
        public ImageView ivShopImg;
        public TagTextView tvShopName;
        public TextView tvCollectNum;
        public TextView tvPriceCny;
        public TextView tvPriceYen;
        public TextView tvPrompt;
        public TextView tvDeprice;
        private final TextView tv_yue;
        private final Group groupDeprice;

        public ItemHolder(View view) {
            super(view);
            groupDeprice = view.findViewById(R.id.group_deprice);
            tv_yue = view.findViewById(R.id.text);
            checkbox = view.findViewById(R.id.checkbox);
            ivShopImg = view.findViewById(R.id.iv_shop_img);
            tvShopName = view.findViewById(R.id.tv_shop_name);
            tvCollectNum = view.findViewById(R.id.tv_collect_num);
            tvPriceCny = view.findViewById(R.id.tv_price_cny);
            tvPriceYen = view.findViewById(R.id.tv_price_yen);
            tvPrompt = view.findViewById(R.id.tv_prompt);
            tvDeprice = view.findViewById(R.id.tv_deprice);
        }
    }

    /**
     * notifyDataSetChanged makes convert run again for the rows, which is what shows or hides the
     * checkboxes.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }
}

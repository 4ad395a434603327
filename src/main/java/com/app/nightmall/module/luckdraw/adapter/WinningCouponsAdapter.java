package com.app.nightmall.module.luckdraw.adapter;

import com.app.nightmall.R;
import com.app.nightmall.module.luckdraw.bean.WinNumberBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The member's coupons (喵豆劵) of one draw. A slot not yet earned holds the value "null".
 */
public class WinningCouponsAdapter extends BaseQuickAdapter<WinNumberBean, BaseViewHolder> {

    public WinningCouponsAdapter() {
        super(R.layout.item_winning_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, WinNumberBean item) {
        helper.setText(R.id.tv_coupon, "null".equals(item.getValue()) ? "待获取" : item.getValue());
    }
}

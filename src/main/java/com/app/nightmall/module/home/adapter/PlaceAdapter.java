/*
 * Binds each place to an item_screen row showing nothing but its name.
 */
package com.app.nightmall.module.home.adapter;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.PlaceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A list of the places goods ship from, by name.
 */
public class PlaceAdapter extends BaseQuickAdapter<PlaceBean.DataDTO, BaseViewHolder> {

    public PlaceAdapter(List<PlaceBean.DataDTO> data) {
        super(R.layout.item_screen, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceBean.DataDTO item) {
        // tv_flag is the only view set; this adapter adds no click handling.
        helper.setText(R.id.tv_flag, item.getName());
    }
}

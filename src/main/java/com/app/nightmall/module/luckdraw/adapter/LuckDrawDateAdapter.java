/*
 * Lists draw dates, each row showing its date and time, and colours the selected row differently
 * from the rest.
 */
package com.app.nightmall.module.luckdraw.adapter;

import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.luckdraw.bean.LuckDrawBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The draw dates in a row; the selected one is drawn in the accent colour.
 */
public class LuckDrawDateAdapter extends BaseQuickAdapter<LuckDrawBean.DataDTO.LuckDrawsDTO, BaseViewHolder> {

    /**
     * An index into the data list, not the adapter. It starts at 0, so the first date is
     * highlighted until setSelectPos is called.
     */
    private int selectPos;

    public LuckDrawDateAdapter(List<LuckDrawBean.DataDTO.LuckDrawsDTO> data) {
        super(R.layout.item_luck_draw_date, data);
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // Redraws every row because both the old and the new selection change colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckDrawBean.DataDTO.LuckDrawsDTO item) {
        helper.setText(R.id.tv_date, item.getDrawDate());
        helper.setText(R.id.tv_time, item.getDrawTime());
        // Header rows are subtracted so the check compares data indices: with one header, adapter
        // position 3 is item 2.
        int color = mContext.getResources().getColor(
                helper.getAdapterPosition() - getHeaderLayoutCount() == selectPos ? R.color.color_786BEC : R.color.color_9e9e9e);
        ((TextView) helper.getView(R.id.tv_date)).setTextColor(color);
        ((TextView) helper.getView(R.id.tv_time)).setTextColor(color);
    }
}

package com.app.nightmall.module.luckdraw.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.app.nightmall.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The winning numbers in a grid; a header takes a whole line between two groups of six. Mode 0 is
 * the short list of the draw detail, mode 1 the full list, in larger type.
 */
public class WinningNumberAdapter extends BaseSectionQuickAdapter<WinNumSection, BaseViewHolder> {

    private final int mode;

    public WinningNumberAdapter(List<WinNumSection> data) {
        this(0, data);
    }

    public WinningNumberAdapter(int mode, List<WinNumSection> data) {
        super(R.layout.item_win_number, R.layout.item_win_number_head, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, WinNumSection item) {
        TextView tvNum = helper.getView(R.id.tv_num);
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mode == 1 ? 16 : 13);
        tvNum.setText(item.t.getValue());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WinNumSection item) {
    }
}

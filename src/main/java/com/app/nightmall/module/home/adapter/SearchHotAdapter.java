/*
 * Fills item_hot_search rows with the goods name of each hot search entry and shows a hot icon
 * only on entries whose isHot flag is set.
 */
package com.app.nightmall.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.bean.HotSearchBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<HotSearchBean.DataDTO, SearchHotAdapter.ViewHolder> {

    public SearchHotAdapter(List<HotSearchBean.DataDTO> data) {
        super(R.layout.item_hot_search, data);
    }

    @Override
    protected void convert(ViewHolder holder, HotSearchBean.DataDTO item) {
        holder.mTvContent.setText(item.getGoodsName());

        // INVISIBLE rather than GONE keeps the icon's space, so flagged and unflagged rows line
        // up. Setting a visibility in both branches resets recycled rows.
        if(item.isHot){
            holder.mIvHotFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mIvHotFlag.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder extends BaseViewHolder {
        private final TextView mTvContent;
        private final ImageView mIvHotFlag;

        public ViewHolder(View view) {
            super(view);

            mTvContent = view.findViewById(R.id.tv_content);
            mIvHotFlag = view.findViewById(R.id.iv_hot_flag);
        }
    }
}

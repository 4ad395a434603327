/*
 * Fills each item_message row from a MessageBean: the icon resource, the title and content as
 * given, the time as month-day hour:minute, and the red dot, which is visible only for unread
 * rows.
 */
package com.app.nightmall.module.message.adapter;

import android.widget.ImageView;

import com.app.nightmall.R;
import com.app.nightmall.module.message.bean.MessageBean;
import com.app.nightmall.util.weight.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * The rows of the message centre. An unread row shows a red dot; a row with no time shows none.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ((ImageView) helper.itemView.findViewById(R.id.iv_icon)).setImageResource(item.getIconRes());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        // A time of 0 or less keeps this empty, and so does a failed format, since the catch
        // leaves the initial "" in place.
        String time = "";
        if (item.getTime() > 0) {
            try {
                time = DateUtils.longToString(item.getTime(), "MM-dd HH:mm");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        helper.setText(R.id.tv_time, time);
        helper.setVisible(R.id.tv_dot, !item.isRead());
    }
}

/*
 * Adapts a list of strings for an AdapterView, pairing each tag with a toggled flag in a boolean
 * array sized when the adapter is built. chiceState flips one flag and refreshes the view. getView
 * reuses convert views through a tagged ViewHolder and asks setItemStyle for colours and
 * background. Until the first toggle every item is drawn unselected.
 */
package com.app.nightmall.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.nightmall.R;

import java.util.List;

public class FlagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> tagList;
    /**
     * Indexed by position, with its length fixed at the list size given to the constructor, so the
     * list must not grow after construction or styling a new item throws
     * ArrayIndexOutOfBoundsException.
     */
    private final boolean[] isChice;
    private boolean selectEnabled = false;//是否已切换过选中状态

    public FlagAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.tagList = list;
        this.isChice = new boolean[list.size()];//构造实际数量与list长度一致的布尔值
        for (int i = 0; i < list.size(); i++) {
            this.isChice[i] = false;//实例化为false
        }

    }

    @Override
    public int getCount() {
        return this.tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes in item_screen are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tag = convertView.findViewById(R.id.tv_flag);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tv_tag.setText(tagList.get(position));
        //根据isChice的值设置样式
        setItemStyle(position, viewHolder.tv_tag);
        return convertView;

    }


    //用来切换isChice的值

    public void chiceState(int position) {
        // Once set, selectEnabled never goes back to false, so styling follows isChice from then
        // on.
        selectEnabled = true;
        // Calling this twice on the same position restores that item's original state.
        isChice[position] = !isChice[position];
        notifyDataSetChanged();
    }

    //根据isChice的值，设置item的字体颜色和背景
    private void setItemStyle(int position, TextView textView) {

        if (!selectEnabled) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_616161));
            textView.setBackgroundResource(R.drawable.bg_gridview_unselect);
            return;
        }
        if (isChice[position]) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_786BEC));
            textView.setBackgroundResource(R.drawable.bg_gridview_select);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_616161));
            textView.setBackgroundResource(R.drawable.bg_gridview_unselect);
        }

    }

    static class ViewHolder {
        TextView tv_tag;
    }
}

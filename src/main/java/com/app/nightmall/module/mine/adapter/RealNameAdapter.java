/*
 * Backs a ListView of identity records: getView inflates item_real_name once per recycled row,
 * keeps its views in a ViewHolder stored as the view tag, and on every call shows the real name,
 * the id number passed through StringUtils.changIcCard, and a default marker. The list passed to
 * the constructor is held as given and read by position.
 */
package com.app.nightmall.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.mine.bean.IdentityBean;
import com.app.nightmall.util.weight.StringUtils;

import java.util.List;

public class RealNameAdapter extends BaseAdapter {
    private final List<IdentityBean.DataDTO> list;
    private final Context mContext;

    public RealNameAdapter(Context context, List<IdentityBean.DataDTO> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_real_name, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);

        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        IdentityBean.DataDTO bean = (IdentityBean.DataDTO) getItem(i);
        // Only "1" shows the default marker; any other value hides it so a recycled row does not
        // keep an earlier item's marker.
        if (bean.getDefaultFlag().equals("1")) {
            holder.ivDefaultFlag.setVisibility(View.VISIBLE);
        } else {
            holder.ivDefaultFlag.setVisibility(View.GONE);
        }


        holder.tv_num.setText(StringUtils.changIcCard(bean.getIdCard()));
        holder.tvName.setText(bean.getRealName());
        return convertView;
    }

    /**
     * Looked up once when the row view is inflated and reused on each later bind of that view.
     */
    class ViewHolder {
        ImageView ivReaLFlag;
        ImageView ivDefaultFlag;
        TextView tvName;
        TextView tv_num;

        public ViewHolder(View view) {
            view.setTag(this);
            tvName = view.findViewById(R.id.tv_name);
            tv_num = view.findViewById(R.id.tv_identiry_num);
            ivDefaultFlag = view.findViewById(R.id.iv_default_flag);
            ivReaLFlag = view.findViewById(R.id.iv_real_flag);
        }
    }
}

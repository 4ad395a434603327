/*
 * Backs a ListView of delivery addresses: getView inflates item_address once per recycled row,
 * caches its child views in a ViewHolder kept as the view's tag, and rebinds the name, full
 * address, phone and default marker from the list on every call. Taps on the ivEditer image and on
 * the llAddress block are forwarded, with the row position, to an optional OnItemClickListener set
 * through setOnItemClickListener. The adapter holds the caller's list reference, so changes to
 * that list show only after the caller notifies the adapter.
 */
package com.app.nightmall.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.mine.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private final List<AddressBean.DataDTO> list;
    private final Context mContext;
    /**
     * May stay null; both click handlers check it, so rows still render and taps are ignored until
     * a listener is set.
     */
    private AddressAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(AddressAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row: onEditClick for the ivEditer image,
     * onItemClick for the llAddress block.
     */
    public interface OnItemClickListener {
        void onEditClick(int position);

        void onItemClick(int position);
    }

    public AddressAdapter(Context context, List<AddressBean.DataDTO> list) {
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_address, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);

        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        AddressBean.DataDTO bean = (AddressBean.DataDTO) getItem(position);
        // Only the exact value "1" shows the default marker; every other value hides it, which
        // also clears a marker left on a recycled row.
        if (bean.getDefaultFlag().equals("1")) {
            holder.ivDefaultFlag.setVisibility(View.VISIBLE);
        } else {
            holder.ivDefaultFlag.setVisibility(View.GONE);
        }

        holder.tvUserName.setText(mContext.getString(R.string.delivery_name, bean.getName()));
        holder.tvAddress.setText(mContext.getString(R.string.delivery_address, bean.getProvinceAreaName(), bean.getCityAreaName(), bean.getDistrictAreaName(), bean.getAddress()));
        holder.tvUserPhone.setText(bean.getMobile());
        // Listeners are replaced on every bind so a recycled view reports its current position
        // rather than the one it was first bound to.
        holder.ivEditer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });

        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView ivEditer;

        public ImageView ivDefaultFlag;
        public TextView tvUserName;
        public TextView tvUserPhone;
        public TextView tvAddress;
        public LinearLayout llAddress;

        public ViewHolder(View view) {
            view.setTag(this);
            ivEditer = view.findViewById(R.id.iv_editer);
            ivDefaultFlag = view.findViewById(R.id.iv_default_flag);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvUserPhone = view.findViewById(R.id.tv_user_phone);
            tvAddress = view.findViewById(R.id.tv_address);
            llAddress = view.findViewById(R.id.ll_address);

        }
    }
}

/*
 * Shows the picked media as a grid, followed by an add cell while fewer than selectMax items are
 * held, and lets the user remove items in place. The adapter keeps the caller's list by reference
 * and removes from it on delete, so getData returns the current picks after deletions. Clicks go
 * out through three listeners: the add cell calls the required add listener, a picture calls the
 * item listener, and a delete mark calls the delete listener once its row is gone.
 */
package com.app.nightmall.util.opinionpic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures, each with a delete mark, followed by an add cell while fewer than
 * selectMax are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(int position);
    }

    private final LayoutInflater inflater;
    private final onAddPicClickListener addPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9. setSelectMax changes only the number, so an adapter already on screen needs a
     * notify call before the add cell follows it.
     */
    private int selectMax = 9;
    private OnItemClickListener itemClickListener;
    private OnItemDelClickListener itemDelClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is kept, not copied. Deletions change the caller's list too, and the caller's own
     * changes show only after a notify call.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener listener) {
        this.itemDelClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row is the add cell while there is room, e.g. 3 picks with selectMax 9 give 4
        // rows. At 9 picks there are 9 rows and the add cell disappears.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position list.size() exists only when getItemCount added the add cell, so this test
        // picks that cell out.
        if (position == list.size()) {
            // The add cell.
            holder.ivImg.setImageDrawable(null);
            holder.ivImg.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.GONE);
            // addPicClickListener is called without a null check, so the constructor must receive
            // a non-null one.
            holder.itemView.setOnClickListener(v -> addPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        // The file the picker produced last: compressed over cropped over the original.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        holder.ivImg.setVisibility(View.VISIBLE);
        holder.tvAdd.setVisibility(View.GONE);
        holder.tvDel.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(path)) {
            Glide.with(holder.itemView.getContext()).load(path).centerCrop().into(holder.ivImg);
        }
        holder.tvDel.setOnClickListener(v -> {
            // The position is read at click time rather than at bind time, because earlier
            // deletions shift rows. NO_POSITION and the add cell's index are ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION || index >= list.size()) return;
            list.remove(index);
            notifyItemRemoved(index);
            // Rows from index on moved up one, and dropping below selectMax brings back the add
            // cell, so those rows are rebound. For example, deleting one of 9 picks leaves 8 rows
            // plus the add cell.
            notifyItemRangeChanged(index, getItemCount());
            // The delete listener hears of the removed index only after the list and the grid have
            // changed.
            if (itemDelClickListener != null) itemDelClickListener.onItemDelClick(index);
        });
        holder.itemView.setOnClickListener(v -> {
            // The position is read when clicked, so it matches the list after any deletions.
            if (itemClickListener != null) itemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    /**
     * Holds one cell's three views. A cell shows either the picture with its delete mark, or only
     * the add text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvAdd;
        final TextView tvDel;

        ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            tvAdd = view.findViewById(R.id.tv_add);
            tvDel = view.findViewById(R.id.tv_del);
        }
    }
}

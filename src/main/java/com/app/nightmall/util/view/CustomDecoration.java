/*
 * Adds a divider drawable after list items: getItemOffsets reserves room for it and onDraw paints
 * it into that room. Both ask hasDivider, so reserved space and drawn dividers agree item by item.
 * Nothing is reserved or drawn until setDrawable provides a drawable.
 */
package com.app.nightmall.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawable between the items of a list, below each item (orientation 1, vertical) or
 * after it (0, horizontal). With drawLast the last item gets one too.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final boolean drawLast;
    private Drawable divider;

    public CustomDecoration(Context context, int orientation, boolean drawLast) {
        this.orientation = orientation;
        this.drawLast = drawLast;
    }

    public void setDrawable(Drawable divider) {
        this.divider = divider;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // True when a drawable is set and either drawLast is on or the view is not the last
        // adapter item; with 5 items, positions 0 to 3 get one and position 4 only with drawLast.
        // Needs an adapter on the parent.
        return divider != null && (drawLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            return;
        }
        // Any orientation other than RecyclerView.VERTICAL (1) is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                // Spans the parent's width between its paddings, from the item's bottom down by
                // the drawable's intrinsic height, the same height reserved in getItemOffsets.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // Starts at the item's right edge, the intrinsic width reserved in getItemOffsets,
                // and spans the height between the parent's paddings.
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}

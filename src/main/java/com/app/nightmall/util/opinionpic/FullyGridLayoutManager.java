package com.app.nightmall.util.opinionpic;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The picked-pictures grid. RecyclerView's grid already measures all its rows when the list is
 * wrap_content, so it can sit inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}

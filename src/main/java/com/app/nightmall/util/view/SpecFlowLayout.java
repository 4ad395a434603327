package com.app.nightmall.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * A flow of the views an adapter makes, one per item, wrapping like ZFlowLayout.
 */
public class SpecFlowLayout extends ZFlowLayout {

    public SpecFlowLayout(Context context) {
        super(context);
    }

    public SpecFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}

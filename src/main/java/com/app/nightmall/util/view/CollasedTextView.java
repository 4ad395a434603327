package com.app.nightmall.util.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown in three lines at first; a tap shows it whole, another tap folds it again.
 */
public class CollasedTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean collapsed = true;

    public CollasedTextView(Context context) {
        this(context, null);
    }

    public CollasedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            collapsed = !collapsed;
            setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        });
    }
}

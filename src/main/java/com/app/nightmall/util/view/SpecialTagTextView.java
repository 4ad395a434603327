package com.app.nightmall.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods name of the detail screen, led by its labels like TagTextView.
 */
public class SpecialTagTextView extends TagTextView {

    public SpecialTagTextView(Context context) {
        super(context);
    }

    public SpecialTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

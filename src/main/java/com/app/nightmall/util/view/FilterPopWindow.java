package com.app.nightmall.util.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.nightmall.R;

/**
 * The drop-down of a goods filter (brand, promotion, warehouse) under the filter bar: its options
 * with a reset and a confirm button. Each subclass fills the options and shows it at once.
 */
abstract class FilterPopWindow extends PopupWindow {

    FilterPopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.tv_reset).setOnClickListener(v -> onReset());
        getContentView().findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirm());
        setOnDismissListener(this::onDismissed);
    }

    abstract void onReset();

    abstract void onConfirm();

    abstract void onDismissed();
}

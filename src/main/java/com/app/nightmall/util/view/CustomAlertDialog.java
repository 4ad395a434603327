/*
 * Wraps a Dialog that is shown at construction, so the options below change a dialog already on
 * screen. Callers find views with getItemView and close it with dismiss, which does nothing once
 * the dialog is no longer showing.
 */
package com.app.nightmall.util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.nightmall.R;

/**
 * A centred dialog showing the given layout. It shows itself as soon as it is built; the caller
 * wires up its views through getItemView.
 */
public class CustomAlertDialog {

    private final Dialog dialog;
    private final View contentView;

    public CustomAlertDialog(Context context, int layoutRes) {
        dialog = new Dialog(context, R.style.CustomDialog);
        contentView = View.inflate(context, layoutRes, null);
        dialog.setContentView(contentView);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after show, so it sizes the visible window: 80% of screen width, height
            // following the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getItemView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Passes straight to setCanceledOnTouchOutside: true lets a touch outside the dialog close it.
     */
    public void canTouchInside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * False keeps the back key from closing the dialog.
     */
    public void cancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Ranges from 0, no dimming behind the dialog, to 1, fully dimmed.
     */
    public void setDimAmount(float amount) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(amount);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

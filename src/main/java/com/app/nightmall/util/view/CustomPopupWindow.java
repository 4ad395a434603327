/*
 * Builder collects the layout, size and animation values, and build inflates the layout into a
 * focusable PopupWindow. Callers then show it with showAtLocation, reach its views through
 * getItemView and close it with dismiss.
 */
package com.app.nightmall.util.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A pop-up built from a layout through its Builder; a tap outside or back closes it.
 */
public class CustomPopupWindow {

    private final PopupWindow popupWindow;
    private final View contentView;

    private CustomPopupWindow(Builder builder) {
        // Inflated with no parent, so the layout root's own layout_ sizes are not applied; the
        // size comes only from the builder.
        contentView = LayoutInflater.from(builder.context).inflate(builder.contentViewId, null);
        // Width and height are used as given: pixel sizes or ViewGroup.LayoutParams constants such
        // as MATCH_PARENT (-1) and WRAP_CONTENT (-2).
        popupWindow = new PopupWindow(contentView, builder.width, builder.height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // 0 means no style was set, leaving the PopupWindow's default animation.
        if (builder.animStyle != 0) {
            popupWindow.setAnimationStyle(builder.animStyle);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public View getItemView(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        // Guarded so calling dismiss twice, or before showing, does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * A layout resource id; it must be set before build, which inflates it.
         */
        private int contentViewId;
        private int width;
        private int height;
        private int animStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder setwidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setheight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}

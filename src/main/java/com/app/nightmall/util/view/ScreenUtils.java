/*
 * Converts dp to pixels by display density, rounding to nearest: 16 dp at density 2.75 gives 44
 * px.
 */
package com.app.nightmall.util.view;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

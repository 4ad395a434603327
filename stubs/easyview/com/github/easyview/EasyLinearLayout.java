// Stand-in for EasyView (com.github.easyview), not served: a LinearLayout drawn, background and
// children, inside a rectangle with rounded corners.
package com.github.easyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EasyLinearLayout extends LinearLayout {
    private final Path clip = new Path();

    public EasyLinearLayout(Context context) {
        this(context, null);
    }

    public EasyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // So that draw, and its clip, runs even without a background.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        EasyImageView.roundRect(clip, this, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}

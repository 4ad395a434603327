/*
 * Draws five five-pointed stars across its width and colours the first round(starCount) of them.
 * setStar clamps the value and repaints; touch handling, active only while the view is clickable,
 * maps the finger's x position to a whole-star count, stores it through setStar and reports it to
 * the listener.
 */
package com.app.nightmall.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, the first ones filled. It only shows the count unless it is clickable; then a tap or
 * a drag sets the count (1 to 5) and tells the OnRatingChangeListener.
 */
public class RatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Held within 0..5 by setStar; it can be fractional when set from code, and drawing rounds it.
     */
    private float starCount;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable by default, so touch rating is on unless a caller turns it off.
        setClickable(true);
    }

    public void setStar(float starCount) {
        // Clamps to 0..5: -1 becomes 0, 7 becomes 5, 3.4 stays 3.4.
        this.starCount = Math.max(0, Math.min(STARS, starCount));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star wants a 16 dp square, so with no padding the wanted size is 80 dp by 16 dp,
        // then adjusted by the parent's measure specs.
        int size = ScreenUtils.dip2px(getContext(), 16);
        setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets an equal fifth of the inner width; the radius is half the smaller of that
        // slot and the inner height, so stars fit whichever is tighter.
        float size = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float radius = Math.min(size, getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + size * i + size / 2f;
            star.reset();
            // Ten points, 36 degrees apart from straight up, alternate between the full radius
            // (even p) and 0.4 of it (odd p), tracing five tips.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Math.round fills a star from half up: 3.5 fills 4 stars, 3.4 fills 3.
            paint.setColor(i < Math.round(starCount) ? Color.parseColor("#FFB400") : Color.parseColor("#E0E0E0"));
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float size = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
            // Rounds up the slot the finger is in: with 60 px slots and no padding, x = 70 gives
            // ceil(1.17) = 2. At or left of the padding the result is 0 or less, raised to 1
            // below; past the width it exceeds 5 and setStar cuts it back.
            int count = (int) Math.ceil((event.getX() - getPaddingLeft()) / size);
            setStar(Math.max(1, count));
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(starCount);
            }
        }
        // Returning true keeps the gesture, so MOVE events keep arriving after DOWN.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}

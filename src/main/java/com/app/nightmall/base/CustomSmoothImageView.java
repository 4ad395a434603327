package com.app.nightmall.base;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * The picture of a preview page. It grows out of its thumbnail's place on the screen when the
 * preview opens (transformIn) and shrinks back into it when it closes (transformOut); without a
 * thumbnail place it fades in and out.
 */
public class CustomSmoothImageView extends ImageView {

    public enum Status {
        STATE_IN, STATE_OUT
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    /**
     * Whether the preview covers the status bar; when it does not, the view starts below it.
     */
    private static boolean isFullscreen;
    private static int duration = 300;
    private Rect thumbRect;

    public CustomSmoothImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public static void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public static void setDuration(int time) {
        duration = time;
    }

    /**
     * The thumbnail's place on the screen, or null.
     */
    public void setThumbRect(Rect rect) {
        thumbRect = rect;
    }

    public void transformIn(onTransformListener listener) {
        transform(Status.STATE_IN, listener);
    }

    public void transformOut(onTransformListener listener) {
        transform(Status.STATE_OUT, listener);
    }

    private void transform(Status status, onTransformListener listener) {
        float scaleX = 1f, scaleY = 1f, x = 0f, y = 0f;
        if (thumbRect != null && !thumbRect.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            int top = 0;
            if (!isFullscreen) {
                int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
                top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            }
            scaleX = (float) thumbRect.width() / getWidth();
            scaleY = (float) thumbRect.height() / getHeight();
            x = thumbRect.left;
            y = thumbRect.top - top;
        }
        setPivotX(0f);
        setPivotY(0f);
        boolean in = status == Status.STATE_IN;
        if (in) {
            setScaleX(scaleX);
            setScaleY(scaleY);
            setTranslationX(x);
            setTranslationY(y);
            setAlpha(0f);
        }
        animate().scaleX(in ? 1f : scaleX).scaleY(in ? 1f : scaleY)
                .translationX(in ? 0f : x).translationY(in ? 0f : y).alpha(in ? 1f : 0f)
                .setDuration(duration)
                .withEndAction(() -> {
                    if (listener != null) {
                        listener.onTransformCompleted(status);
                    }
                })
                .start();
    }
}

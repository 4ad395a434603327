package com.app.nightmall.base;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens CustomGPreviewActivity (or the subclass given to to()) on a list of pictures at one of
 * them. start() puts every extra the preview reads, with these defaults besides what was set: the
 * indicator shown, a 300 ms open and close animation, not full screen, CustomPhotoFragment pages,
 * a tap closes, dragging down closes past half the sensitivity.
 */
public class CustomGPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<? extends CustomGPreviewActivity> target = CustomGPreviewActivity.class;

    private CustomGPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static CustomGPreviewBuilder from(Activity activity) {
        return new CustomGPreviewBuilder(activity);
    }

    public CustomGPreviewBuilder to(Class<? extends CustomGPreviewActivity> className) {
        target = className;
        return this;
    }

    public <T extends IThumbViewInfo> CustomGPreviewBuilder setData(List<T> imgUrls) {
        intent.putParcelableArrayListExtra("imagePaths", new ArrayList<>(imgUrls));
        return this;
    }

    public CustomGPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra("position", currentIndex);
        return this;
    }

    public CustomGPreviewBuilder setType(IndicatorType type) {
        intent.putExtra("type", type);
        return this;
    }

    public void start() {
        intent.setClass(activity, target);
        intent.putExtra("isShow", true);
        intent.putExtra("duration", 300);
        intent.putExtra("isFullscreen", false);
        intent.putExtra("className", CustomPhotoFragment.class);
        intent.putExtra("isSingleFling", true);
        intent.putExtra("isDrag", true);
        intent.putExtra("sensitivity", 0.5f);
        activity.startActivity(intent);
        // The picture grows out of its thumbnail instead of the window sliding in.
        activity.overridePendingTransition(0, 0);
    }
}

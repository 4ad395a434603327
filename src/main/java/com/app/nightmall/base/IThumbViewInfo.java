/*
 * Parcelable description of a thumbnail: image and video URLs, id, text and on-screen bounds.
 */
package com.app.nightmall.base;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {


    String getUrl();

    String getVideoUrl();


    /**
     * @return 原始图片的大小位置
     */
    Rect getBounds();

    String getId();
    String getDesc();


}

// Stand-in for the image preview library (com.previewlibrary), not served: a picture to preview,
// with where its thumbnail lies on screen.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}

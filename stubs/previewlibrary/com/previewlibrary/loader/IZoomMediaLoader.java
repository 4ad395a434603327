// Stand-in for the image preview library (com.previewlibrary), not served: the app's image loader,
// which the preview uses to show the pictures.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);

    void clearMemory(Context context);
}

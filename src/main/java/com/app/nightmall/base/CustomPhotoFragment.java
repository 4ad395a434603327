/*
 * Builds one preview page in code and lets CustomGPreviewActivity drive it. getInstance stores the
 * item and the three gesture settings in the arguments, and onCreateView reads them back to lay
 * out the picture and attach DragToClose. The activity then calls transformIn, transformOut and
 * changeBg on the page. transformOut and changeBg use the views made in onCreateView, so they work
 * only once the page has a view. Gestures end in close(), which hands the closing back to the
 * activity's own transformOut.
 */
package com.app.nightmall.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.previewlibrary.ZoomMediaLoader;

/**
 * One page of CustomGPreviewActivity: its picture on black, shown through the preview library's
 * image loader. A tap closes the preview (when isSingleFling), and so does dragging the picture up
 * or down by more than half the sensitivity of the page's height (when isDrag); a shorter drag
 * springs back.
 */
public class CustomPhotoFragment extends Fragment {

    /**
     * What a tap on a picture does instead of closing the preview, when set. The preview clears it
     * when it closes.
     */
    public static View.OnClickListener listener;

    private FrameLayout root;
    private CustomSmoothImageView imageView;

    public static CustomPhotoFragment getInstance(Class<? extends CustomPhotoFragment> fragmentClass, IThumbViewInfo item,
                                                  boolean isCurrent, boolean isSingleFling, boolean isDrag, float sensitivity) {
        CustomPhotoFragment fragment;
        try {
            // newInstance needs a public no-argument constructor; if the subclass has none or
            // fails to construct, a plain CustomPhotoFragment is used, so the page still shows but
            // without the subclass's behaviour.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            fragment = new CustomPhotoFragment();
        }
        // These go into the arguments rather than fields, so a page that the system re-creates
        // gets them back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putBoolean("isCurrent", isCurrent);
        bundle.putBoolean("isSingleFling", isSingleFling);
        bundle.putBoolean("isDrag", isDrag);
        bundle.putFloat("sensitivity", sensitivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        IThumbViewInfo item = args.getParcelable("item");
        root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.BLACK);
        imageView = new CustomSmoothImageView(requireContext());
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no item the page stays empty black, and since it has no thumbnail place, any
        // transform only fades.
        if (item != null) {
            imageView.setThumbRect(item.getBounds());
            ZoomMediaLoader.getInstance().getLoader().displayImage(requireContext(), item.getUrl(), imageView);
        }
        imageView.setOnTouchListener(new DragToClose(args.getBoolean("isSingleFling"), args.getBoolean("isDrag"),
                args.getFloat("sensitivity")));
        return root;
    }

    /**
     * Opens the picture out of its thumbnail; only the page the preview opened on does this.
     */
    public void transformIn() {
        if (imageView != null && requireArguments().getBoolean("isCurrent")) {
            imageView.transformIn(null);
        }
    }

    public void transformOut(CustomSmoothImageView.onTransformListener transformListener) {
        imageView.transformOut(transformListener);
    }

    public void changeBg(int color) {
        root.setBackgroundColor(color);
    }

    private void close() {
        // Outside CustomGPreviewActivity a tap or a long drag closes nothing.
        if (getActivity() instanceof CustomGPreviewActivity) {
            ((CustomGPreviewActivity) getActivity()).transformOut();
        }
    }

    private class DragToClose implements View.OnTouchListener {
        private final boolean tapCloses, drags;
        private final float sensitivity;
        private float downY;
        private boolean moved;

        DragToClose(boolean tapCloses, boolean drags, float sensitivity) {
            this.tapCloses = tapCloses;
            this.drags = drags;
            this.sensitivity = sensitivity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    moved = false;
                    // Returning true on the down is what makes this view receive the rest of the
                    // gesture.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger passes the touch slop, the gesture counts as a drag until it
                    // ends, even if the finger comes back, so the release is not taken as a tap.
                    moved |= Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (drags && moved) {
                        v.setTranslationY(dy);
                        // The backdrop fades with distance: on a 2000 px page a 500 px drag gives
                        // 255 × 0.75 = 191.25, cast to 191; a drag of the full height or more
                        // gives 0.
                        int alpha = (int) (255 * Math.max(0f, 1f - Math.abs(dy) / v.getHeight()));
                        root.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // The shared static listener takes a tap before tapCloses is checked.
                        if (listener != null) {
                            listener.onClick(v);
                        } else if (tapCloses) {
                            close();
                        }
                    } else if (drags && Math.abs(dy) > v.getHeight() * sensitivity / 2) {
                        close();
                    } else {
                        v.animate().translationY(0f).start();
                        // The picture animates back, but the backdrop turns opaque at once.
                        root.setBackgroundColor(Color.BLACK);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}

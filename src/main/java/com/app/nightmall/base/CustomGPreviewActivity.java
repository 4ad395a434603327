/*
 * Shows a list of images full-screen in a swipeable pager, one fragment per image. The launching
 * Intent supplies the images, start position, indicator type, animation settings and fragment
 * class; initData reads them and builds the fragments before the layout is set, then initView
 * attaches the pager, an indicator and a one-time layout listener that plays the opening animation
 * of the current page. Back runs the current fragment's closing animation, after which exit posts
 * an event with that image's id and finishes without a window transition.
 */
package com.app.nightmall.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.nightmall.R;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图页面
 */
public class CustomGPreviewActivity extends FragmentActivity {
    private static final String TAG = CustomGPreviewActivity.class.getName();
    /**
     * Set on the first transformOut call and never cleared, so further back presses during the
     * closing animation are ignored.
     */
    private boolean isTransformOut = false;
    private PhotoViewPager viewPager;
    private List<CustomPhotoFragment> fragments = new ArrayList<>();
    /**
     * Starts from the position extra and is updated in onPageSelected; the layout listener reads
     * it to choose which page animates in.
     */
    private int currentIndex;
    private List<IThumbViewInfo> imgUrls;
    private BezierBannerView bezierBannerView;
    private TextView ltAddDot, tvDesc;
    private CustomGPreviewBuilder.IndicatorType type;
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run before setContentView because it may call setTheme for fullscreen,
        // which must happen before views are inflated, and because the adapter set in initView
        // serves the fragments it builds.
        initData();
        // A subclass returns a layout id from setContentLayout to replace the default layout; 0
        // keeps the default.
        if (setContentLayout() == 0) {
            setContentView(R.layout.layout_preview_sku);
        } else {
            setContentView(setContentLayout());
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the loader's memory for this activity, then detaches the adapter and listeners
        // and drops both lists.
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }
        // fragments becomes null here, which is why PhotoPagerAdapter.getCount checks for null.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (imgUrls != null) {
            imgUrls.clear();
            imgUrls = null;
        }
        super.onDestroy();
    }

    public int setContentLayout() {
        return 0;
    }

    private void initData() {

        imgUrls = getIntent().getParcelableArrayListExtra("imagePaths");
        currentIndex = getIntent().getIntExtra("position", -1);
        type = (CustomGPreviewBuilder.IndicatorType) getIntent().getSerializableExtra("type");
        isShow = getIntent().getBooleanExtra("isShow", true);
        // 300 is used when no duration extra is passed; the duration and the fullscreen flag are
        // set through static CustomSmoothImageView calls before any fragment exists.
        int duration = getIntent().getIntExtra("duration", 300);
        final boolean isFullscreen = getIntent().getBooleanExtra("isFullscreen", false);
        CustomSmoothImageView.setFullscreen(isFullscreen);
        if (isFullscreen) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        // If reading or casting the className extra, or building fragments with that class,
        // throws, the fragments are built again with CustomPhotoFragment itself.
        try {
            CustomSmoothImageView.setDuration(duration);
            Class claze = (Class) getIntent().getSerializableExtra("className");
            iniFragment(imgUrls, currentIndex, claze);
        } catch (Exception e) {

            iniFragment(imgUrls, currentIndex, CustomPhotoFragment.class);
        }

    }

    /**
     * Builds one fragment per image in list order, so fragment index equals image index, and only
     * the fragment at position receives true as its third argument. The swipe, drag and
     * sensitivity extras default to true, true and 0.5; with no image list the activity finishes.
     */
    protected void iniFragment(List<IThumbViewInfo> datas, int position, Class<? extends CustomPhotoFragment> clz) {
        if (datas != null) {
            int i = 0;
            for (int size = datas.size(); i < size; i++) {
                fragments.add(CustomPhotoFragment.getInstance(clz, datas.get(i), position == i,
                        getIntent().getBooleanExtra("isSingleFling", true),
                        getIntent().getBooleanExtra("isDrag", true),
                        getIntent().getFloatExtra("sensitivity", 0.5f)));
            }
        } else {
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // rebuilt when swiping back.
        viewPager.setOffscreenPageLimit(3);
        bezierBannerView = findViewById(R.id.bezierBannerView);
        ltAddDot = findViewById(R.id.ltAddDot);
        tvDesc = findViewById(R.id.tv_desc);
        // Any type other than Dot, including a missing extra, uses the text counter; opening on
        // index 2 of 5 images passes 3 and 5 to string_count.
        if (type == CustomGPreviewBuilder.IndicatorType.Dot) {
            bezierBannerView.setVisibility(View.VISIBLE);
            bezierBannerView.attachToViewpager(viewPager);
        } else {
            ltAddDot.setVisibility(View.VISIBLE);
            ltAddDot.setText(getString(R.string.string_count, currentIndex + 1, imgUrls.size()));
            if (!TextUtils.isEmpty(imgUrls.get(currentIndex).getDesc())){
                // Strips the first [, every double quote and every ], so a description ["a","b"]
                // is shown as a,b.
                tvDesc.setText(imgUrls.get(currentIndex).getDesc().replaceFirst("\\[", "").replaceAll("\"","").replaceAll("]",""));
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (ltAddDot != null) {
                        ltAddDot.setText(getString(R.string.string_count, position + 1, imgUrls.size()));
                    }
                    currentIndex = position;
                    if (!TextUtils.isEmpty(imgUrls.get(currentIndex).getDesc())){
                        tvDesc.setText(imgUrls.get(currentIndex).getDesc().replaceFirst("\\[", "").replaceAll("\"","").replaceAll("]",""));
                    }
                    // Keeps currentIndex in step with the pager, so the counter, description and
                    // currentIndex all name the same page.
                    viewPager.setCurrentItem(currentIndex, true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // With a single image and isShow false, both indicators are hidden.
        if (fragments.size() == 1) if (!isShow) {
            bezierBannerView.setVisibility(View.GONE);
            ltAddDot.setVisibility(View.GONE);
        }

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the opening animation runs once, on the
                // first layout pass, when the pager's views have their sizes.
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                fragments.get(currentIndex).transformIn();
            }
        });
    }

    public void transformOut() {
        if (isTransformOut)
            return;
        // Paging stays disabled while the closing animation runs and is re-enabled in its
        // completion callback.
        getViewPager().setEnabled(false);
        isTransformOut = true;
        int currentItem = viewPager.getCurrentItem();
        // When the pager index is not within the image list, exit runs at once without an
        // animation.
        if (currentItem < imgUrls.size()) {
            CustomPhotoFragment photoFragment = fragments.get(currentItem);
            if (ltAddDot != null) {
                ltAddDot.setVisibility(View.GONE);
            } else {
                bezierBannerView.setVisibility(View.GONE);
            }
            photoFragment.changeBg(0);
            photoFragment.transformOut(new CustomSmoothImageView.onTransformListener() {
                @Override
                public void onTransformCompleted(CustomSmoothImageView.Status status) {
                    getViewPager().setEnabled(true);
                    exit();
                }
            });

        } else {
            exit();

        }
    }

    @Override
    public void finish() {
        // Clears CustomPhotoFragment's static listener whenever finish is called, so it no longer
        // refers to what was set while this preview was open.
        CustomPhotoFragment.listener = null;
        super.finish();
    }

    public List<CustomPhotoFragment> getFragments() {
        return fragments;
    }

    private void exit() {
        Event event = new Event(17);
        // Sends the id of the image shown when the preview closes.
        event.setData(imgUrls.get(viewPager.getCurrentItem()).getId());
        EventBusUtils.sendEvent(event);
        // overridePendingTransition directly after finish replaces the default window animation
        // with none, since the fragment has already animated the image out.
        finish();
        overridePendingTransition(0, 0);
    }

    public PhotoViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Serves the fragments built in iniFragment by index; it creates none itself.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity closes only from exit, after the closing animation
        // completes.
        transformOut();
    }
}

/*
 * Gives each subclass a fixed order of calls: the view is inflated before initView runs, so
 * bindViewId works from initView onward, and initData comes after initView, so data can fill the
 * views just found. onCreate and onDestroy make the same annotation test, so each registration is
 * matched by one unregistration. The three helpers at the end do nothing when the fragment is
 * detached or its host is not a BaseActivity, because getActivity() is then null or fails the
 * instanceof test.
 */
package com.app.nightmall.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.EventBusUtils;

/**
 * The base of the tab and list fragments: inflates getLayoutId(), then runs initView() and
 * initData(). A class carrying @BindEventBus stays registered from creation to destruction, hidden
 * or not. The loading dialog and toasts are the host BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs each time a new view is created for this fragment, so initData loads again
        // whenever the view is rebuilt.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Searches the view kept from onCreateView; before that rootView is null and this call throws.
     */
    protected <T extends View> T bindViewId(int id) {
        return rootView.findViewById(id);
    }

    /**
     * May be called from any thread.
     */
    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public void showTextToastShort(Context context, String content) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showTextToastShort(context, content);
        }
    }
}

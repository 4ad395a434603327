// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served: the served
// 2.x kernel (io.github.scwang90:refresh-layout-kernel) under its 1.x name. It takes the 1.x
// listeners, and shows a line of text as its header and footer, as the kernel comes with none.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new Header(context));
        setDefaultRefreshFooterCreator((context, layout) -> new Footer(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A line of text that tells the state of the pull. */
    private abstract static class Tip extends SimpleComponent {
        final TextView text;

        Tip(Context context) {
            super(context, null, 0);
            mSpinnerStyle = SpinnerStyle.Translate;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(0xFF666666);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            text.setText(words(RefreshState.None));
        }

        abstract String words(RefreshState state);

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout, RefreshState oldState, RefreshState newState) {
            text.setText(words(newState));
        }
    }

    private static class Header extends Tip implements RefreshHeader {
        Header(Context context) {
            super(context);
        }

        @Override
        String words(RefreshState state) {
            switch (state) {
                case ReleaseToRefresh:
                    return "释放立即刷新";
                case RefreshReleased:
                case Refreshing:
                    return "正在刷新...";
                case RefreshFinish:
                    return "刷新完成";
                default:
                    return "下拉刷新";
            }
        }
    }

    private static class Footer extends Tip implements RefreshFooter {
        private boolean noMoreData;

        Footer(Context context) {
            super(context);
        }

        @Override
        String words(RefreshState state) {
            if (noMoreData) return "没有更多数据了";
            switch (state) {
                case ReleaseToLoad:
                    return "释放立即加载";
                case LoadReleased:
                case Loading:
                    return "正在加载...";
                case LoadFinish:
                    return "加载完成";
                default:
                    return "上拉加载更多";
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            text.setText(words(RefreshState.None));
            return true;
        }
    }
}

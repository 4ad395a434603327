// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served: a ListView whose rows
// slide left to show the menu the app's SwipeMenuCreator builds for them. A tap on a menu item
// goes to the OnMenuItemClickListener with the row's position and the item's index; the row closes
// unless the listener returns true. A touch elsewhere closes an open row.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Both touch callbacks pass each event to swipe, which handles a down event only once (matched by
 * its down time) and then does one of three things: it slides the touched row, it swallows a
 * gesture that closed an open row, or it leaves the gesture to ListView scrolling. MenuAdapter
 * wraps each app view in a Row, rebuilds the row's menu from the creator and snaps the row closed
 * on every getView, and Row hides its menu until the content has moved left.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private long handledDownTime = -1;
    private float downX, downY;
    private Row touchRow, openRow;
    private boolean decided, swiping, eating;
    private float startTranslation;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onTouchEvent(ev);
    }

    /** Follows a gesture; true while the gesture is a row's slide or the closing of an open row. */
    private boolean swipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getDownTime() == handledDownTime) return eating;
                handledDownTime = ev.getDownTime();
                downX = ev.getX();
                downY = ev.getY();
                decided = swiping = eating = false;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                if (openRow != null && !(touchRow == openRow && openRow.isOnMenu(downX))) {
                    openRow.close(true);
                    openRow = null;
                    eating = true;
                }
                return eating;
            case MotionEvent.ACTION_MOVE:
                if (eating) return true;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!decided && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    decided = true;
                    swiping = touchRow != null && touchRow.hasMenu() && Math.abs(dx) > Math.abs(dy);
                    if (swiping) {
                        startTranslation = touchRow.content.getTranslationX();
                        downX = ev.getX();
                        dx = 0;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) touchRow.slideTo(startTranslation + dx);
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (touchRow.isMostlyOpen()) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close(true);
                        if (openRow == touchRow) openRow = null;
                    }
                    return true;
                }
                if (eating) {
                    eating = false;
                    return true;
                }
                return false;
            default:
                return swiping || eating;
        }
    }

    /** A row: the app's view over its menu, which shows as the view slides left. */
    private class Row extends FrameLayout {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        int position;
        int menuWidth;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void setContent(View view) {
            if (view == content) return;
            if (content != null) removeView(content);
            content = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params == null ? LayoutParams.WRAP_CONTENT : params.height));
        }

        void setMenu(SwipeMenu swipeMenu) {
            menu = swipeMenu;
            menuView.removeAllViews();
            menuWidth = 0;
            for (int i = 0; i < swipeMenu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = swipeMenu.getMenuItems().get(i);
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setBackground(item.getBackground());
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            close(true);
                            if (openRow == Row.this) openRow = null;
                        }
                    }
                });
                menuView.addView(title, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        boolean isOnMenu(float x) {
            return x >= getWidth() - menuWidth;
        }

        boolean isMostlyOpen() {
            return content.getTranslationX() < -menuWidth / 2f;
        }

        void slideTo(float translation) {
            content.animate().cancel();
            content.setTranslationX(Math.max(-menuWidth, Math.min(0, translation)));
            showMenuIfOpen();
        }

        void open() {
            animateTo(-menuWidth);
        }

        void close(boolean animate) {
            if (animate) {
                animateTo(0);
            } else {
                slideTo(0);
            }
        }

        private void animateTo(float translation) {
            content.animate().translationX(translation).setDuration(150)
                    .setUpdateListener(animation -> showMenuIfOpen());
        }

        /** The menu is hidden while the row is closed, so taps on a closed row never reach it. */
        private void showMenuIfOpen() {
            menuView.setVisibility(content.getTranslationX() < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Wraps each of the app's rows in a Row with a fresh menu from the creator. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            if (row == openRow) openRow = null;
            row.setContent(adapter.getView(position, row.content, parent));
            row.position = position;
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) menuCreator.create(menu);
            row.setMenu(menu);
            row.close(false);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

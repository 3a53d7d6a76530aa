/*
 * A row whose content fills the width, with the menu children laid out past its right edge. The
 * menu is revealed by moving the row's own scrollX between 0 and the summed menu width. The nested
 * touch listener, attached to a RecyclerView, takes over horizontal drags and scrolls the touched
 * row with the finger. On release it snaps the row open or shut. When a new touch lands elsewhere,
 * it closes the previously opened row.
 */
package com.example.administrator.hua_young.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单条目:第一个子控件是内容,其后的子控件是菜单,向左滑动露出菜单
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Sum of the menu widths, recomputed in every onMeasure. It is both the scroll range and the
     * open position.
     */
    private int menuWidth;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one child is required. The first child's measured height becomes the row
        // height, and every menu gets that height too.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu takes its own layout width (an UNSPECIFIED base spec, or the exact size it
            // declares) and is forced to exactly the content height.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // The measured width leaves out the menus, so they lie outside the visible bounds until
        // scrolled in.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content spans the full row width, and each menu follows the previous right edge. A
            // 1080 px row with two 200 px menus puts them at 1080–1280 and 1280–1480, giving a
            // menuWidth of 400.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(x, 0, x + width, child.getMeasuredHeight());
            x += width;
        }
    }

    public boolean isOpen() {
        // Any positive scroll counts as open, including a row that has only been dragged part way.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(menuWidth, 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Positive direction reports true while the row is not fully open, and negative direction
        // while it is not fully closed.
        return direction > 0 ? getScrollX() < menuWidth : getScrollX() > 0;
    }

    /** 交给RecyclerView:横向拖动条目时拖出或收起菜单,同时只开一个 */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Minimum finger travel before a move counts as a drag, taken from the system
         * ViewConfiguration.
         */
        private final int touchSlop;
        /**
         * item is the row under the current gesture's down point, or null if that child is not a
         * SwipeItemLayout. opened is the last row that snapped open.
         */
        private SwipeItemLayout item, opened;
        private float downX, downY;
        /**
         * The row's scrollX at touch-down, so a drag continues from a partly or fully open
         * position.
         */
        private int startX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    item = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Any down outside the open row closes it, including a down on a non-swipe
                    // child or on empty space.
                    if (opened != null && opened != item) {
                        opened.close();
                        opened = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    startX = item == null ? 0 : item.getScrollX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(e.getX() - downX);
                    // The gesture is claimed only when horizontal travel exceeds both the touch
                    // slop and the vertical travel, so vertical list scrolling still works.
                    // Returning true sends the later events to onTouchEvent.
                    if (item != null && !dragging && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Also stops the RecyclerView's own parent from intercepting, so an
                        // enclosing scrolling parent cannot take the swipe.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (item == null) {
                return;
            }
            // The target is the start scroll plus the leftward travel, clamped to 0..menuWidth.
            // With menuWidth 400, start 0 and the finger 250 px to the left, x is 250. On release,
            // 250 > 200, so the row opens fully.
            int x = (int) Math.max(0, Math.min(item.menuWidth, startX + downX - e.getX()));
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    item.scrollTo(x, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release or cancel, a row past half the menu width opens fully and becomes
                    // the tracked open row. Otherwise it closes.
                    if (x > item.menuWidth / 2) {
                        item.open();
                        opened = item;
                    } else {
                        item.close();
                    }
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

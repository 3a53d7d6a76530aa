/*
 * Adds a fixed bottom offset after every RecyclerView item, the last one included.
 */
package com.example.administrator.hua_young.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的间距(px)
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set. RecyclerView zeroes the Rect before this call, so the other sides
        // stay 0.
        outRect.bottom = space;
    }
}

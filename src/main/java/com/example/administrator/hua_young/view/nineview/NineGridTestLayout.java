/*
 * Lays out one ImageView per URL in a square grid. A single image gets one cell two thirds of the
 * width; otherwise there are three cells per row, each a third of the width less the gaps.
 * setIsShowAll must be called before setUrlList, because the cap of nine is applied only when the
 * views are created.
 */
package com.example.administrator.hua_young.view.nineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;

import java.util.List;

/**
 * 九宫格图片:一张图时显示大图,多张时每行三张;不显示全部时最多九张
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int GAP = 6;
    private boolean showAll;

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setUrlList(List<String> urls) {
        removeAllViews();
        int count = showAll ? urls.size() : Math.min(9, urls.size());
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls.get(i)).placeholder(R.mipmap.zwt_c).into(image);
            addView(image);
        }
    }

    private int columns() {
        return getChildCount() == 1 ? 1 : 3;
    }

    private int cell(int width) {
        // For a width of 600, one image gives a cell of 400, and several give (600 - 12) / 3 =
        // 196.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * GAP) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cell(width);
        // Rounds up, so five images make (5 + 2) / 3 = 2 rows and a height of 2 * 196 + 6 = 398 at
        // width 600. No images make zero rows and zero height.
        int rows = (getChildCount() + columns() - 1) / columns();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * GAP);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index i sits in column i % columns and row i / columns, so with three columns the
            // seventh image (i = 6) starts the third row at left 0 and top 2 * (cell + GAP).
            int left = (i % columns()) * (cell + GAP);
            int top = (i / columns()) * (cell + GAP);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}

/*
 * Overrides only measurement, and leaves scrolling to the enclosing view.
 */
package com.example.administrator.hua_young.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView:高度包住全部条目,放在ScrollView里使用
 */
public class Mylistview extends ListView {
    public Mylistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right by 2 because a MeasureSpec keeps its mode in the top two
        // bits, and Integer.MAX_VALUE would not fit in the size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

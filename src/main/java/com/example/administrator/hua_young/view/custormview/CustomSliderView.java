/*
 * A FrameLayout typed by its item that adds no behaviour; it provides only the constructor used
 * when inflating from XML.
 */
package com.example.administrator.hua_young.view.custormview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播控件的容器;页面由 CustomHolder 创建
 */
public class CustomSliderView<T> extends FrameLayout {

    public CustomSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

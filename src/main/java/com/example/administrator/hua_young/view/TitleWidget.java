/*
 * Builds a dark title bar entirely in code: a back image on the left that finishes the hosting
 * Activity, a centered title read from the titleText XML attribute, and a text view on the right.
 * The three child views are public fields, so screens can set listeners or text on them directly.
 * The setters only forward to those fields.
 */
package com.example.administrator.hua_young.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;

/**
 * 页面顶部的标题栏:返回键、标题、右侧文字
 */
public class TitleWidget extends RelativeLayout {
    public TextView tv_title;
    public ImageView mivBack;
    public TextView tvExplain;

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#2B2B2B"));
        // 12 dp converted to pixels once and used as padding for both the back button and the
        // right-hand text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        mivBack = new ImageView(context);
        mivBack.setPadding(padding, padding, padding, padding);
        mivBack.setContentDescription("返回");
        // The back and right views match the bar's height, so their whole height is tappable.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mivBack, backParams);
        // Finishes only when the view's context is an Activity itself. Under a wrapping context, a
        // tap does nothing.
        mivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        tv_title = new TextView(context);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTextColor(Color.WHITE);
        // The title is read from XML and the TypedArray is recycled right away. A missing
        // attribute gives null, which TextView shows as empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleWidget);
        tv_title.setText(a.getString(R.styleable.TitleWidget_titleText));
        a.recycle();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole bar, not in the space between the side views, so a
        // long title can overlap them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tv_title, titleParams);

        tvExplain = new TextView(context);
        tvExplain.setGravity(Gravity.CENTER);
        tvExplain.setPadding(padding, 0, padding, 0);
        LayoutParams explainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        explainParams.addRule(ALIGN_PARENT_RIGHT);
        addView(tvExplain, explainParams);
    }

    /**
     * No default back icon is set, so the button shows only its padding until this is called.
     */
    public void setBackMiv(int resId) {
        mivBack.setImageResource(resId);
    }

    public void setTitleBackground(int color) {
        setBackgroundColor(color);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Only the text is set here. Clicks need a listener set on the public tvExplain field.
     */
    public void setRighttv3(String text) {
        tvExplain.setText(text);
    }
}

/*
 * Stand-in for the laojiang ImagePicker library's full-screen image viewer (not served by any
 * registry), built in code: a ViewPager of ImageViews loaded by Glide from the beans' paths
 * (http URLs or file paths), with an "n/N" position text. Tapping an image closes the viewer.
 */
package com.laojiang.imagepickers.ui.pager.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity {
    private static final String EXTRA_BEANS = "beans";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<MediaDataBean> beans;
    private TextView positionText;

    public static void start(Activity activity, ArrayList<MediaDataBean> beans, int position) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BEANS, beans);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beans = getIntent().getParcelableArrayListExtra(EXTRA_BEANS);
        if (beans == null) {
            beans = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        positionText = new TextView(this);
        positionText.setTextColor(Color.WHITE);
        positionText.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        positionText.setPadding(pad, pad, pad, pad);
        root.addView(positionText, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return beans.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(-1, -1));
                Glide.with(ImagePagerActivity.this).load(beans.get(position).getMediaPath()).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        position = Math.max(0, Math.min(position, beans.size() - 1));
        pager.setCurrentItem(position, false);
        showPosition(position);
    }

    private void showPosition(int position) {
        positionText.setText(beans.isEmpty() ? "0/0" : (position + 1) + "/" + beans.size());
    }
}

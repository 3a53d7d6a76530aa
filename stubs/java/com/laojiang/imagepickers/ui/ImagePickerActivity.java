/*
 * Stand-in for the laojiang ImagePicker library's picker screen (not served by any registry),
 * built in code: a list of the images (and videos, if asked for) in the public Pictures folder
 * and its direct subfolders, newest first, each with a checkbox, and a "完成" button that returns
 * the checked items as MediaDataBeans in the "ImageBeans" extra under the caller's result code.
 * No camera, no cropping. With nothing checked, "完成" just closes (no result), as back does.
 */
package com.laojiang.imagepickers.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.IImagePickerDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    public static final String EXTRA_MAX_NUM = "maxNum";
    public static final String EXTRA_NEED_VIDEO = "needVideo";
    public static final String EXTRA_RESULT_CODE = "resultCode";
    /** Set by ImagePicker.start(); null shows file names without thumbnails. */
    public static IImagePickerDisplayer displayer;

    private final List<File> files = new ArrayList<>();
    private final ArrayList<File> checked = new ArrayList<>();
    private boolean needVideo;
    private int maxNum;
    private TextView countText;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 1);
        needVideo = getIntent().getBooleanExtra(EXTRA_NEED_VIDEO, false);
        scan();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(4), dp(12), dp(4));
        countText = new TextView(this);
        bar.addView(countText, new LinearLayout.LayoutParams(0, -2, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(done);
        root.addView(bar);

        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(-1, -2));
        list.setEmptyView(empty);
        adapter = new FileAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(files.get(position));
            }
        });
        setContentView(root);
        updateCount();
    }

    private void scan() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        addMedia(dir);
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    addMedia(child);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    private void addMedia(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isFile() && (isImage(f) || (needVideo && isVideo(f)))) {
                files.add(f);
            }
        }
    }

    private static boolean isImage(File f) {
        return f.getName().toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)");
    }

    private static boolean isVideo(File f) {
        return f.getName().toLowerCase(Locale.US).matches(".*\\.(mp4|3gp|mkv|webm|mov)");
    }

    private void toggle(File f) {
        if (checked.contains(f)) {
            checked.remove(f);
        } else if (maxNum == 1) {
            checked.clear();
            checked.add(f);
        } else if (checked.size() >= maxNum) {
            Toast.makeText(this, "最多选择" + maxNum + "项", Toast.LENGTH_SHORT).show();
            return;
        } else {
            checked.add(f);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        countText.setText("已选 " + checked.size() + "/" + maxNum);
    }

    private void finishWithResult() {
        if (!checked.isEmpty()) {
            ArrayList<MediaDataBean> beans = new ArrayList<>();
            for (File f : checked) {
                MediaDataBean bean = MediaDataBean.of(isVideo(f), f.getAbsolutePath());
                bean.setPosition(beans.size());
                beans.add(bean);
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("ImageBeans", beans);
            setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_OK), data);
        }
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImagePickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                ImageView thumb = new ImageView(ImagePickerActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(dp(64), dp(64)));
                TextView name = new TextView(ImagePickerActivity.this);
                name.setPadding(dp(8), 0, dp(8), 0);
                row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
                CheckBox box = new CheckBox(ImagePickerActivity.this);
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
            }
            File f = files.get(position);
            ImageView thumb = (ImageView) row.getChildAt(0);
            if (displayer != null) {
                displayer.display(ImagePickerActivity.this, f.getAbsolutePath(), thumb);
            }
            ((TextView) row.getChildAt(1)).setText(f.getName());
            ((CheckBox) row.getChildAt(2)).setChecked(checked.contains(f));
            return row;
        }
    }
}

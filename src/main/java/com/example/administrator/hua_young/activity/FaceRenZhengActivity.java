/*
 * Lets the user pick or shoot one photo, cropped square, and shows it in place of a placeholder
 * face image. onCreate makes sure a cache folder exists on external storage and reads the path1
 * and path2 extras; tapping rl_add opens the image picker, and onActivityResult shows the chosen
 * file.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.view.TitleWidget;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.util.List;

public class FaceRenZhengActivity extends BaseActivity implements View.OnClickListener {

    private TitleWidget titleWidget;
    private RelativeLayout rl_add;
    private String cachePath;
    /**
     * REQUEST_CODE is passed to the picker when it starts, but onActivityResult matches only
     * RESULT_CODE.
     */
    private static final int REQUEST_CODE = 101;
    private static final int RESULT_CODE = 202;
    private List<MediaDataBean> resultList;
    private ImageView iv_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        // The picker writes its camera and crop files here. mkdirs also creates the missing parent
        // folders "face" and "file".
        cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/face" + "/file" + "/";
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        path1 = getIntent().getStringExtra("path1");
        path2 = getIntent().getStringExtra("path2");

        initView();


    }

    String path1;
    String path2;
    private ImageView iv_face;

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        rl_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                // This is single pick with at most one item and no video, camera allowed, and a
                // crop to a 1:1 aspect output at 300 by 300.
                new ImagePicker.Builder()
                        .pickType(ImagePickType.SINGLE)
                        .maxNum(1)
                        .needCamera(true)
                        .cachePath(cachePath)
                        .doCrop(1, 1, 300, 300)
                        .displayer(new GlideImagePickerDisplayer())
                        .needVideo(false)
                        .build()
                        .start(FaceRenZhengActivity.this, REQUEST_CODE, RESULT_CODE);
                break;

            default:
                break;
        }
    }

    String mediaPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Returning with RESULT_CODE and data swaps iv_face out for iv_person. Any other result
        // leaves both views as they were.
        if (resultCode == RESULT_CODE && data != null) {
            iv_face.setVisibility(View.GONE);
            iv_person.setVisibility(View.VISIBLE);
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            // Only the first picked item is used, which is the whole result under the one-item
            // limit.
            mediaPath = resultList.get(0).getMediaPath();
            Log.i("获取到的图片数据===", resultList.toString());
            // The local path is turned into a file Uri for Glide to load into iv_person.
            Uri uri = Uri.fromFile(new File(mediaPath));
            // 显示图片
            Glide.with(FaceRenZhengActivity.this).load(uri).into(iv_person);
        }
    }
}

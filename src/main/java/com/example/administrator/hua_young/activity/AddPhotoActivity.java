/*
 * Lets the user pick up to nine cropped images, shows them in a grid, and uploads them as one
 * multipart form tagged with the stored user id. Picked beans live in selectedPhotos, which backs
 * the adapter. Three more collections are derived from it: list holds File objects for the upload,
 * and imageList and videoList split the beans by type, each bean carrying its index within its own
 * type. onActivityResult rebuilds all derived collections from selectedPhotos after every pick,
 * and the remove handler deletes the same index from each of them. A successful upload broadcasts
 * "refreshPhoto" and closes the screen. onCreate first runs a microphone recording check, which
 * opens application settings if recording cannot start.
 */
package com.example.administrator.hua_young.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.dialog.ProgressDialogHttp;
import com.example.administrator.hua_young.photo.CallBackCloseLisenter;
import com.example.administrator.hua_young.photo.CallBackItemLisenter;
import com.example.administrator.hua_young.photo.PhotoAdapter;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.ui.video.VideoDetailActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc:添加照片
 */

public class AddPhotoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * The same list object is handed to PhotoAdapter, so every addition or removal here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<MediaDataBean> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * Beans of type 0 taken from selectedPhotos, each with its position set to its index in this
     * list; the whole list is passed to the image pager.
     */
    private ArrayList<MediaDataBean> imageList;
    private TitleWidget titleWidget;
    private RelativeLayout rl_next;
    /**
     * The picker is started with both codes, and onActivityResult only reacts when the returned
     * result code equals RESULT_CODE.
     */
    private static final int REQUEST_CODE = 101;
    private static final int RESULT_CODE = 202;
    private List<MediaDataBean> resultList;
    private ImagePickerOptions imagePickerOptions;
    /**
     * Non-image beans, numbered with their own counter, separate from the image numbering.
     */
    private ArrayList<MediaDataBean> videoList;
    private String cachePath;
    /**
     * Both counters are reset to zero and recounted on every picker result.
     */
    private int videoCount = 0;
    private int imageCount = 0;
    private String userid;
    /**
     * One File per bean, in selectedPhotos order; all of them are sent under the form field
     * "photo".
     */
    private List<File> list = new ArrayList<>();

    /**
     * Recording parameters for isHasPermission: microphone, 44100 Hz, stereo, 16-bit PCM.
     * bufferSizeInBytes is recomputed from the other three on each call.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addphoto);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        // The returned boolean is discarded; the call matters for its side effect of opening the
        // settings screen when recording fails.
        isHasPermission(this);
        initView();
    }

    private void initView() {
        progressBar=new ProgressBar(this);
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        // Folder where the picker saves camera shots. It is created here so it exists before
        // addImage can pass it to the picker.
        cachePath = Environment.getExternalStorageDirectory() + "/bjhj/file/";
        File fileOne = new File(cachePath);
        // 若指定文件夹不存在，则创建目录
        if (!fileOne.exists()) {
            fileOne.mkdirs();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_picker);
        // Four columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // The limit of 9 matches maxNum(9) in addImage.
        photoAdapter = new PhotoAdapter(9, this, selectedPhotos);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View v, int pos) {
                // Removes the same index from selectedPhotos, list and imageList so they stay
                // aligned.
                selectedPhotos.remove(pos);
                list.remove(pos);
                imageList.remove(pos);
                // Renumbers the images after the removed one so that each position equals its
                // index again. Example: removing index 1 of four images shifts the old positions 2
                // and 3 down to 1 and 2.
                for (int i = pos; i < imageList.size(); i++) {
                    imageList.get(i).setPosition(i);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View v, int pos) {
                // When the adapter reports view type 1 for the tapped cell, the picker opens; any
                // other cell previews the bean at pos.
                if (photoAdapter.getItemViewType(pos) == 1) {
                    addImage();
                } else {
                    MediaDataBean mediaDataBean = selectedPhotos.get(pos);
                    // Images open the pager over the whole imageList, starting at that bean's
                    // position; all other types open the single-item video screen.
                    if (mediaDataBean.getType() == 0) {
                        ImagePagerActivity.start(AddPhotoActivity.this, imageList, imageList.get(pos).getPosition());
                    } else {
                        VideoDetailActivity.start(AddPhotoActivity.this, mediaDataBean);
                    }
                }
            }
        });
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when no files are selected; only a toast is shown.
                if (list.size() <= 0) {
                    ToastUtils.showToast(AddPhotoActivity.this, "请先选择照片");
                } else {
                    // The dialog opened here is dismissed in both the success and the failure
                    // callback.
                    ProgressDialogHttp.showProgressDialog(AddPhotoActivity.this);
                    RequestParams params = new RequestParams();
                    params.addFormDataPart("userid", userid);
                    params.addFormDataPartFiles("photo", list);
                    HttpRequest.post("http://203.0.113.10:8080/Young_user/user/addphoto", params, new BaseHttpRequestCallback<String>() {
                        @Override
                        protected void onSuccess(String o) {
                            super.onSuccess(o);
                            Intent intent = new Intent();
                            // Receivers registered for the "refreshPhoto" action are told to
                            // reload before this screen finishes.
                            intent.setAction("refreshPhoto");
                            sendBroadcast(intent);
                            ProgressDialogHttp.disMissDialog();
                            AddPhotoActivity.this.finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // On failure the dialog is closed and the message is logged. The
                            // activity stays open with its selection intact, so the user can press
                            // next again.
                            super.onFailure(errorCode, msg);
                            ProgressDialogHttp.disMissDialog();
                            Log.e("s", msg);
                        }
                    });
                }
            }
        });
    }

    private void addImage() {
        // Multi-select of up to 9 items with a camera entry, 1:1 crop to 300x300, and no video
        // scan. The picked beans come back through onActivityResult.
        new ImagePicker
                .Builder()
                .pickType(ImagePickType.MUTIL)//设置选取类型为多选
                .maxNum(9)//设置最大选择数量
                .needCamera(true)//在界面中显示相机入口
                .cachePath(cachePath)//设置拍照文件保存路径
                .doCrop(1, 1, 300, 300)//裁剪参数：X方向比例，Y方向比例，输出图片宽度，输出图片高度
                .displayer(new GlideImagePickerDisplayer())//设置图片加载引擎
                .needVideo(false)//不扫描视频
                .build()
                .start(this, REQUEST_CODE, RESULT_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode; a null data intent is ignored.
        if (resultCode == RESULT_CODE && data != null) {
            // The picker returns its chosen beans under the "ImageBeans" extra.
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            Log.i("获取到的图片数据===",resultList.toString());
            // New picks are appended, so repeated picks accumulate. The derived lists below are
            // cleared and rebuilt from scratch instead. Example: picking 2 images and then 3 more
            // gives 5 entries in selectedPhotos and list, with image positions 0 to 4.
            selectedPhotos.addAll(resultList);
            photoAdapter.notifyDataSetChanged();
            if (imageList != null) {
                imageList.clear();
            }
            if (videoList != null) {
                videoList.clear();
            }
            list.clear();
            imageCount = 0;
            videoCount = 0;
            for (MediaDataBean bean : selectedPhotos) {
                String path = bean.getMediaPath();
                File file = new File(path);
                list.add(file);
                // Type 0 goes to imageList; any other type goes to videoList, each with its own
                // running index.
                if (bean.getType() == 0) {
                    bean.setPosition(imageCount);
                    imageList.add(bean);
                    imageCount++;
                } else {
                    bean.setPosition(videoCount);
                    videoList.add(bean);
                    videoCount++;
                }
            }
        }
    }



    /**
     * 检查是否拥有录音权限
     * @param context 上下文
     * @return true：有录音权限
     */
    public static boolean isHasPermission(Context context) {
        boolean isHasPermission = true;
        AudioRecord mAudioRecord = null;
        bufferSizeInBytes = 0;
        // Asks for the smallest buffer that AudioRecord accepts for these settings and builds the
        // recorder with it.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        mAudioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            // startRecording can throw IllegalStateException. The exception is caught so that the
            // recording-state check below makes the final decision.
            mAudioRecord.startRecording();
            /* 根据开始录音判断是否有录音权限 */
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // If the recorder is not actually recording, the method returns false and opens the
        // application-management settings through the given context. Otherwise it stops and
        // releases the recorder and returns true.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // 无法开始录音
            isHasPermission = false;
            // 跳转到应用管理页面
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        } else {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        return isHasPermission;
    }
}

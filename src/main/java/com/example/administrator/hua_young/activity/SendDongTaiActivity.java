/*
 * Composes and publishes a post made of text, up to nine photos or one video, and an optional
 * address. Picked media come back from the image picker in onActivityResult and are appended to
 * selectedPhotos, the list the grid adapter draws. Each change to that list is followed by
 * sortMedia, which rebuilds the photo, video and first-frame file lists that the publish button
 * uploads. Publishing sends those lists with the user id, pet name, encoded text and address as
 * one multipart request, then broadcasts a "zan" action and closes.
 */
package com.example.administrator.hua_young.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.dialog.ProgressDialogHttp;
import com.example.administrator.hua_young.photo.CallBackCloseLisenter;
import com.example.administrator.hua_young.photo.CallBackItemLisenter;
import com.example.administrator.hua_young.photo.PhotoAdapter;
import com.example.administrator.hua_young.uitls.FileUtil;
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
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SendDongTaiActivity extends BaseActivity {


    private TitleWidget titleWidget;
    /**
     * The picker and ChooseAddressActivity are both started with this request code, so
     * onActivityResult tells their results apart by result code alone.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Result code handed to the image picker; a result carrying it holds the picked media.
     */
    private static final int RESULT_CODE = 202;
    private AlertDialog.Builder builder;
    private String[] items;
    private RecyclerView recyclerView;
    /**
     * Media currently shown in the grid. The adapter is built on this same list, so every change
     * here is followed by notifyDataSetChanged.
     */
    private ArrayList<MediaDataBean> selectedPhotos = new ArrayList<>();
    /**
     * Photo entries of selectedPhotos in grid order, rebuilt by sortMedia. The image pager
     * receives this list, and a photo's stored position indexes into it.
     */
    private ArrayList<MediaDataBean> imageList;
    private ArrayList<MediaDataBean> videoList;

    private List<MediaDataBean> resultList;
    private PhotoAdapter photoAdapter;
    private EditText et_content;
    private ImagePickerOptions imagePickerOptions;
    private String cachePath;

    private int videoIndex = 0;
    private int imageIndex = 0;

    /**
     * Upload lists rebuilt by sortMedia: photo files, video files, and one first-frame image for
     * each video whose frame could be read.
     */
    private List<File> list = new ArrayList<>();
    private List<File> listvideo = new ArrayList<>();
    private List<File> listFirstPic = new ArrayList<>();
    private String userid;
    private String petname;
    private LinearLayout ll_send_address;
    private TextView tv_address;
    String address;
    private ImageView imageView;

    //视频第一帧
    File firstFramePicFile;
    /**
     * The text of et_content URL-encoded as UTF-8. This encoded form, not the raw text, is what
     * gets posted as content.
     */
    String sendString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_dt);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();
        // Probes microphone access once at start. If recording cannot begin, the probe opens the
        // app management settings screen.
        isHasPermission(this);


    }


    private void initView() {

        // Own user id and pet name from the "huayoung" preferences file; both are sent with every
        // post.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        petname = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "petname");
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        ll_send_address = (LinearLayout) findViewById(R.id.ll_send_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        imageView = (ImageView) findViewById(R.id.imageView);

        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        // The right-hand title text reads "发布" and acts as the publish button through the click
        // listener set on tvExplain.
        titleWidget.setRighttv3("发布");
        titleWidget.tvExplain.setTextSize(12);
        titleWidget.tvExplain.setTextColor(Color.parseColor("#00de6b"));
        titleWidget.tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = et_content.getText().toString();
                String tvaddress = tv_address.getText().toString().trim();
                // encode declares a checked exception for unknown charsets, which forces this
                // catch even though Java always supports UTF-8.
                try {
                    sendString = URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A post is rejected only when it has no text, no photo and no video. An address
                // alone is not enough.
                if (content.equals("") && list.size() <= 0 && listvideo.size() <=0){
                    ToastUtils.showToast(SendDongTaiActivity.this,"请输入有效信息");
                }else {
                    // The progress dialog is closed in both the success and the failure callback.
                    ProgressDialogHttp.showProgressDialog(SendDongTaiActivity.this);
                    RequestParams params = new RequestParams();
                    params.addFormDataPart("userid",userid);
                    params.addFormDataPart("petname",petname);
                    // Optional parts are added only when present, so the request never carries an
                    // empty content, picture, video, address or fetchFrame field.
                    if (!content.equals("")){
                        params.addFormDataPart("content",sendString);
                    }
                    if (list.size() > 0){
                        params.addFormDataPartFiles("picture",list);
                    }
                    if (listvideo.size() > 0){
                        params.addFormDataPartFiles("video",listvideo);
                    }
                    // The address label shows "发送当前位置" until an address is chosen, so only a
                    // chosen address is sent.
                    if (!tvaddress.equals("发送当前位置")){
                        params.addFormDataPart("address",tvaddress);
                    }
                    if (listFirstPic.size()>0){
                        params.addFormDataPartFiles("fetchFrame",listFirstPic);
                    }

                    // Multipart post of all collected parts, with each file list placed under its
                    // own field name.
                    HttpRequest.post("http://203.0.113.1:8080/Young_user/user2/updynamic", params, new BaseHttpRequestCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            super.onSuccess(s);
                            ProgressDialogHttp.disMissDialog();
                            Log.e("发布动态", s);
                            Intent intent = new Intent();
                            // Broadcasts the "zan" action with a "dongtai" extra so receivers
                            // registered for that action can react to the new post, then closes
                            // this screen.
                            intent.putExtra("dongtai", "dongtai");
                            intent.setAction("zan");
                            sendBroadcast(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // On failure the dialog is closed and the message logged. The screen
                            // stays open with its text and media unchanged.
                            super.onFailure(errorCode, msg);
                            ProgressDialogHttp.disMissDialog();
                            Log.e("s", msg);
                        }
                    });
                }

            }
        });
        et_content = (EditText) findViewById(R.id.et_content);



        //把图片和视频存在这个默认的地方
        cachePath = Environment.getExternalStorageDirectory() + "/bjhj/file/";
        File file = new File(cachePath);
        // mkdirs also creates any missing parent directories. The picker is given this path as its
        // cache location.
        if (!file.exists()) {
            file.mkdirs();
        }


        //初始化那些图片和视频都显示的地方
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_picker);
        // Four-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new PhotoAdapter(9, this, selectedPhotos);
        recyclerView.setAdapter(photoAdapter);
        //图片或者视频上面的关闭按钮
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View v, int position) {//当图片或者视频上面的关闭按钮被点击
                // Removes the tapped item and refreshes the grid, then re-sorts so the upload
                // lists and photo positions match what remains.
                selectedPhotos.remove(position);
                photoAdapter.notifyDataSetChanged();
                sortMedia();
            }
        });

        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        //图片 或者视频被点击
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View v, int position) {
                // The add tile is told apart from media tiles by the adapter's view type.
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {//当点击的贴图是添加的时候

                    //每次打开图片都清除点上次的图片缓存
                    selectedPhotos.clear();
                    photoAdapter.notifyDataSetChanged();
                    // sortMedia empties the upload lists as well, so opening the picker replaces
                    // the whole previous selection instead of adding to it.
                    sortMedia();
                    //选择上传照片还是视频
                    addImage();
                } else {//当View里面显示的是图片或者视频的时候
                    MediaDataBean mediaDataBean = selectedPhotos.get(position);
                    if (mediaDataBean.getType() == 0) {//当View里面显示的是图片的时候

                        // getPosition is the photo's index among photos only, as set by sortMedia,
                        // so it lines up with imageList even when a video sits between photos. For
                        // a grid of [photo, video, photo], the second photo has position 1.
                        ImagePagerActivity.start(SendDongTaiActivity.this, imageList, mediaDataBean.getPosition());


                    } else {//当View里面显示的是视频的时候
                        VideoDetailActivity.start(SendDongTaiActivity.this, mediaDataBean);
                    }
                }
            }
        });

        ll_send_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendDongTaiActivity.this, ChooseAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }


    /**
     * Recording settings for the microphone probe: mic input, 44100 Hz, stereo, 16-bit PCM. Each
     * probe replaces bufferSizeInBytes with the minimum size AudioRecord reports for these
     * settings.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;


    /**
     * Tests microphone access by starting a real recording. If the state afterwards is not
     * RECORDSTATE_RECORDING, it opens the system app management settings through the given context
     * and returns false. Otherwise it stops and releases the recorder and returns true.
     */
    public static boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制判断是否有录音权限
        try {
            // startRecording throws IllegalStateException when the recorder failed to initialize.
            // The exception is caught so that the state check below decides the outcome.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            //无法录音时打开应用管理设置
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
            return false;
        } else {
            //如果能录制就Stop并release掉
            audioRecord.stop();
            audioRecord.release();
        }

        return true;
    }

    private void addImage() {
        //调用dialog方法显示选择的是拍照上传还是视频上传
        dialog();
    }

    /**
     * 选择上传照片还是视频的对话框
     */
    private void dialog() {
        items = new String[2];
        items[0] = "上传照片";
        items[1] = "上传视频";
        builder = new AlertDialog.Builder(this);
        // Single-choice list with the first entry pre-checked. Tapping either entry starts the
        // matching picker at once and dismisses the dialog.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (items[which].equals("上传照片")) {
                    testTakePhoto();
                } else if (items[which].equals("上传视频")) {
                    testTakeVideo();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 选择或拍摄视频
     */
    private void testTakeVideo() {
        // Video picker: at most one item, video enabled, camera allowed.
        ImagePicker imagePicker = new ImagePicker.Builder()
                //设置是否多选 or 单选
                .pickType(ImagePickType.MUTIL)
                //设置图片或者是视频的最大值
                .maxNum(1)
                //设置是否需要支持视频
                .needVideo(true)
                //设置是否需要相机
                .needCamera(true)
                //设置图片缓存位置
                .cachePath(cachePath)
                //设置glide加载库
                .displayer(new GlideImagePickerDisplayer())
                .build();
        // The picker answers with RESULT_CODE for request REQUEST_CODE, which onActivityResult
        // handles.
        imagePicker.start(this, REQUEST_CODE, RESULT_CODE);//设置返回的 请求码  和 响应码
    }

    /**
     * 选择或拍摄照片
     */
    private void testTakePhoto() {
        // Photo picker: up to nine images, camera allowed, cropping enabled, video turned off.
        ImagePicker imagePicker = new ImagePicker.Builder()
                //设置是否多选 or 单选
                .pickType(ImagePickType.MUTIL)
                //设置图片或者是视频的最大值
                .maxNum(9)
                //设置是否需要相机
                .needCamera(true)
                //设置图片缓存位置
                .cachePath(cachePath)
                //设置裁减图片
                .doCrop(1, 1, 300, 300)
                //设置glide加载库
                .displayer(new GlideImagePickerDisplayer())
                //设置是否需要支持视频
                .needVideo(false)
                .build();

        imagePicker.start(this, REQUEST_CODE, RESULT_CODE);//设置返回的 请求码  和 响应码


    }

    /**
     * 处理选择的图片、视频以及选择的地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are recognised by RESULT_CODE together with a non-null intent.
        if (resultCode == RESULT_CODE && data != null) {

            //返回图片和视频的集合
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            Log.i("获取到的图片数据===", resultList.toString());
            // Picked items are appended to selectedPhotos. The add tile cleared the list before
            // opening the picker, so the grid ends up holding only this pick.
            selectedPhotos.addAll(resultList);
            photoAdapter.notifyDataSetChanged();

            sortMedia();
        }

        // The address screen answers with its own result code. The chosen text replaces the
        // placeholder label, which makes the publish handler send it.
        if (resultCode == ChooseAddressActivity.RESULT_ADDRESS) {

            address = data.getStringExtra("address");
            tv_address.setText(address);

        }
    }

    /**
     * 把选中的图片、视频分别放进上传的集合
     */
    private void sortMedia() {
        // Rebuilds every derived list from selectedPhotos in a single pass. The per-type counters
        // are reset first so positions restart at 0.
        if (null != imageList) {
            imageList.clear();
        }
        if (null != videoList) {
            videoList.clear();
        }
        imageIndex = 0;
        videoIndex = 0;
        list.clear();
        listvideo.clear();
        listFirstPic.clear();
        for (MediaDataBean mediaDataBean : selectedPhotos) {
            // Type 0 marks a photo; any other type is handled as a video.
            if (mediaDataBean.getType() == 0) {
                String image = mediaDataBean.getMediaPath();
                File fileImage = new File(image);
                list.add(fileImage);
                // Position counts photos only, skipping videos.
                mediaDataBean.setPosition(imageIndex);
                imageList.add(mediaDataBean);
                imageIndex++;

            } else {


                String video = mediaDataBean.getMediaPath();
                File fileVideo = new File(video);
                // The video file is added before its frame is read. A video whose frame cannot be
                // read is still uploaded, but it gets no fetchFrame image, no position and no
                // videoList entry.
                listvideo.add(fileVideo);
                final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    FileInputStream inputStream = new FileInputStream(video);
                    mmr.setDataSource(inputStream.getFD());
                    // getFrameAtTime takes microseconds, so 1000 means 1 ms. OPTION_PREVIOUS_SYNC
                    // picks the nearest sync frame at or before that time.
                    Bitmap bitmap = mmr.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);

                    //第一帧bitmap
                    firstFramePicFile = FileUtil.compressImage(bitmap);
                    // Frame files join listFirstPic in the same order as the videos whose frames
                    // could be read.
                    listFirstPic.add(firstFramePicFile);
                    mediaDataBean.setPosition(videoIndex);
                    videoList.add(mediaDataBean);
                    videoIndex++;


                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    }
}

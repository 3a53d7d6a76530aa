/*
 * Shows the logged-in user's photos in a four-column grid. The list comes from posting the stored
 * user id to a photo-list endpoint. Tapping a photo opens a full-screen pager over the same
 * images, a long press offers deletion in a dialog, and the add button opens AddPhotoActivity.
 * onCreate reads the user id before initView and initData run. The list is fetched in initData and
 * again in every onResume, so it refreshes after returning from adding a photo. Each successful
 * fetch replaces the adapter and rebuilds imageList, so grid positions and pager positions stay
 * aligned.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.PicListAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.MyPicListBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusBarUtil2;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.GridSpacingItemDecoration;
import com.example.administrator.hua_young.view.TitleWidget;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPicActivity extends BaseActivity {

    private ImageView iv_addphoto;
    private RecyclerView recyclerView;
    private PicListAdapter adapter;
    private MyDialog m_Dialog;
    private TitleWidget titleWidget;
    /**
     * Last list returned by the server. The long-press handler looks up the photo id by adapter
     * position in this list, so it must stay the same list the adapter was built from.
     */
    List<MyPicListBean.Date> date;
    private String userid;
    /**
     * Created once in initView and refilled on each successful fetch. The pager is handed this
     * list, so index N here must be grid item N.
     */
    private ArrayList<MediaDataBean> imageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pic);
        // The user id must be read before initData, because the first list request sends it.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        StatusBarUtil2.StatusBarLightMode(this);
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();
        initData();
    }

    private void initView(){
        titleWidget = findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8")); //设置标题栏背景颜色
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        recyclerView = findViewById(R.id.recyclerview);
        iv_addphoto = findViewById(R.id.iv_addphoto);
        imageList = new ArrayList<>();
        iv_addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(MyPicActivity.this, AddPhotoActivity.class);
                startActivity(intent1);
            }
        });
    }

    private void initData(){
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Four columns with 20 px spacing; the final true also applies the spacing on the outer
        // edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,20,true));
        getMyPicList();
    }

    /**
     * Posts the user id and handles only a response whose code is "200". Any other code, or an
     * error, leaves the grid showing whatever it had before.
     */
    private void getMyPicList(){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/selectphoto", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("我的照片列表",s);
                MyPicListBean picListBean = JSONUtils.parserObject(s, MyPicListBean.class);
                if (picListBean.getCode().equals("200")){
                    date = picListBean.getDate();
                    // A fresh adapter is built on every fetch instead of updating the old one, so
                    // the click listener below is attached again each time.
                    adapter = new PicListAdapter(MyPicActivity.this,R.layout.list_item_pic,date);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // The position indexes imageList, which is rebuilt below in the same
                            // order as date. Tapping the third cell (position 2) therefore opens
                            // the pager on the third image.
                            ImagePagerActivity.start(MyPicActivity.this,imageList,position);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // The photo id is taken from the current list, so the dialog deletes
                            // exactly the photo that was pressed.
                            int photoid = date.get(position).getPhotoid();
                            showMyDialog(photoid);
                            return false;
                        }
                    });
                    ArrayList<String> lists = new ArrayList<>();
                    // Clearing first keeps repeated fetches, such as one from each onResume, from
                    // appending duplicates.
                    imageList.clear();
                    for (int i = 0; i < date.size(); i++) {
                        lists.add("http://203.0.113.10:8080/photo/"+date.get(i).getPhoto());
                        MediaDataBean mediaDataBean = new MediaDataBean();
                        // Each pager path is the server photo folder followed by the file name the
                        // list returned for that item.
                        mediaDataBean.setMediaPath("http://203.0.113.10:8080/photo/"+date.get(i).getPhoto());
                        imageList.add(mediaDataBean);
                    }
                }

            }

            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }

    /**
     * Builds a full-width dialog from dialog_pop. rl_01 deletes the given photo and rl_02 only
     * closes the dialog. The photo id is captured by the delete listener.
     */
    private void showMyDialog(int photoid){
        m_Dialog = new MyDialog(this, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pop,null);

        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        RelativeLayout rl_01 = view.findViewById(R.id.rl_01);
        RelativeLayout rl_02 = view.findViewById(R.id.rl_02);
        tv_name.setText("删除当前照片");
        tv_cancel.setText("取消");

        rl_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,Object> map =  new HashMap<>();
                map.put("photoid",photoid);
                HttpClient.postHttp(MyPicActivity.this, "http://203.0.113.10:8080/Young_user/user/deletephoto", map, new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        // On success the list is fetched again so the grid drops the deleted
                        // photo, then the dialog closes. On error the dialog stays open.
                        getMyPicList();
                        m_Dialog.dismiss();
                    }

                    @Override
                    public void onError(String s) {

                    }
                });
            }
        });

        rl_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Dialog.dismiss();
            }
        });
        // The dialog content is given the full screen width with wrap-content height.
        int width = ScreenSizeUtils.getWidth(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view,layoutParams);
        m_Dialog.show();
        m_Dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again on every return to this screen, so a photo
        // added elsewhere shows up here.
        getMyPicList();
    }

}

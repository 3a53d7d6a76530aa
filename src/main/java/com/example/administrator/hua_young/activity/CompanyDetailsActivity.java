/*
 * Shows one merchant's detail page. It reads the merchant id from the launching intent and the
 * user id from shared preferences, then posts the merchant id to a detail endpoint. The response
 * fills the header texts, the banner image URLs and a set of facility strings. The facility
 * strings are kept in fields so the left tab can redraw them later without another request. The
 * same flow layout serves both tabs: the left tab shows facility labels and the right tab fetches
 * activity entries that replace them. A single click handler routes to other screens, the dialer,
 * and a complaint form that the server must allow first.
 */
package com.example.administrator.hua_young.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.FuWuAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.BsActiveBean;
import com.example.administrator.hua_young.bean.BuniessDetailsBean;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.FlowLayout;
import com.example.administrator.hua_young.view.TitleWidget;
import com.example.administrator.hua_young.view.cardviewpager.WebBannerAdapter;
import com.example.administrator.hua_young.view.custormview.CustomHolder;
import com.example.administrator.hua_young.view.custormview.CustomSliderView;
import com.example.library.banner.BannerLayout;
import com.itheima.roundedimageview.RoundedImageView;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so one onClick, switching on view id, serves the seven containers
 * registered in initView.
 */
public class CompanyDetailsActivity extends BaseActivity implements View.OnClickListener {

    BannerLayout recyclerBanner;
    private LinearLayout ll_sijiao;
    private LinearLayout ll_kecheng;
    private LinearLayout ll_jiaocheng;
    private LinearLayout ll_phone;
    private TitleWidget titleWidget;
    private TextView tv_people;
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    private TextView tv_price;
    private TextView tv_phone;
    private TextView tv_address;
    private FlowLayout flowlayout_hot;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_left;
    private TextView tv_right;
    private View v1;
    private View v2;
    /**
     * Read once in onCreate from the "huayoung" preferences and sent with the complaint check.
     */
    private String userid;
    /**
     * These facility strings and the three below them stay null until the detail response assigns
     * them; initLeftView skips any that are null or empty.
     */
    String meal_bar;
    String nutritious;
    String fruits;
    String towel;
    String pingpang;
    String gymnasium;
    String slippers;
    String badminton;
    String closet;
    String water_bar;
    String bike_room;
    String child_area;
    String billiards;
    String water;
    String coach_room;
    String fitness;
    String yoga;
    String swim;
    private RecyclerView recyclerview;
    private FuWuAdapter adapter;
    /**
     * Stays null until the detail response arrives, which is why the phone case in onClick checks
     * it before dialing.
     */
    private String tel;
    private CustomSliderView<String> customSliderView;
    private String businessid;
    private LinearLayout ll_tousu;

    /**
     * Full banner image URLs, each built from the image base path plus a result file name.
     * Holder.bindData also reads this list by position.
     */
    private List<String> lists=new ArrayList<>();
    private ArrayList titles=new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Media beans built from the same URLs, added in the same loop as lists, so a banner position
     * points at the same image in the pager.
     */
    ArrayList<MediaDataBean> imageList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        // Sent as "merchantid" in all three requests and passed on to the instructor, course and
        // complaint screens.
        businessid = getIntent().getStringExtra("businessid");
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        // Tints the status bar a translucent black (alpha 0x33) before the views are set up.
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this,true,true);
        // initView must run first, because the network callbacks started by initData write into
        // the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#FFFFFF"));
        // The title text and back icon are reached directly as public fields of TitleWidget.
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_sijiao = ((LinearLayout) findViewById(R.id.ll_sijiao));
        ll_kecheng = ((LinearLayout) findViewById(R.id.ll_kecheng));
        ll_jiaocheng = ((LinearLayout) findViewById(R.id.ll_jiaocheng));

        tv_people = ((TextView) findViewById(R.id.tv_people));
        tv_01 = ((TextView) findViewById(R.id.tv_01));
        tv_02 = ((TextView) findViewById(R.id.tv_02));
        tv_03 = ((TextView) findViewById(R.id.tv_03));
        tv_price = ((TextView) findViewById(R.id.tv_price));
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        tv_address = ((TextView) findViewById(R.id.tv_address));
        ll_phone = ((LinearLayout) findViewById(R.id.ll_phone));

        ll_left = ((LinearLayout) findViewById(R.id.ll_left));
        ll_right = ((LinearLayout) findViewById(R.id.ll_right));
        tv_left = ((TextView) findViewById(R.id.tv_left));
        tv_right = ((TextView) findViewById(R.id.tv_right));

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        recyclerview = ((RecyclerView) findViewById(R.id.recyclerview));
        ll_tousu = ((LinearLayout) findViewById(R.id.ll_tousu));

        flowlayout_hot = ((FlowLayout) findViewById(R.id.flowlayout_hot));
        customSliderView = ((CustomSliderView<String>) findViewById(R.id.csv));
        recyclerBanner = (BannerLayout)findViewById(R.id.recycler);

        // All seven containers share this activity's onClick, which tells them apart by id.
        ll_sijiao.setOnClickListener(this);
        ll_kecheng.setOnClickListener(this);
        ll_jiaocheng.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        ll_tousu.setOnClickListener(this);


        // Kept in a field because both tag-building paths, the facilities and the activities,
        // inflate labels with it.
        mInflater=getLayoutInflater();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A horizontal list of items.
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);


        // Opens the pager at the first image. Until the detail response has filled imageList, a
        // tap does nothing.
        customSliderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageList.size()>0){
                    ImagePagerActivity.start(CompanyDetailsActivity.this,imageList,0);
                }
            }
        });
    }

    private void initData() {
        getBusinessData();
    }

    /**
     * Posts the merchant id to the activity endpoint. On code "200" it replaces the flow layout's
     * contents with one label per activity entry. It is called only from the right-tab click, so
     * every tap on that tab fetches again.
     */
    private void getActiveData() {

        Map<String,Object>map=new HashMap<>();
        map.put("merchantid",businessid);

        HttpClient.postHttp(this,"http://203.0.113.1:8080/Young/Android/user/selectActivity",map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                BsActiveBean bsActiveBean = JSONUtils.parserObject(s, BsActiveBean.class);
                String code = bsActiveBean.getCode();
                if(code.equals("200")){
                    // Clearing happens only on a "200" response. After any other code or a network
                    // error, the labels already shown, such as the facility tags, stay in place.
                    flowlayout_hot.removeAllViews();
                    List<BsActiveBean.Data> data = bsActiveBean.getData();
                    if(data!=null){
                        for (int i = 0; i < data.size(); i++) {
                            // Inflated with the flow layout as parent but not attached, so the
                            // layout params come from that parent; addView then attaches the
                            // label.
                            TextView tv= (TextView) mInflater.inflate(R.layout.item_search_label,flowlayout_hot, false);


                            int maxlimit = data.get(i).getMaxlimit();
                            int reducing = data.get(i).getReducing();
                            // Both numbers go into a fixed template. For example, maxlimit 60 and
                            // reducing 10 put 60 into the first slot and 10 into the second.
                            tv.setText("满"+maxlimit+"分减"+reducing+"分钟");
                            // Uses shape_serch_one, while the facility labels use shape_serch_two,
                            // so the two tabs' tags look different.
                            tv.setBackgroundResource(R.drawable.shape_serch_one);
                            flowlayout_hot.addView(tv);
                        }
                    }

                }

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });

    }

    /**
     * Fetches the merchant details once, from initData. The callback fills every text view, stores
     * the facility strings and builds the banner.
     */
    private void getBusinessData() {

        Map<String,Object>map=new HashMap<>();
        map.put("merchantid",businessid);

        HttpClient.postHttp(this,"http://203.0.113.1:8080/Young/Android/user/listmerchantpage",map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                BuniessDetailsBean bean = JSONUtils.parserObject(s, BuniessDetailsBean.class);
                String code = bean.getCode();
                // The code is compared as the string "200". Any other value shows the server's
                // message in a toast and leaves the page empty.
                if(code.equals("200")){


                    final BuniessDetailsBean.Data data = bean.getData();

                    // Shown as current over total. For example, currPeople 12 and people 50
                    // display "12/50".
                    int currPeople = bean.getData().getCurrPeople();
                    int people = bean.getData().getPeople();
                    String name = bean.getData().getName();
                    String price = bean.getData().getPrice();


                    meal_bar = bean.getData().getMeal_bar();
                    nutritious = bean.getData().getNutritious();
                    fruits = bean.getData().getFruits();
                    towel = bean.getData().getTowel();

                    pingpang = bean.getData().getPingpang();
                    gymnasium = bean.getData().getGymnasium();
                    slippers = bean.getData().getSlippers();
                    badminton = bean.getData().getBadminton();

                    closet = bean.getData().getCloset();
                    water_bar = bean.getData().getWater_bar();
                    bike_room = bean.getData().getBike_room();
                    child_area = bean.getData().getChild_area();

                    billiards = bean.getData().getBilliards();
                    water = bean.getData().getWater();
                    coach_room = bean.getData().getCoach_room();


                    // These three go to the fixed text views tv_01 to tv_03, not into the facility
                    // tags.
                    fitness = data.getFitness();
                    yoga= data.getYoga();
                    swim= data.getSwim();



                    String address = data.getAddress();
                    tel = data.getTel();

                    tv_people.setText(currPeople+"/"+people);
                    titleWidget.tv_title.setText(name);
                    tv_price.setText(price);
                    tv_01.setText(fitness);
                    tv_02.setText(yoga);
                    tv_03.setText(swim);
                    tv_phone.setText(tel);
                    tv_address.setText(address);




                    // Runs after all facility fields are assigned, so the left tab's labels appear
                    // as soon as the details load.
                    initLeftView();


                    // Each result file name is appended to the image base path and added to both
                    // lists and imageList in the same iteration.
                    lists.clear();
                    List<BuniessDetailsBean.Result> result = bean.getResult();

                    if (result != null) {
                        for (int i = 0; i < result.size(); i++) {
                            String datebaseFileName = result.get(i).getDatebaseFileName();
                            lists.add("http://203.0.113.1:8080/picture/" + datebaseFileName);
                            titles.add(""+i);

                            MediaDataBean mediaDataBean = new MediaDataBean();
                            mediaDataBean.setMediaPath("http://203.0.113.1:8080/picture/" + datebaseFileName);
                            imageList.add(mediaDataBean);
                        }




                        // If result is non-null but empty, the banner is hidden. If result is
                        // null, this block is skipped and the banner keeps its initial state.
                        if(lists.size()>0){
                            WebBannerAdapter adapter=new WebBannerAdapter(CompanyDetailsActivity.this,lists);
                            recyclerBanner.setAdapter(adapter);
                            adapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The banner position is used directly as the pager index,
                                    // which relies on imageList having the same order as lists.
                                    ImagePagerActivity.start(CompanyDetailsActivity.this,imageList,position);
                                }
                            });
                        }else{
                            recyclerBanner.setVisibility(View.GONE);
                        }

                    }

                }else {
                    ToastUtils.showToast(CompanyDetailsActivity.this,bean.getMsg());
                }

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    /**
     * Supplies item views for CustomSliderView. create inflates item_image and keeps its image
     * view, and bindData then loads the URL at the given position into it.
     */
    private class Holder implements CustomHolder<String> {

        private RoundedImageView mImageView;

        @Override
        public View create(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image,null);
            mImageView = (RoundedImageView) view.findViewById(R.id.iv);

            // Every slide opens the pager at index 0, whichever slide was tapped.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(imageList.size()>0){
                        ImagePagerActivity.start(CompanyDetailsActivity.this,imageList,0);
                    }
                }
            });

            return view;
        }

        @Override
        public void bindData(Context context, int position, String data) {
            // The data argument is not used. The URL comes from lists at the same position, so
            // position must be within lists' size.
            String imgUrl = lists.get(position);

            // Loaded as a bitmap, with the zwt_c placeholder shown until the download completes.
            Glide.with(CompanyDetailsActivity.this).load(imgUrl).asBitmap().placeholder(R.mipmap.zwt_c).into(mImageView);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sijiao:
                Intent intent = new Intent(this, InstructorListActivity.class);
                intent.putExtra("businessid",businessid);
                startActivity(intent);
                break;
            case R.id.ll_kecheng:
                Intent ll_kecheng = new Intent(this, KeChengActivity.class);
                ll_kecheng.putExtra("businessid",businessid);
                startActivity(ll_kecheng);
                break;
            case R.id.ll_jiaocheng:
                // Unlike the instructor and course screens, this one gets the merchant id through
                // shared preferences under "businessid" rather than as an intent extra.
                SharedPreferencesUtil.putSharePreStr(this, "huayoung", "businessid", businessid);
                Intent ll_jiaocheng = new Intent(this, JiaoChengActivity.class);
                startActivity(ll_jiaocheng);
                break;
            case R.id.ll_phone:
                if (tel == null) {//----详情还没有返回电话
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is involved.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
                startActivity(callIntent);

                break;
            case R.id.ll_left:
                // Highlights the left tab text and its v1 indicator, greys the right tab text and
                // hides v2.
                tv_left.setTextColor(Color.parseColor("#ef7e21"));
                tv_right.setTextColor(Color.parseColor("#4a4a4a"));

                v1.setBackgroundColor(Color.parseColor("#ef7e21"));

                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);

                // Redraws from the stored facility fields with no network request. Before the
                // details arrive, this clears the layout and adds nothing.
                initLeftView();

                break;
            case R.id.ll_right:
                // Mirrors the left case: the right text is highlighted, v1 is hidden and v2 is
                // shown.
                tv_left.setTextColor(Color.parseColor("#4a4a4a"));
                tv_right.setTextColor(Color.parseColor("#ef7e21"));

                v1.setBackgroundColor(Color.parseColor("#4a4a4a"));

                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);

                // Fetches the activities again on every tap of the right tab.
                getActiveData();

                break;

            case R.id.ll_tousu:
                // 判断是否有投诉的权限

                Map<String,Object>map2=new HashMap<>();
                // The server decides whether this user may complain about this merchant. Only code
                // "200" opens the feedback screen.
                map2.put("merchantid",businessid);
                map2.put("userid",userid);

                HttpClient.postHttp(this,"http://203.0.113.1:8080/Young/Android/user/isExercised",map2, new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("s", s);

                        CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                        String code = codeBean.getCode();
                        if(code.equals("200")){
                            Intent intent = new Intent(CompanyDetailsActivity.this, FanKuiActivity.class);
                            // The "tousu" extra and the merchant id go to FanKuiActivity. Any
                            // other code shows the server's message instead.
                            intent.putExtra("tousu","投诉");
                            intent.putExtra("merchantid",businessid);
                            startActivity(intent);

                        }else {
                            ToastUtils.showToast(CompanyDetailsActivity.this,codeBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(String s) {
                        // Network failures show a generic failure toast rather than opening the
                        // form.
                        ToastUtils.showToast(CompanyDetailsActivity.this, "请求失败,请稍后再试");
                    }
                });



                break;
        }
    }

    /**
     * Rebuilds the facility tags from the fifteen stored strings in a fixed order, skipping null
     * or empty ones. For example, meal_bar "A", nutritious "" and towel "B", with the rest null,
     * give two labels, "A" then "B".
     */
    private void initLeftView() {
        flowlayout_hot.removeAllViews();


        // This local list hides the banner field of the same name, so the banner URLs are not
        // touched here.
        ArrayList<String>lists=new ArrayList<>();
        if(meal_bar!=null&&!"".equals(meal_bar)){
            lists.add(meal_bar);
        }
        if(nutritious!=null&&!"".equals(nutritious)){
            lists.add(nutritious);
        }
        if(fruits!=null&&!"".equals(fruits)){
            lists.add(fruits);
        }
        if(towel!=null&&!"".equals(towel)){
            lists.add(towel);
        }
        if(pingpang!=null&&!"".equals(pingpang)){
            lists.add(pingpang);
        }
        if(gymnasium!=null&&!"".equals(gymnasium)){
            lists.add(gymnasium);
        }
        if(slippers!=null&&!"".equals(slippers)){
            lists.add(slippers);
        }
        if(badminton!=null&&!"".equals(badminton)){
            lists.add(badminton);
        }
        if(closet!=null&&!"".equals(closet)){
            lists.add(closet);
        }
        if(water_bar!=null&&!"".equals(water_bar)){
            lists.add(water_bar);
        }
        if(bike_room!=null&&!"".equals(bike_room)){
            lists.add(bike_room);
        }
        if(child_area!=null&&!"".equals(child_area)){
            lists.add(child_area);
        }
        if(billiards!=null&&!"".equals(billiards)){
            lists.add(billiards);
        }
        if(water!=null&&!"".equals(water)){
            lists.add(water);
        }
        if(coach_room!=null&&!"".equals(coach_room)){
            lists.add(coach_room);
        }

        for (int i = 0; i < lists.size(); i++) {
            TextView tv= (TextView) mInflater.inflate(R.layout.item_search_label,flowlayout_hot, false);
            tv.setText(lists.get(i));

            // Uses the shape_serch_two background, which marks these labels as facilities rather
            // than activities.
            tv.setBackgroundResource(R.drawable.shape_serch_two);
            flowlayout_hot.addView(tv);

        }

    }

}

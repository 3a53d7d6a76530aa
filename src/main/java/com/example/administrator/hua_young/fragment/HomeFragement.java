/*
 * Drives the home screen: a map that follows the device location, the current city with its live
 * weather, a scan entry point gated by identity and status checks, merchant search results drawn
 * as markers with hand-off to an external navigation app, and a banner showing the user's exercise
 * or unpaid-order status. onCreateView wires the views and the map, then either starts location or
 * asks for permission, queries order status, registers a broadcast receiver and caches profile
 * data. After that, work is driven by clicks, activity results and asynchronous callbacks from the
 * location client, geocoder, weather search and HTTP client. Shared state lives in fields: cached
 * location parts for the city picker, unpaid-order values for the pay screen, and the tapped
 * marker for navigation. Coordinates are also written to the "huayoung" preferences file, which
 * this class reads back when a marker is tapped.
 */
package com.example.administrator.hua_young.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.PayActivity;
import com.example.administrator.hua_young.activity.RenZhengActivity;
import com.example.administrator.hua_young.activity.SaoMiaoResultActivity;
import com.example.administrator.hua_young.activity.SearchActivity;
import com.example.administrator.hua_young.activity.SendDongTaiActivity;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.bean.Buniessbean;
import com.example.administrator.hua_young.bean.CheckMaBean;
import com.example.administrator.hua_young.bean.CheckOrderBean;
import com.example.administrator.hua_young.bean.RenZhengBean;
import com.example.administrator.hua_young.bean.SearchBuniessBean;
import com.example.administrator.hua_young.bean.UserMessageBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.AmapUtil;
import com.example.administrator.hua_young.uitls.DensityUtil;
import com.example.administrator.hua_young.uitls.OpenMapUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusBarUtil2;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.laojiang.imagepickers.utils.PermissionChecker;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页Fragment
 */
public class HomeFragement extends BaseFragment implements View.OnClickListener, LocationSource,
        AMapLocationListener, WeatherSearch.OnWeatherSearchListener {
    /**
     * The inflated root view. initView and setMapFindById look up their widgets under it, so
     * onCreateView must assign it before calling either.
     */
    private View view;
    private TextureMapView mapView;
    /**
     * Created lazily by requestLocation and reused on later calls. It stays null if location
     * permission is never granted, which is why onDestroy checks it before stopping.
     */
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private AMap aMap;
    /**
     * Set by the map through activate and cleared by deactivate. onLocationChanged hands the first
     * successful fix to it so the map can draw the location dot.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * True until the first successful fix. It gates the one-time camera move, marker style,
     * nearby-merchant request, city label and weather lookup.
     */
    private boolean isFirstLoc = true;
    private TextView tv_city, tv_weather, tv_state, tv_change;
    private ImageView iv_saomiao, iv_down, tv_send;
    private RelativeLayout rl_search, rl_bg, rl_working;
    private Button btn_go;
    /**
     * Destination chosen by tapping a search-result marker. btn_go reads it, and btn_go only
     * becomes visible after such a tap has set it.
     */
    LatLonPoint pointTo;
    private String userid;
    /**
     * Holds the first geocode match for the last city picked in the city picker.
     */
    GeocodeAddress geocodeAddress;

    /**
     * Serves both as the location-permission request code and as the scanner's activity request
     * code. The two come back through different callbacks, so they do not clash.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Rebuilt each time the city picker opens and handed to it as the hot-city list.
     */
    private List<HotCity> hotCities = new ArrayList<>();
    /**
     * Updated from every successful fix and passed to the picker's onLocate callback. Both are
     * null until the first fix arrives.
     */
    String province, city;

    /**
     * These order fields are copied from a status response with code "300" and forwarded unchanged
     * to PayActivity when the banner is tapped. They stay null until such a response arrives.
     */
    String maxlimit;
    String order_number;
    String min;
    String price;
    String pay;
    String predict;
    String reducing;
    String total;
    String merchantid;
    String merchantname;
    /**
     * Replaced by a new dialog each time showDialogRenzheng runs.
     */
    private MyDialog m_Dialog;
    /**
     * City code from the latest fix, reported to the city picker together with province and city.
     */
    String cityCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_home, null);

        // The user id is read once here and sent with every request this class makes, so all of
        // them depend on it having been stored earlier.
        userid = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "userid");
        StatusBarUtil2.StatusBarLightMode(getActivity());
        initView();
        // The map must be created before location starts, because location callbacks move its
        // camera and read its listener.
        setMapFindById(savedInstanceState);
        // Location starts at once when fine location is already granted. Otherwise
        // onRequestPermissionsResult starts it, but only after both location permissions are
        // granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {//----请求定位权限，结果在onRequestPermissionsResult中处理
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
        }
        // The status query runs on each view creation, so the banner shows an exercise or unpaid
        // order even if it began on another screen.
        checkHasOrder2();//--查询状态是否是运动中
        // The receiver is registered on the host activity here and unregistered in onDestroy; keep
        // these two calls paired.
        registerBoradcastReceiver();//注册广播 扫描后查询状态
        getUserMessage();//获取用户信息，保存昵称和头像
        return view;
    }

    /**
     * Fetches the profile for the stored user. On code "200" it caches the avatar as a full URL
     * and the nickname in preferences. Any other code, or a network error, only logs.
     */
    private void getUserMessage() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young_user/user/message", params, new HttpCallBack() {
            @Override
            public void onSuccess(String results) {
                Log.e("s", results);
                UserMessageBean userMessageBean = JSONUtils.parserObject(results, UserMessageBean.class);
                if (userMessageBean.getCode().equals("200")) {
                    String username = userMessageBean.getData().getUsername();
                    String petname = userMessageBean.getData().getPetname();
                    String touxiang = userMessageBean.getData().getTouxiang();
                    String onlinetime = userMessageBean.getData().getOnlinetime();
                    String signature = userMessageBean.getData().getSignature();


                    // The photo base address is prefixed to the file name, so a value such as
                    // "a.jpg" is stored as that base followed by "a.jpg".
                    SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "imageurl", "http://203.0.113.1:8080/photo/" + touxiang);
                    SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "petname", petname);

                }
            }


            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must receive each fragment lifecycle call (onCreate, onResume, onPause,
        // onDestroy) so it can manage its rendering.
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops status refreshes from arriving while the views are being torn
        // down.
        getActivity().unregisterReceiver(broadcastReceiver);
        if (mLocationClient != null) {//----停止定位，不再回调已销毁的页面
            mLocationClient.stopLocation();
        }
        // Runs last, after location has stopped, so no further fix reaches a destroyed map.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Lets another screen request a status refresh after a scan by broadcasting the "saomaing"
     * action. Any other action is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("saomaing")) {//------扫描后，重新查询运动状态
                checkHasOrder2();
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("saomaing");
        //注册广播
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * Title of the last tapped marker, used as the destination name when handing off to the
     * navigation app. It is empty until a marker is tapped.
     */
    String title = "";

    /**
     * 地图
     *
     * @param savedInstanceState
     */
    private void setMapFindById(Bundle savedInstanceState) {
        mapView = (TextureMapView) view.findViewById(R.id.map);
        // The map view must receive the saved state through onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        // The null check keeps the setup from running twice if this method is called again on the
        // same instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            // Registering this class as the location source makes the map call activate, which is
            // where mListener is obtained.
            aMap.setLocationSource(this);// 设置定位监听
            settings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            settings.setZoomControlsEnabled(false);
            // 显示定位层
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * 开始定位
     */
    private void requestLocation() {
        //初始化定位，再次定位时沿用同一个定位客户端
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        // A fresh option object is built on every call and replaces the previous one on the reused
        // client.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式，高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //连续定位
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // With continuous mode and a 2000 ms interval, onLocationChanged keeps firing about every
        // two seconds until stopLocation. Each fix rewrites the stored coordinates.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_send = (ImageView) view.findViewById(R.id.tv_send);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        iv_saomiao = (ImageView) view.findViewById(R.id.iv_saomiao);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        btn_go = (Button) view.findViewById(R.id.btn_go);
        tv_weather = (TextView) view.findViewById(R.id.tv_weather);
        tv_change = (TextView) view.findViewById(R.id.tv_change);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        rl_working = (RelativeLayout) view.findViewById(R.id.rl_working);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        iv_down = (ImageView) view.findViewById(R.id.iv_down);

        // Every view listed here routes to onClick, which dispatches on the view id.
        tv_send.setOnClickListener(this);
        iv_saomiao.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        rl_working.setOnClickListener(this);
        tv_city.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                //发送
                Intent intent6 = new Intent(getActivity(), SendDongTaiActivity.class);
                startActivity(intent6);
                break;

            case R.id.iv_saomiao:
                //扫描
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and up, PermissionChecker checks camera and storage with request
                    // code 111. Only when it reports them granted does the flow continue: identity
                    // check, then status check, and only then the scanner.
                    boolean cameraPermission = PermissionChecker.checkPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111, R.string.dialog_imagepicker_permission_camera_message);
                    if (cameraPermission) {
                        checkRenzheng();
                    }
                } else {
                    // Below API 23 the scanner opens directly, skipping the identity and status
                    // checks. Its result returns to onActivityResult under REQUEST_CODE.
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }


                break;
            case R.id.rl_search:
                //搜索
                Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                intent2.putExtra("fromhome", "fromhome");
                // Request code 102 routes the chosen merchants back to onActivityResult, which
                // turns them into markers.
                startActivityForResult(intent2, 102);
                break;
            case R.id.btn_go:
                //导航
                AmapUtil amapUtil = new AmapUtil(getActivity());
                // The Gaode app is preferred when installed; otherwise Baidu is used if installed.
                // With neither installed, the tap does nothing.
                boolean isGD = OpenMapUtils.isInstallByRead("com.autonavi.minimap");//-----选择高德导航还是百度导航
                boolean isBaidu = OpenMapUtils.isInstallByRead("com.baidu.BaiduMap");//-----选择高德导航还是百度导航
                if (isGD) {


                    // The destination coordinates and name come from the last marker tap. The
                    // remaining string arguments go to AmapUtil as they stand.
                    amapUtil.goToGaodeNaviActivity2(getActivity(), "花young", "我的位置", pointTo.getLatitude() + "", pointTo.getLongitude() + "", title, "0", "0", "1", "1");
                } else {
                    if (isBaidu) {
                        amapUtil.openBaiduNavi(getActivity(), pointTo.getLatitude() + "", pointTo.getLongitude() + "");
                    }
                }

                break;
            case R.id.iv_down:
                //更改城市
                hotCities.clear();
                hotCities.add(new HotCity("北京", "北京", "101010100"));
                hotCities.add(new HotCity("上海", "上海", "101020100"));
                hotCities.add(new HotCity("广州", "广东", "101280101"));
                hotCities.add(new HotCity("深圳", "广东", "101280601"));
                hotCities.add(new HotCity("杭州", "浙江", "101210101"));
                CityPicker.getInstance()
                        .setFragmentManager(getFragmentManager())
                        .enableAnimation(false)
                        .setLocatedCity(null)
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                if (data != null) {
                                    // Continuous location is stopped so the next fix cannot
                                    // overwrite the coordinates stored for the picked city.
                                    // onLocate restarts it through requestLocation.
                                    mLocationClient.stopLocation();//选定城市后不再用定位覆盖经纬度
                                    tv_city.setText(data.getName());
                                    //由地址查询经纬度
                                    GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
                                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(RegeocodeResult result, int i) {

                                        }

                                        @Override
                                        public void onGeocodeSearched(GeocodeResult result, int rCode) {

                                            // 1000 is the AMap search success code. Any other code
                                            // is ignored without feedback.
                                            if (rCode == 1000) {
                                                if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                                                    // Only the first match is used when the name is
                                                    // ambiguous.
                                                    geocodeAddress = result.getGeocodeAddressList().get(0);
                                                    double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                                                    double longititude = geocodeAddress.getLatLonPoint().getLongitude();
                                                    String adCode = geocodeAddress.getAdcode();
                                                    // Centres the camera on the match at zoom 10 with no
                                                    // tilt or bearing. This is a wider view than the
                                                    // zoom 14 used for a location fix.
                                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                                            new LatLng(latitude, longititude), 10, 0, 0));
                                                    aMap.moveCamera(cameraUpdate);
                                                    // The picked city's coordinates replace the stored
                                                    // position, and the "jingweidu" broadcast tells any
                                                    // registered receiver that they changed.
                                                    SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "latitude", latitude + "");
                                                    SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "longitude", longititude + "");
                                                    Intent intent = new Intent();
                                                    intent.putExtra("jingweidu", "jingweidu");
                                                    intent.setAction("jingweidu");
                                                    getActivity().sendBroadcast(intent);
                                                    Log.e("地理编码", adCode + "");
                                                    Log.e("纬度latitude", latitude + "");
                                                    Log.e("经度longititude", longititude + "");

                                                } else {
                                                    // A successful search that returns no addresses
                                                    // shows a toast instead of moving the map.
                                                    ToastUtils.showToast(getActivity(), "地址名出错");
                                                }
                                            }
                                        }
                                    });
                                    // The trimmed city name is the query text; the second argument
                                    // is passed as it stands.
                                    GeocodeQuery geocodeQuery = new GeocodeQuery(data.getName().trim(), "29");
                                    geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

                                }
                            }

                            @Override
                            public void onLocate() {
                                requestLocation();
                                // requestLocation only restarts updates, so the values reported
                                // here are from the previous fix. They are null if no fix has
                                // arrived yet.
                                CityPicker.getInstance().locateComplete(new LocatedCity(city, province, cityCode), 132);
                            }
                        })
                        .show();
                break;
            case R.id.rl_working:
                //运动中则查询状态，否则去支付
                String s = tv_state.getText().toString().trim();
                // The banner text set by checkHasOrder2 doubles as the state flag. The
                // running-exercise text routes to the status check; any other text (the
                // unpaid-order text) opens the pay screen.
                if ("运动正在进行中".equals(s)) {
                    checkHasOrder();
                    return;
                }
                // Each extra carries the value cached from the last code "300" response. The
                // merchant name travels under the key "scan_merchantname".
                Intent intent3 = new Intent(getActivity(), PayActivity.class);
                intent3.putExtra("pay", pay);
                intent3.putExtra("price", price);
                intent3.putExtra("min", min);
                intent3.putExtra("maxlimit", maxlimit);
                intent3.putExtra("reducing", reducing);
                intent3.putExtra("total", total);
                intent3.putExtra("merchantid", merchantid);
                intent3.putExtra("scan_merchantname", merchantname);
                intent3.putExtra("order_number", order_number);
                startActivity(intent3);

                break;
        }
    }

    /**
     * Checks identity verification. Code "200" stores the real name and continues to the status
     * check; any other code shows the verification prompt; a network error only logs.
     */
    private void checkRenzheng() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young_user/user/selectidentity", params, new HttpCallBack() {
            @Override
            public void onSuccess(String results) {
                Log.e("s", results);
                RenZhengBean codeBean = JSONUtils.parserObject(results, RenZhengBean.class);
                if (codeBean.getCode().equals("200")) {//-----已经认证，检查运动状态
                    String name = codeBean.getData().getName();
                    SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "username", name);
                    checkHasOrder();
                } else {
                    showDialogRenzheng();
                }

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });


    }

    /**
     * Builds a new dialog on each call. Its content width is the screen width minus
     * DensityUtil.dip2px of 24, and its height wraps the content. Tapping outside or the cancel
     * row dismisses it; the confirm row dismisses it and opens RenZhengActivity with code "500".
     */
    private void showDialogRenzheng() {//------初始化 dialog弹框
        m_Dialog = new MyDialog(getActivity(), R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_renzheng, null);
        RelativeLayout rl_sure = (RelativeLayout) view
                .findViewById(R.id.rl_sure);
        RelativeLayout rl_sure1 = (RelativeLayout) view
                .findViewById(R.id.rl_sure1);


        int width = ScreenSizeUtils.getWidth(getActivity());
        int actualwidth = width - DensityUtil.dip2px(getActivity(), 24f);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                actualwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, llp);
        m_Dialog.show();
        // Cancel-on-outside-touch is set after show and applies to the already visible dialog.
        m_Dialog.setCanceledOnTouchOutside(true);


        // 选择取消
        rl_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog.dismiss();
            }
        });
        // 选择确定，去认证
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog.dismiss();
                Intent intent1 = new Intent(getActivity(), RenZhengActivity.class);
                intent1.putExtra("code", "500");
                startActivity(intent1);
            }
        });
    }


    /**
     * Same status endpoint as checkHasOrder2, but used on the scan path. Code "200" (an exercise
     * already running) opens the result screen with first_scan and saves that value. Code "500"
     * opens the scanner. Other codes and errors show nothing.
     */
    private void checkHasOrder() {//-----查询是否有进行中的运动
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young/Android/user/isExercise", params, new HttpCallBack() {
            @Override
            public void onSuccess(String results) {
                Log.e("s", results);
                CheckMaBean codeBean = JSONUtils.parserObject(results, CheckMaBean.class);
                String code = codeBean.getCode();
                if (code.equals("200")) {//----已有进行中的运动，跳转到结果页面
                    Intent intent = new Intent(getActivity(), SaoMiaoResultActivity.class);
                    String first_scan = codeBean.getData().getFirst_scan();
                    intent.putExtra("first_scan", first_scan);
                    startActivity(intent);
                    SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "first_scan", first_scan);
                } else if (code.equals("500")) {//-----可以开始新订单
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }


    /**
     * Refreshes the banner. Code "200" shows rl_working with the running text; "300" shows it with
     * the pay text and caches the order fields; "500" shows rl_bg instead. Any other code leaves
     * both views as they were.
     */
    private void checkHasOrder2() {//-------查询运动状态，是否有未完成的订单
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young/Android/user/isExercise", params, new HttpCallBack() {
            @Override
            public void onSuccess(String results) {
                Log.e("s", results);
                CheckOrderBean checkOrderBean = JSONUtils.parserObject(results, CheckOrderBean.class);
                String code = checkOrderBean.getCode();
                if (code.equals("200")) {//----运动进行中----显示进行中界面
                    rl_working.setVisibility(View.VISIBLE);
                    rl_bg.setVisibility(View.GONE);
                    // onClick compares against this exact text, so the two strings must be changed
                    // together.
                    tv_state.setText("运动正在进行中");
                } else {
                    if (code.equals("300")) {//----有未完成订单-----显示支付界面
                        rl_working.setVisibility(View.VISIBLE);
                        rl_bg.setVisibility(View.GONE);
                        tv_state.setText("您有未完成的订单,请先支付");
                        // Kept only for the pay screen, which onClick opens when the banner shows
                        // this state.
                        maxlimit = checkOrderBean.getData().getMaxlimit();
                        order_number = checkOrderBean.getData().getOrder_number();
                        min = checkOrderBean.getData().getMin();
                        price = checkOrderBean.getData().getPrice();
                        pay = checkOrderBean.getData().getPay();
                        predict = checkOrderBean.getData().getPredict();
                        reducing = checkOrderBean.getData().getReducing();
                        total = checkOrderBean.getData().getTotal();
                        merchantid = checkOrderBean.getData().getMerchantid();
                        merchantname = checkOrderBean.getData().getMerchantname();

                    } else {
                        if (code.equals("500")) {//----显示空白界面，可以扫描
                            rl_working.setVisibility(View.GONE);
                            rl_bg.setVisibility(View.VISIBLE);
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


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only REQUEST_CODE, the location request from onCreateView, is handled here. Other codes,
        // such as 111 from the camera check, fall through.
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty result array means the permission request was interrupted, and it is
                // handled like a denial.
                if (grantResults.length > 0) {
                    // Both requested location permissions must be granted. A single denial shows a
                    // toast and finishes the host activity.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getActivity(), "必须同意所有权限才能使用本程序", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            return;
                        }
                    }
                    requestLocation();
                } else {
                    Toast.makeText(getActivity(), "发生未知错误", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map hands over its listener here; onLocationChanged uses it only for the first fix.
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Drops the listener the map supplied in activate.
        mListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-null location with error code 0 counts as a successful fix. Failed fixes are
        // dropped without feedback.
        if (aMapLocation != null) {

            if (aMapLocation.getErrorCode() == 0) {
                //定位成功，返回定位信息
                int locationType = aMapLocation.getLocationType();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // Coordinates are saved on every fix, not only the first, so a marker tap reads
                // the most recent position.
                SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "latitude", aMapLocation.getLatitude() + "");
                SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "longitude", aMapLocation.getLongitude() + "");
                float accuracy = aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间

                String address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();
                // Kept in fields so the city picker's onLocate callback can report them.
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String streetNum = aMapLocation.getStreetNum();
                cityCode = aMapLocation.getCityCode();
                String adCode = aMapLocation.getAdCode();
                // This block runs once per fragment instance, on the first successful fix. Of the
                // two camera moves, the second sets zoom 14 centred on the fix, so the zoom 19
                // step is overridden.
                if (isFirstLoc) {
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 14));
                    // Replaces the default location marker with the app's icon and makes the
                    // accuracy circle invisible.
                    BitmapDescriptor bitmapDescriptor = new BitmapDescriptorFactory().fromResource(R.mipmap.address);
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationIcon(bitmapDescriptor);
                    myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
                    myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
                    myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
                    aMap.setMyLocationStyle(myLocationStyle);
                    // Requests nearby merchants around the first fix, with a distance parameter of
                    // "1000" and page 1.
                    Map<String, Object> params = new HashMap<>();
                    params.put("myLatitude", aMapLocation.getLatitude());
                    params.put("myLongitude", aMapLocation.getLongitude());
                    params.put("distance", "1000");
                    params.put("page", 1);
                    HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young/Android/user/listmerchantnearby", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String results) {
                            Log.e("s", results);
                            Buniessbean buniessbean = JSONUtils.parserObject(results, Buniessbean.class);
                            if (buniessbean.getCode().equals("200")) {
                                buniessbean.getDataTemp().getList();
                            }
                        }

                        @Override
                        public void onError(String s) {
                            Log.e("s", s);
                        }
                    });
                    // Forwarding the fix to the map listener draws the location dot. Later fixes
                    // are not forwarded, so the dot stays at the first position.
                    mListener.onLocationChanged(aMapLocation);
                    tv_city.setText(city);
                    isFirstLoc = false;
                    // The weather lookup uses the city name from the fix; its result arrives in
                    // onWeatherLiveSearched.
                    getWeatherInfo(city);
                }

            }

        }
    }


    /**
     * 高德获取天气
     */
    private void getWeatherInfo(String city) {
        //city 城市名（必填）
        //type  气象类型 实时天气:WEATHER_TYPE_LIVE 天气预报:WEATHER_TYPE_FORECAST
        WeatherSearchQuery mquery = new WeatherSearchQuery(city,
                WeatherSearchQuery.WEATHER_TYPE_LIVE);
        //检索参数为城市和天气类型，实时天气为1、天气预报为2
        WeatherSearch mweathersearch = new WeatherSearch(getActivity());
        // Because this class is the listener, results come back through onWeatherLiveSearched or
        // onWeatherForecastSearched.
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    /**
     * 二维码扫描结果和搜索结果接受
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner result is forwarded to the result screen, with "codedContent" renamed to
        // "result". A null data intent opens nothing.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                Intent intent = new Intent(getActivity(), SaoMiaoResultActivity.class);
                intent.putExtra("result", result);
                startActivity(intent);
            }
        } else if (requestCode == 102) {
            if (data != null) {
                List<SearchBuniessBean.Data> serinfo = (List<SearchBuniessBean.Data>) data.getSerializableExtra("serinfo");
                //标记
                ArrayList<MarkerOptions> list = new ArrayList();
                //取经纬度
                for (int i = 0; i < serinfo.size(); i++) {
                    // Each merchant becomes one marker at its lat and lon, titled with its name.
                    // For example, three merchants give three MarkerOptions, added in one batch
                    // after the loop.
                    LatLng latLng = new LatLng(serinfo.get(i).getLat(), serinfo.get(i).getLon());//纬度经度
                    MarkerOptions markerOptions = new MarkerOptions();// 在地图上标记位置的图标
                    markerOptions.position(latLng);
                    markerOptions.title(serinfo.get(i).getName());
                    markerOptions.visible(true);
                    list.add(markerOptions);


                    //点击标记
                    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                        // marker 对象被点击时回调的接口
                        // 返回 true 则表示接口已响应事件，否则返回false
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            title = marker.getTitle();
                            btn_go.setVisibility(View.VISIBLE);
                            String mylatitude = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "latitude");
                            String mylongitude = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "longitude");
                            // A tap stores the marker's title and position for btn_go and reveals
                            // that button.
                            pointTo = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                            LatLonPoint pointFrom = new LatLonPoint(Double.parseDouble(mylatitude), Double.parseDouble(mylongitude));
                            // Returning false leaves the map's default marker-tap handling in
                            // place.
                            return false;
                        }

                    };
                    // The map keeps a single click listener, so each pass replaces the previous
                    // one. Every instance behaves the same, so all markers share it.
                    aMap.setOnMarkerClickListener(markerClickListener);


                }
                //批量添加标记
                aMap.addMarkers(list, true);
            }


        }
    }


    /**
     * 高德获取天气 --实时天气
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only a success code of 1000 with a non-null live result updates the label. On any
        // failure the previous weather text stays.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                String weather = weatherlive.getWeather();
                tv_weather.setText(weather);

            }
        }
    }

    /**
     * 高德获取天气  --预报天气
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }
}

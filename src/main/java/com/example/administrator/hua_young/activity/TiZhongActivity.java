/*
 * Shows the signed-in user's weight history as a bar chart and a list, and lets the user add a new
 * height and weight entry. On creation it reads the stored user id and fires two POST requests.
 * One response is turned into chart bars by initChart, and the other becomes the adapter of a
 * vertical RecyclerView. Tapping rl_jilu opens a dialog with two text fields. Confirming with both
 * filled posts the entry, and a "200" reply reissues both requests so the chart and list refresh.
 * The userid field, which all three requests send, must be read in initView before initData runs.
 */
package com.example.administrator.hua_young.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.TiZhongAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.WeightBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.DensityUtil;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.jn.chart.charts.BarChart;
import com.jn.chart.data.BarEntry;
import com.jn.chart.manager.BarChartManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiZhongActivity extends BaseActivity implements View.OnClickListener {
    private TitleWidget titleWidget;
    private BarChart barChart;
    private RelativeLayout rl_tizhong;
    private RelativeLayout rl_jilu;
    private RecyclerView recyclerView;
    /**
     * Latest list from the "weight" endpoint, replaced on each "200" response and handed straight
     * to initChart.
     */
    List<WeightBean.Data> data;
    /**
     * Reassigned on every show() call, so the add-request callbacks dismiss whichever dialog was
     * opened last.
     */
    private MyDialog m_Dialog;
    private TiZhongAdapter adapter;
    /**
     * Read from the "huayoung" shared preferences and sent as "userid" with every request in this
     * class.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_tizhong);
        //设置沉浸式状态栏
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        // Order matters: initData uses userid and recyclerView, which initView sets.
        initView();
        initData();
    }


    private void initView() {
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");

        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        rl_tizhong = (RelativeLayout) findViewById(R.id.rl_tizhong);
        rl_jilu = (RelativeLayout) findViewById(R.id.rl_jilu);
        barChart = (BarChart) findViewById(R.id.barChart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);


        // Only rl_jilu gets a click listener here; rl_tizhong is looked up but given none.
        rl_jilu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only rl_jilu is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_jilu:
                show();
                break;
        }
    }

    //弹出框
    private void show() {
        // A fresh dialog and layout are built on each tap, so the fields always start empty.
        m_Dialog = new MyDialog(this, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_jilu, null);
        RelativeLayout rl_sure = (RelativeLayout) view.findViewById(R.id.rl_sure);
        RelativeLayout rl_sure1 = (RelativeLayout) view.findViewById(R.id.rl_sure1);

        EditText et_content = (EditText) view.findViewById(R.id.et_content);
        EditText et_tizhong = (EditText) view.findViewById(R.id.et_tizhong);

        int width = ScreenSizeUtils.getWidth(this);
        // Dialog width is the screen width minus the pixel value DensityUtil returns for 24, with
        // height wrapping its content.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width - DensityUtil.dip2px(this, 24), ViewGroup.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, params);
        m_Dialog.show();
        m_Dialog.setCanceledOnTouchOutside(true);
        //确定
        rl_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String height = et_content.getText().toString().trim();
                String weight = et_tizhong.getText().toString().trim();
                // Values are trimmed, so whitespace-only input counts as empty; no numeric check
                // is made, and the strings are posted as typed.
                if (height.equals("") || weight.equals("")) {
                    ToastUtils.showToast(TiZhongActivity.this, "请输入身高或体重");
                } else {
                    // The dialog stays open here; the request callbacks close it once the server
                    // answers.
                    AddWeight(height, weight);
                }
            }
        });
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_Dialog.dismiss();
            }
        });

    }

    private void AddWeight(String height, String weight) {
        Map<String, Object> pm = new HashMap<>();
        pm.put("userid", userid);
        pm.put("weight", weight);
        // Height is sent under the key "statura", weight under "weight".
        pm.put("statura", height);
        HttpClient.postHttp(TiZhongActivity.this, "http://203.0.113.10:8080/Young_user/user/addweight", pm, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("添加体重", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                String code = codeBean.getCode();
                // Only code "200" triggers a refresh and "500" only shows the server message. Any
                // other code is silent, but the dialog is still dismissed below in every case.
                if (code.equals("200")) {
                    ToastUtils.showToast(TiZhongActivity.this, codeBean.getMsg());
                    // Both data sets are requested again so the new entry appears in the chart and
                    // the list; the two requests complete independently.
                    getTiZhongData();
                    getWeaghtAllData();
                } else if (code.equals("500")) {
                    ToastUtils.showToast(TiZhongActivity.this, codeBean.getMsg());
                }
                m_Dialog.dismiss();

            }

            @Override
            public void onError(String s) {
                m_Dialog.dismiss();
            }
        });
    }

    private void initData() {
        getTiZhongData();
        getWeaghtAllData();
        // The layout manager is set here, while the adapter is attached later, inside the
        // getWeaghtAllData success callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    //获取体重数据
    private void getWeaghtAllData() {
        Map<String, Object> pm = new HashMap<>();
        pm.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/weightall", pm, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                WeightBean weightBean = JSONUtils.parserObject(s, WeightBean.class);
                // On a non-"200" code or a request error, the list keeps its previous adapter, or
                // stays empty on first load.
                if (weightBean.getCode().equals("200")) {
                    List<WeightBean.Data> datas = weightBean.getData();

                    // A new adapter is built on each success instead of updating the old one's
                    // data.
                    adapter = new TiZhongAdapter(TiZhongActivity.this, R.layout.list_item_tizhong, datas);

                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }

    //请求最近体重数据
    private void getTiZhongData() {
        Map<String, Object> pm = new HashMap<>();
        pm.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/weight", pm, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                WeightBean weightBean = JSONUtils.parserObject(s, WeightBean.class);
                if (weightBean.getCode().equals("200")) {
                    // The field is overwritten and the chart is rebuilt from the whole new list.
                    data = weightBean.getData();
                    initChart(TiZhongActivity.this, barChart, data);
                }
            }
            @Override
            public void onError(String s) {

            }
        });

    }


    /**
     * 初始化图表
     */

    private void initChart(Context context, BarChart barChart, List<WeightBean.Data> data) {
        barChart.setDescription("体重");

        ArrayList<String> xValues = new ArrayList<String>();
        //Y轴的值
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        // Each time2 is parsed as epoch milliseconds and formatted as yyyy-MM-dd in the device
        // time zone, for example "0" gives "1970-01-01" under UTC. A non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        for (int i = 0; i < data.size(); i++) {
            WeightBean.Data data1 = data.get(i);
            String time2 = data1.getTime2();
            SimpleDateFormat YMDHMS = new SimpleDateFormat("yyyy-MM-dd");
            Long aLong = Long.valueOf(time2);
            String stringDateShort = YMDHMS.format(new Date(aLong));
            xValues.add(stringDateShort);
        }

        // Bar i uses index i, so it lines up with the i-th date label built above; the double
        // weight is narrowed to float.
        for (int i = 0; i < data.size(); i++) {
            double weight = data.get(i).getWeight();
            yValues.add(new BarEntry((float) weight, i));
        }
        // The unit label is set statically before the chart is initialised.
        BarChartManager.setUnit("单位：KG");
        BarChartManager.initBarChart(context, barChart, xValues, yValues);
    }


}

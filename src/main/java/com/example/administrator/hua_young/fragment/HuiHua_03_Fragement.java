/*
 * Shows the signed-in user's followers in a pull-to-refresh RecyclerView, using the same
 * cached-view pattern as the friend list. The follower list is requested through the base class's
 * loadData hook and again on each pull-down. A "200" reply replaces the adapter with one built
 * from the new data, while a failed request shows a toast. Rows have no click handling here.
 */
package com.example.administrator.hua_young.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.HuiHua3Adapter;
import com.example.administrator.hua_young.bean.FensiBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表
 */
public class HuiHua_03_Fragement extends LazyFragment{
    private MyDialog m_Dialog;
    private View view;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_num;
    private HuiHua3Adapter adapter;
    private String userid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and reads userid. Later calls detach the cached
        // view from its old parent so it can be attached again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_fensi, container, false);
            userid = SharedPreferencesUtil.getSharePreStr(getActivity(),"huayoung","userid");
            initView();
            initData();
        }
        return view;
    }
    private void initView(){
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // getFensiData only sends the request, so finishRefreshing here closes the
                // indicator right away rather than when the reply comes back.
                getFensiData();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // There is no paging, so load-more is closed immediately.
                refreshLayout.finishLoadmore();
            }
        });

    }

    private void initData(){

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void getFensiData(){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/fansnumber", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("粉丝列表'",s);
                FensiBean fensiBean = JSONUtils.parserObject(s,FensiBean.class);
                String code = fensiBean.getCode();
                // The list is taken before the code check but used only when the code is "200".
                // Any other code leaves the previous list on screen.
                final List<FensiBean.Data> data = fensiBean.getData();
                if (code.equals("200")){
                    adapter = new HuiHua3Adapter(getActivity(),R.layout.list_item_huihua4,data);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String s) {
                // Only request failures reach here; a reply with a non-200 code is ignored without
                // any message.
                ToastUtils.showToast(getActivity(), "请求失败,请稍后再试");
            }
        });
    }


    /**
     * Builds a new centered dialog from dialog_pop, as wide as the screen and as tall as its
     * content, which an outside touch dismisses.
     */
    private void showDialog(){
        m_Dialog = new MyDialog(getActivity(), R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);

        int w = ScreenSizeUtils.getWidth(getActivity());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, ll);
        m_Dialog.show();
        m_Dialog.setCanceledOnTouchOutside(true);

    }


    @Override
    protected void loadData() {
        getFensiData();
    }
}

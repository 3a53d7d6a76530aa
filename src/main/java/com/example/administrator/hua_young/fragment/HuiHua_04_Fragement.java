/*
 * Shows the list of accounts that the stored user follows and lets the user remove entries from
 * it. The root view is built once, cached in a field, and reused whenever the fragment's view is
 * recreated. The list comes from a POST request keyed by the saved user id, and each successful
 * response gets a fresh adapter. Deletion runs through a local "delete" broadcast carrying a row
 * position and an attention id. That broadcast triggers a server request, and only on success is
 * the row dropped from the shared data list. Tapping a row opens DaRenInfoActivity for that
 * account.
 */
package com.example.administrator.hua_young.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.DaRenInfoActivity;
import com.example.administrator.hua_young.adapter.HuiHua4Adapter;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.AddGuanZhuBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.SwipeItemLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuiHua_04_Fragement extends LazyFragment {
    private View view;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HuiHua4Adapter adapter;
    private RelativeLayout rl_search, rl_getCode;
    private MyDialog m_Dialog;
    List<AddGuanZhuBean.Data> data;
    private String userid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to the container from a previous pass, and a View
        // can have only one parent. It is detached here so that returning it does not throw. Setup
        // and receiver registration run only on the first pass, so the receiver is registered
        // once.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_fd, container, false);
            // The user id is read from the "huayoung" preferences under the key "userid". Both the
            // list request and the delete request send it.
            userid = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "userid");
            initView();
            initData();
            //注册广播
            registerBoradcastReceiver();
        }
        return view;
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
     * process reach the receiver.
     */
    public void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();

        // The action string must match the sender's action exactly, and onReceive checks it again.
        myIntentFilter.addAction("delete");
        //注册广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * This same instance is unregistered in onDestroy. Replacing the field would stop that call
     * from finding the registration.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("delete") && isResumed()) {   // only the list on the screen in front
                // A missing extra falls back to 0, which means position 0 is the first row and the
                // attention id is 0.
                int position = intent.getIntExtra("position", 0);
                int attentionid = intent.getIntExtra("attentionid", 0);
                deleteItemData(position, attentionid);
            }

        }
    };

    /**
     * Sends the user id and the attention id to the delete endpoint. The response body is only
     * logged, not parsed, so any success callback removes the row. A failed request leaves the
     * list unchanged.
     */
    private void deleteItemData(int position, int attentionid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("attentionid", attentionid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young_user/user2/deleteattention", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                // The removal happens on the list that was handed to the adapter.
                // notifyDataSetChanged then redraws every row, so later positions shift down by
                // one.
                data.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }


    private void initView() {
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_getCode = (RelativeLayout) view.findViewById(R.id.rl_getCode);
        // Both header bars in this layout are hidden because this tab uses neither search nor the
        // code action.
        rl_search.setVisibility(View.GONE);
        rl_getCode.setVisibility(View.GONE);
        // A pull-down refresh reloads the whole list. Load-more only closes its footer, because no
        // paging request exists.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getGuanzhuData();
                // The refresh indicator is closed right after the request is started, not when the
                // response arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.finishLoadmore();
            }
        });


    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Row touches are routed through SwipeItemLayout's touch listener.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
    }

    /**
     * On code "200", the data field is replaced and a new adapter is built and attached. Any other
     * code keeps the previous list, and a network error shows a failure toast.
     */
    private void getGuanzhuData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young_user/user2/attention", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                AddGuanZhuBean guanZhuBean = JSONUtils.parserObject(s, AddGuanZhuBean.class);
                if (guanZhuBean.getCode().equals("200")) {
                    data = guanZhuBean.getData();
                    adapter = new HuiHua4Adapter(getActivity(), R.layout.list_item_huihua4, data);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // The position indexes the current data list. The id is sent as a
                            // String extra, along with the fixed flag "1" as whetherattention.
                            int otherUserid = data.get(position).getUserid();
                            Intent intent = new Intent(getActivity(), DaRenInfoActivity.class);
                            intent.putExtra("otherUserid", otherUserid + "");
                            intent.putExtra("whetherattention", "1");
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.showToast(getActivity(), "请求失败,请稍后再试");
            }
        });
    }

    private void showDialog() {
        m_Dialog = new MyDialog(getActivity(), R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
        int width = ScreenSizeUtils.getWidth(getActivity());
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, lp);
        m_Dialog.show();
        m_Dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Unregisters the receiver registered in onCreateView, so broadcasts stop reaching a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Each time the base class calls this hook, the list is fetched from the server again.
     */
    @Override
    protected void loadData() {
        getGuanzhuData();
    }
}

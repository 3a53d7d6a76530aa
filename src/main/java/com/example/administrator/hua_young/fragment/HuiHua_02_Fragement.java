/*
 * Shows the signed-in user's friend list in a pull-to-refresh RecyclerView. The view is inflated
 * once and cached. The list is fetched when the base class calls loadData and again on every
 * pull-down, and each fetch replaces the adapter with one built from the latest reply. Tapping a
 * friend sends a request to record a conversation with them, including their remark when one
 * exists, and opens their profile; a long press shows a centered dialog. userid is read from
 * shared preferences when the view is first built and is sent with every request.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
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
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.DaRenInfoActivity;
import com.example.administrator.hua_young.adapter.HuiHua2Adapter;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.FriendBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 */
public class HuiHua_02_Fragement extends LazyFragment{
    /**
     * Replaced by a new dialog on each long press, so only the latest dialog is referenced.
     */
    private MyDialog m_Dialog;
    private View view;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rl_search,rl_getCode;
    private HuiHua2Adapter adapter;
    private String userid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view is detached from its old parent, since a View can have only one parent.
        // Only the first call inflates the layout and reads userid, so userid keeps the value it
        // had at that time.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_fd, container, false);
            userid = SharedPreferencesUtil.getSharePreStr(getActivity(),"huayoung","userid");
            initView();
            initData();
        }
        return view;
    }

    private void initView(){
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_getCode = (RelativeLayout) view.findViewById(R.id.rl_getCode);
        // The search and code rows in this layout are not used by the friend list, so both are
        // hidden.
        rl_search.setVisibility(View.GONE);
        rl_getCode.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getFriendData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // There is no paging here. The load-more gesture is closed at once so the footer
                // does not stay open.
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void getFriendData(){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/friend", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                // Stopped before parsing, so the refresh indicator closes whatever code the reply
                // carries. onError closes it too.
                refreshLayout.finishRefreshing();
                FriendBean friendBean = JSONUtils.parserObject(s,FriendBean.class);
                if (friendBean.getCode().equals("200")){
                    // The adapter and the click listener both close over this list. A later
                    // refresh brings a new list and also a new listener bound to it.
                    final List<FriendBean.Data> data = friendBean.getData();
                    adapter = new HuiHua2Adapter(getActivity(),R.layout.list_item_huihua,data);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            int friendid = data.get(position).getFriendid();
                            data.get(position).getFriendname();
                            String remarks = data.get(position).getRemarks();
                            // A null remark picks the overload that leaves out the remarks key;
                            // otherwise the remark is sent as well. The request does not block:
                            // the profile activity starts without waiting for the reply.
                            if (remarks == null) {
                                addConversationData(friendid);
                            }else {
                                addConversationData(friendid,remarks);
                            }
                            Intent intent = new Intent(getActivity(), DaRenInfoActivity.class);
                            // The friend id is sent as a string, so 17 becomes "17".
                            // whetherattention is always "1" when coming from this list.
                            intent.putExtra("otherUserid",""+friendid);
                            intent.putExtra("whetherattention","1");
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Returns false, so the long press is not reported as consumed.
                            showDialog();
                            return false;
                        }
                    });

                }
            }

            @Override
            public void onError(String s) {
                refreshLayout.finishRefreshing();
            }
        });
    }

    /**
     * Posts userid and friendid to the conversation endpoint. The reply is parsed and logged, but
     * neither result code changes anything on screen.
     */
    private void addConversationData(int friendid){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("friendid",friendid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/addconversation", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                CodeBean codeBean = JSONUtils.parserObject(s,CodeBean.class);
                String code = codeBean.getCode();
                if (code.equals("200")){

                }else if (code.equals("500")){

                }
            }

            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }

    /**
     * Sends the same request as the one-argument form, adding remarks to the body when the remark
     * is not null.
     */
    private void addConversationData(int friendid,String remarks){
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("friendid",friendid);
        if(remarks != null){
            map.put("remarks",remarks);
        }

        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/addconversation", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                CodeBean codeBean = JSONUtils.parserObject(s,CodeBean.class);
                String code = codeBean.getCode();
                if (code.equals("200")){
                }else if (code.equals("500")){
                }
            }
            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }


    private void showDialog(){
        m_Dialog = new MyDialog(getActivity(), R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);

        // The dialog content is as wide as the screen and only as tall as the inflated dialog_pop
        // needs.
        int w = ScreenSizeUtils.getWidth(getActivity());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, ll);
        m_Dialog.show();
        // Touching outside the dialog dismisses it.
        m_Dialog.setCanceledOnTouchOutside(true);

    }
    @Override
    protected void loadData() {
        getFriendData();
    }
}

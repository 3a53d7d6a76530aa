/*
 * Shows a paged feed of dynamic items, fetched by POST, in a RecyclerView inside a pull-to-refresh
 * layout. The view is inflated once and kept across onCreateView calls. On first creation the
 * fragment reads the user id, wires the refresh listeners, sets a vertical layout manager and
 * registers a receiver for the "zan" action. loadData and pull-to-refresh replace the list and
 * adapter and set page to 2, while load-more appends items and advances page. The receiver either
 * fetches a share link and opens QQ sharing, reloads page 1, or marks an item praised; onDestroy
 * unregisters it.
 */
package com.example.administrator.hua_young.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.FindListAdapter;
import com.example.administrator.hua_young.bean.DontTaiBean;
import com.example.administrator.hua_young.bean.ShareBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.utils.HttpUtils;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindDTFragment extends LazyFragment {
       /**
        * The root view is cached, so setup and receiver registration run once per fragment
        * instance.
        */
       View view;
       private TwinklingRefreshLayout refreshLayout;
       private RecyclerView recyclerView;
       private LinearLayout editTextBodyLl;
        /**
         * This list backs the adapter. It is null until the first successful fetch, replaced by
         * each first-page fetch and appended to by load-more.
         */
        List<DontTaiBean.Date> date;
        private FindListAdapter findListAdapter;
        /**
         * Holds the next page to request: it is set to 2 after a first-page load and goes up by
         * one after each non-empty load-more.
         */
        private int page=1;
        private String userid;
      @Nullable
      @Override
      public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

          // On a later call the cached view is detached from its old parent, because a view can
          // have only one parent and adding it again would throw.
          if (view != null) {
              ViewGroup parent = (ViewGroup) view.getParent();
              if (parent != null) {
                  parent.removeView(view);
              }
          } else {
              view = inflater.inflate(R.layout.fragment_blank, container, false);
              // Read once here; every request in this fragment sends this value as userid.
              userid = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "userid");
              initView();
              initData();
              // Registered only on first creation, which pairs it with the single unregister in
              // onDestroy.
              registerBoradcastReceiver();
          }
          return view;
      }
    /**
     * Filters on the "zan" action only; the extras of each broadcast decide which branch the
     * receiver takes.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("zan");
        //注册广播
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
    }

    private void initView() {
        // The Tencent instance created here is used later by the share callback, so sharing
        // depends on initView having run.
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getActivity());
        refreshLayout = (TwinklingRefreshLayout)view. findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)view. findViewById(R.id.recyclerview);
        editTextBodyLl = (LinearLayout)view. findViewById(R.id.editTextBodyLl);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1. The request is asynchronous, so the notify and
                // finishRefreshing below run before new data arrives and only redraw the current
                // list.
                page=1;
                getRefreshData01(page);
                if(findListAdapter!=null){
                    findListAdapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefreshing();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more is skipped until a first page has produced an adapter, because
                // getRefreshMoreData appends to date and notifies findListAdapter.
                if(findListAdapter!=null){
                    getRefreshMoreData();
                }
                // The loading indicator is closed at once, not when the request finishes.
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Fetches the given page. On code 200 it replaces date, builds a new adapter and sets page to
     * 2, so the next load-more asks for page 2.
     */
    private void getRefreshData01(int page2) {
        Map<String,Object> map=new HashMap<>();
        map.put("userid",userid);
        map.put("page",page2);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/dynamic", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                DontTaiBean dontTaiBean = JSONUtils.parserObject(s, DontTaiBean.class);
                // A code other than 200 leaves the list, adapter and page as they were; failures
                // are only logged.
                int code = dontTaiBean.getCode();
                if(200==code){
                   date=  dontTaiBean.getDate();
                    findListAdapter = new FindListAdapter(getActivity(), R.layout.list_item_find, date);
                    recyclerView.setAdapter(findListAdapter);
                    page=2;
                }
            }
            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }

    /**
     * Requests the current page. A non-empty reply is appended to date and page goes up by one;
     * for example, page 2 becomes 3. An empty reply shows a no-more-data toast and leaves page
     * unchanged, so the next load-more asks for the same page again.
     */
    private void getRefreshMoreData() {
        Map<String,Object> map=new HashMap<>();
        map.put("userid",userid);
        map.put("page",page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/dynamic", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                DontTaiBean dontTaiBean = JSONUtils.parserObject(s, DontTaiBean.class);
                int code = dontTaiBean.getCode();
                if(200==code){
                    List  <DontTaiBean.Date> moredate=  dontTaiBean.getDate();
                      if(moredate.size()>0){
                          date.addAll(moredate);
                          findListAdapter.notifyDataSetChanged();
                          page=page+1;
                      }else {
                          ToastUtils.showToast(getActivity(),"没有更多数据了!");
                      }

                }
            }
            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }

    private void initData() {
        // Set once; adapters built later by the fetch callbacks use this vertical layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 程序刚启动时的数据请求  动态
     */

    private void getDongTaiData() {
        // Sends whatever page holds: 1 on the initial load, and the receiver resets it to 1 before
        // calling this.
        Map<String,Object> map=new HashMap<>();
        map.put("userid",userid);
        map.put("page",page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/dynamic", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                DontTaiBean dontTaiBean = JSONUtils.parserObject(s, DontTaiBean.class);
                int code = dontTaiBean.getCode();
                if(200==code){
                    date=  dontTaiBean.getDate();
                    findListAdapter = new FindListAdapter(getActivity(), R.layout.list_item_find, date);
                    recyclerView.setAdapter(findListAdapter);
                    page=2;

                }
            }
            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }
      /**
       * An extra "shareqq" equal to "shareqq" shares the item at extra "index". An extra "dongtai"
       * equal to "dongtai" reloads the first page. Anything else marks the item at extra
       * "position" as praised.
       */
      private  BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();//获取自定义动作
            String shareqq = intent.getStringExtra("shareqq");
             if (action.equals("zan")) {//判断动作名称
                 if ("shareqq".equals(shareqq)) {
                     int position = intent.getIntExtra("index", 0);
                     // Out-of-range positions, or any position before data has loaded, are ignored
                     // instead of throwing from date.get; for example, index 5 with 3 loaded items
                     // returns here.
                     if (!isValidPosition(position)) {
                         return;
                     }
                     int dynamicid = date.get(position).getDynamicid();
                     Map<String,Object> map=new HashMap<>();
                     map.put("dynamicid",dynamicid);
                     // Asks the server for a share link and text for this item, identified by its
                     // dynamicid.
                     HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/fenxiang", map, new HttpCallBack() {
                         @Override
                         public void onSuccess(String s) {
                             Log.e("s", s);
                             ShareBean codeBean = JSONUtils.parserObject(s, ShareBean.class);
                             // Here the code is compared as the string "200", unlike the feed
                             // responses, whose code is an int.
                             if (codeBean.getCode().equals("200")) {
                                 String url = codeBean.getData().getFenxing();
                                 String content = codeBean.getData().getContent();
                                 // Stored in the params field, which the Runnable below reads when
                                 // it runs.
                                 params = new Bundle();
                                 params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);//设置分享类型
                                 // A null summary is sent as an empty string.
                                 if (content != null) {
                                     params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);//设置分享的内容摘要
                                 } else {
                                     params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "");//设置分享的内容摘要
                                 }
                                 params.putString(QQShare.SHARE_TO_QQ_TITLE, "花young");//设置分享的标题
                                 params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);//设置对应跳转的网页
                                 //设置自定义图片
                                 params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://203.0.113.10/photo/log.png");
                                 params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "花young");//应用名称
                                 params.putString(QQShare.SHARE_TO_QQ_EXT_INT, "其它附加功能");
                                 // shareToQQ is posted to the main thread through the OkGo helper,
                                 // so it does not run on whatever thread delivers this callback.
                                 HttpUtils.runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         mTencent.shareToQQ(getActivity(), params, new MyIUiListener());

                                     }
                                 });
                             }
                         }

                         @Override
                         public void onError(String s) {

                         }
                     });
                 } else if ("dongtai".equals(intent.getStringExtra("dongtai"))) {
                     // Reset before getDongTaiData, which sends the current page, so the list is
                     // replaced by page 1.
                     page=1;
                     getDongTaiData();
                 } else {
                     // Praise reads the "position" extra while sharing reads "index"; both default
                     // to 0.
                     int position = intent.getIntExtra("position", 0);
                     if (!isValidPosition(position) || findListAdapter == null) {
                         return;
                     }
                     // Only the local item is marked with praise 1; no request is sent from here.
                     date.get(position).setPraise(1);
                     findListAdapter.notifyDataSetChanged();
                 }
            }
        }
    };

    /**
     * True only once data has loaded and position lies within 0 to size minus 1.
     */
    private boolean isValidPosition(int position) {
        return date != null && position >= 0 && position < date.size();
    }

    @Override
    public void onDestroy() {
        // Registration happens only on first view creation, so this single unregister matches it
        // for each instance.
        super.onDestroy();
        //销毁的时候注销广播
        getActivity().unregisterReceiver(broadcastReceiver);
    }


    private  Bundle params ;
    private Tencent mTencent;

   @Override
    protected void loadData() {
           // Override of LazyFragment's load hook; it performs the first-page feed fetch.
           getDongTaiData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the QQ share activity's result back to the Tencent SDK so a listener is called;
        // handleResultData is also called for the REQUEST_API request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, new MyIUiListener());
        if (requestCode == Constants.REQUEST_API) {
            Tencent.handleResultData(data, new MyIUiListener());
        }
    }

    /**
     * Share completion, errors and cancellation are all ignored.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {

        }
        @Override
        public void onError(UiError uiError) {
        }
        @Override
        public void onCancel() {
        }
    }

}

/*
 * Shows a paged list of nearby users from one HTTP endpoint, with an optional sex filter chosen by
 * a broadcast. The root view is inflated once and reused; first creation reads the stored user id,
 * wires the pull-to-refresh layout and list, and registers a receiver that onDestroy removes.
 * Every request posts userid and page, plus sex for the filtered modes; first-page replies replace
 * the list and adapter and set page to 2, while load-more replies append to the shared list and
 * advance page by one. The flag field records the current mode so refresh and load-more repeat the
 * same filter.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.DaRenInfoActivity;
import com.example.administrator.hua_young.adapter.SuperStartAdapter;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.DarenBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily loaded fragment; loadData is the hook it overrides to fetch the first page.
 */
public class FindDaRenFragment extends LazyFragment{

    /**
     * Raises the refresh and load-more callbacks; both close their spinner right after sending a
     * request rather than when the reply arrives.
     */
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Read once on first view creation and copied into every request map as userid.
     */
    private String userid;
    /**
     * Next page number to request. First-page replies set it to 2; each non-empty load-more reply
     * adds one, so after the first page and two more batches it is 4. An empty reply leaves it as
     * it was, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Cached root view, kept across view recreations so inflation and setup run only once per
     * fragment instance.
     */
    View view;
    /**
     * The list the current adapter was built from. Load-more appends into this same object, which
     * is why notifyDataSetChanged shows the new rows; a first-page reply replaces it with a new
     * list and a new adapter.
     */
    List<DarenBean.Data> data;
    /**
     * Null until the first successful reply; every first-page reply replaces it with a new
     * instance rather than reusing it.
     */
    private SuperStartAdapter superStartAdapter;
    /**
     * Chooses which request variant refresh and load-more send. The broadcast receiver sets it to
     * 1, 2 or 3 and getDatas resets it to 0.
     */
    private int flag = 0; //0默认  1 泛指全部  2 泛指男 3泛指女

    /**
     * Returns the cached view when one exists, so setup and receiver registration happen only on
     * the first call.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            // A reused view may still be attached to the container from the previous creation;
            // detaching it first avoids adding a view that already has a parent, which Android
            // rejects with an exception.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else{
            view = inflater.inflate(R.layout.fragment_blank,container,false);
            // Must be read before any request is built, since every request map copies this field.
            userid = SharedPreferencesUtil.getSharePreStr(getActivity(),"huayoung","userid");
            // initView looks up the list and refresh layout in the freshly inflated view; initData
            // then relies on recyclerView being set.
            initView();
            initData();
            // Registered against the activity, so the receiver lives as long as this fragment
            // instance; onDestroy removes it.
            registerBoradcastReceiver();
        }
        // No data is fetched here; the first request comes from loadData.
        return view;
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver(){
        // Only the "fenlei" action is listened for, so no other broadcast reaches onReceive.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("fenlei");
        // Needs an attached activity, since getActivity() supplies the context the receiver is
        // registered with.
        getActivity().registerReceiver(broadcastReceiver,myIntentFilter);
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Maps the index extra to a mode: "1" all, "2" men, "3" women. Each case sets flag before
        // requesting page 1 of that mode, so later refreshes and load-mores stay in the chosen
        // mode. Any other index leaves flag and the list as they were.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("fenlei")){
                String index = intent.getStringExtra("index");
                switch (index){
                    case "1":
                        flag = 1;
                        getAllData();
                        break;
                    case "2":
                        flag = 2;
                        getManData();
                        break;
                    case "3":
                        flag = 3;
                        getWomenData();
                        break;
                }
            }
        }
    };

    /**
     * Wires refresh and load-more; both branch on flag so they repeat whichever mode the list was
     * last filled with.
     */
    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        // RefreshListenerAdapter lets only the two needed callbacks be overridden.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before dispatch; modes 0 and 1 send the page field itself, so they ask for
                // page 1 only because of this line.
                page = 1;
                switch (flag){
                    case 0:
                        getRefrshDatas();
                        break;
                    case 1:
                        getRefrshAllDatas();
                        break;
                    case 2:
                        getRefrshManDatas();
                        break;
                    case 3:
                        getRefrshWomenDatas();
                        break;
                }
                // The request is asynchronous, so this refreshes the adapter that still holds the
                // old rows; the reply later installs a new adapter.
                if (superStartAdapter != null){
                    superStartAdapter.notifyDataSetChanged();
                }
                // Closes the spinner as soon as the request is sent, not when data arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Before a first page is shown there is no list to append to, so nothing is asked.
                switch (superStartAdapter != null ? flag : -1){
                    case 0:
                        getRefreshMore();
                        break;
                    case 1:
                        getRefreshMoreAllDatas();
                        break;
                    case 2:
                        getRefreshMoreManDatas();
                        break;
                    case 3:
                        getRefreshMoreWomenDatas();
                        break;
                }
                // Likewise closed without waiting; an empty result is signalled only by the toast
                // in the reply handler.
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Fetches the next page of women, the flag 3 mode, and appends it. With page 2, a non-empty
     * reply adds its rows to data, refreshes the adapter and moves page to 3; an empty reply shows
     * a "no more data" toast and keeps page at 2.
     */
    private void getRefreshMoreWomenDatas() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sex","女");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                List<DarenBean.Data> dataMore = darenBean.getData();
                if (dataMore.size() > 0){
                    // Appends into the same list the adapter holds, so existing rows keep their
                    // positions and new ones follow.
                    data.addAll(dataMore);
                    superStartAdapter.notifyDataSetChanged();
                    page = page + 1;
                    // Sets the same click behaviour again on the existing adapter; since the
                    // listener reads data at click time, appended rows open correctly either way.
                    superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Looked up when clicked, so the position indexes whatever data holds
                            // at that moment.
                            int userid = data.get(position).getUserid();
                            String whetherattention = data.get(position).getWhetherattention();
                            Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                            // The numeric id travels as a String extra, built by concatenating
                            // with an empty string.
                            intent.putExtra("otherUserid",userid+"");
                            intent.putExtra("whetherattention",whetherattention);
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }else{
                    // Empty-reply path: page is not advanced and the list is untouched.
                    ToastUtils.showToast(getActivity(),"没有更多数据了!");
                }

            }

            @Override
            public void onError(String s) {
                // Failure only logs, so the list and page stay as they were before the request.
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * 刷新女
     */
    private void getRefrshWomenDatas() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sex","女");
        // Hard-coded page 1, matching the reset onRefresh has just done.
        map.put("page", 1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                // Replaces the list reference; the old adapter still holds the previous list, so a
                // new adapter is built and set on the next lines.
                data = darenBean.getData();
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                // Page 1 is now shown, so the next load-more asks for page 2, even when this reply
                // was empty.
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * Men counterpart of the women load-more, sending the flag 2 sex filter: same page advance on
     * non-empty replies and toast on empty ones.
     */
    private void getRefreshMoreManDatas() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sex","男");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                List<DarenBean.Data> dataMore = darenBean.getData();
                // Only non-empty replies advance page; this is how a load-more past the last page
                // stays at that page.
                if (dataMore.size() > 0){
                    data.addAll(dataMore);
                    superStartAdapter.notifyDataSetChanged();
                    page = page + 1;
                    superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            int userid = data.get(position).getUserid();
                            String whetherattention = data.get(position).getWhetherattention();
                            Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                            intent.putExtra("otherUserid",userid+"");
                            intent.putExtra("whetherattention",whetherattention);
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }else{
                    ToastUtils.showToast(getActivity(),"没有更多数据了!");
                }

            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * Always requests page 1 of men. An empty result shows an empty list and still sets page to 2.
     */
    private void getRefrshManDatas() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sex","男");
        map.put("page", 1);
        // Sent with a literal page 1, so this does not depend on the reset in onRefresh.
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                // Because data was reassigned, a fresh adapter is built around it; the old one
                // still points to the previous list.
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * Load-more for flag 1. It sends no sex key, so its request carries the same fields as the
     * default mode's load-more.
     */
    private void getRefreshMoreAllDatas() {
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("page",page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                List<DarenBean.Data> dataMore = darenBean.getData();
                if (dataMore.size() > 0){
                    data.addAll(dataMore);
                    superStartAdapter.notifyDataSetChanged();
                    // Moves page on only after rows were appended, keeping page one ahead of the
                    // last page shown.
                    page = page + 1;
                    superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            int userid = data.get(position).getUserid();
                            String whetherattention = data.get(position).getWhetherattention();
                            Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                            intent.putExtra("otherUserid",userid+"");
                            intent.putExtra("whetherattention",whetherattention);
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }else{
                    ToastUtils.showToast(getActivity(),"没有更多数据了!");
                }

            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }

        });

    }

    /**
     * First page for flag 1; sends the page field, which onRefresh has just set to 1.
     */
    private void getRefrshAllDatas() {
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("page",page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                // Whatever page was sent, a first-page reply always leaves page at 2.
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }

        });
    }

    /**
     * Load-more for the default mode, flag 0; appends only when the reply holds rows.
     */
    private void getRefreshMore() {
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("page",page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                List<DarenBean.Data> dataMore = darenBean.getData();
                if (dataMore.size() > 0){
                    data.addAll(dataMore);
                    superStartAdapter.notifyDataSetChanged();
                    page = page + 1;
                    superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            int userid = data.get(position).getUserid();
                            String whetherattention = data.get(position).getWhetherattention();
                            Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                            intent.putExtra("otherUserid",userid+"");
                            intent.putExtra("whetherattention",whetherattention);
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }else{
                    ToastUtils.showToast(getActivity(),"没有更多数据了!");
                }

            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }

        });

    }

    /**
     * First page for the default mode, reached from onRefresh after page has been reset to 1.
     */
    private void getRefrshDatas() {
        Map<String,Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("page",page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }

        });
    }

    /**
     * Vertical linear layout, set once before any adapter is attached and kept across every
     * adapter replacement.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 网络请求获取数据
     */
    private void getDatas() {
        // Resets the mode to default, so this load ignores any filter chosen earlier.
        flag = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        // Sends the current page value, which is 1 until a reply has advanced it.
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                // From here on refresh and load-more continue in mode 0 from page 2.
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * LazyFragment hook for the first fetch; it always goes through getDatas and so always uses
     * mode 0.
     */
    @Override
    protected void loadData() {
        getDatas();
    }

    /**
     * 获取女
     */
    private void getWomenData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sex","女");
        // Always page 1, since a new filter starts from the top; the receiver has already set flag
        // to 3 before calling this.
        map.put("page", 1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                // The previous mode's adapter is replaced outright, so rows from the old filter
                // never mix with the new ones.
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * 获取男
     */
    private void getManData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("sex","男");
        // A filter change always starts from page 1. An empty result still replaces the adapter.
        map.put("page", 1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                // Same reset as the other first-page replies, so a load-more after switching to
                // men continues at page 2 of the men list.
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * 获取全部
     */
    private void getAllData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        // Like the default mode it sends no sex key; only flag, set to 1 by the receiver, tells
        // the two modes apart.
        map.put("page", 1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/peoplenearby", map, new HttpCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.e("达人",s);
                DarenBean darenBean = JSONUtils.parserObject(s,DarenBean.class);
                data = darenBean.getData();
                superStartAdapter = new SuperStartAdapter(getActivity(),R.layout.list_item_daren,data);
                recyclerView.setAdapter(superStartAdapter);
                // Leaves page at 2 so load-more in mode 1 continues from the second page.
                page = 2;
                superStartAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        int userid = data.get(position).getUserid();
                        String whetherattention = data.get(position).getWhetherattention();
                        Intent intent = new Intent(getActivity(),DaRenInfoActivity.class);
                        intent.putExtra("otherUserid",userid+"");
                        intent.putExtra("whetherattention",whetherattention);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(String s) {
                Log.e("达人失败",s);
            }


        });
    }

    /**
     * Pairs with the registration done on the first onCreateView of this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver from the activity so filter broadcasts stop reaching this fragment
        // after it is destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}

/*
 * Lists nearby businesses around the saved coordinates and opens CompanyDetailsActivity with the
 * tapped item's id. Each request posts the position and a fixed distance of "1000" to one list
 * endpoint, plus either a sort action with a page number or a filter field. The flag field names
 * the current mode and page holds the next page to request. Each tab click resets page to 1,
 * recolors the tabs, sets flag and calls a first-page loader, which on code "200" replaces list
 * and the adapter and sets page to 2. Pull-to-refresh and load-more switch on flag to pick loaders
 * that send the same action as that mode's first load, and load-more appends to list and advances
 * page. The filter tab opens a popup whose rows call back into onClick and run one unpaged filter
 * request, while a location broadcast re-reads the coordinates and reloads the default list.
 */
package com.example.administrator.hua_young.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.CompanyDetailsActivity;
import com.example.administrator.hua_young.activity.SearchActivity;
import com.example.administrator.hua_young.adapter.BusinessListAdapter;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.Buniessbean;
import com.example.administrator.hua_young.bean.ShangJiaBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the four tab rows, the search row and the four popup filter rows, telling
 * them apart by view id. Every loader posts to the same endpoint and differs only in the keys it
 * adds to the map.
 */
public class BusinessFragement extends BaseFragment implements View.OnClickListener {
    /**
     * The inflated root from onCreateView. initView finds every tab, list and search view through
     * it, so it must be set before initView runs.
     */
    private View view;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Replaced whole by each first-page or filter load and appended to by each load-more. Item
     * click listeners read this field at click time, so positions index whatever list is current
     * then. It starts empty, so a load-more after a failed first load appends the first page.
     */
    List<ShangJiaBean> list = new ArrayList<>();
    private LinearLayout gl_ll_all;
    private TextView gl_tv_all;
    private LinearLayout gl_ll_sum;
    private TextView gl_tv_sum;
    private LinearLayout gl_ll_price;
    private TextView gl_tv_price;
    private LinearLayout gl_ll_choose;
    private TextView gl_tv_choose;
    /**
     * Flips on each click of the sum tab and is not reset by the other tabs. The first click sets
     * it true and loads action "3" (flag "1"), and the second sets it false and loads action "2"
     * (flag "4"). Example: sum tab, then default tab, then sum tab again loads action "2", because
     * the flag is still true.
     */
    private boolean is_by_price = false;
    /**
     * Same toggle for the price tab: it is true after an odd click, which loads action "1" into
     * mode "2", and false after an even click, which loads action "0" into mode "5".
     */
    private boolean is_by_juli = false;
    /**
     * Toggle for the filter tab. It only decides the tab icon and whether flag ends as "3" or "6",
     * since both branches open the same popup.
     */
    private boolean is_by_choose = false;
    private ImageView gl_img_sum;
    private ImageView gl_img_price;
    private ImageView gl_img_choose;
    /**
     * Next page to request on load-more. It is 1 until a first-page load succeeds and sets it to
     * 2, and each non-empty load-more sends it and then adds one. Example: the first load leaves
     * 2, a load-more sends 2 and leaves 3, and an empty answer sends 3 and leaves 3. Filter loads
     * neither send nor change it.
     */
    private int page = 1;
    /**
     * Read from shared preferences when the view is created and again on each location broadcast.
     * Every request sends both as myLatitude and myLongitude.
     */
    String latitude;
    String longitude;
    /**
     * Null until a load succeeds. First-page and filter loads replace it with a new adapter over
     * the new list, while load-more keeps it and only notifies it.
     */
    private BusinessListAdapter adapter;
    private RelativeLayout rl_search;
    private MyDialog m_Dialog;
    /**
     * Registered in onCreateView for the "jingweidu" action only.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action, so the check passes for each broadcast delivered
            // here.
            if (intent.getAction().equals("jingweidu")) {
                // Resetting page and flag puts the list back in the default mode, so later
                // refreshes and load-mores use the mode "0" loaders. The tab colors and the three
                // toggles are left as they are.
                page=1;
                flag = "0";
                // The new coordinates are read before the reload, so its request carries them.
                latitude = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "latitude");
                longitude = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "longitude");
                // This reload sends no "action" key, so the server's default order applies, the
                // same as action "1"; later pages then load as the default tab's.
                getDefoatData2();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment returns it as its view.
        view = View.inflate(getActivity(), R.layout.fragment_business, null);
        // Read before initData so that the first request, sent from initData, already carries the
        // coordinates.
        latitude = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "latitude");
        longitude = SharedPreferencesUtil.getSharePreStr(getActivity(), "huayoung", "longitude");
        // initView must run first, because initData sets the layout manager on the recyclerView
        // that initView finds.
        initView();
        initData();
        // The receiver is registered on the hosting activity and unregistered with this view.
        registerBoradcastReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView registers again, so removing the receiver here keeps one registration
        // per live view.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Builds a filter with the single "jingweidu" action and registers the receiver on the hosting
     * activity.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("jingweidu");
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * Binds views and routes the tab and search clicks to onClick. It also installs the refresh
     * and load-more handlers that dispatch on flag.
     */
    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        gl_ll_all = (LinearLayout) view.findViewById(R.id.gl_ll_all);
        gl_tv_all = (TextView) view.findViewById(R.id.gl_tv_all);
        gl_ll_sum = (LinearLayout) view.findViewById(R.id.gl_ll_sum);
        gl_tv_sum = (TextView) view.findViewById(R.id.gl_tv_sum);
        gl_ll_price = (LinearLayout) view.findViewById(R.id.gl_ll_price);
        gl_tv_price = (TextView) view.findViewById(R.id.gl_tv_price);
        gl_ll_choose = (LinearLayout) view.findViewById(R.id.gl_ll_choose);
        gl_tv_choose = (TextView) view.findViewById(R.id.gl_tv_choose);
        gl_ll_sum = (LinearLayout) view.findViewById(R.id.gl_ll_sum);
        gl_img_sum = (ImageView) view.findViewById(R.id.gl_img_sum);
        gl_img_price = (ImageView) view.findViewById(R.id.gl_img_price);
        gl_img_choose = (ImageView) view.findViewById(R.id.gl_img_choose);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        // All of these go to this fragment's onClick, which tells them apart by view id.
        gl_ll_all.setOnClickListener(this);
        gl_ll_sum.setOnClickListener(this);
        gl_ll_price.setOnClickListener(this);
        gl_ll_choose.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        // Pull-to-refresh reloads page 1 of the current mode, and load-more fetches its next page.
        // Both pick the loader by flag, so each mode's loaders must send the same action as the
        // tab load that set the flag. If an action changes in one place, the matching refresh and
        // load-more loaders need the same change.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The paged refresh loaders take page as an argument and send 1. On success they
                // set the field back to 2 themselves.
                page = 1;
                switch (flag) {
                    case "0":
                        getRefreshData01(page);
                        break;
                    case "1":
                        getRefreshData02(page);
                        break;
                    case "2":
                        getRefreshData03(page);
                        break;
                    case "3":
                        // The filter modes run the last chosen filter row again.
                        if (chooseRow != null) {
                            onClick(chooseRow);
                        }
                        break;
                    case "4":
                        getRefreshData02s(page);
                        break;
                    case "5":
                        getRefreshData03s(page);
                        break;
                    case "6":
                        if (chooseRow != null) {
                            onClick(chooseRow);
                        }
                        break;
                }
                // Notifies whatever adapter is current when the loader call returns. A successful
                // refresh load sets its own new adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Called right after the mode's loader is called, not from its callback.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // No page reset here, because each load-more loader sends the current page field.
                switch (flag) {
                    case "0":
                        getLoadMoreData01(refreshLayout);
                        break;
                    case "1":
                        getLoadMoreData02(refreshLayout);
                        break;
                    case "2":
                        getLoadMoreData03(refreshLayout);
                        break;
                    case "3":
                        // A filter sends no page and gets all its gyms at once, so there is no
                        // next page to load in the filter modes.
                        refreshLayout.finishLoadmore();
                        break;
                    case "4":
                        getLoadMoreData02s(refreshLayout);
                        break;
                    case "5":
                        getLoadMoreData03s(refreshLayout);
                        break;
                    case "6":
                        refreshLayout.finishLoadmore();
                        break;
                }

            }
        });
    }

    /**
     * Next page for mode "5", the price tab's even-click order. It sends action "0", like
     * getJuLiShangData and getRefreshData03s.
     */
    private void getLoadMoreData03s(TwinklingRefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "0");
        // This is the field, not a parameter, so after a first load it is 2.
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Log.e("pageMore", page + "");
                // Code "200" means success. Any other code shows the no-more-data toast and leaves
                // list and page as they are.
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    List<ShangJiaBean> listMore = buniessbean.getDataTemp().getList();

                    // An empty page with code "200" appends nothing, leaves page unchanged and
                    // shows no toast, so pulling again asks for the same page.
                    if (listMore.size() > 0) {
                        list.addAll(listMore);
                        page++;
                        // The adapter already holds list, so it is only notified and the scroll
                        // position stays; one is built only if no first page has arrived yet.
                        if (adapter == null) {
                            adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                            recyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        // Replaces the adapter's listener with one that also reads list at click
                        // time, so positions past the first page reach the appended items.
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                                intent.putExtra("businessid", list.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }


                } else {

                    ToastUtils.showToast(getActivity(), "没有更多数据了!");
                }
                // onError finishes the load-more too, so a failed request can be tried again.
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Next page for mode "2", the price tab's odd-click order. It sends action "1", like
     * getJuLiXiaData.
     */
    private void getLoadMoreData03(TwinklingRefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "1");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    List<ShangJiaBean> listMore = buniessbean.getDataTemp().getList();

                    if (listMore.size() > 0) {
                        list.addAll(listMore);
                        page++;
                        if (adapter == null) {
                            adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                            recyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                                intent.putExtra("businessid", list.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }


                } else {

                    ToastUtils.showToast(getActivity(), "没有更多数据了!");
                }
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Reloads page 1 for mode "2" with action "1". The parameter shadows the field, so
     * the field is written through BusinessFragement.this below.
     */
    private void getRefreshData03(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "1");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    // The whole answer becomes the new list object. Later load-mores in this mode
                    // append to this same object.
                    list = buniessbean.getDataTemp().getList();
                    // Builds a fresh adapter over the new list instead of notifying the old one,
                    // which was built over the previous list object.
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    // Page 1 is now shown, so the next load-more asks for page 2.
                    BusinessFragement.this.page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }


    /**
     * Sends no request; nothing calls it since the filter modes refresh through chooseRow.
     */
    private void getRefreshData04s(int page) {
    }


    /**
     * Refresh for mode "5": page 1 with action "0", the same request getJuLiShangData sends.
     */
    private void getRefreshData03s(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "0");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    BusinessFragement.this.page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Next page for mode "4", the sum tab's even-click order. It sends action "2", like
     * getPriceShangData.
     */
    private void getLoadMoreData02s(TwinklingRefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "2");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    List<ShangJiaBean> listMore = buniessbean.getDataTemp().getList();

                    if (listMore.size() > 0) {
                        list.addAll(listMore);

                        if (adapter == null) {
                            adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                            recyclerView.setAdapter(adapter);
                        }
                        // The adapter holds list, so this notify shows the appended rows.
                        adapter.notifyDataSetChanged();
                        page++;
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                                intent.putExtra("businessid", list.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }


                } else {
                    ToastUtils.showToast(getActivity(), "没有更多数据了!");
                }
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Refresh for mode "4": page 1 with action "2", the same request getPriceShangData sends.
     */
    private void getRefreshData02s(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "2");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    BusinessFragement.this.page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Next page for mode "1", the sum tab's odd-click order. It sends action "3", like
     * getPriceXiaData.
     */
    private void getLoadMoreData02(TwinklingRefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "3");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    List<ShangJiaBean> listMore = buniessbean.getDataTemp().getList();

                    if (listMore.size() > 0) {
                        list.addAll(listMore);

                        if (adapter == null) {
                            adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                            recyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                                intent.putExtra("businessid", list.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }


                } else {
                    ToastUtils.showToast(getActivity(), "没有更多数据了!");
                }
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Refresh for mode "1": page 1 with action "3", the same request getPriceXiaData sends.
     */
    private void getRefreshData02(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "3");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    BusinessFragement.this.page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Loads the next page for mode "0", the default tab, using action "1".
     */
    private void getLoadMoreData01(TwinklingRefreshLayout refreshLayout) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "1");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    List<ShangJiaBean> listMore = buniessbean.getDataTemp().getList();

                    if (listMore.size() > 0) {
                        list.addAll(listMore);

                        if (adapter == null) {
                            adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                            recyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        // Unlike the other load-more listeners, this one also saves the tapped id
                        // under "businessid" in preferences. It does so after starting the detail
                        // screen, whereas getDefoatData's listener saves it before.
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                                intent.putExtra("businessid", list.get(position).getId());
                                startActivity(intent);
                                SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "businessid", list.get(position).getId());
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }


                } else {
                    ToastUtils.showToast(getActivity(), "没有更多数据了!");
                }
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Refresh for mode "0": page 1 with action "1", the same request getDefoatData sends. Its item
     * listener saves no id in preferences, unlike getDefoatData's.
     */
    private void getRefreshData01(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "1");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    BusinessFragement.this.page = 2;
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Sends the first default-mode request and gives the list a vertical layout manager.
     */
    private void initData() {

        // page is still at its starting value here, so on the fragment's first view this asks for
        // page 1 with action "1".
        getDefoatData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Reload run by the location broadcast. It matches getDefoatData except that its map has no
     * "action" key.
     */
    private void getDefoatData2() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        // The receiver set page to 1 just before calling this, so it asks for the first page.
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    BusinessFragement.this.page = 2;
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
                            // Saves the tapped id under "businessid" in shared preferences before
                            // the detail screen starts.
                            SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "businessid", list.get(position).getId());

                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                } else {
                    // On any other code the current list stays and the adapter is only notified.
                    // page stays 1, so the next load-more in mode "0" asks for page 1 and appends
                    // it to the list shown.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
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
     * Loads the default tab, page 1, action "1".
     */
    private void getDefoatData() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "1");
        // page is 1 on the fragment's first view and after a default-tab click, which resets it
        // before calling here.
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    BusinessFragement.this.page = 2;
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
                            SharedPreferencesUtil.putSharePreStr(getActivity(), "huayoung", "businessid", list.get(position).getId());

                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                } else {
                    // The earlier list stays on screen, and the adapter is only notified.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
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
     * Each tab branch recolors all four tab labels and resets the three arrow icons before setting
     * its own. This leaves only the clicked tab highlighted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_ll_all:// 默认

                // Default tab: sets mode "0" and page 1, then loads the action "1" first page.
                flag = "0";
                page = 1;
                // #DD1718 marks the chosen tab, and #333333 marks the others.
                gl_tv_all.setTextColor(Color.parseColor("#DD1718"));
                gl_tv_price.setTextColor(Color.parseColor("#333333"));
                gl_tv_sum.setTextColor(Color.parseColor("#333333"));
                gl_tv_choose.setTextColor(Color.parseColor("#333333"));
                // The three arrow icons go back to the plain choose image; the default tab has no
                // icon of its own set here.
                gl_img_price.setImageResource(R.mipmap.choose);
                gl_img_sum.setImageResource(R.mipmap.choose);
                gl_img_choose.setImageResource(R.mipmap.choose);
                getDefoatData();
                break;
            case R.id.gl_ll_choose:// 筛选
                // The filter tab does not reload the list itself; the list changes only when a
                // popup row is chosen. page is reset although the filter requests send none.
                flag = "3";
                page = 1;
                // A popup still open from before is closed first, because showPop replaces
                // popupWindow and the old popup could no longer be reached to dismiss it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                gl_tv_all.setTextColor(Color.parseColor("#333333"));
                gl_tv_price.setTextColor(Color.parseColor("#333333"));
                gl_tv_sum.setTextColor(Color.parseColor("#333333"));
                gl_tv_choose.setTextColor(Color.parseColor("#DD1718"));
                gl_img_price.setImageResource(R.mipmap.choose);
                gl_img_sum.setImageResource(R.mipmap.choose);
                gl_img_choose.setImageResource(R.mipmap.choose);
                // Odd clicks show the popup with the choose_x icon and keep flag "3". Even clicks
                // show it with choose_shang and switch flag to "6". Both modes refresh by clicking
                // chooseRow again and have no load-more.
                if (!is_by_choose) {
                    is_by_choose = true;
                    gl_img_choose.setImageResource(R.mipmap.choose_x);
                    showPop();

                } else {
                    is_by_choose = false;
                    gl_img_choose.setImageResource(R.mipmap.choose_shang);
                    showPop();
                    flag = "6";

                }
                break;
            // Sum tab: its toggle picks action "3" (mode "1") or action "2" (mode "4").
            case R.id.gl_ll_sum:// 价格
                flag = "1";
                gl_tv_all.setTextColor(Color.parseColor("#333333"));
                gl_tv_sum.setTextColor(Color.parseColor("#DD1718"));
                gl_tv_price.setTextColor(Color.parseColor("#333333"));
                gl_tv_choose.setTextColor(Color.parseColor("#333333"));

                gl_img_price.setImageResource(R.mipmap.choose);
                gl_img_sum.setImageResource(R.mipmap.choose);
                gl_img_choose.setImageResource(R.mipmap.choose);
                page = 1;
                // Example: a first click sends action "3" with page 1 and leaves flag "1". A
                // second click sends action "2" and sets flag "4".
                if (!is_by_price) {
                    is_by_price = true;
                    gl_img_sum.setImageResource(R.mipmap.choose_x);
                    getPriceXiaData();

                } else {
                    is_by_price = false;
                    gl_img_sum.setImageResource(R.mipmap.choose_shang);
                    getPriceShangData();

                    // flag is read only by later refresh and load-more events, so setting it after
                    // the request is posted still applies to them.
                    flag = "4";

                }
                break;
            // Price tab: its toggle picks action "1" (mode "2") or action "0" (mode "5").
            case R.id.gl_ll_price:// 距离
                flag = "2";
                page = 1;
                gl_tv_all.setTextColor(Color.parseColor("#333333"));
                gl_tv_sum.setTextColor(Color.parseColor("#333333"));
                gl_tv_price.setTextColor(Color.parseColor("#DD1718"));
                gl_tv_choose.setTextColor(Color.parseColor("#333333"));
                gl_img_price.setImageResource(R.mipmap.choose);
                gl_img_sum.setImageResource(R.mipmap.choose);
                gl_img_choose.setImageResource(R.mipmap.choose);
                if (!is_by_juli) {
                    is_by_juli = true;
                    gl_img_price.setImageResource(R.mipmap.choose_x);
                    getJuLiXiaData();

                } else {
                    is_by_juli = false;
                    gl_img_price.setImageResource(R.mipmap.choose_shang);
                    getJuLiShangData();
                    flag = "5";

                }
                break;
            // Opens SearchActivity without changing mode, page or list.
            case R.id.rl_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            // These are the popup's filter rows. Each records itself in chooseRow so a refresh can
            // click it again, closes the popup and sends one unpaged filter request.
            case R.id.rl_one:
                chooseRow = v;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Read from the popup's first label at click time. A refresh through chooseRow
                // reads it again from the label of the last popup built.
                String content1 = tv_1.getText().toString().trim();
                getChooseData(content1);
                break;
            // This row's request sends fitness "1"; the label text it reads is passed to
            // getChooseData3.
            case R.id.rl_two:
                chooseRow = v;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                String content2 = tv_2.getText().toString().trim();
                getChooseData3(content2);
                break;
            // This row's request sends swimAndFitness "1".
            case R.id.rl_three:
                chooseRow = v;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                getChooseData2();
                break;
            // This row sends the fixed value built into getChooseData4.
            case R.id.rl_four:
                chooseRow = v;

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                getChooseData4();
                break;

        }
    }

    /**
     * Filters by a fixed "yoga" value. Like the other popup filters it sends no page, so the answer
     * holds every matching gym, and it leaves page and flag unchanged.
     */
    private void getChooseData4() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("yoga", "舞蹈瑜伽");
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    // Like the other filters, code "200" replaces list and the adapter, and page
                    // stays where the tab click set it.
                    list = buniessbean.getDataTemp().getList();

                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Rebound by each showPop to the newest popup's labels. The row clicks read tv_1 and tv_2.
     */
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    private LinearLayout ll_bottom;
    /**
     * The last popup built by showPop, null until the filter tab is first clicked. The filter tab
     * and the popup rows dismiss it when it is set.
     */
    PopupWindow popupWindow;
    /** The filter row chosen last, which refresh runs again in the filter modes. */
    private View chooseRow;

    /**
     * Builds a new popup on each call from dialog_gongneng, sized from ScreenSizeUtils and shown
     * below the filter tab.
     */
    private void showPop() {

        // Each call gives a new content view, and the labels and rows below are looked up in it.
        View view1 = View.inflate(getActivity(), R.layout.dialog_gongneng, null);
        ll_bottom = (LinearLayout) view1.findViewById(R.id.ll_bottom);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view1);
        popupWindow.setWidth(ScreenSizeUtils.getWidth(getActivity()));
        popupWindow.setHeight(ScreenSizeUtils.getHight(getActivity()));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(gl_ll_choose);
        // Tapping the ll_bottom area closes the popup without choosing a filter, so the list is
        // not changed.
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        RelativeLayout rl_one = (RelativeLayout) view1.findViewById(R.id.rl_one);
        RelativeLayout rl_two = (RelativeLayout) view1.findViewById(R.id.rl_two);
        RelativeLayout rl_three = (RelativeLayout) view1.findViewById(R.id.rl_three);
        RelativeLayout rl_four = (RelativeLayout) view1.findViewById(R.id.rl_four);
        tv_1 = (TextView) view1.findViewById(R.id.tv_1);
        tv_2 = (TextView) view1.findViewById(R.id.tv_2);
        tv_3 = (TextView) view1.findViewById(R.id.tv_3);
        tv_4 = (TextView) view1.findViewById(R.id.tv_4);
        // With this fragment as listener, these clicks reach the rl_one to rl_four cases of
        // onClick.
        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);
        rl_four.setOnClickListener(this);
    }

    /**
     * Filter for the second row: sends fitness "1" with the position and distance, without page or
     * action.
     */
    private void getChooseData3(String content2) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("fitness", "1");
        map.put("distance", "1000");
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    // Replaces list and the adapter like the first-page loaders, but leaves page
                    // unchanged.
                    list = buniessbean.getDataTemp().getList();
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
                            startActivity(intent);

                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });


                } else {
                    // Unlike the other filters, a non-"200" answer keeps the current list,
                    // notifies the adapter and shows the server's msg text.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToast(getActivity(), buniessbean.getMsg());
                }

            }

            @Override
            public void onError(String s) {
                Log.e("s", s);

            }
        });
    }

    /**
     * Filter for the third row: sends swimAndFitness "1", with no page or action.
     */
    private void getChooseData2() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("swimAndFitness", "1");

        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();

                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Filter for the first row: the row's label text goes out as the swim value.
     */
    private void getChooseData(String content1) {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("swim", content1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    // On code "200" the whole answer replaces list. On any other code nothing
                    // changes and no message shows.
                    list = buniessbean.getDataTemp().getList();

                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * Current list mode, read by onRefresh and onLoadMore. "0" is the default tab, "1" and "4" are
     * the sum tab's two orders, "2" and "5" are the price tab's, and "3" and "6" are the filter
     * tab's. It starts at "0" to match the first load from initData.
     */
    private String flag = "0";

    /**
     * First page for the price tab's even clicks, with action "0"; onClick then sets mode "5".
     */
    private void getJuLiShangData() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "0");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();
                    // No parameter shadows page here, so this writes the field directly.
                    page = 2;
                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * First page for the price tab's odd clicks, with action "1", the same action the default tab
     * sends; the flag is "2".
     */
    private void getJuLiXiaData() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "1");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();

                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * First page for the sum tab's even clicks, with action "2"; the mode becomes "4".
     */
    private void getPriceShangData() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "2");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();

                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }

    /**
     * First page for the sum tab's odd clicks, with action "3"; the mode is "1". onClick reset
     * page to 1 just before, so this asks for page 1 and sets page to 2 on success.
     */
    private void getPriceXiaData() {
        Map<String, Object> map = new HashMap<>();
        map.put("myLatitude", latitude);
        map.put("myLongitude", longitude);
        map.put("distance", "1000");
        map.put("action", "3");
        map.put("page", page);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young/Android/user/listmerchantnearby", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                Buniessbean buniessbean = JSONUtils.parserObject(s, Buniessbean.class);
                if (buniessbean.getCode().equals("200")) {
                    list = buniessbean.getDataTemp().getList();

                    adapter = new BusinessListAdapter(getActivity(), R.layout.list_item_business, list);
                    recyclerView.setAdapter(adapter);
                    page = 2;
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), CompanyDetailsActivity.class);
                            intent.putExtra("businessid", list.get(position).getId());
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
                Log.e("s", s);

            }
        });
    }
}

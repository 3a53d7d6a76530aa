/*
 * Requests the first page of videos from the server and shows them in a vertical list through
 * YongVideoAdapter. Every call to onCreateView inflates a new view, finds its RecyclerView, sets
 * the layout manager, and then fires the request. The adapter is attached only when the response
 * code is "200", so a failed or rejected request leaves the list without an adapter.
 */
package com.example.administrator.hua_young.fragment;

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
import com.example.administrator.hua_young.adapter.YongVideoAdapter;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.bean.YoungVideoBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Quan_MediaFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private YongVideoAdapter adapter;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied.
        view = View.inflate(getActivity(), R.layout.fragment_young_quan_two, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager is set before the request, so the adapter attached in the callback
        // can lay out rows immediately.
        getQuanMediaData();
    }

    private void getQuanMediaData() {
        Map<String, Object> map = new HashMap<>();
        // The page number is fixed at 1, and no later pages are ever requested.
        map.put("page", 1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young_user/user2/YoungVideo", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                YoungVideoBean youngVideoBean = JSONUtils.parserObject(s, YoungVideoBean.class);
                // The code is compared as the String "200". Any other value leaves the list empty.
                if (youngVideoBean.getCode().equals("200")) {
                    List<YoungVideoBean.Data> data = youngVideoBean.getData();
                    adapter = new YongVideoAdapter(getActivity(), R.layout.list_item_quan_media, data);
                    recyclerView.setAdapter(adapter);
                }
            }

            // Errors are ignored, so the list simply stays empty.
            @Override
            public void onError(String s) {

            }
        });

    }
}

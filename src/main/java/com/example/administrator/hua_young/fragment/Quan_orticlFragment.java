/*
 * Loads the first page of articles from the server and shows them in a vertical list through
 * ArticelAdapter. Each onCreateView inflates a new view, configures its RecyclerView, and sends
 * the request straight away. On a "200" response, the list gets item spacing, the adapter, and a
 * click listener. The click listener opens ArticelActivity for the tapped article's youngquanid.
 * Other codes and network errors leave the list empty.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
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
import com.example.administrator.hua_young.activity.ArticelActivity;
import com.example.administrator.hua_young.adapter.ArticelAdapter;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.ArticleBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.view.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Quan_orticlFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ArticelAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view, and with it a new RecyclerView, is made on every call, so nothing from an
        // earlier pass carries over.
        View view = View.inflate(getActivity(), R.layout.fragment_young_quan_one, null);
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
        Map<String, Object> map = new HashMap<>();
        // Only page 1 is requested.
        map.put("page", 1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.1:8080/Young_user/user2/YoungArticle", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("文章", s);
                ArticleBean articleBean = JSONUtils.parserObject(s, ArticleBean.class);
                if (articleBean.getCode().equals("200")) {
                    // The list is declared final so the click listener below can capture it. Click
                    // positions index directly into it.
                    final List<ArticleBean.Data> data = articleBean.getData();
                    adapter = new ArticelAdapter(getActivity(), R.layout.list_item_quan_one, data);
                    // The spacing decoration is added once per successful load. Because each
                    // onCreateView creates a fresh RecyclerView, decorations do not pile up on one
                    // list.
                    recyclerView.addItemDecoration(new SpaceItemDecoration(10));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), ArticelActivity.class);
                            // For example, a youngquanid of 12 is sent as the String extra "12",
                            // not as an int.
                            int youngquanid = data.get(position).getYoungquanid();
                            intent.putExtra("youngquanid", youngquanid + "");
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }
            }

            // Errors are dropped silently, and no adapter is attached.
            @Override
            public void onError(String s) {

            }
        });
    }


}

/*
 * Shows one RecyclerView that switches between a list of articles and a list of videos, driven by
 * two tab rows. Tapping a tab recolors the two tab labels, shows or hides iv_left, and requests
 * page 1 of that tab's data. Each reply builds a new adapter and swaps it into the shared
 * RecyclerView. The visibility of iv_left is the only record of which tab is active, and both
 * reply handlers check it, so a reply for a tab that is no longer selected is dropped. The article
 * list is also requested once when the view is first built.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.ArticelActivity;
import com.example.administrator.hua_young.adapter.ArticelAdapter;
import com.example.administrator.hua_young.adapter.YongVideoAdapter;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.ArticleBean;
import com.example.administrator.hua_young.bean.YoungVideoBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.view.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindQuanFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Inflated once and kept across onCreateView calls, so the child views and their listeners are
     * set up only once per fragment instance.
     */
    View view;
    private RelativeLayout rl_left,rl_right;
    private TextView tv_right,tv_left;
    private ImageView iv_left;
    private RecyclerView recyclerView;
    private ArticelAdapter adapter;
    private YongVideoAdapter adapter2;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to the container from an earlier pass. It is
        // detached first because a View can have only one parent, and adding it again would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view = View.inflate(getActivity(), R.layout.fragment_young_quan, null);
            initView(view);

        }
        return view;
    }

    private void initView(View view){
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // The list is vertical, and this one layout manager serves both tabs; only the adapter
        // changes between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));

        // Loads articles straight away without touching the tab colors or iv_left. The article
        // list therefore shows only if iv_left starts out visible in the layout.
        getLeftDatas();
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    /**
     * Requests page 1 of the articles with the body {page=1}. Nothing is appended, so each call
     * replaces the whole list.
     */
    private void getLeftDatas(){
        Map<String,Object> map = new HashMap<>();
        map.put("page",1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/YoungArticle", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("文章",s);
                ArticleBean articleBean = JSONUtils.parserObject(s,ArticleBean.class);
                // The adapter is installed only while the article tab is active (iv_left visible).
                // If the user switched to videos before this reply arrived, the reply is ignored
                // and cannot overwrite the video list.
                if( articleBean.getCode().equals("200") && iv_left.getVisibility() == View.VISIBLE){
                    final List<ArticleBean.Data> data = articleBean.getData();
                    adapter = new ArticelAdapter(getActivity(),R.layout.list_item_quan_one,data);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            Intent intent = new Intent(getActivity(), ArticelActivity.class);
                            // position indexes the data list captured with this adapter, so the id
                            // matches the tapped row. An id of 42 is sent as the string "42" under
                            // the key youngquanid.
                            int youngquanid = data.get(position).getYoungquanid();
                            intent.putExtra("youngquanid",""+youngquanid);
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

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_left:
                // Selecting the article tab gives its label the highlight color and reverts the
                // other label. iv_left is shown before the request so that the check in the
                // article handler passes.
                tv_left.setTextColor(Color.parseColor("#ef7e21"));
                tv_right.setTextColor(Color.parseColor("#000000"));
                iv_left.setVisibility(View.VISIBLE);
                getLeftDatas();
                break;
            case R.id.rl_right:
                // iv_left is hidden before videos are requested. This marks the video tab as
                // active and makes any pending article reply be ignored.
                tv_left.setTextColor(Color.parseColor("#000000"));
                tv_right.setTextColor(Color.parseColor("#ef7e21"));
                iv_left.setVisibility(View.GONE);
                getRightDatas();
                break;
        }
    }

    private void getRightDatas(){
        Map<String,Object> map = new HashMap<>();
        map.put("page",1);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user2/YoungVideo", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                YoungVideoBean youngVideoBean = JSONUtils.parserObject(s,YoungVideoBean.class);
                // This mirrors the article check: the video adapter is installed only while
                // iv_left is not visible.
                if(youngVideoBean.getCode().equals("200") && iv_left.getVisibility() != View.VISIBLE){
                    List<YoungVideoBean.Data> data = youngVideoBean.getData();
                    // No item click listener is set on the video adapter, so tapping a video row
                    // opens nothing from here.
                    adapter2 = new YongVideoAdapter(getActivity(),R.layout.list_item_quan_media,data);
                    recyclerView.setAdapter(adapter2);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }
}

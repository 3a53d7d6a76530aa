/*
 * Shows one article, fetched by the "youngquanid" intent extra: its headline, its body text, and
 * up to five photos in a vertical list. onCreate reads the id before initView and initData run.
 * initData posts the id; when the response code is "200", it fills the two text views and builds
 * one image URL for each non-null photo field. The adapter is created only inside that callback,
 * after the URL list is filled. A network error leaves the page empty, because onError does
 * nothing.
 */
package com.example.administrator.hua_young.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.ArticleDetailsAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.ArticleDetailsBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *Desc:文章详情页
 */

public class ArticelActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TitleWidget titleWidget;
    private TextView tv_title2;
    private TextView tv_content;
    private String youngquanid;
    private ArticleDetailsAdapter adapter;
    /**
     * Image URLs in photo1 to photo5 order; they are appended on each successful response.
     */
    private List<String> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Read before initData, which sends it as the request parameter.
        youngquanid = this.getIntent().getStringExtra("youngquanid");
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(this, true, true);
        initView();
        initData();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.mivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticelActivity.this.finish();
            }
        });
        // The layout manager for this list is set in initData, just before the request.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Map<String, Object> map = new HashMap<>();
        // The server parameter is spelled with a capital Y, unlike the extra name.
        map.put("Youngquanid", youngquanid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user2/youngArticlebyid", map, new HttpCallBack() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                ArticleDetailsBean articleDetailsBean = JSONUtils.parserObject(s, ArticleDetailsBean.class);
                // Only code "200" fills the page; any other code leaves the views as inflated.
                if (articleDetailsBean.getCode().equals("200")) {
                    String article = articleDetailsBean.getData().getArticle();
                    String headline = articleDetailsBean.getData().getHeadline();
                    tv_title2.setText(headline);
                    // Turns literal backslash-n sequences from the server into real line breaks;
                    // for example, the text a\nb shows on two lines.
                    tv_content.setText(article.replace("\\n", "\n"));
                    String photo1 = articleDetailsBean.getData().getPhoto1();
                    String photo2 = articleDetailsBean.getData().getPhoto2();
                    String photo3 = articleDetailsBean.getData().getPhoto3();
                    String photo4 = articleDetailsBean.getData().getPhoto4();
                    String photo5 = articleDetailsBean.getData().getPhoto5();

                    // Only null fields are skipped, so the list holds between zero and five URLs,
                    // each built from a fixed prefix plus the file name.
                    if (photo1!=null){
                        lists.add("http://203.0.113.10:8080/photo/" + photo1);
                    }
                    if (photo2!=null ){
                        lists.add("http://203.0.113.10:8080/photo/" + photo2);
                    }
                    if (photo3 !=null){
                        lists.add("http://203.0.113.10:8080/photo/" + photo3);
                    }
                    if (photo4 !=null){
                        lists.add("http://203.0.113.10:8080/photo/" + photo4);
                    }
                    if (photo5 !=null){
                        lists.add("http://203.0.113.10:8080/photo/" + photo5);
                    }
                    // The adapter is built only after all URLs are added, so the list renders once
                    // with its full content.
                    adapter = new ArticleDetailsAdapter(ArticelActivity.this,R.layout.list_item_image,lists);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }
}

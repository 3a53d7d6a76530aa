/*
 * Binds article rows: headline, body text and up to three pictures loaded with Glide from the
 * server photo path, each showing a placeholder until it arrives.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.ArticleBean;

import java.util.List;

public class ArticelAdapter extends CommonAdapter<ArticleBean.Data> {
    public ArticelAdapter(Context context, int layoutId, List<ArticleBean.Data> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ArticleBean.Data data, int position) {
        holder.setText(R.id.tv_title, data.getHeadline());
        holder.setText(R.id.tv_content, data.getArticle());
        ImageView iv_01 = holder.getConvertView().findViewById(R.id.iv_01);
        ImageView iv_02 = holder.getConvertView().findViewById(R.id.iv_02);
        ImageView iv_03 = holder.getConvertView().findViewById(R.id.iv_03);
        String photo1 = data.getPhoto1();
        String photo2 = data.getPhoto2();
        String photo3 = data.getPhoto3();
        // The first photo decides whether the whole picture strip ll_img is shown. With no first
        // photo the strip stays hidden even when the second or third photo is set.
        if (photo1 != null) {
            holder.setVisible(R.id.ll_img,true);
            Glide.with(mContext).load("http://203.0.113.10:8080/photo/" + photo1)
                    .placeholder(R.mipmap.zwt_c)// 设置图片加载成功之前占位图
                    .into(iv_01);
        }else {
            holder.setVisible(R.id.ll_img,false);
        }
        if (photo2 != null) {
            Glide.with(mContext).load("http://203.0.113.10:8080/photo/" + photo2)
                    .placeholder(R.mipmap.zwt_c)// 设置图片加载成功之前占位图
                    .into(iv_02);
        } else {
            // Rows are recycled, so a reused row may still hold an earlier article's picture or a
            // pending load. Clearing the request and the drawable leaves this slot blank.
            Glide.clear(iv_02);
            iv_02.setImageDrawable(null);
        }

        if (photo3 != null) {
            Glide.with(mContext).load("http://203.0.113.10:8080/photo/" + photo3)
                    .placeholder(R.mipmap.zwt_c)// 设置图片加载成功之前占位图
                    .into(iv_03);
        } else {
            Glide.clear(iv_03);
            iv_03.setImageDrawable(null);
        }


    }
}

/*
 * Loads each image URL of an article into the row's image view with Glide, showing a placeholder
 * while it loads. Row clicks come from MultiItemTypeAdapter.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;

import java.util.List;

/**
 * 文章详情的图片列表
 */
public class ArticleDetailsAdapter extends CommonAdapter<String> {
    public ArticleDetailsAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        ImageView iv = holder.getView(R.id.iv);
        // The placeholder also covers a recycled row until its new image arrives.
        Glide.with(mContext).load(url).placeholder(R.mipmap.zwt_c).into(iv);
    }
}

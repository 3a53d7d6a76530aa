/*
 * Fills a list of the user's pictures from MyPicListBean.Date items. Each row only holds an image,
 * loaded through GlideUtils from the server photo path plus the item's photo file name.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.MyPicListBean;
import com.example.administrator.hua_young.uitls.GlideUtils;

import java.util.List;

public class PicListAdapter extends CommonAdapter<MyPicListBean.Date> {
    public PicListAdapter(Context context, int Layoutid, List<MyPicListBean.Date> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, MyPicListBean.Date data, int position) {
        ImageView iv_photo = (ImageView) holder.getConvertView().findViewById(R.id.iv_photo);
        // Loading is delegated to GlideUtils, so placeholder and caching settings come from there
        // rather than from this adapter.
        GlideUtils.loadImageView(mContext, "http://203.0.113.1:8080/photo/" + data.getPhoto(),iv_photo);
    }
}

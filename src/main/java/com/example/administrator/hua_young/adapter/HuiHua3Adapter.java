/*
 * Binds each FensiBean.Data row to its item view. The pet name goes into the name text. The avatar
 * file name is appended to the server's avatar path, and Glide loads that image into the round
 * image view.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.FensiBean;
import com.example.administrator.hua_young.view.XCRoundImageView;

import java.util.List;

public class HuiHua3Adapter extends CommonAdapter<FensiBean.Data> {

    public HuiHua3Adapter(Context context, int layoutid, List<FensiBean.Data> data) {
        super(context, layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, FensiBean.Data data, int position) {
        String touxiang = data.getTouxiang();
        holder.setText(R.id.tv_name, data.getPetname());
        XCRoundImageView imageView = (XCRoundImageView) holder.getConvertView().findViewById(R.id.iv_logo);
        // Glide decodes the image as a bitmap and shows the zwt_c placeholder until it arrives.
        // String concatenation turns a null avatar name into the text null inside the URL.
        Glide.with(mContext).load("http://203.0.113.1:8080/photo/touxiang/" + touxiang).asBitmap().placeholder(R.mipmap.zwt_c).into(imageView);
    }
}

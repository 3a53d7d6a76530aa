/*
 * Lists InstructorBean.Person entries. Each row shows the person's name and a picture loaded
 * through GlideUtils from the server picture directory, using the person's picture file name.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.InstructorBean;
import com.example.administrator.hua_young.uitls.GlideUtils;

import java.util.List;

public class SiJiaoAdapter extends CommonAdapter<InstructorBean.Person> {

    public SiJiaoAdapter(Context context, int Layoutid, List<InstructorBean.Person> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, InstructorBean.Person data, int position) {
        holder.setText(R.id.tv_name,data.getName());
        // The cast requires the layout's iv_logo to be an ImageView or a subclass; anything else
        // throws ClassCastException.
        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.iv_logo);
        String picture = data.getPicture();
        GlideUtils.loadImageView(mContext,"http://203.0.113.1:8080/picture/"+picture,imageView);
    }
}

/*
 * Binds merchant rows: name, price, a distance label, four feature texts and a logo loaded with
 * Glide from the server picture path.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.ShangJiaBean;

import java.util.List;

public class BusinessListAdapter extends CommonAdapter<ShangJiaBean> {
    public BusinessListAdapter(Context context, int layoutId, List<ShangJiaBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShangJiaBean data, int position) {
        holder.setText(R.id.tv_name, data.getName());
        String price = data.getPrice();
        String yoga = data.getYoga();
        String swim = data.getSwim();
        String distance = data.getDistance();
        String fitness = data.getFitness();
        String photo = data.getPhoto();
        // Distance is a string in kilometres parsed as a double, so it must be numeric. Values
        // under 0.1 km show as "<100m": "0.05" becomes "<100m", while "1.2" becomes "1.2KM".
        if(Double.parseDouble(distance)<0.1){
            holder.setText(R.id.tv_juli, "<100m");
        }else {
            holder.setText(R.id.tv_juli, distance+"KM");
        }



        holder.setText(R.id.tv_price, price);
        holder.setText(R.id.tv_01, fitness);
        holder.setText(R.id.tv_02, yoga);
        holder.setText(R.id.tv_03, swim);
        holder.setText(R.id.tv_04, fitness);
        ImageView imageView = holder.getView(R.id.iv_logo);

        // The logo comes from the picture folder, not the photo folder the other rows use, and a
        // placeholder shows until the image arrives.
        Glide.with(mContext).load("http://203.0.113.10:8080/picture/" + photo)
                .placeholder(R.mipmap.zwt_c)// 设置图片加载成功之前占位图
                .into(imageView);

    }
}

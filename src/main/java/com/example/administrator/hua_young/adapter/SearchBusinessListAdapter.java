/*
 * Binds business search results: the name, the price, the yoga and swim texts, a distance label,
 * and a photo loaded by Glide from the server picture path.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.SearchBuniessBean;

import java.util.List;

public class SearchBusinessListAdapter extends CommonAdapter<SearchBuniessBean.Data> {


    public SearchBusinessListAdapter(Context context, int Layoutid, List<SearchBuniessBean.Data> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, SearchBuniessBean.Data data, int position) {
        holder.setText(R.id.tv_name, data.getName());
        double price = data.getPrice();
        String yoga = data.getYoga();
        String swim = data.getSwim();
        // Distance is treated as kilometres. For example, 2.5 is shown as 2.5KM, while 0.05 falls
        // under the check below and is shown as <100m.
        double distance = data.getDistance();
        String photo = data.getPhoto();
        holder.setText(R.id.tv_juli,distance+"KM");
        // The price is shown as plain double text, so a price of 30 appears as 30.0.
        holder.setText(R.id.tv_price,""+price);
        // Anything below 0.1 km, which is 100 m, is shown as "<100m".
        if(distance<0.1){
            holder.setText(R.id.tv_juli,"<100m");
        }else {
            holder.setText(R.id.tv_juli,distance+"KM");
        }
        holder.setText(R.id.tv_02, yoga);
        holder.setText(R.id.tv_03, swim);
        ImageView imageView = holder.getView(R.id.iv_logo);
        // Unlike the avatar adapters, this load has no asBitmap call, so Glide chooses the
        // decoding itself. It still shows the zwt_c placeholder.
        Glide.with(mContext).load("http://203.0.113.1:8080/picture/" + photo).placeholder(R.mipmap.zwt_c).into(imageView);

    }
}

/*
 * Shows each ShopBean.Data as a store row: its time stamp formatted as a date-time string, the
 * merchant name, and a photo loaded by Glide from the server picture path. Tapping the row opens
 * CompanyDetailsActivity for that merchant.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.CompanyDetailsActivity;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.ShopBean;
import com.example.administrator.hua_young.view.XCRoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MenDianAdapter extends CommonAdapter<ShopBean.Data> {
    public MenDianAdapter(Context context, int Layoutid, List<ShopBean.Data> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, ShopBean.Data data, int position) {
        long time = data.getTime();
        Date date = new Date(time);
        // getTime is read as milliseconds since the epoch. For example, 0 formats as 1970-01-01
        // 00:00:00 in UTC, shifted by the device's default time zone. A new formatter is created
        // on each bind.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatTime = sd.format(date);
        String merchantname = data.getMerchantname();
        final String merchantid = data.getMerchantid();
        holder.setText(R.id.tv_time, formatTime);
        holder.setText(R.id.tv_name, merchantname);
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompanyDetailsActivity.class);
                // NEW_TASK lets the activity start even when mContext is not an Activity. Starting
                // an activity from a non-Activity context without it fails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The merchant id is sent as a String under the key businessid. Concatenating with
                // an empty string turns a null id into the text null.
                intent.putExtra("businessid", ""+merchantid);
                mContext.startActivity(intent);
            }
        });
        holder.setVisible(R.id.iv_logo, true);
        String photoUrl = "http://203.0.113.1:8080/picture/" + data.getPhoto();
        XCRoundImageView imageView = (XCRoundImageView) holder.getConvertView().findViewById(R.id.iv_logo);
        // The photo file name is appended to the picture directory path rather than the avatar
        // path used by the user lists.
        Glide.with(mContext).load(photoUrl).asBitmap().placeholder(R.mipmap.zwt_c).into(imageView);
    }

}

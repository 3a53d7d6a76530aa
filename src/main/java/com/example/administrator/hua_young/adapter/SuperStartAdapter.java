/*
 * Renders DarenBean.Data user cards: the pet name, age, a sex icon, optional address and
 * occupation, and an avatar from the server avatar path. When an update time is present, TimeUtil
 * turns it into relative text. Optional fields that are null are skipped, leaving those views
 * unchanged.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.DarenBean;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.view.XCRoundImageView;

import java.util.Date;
import java.util.List;

public class SuperStartAdapter extends CommonAdapter<DarenBean.Data> {
    public SuperStartAdapter(Context context, int Layoutid, List<DarenBean.Data> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, DarenBean.Data data, int position) {
        holder.setText(R.id.tv_name,data.getPetname());
        // Concatenating with an empty string turns the age into text; for example, 25 becomes
        // "25".
        holder.setText(R.id.tv_02,""+data.getAge());
        ImageView iv_sex = (ImageView) holder.getConvertView().findViewById(R.id.iv_sex);
        String sex = data.getSex();
        // sex must not be null, because a switch on a null String throws NullPointerException. Any
        // value other than the two matched strings leaves the icon background unchanged.
        switch (sex){
            case "男":
                iv_sex.setBackgroundResource(R.mipmap.man);
                break;
            case "女":
                iv_sex.setBackgroundResource(R.mipmap.women);
                break;
        }
        String adress = data.getAdress();
        String updatetime = data.getUpdatetime();
        if(adress!=null){
            holder.setText(R.id.tv_01,data.getAdress());
        }
        String occupation = data.getOccupation();
        if(occupation!=null){
            holder.setText(R.id.tv_03,data.getOccupation());
        }
        XCRoundImageView imageView = (XCRoundImageView) holder.getConvertView().findViewById(R.id.iv_logo);
        Glide.with(mContext).load("http://203.0.113.1:8080/photo/touxiang/" + data.getTouxiang()).asBitmap().placeholder(R.mipmap.zwt_c).into(imageView);
        if(updatetime!=null) {
            // updatetime must be a decimal millisecond count, or Long.valueOf throws
            // NumberFormatException.
            Long lt = Long.valueOf(updatetime);
            Date date = new Date(lt);
            String text = TimeUtil.getTimeFormatText(date);
            holder.setText(R.id.tv_time,text);
        }
    }
}

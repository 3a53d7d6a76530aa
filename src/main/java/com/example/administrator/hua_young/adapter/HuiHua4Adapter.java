/*
 * Binds AddGuanZhuBean.Data rows the same way as the other avatar lists, with the name plus an
 * avatar loaded through Glide, and adds two click handlers per row. The delete button does not
 * change the list itself. It sends a local broadcast with the action delete, carrying the row's
 * position and attention id, for a receiver registered for that action to handle.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.AddGuanZhuBean;
import com.example.administrator.hua_young.view.XCRoundImageView;

import java.util.List;

public class HuiHua4Adapter extends CommonAdapter<AddGuanZhuBean.Data> {

    public HuiHua4Adapter(Context context, int layoutid, List<AddGuanZhuBean.Data> data) {
        super(context, layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, final AddGuanZhuBean.Data data, final int position) {
        String touxiang = data.getTouxiang();
        holder.setText(R.id.tv_name, data.getPetname());
        XCRoundImageView imageView = (XCRoundImageView) holder.getConvertView().findViewById(R.id.iv_logo);
        Glide.with(mContext).load("http://203.0.113.1:8080/photo/touxiang/" + touxiang).asBitmap().placeholder(R.mipmap.zwt_c).into(imageView);
        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position",position);
                intent.putExtra("attentionid",data.getAttentionid());
                intent.setAction("delete");
                // LocalBroadcastManager delivers only within this app's process. The position sent
                // is the adapter index at the time this row was bound.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        holder.setOnClickListener(R.id.mark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the list to redraw every row from the current data, without changing that
                // data.
                notifyDataSetChanged();
            }
        });
    }
}

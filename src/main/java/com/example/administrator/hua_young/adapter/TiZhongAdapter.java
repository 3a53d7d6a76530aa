/*
 * Shows each WeightBean.Data as a weight history row: the weight value as text, and the record's
 * time2 millisecond stamp formatted as a yyyy-MM-dd date.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.WeightBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TiZhongAdapter extends CommonAdapter<WeightBean.Data> {
    public TiZhongAdapter(Context context, int Layoutid, List<WeightBean.Data> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, WeightBean.Data data, int position) {
        holder.setText(R.id.tv_name,""+data.getWeight());
        String time2 = data.getTime2();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // A null or non-numeric time2 makes Long.valueOf throw NumberFormatException, so every
        // record must carry a numeric stamp.
        Long dateLong = Long.valueOf(time2);
        // Only the day part is shown. For example, 0 formats as 1970-01-01 in UTC, shifted by the
        // device's default time zone.
        String stringDateShort = formatter.format(new Date(dateLong));
        holder.setText(R.id.tv_name,""+data.getWeight());
        holder.setText(R.id.tv_time,stringDateShort);

    }
}

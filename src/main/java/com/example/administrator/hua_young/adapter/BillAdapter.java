/*
 * Binds bill rows: the time, the merchant name and the amount shown as money spent.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.BillBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillAdapter extends CommonAdapter<BillBean.Data> {
    public BillAdapter(Context context, int layoutId, List<BillBean.Data> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BillBean.Data data, int position) {
        final long time = data.getTime();
        Date date = new Date(time);
        // The time is epoch milliseconds, formatted in the device's default time zone; for
        // example, 0 in UTC gives "1970-01-01 00:00:00". A new formatter is made for each row.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatTime = sd.format(date);

        final String merchantname = data.getMerchantname();
        String money = data.getMoney();
        holder.setText(R.id.tv_time,formatTime);
        holder.setText(R.id.tv_name,merchantname);
        // A minus sign is put in front of the amount to show it as a debit, so "25.00" appears as
        // "-25.00".
        holder.setText(R.id.tv_bill,"-"+money);
    }
}

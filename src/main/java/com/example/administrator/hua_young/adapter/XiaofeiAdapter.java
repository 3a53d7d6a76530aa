/*
 * Shows each string of a consumption list as the text of tv_name in the row layout. CommonAdapter
 * handles inflation and clicks, so only convert is written here.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;

import java.util.List;

/**
 * 消费记录列表
 */
public class XiaofeiAdapter extends CommonAdapter<String> {
    public XiaofeiAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_name, s);
    }
}

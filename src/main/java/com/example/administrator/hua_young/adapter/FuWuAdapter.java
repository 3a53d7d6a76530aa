/*
 * Shows one instructor name per row by putting Person.getName into tv_name of the given layout,
 * with no state of its own.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.InstructorBean;

import java.util.List;

public class FuWuAdapter extends CommonAdapter<InstructorBean.Person> {

    public FuWuAdapter(Context context, int layoutId, List<InstructorBean.Person> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, InstructorBean.Person data, int position) {
        holder.setText(R.id.tv_name, data.getName());
    }
}

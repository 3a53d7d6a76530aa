/*
 * Uses one row layout for every position: each row is inflated from mLayoutId. Binding first lets
 * the parent attach click listeners, then calls convert with the item at that position.
 */
package com.example.administrator.hua_young.base;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的列表适配器,子类只需实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keeping this super call keeps item clicks and long clicks working in subclasses.
        super.onBindViewHolder(holder, position);
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}

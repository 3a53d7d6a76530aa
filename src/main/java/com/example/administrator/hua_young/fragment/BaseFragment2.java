/*
 * A support Fragment base that gives subclasses a protected isViewInit flag, initially false;
 * onActivityCreated only calls the superclass.
 */
package com.example.administrator.hua_young.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment2 extends Fragment {
    protected boolean isViewInit = false;// 是否视图已经被初始化

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

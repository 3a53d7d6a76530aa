package com.example.administrator.hua_young.base;

import android.support.v4.app.Fragment;

/**
 * 主页各个标签页的父类
 */
public class BaseFragment extends Fragment {
}

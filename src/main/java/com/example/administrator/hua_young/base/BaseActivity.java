/*
 * Common parent of the screens, giving each one a log tag equal to its simple class name.
 */
package com.example.administrator.hua_young.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的父类
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
}

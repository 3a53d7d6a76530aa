package com.example.administrator.hua_young.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 视频页面的父类
 */
public class CompatHomeKeyActivity extends AppCompatActivity {
}

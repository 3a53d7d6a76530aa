/*
 * Empty activity that adds nothing to BaseActivity.
 */
package com.example.administrator.hua_young.activity;

import com.example.administrator.hua_young.base.BaseActivity;

public class TestActivity extends BaseActivity {
}

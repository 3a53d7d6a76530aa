/*
 * Lets the base chat fragment build its view first, then replaces the title with the petname
 * argument only when that argument is non-empty.
 */
package com.example.administrator.hua_young.fragment;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 单聊页面:标题显示对方的昵称
 */
public class ChatFragment extends EaseChatFragment {
    @Override
    protected void setUpView() {
        super.setUpView();
        String petname = getArguments().getString("petname");
        if (petname != null && !petname.isEmpty()) {
            titleBar.setText(petname);
        }
    }
}

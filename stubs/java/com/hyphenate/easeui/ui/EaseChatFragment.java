/*
 * Stand-in for the EaseUI kit's chat screen (EaseUI is not served by any registry), built in code:
 * a title, the logged-in user's conversation with the "userId" argument (EMChatManager, in memory)
 * and a box that sends typed text into it. setHearurl gives the avatar shown beside the box.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its views in code rather than from EaseUI's layouts. Unlike EaseUI, which listens for
 * incoming messages, it reloads the whole conversation only when the fragment starts and after
 * each send, so a message from the other user shows up only then.
 */
public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected TextView titleBar;
    private String hearurl;
    private ListView list;
    private EditText input;

    public void setHearurl(String hearurl) {
        this.hearurl = hearurl;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(getActivity());
        titleBar.setPadding(24, 24, 24, 24);
        titleBar.setTextSize(18);
        root.addView(titleBar);
        list = new ListView(getActivity());
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        ImageView avatar = new ImageView(getActivity());
        bar.addView(avatar, new LinearLayout.LayoutParams(96, 96));
        if (hearurl != null && !hearurl.isEmpty()) {
            Glide.with(this).load(hearurl).into(avatar);
        }
        input = new EditText(getActivity());
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(input.getText().toString().trim());
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toChatUsername = getArguments().getString("userId");
        setUpView();
        showMessages();
    }

    protected void setUpView() {
        titleBar.setText(toChatUsername);
    }

    protected void sendTextMessage(String content) {
        if (content.isEmpty()) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        input.setText("");
        showMessages();
    }

    private void showMessages() {
        String me = EMClient.getInstance().getCurrentUser();
        List<String> rows = new ArrayList<>();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
            rows.add((message.getFrom() != null && message.getFrom().equals(me) ? "我" : message.getFrom())
                    + ": " + message.getText());
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setSelection(rows.size() - 1);
    }
}

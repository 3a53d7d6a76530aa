/*
 * Hosts a ChatFragment, which is an EaseChatFragment subclass, in the container view. It passes
 * the fragment the chat partner's identifiers from the launching Intent and the user's avatar path
 * from the "huayoung" preferences.
 */
package com.example.administrator.hua_young.activity;

import android.os.Bundle;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.fragment.ChatFragment;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class ChatActivity extends EaseBaseActivity{
	String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		String hearurl = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "imageurl");

		/*获取到聊天人的userName,用于创建聊天页面 */
		toChatUsername = getIntent().getStringExtra("easemobUserName");
		String userName = getIntent().getStringExtra("userName");
		String petname = getIntent().getStringExtra("petname");


		//new出EaseChatFragment或其子类的实例
		EaseChatFragment chatFragment = new ChatFragment();
		//传入参数
		Bundle args = new Bundle();
		// The arguments carry chatType 1 and the "easemobUserName" extra as userId, so the caller
		// must supply that extra. The avatar path is handed to the fragment object directly rather
		// than through the Bundle.
		args.putInt("chatType", 1);
		args.putString("userId", toChatUsername);
		args.putString("userName", userName);
		args.putString("petname", petname);
		chatFragment.setHearurl(hearurl);

		chatFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		
	}
}

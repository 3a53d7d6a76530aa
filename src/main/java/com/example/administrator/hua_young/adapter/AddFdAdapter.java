/*
 * Shows exactly one person found for adding as a friend. When the row is tapped, it posts an
 * add-friend request with the current user's id, and the reply is only written to the log.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.AddFriendBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFdAdapter extends CommonAdapter<AddFriendBean.Data> {
    /**
     * The current user's id, read once from the "huayoung" preferences when the adapter is built.
     */
    private String userid;

    public AddFdAdapter(Context context, int layoutId, AddFriendBean.Data data) {
        // Collections.singletonList makes a fixed one-element list, so this adapter always holds
        // one row and that list cannot be added to or cleared.
        super(context, layoutId, Collections.singletonList(data));
        userid = SharedPreferencesUtil.getSharePreStr(context, "huayoung", "userid");

    }

    @Override
    protected void convert(ViewHolder holder, final AddFriendBean.Data data, int position) {
        holder.setText(R.id.tv_name, data.getPetname());
        holder.setOnClickListener(R.id.rl_add_friend, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFdData(data);
            }
        });
    }

    /**
     * Sends the current user id together with the tapped person's userid and petname as friendid
     * and friendname. Nothing on screen changes on success or on error.
     */
    private void AddFdData(AddFriendBean.Data data) {
        String petname = data.getPetname();
        final String fduserid = data.getUserid();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("friendid", fduserid);
        map.put("friendname", petname);
        HttpClient.postHttp(mContext, "http://203.0.113.10:8080/Young_user/user2/addfriend", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);

            }

            @Override
            public void onError(String error) {

            }
        });

    }
}

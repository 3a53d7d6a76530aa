/*
 * Builds the profile screen. Each time the view is created, it tints the status bar, reads the
 * stored user id, asks the server for that user's profile and wires every menu row to open its own
 * activity. The profile reply is not drawn here. Instead, the nickname and a full avatar URL are
 * written back to the same shared preferences file the user id was read from. The rows array in
 * initView and the switch in onClick must list the same ids for a row to both receive clicks and
 * lead somewhere.
 */
package com.example.administrator.hua_young.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.BillActivity;
import com.example.administrator.hua_young.activity.BodyDataActivity;
import com.example.administrator.hua_young.activity.FanKuiActivity;
import com.example.administrator.hua_young.activity.FriendSActivity;
import com.example.administrator.hua_young.activity.KeFuActivity;
import com.example.administrator.hua_young.activity.MyPicActivity;
import com.example.administrator.hua_young.activity.QianBaoActivity;
import com.example.administrator.hua_young.activity.SettingActivity;
import com.example.administrator.hua_young.activity.ShopBsActivity;
import com.example.administrator.hua_young.activity.TuiJianActivity;
import com.example.administrator.hua_young.base.BaseFragment;
import com.example.administrator.hua_young.bean.UserMessageBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeFragement2 extends BaseFragment implements View.OnClickListener {
    /**
     * Re-inflated on every onCreateView, unlike the cached views in the list fragments. As a
     * result, the profile request is also repeated each time the view is rebuilt.
     */
    private View view;
    private String userid;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_home2, null);
        StatusUtil.setUseStatusBarColor(getActivity(), 0, Color.parseColor("#33000000"));
        StatusUtil.setSystemStatus(getActivity(),true,false);
        // Read before getUserMessage because the request body carries this value. If the key is
        // absent, whatever the helper returns for a missing entry is sent as is.
        userid = SharedPreferencesUtil.getSharePreStr(getActivity(),"huayoung","userid");
        getUserMessage();
        initView();
        return view;
    }

    private void initView(){
        // Every id here must exist in fragment_home2; otherwise findViewById returns null and
        // setOnClickListener throws. Adding a row means adding its id here and a matching case in
        // onClick.
        int[] rows = {R.id.rl_setting, R.id.rl_qianbao, R.id.rl_mypic, R.id.rl_bodydata, R.id.rl_bill, R.id.rl_shop, R.id.rl_tuijian, R.id.rl_friends, R.id.rl_fankui, R.id.rl_kefu};
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
    }
    private void getUserMessage(){
        Map <String,Object> map = new HashMap<>();
        map.put("userid",userid);
        HttpClient.postHttp(getActivity(), "http://203.0.113.10:8080/Young_user/user/message", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s",s);
                UserMessageBean userMessageBean = JSONUtils.parserObject(s,UserMessageBean.class);
                // For any code other than "200", nothing is stored and the values saved earlier
                // stay in place.
                if (userMessageBean.getCode().equals("200")){
                    userMessageBean.getData().getUsername();
                    String petname = userMessageBean.getData().getPetname();
                    String touxiang = userMessageBean.getData().getTouxiang();
                    userMessageBean.getData().getOnlinetime();
                    userMessageBean.getData().getSignature();
                    // The avatar field holds only a file name, so the server photo path is
                    // prepended. A value such as a.jpg is saved as that path followed by a.jpg,
                    // under the key imageurl.
                    SharedPreferencesUtil.putSharePreStr(getActivity(),"huayoung","imageurl","http://203.0.113.10:8080/photo/"+touxiang);
                    SharedPreferencesUtil.putSharePreStr(getActivity(),"huayoung","petname",petname);
                }
            }
            @Override
            public void onError(String s) {
                Log.e("s",s);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case starts a fresh activity with no extras. An id that is not listed falls to
        // default and does nothing.
        switch (view.getId()){
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_qianbao:
                startActivity(new Intent(getActivity(), QianBaoActivity.class));
                break;
            case R.id.rl_bill:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            case R.id.rl_mypic:
                startActivity(new Intent(getActivity(), MyPicActivity.class));
                break;
            case R.id.rl_bodydata:
                startActivity(new Intent(getActivity(), BodyDataActivity.class));
                break;
            case R.id.rl_shop:
                startActivity(new Intent(getActivity(), ShopBsActivity.class));
                break;
            case R.id.rl_tuijian:
                startActivity(new Intent(getActivity(), TuiJianActivity.class));
                break;
            case R.id.rl_friends:
                startActivity(new Intent(getActivity(), FriendSActivity.class));
                break;
            case R.id.rl_fankui:
                startActivity(new Intent(getActivity(), FanKuiActivity.class));
                break;
            case R.id.rl_kefu:
                startActivity(new Intent(getActivity(), KeFuActivity.class));
                break;
            default:
                break;
        }
    }

}

/*
 * Lists incoming friend requests and lets the user accept or reject each one. Each choice posts to
 * the server with postHttp2 and the current user's id. On code "200" it broadcasts the "addFd"
 * action and shows the server's message. On "500" it only shows the message, any other code does
 * nothing, and a failed request shows a fixed error toast.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.ShenQingBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FdListAdapter extends CommonAdapter<ShenQingBean.Data> {
    /**
     * The current user's id and pet name, read once from the "huayoung" preferences when the
     * adapter is built.
     */
    private final String userid;
    private final String myPetname;

    public FdListAdapter(Context context, int layoutId, List<ShenQingBean.Data> datas) {
        super(context, layoutId, datas);
        userid = SharedPreferencesUtil.getSharePreStr(context, "huayoung", "userid");
        myPetname = SharedPreferencesUtil.getSharePreStr(context, "huayoung", "petname");
    }

    @Override
    protected void convert(ViewHolder holder, final ShenQingBean.Data data, int position) {
        holder.setText(R.id.tv_name, data.getPetname());
        // Both rl_one and rl_two are hidden on every bind, whatever state a recycled row was in.
        holder.setVisible(R.id.rl_one, false);
        holder.setVisible(R.id.rl_two, false);
        holder.setOnClickListener(R.id.rl_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcceptFdData(data);
            }
        });
        holder.setOnClickListener(R.id.rl_cacel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RejectFdData(data);
            }
        });
    }

    /**
     * Sends the request's applyforid with the user id. The row itself is not removed here; the
     * list changes only if a receiver of the "addFd" broadcast reloads it.
     */
    private void RejectFdData(final ShenQingBean.Data data) {
        final int applyforid = data.getApplyforid();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("applyforid", applyforid);
        HttpClient.postHttp2(mContext, "http://203.0.113.10:8080/Young_user/user2/reject", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);
                CodeBean codeBean = JSONUtils.parserObject(result, CodeBean.class);
                String code = codeBean.getCode();
                if (code.equals("200")) {

                    Intent intent = new Intent();
                    // The broadcast carries only the action name and no extras, so receivers learn
                    // that the requests changed but not which one.
                    intent.setAction("addFd");
                    mContext.sendBroadcast(intent);
                    ToastUtils.showToast(mContext, codeBean.getMsg());

                } else if (code.equals("500")) {
                    ToastUtils.showToast(mContext, codeBean.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(mContext, "请求失败,请稍后再试");
            }
        });

    }


    /**
     * Posts to the add-friend endpoint, sending the request's applyforid under the friendid key
     * along with the user id.
     */
    private void AcceptFdData(final ShenQingBean.Data data) {
        String petname = data.getPetname();
        final int applyforid = data.getApplyforid();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("friendid", applyforid);
        HttpClient.postHttp2(mContext, "http://203.0.113.10:8080/Young_user/user2/addfriend", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);
                CodeBean codeBean = JSONUtils.parserObject(result, CodeBean.class);
                String code = codeBean.getCode();
                // Handled the same way as a rejection: only "200" triggers the broadcast, and
                // "500" only shows the toast.
                if (code.equals("200")) {

                    Intent intent = new Intent();
                    intent.setAction("addFd");
                    mContext.sendBroadcast(intent);
                    ToastUtils.showToast(mContext, codeBean.getMsg());

                } else if (code.equals("500")) {
                    ToastUtils.showToast(mContext, codeBean.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(mContext, "请求失败,请稍后再试");
            }
        });

    }
}

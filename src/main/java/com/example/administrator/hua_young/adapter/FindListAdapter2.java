/*
 * Binds feed entries to list rows in the same two layouts as FindListAdapter02. Entries with a
 * frame name get a video row whose start button opens VideoPlayerActivity, and the others get a
 * picture grid. convert sets texts, images, visibility and the like icon but attaches no like or
 * share listeners. getZanData and shareToWX share only the iv_zan field and mContext with it.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.VideoPlayerActivity;
import com.example.administrator.hua_young.application.TheApplication;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.DontTaiBean;
import com.example.administrator.hua_young.dialog.ProgressDialogHttp;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.GlideUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.XCRoundImageView;
import com.example.administrator.hua_young.view.nineview.NineGridTestLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindListAdapter2 extends CommonAdapter<DontTaiBean.Date> {
    private Context context;

    public FindListAdapter2(Context context, int layoutId, List<DontTaiBean.Date> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }


    /**
     * Read once when the adapter instance is created, after the superclass constructor has run.
     */
    String userid = SharedPreferencesUtil.getSharePreStr(mContext, "huayoung", "userid");
    /**
     * Holds the like icon found by the most recent convert call; getZanData changes this view's
     * image on success.
     */
    ImageView iv_zan;
    /**
     * Decoded text of the row being bound, written and read only when content is non-null.
     */
    String recieve;

    @Override
    protected void convert(ViewHolder holder, final DontTaiBean.Date item, final int position) {
        String petname = item.getPetname();
        String touxiang = item.getTouxiang();
        String content = item.getContent();
        // Content arrives URL-encoded, e.g. "a%20b" displays as "a b"; a malformed escape makes
        // decode throw IllegalArgumentException.
        if (content != null) {
            try {
                recieve = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String publishtime = item.getPublishtime();
        String address = item.getAddress();
        int praise = item.getPraise();
        String praisenumber = item.getPraisenumber();
        String fetchFrame = item.getFetchFrame();
        int dynamicid = item.getDynamicid();
        // A non-null frame name marks a video entry. Both branches set all four toggled views so
        // that a recycled row does not keep the other layout's visibility.
        if (fetchFrame != null) {
            ImageView imageView2 = (ImageView) holder.getConvertView().findViewById(R.id.pic_iiv);
            holder.setVisible(R.id.frameLayout, true);
            holder.setVisible(R.id.layout_nine_grid, false);
            holder.setVisible(R.id.pic_iiv, true);
            holder.setVisible(R.id.start_iv, true);
            if (address != null) {
                holder.setVisible(R.id.ll_address, true);
                holder.setText(R.id.tv_address, address);
            } else {
                holder.setVisible(R.id.ll_address, false);
            }
            iv_zan = (ImageView) holder.getConvertView().findViewById(R.id.iv_zan);
            // Only 0 and 1 are mapped; other values leave the recycled view's image unchanged.
            if (praise == 0) {
                iv_zan.setImageResource(R.mipmap.zan_no);
            } else if (praise == 1) {
                iv_zan.setImageResource(R.mipmap.zan2);
            }
            // Here the frame image goes straight into pic_iiv through GlideUtils instead of a
            // one-item grid.
            GlideUtils.loadImageView(mContext, "http://203.0.113.10:8080/photo/" + fetchFrame, imageView2);
            holder.setText(R.id.tv_num, praisenumber);
            // The video file is the first entry of getPicture, so the list must be non-empty; only
            // the video URL is passed, with no frame URL.
            holder.setOnClickListener(R.id.start_iv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    // Required because mContext is not necessarily an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "http://203.0.113.10:8080/photo/" + item.getPicture().get(0));
                    mContext.startActivity(intent);
                }
            });
            // publishtime must be a millisecond count as decimal text; null or non-digit input
            // makes Long.valueOf throw NumberFormatException.
            long time = Long.valueOf(publishtime);
            Date date1 = new Date(time);
            String date = TimeUtil.getTimeFormatText(date1);
            XCRoundImageView imageView = (XCRoundImageView) holder.getConvertView().findViewById(R.id.iv_logo);
            holder.setText(R.id.tv_title, item.getPetname());
            holder.setText(R.id.tv_time, date);
            if (content != null) {
                holder.setText(R.id.tv_content, recieve);
            } else {
                holder.setText(R.id.tv_content, "");
            }
            Glide.with(mContext).load("http://203.0.113.10:8080/photo/touxiang/" + touxiang).asBitmap().placeholder(R.mipmap.zwt_c).into(imageView);
        } else {
            holder.setVisible(R.id.frameLayout, false);
            holder.setVisible(R.id.layout_nine_grid, true);
            holder.setVisible(R.id.pic_iiv, false);
            holder.setVisible(R.id.start_iv, false);
            // getPicture must be non-null here; each name is prefixed with the photo base URL
            // before it reaches the grid.
            List<String> picture = item.getPicture();
            final List<String> imageUrl = new ArrayList<>();
            for (int i = 0; i < picture.size(); i++) {
                imageUrl.add("http://203.0.113.10:8080/photo/" + picture.get(i));
            }
            long time = Long.valueOf(publishtime);
            Date date1 = new Date(time);
            String date = TimeUtil.getTimeFormatText(date1);
            XCRoundImageView imageView = (XCRoundImageView) holder.getConvertView().findViewById(R.id.iv_logo);
            holder.setText(R.id.tv_title, item.getPetname());
            holder.setText(R.id.tv_time, date);
            if (content != null) {
                holder.setText(R.id.tv_content, recieve);
            } else {
                holder.setText(R.id.tv_content, "");
            }
            if (address != null) {
                holder.setVisible(R.id.ll_address, true);
                holder.setText(R.id.tv_address, address);
            } else {
                holder.setVisible(R.id.ll_address, false);
            }
            iv_zan = (ImageView) holder.getConvertView().findViewById(R.id.iv_zan);
            if (praise == 0) {
                iv_zan.setImageResource(R.mipmap.zan_no);
            } else if (praise == 1) {
                iv_zan.setImageResource(R.mipmap.zan2);
            }
            holder.setText(R.id.tv_num, praisenumber);
            NineGridTestLayout layout = (NineGridTestLayout) holder.getConvertView().findViewById(R.id.layout_nine_grid);
            layout.setIsShowAll(true);
            layout.setUrlList(imageUrl);
            Glide.with(mContext).load("http://203.0.113.10:8080/photo/touxiang/" + touxiang).asBitmap().placeholder(R.mipmap.zwt_c).into(imageView);
        }
    }

    /**
     * Shows a toast, then sends a web page with a fixed URL, title and description to a WeChat
     * chat without contacting the server.
     */
    private void shareToWX() {
        ToastUtils.showToast(mContext, "点击了分享");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.baidu.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "花_young";
        msg.description = "这是动态的分享信息";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        TheApplication.mWxApi.sendReq(req);
    }

    /**
     * Returns the type followed by the current millisecond count, e.g. "webpage" at 12345 ms gives
     * "webpage12345"; a null type gives only the count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //点赞
    private void getZanData(final int dynamicid, final String userid, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("dynamicid", dynamicid);
        HttpClient.postHttp(context, "http://203.0.113.10:8080/Young_user/user2/praise", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                String code = codeBean.getCode();
                if (code.equals("200")) {
                    iv_zan.setImageResource(R.mipmap.zan2);
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.setAction("zan");
                    mContext.sendBroadcast(intent);
                    ToastUtils.showToast(mContext, codeBean.getMsg());
                } else if (code.equals("500")) {
                    ProgressDialogHttp.disMissDialog();
                    ToastUtils.showToast(mContext, codeBean.getMsg());
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }
}

/*
 * Binds each feed entry into a list row and connects the row's buttons to server calls and other
 * screens. convert picks one of two layouts by whether the entry has a fetchFrame. With one, the
 * row shows a single cover image and a play button that opens VideoPlayerActivity2. Without one,
 * it fills the nine-grid with every picture URL. In both layouts the like icon calls getZanData,
 * the share icon opens showPop, and snsBtn opens DongTaiDetailsActivity with the entry's fields as
 * extras; like results and the QQ choice reach other components as broadcasts with the action
 * "zan".
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.DongTaiDetailsActivity;
import com.example.administrator.hua_young.activity.VideoPlayerActivity2;
import com.example.administrator.hua_young.application.TheApplication;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.DontTaiBean;
import com.example.administrator.hua_young.bean.ShareBean;
import com.example.administrator.hua_young.dialog.ProgressDialogHttp;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.PopWinView_share;
import com.example.administrator.hua_young.view.XCRoundImageView;
import com.example.administrator.hua_young.view.nineview.NineGridTestLayout;
import com.example.administrator.hua_young.view.wiget.SnsPopupWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over DontTaiBean.Date items. CommonAdapter calls convert once per row it binds,
 * passing a holder whose views may already have been filled for another entry.
 */
public class FindListAdapter extends CommonAdapter<DontTaiBean.Date> {

    /**
     * User id read once from the "huayoung" preferences when the adapter is built and sent with
     * every like request, so a later change in that preference is not picked up by this adapter.
     */
    String userid;
    private Context context;
    private SnsPopupWindow snsPopupWindow;
    /**
     * Like icon of the row being bound; reassigned in each convert call, so it refers to the
     * current row only while that call runs.
     */
    ImageView iv_zan;
    /**
     * Share dialog replaced by each showPop call; the option handlers dismiss it through this
     * field.
     */
    private PopWinView_share popWinView;
    /**
     * URL-decoded content of the row being bound, shared by all rows; it is read only when the
     * current entry's content is non-null.
     */
    String recieve;

    /**
     * Keeps the context for dialogs, HTTP calls and broadcasts, and reads the user id through
     * mContext after super has run.
     */
    public FindListAdapter(Context context, int layoutId, List<DontTaiBean.Date> datas) {
        super(context, layoutId, datas);
        this.context = context;
        userid = SharedPreferencesUtil.getSharePreStr(mContext, "huayoung", "userid");
        snsPopupWindow = new SnsPopupWindow(context);
    }

    ImageView imageView2;


    /**
     * Both branches set the visibility of frameLayout, layout_nine_grid, pic_iiv, start_iv and
     * ll_address, because the holder's views may still be set up for an entry of the other kind.
     */
    @Override
    protected void convert(ViewHolder holder, final DontTaiBean.Date item, final int position) {


        final String touxiang = item.getTouxiang();
        final String content = item.getContent();
        int comment = item.getComment();
        if(content!=null){

            try {
                // Content arrives URL-encoded: "a%20b" decodes to "a b" and "+" to a space. On an
                // encoding error, recieve keeps the value left by the previous row.
                recieve = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        final String publishtime = item.getPublishtime();
        final String address = item.getAddress();
        int praise = item.getPraise();
        String praisenumber = item.getPraisenumber();
        final String fetchFrame = item.getFetchFrame();
        final int dynamicid = item.getDynamicid();

        // A count of 0 hides the counter instead of showing "0"; any other count is shown as text.
        if (comment == 0) {
            holder.setVisible(R.id.tv_comment, false);
        } else {
            holder.setVisible(R.id.tv_comment, true);
            holder.setText(R.id.tv_comment, comment + "");
        }


        // A non-null fetchFrame marks a video entry: fetchFrame is the cover frame's file name and
        // the first picture element is the video file, as the play and details handlers use them.
        if (fetchFrame != null) {

            imageView2 = holder.getConvertView().findViewById(R.id.pic_iiv);
            /**
             * 隐藏与显示控制
             */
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

            iv_zan = holder.getConvertView().findViewById(R.id.iv_zan);
            // praise 0 selects zan_no and 1 selects zan2; any other value leaves whatever icon the
            // reused view already showed.
            if (praise == 0) {
                iv_zan.setImageResource(R.mipmap.zan_no);
            } else if (praise == 1) {
                iv_zan.setImageResource(R.mipmap.zan2);
            }
            iv_zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getZanData(dynamicid, userid, position);
                }
            });


            // praisenumber is already a String in the bean and is shown unchanged.
            holder.setText(R.id.tv_num, praisenumber);


            // Video rows reuse a nine-grid widget, layout_nine_grid2, with a one-element list to
            // show the cover frame, built from the photo base path plus fetchFrame.
            ArrayList<String> lists = new ArrayList<String>();
            lists.add("http://203.0.113.10:8080/photo/" + fetchFrame);
            NineGridTestLayout layout2 = holder.getConvertView().findViewById(R.id.layout_nine_grid2);
            layout2.setIsShowAll(true);
            layout2.setUrlList(lists);
            holder.setOnClickListener(R.id.start_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, VideoPlayerActivity2.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // getPicture() must hold at least one element, or get(0) throws when the
                    // button is tapped.
                    intent.putExtra("url", "http://203.0.113.10:8080/photo/" + item.getPicture().get(0));
                    intent.putExtra("placeurl", "http://203.0.113.10:8080/photo/" + fetchFrame);
                    mContext.startActivity(intent);


                }

            });

            // publishtime must be a string of epoch milliseconds; Long.valueOf throws if it is
            // null or not numeric, which ends the binding of this row.
            long time = Long.valueOf(publishtime);

            final String timeFormatText = TimeUtil.getTimeFormatText(new Date(time));


            /* 头像 */
            XCRoundImageView imageView = holder.getConvertView().findViewById(R.id.iv_logo);
            holder.setText(R.id.tv_title, item.getPetname());
            holder.setText(R.id.tv_time, timeFormatText);
            // The null check uses content rather than recieve, so a row without content shows
            // empty text instead of the previous row's decoded value.
            if (content != null) {
                holder.setText(R.id.tv_content, recieve);
            } else {
                holder.setText(R.id.tv_content, "");
            }

            // Loads the avatar from the touxiang folder under the photo base path as a bitmap,
            // showing zwt_c while it loads.
            Glide.with(mContext)
                    .load("http://203.0.113.10:8080/photo/" + "touxiang/" + touxiang)
                    .asBitmap()
                    .placeholder(R.mipmap.zwt_c)
                    .into(imageView);

            iv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getZanData(dynamicid, userid, position);

                }
            });

            //分享
            final ImageView iv_share = holder.getConvertView().findViewById(R.id.iv_share);

            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row position along so the QQ option can name the row in its
                    // broadcast.
                    showPop(dynamicid, position);
                }
            });
            ImageView snsBtn = holder.getConvertView().findViewById(R.id.snsBtn);

            snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen gets either the video fields or the picture list, plus
                    // the fields shared by both layouts. Content is passed still URL-encoded, as
                    // stored in the bean, not as the decoded recieve.
                    Intent intent = new Intent(mContext, DongTaiDetailsActivity.class);

                    if (fetchFrame != null) {
                        intent.putExtra("fetchFrame", item.getFetchFrame());
                        intent.putExtra("videourl", item.getPicture().get(0));
                    } else if (lists.size() > 0) {
                        intent.putStringArrayListExtra("picture", lists);
                    }
                    intent.putExtra("address", item.getAddress());
                    intent.putExtra("publishtime", item.getPublishtime());
                    intent.putExtra("dynamicid", dynamicid + "");
                    intent.putExtra("petname", item.getPetname());
                    intent.putExtra("touxiang", item.getTouxiang());
                    if (item.getContent() != null) {
                        intent.putExtra("content", item.getContent());
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        } else {

            /**
             * 隐藏于显示的控制
             */
            holder.setVisible(R.id.frameLayout, false);
            holder.setVisible(R.id.layout_nine_grid, true);
            holder.setVisible(R.id.pic_iiv, false);
            holder.setVisible(R.id.start_iv, false);


            // picture must not be null here. Each relative path gets the photo base prefix, so
            // "a.jpg" becomes the base path followed by "a.jpg"; an empty list leaves the grid
            // empty.
            List<String> picture = item.getPicture();

            ArrayList<String> imageUrl = new ArrayList<>();
            for (int i = 0; i < picture.size(); i++) {
                String url = picture.get(i);
                imageUrl.add("http://203.0.113.10:8080/photo/" + url);
            }


            long time = Long.valueOf(publishtime);
            // Same rule as the video branch: publishtime must parse as epoch milliseconds.
            final String timeFormatText = TimeUtil.getTimeFormatText(new Date(time));


            /* 头像 */
            XCRoundImageView imageView = holder.getConvertView().findViewById(R.id.iv_logo);
            holder.setText(R.id.tv_title, item.getPetname());
            holder.setText(R.id.tv_time, timeFormatText);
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

            iv_zan = holder.getConvertView().findViewById(R.id.iv_zan);

            if (praise == 0) {
                iv_zan.setImageResource(R.mipmap.zan_no);
            } else if (praise == 1) {
                iv_zan.setImageResource(R.mipmap.zan2);
            }
            holder.setText(R.id.tv_num, praisenumber);

            // The grid receives full URLs, and setIsShowAll(true) is set on it before the list.
            NineGridTestLayout layout = holder.getConvertView().findViewById(R.id.layout_nine_grid);
            layout.setIsShowAll(true);
            layout.setUrlList(imageUrl);


            Glide.with(mContext)
                    .load("http://203.0.113.10:8080/photo/" + "touxiang/" + touxiang)
                    .asBitmap()
                    .placeholder(R.mipmap.zwt_c)
                    .into(imageView);

            iv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getZanData(dynamicid, userid, position);

                }
            });

            //分享
            final ImageView iv_share = holder.getConvertView().findViewById(R.id.iv_share);

            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPop(dynamicid, position);
                }
            });
            ImageView snsBtn = holder.getConvertView().findViewById(R.id.snsBtn);

            snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DongTaiDetailsActivity.class);

                    if (fetchFrame != null) {
                        intent.putExtra("fetchFrame", item.getFetchFrame());
                        intent.putExtra("videourl", item.getPicture().get(0));
                    } else if (imageUrl.size() > 0) {
                        intent.putStringArrayListExtra("picture", imageUrl);
                    }
                    intent.putExtra("address", item.getAddress());
                    intent.putExtra("publishtime", item.getPublishtime());
                    intent.putExtra("dynamicid", dynamicid + "");
                    intent.putExtra("petname", item.getPetname());
                    intent.putExtra("touxiang", item.getTouxiang());
                    if (item.getContent() != null) {
                        intent.putExtra("content", item.getContent());
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }




    }



    /**
     * Builds a new share dialog on each call and looks up its four option rows. Each option starts
     * its action first and then dismisses the dialog; cancel only dismisses it.
     */
    private void showPop(final int dynamicid, final int position) {
        popWinView = new PopWinView_share(context, R.style.Dialog);
        popWinView.show();
        RelativeLayout rl_wx = popWinView.findViewById(R.id.rl_wx);
        RelativeLayout rl_cycle = popWinView.findViewById(R.id.rl_cycle);
        RelativeLayout rl_qq = popWinView.findViewById(R.id.rl_qq);
        RelativeLayout rl_cancel = popWinView.findViewById(R.id.rl_cancel);

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWX(dynamicid);
                popWinView.dismiss();
            }
        });
        rl_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToCycle(dynamicid);
                popWinView.dismiss();
            }
        });
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQQ(dynamicid, position);
                popWinView.dismiss();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWinView.dismiss();
            }
        });

    }

    /**
     * Makes no network call. It broadcasts the "zan" action with the row under "index" plus a
     * "shareqq" marker, which lets receivers tell it apart from a like broadcast, whose extra is
     * "position" instead; dynamicid is not read.
     */
    private void shareToQQ(int dynamicid, int position) {


        Intent intent = new Intent();
        intent.putExtra("index", position);
        intent.putExtra("shareqq", "shareqq");
        intent.setAction("zan");
        mContext.sendBroadcast(intent);

    }

    /**
     * Posts dynamicid to the share endpoint and, on code "200", sends the returned link and text
     * as a webpage message to the timeline scene. Any other code, and onError, do nothing, so the
     * user gets no feedback.
     */
    private void shareToCycle(int dynamicid) {

        Map<String, Object> map = new HashMap<>();
        map.put("dynamicid", dynamicid);
        HttpClient.postHttp(context, "http://203.0.113.10:8080/Young_user/user2/fenxiang", map, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                // The response must parse to a bean with a code (and, for code "200", data), or the
                // getters below throw inside the callback.
                ShareBean codeBean = JSONUtils.parserObject(response, ShareBean.class);
                String code = codeBean.getCode();
                if (code.equals("200")) {
                    String content = codeBean.getData().getContent();

                    // The card title is fixed; only the link and description come from the server.
                    String title = "花young";
                    WXWebpageObject webpage = new WXWebpageObject();

                    // getFenxing supplies the link the shared card opens.
                    webpage.webpageUrl = codeBean.getData().getFenxing();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;

                    // A null content becomes an empty description, so the message never has a null
                    // description.
                    if (content != null) {
                        msg.description = content;
                    } else {
                        msg.description = "";
                    }


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Tags the request with "webpage" plus the current millisecond, so two shares
                    // started in different milliseconds get different transaction ids.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    // TheApplication.mWxApi must be non-null when the reply arrives.
                    TheApplication.mWxApi.sendReq(req);


                }
            }

            @Override
            public void onError(String error) {

            }
        });


    }

    /**
     * Same request and reply handling as shareToCycle. The only difference is the WXSceneSession
     * scene, which sends the card to a chat instead of the timeline.
     */
    private void shareToWX(int dynamicid) {

        Map<String, Object> map = new HashMap<>();
        map.put("dynamicid", dynamicid);
        HttpClient.postHttp(context, "http://203.0.113.10:8080/Young_user/user2/fenxiang", map, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                ShareBean codeBean = JSONUtils.parserObject(response, ShareBean.class);
                // The code must be non-null, or equals throws inside the callback.
                if (codeBean.getCode().equals("200")) {
                    String url = codeBean.getData().getFenxing();
                    String content = codeBean.getData().getContent();
                    String title = "花young";
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    if (content != null) {
                        msg.description = content;
                    } else {
                        msg.description = "";
                    }


                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    TheApplication.mWxApi.sendReq(req);


                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * Returns the type followed by the current time in milliseconds: "webpage" at 1000 ms gives
     * "webpage1000". A null type gives the bare number, "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Posts userid and dynamicid to the praise endpoint. The server's code decides what follows:
     * "200" broadcasts the row position and shows the server message, "500" closes the progress
     * dialog and shows the message, and other codes are ignored.
     */
    private void getZanData(int dynamicid, String userid, final int position) {

        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("dynamicid", dynamicid);
        HttpClient.postHttp(context, "http://203.0.113.10:8080/Young_user/user2/praise", map, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // Logs the raw reply at error level under tag "s" before parsing, so a reply that
                // fails to parse can still be read in the log.
                Log.e("s", response);
                CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                // The reply must parse to a CodeBean with a non-null code, or the comparisons
                // below throw.
                String code = codeBean.getCode();
                if (code.equals("200")) {
                    // On code "200" the tapped row's icon is switched by the broadcast below: its
                    // receiver marks that row liked and rebinds it; any other code leaves the icon.
                    // Receivers registered for the "zan" action get the row position under
                    // "position" so they can refresh that entry.
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.setAction("zan");
                    mContext.sendBroadcast(intent);
                    ToastUtils.showToast(mContext, codeBean.getMsg());
                } else if (code.equals("500")) {
                    // Only this branch closes ProgressDialogHttp; the "200" branch leaves any open
                    // dialog alone.
                    ProgressDialogHttp.disMissDialog();
                    ToastUtils.showToast(mContext, codeBean.getMsg());
                }


            }

            @Override
            public void onError(String error) {
                // Network failures are only logged: no toast, no broadcast and no icon change.
                Log.e("s", error);

            }
        });


    }
    /**
     * Encodes the bitmap as PNG and returns the bytes as Base64 text. PNG is lossless, so the
     * quality value 100 has no effect. Base64.DEFAULT breaks the output into lines of 76
     * characters, so callers that need one unbroken string must strip the newlines.
     */
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

}

/*
 * Adapts a list of comments to a list view using the holder pattern. Each row shows the
 * commenter's nickname, round avatar, comment text, a relative time from TimeUtil, and a reply
 * label.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.bean.CommentBean;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.view.XCRoundImageView;

import java.util.Date;
import java.util.List;

public class CommentAadapter extends BaseAdapter {
    private List<CommentBean.Data> lists;
    private Context context;

    public CommentAadapter(List<CommentBean.Data> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the id, so ids follow positions rather than the comments
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated and its child views are looked up only when no recycled view is passed
        // in. The holder is kept in the view's tag, so reused rows skip findViewById.
        if (converView == null) {
            viewHolder = new ViewHolder();
            converView = View.inflate(context, R.layout.item_comment_level_a, null);
            viewHolder.tvNickName = (TextView) converView.findViewById(R.id.tvNickName);
            viewHolder.tvCommentContent = (TextView) converView.findViewById(R.id.tvCommentContent);
            viewHolder.tvCommentTime = (TextView) converView.findViewById(R.id.tvCommentTime);
            viewHolder.iv_logo = (XCRoundImageView) converView.findViewById(R.id.iv_logo);
            viewHolder.tvLastLbCommentNum = (TextView) converView.findViewById(R.id.tvLastLbCommentNum);
            converView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }

        viewHolder.tvNickName.setText(lists.get(i).getPetname());
        Glide.with(context).load("http://203.0.113.10:8080/photo/touxiang/" + lists.get(i).getTouxiang())
                .asBitmap()
                .placeholder(R.mipmap.zwt_c)// 设置图片加载成功之前占位图
                .into(viewHolder.iv_logo);
        viewHolder.tvCommentContent.setText(lists.get(i).getContent());
        // The time field is a string of epoch milliseconds; Long.valueOf throws if it is not a
        // whole number.
        long time = Long.valueOf(lists.get(i).getTime());
        Date date = new Date(time);
        String text = TimeUtil.getTimeFormatText(date);
        viewHolder.tvCommentTime.setText(text);

        // With zero replies the plain reply label is shown; otherwise the count is inserted, so 3
        // gives "共3个回复". The label is made visible in both cases.
        int reply = lists.get(i).getReply();
        if (reply == 0) {
            viewHolder.tvLastLbCommentNum.setVisibility(View.VISIBLE);

            viewHolder.tvLastLbCommentNum.setText("回复");
        } else {

            viewHolder.tvLastLbCommentNum.setVisibility(View.VISIBLE);

            viewHolder.tvLastLbCommentNum.setText("共"+reply+"个回复");
        }

        return converView;
    }

    /**
     * Holds one row's child views and is attached to that row through setTag.
     */
    class ViewHolder {
        TextView tvNickName, tvCommentContent, tvCommentTime, tvLastLbCommentNum;
        XCRoundImageView iv_logo;
    }
}

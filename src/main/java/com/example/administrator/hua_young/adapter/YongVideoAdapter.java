/*
 * Lists YoungVideoBean.Data videos. Each row shows the headline, a relative time text from
 * TimeUtil, and the video's frame image in a NineGridTestLayout. Tapping the start button opens
 * VideoPlayerActivity2 with the full video URL under url and the frame URL under placeurl.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.activity.VideoPlayerActivity2;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.YoungVideoBean;
import com.example.administrator.hua_young.uitls.TimeUtil;
import com.example.administrator.hua_young.view.nineview.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YongVideoAdapter extends CommonAdapter<YoungVideoBean.Data> {
    public YongVideoAdapter(Context context, int Layoutid, List<YoungVideoBean.Data> data) {
        super(context, Layoutid, data);
    }

    @Override
    protected void convert(ViewHolder holder, YoungVideoBean.Data data, int position) {
        // The time is read as milliseconds since the epoch and passed to TimeUtil as a Date to get
        // the displayed text.
        long time = data.getTime();
        Date date = new Date(time);
        String text = TimeUtil.getTimeFormatText(date);
        String headline = data.getHeadline();
        // video and fetchFrame are final because the click listener below captures them.
        final String video = data.getVideo();
        final String fetchFrame = data.getFetchFrame();
        holder.setText(R.id.tv_title, headline);
        holder.setText(R.id.tv_time, text);
        // A fresh one-item list is built on each bind, holding only the frame image URL, so the
        // grid is given a single picture.
        ArrayList<String> lists = new ArrayList<>();
        lists.add("http://203.0.113.1:8080/photo/" + fetchFrame );
        NineGridTestLayout layout = (NineGridTestLayout) holder.getConvertView().findViewById(R.id.layout_nine_grid2);
        layout.setIsShowAll(true); //当传入的图片数超过9张时，是否全部显示
        layout.setUrlList(lists);
        holder.setOnClickListener(R.id.start_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayerActivity2.class);
                // NEW_TASK lets the activity start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The video file and its frame image are both addressed under the same photo
                // directory.
                intent.putExtra("url", "http://203.0.113.1:8080/photo/" + video);
                intent.putExtra("placeurl", "http://203.0.113.1:8080/photo/" + fetchFrame);
                mContext.startActivity(intent);
            }
        });
    }
}

/*
 * Loads a URL into an ImageView through Glide with a cross-fade. Glide.with ties the request to
 * the context's lifecycle.
 */
package com.example.administrator.hua_young.uitls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载网络图片
 */
public class GlideUtils {
    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).crossFade().into(imageView);
    }
}

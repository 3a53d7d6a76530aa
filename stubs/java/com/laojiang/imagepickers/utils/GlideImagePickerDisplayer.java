/*
 * Stand-in for the laojiang ImagePicker library (not served by any registry): loads with Glide 3.
 */
package com.laojiang.imagepickers.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImagePickerDisplayer implements IImagePickerDisplayer {
    @Override
    public void display(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}

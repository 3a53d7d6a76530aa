/*
 * Stand-in for the laojiang ImagePicker library (not served by any registry): the image loader
 * the picker shows its thumbnails with.
 */
package com.laojiang.imagepickers.utils;

import android.content.Context;
import android.widget.ImageView;

public interface IImagePickerDisplayer {
    /** Shows the image (or video frame) at path, a file path or an http URL, in imageView. */
    void display(Context context, String path, ImageView imageView);
}

/*
 * Stand-in for the laojiang ImagePicker library (not served by any registry): the builder the app
 * configures, and start(), which opens ImagePickerActivity. That stand-in picker lists the files
 * in the public Pictures folder; it has no camera and does not crop, so the needCamera, cachePath
 * and doCrop options are accepted and kept but have no effect.
 */
package com.laojiang.imagepickers;

import android.app.Activity;
import android.content.Intent;

import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.ui.ImagePickerActivity;
import com.laojiang.imagepickers.utils.IImagePickerDisplayer;

public class ImagePicker {
    private final Builder options;

    private ImagePicker(Builder options) {
        this.options = options;
    }

    public void start(Activity activity, int requestCode, int resultCode) {
        ImagePickerActivity.displayer = options.displayer;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        int max = options.pickType == ImagePickType.SINGLE ? 1 : Math.max(1, options.maxNum);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_NUM, max);
        intent.putExtra(ImagePickerActivity.EXTRA_NEED_VIDEO, options.needVideo);
        intent.putExtra(ImagePickerActivity.EXTRA_RESULT_CODE, resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        ImagePickType pickType = ImagePickType.SINGLE;
        int maxNum = 1;
        boolean needCamera;
        String cachePath;
        int cropAspectX, cropAspectY, cropOutWidth, cropOutHeight;
        boolean needVideo;
        IImagePickerDisplayer displayer;

        public Builder pickType(ImagePickType pickType) {
            this.pickType = pickType;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        /** Kept only: the stand-in picker has no camera. */
        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /** Kept only: the stand-in picker writes no camera or crop files. */
        public Builder cachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /** Kept only: the stand-in picker returns the files uncropped. */
        public Builder doCrop(int aspectX, int aspectY, int outWidth, int outHeight) {
            cropAspectX = aspectX;
            cropAspectY = aspectY;
            cropOutWidth = outWidth;
            cropOutHeight = outHeight;
            return this;
        }

        public Builder displayer(IImagePickerDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public Builder needVideo(boolean needVideo) {
            this.needVideo = needVideo;
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(this);
        }
    }
}

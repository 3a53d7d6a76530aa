/*
 * Stand-in for the laojiang ImagePicker library (not served by any registry): one picked image or
 * video, as the picker returns it in the "ImageBeans" extra.
 */
package com.laojiang.imagepickers.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaDataBean implements Parcelable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private int type = TYPE_IMAGE;
    private String mediaPath;
    private int position;

    public MediaDataBean() {
    }

    private MediaDataBean(int type, String mediaPath) {
        this.type = type;
        this.mediaPath = mediaPath;
    }

    /** The picker makes its results with this; the app has no type setter. */
    public static MediaDataBean of(boolean video, String mediaPath) {
        return new MediaDataBean(video ? TYPE_VIDEO : TYPE_IMAGE, mediaPath);
    }

    /** 0 for an image, 1 for a video. */
    public int getType() {
        return type;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "MediaDataBean{type=" + type + ", mediaPath='" + mediaPath + "', position=" + position + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mediaPath);
        dest.writeInt(position);
    }

    public static final Creator<MediaDataBean> CREATOR = new Creator<MediaDataBean>() {
        @Override
        public MediaDataBean createFromParcel(Parcel in) {
            MediaDataBean bean = new MediaDataBean(in.readInt(), in.readString());
            bean.position = in.readInt();
            return bean;
        }

        @Override
        public MediaDataBean[] newArray(int size) {
            return new MediaDataBean[size];
        }
    };
}

/*
 * An immutable value built only through its constructor: title, imageUrl and videoUrl are final,
 * so a Video cannot change after creation, and any null passed in stays null.
 */
package com.example.administrator.hua_young.bean;

public class Video {
    private final String title;
    private final String imageUrl;
    private final String videoUrl;

    public Video(String title, String imageUrl, String videoUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}

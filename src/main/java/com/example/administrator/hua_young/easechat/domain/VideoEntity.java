package com.example.administrator.hua_young.easechat.domain;

/**
 * Plain data holder with public fields and no checks on their values.
 */
public class VideoEntity {
    public int ID;// id
    public String title;//标题
    public int duration;// 时长
    public int size;// 文件大小
    public String filePath;// 路径
}

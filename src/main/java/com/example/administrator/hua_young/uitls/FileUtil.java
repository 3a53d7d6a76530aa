/*
 * Writes a Bitmap to a new temp JPEG and lowers the quality until the file fits under 100 KB.
 */
package com.example.administrator.hua_young.uitls;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片存成JPEG文件(例如视频第一帧),压缩到100KB以内
 */
public class FileUtil {
    public static File compressImage(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("frame", ".jpg");
        int quality = 90;
        // Each pass rewrites the whole file at 90, 80 and so on down to 20. After 20 the quality
        // drops to 10 and the loop ends, so the file can still exceed 100 KB.
        do {
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            quality -= 10;
        } while (file.length() > 100 * 1024 && quality > 10);
        return file;
    }
}

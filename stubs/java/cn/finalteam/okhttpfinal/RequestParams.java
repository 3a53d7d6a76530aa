/*
 * Stand-in for OkHttpFinal 2 (cn.finalteam:okhttpfinal is not served by any registry): the
 * parameters of a multipart post, text fields and files, in the order they were added.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void addFormDataPart(String key, String value) {
        body.addFormDataPart(key, value == null ? "" : value);
    }

    /** Each file becomes one part named key, sent with its own file name. */
    public void addFormDataPartFiles(String key, List<File> files) {
        for (File file : new ArrayList<>(files)) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            body.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
        }
    }

    RequestBody build() {
        return body.build();
    }
}

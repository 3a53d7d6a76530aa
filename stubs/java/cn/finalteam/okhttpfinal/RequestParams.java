/* Stand-in for OkHttpFinal's form (see HttpRequest): text fields and file lists, sent as one multipart body. */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void addFormDataPart(String name, String value) {
        form.addFormDataPart(name, value);
    }

    public void addFormDataPartFiles(String name, List<File> files) {
        for (File file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            form.addFormDataPart(name, file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
    }

    RequestBody body() {
        return form.build();
    }
}

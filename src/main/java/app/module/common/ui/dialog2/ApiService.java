/*
 * Posts form-encoded requests to the data server through one shared OkHttpClient and returns the
 * body text. The three face calls only build their forms and hand them to post. post joins the
 * server setting with the path, runs the call synchronously and closes the response.
 */
package app.module.common.ui.dialog2;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the face services (age change, cartoon face, face merge). Every call blocks, so
 * callers run it on a worker thread. The answer is the server's JSON as text, or "" when the
 * server could not be reached; callers parse it and treat a missing result as failure.
 */
public class ApiService {

    /**
     * All calls use this one client, so they share its connection pool.
     */
    public static OkHttpClient client = new OkHttpClient();

    // 变老 / 变年轻: the JSON carries "resultImage" (Base64 JPEG)
    public static String requestAgeChange(String base64Image, int age) {
        return post("face/age", new FormBody.Builder()
                .add("image", base64Image)
                .add("age", String.valueOf(age))
                .build());
    }

    // 漫画脸: same JSON as requestAgeChange
    public static String requestCartoon(String base64Image) {
        return post("face/cartoon", new FormBody.Builder()
                .add("image", base64Image)
                .build());
    }

    // 人脸融合: "result" holds {"merge_image": Base64 JPEG}
    public static String mergeFace(String templateUrl, String base64Photo) {
        return post("face/merge", new FormBody.Builder()
                .add("template", templateUrl)
                .add("image", base64Photo)
                .build());
    }

    /**
     * Posts the form to the data server (the "data_server" setting) and returns the answer body.
     */
    public static String post(String path, FormBody body) {
        Request request = new Request.Builder()
                .url(App.appContext.getString(R.string.data_server) + path)
                .post(body)
                .build();
        // A response with any HTTP status returns its body. Only an I/O failure ends in the empty
        // string, and try-with-resources closes the response either way.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

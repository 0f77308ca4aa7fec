/*
 * Sends one Base64 image as the "image" form field to the photo/repair endpoint through
 * ApiService.post, then reads the "url" field from the JSON answer.
 */
package album.helper.data.local.template.store;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.common.ui.dialog2.ApiService;
import okhttp3.FormBody;

/**
 * Uploads an old photo (Base64) to the repair service. Blocking; callers run it on a worker
 * thread. Returns the URL of the repaired photo, or "" when the upload or the repair failed.
 */
public class ImageUploader {

    public static String upload(String base64) {
        String ret = ApiService.post("photo/repair", new FormBody.Builder().add("image", base64).build());
        try {
            // optString gives "" when the answer has no "url" field.
            return new JSONObject(ret).optString("url");
        } catch (JSONException e) {
            return "";
        }
    }
}

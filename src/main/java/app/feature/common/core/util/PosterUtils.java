/*
 * Builds the bundled default poster list as JSON text, and uses Gson to turn that list or any
 * other poster JSON into PosterData objects.
 */
package app.feature.common.core.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.bean.PosterData;

import java.util.List;

/**
 * Home banner posters: the bundled default list and the parser shared with the remote
 * "posterClasses4" value.
 */
public class PosterUtils {

    /**
     * One poster per banner branch: old-photo repair, photo frame, a template of the "花草" class and
     * the memes. The images are the bundled ones.
     */
    public static String getDefaultPosterJson() {
        // Each image url is an android.resource URI naming this package and a mipmap entry, so it
        // resolves to an image inside the app itself.
        return "["
                + "{\"name\":\"老照片修复\",\"classes\":\"老照片\",\"url\":\"android.resource://com.vr9.cv62.tvl/mipmap/icon_photo_light\"},"
                + "{\"name\":\"精美相框\",\"classes\":\"相框\",\"url\":\"android.resource://com.vr9.cv62.tvl/mipmap/icon_template_title\"},"
                + "{\"name\":\"十里桃花\",\"classes\":\"花草\",\"url\":\"android.resource://com.vr9.cv62.tvl/mipmap/background_flowers_4\"},"
                + "{\"name\":\"表情包\",\"classes\":\"表情包\",\"url\":\"android.resource://com.vr9.cv62.tvl/mipmap/icon_face_2\"}"
                + "]";
    }

    /**
     * The TypeToken subclass keeps the element type, so Gson builds PosterData items rather than
     * maps.
     */
    public static List<PosterData> parsePosterList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PosterData>>() {
        }.getType());
    }
}

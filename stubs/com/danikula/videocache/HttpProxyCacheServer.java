/* Stand-in for AndroidVideoCache 2.x (com.danikula.videocache): no local HTTP proxy; getProxyUrl hands back
   the cached copy of a url when one is on disk, else the url itself. */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {

    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        // The library's default place: <cache dir>/video-cache.
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Returns the absolute path of the cached copy (named as the library names it: md5 of the url,
     * plus the url's extension of up to 4 characters), or the url unchanged when there is none.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        String ext = dot > url.lastIndexOf('/') && url.length() - dot - 1 <= 4 ? url.substring(dot) : "";
        File cached = new File(cacheDir, md5(url) + ext);
        // A cached copy comes back as a bare path, where the library gives a file uri; any other
        // url comes back unchanged, where the library gives its local proxy address.
        return cached.isFile() && cached.length() > 0 ? cached.getAbsolutePath() : url;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

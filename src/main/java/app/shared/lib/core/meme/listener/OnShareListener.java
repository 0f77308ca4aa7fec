/*
 * MemeDetailAdapter reports each share here with the meme's url, GIF flag and name.
 */
package app.shared.lib.core.meme.listener;

/**
 * Share button of a meme page. position is the platform: 0 WeChat friend, 1 Moments.
 */
public interface OnShareListener {
    void onShare(int position, String url, boolean isGif, String title);
}

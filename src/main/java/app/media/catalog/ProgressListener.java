/*
 * Callback that receives a single integer progress value from its caller.
 */
package app.media.catalog;

public interface ProgressListener {
    void onProgress(int progress);
}

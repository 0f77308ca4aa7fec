/*
 * Two no-argument callbacks that report whether saving an image worked.
 */
package app.main.common.core.callback.image;

/**
 * Result of BaseActivity.save_img (download the image and copy it into the album folder).
 */
public interface SaveCallback {
    void onSuccess();

    void onFailure();
}

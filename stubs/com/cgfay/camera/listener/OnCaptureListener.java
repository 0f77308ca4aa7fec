/* Stand-in for the capture listener of CainCamera (com.cgfay.camera.listener, the maker's fork). */
package com.cgfay.camera.listener;

import android.graphics.Bitmap;

public interface OnCaptureListener {
    /** Called on the main thread with the picture taken. */
    void onCapture(Bitmap bitmap);
}

/* Stand-in for CainCamera's GalleryType (com.cgfay.camera.model): the capture mode the app uses. */
package com.cgfay.camera.model;

public enum GalleryType {
    PICTURE
}

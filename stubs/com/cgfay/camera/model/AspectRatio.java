/* Stand-in for CainCamera's AspectRatio (com.cgfay.camera.model): the preview ratio the app uses. */
package com.cgfay.camera.model;

public enum AspectRatio {
    Ratio_16_9
}

/*
 * Receives angles from RotationImageView while dragging and on lift.
 */
package com.vr9.cv62.tvl.wighet;

public interface RotationListener {
    //手指离开屏幕，最后的角度
    public void onRotationUpListener(float degree);

    //传递出手指滑动的角度
    public void onRotarionListener(float degree);

}

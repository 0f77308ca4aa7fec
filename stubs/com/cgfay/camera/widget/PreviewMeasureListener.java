/* Stand-in for CainCamera's PreviewMeasureListener (com.cgfay.camera.widget): sizes the preview
   TextureView in the layout to the ratio chosen through PreviewEngine. */
package com.cgfay.camera.widget;

import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cgfay.camera.PreviewBuilder;

public class PreviewMeasureListener implements CameraMeasureFrameLayout.OnMeasureListener {

    private final CameraMeasureFrameLayout layout;

    public PreviewMeasureListener(CameraMeasureFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMeasure(int width, int height) {
        // Without a chosen ratio the preview keeps its own layout params.
        if (width <= 0 || PreviewBuilder.BY_ACTIVITY.get(layout.getContext()) == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextureView) {
                // Portrait 16:9 (the only ratio there is): full width, centred, clipped by the layout
                // when taller. The params are changed in place, as the layout measures right after.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                params.width = width;
                params.height = width * 16 / 9;
                params.gravity = Gravity.CENTER;
            }
        }
    }
}

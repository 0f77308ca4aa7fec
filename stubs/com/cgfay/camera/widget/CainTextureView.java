/* Stand-in for CainCamera's CainTextureView (com.cgfay.camera.widget): the preview TextureView, reporting
   vertical swipes and horizontal flings to its scrollers. */
package com.cgfay.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class CainTextureView extends TextureView {

    private final List<OnTouchScroller> scrollers = new ArrayList<>();
    private final GestureDetector detector;

    public CainTextureView(Context context) {
        this(context, null);
    }

    public CainTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                // A positive distanceY means the finger moved up.
                boolean startInLeft = e1.getX() < getWidth() / 2f;
                for (OnTouchScroller scroller : scrollers) {
                    if (distanceY > 0) {
                        scroller.swipeUpper(startInLeft, distanceY);
                    } else {
                        scroller.swipeDown(startInLeft, -distanceY);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                for (OnTouchScroller scroller : scrollers) {
                    if (velocityX > 0) {
                        scroller.swipeBack();
                    } else {
                        scroller.swipeFrontal();
                    }
                }
                return true;
            }
        });
    }

    public void addOnTouchScroller(OnTouchScroller scroller) {
        scrollers.add(scroller);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnTouchScroller {
        void swipeBack();

        void swipeFrontal();

        void swipeUpper(boolean startInLeft, float distance);

        void swipeDown(boolean startInLeft, float distance);
    }
}

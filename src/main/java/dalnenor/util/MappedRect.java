/*
 * Keeps a source rectangle at the origin and its bounding box under a Matrix. setup must run
 * before update or any getter, since both rects are created there. update re-maps into the same
 * dstRect, so getMappedRect returns a live instance that later updates change.
 */
package dalnenor.util;

import android.graphics.Matrix;
import android.graphics.RectF;

// Small helper class to handle RectF mapping.
public class MappedRect {
    public RectF srcRect;
    public RectF dstRect;

    public void setup(Matrix matrix, int width, int height) {
        srcRect = new RectF(0, 0, width, height);
        dstRect = new RectF();
        update(matrix);
    }

    public float getMappedHeight() {
        return dstRect.height();
    }

    public float getSrcBottom() {
        return srcRect.bottom;
    }

    public float getSrcRight() {
        return srcRect.right;
    }

    public float getMappedLeft() {
        return dstRect.left;
    }

    public float getMappedRight() {
        return dstRect.right;
    }

    public float getMappedTop() {
        return dstRect.top;
    }

    public RectF getMappedRect() {
        return dstRect;
    }

    public float getMappedWidth() {
        return dstRect.width();
    }

    public void update(Matrix matrix) {
        matrix.mapRect(dstRect, srcRect);
    }

    public float getMappedBottom() {
        return dstRect.bottom;
    }
}

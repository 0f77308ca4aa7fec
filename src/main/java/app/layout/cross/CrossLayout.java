/*
 * Sets up a layout with one straight cut chosen by type. Types 1 and any unlisted value cut at the
 * stored ratio, while types 2 to 5 cut at fixed thirds.
 */
package app.layout.cross;

import android.util.Log;

import app.layout.Line;

public class CrossLayout extends StraightCutLayout {

    public float ratio = 0.5f;

    public CrossLayout(int type) {
        super(type);
    }

    public CrossLayout(float ratio, int type) {
        super(type);
        if (0.5f > 1) {
            Log.e("NumberStraightLayout", "CrossLayout: the radio can not greater than 1f");
            this.ratio = 1f;
        }
        this.ratio = ratio;
    }

    @Override
    public int getChildLimit() {
        return 6;
    }

    @Override
    public void applyLayout() {
        switch (type) {
            case 1:
                addLine(0, Line.Direction.VERTICAL,ratio);
                break;
            case 2:
                addLine(0, Line.Direction.VERTICAL,1.0f / 3f);
                break;
            case 3:
                addLine(0, Line.Direction.VERTICAL,2.0f / 3);
                break;
            case 4:
                addLine(0, Line.Direction.HORIZONTAL,1.0f / 3);
                break;
            case 5:
                addLine(0, Line.Direction.HORIZONTAL,2.0f / 3);
                break;
            default:
                addLine(0, Line.Direction.HORIZONTAL,ratio);
                break;
        }
    }
}

/*
 * Collects the cuts of one collage layout in order. A subclass's applyLayout() calls addLine once
 * per cut, and the resulting lines list, together with type and getChildLimit(), then describes
 * the whole layout to its user.
 */
package app.layout.cross;

import java.util.ArrayList;
import java.util.List;

import app.layout.Line;

/**
 * Base of the collage layouts cut by straight lines. A subclass adds its lines in applyLayout().
 */
public abstract class StraightCutLayout {

    public int type;
    public List<Line> lines = new ArrayList<>();

    public StraightCutLayout(int type) {
        this.type = type;
    }

    /**
     * Cuts the area at index with a line in the given direction at ratio.
     */
    public void addLine(int index, Line.Direction direction, float ratio) {
        lines.add(new Line(index, direction, ratio));
    }

    public abstract int getChildLimit();

    public abstract void applyLayout();
}

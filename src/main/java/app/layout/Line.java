/*
 * Holds one cut of a collage layout as plain public fields: which area it splits, whether it runs
 * horizontally or vertically, and where along that area it falls.
 */
package app.layout;

/**
 * A straight dividing line of a collage layout: its direction and where it cuts the area.
 */
public class Line {

    public enum Direction {
        HORIZONTAL, VERTICAL
    }

    // index of the area this line cuts (0 = the whole area)
    public int area;
    public Direction direction;
    // 0..1, the position of the line across the area it divides
    public float ratio;

    public Line(int area, Direction direction, float ratio) {
        this.area = area;
        this.direction = direction;
        this.ratio = ratio;
    }
}

/*
 * A screen rectangle with an id, tested against touch points.
 */
package caltetec.android.view;

/**
 * An area of the screen that a guide points at (MainView.pointerMap): its place, size and id.
 */
public class PointerData {
    public int x;
    public int y;
    public int width;
    public int height;
    public int id;

    public PointerData(int x, int y, int width, int height, int id) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    public boolean contains(float px, float py) {
        // Left and top edges count as inside, right and bottom edges as outside: with x 10 and
        // width 20, px 10 hits and px 30 misses.
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}

/*
 * Describes a rectangle by left, top, width and height, with an optional index, and tests whether
 * a point lies inside it.
 */
package app.ui;

public final class HitBounds {
    public final int height;
    public final int index;
    public final int left;
    public final int top;
    public final int width;

    public HitBounds(int left, int top, int width, int height) {
        // -1 marks bounds created without an index.
        this.index = -1;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public HitBounds(int left, int top, int width, int height, int index) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.index = index;
    }

    /**
     * Both edges count as inside. With left 10 and width 20, any x from 10 to 30 passes.
     */
    public final boolean contains(float x, float y) {
        return x >= ((float) this.left) && x <= ((float) (this.width + this.left)) && y >= ((float) this.top) && y <= ((float) (this.height + this.top));
    }
}

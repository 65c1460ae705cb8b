package app.ui;

/**
 * Plain holder of a gravity and a rectangle. All fields start at zero.
 */
public final class LayoutBounds {
    public int gravity;
    public int x;
    public int y;
    public int width;
    public int height;
    /** A level slot's stage code, compared with LevelPanel.levelCodes (AdapterHolder). */
    public int stage;
}

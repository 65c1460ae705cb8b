/*
 * Describes where one map piece sits and which image area it draws, and uses the ready flag to
 * control whether it is drawn. All fields are public and set from outside. finish is the only
 * logic: it only ever sets ready to true, never back to false, and only when the linked MapCell
 * already has its sprite.
 */
package app.map;

import app.game.ImageHolder;

/**
 * One piece of the map drawn over the ground: either a building (cell) or a run of object tiles
 * cut from one image (kind 0), placed at x0 and standing on the bottom edge y0. drawX, drawY, srcW
 * and srcH give the rectangle it covers.
 */
public class MapCell2 {
    public MapCell cell;
    public byte kind;
    public int anchorX;
    public ImageHolder image;
    public byte type;
    public short index;
    public short width;
    public short x0;
    public short y0;
    public short drawX;
    public short drawY;
    public short srcW;
    public short srcH;
    /** False until the piece has what it needs to be drawn. */
    public boolean ready;

    /**
     * Called once the building's sprite is built: the piece can be drawn from now on. With no
     * sprite (or no building) it stays as it was.
     */
    public void finish() {
        if (this.cell != null && this.cell.sprite != null) {
            this.ready = true;
        }
    }
}

package app.entity;

import app.game.ImageHolder;

/**
 * Mutable holder for the effect a sprite draws over one of its cells: the transform, the target
 * position, the two images it alternates between, and the source rectangle.
 */
public final class RecordInfo {
    public byte direction;
    public int x;
    public int y;
    public ImageHolder firstFrame;
    public ImageHolder secondFrame;
    public short width;
    public short height;
    public short srcX;
    public short srcY;
}

package app.entity;

import app.game.ImageHolder;

/**
 * Mutable holder for a record's kind, offset, length, images and placement.
 */
public final class RecordInfo {
    public byte kind;
    public int offset;
    public int length;
    public ImageHolder first;
    public ImageHolder second;
    public short width;
    public short height;
    public short left;
    public short top;
}

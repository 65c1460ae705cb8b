/*
 * Six public fields and no methods; the boxed extra starts as null.
 */
package app.ui;

public final class PacketInfo {
    public byte kind;
    public String label;
    public int value;
    public Short extra;
    public byte flagA;
    public byte flagB;
}

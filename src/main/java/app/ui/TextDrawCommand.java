package app.ui;

// One text entry drawn by TextDrawButton.
public final class TextDrawCommand {
    public int x, y;
    public String text;
    public int shadowColor;
    public int shadowX, shadowY;
    public int textSize;
    /**
     * When true, the entry is drawn through ScreenConst.drawShadowText using the shadow fields.
     */
    public boolean outlined;
}

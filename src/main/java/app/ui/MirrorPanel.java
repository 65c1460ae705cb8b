/*
 * A single static flag shared by the whole process, with no methods.
 */
package app.ui;

/**
 * Whether the screen is shown mirrored. Saved with the settings (GameStateHelper.saveSettings /
 * loadSettings).
 */
public final class MirrorPanel {
    public static boolean bMirror;
}

package app.ui;

/**
 * The title bar of a panel (MenuPanel.titleBar): the text it shows, set by GameHandler when the
 * panel opens.
 */
public final class TitleBar {
    public String title;
}

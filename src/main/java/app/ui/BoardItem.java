package app.ui;

/**
 * The item a BoardScreen holds in its item field. TownPanel.showDetailList carries it, with the
 * page, row and entry, from the previous board to the next one; no code reads anything on it.
 */
public final class BoardItem {
}

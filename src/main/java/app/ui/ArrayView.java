/*
 * A single process-wide raw HashMap from tab key to label, never cleared here.
 */
package app.ui;

import java.util.HashMap;

/**
 * Labels of the pack tabs met so far, by tab key. PackupView records a tab's name here the first
 * time it finds the tab among GameState's tab keys.
 */
public final class ArrayView {
	public static final HashMap tabLabelCache = new HashMap();
}

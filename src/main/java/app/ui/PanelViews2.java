/*
 * Bundles four text views, a scrolling name view and their layout into one object; it holds no
 * logic.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

public final class PanelViews2 {
	public TextView idView;
	public TextView badgeView;
	public TextView levelView;
	public TextView categoryView;
	public ScrollForeverTextView nameView;
	public AbsoluteLayout layout;

	public PanelViews2() {
	}
}

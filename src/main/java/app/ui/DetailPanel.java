/*
 * DetailPanel is a TitleBarView whose drawing and preparation steps do nothing; its one real
 * action is refresh, which drops the references it holds.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public final class DetailPanel extends TitleBarView {

	public NoFlingGallery panelData;
	public TextView titleView;
	public int[] rowHeights;

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void prepare() {
	}

	public DetailPanel(Context context, short id) {
		super(context, id);
	}

	@Override
	public final void refresh() {
		// titleLabel and textPaint are not declared here, so they are inherited fields, cleared
		// together with this class's own.
		this.panelData = null;
		this.titleView = null;
		this.titleLabel = null;
		this.textPaint = null;
	}
}

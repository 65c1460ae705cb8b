/*
 * Plain holder of view references for one list item, with no behaviour of its own; every field
 * stays null until a caller assigns it.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.view.ScrollForeverTextView;

/**
 * 一組視圖引用的持有者。
 */
public final class ListItemViews {
	public ImageView iconLeft;
	public ImageView iconRight;
	public TextView detailText;
	public TextView statusText;
	/** 跑馬燈文字 */
	public ScrollForeverTextView title;
	public TextView labelText;
	public TextView valueText;
	public PreviewView config;
	public TextView hintView;
}

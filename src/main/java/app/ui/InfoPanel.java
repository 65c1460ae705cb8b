/*
 * Builds a full-screen RegionLayout panel of kind 587 entirely in its constructor. Sizes come from
 * a 320-unit-wide design scaled to the screen. From top to bottom the panel stacks a back button,
 * a centred title, a header image with four numbered lines over it, and a list view that fills the
 * rest of the screen. onResult handles dialogs of kinds 588 and 589 and turns confirmed input into
 * packets through GameState. drawContent paints only the shared frame, and refresh and prepare do
 * nothing.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

public final class InfoPanel extends RegionLayout implements ResultCallback {
	public final Context context;
	public final ArrayList items = new ArrayList();
	/**
	 * Created in the constructor and positioned below the header.
	 */
	public ListView listView = null;

	public InfoPanel(Context context2) {
		super(context2, (short) 587);
		context = context2;

		Resources resources = context2.getResources();
		ScreenConst.addFrameViews(context2, this, true, true);

		// f turns design units into pixels. On a 640-pixel-wide screen f is 2, so the 44-unit
		// button becomes 88 pixels. j places the button 5 units below MainActivity.topOffset.
		float f = (float) ScreenConst.screenWidth / 320F;
		float j = 5F * f + MainActivity.topOffset;
		StateListDrawable statelistdrawable = new StateListDrawable();
		Drawable drawable = resources
				.getDrawable(2131165621);
		// StateListDrawable uses the first state set that matches. Pressed is added before enabled
		// because a pressed view is also enabled, so the reverse order would never show the
		// pressed image.
		statelistdrawable
				.addState(
						AbsoluteLayout.PRESSED_ENABLED_STATE_SET,
						drawable);
		drawable = resources
				.getDrawable(2131165620);
		statelistdrawable
				.addState(
						AbsoluteLayout.ENABLED_STATE_SET,
						drawable);

		ImageView imageview2 = new ImageView(context2);
		imageview2.setImageDrawable(statelistdrawable);
		imageview2.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 24));
		AbsoluteLayout.LayoutParams layoutparams5 = new AbsoluteLayout.LayoutParams(
				(int) (44F * f), (int) (44F * f), 0, 0);
		// Each view is added once with placeholder coordinates so its width and height can be read
		// back, then removed and added again at its final spot. The removal is required because
		// addView throws if the child already has a parent.
		removeView(imageview2);
		addView(imageview2, layoutparams5);
		ViewGroup.LayoutParams params = imageview2.getLayoutParams();
		if (params != null) {
			int width = params.width;
			int height = params.height;
			// Position factors of 0.0 anchor the top-left corner, and 0.5 centres on that axis.
			// Here the button's top-left sits at (0, j).
			layoutparams5 = new AbsoluteLayout.LayoutParams(width, height,
					(int) (0.0D - width * 0.0D), (int) (j - height * 0.0D));
			removeView(imageview2);
			addView(imageview2, layoutparams5);
		}

		String s2 = ResUtil.getResString(2131626032);
		new Paint().setTextSize(ResUtil.smallTextSize);
		LabelView tview = new LabelView(context2, 4, 0, 0xffffff);
		tview.text = s2;
		tview.setFontSize(ResUtil.smallTextSize);
		layoutparams5 = new AbsoluteLayout.LayoutParams((int) (180F * f),
				(int) (100F * f), 0, 0);
		removeView(tview);
		addView(tview, layoutparams5);

		tview.updateLayout();
		// The title is centred on the screen's centreX and on the button's vertical centre. For
		// example, with f = 2 and centreX = 320, a 360-pixel-wide label gets x = 320 - 180 = 140.
		double centerY = RegionLayout.centerY(imageview2);
		params = tview.getLayoutParams();
		if (params != null) {
			int width = params.width;
			int height = params.height;
			layoutparams5 = new AbsoluteLayout.LayoutParams(width, height,
					(int) (ScreenConst.centerX - width * 0.5D),
					(int) (centerY - height * 0.5D));
			removeView(tview);
			addView(tview, layoutparams5);
		}

		// headerTop is the bottom edge of the button; the f * 0F term adds nothing.
		float headerTop = f * 0F + imageview2.getLayoutParams().height + j;
		View headerview = LayoutUtil.createBackgroundImage(context2,
				2131165408);
		layoutparams5 = new AbsoluteLayout.LayoutParams((int) (320F * f),
				(int) (185F * f), 0, 0);
		removeView(headerview);
		addView(headerview, layoutparams5);
		params = headerview.getLayoutParams();
		if (params != null) {
			int width = params.width;
			int height = params.height;
			layoutparams5 = new AbsoluteLayout.LayoutParams(width, height,
					(int) (0.0D - 0.0D * width), (int) (headerTop - 0.0D * height));
			removeView(headerview);
			addView(headerview, layoutparams5);
		}
		String s3 = "1." + ResUtil.getResString(2131626037) + "\n"
				+ "2." + ResUtil.getResString(2131626042) + "\n" + "3."
				+ ResUtil.getResString(2131626043) + "\n" + "4."
				+ ResUtil.getResString(2131626044);

		TextView textview = new TextView(context2);
		textview.setTextColor(0xff888888);
		// battleState 2 selects the large text size; any other state uses the normal size.
		if(GameState.battleState==(byte)2)
			textview.setTextSize(0, ResUtil.largeTextSize);
		else
			textview.setTextSize(0, ResUtil.normalTextSize);
		textview.getPaint().setFakeBoldText(true);
		textview.setText(Html.fromHtml(ResUtil.convertColorTags(s3)));
		layoutparams5 = new AbsoluteLayout.LayoutParams((int) (235F * f),
				(int) (74F * f), 0, 0);
		removeView(textview);
		addView(textview, layoutparams5);
		// The numbered text starts 89 units from the left and 44 units below headerTop, so it lies
		// over the header image.
		double k = 89F * f;
		double l = headerTop + 44F * f;
		params = textview.getLayoutParams();
		if (params != null) {
			int width = params.width;
			int height = params.height;
			layoutparams5 = new AbsoluteLayout.LayoutParams(width, height,
					(int) (k - width * 0.0D), (int) (l - height * 0.0D));
			removeView(textview);
			addView(textview, layoutparams5);
		}

		// The list starts at the header's bottom edge. Its height is the screen height minus that
		// offset, so it reaches the bottom of the screen.
		float listTop = headerTop + headerview.getLayoutParams().height;

		listView = new ListView(context2);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0xff888888);
		listView.setScrollingCacheEnabled(false);

		AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(
				(int) ScreenConst.screenWidth, (int) (ScreenConst.screenHeight - listTop),
				0, 0);
		removeView(listView);
		addView(listView, layoutparams);
		params = listView.getLayoutParams();
		if (params != null) {
			int width = params.width;
			int height = params.height;
			layoutparams = new AbsoluteLayout.LayoutParams(width, height,
					(int) (ScreenConst.centerX - 0.5D * width),
					(int) (listTop - 0.0D * height));
			removeView(listView);
			addView(listView, layoutparams);
		}
	}

	/**
	 * These return View's shared static arrays themselves, not copies, so writing into a returned
	 * array would change it for every view. The two pairs of methods return the same two arrays.
	 */
	public static int[] pressedEnabledStates() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] enabledStates() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	public static int[] pressedEnabledStateSet() {
		return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
	}

	public static int[] enabledStateSet() {
		return AbsoluteLayout.ENABLED_STATE_SET;
	}

	@Override
	public final void onResult(RegionLayout baseview, int result) {
		// Dialogs of any other kind are ignored. Result 2 only removes the dialog from the root
		// layout.
		switch (baseview.kind) {

			case 588:
				DialogView dialogview1 = (DialogView) baseview;
				if (result == 2)
					MainActivity.rootLayout.removeView(dialogview1);
				else if (result == 1) {
					String s1 = dialogview1.titleText;
					// titleText holds the typed amount, and subText is a second required field.
					// Each check failure shows its own message and leaves the dialog open.
					if (s1.isEmpty())
						GameView
								.showMessage(
										ResUtil.getResString(2131626702),
										ResUtil.getResString(2131626039));
					else {
						// Non-numeric text counts as an invalid amount. The amount must be
						// between 500 and 500000 inclusive.
						int j;
						try {
							j = (new Integer(s1)).intValue();
						} catch (NumberFormatException e) {
							j = -1;
						}
						if (j < 500 || j > 500000)
							GameView
									.showMessage(
											ResUtil.getResString(2131626702),
											ResUtil.getResString(2131626039));
						else {
							String s2 = dialogview1.subText;
							if (s2.isEmpty())
								GameView
										.showMessage(
												ResUtil.getResString(2131626702),
												ResUtil.getResString(2131626028));
							else {
								// The packet key joins the dialog's view id with the validated
								// amount. Input state is reset before the packet is sent, and the
								// panel then reports result 2 to its own listener.
								String s3 = GameState.encodePacket(
										GameState.getItemKey(dialogview1.getId(), j),
										s2, (byte) 1, 0, null, 0);

								GameView.resetInputState();
								GameState.sendPacket(s3);
								notifyResult(2);
							}
						}
					}
				} else if (result == 14) {
					// Result 14 sends a type-6 text packet with an empty body and leaves the
					// dialog and panel open.
					String s = GameState.encodeText((byte) 6, "");
					GameView.resetInputState();
					GameState.sendPacket(s);
				}
				break;
			case 589:
				DialogView dialogview = (DialogView) baseview;
				if (result == 2)
					MainActivity.rootLayout.removeView(dialogview);
				else if (result == 1) {
					// The confirm dialog's key uses its view id with 0 in place of an amount.
					int i = dialogview.getId();
					String s = GameState.encodeText((byte) 2,
							GameState.getItemKey(i, 0));
					GameView.resetInputState();
					GameState.sendPacket(s);
					notifyResult(2);
				}
				break;
		}

	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
		// Only the frame is drawn here; child views are drawn by the view system.
		ScreenConst.drawFrame(canvas, paint);
	}

	@Override
	public final void prepare() {

	}

}

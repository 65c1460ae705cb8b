/*
 * Builds a settings screen entirely in code. The constructor creates every child view and places
 * it at an absolute position: x and sizes are scaled from ScreenConst.width on a 320-unit design
 * grid, and y comes from LayoutUtil.scaleY or scaleBottom. Click and seek-bar listeners are
 * attached with small integer codes. The two seek bars start from the static GameView levels, and
 * the three option buttons start from ResUtil.viewMode. resetVolumes writes both static levels
 * back to 50 and pushes them to the bars and outputs, while refresh only drops four of the view
 * references.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

/**
 * All visible content comes from child views; the region hooks inherited from RegionLayout are
 * overridden with empty bodies or reference clearing.
 */
public final class SettingsPanel extends RegionLayout {
	/**
	 * Each view field is public, starts null and is set in the constructor; after refresh,
	 * headerButton, playButton, backButton and homeButton read as null again.
	 */
	public LabelView headerButton;
	public ImageView playButton;
	public LabelView shortcutButton;
	public LabelView moreButton;
	public LabelView menuButton;
	public LabelView rateButton;
	public LabelView privacyButton;
	public LabelView termsButton;
	public ImageView volumeDownIcon;
	public ImageView volumeUpIcon;
	public ImageView brightnessDownIcon;
	public ImageView brightnessUpIcon;
	public ScaledSeekBar volumeSeekBar;
	public ScaledSeekBar brightnessSeekBar;
	public LabelView backButton;
	public ImageView homeButton;
	/**
	 * Used only by playButton, where its states switch the image between pressed and normal.
	 */
	public StateListDrawable pressedDrawable;
	
	/**
	 * Children are added in one pass, and ViewGroup draws them in add order, so a later child
	 * paints over an earlier one wherever their rectangles overlap.
	 */
	public SettingsPanel(Context context) {
		super(context, (short) 122);
		this.headerButton = null;
		this.playButton = null;
		this.shortcutButton = null;
		this.moreButton = null;
		this.menuButton = null;
		this.rateButton = null;
		this.privacyButton = null;
		this.termsButton = null;
		this.volumeDownIcon = null;
		this.volumeUpIcon = null;
		this.brightnessDownIcon = null;
		this.brightnessUpIcon = null;
		this.volumeSeekBar = null;
		this.brightnessSeekBar = null;
		this.backButton = null;
		this.homeButton = null;
		this.pressedDrawable = null;
		
		Resources res = context.getResources();
		// Called before any addView below, so anything it attaches to this panel comes first in
		// child order and sits beneath the panel's own widgets.
		ScreenConst.addFrameViews(context, this, true, true);
		
		// This value is passed to every scaleY call, so all rows placed with scaleY move together
		// when it changes; rows placed with scaleBottom use ScreenConst.height instead.
		int ADL_DISPLAY_DENSITY = MainActivity.topOffset;
		int measureWidth;
		Paint paint = new Paint();
		// The measured width is used only to centre the header: with centerX 240 and a width of
		// 100, the label's left edge lands at x 190.
		measureWidth = LayoutUtil.measureLabel(paint, ResUtil.typeface, 2131626604, paint);
		this.headerButton = new LabelView(context, 4, 0, 16777215);
		this.headerButton.text = ResUtil.getResString(2131626604);
		this.headerButton.setFontSize(ResUtil.typeface);
		// Both size arguments are -2 (WRAP_CONTENT), so the label takes the size of its text, and
		// only its top-left corner is computed.
		ViewGroup.LayoutParams lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - measureWidth / 2, LayoutUtil.scaleY(ScreenConst.width, 13, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.headerButton, lp_class);
		// StateListDrawable returns the first entry whose state set matches, so the pressed entry
		// must be added before the plain enabled one; otherwise the enabled entry would also match
		// while pressed and the pressed image would never show.
		this.pressedDrawable = new StateListDrawable();
		Drawable drawable = res.getDrawable(2131165621);
		this.pressedDrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable);
		Drawable drawable2 = res.getDrawable(2131165620);
		this.pressedDrawable.addState(View.ENABLED_STATE_SET, drawable2);
		this.playButton = new ImageView(context);
		this.playButton.setImageDrawable(this.pressedDrawable);
		// Turning off sound effects stops the view from playing the system click sound when
		// tapped; the same is done for back, home and the option buttons.
		this.playButton.setSoundEffectsEnabled(false);
		// Each SliderClickListener gets this panel and a code, and the codes seen here are 0 for
		// home, 1 for play, 2 and 3 for the volume icons, 4 for back, and 5 and 6 for the
		// brightness icons.
		this.playButton.setOnClickListener(new SliderClickListener(this, 1));
		// measureWidth now holds a square side rather than a text width; on a 480-pixel-wide
		// screen it is 480 * 44 / 320 = 66, and integer division drops any fraction.
		measureWidth = ScreenConst.width * 44 / 320;
		lp_class = new AbsoluteLayout.LayoutParams(measureWidth, measureWidth, 0, LayoutUtil.scaleY(ScreenConst.width, 3, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.playButton, lp_class);
		
		View v3;
		// The background uses three sections, each drawn as a 5-unit strip at the top, a 5-unit
		// strip at the bottom and a body image added after both strips; all of them are 307 units
		// wide at x 7.
		v3 = new ImageView(context);
		v3.setBackgroundResource(2131165760);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 65, 320, ADL_DISPLAY_DENSITY));
		this.addView(v3, lp_class);
		View v4;
		v4 = new ImageView(context);
		v4.setBackgroundResource(2131165762);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 130, 320, ADL_DISPLAY_DENSITY));
		this.addView(v4, lp_class);
		View v6;
		v6 = new ImageView(context);
		v6.setBackgroundResource(2131165761);
		// This body is added after the two strips of its section, so where its area meets them it
		// paints on top.
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 64 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 68, 320, ADL_DISPLAY_DENSITY));
		this.addView(v6, lp_class);
		
		View v7;
		v7 = new ImageView(context);
		v7.setBackgroundResource(2131165760);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 145, 320, ADL_DISPLAY_DENSITY));
		this.addView(v7, lp_class);
		View v8;
		v8 = new ImageView(context);
		v8.setBackgroundResource(2131165762);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 210, 320, ADL_DISPLAY_DENSITY));
		this.addView(v8, lp_class);
		View v9;
		v9 = new ImageView(context);
		v9.setBackgroundResource(2131165761);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 64 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 148, 320, ADL_DISPLAY_DENSITY));
		this.addView(v9, lp_class);
		View v10;
		v10 = new ImageView(context);
		v10.setBackgroundResource(2131165760);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 225, 320, ADL_DISPLAY_DENSITY));
		this.addView(v10, lp_class);
		
		View v11;
		v11 = new ImageView(context);
		v11.setBackgroundResource(2131165762);
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 5 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 340, 320, ADL_DISPLAY_DENSITY));
		this.addView(v11, lp_class);
		
		View v13;
		v13 = new ImageView(context);
		v13.setBackgroundResource(2131165761);
		// The third section's body is 114 units tall instead of 64, so that section can hold the
		// three option rows placed further down.
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 307 / 320, ScreenConst.width * 114 / 320, ScreenConst.width * 7 / 320, LayoutUtil.scaleY(ScreenConst.width, 228, 320, ADL_DISPLAY_DENSITY));
		this.addView(v13, lp_class);
		// Section captions use the same LabelView style and sit at x 15, with y arguments of 57,
		// 137 and 217.
		this.shortcutButton = new LabelView(context, 3, 0, 15914317);
		this.shortcutButton.text = ResUtil.getResString(2131625697);
		this.shortcutButton.setFontSize(ResUtil.labelFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 15 / 320, LayoutUtil.scaleY(ScreenConst.width, 57, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.shortcutButton, lp_class);
		
		// The field is assigned again here, so afterwards it refers to this second caption; the
		// first caption remains attached only as a child.
		this.shortcutButton = new LabelView(context, 3, 0, 15914317);
		this.shortcutButton.text = ResUtil.getResString(2131625696);
		this.shortcutButton.setFontSize(ResUtil.labelFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 15 / 320, LayoutUtil.scaleY(ScreenConst.width, 137, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.shortcutButton, lp_class);
		this.moreButton = new LabelView(context, 3, 0, 15914317);
		this.moreButton.text = ResUtil.getResString(2131625402);
		this.moreButton.setFontSize(ResUtil.labelFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 15 / 320, LayoutUtil.scaleY(ScreenConst.width, 217, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.moreButton, lp_class);
		
		// This row label is placed with y argument 93, the same row as the volume icons and volume
		// bar, and a second menuButton label is placed later at 173 for the brightness row.
		this.menuButton = new LabelView(context, 3, 0, 16777215);
		this.menuButton.text = ResUtil.getResString(2131626498);
		this.menuButton.setFontSize(ResUtil.buttonFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 20 / 320, LayoutUtil.scaleY(ScreenConst.width, 93, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.menuButton, lp_class);
		
		// The down icon spans x 96 to 121 and the up icon starts at x 245, which is where the
		// 130-unit bar that starts at 115 ends.
		this.volumeDownIcon = new ImageView(context);
		this.volumeDownIcon.setImageResource(2131168569);
		this.volumeDownIcon.setOnClickListener(new SliderClickListener(this, 2));
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 25 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 96 / 320, LayoutUtil.scaleY(ScreenConst.width, 93, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.volumeDownIcon, lp_class);	
		this.volumeUpIcon = new ImageView(context);
		this.volumeUpIcon.setImageResource(2131168570);
		this.volumeUpIcon.setOnClickListener(new SliderClickListener(this, 3));
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 25 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 245 / 320, LayoutUtil.scaleY(ScreenConst.width, 93, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.volumeUpIcon, lp_class);
		
		// Stream type 3 is AudioManager.STREAM_MUSIC, and its maximum index is passed to the
		// ScaledSeekBar constructor.
		int getStreamMaxVolume = ResUtil.audioManager.getStreamMaxVolume(3);
		this.volumeSeekBar = new ScaledSeekBar(context, getStreamMaxVolume);
		this.volumeSeekBar.setTrackDrawable(this.getResources().getDrawable(2131168606));
		// The nested assignment stores the thumb drawable in centerThumb and also installs it as
		// the thumb in the same statement.
		this.volumeSeekBar.setThumbDrawable(this.volumeSeekBar.centerThumb = this.getResources().getDrawable(2131168609));
		// The starting progress comes from the static GameView.maxItems2, which resetVolumes sets
		// to 50 and then divides by 100 when applying the volume.
		this.volumeSeekBar.setProgress(GameView.maxItems2);
		// BarChangeListener gets code 0 here and 1 for the brightness bar, and it receives the
		// panel as well.
		this.volumeSeekBar.setOnSeekBarChangeListener(new BarChangeListener(this, 0));
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 130 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 115 / 320, LayoutUtil.scaleY(ScreenConst.width, 94, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.volumeSeekBar, lp_class);	
		this.backButton = new LabelView(context, 3, 0, 15914317);
		this.backButton.text = ResUtil.getResString(2131625260);
		this.backButton.setFontSize(ResUtil.typeface);
		this.backButton.setSoundEffectsEnabled(false);
		this.backButton.setOnClickListener(new SliderClickListener(this, 4));
		// Unlike the rows above, the vertical position comes from scaleBottom with
		// ScreenConst.height; the home button is placed the same way.
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 183 / 320, LayoutUtil.scaleBottom(ScreenConst.width, 75, 320, ScreenConst.height));
		this.addView(this.backButton, lp_class);	
		
		// Reassigning menuButton leaves it pointing at this brightness-row label; the earlier
		// volume-row label stays attached as a child.
		this.menuButton = new LabelView(context, 3, 0, 16777215);
		this.menuButton.text = ResUtil.getResString(2131626499);
		this.menuButton.setFontSize(ResUtil.buttonFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 20 / 320, LayoutUtil.scaleY(ScreenConst.width, 173, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.menuButton, lp_class);	
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		this.brightnessDownIcon = new ImageView(context);
		this.brightnessDownIcon.setImageResource(2131168569);
		this.brightnessDownIcon.setOnClickListener(new SliderClickListener(this, 5));
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 25 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 96 / 320, LayoutUtil.scaleY(ScreenConst.width, 170, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.brightnessDownIcon, lp_class);
		
		this.brightnessUpIcon = new ImageView(context);
		this.brightnessUpIcon.setImageResource(2131168570);
		this.brightnessUpIcon.setOnClickListener(new SliderClickListener(this, 6));
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 25 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 245 / 320, LayoutUtil.scaleY(ScreenConst.width, 170, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.brightnessUpIcon, lp_class);
		
		getStreamMaxVolume = ResUtil.audioManager.getStreamMaxVolume(3);
		// The brightness bar is built like the volume bar, including its maximum being read from
		// the stream 3 maximum volume.
		this.brightnessSeekBar = new ScaledSeekBar(context, getStreamMaxVolume);
		this.brightnessSeekBar.setTrackDrawable(this.getResources().getDrawable(2131168606));
		this.brightnessSeekBar.setThumbDrawable(this.brightnessSeekBar.centerThumb = this.getResources().getDrawable(2131168609));
		// It starts from GameView.defaultItems, the level that resetVolumes passes to
		// GameView.dialogPanel.setValue.
		this.brightnessSeekBar.setProgress(GameView.defaultItems);
		this.brightnessSeekBar.setOnSeekBarChangeListener(new BarChangeListener(this, 1));
		lp_class = new AbsoluteLayout.LayoutParams(ScreenConst.width * 130 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 115 / 320, LayoutUtil.scaleY(ScreenConst.width, 171, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.brightnessSeekBar, lp_class);
		
		
		// The selected entry is added before the plain enabled entry, so a selected button shows
		// the first image; the reverse order would let the enabled entry match first.
		StateListDrawable stateListDrawable2 = new StateListDrawable();
		drawable = this.getResources().getDrawable(2131165735);
		stateListDrawable2.addState(View.ENABLED_SELECTED_STATE_SET, drawable);
		drawable2 = this.getResources().getDrawable(2131165736);
		stateListDrawable2.addState(View.ENABLED_STATE_SET, drawable2);
		// option buttons share one array so each listener can update the selection of all three
		ImageView[] imageViews = new ImageView[3];
		imageViews[0] = new ImageView(context);
		imageViews[0].setImageDrawable(stateListDrawable2);
		imageViews[0].setSoundEffectsEnabled(false);
		// Exactly one option starts selected when viewMode is 0, 1 or 2; any other value
		// leaves all three unselected.
		imageViews[0].setSelected(ResUtil.viewMode == 0);
		// The codes given to the three option listeners are 2, 0 and 1, in array order.
		imageViews[0].setOnClickListener(new ModeClickListener2(2, imageViews));

		// Each button gets its own StateListDrawable because a drawable keeps one current state,
		// so sharing one instance would make the buttons show each other's selection.
		StateListDrawable stateListDrawable3 = new StateListDrawable();	
		stateListDrawable3.addState(View.ENABLED_SELECTED_STATE_SET, this.getResources().getDrawable(2131165735));
		stateListDrawable3.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131165736));
		imageViews[1] = new ImageView(context);
		imageViews[1].setImageDrawable(stateListDrawable3);
		imageViews[1].setSoundEffectsEnabled(false);
		imageViews[1].setSelected(ResUtil.viewMode == 1);
		imageViews[1].setOnClickListener(new ModeClickListener2(0, imageViews));
		
		StateListDrawable stateListDrawable4 = new StateListDrawable();
		stateListDrawable4.addState(View.ENABLED_SELECTED_STATE_SET, this.getResources().getDrawable(2131165735));
		stateListDrawable4.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131165736));
		imageViews[2] = new ImageView(context);
		imageViews[2].setImageDrawable(stateListDrawable4);
		imageViews[2].setSoundEffectsEnabled(false);
		imageViews[2].setSelected(ResUtil.viewMode == 2);
		imageViews[2].setOnClickListener(new ModeClickListener2(1, imageViews));
		
		// -1, -1 is MATCH_PARENT at 0, 0, so coordinates inside this nested layout line up with
		// the panel's own coordinates.
		ViewGroup absoluteLayout = new AbsoluteLayout(context);
		this.addView(absoluteLayout, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
		// measureWidth is reused as the side of the option squares; on a 480-pixel-wide screen
		// that is 39.
		measureWidth = ScreenConst.width * 26 / 320;
		int mSliderHeight;
		mSliderHeight = ScreenConst.width * 15 / 320;
		int mSliderCaptionAlign;
		mSliderCaptionAlign = LayoutUtil.scaleY(ScreenConst.width, 246, 320, ADL_DISPLAY_DENSITY);
		// mSliderHeight is passed as the x offset and mSliderCaptionAlign as the y of the first
		// option; the other two options reuse the same x and size with y arguments 276 and 306.
		lp_class = new AbsoluteLayout.LayoutParams(measureWidth, measureWidth, mSliderHeight, mSliderCaptionAlign);
		absoluteLayout.addView(imageViews[0], lp_class);
		lp_class = new AbsoluteLayout.LayoutParams(measureWidth, measureWidth, mSliderHeight, LayoutUtil.scaleY(ScreenConst.width, 276, 320, ADL_DISPLAY_DENSITY));
		absoluteLayout.addView(imageViews[1], lp_class);
		lp_class = new AbsoluteLayout.LayoutParams(measureWidth, measureWidth, mSliderHeight, LayoutUtil.scaleY(ScreenConst.width, 306, 320, ADL_DISPLAY_DENSITY));
		absoluteLayout.addView(imageViews[2], lp_class);

		// The rate, privacy and terms labels sit at x 45, just right of the option squares, which
		// end at 15 + 26 = 41, and their y arguments of 250, 280 and 310 follow the option rows.
		this.rateButton = new LabelView(context, 3, 0, 16777215);
		this.rateButton.text = ResUtil.getResString(2131624186);
		this.rateButton.setFontSize(ResUtil.buttonFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 45 / 320, LayoutUtil.scaleY(ScreenConst.width, 250, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.rateButton, lp_class);
		
		this.privacyButton = new LabelView(context, 3, 0, 16777215);
		this.privacyButton.text = ResUtil.getResString(2131624818);
		this.privacyButton.setFontSize(ResUtil.buttonFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 45 / 320, LayoutUtil.scaleY(ScreenConst.width, 280, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.privacyButton, lp_class);
		
		this.termsButton = new LabelView(context, 3, 0, 16777215);
		this.termsButton.text = ResUtil.getResString(2131626759);
		this.termsButton.setFontSize(ResUtil.buttonFont);
		lp_class = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 45 / 320, LayoutUtil.scaleY(ScreenConst.width, 310, 320, ADL_DISPLAY_DENSITY));
		this.addView(this.termsButton, lp_class);
		
		this.homeButton = new ImageView(context);
		this.homeButton.setImageResource(2131165676);
		this.homeButton.setSoundEffectsEnabled(false);
		this.homeButton.setOnClickListener(new SliderClickListener(this, 0));
		// The home square is 42 units per side, about 63 pixels on a 480-pixel-wide screen, with
		// its left edge at x 264.
		measureWidth = ScreenConst.width * 42 / 320;
		lp_class = new AbsoluteLayout.LayoutParams(measureWidth, measureWidth, ScreenConst.width * 264 / 320, LayoutUtil.scaleBottom(ScreenConst.width, 85, 320, ScreenConst.height));
		this.addView(this.homeButton, lp_class);
		
	}

	/**
	 * Resets both stored levels to 50 and pushes them out. With 50, setVolume and setValue both
	 * receive 50 / 100.0 = 0.5. The seek bars are updated before the values are applied.
	 */
	public static void resetVolumes(final SettingsPanel settingsPanel) {
		// Both levels are static on GameView, so the reset also changes the values a newly built
		// panel would seed its bars from.
		GameView.maxItems2 = 50;
		GameView.defaultItems = 50;
		settingsPanel.volumeSeekBar.setProgress(GameView.maxItems2);
		settingsPanel.brightnessSeekBar.setProgress(GameView.defaultItems);
		// Dividing by 100.0f keeps the division in floating point; integer division 50 / 100 would
		// give 0.
		ResUtil.setVolume(GameView.maxItems2 / 100.0f);
		// The second level is applied through GameView.dialogPanel instead of ResUtil.
		GameView.dialogPanel.setValue(GameView.defaultItems / 100.0f);
	}

	@Override
	public final void refresh() {
		// Only these four fields are cleared; the views stay attached as children, and the seek
		// bars that resetVolumes uses are left in place.
		this.headerButton = null;
		this.playButton = null;
		this.backButton = null;
		this.homeButton = null;
	}

	@Override
	public final void prepare() {}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {}
}

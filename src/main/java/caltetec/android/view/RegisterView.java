/*
 * Builds a fixed-position registration screen entirely in the constructor: a full-screen
 * background, a close button, a title, three single-line input boxes with overlaid labels and
 * chain decorations, an agree toggle, a register button and a translucent tips strip. Most sizes
 * and offsets are written in a 320-unit design width and scaled by ViewDraw.screenWidth, so the
 * layout grows in proportion to screen width. The input boxes start from text held in World's
 * static strings, and other code reads the entered values back through the getters. After release
 * drops the references, the getters return empty strings.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The draw, onShow and onHide overrides have empty bodies, so everything on screen comes from the
 * child views added in the constructor.
 */
public class RegisterView extends MMO2LayOut {
	/**
	 * Scratch holder reused for each child's absolute position; it is replaced before every
	 * addView.
	 */
	private AbsoluteLayout.LayoutParams layoutParams;
	private ImageView backgroundView;
	private ImageView closeButtonView;
	private BorderTextView titleView;
	private EditText accountInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private BorderTextView accountLabel;
	private BorderTextView passwordLabel;
	private BorderTextView confirmLabel;
	/**
	 * Reassigned for each of the four chain images, so after construction it refers only to the
	 * last one.
	 */
	private ImageView chainView;
	private TextView hintLabel;
	private Button_MMO2 registerButton;

	private Bitmap overlayBitmap;
	private ImageView overlayView;
	private TextView alertLabel;
	private StateListDrawable agreeDrawable, submitDrawable;

	/**
	 * Package-visible toggle state for the agree button; it starts true and isAgreed reports it.
	 */
	boolean agreed;

	public RegisterView(Context context, short screenOrientation) {
		super(context, screenOrientation);
		agreed = true;
		this.layoutParams = null;
		this.backgroundView = null;
		this.closeButtonView = null;
		this.titleView = null;
		this.accountInput = null;
		this.passwordInput = null;
		this.confirmInput = null;
		this.chainView = null;
		this.registerButton = null;
		Paint paint = new Paint();
		Bitmap bitmap;
		this.agreeDrawable = new StateListDrawable();
		this.submitDrawable = new StateListDrawable();
		int width, height;

		ImageView background = new ImageView(context);
		background.setImageResource(RClassReader.drawable.bg);
		background.setOnClickListener(new BackgroundClickListener(this));
		// The background covers the whole screen from the origin and is added first, so every
		// later child is drawn over it.
		this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		this.addView(background, this.layoutParams);
		ViewDraw.initView(context, this);

		this.closeButtonView = new ImageView(context);
		this.closeButtonView.setImageResource(RClassReader.drawable.but_8_1);
		this.closeButtonView.setOnClickListener(new CloseClickListener3(this));
		// Example: with screenWidth 480, the close button is 44*480/320 = 66 px square at y 4
		// (3*480/320 = 4.5, truncated). Multiplying before dividing limits integer truncation to
		// the final step.
		this.layoutParams = new AbsoluteLayout.LayoutParams(44 * ViewDraw.screenWidth
				/ 320, 44 * ViewDraw.screenWidth / 320, 0, 3 * ViewDraw.screenWidth / 320);
		this.addView(this.closeButtonView, this.layoutParams);

		paint.setTextSize(Common.MAIN_TITLE_LABEL_SIZE);
		width = ViewDraw.getTextWidth(AndroidText.TEXT_REGISTER, paint);
		height = ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER, paint);

		this.titleView = new BorderTextView(context, 4, 0x0, 0xffffff);
		this.titleView.setBorderText(AndroidText.TEXT_REGISTER);
		this.titleView.setBorderTextSize(Common.MAIN_TITLE_LABEL_SIZE);
		// -2 is WRAP_CONTENT; x subtracts half the title width, measured at the same text size, so
		// the title is centred on screenCenterX.
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenCenterX - width
				/ 2, 15 * ViewDraw.screenWidth / 320);
		this.addView(this.titleView, this.layoutParams);

		// The account and password boxes share one filter array; LengthFilter truncates any input
		// beyond 20 characters, whether typed or pasted.
		InputFilter[] filter = new InputFilter[] { new InputFilter.LengthFilter(20) };
		this.accountInput = new EditText(context);
		this.accountInput.setBackgroundResource(RClassReader.drawable.inputbox_02);
		// The 95-unit left padding keeps typed text to the right of the label placed at x 66 over
		// the same box, which is 19 units in from the box edge at 47.
		this.accountInput.setPadding(95 * ViewDraw.screenWidth / 320, 6 * ViewDraw.screenWidth / 320, 8 * ViewDraw.screenWidth / 320, 8 * ViewDraw.screenWidth / 320);
		this.accountInput.setFilters(filter);
		this.accountInput.setSingleLine();
		this.accountInput.setHint(AndroidText.TEXT_ACCOUNT);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels rather than
		// scaled sp.
		this.accountInput.setTextSize(0, Common.DEFAULT_TEXT_SIZE);

		// Prefills from a static World string so earlier input reappears when the view is rebuilt;
		// the string must be non-null, because equals is called on it.
		if (!World.searchText.equals("")) {
			this.accountInput.setText(World.searchText);
		}

		// The boxes are 45 units tall at y 61, 107 and 153, a 46-unit step that leaves one unit
		// between them.
		this.layoutParams = new AbsoluteLayout.LayoutParams(230 * ViewDraw.screenWidth
				/ 320, 45 * ViewDraw.screenWidth / 320, 47 * ViewDraw.screenWidth / 320,
				61 * ViewDraw.screenWidth / 320);
		this.addView(this.accountInput, this.layoutParams);

		this.passwordInput = new EditText(context);
		this.passwordInput.setBackgroundResource(RClassReader.drawable.inputbox_02);
		this.passwordInput.setPadding(95 * ViewDraw.screenWidth / 320, 6 * ViewDraw.screenWidth / 320, 8 * ViewDraw.screenWidth / 320, 8 * ViewDraw.screenWidth / 320);
		this.passwordInput.setSingleLine();
		this.passwordInput.setHint(AndroidText.TEXT_PASSWORD);
		this.passwordInput.setTextSize(0, Common.DEFAULT_TEXT_SIZE);
		this.passwordInput.setFilters(filter);
		this.passwordInput
				.setTransformationMethod(new PasswordTransformationMethod());

		if (!World.filterText.equals("")) {
			this.passwordInput.setText(World.filterText);
		}

		this.layoutParams = new AbsoluteLayout.LayoutParams(230 * ViewDraw.screenWidth
				/ 320, 45 * ViewDraw.screenWidth / 320, 47 * ViewDraw.screenWidth / 320,
				107 * ViewDraw.screenWidth / 320);
		this.addView(this.passwordInput, this.layoutParams);

		this.confirmInput = new EditText(context);
		this.confirmInput.setBackgroundResource(RClassReader.drawable.inputbox_02);
		this.confirmInput.setTextSize(0, Common.DEFAULT_TEXT_SIZE);
		this.confirmInput.setPadding(95 * ViewDraw.screenWidth / 320, 6 * ViewDraw.screenWidth / 320, 8 * ViewDraw.screenWidth / 320, 8 * ViewDraw.screenWidth / 320);
		this.confirmInput.setSingleLine();
		this.confirmInput.setHint(AndroidText.TEXT_CONFIRM_PASSWORD);

		if (!World.searchResult.equals("")) {
			this.confirmInput.setText(World.searchResult);
		}

		this.layoutParams = new AbsoluteLayout.LayoutParams(
				230 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
				47 * ViewDraw.screenWidth / 320, 153 * ViewDraw.screenWidth / 320);
		this.addView(this.confirmInput, this.layoutParams);

		// Added after the input boxes, so AbsoluteLayout draws it on top of the box's left end.
		accountLabel = new BorderTextView(context, 3, 0x0, 0xffffff);
		accountLabel.setBorderText(AndroidText.TEXT_ACCOUNT);
		accountLabel.setBorderTextSize(Common.MAIN_CONTENT_TEXT_SIZE);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				66 * ViewDraw.screenWidth / 320, 72 * ViewDraw.screenWidth / 320);
		this.addView(accountLabel, this.layoutParams);

		this.passwordLabel = new BorderTextView(context, 3, 0x0, 0xffffff);
		this.passwordLabel.setBorderText(AndroidText.TEXT_PASSWORD);
		this.passwordLabel.setBorderTextSize(Common.MAIN_CONTENT_TEXT_SIZE);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				66 * ViewDraw.screenWidth / 320, 120 * ViewDraw.screenWidth / 320);
		this.addView(this.passwordLabel, this.layoutParams);

		this.confirmLabel = new BorderTextView(context, 3, 0x0, 0xffffff);
		this.confirmLabel.setBorderText(AndroidText.TEXT_CONFIRM_PASSWORD);
		this.confirmLabel.setBorderTextSize(Common.MAIN_CONTENT_TEXT_SIZE);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				66 * ViewDraw.screenWidth / 320, 165 * ViewDraw.screenWidth / 320);
		this.addView(this.confirmLabel, this.layoutParams);

		this.chainView = new ImageView(context);
		this.chainView.setImageResource(RClassReader.drawable.chain_1);
		// Chains sit at x 50 and 268, just inside the ends of the 47–277 box column. At y 95 and
		// 144, each 20-unit chain spans the gap below the first or second box.
		this.layoutParams = new AbsoluteLayout.LayoutParams(7 * ViewDraw.screenWidth
				/ 320, 20 * ViewDraw.screenWidth / 320, 50 * ViewDraw.screenWidth / 320,
				95 * ViewDraw.screenWidth / 320);
		this.addView(this.chainView, this.layoutParams);

		this.chainView = new ImageView(context);
		this.chainView.setImageResource(RClassReader.drawable.chain_1);
		this.layoutParams = new AbsoluteLayout.LayoutParams(7 * ViewDraw.screenWidth
				/ 320, 20 * ViewDraw.screenWidth / 320, 268 * ViewDraw.screenWidth / 320,
				95 * ViewDraw.screenWidth / 320);
		this.addView(this.chainView, this.layoutParams);

		this.chainView = new ImageView(context);
		this.chainView.setImageResource(RClassReader.drawable.chain_1);
		this.layoutParams = new AbsoluteLayout.LayoutParams(7 * ViewDraw.screenWidth
				/ 320, 20 * ViewDraw.screenWidth / 320, 50 * ViewDraw.screenWidth / 320,
				144 * ViewDraw.screenWidth / 320);
		this.addView(this.chainView, this.layoutParams);

		this.chainView = new ImageView(context);
		this.chainView.setImageResource(RClassReader.drawable.chain_1);
		this.layoutParams = new AbsoluteLayout.LayoutParams(7 * ViewDraw.screenWidth
				/ 320, 20 * ViewDraw.screenWidth / 320, 268 * ViewDraw.screenWidth / 320,
				144 * ViewDraw.screenWidth / 320);
		this.addView(this.chainView, this.layoutParams);

		Button agreeButton = new Button(context);
		// The selected state mirrors agreed, which starts true, so the toggle first shows ok_su.
		agreeButton.setSelected(agreed);
		// StateListDrawable uses the first state set that matches. The selected entry must precede
		// the enabled one, or an enabled, selected button would show ok_su_2.
		agreeDrawable.addState(View.SELECTED_STATE_SET, getResources()
				.getDrawable(RClassReader.drawable.ok_su));
		agreeDrawable.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(RClassReader.drawable.ok_su_2));
		agreeButton.setBackgroundDrawable(agreeDrawable);
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(32 * ViewDraw.screenWidth / 320,
				32 * ViewDraw.screenWidth / 320, 52 * ViewDraw.screenWidth / 320,
				202 * ViewDraw.screenWidth / 320);
		this.addView(agreeButton, layoutParams);

		TextView nameLabel = new TextView(context);
		nameLabel.setText(AndroidText.TEXT_AGREE);
		nameLabel.setTextColor(Color.rgb(55, 37, 75));
		paint.setTextSize(Common.DEFAULT_TEXT_SIZE);
		height = ViewDraw.getTextHeight(AndroidText.TEXT_AGREE, paint);
		nameLabel.setTextSize(0, Common.DEFAULT_TEXT_SIZE);
		// The label's vertical middle is placed at design y 208 by subtracting half its measured
		// height; with screenWidth 320 and a 20 px text height it lands at y 198.
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 90 * ViewDraw.screenWidth
				/ 320, 208 * ViewDraw.screenWidth / 320 - height / 2);
		this.addView(nameLabel, layoutParams);

		registerButton = new Button_MMO2(context);
		paint.setTextSize(Common.BUTTON_TEXT_SIZE);
		width = ViewDraw.getTextWidth(AndroidText.TEXT_REGISTER, paint);
		height = ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER, paint);
		bitmap = BitmapFactory.decodeResource(getResources(),
				RClassReader.drawable.button_02);
		bitmap.getWidth();
		bitmap.getHeight();
		// center the label on the button
		width = ((98 * ViewDraw.screenWidth / 320) - width) / 2;
		// This is the vertical text position: half of the button height plus the text height.
		// setLabel receives it minus 2 px.
		height = ((32 * ViewDraw.screenWidth / 320) + height) / 2;
		// Example with screenWidth 320, text width 40 and height 16: x = (98-40)/2 = 29 and y =
		// (32+16)/2 = 24, passed as 22.
		registerButton.setLabel(width, height - 2, AndroidText.TEXT_REGISTER, 2, 0x0,
				0xff0000, 18 * ViewDraw.screenWidth / 320, true);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		// Pressed-and-enabled must come before plain enabled, since the first matching entry wins
		// and a pressed button is also enabled.
		submitDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(RClassReader.drawable.button_02_2));
		submitDrawable.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(RClassReader.drawable.button_02));
		registerButton.setBackgroundDrawable(submitDrawable);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				98 * ViewDraw.screenWidth / 320, 32 * ViewDraw.screenWidth / 320,
				114 * ViewDraw.screenWidth / 320, 260 * ViewDraw.screenWidth / 320);
		this.addView(this.registerButton, this.layoutParams);

		// translucent strip behind the tips text
		int[] color = new int[320 * 64];
		// Every pixel gets the same colour at alpha 128, which makes it about half transparent.
		for (int index = 0; index < color.length; index++) {
			color[index] = Color.argb(128, 235, 225, 200);
		}
		// The 320x64 bitmap has the same 5:1 ratio as its layout slot, so the ImageView's default
		// fit-centre scaling fills the slot up to rounding.
		overlayBitmap = Bitmap.createBitmap(color, 320, 64, Bitmap.Config.ARGB_8888);

		overlayView = new ImageView(context);
		overlayView.setImageBitmap(overlayBitmap);
		// The strip runs from design y 319 to 383, starting one unit above the tips text placed at
		// 320.
		layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
				64 * ViewDraw.screenWidth / 320, 0, 319 * ViewDraw.screenWidth / 320);
		this.addView(overlayView, layoutParams);

		alertLabel = new TextView(context);
		alertLabel.setGravity(Gravity.CENTER);

		// LANGUAGE 1 takes the tips from AndroidText; any other value loads the
		// REGISTER_ALERT_TIPS string resource through Common.getString.
		if (Common.LANGUAGE == 1) {
			alertLabel.setText(AndroidText.TEXT_REGISTER_ALERT_TIPS);
		} else {
			alertLabel.setText(Common
					.getString(RClassReader.string.REGISTER_ALERT_TIPS));
		}

		alertLabel.setTextColor(Color.rgb(53, 35, 73));
		alertLabel.setTextSize(0, Common.SMALL_TEXT_SIZE);
		// The width is the screen less 40 design units and x is 20 units, which leaves equal side
		// margins. Centre gravity then centres each line of tips within that width.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - 40 * ViewDraw.screenWidth / 320,
				-2, 20 * ViewDraw.screenWidth / 320, 320 * ViewDraw.screenWidth / 320);
		this.addView(alertLabel, layoutParams);

		// prepared but not added to the layout
		hintLabel = new TextView(context);
		hintLabel.setText(AndroidText.TEXT_AGREE);
		hintLabel.setTextColor(Color.rgb(55, 37, 75));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 60 * ViewDraw.screenWidth / 320,
				369 * ViewDraw.screenWidth / 320);
	}

	/**
	 * Draws nothing itself; the canvas, offsets and paint are ignored because the child views
	 * render the screen.
	 */
	@Override
	public final void draw(Canvas canvas, int translateX, int translateY,
			Paint paint) {
	}

	/**
	 * Returns the flag set to true at construction; only code outside this class can change it.
	 */
	public final boolean isAgreed() {
		return agreed;
	}

	@Override
	public final void release() {
		// Only drops references held by this object. Afterwards the three getters return empty
		// strings instead of dereferencing null.
		this.layoutParams = null;
		this.backgroundView = null;
		this.closeButtonView = null;
		this.titleView = null;
		this.accountInput = null;
		this.passwordInput = null;
		this.confirmInput = null;
		accountLabel = null;
		passwordLabel = null;
		confirmLabel = null;
		this.chainView = null;
		this.hintLabel = null;
		this.registerButton = null;
		overlayBitmap = null;
		overlayView = null;
		alertLabel = null;
		agreeDrawable = null;
		submitDrawable = null;
	}

	/**
	 * Showing or hiding does no work, so the fields and input text set up in the constructor stay
	 * as they were.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	public final String getAccount() {
		// getText returns the live Editable, and toString takes a String snapshot of its current
		// contents. A null field, as after release, gives an empty string.
		return accountInput == null ? "" : accountInput.getText().toString();
	}

	public final String getPassword() {
		// Returns the real characters even though the box displays them masked; the transformation
		// only affects display.
		return passwordInput == null ? "" : passwordInput.getText().toString();
	}

	public final String getConfirmPassword() {
		// Same null guard as the other getters, so callers comparing this with getPassword get two
		// strings even after release.
		return confirmInput == null ? "" : confirmInput.getText().toString();
	}
}

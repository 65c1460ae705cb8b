/*
 * Builds the login form as region 3: a full-screen tappable background, frame views, a back
 * button, a centred title, three single-line fields for user name, password and server with labels
 * and separator icons, a selectable toggle button, version text and a submit button. Every child
 * is placed absolutely in 320-wide design units scaled by ScreenConst.screenWidth, with vertical
 * positions shifted by MainActivity.topOffset through LayoutUtil.scaledY. Clicks go to
 * ToggleClickListener2 with index 0 for the back button, 1 for the toggle and 2 for submit, and to
 * ButtonClickListener(12) for the background. Fields start from the values saved in GameState;
 * drawContent and prepare do nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

/**
 * 登錄畫面。
 * 辦：包含三個輸入欄、對應標籤以及按鈕。
 */
public final class LoginScreen extends RegionLayout
{
	public ImageView backButton = null;
	public LabelView titleLabel = null;
	public EditText userNameInput = null;
	public EditText passwordInput = null;
	public EditText serverInput = null;
	public LabelView userNameLabel = null;
	public LabelView passwordLabel = null;
	public LabelView serverLabel = null;
	public ImageView separatorIcon = null;
	public TextView versionText = null;
	public TextDrawButton submitButton = null;
	/**
	 * Both state lists resolve to the first entry whose state set matches the view, so their
	 * addState order below decides which image wins.
	 */
	public StateListDrawable buttonDrawable = null;
	public StateListDrawable submitDrawable = null;
	/**
	 * Read once, in the constructor, as the initial selected state of the toggle button; later
	 * changes to this field do not touch the button.
	 */
	public boolean selected = true;
	@Override
	public final void refresh()
	{
		// Only the references are dropped; the views stay attached as children of this layout.
		backButton = null;
		titleLabel = null;
		userNameInput = null;
		passwordInput = null;
		serverInput = null;
		userNameLabel = null;
		passwordLabel = null;
		serverLabel = null;
		separatorIcon = null;
		versionText = null;
		submitButton = null;
		buttonDrawable = null;
		submitDrawable = null;
	}
	@Override
	public final void drawContent(Canvas c, Paint p){}
	@Override
	public final void prepare(){}
	/**
	 * 建構函數。
	 * 辦：創建登錄畫面。
	 */
	public LoginScreen(Context context)
	{
		super(context, (short) 3);
		Paint measurePaint = new Paint();
		buttonDrawable = new StateListDrawable();
		submitDrawable = new StateListDrawable();
		View background = ViewFactory.createImageView(context,
			2131165370);
		// The background is added first, so it draws beneath every later child and receives taps
		// that no control above it consumes.
		background.setOnClickListener(new ButtonClickListener(12));
		addView(background, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth,
			ScreenConst.screenHeight, 0, 0));
		// Called after the background is added, so whatever it adds to this layout draws above the
		// background.
		ScreenConst.addFrameViews(context, this, true, true);
		int offset = MainActivity.topOffset;
		backButton = new ImageView(context);
		backButton.setImageResource(2131165620);
		backButton.setSoundEffectsEnabled(false);
		backButton.setOnClickListener(new ToggleClickListener2(this, 0));
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
			ScreenConst.screenWidth * 44 / 320,
			ScreenConst.screenWidth * 44 / 320, 0,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 3, 320, offset));
		addView(backButton, params);
		int titleWidth = LayoutUtil.measureWidth(measurePaint,
			ResUtil.fontFace, 2131626176, measurePaint);
		ScreenConst.getTextWidth(
			ResUtil.getResString(2131626176), measurePaint);
		titleLabel = new LabelView(context, 4, 0, 0xFFFFFF);
		titleLabel.text = ResUtil.getResString(2131626176);
		titleLabel.setFontSize(ResUtil.fontFace);
		// Subtracting half the measured width centres the title on ScreenConst.centerX.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			ScreenConst.centerX - titleWidth / 2,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 15, 320, offset));
		addView(titleLabel, params);
		// One shared filter array caps user name and password at 20 characters; the server field
		// gets no length limit.
		InputFilter[] filters = new InputFilter[]{
			new InputFilter.LengthFilter(20)
		};
		userNameInput = new EditText(context);
		userNameInput.setBackgroundResource(2131167528);
		// The 95-unit left padding keeps typed text clear of the label drawn over the field: the
		// field starts at x 47 and the label at x 66, so text begins at x 142 in design units.
		userNameInput.setPadding(
			ScreenConst.screenWidth * 95 / 320,
			ScreenConst.screenWidth * 6 / 320,
			ScreenConst.screenWidth * 8 / 320,
			ScreenConst.screenWidth * 8 / 320);
		userNameInput.setFilters(filters);
		userNameInput.setSingleLine();
		userNameInput.setHint(ResUtil.getResString(
			2131625398));
		userNameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
		// Prefill only when something was saved, otherwise the hint shows; savedUserName must not
		// be null or equals throws.
		if (!GameState.savedUserName.equals(""))
		{
			userNameInput.setText(GameState.savedUserName);
		}
		// Fields are 230 by 45 units, stacked 46 units apart at y 61, 107 and 153.
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320,
			ScreenConst.screenWidth * 45 / 320,
			ScreenConst.screenWidth * 47 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 61, 320, offset));
		addView(userNameInput, params);
		passwordInput = new EditText(context);
		passwordInput.setBackgroundResource(2131167528);
		passwordInput.setPadding(
			ScreenConst.screenWidth * 95 / 320,
			ScreenConst.screenWidth * 6 / 320,
			ScreenConst.screenWidth * 8 / 320,
			ScreenConst.screenWidth * 8 / 320);
		passwordInput.setSingleLine();
		passwordInput.setHint(ResUtil.getResString(
			2131625950));
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
		passwordInput.setFilters(filters);
		// Masks typed characters; the saved password is put in after this and is shown masked too.
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		if (!GameState.savedPassword.equals(""))
		{
			passwordInput.setText(GameState.savedPassword);
		}
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320,
			ScreenConst.screenWidth * 45 / 320,
			ScreenConst.screenWidth * 47 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 107, 320, offset));
		addView(passwordInput, params);
		serverInput = new EditText(context);
		serverInput.setBackgroundResource(2131167528);
		serverInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSize);
		serverInput.setPadding(ScreenConst.screenWidth * 95 / 320,
			ScreenConst.screenWidth * 6 / 320,
			ScreenConst.screenWidth * 8 / 320,
			ScreenConst.screenWidth * 8 / 320);
		serverInput.setSingleLine();
		serverInput.setHint(ResUtil.getResString(
			2131626182));
		if (!GameState.savedServer.equals(""))
		{
			serverInput.setText(GameState.savedServer);
		}
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320,
			ScreenConst.screenWidth * 45 / 320,
			ScreenConst.screenWidth * 47 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 153, 320, offset));
		addView(serverInput, params);
		// Labels are added after the fields, so they draw on top of the fields' left padding at x
		// 66, 11 to 13 units below each field's top.
		userNameLabel = new LabelView(context, 3, 0, 0xFFFFFF);
		userNameLabel.text = ResUtil.getResString(2131625398);
		userNameLabel.setFontSize(ResUtil.labelFont);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			ScreenConst.screenWidth * 66 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 72, 320, offset));
		addView(userNameLabel, params);
		passwordLabel = new LabelView(context, 3, 0, 0xFFFFFF);
		passwordLabel.text = ResUtil.getResString(2131625950);
		passwordLabel.setFontSize(ResUtil.labelFont);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			ScreenConst.screenWidth * 66 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 120, 320, offset));
		addView(passwordLabel, params);
		serverLabel = new LabelView(context, 3, 0, 0xFFFFFF);
		serverLabel.text = ResUtil.getResString(2131626182);
		serverLabel.setFontSize(ResUtil.labelFont);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			ScreenConst.screenWidth * 66 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 165, 320, offset));
		addView(serverLabel, params);
		// Four 7 by 20 unit icons at x 50 and x 268 on rows 95 and 144, each straddling the seam
		// between two fields: row 95 spans 95 to 115 across the first field's bottom at 106. Only
		// the last one stays referenced by separatorIcon.
		separatorIcon = new ImageView(context);
		separatorIcon.setImageResource(2131165705);
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 7 / 320,
			ScreenConst.screenWidth * 20 / 320,
			ScreenConst.screenWidth * 50 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 95, 320, offset));
		addView(separatorIcon, params);
		separatorIcon = new ImageView(context);
		separatorIcon.setImageResource(2131165705);
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 7 / 320,
			ScreenConst.screenWidth * 20 / 320,
			ScreenConst.screenWidth * 268 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 95, 320, offset));
		addView(separatorIcon, params);
		separatorIcon = new ImageView(context);
		separatorIcon.setImageResource(2131165705);
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 7 / 320,
			ScreenConst.screenWidth * 20 / 320,
			ScreenConst.screenWidth * 50 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 144, 320, offset));
		addView(separatorIcon, params);
		separatorIcon = new ImageView(context);
		separatorIcon.setImageResource(2131165705);
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 7 / 320,
			ScreenConst.screenWidth * 20 / 320,
			ScreenConst.screenWidth * 268 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 144, 320, offset));
		addView(separatorIcon, params);
		Button loginButton = new Button(context);
		// setSelected runs before the drawable is set, and SELECTED_STATE_SET is added before
		// ENABLED_STATE_SET so a selected, enabled button shows the first image rather than always
		// matching the second.
		loginButton.setSelected(selected);
		buttonDrawable.addState(View.SELECTED_STATE_SET,
			getResources().getDrawable(2131167985));
		buttonDrawable.addState(View.ENABLED_STATE_SET,
			getResources().getDrawable(2131167986));
		loginButton.setBackgroundDrawable(buttonDrawable);
		loginButton.setOnClickListener(new ToggleClickListener2(this, 1));
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 32 / 320,
			ScreenConst.screenWidth * 32 / 320,
			ScreenConst.screenWidth * 52 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 202, 320, offset));
		addView(loginButton, params);
		TextView versionTextView = new TextView(context);
		// Colour 0x37, 0x25, 0x4B is the same RGB 55, 37, 75 used for versionText below.
		ViewFactory.setTextWithRgbColor(2131626178, versionTextView,
			0x37, 0x25, 0x4B);
		// The paint's text size is set here, so the height measured next uses ResUtil.textSize.
		measurePaint.setTextSize(ResUtil.textSize);
		int versionHeight = ScreenConst.getTextHeight(
			ResUtil.getResString(2131626178), measurePaint);
		versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			ResUtil.textSize);
		// Subtracting half the text height centres the version text vertically on design row 208;
		// this y adds offset directly instead of going through scaledY.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			ScreenConst.screenWidth * 90 / 320,
			ScreenConst.screenWidth * 208 / 320 - versionHeight / 2 + offset);
		addView(versionTextView, params);
		submitButton = new TextDrawButton(context);
		int submitWidth = LayoutUtil.measureWidth(measurePaint,
			ResUtil.measureSize, 2131626176, measurePaint);
		int submitHeight = ScreenConst.getTextHeight(
			ResUtil.getResString(2131626176), measurePaint);
		Bitmap submitDrawableBitmap = BitmapFactory.decodeResource(
			getResources(), 2131165697);
		submitDrawableBitmap.getWidth();
		submitDrawableBitmap.getHeight();
		int submitTextX = LayoutUtil.scaledCenterX(ScreenConst.screenWidth,
			98, 320, submitWidth, 2);
		int submitTextY = LayoutUtil.scaledCenterY(ScreenConst.screenWidth, 32, 320, submitHeight, 2);
		// After centring inside the 98 by 32 unit button, the text is raised by 2 pixels.
		submitTextY -= 2;
		submitButton.addEntry(submitTextX, submitTextY,
			ResUtil.getResString(2131626176), 2, 0, 0xFF0000,
			ScreenConst.screenWidth * 18 / 320, true);
		submitButton.setOnClickListener(new ToggleClickListener2(this, 2));
		// Pressed comes first so a held button shows the pressed image; otherwise it falls back to
		// the enabled image.
		submitDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
			getResources().getDrawable(2131165698));
		submitDrawable.addState(View.ENABLED_STATE_SET,
			getResources().getDrawable(2131165697));
		submitButton.setBackgroundDrawable(submitDrawable);
		// The button spans x 114 to 212 design units, close to the centre of a 320-unit screen.
		params = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 98 / 320,
			ScreenConst.screenWidth * 32 / 320,
			ScreenConst.screenWidth * 114 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 360, 320, offset));
		addView(submitButton, params);
		versionText = new TextView(context);
		versionText.setText(ResUtil.getResString(2131626178));
		versionText.setTextColor(Color.rgb(55, 37, 75));
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			AbsoluteLayout.LayoutParams.WRAP_CONTENT,
			ScreenConst.screenWidth * 60 / 320,
			LayoutUtil.scaledY(ScreenConst.screenWidth, 369, 320, offset));
	}
}

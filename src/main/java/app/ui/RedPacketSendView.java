/*
 * Builds a full-screen form on an absolute layout: a name field, a masked password field, a
 * remember toggle, four option buttons, a header title and several icons. Each size and x position
 * is a coordinate on a 320-unit-wide design scaled to the screen. For example, (46 * w) / 320
 * gives 92 px when w is 640, and y positions go through LayoutUtil.scaleY with
 * MainActivity.topOffset. Clicks go out through DispatchClickListener with ids 0 to 5 and
 * ActionClickListener7 with ids 11 and 12. Choices made in an OptionDialog come back through
 * onResult, which loads a saved name and password into the two fields or deletes that saved entry.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.misc.AppConfig;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

public final class RedPacketSendView extends RegionLayout implements ResultCallback
{

	/**
	 * Adds children in a fixed order, and later children draw over earlier ones, so the
	 * full-screen image added first lies beneath everything else.
	 */
	public RedPacketSendView( Context context )
	{
		super( context, (short) 2 );
		this.keyField = null;
		this.valueField = null;
		this.separatorIcon = null;
		this.titleLabel = null;
		this.optionButton1 = null;
		this.optionButton2 = null;
		this.optionButton3 = null;
		this.optionButton4 = null;
		this.amountLabel = null;
		this.nameLabel = null;
		this.valueLabel = null;
		this.extraIcon = null;
		this.backIcon = null;
		this.toggleButton = null;
		this.captionLabel = null;
		this.coverImage = null;
		this.keyboardToggleIcon = null;
		String s = null;
		this.context = context;
		sPendingViews.size();
		sPendingMessages.size();
		// The saved tag is read only when a saved name is also present; otherwise s stays null and
		// headerText keeps its field default.
		if ( ResUtil.savedName != null && !"".equals( ResUtil.savedName ) )
		{
			s = ResUtil.savedTag;
		}
		if ( s != null && !"".equals( s ) )
		{
			s = ResUtil.savedTag;
			// drop everything from the first '(' on
			if ( ResUtil.savedTag.indexOf( 40 ) > 0 && ResUtil.savedTag.indexOf( 40 ) < ResUtil.savedTag.length() )
			{
				// Example: a tag "Lv3(9)" becomes "Lv3"; because the test is indexOf > 0, a tag
				// that starts with '(' is kept whole.
				s = ResUtil.savedTag.substring( 0, ResUtil.savedTag.indexOf( 40 ) );
			}
			headerText = ResUtil.savedName + s;
		}
		// Copied into the static flag that decides below whether the password field is prefilled
		// and whether the toggle starts selected.
		sPasswordEnabled = ResUtil.remPwd;
		// Title text is a resource string followed by headerText; it is measured later to centre
		// the title.
		s = ResUtil.getResString( 2131625453 ) + headerText;
		Paint paint = new Paint();
		optionBackground1 = new StateListDrawable();
		optionBackground2 = new StateListDrawable();
		optionBackground3 = new StateListDrawable();
		optionBackground4 = new StateListDrawable();
		toggleBackground = new StateListDrawable();
		View view = ViewFactory.createImageView( context, 2131165370 );
		// The full-screen background image takes clicks anywhere not covered by a later child,
		// with id 11.
		view.setOnClickListener( new ActionClickListener7( 11 ) );
		addView( view, new android.widget.AbsoluteLayout.LayoutParams( ScreenConst.screenWidth, ScreenConst.screenHeight, 0, 0 ) );
		ScreenConst.addFrameViews( context, this, true, true );
		ScreenConst.addFrameViews( context, this, true, true );
		int topOffset = MainActivity.topOffset;
		backIcon = new ImageView( context );
		backIcon.setImageResource( 2131165620 );
		backIcon.setSoundEffectsEnabled( false );
		backIcon.setOnClickListener( new DispatchClickListener( this, 0 ) );
		// Back icon is a 44 by 44 unit square at the left edge, dispatching id 0.
		addView( backIcon, new android.widget.AbsoluteLayout.LayoutParams( ( 44 * ScreenConst.screenWidth ) / 320, ( 44 * ScreenConst.screenWidth ) / 320, 0, LayoutUtil.scaleY( ScreenConst.screenWidth, 3, 320, topOffset ) ) );
		int textWidth = LayoutUtil.measureLabel( paint, ResUtil.labelStyle, 2131625457, paint );
		ScreenConst.getTextHeight( ResUtil.getResString( 2131625457 ), paint );
		amountLabel = new LabelView( context, 4, 0, 0xffffff );
		amountLabel.text = ResUtil.getResString( 2131625457 );
		amountLabel.setFontSize( ResUtil.labelStyle );
		// Centred by x = centerX - textWidth / 2, e.g. centerX 360 and width 120 give x 300.
		android.widget.AbsoluteLayout.LayoutParams layoutparams = new android.widget.AbsoluteLayout.LayoutParams( -2, -2, ScreenConst.centerX - textWidth / 2, LayoutUtil.scaleY( ScreenConst.screenWidth, 13, 320, topOffset ) );
		addView( amountLabel, layoutparams );
		new InputFilter.LengthFilter( 20 );
		keyField = new EditText( context );
		keyField.setSingleLine();
		keyField.setBackgroundResource( 2131167529 );
		keyField.setPadding( ( 95 * ScreenConst.screenWidth ) / 320, ( 6 * ScreenConst.screenWidth ) / 320, ( 25 * ScreenConst.screenWidth ) / 320, ( 8 * ScreenConst.screenWidth ) / 320 );
		keyField.setHint( ResUtil.getResString( 2131625398 ) );
		// The name field starts with the current GameState.userName.
		keyField.setText( GameState.userName );
		keyField.setTextSize( 0, ResUtil.editTextSize );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( ( 230 * ScreenConst.screenWidth ) / 320, ( 45 * ScreenConst.screenWidth ) / 320, ( 46 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 76, 320, topOffset ) );
		addView( keyField, layoutparams );
		nameLabel = new LabelView( context, 3, 0, 0xffffff );
		nameLabel.text = ResUtil.getResString( 2131625398 );
		nameLabel.setFontSize( ResUtil.labelColor );
		keyboardToggleIcon = new ImageView( context );
		keyboardToggleIcon.setImageResource( 2131168549 );
		keyboardToggleIcon.setSoundEffectsEnabled( false );
		InputMethodManager inputmethodmanager = (InputMethodManager)context.getSystemService( "input_method" );
		// The input method manager is handed to ClickHandler2 together with id 3.
		keyboardToggleIcon.setOnClickListener( new ClickHandler2( this, inputmethodmanager, 3 ) );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( ( 30 * ScreenConst.screenWidth ) / 320, ( 20 * ScreenConst.screenWidth ) / 320, ( 246 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 87, 320, topOffset ) );
		addView( keyboardToggleIcon, layoutparams );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( -2, -2, ( 66 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 88, 320, topOffset ) );
		addView( nameLabel, layoutparams );
		valueField = new EditText( context );
		valueField.setBackgroundResource( 2131167528 );
		valueField.setTextSize( 0, ResUtil.editTextSize );
		valueField.setPadding( ( 95 * ScreenConst.screenWidth ) / 320, ( 6 * ScreenConst.screenWidth ) / 320, ( 8 * ScreenConst.screenWidth ) / 320, ( 8 * ScreenConst.screenWidth ) / 320 );
		valueField.setSingleLine();
		valueField.setTransformationMethod( new PasswordTransformationMethod() );
		valueField.setHint( ResUtil.getResString( 2131625950 ) );
		// The password is prefilled only when the remember flag is set; otherwise the field shows
		// its hint.
		if ( sPasswordEnabled )
		{
			valueField.setText( GameState.userPassword );
		}
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( ( 230 * ScreenConst.screenWidth ) / 320, ( 45 * ScreenConst.screenWidth ) / 320, ( 46 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 127, 320, topOffset ) );
		addView( valueField, layoutparams );
		valueLabel = new LabelView( context, 3, 0, 0xffffff );
		valueLabel.text = ResUtil.getResString( 2131625950 );
		valueLabel.setFontSize( ResUtil.labelColor );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( -2, -2, ( 66 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 139, 320, topOffset ) );
		addView( valueLabel, layoutparams );
		extraIcon = new ImageView( context );
		extraIcon.setImageResource( 2131167867 );
		extraIcon.setSoundEffectsEnabled( false );
		extraIcon.setOnClickListener( new DispatchClickListener( this, 1 ) );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( -2, -2, ( 250 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 83, 320, topOffset ) );
		// The extra icon is always created and wired to id 1, but it is added only when
		// playerLevel is above 1 and retryCount is above 10, so otherwise it never appears.
		if ( ResUtil.playerLevel > 1 && AppConfig.retryCount > 10 )
		{
			addView( extraIcon, layoutparams );
		}
		separatorIcon = new ImageView( context );
		separatorIcon.setImageResource( 2131165705 );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( ( 7 * ScreenConst.screenWidth ) / 320, ( 20 * ScreenConst.screenWidth ) / 320, ( 50 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 113, 320, topOffset ) );
		addView( separatorIcon, layoutparams );
		// The second separator replaces the first in the field, which then refers to the one at x
		// 266; both stay in the layout.
		separatorIcon = new ImageView( context );
		separatorIcon.setImageResource( 2131165705 );
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( ( 7 * ScreenConst.screenWidth ) / 320, ( 20 * ScreenConst.screenWidth ) / 320, ( 266 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 113, 320, topOffset ) );
		addView( separatorIcon, layoutparams );
		toggleButton = new TextDrawButton( context );
		// The selected state mirrors sPasswordEnabled, and the state list below picks the drawable
		// from it.
		toggleButton.setSelected( sPasswordEnabled );
		// StateListDrawable uses the first matching state set, so the selected set must be added
		// before the plain enabled set, which a selected view also matches.
		toggleBackground.addState( View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable( 2131165735 ) );
		toggleBackground.addState( View.ENABLED_STATE_SET, getResources().getDrawable( 2131165736 ) );
		toggleButton.setBackgroundDrawable( toggleBackground );
		toggleButton.setSoundEffectsEnabled( false );
		toggleButton.setOnClickListener( new ActionClickListener7( 12 ) );
		addView( toggleButton, new android.widget.AbsoluteLayout.LayoutParams( ( 26 * ScreenConst.screenWidth ) / 320, ( 24 * ScreenConst.screenWidth ) / 320, ( 48 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 185, 320, topOffset ) ) );
		captionLabel = new TextView( context );
		captionLabel.setTextColor( Color.rgb( 52, 30, 40 ) );
		captionLabel.setText( ResUtil.getResString( 2131625455 ) );
		captionLabel.setTextSize( 0, ResUtil.labelTextSize );
		addView( captionLabel, new android.widget.AbsoluteLayout.LayoutParams( -2, -2, ( 79 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 188, 320, topOffset ) ) );
		titleLabel = new TextView( context );
		titleLabel.setText( s );
		titleLabel.setTextSize( 0, ResUtil.labelTextSize );
		paint.setTextSize( ResUtil.paintTextSize );
		// textWidth is reused, now measured at paintTextSize, to centre the title the same way as
		// the amount label.
		textWidth = ScreenConst.getTextWidth( s, paint );
		titleLabel.setTextColor( Color.rgb( 52, 30, 40 ) );
		titleLabel.setSingleLine();
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( -2, -2, ScreenConst.centerX - textWidth / 2, LayoutUtil.scaleY( ScreenConst.screenWidth, 320, 320, topOffset ) );
		addView( titleLabel, layoutparams );
		coverImage = new ImageView( context );
		coverImage.setImageResource( 2131165438 );
		addView( coverImage, new android.widget.AbsoluteLayout.LayoutParams( ( 216 * ScreenConst.screenWidth ) / 320, ( 18 * ScreenConst.screenWidth ) / 320, ( 58 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 342, 320, topOffset ) ) );
		optionButton1 = new TextDrawButton( context );
		int labelWidth = LayoutUtil.measureLabel( paint, ResUtil.buttonTextSize, 2131625446, paint );
		int labelHeight = ScreenConst.getTextHeight( ResUtil.getResString( 2131625446 ), paint );
		Bitmap bitmap = BitmapFactory.decodeResource( getResources(), 2131165699 );
		bitmap.getWidth();
		bitmap.getHeight();
		layoutparams = new android.widget.AbsoluteLayout.LayoutParams( ( 218 * ScreenConst.screenWidth ) / 320, ( 32 * ScreenConst.screenWidth ) / 320, ( 55 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 219, 320, topOffset ) );
		// The label is drawn 2 px above the centred y offset returned by scaleCenterY.
		optionButton1.addEntry( LayoutUtil.scaleCenterX( ScreenConst.screenWidth, 218, 320, labelWidth, 2 ), LayoutUtil.scaleCenterY( ScreenConst.screenWidth, 32, 320, labelHeight, 2 ) - 2, ResUtil.getResString( 2131625446 ), 3, 0, 0xffffff, ResUtil.buttonTextSize, true );
		// The pressed set is added before the enabled set for the same first-match reason as the
		// toggle.
		optionBackground1.addState( View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( 2131165700 ) );
		optionBackground1.addState( View.ENABLED_STATE_SET, getResources().getDrawable( 2131165699 ) );
		optionButton1.setBackgroundDrawable( optionBackground1 );
		// The four option buttons dispatch ids 2, 3, 4 and 5 in order.
		optionButton1.setOnClickListener( new DispatchClickListener( this, 2 ) );
		optionButton1.setClickable( true );
		addView( optionButton1, layoutparams );
		optionButton2 = new TextDrawButton( context );
		labelWidth = LayoutUtil.measureLabel( paint, ResUtil.buttonTextSize2, 2131625447, paint );
		labelHeight = ScreenConst.getTextHeight( ResUtil.getResString( 2131625447 ), paint );
		Bitmap bitmap1 = BitmapFactory.decodeResource( getResources(), 2131165697 );
		bitmap1.getWidth();
		bitmap1.getHeight();
		int textX = LayoutUtil.scaleCenterX( ScreenConst.screenWidth, 98, 320, labelWidth, 2 );
		int textY = LayoutUtil.scaleCenterY( ScreenConst.screenWidth, 32, 320, labelHeight, 2 );
		optionButton2.addEntry( textX, textY - 2, ResUtil.getResString( 2131625447 ), 3, 0, 0xffffff, ResUtil.buttonTextSize2, true );
		optionButton2.setOnClickListener( new DispatchClickListener( this, 3 ) );
		optionBackground2.addState( View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( 2131165698 ) );
		optionBackground2.addState( View.ENABLED_STATE_SET, getResources().getDrawable( 2131165697 ) );
		optionButton2.setBackgroundDrawable( optionBackground2 );
		// Buttons 2 and 3 share the row at design y 257, at x 55 and 174; button 4 sits alone on
		// the row at y 400, x 111.
		addView( optionButton2, new android.widget.AbsoluteLayout.LayoutParams( ( 98 * ScreenConst.screenWidth ) / 320, ( 32 * ScreenConst.screenWidth ) / 320, ( 55 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 257, 320, topOffset ) ) );
		optionButton3 = new TextDrawButton( context );
		labelWidth = LayoutUtil.measureLabel( paint, ResUtil.buttonTextSize2, 2131625451, paint );
		labelHeight = ScreenConst.getTextHeight( ResUtil.getResString( 2131625451 ), paint );
		Bitmap bitmap2 = BitmapFactory.decodeResource( getResources(), 2131165697 );
		bitmap2.getWidth();
		bitmap2.getHeight();
		textX = LayoutUtil.scaleCenterX( ScreenConst.screenWidth, 98, 320, labelWidth, 2 );
		textY = LayoutUtil.scaleCenterY( ScreenConst.screenWidth, 32, 320, labelHeight, 2 );
		optionButton3.addEntry( textX, textY - 2, ResUtil.getResString( 2131625451 ), 3, 0, 0xffffff, ResUtil.buttonTextSize2, true );
		optionButton3.setOnClickListener( new DispatchClickListener( this, 4 ) );
		optionBackground3.addState( View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( 2131165698 ) );
		optionBackground3.addState( View.ENABLED_STATE_SET, getResources().getDrawable( 2131165697 ) );
		optionButton3.setBackgroundDrawable( optionBackground3 );
		addView( optionButton3, new android.widget.AbsoluteLayout.LayoutParams( ( 98 * ScreenConst.screenWidth ) / 320, ( 32 * ScreenConst.screenWidth ) / 320, ( 174 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 257, 320, topOffset ) ) );
		optionButton4 = new TextDrawButton( context );
		labelWidth = LayoutUtil.measureLabel( paint, ResUtil.buttonTextSize2, 2131626176, paint );
		labelHeight = ScreenConst.getTextHeight( ResUtil.getResString( 2131626176 ), paint );
		textX = LayoutUtil.scaleCenterX( ScreenConst.screenWidth, 98, 320, labelWidth, 2 );
		textY = LayoutUtil.scaleCenterY( ScreenConst.screenWidth, 32, 320, labelHeight, 2 );
		optionButton4.addEntry( textX, textY - 2, ResUtil.getResString( 2131626176 ), 3, 0, 0xffffff, ResUtil.buttonTextSize2, true );
		optionButton4.setOnClickListener( new DispatchClickListener( this, 5 ) );
		optionBackground4.addState( View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( 2131165698 ) );
		optionBackground4.addState( View.ENABLED_STATE_SET, getResources().getDrawable( 2131165697 ) );
		optionButton4.setBackgroundDrawable( optionBackground4 );
		addView( optionButton4, new android.widget.AbsoluteLayout.LayoutParams( ( 98 * ScreenConst.screenWidth ) / 320, ( 32 * ScreenConst.screenWidth ) / 320, ( 111 * ScreenConst.screenWidth ) / 320, LayoutUtil.scaleY( ScreenConst.screenWidth, 400, 320, topOffset ) ) );
	}

	/**
	 * Draws nothing itself; all visible content comes from the child views.
	 */
	@Override
	public final void drawContent( Canvas canvas, Paint paint )
	{
	}

	@Override
	public final void onResult( RegionLayout layout, int which )
	{
		// Message 50 carrying the dialog is posted before either branch, so it is sent even when
		// the title is empty.
		Handler handler = GameView.uiHandler3;
		handler.sendMessage( handler.obtainMessage( 50, layout ) );
		if ( which == 1 )
		{
			// The result layout is cast to OptionDialog in both branches.
			String title = ( (OptionDialog)layout ).title;
			// An empty title changes no state.
			if ( !"".equals( title ) )
			{
				GameState.userName = title;
				// The password is looked up in settingsMap by name and stored in GameState as well
				// as shown in the field.
				GameState.userPassword = (String)GameState.settingsMap.get( title );
				keyField.setText( title );
				valueField.setText( GameState.userPassword );
			}
		} else
		{
			// Any value of which other than 1 removes the entry for the title and clears both
			// fields.
			String title = ( (OptionDialog)layout ).title;
			if ( !"".equals( title ) )
			{
				GameState.settingsMap.remove( title );
				keyField.setText( "" );
				valueField.setText( "" );
			}
		}
	}

	@Override
	public final void prepare()
	{
	}

	@Override
	public final void refresh()
	{
		// Clears most widget references; optionBackground4 is final and stays, as do coverImage,
		// captionLabel, extraIcon, backIcon and toggleButton.
		keyField = null;
		valueField = null;
		separatorIcon = null;
		titleLabel = null;
		optionButton1 = null;
		optionButton2 = null;
		optionButton3 = null;
		optionButton4 = null;
		amountLabel = null;
		nameLabel = null;
		valueLabel = null;
		optionBackground1 = null;
		optionBackground2 = null;
		optionBackground3 = null;
		toggleBackground = null;
		keyboardToggleIcon = null;
	}

	/**
	 * Default header text, replaced in the constructor only when both a saved name and a saved tag
	 * are non-empty.
	 */
	public String headerText = ResUtil.getResString( 2131625792 );
	public static final Vector sPendingMessages = new Vector();
	/**
	 * Static, so it is shared by all instances; each constructor call overwrites it from
	 * ResUtil.remPwd.
	 */
	public static boolean sPasswordEnabled;
	public static final Vector sPendingViews = new Vector();
	public static String sTitle;
	public LabelView amountLabel;
	public final StateListDrawable optionBackground4;
	public ImageView coverImage;
	public final Context context;
	public LabelView nameLabel;
	public LabelView valueLabel;
	public TextView captionLabel;
	public ImageView keyboardToggleIcon;
	public EditText valueField;
	public OptionDialog selectedItem;
	public EditText keyField;
	/**
	 * Holds only the last separator created, the one at x 266.
	 */
	public ImageView separatorIcon;
	public TextView titleLabel;
	public TextDrawButton optionButton1;
	public TextDrawButton optionButton2;
	public TextDrawButton optionButton3;
	public TextDrawButton optionButton4;
	public StateListDrawable optionBackground1;
	public StateListDrawable optionBackground2;
	public StateListDrawable optionBackground3;
	public StateListDrawable toggleBackground;
	public ImageView extraIcon;
	public ImageView backIcon;
	public TextDrawButton toggleButton;
}

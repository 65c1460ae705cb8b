/*
 * Builds a login form with an account field and a password field over a full-screen background
 * image, placed on a 320-unit design grid scaled to the screen width. The account field is limited
 * to 20 characters and prefilled from GameState.playerName, and the password field masks its
 * input. Taps go to listener objects: the background with ActionClickListener7 code 6, the close
 * button with FormClickListener code 0 and the confirm button with code 1. The two inputs are
 * exposed through firstInput and secondInput, and the drawing and lifecycle hooks do nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

public final class LoginView extends RegionLayout {
    public EditText firstInput = null;
    public EditText secondInput = null;
    public final LoginView selfRef = this;

    public LoginView(Context context) {
        super(context, (short) 0x4c);
        View bgView = ViewFactory.createImageView(context, 0x7F0700BA);
        bgView.setOnClickListener(new ActionClickListener7(6));
        // The background covers the whole screen and is added first, so every later child draws
        // over it.
        this.addView(bgView, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenHeight, 0, 0));
        ScreenConst.addFrameViews(context, this, true, true);
        int topOffset = MainActivity.topOffset;
        LabelView titleLabel = new LabelView(context, 4, 0, 0xFFFFFF);
        titleLabel.text = ResUtil.getResString(R.string.text_account_number);

        Paint paint = new Paint();
        // The measured title width is used below to centre the label.
        int titleWidth = LayoutUtil.measureText(paint, ResUtil.textSize, R.string.text_account_number, paint);
        titleLabel.setFontSize(ResUtil.textSize);
        int titleY = LayoutUtil.scaleY(ScreenConst.screenWidth, 13, 320, topOffset);
        // -2 is WRAP_CONTENT; taking half the measured width from centerX centres the title.
        this.addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - titleWidth / 2, titleY));

        ImageView closeBtn = new ImageView(context);
        closeBtn.setImageResource(0x7F0701B4);
        closeBtn.setSoundEffectsEnabled(false);
        closeBtn.setOnClickListener(new FormClickListener(this, 0));
        // A square of 44/320 of the width, 66 pixels at width 480; multiplying before dividing
        // keeps the integer result precise.
        this.addView(closeBtn,
                new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 44 / 320,
                        ScreenConst.screenWidth * 44 / 320, 0, LayoutUtil.scaleY(ScreenConst.screenWidth, 3, 320, topOffset)));

        // Only the account field gets this 20-character limit.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(20)};
        EditText accountInput = new EditText(context);
        this.firstInput = accountInput;
        accountInput.setSingleLine();
        accountInput.setBackgroundResource(0x7F070928);
        // The 95-unit left padding keeps typed text clear of the label drawn inside the field at x
        // 66; at width 480 it is 95*480/320 = 142 pixels, with 142.5 truncated.
        accountInput.setPadding(ScreenConst.screenWidth * 95 / 320, ScreenConst.screenWidth * 6 / 320,
                ScreenConst.screenWidth * 8 / 320, ScreenConst.screenWidth * 8 / 320);
        accountInput.setFilters(filters);
        accountInput.setHint(ResUtil.getResString(R.string.text_please_input_account));
        // The field opens with the stored player name already typed in.
        accountInput.setText(GameState.playerName);
        this.addView(accountInput,
                new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320,
                        ScreenConst.screenWidth * 45 / 320,
                        ScreenConst.screenWidth * 46 / 320,
                        LayoutUtil.scaleY(ScreenConst.screenWidth, 76, 320, topOffset)));

        // Label at design (66, 88) sits inside the account field's box, which spans x 46 to 276
        // and y 76 to 121.
        LabelView accountLabel = new LabelView(context, 3, 0, 0xFFFFFF);
        accountLabel.text = ResUtil.getResString(R.string.text_please_input_account);
        accountLabel.setFontSize(ResUtil.sizeSmall);
        this.addView(accountLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 66 / 320,
                LayoutUtil.scaleY(ScreenConst.screenWidth, 88, 320, topOffset)));

        EditText passwordInput = new EditText(context);
        this.secondInput = passwordInput;
        passwordInput.setBackgroundResource(0x7F070928);
        passwordInput.setPadding(ScreenConst.screenWidth * 95 / 320,
                ScreenConst.screenWidth * 6 / 320,
                ScreenConst.screenWidth * 8 / 320,
                ScreenConst.screenWidth * 8 / 320);
        passwordInput.setSingleLine();
        // These flags together give a single-line text field whose characters are masked.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint(ResUtil.getResString(R.string.text_password));
        this.addView(passwordInput,
                new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320,
                        ScreenConst.screenWidth * 45 / 320,
                        ScreenConst.screenWidth * 46 / 320,
                        LayoutUtil.scaleY(ScreenConst.screenWidth, 127, 320, topOffset)));

        // Label at design (66, 139) sits inside the password field's box, which spans y 127 to
        // 172.
        LabelView passwordLabel = new LabelView(context, 3, 0, 0xFFFFFF);
        passwordLabel.text = ResUtil.getResString(R.string.text_password);
        passwordLabel.setFontSize(ResUtil.sizeSmall);
        this.addView(passwordLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 66 / 320,
                LayoutUtil.scaleY(ScreenConst.screenWidth, 139, 320, topOffset)));

        // Two identical 7 by 20 images are placed at design x 50 and x 266, both at y 113.
        ImageView arrowLeft = new ImageView(context);
        arrowLeft.setImageResource(0x7F070209);
        this.addView(arrowLeft,
                new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 7 / 320,
                        ScreenConst.screenWidth * 20 / 320,
                        ScreenConst.screenWidth * 50 / 320,
                        LayoutUtil.scaleY(ScreenConst.screenWidth, 113, 320, topOffset)));

        ImageView arrowRight = new ImageView(context);
        arrowRight.setImageResource(0x7F070209);
        this.addView(arrowRight,
                new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 7 / 320,
                        ScreenConst.screenWidth * 20 / 320,
                        ScreenConst.screenWidth * 266 / 320,
                        LayoutUtil.scaleY(ScreenConst.screenWidth, 113, 320, topOffset)));

        TextView confirmButton = new TextView(context);
        confirmButton.setTextColor(0xFF000000);
        // Unit 0 is pixels, so buttonTextSize is applied with no density scaling.
        confirmButton.setTextSize(0, ResUtil.buttonTextSize);
        confirmButton.setText(ResUtil.getResString(R.string.text_confirm));
        // Gravity 17 is CENTER, so the label sits in the middle of the button.
        confirmButton.setGravity(17);
        StateListDrawable buttonBg = new StateListDrawable();
        Drawable pressedBg = this.getResources().getDrawable(0x7F070204);
        // The pressed entry goes first because StateListDrawable uses the first match and
        // ENABLED_STATE_SET also matches when pressed.
        buttonBg.addState(View.PRESSED_ENABLED_STATE_SET, pressedBg);
        Drawable normalBg = this.getResources().getDrawable(0x7F070203);
        buttonBg.addState(View.ENABLED_STATE_SET, normalBg);
        confirmButton.setBackgroundDrawable(buttonBg);
        confirmButton.setSoundEffectsEnabled(false);
        confirmButton.setOnClickListener(new FormClickListener(this, 1));
        this.addView(confirmButton,
                new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 218 / 320,
                        ScreenConst.screenWidth * 32 / 320,
                        ScreenConst.screenWidth * 55 / 320,
                        LayoutUtil.scaleY(ScreenConst.screenWidth, 200, 320, topOffset)));
    }

    /**
     * Nothing is drawn here; the screen is made entirely of child views.
     */
    @Override
    public final void drawContent(Canvas g, Paint paint) {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void prepare() {
    }
}

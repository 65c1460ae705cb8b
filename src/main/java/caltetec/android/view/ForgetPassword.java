package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

/**
 * The forgotten-password screen: the player enters the e-mail address of the account; OK asks the
 * main view to have a new password mailed there (MainView.resetPassword), the close button goes
 * back to the screen before.
 */
public class ForgetPassword extends MMO2LayOut {
    /** The address the last reset was asked for. */
    public static String email = "";

    private final EditText emailInput;
    private MainView view;

    public ForgetPassword(Context context, short viewId) {
        super(context, viewId);
        setBackgroundColor(Color.BLACK);
        // All sizes and positions scale a 320-wide design to the screen width; on a 640-pixel
        // screen the field is 560 wide at x 40, y 160.
        int w = ViewDraw.screenWidth;
        TextView title = new TextView(context);
        title.setText(AndroidText.TEXT_PASSWORD);
        title.setTextColor(Color.WHITE);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the font sizes are raw pixels.
        title.setTextSize(0, Common.titleFontSize);
        addView(title, new AbsoluteLayout.LayoutParams(w * 280 / 320, w * 40 / 320, w * 20 / 320, w * 20 / 320));
        emailInput = new EditText(context);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setTextSize(0, Common.inputFontSize);
        addView(emailInput, new AbsoluteLayout.LayoutParams(w * 280 / 320, w * 44 / 320, w * 20 / 320, w * 80 / 320));
        Button ok = new Button(context);
        ok.setText(Common.getString(com.perception.soc.en.R.string.CMD_OK));
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // email is overwritten on every tap, even when the trimmed text is empty and no
                // reset follows.
                email = emailInput.getText().toString().trim();
                if (view != null && email.length() > 0) {
                    view.resetPassword();
                }
            }
        });
        addView(ok, new AbsoluteLayout.LayoutParams(w * 120 / 320, w * 40 / 320, w * 20 / 320, w * 140 / 320));
        Button close = new Button(context);
        close.setText(AndroidText.cancelLabel);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (view != null) {
                    view.restoreLayout(ForgetPassword.this);
                }
            }
        });
        addView(close, new AbsoluteLayout.LayoutParams(w * 120 / 320, w * 40 / 320, w * 180 / 320, w * 140 / 320));
    }

    /**
     * Keeps the MainView for the two button handlers, then also passes it to MMO2LayOut's
     * setListener.
     */
    public void setListener(MainView view) {
        this.view = view;
        super.setListener(view);
    }
}

/*
 * Shows the login form over static account state that outlives any single screen: userName and
 * password are reused across instances and are filled from the PREFS settings file only when no
 * account is held yet. The remember option is also static; LoginOptionListener changes it, and it
 * decides both whether a new screen shows the password and whether saveAccount writes it. Button
 * taps report the fixed action numbers to the panel, and reading or writing the fields works only
 * until dispose clears them.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.perception.soc.en.R;

/**
 * Login screen: account and password fields, a remember-password option and the buttons login
 * (result 1), quick login to the last server (result 0), forgotten password (result 2), back
 * (result 3) and save account (result 4). The fields start with the last account used, which
 * the login request keeps in userName and password.
 */
public class LoginView extends PanelLayout {
    /** Name of the settings file the account is saved in. */
    static final String PREFS = "login_account";
    /** Account and password of the last login request. */
    public static String userName = "";
    public static String password = "";
    /** 1 when the password is to be remembered, else 0. */
    private static int loginOption = 1;

    private EditText_MMO2 accountInput;
    private EditText_MMO2 passwordInput;
    private CheckBox rememberBox;

    public LoginView(Context context, short viewId) {
        super(context, viewId, context.getString(R.string.LOGIN), false);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only an empty or null userName triggers loading, so an account already set in this
        // process wins over the saved one.
        if (userName == null || "".equals(userName)) {
            userName = prefs.getString("account", "");
            password = prefs.getString("password", "");
        }
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        accountInput = new EditText_MMO2(context);
        accountInput.setSingleLine();
        accountInput.setHint("Account");
        accountInput.setText(userName);
        form.addView(accountInput);
        passwordInput = new EditText_MMO2(context);
        passwordInput.setSingleLine();
        passwordInput.setHint("Password");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // When the option is off the field starts empty, even though the static password may still
        // hold text.
        passwordInput.setText(loginOption == 1 ? password : "");
        form.addView(passwordInput);
        rememberBox = new CheckBox(context);
        rememberBox.setText("Remember password");
        rememberBox.setChecked(loginOption == 1);
        rememberBox.setOnCheckedChangeListener(new LoginOptionListener());
        form.addView(rememberBox);
        // The form sits at a y offset scaled from 60 at width 320, so 90 at width 480.
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0,
                caltetec.android.main.ViewDraw.screenWidth * 60 / 320));
        addButton(context.getString(R.string.LOGIN), 1);
        addButton("Quick login", 0);
        addButton("Save", 4);
        addButton("Forgot password", 2);
        addButton(context.getString(R.string.BACK), 3);
    }

    public static int getLoginOption() {
        return loginOption;
    }

    static void setLoginOption(int option) {
        loginOption = option;
    }

    public String getAccount() {
        // After dispose the getters return the empty string instead of reading the cleared fields;
        // the account is trimmed, and the password is kept exactly as typed.
        return accountInput == null ? "" : accountInput.getText().toString().trim();
    }

    public String getPassword() {
        return passwordInput == null ? "" : passwordInput.getText().toString();
    }

    public void setAccountName(String name) {
        // Both setters need the fields, so they must be called before dispose.
        accountInput.setText(name);
    }

    public void setPassword(String text) {
        passwordInput.setText(text);
    }

    /** Saves the typed account, and the password when it is to be remembered. */
    public void saveAccount(Context context) {
        userName = getAccount();
        password = getPassword();
        // The static fields always take the typed values, but with the option off an empty
        // password is written to the settings file, so the next launch loads no password.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("account", userName)
                .putString("password", loginOption == 1 ? password : "")
                .apply();
    }

    /** Drops the screen's views once the login is done. */
    public void dispose() {
        removeAllViews();
        accountInput = null;
        passwordInput = null;
        rememberBox = null;
    }
}

package com.lantenor.sdk.lantenorTool.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the payment form (an Activity) of the publisher's payment SDK. Its payment service
 * is not rebuilt: the form shows the product and takes a phone number and a code as the SDK's
 * form did, but every payment it sends is refused, so nothing is ever paid here. Only a direct
 * call of handleResultCode(PAID), a test's own call, marks a payment paid.
 */
public class PayForm extends Activity {
    /** Result codes of a payment. */
    public static final int PAID = 0;
    public static final int REFUSED = -1;
    public static final int CANCELLED = -2;

    /** The open form, null before the first one. */
    public static PayForm instance;
    /** The game's package name, set by the game before it opens the form. */
    public static String packageName;
    /** Outcome of the last payment, read by the game: 0 none yet, 1 paid, 2 refused, 3 cancelled. */
    public static int u;
    /** Result text of the last payment that was not paid (its code). */
    public static String s = "";
    /** Order number of the running payment, "" while there is none (the stand-in never makes one). */
    public static String t = "";
    /** Payment server address the game may override. */
    public static String F = "";
    /** Paying account, user, product id and player code, set by the game before it opens the form. */
    public static String D;
    public static String n;
    public static String x;
    public static String o_3;

    /** Set once a link was opened from the form, so a second tap opens nothing. */
    public boolean g;
    /** Parameters the payment server sent with the form: none without a server. */
    public final Map<String, String> params = new HashMap<>();
    /** Step of the form: 2 price to show, 6 phone and code asked, 8 confirmed, 9 result known. */
    public int stage;
    /** Result code waiting to be handled at step 9: unpaid until a payment answers. */
    public int pendingCode = REFUSED;
    public EditText phoneInput;
    public EditText codeInput;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (packageName == null) {
            packageName = getPackageName();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        phoneInput = new EditText(this);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint("phone");
        codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("code");
        Button pay = new Button(this);
        pay.setText("OK");
        pay.setOnClickListener(v -> {
            if ("".equals(phoneInput.getText().toString()) || "".equals(codeInput.getText().toString())) {
                Toast.makeText(this, "phone and code are needed", Toast.LENGTH_SHORT).show();
            } else if (getParam("secondMsg", params).equals("")) {
                showProgress();
            } else {
                showConfirmDialog();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> handleResultCode(CANCELLED));
        layout.addView(message);
        layout.addView(phoneInput);
        layout.addView(codeInput);
        layout.addView(pay);
        layout.addView(cancel);
        setContentView(layout);
        stage = 2;
        showPrice();
    }

    /** Shows the product to pay for, then asks for the phone number and code. */
    public void showPrice() {
        message.setText("product " + x + " for " + n);
        stage = 6;
    }

    /** Asks the player to confirm with the server's second message before paying. */
    public void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getParam("secondMsg", params))
                .setPositiveButton("OK", (d, w) -> showProgress())
                .setNegativeButton("Cancel", (d, w) -> handleResultCode(CANCELLED))
                .show();
    }

    /** Sends the payment; no payment service answers here, so it is refused. */
    public void showProgress() {
        Log.w("PayForm", "no payment service on this host; payment of " + x + " refused");
        pendingCode = REFUSED;
        stage = 9;
        handleResultCode(pendingCode);
    }

    /** Asks the payment server for an order on the chosen pay channel; refused here. */
    public void requestOrder(int channel) {
        Log.w("PayForm", "no payment service on this host; channel " + channel + " refused");
        runOnUiThread(() -> handleResultCode(REFUSED));
    }

    /** Ends the form with the payment's result, which the game reads from u and s. */
    public void handleResultCode(int code) {
        if (code == PAID) {
            u = 1;
        } else {
            u = code == CANCELLED ? 3 : 2;
            s = String.valueOf(code);
        }
        stage = 9;
        finish();
    }

    /** A parameter the payment server sent, "" when it sent none. */
    public static String getParam(String key, Map<String, String> params) {
        String value = params == null ? null : params.get(key);
        return value == null ? "" : value;
    }

    public static void setUser(String userId, String userName, String mail) {
        D = userId;
        n = userName;
    }

    /** Opens the form to pay amount for a player. */
    public static void launchPay(Activity activity, String groupId, String amount, String playerId) {
        packageName = activity.getPackageName();
        u = 0;
        t = "";
        x = amount;
        o_3 = playerId;
        activity.startActivity(new android.content.Intent(activity, PayForm.class));
    }

    /** Reports the player's installed apps to the payment server; no server here, so nothing is sent. */
    public static void upAppList(Context context, String userId, String serverId, String channelId) {
        Log.i("PayForm", "no payment server on this host; app list not sent");
    }

    /** The sales channel the game was built for: the "LANTENOR_CP" meta-data, "0" when absent. */
    public static String getCp(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("LANTENOR_CP") != null) {
                return String.valueOf(info.metaData.get("LANTENOR_CP"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("PayForm", "no package info", e);
        }
        return "0";
    }
}

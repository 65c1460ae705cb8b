package com.lantenor.passport;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the publisher's sign-in (passport) SDK. Its sign-in service is not rebuilt: the
 * stand-in only packs the login data the game server checks (locale, device info, the remembered
 * login key, and for an account login the account and password) and remembers the login key the
 * game server hands out, under the preferences the game reads ("com.lantenor.passport",
 * "LOGIN_KEY").
 */
public final class LoginSdk {
    public static final String PREFS = "com.lantenor.passport";
    public static final String LOGIN_KEY = "LOGIN_KEY";

    private static String version;

    private LoginSdk() {
    }

    /** The login data to send, as one JSON text. */
    public static final class LoginData {
        private final JSONObject data;

        LoginData(JSONObject data) {
            this.data = data;
        }

        public String getLoginData() {
            return data.toString();
        }
    }

    public static void initOpen(String appVersion, String appId, String appKey, Context context) {
        version = appVersion;
    }

    /**
     * The game server's answer to a login: on success its login key is remembered for the next
     * automatic login; on failure a remembered key is dropped.
     */
    public static void callbackLoginKey(int result, boolean success, String loginKey, String message, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (success && loginKey != null && !loginKey.isEmpty()) {
            editor.putString(LOGIN_KEY, loginKey);
        } else if (!success) {
            editor.remove(LOGIN_KEY);
        }
        editor.commit();
    }

    public static LoginData loadAutoLoginData(String locale, String deviceInfo, Context context) {
        return new LoginData(baseData("auto", locale, deviceInfo, context));
    }

    public static LoginData loadLantenorIdLoginData(String account, String password, String locale, String deviceInfo, Context context) {
        JSONObject data = baseData("account", locale, deviceInfo, context);
        try {
            data.put("account", account);
            data.put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new LoginData(data);
    }

    private static JSONObject baseData(String type, String locale, String deviceInfo, Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("locale", locale);
            data.put("version", version);
            data.put("device", deviceInfo);
            data.put("key", context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LOGIN_KEY, null));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}

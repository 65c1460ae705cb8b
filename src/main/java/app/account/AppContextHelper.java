/*
 * Offers static look-ups through the running activity's application context or a given context.
 * resolveString needs MainActivity.instance to be set. findAccount counts accounts rather than
 * returning them, comparing each account name with the player id written in decimal.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.perception.soc.hk.MainActivity;

/**
 * Look-ups through the application's context: a string by resource id (the pay form's messages),
 * and the device accounts of this application that carry a player's id (StartView).
 */
public class AppContextHelper {

    /** What findAccount found: how many of the application's accounts carry the id. */
    public static final class AccountMatch {
        public int matchCount;
    }

    /** The application's string with this id. */
    public static String resolveString(int resId) {
        return MainActivity.instance.getApplicationContext().getString(resId);
    }

    /** The accounts of the application's own type (its package name) whose name is the player id. */
    public static AccountMatch findAccount(Context context, int playerId) {
        AccountMatch match = new AccountMatch();
        for (Account account : AccountManager.get(context).getAccountsByType(context.getPackageName())) {
            // For example, player id 42 matches only an account named exactly "42"; a name like
            // "042" does not.
            if (String.valueOf(playerId).equals(account.name)) {
                match.matchCount++;
            }
        }
        return match;
    }
}

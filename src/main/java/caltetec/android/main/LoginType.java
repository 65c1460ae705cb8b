/*
 * Holds the one named login type, ORIGINAL, which is compared against Common.loginType.
 */
package caltetec.android.main;

/**
 * Values of Common.loginType. 0 is a guest (anonymous) login and 1 a login to the player's own
 * registered account, 2 a login to a chosen server from the menu. A passport login key saved on
 * the device logs in to that original account.
 */
public class LoginType {
    public static final int ORIGINAL = 1;
}

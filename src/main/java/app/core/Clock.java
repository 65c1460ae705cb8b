/*
 * Holds the static state that the shop and build screens share while a purchase, build or upgrade
 * is short of funds, and the switches they read as strings. It also produces the screens' texts:
 * text looks up a string resource by its name through MainActivity's resources, and every label
 * getter is a thin wrapper over it. now and createImageValues are separate helpers, one for time
 * stamps and one for gallery entries. The fields are plain statics that other code sets and reads.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import app.game.GameStateHelper;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared state of a purchase or build the player cannot pay for yet: the shop and build screens
 * record the amounts and item that fell short, so that a top-up can pick the purchase up again,
 * and the switches that say how strictly costs are checked. The shop restarts the two counters on
 * each click.
 */
public abstract class Clock {
    /** "true" turns the top-up path on in the shop; anything else only hides the overlay. */
    public static String enabledFlag = "false";
    /** "false" makes building refuse on any unmet cost or item requirement. */
    public static String checkMode = "false";
    /** "true" reports the first short material alone (-11 or -12) instead of both together (-5). */
    public static String strictCostCheck = "false";

    public static int elapsed;
    public static int ticks;

    /** Shop purchase that fell short: gold or gem total, the unit cost, the item and how many. */
    public static int goldTotal;
    public static int gemTotal;
    public static int goldCost;
    public static String itemName;
    public static int quantity;
    public static int resetFlag;

    /** Build that fell short: the primary or secondary cost still needed, and the step it waits at. */
    public static int pendingPrimary;
    public static int pendingSecondary;
    public static int pendingStep;

    /** Upgrade that fell short: the material amounts required, and 1 while the shortage is pending. */
    public static int requiredMaterial1;
    public static int requiredMaterial2;
    public static int pendingShortage;

    /** The current time as the dialogs and the settings rows show it, e.g. "2026-12-14 14:05". */
    public static String now() {
        // A new SimpleDateFormat is made on each call, because instances of that class must not be
        // shared between threads. The device's default time zone and locale apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
    }

    /**
     * The unfiltered choice ("all", the first of GameStateHelper.typeNameIds) that the option rows of
     * GameMenu and SetupView put in front of the type names.
     */
    public static String getPrimaryText() {
        // Reads the first entry of GameStateHelper.typeNameIds on every call, so an empty array
        // makes this throw ArrayIndexOutOfBoundsException.
        return GameStateHelper.getResString(GameStateHelper.typeNameIds[0]);
    }

    /** The second type name, which GameMenu shows after the unfiltered choice. */
    public static String getSecondaryText() {
        return GameStateHelper.getResString(GameStateHelper.typeNameIds[1]);
    }

    /** The first job, which the character forms' first choice shows (CharacterSettingsView's too). */
    public static String defaultChoice() {
        // Returns exactly what getSecondaryText returns, which is the text of typeNameIds[1].
        return getSecondaryText();
    }

    /**
     * Gallery entry for the GIF that MenuView recorded: a time-stamped name, GIF type, the Pictures
     * folder and pending (MessageHandler clears the flag once the bytes are copied).
     */
    public static ContentValues createImageValues(Context context) {
        // Each call builds a new ContentValues. The name carries the current milliseconds, so two
        // recordings made in different milliseconds get different names.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "gif_" + System.currentTimeMillis() + ".gif");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
        // RELATIVE_PATH is a MediaStore column from Android 10 on, and it places the file under
        // the shared Pictures folder.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures");
        // Uses the column name as a literal string. While the value is 1, MediaStore keeps the
        // entry hidden from other apps until the flag is cleared.
        values.put("is_pending", Integer.valueOf(1));
        return values;
    }

    /**
     * Texts the screens show that have no numeric resource id in the code: they are string resources
     * looked up by name (clock_*, setup_*, battle_menu_*), like the drawables GameStateHelper finds by name.
     */
    public static String text(String name) {
        // Needs MainActivity.instance to be set. Lookup by name happens at run time, so a misspelt
        // name is noticed only when its getter runs.
        android.content.res.Resources res = com.perception.soc.hk.MainActivity.instance.getResources();
        // getIdentifier returns 0 when no string has the name, and getString(0) then throws
        // Resources.NotFoundException.
        return res.getString(res.getIdentifier(name, "string", com.perception.soc.hk.MainActivity.instance.getPackageName()));
    }

    /** The six entries of the battle panel's side menu (GamePanel.buildSideButtons), top to bottom. */
    public static String[] getMenuLabels() {
        // A new six-element array is built and all six strings are looked up again on each call.
        // Index i holds battle_menu_i.
        return new String[]{text("battle_menu_0"), text("battle_menu_1"), text("battle_menu_2"),
                text("battle_menu_3"), text("battle_menu_4"), text("battle_menu_5")};
    }

    /** The side menu's entries, by the button id (0 to 5) that MenuClickListener8 reads. */
    public static String[] getEntries() {
        // The same array as getMenuLabels, so index 0 to 5 matches the button id directly.
        return getMenuLabels();
    }

    // SelectionScreen's game options page: the row labels.
    public static String getLabelA() {
        // Each of these getters resolves its string through text on every call, so the label
        // follows the current language resources.
        return text("clock_label_a");
    }

    public static String getLabelB() {
        return text("clock_label_b");
    }

    public static String getLabelE() {
        return text("clock_label_e");
    }

    public static String getLabelQ() {
        return text("clock_label_q");
    }

    public static String getLabelR() {
        return text("clock_label_r");
    }

    public static String getLabelS() {
        return text("clock_label_s");
    }

    public static String getLabelT() {
        return text("clock_label_t");
    }

    public static String getLabelU() {
        return text("clock_label_u");
    }

    public static String getLabelV() {
        return text("clock_label_v");
    }

    public static String getLabelW() {
        return text("clock_label_w");
    }

    public static String getLabelX() {
        return text("clock_label_x");
    }

    public static String getLabelY() {
        return text("clock_label_y");
    }

    public static String getLabelZ() {
        return text("clock_label_z");
    }

    public static String getLabelZ2() {
        return text("clock_label_z2");
    }

    public static String getLabelA0() {
        return text("clock_label_a0");
    }

    public static String getLabelB0() {
        return text("clock_label_b0");
    }

    public static String getLabelC0() {
        return text("clock_label_c0");
    }

    public static String getLabelD0() {
        return text("clock_label_d0");
    }

    public static String getLabelE0() {
        return text("clock_label_e0");
    }

    public static String getLabelF0() {
        return text("clock_label_f0");
    }

    public static String getLabelG0() {
        return text("clock_label_g0");
    }

    public static String getLabelH0() {
        return text("clock_label_h0");
    }

    public static String getLabelI0() {
        return text("clock_label_i0");
    }

    public static String getLabelJ0() {
        return text("clock_label_j0");
    }

    public static String getLabelK0() {
        return text("clock_label_k0");
    }

    public static String getLabelL0() {
        return text("clock_label_l0");
    }

    public static String getLabelM0() {
        return text("clock_label_m0");
    }

    // SetupView (role creation): the six attributes around the class's picture, the field labels and
    // the input hints.
    public static String topLeftLabel() {
        // These resolve through text like the option labels; only the setup_ name prefix differs.
        return text("setup_top_left_label");
    }

    public static String topRightLabel() {
        return text("setup_top_right_label");
    }

    public static String middleLeftLabel() {
        return text("setup_middle_left_label");
    }

    public static String middleRightLabel() {
        return text("setup_middle_right_label");
    }

    public static String bottomLeftLabel() {
        return text("setup_bottom_left_label");
    }

    public static String bottomRightLabel() {
        return text("setup_bottom_right_label");
    }

    public static String nameLabel() {
        return text("setup_name_label");
    }

    public static String iconLabel() {
        return text("setup_icon_label");
    }

    public static String codeLabel() {
        return text("setup_code_label");
    }

    public static String nameHint() {
        return text("setup_name_hint");
    }

    public static String codeHint() {
        return text("setup_code_hint");
    }
}

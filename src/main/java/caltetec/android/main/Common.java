/*
 * Holds the client's shared state as public static fields, along with stateless helpers that work
 * on it. Other classes write the configuration, login, server-list and payment fields, which are
 * read back here by isPayEnabled, getServerInfo, resetState and the preference savers. Every
 * resource, asset, preference and system-service call goes through context(), so either
 * ViewDraw.context or the main activity's instance must be set before any of them runs. The text
 * helpers build html and request fields, the number helpers widen server shorts and bytes, and the
 * byte helpers turn text into UTF-8, lower-case hex, MD5 hex or hex encrypted with the TEA class.
 * Many of the no-argument methods only write a debug log line.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Shared settings, texts and helpers of the older version: the client's configuration read from the
 * server (flags, ids, hosts), font sizes of its screens, string look-ups through the resources of
 * the context that ViewDraw.init was given (the activity before that), and the small text, number and byte helpers World uses
 * to build its requests.
 */
public class Common {

    /**
     * Log tag used by trace, so every trace point below logs under this one name.
     */
    private static final String TAG = "Common";
    /**
     * Name of the shared-preferences file that loadSettings reads and that saveSettings,
     * saveServerChoice and saveLoginInfo write. Changing it makes stored settings unreadable.
     */
    private static final String PREFS = "mmo2";
    /**
     * A single generator shared by both random overloads. Its seed comes from the library, so
     * sequences differ between runs; nextSeed is the repeatable alternative.
     */
    private static final Random RANDOM = new Random();

    public static int BACK_TO_EQUIPMENT_PAGE;
    public static int BUTTON_TEXT_SIZE = 22;
    public static int DEFAULT_TEXT_SIZE = 20;
    public static String GM_PREFIX = "gm ";
    public static int LANGUAGE;
    public static int MAIN_CONTENT_TEXT_SIZE = 20;
    public static int MAIN_TITLE_LABEL_SIZE = 26;
    public static int SMALL_TEXT_SIZE = 16;
    public static int TEXT_SIZE_CONTENT = 20;
    public static int TEXT_SIZE_PANEL = 20;
    public static int TEXT_SIZE_PANEL_BOLD = 22;
    public static int TEXT_SIZE_TITLE = 26;
    public static int accountFlags;
    public static String accountId;
    public static String accountKeys;
    public static String accountName;
    public static String accountPassword;
    public static byte accountType;
    public static int agreementVersion;
    public static String apiKey;
    public static String appKey;
    public static AudioManager audioManager;
    public static String autoCommand;
    public static boolean battleFinished;
    public static String bbsUrl;
    public static HashMap bitmapCache;
    public static int[] buildMenuTypes;
    public static int buttonFontSize = 22;
    public static int buttonTextSize = 22;
    public static int configFlags;
    public static int connectMode;
    public static byte connectState;
    public static int connectionType;
    public static int contentTextSize = 20;
    public static byte[] countTable;
    public static int countryIndex;
    public static String[] countryNames;
    public static boolean creatingRole;
    public static int declarationName;
    public static int defaultLoginType;
    public static byte[] deliverBytes;
    public static byte deviceIdFlag;
    public static int empireViewMode;
    public static boolean encodeEnabled;
    public static boolean encodeParams;
    public static boolean encryptParams;
    public static int[] equipTable;
    public static String errorText = "";
    public static boolean fastBattle;
    public static boolean fastCreateRole;
    public static int fastPayItemId;
    public static short firstRate;
    public static int fontSize = 20;
    public static boolean freeMovement;
    public static String gameServer;
    public static boolean hasAccount;
    public static boolean hasRole;
    public static int idFontSize = 16;
    public static boolean inCharacterSelect;
    public static boolean inCreateRole;
    public static int infoFontSize = 18;
    public static byte[] inputBytes;
    public static int inputFontSize = 20;
    public static int inputPaintTextSize = 20;
    public static boolean isChangingRole;
    public static int itemFontSize = 18;
    public static byte itemListMode;
    public static int[] jobNameIds;
    public static int jobRate;
    public static int keyBase;
    public static byte[] keyBytes;
    public static int labelFontSize = 18;
    public static String lastServerId;
    /** The server last played on, by account id. */
    public static java.util.Hashtable lastServerMap = new java.util.Hashtable();
    public static int linkFontSize = 18;
    public static byte listFilter;
    public static int listOffset;
    public static int listPage;
    public static byte listType;
    public static String loginKey;
    public static int loginOption;
    public static String loginParams;
    public static boolean loginPending;
    public static int loginType;
    public static byte[] mapTable;
    public static int measureFontSize = 20;
    public static byte memberListFilter;
    public static byte memberListOrder;
    public static boolean[] menuFlags;
    public static boolean menuVisible;
    public static String message;
    public static int messagePaintTextSize = 20;
    public static int missionFontSize = 18;
    public static int[] moreMenuItems;
    public static boolean nameChangeEnabled;
    public static int nameFontSize = 20;
    public static boolean needsAgreement;
    public static String[] netInfo;
    public static boolean noticeEnabled;
    public static int noticeMinLevel;
    public static int[] occupationNames;
    public static String[] optionNames;
    public static int pageState;
    public static byte passwordFlags;
    public static String payChannel;
    public static String payChannelId;
    public static String payGroupId;
    public static String payId;
    public static String payServerId;
    public static String payUserId;
    public static boolean promotionEnabled;
    public static boolean purchasing;
    public static int quickFinishCost;
    public static boolean quickLogin;
    public static int referrerMode;
    public static String[] referrers;
    public static String[] regionHosts;
    public static String[] regionNames;
    public static boolean regionSelect;
    public static boolean renaming;
    public static int requestMode;
    public static boolean returnAfterCreateRole;
    public static String[] roleData;
    public static String[] roleNames;
    public static String savedServerName;
    public static String savedSession;
    public static boolean sdkLogin;
    public static byte sdkMessageCount;
    public static String[] sdkMessages;
    public static byte[] seatBytes;
    public static short secondRate;
    public static String selectedHost;
    public static String selectedRegion;
    /**
     * -1 means no server has been chosen. resetState puts it back to -1.
     */
    public static int selectedServer = -1;
    public static boolean selectingRegion;
    public static String[] serverAddresses;
    public static String[] serverHosts;
    public static int serverId;
    public static int[] serverIds;
    /**
     * -1 means no position in the server list. resetState puts it back; any caller of
     * getServerInfo must check for -1 first, because it indexes servers directly.
     */
    public static int serverIndex = -1;
    public static byte serverMode;
    public static String serverName;
    public static String[] serverNames;
    /**
     * Created at class load, so callers can add notices without a null check.
     */
    public static Vector serverNotices = new Vector();
    public static String serverUrl;
    public static ServerInfo[] servers;
    public static String sessionToken;
    public static long sessionTokenTime;
    /**
     * -1 means no shop is open.
     */
    public static int shopId = -1;
    public static int smallLabelFontSize = 16;
    public static String[] sortOptions;
    public static HashMap soundMap;
    public static SoundPool soundPool;
    public static int stateFontSize = 16;
    public static boolean subPasswordSet;
    public static int tabFontSize = 20;
    public static String tag;
    public static String talkingDataAppId;
    public static int textFontSize = 20;
    public static int textSize = 20;
    public static short thirdRate;
    public static int titleButtonFontSize = 24;
    public static int titleFontSize = 26;
    public static int titlePaintTextSize = 26;
    public static int titleTextSize = 26;
    public static boolean tutorialEnabled;
    public static boolean useBackupHost;
    public static boolean useCipher;
    public static boolean useLocalLogin;
    public static boolean useLoginSdk;
    public static String userId;
    public static String userId_;
    public static String userInfo;
    public static String userMail;
    public static String userName;
    public static String versionName;

    /** The context ViewDraw.init was given, or before that the activity. */
    private static Context context() {
        // ViewDraw.context wins as soon as it is set; before that, the main activity's instance is
        // used. If neither is set, every caller below fails with a NullPointerException.
        return ViewDraw.context != null ? ViewDraw.context : com.perception.soc.hk.MainActivity.instance;
    }

    // ---- texts from the resources

    public static String getString(int id) {
        return context().getResources().getString(id);
    }

    public static String getText(int id) {
        return getString(id);
    }

    public static String getResourceString(int id) {
        return getString(id);
    }

    /**
     * A call with only an id resolves to the one-argument getString above, because Java prefers
     * the fixed-arity method. Only calls that pass arguments reach this varargs form.
     */
    public static String getString(int id, Object... args) {
        return formatString(id, args);
    }

    public static String formatString(int id, Object... args) {
        // The resource text is the format pattern. If it has more placeholders than args,
        // String.format throws. Formatting follows the device's default locale.
        return String.format(getString(id), args);
    }

    public static String getFormattedString(int id, Object... args) {
        return formatString(id, args);
    }

    public static String getFormattedText(int id, Object... args) {
        return formatString(id, args);
    }

    public static String formatText(int id, Object... args) {
        return formatString(id, args);
    }

    public static String[] getStringArray(int id) {
        return context().getResources().getStringArray(id);
    }

    /** Error texts of the login and connection steps: the code (-1 ... -5) picks the message. */
    public static String errorText(int code) {
        // The code is not used to pick a resource. The shared ERROR text is returned with the code
        // appended in parentheses, so -3 gives the ERROR text followed by " (-3)".
        return getString(com.perception.soc.en.R.string.ERROR) + " (" + code + ")";
    }

    public static String getErrorText(int code) {
        return errorText(code);
    }

    /** Names of the stats that items and pets show, by stat number. */
    private static final String[] STAT_NAMES = { "HP", "MP", "Attack", "Defence", "Strength", "Agility",
            "Intellect", "Stamina", "Hit", "Dodge", "Critical", "Speed" };

    /** Label n of the item and pet descriptions: the name of stat n followed by a colon. */
    public static String getLabel(int n) {
        // For n = 2 this gives "Attack:". For a number outside the table it gives the number
        // itself, so 20 gives "20:".
        return statName(n) + ":";
    }

    public static String statName(int n) {
        // Only indexes 0 to 11 pick a name. A negative or larger n comes back as its decimal text,
        // so callers never index out of range.
        return n >= 0 && n < STAT_NAMES.length ? STAT_NAMES[n] : String.valueOf(n);
    }

    /** The four base attributes that bonus points raise, in the order the server sends them. */
    public static String[] attributeNames() {
        // Indexes 4 to 7 give Strength, Agility, Intellect and Stamina. attributeValues must keep
        // the same order so that entry i of one array labels entry i of the other.
        return new String[] { STAT_NAMES[4], STAT_NAMES[5], STAT_NAMES[6], STAT_NAMES[7] };
    }

    /** The player's values of the attributes attributeNames lists, as texts, in the same order. */
    public static String[] attributeValues(Player player) {
        // Reads the player's fields in the order strength, agility, intelligence, stamina, which
        // matches attributeNames.
        return new String[] { String.valueOf(player.strength), String.valueOf(player.agility),
                String.valueOf(player.intelligence), String.valueOf(player.stamina) };
    }

    // ---- html and text helpers

    public static String colorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static String colorText(String text, int rgb) {
        // Only the low 24 bits are kept, so an alpha byte is dropped. Both 0xFF0000 and 0xFFFF0000
        // give "#FF0000", and 0xFF gives "#0000FF".
        return colorText(text, String.format("#%06X", rgb & 0xFFFFFF));
    }

    public static String fontColor(String text, String color) {
        return colorText(text, color);
    }

    /** Turns a message's line breaks into html ones so that Html.fromHtml keeps them. */
    public static String formatHtml(String text) {
        // CRLF is replaced first. Otherwise "\r\n" would become "\r<br>" and leave a stray
        // carriage return. A null text becomes an empty string.
        return text == null ? "" : text.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** Message texts come with "\\n" written out: turn them into line breaks. */
    public static String formatText(String text) {
        // Replaces the two characters backslash and n, not an actual newline. A null text gives an
        // empty string. This overload takes a String, so it does not clash with formatText(int,
        // Object...).
        return text == null ? "" : text.replace("\\n", "\n");
    }

    public static String prepareText(String text) {
        // Throws on null. Unlike formatHtml and formatText, it has no null guard.
        return text.trim();
    }

    public static String encodeText(String text) {
        return urlEncode(text);
    }

    public static int countOf(String text, String part) {
        int count = 0;
        // The search restarts after the end of each match, so matches never overlap. For "aaaa"
        // with part "aa" the count is 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /** Removes every stretch from open to close (both included): the tags of a text, for measuring. */
    public static String removeBetween(String text, String open, String close) {
        StringBuffer buf = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            // The next search starts at i, which is just after the last close, so nested opens are
            // not tracked. For "a<b>c<d>e" with "<" and ">" the result is "ace".
            int start = text.indexOf(open, i);
            if (start < 0) {
                break;
            }
            int end = text.indexOf(close, start + open.length());
            // When an open has no matching close, the loop stops and the text from i on, including
            // that open, is copied unchanged.
            if (end < 0) {
                break;
            }
            buf.append(text, i, start);
            i = end + close.length();
        }
        buf.append(text.substring(i));
        return buf.toString();
    }

    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int i = 0;
        // Empty fields are kept. "a,,b" split on "," gives "a", "" and "b", and a text without the
        // separator gives a one-element array holding the whole text.
        for (int k = text.indexOf(separator); k >= 0; k = text.indexOf(separator, i)) {
            parts.addElement(text.substring(i, k));
            i = k + separator.length();
        }
        // Always adds the tail after the last separator, so a trailing separator gives a final
        // empty element. "a," gives "a" and "".
        parts.addElement(text.substring(i));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static String joinInts(int[] values) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append(values[i]);
        }
        return buf.toString();
    }

    public static String joinShorts(short[] values) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append(values[i]);
        }
        return buf.toString();
    }

    /** Seconds as h:mm:ss. */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not capped at 24. 3725 seconds gives "1:02:05" and 90000 gives "25:00:00".
        // Negative input shows as "0:00:00".
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatCost(int cost) {
        return String.valueOf(cost);
    }

    /** A link code typed by the player, as the server takes it: trimmed, upper case. */
    public static String toLinkCode(String code) {
        // Upper-casing uses the default locale, so the result for some letters depends on the
        // device language.
        return code.trim().toUpperCase();
    }

    /** A name is valid when it is 1 to 12 characters long with no blanks or markup characters. */
    public static boolean isValidName(String name) {
        // The length is counted in UTF-16 chars, so a character outside the Basic Multilingual
        // Plane counts as two of the 12.
        if (name == null || name.length() == 0 || name.length() > 12) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Rejects any whitespace and any of the listed characters, which include quotes, angle
            // brackets, ampersand, comma, both slashes and percent.
            if (Character.isWhitespace(c) || "<>&'\",/\\%".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    // ---- numbers

    public static int parseInt(String text, int fallback) {
        try {
            // A null text throws a NullPointerException from trim, which the RuntimeException
            // catch turns into fallback, the same as for non-numeric text or a value out of int
            // range.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int unsignedByte(byte b) {
        // Masks the sign extension: (byte) -1 gives 255.
        return b & 0xFF;
    }

    public static int unsignedShort(short s) {
        // (short) -1 gives 65535. shortToInt below computes the same value.
        return s & 0xFFFF;
    }

    public static int shortToInt(short s) {
        return s & 0xFFFF;
    }

    /** A count of minutes from the server, in seconds. */
    public static int toSeconds(short minutes) {
        // Keeps the sign of the short, so negative minutes give negative seconds. The largest
        // short, 32767, gives 1966020, well within int.
        return minutes * 60;
    }

    public static int random(int bound) {
        // bound must be positive, or Random.nextInt throws an IllegalArgumentException. The result
        // is 0 to bound - 1.
        return RANDOM.nextInt(bound);
    }

    /** A random number from min to max, both included. */
    public static int random(int min, int max) {
        // Needs max >= min. For min 3 and max 5, nextInt(3) gives 0 to 2, so the result is 3 to 5.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** The seed after seed, as each battle takes the next one (a linear congruential step). */
    public static int nextSeed(int seed) {
        // The addition binds tighter than &, so the mask applies to the whole sum. The
        // multiplication may overflow, and the mask clears the sign bit so the result is 0 to 2^31
        // - 1. Seed 0 gives 12345, and seed 1 gives 1103527590.
        return seed * 1103515245 + 12345 & 0x7fffffff;
    }

    /** An address of the form name@host.domain with no blanks. */
    public static boolean isValidEmail(String text) {
        if (text == null || text.indexOf(' ') >= 0) {
            return false;
        }
        int at = text.indexOf('@');
        return at > 0 && at == text.lastIndexOf('@') && text.indexOf('.', at + 2) > 0 && !text.endsWith(".");
    }

    public static byte indexOf(int[] table, int value) {
        for (int i = 0; table != null && i < table.length; i++) {
            if (table[i] == value) {
                // The position is cast to a byte, so a table with more than 128 entries would give
                // wrong positions. -1 means not found or a null table.
                return (byte) i;
            }
        }
        return -1;
    }

    /** The position of value in a table of shorts (an id table can be longer than a byte counts), or -1. */
    public static int indexOf(short[] table, int value) {
        for (int i = 0; table != null && i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static byte indexOf(String[] table, String value) {
        return findIndex(table, value);
    }

    public static byte findIndex(String[] table, String value) {
        for (int i = 0; table != null && i < table.length; i++) {
            // Calls equals on the table entry, so a null entry in the table throws. A null value
            // just never matches.
            if (table[i].equals(value)) {
                return (byte) i;
            }
        }
        return -1;
    }

    public static boolean isValidPos(int x, int y) {
        // Only checks that neither coordinate is negative. No upper map bound is checked here.
        return x >= 0 && y >= 0;
    }

    // ---- bytes, hashes and the request encodings

    public static byte[] toBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The UTF-8 branch does not fail in practice because every Java platform supports
            // UTF-8. The fallback uses the platform's default charset.
            return text.getBytes();
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, and the mask keeps only the high nibble.
            // {0x0A, (byte) 0xFF} gives "0aff", always two lower-case digits per byte.
            buf.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            buf.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return buf.toString();
    }

    public static byte[] digest(byte[] bytes) {
        try {
            // MD5 gives 16 bytes, so encodePassword always produces 32 hex characters.
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String urlEncode(String text) {
        try {
            // Form encoding: spaces become "+" and other non-alphanumeric bytes become %XX. The
            // catch branch is unreachable for UTF-8.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encodeParam(String text) {
        return urlEncode(text);
    }

    public static String encodeQuery(String text) {
        return urlEncode(text);
    }

    public static String encodeField(String text) {
        // Hex of the UTF-8 bytes, so "ab" gives "6162" and the length is twice the byte count.
        return toHex(toBytes(text));
    }

    public static String encodePassword(String text) {
        return toHex(digest(toBytes(text)));
    }

    public static String encodeBytes(byte[] bytes) {
        return toHex(bytes);
    }

    public static String encryptField(String text) {
        // Reads apiKey at every call, so it must be set before any encrypted request. A null
        // apiKey is replaced by an empty text before the key bytes are taken.
        return toHex(new TEA(toBytes(apiKey == null ? "" : apiKey)).encrypt(toBytes(text)));
    }

    public static String encryptQuery(String query) {
        return encryptField(query);
    }

    /** A device id as it is sent: null when the device gives none. */
    public static String readId(String id) {
        // Trims surrounding blanks, and returns an empty string for a null id.
        return id == null ? "" : id.trim();
    }

    public static String encodeId(String id) {
        return urlEncode(id);
    }

    /** The text a server message carries, still in bytes: returned as given, it is read as UTF-8. */
    public static byte[] decode(byte[] bytes) {
        // Returns the same array it was given, not a copy, so changes made by the caller show in
        // the caller's original bytes.
        return bytes;
    }

    public static void readFully(DataInputStream in, byte[] buf, int offset, int length) throws IOException {
        // Blocks until length bytes arrive, and throws an EOFException if the stream ends first.
        in.readFully(buf, offset, length);
    }

    public static void readBytes(DataInputStream in, byte[] buf, int offset, int length) throws IOException {
        in.readFully(buf, offset, length);
    }

    public static byte[] loadFile(String path) {
        try {
            InputStream in = context().getAssets().open(path);
            // The buffer size comes from available() on the asset stream, and readFully fills
            // exactly that many bytes. Any IOException, including an EOFException, makes the
            // method return null.
            byte[] data = new byte[in.available()];
            new DataInputStream(in).readFully(data);
            in.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    // ---- sound

    public static void initResources() {
        // Only writes a debug line. soundPool and soundMap are left as they are.
        trace("initResources");
    }

    public static void initSounds() {
        trace("initSounds");
    }

    public static void setVolume(int volume) {
        if (audioManager != null) {
            // Volume is on the music stream's own scale, and flags 0 means no system volume panel
            // is shown. This does nothing until audioManager is set.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public static void playSound(int id) {
        // soundMap maps game sound ids to pool sound ids. Nothing plays when the pool or the map
        // is unset or the id is unknown.
        Integer sound = soundMap == null ? null : (Integer) soundMap.get(Integer.valueOf(id));
        if (soundPool != null && sound != null) {
            // Full left and right volume, priority 0, no loop (0) and normal rate (1f).
            soundPool.play(sound.intValue(), 1f, 1f, 0, 0, 1f);
        }
    }

    public static void playEffect(int id) {
        playSound(id);
    }

    public static void playClickSound() {
        // Sound id 0 is the click. It plays only if soundMap has an entry for 0.
        playSound(0);
    }

    // ---- settings kept on the device

    public static void loadSettings() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, 0);
        // The "server" and "session" values are only loaded into savedServerName and savedSession.
        // saveServerChoice and saveLoginInfo store serverName and sessionToken under these keys.
        savedServerName = prefs.getString("server", null);
        savedSession = prefs.getString("session", null);
        // Stored as an int and cast back to a byte, so only the low 8 bits survive.
        passwordFlags = (byte) prefs.getInt("passwordFlags", 0);
        subPasswordSet = prefs.getBoolean("subPassword", false);
        // Passing the current textSize as the default keeps the compiled-in 20 when nothing has
        // been saved yet.
        textSize = prefs.getInt("textSize", textSize);
    }

    public static void saveSettings() {
        context().getSharedPreferences(PREFS, 0).edit()
                .putInt("passwordFlags", passwordFlags)
                .putBoolean("subPassword", subPasswordSet)
                .putInt("textSize", textSize).commit();
    }

    public static void saveServerChoice() {
        context().getSharedPreferences(PREFS, 0).edit().putString("server", serverName).commit();
    }

    public static void saveLoginInfo() {
        context().getSharedPreferences(PREFS, 0).edit().putString("session", sessionToken).commit();
    }

    public static void saveConfig() {
        // Two separate commits: a failure between them can leave the settings saved but the server
        // choice not.
        saveSettings();
        saveServerChoice();
    }

    // ---- keyboard

    public static void hideSoftInput() {
        // Only writes a debug line. The keyboard itself is not touched, and hideKeyboard and
        // closeInput do no more.
        trace("hideSoftInput");
    }

    public static void hideKeyboard() {
        hideSoftInput();
    }

    public static void closeInput() {
        hideSoftInput();
    }

    // ---- state of the login and the server list

    public static byte findServerIndex(String[] names, String name) {
        // Returns -1 when name is not found. Like findIndex, it uses byte positions.
        return findIndex(names, name);
    }

    public static ServerInfo getServerInfo(int index) {
        // No bounds check: index -1, the value meaning no server, throws an
        // ArrayIndexOutOfBoundsException.
        return servers[index];
    }

    public static boolean isConnected() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which makes the result false. So does a missing
        // ConnectivityManager.
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Payment is on once the server has named the user the payment screens act for. */
    public static boolean isPayEnabled() {
        // An empty payUserId counts the same as an unset one.
        return payUserId != null && payUserId.length() > 0;
    }

    /** Forgets what the last login and request left behind. */
    public static void reset() {
        errorText = "";
        message = null;
    }

    /** Back to the state before any login: also forgets the session and the chosen server. */
    public static void resetState() {
        // Clears errorText and message first, then the session and server choice. loginPending
        // goes back to false so a new login can start.
        reset();
        sessionToken = null;
        serverIndex = -1;
        selectedServer = -1;
        loginPending = false;
    }

    /** The screen a main tab opens: tabs and screens are numbered alike. */
    public static int getTabScreen(int tab) {
        // Identity mapping: tab n opens screen n.
        return tab;
    }

    /** Paging states count from 0, the pages the server numbers from 1. */
    public static int getPageNumber(int state) {
        // State 0 gives page 1.
        return state + 1;
    }

    /** A request key: base followed by the bytes, read big-endian. */
    public static int computeKey(int base, byte[] bytes) {
        int key = base;
        for (int i = 0; i < bytes.length; i++) {
            // Each byte shifts the key left by 8 bits and fills the low byte, unsigned. Base 0x12
            // with bytes {0x34, 0x56} gives 0x123456. After four bytes the base and earlier bytes
            // are shifted out of the int.
            key = (key << 8) | (bytes[i] & 0xFF);
        }
        return key;
    }

    /** The id the bytes pick from the table: the bytes, big-endian, are the index. */
    public static int lookupId(int[] table, byte[] bytes) {
        // No bytes gives index 0. Two bytes {0x01, 0x02} give index 258. The table must be long
        // enough or this throws.
        return table[computeKey(0, bytes)];
    }

    // ---- countries, ranks and icons

    /** Ranks of a country's members: 1 the king, then the officers 2 to 5, and 6 the commoners. */
    public static final byte RANK_KING = 1, RANK_LOWEST = 6;

    /** The rank one step up from rank, or -1 when it cannot rise (the king's, or above the giver's). */
    public static byte upgradedRank(int giverRank, byte rank) {
        // The rank must end up strictly below the giver's, that is, numerically greater. With
        // giver 2, rank 5 becomes 4, while rank 3 gives -1 because 2 is not greater than 2.
        return rank - 1 > giverRank ? (byte) (rank - 1) : -1;
    }

    /** The rank one step down from rank, or -1 when it is already the lowest or not below the giver's. */
    public static byte degradedRank(int giverRank, byte rank) {
        // With giver 2, rank 5 becomes 6. Rank 6 gives -1 because it is already the lowest, and
        // rank 2 gives -1 because it is not below the giver.
        return rank < RANK_LOWEST && rank > giverRank ? (byte) (rank + 1) : -1;
    }

    /**
     * The actions a member of rank ownRank may take on a member of memberRank, in menu order:
     * the king may pass the crown; a higher rank may raise, lower and kick a member, or accept an
     * applicant (rank 0); anyone may add a friend or chat. During a war with the member's country
     * (atWar) only the friend and chat entries are offered.
     */
    public static String[] getMemberActions(int ownRank, int memberRank, boolean atWar) {
        Vector actions = new Vector();
        if (!atWar) {
            // Offered to the king for anyone but another king, including applicants.
            if (ownRank == RANK_KING && memberRank != RANK_KING) {
                actions.addElement(getString(com.perception.soc.en.R.string.KING_PASS));
            }
            // An applicant (rank 0) only gets accept. The raise, lower and kick entries need a
            // member strictly below the own rank, so ownRank 0 gets neither branch.
            if (ownRank > 0 && memberRank == 0) {
                actions.addElement(getString(com.perception.soc.en.R.string.ACCEPT_JOIN));
            } else if (ownRank > 0 && ownRank < memberRank) {
                actions.addElement(getString(com.perception.soc.en.R.string.UPGRADE_RANK));
                actions.addElement(getString(com.perception.soc.en.R.string.DEGRADE_RANK));
                actions.addElement(getString(com.perception.soc.en.R.string.KICK_MEMBER));
            }
        }
        // Always added, even during war, so every result ends with these two entries. Own rank 1
        // with member 3 gives six entries, and own rank 3 with member 0 gives accept plus these
        // two.
        actions.addElement(getString(com.perception.soc.en.R.string.ADD_TO_FRIEND_LIST));
        actions.addElement(getString(com.perception.soc.en.R.string.PRIVATE_CHAT));
        String[] result = new String[actions.size()];
        actions.copyInto(result);
        return result;
    }

    /** The title of a country rank. */
    public static String getTitleText(int rank) {
        // Rank 3 gives "Lv3".
        return "Lv" + rank;
    }

    /** A pet bonus: the stat's name and the value it adds. */
    public static String getBonusText(int stat, int value) {
        // Stat 0 with value 50 gives "HP+50". A negative value gives "+-5", since the plus is
        // always written.
        return statName(stat) + "+" + value;
    }

    /** How long ago, from seconds: days, hours or minutes. */
    public static String formatTime(int seconds) {
        if (seconds >= 86400) {
            // Integer division rounds down: 90000 seconds gives "1d" and 7200 gives "2h".
            return seconds / 86400 + "d";
        }
        if (seconds >= 3600) {
            return seconds / 3600 + "h";
        }
        // Anything under a minute, including negative input, shows as "1m".
        return Math.max(1, seconds / 60) + "m";
    }

    /** The key a skill of a level is kept under: id and level in one number. */
    public static Integer makeKey(int id, int level) {
        // Shifts bind tighter than &, and & tighter than |, so this is (id << 8) | (level & 0xff).
        // Id 3 with level 2 gives 770. A level of 256 or more keeps only its low byte and shares a
        // key with level - 256.
        return Integer.valueOf(id << 8 | level & 0xff);
    }

    /** Turns the colour markup of server texts ("/cRRGGBB" ... "/c") into html. */
    public static String parseColorText(String text) {
        StringBuffer buf = new StringBuffer();
        boolean open = false;
        int i = 0;
        while (i < text.length()) {
            // A "/c" closes an open colour. Otherwise it opens one using the next six characters,
            // which are not checked to be hex.
            if (text.startsWith("/c", i)) {
                if (open) {
                    buf.append("</font>");
                    open = false;
                    i += 2;
                } else if (i + 8 <= text.length()) {
                    buf.append("<font color='#").append(text, i + 2, i + 8).append("'>");
                    open = true;
                    i += 8;
                } else {
                    // When fewer than six characters follow a "/c" that would open a colour, the
                    // marker is dropped and the rest is copied as text.
                    i += 2;
                }
            } else {
                buf.append(text.charAt(i++));
            }
        }
        // A colour left open at the end of the text is closed, so the html is always balanced.
        if (open) {
            buf.append("</font>");
        }
        return buf.toString();
    }

    /** The drawable of an item icon: icon_<group>_<index>, or the first item icon when there is none. */
    public static int iconResource(int group, int index) {
        int id = context().getResources().getIdentifier("icon_" + group + "_" + index, "drawable",
                context().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so a missing icon falls back to
        // the fixed face_3_1 drawable. Group 2 with index 5 looks up "icon_2_5".
        return id != 0 ? id : com.perception.soc.en.R.drawable.face_3_1;
    }

    public static int getItemIcon(int group, int index) {
        return iconResource(group, index);
    }

    // ---- trace points: the places where the older client logged a step

    private static void trace(String step) {
        // Debug level only, with no other side effect, so none of the trace-point methods below
        // change any state.
        Log.d(TAG, step);
    }

    /**
     * Each of these methods only logs its fixed step text under TAG. Calling them in any order
     * changes nothing.
     */
    public static void trace() { trace("trace"); }
    public static void log() { trace("log"); }
    public static void logDebug() { trace("debug"); }
    public static void logError() { trace("error"); }
    public static void logInfo() { trace("info"); }
    public static void debugLog() { trace("debug"); }
    public static void printDebug() { trace("debug"); }
    public static void flushLog() { trace("flush"); }
    public static void prepare() { trace("prepare"); }
    public static void prepareAction() { trace("action"); }
    public static void prepareChat() { trace("chat"); }
    public static void prepareCommand() { trace("command"); }
    public static void prepareConnection() { trace("connection"); }
    public static void prepareDialog() { trace("dialog"); }
    public static void prepareDialog(int kind) { trace("dialog " + kind); }
    public static void prepareItemTransfer() { trace("item transfer"); }
    public static void prepareLayout() { trace("layout"); }
    public static void prepareLogin() { trace("login"); }
    public static void prepareSend() { trace("send"); }
    public static void onAccountReady() { trace("account ready"); }
    public static void onLogout() { trace("logout"); }
    public static void onUserAction() { trace("user action"); }
    public static void enterChatMode() { trace("chat on"); }
    public static void exitChatMode() { trace("chat off"); }
    public static void restoreInput() { trace("restore input"); }
    public static void showLoading() { trace("loading"); }
    public static void startWaiting() { trace("waiting"); }
    public static void refresh() { trace("refresh"); }
    public static void refreshGuide() { trace("guide"); }
    public static void update() { trace("update"); }
    public static void updateState() { trace("state"); }
    public static void triggerEvent(int event) { trace("event " + event); }
    public static void setPopupState(int state) { trace("popup " + state); }
    public static void closeConnection() { trace("close connection"); }
    public static void resetConnection() { trace("reset connection"); }
    public static void resetMapCache() { trace("reset map cache"); }
    public static void initServerData() { trace("server data"); }

    /** The map the player was on before entering the current one; World sets it on a map change. */
    public static int previousMapId = -1;

    /** The map to return to when leaving the given (current) map: the one entered it from. */
    public static int getReturnMapId(int mapId) {
        // The result depends only on previousMapId. The mapId argument is not read, so -1 is
        // returned before any map change.
        return previousMapId;
    }
}

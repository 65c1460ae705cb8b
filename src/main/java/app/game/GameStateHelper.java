package app.game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.r_2;

import com.perception.soc.hk.MainActivity;

import app.config.DisplayOptions;
import app.layout.LayoutUtil;
import app.record.RecordException;
import app.recordstore.RecordStoreInfo;
import app.ui.DragthData;
import app.ui.HtmlImageEditText;
import app.ui.KeypadPanel;
import app.ui.MirrorPanel;
import app.ui.OptionDialog;
import app.ui.ViewFactory;
import app.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GameStateHelper {
    public static HashMap soundIds;
    public static TextEntry[] servers;
    public static int textSize8 = 8;
    public static int textSize9 = 9;
    public static int textSize10 = 10;
    public static int textSize11 = 11;
    public static int textSize12 = 12;
    public static int textSize13 = 13;
    public static int textSize14 = 14;
    public static int textSize15 = 15;
    public static int textSize16 = 16;
    public static int textSize17 = 17;
    public static int textSize18 = 18;
    public static int textSize20 = 20;
    public static int altTextSize8 = 8;
    public static int altTextSize9 = 9;
    public static int altTextSize10 = 10;
    public static int altTextSize11 = 11;
    public static int altTextSize12 = 12;
    public static int altTextSize13 = 13;
    public static int altTextSize14 = 14;
    public static int altTextSize15 = 15;
    public static int altTextSize16 = 16;
    public static int altTextSize17 = 17;
    public static int altTextSize18 = 18;
    public static int altTextSize20 = 20;

    /*
     * Text sizes in pixels, n/320 of the screen width that MainActivity measured before this class
     * loads: the screens lay out on a 320-unit-wide design and size their text the same way (at
     * width 640 a 14-unit size is 28 px). The screens read them under many names; each name keeps
     * the design size its role suggests (tiny 10, small 12, body 14, button 16, title 18, extra
     * large 20; the lettered sizes A to N climb from 8 to 24).
     */
    public static int textSizeA = scaled(8);
    public static int textSizeB = scaled(9);
    public static int fontSizeMicro = scaled(10), fontSizeMini = scaled(10), fontSizeTiny = scaled(10),
            fontTiny = scaled(10), paintSizeTiny = scaled(10), sizeTiny = scaled(10), textSizeC = scaled(10),
            textSizeMini = scaled(10), textSizeTiny = scaled(10), tinyTextSize = scaled(10);
    public static int textSizeD = scaled(11);
    public static int badgeStyle = scaled(12), clockFontSize = scaled(12), smallLabelFontSize = scaled(12),
            captionSize = scaled(12), captionTextSize = scaled(12),
            compactTextSize = scaled(12), fontCaption = scaled(12), fontCompact = scaled(12),
            fontSizeNote = scaled(12), fontSizeSmall = scaled(12), fontSmall = scaled(12),
            footerTextSize = scaled(12), hintSize = scaled(12), hintTextSize = scaled(12),
            percentTextSize = scaled(12), sizeCaption = scaled(12), sizeNoteAlt = scaled(12),
            sizeSmall = scaled(12), sizeSmall2 = scaled(12), sizeSubtitle = scaled(12),
            smallButtonTextSize = scaled(12), smallSize = scaled(12), smallTextSize = scaled(12),
            subSize = scaled(12), subTextSize = scaled(12), textSizeCaption = scaled(12),
            textSizeCompact = scaled(12), textSizeE = scaled(12), textSizeSmall = scaled(12),
            textSizeSub = scaled(12);
    public static int textSizeF = scaled(13);
    public static int amountTextSize = scaled(14), labelFontSize = scaled(14),
            baseTextSize = scaled(14), bodySize = scaled(14),
            bodyTextSize = scaled(14), choiceTextSize = scaled(14), colorPrimary = scaled(14),
            colorSecondary = scaled(14), contentTextSize = scaled(14), defaultFont = scaled(14),
            descriptionTextSize = scaled(14), detailTextSize = scaled(14), editTextSize = scaled(14),
            fieldTextSize = scaled(14), font = scaled(14), fontFace = scaled(14), fontName = scaled(14),
            fontSize = scaled(14), fontSizeBody = scaled(14), fontStat = scaled(14), fontStyle = scaled(14),
            iconTextSize = scaled(14), inputTextSize = scaled(14), itemTextSize = scaled(14),
            labelColor = scaled(14), labelFont = scaled(14), labelSize = scaled(14), labelStyle = scaled(14),
            labelTextSize = scaled(14), labelWidth = scaled(14), listTextSize = scaled(14),
            measureSize = scaled(14), measureTextSize = scaled(14), nameTextSize = scaled(14),
            normalTextSize = scaled(14), optionTextSize = scaled(14), paintTextSize = scaled(14),
            rowTextSize = scaled(14), sizeEdit = scaled(14), sizeInputAlt = scaled(14),
            sizeLabel = scaled(14), sizeMessage = scaled(14), sizeNormal = scaled(14),
            sizePaint = scaled(14), sizeTab = scaled(14), sizeText = scaled(14), sizeToggle = scaled(14),
            statsMeasureSize = scaled(14), statsMeasureSizeWide = scaled(14), statusText = scaled(14),
            styleA = scaled(14), styleB = scaled(14), tabTextSize = scaled(14), textFont = scaled(14),
            textSize = scaled(14), textSizeBase = scaled(14), textSizeBody = scaled(14),
            textSizeG = scaled(14), textSizeItemName = scaled(14), textSizeLabel = scaled(14),
            textSizeLong = scaled(14), textSizeMain = scaled(14), textSizeNormal = scaled(14),
            textSizePrimaryWide = scaled(14), textSizeRow = scaled(14), textSizeSecondaryWide = scaled(14),
            textSizeStats = scaled(14), textSizeStatsWide = scaled(14), textSizeValue = scaled(14),
            textSizeWide = scaled(14), typeface = scaled(14), valueTextSize = scaled(14);
    public static int textSizeH = scaled(15);
    public static int buttonFont = scaled(16), buttonTextSize = scaled(16), buttonTextSize2 = scaled(16),
            fontMedium = scaled(16), fontSizeMedium = scaled(16), mediumTextSize = scaled(16),
            sizeButtonAlt = scaled(16), sizeMedium = scaled(16), textSizeButton = scaled(16),
            textSizeI = scaled(16), textSizeMedium = scaled(16);
    public static int textSizeJ = scaled(17);
    public static int bigTextSize = scaled(18), fontHeader = scaled(18), fontLarge = scaled(18),
            fontSizeLarge = scaled(18), fontTitle = scaled(18), headerTextSize = scaled(18),
            largeTextSize = scaled(18), sizeHeader = scaled(18), sizeHeading = scaled(18),
            sizeTitle = scaled(18), textSizeBig = scaled(18),
            textSizeHeader = scaled(18), textSizeHeaderWide = scaled(18), textSizeK = scaled(18),
            textSizeLarge = scaled(18), textSizeTitle = scaled(18), titleMeasureTextSize = scaled(18),
            titleSize = scaled(18), titleStyle = scaled(18), titleTextSize = scaled(18);
    public static int fontSizeXLarge = scaled(20), textSizeL = scaled(20),
            textSizeXLarge = scaled(20);
    // M and N only measure the Account tab's labels, which scale the width by screen/320: units.
    public static int textSizeM = 22;
    public static int textSizeN = 24;
    /** The full screen width: the 320-unit design width in pixels. */
    public static int baseSize = scaled(320);

    /** n units of the 320-unit design width, in pixels of the current screen. */
    public static int scaled(int n) {
        return n * MainActivity.screenWidth / 320;
    }
    public static AudioManager audioManager;
    public static int textSize25 = 25;
    public static HashMap soundLookup;
    public static SoundPool soundPool;
    public static final int versionNumber;
    public static String versionName;
    public static final String[] serverUrls;
    public static final boolean enabled;
    public static final int defaultCount;
    public static boolean started;
    public static byte MCOLOR_R;
    public static byte MCOLOR_G;
    public static byte MCOLOR_B;
    public static byte mailType;
    public static byte rongGohuaxscolor;
    public static final String FUNCTION_REMIND_KEY;
    public static String remindValue;
    public static final HashMap remindMap;
    public static boolean bMusicDirty;
    public static boolean pendingRefresh;
    public static boolean pendingReload;
    public static boolean pendingUpdate;
    public static final HashMap extraMap;
    public static byte pageIndex;
    public static byte pageCount;
    public static final int[] cost15_350;
    public static final int[] cost15_280;
    public static final int[] cost15_361;
    public static final int[] cost15_1001;
    public static final int[] cost15_500;
    public static final int[] cost16_100;
    public static final int[] cost15_70;
    public static final int[] cost15_120;
    public static final int[] cost15_2;
    public static final int[] cost15_200;
    public static final int[] cost15_666;
    public static final int[] cost15_888;
    public static final int[] cost15_688;
    public static final int[] cost15_10a;
    public static final int[] cost15_10b;
    public static int startId;
    public static final Random random;
    public static int viewMode;
    public static final int[][] bitGroups;
    public static final int[][] bitMasks;
    public static final String[] raceNames;
    public static final int[] gradeIds;
    public static final int[] currencyIds;
    public static final byte[] zeroBytes;
    public static final int[] codeList;
    public static final int[] statusIds;
    public static final int[] typeNameIds;
    public static final int[] extraTypeIds;
    public static final String[] switchLabels;
    public static final int[] displayOrder;
    public static final String[] emojiCodes;
    public static final String[] emojiChars;
    public static byte currentPage;
    public static boolean remPwd;
    public static byte serverIndex;
    public static String loginServer;
    public static int serverType;
    public static boolean accountFlag;
    public static String[] serverList;
    public static String[] urls;
    public static String[] serverExtras;
    public static boolean initialFlag;
    public static int stateValue;
    public static boolean busy;
    public static int lastValue;
    public static int currentValue;
    public static final int TYPE_1;
    public static final int TYPE_3;
    public static final int TYPE_4;
    public static String selectedServerName;
    public static boolean transportFilterActive;
    public static String infoText;
    public static String detailText;
    public static byte mode;
    public static byte lastMode;
    public static String cachedText;
    public static String cachedTitle;
    public static String cachedInfo;
    public static byte maxCount;
    public static byte minCount;
    public static boolean dirty;
    public static byte buildNum;
    public static byte buildLevel;
    public static String savedLabel;
    public static String savedServer;
    public static String extraLabel;
    public static final int NONE;
    public static final String[] optionLabels;
    public static final String[] menuLabels;
    public static short[] sinTable;
    public static final int angleCount;
    public static int angleOffset;
    public static byte ratePercent;
    public static final int defaultInterval;
    public static final int[][] flagGroups;
    public static final byte[] toggles7;
    public static final byte[] toggles3;
    public static final byte[] toggles5;
    public static final int[] pairValues;
    public static final String[][] optionTexts;
    public static final int[][] maskGroups;
    public static int curSelectIndex;
    public static String curSelectName;
    public static long curSelectTime;
    public static final ArrayList imageList;
    // Request plumbing read by ResourceFetcher and GameThread (server list reply, routing).
    public static boolean useProxy;
    public static boolean alternateRoute;
    public static boolean resumePending;
    public static String[] entryKeys;
    public static String[] entryValues;
    public static byte hostCount;
    public static int hostsReady;
    public static String[] hostNames;
    public static int clientFlag;
    public static int bufferCode;
    public static String[] serverAddresses;
    public static String key = "";
    public static String payId = "";
    public static String rt = "";
    // Session and screen state that the screens set and test (sign-in, toggles, pending choices).
    public static boolean autoLogin, autoNotify, bgToggled, bgToggled2, debugEnabled, editing, fastTurns, loggedIn,
            shouldRefresh, useAlternateText;
    public static int actionCode, baseValue, defaultValue, displayMode, featureFlags, flagBits, gameFlags, helperCode,
            initValue, loginType, maxLoginType, playerLevel, resVersion, savedFlag, screenState,
            serverMode, sharedValue, soundId, state, loginTarget, defaultTarget;
    public static byte visibilityMode;
    /** The player's region, as the server reported it. */
    public static int regionCode;
    /** Level from which the pending prompt is shown; -1 while none is set. */
    public static int promptLevel = -1;
    public static String savedUserId = "", userId = "", savedName = "", savedTag = "", currentGroupName = "",
            lastMessage = "", billingProfileId = "", paymentAccount = "", paymentUser = "", paymentOverride = "";
    /** Product the shop view last picked for purchase. */
    public static Integer selectedProductId;
    /** Texts kept by key between screens. */
    public static final HashMap textMap = new HashMap();
    /** Sprites already loaded, by sprite id. */
    public static final Hashtable spriteCache = new Hashtable();
    /** sinTable holds 360 degrees, so the cosine of a is sinTable[(a + 90) % 360]. */
    public static int cosOffset = 90;
    /*
     * Tables the screens read under names of their own (see the static block for which existing
     * table each one is): the search dialogs' option lists, the colour-tag names, the cost pairs
     * {type, amount} of GameState.hasResources.
     */
    public static int[] categoryCodes, sortOptions, levelOptions, optionResIds, raceResIds, colorNames, descIds,
            groupNameIds, itemSlots, altItemSlots, requiredCost, pendingCost, exchangeCost, defaultPair,
            pendingAmount, requirement, requiredItems;
    /** The ListScreen search filter codes that DialogClickListener packs into a type-3 search. */
    public static byte[] idBytes;
    /**
     * Bag expansion by one row (PackupView, TabChangeListener: rows 1 to 4, small to extra large) and
     * the item price that ItemActionListener's dialog 2105 names: cost pairs.
     */
    public static int[] sizeSmallCost, sizeMediumCost, sizeLarge, sizeXLarge, sizeTinyCost;
    /** Key of OddsPanel's default request (type 3): no filter set. */
    public static byte[] defaultKey = new byte[]{0, 0, 0, 0};
    /** Map coordinates {x, y} that ConfirmScrollView moves to: the map's origin. */
    public static int[] coords = new int[]{0, 0};
    /** Unit level from which TownPanel shows the page strip, and the tier a bonus claim needs. */
    public static int TIER_THRESHOLD = 5;
    public static byte requiredTier = 5;
    /** Minutes between two bonus claims (PanelClickListener2). */
    public static int cooldownMinutes = 5;
    /** Longest chat message: handleMenuAction keeps the input within 40 characters. */
    public static int maxLength = 40;
    /** Largest amount ListScreen lets one trade carry. */
    public static int maxAmount = 50000;
    /** Text size of the hint MenuPanel shows and centres by its measured width (the body size, 14 units). */
    public static int sampleText = scaled(14);
    /** The chat inputs' menu: entry i opens handleMenuAction(i); the main screen's last also sends. */
    public static String[] modeNames;
    public static int[] menuIds;
    /** The other chat inputs' menus (GamePanel's, MessagePanel2's, PersonalChatPanel's): the same but Send. */
    public static String[] menuTexts;
    /** MessagePanel2's eight tabs, in the order of its tab keys. */
    public static String[] tabTitles;
    /** Job names by UnitStats.job / jobIndex, and the stat names PetCombineView's result names. */
    public static int[] jobNameIds, nameResIds, statNameIds;
    /** The server groups of the server list, filled by initServerData. */
    public static String[] groupNames;

    static {
        // The version number is major * 1000000 + minor * 1000 + patch.
        String version = versionName;
        if (version == null || version.isEmpty()) {
            PackageInfo info = MainActivity.packageInfo;
            if (info == null) {
                version = null;
            } else {
                version = info.versionName;
            }
        }
        int code;
        if (version != null && !version.isEmpty()) {
            String[] tmps = version.split("\\.");
            int m;
            if (tmps.length > 0) {
                try {
                    m = Integer.parseInt(tmps[0]);
                } catch (NumberFormatException ex) {
                    m = 0;
                }
            } else {
                m = 0;
            }
            int n;
            if (tmps.length > 1) {
                try {
                    n = Integer.parseInt(tmps[1]);
                } catch (NumberFormatException ex) {
                    n = 0;
                }
            } else {
                n = 0;
            }
            int p;
            if (tmps.length > 2) {
                try {
                    p = Integer.parseInt(tmps[2]);
                } catch (NumberFormatException ex) {
                    p = 0;
                }
            } else {
                p = 0;
            }
            code = n * 1000 + m * 1000000 + p;
        } else {
            code = 133463;
        }
        versionNumber = code;
        versionName = "";
        // The server is the stand-in on this machine (stubs/server/GameServerStandIn); -Dgame.server overrides it.
        serverUrls = new String[]{System.getProperty("game.server", "http://127.0.0.1:9080/m/h?")};
        serverAddresses = new String[]{serverUrls[0].replaceFirst("^https?://", "").split("/")[0]};
        enabled = true;
        defaultCount = 3;
        new ArrayList<>();
        started = false;
        MCOLOR_R = 3;
        MCOLOR_G = 3;
        MCOLOR_B = 3;
        mailType = 0;
        rongGohuaxscolor = 0;
        FUNCTION_REMIND_KEY = "xalter_function_remind";
        remindValue = "0";
        remindMap = new HashMap<>();
        bMusicDirty = true;
        pendingRefresh = false;
        pendingReload = false;
        pendingUpdate = false;
        extraMap = new HashMap<>();
        new Vector<>();
        new Vector<>();
        pageIndex = 0;
        pageCount = 0;
        cost15_350 = new int[]{15, 350};
        cost15_280 = new int[]{15, 280};
        cost15_361 = new int[]{15, 361};
        cost15_1001 = new int[]{15, 1001};
        cost15_500 = new int[]{15, 500};
        cost16_100 = new int[]{16, 100};
        cost15_70 = new int[]{15, 70};
        cost15_120 = new int[]{15, 120};
        cost15_2 = new int[]{15, 2};
        cost15_200 = new int[]{15, 200};
        cost15_666 = new int[]{15, 666};
        cost15_888 = new int[]{15, 888};
        cost15_688 = new int[]{15, 688};
        cost15_10a = new int[]{15, 10};
        cost15_10b = new int[]{15, 10};
        startId = 5004;
        random = new Random();
        viewMode = 0;
        bitGroups = new int[][]{{0, 1}, {16, 32}, {0, 128}};
        bitMasks = new int[][]{{1, 2}, {4, 8, 16}, {32, 8388608, 64}, {128, 256, 512, 1024}, {2048, 4096, 8192},
                {16384, 32768, 65536}, {0, 268435456}, {0, 1073741824}, {0, 536870912}, {131072, 262144, 524288},
                {1048576, 4194304, 2097152}, {0, 16777216}, {0, 33554432}, {0, 67108864}, {0, 134217728}};
        raceNames = new String[]{getResString(2131625843), getResString(2131626140), getResString(2131626143),
                getResString(2131626146), getResString(2131626145), getResString(2131626490),
                getResString(2131625589), getResString(2131625723)};
        gradeIds = new int[]{2131626609, 2131625099, 2131625100, 2131625101, 2131625102};
        currencyIds = new int[]{2131626609, 2131625651, 2131625652, 2131625653};
        zeroBytes = new byte[]{0, 0, 0, 0};
        codeList = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 38, 40, 41, 42, 43, 46};
        getResString(2131625351);
        getResString(2131625330);
        getResString(2131625321);
        getResString(2131625418);
        getResString(2131625348);
        getResString(2131625332);
        getResString(2131625350);
        getResString(2131625335);
        getResString(2131625325);
        getResString(2131625308);
        getResString(2131625319);
        getResString(2131625344);
        getResString(2131625344);
        getResString(2131625973);
        getResString(2131626771);
        getResString(2131624592);
        getResString(2131624483);
        getResString(2131626505);
        statusIds = new int[]{2131626540, 2131626539, 2131626538, 2131626547, 2131626536, 2131626551, 2131626552,
                2131626537, 2131626534, 2131626535, 2131626543, 2131626549, 2131626550, 2131626533, 2131626532,
                2131626548};
        typeNameIds = new int[]{2131623992, 2131625364, 2131625362, 2131625365, 2131625360, 2131625363, 2131625359,
                2131625574, 2131626137, 2131625470};
        extraTypeIds = new int[]{-1, 2131625574, 2131626137, 2131625470, 2131624673, 2131624262};
        switchLabels = new String[]{getResString(2131627026), getResString(2131627025)};
        getResString(2131624317);
        getResString(2131624318);
        getResString(2131624319);
        getResString(2131624320);
        getResString(2131624329);
        getResString(2131624330);
        getResString(2131624331);
        getResString(2131624322);
        getResString(2131624321);
        getResString(2131624324);
        getResString(2131624325);
        getResString(2131624327);
        displayOrder = new int[]{1, 2, 3, 5, 4};
        emojiCodes = new String[]{"/f0/", "/f30/", "/f30/", "/f18/", "/f2/", "/f29/", "/f24/", "/f24/", "/f25/",
                "/f16/", "/f19/", "/f17/", "/f11/", "/f10/", "/f20/", "/f15/", "/f26/", "/f12/", "/f4/", "/f12/",
                "/f26/", "/f21/", "/f32/", "/f12/", "/f21/", "/f13/", "/f13/", "/f28/", "/f26/", "/f31/"};
        emojiChars = new String[]{"\ud83d\ude04", "\ud83d\ude0a", "\ud83d\ude03", "\u263a", "\ud83d\ude09",
                "\ud83d\ude0d", "\ud83d\ude18", "\ud83d\ude1a", "\ud83d\ude33", "\ud83d\ude0c", "\ud83d\ude01",
                "\ud83d\ude37", "\ud83d\ude1c", "\ud83d\ude1d", "\ud83d\ude12", "\ud83d\ude0f", "\ud83d\ude13",
                "\ud83d\ude20", "\ud83d\ude1e", "\ud83d\ude16", "\ud83d\ude25", "\ud83d\ude30", "\ud83d\ude28",
                "\ud83d\ude23", "\ud83d\ude22", "\ud83d\ude2d", "\ud83d\ude02", "\ud83d\ude32", "\ud83d\ude31",
                "\ud83d\ude2a"};
        new Hashtable<>();
        new Hashtable<>();
        new Hashtable<>();
        new Hashtable<>();
        new Hashtable<>();
        new Hashtable<>();
        new Hashtable<>();
        currentPage = 0;
        remPwd = true;
        serverIndex = 0;
        loginServer = "";
        serverType = 2;
        accountFlag = false;
        serverList = null;
        urls = null;
        serverExtras = null;
        initialFlag = true;
        stateValue = 0;
        busy = false;
        lastValue = 0;
        currentValue = 0;
        TYPE_1 = 1;
        TYPE_3 = 3;
        TYPE_4 = 4;
        selectedServerName = "";
        transportFilterActive = false;
        infoText = "";
        detailText = "";
        mode = 0;
        lastMode = -1;
        cachedText = "";
        cachedTitle = "";
        cachedInfo = "";
        maxCount = 25;
        minCount = 5;
        dirty = false;
        buildNum = 0;
        buildLevel = 5;
        savedLabel = "";
        savedServer = "";
        extraLabel = "";
        NONE = -1;
        optionLabels = new String[]{getResString(2131625276), getResString(2131625277), getResString(2131625082)};
        menuLabels = new String[]{getResString(2131625685), getResString(2131625693), getResString(2131625688),
                getResString(2131625692), getResString(2131625691), getResString(2131625690),
                getResString(2131625687), getResString(2131625686)};
        sinTable = null;
        angleCount = 360;
        angleOffset = 0;
        ratePercent = 3;
        defaultInterval = 5000;
        flagGroups = new int[][]{{0, 1048576}, {0, 2, 1}, {0, 8, 4}, {0, 16, 32, 64, 128},
                {0, 256, 1024, 512, 2048, 4096, 8192}, {0, 32768, 16384}, {0, 65536, 131072, 524288, 262144}};
        toggles7 = new byte[]{0, 1, 1, 0, 0, 0, 0};
        toggles3 = new byte[]{0, 0, 0};
        toggles5 = new byte[]{0, 0, 0, 0, 0};
        pairValues = new int[]{2, 3};
        optionTexts = new String[][]{{getResString(2131625595), getResString(2131625602)},
                {getResString(2131625466), getResString(2131624766), getResString(2131624764),
                        getResString(2131624765)},
                {getResString(2131623992), getResString(typeNameIds[1]), getResString(typeNameIds[2]),
                        getResString(typeNameIds[3]), getResString(typeNameIds[4]), getResString(typeNameIds[5]),
                        getResString(typeNameIds[6])},
                {getResString(2131623992), getResString(2131625512), getResString(2131624981)},
                {getResString(2131625842), getResString(2131626230), getResString(2131625571),
                        getResString(2131625575), getResString(2131626138), getResString(2131625471),
                        getResString(2131624830), getResString(2131624793), getResString(2131624674),
                        getResString(2131624192)}};
        maskGroups = new int[][]{{0, 4096, 8192, 16384}, {0, 1, 2, 4, 8, 16, 32}, {0, 1024, 2048}};
        curSelectIndex = -1;
        curSelectName = "";
        curSelectTime = 0L;
        imageList = new ArrayList<>();
        // The screens read these tables under other names: the search dialog's category list is
        // codeList (ListScreen maps a picked index back through codeList), its grade and currency
        // lists are gradeIds and currencyIds (ListScreen labels the picks from them), and HudPanel's
        // second option row the grade list; the picked filter codes are zeroBytes.
        categoryCodes = codeList;
        sortOptions = gradeIds;
        levelOptions = currencyIds;
        optionResIds = gradeIds;
        idBytes = zeroBytes;
        // A unit's colour tag is its job: RecordAdapter names it by the jobs of typeNameIds.
        raceResIds = typeNameIds;
        colorNames = raceResIds;
        descIds = raceResIds;
        // The colour tags of the seven choices of the character forms (SetupView,
        // CharacterSettingsView): a pair for each of races 1 to 3, one for race 4; each the job
        // its button names (the forms' labels, by typeNameIds).
        CityState.routeTable = new byte[][]{{1, 2}, {1, 3}, {4, 6}, {5}};
        // An item's group 1 to 3 is named like the sections of ItemStat.names.
        groupNameIds = new int[]{0, 2131625949, 2131626296, 2131623955};
        // The costs the screens read are the first commit's cost pairs, which nothing read under
        // their own names; which screen reads which pair the code does not say: the per-unit costs
        // take the smallest, the bag rows rise with their size.
        itemSlots = cost15_200;
        altItemSlots = cost15_120;
        requiredCost = cost15_500;
        pendingCost = cost15_70;
        exchangeCost = cost15_2;
        defaultPair = cost15_10a;
        pendingAmount = cost15_10b;
        requirement = cost15_280;
        requiredItems = cost16_100;
        sizeSmallCost = cost15_350;
        sizeMediumCost = cost15_666;
        sizeLarge = cost15_888;
        sizeXLarge = cost15_1001;
        sizeTinyCost = cost15_361;
        // The chat inputs' menu (MainMenuView's; the others' lack its last, Send): each hands the
        // entry's index to handleMenuAction.
        modeNames = MainActivity.instance.getResources().getStringArray(com.perception.soc.hk.R.array.input_menu);
        menuTexts = java.util.Arrays.copyOf(modeNames, modeNames.length - 1);
        menuIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        // MessagePanel2's tabs are the channels of its tab keys, named as menuLabels names them.
        tabTitles = menuLabels;
        // No numeric ids in the code for these: string resources by name (see namedStringIds).
        jobNameIds = namedStringIds("job_name_", 4);
        nameResIds = jobNameIds;
        statNameIds = namedStringIds("pet_stat_", 8);
    }

    public static final boolean containsNoSpecial(String str) {
        String[] array = {" ", "\u3000", ".", "\u3002", "%", "&", "*", "#"};
        for (int i = 0; i < array.length; ++i) {
            if (str.indexOf(array[i]) >= 0) return false;
        }
        return true;
    }

    public static final boolean isSpecialKey(int keyCode, int metaState) {
        if (metaState != 91) return false;

        if (keyCode == 85) return true;
        if (keyCode == 86)   return true;
        if (keyCode == 87)  return true;
        if (keyCode == 88) return true;
        if (keyCode == 89) return true;
        return false;
    }

    // Fixed-point sine table (1024 = 1.0) built with an oscillator recurrence.
    public static void initSinTable() {
        angleOffset = angleCount >> 2;
        sinTable = new short[angleCount];
        int h = angleCount * 10000 / 2 / 31415;
        int G = h * 1024;
        for (int a = 0, xx = 0; a < 360; a++) {
            int value = xx / h;
            sinTable[a] = (short) value;
            G -= value;
            xx += G / h;
        }

        sinTable[180] = 0;
        sinTable[270] = -1024;
    }

    public static void playSoundEffect(int id) {
        if (soundPool != null && audioManager != null) {
            float fVolumn = (float) audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC)
                    / (float) audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    * GameView.scale;

            soundPool.play((Integer) soundIds.get(Integer.valueOf(id)),
                    fVolumn, fVolumn, 1, 0, 1);
        }
    }

    public static void setVolume(float value) {
        if (value < 0.0F) {
            GameView.scale = 0;
        } else if (value > 1.0F) {
            GameView.scale = 1;
        } else {
            GameView.scale = value;
        }
    }

    public static final String getResString(int resId) {
        return String.format(MainActivity.instance.getResources().getString(resId));
    }

    public static final String getFormattedString(Object[] args, int resId) {
        return String.format(MainActivity.instance.getResources().getString(resId), args);
    }

    public static final String[] getStringArray2(int resId) {
        return MainActivity.instance.getResources().getStringArray(resId);
    }

    public static final String[] getFormattedStrings(int resId) {
        String[] strs = getStringArray2(resId);
        for (int i = 0; i < strs.length; ++i)
            strs[i] = String.format(strs[i]);
        return strs;
    }

    /** The search filter codes (HudPanel.codes, one byte each) packed into one int, first code highest. */
    public static int assemble(byte[] codes) {
        int packed = 0;
        for (int i = 0; i < codes.length && i < 4; i++) {
            packed = packed << 8 | (codes[i] & 0xff);
        }
        return packed;
    }

    public static int getIconId(int pngId, short w) {
        if (w < 0 || pngId < 0) return 2131165982;
        int id = getDrawableId("i_" + w + "_" + (pngId + 1));
        return id <= 0 ? 2131165982 : id;
    }

    /** The drawable's picture as a bitmap: its own bitmap, or the drawable drawn at its size. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void selectImage(int index, ImageView[] items) {
        for (int i = 0; i < items.length; ++i) {
            ImageView image = items[i];
            if (image != null)
                if (index == i) {
                    image.setSelected(true);
                } else {
                    image.setSelected(false);
                }
        }
    }

    public static int getResIdForCode(int id) {
        switch (id) {
            case 46:
                return 2131625329;
            case 0:
                return 2131626609;
            case 1:
                return 2131625351;
            case 2:
                return 2131625330;
            case 3:
                return 2131625321;
            case 4:
                return 2131625319;
            case 5:
                return 2131625308;
            case 6:
                return 2131625332;
            case 7:
                return 2131625350;
            case 8:
                return 2131625335;
            case 9:
                return 2131625325;
            case 10:
                return 2131625344;
            case 11:
                return 2131625349;
            case 12:
                return 2131625354;
            case 13:
                return 2131625356;
            case 14:
                return 2131625355;
            case 15:
                return 2131625311;
            case 16:
                return 2131625313;
            case 17:
                return 2131625312;
            case 18:
                return 2131625315;
            case 19:
                return 2131625317;
            case 20:
                return 2131625316;
            case 21:
                return 2131625333;
            case 22:
                return 2131625318;
            case 23:
                return 2131625340;
            case 24:
                return 2131625353;
            case 25:
                return 2131625352;
            case 26:
                return 2131626771;
            case 27:
                return 2131625973;
            case 28:
                return 2131625616;
            case 29:
                return 2131624232;
            case 30:
                return 2131625796;
            case 31:
                return 2131627019;
            case 32:
                return 2131624592;
            case 33:
                return 2131626460;
            case 34:
                return 2131623991;
            case 35:
                return 2131624941;
            case 36:
                return 2131625154;
            case 37:
                return 2131626505;
            case 38:
                return 2131624483;
            case 39:
                return 2131625334;
            case 40:
                return 2131625336;
            case 41:
                return 2131625320;
            case 42:
                return 2131625309;
            case 43:
                return 2131625345;
            default:
                return 0;
        }
    }

    public static String getRaceName(int race) {
        switch (race) {
            case 0:
                return getResString(2131625843);
            case 1:
                return getResString(2131626130);
            case 2:
                return getResString(2131626133);
            case 3:
                return getResString(2131626129);
            case 4:
                return getResString(2131626132);
            default:
                return "Unknown_Race";
        }
    }

    public static String getSexName(int sex) {
        switch (sex) {
            case 0:
                return getResString(2131626425);
            case 1:
                return getResString(2131626424);
            default:
                return "Unknown_Sex";
        }
    }

    public static final String formatDuration(int seconds) {
        if (seconds <= 0) return "";
        if (seconds < 60)
            return LayoutUtil.resourceWith(2131626308,
                    new StringBuilder().append(seconds));
        else if (seconds < 3600)
            return seconds / 60 + getResString(2131625610);
        else if (seconds < 86400)
            return seconds / 3600 + getResString(2131625196);
        return seconds / 86400 + getResString(2131624724);
    }

    public static String formatTimeLeft(int seconds) {
        if (seconds <= 0) return "0";
        if (seconds < 60)
            return LayoutUtil.resourceWith(2131626308,
                    new StringBuilder().append(seconds));
        int hours = seconds / 3600;
        int rest = seconds % 3600;
        int minutes = rest / 60;
        int secs = rest % 60;
        if (hours <= 0)
            return minutes + getResString(2131625610) + secs + getResString(2131626308);
        return hours + getResString(2131625196) + minutes + getResString(2131625610);
    }

    public static String getStatusText(int status) {
        if (statusIds != null) {
            for (int i = 0; i < statusIds.length; i++) {
                if ((status & 0xFFFF) == 1 << i)
                    return getResString(statusIds[i]);
            }
        }
        return ViewFactory.concatIntAndString(status, "S");
    }

    public static boolean isValidUrlChars(String url) {
        Pattern p;
        p = Pattern.compile("^\\.|^\\@");
        Matcher m = p.matcher(url);
        if (m.find())
            return false;

        p = Pattern.compile("^www\\.");
        m = p.matcher(url);
        if (m.find())
            return false;

        p = Pattern.compile("[^A-Za-z0-9\\.\\@_\\-~#]+");
        m = p.matcher(url);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        boolean deletedIllegalChars = false;
        while (result) {
            deletedIllegalChars = true;
            m.appendReplacement(sb, "");
            result = m.find();
        }
        m.appendTail(sb);
        if (deletedIllegalChars)
            return false;
        return true;
    }

    public static void loadSound(int resId, int soundId) {
        if (soundIds == null)
            return;
        soundIds.put(Integer.valueOf(soundId), soundPool.load(
                GameView.activity, resId, soundId));
    }

    public static final int randomInt(int min, int max) {
        int num = random.nextInt();
        if (num < 0)
            num = -num;
        return num % (max - min + 1) + min;
    }

    public static final int parseIntOr(int defaultVal, String s) {
        if (s != null && s.length() > 0) {
            try {
                return Integer.parseInt(s.trim());
            } catch (Exception ex) {
            }
        }
        return defaultVal;
    }

    public static final int binarySearchShort(short[] a, int key) {
        if (a == null)
            return -1;

        int low = 0;
        int high = a.length - 1;
        int mid = (low + high) >> 1;
        while (low <= high) {
            short midVal = a[mid];
            if (key == midVal)
                return mid;
            if (key > midVal)
                mid = (low = mid + 1) + high >> 1;
            else
                mid = low + (high = mid - 1) >> 1;
        }

        return -1;
    }

    public static byte sizeCategory(short size) {
        switch (size & 0xFFFF) {
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
                return 1;
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
                return 0;
            case 512:
            case 32768:
                return 0;
            default:
                return 2;
        }
    }

    public static int adjustIndex(int val) {
        return val == -1 ? -1 : val - 2;
    }

    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) MainActivity.instance
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (MainActivity.instance.getCurrentFocus() != null
                && MainActivity.instance.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String emojiImagesToCodes(String content) {
        String result = content.replace("<p>", "").replace("</p>", "");
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                StringBuilder builder = new StringBuilder("<img src=\"");
                result = result.replace(ViewFactory.appendIntAndString(EmojiPanel.emojiGrid[i][j], "\">", builder),
                        "/f" + (i * 6 + j) + "/");
            }
        }
        return result;
    }

    public static int fillSection(int start, byte category, String[] names, UnitStats unit, ItemStat[] skills,
            String[] icons, String[] levels, int listMode, ItemStat[] rowSkills) {
        if (unit == null) {
            return -1;
        }
        return fillSection(start, category, names, unit, skills, icons, levels, listMode, rowSkills,
                unit.activeSetIndex);
    }

    public static int fillSection(int start, byte category, String[] names, UnitStats unit, ItemStat[] skills,
            String[] icons, String[] levels, int listMode, ItemStat[] rowSkills, int setIndex) {
        if (unit == null) {
            return -1;
        }
        int row = start + 1;
        for (byte index = 0; index < skills.length; index++) {
            ItemStat skill = skills[index];
            if (skill != null && skill.type == category) {
                if (skill.title.length() < 15) {
                    names[row] = skill.title;
                } else {
                    names[row] = skill.title.substring(0, 15) + "...";
                }
                if (listMode == 21 && index < (unit.isAlternate() ? AlternateActor.slotLimit : CityState.slotLimit)) {
                    StringBuilder builder = new StringBuilder("(");
                    LayoutUtil.appendResource(2131626605, ")", builder);
                    names[row] = builder.append(names[row]).toString();
                }
                if (listMode == 20) {
                    StringBuilder builder = new StringBuilder("(");
                    LayoutUtil.appendResource(typeNameIds[skill.group], ")", builder);
                    names[row] = builder.append(names[row]).toString();
                }
                if (listMode == 19 || listMode == 21) {
                    int position = unit.findSlot(setIndex, skill.level);
                    if (position >= 0) {
                        position++;
                        names[row] = names[row] + "(" + position + ")";
                    }
                }
                icons[row] = "s_" + (int) skill.iconId + "_" + (skill.iconIndex + 1);
                levels[row] = skill.locked ? "-1" : "" + (int) skill.rank;
                levels[row] = levels[row] + getResString(2131625423);
                if (listMode == 45 || listMode == 20) {
                    if (skill.locked) {
                        levels[row] = wrapFontColor(getResString(2131626463), "#3366FF");
                    } else if (skill.rank == 1) {
                        levels[row] = getResString(2131626465);
                    } else {
                        levels[row] = skill.rank - 1 + getResString(2131625423) + "->" + levels[row];
                    }
                }
                if (listMode == 19 && category == 1 && unit.equippedWeapon != null && !unit.canUseSkill(skill)) {
                    names[row] = colorText(11316396, names[row] + "(" + getResString(2131626991) + ")");
                    levels[row] = colorText(9934229, levels[row]);
                    icons[row] = icons[row] + "?";
                }
                rowSkills[row] = skill;
                row++;
            }
        }
        return row;
    }

    public static final String[] splitNonEmpty(String str, String sp) {
        if (str == null || "".equals(str) || "".equals(sp))
            return null;
        Vector v = new Vector();
        int index = str.indexOf(sp);
        String value = str;
        while (index >= 0) {
            v.addElement(value.substring(0, index));
            value = value.substring(index + 1);
            index = value.indexOf(sp);
        }
        v.addElement(value);
        String[] temp = new String[v.size()];
        String[] a = null;
        int j = 0;
        for (int i = 0; i < v.size(); i++) {
            String s = (String) v.elementAt(i);
            if (s == null || "".equals(s))
                continue;
            temp[j] = s;
            j++;
        }

        a = new String[j];
        System.arraycopy(temp, 0, a, 0, j);
        return a;
    }

    public static final byte[] readStoredData(byte[] data) {
        RecordStoreInfo rs = null;
        byte[] result = null;
        try {
            rs = RecordStoreInfo.open("mmo2", false);

            if (data == null) {
                if (rs.isBusy()) throw new RecordException();
                byte[] d = RecordStoreInfo.manager.readRecordBytes(1,
                        rs.recordId);
                result = new byte[d == null ? 0 : d.length];

                if (rs.isBusy()) throw new RecordException();
                d = RecordStoreInfo.manager.readRecordBytes(1, rs.recordId);

                System.arraycopy(d, 0, result, 0, d.length);
            } else {
                rs.write(data, 1, data.length);
            }
        } catch (Exception ex) {
        }
        if (rs != null)
            try {
                rs.close();
            } catch (Exception ex1) {
            }
        return result;
    }

    public static final void logError(String content) {
        Log.e("error", content);
    }

    public static final String getErrorMessage(int code) {
        if (0 == code) {
            return getResString(2131624881);
        }
        if (-1 == code) {
            return getResString(2131624883);
        }
        if (-2 == code)
            return getResString(2131624874);
        if (-3 == code) {
            return getResString(2131624873);
        }
        if (-4 == code)
            return getResString(2131624866);
        if (-5 == code) {
            return getResString(2131624864);
        }
        if (-6 == code) {
            return getResString(2131624865);
        }
        if (-9 == code) {
            return getResString(2131624854);
        }
        if (-10 == code)
            return getResString(2131624853);
        if (-11 == code) {
            return getResString(2131624867);
        }
        if (-45 == code) {
            return getResString(2131624885);
        }
        if (-46 == code) {
            return getResString(2131624856);
        }
        if (-47 == code) {
            return getResString(2131624863);
        }
        if (-48 == code) {
            return getResString(2131624872);
        }
        if (-49 == code)
            return getResString(2131624887);
        if (-50 == code) {
            return getResString(2131624860);
        }
        if (-51 == code) {
            return getResString(2131624861);
        }
        if (-52 == code) {
            return getResString(2131624855);
        }
        if (-53 == code) {
            return getResString(2131624871);
        }
        if (-54 == code) {
            return getResString(2131624878);
        }
        if (-55 == code) {
            return getResString(2131624882);
        }
        if (-71 == code) {
            return getResString(2131624858);
        }
        if (-72 == code)
            return getResString(2131624875);
        else {
            return getResString(2131624883) + ":"
                    + code;
        }
    }

    public static String[] buildLabels(UnitStats player) {
        return new String[]{
                LayoutUtil.statText(player, (byte) 10, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 78, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 48, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 75, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 76, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 41, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 49, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 50, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 51, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 52, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 53, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 54, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 58, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 59, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 56, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 72, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 73, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 55, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 57, new StringBuilder("")),
                player.getStat((byte) 61) + "/700",
                LayoutUtil.statText(player, (byte) 62, new StringBuilder("")),
                player.getStat((byte) 74) + "/500",
                LayoutUtil.statText(player, (byte) 115, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 116, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 119, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 120, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) 117, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -1, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -11, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -13, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -14, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -15, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -16, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -17, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -18, new StringBuilder("")),
                LayoutUtil.statText(player, (byte) -19, new StringBuilder("")), };
    }

    public static final String getNameById(byte id) {
        String[] tmp = raceNames;
        if (id < 0 || id >= tmp.length)
            return ViewFactory.concatIntAndString(id, "_");
        return tmp[id];
    }

    public static String getItemName(Item item) {
        String name = getResString(2131625850);
        if (item != null) {
            name = item.displayName;
            if (item.isHero()) {
                return LayoutUtil.withUnit(StringUtil.concat(name, " "), item.energyCost,
                        2131625423);
            } else if (item.isEquipment()) {
                return StringUtil.concat(name, "\uff58").append(item.tierLevel).toString();
            }
        }
        return name;
    }

    public static final byte[] utf8ToUtf16(byte[] s) {
        if (s == null)
            return null;
        int num = s.length;
        byte[] outBuffer = new byte[num << 1];
        int i = 0;
        int j = 0;
        for (; i < num; i++) {
            if ((s[i] & 0xE0) == 224) {
                int c2 = s[(i + 1)];
                int c3 = s[(i + 2)];
                outBuffer[j] |= (byte) ((s[i] & 0xFF) << 4 & 0xFF);
                outBuffer[j] |= (byte) ((c2 & 0x3C) >> 2 & 0xFF);
                outBuffer[j + 1] |= (byte) ((c2 & 0x3) << 6 & 0xFF);
                outBuffer[j + 1] |= (byte) (c3 & 0x3F);
                i += 2;
            } else if ((s[i] & 0xC0) == 192) {
                int c = s[(i + 1)];
                outBuffer[j] = (byte) (s[i] >> 2 & 0x7);
                outBuffer[j + 1] |= (byte) ((s[i] & 0x3) << 6 & 0xFF);
                outBuffer[j + 1] |= (byte) (c & 0x3F);
                i++;
            } else if ((s[i] & 0x80) == 0) {
                outBuffer[j] = 0;
                outBuffer[(j + 1)] = s[i];
            } else {
                break;
            }
            j += 2;
        }
        byte[] ret = new byte[j];
        System.arraycopy(outBuffer, 0, ret, 0, j);
        return ret;
    }

    public static final char toHexChar(int n) {
        if (n >= 0 && n <= 9) return (char) (n + 48);
        if (n >= 10 && n <= 15) return (char) (n + 55);
        return '?';
    }

    public static final String bytesToHex(byte[] in) {
        String str = "";
        if (in == null)
            return "";
        for (int i = 0; i < in.length; i++) {
            int b = in[i];
            if (b < 0)
                b += 256;

            String s = Integer.toHexString(b).toUpperCase();
            if (s.length() < 2)
                s = "0".concat(s);
            str = StringUtil.append(str, s);
        }

        return str;
    }

    public static String colorText(int color, String content) {
        return wrapFontColor(content,
                "#" + Integer.toHexString(color));
    }

    /** content in the colour given as hex digits without the '#', e.g. "ff0000". */
    public static String colorText(String content, String hexColor) {
        return wrapFontColor(content, "#" + hexColor);
    }

    public static String wrapFontColor(String content, String color) {
        return "<font color='" + color + "'>" + content + "</font>";
    }

    public static Bitmap flipBitmap(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        Bitmap tbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tbmp);
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);

        Rect src = new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight());
        Rect dst = new Rect(0, 0, w, h);
        canvas.drawBitmap(bmp2, src, dst, null);

        return tbmp;
    }

    public static void animateScale(View v) {
        float temp = 1.3f;

        AnimationSet set = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(1, temp, 1, temp,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        set.addAnimation(scaleAnim);

        set.setDuration(200);
        scaleAnim.setRepeatCount(1);
        scaleAnim.setRepeatMode(Animation.REVERSE);

        v.startAnimation(set);
    }

    public static String formatMarkup(String context, boolean inverse) {
        int count = 0;
        do {
            count++;
            if (count % 2 == 1) {
                context = context.replaceFirst("/a", "/start");
            } else {
                context = context.replaceFirst("/a", "<end>");
            }
        } while (context.indexOf("/a") != -1);
        Pattern p = Pattern.compile("/f.+?/", Pattern.DOTALL);
        Matcher m = p.matcher(context);
        String tmp = null;
        String strF = null;
        String s_value = null;
        while (m.find()) {
            tmp = m.group();
            try {
                s_value = tmp.replace("/f", "").replace("/", "");
                int idx = Integer.parseInt(s_value);
                int i = idx / 6;
                int j = idx %  6;

                strF = tmp.replace(String.valueOf(idx), String.valueOf(EmojiPanel.emojiGrid[i][j]))
                        .replace("/f", "<img src='").replace("/", "'/>");
            } catch (Exception localException) {
                strF = tmp.replace("/f", "/f").replace("/", "/");
            }
            context = context.replace(tmp, strF);
        }

        context = context.replace("<end>", "</font></u>  ");

        p = Pattern.compile("/start.+?/b", Pattern.DOTALL);
        m = p.matcher(context);

        String s = null;
        while (m.find()) {
            s = m.group();
            s = s.replace("/b", "");
            int color;
            try {
                color = Integer.parseInt(s.replace("/start", ""), 16);
            } catch (NumberFormatException ex) {
                continue;
            }
            int retColor = 0;
            if (color <= 4000) {
                if (inverse)
                    retColor = 16776960;
                else {
                    retColor = 3428228;
                }
            } else if ((color < 1000000) && (color > 4000)) {
                if (inverse) {
                    retColor = 10092288;
                } else
                    retColor = 2450198;
            } else {
                if (inverse) {
                    retColor = 3394815;
                } else {
                    retColor = 11337743;
                }
            }
            context = context.replace(s, "/start" + retColor);
        }
        context = context.replace("/start", "<u><font color='").replace(
                "/b", "'>");

        return context;
    }

    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) MainActivity.instance
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String formatPair(int[] c) {
        if (c == null) return "--";
        if (c.length != 2) return "--";
        int d = c[0];
        int e1 = c[1];
        switch (d) {
            case 15:
                return LayoutUtil.resourceWith(2131625651,
                        new StringBuilder().append(e1));
            case 16:
                return LayoutUtil.resourceWith(2131625652,
                        new StringBuilder().append(e1));
            case 17:
                return LayoutUtil.resourceWith(2131625653,
                        new StringBuilder().append(e1));
        }
        return "--" + c[1];
    }

    public static final byte[] utf8Bytes(String s)
    {
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteout);
        try
        {
            out.writeUTF(s);
            byte[] data = byteout.toByteArray();
            out.close();
            byteout.close();
            return data;
        } catch (Exception localException) {
        }
        return new byte[] { 0, 0 };
    }

    public static final void saveAll() {
        byte[] buf = new byte[1];
        RecordStoreInfo rs = null;
        try {
            rs = RecordStoreInfo.open("mmo2", true);
            if (rs.recordCount != 1) {
                rs.close();
                RecordStoreInfo.closeAll();
                rs = RecordStoreInfo.open("mmo2", true);
                rs.appendRecord(buf, 1);
                saveAll();
            }
        } catch (Exception ex) {
        }
        if (rs != null)
            try {
                rs.close();
            } catch (Exception ex) {
            }
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteout);
        try {
            int i = 0;
            out.writeUTF(CityState.userName.trim()); // 记住密码下的账号
            out.writeBoolean(remPwd);          // 记住密码 flage
            if (remPwd)
                out.writeUTF(CityState.userPwd.trim());  // 记住密码下的密码
            else
                out.writeUTF("");
            out.writeByte(0);
            out.writeByte(serverIndex); // 最后选择的服务器
            out.writeByte(serverType);
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeBoolean(accountFlag);
            out.writeInt(4524361);

            if (urls != null) { // 服务器的地址 ，名字
                int length = urls.length;

                out.writeByte(length);
                for (int j = 0; j < length; j++) {
                    out.writeUTF(serverList[j]);
                    out.writeUTF(urls[j]);
                }

            } else {
                out.writeByte(0);
            }

            out.writeByte(CityState.savedLevel);
            if (CityState.useSavedServer) {
                out.writeUTF(savedLabel);
            } else {
                out.writeUTF(selectedServerName);
            }
            TextEntry s = findServer(serverIndex);
            if (s != null)
                loginServer = s.getName();
            if (CityState.useSavedServer) {
                out.writeUTF(savedServer);
            } else {
                out.writeUTF(loginServer);
            }
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(buildNum);
            out.writeBoolean(transportFilterActive);
            out.writeByte(MCOLOR_R);
            out.writeByte(MCOLOR_G);
            out.writeByte(MCOLOR_B);
            out.writeByte(mailType);
            out.writeByte(rongGohuaxscolor);
            out.writeByte(buildLevel);
            out.writeUTF(CityState.loginName);
            out.writeUTF(CityState.loginPwd);

            out.writeByte(CityState.lastUsed);
            out.writeByte(CityState.bMusicOn);
            out.writeBoolean(bMusicDirty);
            out.writeInt(GameView.maxItems2);
            out.writeInt(GameView.defaultItems);
            out.writeFloat(GameView.scale);
            out.writeInt(r_2.f);
            out.writeInt(viewMode);

            CityState.saveMemUse(CityState.userName, CityState.userPwd);
            out.writeByte(CityState.userCredentials.size());
            String[] sLists = new String[CityState.userCredentials.size()];
            String[] aLists = new String[CityState.userCredentials.size()];
            Iterator iter = CityState.userCredentials.keySet().iterator();
            int index = 0;
            while (iter.hasNext()) {
                sLists[index] = ((String) iter.next());
                aLists[index] = ((String) CityState.userCredentials.get(sLists[index]));
                out.writeUTF(sLists[index]);
                out.writeUTF(aLists[index]);
                index++;
            }

            out.writeByte(CityState.steelListK.size());
            String[] tmps = new String[CityState.steelListK.size()];
            String[] tmps2 = new String[CityState.steelListK.size()];
            int[] tmps3 = new int[CityState.steelListA.size()];
            for (int a = 0; a < CityState.steelListK.size(); ++a) {
                tmps[a] = ((String) CityState.steelListK.elementAt(a));
                tmps2[a] = ((String) CityState.steelListS.elementAt(a));
                tmps3[a] = ((Integer) CityState.steelListA.elementAt(a)).intValue();
                out.writeUTF(tmps[a]);
                out.writeUTF(tmps2[a]);
                out.writeInt(tmps3[a]);
            }

            out.writeByte(CityState.steelList2K.size());
            tmps = new String[CityState.steelList2K.size()];
            tmps2 = new String[CityState.steelList2K.size()];
            tmps3 = new int[CityState.steelList2A.size()];
            for (int a = 0; a < CityState.steelList2K.size(); ++a) {
                tmps[a] = ((String) CityState.steelList2K.elementAt(a));
                tmps2[a] = ((String) CityState.steelList2S.elementAt(a));
                tmps3[a] = ((Integer) CityState.steelList2A.elementAt(a)).intValue();
                out.writeUTF(tmps[a]);
                out.writeUTF(tmps2[a]);
                out.writeInt(tmps3[a]);
            }

            out.writeByte(CityState.recentList.size());
            tmps = new String[CityState.recentList.size()];
            tmps3 = new int[CityState.recentListA.size()];
            for (int a = 0; a < CityState.recentList.size(); ++a) {
                tmps[a] = ((String) CityState.recentList.elementAt(a));
                tmps3[a] = ((Integer) CityState.recentListA.elementAt(a)).intValue();
                out.writeUTF(tmps[a]);
                out.writeInt(tmps3[a]);
            }

            out.writeByte(CityState.tutorialStep);
            out.writeByte(CityState.tutorialFlag);
            out.writeByte(CityState.tutorialCount);

            out.writeInt(CityState.trainingCounts.size());
            for (Integer key : (Set<Integer>) CityState.trainingCounts.keySet()) {
                out.writeInt(key);
                for (int q = 0; q < 4; q++) {
                    out.writeInt(((int[]) CityState.trainingCounts.get(key))[q]);
                }
            }
            out.writeInt(CityState.enhanceLevels.size());
            for (Integer key : (Set<Integer>) CityState.enhanceLevels.keySet()) {
                out.writeInt(key);
                out.writeByte(((Map) CityState.enhanceLevels.get(key)).size());
                for (Integer k : ((Map<Integer, List<Integer>>) CityState.enhanceLevels
                        .get(key)).keySet()) {
                    out.writeInt(k);
                    out.writeByte(((Map<Integer, List<Integer>>) CityState.enhanceLevels.get(key)).get(k).size());
                    for (int a = 0; a < ((Map<Integer, List<Integer>>) CityState.enhanceLevels.get(key)).get(k)
                            .size(); a++) {
                        out.writeInt(((Map<Integer, List<Integer>>) CityState.enhanceLevels.get(key)).get(k).get(a));
                    }
                }
            }

            out.writeBoolean(DisplayOptions.bShieldSomeName);
            out.writeBoolean(MirrorPanel.bMirror);
            out.writeInt(DragthData.kindsPosIndex);
            out.writeLong(DragthData.kindsCharaid);
            out.writeBoolean(GameView.showPetInMap);

            out.writeByte(CityState.myFriendList.size());
            for (; i < CityState.myFriendList.size(); ++i) {
                out.writeUTF((String) CityState.myFriendList.elementAt(i));
                out.writeUTF((String) CityState.myFriendListH.elementAt(i));
                out.writeInt(((Integer) CityState.myFriendListP.elementAt(i)).intValue());
            }

            buf = byteout.toByteArray();
            readStoredData(buf);
            out.close();
            byteout.close();
        } catch (Exception ex) {
        }
    }

    public static TextEntry findServer(byte serverIndex) {
        if (servers == null) return null;
        for (int i = 0; i < servers.length; i++) {
            TextEntry t = servers[i];
            if ((t != null) && (serverIndex == t.kind)) {
                return t;
            }
        }
        return null;
    }

    public static int bytesToInt(byte[] b) {
        if (b == null) {
            return -1;
        }
        if (b.length != 4) {
            return -2;
        }
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16
                | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
    }

    public static String toUnicodeEscapes(String unicodeStr) {
        if (unicodeStr == null) {
            unicodeStr = "";
        }

        StringBuffer s = new StringBuffer(1000);
        s.setLength(0);
        for (int i = 0; i < unicodeStr.length(); i++) {
            char num = unicodeStr.charAt(i);
            s.append("\\u");
            String hex = Integer.toHexString(num >>> 8);
            if (hex.length() == 1) {
                s.append("0");
            }
            s.append(hex);
            hex = Integer.toHexString(num & 0xFF);
            if (hex.length() == 1) {
                s.append("0");
            }
            s.append(hex);
        }
        return new String(s);
    }

    public static String stripHtml(String htmls) {
        if (htmls == null) {
            return null;
        }

        String html = htmls;
        Pattern p = Pattern.compile("<.+?>", 32);
        Matcher m = p.matcher(html);
        while (m.find()) {
            String match = m.group();
            html = html.replace(match, "");
        }
        return html;
    }

    public static String convertColorTags(String content) {
        if (content == null)
            return "";
        content = content.replace("adff2f", "640189");

        content = content.replace("96ffff", "6325f5");

        int count = 0;
        do {
            count++;
            if (count % 2 == 1) {
                content = content.replaceFirst("/c", "<font color='#");
            } else {
                content = content.replaceFirst("/c", "</font>");
            }
        } while (content.indexOf("/c") != -1);

        content = content.replaceAll("(?<!#(ff)?)00ff00", "<font color='#00ff00");

        content = content.replace("/i", "'>");

        content = content.replace("\n", "<br>");

        return content;
    }

    // Maps a ".x" style prefix to its channel letter; anything else gets 't'.
    public static final String toPrefixedCode(String s) {
        if (s == null) {
            return "t--";
        }
        int length = s.length();
        if (length <= 1) {
            return "t".concat(s);
        }
        char first = s.charAt(0);
        if (first != '.' && first != '\u3002') {
            return "t".concat(s);
        }
        char code = s.charAt(1);
        int prefix = 116;
        switch (code) {
            case '\u000e':
                prefix = 14;
                break;
            case '\u000f':
                prefix = 15;
                break;
            case '\u0010':
                prefix = 16;
                break;
            case 'E':
            case 'g':
                prefix = 103;
                break;
            case 'G':
            case 'k':
                prefix = 107;
                break;
            case 'P':
            case 'm':
                prefix = 109;
                break;
            case 'R':
            case 'r':
                prefix = 114;
                break;
            case 'S':
            case 'x':
                prefix = 120;
                break;
            case 'T':
            case 'd':
                prefix = 100;
                break;
            case 'W':
            case 'q':
                prefix = 113;
                break;
            default:
                break;
        }
        int skip = 3;
        if (length >= 3) {
            char third = s.charAt(2);
            if (third != '.' && third != '\u3002') {
                skip = 2;
            }
        } else {
            skip = 2;
        }
        return (char) prefix + s.substring(skip);
    }

    public static void resetState() {
        curSelectIndex = -1;
        curSelectTime = 0L;
        imageList.clear();
    }

    public static final void loadSettings() {
        byte[] b = readStoredData(null);
        if (b != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(bis);
            try {
                CityState.userName = dis.readUTF();
                remPwd = dis.readBoolean();
                CityState.userPwd = dis.readUTF();
                byte startLastUsed = dis.readByte();
                serverIndex = dis.readByte();
                loginServer = serverIndex + 1 + "\u7ebf";
                serverType = dis.readByte();
                dis.readBoolean();
                dis.readBoolean();
                accountFlag = dis.readBoolean();
                dis.readInt();

                byte serverCount = dis.readByte();
                urls = new String[serverCount];
                serverList = new String[serverCount];
                for (int a = 0; a < serverCount; a++) {
                    serverList[a] = dis.readUTF();
                    urls[a] = dis.readUTF();
                }
                if ((startLastUsed < 0) || (startLastUsed >= serverList.length)) {
                    startLastUsed = 0;
                }
                if ((startLastUsed >= 0) && (startLastUsed < serverList.length)) {
                    selectedServerName = serverList[startLastUsed];
                }
                CityState.savedLevel = dis.readByte();
                selectedServerName = dis.readUTF();
                loginServer = dis.readUTF();
                dis.readByte();
                dis.readByte();
                buildNum = dis.readByte();
                transportFilterActive = dis.readBoolean();
                MCOLOR_R = dis.readByte();
                MCOLOR_G = dis.readByte();
                MCOLOR_B = dis.readByte();
                mailType = dis.readByte();
                rongGohuaxscolor = dis.readByte();
                buildLevel = dis.readByte();
                CityState.loginName = dis.readUTF();
                CityState.loginPwd = dis.readUTF();

                CityState.lastUsed = dis.readByte();
                byte musicOn = dis.readByte();
                bMusicDirty = dis.readBoolean();
                CityState.bMusicOn = musicOn;
                GameView.maxItems2 = dis.readInt();
                GameView.defaultItems = dis.readInt();
                GameView.scale = dis.readFloat();
                r_2.f = dis.readInt();
                viewMode = dis.readInt();
                if ((viewMode < 0) || (viewMode > 2)) {
                    viewMode = 0;
                }
                if (savedLabel.equals("")) {
                    savedLabel = selectedServerName;
                }
                if (savedServer.equals("")) {
                    savedServer = loginServer;
                }
                byte aSize = dis.readByte();
                String[] sKeys = new String[aSize];
                String[] sValues = new String[aSize];
                CityState.userCredentials.clear();
                for (int a = 0; a < aSize; a++) {
                    sKeys[a] = dis.readUTF();
                    sValues[a] = dis.readUTF();
                    CityState.userCredentials.put(sKeys[a], sValues[a]);
                }

                byte kSize = dis.readByte();
                CityState.steelListK.clear();
                CityState.steelListS.clear();
                CityState.steelListA.clear();
                for (int a = 0; a < kSize; ++a) {
                    CityState.steelListK.addElement(dis.readUTF());
                    CityState.steelListS.addElement(dis.readUTF());
                    CityState.steelListA.addElement(dis.readInt());
                }

                byte k2Size = dis.readByte();
                CityState.steelList2K.clear();
                CityState.steelList2S.clear();
                CityState.steelList2A.clear();
                for (int a = 0; a < k2Size; ++a) {
                    CityState.steelList2K.addElement(dis.readUTF());
                    CityState.steelList2S.addElement(dis.readUTF());
                    CityState.steelList2A.addElement(dis.readInt());
                }

                byte rSize = dis.readByte();
                String[] rNames = new String[rSize];
                int[] rValues = new int[rSize];
                CityState.recentList.clear();
                CityState.recentListA.clear();
                for (int a = 0; a < rSize; ++a) {
                    rNames[a] = dis.readUTF();
                    CityState.recentList.addElement(rNames[a]);
                    rValues[a] = dis.readInt();
                    CityState.recentListA.addElement(rValues[a]);
                }

                CityState.tutorialStep = dis.readByte();
                CityState.tutorialFlag = dis.readByte();
                CityState.tutorialCount = dis.readByte();

                int tSize = dis.readInt();
                for (int a = 0; a < tSize; a++) {
                    int key = dis.readInt();
                    int[] ts = new int[4];
                    for (int c = 0; c < 4; c++) {
                        ts[c] = dis.readInt();
                    }
                    CityState.trainingCounts.put(key, ts);
                }

                int m1Size = dis.readInt();
                for (int a = 0; a < m1Size; a++) {
                    int key = dis.readInt();
                    int m2Size = dis.readByte();
                    Map<Integer, List<Integer>> m2 = new HashMap<Integer, List<Integer>>();
                    for (int c = 0; c < m2Size; c++) {
                        int m2Key = dis.readInt();
                        int m3Size = dis.readByte();
                        List<Integer> l = new ArrayList<Integer>();
                        for (int n = 0; n < m3Size; n++) {
                            int m3Key = dis.readInt();
                            l.add(Integer.valueOf(m3Key));
                        }
                        m2.put(m2Key, l);
                    }
                    CityState.enhanceLevels.put(key, m2);
                }

                DisplayOptions.bShieldSomeName = dis.readBoolean();
                MirrorPanel.bMirror = dis.readBoolean();
                DragthData.kindsPosIndex = dis.readInt();
                DragthData.kindsCharaid = dis.readLong();
                GameView.showPetInMap = dis.readBoolean();

                byte friendCount = dis.readByte();
                CityState.myFriendList.clear();
                CityState.myFriendListH.clear();
                CityState.myFriendListP.clear();
                for (int a = 0; a < friendCount; ++a) {
                    CityState.myFriendList.addElement(dis.readUTF());
                    CityState.myFriendListH.addElement(dis.readUTF());
                    CityState.myFriendListP.addElement(dis.readInt());
                }
            } catch (Exception ex) {
            }
            try {
                dis.close();
            } catch (Exception ex1) {
            }
            try {
                bis.close();
            } catch (Exception ex2) {
            }
        }
    }

    public static final void saveSettings() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(CityState.userName.trim());
            dos.writeUTF(CityState.userPwd.trim());
            dos.writeBoolean(accountFlag);
            byte[] b = bos.toByteArray();
            if (b != null) {
                RecordStoreInfo rs = null;
                try {
                    rs = RecordStoreInfo.open("wappay_gil_api", true);
                    int id;
                    if ((id = rs.recordCount) <= 1) {
                        for (int a = id; a < 1; a++)
                            rs.appendRecord(null, 0);
                        rs.appendRecord(b, b.length);
                    } else {
                        rs.write(b, 2, b.length);
                    }

                } catch (Exception ex) {
                }
                if (rs != null)
                    try {
                        rs.close();
                    } catch (Exception ex1) {
                    }
            }
            dos.close();
            bos.close();
        } catch (Exception ex) {
        }
    }

    public static byte combineType(byte s1, byte s2) {

        if (s1 == 4) {
            if (s2 == 7)
                return 6;
            if (s2 == 2)
                return 5;
            if (s2 == 5) {
                return 3;
            }
        } else if (s1 == 3) {
            if (s2 == 7)
                return 6;
            if (s2 == 2) {
                return 5;
            }
        }
        return -1;
    }


    public static void setLayoutVisible(boolean b, AbsoluteLayout l) {
        for (int a = 0; a < l.getChildCount(); ++a) {
            l.getChildAt(a).setSelected(b);
            if (b) {
                l.getChildAt(a).setVisibility(0);
            } else
                l.getChildAt(a).setVisibility(4);
        }
    }

    public static int toUnsigned(short value) {
        int result = value;
        return result < 0 ? result + 65536 : result;
    }

    // Packs the low 12 bits of each value into two base-64 digits (0-9, A-Z, a-z, '-', '_').
    public static final String encodeShorts(short[] values) {
        int length = values.length;
        int size = length << 1;
        byte[] digits = new byte[size];
        int pos = 0;
        for (int i = 0; i < length; i++) {
            short value = values[i];
            digits[pos] = (byte) (value & 0x3f);
            digits[pos + 1] = (byte) (0x3f & value >> 6);
            pos += 2;
        }
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            int digit = (char) (digits[i] & 0xff);
            if (digit <= 9) {
                digit += 48;
                chars[i] = (char) digit;
            } else if (digit <= 35) {
                digit += 55;
                chars[i] = (char) digit;
            } else if (digit <= 61) {
                digit += 61;
                chars[i] = (char) digit;
            } else if (digit == 62) {
                chars[i] = '-';
            } else if (digit == 63) {
                chars[i] = '_';
            } else {
                chars[i] = '0';
            }
        }
        return new String(chars);
    }

    public static final int readInt24(byte[] b, int begin) {
        int end = begin + 3;
        if (end >= b.length)
            return 0;
        int r = (b[begin] & 0xFF) << 8 | b[(begin + 1)] & 0xFF;
        r <<= 8;
        r |= b[(begin + 2)] & 0xFF;
        r <<= 8;
        r |= b[end] & 0xFF;
        return r;
    }

    public static final byte[] utf16ToUtf8(byte[] bytes) {
        int len = bytes.length;
        byte[] outs = new byte[len << 2];
        if ((len & 0x1) == 1)
            len--;
        int r = 0;
        for (int i = 0; i < len; i += 2) {
            int ch = bytes[i] & 0xFF;
            int cl = bytes[(i + 1)] & 0xFF;
            if ((ch == 254) && (cl == 255)) {
                continue;
            }
            if ((ch == 0) && (cl <= 127)) {
                outs[r] = (byte) cl;
                r++;
            } else if (ch < 7) {
                outs[r] = (byte) ((cl & 0xC0) >> 6 | (ch & 0x7) << 2 | 0xC0);
                r++;
                outs[r] = (byte) (cl & 0x3F | 0x80);
                r++;
            } else {
                outs[r] = (byte) ((ch >> 4 & 0xF) + 224);
                r++;
                outs[r] = (byte) ((ch & 0xF) << 2 | cl >> 6 | 0x80);
                r++;
                outs[r] = (byte) (cl & 0x3F | 0x80);
                r++;
            }
        }
        byte[] b = new byte[r];
        System.arraycopy(outs, 0, b, 0, r);
        return b;
    }

    public static final int adjust(int current, int target, boolean ignore) {
        if (current != target) {
            if ((!ignore) || (Math.abs(current - target) >= 24)) {
                int a = current + (current << 1) + target >> 2;
                if (current != a)
                    return a;
            }
            return target;
        }
        return current;
    }

    public static final String getStringFromArray(int i) {
        String[] as = MainActivity.instance.getResources().getStringArray(2130837505);

        return as[i];
    }

    /** The name of stat n (the stat name array, as StatusPanel labels its rows). */
    public static String attributeName(int n) {
        return getStringFromArray(n);
    }

    public static String formatStatName(int n) {
        return getStringFromArray(n);
    }

    /** A stat kept in hundredths (e.g. 1250) as a percentage ("12.50%"). */
    public static String formatStatValue(int value) {
        return value / 100 + "." + (value % 100 < 10 ? "0" : "") + value % 100 + "%";
    }

    /** A rank as the player lists show it: the number, or "--" while unranked (0 or below). */
    public static String formatRank(byte rank) {
        return rank <= 0 ? "--" : String.valueOf(rank);
    }

    /** The ids of the string resources prefix0 to prefix(n-1) (0 for one not declared). */
    public static int[] namedStringIds(String prefix, int n) {
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            ids[i] = MainActivity.instance.getResources().getIdentifier(prefix + i, "string",
                    MainActivity.instance.getPackageName());
        }
        return ids;
    }

    /**
     * Marked-up chat text ready for Html.fromHtml: its line breaks become <br>, so the lines that
     * MessagePanel2 counts from the "\n"s stay lines on screen.
     */
    public static String decorateHtml(String html) {
        return html.replace("\n", "<br>");
    }

    /** The server groups RingMenuView lists: the keys of the server list reply (GameThread). */
    public static void initServerData() {
        groupNames = entryKeys;
    }

    public static int getDrawableId(String name) {
        if ((name == null) || ("".equals(name))) {
            return -1;
        }
        try {
            return GameView.activity.getResources().getIdentifier(name,
                    "drawable", GameView.activity.getPackageName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public static void handleMenuAction(int type, short length,
                                        HtmlImageEditText mExitEt, Context context) {
        String str = null;
        switch (type) {
            case 0:
                if (length == 30) {
                    if (GameView.dialogFirst == null)
                        GameView.dialogFirst = new KeypadPanel(context, length);
                    MainActivity.rootLayout.addView(GameView.dialogFirst, MainActivity.layoutParams);
                } else if (length == 31) {
                    if (GameView.dialogSecond == null)
                        GameView.dialogSecond = new KeypadPanel(context, length);
                    MainActivity.rootLayout.addView(GameView.dialogSecond, MainActivity.layoutParams);
                } else if (length == 91) {
                    if (GameView.dialogThird == null)
                        GameView.dialogThird = new KeypadPanel(context, length);
                    MainActivity.rootLayout.addView(GameView.dialogThird, MainActivity.layoutParams);
                } else if (length == 92) {
                    if (GameView.dialogFourth == null)
                        GameView.dialogFourth = new KeypadPanel(context, length);
                    MainActivity.rootLayout.addView(GameView.dialogFourth, MainActivity.layoutParams);
                }
                break;
            case 4:
                if ((mExitEt != null) &&
                        (mExitEt.getText().toString().length() + 4 + 4 <= 40)) {
                    str = "[aF4240]";
                    mExitEt.append(str);
                }
                toggleKeyboard();
                break;
            case 1:
                GameView.counter = length;
                MainActivity.gameView.showPanel(true, (short) 229);
                break;
            case 3:
                GameView view = MainActivity.gameView;
                GameView.counter = length;
                short i = 0;
                for (int index = 0; index < 25; ++index) {
                    if ((Unit.units[index] == null) || (Unit.units[index].label == null))
                        continue;
                    ++i;
                }
                if (i < 1) {
                    GameView.showMessage(getResString(2131626702),
                            getResString(2131625794));
                    return;
                }
                String tmp = null;
                String[] items = null;
                int[] values = null;
                String title = null;
                items = new String[i];
                Unit[] listed = new Unit[i];
                int filled = 0;
                for (int index = 0; index < 25 && filled < i; ++index)
                    if (Unit.units[index] != null && (tmp = Unit.units[index].label) != null) {
                        listed[filled] = Unit.units[index];
                        items[filled++] = tmp;
                    }
                title = getResString(2131626317);
                values = new int[i];
                OptionDialog d = new OptionDialog(GameView.activity,
                        (short) 230, items, values, true, title, null, null);
                d.parentView = view;
                d.listener = view;
                d.itemData = listed;
                Handler h = GameView.uiHandler;
                h.sendMessage(h.obtainMessage(50, d));
                break;
        }

    }

    public static final int[] applyRate(int tens, int units, int bonus) {
        long amount = tens * 10 + units;
        long extra = bonus;
        long scaledExtra = 1L;
        long cappedExtra = 2147483647L;
        long scaledAmount;
        if (amount > 0L) {
            scaledAmount = amount * ratePercent / 100L;
            if (scaledAmount <= 0L) {
                scaledAmount = 1L;
            }
            if (scaledAmount > 2147483647L) {
                scaledAmount = 2147483647L;
            }
        } else {
            scaledAmount = 0L;
        }
        if (extra > 0L) {
            long value = extra * ratePercent / 100L;
            if (value > 0L) {
                scaledExtra = value;
            }
            if (scaledExtra <= 2147483647L) {
                cappedExtra = scaledExtra;
            }
        } else {
            cappedExtra = 0L;
        }
        return new int[]{(int) scaledAmount, (int) cappedExtra};
    }

    public static String formatAmounts(int first, int second, int third, String gap, String separator,
            boolean valueFirst) {
        StringBuffer buffer = new StringBuffer();
        if (first > 0) {
            if (valueFirst) {
                buffer.append(first);
                buffer.append(gap);
                buffer.append(getResString(2131625651));
            } else {
                buffer.append(getResString(2131625651));
                buffer.append(gap);
                buffer.append(first);
            }
        }
        if (second > 0) {
            if (valueFirst) {
                buffer.append(second);
                buffer.append(gap);
                buffer.append(getResString(2131625652));
            } else {
                buffer.append(separator);
                buffer.append(getResString(2131625652));
                buffer.append(gap);
                buffer.append(second);
            }
        }
        if (third > 0) {
            if (valueFirst) {
                buffer.append(third);
                buffer.append(gap);
                buffer.append(getResString(2131625653));
            } else {
                buffer.append(separator);
                buffer.append(getResString(2131625653));
                buffer.append(gap);
                buffer.append(third);
            }
        }
        return buffer.toString();
    }

    public static int countLines(String text) {
        int length = text.length();
        int from = 0;
        if (length == 0) {
            return 0;
        }
        int count = 0;
        for (; text.indexOf("\n", from) != -1; from = text.indexOf("\n", from) + 1) {
            count++;
        }
        return count;
    }

    public static byte indexOfString(String value, String[] values) {
        if (values != null && values.length > 0) {
            if (value == null) {
                return 0;
            }
            for (byte i = 0; i < values.length; i++) {
                String item = values[i];
                if (item != null && value.equals(item)) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }

    public static final void readFully(DataInputStream dis, byte[] b, int j)
            throws IOException {
        int index = 0;
        int len = j;
        while (len > 0) {
            int a = dis.read(b, index, len);
            if (a <= 0) {
                return;
            }
            len -= a;
            index += a;
        }
    }

    public static final String formatNumberWith(byte type, int count) {
        String retMsg = null;
        retMsg = getStringFromArray(type);
        StringBuffer sb = new StringBuffer();
        sb.append(retMsg);
        if (count == 0) {
            return sb.toString();
        } else if (count > 0) {
            sb.append("+");
        }
        return sb.append(count).toString();
    }

}

/*
 * Builds and updates the main screen's overlay: a header with avatar, level and stat bars (plus a
 * pet header when the player has a child unit), rows of image buttons, a hidden text input,
 * marquee and notice text, teammate slots and a collapsible quest list. Positions are values on a
 * 320-unit design width, scaled by ScreenConst.width / 320. The constructor adds the views.
 * drawContent paints the state-dependent icons and the header background, and prepare keeps the
 * static teammates vector in step with GameState.actors. Most buttons share one
 * GameButtonClickListener, and static helpers route the player to quest targets through
 * World.buildRoute and GameState.applyState.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import app.entity.Sprite;
import app.game.CityState;
import app.game.GameState;
import app.game.GameView;
import app.game.ImageHolder;
import app.game.MailBox;
import app.game.PromptRecord;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.Unit;
import app.game.UnitStats;
import app.game.World;
import app.layout.LayoutUtil;
import app.layout.TimeZoneUtil;
import caltetec.android.main.HDImage;
import caltetec.android.map.WeatherBg;
import caltetec.android.view.ScrollForeverTextView;

public final class MainMenuView extends RegionLayout {
    /**
     * This is static, so every constructor run replaces it with the new view's notice line. It
     * uses the same MessagePanel width, margin and top as marqueeText, so the two are placed at
     * the same spot, and it starts with empty HTML.
     */
    public static TextView noticeText;
    /**
     * This is single-line text set to MARQUEE ellipsizing with a repeat limit of -1, which
     * TextView treats as scrolling without end. Like noticeText, it is static and is replaced on
     * each construction.
     */
    public static ScrollForeverTextView marqueeText;
    public static WeatherBg weatherBackground;
    /**
     * This is static and rebuilt by refreshQuestList. It holds one Integer quest id per listed
     * quest, at the same index as that quest's entries in questNames, questStates and the goal
     * vectors.
     */
    public static Vector questIds;
    /**
     * These hold goal labels for each listed quest. A missing label is stored as "--", and once
     * one label is missing, every later goal of that quest is "--" too. For example, a null
     * defenseLabel makes both the second and the third entries "--", whatever rangeLabel holds.
     */
    public static Vector firstGoalTexts;
    public static Vector secondGoalTexts;
    public static Vector thirdGoalTexts;
    /**
     * This is computed once, when the class loads, from the ScreenConst.width of that moment. At a
     * width of 720 it gives 99 px, and at 1080 it gives 148 px.
     */
    public static final int headerHeight = ScreenConst.width * 44 / 320;
    /**
     * This is read only while views are being created. When it is true, the player, action and
     * team buttons get setX(-ScreenConst.width), the flip button's rotationY is animated, and the
     * constructor sets the five painted-icon offsets. Changing it later does not move views that
     * were already built.
     */
    public static boolean layoutFlipped = false;
    /**
     * This makes drawContent paint the badge icon even when MailBox.unread is empty.
     */
    public static boolean forceBadgeIcon = false;
    /**
     * This is read once, when the class loads, so later changes to ResUtil.listTextSize do not reach
     * it.
     */
    public static final int listTextSize = ResUtil.listTextSize;
    // Level from which the chest icon and its button are shown
    public static final Byte iconLevel = (byte) 50;
    public static final HashMap iconMap = new HashMap<>();
    public static final ArrayList recentItems = new ArrayList<>();
    public static final ArrayList queuedItems = new ArrayList<>();
    public static final ArrayList pendingItems = new ArrayList<>();
    /**
     * These are static so that the static hideInput can reach them. Each constructor run creates
     * new ones. Because they start null, hideInput needs one construction to have happened first.
     */
    public static ImageView inputCloseButton = null;
    public static HtmlImageEditText inputField = null;
    public static ImageView channelIcon = null;
    /**
     * This static list is kept by prepare and holds the actors that share the player's leader,
     * other than the player. refreshTeammates shows at most its first four entries, in list order.
     */
    public static final Vector teammates = new Vector<>();
    public LabelView levelLabel;
    public ImageView extraButton;
    public ImageView teamButton;
    /**
     * The three bars are rebuilt on every refreshHeader call. Each width is the stat percentage of
     * a track that is 62 units long for expBar and 55 units for hpBar and mpBar.
     */
    public ImageView expBar;
    public ImageView eventButton;
    public ImageView hpBar;
    public ImageView chestButton;
    public ImageView mpBar;
    /**
     * These belong to the instance, unlike questIds and the goal vectors. questStates holds one of
     * two resource strings, for met or unmet requirements, or "--" for an unnamed quest.
     */
    public Vector questNames;
    public Vector questStates;
    public ImageView headerButton;
    public ImageView avatarView;
    public ImageView petHeaderButton;
    /**
     * This is a mirrored copy of the player's sprite frame, made only while this field is null.
     * Later refreshHeader calls therefore keep showing the first look, even if the player's model
     * changes.
     */
    public Bitmap avatarBitmap;
    public ImageView petStatusIcon;
    public ImageView leftSmallButton;
    public LabelView petLevelLabel;
    public ImageView petExpBar;
    public ImageView petHpBar;
    public ImageView petMpBar;
    public ImageView rightSmallButton;
    /**
     * Each of these arrays has four slots, built by createTeammateSlots. Index i in all three
     * arrays belongs to element i of teammates.
     */
    public ImageView[] teammateButtons;
    public ImageView[] teammateIcons;
    public ScrollView questScroll;
    public ImageView[] leaderMarks;
    public ImageView questListTop;
    public ImageView questListBottom;
    public ImageView questCollapseButton;
    public ImageView questExpandButton;
    public ImageView actionButton;
    /** The button MessageHandler adds and enables for page message 2 (id 23, the badge's slot). */
    public ImageView noticeButton;
    /**
     * This scratch holder is shared by nearly every placement here and by toggleModeMenu. Each
     * addView uses the params made just before it, so the field only ever holds the latest
     * placement.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;
    /**
     * The inset is fixed when the view is constructed. Several placements below read
     * MainActivity.topOffset live instead.
     */
    public final int statusBarHeight = MainActivity.topOffset;
    /**
     * These are pixel shifts subtracted from the x of the painted icons in drawContent. They stay
     * 0 unless layoutFlipped was true at construction.
     */
    public int pictureOffset = 0;
    public int sideOffset = 0;
    public int chestOffset = 0;
    public int beastOffset = 0;
    public int badgeOffset = 0;
    public final Context context;
    /**
     * One mode-2 listener instance is shared by most buttons here. The teammate buttons and the
     * mode-menu buttons instead get their own listeners, in modes 0 and 1.
     */
    public final GameButtonClickListener clickHandler;
    /**
     * This is the mirror transform for the avatar. refreshHeader calls postScale(-1, 1) on it only
     * while creating avatarBitmap. postScale accumulates, and the matrix is a plain horizontal
     * flip on that first use.
     */
    public final Matrix flipMatrix;
    /**
     * These are kept as fields because later methods change them. refreshHeader adds states to
     * headerDrawable, secondHeaderDrawable and friendDrawable, refreshMenuButton adds states to
     * menuDrawable, and refreshTopSecondButton replaces shopDrawable.
     */
    public final StateListDrawable headerDrawable;
    public final StateListDrawable secondHeaderDrawable;
    public final StateListDrawable menuDrawable;
    public StateListDrawable shopDrawable;
    public final StateListDrawable friendDrawable;
    /**
     * The header background is chosen once in the constructor, by whether statusBarHeight is
     * positive. drawContent stretches it over headerHeight, plus that inset when the inset is
     * positive.
     */
    public final Bitmap backgroundBitmap;
    public final ImageView bottomBar;
    public final ImageView panelBackground;
    public final ImageView panelFirstButton;
    public final LabelView panelFirstLabel;
    public final ImageView panelSecondButton;
    public final LabelView panelSecondLabel;
    public final ImageView panelThirdButton;
    public final LabelView panelThirdLabel;
    public final ImageView panelFourthButton;
    public final LabelView panelFourthLabel;
    public final ImageView panelFifthButton;
    public final LabelView panelFifthLabel;
    public final ImageView panelSixthButton;
    public final LabelView panelSixthLabel;
    public final ImageView sideUpperButton;
    public final LabelView sideUpperLabel;
    public final ImageView sideLowerButton;
    public final LabelView sideLowerLabel;
    public final ImageView menuButton;
    public ImageView playerButton;
    public final ImageView flipButton;
    public final TextDrawButton modeButton;
    public final TextView modeLabel;
    public final ImageView topFirstButton;
    public final LabelView topFirstLabel;
    public final ImageView topSecondButton;
    public final LabelView topSecondLabel;
    public final ImageView topThirdButton;
    public final ImageView topFourthButton;
    public final LabelView topFourthLabel;
    /**
     * This starts unclickable in the constructor. drawContent turns its clicks on or off on every
     * draw, from the bonus and level conditions.
     */
    public final ImageView bonusButton;
    public final LabelView bonusLabel;

    /**
     * Builds the whole HUD in addView order, so later views draw above earlier ones. The
     * constructor dereferences GameState.player at 569, so a player must exist before it runs.
     */
    public MainMenuView(Context context) {
        super(context, (short) -1);
        this.context = context;
        // Color 0 is fully transparent, so only the children and drawContent's painting show.
        setBackgroundColor(0);
        clickHandler = new GameButtonClickListener(this, 2);
        flipMatrix = new Matrix();
        headerDrawable = new StateListDrawable();
        secondHeaderDrawable = new StateListDrawable();
        // Drawables that no later method needs stay local. The others were assigned to fields
        // above.
        StateListDrawable sideUpperDrawable = new StateListDrawable();
        StateListDrawable panelFirstDrawable = new StateListDrawable();
        StateListDrawable panelSecondDrawable = new StateListDrawable();
        StateListDrawable panelThirdDrawable = new StateListDrawable();
        StateListDrawable panelFourthDrawable = new StateListDrawable();
        StateListDrawable panelFifthDrawable = new StateListDrawable();
        StateListDrawable panelSixthDrawable = new StateListDrawable();
        StateListDrawable sideLowerDrawable = new StateListDrawable();
        menuDrawable = new StateListDrawable();
        StateListDrawable modeDrawable = new StateListDrawable();
        StateListDrawable topFirstDrawable = new StateListDrawable();
        new StateListDrawable();
        shopDrawable = new StateListDrawable();
        StateListDrawable topThirdDrawable = new StateListDrawable();
        StateListDrawable topFourthDrawable = new StateListDrawable();
        new StateListDrawable();
        friendDrawable = new StateListDrawable();
        new StateListDrawable();
        // statusBarHeight was fixed by its field initializer before this runs. A positive inset
        // selects the second background resource.
        if (statusBarHeight <= 0) {
            backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165428);
        } else {
            backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165429);
        }
        // This runs before any other child is added, so the header views are drawn beneath the
        // rest. It needs context, clickHandler and the header, second header and friend drawables,
        // which is why it comes after those are assigned.
        refreshHeader();
        bottomBar = new ImageView(context);
        bottomBar.setImageResource(2131165458);
        short width = ScreenConst.width;
        // The bar is 99 units tall on the 320-unit design, matching the 99 passed to offsetFromEnd
        // for its y. At a width of 720, the height is 720 * 99 / 320 = 222 px after integer
        // truncation.
        int barHeight = width * 99 / 320;
        int barY = LayoutUtil.offsetFromEnd(ScreenConst.width, 99, 320, ScreenConst.height);
        layoutParams = new AbsoluteLayout.LayoutParams(width, barHeight, 0, barY);
        // FIT_XY stretches the image to the full width and the computed height, ignoring its
        // aspect ratio.
        bottomBar.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bottomBar, layoutParams);
        panelBackground = new ImageView(context);
        panelBackground.setImageResource(2131165459);
        // The panel is 216 by 32 units, starting 68 units in. At a width of 720, that is 486 by 72
        // px from x 153.
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 216 / 320, ScreenConst.width * 32 / 320,
                ScreenConst.width * 68 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 82, 320, ScreenConst.height));
        addView(panelBackground, layoutParams);
        panelFirstButton = new ImageView(context);
        Drawable panelFirstPressed = getResources().getDrawable(2131167484);
        // The pressed state is added before the enabled one because StateListDrawable uses the
        // first state set that matches. The enabled set also matches a pressed view, so the
        // reverse order would never show the pressed image.
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        panelFirstDrawable.addState(pressedState, panelFirstPressed);
        Drawable panelFirstNormal = getResources().getDrawable(2131167483);
        int[] enabledState = View.ENABLED_STATE_SET;
        panelFirstDrawable.addState(enabledState, panelFirstNormal);
        panelFirstButton.setBackgroundDrawable(panelFirstDrawable);
        panelFirstButton.setId(24);
        // Among the six panel buttons, only this one has its click sounds turned off.
        panelFirstButton.setSoundEffectsEnabled(false);
        panelFirstButton.setOnClickListener(clickHandler);
        // Each panel button is 40 by 46 units. Their x values are 35, 77, 119, 159, 197 and 235,
        // and the fourth button uses 104 rather than 102 for its y.
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 35 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 102, 320, ScreenConst.height));
        addView(panelFirstButton, layoutParams);
        panelFirstLabel = new LabelView(context, 3, 0, 16777215);
        panelFirstLabel.text = ResUtil.getResString(2131625188);
        panelFirstLabel.setFontSize(ResUtil.labelFontSize);
        // The label is centered under its button: 55 is the button's x of 35 plus half its 40-unit
        // width, and half the text width is then subtracted. textWidth is read after setFontSize,
        // so the size must be set first. At 720 px the center is 123, so a 60 px label starts at
        // 93.
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 55 / 320 - panelFirstLabel.textWidth() / 2,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 67, 320, ScreenConst.height));
        addView(panelFirstLabel, layoutParams);
        panelSecondButton = new ImageView(context);
        panelSecondDrawable.addState(pressedState, getResources().getDrawable(2131165363));
        panelSecondDrawable.addState(enabledState, getResources().getDrawable(2131165362));
        panelSecondButton.setBackgroundDrawable(panelSecondDrawable);
        panelSecondButton.setId(5);
        panelSecondButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 77 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 102, 320, ScreenConst.height));
        addView(panelSecondButton, layoutParams);
        panelSecondLabel = new LabelView(context, 3, 0, 16777215);
        panelSecondLabel.text = ResUtil.getResString(2131625458);
        panelSecondLabel.setFontSize(ResUtil.labelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 97 / 320 - panelSecondLabel.textWidth() / 2,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 67, 320, ScreenConst.height));
        addView(panelSecondLabel, layoutParams);
        panelThirdButton = new ImageView(context);
        panelThirdDrawable.addState(pressedState, getResources().getDrawable(2131165321));
        panelThirdDrawable.addState(enabledState, getResources().getDrawable(2131165320));
        panelThirdButton.setBackgroundDrawable(panelThirdDrawable);
        panelThirdButton.setId(6);
        panelThirdButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 119 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 102, 320, ScreenConst.height));
        addView(panelThirdButton, layoutParams);
        panelThirdLabel = new LabelView(context, 3, 0, 16777215);
        panelThirdLabel.text = ResUtil.getResString(2131623954);
        panelThirdLabel.setFontSize(ResUtil.labelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 139 / 320 - panelThirdLabel.textWidth() / 2,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 67, 320, ScreenConst.height));
        addView(panelThirdLabel, layoutParams);
        panelFourthButton = new ImageView(context);
        panelFourthDrawable.addState(pressedState, getResources().getDrawable(2131165325));
        panelFourthDrawable.addState(enabledState, getResources().getDrawable(2131165324));
        panelFourthButton.setBackgroundDrawable(panelFourthDrawable);
        panelFourthButton.setId(7);
        panelFourthButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 159 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 104, 320, ScreenConst.height));
        addView(panelFourthButton, layoutParams);
        panelFourthLabel = new LabelView(context, 3, 0, 16777215);
        panelFourthLabel.text = ResUtil.getResString(2131624197);
        panelFourthLabel.setFontSize(ResUtil.labelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 179 / 320 - panelFourthLabel.textWidth() / 2,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 67, 320, ScreenConst.height));
        addView(panelFourthLabel, layoutParams);
        panelFifthButton = new ImageView(context);
        panelFifthDrawable.addState(pressedState, getResources().getDrawable(2131165323));
        panelFifthDrawable.addState(enabledState, getResources().getDrawable(2131165322));
        panelFifthButton.setBackgroundDrawable(panelFifthDrawable);
        panelFifthButton.setId(8);
        panelFifthButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 197 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 102, 320, ScreenConst.height));
        addView(panelFifthButton, layoutParams);
        panelFifthLabel = new LabelView(context, 3, 0, 16777215);
        panelFifthLabel.text = ResUtil.getResString(2131626172);
        panelFifthLabel.setFontSize(ResUtil.labelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 217 / 320 - panelFifthLabel.textWidth() / 2,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 67, 320, ScreenConst.height));
        addView(panelFifthLabel, layoutParams);
        panelSixthButton = new ImageView(context);
        panelSixthDrawable.addState(pressedState, getResources().getDrawable(2131165319));
        panelSixthDrawable.addState(enabledState, getResources().getDrawable(2131165318));
        panelSixthButton.setBackgroundDrawable(panelSixthDrawable);
        panelSixthButton.setId(9);
        panelSixthButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 235 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 102, 320, ScreenConst.height));
        addView(panelSixthButton, layoutParams);
        panelSixthLabel = new LabelView(context, 3, 0, 16777215);
        panelSixthLabel.text = ResUtil.getResString(2131625031);
        panelSixthLabel.setFontSize(ResUtil.labelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 255 / 320 - panelSixthLabel.textWidth() / 2,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 67, 320, ScreenConst.height));
        addView(panelSixthLabel, layoutParams);
        // GameView.extraButtonsVisible is read only here, at construction. INVISIBLE (4) keeps the
        // layout slots but neither draws nor takes touches.
        if (!GameView.extraButtonsVisible) {
            panelBackground.setVisibility(4);
            panelFirstButton.setVisibility(4);
            panelFirstLabel.setVisibility(4);
            panelSecondButton.setVisibility(4);
            panelSecondLabel.setVisibility(4);
            panelThirdButton.setVisibility(4);
            panelThirdLabel.setVisibility(4);
            panelFourthButton.setVisibility(4);
            panelFourthLabel.setVisibility(4);
            panelFifthButton.setVisibility(4);
            panelFifthLabel.setVisibility(4);
            panelSixthButton.setVisibility(4);
            panelSixthLabel.setVisibility(4);
        } else {
            panelBackground.setVisibility(0);
            panelFirstButton.setVisibility(0);
            panelFirstLabel.setVisibility(0);
            panelSecondButton.setVisibility(0);
            panelSecondLabel.setVisibility(0);
            panelThirdButton.setVisibility(0);
            panelThirdLabel.setVisibility(0);
            panelFourthButton.setVisibility(0);
            panelFourthLabel.setVisibility(0);
            panelFifthButton.setVisibility(0);
            panelFifthLabel.setVisibility(0);
            panelSixthButton.setVisibility(0);
            panelSixthLabel.setVisibility(0);
        }
        // The side buttons share x 280, and their labels sit at a fixed 284 instead of being
        // centered. offsetFromEnd gets 100 for the upper button and 150 for the lower one.
        sideUpperButton = new ImageView(context);
        sideUpperDrawable.addState(pressedState, getResources().getDrawable(2131165317));
        sideUpperDrawable.addState(enabledState, getResources().getDrawable(2131165316));
        sideUpperButton.setBackgroundDrawable(sideUpperDrawable);
        sideUpperButton.setId(10);
        sideUpperButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 280 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 100, 320, ScreenConst.height));
        addView(sideUpperButton, layoutParams);
        sideUpperLabel = new LabelView(context, 3, 0, 16777215);
        sideUpperLabel.text = ResUtil.getResString(2131625663);
        sideUpperLabel.setFontSize(ResUtil.smallLabelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 284 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 69, 320, ScreenConst.height));
        addView(sideUpperLabel, layoutParams);
        sideLowerButton = new ImageView(context);
        sideLowerDrawable.addState(pressedState, getResources().getDrawable(2131165315));
        sideLowerDrawable.addState(enabledState, getResources().getDrawable(2131165314));
        sideLowerButton.setBackgroundDrawable(sideLowerDrawable);
        sideLowerButton.setId(11);
        sideLowerButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 280 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 150, 320, ScreenConst.height));
        addView(sideLowerButton, layoutParams);
        sideLowerLabel = new LabelView(context, 3, -16777216, -1);
        sideLowerLabel.text = ResUtil.getResString(2131626893);
        sideLowerLabel.setFontSize(ResUtil.smallLabelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 284 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 119, 320, ScreenConst.height));
        addView(sideLowerLabel, layoutParams);
        menuButton = new ImageView(context);
        menuButton.setId(12);
        menuButton.setOnClickListener(clickHandler);
        menuDrawable.addState(pressedState, getResources().getDrawable(2131165307));
        menuDrawable.addState(enabledState, getResources().getDrawable(2131165306));
        menuButton.setBackgroundDrawable(menuDrawable);
        // menuX and menuWidth stay in locals because modeButton is later placed at menuX +
        // menuWidth. At 720 px that gives 11 + 105 = 116.
        short menuScale = ScreenConst.width;
        int menuX = menuScale * 5 / 320;
        int menuWidth = menuScale * 47 / 320;
        int menuHeight = ScreenConst.width * 33 / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(menuWidth, menuHeight, menuX,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 37, 320, ScreenConst.height));
        addView(menuButton, layoutParams);
        // playerButton is created only when a player exists at this point, so the field can stay
        // null.
        if (GameState.player != null) {
            playerButton = new ImageView(this.context);
            playerButton.setImageResource(2131167863);
            playerButton.setId(21);
            playerButton.setSoundEffectsEnabled(false);
            playerButton.setOnClickListener(clickHandler);
            short scale = ScreenConst.width;
            // Its y adds MainActivity.topOffset as read now, not statusBarHeight.
            layoutParams = new AbsoluteLayout.LayoutParams(scale * 41 / 320, scale * 33 / 320, scale * 15 / 320,
                    scale * 50 / 320 + MainActivity.topOffset);
            addView(playerButton, layoutParams);
            if (layoutFlipped) {
                // setX of -ScreenConst.width puts the whole button off the left edge while keeping it
                // in the layout.
                playerButton.setX(-ScreenConst.width);
            }
        }
        flipButton = new ImageView(this.context);
        flipButton.setBackgroundResource(2131165355);
        flipButton.setId(45);
        flipButton.setSoundEffectsEnabled(false);
        flipButton.setOnClickListener(clickHandler);
        short flipScale = ScreenConst.width;
        layoutParams = new AbsoluteLayout.LayoutParams(flipScale * 20 / 320, flipScale * 30 / 320, 0,
                flipScale * 49 / 320 + MainActivity.topOffset);
        addView(flipButton, layoutParams);
        if (layoutFlipped) {
            // This animates rotationY from 180 to 0 over 1 ms, so the button ends at rotation 0
            // after a near-instant turn.
            ObjectAnimator animator = ObjectAnimator.ofFloat(flipButton, "rotationY", new float[]{180.0F, 0.0F});
            animator.setDuration(1L);
            animator.start();
            short scale = ScreenConst.width;
            // Each offset reaches at least the icon's right edge in reference units; the picture
            // icon spans 55 to 99 and its offset is 102. The painted icons therefore land left of
            // the screen, just as the buttons are moved to -ScreenConst.width. At a width of 720 the
            // offsets are 229, 141, 306, 427 and 510 px.
            pictureOffset = scale * 102 / 320;
            sideOffset = scale * 63 / 320;
            chestOffset = scale * 136 / 320;
            beastOffset = scale * 190 / 320;
            badgeOffset = scale * 227 / 320;
        }
        // In observer mode neither the action button nor the team button is created, so both
        // fields stay null unless these methods are called later.
        if (!GameState.observerMode) {
            updateActionButton();
            updateTeamButton();
        }
        // The inset for the input views is read live here, while the header used statusBarHeight.
        int inset = MainActivity.topOffset;
        new InputFilter.LengthFilter(40);
        inputField = new HtmlImageEditText(context);
        inputField.setSingleLine();
        inputField.setBackgroundResource(2131165729);
        short inputScale = ScreenConst.width;
        int inputPadding = inputScale * 5 / 320;
        // The 48-unit left padding keeps text clear of channelIcon, which spans 6 to 35 units. The
        // 42-unit right padding clears inputCloseButton, which spans 278 to 300 units. Unit 0 in
        // setTextSize is TypedValue.COMPLEX_UNIT_PX, so ResUtil.inputTextSize is taken as pixels.
        inputField.setPadding(inputScale * 48 / 320, inputPadding, inputScale * 42 / 320, inputPadding);
        inputField.setTextSize(0, ResUtil.inputTextSize);
        // Only channel 109 puts GameView.pendingName in the hint. Every other channel gets the
        // channel name and a suffix string.
        if (GameView.screenId == 109) {
            inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + ">" + GameView.pendingName);
        } else {
            inputField.setHint("<" + MessagePanel2.labelFor(GameView.screenId) + ResUtil.getResString(2131624431) + ">");
        }
        // Action 4 is EditorInfo.IME_ACTION_SEND. Key events go to the mode-3 FieldKeyListener.
        inputField.setImeOptions(4);
        inputField.setOnKeyListener(new androidx.appcompat.widget.FieldKeyListener(this, 3));
        short fieldScale = ScreenConst.width;
        // The field is full width (320 of 320 units) and 41 units tall.
        layoutParams = new AbsoluteLayout.LayoutParams(fieldScale * 320 / 320, fieldScale * 41 / 320, 0,
                LayoutUtil.scaledWithOffset(fieldScale, 44, 320, inset));
        if (inputField.getParent() == null) {
            addView(inputField, layoutParams);
        }
        // The field, its close button and channelIcon all start invisible. hideInput makes all
        // three invisible again.
        inputField.setVisibility(4);
        inputCloseButton = new ImageView(context);
        inputCloseButton.setImageResource(2131167489);
        inputCloseButton.setId(14);
        inputCloseButton.setOnClickListener(clickHandler);
        short closeScale = ScreenConst.width;
        int closeSize = closeScale * 22 / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(closeSize, closeSize, closeScale * 278 / 320,
                LayoutUtil.scaledWithOffset(closeScale, 54, 320, inset));
        addView(inputCloseButton, layoutParams);
        inputCloseButton.setVisibility(4);
        channelIcon = new ImageView(context);
        // MessagePanel2.setKeyIcon fills channelIcon for the current GameView.screenId, the same
        // id that picked the hint above.
        MessagePanel2.setKeyIcon(GameView.screenId, channelIcon);
        channelIcon.setId(15);
        channelIcon.setOnClickListener(clickHandler);
        short channelScale = ScreenConst.width;
        layoutParams = new AbsoluteLayout.LayoutParams(channelScale * 29 / 320, channelScale * 35 / 320,
                channelScale * 6 / 320, LayoutUtil.scaledWithOffset(channelScale, 49, 320, inset));
        addView(channelIcon, layoutParams);
        channelIcon.setVisibility(4);
        modeButton = new TextDrawButton(context);
        modeDrawable.addState(pressedState, getResources().getDrawable(2131165354));
        modeDrawable.addState(enabledState, getResources().getDrawable(2131165353));
        modeButton.setBackgroundDrawable(modeDrawable);
        modeButton.setId(16);
        modeButton.setOnClickListener(clickHandler);
        // This sits just right of the menu button, at the same y and height.
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 75 / 320, ScreenConst.width * 33 / 320,
                menuX + menuWidth, LayoutUtil.offsetFromEnd(ScreenConst.width, 37, 320, ScreenConst.height));
        addView(modeButton, layoutParams);
        modeLabel = new TextView(context);
        modeLabel.setText(ResUtil.getResString(2131625207));
        // COMPLEX_UNIT_PX again applies, so ResUtil.smallTextSize is used as a pixel size.
        modeLabel.setTextSize(0, ResUtil.smallTextSize);
        modeLabel.setTextColor(-16777216);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 57 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 29, 320, ScreenConst.height));
        addView(modeLabel, layoutParams);
        topFirstButton = new ImageView(context);
        topFirstDrawable.addState(pressedState, getResources().getDrawable(2131165309));
        topFirstDrawable.addState(enabledState, getResources().getDrawable(2131165308));
        topFirstButton.setBackgroundDrawable(topFirstDrawable);
        topFirstButton.setId(17);
        topFirstButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 136 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 44, 320, ScreenConst.height));
        addView(topFirstButton, layoutParams);
        topFirstLabel = new LabelView(context, 3, -16777216, -1);
        topFirstLabel.text = ResUtil.getResString(2131625714);
        topFirstLabel.setFontSize(ResUtil.labelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 132 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 20, 320, ScreenConst.height));
        addView(topFirstLabel, layoutParams);
        topSecondButton = new ImageView(context);
        shopDrawable.addState(pressedState, getResources().getDrawable(2131165327));
        shopDrawable.addState(enabledState, getResources().getDrawable(2131165326));
        topSecondButton.setBackgroundDrawable(shopDrawable);
        topSecondButton.setId(18);
        topSecondButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 185 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 44, 320, ScreenConst.height));
        // setClickable(false) comes after setOnClickListener, because setOnClickListener makes the
        // view clickable. The alpha of 150 out of 255 is set on the current background drawable,
        // so it does not carry over to a drawable that refreshTopSecondButton installs later. The
        // unclickable state stays on the view.
        if (GameState.observerMode) {
            topSecondButton.getBackground().setAlpha(150);
            topSecondButton.setClickable(false);
        }
        addView(topSecondButton, layoutParams);
        topSecondLabel = new LabelView(context, 3, -16777216, -1);
        topSecondLabel.text = ResUtil.getResString(2131625476);
        topSecondLabel.setFontSize(ResUtil.smallLabelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 184 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 20, 320, ScreenConst.height));
        addView(topSecondLabel, layoutParams);
        topThirdButton = new ImageView(context);
        topThirdDrawable.addState(pressedState, getResources().getDrawable(2131165311));
        topThirdDrawable.addState(enabledState, getResources().getDrawable(2131165310));
        topThirdButton.setBackgroundDrawable(topThirdDrawable);
        topThirdButton.setId(19);
        topThirdButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 230 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 44, 320, ScreenConst.height));
        addView(topThirdButton, layoutParams);
        // Unlike the other labels, this one is kept only in a local variable.
        LabelView topThirdLabel = new LabelView(context, 3, -16777216, -1);
        topThirdLabel.text = ResUtil.getResString(2131626427);
        topThirdLabel.setFontSize(ResUtil.smallLabelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 236 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 20, 320, ScreenConst.height));
        addView(topThirdLabel, layoutParams);
        topFourthButton = new ImageView(context);
        topFourthDrawable.addState(pressedState, getResources().getDrawable(2131165313));
        topFourthDrawable.addState(enabledState, getResources().getDrawable(2131165312));
        // This button takes its state drawable as image content rather than as background, unlike
        // the other buttons here.
        topFourthButton.setImageDrawable(topFourthDrawable);
        topFourthButton.setId(20);
        topFourthButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width * 40 / 320, ScreenConst.width * 46 / 320,
                ScreenConst.width * 273 / 320, LayoutUtil.offsetFromEnd(ScreenConst.width, 44, 320, ScreenConst.height));
        addView(topFourthButton, layoutParams);
        topFourthLabel = new LabelView(context, 3, -16777216, -1);
        topFourthLabel.text = ResUtil.getResString(2131626488);
        topFourthLabel.setFontSize(ResUtil.smallLabelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 279 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 20, 320, ScreenConst.height));
        addView(topFourthLabel, layoutParams);
        // Both text views use MessagePanel's static width, margin and top, so they share one spot.
        // noticeText is added after marqueeText and therefore draws above it.
        int marqueeWidth = MessagePanel.panelWidth;
        int marqueeX = MessagePanel.panelMargin;
        int marqueeY = MessagePanel.panelTop;
        AbsoluteLayout.LayoutParams marqueeParams = new AbsoluteLayout.LayoutParams(marqueeWidth, -2, marqueeX, marqueeY);
        marqueeText = new ScrollForeverTextView(context, 0);
        marqueeText.setSingleLine(true);
        // Marquee ellipsizing works only on single-line text, which is why setSingleLine comes
        // first. A repeat limit of -1 keeps the text scrolling.
        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeText.setMarqueeRepeatLimit(-1);
        float textSize = ResUtil.smallTextSize;
        marqueeText.setTextSize(0, textSize);
        marqueeText.setTextColor(-1);
        marqueeText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // MessagePanel.lock serves as the Html.ImageGetter for the HTML in both views, so img tags
        // in later text resolve through it.
        ResourceImageGetter2 imageGetter = MessagePanel.lock;
        marqueeText.setText(Html.fromHtml("", imageGetter, null));
        marqueeText.setLayoutParams(marqueeParams);
        // The check avoids adding a view that already has a parent, which ViewGroup.addView
        // rejects with an exception.
        if (marqueeText.getParent() == null) {
            addView(marqueeText);
        }
        AbsoluteLayout.LayoutParams noticeParams = new AbsoluteLayout.LayoutParams(marqueeWidth, -2, marqueeX, marqueeY);
        noticeText = new TextView(context);
        noticeText.setTextSize(0, textSize);
        noticeText.setTextColor(-1);
        noticeText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        noticeText.setText(Html.fromHtml("", imageGetter, null));
        noticeText.setLayoutParams(noticeParams);
        if (noticeText.getParent() == null) {
            addView(noticeText);
        }
        // This uses the same image resource as playerButton and actionButton.
        bonusButton = new ImageView(context);
        bonusButton.setImageResource(2131167863);
        bonusButton.setId(26);
        bonusButton.setOnClickListener(clickHandler);
        // Clicks stay off until drawContent enables them. setClickable(false) follows
        // setOnClickListener because setOnClickListener makes the view clickable.
        bonusButton.setClickable(false);
        short bonusScale = ScreenConst.width;
        int bonusSize = bonusScale * 40 / 320;
        layoutParams = new AbsoluteLayout.LayoutParams(bonusSize, bonusSize, bonusScale * 10 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 100, 320, ScreenConst.height));
        addView(bonusButton, layoutParams);
        bonusLabel = new LabelView(context, 3, -16777216, -1);
        bonusLabel.text = ResUtil.getResString(2131626008);
        bonusLabel.setFontSize(ResUtil.smallLabelFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 4 / 320,
                LayoutUtil.offsetFromEnd(ScreenConst.width, 55, 320, ScreenConst.height));
        byte accountType = GameState.player.accountType;
        bonusLabel.setVisibility(4);
        // The teammate slots are built and filled from teammates here. In observer mode the quest
        // list is skipped, which leaves questScroll, questNames and questStates null for this
        // view.
        createTeammateSlots();
        if (!GameState.observerMode) {
            refreshQuestList();
        }
    }

    /**
     * Walks toward a quest's target, or toward its submit tile in the submit stage. The first
     * matching branch wins: for the submit stage, a route to the via map when the player is off
     * pendingMapId; then a direct route (isBoss) to the submit or target map; then a route to the target
     * map; otherwise a walk on the current map. Every route branch sets pendingQuestId before
     * starting.
     */
    public static void goToQuestTarget(Unit quest) {
        // levelLow and levelHigh act as the target tile's x and y here. In the submit stage they
        // are replaced by submitX and submitY.
        byte targetX = quest.levelLow;
        byte targetY = quest.levelHigh;
        if (quest.isSubmitStage()) {
            targetX = quest.submitX;
            targetY = quest.submitY;
            // This rewrites the pending map before the check below, and that check compares
            // against the new value. For example, on map 5 with pendingMapId 7 and priceB 9,
            // pendingMapId becomes 9 and the route below is built to map 9. If priceB were 5, the
            // code would fall through to the later branches.
            if (GameState.currentMap.id != World.pendingMapId) {
                World.pendingMapId = quest.priceB;
                World.pendingNpcId = quest.reserveC;
            }
        }
        // The player's tile is read up front but is used only by the same-map walk at the end.
        CityState player = GameState.player;
        byte tileX = player.tileX;
        byte tileY = player.tileY;
        if (GameState.currentMap.id != World.pendingMapId && quest.isSubmitStage()) {
            // This route uses tile 0,0 as its end point, and unlike the other route branches it
            // does not call GameView.onRouteStarted.
            String route = World.buildRoute(GameState.currentMap.id, quest.priceB, 0, 0);
            World.pendingQuestId = quest.id;
            GameState.applyState(route);
            return;
        }
        if (quest.isBoss) {
            String route = quest.isSubmitStage()
                    ? World.buildRoute(GameState.currentMap.id, quest.priceA, targetX, targetY)
                    : World.buildRoute(GameState.currentMap.id, quest.rank, targetX, targetY);
            World.pendingQuestId = quest.id;
            GameState.applyState(route);
            GameView.onRouteStarted();
            return;
        }
        // Outside a direct route, the map check and the route use the target map (rank) and the quest's own
        // target tile, even in the submit stage. Only the walk at 615 uses the submit tile picked
        // above.
        int mapId = GameState.currentMap.id;
        short targetMapId = quest.rank;
        if (mapId != targetMapId) {
            String route = World.buildRoute(mapId, targetMapId, quest.levelLow, quest.levelHigh);
            World.pendingQuestId = quest.id;
            GameState.applyState(route);
            GameView.onRouteStarted();
            return;
        }
        // On the same map, GameState.openBuildDialog receives the player's tile and the chosen
        // target tile, and World.autoWalking is set afterwards. pendingQuestId is left as it was.
        GameState.openBuildDialog(tileX, tileY, (byte) targetX, (byte) targetY);
        World.autoWalking = true;
    }

    /**
     * Heads for the quest's submit tile on map priceA. A negative priceA shows a resource message
     * and stops. If priceA is another map, a route starts with pendingQuestId set, without calling
     * GameView.onRouteStarted. On the same map, the walk goes from the player's tile through
     * GameState.openBuildDialog and sets World.autoWalking.
     */
    public static void goToQuestSubmit(Unit quest) {
        byte submitX = quest.submitX;
        byte submitY = quest.submitY;
        CityState player = GameState.player;
        byte tileX = player.tileX;
        byte tileY = player.tileY;
        short submitMapId = quest.priceA;
        // A negative map id is the only input check here. For example, priceA -1 shows the
        // message, and nothing else changes.
        if (submitMapId < 0) {
            GameView.showMessage(null, ResUtil.getResString(2131625832));
            return;
        }
        int mapId = GameState.currentMap.id;
        if (mapId != submitMapId) {
            String route = World.buildRoute(mapId, submitMapId, submitX, submitY);
            World.pendingQuestId = quest.id;
            GameState.applyState(route);
            return;
        }
        GameState.openBuildDialog(tileX, tileY, (byte) submitX, (byte) submitY);
        World.autoWalking = true;
    }

    /**
     * Builds the mode menu once and caches it in GameView.modeMenu, so later changes to
     * ResUtil.modeNames are not picked up. Each call then toggles the menu on or off rootLayout.
     */
    public static void toggleModeMenu(MainMenuView view) {
        Context context = view.context;
        ResUtil.hideKeyboard();
        // The menu is built only on the first call. Later calls run only the attach and detach
        // step below.
        if (GameView.modeMenu == null) {
            GameView.modeMenu = new AbsoluteLayout(context);
            // buttonY starts 22 units down and rowY starts at 0. The first row is 58 units tall,
            // the last is 44, and any between are 36, while buttons step by 36. With three names,
            // the rows sit at 0, 58 and 94 and the buttons at 22, 58 and 94.
            int buttonY = 22;
            int index = 0;
            int rowY = 0;
            while (true) {
                String[] names = ResUtil.modeNames;
                if (index >= names.length) {
                    break;
                }
                View row = new ImageView(context);
                int rowHeight;
                // A single name is both first and last. This branch wins, so that row is 58 units
                // tall, but the mark below is still added.
                if (index == 0) {
                    row.setBackgroundResource(2131168652);
                    rowHeight = 58;
                } else if (index == names.length - 1) {
                    row.setBackgroundResource(2131168650);
                    rowHeight = 44;
                } else {
                    row.setBackgroundResource(2131168651);
                    rowHeight = 36;
                }
                short scale = ScreenConst.width;
                // Rows are 246 units wide at x 0 inside the menu. view.layoutParams is borrowed as
                // scratch, which overwrites the view's last placement params.
                view.layoutParams = new AbsoluteLayout.LayoutParams(scale * 246 / 320, rowHeight * scale / 320, 0,
                        scale * rowY / 320);
                GameView.modeMenu.addView(row, view.layoutParams);
                rowY += rowHeight;
                TextDrawButton button = new TextDrawButton(context);
                StateListDrawable drawable = new StateListDrawable();
                Drawable pressed = view.getResources().getDrawable(2131167811);
                drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
                Drawable normal = view.getResources().getDrawable(2131167810);
                drawable.addState(View.ENABLED_STATE_SET, normal);
                button.setBackgroundDrawable(drawable);
                // Each button gets its own mode-1 listener over this view.
                button.setOnClickListener(new GameButtonClickListener(view, 1));
                button.setTextColor(-16777216);
                button.setText(names[index]);
                // The id is the mode's index in ResUtil.modeNames, so the mode-1 listener can find
                // which entry was tapped.
                button.setId(index);
                button.setTextSize(0, ResUtil.inputTextSize);
                short buttonScale = ScreenConst.width;
                view.layoutParams = new AbsoluteLayout.LayoutParams(buttonScale * 232 / 320, buttonScale * 36 / 320,
                        buttonScale * 7 / 320, buttonScale * buttonY / 320);
                GameView.modeMenu.addView(button, view.layoutParams);
                // The extra image is added only on the last button, at 33 units across.
                if (index == names.length - 1) {
                    ImageView mark = LayoutUtil.createImageView(context, 2131167464);
                    short markScale = ScreenConst.width;
                    int markSize = markScale * 22 / 320;
                    view.layoutParams = new AbsoluteLayout.LayoutParams(markSize, markSize, markScale * 33 / 320,
                            LayoutUtil.scaledSum(buttonY, 7, markScale, 320));
                    GameView.modeMenu.addView(mark, view.layoutParams);
                }
                buttonY += 36;
                index++;
            }
        }
        View menu = GameView.modeMenu;
        if (menu != null) {
            // If the menu is already attached, this call closes it. Otherwise it is attached to
            // MainActivity.rootLayout at 75 units across and at 76 units plus the live top inset
            // down.
            if (menu.getParent() != null) {
                MainActivity.rootLayout.removeView(GameView.modeMenu);
                return;
            }
            short scale = ScreenConst.width;
            view.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, scale * 75 / 320,
                    scale * 76 / 320 + MainActivity.topOffset);
            MainActivity.rootLayout.addView(GameView.modeMenu, view.layoutParams);
        }
    }

    /**
     * Detaches GameView.channelName and the mode menu when they are attached, hides the keyboard,
     * and makes the three static input views invisible. It needs a MainMenuView to have been
     * constructed first, because inputField starts null.
     */
    public static void hideInput() {
        View channelMenu = GameView.channelName;
        if (channelMenu != null && channelMenu.getParent() != null) {
            MainActivity.rootLayout.removeView(GameView.channelName);
        }
        View modeMenu = GameView.modeMenu;
        if (modeMenu != null && modeMenu.getParent() != null) {
            MainActivity.rootLayout.removeView(GameView.modeMenu);
        }
        ResUtil.hideKeyboard();
        inputField.setVisibility(4);
        inputCloseButton.setVisibility(4);
        channelIcon.setVisibility(4);
    }

    @Override
    public final void refresh() {}

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        // This inset is read live, unlike statusBarHeight, which the background at the end uses.
        int inset = MainActivity.topOffset;
        // The picture icon is drawn only outside watch mode. ScreenConst.styleIndex picks the regular or
        // alternate bitmap, and a null bitmap is skipped.
        if (!GameState.observerMode) {
            if (ScreenConst.styleIndex == 0) {
                // The rect runs from 55 to 99 units across, shifted left by pictureOffset. At 720
                // px with no shift, left is 720 * 55 / 320 = 123.
                Bitmap icon = ScreenConst.pictureIcon;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = scale * 55 / 320;
                    int shift = pictureOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(scale, 99, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(scale, 83, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            } else {
                Bitmap icon = ScreenConst.pictureIconAlt;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = scale * 55 / 320;
                    int shift = pictureOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(scale, 99, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(scale, 83, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            }
        }
        int extraShift;
        // Every path below dereferences GameState.player, so paint() needs a player even though the
        // block at 828 checks it for null. Reaching iconLevel reserves the chest slot, and
        // extraShift becomes 32 whether or not a chest bitmap is loaded.
        if (GameState.player.level >= iconLevel.byteValue()) {
            if (chestButton == null) {
                // Message 13 is posted on every draw for as long as chestButton is null or
                // unclickable.
                GameView.frameHandler.sendEmptyMessage(13);
            }
            View button = chestButton;
            if (button != null && !button.isClickable()) {
                GameView.frameHandler.sendEmptyMessage(13);
            }
            if (ScreenConst.styleIndex == 0) {
                Bitmap icon = ScreenConst.chestIcon;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = 99 * scale / 320;
                    int shift = chestOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(131, scale, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(82, scale, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            } else {
                Bitmap icon = ScreenConst.chestIconAlt;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = 99 * scale / 320;
                    int shift = chestOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(131, scale, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(82, scale, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            }
            // When the chest slot is reserved, extraShift moves the beast icon 32 units to the
            // right.
            extraShift = 32;
        } else {
            extraShift = 0;
        }
        // This follows the chest pattern: message 12 is posted on each draw while eventButton is
        // null or unclickable.
        if (GameState.hasTeam()) {
            if (eventButton == null) {
                GameView.frameHandler.sendEmptyMessage(12);
            }
            View button = eventButton;
            if (button != null && !button.isClickable()) {
                GameView.frameHandler.sendEmptyMessage(12);
            }
            if (ScreenConst.styleIndex == 0) {
                Bitmap icon = ScreenConst.beastIcon;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    // Without the chest slot the icon spans 100 to 143 units, and with it 132 to
                    // 175. At 720 px these are 225 to 321 and 297 to 393, before beastOffset is
                    // subtracted.
                    int left = (extraShift + 100) * scale / 320;
                    int shift = beastOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    extraShift += 143;
                    int right = extraShift * scale / 320 - shift;
                    int bottom = LayoutUtil.scaledWithOffset(scale, 83, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            } else {
                Bitmap icon = ScreenConst.beastIconAlt;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = (extraShift + 100) * scale / 320;
                    int shift = beastOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    extraShift += 143;
                    int right = extraShift * scale / 320 - shift;
                    int bottom = LayoutUtil.scaledWithOffset(scale, 83, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            }
        }
        if (GameState.player != null) {
            if (ScreenConst.styleIndex == 0) {
                Bitmap icon = ScreenConst.sideIcon;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = scale * 14 / 320;
                    int shift = sideOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 43, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(scale, 63, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(scale, 86, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            } else {
                Bitmap icon = ScreenConst.sideIconAlt;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = scale * 14 / 320;
                    int shift = sideOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 43, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(scale, 63, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(scale, 86, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            }
            // The clock needs a nonzero World.serverTime and API level 26 or higher. It formats
            // that time as HH:mm in the zone that TimeZoneUtil gives, and it moves left with
            // sideOffset like the side icon.
            if (World.serverTime != 0L && Build.VERSION.SDK_INT >= 26) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                format.setTimeZone(TimeZone.getTimeZone(TimeZoneUtil.zoneId(TimeZoneUtil.currentZone())));
                String time = format.format(Long.valueOf(World.serverTime));
                int rgb = Color.rgb(43, 11, 11);
                short scale = ScreenConst.width;
                ScreenConst.drawStrokedText(canvas, 0, 255, rgb, 255, time, scale * 24 / 320 - sideOffset,
                        LayoutUtil.scaledWithOffset(scale, 68, 320, inset), paint, 2, ResUtil.clockFontSize);
            }
            // Every condition must hold: a level above 0, a prompt message, a non-negative
            // promptLevel that the player has reached, and promptPending. A negative promptLevel
            // turns the prompt off. Clearing promptPending after posting keeps the dialog from
            // being posted again on the next draw.
            if (GameState.player.level > 0 && GameView.promptMessage != null && ResUtil.promptLevel >= 0
                    && GameState.player.level >= ResUtil.promptLevel && GameView.promptPending) {
                RegionLayout dialog;
                // promptFlag is compared against the string "true". When promptRecords exists,
                // promptIndex is used 1-based, so it must be at least 1. A nonzero state on that
                // record gives an empty message and flips the last two booleans.
                if (World.promptFlag.equals("true")) {
                    PromptRecord[] records = World.promptRecords;
                    String message;
                    int dialogType;
                    boolean withMessage;
                    if (records != null) {
                        if (records[World.promptIndex - 1].state != 0) {
                            message = "";
                            dialogType = 5002;
                            withMessage = false;
                        } else {
                            message = GameView.promptMessage;
                            dialogType = 5001;
                            withMessage = true;
                        }
                    } else {
                        message = GameView.promptMessage;
                        dialogType = 5001;
                        withMessage = true;
                    }
                    MainActivity activity = GameView.activity;
                    ResUtil.getResString(2131626600);
                    ResUtil.getResString(2131626931);
                    dialog = new DialogView(activity, message, dialogType, withMessage, !withMessage, false);
                } else {
                    dialog = DialogView.createFlaggedDialog(GameView.activity, (short) 37, ResUtil.getResString(2131626600),
                            GameView.promptMessage, ResUtil.getResString(2131626931), true, true);
                }
                // The dialog is not added here. It is handed to GameView.uiHandler2 as message 12,
                // with GameView as its listener.
                dialog.listener = MainActivity.gameView;
                Handler handler = GameView.uiHandler2;
                handler.sendMessage(handler.obtainMessage(12, dialog));
                GameView.promptPending = false;
                World.promptShown = true;
            }
        }
        if (GameState.player.accountType == 1) {
            int region = ResUtil.regionCode;
        }
        boolean bonusAvailable = GameState.bonusActive;
        View bonusButton = this.bonusButton;
        // The labeled block lets the level check leave early. When bonusActive is false, a level
        // below requiredTier or a nonzero lockState makes the button unclickable and skips the
        // icon; level 20 with requiredTier 30 is one such case. An active bonus skips that check,
        // and observer mode still turns clicks off without drawing.
        bonus: {
            if (!bonusAvailable) {
                if (GameState.player.accountType == 1) {
                    int region = ResUtil.regionCode;
                }
                if (GameState.player.level < GameState.requiredTier || GameState.lockState != 0) {
                    bonusButton.setClickable(false);
                    break bonus;
                }
            }
            if (!GameState.observerMode) {
                bonusButton.setClickable(true);
                if (ScreenConst.styleIndex == 0) {
                    if (ScreenConst.bonusIcon != null) {
                        int x = ScreenConst.width * 10 / 320;
                        int y = LayoutUtil.offsetFromEnd(ScreenConst.width, 100, 320, ScreenConst.height);
                        // Unlike the other icons, this one is drawn at its own size at x, y
                        // instead of into a scaled rect, between HDImage.prepareCanvas and
                        // canvas.restore.
                        HDImage.prepareCanvas(canvas, x, y);
                        canvas.drawBitmap(ScreenConst.bonusIcon, x, y, null);
                        canvas.restore();
                    }
                } else if (ScreenConst.bonusIconAlt != null) {
                    int x = ScreenConst.width * 10 / 320;
                    int y = LayoutUtil.offsetFromEnd(ScreenConst.width, 100, 320, ScreenConst.height);
                    HDImage.prepareCanvas(canvas, x, y);
                    canvas.drawBitmap(ScreenConst.bonusIconAlt, x, y, null);
                    canvas.restore();
                }
            } else {
                bonusButton.setClickable(false);
            }
        }
        // The badge shows when MailBox.unread has entries or forceBadgeIcon is set. It spans 176
        // to 220 units, less badgeOffset.
        if (MailBox.unread.size() > 0 || forceBadgeIcon) {
            if (ScreenConst.styleIndex == 0) {
                Bitmap icon = ScreenConst.badgeIcon;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = scale * 176 / 320;
                    int shift = badgeOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(scale, 220, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(scale, 83, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            } else {
                Bitmap icon = ScreenConst.badgeIconAlt;
                if (icon != null) {
                    short scale = ScreenConst.width;
                    int left = scale * 176 / 320;
                    int shift = badgeOffset;
                    int top = LayoutUtil.scaledWithOffset(scale, 50, 320, inset);
                    int right = ViewHelper.scaledMinusOffset(scale, 220, 320, shift);
                    int bottom = LayoutUtil.scaledWithOffset(scale, 83, 320, inset);
                    canvas.drawBitmap(icon, null, new Rect(left - shift, top, right, bottom), null);
                }
            }
        }
        // The header background is painted last, so it covers anything drawn earlier in this
        // method that falls inside its rect. With headerHeight 99 and a 60 px inset, the rect at a
        // width of 720 runs from 0,0 to 720,159.
        int height = headerHeight;
        Bitmap background = this.backgroundBitmap;
        int topInset = statusBarHeight;
        if (topInset <= 0) {
            short scale = ScreenConst.width;
            canvas.drawBitmap(background, null, new Rect(0, 0, scale, height), paint);
            return;
        }
        short scale = ScreenConst.width;
        canvas.drawBitmap(background, null, new Rect(0, 0, scale, height + topInset), paint);
    }

    @Override
    public final void onPointer(float f, float f1, byte by) {}

    /**
     * Collects every actor whose leader is the same object as the player's leader and whose id
     * differs from the player's. It copies that list into teammates and posts message 4 only when
     * the count has changed. For example, with actors A and B under the player's leader and one
     * entry in teammates, teammates becomes A, B.
     */
    @Override
    public final void prepare() {
        CityState player = GameState.player;
        Vector current = teammates;
        if (player != null && player.leader != null) {
            Vector found = new Vector<>();
            Enumeration enumeration = GameState.actors.elements();
            while (enumeration.hasMoreElements()) {
                CityState actor = (CityState) enumeration.nextElement();
                CityState leader = actor.leader;
                CityState self = GameState.player;
                // Leaders are compared by reference, not by id.
                if (leader == self.leader && actor.id != self.id) {
                    found.add(actor);
                }
            }
            // Only a change in size triggers the copy. Equal counts leave teammates as they are.
            if (found.size() != current.size()) {
                current.removeAllElements();
                for (int i = 0; i < found.size(); i++) {
                    current.add(found.elementAt(i));
                }
                GameView.frameHandler.sendEmptyMessage(4);
                return;
            }
        } else if (current.size() > 0) {
            // With no player or no leader, only a non-empty list is cleared, so message 4 is not
            // posted on every call.
            current.removeAllElements();
            GameView.frameHandler.sendEmptyMessage(4);
        }
    }

    /**
     * shift moves the team button 44 units right once the level reaches iconLevel. It applies only
     * when the button is created. An existing button is re-enabled when GameState.isReady holds
     * and disabled when it does not, and this method never removes it.
     */
    public final void updateTeamButton() {
        int shift = GameState.player.level >= iconLevel.byteValue() ? 44 : 0;
        if (GameState.isReady) {
            View button = teamButton;
            if (button != null && button.getParent() != null) {
                teamButton.setClickable(true);
                return;
            }
            teamButton = new ImageView(context);
            teamButton.setImageResource(2131167860);
            teamButton.setId(25);
            teamButton.setSoundEffectsEnabled(false);
            teamButton.setOnClickListener(clickHandler);
            short scale = ScreenConst.width;
            layoutParams = new AbsoluteLayout.LayoutParams(scale * 44 / 320, scale * 33 / 320,
                    LayoutUtil.scaledSum(shift, 178, scale, 320), scale * 50 / 320 + MainActivity.topOffset);
            addView(teamButton, layoutParams);
            if (layoutFlipped) {
                teamButton.setX(-ScreenConst.width);
            }
        } else {
            View button = teamButton;
            if (button != null && button.getParent() != null) {
                teamButton.setClickable(false);
            }
        }
    }

    /**
     * If the button is attached, this re-enables it and resets its image; otherwise it creates a
     * new one. Its span of 55 to 99 units at y 50 covers the same area as the picture icon that
     * drawContent paints.
     */
    public final void updateActionButton() {
        View button = this.actionButton;
        if (button != null && button.getParent() != null) {
            this.actionButton.setImageResource(2131167863);
            this.actionButton.setClickable(true);
            return;
        }
        this.actionButton = new ImageView(context);
        this.actionButton.setImageResource(2131167863);
        this.actionButton.setId(22);
        this.actionButton.setSoundEffectsEnabled(false);
        this.actionButton.setOnClickListener(clickHandler);
        short scale = ScreenConst.width;
        layoutParams = new AbsoluteLayout.LayoutParams(scale * 44 / 320, scale * 33 / 320, scale * 55 / 320,
                scale * 50 / 320 + MainActivity.topOffset);
        addView(this.actionButton, layoutParams);
        if (layoutFlipped) {
            this.actionButton.setX(-ScreenConst.width);
        }
    }

    /**
     * Builds four hidden rows, each with a button, a face icon and a leader mark, 50 units apart
     * from 90 units down plus the live top inset. refreshTeammates then shows the occupied rows.
     * For example, at width 720 slot 2's button is at (100 + 90) * 720 / 320 = 427 px plus the
     * inset.
     */
    public final void createTeammateSlots() {
        teammateButtons = new ImageView[4];
        teammateIcons = new ImageView[4];
        leaderMarks = new ImageView[4];
        int inset = MainActivity.topOffset;
        for (int i = 0; i < 4; i++) {
            Context context = this.context;
            teammateButtons[i] = new ImageView(context);
            StateListDrawable drawable = new StateListDrawable();
            Drawable normal = getResources().getDrawable(2131167346);
            drawable.addState(View.ENABLED_STATE_SET, normal);
            Drawable pressed = getResources().getDrawable(2131167348);
            drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
            teammateButtons[i].setImageDrawable(drawable);
            teammateButtons[i].setId(i);
            // Each button has its own mode-0 listener, and its slot index as its id.
            teammateButtons[i].setOnClickListener(new GameButtonClickListener(this, 0));
            int rowOffset = i * 50;
            short scale = ScreenConst.width;
            int size = scale * 36 / 320;
            layoutParams = new AbsoluteLayout.LayoutParams(size, size, scale * 10 / 320,
                    (rowOffset + 90) * scale / 320 + inset);
            addView(teammateButtons[i], layoutParams);
            teammateButtons[i].setVisibility(4);
            teammateIcons[i] = new ImageView(context);
            short iconScale = ScreenConst.width;
            // The face icon sits 7 units right of and 7 units below the button's corner (17
            // against 10, and 97 against 90).
            layoutParams = new AbsoluteLayout.LayoutParams(iconScale * 22 / 320, iconScale * 26 / 320,
                    iconScale * 17 / 320, (rowOffset + 97) * iconScale / 320 + inset);
            addView(teammateIcons[i], layoutParams);
            teammateIcons[i].setVisibility(4);
            leaderMarks[i] = new ImageView(context);
            leaderMarks[i].setBackgroundResource(2131167347);
            short markScale = ScreenConst.width;
            layoutParams = new AbsoluteLayout.LayoutParams(markScale * 13 / 320, markScale * 15 / 320,
                    markScale * 33 / 320, (rowOffset + 111) * markScale / 320 + inset);
            addView(leaderMarks[i], layoutParams);
            leaderMarks[i].setVisibility(4);
        }
        refreshTeammates();
    }

    /**
     * Removes any header views left from an earlier call before rebuilding, so calling this again
     * does not stack copies.
     */
    public final void refreshHeader() {
        removeView(this.headerButton);
        removeView(avatarView);
        removeView(this.petHeaderButton);
        removeView(this.petStatusIcon);
        removeView(leftSmallButton);
        removeView(levelLabel);
        removeView(expBar);
        removeView(hpBar);
        removeView(mpBar);
        removeView(petLevelLabel);
        removeView(petExpBar);
        removeView(petHpBar);
        removeView(petMpBar);
        removeView(rightSmallButton);
        Context context = this.context;
        this.headerButton = new ImageView(context);
        Drawable headerPressed = getResources().getDrawable(2131168009);
        StateListDrawable headerDrawable = this.headerDrawable;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        headerDrawable.addState(pressedState, headerPressed);
        Drawable headerNormal = getResources().getDrawable(2131168008);
        int[] enabledState = View.ENABLED_STATE_SET;
        headerDrawable.addState(enabledState, headerNormal);
        this.headerButton.setBackgroundDrawable(headerDrawable);
        this.headerButton.setId(55555);
        this.headerButton.setSoundEffectsEnabled(false);
        GameButtonClickListener listener = clickHandler;
        this.headerButton.setOnClickListener(listener);
        short scale = ScreenConst.width;
        // This uses statusBarHeight from construction, not the live MainActivity.topOffset.
        int inset = statusBarHeight;
        layoutParams = new AbsoluteLayout.LayoutParams(scale * 131 / 320, scale * 40 / 320, scale * 3 / 320,
                scale * 4 / 320 + inset);
        addView(this.headerButton, layoutParams);
        // With no player, only the header button is added.
        UnitStats player = GameState.player;
        if (player != null) {
            ImageHolder frame;
            if (player.effectType == 126 && player.expiry > System.currentTimeMillis()) {
                // Draw the avatar without the active buff look, then restore it
                new Sprite();
                UnitStats hero = GameState.player;
                Sprite savedModel = hero.primaryModel;
                hero.skinActive = false;
                Sprite plainModel = hero.buildModel(false);
                GameState.player.primaryModel = plainModel;
                frame = Sprite.getFrame(plainModel);
                UnitStats restored = GameState.player;
                // skinActive is set back to true unconditionally. This branch runs only while buff
                // 126 is active, and the model is restored before the frame is used.
                restored.skinActive = true;
                restored.primaryModel = savedModel;
            } else {
                frame = Sprite.getFrame(GameState.player.primaryModel);
            }
            // If no frame exists when the avatar bitmap is first needed, the method returns after
            // adding the header button. The avatar, bars and small buttons are then left out until
            // a later call.
            if (this.avatarBitmap == null) {
                if (GameState.player == null || frame == null) {
                    return;
                }
                this.avatarBitmap = frame.bitmap;
                // postScale(-1, 1) flips the image horizontally. createBitmap, with filtering on,
                // applies the matrix while copying.
                flipMatrix.postScale(-1.0F, 1.0F);
                Bitmap source = this.avatarBitmap;
                this.avatarBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), this.avatarBitmap.getHeight(),
                        flipMatrix, true);
            }
            avatarView = new ImageView(context);
            BitmapDrawable avatarDrawable = new BitmapDrawable(this.avatarBitmap);
            avatarView.setImageDrawable(avatarDrawable);
            // On later calls avatarBitmap is reused, but a null frame still skips the avatar, the
            // bars, the pet header and the small buttons.
            if (frame != null) {
                short avatarScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(frame.width * avatarScale / 320,
                        frame.height * avatarScale / 320, avatarScale * 12 / 320,
                        LayoutUtil.scaledWithOffset(avatarScale, 10, 320, inset));
                addView(avatarView, layoutParams);
                levelLabel = new LabelView(context, 3, 0, 1046271);
                levelLabel.setText("Lv" + (int) GameState.player.level);
                levelLabel.setFontSize(ResUtil.smallLabelFontSize);
                short levelScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, levelScale * 12 / 320,
                        LayoutUtil.scaledWithOffset(levelScale, 28, 320, inset));
                addView(levelLabel, layoutParams);
                int expPercent;
                // Each percentage is the current value over the maximum, and a zero maximum gives
                // 0. For example, getStat(0) of 450 over getStat(2) of 600 gives 75, so hpLength
                // is 75 * 55 / 100 = 41 units, or 92 px at 720. Nothing clamps the ratio, so a
                // current value above its maximum gives a longer bar.
                if (GameState.player.getStat((byte) 80) != 0) {
                    expPercent = GameState.player.getStat((byte) 11) * 100 / GameState.player.getStat((byte) 80);
                } else {
                    expPercent = 0;
                }
                int hpPercent;
                if (GameState.player.getStat((byte) 2) != 0) {
                    hpPercent = GameState.player.getStat((byte) 0) * 100 / GameState.player.getStat((byte) 2);
                } else {
                    hpPercent = 0;
                }
                int mpPercent;
                if (GameState.player.getStat((byte) 3) != 0) {
                    mpPercent = GameState.player.getStat((byte) 1) * 100 / GameState.player.getStat((byte) 3);
                } else {
                    mpPercent = 0;
                }
                int expLength = expPercent * 62 / 100;
                int hpLength = hpPercent * 55 / 100;
                int mpLength = mpPercent * 55 / 100;
                expBar = new ImageView(context);
                expBar.setImageResource(2131165808);
                ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;
                expBar.setScaleType(type);
                short expScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(expLength * expScale / 320, expScale * 6 / 320,
                        expScale * 68 / 320, LayoutUtil.scaledWithOffset(expScale, 9, 320, inset));
                addView(expBar, layoutParams);
                hpBar = new ImageView(context);
                hpBar.setImageResource(2131165979);
                hpBar.setScaleType(type);
                short hpScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(hpLength * hpScale / 320, hpScale * 6 / 320,
                        hpScale * 66 / 320, LayoutUtil.scaledWithOffset(hpScale, 20, 320, inset));
                addView(hpBar, layoutParams);
                mpBar = new ImageView(context);
                mpBar.setImageResource(2131167886);
                mpBar.setScaleType(type);
                short mpScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(mpLength * mpScale / 320, mpScale * 6 / 320,
                        mpScale * 64 / 320, LayoutUtil.scaledWithOffset(mpScale, 31, 320, inset));
                addView(mpBar, layoutParams);
                // The pet header appears only when the player has a child unit, and it is placed
                // 155 units right of the player's header.
                UnitStats pet = (UnitStats) GameState.player.child;
                if (pet != null) {
                    this.petHeaderButton = new ImageView(context);
                    Drawable petPressed = getResources().getDrawable(2131168009);
                    StateListDrawable secondHeaderDrawable = this.secondHeaderDrawable;
                    secondHeaderDrawable.addState(pressedState, petPressed);
                    secondHeaderDrawable.addState(enabledState, getResources().getDrawable(2131168008));
                    this.petHeaderButton.setBackgroundDrawable(secondHeaderDrawable);
                    this.petHeaderButton.setId(22222);
                    this.petHeaderButton.setOnClickListener(listener);
                    short petScale = ScreenConst.width;
                    layoutParams = new AbsoluteLayout.LayoutParams(petScale * 131 / 320, petScale * 40 / 320,
                            petScale * 158 / 320, LayoutUtil.scaledWithOffset(petScale, 4, 320, inset));
                    addView(this.petHeaderButton, layoutParams);
                    this.petStatusIcon = new ImageView(context);
                    CityState owner;
                    // The pet counts as ready only when all of these hold: it can act, its rank
                    // points are at most rank*10+70 (rank 5 allows 120), and the player's level is
                    // at least the pet's.
                    if (pet.canAct() && pet.rankPoints <= (short) (pet.rank * 10 + 70)
                            && (owner = GameState.player).level >= owner.child.level) {
                        this.petStatusIcon.setBackgroundResource(2131168006);
                    } else {
                        this.petStatusIcon.setBackgroundResource(2131168007);
                    }
                    short statusScale = ScreenConst.width;
                    int statusSize = statusScale * 25 / 320;
                    layoutParams = new AbsoluteLayout.LayoutParams(statusSize, statusSize, statusScale * 167 / 320,
                            LayoutUtil.scaledWithOffset(statusScale, 10, 320, inset));
                    addView(this.petStatusIcon, layoutParams);
                    petLevelLabel = new LabelView(context, 3, 0, 1046271);
                    petLevelLabel.setText("Lv " + (int) pet.level);
                    petLevelLabel.setFontSize(ResUtil.smallLabelFontSize);
                    short petLevelScale = ScreenConst.width;
                    layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, petLevelScale * 167 / 320,
                            LayoutUtil.scaledWithOffset(petLevelScale, 28, 320, inset));
                    addView(petLevelLabel, layoutParams);
                    // When a pet maximum is zero, that pet bar falls back to the player's
                    // percentage rather than 0.
                    int petExpPercent = pet.getStat((byte) 80) != 0
                            ? pet.getStat((byte) 11) * 100 / pet.getStat((byte) 80) : expPercent;
                    int petHpPercent = pet.getStat((byte) 2) != 0
                            ? pet.getStat((byte) 0) * 100 / pet.getStat((byte) 2) : hpPercent;
                    int petMpPercent = pet.getStat((byte) 3) != 0
                            ? pet.getStat((byte) 1) * 100 / pet.getStat((byte) 3) : mpPercent;
                    int petExpLength = petExpPercent * 62 / 100;
                    int petHpLength = petHpPercent * 55 / 100;
                    int petMpLength = petMpPercent * 55 / 100;
                    petExpBar = new ImageView(context);
                    petExpBar.setImageResource(2131165808);
                    petExpBar.setScaleType(type);
                    short petExpScale = ScreenConst.width;
                    layoutParams = new AbsoluteLayout.LayoutParams(petExpLength * petExpScale / 320,
                            petExpScale * 6 / 320, petExpScale * 223 / 320,
                            LayoutUtil.scaledWithOffset(petExpScale, 9, 320, inset));
                    addView(petExpBar, layoutParams);
                    petHpBar = new ImageView(context);
                    petHpBar.setImageResource(2131165979);
                    petHpBar.setScaleType(type);
                    short petHpScale = ScreenConst.width;
                    layoutParams = new AbsoluteLayout.LayoutParams(petHpLength * petHpScale / 320,
                            petHpScale * 6 / 320, petHpScale * 221 / 320,
                            LayoutUtil.scaledWithOffset(petHpScale, 20, 320, inset));
                    addView(petHpBar, layoutParams);
                    petMpBar = new ImageView(context);
                    petMpBar.setImageResource(2131167886);
                    petMpBar.setScaleType(type);
                    short petMpScale = ScreenConst.width;
                    layoutParams = new AbsoluteLayout.LayoutParams(petMpLength * petMpScale / 320,
                            petMpScale * 6 / 320, petMpScale * 219 / 320,
                            LayoutUtil.scaledWithOffset(petMpScale, 31, 320, inset));
                    addView(petMpBar, layoutParams);
                }
                leftSmallButton = new ImageView(context);
                Drawable leftPressed = getResources().getDrawable(2131167332);
                StateListDrawable friendDrawable = this.friendDrawable;
                friendDrawable.addState(pressedState, leftPressed);
                friendDrawable.addState(enabledState, getResources().getDrawable(2131167331));
                leftSmallButton.setBackgroundDrawable(friendDrawable);
                leftSmallButton.setId(3);
                leftSmallButton.setOnClickListener(listener);
                short leftScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(leftScale * 30 / 320, leftScale * 29 / 320,
                        leftScale * 130 / 320, LayoutUtil.scaledWithOffset(leftScale, 10, 320, inset));
                addView(leftSmallButton, layoutParams);
                rightSmallButton = new ImageView(context);
                StateListDrawable rightDrawable = new StateListDrawable();
                rightDrawable.addState(pressedState, getResources().getDrawable(2131167334));
                rightDrawable.addState(enabledState, getResources().getDrawable(2131167333));
                rightSmallButton.setBackgroundDrawable(rightDrawable);
                rightSmallButton.setId(4);
                rightSmallButton.setOnClickListener(listener);
                short rightScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(rightScale * 30 / 320, rightScale * 29 / 320,
                        LayoutUtil.offsetFromEnd(rightScale, 35, 320, rightScale),
                        LayoutUtil.scaledWithOffset(rightScale, 10, 320, inset));
                // In observer mode the button is dimmed and unclickable. setClickable(false)
                // follows setOnClickListener because setOnClickListener turns clicks on.
                if (GameState.observerMode) {
                    rightSmallButton.setClickable(false);
                    rightSmallButton.getBackground().setAlpha(150);
                }
                addView(rightSmallButton, layoutParams);
            }
        }
    }

    /**
     * Shows one slot per teammate, up to four, and hides the rest. A teammate with no model gets a
     * look built from a fresh CityState that carries only its sex, race, hair and skin, plus one
     * default part.
     */
    public final void refreshTeammates() {
        if (GameState.player != null) {
            for (int i = 0; i < 4; i++) {
                Vector current = teammates;
                if (i < current.size()) {
                    CityState mate = (CityState) current.elementAt(i);
                    Sprite model = mate.primaryModel;
                    ImageHolder face;
                    if (model != null) {
                        face = Sprite.getFrame(model);
                    } else {
                        // Build a default look from the teammate's appearance fields
                        CityState copy = new CityState();
                        copy.sex = mate.sex;
                        copy.race = mate.race;
                        copy.hair = mate.hair;
                        copy.skin = mate.skin;
                        copy.applyPart((byte) copy.defaultPart((byte) 2, false));
                        face = Sprite.getFrame(copy.buildModel(false));
                    }
                    // A look with no sprite frame leaves the slot without a picture.
                    teammateIcons[i].setImageBitmap(face != null ? face.bitmap : null);
                    byte state = mate.state;
                    int region = ResUtil.regionCode;
                    // An offline teammate's icon is drawn at alpha 50 out of 255.
                    if (state == CityState.offlineState) {
                        teammateIcons[i].setAlpha(50);
                    }
                    teammateButtons[i].setId(i);
                    teammateButtons[i].setVisibility(0);
                    teammateIcons[i].setVisibility(0);
                    // The leader mark shows only on the slot whose teammate id matches the id of
                    // the player's leader.
                    CityState leader = GameState.player.leader;
                    if (leader == null) {
                        leaderMarks[i].setVisibility(4);
                    } else if (leader != null) {
                        if (mate.id == leader.id) {
                            leaderMarks[i].setVisibility(0);
                        } else {
                            leaderMarks[i].setVisibility(4);
                        }
                    }
                } else {
                    teammateButtons[i].setVisibility(4);
                    teammateIcons[i].setVisibility(4);
                    leaderMarks[i].setVisibility(4);
                }
            }
        }
    }

    /**
     * Reapplies the menu button's drawable and its constructor placement: 47 by 33 units at x 5,
     * with its y from offsetFromEnd with 37.
     */
    public final void refreshMenuButton() {
        View button = this.menuButton;
        if (button != null) {
            int state = GameView.menuState;
            Drawable pressed = getResources().getDrawable(2131165307);
            StateListDrawable menuDrawable = this.menuDrawable;
            menuDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
            Drawable normal = getResources().getDrawable(2131165306);
            menuDrawable.addState(View.ENABLED_STATE_SET, normal);
            button.setBackgroundDrawable(menuDrawable);
            short scale = ScreenConst.width;
            int width = scale * 47 / 320;
            int height = scale * 33 / 320;
            int x = scale * 5 / 320;
            int y = LayoutUtil.offsetFromEnd(ScreenConst.width, 37, 320, ScreenConst.height);
            button.setLayoutParams(layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y));
            button.invalidate();
            int region = ResUtil.regionCode;
        }
    }

    /**
     * Swaps topSecondButton's drawable by GameState.isReady, using one resource pair when ready
     * and the constructor's pair when not. A fresh StateListDrawable is made on every call.
     */
    public final void refreshTopSecondButton() {
        View button = this.topSecondButton;
        if (button != null) {
            boolean inTeam = GameState.isReady;
            int[] enabledState = View.ENABLED_STATE_SET;
            int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
            if (inTeam) {
                shopDrawable = null;
                shopDrawable = new StateListDrawable();
                shopDrawable.addState(pressedState, getResources().getDrawable(2131165333));
                shopDrawable.addState(enabledState, getResources().getDrawable(2131165332));
                button.setBackgroundDrawable(shopDrawable);
                button.invalidate();
                int region = ResUtil.regionCode;
                return;
            }
            shopDrawable = null;
            shopDrawable = new StateListDrawable();
            shopDrawable.addState(pressedState, getResources().getDrawable(2131165327));
            shopDrawable.addState(enabledState, getResources().getDrawable(2131165326));
            button.setBackgroundDrawable(shopDrawable);
            button.invalidate();
            int region = ResUtil.regionCode;
        }
    }

    /**
     * Removes the old list, its caps and its buttons first, so repeated calls replace them instead
     * of stacking them. It then rebuilds every quest vector, the rows and the frame.
     */
    public final void refreshQuestList() {
        ImageView expandButton = this.questExpandButton;
        if (expandButton != null) {
            removeView(expandButton);
        }
        ImageView listBottom = this.questListBottom;
        if (listBottom != null) {
            removeView(listBottom);
        }
        ImageView listTop = this.questListTop;
        if (listTop != null) {
            removeView(listTop);
        }
        ImageView collapseButton = questCollapseButton;
        if (collapseButton != null) {
            removeView(collapseButton);
        }
        ViewGroup scroll = this.questScroll;
        if (scroll != null) {
            scroll.removeAllViews();
            removeView(this.questScroll);
        }
        Context context = this.context;
        this.questScroll = new ScrollView(context);
        questNames = new Vector<>();
        questStates = new Vector<>();
        questIds = new Vector<>();
        firstGoalTexts = new Vector<>();
        secondGoalTexts = new Vector<>();
        thirdGoalTexts = new Vector<>();
        Unit[] quests = Unit.units;
        // Unit.units is read from the front and skips the slots that a handed-in quest emptied.
        // questNames, questIds, questStates and the goal vectors each get one entry per quest,
        // with "--" standing in for an unnamed quest, so their indexes line up.
        if (quests != null) {
            int length = quests.length;
            for (int i = 0; i < length; i++) {
                Unit quest = Unit.units[i];
                if (quest == null) {
                    continue;
                }
                String name = quest.label;
                if (name == null) {
                    questNames.addElement("--");
                    questIds.addElement((int) quest.id);
                    questStates.addElement("--");
                    firstGoalTexts.addElement("--");
                    secondGoalTexts.addElement("--");
                    thirdGoalTexts.addElement("--");
                } else {
                    questNames.addElement(name);
                    questIds.addElement((int) quest.id);
                    if (Unit.allRequirementsMet(quest, GameState.player)) {
                        questStates.addElement(ResUtil.getResString(2131624545));
                    } else {
                        questStates.addElement(ResUtil.getResString(2131625803));
                    }
                    String firstGoal = quest.attackLabel;
                    if (firstGoal == null) {
                        firstGoalTexts.addElement("--");
                        secondGoalTexts.addElement("--");
                        thirdGoalTexts.addElement("--");
                    } else {
                        firstGoalTexts.addElement(firstGoal);
                        String secondGoal = quest.defenseLabel;
                        if (secondGoal == null) {
                            secondGoalTexts.addElement("--");
                            thirdGoalTexts.addElement("--");
                        } else {
                            secondGoalTexts.addElement(secondGoal);
                            String thirdGoal = quest.rangeLabel;
                            if (thirdGoal == null) {
                                thirdGoalTexts.addElement("--");
                            } else {
                                thirdGoalTexts.addElement(thirdGoal);
                            }
                        }
                    }
                }
            }
        }
        // Rows are laid out in an AbsoluteLayout inside questScroll. Dividers are 37 units apart,
        // while goal boxes step by 36.
        AbsoluteLayout layout = new AbsoluteLayout(context);
        int size = questNames.size();
        int i = 0;
        GameButtonClickListener listener;
        while (true) {
            listener = clickHandler;
            if (i >= size) {
                break;
            }
            // The quest is read from Unit.units at the row index.
            Unit quest = Unit.units[i];
            ImageView divider = LayoutUtil.createImageView(context, 2131165375);
            short scale = ScreenConst.width;
            int rowY = i * 37;
            layoutParams = new AbsoluteLayout.LayoutParams(98 * scale / 320, scale * 2 / 320, 0, rowY * scale / 320);
            ImageView nextDivider = LayoutUtil.addViewAndCreateImage(layout, divider, layoutParams, context, 2131165375);
            short nextScale = ScreenConst.width;
            int next = i + 1;
            layoutParams = new AbsoluteLayout.LayoutParams(98 * nextScale / 320, nextScale * 2 / 320, 0,
                    nextScale * (next * 37) / 320);
            TextView title = ViewHelper.addText(layout, nextDivider, layoutParams, context);
            float textSize = listTextSize;
            title.setTextSize(0, textSize);
            String name = (String) questNames.elementAt(i);
            LinearLayout goals = new LinearLayout(context);
            goals.setOrientation(1);
            if (!questStates.isEmpty()) {
                // A row whose requirements are met gets a title with CENTER gravity (17), cut to 6
                // characters plus "..." once the name reaches 8 characters; "Adventure" shows as
                // "Advent...". The other listed state gets centered HTML with no cut. All
                // remaining rows use TOP gravity (48) and are cut to 7 characters from a length of
                // 9.
                if (questStates.elementAt(i).equals(ResUtil.getResString(2131624545))) {
                    title.setTextColor(-16711936);
                    title.setGravity(17);
                    title.setText(name);
                    if (name.length() >= 8) {
                        title.setText(name.substring(0, 6) + "...");
                    }
                } else if (questStates.elementAt(i).equals(ResUtil.getResString(2131625617))) {
                    title.setGravity(17);
                    title.setText(Html.fromHtml(name));
                } else {
                    title.setTextColor(-1440890113);
                    title.setGravity(48);
                    title.setText(name);
                    if (name.length() >= 9) {
                        title.setText(name.substring(0, 7) + "...");
                    }
                }
            }
            title.setOnTouchListener(new TouchListener(2));
            // Titles take ids from 28 upward, one per row, so the title in row i carries id i +
            // 28.
            title.setId(i + 28);
            title.setSoundEffectsEnabled(false);
            title.setOnClickListener(listener);
            short titleScale = ScreenConst.width;
            int titleY = rowY + 4;
            layoutParams = new AbsoluteLayout.LayoutParams(78 * titleScale / 320, 36 * titleScale / 320,
                    titleScale * 15 / 320, titleScale * titleY / 320);
            layout.addView(title, layoutParams);
            // Only the first unmet goal of a quest without met requirements is listed: the second
            // goal needs the first one met, and the third needs both. For example, "Wolves" with 3
            // of 10 gives "Wolves3/10", which at 10 characters is cut to "Wolves3/...".
            if (quest != null && !questStates.elementAt(i).equals(ResUtil.getResString(2131624545)) && !firstGoalTexts.isEmpty()) {
                if (!firstGoalTexts.elementAt(i).equals("--") && quest.attackHave < quest.attackNeed) {
                    String text = (String) firstGoalTexts.elementAt(i) + (int) quest.attackHave + "/"
                            + (int) quest.attackNeed;
                    if (text.length() >= 10) {
                        text = text.substring(0, 8) + "...";
                    }
                    TextView goal = new TextView(context);
                    goal.setTextSize(0, textSize);
                    goal.setText(text);
                    goal.setGravity(3);
                    goal.setTextColor(-1);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    short marginScale = ScreenConst.width;
                    params.setMargins(marginScale * 4 / 320, marginScale * 5 / 320, 0, 0);
                    goals.addView(goal, params);
                }
                if (quest.attackHave >= quest.attackNeed && !secondGoalTexts.isEmpty()
                        && !secondGoalTexts.elementAt(i).equals("--") && quest.defenseHave < quest.defenseNeed) {
                    String text = (String) secondGoalTexts.elementAt(i) + (int) quest.defenseHave + "/"
                            + (int) quest.defenseNeed;
                    if (text.length() >= 10) {
                        text = text.substring(0, 8) + "...";
                    }
                    TextView goal = new TextView(context);
                    goal.setTextSize(0, textSize);
                    goal.setText(text);
                    goal.setGravity(3);
                    goal.setTextColor(-1);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    short marginScale = ScreenConst.width;
                    // A top margin of -3 units pulls this goal line up.
                    params.setMargins(marginScale * 4 / 320, marginScale * -3 / 320, 0, 0);
                    goals.addView(goal, params);
                }
                if (quest.attackHave >= quest.attackNeed && !thirdGoalTexts.isEmpty()
                        && quest.defenseHave >= quest.defenseNeed && !thirdGoalTexts.elementAt(i).equals("--")
                        && quest.rangeHave < quest.rangeNeed) {
                    String text = (String) thirdGoalTexts.elementAt(i) + (int) quest.rangeHave + "/"
                            + (int) quest.rangeNeed;
                    if (text.length() >= 10) {
                        text = text.substring(0, 8) + "...";
                    }
                    TextView goal = new TextView(context);
                    goal.setTextSize(0, textSize);
                    goal.setText(text);
                    goal.setGravity(3);
                    goal.setTextColor(-1);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    short marginScale = ScreenConst.width;
                    params.setMargins(marginScale * 4 / 320, marginScale * -3 / 320, 0, 0);
                    goals.addView(goal, params);
                }
            }
            short goalsScale = ScreenConst.width;
            new LinearLayout.LayoutParams(92 * goalsScale / 320, goalsScale * 36 / 320);
            short boxScale = ScreenConst.width;
            layoutParams = new AbsoluteLayout.LayoutParams(92 * boxScale / 320, 36 * boxScale / 320,
                    boxScale * 10 / 320, (i * 36 + 17) * boxScale / 320);
            // The goal box is added only for rows whose state is not the met-requirements string.
            if (!questStates.isEmpty() && !ResUtil.getResString(2131624545).equals(questStates.elementAt(i))) {
                layout.addView(goals, layoutParams);
            }
            View stateIcon = new ImageView(context);
            // The met state gets a 27 by 33 icon at the title's y. The other listed state gets a
            // 17 by 32 icon 9 units below the row top. An unmet row gets no icon.
            if (questStates.elementAt(i).equals(ResUtil.getResString(2131624545))) {
                short iconScale = ScreenConst.width;
                layoutParams = new AbsoluteLayout.LayoutParams(iconScale * 27 / 320, iconScale * 33 / 320,
                        iconScale * 5 / 320, iconScale * titleY / 320);
                stateIcon.setBackgroundResource(2131168017);
                layout.addView(stateIcon, layoutParams);
            } else if (questStates.elementAt(i).equals(ResUtil.getResString(2131625617))) {
                short iconScale = ScreenConst.width;
                rowY += 9;
                layoutParams = new AbsoluteLayout.LayoutParams(iconScale * 17 / 320, iconScale * 32 / 320,
                        iconScale * 5 / 320, iconScale * rowY / 320);
                stateIcon.setBackgroundResource(2131167538);
                layout.addView(stateIcon, layoutParams);
            }
            i = next;
        }
        if (this.questScroll.getChildCount() > 0) {
            this.questScroll.removeAllViews();
        }
        this.questScroll.addView(layout);
        int count = questNames.size();
        int inset = MainActivity.topOffset;
        // With no listed quests, none of these views is added and questScroll stays detached.
        if (count != 0) {
            // At most three rows are visible at once. Five quests give 3 * 36 = 108 units, or 243
            // px tall at a width of 720, and the rest scroll.
            int visibleRows = count >= 3 ? 3 : count;
            short scale = ScreenConst.width;
            int listWidth = 98 * scale / 320;
            int listHeightUnits = 36 * visibleRows;
            int listHeight = listHeightUnits * scale / 320;
            // The list hangs from a quarter of the screen height. The top cap starts there, the
            // list starts 17 units below it, and the bottom cap starts listHeightUnits + 16 units
            // below it. All of them add the live inset and are right-aligned.
            int listY = ScreenConst.width * 17 / 320 + ScreenConst.height / 4 + inset;
            layoutParams = new AbsoluteLayout.LayoutParams(listWidth, listHeight, scale - listWidth, listY);
            this.questScroll.setBackgroundResource(2131165378);
            this.questScroll.setScrollbarFadingEnabled(true);
            addView(this.questScroll, layoutParams);
            this.questExpandButton = new ImageView(context);
            this.questExpandButton.setBackgroundResource(2131165371);
            // The expand and collapse buttons share id 27. In observer mode neither is added,
            // though their visibility is still set below.
            this.questExpandButton.setId(27);
            this.questExpandButton.setSoundEffectsEnabled(false);
            this.questExpandButton.setOnClickListener(listener);
            short expandScale = ScreenConst.width;
            int expandWidth = expandScale * 15 / 320;
            int expandHeight = expandScale * 30 / 320;
            int expandY = ScreenConst.width * 10 / 320 + ScreenConst.height / 4 + inset;
            layoutParams = new AbsoluteLayout.LayoutParams(expandWidth, expandHeight, expandScale - expandWidth, expandY);
            if (!GameState.observerMode) {
                addView(this.questExpandButton, layoutParams);
            }
            questCollapseButton = new ImageView(context);
            questCollapseButton.setBackgroundResource(2131165371);
            questCollapseButton.setId(27);
            questCollapseButton.setOnClickListener(listener);
            short collapseScale = ScreenConst.width;
            int collapseWidth = collapseScale * 15 / 320;
            int collapseHeight = collapseScale * 30 / 320;
            // The collapse button's x is computed by ViewHelper.offsetFromEndMinus from the
            // 98-unit list width and the button's own width.
            int collapseX = ViewHelper.offsetFromEndMinus(98, collapseScale, 320, collapseScale, collapseWidth);
            int collapseY = ScreenConst.width * 10 / 320 + ScreenConst.height / 4 + inset;
            layoutParams = new AbsoluteLayout.LayoutParams(collapseWidth, collapseHeight, collapseX, collapseY);
            if (!GameState.observerMode) {
                addView(questCollapseButton, layoutParams);
            }
            this.questListTop = new ImageView(context);
            this.questListTop.setBackgroundResource(2131165373);
            short topScale = ScreenConst.width;
            int topWidth = topScale * 98 / 320;
            int topHeight = topScale * 17 / 320;
            int topY = ScreenConst.height / 4 + inset;
            layoutParams = new AbsoluteLayout.LayoutParams(topWidth, topHeight, topScale - topWidth, topY);
            addView(this.questListTop, layoutParams);
            this.questListBottom = new ImageView(context);
            this.questListBottom.setBackgroundResource(2131165376);
            short bottomScale = ScreenConst.width;
            int bottomWidth = 98 * bottomScale / 320;
            int bottomHeight = bottomScale * 17 / 320;
            int bottomOffset = LayoutUtil.scaledSum(listHeightUnits, 16, bottomScale, 320);
            int bottomY = ScreenConst.height / 4 + bottomOffset + inset;
            layoutParams = new AbsoluteLayout.LayoutParams(bottomWidth, bottomHeight, bottomScale - bottomWidth, bottomY);
            addView(this.questListBottom, layoutParams);
            // GameView.questListExpanded decides which set shows. When expanded, the list, its
            // caps and the collapse button show and the expand button is hidden. When collapsed,
            // only the expand button shows.
            if (GameView.questListExpanded) {
                this.questScroll.setVisibility(0);
                questCollapseButton.setVisibility(0);
                this.questListTop.setVisibility(0);
                this.questListBottom.setVisibility(0);
                this.questExpandButton.setVisibility(4);
                return;
            }
            this.questScroll.setVisibility(4);
            questCollapseButton.setVisibility(4);
            this.questListTop.setVisibility(4);
            this.questListBottom.setVisibility(4);
            this.questExpandButton.setVisibility(0);
        }
    }
}

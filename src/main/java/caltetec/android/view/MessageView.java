/*
 * Builds the game's overlay dialogs as child views placed with AbsoluteLayout.LayoutParams. The
 * variants are tutorial spotlights that dim the screen around a circle, a rectangle or a path and
 * can point an animated finger at a spot, a daily panel with notice and reward tabs, text prompts
 * with one or two input fields, message boxes with an optional sprite, item and buttons, and an
 * item-list panel. Each constructor lays out its own variant from ViewDraw screen metrics, mostly
 * by scaling design sizes drawn for a 320-pixel-wide screen. The static factory methods only
 * choose a view type and a set of flags for one of those constructors. Many buttons and hot spots
 * share one MessageClickListener, which tells them apart by the view ids set on them. The reward
 * list and setIndex both write the static selectedIndex, so every instance sees the same value.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.hk.MainActivity;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * One class serves every dialog variant, and the constructor decides which children exist. Fields
 * such as nameText, titleText, rewardButton, inputField1 and inputField2 therefore stay null in
 * any variant that does not build them.
 */
public class MessageView extends MMO2LayOut
{
    public static int currentKind;
    /**
     * Shared by all instances. It starts at -1 and is written by setIndex, and also while the
     * reward list is built, where it takes the reward type of the mail for the current day.
     */
    public static int selectedIndex;
    public static boolean pendingReward;
    public static int lastShownId;
    /**
     * Scaled design width, computed once in the static block below.
     */
    public static final int dialogWidth;
    /**
     * Added to the vertical centre when the prompt and message constructors work out the sprite
     * baseline.
     */
    public static final int topMargin;
    public static final int smallGap;
    public static int contentHeight;
    public static final int iconGap;
    private static int pageCode;
    public static int defaultOffsetY;
    /**
     * Caller data stored by setUserData and returned by getUserData. Nothing in this class reads
     * it.
     */
    Object tag;
    boolean clickable;
    boolean showCancel;
    /**
     * Set to World.day by the daily-panel constructor and to any caller value by setIndex. It is
     * zero in the other variants.
     */
    int index;
    public byte state;
    LinearLayout rootLayout;
    /**
     * Holds the params for the next addView call. Every call builds a fresh object first, so after
     * construction only the last one is kept here, and release clears it.
     */
    private AbsoluteLayout.LayoutParams layoutParams;
    int panelWidth;
    int panelHeight;
    // Rows of the daily reward list and their "selected" markers.
    LinearLayout[] rewardRows;
    /**
     * Both arrays are indexed by day minus one. A mail that has no item leaves its slot null in
     * both of them.
     */
    BorderTextView[] selectMarks;
    private final byte kindNone;
    private final byte kindConfirm;
    private final byte kindClose;
    /**
     * Starts as an empty string and is returned by getText. No constructor writes it.
     */
    public String text;
    public String subText;
    /**
     * Built only by the two input-prompt constructors and null in every other variant.
     */
    public EditText_MMO2 inputField1;
    /**
     * Built only when the first prompt constructor receives inputCount 2.
     */
    public EditText_MMO2 inputField2;
    /**
     * Defaults to 1. The daily-panel and message-box constructors overwrite it with their style
     * argument.
     */
    int layoutStyle;
    /**
     * Set only by the rectangle tutorial constructor and read back through isTargeted().
     */
    private boolean isTargeted;
    private Object[] extraArgs;
    /**
     * One listener instance shared by many children. It receives the tapped view, so the id set on
     * each child (4001 to 4005, 5001 to 5003, 9999, and 5006 upward for reward rows) is what
     * separates the cases.
     */
    MessageClickListener clickHandler;
    /**
     * Holds whichever full-screen backdrop was created last: the dimming mask in the tutorial
     * constructors, or the dialog_bg image that initCloseButton creates.
     */
    ImageView background;
    /**
     * The view a tutorial points at. A constructor that adds its own transparent touch hole
     * replaces the caller's view with that hole.
     */
    public View anchorView;
    /**
     * Fallback source for the highlighted rectangle, used when no anchor view is given.
     */
    public PointerData pointer;
    ScrollView scrollView;
    /**
     * Reassigned each time a constructor builds another text view. It therefore ends up on the
     * last text created, which is not always the message body.
     */
    TextView contentText;
    StateListDrawable buttonBackground;
    /**
     * Set to this only by the daily-panel and item-list constructors.
     */
    MessageView self;
    /**
     * Measuring paint. Its text size switches between Common.measureFontSize and
     * Common.buttonFontSize as the constructors measure different labels.
     */
    Paint paint;
    TextView_MMO2 messageText;
    /**
     * The two tab buttons of the daily panel, with id 5002 for this one and 5001 for noticeButton.
     * Both are null in other variants.
     */
    public Button_MMO2 rewardButton;
    StateListDrawable rewardBackground;
    public Button_MMO2 noticeButton;
    StateListDrawable noticeBackground;
    Button_MMO2 closeButton;
    StateListDrawable achieveBackground;
    /**
     * Assigned twice by the daily constructor. The second assignment leaves the field on the
     * id-5003 button even when that button is not added to the view.
     */
    Button_MMO2 achieveButton;
    /**
     * Title view of the two input prompts.
     */
    TextView nameText;
    /**
     * Outlined title view of the general message box.
     */
    BorderTextView titleText;
    
    /**
     * These sizes are fixed once, when the class is first loaded, from the ViewDraw metrics at
     * that moment. Later changes to ViewDraw.screenWidth do not update the final fields.
     */
    static 
    {
        currentKind = 0;
        selectedIndex = -1;
        pendingReward = false;
        lastShownId = 0;
        // Each value scales a size from a 320-pixel design. With screenWidth 480 this gives 294 *
        // 480 / 320 = 441 and 42 * 480 / 320 = 63. Multiplying before dividing keeps the integer
        // rounding to a single step.
        dialogWidth = ViewDraw.screenWidth * 294 / 320;
        topMargin = ViewDraw.screenWidth * 42 / 320;
        smallGap = ViewDraw.screenWidth * 11 / 320;
        contentHeight = ViewDraw.screenWidth * 210 / 320;
        iconGap = ViewDraw.screenWidth * 22 / 320;
        pageCode = 0;
        defaultOffsetY = 83;
    }
    
    /**
     * Builds an empty overlay holding only the field defaults and the shared click listener. No
     * child views are added here, so any content comes from the caller.
     */
    public MessageView(final Context context, final short viewType) {
        super(context, viewType);
        // These defaults open every constructor: nothing selected, no input fields, layout style
        // 1, and seven empty slots for reward rows and marks.
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        // Two thirds of each screen dimension. A 480 by 800 screen gives 320 by 533, since 1600 /
        // 3 rounds down.
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        this.clickHandler = new MessageClickListener(this);
    }
    
    /**
     * Circle spotlight. It dims the whole screen except a circle centred on (holeX, holeY), covers
     * that circle with a square click target, and can animate a finger onto it.
     */
    public MessageView(final Context context, final short viewType, final int holeX, final int holeY, final int holeRadius, final boolean showFinger) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        this.clickHandler = new MessageClickListener(this);
        // buildCircleMask leaves its result in the static ViewDraw.maskBitmap. The next line wraps
        // that bitmap as this overlay's backdrop.
        ViewDraw.buildCircleMask(holeX, holeY, holeRadius);
        (this.background = new ImageView(context)).setBackgroundDrawable(new BitmapDrawable(ViewDraw.maskBitmap));
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
        // Fades the mask from transparent to half opacity over 300 ms. setFillAfter keeps it at
        // 0.5 once the animation ends, instead of letting it return to full opacity.
        final Animation animation = new AlphaAnimation(0.0f, 0.5f);
        animation.setDuration(300L);
        this.background.setAnimation(animation);
        animation.setFillAfter(true);
        // A tap on the dimmed area reaches the same listener as a tap on the hole. Id 4005 here
        // and id 9999 on the hole tell the two apart.
        this.background.setOnClickListener(this.clickHandler);
        this.background.setId(4005);
        this.background.getViewTreeObserver().addOnGlobalLayoutListener(new CircleMaskLayoutListener(this, animation));
        this.addView(this.background, this.layoutParams);
        // Transparent touch target over the highlighted area.
        final ImageView touchHole = new ImageView(context);
        touchHole.setOnClickListener(this.clickHandler);
        touchHole.setId(9999);
        touchHole.setBackgroundColor(0);
        // Bounding square of the circle. For holeX 100, holeY 200 and radius 30 it spans 60 by 60
        // pixels starting at (70, 170).
        final int holeLeft = holeX - holeRadius;
        final int holeTop = holeY - holeRadius;
        final int holeSize = holeRadius * 2;
        this.layoutParams = new AbsoluteLayout.LayoutParams(holeSize, holeSize, holeLeft, holeTop);
        this.addView(touchHole, this.layoutParams);
        // Any later finger guide is aimed at this square, not at a caller's view.
        this.anchorView = touchHole;
        if (showFinger) {
            this.showFingerGuide(context, this.anchorView, holeLeft, holeTop, holeSize, holeSize);
        }
    }
    
    /**
     * Same as the full rectangle tutorial with useGivenBounds false, so a non-null anchor is
     * always measured on screen.
     */
    public MessageView(final Context context, final short viewType, final String message, final int panelMode, final int panelX, final int panelY, final int wrapWidth, final int maxHeight, final boolean targeted, final View anchor, final PointerData pointer, final int anchorX, final int anchorY, final int anchorWidth, final int anchorHeight, final boolean showFinger) {
        this(context, viewType, message, panelMode, panelX, panelY, wrapWidth, maxHeight, targeted, anchor, pointer, anchorX, anchorY, anchorWidth, anchorHeight, showFinger, false, false);
    }
    
    /**
     * Rectangle spotlight. It dims everything except one rectangle and can add a text box and a
     * finger. The rectangle comes from the anchor view first, then from pointer, then from the
     * four anchor coordinates. panelMode 1 or 2 picks one of two text-box layouts, and any other
     * value shows no text box.
     */
    public MessageView(final Context context, final short viewType, final String message, final int panelMode, int panelX, int panelY, final int wrapWidth, final int maxHeight, final boolean targeted, final View anchor, final PointerData pointer, int anchorX, int anchorY, int anchorWidth, int anchorHeight, final boolean showFinger, final boolean useGivenBounds, final boolean ignored) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        Common.prepareDialog();
        this.clickHandler = new MessageClickListener(this);
        this.anchorView = anchor;
        this.pointer = pointer;
        this.isTargeted = targeted;
        boolean addTouchHole = true;
        // When an anchor is given, its on-screen bounds replace the passed coordinates unless
        // useGivenBounds keeps them. No touch hole is added over an anchor.
        if (anchor != null) {
            if (!useGivenBounds) {
                anchor.getLeft();
                anchor.getTop();
                anchorWidth = anchor.getWidth();
                anchorHeight = anchor.getHeight();
                final int[] location = { 0, 0 };
                // getLocationOnScreen gives absolute screen coordinates, which match the
                // full-screen mask. getLeft and getTop would only be relative to the parent.
                anchor.getLocationOnScreen(location);
                anchorX = location[0];
                anchorY = location[1];
            }
            addTouchHole = false;
        }
        else if (pointer != null) {
            anchorX = pointer.x;
            anchorY = pointer.y;
            anchorWidth = pointer.width;
            anchorHeight = pointer.height;
            addTouchHole = false;
        }
        else if (anchorX < 0 || anchorY < 0) {
            anchorHeight = (anchorWidth = 0);
            anchorY = (anchorX = 0);
        }
        // A targeted overlay takes its tap on the text box instead, so it never gets a touch hole.
        if (targeted) {
            addTouchHole = false;
        }
        // The right and bottom edges are passed, not the size. An anchor at (10, 40) sized 100 by
        // 30 gives the rectangle 10, 40, 110, 70.
        ViewDraw.buildRectMask(anchorX, anchorY, anchorX + anchorWidth, anchorY + anchorHeight);
        this.background = new ImageView(context);
        this.background.setBackgroundDrawable(new BitmapDrawable(ViewDraw.maskBitmap));
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
        this.addView(this.background, this.layoutParams);
        // The same 300 ms fade to half opacity as the circle spotlight.
        final Animation animation = new AlphaAnimation(0.0f, 0.5f);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        this.background.setAnimation(animation);
        this.background.getViewTreeObserver().addOnGlobalLayoutListener(new RectMaskLayoutListener(this, animation));
        // The dimmed backdrop reacts to taps only when no anchor or pointer is highlighted.
        if (this.anchorView == null && this.pointer == null) {
            this.background.setId(4005);
            this.background.setOnClickListener(this.clickHandler);
        }
        // The hole needs a non-negative origin and a positive size. Otherwise only the backdrop
        // can take taps, and only when the check above made it clickable.
        if (addTouchHole && anchorX >= 0 && anchorY >= 0 && anchorWidth > 0 && anchorHeight > 0) {
            final ImageView touchHole = new ImageView(context);
            touchHole.setBackgroundColor(0);
            touchHole.setOnClickListener(this.clickHandler);
            touchHole.setId(9999);
            if (this.anchorView != null) {
                touchHole.setTag(this.anchorView);
            }
            this.layoutParams = new AbsoluteLayout.LayoutParams(anchorWidth, anchorHeight, anchorX, anchorY);
            this.addView(touchHole, this.layoutParams);
            this.anchorView = touchHole;
        }
        // panelMode 1 sizes the box to the wrapped text through setupTextPanel.
        if (panelMode == 1) {
            this.setupTextPanel(context, message, targeted, panelX, panelY, wrapWidth, maxHeight);
        }
        else if (panelMode == 2 && message != null && !"".equals(message)) {
            // panelMode 2 sizes the box from the bg_2_1 image scaled to the screen width, not from
            // the text, and shows nothing for a null or empty message.
            final Bitmap frame = BitmapFactory.decodeResource(MainActivity.resources, RClassReader.drawable.bg_2_1);
            final int padding = ViewDraw.screenWidth * 16 / 320;
            final int frameWidth = frame.getWidth() * ViewDraw.screenWidth / 320;
            final int frameHeight = frame.getHeight() * ViewDraw.screenWidth / 320;
            // The width is the larger of wrapWidth and the scaled frame plus padding, capped at
            // the screen width minus 10/320 of it. On a 320 screen with a 200-pixel frame and
            // wrapWidth 150 this is max(150, 216) = 216, and min(216, 310) keeps 216.
            final int boxWidth = Math.min(Math.max(wrapWidth, frameWidth + padding), ViewDraw.screenWidth - ViewDraw.screenWidth * 10 / 320);
            final int boxHeight = Math.min(frameHeight + padding, ViewDraw.screenHeight - ViewDraw.screenWidth * 10 / 320);
            final LinearLayout panel = new LinearLayout(context);
            panel.setBackgroundResource(RClassReader.drawable.ui_001_9);
            panel.setOrientation(1);
            // A value of -1 for either coordinate centres the box on that axis. A box that would
            // reach the right or bottom edge is pulled back to leave 4/320 of the width free.
            if (panelX == -1) {
                panelX = (ViewDraw.screenWidth - boxWidth) / 2;
            }
            if (panelY == -1) {
                panelY = (ViewDraw.screenHeight - boxHeight) / 2;
            }
            if (panelY + boxHeight >= ViewDraw.screenHeight) {
                panelY = ViewDraw.screenHeight - boxHeight - ViewDraw.screenWidth * 4 / 320;
            }
            if (panelX + boxWidth >= ViewDraw.screenWidth) {
                panelX = ViewDraw.screenWidth - boxWidth - ViewDraw.screenWidth * 4 / 320;
            }
            this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, panelX, panelY);
            this.addView(panel, this.layoutParams);
            // The hint goes in the box's lower-right corner. The hint view is 32 by 26, so
            // subtracting those sizes keeps it inside the box.
            if (targeted) {
                this.showFingerHint(context, panelX + boxWidth - 32, panelY + boxHeight - 26);
            }
            (this.scrollView = new ScrollView(context)).setHorizontalScrollBarEnabled(false);
            this.scrollView.setVerticalScrollBarEnabled(false);
            this.scrollView.setBackgroundResource(RClassReader.drawable.bg_2_1);
            // setFillViewport stretches short content to the full box height.
            this.scrollView.setFillViewport(true);
            final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
            panel.addView(this.scrollView, scrollParams);
            final LinearLayout content = new LinearLayout(context);
            content.setOrientation(1);
            final LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
            this.scrollView.addView(content, contentParams);
            this.contentText = new TextView(context);
            // Common.formatHtml prepares the message for Html.fromHtml, so any markup in it is
            // rendered rather than shown as text.
            final String html = Common.formatHtml(message);
            this.contentText.setText(Html.fromHtml(html));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so Common.fontSize is taken as raw pixels.
            this.contentText.setTextSize(0, Common.fontSize);
            // When targeted, a tap on the text itself reaches the shared listener with the hole id
            // 9999.
            if (targeted) {
                this.contentText.setOnClickListener(this.clickHandler);
                this.contentText.setId(9999);
            }
            this.contentText.setTextColor(-16777216);
            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
            textParams.setMargins(ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 2 / 320);
            content.addView(this.contentText, textParams);
        }
        // The guide uses the final rectangle. With an anchor it points at the measured on-screen
        // bounds, and otherwise at the coordinates worked out above.
        if (showFinger) {
            this.showFingerGuide(context, anchor, anchorX, anchorY, anchorWidth, anchorHeight);
        }
    }
    
    /**
     * Path spotlight. It leaves up to two rectangles undimmed, shows a text box, and can slide a
     * finger from the first rectangle to the second. Nothing in this overlay sets a click
     * listener.
     */
    public MessageView(final Context context, final short viewType, final String message, final View anchor, final int panelX, final int panelY, final int[] highlightRect, final int[] targetRect, final boolean showFinger) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        this.clickHandler = new MessageClickListener(this);
        // With neither rectangle, the clear area is a rounded rectangle inset 20 pixels on every
        // side with 14-pixel corners. Each array counts only when it has exactly four values, read
        // as left, top, right, bottom.
        final Path path = new Path();
        final int maskRight = ViewDraw.screenWidth - 20;
        final int maskBottom = ViewDraw.screenHeight - 20;
        if (highlightRect == null && targetRect == null) {
            path.addRoundRect(new RectF(20.0f, 20.0f, maskRight, maskBottom), 14.0f, 14.0f, Path.Direction.CW);
        }
        if (highlightRect != null && highlightRect.length == 4) {
            path.addRect(highlightRect[0], highlightRect[1], highlightRect[2], highlightRect[3], Path.Direction.CW);
        }
        if (targetRect != null && targetRect.length == 4) {
            path.addRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3], Path.Direction.CW);
        }
        // buildPathMask fills ViewDraw.maskBitmap from the path, and the backdrop wraps it
        // straight away, as in the other spotlights.
        ViewDraw.buildPathMask(path);
        this.background = new ImageView(context);
        this.background.setBackgroundDrawable(new BitmapDrawable(ViewDraw.maskBitmap));
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
        final Animation animation = new AlphaAnimation(0.0f, 0.5f);
        animation.setDuration(300L);
        this.background.setAnimation(animation);
        animation.setFillAfter(true);
        this.background.getViewTreeObserver().addOnGlobalLayoutListener(new PathMaskLayoutListener(this, animation));
        this.addView(this.background, this.layoutParams);
        // The text box wraps at three quarters of the screen width and is capped at
        // ViewDraw.centerY in height. targeted is false here, so the box gets no finger hint and
        // no click listener.
        this.setupTextPanel(context, message, false, panelX, panelY, ViewDraw.screenWidth * 3 / 4, ViewDraw.centerY);
        this.anchorView = anchor;
        if (showFinger) {
            // Unless both rectangles are valid, the finger stays at the screen centre, because
            // both offsets remain 0.
            int fingerX = ViewDraw.centerX;
            int fingerY = ViewDraw.centerY;
            int moveX = 0;
            int moveY = 0;
            if (highlightRect != null && targetRect != null && highlightRect.length == 4 && targetRect.length == 4) {
                // Both points are rectangle centres moved 6 left and 16 up, as in showFingerGuide.
                // A highlight of 0, 0, 100, 40 and a target of 200, 300, 260, 340 give a start of
                // (44, 4), an end of (224, 304) and a slide of 180 by 300.
                fingerX = highlightRect[0] + (highlightRect[2] - highlightRect[0]) / 2 - 6;
                fingerY = highlightRect[1] + (highlightRect[3] - highlightRect[1]) / 2 - 16;
                final int targetX = targetRect[0] + (targetRect[2] - targetRect[0]) / 2 - 6;
                final int targetY = targetRect[1] + (targetRect[3] - targetRect[1]) / 2 - 16;
                moveX = targetX - fingerX;
                moveY = targetY - fingerY;
            }
            // A finger that repeatedly slides from the highlighted rectangle to the target one.
            final View finger = new View(context);
            // Passing true makes the move and the fade share one interpolator.
            final AnimationSet set = new AnimationSet(true);
            final AnimationDrawable animationDrawable = GifView_MMO2.createAnimation(context, new int[] { RClassReader.drawable.finger01, RClassReader.drawable.finger02, RClassReader.drawable.finger02 }, new int[] { 500, 500, 1000 }, true);
            finger.setBackgroundDrawable(animationDrawable);
            // The offsets are absolute pixels, running from 1 to the computed slide. After a 1000
            // ms start delay each pass takes 1000 ms, and -1 is Animation.INFINITE, so it repeats
            // forever.
            final Animation moveAnimation = new TranslateAnimation(1.0f, moveX, 1.0f, moveY);
            moveAnimation.setStartOffset(1000L);
            moveAnimation.setDuration(1000L);
            moveAnimation.setRepeatCount(-1);
            set.addAnimation(moveAnimation);
            // The fade to half opacity starts 500 ms into the first slide and ends together with
            // it.
            final Animation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
            fadeAnimation.setStartOffset(1500L);
            fadeAnimation.setDuration(500L);
            fadeAnimation.setRepeatCount(-1);
            set.addAnimation(fadeAnimation);
            finger.startAnimation(set);
            finger.getViewTreeObserver().addOnGlobalLayoutListener(new FingerMoveLayoutListener(this, animationDrawable));
            // The finger is a fixed 64 by 52 pixels, not scaled to the screen, with its top-left
            // corner at the start point.
            this.layoutParams = new AbsoluteLayout.LayoutParams(64, 52, fingerX, fingerY);
            this.addView(finger, this.layoutParams);
        }
    }
    
    /**
     * Daily panel with a notice tab (5001) and a reward tab (5002). panelId chooses which tab's
     * content, list margins and bottom button appear. The two active flags choose the highlighted
     * or plain look of each tab button.
     */
    public MessageView(final Context context, final short viewType, final String title, final String message, final String footer, final int style, final int panelId, final boolean flag, final int extraStyle, final boolean noticeActive, final boolean rewardActive) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        this.clickHandler = new MessageClickListener(this);
        // The view takes the panel id, and the matching tab button carries the same id.
        // findViewById called on this view checks the view itself first, so that id returns the
        // panel rather than the button.
        this.setId(panelId);
        this.layoutStyle = style;
        this.buttonBackground = new StateListDrawable();
        final int barHeight = ViewDraw.screenWidth * 34 / 320;
        // Adds the full-screen dialog_bg backdrop first, so everything added after it draws on
        // top.
        this.initCloseButton(context);
        this.self = this;
        final int boxWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
        final int marginX = ViewDraw.screenWidth * 6 / 320;
        final int marginY = ViewDraw.screenWidth * 8 / 320;
        // Integer division happens first. centerY 240 gives 240 / 5 * 6 = 288, and centerY 242
        // also gives 288.
        final int listHeight = ViewDraw.centerY / 5 * 6;
        (this.paint = new Paint()).setTextSize(Common.measureFontSize);
        this.messageText = new TextView_MMO2(context);
        this.messageText.setTextSize(Common.fontSize);
        this.messageText.setTextColor(-16777216);
        // The message passes through TextView_MMO2.translateColorTags before Html.fromHtml. The
        // same converted markup is later handed to fillRewardList as the notice text.
        final String markup = TextView_MMO2.translateColorTags(message);
        this.messageText.setText(Html.fromHtml(markup));
        ViewDraw.textWidth(this.messageText.getText().toString(), this.paint);
        Common.countOf(markup, "\n");
        this.messageText.getLineHeight();
        final int boxLeft = ViewDraw.centerX - boxWidth / 2;
        final LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundResource(RClassReader.drawable.bg_daily_1);
        panel.setOrientation(1);
        // The panel is the screen height minus two bar heights tall, and its top is three bar
        // heights above centerY / 2. With screenWidth 320 the bar is 34 pixels, so if centerY is
        // 240 the panel starts at y = 120 - 102 = 18.
        this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, ViewDraw.screenHeight - barHeight * 2, boxLeft, ViewDraw.centerY / 2 - barHeight * 3);
        this.addView(panel, this.layoutParams);
        final ScrollView listView = new ScrollView(context);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundResource(RClassReader.drawable.bg_daily_2);
        final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, listHeight);
        // Both tabs use the same list margins. Any other panel id leaves the list without margins.
        if (panelId == 5001) {
            listParams.setMargins(marginX * 2, marginY * 6, marginX * 2, marginY * 2);
        }
        else if (panelId == 5002) {
            listParams.setMargins(marginX * 2, marginY * 6, marginX * 2, marginY * 2);
        }
        panel.addView(listView, listParams);
        // index mirrors World.day. fillRewardList reads World.day itself to find the current day's
        // row.
        this.index = World.day;
        this.fillRewardList(context, listView, panelId, markup);
        final String rewardLabel = Common.getString(RClassReader.string.DENGLU) + Common.getString(RClassReader.string.REWARD);
        final Paint rewardPaint = new Paint();
        this.rewardButton = new Button_MMO2(context);
        rewardPaint.setTextSize(Common.tabFontSize);
        final int rewardLabelWidth = ViewDraw.textWidth(rewardLabel, rewardPaint);
        final int rewardLabelHeight = ViewDraw.textHeight(rewardLabel, rewardPaint);
        BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02).getHeight();
        // Label offsets inside a button 90/320 wide and 35/320 high. The text starts half the
        // spare width in, and the baseline sits halfway between the label height and the button
        // height. A 60-pixel label on a 320 screen starts at (90 - 60) / 2 = 15.
        final int rewardTextX = (ViewDraw.screenWidth * 90 / 320 - rewardLabelWidth) / 2;
        final int rewardTextY = (rewardLabelHeight + ViewDraw.screenWidth * 35 / 320) / 2;
        this.rewardBackground = new StateListDrawable();
        // An active tab gets the lable2 image and a different label colour from an inactive one.
        // That difference is how the two tab buttons show which tab is open.
        if (rewardActive) {
            this.rewardBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.lable2));
            this.rewardButton.setLabel(rewardTextX, rewardTextY, rewardLabel, 2, 0, 16777215, ViewDraw.screenWidth * 10 / 320, true);
        }
        else {
            this.rewardBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.lable1));
            this.rewardButton.setLabel(rewardTextX, rewardTextY, rewardLabel, 2, 0, 16755544, ViewDraw.screenWidth * 10 / 320, true);
        }
        this.rewardBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.lable2));
        this.rewardButton.setId(5002);
        this.rewardButton.setOnClickListener(this.clickHandler);
        this.rewardButton.setBackgroundDrawable(this.rewardBackground);
        // Both tabs sit at y = centerY / 6. The reward tab is 108/320 of the width in from the
        // panel's left edge, and the notice tab further down is 20/320 in.
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 35 / 320, ViewDraw.screenWidth * 108 / 320 + boxLeft, ViewDraw.centerY / 6);
        this.addView(this.rewardButton, this.layoutParams);
        final String noticeLabel = Common.getString(RClassReader.string.AFFICHE);
        final Paint noticePaint = new Paint();
        this.noticeButton = new Button_MMO2(context);
        noticePaint.setTextSize(Common.tabFontSize);
        final int noticeLabelWidth = ViewDraw.textWidth(noticeLabel, noticePaint);
        final int noticeLabelHeight = ViewDraw.textHeight(noticeLabel, noticePaint);
        BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02).getHeight();
        final int noticeTextX = (ViewDraw.screenWidth * 90 / 320 - noticeLabelWidth) / 2;
        final int noticeTextY = (noticeLabelHeight + ViewDraw.screenWidth * 35 / 320) / 2;
        this.noticeBackground = new StateListDrawable();
        if (noticeActive) {
            this.noticeBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.lable2));
            this.noticeButton.setLabel(noticeTextX, noticeTextY, noticeLabel, 2, 0, 16777215, ViewDraw.screenWidth * 9 / 320, true);
        }
        else {
            this.noticeBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.lable1));
            this.noticeButton.setLabel(noticeTextX, noticeTextY, noticeLabel, 2, 0, 16755544, ViewDraw.screenWidth * 9 / 320, true);
        }
        this.noticeBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.lable2));
        this.noticeButton.setId(5001);
        this.noticeButton.setOnClickListener(this.clickHandler);
        this.noticeButton.setBackgroundDrawable(this.noticeBackground);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 35 / 320, ViewDraw.screenWidth * 20 / 320 + boxLeft, ViewDraw.centerY / 6);
        this.addView(this.noticeButton, this.layoutParams);
        final Paint closePaint = new Paint();
        final String closeLabel = Common.getString(RClassReader.string.CLOSE);
        this.closeButton = new Button_MMO2(context);
        closePaint.setTextSize(Common.buttonFontSize);
        final int closeLabelWidth = ViewDraw.textWidth(closeLabel, closePaint);
        final int closeLabelHeight = ViewDraw.textHeight(closeLabel, closePaint);
        final Bitmap closeBitmap = BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02);
        closeBitmap.getWidth();
        closeBitmap.getHeight();
        // The label is centred across 265/320 of the width, while the button itself is 270/320
        // wide.
        final int closeTextX = (ViewDraw.screenWidth * 265 / 320 - closeLabelWidth) / 2;
        final int closeTextY = (closeLabelHeight + ViewDraw.screenWidth * 36 / 320) / 2;
        this.closeButton.setLabel(closeTextX, closeTextY - 2, closeLabel, 2, 0, 16777215, ViewDraw.screenWidth * 18 / 320, true);
        this.closeButton.setId(4001);
        this.closeButton.setOnClickListener(this.clickHandler);
        // The pressed state is added before the plain enabled state because a StateListDrawable
        // uses the first entry that matches, and a pressed, enabled button matches both.
        this.buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
        this.buttonBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
        this.closeButton.setBackgroundDrawable(this.buttonBackground);
        // The left offset is boxWidth / 11, which is 294 / 11 = 26 pixels on a 320 screen. The top
        // sits 87/320 of the width above the screen bottom.
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320, boxWidth / 11 * 1, ViewDraw.screenHeight - ViewDraw.screenWidth * 87 / 320);
        this.addView(this.closeButton, this.layoutParams);
        this.achieveBackground = new StateListDrawable();
        final Paint viewPaint = new Paint();
        this.achieveButton = new Button_MMO2(context);
        viewPaint.setTextSize(Common.buttonFontSize);
        final String viewLabel = Common.getString(RClassReader.string.VIEW) + AndroidText.viewSuffix;
        final int viewLabelWidth = ViewDraw.textWidth(viewLabel, viewPaint);
        final int viewLabelHeight = ViewDraw.textHeight(viewLabel, viewPaint);
        final Bitmap viewBitmap = BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02);
        viewBitmap.getWidth();
        viewBitmap.getHeight();
        final int viewTextX = (ViewDraw.screenWidth * 265 / 320 - viewLabelWidth) / 2;
        final int viewTextY = (viewLabelHeight + ViewDraw.screenWidth * 36 / 320) / 2;
        this.achieveButton.setLabel(viewTextX, viewTextY - 2, " " + viewLabel, 2, 0, 16777215, ViewDraw.screenWidth * 18 / 320, true);
        this.achieveButton.setId(4002);
        this.achieveButton.setOnClickListener(this.clickHandler);
        this.achieveBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
        this.achieveBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
        this.achieveButton.setBackgroundDrawable(this.achieveBackground);
        // The view button (4002) and the achievement button (5003) share the slot 127/320 above
        // the bottom. Each is added only for its own tab: 4002 on the notice panel and 5003 on the
        // reward panel.
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320, boxWidth / 11 * 1, ViewDraw.screenHeight - ViewDraw.screenWidth * 127 / 320);
        if (panelId == 5001) {
            this.addView(this.achieveButton, this.layoutParams);
        }
        this.achieveBackground = new StateListDrawable();
        final Paint achievePaint = new Paint();
        this.achieveButton = new Button_MMO2(context);
        achievePaint.setTextSize(Common.buttonFontSize);
        final String achieveLabel = Common.getString(RClassReader.string.GET_ACHIEVEMENT_REWARD);
        final int achieveLabelWidth = ViewDraw.textWidth(achieveLabel, achievePaint);
        final int achieveLabelHeight = ViewDraw.textHeight(achieveLabel, achievePaint);
        final Bitmap achieveBitmap = BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02);
        achieveBitmap.getWidth();
        achieveBitmap.getHeight();
        final int achieveTextX = (ViewDraw.screenWidth * 265 / 320 - achieveLabelWidth) / 2;
        final int achieveTextY = (achieveLabelHeight + ViewDraw.screenWidth * 36 / 320) / 2;
        this.achieveButton.setLabel(achieveTextX, achieveTextY - 2, achieveLabel, 2, 0, 16777215, ViewDraw.screenWidth * 18 / 320, true);
        this.achieveButton.setId(5003);
        this.achieveButton.setOnClickListener(this.clickHandler);
        this.achieveBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
        this.achieveBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
        this.achieveButton.setBackgroundDrawable(this.achieveBackground);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320, boxWidth / 11 * 1, ViewDraw.screenHeight - ViewDraw.screenWidth * 127 / 320);
        if (panelId == 5002) {
            this.addView(this.achieveButton, this.layoutParams);
        }
    }
    
    /**
     * Input prompt with one or two text fields, each followed by a line of text, plus a title, an
     * optional sprite, and either OK with Cancel or a single Close. Those three buttons use their
     * own listener objects rather than the shared click handler.
     */
    public MessageView(final Context context, final short viewType, String title, final String message, final String footer, final String hint, final String secondMessage, final String secondHint, final boolean withConfirm, final boolean withClose, final int inputCount, final int inputType, final GameSprite gameSprite) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        Common.prepareDialog();
        this.clickHandler = new MessageClickListener(this);
        this.buttonBackground = new StateListDrawable();
        // Design sizes out of a 320-pixel width, scaled the same way as the static fields.
        final int barHeight = ViewDraw.screenWidth * 34 / 320;
        final int bottomGap = ViewDraw.screenWidth * 10 / 320;
        final int buttonGap = ViewDraw.screenWidth * 11 / 320;
        final int textPadding = ViewDraw.screenWidth * 6 / 320;
        int rowHeight = ViewDraw.screenWidth * 41 / 320;
        final int rowTop = ViewDraw.screenWidth * 5 / 320;
        final int rowBottom = ViewDraw.screenWidth * 6 / 320;
        final int boxWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
        final int inputHeight = ViewDraw.screenWidth * 27 / 320;
        final int inputWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 90 / 320;
        final int marginX = ViewDraw.screenWidth * 6 / 320;
        final int marginY = ViewDraw.screenWidth * 7 / 320;
        final int rowStep = ViewDraw.screenWidth * 30 / 320;
        final int inputLeft = ViewDraw.screenWidth * 13 / 320;
        // Starts at the largest scroll-area height and only shrinks if the text needs less.
        int areaHeight = ViewDraw.centerY;
        (this.paint = new Paint()).setTextSize(Common.measureFontSize);
        final int fontSize = Common.fontSize;
        (this.contentText = new TextView(context)).setTextSize(0, Common.fontSize);
        this.contentText.setTextColor(-16777216);
        final String html = Common.formatHtml(message);
        this.contentText.setText(Html.fromHtml(html));
        // Estimates wrapped lines as the measured width divided by a wrap width of screenWidth
        // minus 60/320 of it, plus one. With screenWidth 320 the wrap is 260, so a 500-pixel text
        // gives 500 / 260 + 1 = 2 lines before line breaks are counted.
        int lineCount = ViewDraw.textWidth(this.contentText.getText().toString(), this.paint) / (ViewDraw.screenWidth - ViewDraw.screenWidth * 60 / 320) + 1;
        // More than three breaks count one fewer, then one more is taken off, and only a positive
        // remainder is added. Five breaks become 4, then 3, so 2 + 3 = 5, and the final increment
        // makes 6. One or zero breaks add nothing.
        int breakCount = Common.countOf(html, "\n");
        if (breakCount > 3) {
            breakCount--;
        }
        if (--breakCount > 0) {
            lineCount += breakCount;
        }
        lineCount++;
        // Room for the text lines, one rowStep per input field, and margins and padding on both
        // sides. It replaces areaHeight only when it fits within centerY.
        final int neededHeight = lineCount * this.contentText.getLineHeight() + rowStep * inputCount + marginY * 2 + textPadding * 2;
        if (neededHeight <= areaHeight) {
            areaHeight = neededHeight;
        }
        // A button row is at least the font size plus its top and bottom padding.
        final int minRowHeight = rowTop + fontSize + rowBottom;
        if (minRowHeight >= rowHeight) {
            rowHeight = minRowHeight;
        }
        // Close takes one row and confirm takes two. These heights feed only totalHeight, which
        // places the sprite, while the panel keeps a fixed height.
        int buttonsHeight = 0;
        if (withClose) {
            buttonsHeight = rowHeight + 0;
        }
        if (withConfirm) {
            buttonsHeight += rowHeight * 2;
        }
        final int hasButtons = (buttonsHeight == 0) ? 0 : 1;
        this.initCloseButton(context);
        final int boxLeft = ViewDraw.centerX - boxWidth / 2;
        final int totalHeight = ((hasButtons != 0) ? buttonGap : 0) + (barHeight + areaHeight) + buttonsHeight + bottomGap;
        // Sprite baseline: the top of an imagined box of totalHeight centred on centerY, moved
        // down by topMargin.
        final int spriteBase = ViewDraw.centerY - totalHeight / 2 + MessageView.topMargin;
        final LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundResource(RClassReader.drawable.bg_daily_1);
        panel.setOrientation(1);
        // The panel is centerY tall and starts at centerY / 2, whatever the text needs. The scroll
        // area inside it carries the estimated height.
        final short boxHeight = ViewDraw.centerY;
        final int boxTop = ViewDraw.centerY / 2;
        this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, boxLeft, boxTop);
        this.addView(panel, this.layoutParams);
        final ImageView bannerTop = new ImageView(context);
        bannerTop.setBackgroundResource(RClassReader.drawable.money_banner_top);
        final int bannerHeight = ViewDraw.screenWidth * 34 / 320;
        final int bannerY = ViewDraw.centerY / 2 + marginY * 3;
        this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth - marginX * 4, bannerHeight, marginX * 2 + boxLeft, bannerY);
        this.paint.setTextSize(Common.buttonFontSize);
        this.nameText = new TextView(context);
        this.nameText.setTextSize(0, Common.titleFontSize);
        this.nameText.setSingleLine(true);
        this.nameText.setTextColor(ViewDraw.rgbColor(2692104));
        // A null title is shown as empty, so neither the measuring nor the bold markup ever sees
        // null.
        if (title == null) {
            title = "";
        }
        final int titleWidth = ViewDraw.textWidth(title, this.paint);
        final int titleHeight = ViewDraw.textHeight(title, this.paint);
        // Bold comes from both the b markup and the fake-bold paint flag.
        final String boldTitle = "<b>" + title + "</b>";
        this.nameText.getPaint().setFakeBoldText(true);
        this.nameText.setText(Html.fromHtml(boldTitle));
        // Centred horizontally with a width measured at the button font size. Vertically it sits
        // halfway down a strip 32/320 high that starts three marginY below centerY / 2.
        final int titleX = ViewDraw.centerX - titleWidth / 2;
        final int titleTop = ViewDraw.centerY / 2 + marginY * 3;
        final int titleY = (ViewDraw.screenWidth * 32 / 320 - titleHeight) / 2 + titleTop;
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY);
        this.addView(this.nameText, this.layoutParams);
        // A sprite is shown only if ViewDraw returns a bitmap for it.
        if (gameSprite != null) {
            final ImageView spriteView = new ImageView(context);
            final Bitmap bitmap = ViewDraw.spriteBitmap(gameSprite);
            if (bitmap != null) {
                spriteView.setImageBitmap(bitmap);
                int spriteWidth = bitmap.getWidth() * ViewDraw.screenWidth / 320;
                int spriteHeight = bitmap.getHeight() * ViewDraw.screenWidth / 320;
                // The sprite is scaled to the screen, then shrunk to 80 percent if either side
                // exceeds 100 pixels, so 150 by 90 becomes 120 by 72. The division comes first, so
                // a side of 105 becomes 80.
                if (spriteWidth > 100 || spriteHeight > 100) {
                    spriteWidth = spriteWidth / 10 * 8;
                    spriteHeight = spriteHeight / 10 * 8;
                }
                final int spriteX = boxLeft + ViewDraw.screenWidth * 16 / 320;
                // Lifted above the sprite baseline by the unscaled bitmap height plus 10/320 of
                // the width.
                final int spriteY = spriteBase - ViewDraw.screenWidth * 10 / 320 - bitmap.getHeight();
                this.layoutParams = new AbsoluteLayout.LayoutParams(spriteWidth, spriteHeight, spriteX, spriteY);
                this.addView(spriteView, this.layoutParams);
            }
        }
        final ScrollView inputScroll = new ScrollView(context);
        inputScroll.setHorizontalScrollBarEnabled(false);
        inputScroll.setVerticalScrollBarEnabled(false);
        inputScroll.setBackgroundResource(RClassReader.drawable.money_banner);
        // The top padding of 34/320 pushes the fields down by one bar height inside the banner.
        inputScroll.setPadding(0, ViewDraw.screenWidth * 34 / 320, 0, 0);
        final AbsoluteLayout inputLayout = new AbsoluteLayout(context);
        inputScroll.addView(inputLayout);
        // The scroll area is areaHeight tall, and anything taller scrolls inside it.
        final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, areaHeight);
        scrollParams.setMargins(marginX * 2, marginY * 3, marginX * 2, marginY);
        panel.addView(inputScroll, scrollParams);
        (this.inputField1 = new EditText_MMO2(context)).setBackgroundResource(RClassReader.drawable.input_pw);
        this.inputField1.setSingleLine();
        this.inputField1.setFocusable(true);
        this.inputField1.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);
        this.inputField1.setTextSize(0, Common.fontSize);
        // The hint is wrapped in angle brackets. Java string concatenation turns a null hint into
        // the text null inside them.
        this.inputField1.setHint("<" + hint + ">");
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a Done action.
        this.inputField1.setImeOptions(6);
        // inputType 2 limits the first field to unsigned digits with a decimal point, via
        // DigitsKeyListener(false, true). Any other value keeps the default keyboard.
        if (inputType == 2) {
            this.inputField1.setKeyListener(new DigitsKeyListener(false, true));
        }
        // Rows are spaced one rowStep apart from marginY: the field, its text, the second field,
        // then its text.
        this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, inputHeight, inputLeft, marginY);
        inputLayout.addView(this.inputField1, this.layoutParams);
        this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, marginY + rowStep);
        inputLayout.addView(this.contentText, this.layoutParams);
        // Any other inputCount builds only the first field and leaves inputField2 null.
        if (inputCount == 2) {
            (this.inputField2 = new EditText_MMO2(context)).setBackgroundResource(RClassReader.drawable.input_pw);
            this.inputField2.setSingleLine();
            this.inputField2.setFocusable(true);
            this.inputField2.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);
            this.inputField2.setTextSize(0, Common.fontSize);
            this.inputField2.setHint("<" + secondHint + ">");
            this.inputField2.setImeOptions(6);
            this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, inputHeight, inputLeft, rowStep * 2 + marginY);
            inputLayout.addView(this.inputField2, this.layoutParams);
            (this.contentText = new TextView(context)).setTextSize(Common.fontSize);
            this.contentText.setTextColor(-16777216);
            final String secondHtml = Common.formatHtml(secondMessage);
            this.contentText.setText(Html.fromHtml(secondHtml));
            this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, rowStep * 3 + marginY);
            inputLayout.addView(this.contentText, this.layoutParams);
        }
        // Confirm adds OK and then Cancel below the scroll area. Close is added only without
        // confirm, so passing both flags gives OK and Cancel only.
        if (withConfirm) {
            final StateListDrawable okBackground = new StateListDrawable();
            okBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            okBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button okButton = new Button(context);
            okButton.setText(Common.getString(RClassReader.string.CMD_OK));
            okButton.setTextColor(-16777216);
            okButton.setTextSize(0, fontSize);
            okButton.setBackgroundDrawable(okBackground);
            okButton.setOnClickListener(new InputOkListener(this));
            final LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
            okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(okButton, okParams);
            final StateListDrawable cancelBackground = new StateListDrawable();
            cancelBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            cancelBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button cancelButton = new Button(context);
            cancelButton.setText(Common.getString(RClassReader.string.CMD_CANCEL));
            cancelButton.setTextColor(-16777216);
            cancelButton.setTextSize(0, fontSize);
            cancelButton.setBackgroundDrawable(cancelBackground);
            cancelButton.setOnClickListener(new InputCancelListener(this));
            final LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
            cancelParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(cancelButton, cancelParams);
        }
        if (!withConfirm && withClose) {
            final StateListDrawable closeBackground = new StateListDrawable();
            closeBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            closeBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button closeButton = new Button(context);
            closeButton.setText(Common.getString(RClassReader.string.CLOSE));
            closeButton.setTextColor(-16777216);
            closeButton.setTextSize(0, fontSize);
            closeButton.setBackgroundDrawable(closeBackground);
            closeButton.setOnClickListener(new InputCloseListener(this));
            final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-1, -2);
            closeParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(closeButton, closeParams);
        }
    }
    
    /**
     * Prompt with the message above a single field and a note below it. withOk adds a lone OK
     * button, withConfirm adds OK and Cancel, and Close appears only without withConfirm.
     * inputCount changes only the height estimate, because one field is built here.
     */
    public MessageView(final Context context, final short viewType, String title, final String message, final String footer, final String hint, final String note, final boolean withConfirm, final boolean withClose, final int inputCount, final int inputType, final GameSprite gameSprite, final boolean withOk) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        Common.prepareDialog();
        this.clickHandler = new MessageClickListener(this);
        this.buttonBackground = new StateListDrawable();
        final int barHeight = ViewDraw.screenWidth * 34 / 320;
        final int bottomGap = ViewDraw.screenWidth * 10 / 320;
        final int buttonGap = ViewDraw.screenWidth * 11 / 320;
        final int textPadding = ViewDraw.screenWidth * 6 / 320;
        int rowHeight = ViewDraw.screenWidth * 41 / 320;
        final int rowTop = ViewDraw.screenWidth * 5 / 320;
        final int rowBottom = ViewDraw.screenWidth * 6 / 320;
        final int boxWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
        final int inputHeight = ViewDraw.screenWidth * 27 / 320;
        final int inputWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 90 / 320;
        final int marginX = ViewDraw.screenWidth * 6 / 320;
        final int marginY = ViewDraw.screenWidth * 7 / 320;
        final int rowStep = ViewDraw.screenWidth * 30 / 320;
        final int inputLeft = ViewDraw.screenWidth * 13 / 320;
        int areaHeight = ViewDraw.centerY;
        (this.paint = new Paint()).setTextSize(Common.measureFontSize);
        final int fontSize = Common.fontSize;
        (this.contentText = new TextView(context)).setTextSize(0, Common.fontSize);
        this.contentText.setTextColor(-16777216);
        final String html = Common.formatHtml(message);
        this.contentText.setText(Html.fromHtml(html));
        int lineCount = ViewDraw.textWidth(this.contentText.getText().toString(), this.paint) / (ViewDraw.screenWidth - ViewDraw.screenWidth * 60 / 320) + 1;
        int breakCount = Common.countOf(html, "\n");
        if (breakCount > 3) {
            breakCount--;
        }
        if (--breakCount > 0) {
            lineCount += breakCount;
        }
        lineCount++;
        final int neededHeight = lineCount * this.contentText.getLineHeight() + rowStep * inputCount + marginY * 2 + textPadding * 2;
        if (neededHeight <= areaHeight) {
            areaHeight = neededHeight;
        }
        final int minRowHeight = rowTop + fontSize + rowBottom;
        if (minRowHeight >= rowHeight) {
            rowHeight = minRowHeight;
        }
        int buttonsHeight = 0;
        if (withClose) {
            buttonsHeight = rowHeight + 0;
        }
        if (withConfirm) {
            buttonsHeight += rowHeight * 2;
        }
        final int hasButtons = (buttonsHeight == 0) ? 0 : 1;
        this.initCloseButton(context);
        final int boxLeft = ViewDraw.centerX - boxWidth / 2;
        final int totalHeight = ((hasButtons != 0) ? buttonGap : 0) + (barHeight + areaHeight) + buttonsHeight + bottomGap;
        final int spriteBase = ViewDraw.centerY - totalHeight / 2 + MessageView.topMargin;
        final LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundResource(RClassReader.drawable.bg_daily_1);
        panel.setOrientation(1);
        final short boxHeight = ViewDraw.centerY;
        final int boxTop = ViewDraw.centerY / 2;
        this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, boxLeft, boxTop);
        this.addView(panel, this.layoutParams);
        this.paint.setTextSize(Common.buttonFontSize);
        this.nameText = new TextView(context);
        this.nameText.setTextSize(0, Common.titleFontSize);
        this.nameText.setSingleLine(true);
        this.nameText.setTextColor(ViewDraw.rgbColor(2692104));
        if (title == null) {
            title = "";
        }
        final int titleWidth = ViewDraw.textWidth(title, this.paint);
        final int titleHeight = ViewDraw.textHeight(title, this.paint);
        final String boldTitle = "<b>" + title + "</b>";
        this.nameText.getPaint().setFakeBoldText(true);
        this.nameText.setText(Html.fromHtml(boldTitle));
        final int titleX = ViewDraw.centerX - titleWidth / 2;
        // Unlike the first prompt, the title sits one and a half title heights below centerY / 2.
        final int titleTop = ViewDraw.centerY / 2;
        final int titleY = titleHeight * 3 / 2 + titleTop;
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY);
        this.addView(this.nameText, this.layoutParams);
        if (gameSprite != null) {
            final ImageView spriteView = new ImageView(context);
            final Bitmap bitmap = ViewDraw.spriteBitmap(gameSprite);
            if (bitmap != null) {
                spriteView.setImageBitmap(bitmap);
                int spriteWidth = bitmap.getWidth() * ViewDraw.screenWidth / 320;
                int spriteHeight = bitmap.getHeight() * ViewDraw.screenWidth / 320;
                if (spriteWidth > 100 || spriteHeight > 100) {
                    spriteWidth = spriteWidth / 10 * 8;
                    spriteHeight = spriteHeight / 10 * 8;
                }
                final int spriteX = boxLeft + ViewDraw.screenWidth * 16 / 320;
                final int spriteY = spriteBase - ViewDraw.screenWidth * 10 / 320 - bitmap.getHeight();
                this.layoutParams = new AbsoluteLayout.LayoutParams(spriteWidth, spriteHeight, spriteX, spriteY);
                this.addView(spriteView, this.layoutParams);
            }
        }
        // There is no top padding here, so the message row starts marginY from the top of the
        // banner.
        final ScrollView inputScroll = new ScrollView(context);
        inputScroll.setHorizontalScrollBarEnabled(false);
        inputScroll.setVerticalScrollBarEnabled(false);
        inputScroll.setBackgroundResource(RClassReader.drawable.money_banner);
        final AbsoluteLayout inputLayout = new AbsoluteLayout(context);
        inputScroll.addView(inputLayout);
        final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, areaHeight);
        scrollParams.setMargins(marginX * 2, marginY * 3, marginX * 2, marginY);
        panel.addView(inputScroll, scrollParams);
        // The message comes first at marginY. The field and then the note each sit one rowStep
        // lower, shifted down by two more marginY.
        this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, marginY);
        inputLayout.addView(this.contentText, this.layoutParams);
        (this.inputField1 = new EditText_MMO2(context)).setBackgroundResource(RClassReader.drawable.input_pw);
        this.inputField1.setSingleLine();
        this.inputField1.setFocusable(true);
        this.inputField1.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);
        this.inputField1.setTextSize(0, Common.fontSize);
        this.inputField1.setHint("<" + hint + ">");
        this.inputField1.setImeOptions(6);
        if (inputType == 2) {
            this.inputField1.setKeyListener(new DigitsKeyListener(false, true));
        }
        this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, inputHeight, inputLeft, marginY * 3 + rowStep);
        inputLayout.addView(this.inputField1, this.layoutParams);
        (this.contentText = new TextView(context)).setTextSize(0, Common.fontSize);
        this.contentText.setTextColor(-16777216);
        this.paint.setTextSize(Common.measureFontSize);
        ViewDraw.textWidth(this.contentText.getText().toString(), this.paint);
        final String noteHtml = Common.formatHtml(note);
        this.contentText.setText(Html.fromHtml(noteHtml));
        this.layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, marginY * 3 + rowStep * 2);
        inputLayout.addView(this.contentText, this.layoutParams);
        // withOk and withConfirm can both be true, which gives two OK buttons wired to different
        // listeners.
        if (withOk) {
            final StateListDrawable okBackground = new StateListDrawable();
            okBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            okBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button okButton = new Button(context);
            okButton.setText(Common.getString(RClassReader.string.CMD_OK));
            okButton.setTextColor(-16777216);
            okButton.setTextSize(0, fontSize);
            okButton.setBackgroundDrawable(okBackground);
            okButton.setOnClickListener(new PromptOkListener(this));
            final LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
            okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(okButton, okParams);
        }
        if (withConfirm) {
            final StateListDrawable confirmBackground = new StateListDrawable();
            confirmBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            confirmBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button confirmButton = new Button(context);
            confirmButton.setText(Common.getString(RClassReader.string.CMD_OK));
            confirmButton.setTextColor(-16777216);
            confirmButton.setTextSize(0, fontSize);
            confirmButton.setBackgroundDrawable(confirmBackground);
            confirmButton.setOnClickListener(new PromptConfirmListener(this));
            final LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(-1, -2);
            confirmParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(confirmButton, confirmParams);
            final StateListDrawable cancelBackground = new StateListDrawable();
            cancelBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            cancelBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button cancelButton = new Button(context);
            cancelButton.setText(Common.getString(RClassReader.string.CMD_CANCEL));
            cancelButton.setTextColor(-16777216);
            cancelButton.setTextSize(0, fontSize);
            cancelButton.setBackgroundDrawable(cancelBackground);
            cancelButton.setOnClickListener(new PromptCancelListener(this));
            final LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
            cancelParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(cancelButton, cancelParams);
        }
        if (!withConfirm && withClose) {
            final StateListDrawable closeBackground = new StateListDrawable();
            closeBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            closeBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button closeButton = new Button(context);
            closeButton.setText(Common.getString(RClassReader.string.CLOSE));
            closeButton.setTextColor(-16777216);
            closeButton.setTextSize(0, fontSize);
            closeButton.setBackgroundDrawable(closeBackground);
            closeButton.setOnClickListener(new PromptCloseListener(this));
            final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-1, -2);
            closeParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
            panel.addView(closeButton, closeParams);
        }
    }
    
    /**
     * General message box: an outlined title, an optional sprite, a scrollable message with an
     * optional item line, and up to four buttons. These are the action button (4002), the OK and
     * Cancel pair (4003, 4004) and the close button (4001), all wired to the shared click
     * listener.
     */
    public MessageView(final Context context, final short viewType, String title, final String message, final String buttonText, final boolean withAction, final boolean withClose, final boolean withChoice, final int style, final GameSprite gameSprite, final Item item, final int itemCount) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        this.clickHandler = new MessageClickListener(this);
        // Every box built this way gets the fixed id 99999.
        this.setId(99999);
        this.layoutStyle = style;
        this.buttonBackground = new StateListDrawable();
        final int barHeight = ViewDraw.screenWidth * 34 / 320;
        final int bottomGap = ViewDraw.screenWidth * 10 / 320;
        final int buttonGap = ViewDraw.screenWidth * 11 / 320;
        final int rowHeight = ViewDraw.screenWidth * 41 / 320;
        final int rowTop = ViewDraw.screenWidth * 5 / 320;
        final int rowBottom = ViewDraw.screenWidth * 6 / 320;
        final int boxWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
        final int marginX = ViewDraw.screenWidth * 6 / 320;
        final int marginY = ViewDraw.screenWidth * 8 / 320;
        (this.paint = new Paint()).setTextSize(Common.measureFontSize);
        final int fontSize = Common.fontSize;
        this.contentText = new TextView(context);
        final String html = Common.formatHtml(message);
        this.contentText.setText(Html.fromHtml(html));
        this.contentText.setTextSize(0, Common.fontSize);
        this.contentText.setTextColor(-16777216);
        ViewDraw.textWidth(this.contentText.getText().toString(), this.paint);
        Common.countOf(html, "\n");
        this.contentText.getLineHeight();
        final int listHeight = ViewDraw.centerY / 5 * 6;
        // A button row is the font size plus padding, but never less than 41/320 of the width.
        int buttonRowHeight = rowTop + fontSize + rowBottom;
        if (buttonRowHeight < rowHeight) {
            buttonRowHeight = rowHeight;
        }
        int buttonsHeight = 0;
        // Action or close adds one row, and the choice pair adds two. As in the prompts, the total
        // only positions the sprite.
        if (withAction || withClose) {
            buttonsHeight = buttonRowHeight + 0;
        }
        if (withChoice) {
            buttonsHeight += buttonRowHeight * 2;
        }
        final int hasButtons = (buttonsHeight == 0) ? 0 : 1;
        this.initCloseButton(context);
        final int boxLeft = ViewDraw.centerX - boxWidth / 2;
        final int totalHeight = ((hasButtons != 0) ? buttonGap : 0) + (barHeight + listHeight) + buttonsHeight + bottomGap;
        final int spriteBase = ViewDraw.centerY - totalHeight / 2 + MessageView.topMargin;
        final LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundResource(RClassReader.drawable.bg_daily_1);
        panel.setOrientation(1);
        // Same size and position as the daily panel.
        this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, ViewDraw.screenHeight - barHeight * 2, boxLeft, ViewDraw.centerY / 2 - barHeight * 3);
        this.addView(panel, this.layoutParams);
        this.paint.setTextSize(Common.buttonFontSize);
        this.titleText = new BorderTextView(context, 3, 0, 16777215);
        this.titleText.setBorderTextSize(Common.buttonFontSize);
        if (title == null) {
            title = "";
        }
        final int titleWidth = ViewDraw.textWidth(title, this.paint);
        ViewDraw.textHeight(title, this.paint);
        this.titleText.setBorderText(title);
        // The title is centred using a measurement at the button font size and sits two and a half
        // bar heights above centerY / 2.
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - titleWidth / 2, ViewDraw.centerY / 2 - barHeight * 5 / 2);
        this.addView(this.titleText, this.layoutParams);
        if (gameSprite != null) {
            final ImageView spriteView = new ImageView(context);
            final Bitmap bitmap = ViewDraw.spriteBitmap(gameSprite);
            if (bitmap != null) {
                spriteView.setImageBitmap(bitmap);
                int spriteWidth = bitmap.getWidth() * ViewDraw.screenWidth / 320;
                int spriteHeight = bitmap.getHeight() * ViewDraw.screenWidth / 320;
                if (spriteWidth > 100 || spriteHeight > 100) {
                    spriteWidth = spriteWidth / 10 * 8;
                    spriteHeight = spriteHeight / 10 * 8;
                }
                // Here the sprite is lifted by its scaled height plus 27/320 of the width, and
                // sits 26/320 in from the box edge.
                this.layoutParams = new AbsoluteLayout.LayoutParams(spriteWidth, spriteHeight, boxLeft + ViewDraw.screenWidth * 26 / 320, spriteBase - ViewDraw.screenWidth * 27 / 320 - spriteHeight);
                this.addView(spriteView, this.layoutParams);
            }
        }
        final LinearLayout frame = new LinearLayout(context);
        // The frame behind the text depends only on whether a sprite was given.
        if (gameSprite != null) {
            frame.setBackgroundResource(RClassReader.drawable.nine_description_box);
        }
        else {
            frame.setBackgroundResource(RClassReader.drawable.money_banner);
        }
        final LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(-1, listHeight);
        frameParams.setMargins(marginX * 2, marginY * 5, marginX * 2, marginY);
        panel.addView(frame, frameParams);
        final ScrollView listScroll = new ScrollView(context);
        listScroll.setHorizontalScrollBarEnabled(false);
        listScroll.setVerticalScrollBarEnabled(false);
        listScroll.setBackgroundResource(RClassReader.drawable.bg_daily_2);
        frame.addView(listScroll, new LinearLayout.LayoutParams(-1, -1));
        final LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(1);
        listScroll.addView(listLayout);
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -1);
        textParams.setMargins(ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 0 / 320, ViewDraw.screenWidth * 4 / 320);
        listLayout.addView(this.contentText, textParams);
        if (item != null) {
            final IconImageView_MMO2 icon = new IconImageView_MMO2(context, itemCount, true, false);
            icon.setBackgroundResource(Common.iconResource(item.iconGroup, item.iconIndex));
            final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320);
            iconParams.setMargins(ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 20 / 320, 0, 0);
            listLayout.addView(icon, iconParams);
            // The caption is the item name, an X, and itemCount; a count of 3 ends in X3.
            final String itemLabel = item.name + "X" + itemCount;
            final TextView_MMO2 itemText = new TextView_MMO2(context);
            itemText.setTextColor(ViewDraw.rgbColor(16761608));
            itemText.setMarkupText(itemLabel);
            itemText.setTextSize(Common.fontSize);
            final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -1);
            // The -30/320 top margin lifts the caption up beside the 32/320 icon, and the 55/320
            // left margin clears that icon.
            itemParams.setMargins(ViewDraw.screenWidth * 55 / 320, ViewDraw.screenWidth * -30 / 320, 0, 0);
            listLayout.addView(itemText, itemParams);
        }
        final int buttonWidth = ViewDraw.screenWidth * 270 / 320;
        if (withAction) {
            final StateListDrawable actionBackground = new StateListDrawable();
            actionBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            actionBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button_MMO2 actionButton = new Button_MMO2(context);
            final Paint actionPaint = new Paint();
            // With close but no choice buttons, the action button keeps a 2/320 top margin so it
            // sits just above the close button. Otherwise the gap is 20/320. Both branches label
            // the button the same way.
            if (!withChoice && withClose) {
                actionPaint.setTextSize(Common.measureFontSize);
                final int labelWidth = ViewDraw.textWidth(buttonText, actionPaint);
                final int labelHeight = ViewDraw.textHeight(buttonText, actionPaint);
                final Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_daily_2);
                bitmap.getWidth();
                bitmap.getHeight();
                // The label is centred in buttonWidth, with its baseline halfway between its
                // height and the 36/320 button height, then raised 2 pixels.
                actionButton.setLabel((buttonWidth - labelWidth) / 2, (ViewDraw.screenWidth * 36 / 320 + labelHeight) / 2 - 2, buttonText, 2, 0, 16777215, ViewDraw.screenWidth * 16 / 320, true);
                actionButton.setId(4002);
                actionButton.setBackgroundDrawable(actionBackground);
                actionButton.setOnClickListener(this.clickHandler);
                final LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(buttonWidth, ViewDraw.screenWidth * 36 / 320);
                actionParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 10 / 320, 0);
                panel.addView(actionButton, actionParams);
            }
            else {
                actionPaint.setTextSize(Common.measureFontSize);
                final int labelWidth = ViewDraw.textWidth(buttonText, actionPaint);
                final int labelHeight = ViewDraw.textHeight(buttonText, actionPaint);
                BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02).getHeight();
                actionButton.setLabel((buttonWidth - labelWidth) / 2, (ViewDraw.screenWidth * 36 / 320 + labelHeight) / 2 - 2, buttonText, 2, 0, 16777215, ViewDraw.screenWidth * 16 / 320, true);
                actionButton.setId(4002);
                actionButton.setBackgroundDrawable(actionBackground);
                actionButton.setOnClickListener(this.clickHandler);
                final LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320);
                actionParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 10 / 320, 0);
                panel.addView(actionButton, actionParams);
            }
        }
        // The choice pair takes the close button's place. The cancel label is measured at the
        // button font size, while the other labels here use the measure size.
        if (withChoice) {
            final StateListDrawable okBackground = new StateListDrawable();
            okBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            okBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final Button_MMO2 okButton = new Button_MMO2(context);
            final String okLabel = Common.getString(RClassReader.string.CMD_OK);
            final Paint okPaint = new Paint();
            okPaint.setTextSize(Common.measureFontSize);
            final int okLabelWidth = ViewDraw.textWidth(okLabel, okPaint);
            final int okLabelHeight = ViewDraw.textHeight(okLabel, okPaint);
            BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02).getHeight();
            okButton.setLabel((buttonWidth - okLabelWidth) / 2, (ViewDraw.screenWidth * 36 / 320 + okLabelHeight) / 2 - 2, okLabel, 2, 0, 16777215, ViewDraw.screenWidth * 16 / 320, true);
            okButton.setId(4003);
            okButton.setBackgroundDrawable(okBackground);
            okButton.setOnClickListener(this.clickHandler);
            final LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320);
            okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 10 / 320, 0);
            panel.addView(okButton, okParams);
            final StateListDrawable cancelBackground = new StateListDrawable();
            cancelBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            cancelBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            final String cancelLabel = Common.getString(RClassReader.string.CMD_CANCEL);
            final Paint cancelPaint = new Paint();
            final Button_MMO2 cancelButton = new Button_MMO2(context);
            cancelPaint.setTextSize(Common.buttonFontSize);
            final int cancelLabelWidth = ViewDraw.textWidth(cancelLabel, cancelPaint);
            final int cancelLabelHeight = ViewDraw.textHeight(cancelLabel, cancelPaint);
            BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02).getHeight();
            cancelButton.setLabel((ViewDraw.screenWidth * 270 / 320 - cancelLabelWidth) / 2, (ViewDraw.screenWidth * 36 / 320 + cancelLabelHeight) / 2 - 2, cancelLabel, 2, 0, 16777215, ViewDraw.screenWidth * 18 / 320, true);
            cancelButton.setId(4004);
            cancelButton.setBackgroundDrawable(cancelBackground);
            cancelButton.setOnClickListener(this.clickHandler);
            final LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320);
            cancelParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 10 / 320, 0);
            panel.addView(cancelButton, cancelParams);
        }
        if (!withChoice && withClose) {
            final Button_MMO2 closeButton = new Button_MMO2(context);
            // With an action button beside it this reads CLOSE. On its own it reads OK, so it
            // serves as the single acknowledgement.
            String closeLabel = Common.getString(RClassReader.string.CMD_OK);
            if (withAction) {
                closeLabel = Common.getString(RClassReader.string.CLOSE);
            }
            final Paint closePaint = new Paint();
            closePaint.setTextSize(Common.measureFontSize);
            final int closeLabelWidth = ViewDraw.textWidth(closeLabel, closePaint);
            final int closeLabelHeight = ViewDraw.textHeight(closeLabel, closePaint);
            BitmapFactory.decodeResource(this.getResources(), RClassReader.drawable.button_02).getHeight();
            // Unlike the other labels in this box, this one is not raised by 2 pixels.
            closeButton.setLabel((buttonWidth - closeLabelWidth) / 2, (ViewDraw.screenWidth * 36 / 320 + closeLabelHeight) / 2, closeLabel, 2, 0, 16777215, ViewDraw.screenWidth * 16 / 320, true);
            final StateListDrawable closeBackground = new StateListDrawable();
            closeBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_2));
            closeBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.button_daily_1));
            closeButton.setId(4001);
            closeButton.setBackgroundDrawable(closeBackground);
            closeButton.setOnClickListener(this.clickHandler);
            final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(buttonWidth, ViewDraw.screenWidth * 36 / 320);
            closeParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 10 / 320, 0);
            panel.addView(closeButton, closeParams);
        }
    }
    
    /**
     * Item-list panel: a box centred on screen with a title strip, the scrollable rows from
     * fillItemList, and a tap area in the top-right corner. View types 288 and 289 add one more
     * button below the list.
     */
    public MessageView(final Context context, final short viewType, final Vector items) {
        super(context, viewType);
        this.clickable = false;
        this.showCancel = false;
        this.index = 0;
        this.state = 0;
        this.rootLayout = null;
        this.layoutParams = null;
        this.panelWidth = ViewDraw.screenWidth * 2 / 3;
        this.panelHeight = ViewDraw.screenHeight * 2 / 3;
        this.rewardRows = new LinearLayout[7];
        this.selectMarks = new BorderTextView[7];
        this.kindNone = 0;
        this.kindConfirm = 1;
        this.kindClose = 2;
        this.text = "";
        this.subText = "";
        this.inputField1 = null;
        this.inputField2 = null;
        this.layoutStyle = 1;
        this.isTargeted = false;
        this.extraArgs = null;
        this.initCloseButton(context);
        this.self = this;
        // Both sides scale with the width, so the box keeps its shape on any screen: 280 by 284 at
        // 320 wide, and 420 by 426 at 480 wide.
        final int boxWidth = ViewDraw.screenWidth * 280 / 320;
        final int boxHeight = ViewDraw.screenWidth * 284 / 320;
        final Paint paint = new Paint();
        final LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundResource(RClassReader.drawable.bg_20);
        panel.setOrientation(1);
        this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, (ViewDraw.screenWidth - boxWidth) / 2, (ViewDraw.screenHeight - boxHeight) / 2);
        this.addView(panel, this.layoutParams);
        final LinearLayout listArea = new LinearLayout(context);
        // The list area is seven tenths of the box width tall, after a 30/320 top margin.
        final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, boxWidth / 10 * 7);
        listParams.setMargins(ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 30 / 320, ViewDraw.screenWidth * 10 / 320, 0);
        panel.addView(listArea, listParams);
        final ImageView titleBar = new ImageView(context);
        titleBar.setBackgroundResource(RClassReader.drawable.bg_19);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 25 / 320, (ViewDraw.screenWidth - boxWidth) / 2, (ViewDraw.screenHeight - boxHeight) / 2 + ViewDraw.screenWidth * 30 / 320);
        this.addView(titleBar, this.layoutParams);
        final BorderTextView weaponTitle = new BorderTextView(context, 3, 0, 16776960);
        weaponTitle.setBorderText(Common.getString(RClassReader.string.GET_WEAPON));
        weaponTitle.setBorderTextSize(Common.labelFontSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, (ViewDraw.screenWidth - boxWidth) / 2 + ViewDraw.screenWidth * 15 / 320, (ViewDraw.screenHeight - boxHeight) / 2 + ViewDraw.screenWidth * 30 / 320);
        this.addView(weaponTitle, this.layoutParams);
        // fillItemList is static and works only on the container it is given, not on this view's
        // fields.
        fillItemList(context, listArea, items);
        final ImageView closeArea = new ImageView(context);
        closeArea.setOnClickListener(new ItemListCloseListener(this));
        // A square 30/320 on a side in the box's top-right corner. Its listener is separate from
        // the shared one.
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 30 / 320, ViewDraw.screenWidth * 30 / 320, (ViewDraw.screenWidth - boxWidth) / 2 - ViewDraw.screenWidth * 30 / 320 + boxWidth, (ViewDraw.screenHeight - boxHeight) / 2);
        this.addView(closeArea, this.layoutParams);
        // Type 288 adds an equip button and 289 an open-bag button, each with its own listener.
        // Any other type adds no button here.
        if (viewType == 288) {
            final ImageView actionButton = new ImageView(context);
            final StateListDrawable actionBackground = new StateListDrawable();
            actionBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.btn_1_2_new));
            actionBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.btn_1_1_new));
            actionButton.setBackgroundDrawable(actionBackground);
            actionButton.setOnClickListener(new EquipNowListener(this));
            // The button spans 276/320 of the width, starting 2/320 in from the box and 45/320
            // above its bottom edge.
            this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 276 / 320, ViewDraw.screenWidth * 38 / 320, (ViewDraw.screenWidth - boxWidth) / 2 + ViewDraw.screenWidth * 2 / 320, (ViewDraw.screenHeight - boxHeight) / 2 - ViewDraw.screenWidth * 45 / 320 + boxHeight);
            this.addView(actionButton, this.layoutParams);
            final BorderTextView actionLabel = new BorderTextView(context, 3, 0, 16776960);
            actionLabel.setBorderText(Common.getString(RClassReader.string.NOW_EQUIP));
            actionLabel.setBorderTextSize(Common.measureFontSize);
            final int labelWidth = ViewDraw.textWidth(Common.getString(RClassReader.string.NOW_EQUIP), paint);
            final int labelHeight = ViewDraw.textHeight(Common.getString(RClassReader.string.NOW_EQUIP), paint);
            // The label is centred on its measured width and pulled 5/320 left. It sits below the
            // button's top by half its height scaled by screenWidth / 320.
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, (ViewDraw.screenWidth - labelWidth) / 2 - ViewDraw.screenWidth * 5 / 320, boxHeight + ((ViewDraw.screenHeight - boxHeight) / 2 - ViewDraw.screenWidth * 45 / 320) + labelHeight / 2 * ViewDraw.screenWidth / 320);
            this.addView(actionLabel, this.layoutParams);
        }
        else if (viewType == 289) {
            final ImageView actionButton = new ImageView(context);
            final StateListDrawable actionBackground = new StateListDrawable();
            actionBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.btn_1_2_new));
            actionBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(RClassReader.drawable.btn_1_1_new));
            actionButton.setBackgroundDrawable(actionBackground);
            actionButton.setOnClickListener(new OpenBagListener(this));
            this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 276 / 320, ViewDraw.screenWidth * 38 / 320, (ViewDraw.screenWidth - boxWidth) / 2 + ViewDraw.screenWidth * 2 / 320, (ViewDraw.screenHeight - boxHeight) / 2 - ViewDraw.screenWidth * 45 / 320 + boxHeight);
            this.addView(actionButton, this.layoutParams);
            final BorderTextView actionLabel = new BorderTextView(context, 3, 0, 16776960);
            actionLabel.setBorderText(Common.getString(RClassReader.string.OPEN_BAG));
            actionLabel.setBorderTextSize(Common.measureFontSize);
            final int labelWidth = ViewDraw.textWidth(Common.getString(RClassReader.string.OPEN_BAG), paint);
            final int labelHeight = ViewDraw.textHeight(Common.getString(RClassReader.string.OPEN_BAG), paint);
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, (ViewDraw.screenWidth - labelWidth) / 2 - ViewDraw.screenWidth * 5 / 320, boxHeight + ((ViewDraw.screenHeight - boxHeight) / 2 - ViewDraw.screenWidth * 45 / 320) + labelHeight / 2 * ViewDraw.screenWidth / 320);
            this.addView(actionLabel, this.layoutParams);
        }
    }
    
    /**
     * Daily panel with view type 37 and layout style 1. panelId 5001 or 5002 picks the tab.
     */
    public static MessageView createMessageDialog(final Context context, final String title, final String message, final String footer, final int panelId, final int extraStyle, final boolean noticeActive, final boolean rewardActive) {
        return new MessageView(context, (short)37, title, message, footer, 1, panelId, false, extraStyle, noticeActive, rewardActive);
    }
    
    /**
     * The same daily panel with a web address: the link is shown on its own line below the message.
     */
    public static MessageView createLinkDialog(final Context context, final String title, final String message, final String footer, final int panelId, final String link, final boolean noticeActive, final boolean rewardActive) {
        // A null or empty link leaves the message unchanged. extraStyle is always passed as 0.
        final String text = link == null || link.length() == 0 ? message : message + "\n" + link;
        return createMessageDialog(context, title, text, footer, panelId, 0, noticeActive, rewardActive);
    }
    
    public static MessageView createConfirmDialog(final Context context, final String title, final String message, final String hint, final String note) {
        // Records 115 in the static pageCode before the prompt is built.
        pageCode = 115;
        Common.prepareDialog();
        // Second prompt variant with view type 17, OK and Cancel, the default keyboard (inputType
        // 1), and no sprite or lone OK. The inputCount of 2 only enlarges the estimated height.
        return new MessageView(context, (short)17, title, message, null, hint, note, true, false, 2, 1, null, false);
    }
    
    public static MessageView createNoticeDialog(final Context context, final String title, final String message, final String footer, final String hint, final String secondMessage, final String secondHint) {
        Common.prepareDialog();
        // First prompt variant with two fields and view type 181. Confirm and close are both true,
        // so OK and Cancel are shown and no Close.
        return new MessageView(context, (short)181, title, message, footer, hint, secondMessage, secondHint, true, true, 2, 1, null);
    }
    
    public static MessageView createSpriteDialog(final Context context, final String title, final String message, final String buttonText, final boolean withClose, final GameSprite gameSprite) {
        Common.prepareDialog();
        // Message box with an action button labelled buttonText, an optional close, view type 9
        // and style 1.
        return new MessageView(context, (short)9, title, message, buttonText, true, withClose, false, 1, gameSprite, null, 0);
    }
    
    public static MessageView createShortDialog(final Context context, final short viewType, final String title, final String message, final String buttonText) {
        Common.prepareDialog();
        // Action plus close: buttonText labels the 4002 button, and the 4001 button reads CLOSE.
        return new MessageView(context, viewType, title, message, buttonText, true, true, false, 2, null, null, 0);
    }
    
    /**
     * A question answered by two buttons: the action button labelled okText confirms (1) and the
     * close button labelled cancelText closes (2).
     */
    public static MessageView createConfirm(final Context context, final short viewType, final String title, final String message, final String okText, final String cancelText) {
        MessageView view = createShortDialog(context, viewType, title, message, okText);
        // In this layout the close button has id 4001. The instanceof check also covers a null
        // result, and then the CLOSE label stays.
        View close = view.findViewById(4001);
        if (close instanceof Button_MMO2) {
            ((Button_MMO2) close).relabel(cancelText);
        }
        return view;
    }

    public static MessageView createTwoButtonDialog(final Context context, final short viewType, final String title, final String message, final String footer, final String hint) {
        Common.prepareDialog();
        // One numeric field (inputType 2) with OK and Cancel. The second message and hint may be
        // null because only inputCount 2 reads them.
        return new MessageView(context, viewType, title, message, footer, hint, null, null, true, true, 1, 2, null);
    }
    
    public static MessageView createOptionDialog(final Context context, final short viewType, final String title, final String message, final String buttonText, final boolean withAction, final boolean withClose) {
        Common.prepareDialog();
        // The flags pass straight through, with style 1 and no choice buttons.
        return new MessageView(context, viewType, title, message, buttonText, withAction, withClose, false, 1, null, null, 0);
    }
    
    public static MessageView createItemDialog(final Context context, final short viewType, final String title, final String message, final Item item, final int itemCount) {
        Common.prepareDialog();
        // Choice buttons only, OK (4003) and Cancel (4004), with no action or close button, and
        // the item shown under the message.
        return new MessageView(context, viewType, title, message, "", false, false, true, 2, null, item, itemCount);
    }
    
    /**
     * Returns null, without preparing a dialog, when message is null. Otherwise it builds type 12
     * on MainView.context with one close button labelled OK, since no action button is present.
     */
    public static MessageView createMessage(final String title, final String message) {
        MessageView messageView = null;
        if (message != null) {
            Common.prepareDialog();
            messageView = new MessageView(MainView.context, (short)12, title, message, null, false, true, false, 2, null, null, 0);
        }
        return messageView;
    }
    
    /**
     * Adds a full-screen dialog_bg image as the bottom layer and stores it in background. Taps on
     * it go to a BackgroundClickListener, not the shared handler. Every caller runs it before
     * adding the dialog panel, so the panel and its buttons draw above it.
     */
    private void initCloseButton(final Context context) {
        (this.background = new ImageView(context)).setImageResource(RClassReader.drawable.dialog_bg);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
        this.background.setOnClickListener(new BackgroundClickListener(this));
        this.addView(this.background, this.layoutParams);
    }
    
    /**
     * Small finger hint: a fixed 32 by 26 view cycling three frames for 200, 200 and 500 ms. The
     * drawable is passed to the FingerHintLayoutListener registered on the view's tree observer.
     */
    private void showFingerHint(final Context context, final int x, final int y) {
        final AnimationDrawable animationDrawable = GifView_MMO2.createAnimation(context, new int[] { RClassReader.drawable.finger01, RClassReader.drawable.finger02, RClassReader.drawable.finger01 }, new int[] { 200, 200, 500 }, true);
        final View view = new View(context);
        view.setBackgroundDrawable(animationDrawable);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new FingerHintLayoutListener(this, animationDrawable));
        this.layoutParams = new AbsoluteLayout.LayoutParams(32, 26, x, y);
        this.addView(view, this.layoutParams);
    }
    
    /**
     * Large finger guide over a rectangle. The 64 by 52 view is placed 6 pixels left and 16 up
     * from the rectangle's centre, or 10 pixels right of its left edge when the target's id is
     * 55555. For x 70, y 170 and a 60 by 60 rectangle the corner is at (94, 184). The nine frames
     * run 200 ms six times, then 50, 50 and 2000 ms, 3300 ms in all.
     */
    private void showFingerGuide(final Context context, final View target, final int x, final int y, final int width, final int height) {
        final int fingerX = width / 2 + x - 6;
        final int fingerY = height / 2 + y - 16;
        int left;
        if (target != null && target.getId() == 55555) {
            left = x + 10;
        }
        else {
            left = fingerX;
        }
        final AnimationDrawable animationDrawable = GifView_MMO2.createAnimation(context, new int[] { RClassReader.drawable.finger01, RClassReader.drawable.finger02, RClassReader.drawable.finger01, RClassReader.drawable.finger02, RClassReader.drawable.finger01, RClassReader.drawable.finger02, RClassReader.drawable.finger03, RClassReader.drawable.finger04, RClassReader.drawable.finger05 }, new int[] { 200, 200, 200, 200, 200, 200, 50, 50, 2000 }, true);
        final View finger = new View(context);
        finger.setBackgroundDrawable(animationDrawable);
        finger.getViewTreeObserver().addOnGlobalLayoutListener(new FingerGuideLayoutListener(this, animationDrawable));
        this.layoutParams = new AbsoluteLayout.LayoutParams(64, 52, left, fingerY);
        this.addView(finger, this.layoutParams);
    }
    
    /**
     * Fills container with a scroll view of item rows. Each item gets an icon, its name beside the
     * icon, and a description below. An empty vector leaves the list empty, and the one-item
     * branch builds exactly what one loop pass would.
     */
    private static void fillItemList(final Context context, final LinearLayout container, final Vector items) {
        final ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        container.addView(scrollView, new LinearLayout.LayoutParams(-1, -1));
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(1);
        scrollView.addView(list);
        if (items.size() > 0) {
            if (items.size() == 1) {
                // Elements come from a raw Vector and are cast, so every element must be an Item.
                final Item item = (Item) items.get(0);
                final IconImageView_MMO2 icon = new IconImageView_MMO2(context, 1, true, false);
                icon.setBackgroundResource(Common.iconResource(item.iconGroup, item.iconIndex));
                final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320);
                iconParams.setMargins(ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 30 / 320, 0, 0);
                list.addView(icon, iconParams);
                final TextView_MMO2 nameView = new TextView_MMO2(context);
                nameView.setTextColor(ViewDraw.rgbColor(38655));
                nameView.setMarkupText(item.name);
                nameView.setTextSize(Common.fontSize);
                final LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-1, -1);
                // The name is indented 70/320 and lifted by the -30/320 top margin, so it lines up
                // beside the icon instead of below it.
                nameParams.setMargins(ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * -30 / 320, 0, 0);
                list.addView(nameView, nameParams);
                String description = "";
                // Effect types 106 and 99 get no target-affect line. A second effect is appended
                // after the first.
                if (item.effectType > 0 && item.effectType != 106 && item.effectType != 99) {
                    description = "\n" + Common.getString(RClassReader.string.TARGT_AFFECT) + "\uff1a" + Skill.describeEffect(item.effectType, item.effectValue) + "\n";
                }
                if (item.extraEffectType > 0 && item.extraEffectType != 106 && item.extraEffectType != 99) {
                    description = description + "\n" + Common.getString(RClassReader.string.TARGT_AFFECT) + "\uff1a" + Skill.describeEffect(item.extraEffectType, item.extraEffectValue) + "\n";
                }
                // The bind and set lines use an ASCII colon, while the target-affect lines use a
                // full-width one.
                if (item.bindEffectType > 0) {
                    description = description + "\n" + Common.getString(RClassReader.string.BIND_EFFECT) + ":" + Skill.describeEffect(item.bindEffectType, item.bindEffectValue) + "\n";
                }
                if (item.extraBindEffectType > 0) {
                    description = description + "\n" + Common.getString(RClassReader.string.BIND_EFFECT) + ":" + Skill.describeEffect(item.extraBindEffectType, item.extraBindEffectValue) + "\n";
                }
                if (item.setBonus > 0) {
                    description = description + "\n" + Common.getString(RClassReader.string.ITEM_SET) + ":" + Skill.describeEffect(item.setEffectType, item.setEffectValue) + "\n";
                }
                // Type 99 on either effect discards everything built above and lists six stats
                // instead, each cast to int. The base attack range is added only when both bounds
                // are positive.
                if (item.effectType == 99 || item.extraEffectType == 99) {
                    description = "\n" + Common.statName(4) + ":" + (int) item.firstStat + "\n" + Common.statName(5) + ":" + (int) item.secondStat + "\n" + Common.statName(9) + ":" + (int) item.thirdStat + "\n" + Common.statName(8) + ":" + (int) item.fourthStat + "\n" + Common.statName(7) + ":" + (int) item.fifthStat + "\n" + Common.statName(6) + ":" + (int) item.sixthStat + "\n";
                    if (item.minAttack > 0 && item.maxAttack > 0) {
                        description = description + Common.getString(RClassReader.string.BASE) + Common.getString(RClassReader.string.ATTACK_POWER) + ":" + (int) item.minAttack + "-" + (int) item.maxAttack;
                    }
                }
                // The description goes under the name, indented 18/320.
                final TextView_MMO2 descriptionView = new TextView_MMO2(context);
                descriptionView.setTextColor(ViewDraw.rgbColor(16761608));
                descriptionView.setMarkupText(description);
                descriptionView.setTextSize(Common.fontSize);
                final LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -1);
                descriptionParams.setMargins(ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 0 / 320, 0, 0);
                list.addView(descriptionView, descriptionParams);
            }
            else {
                // The same row as the single-item branch, repeated for each item in vector order.
                for (int i = 0; i < items.size(); ++i) {
                    final Item item = (Item) items.get(i);
                    final IconImageView_MMO2 icon = new IconImageView_MMO2(context, 1, true, false);
                    icon.setBackgroundResource(Common.iconResource(item.iconGroup, item.iconIndex));
                    final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320);
                    iconParams.setMargins(ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 30 / 320, 0, 0);
                    list.addView(icon, iconParams);
                    final TextView_MMO2 nameView = new TextView_MMO2(context);
                    nameView.setTextColor(ViewDraw.rgbColor(38655));
                    nameView.setMarkupText(item.name);
                    nameView.setTextSize(Common.fontSize);
                    final LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-1, -1);
                    nameParams.setMargins(ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * -30 / 320, 0, 0);
                    list.addView(nameView, nameParams);
                    String description = "";
                    if (item.effectType > 0 && item.effectType != 106 && item.effectType != 99) {
                        description = "\n" + Common.getString(RClassReader.string.TARGT_AFFECT) + "\uff1a" + Skill.describeEffect(item.effectType, item.effectValue) + "\n";
                    }
                    if (item.extraEffectType > 0 && item.extraEffectType != 106 && item.extraEffectType != 99) {
                        description = description + "\n" + Common.getString(RClassReader.string.TARGT_AFFECT) + "\uff1a" + Skill.describeEffect(item.extraEffectType, item.extraEffectValue) + "\n";
                    }
                    if (item.bindEffectType > 0) {
                        description = description + "\n" + Common.getString(RClassReader.string.BIND_EFFECT) + ":" + Skill.describeEffect(item.bindEffectType, item.bindEffectValue) + "\n";
                    }
                    if (item.extraBindEffectType > 0) {
                        description = description + "\n" + Common.getString(RClassReader.string.BIND_EFFECT) + ":" + Skill.describeEffect(item.extraBindEffectType, item.extraBindEffectValue) + "\n";
                    }
                    if (item.setBonus > 0) {
                        description = description + "\n" + Common.getString(RClassReader.string.ITEM_SET) + ":" + Skill.describeEffect(item.setEffectType, item.setEffectValue) + "\n";
                    }
                    if (item.effectType == 99 || item.extraEffectType == 99) {
                        description = "\n" + Common.statName(4) + ":" + (int) item.firstStat + "\n" + Common.statName(5) + ":" + (int) item.secondStat + "\n" + Common.statName(9) + ":" + (int) item.thirdStat + "\n" + Common.statName(8) + ":" + (int) item.fourthStat + "\n" + Common.statName(7) + ":" + (int) item.fifthStat + "\n" + Common.statName(6) + ":" + (int) item.sixthStat + "\n";
                        if (item.minAttack > 0 && item.maxAttack > 0) {
                            description = description + Common.getString(RClassReader.string.BASE) + Common.getString(RClassReader.string.ATTACK_POWER) + ":" + (int) item.minAttack + "-" + (int) item.maxAttack;
                        }
                    }
                    final TextView_MMO2 descriptionView = new TextView_MMO2(context);
                    descriptionView.setTextColor(ViewDraw.rgbColor(16761608));
                    descriptionView.setMarkupText(description);
                    descriptionView.setTextSize(Common.fontSize);
                    final LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -1);
                    descriptionParams.setMargins(ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 0 / 320, 0, 0);
                    list.addView(descriptionView, descriptionParams);
                }
            }
        }
    }
    
    /**
     * Fills the daily panel's scroll area: one row per mail that has an item for 5002, or the
     * notice text for 5001. Any other id leaves an empty list.
     */
    private void fillRewardList(final Context context, final ScrollView container, final int panelId, final String notice) {
        final LinearLayout list = new LinearLayout(context);
        // Only the notice list gets a banner background.
        if (panelId == 5001) {
            list.setBackgroundResource(RClassReader.drawable.gonggao_banner);
        }
        final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
        listParams.setMargins(ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 8 / 320);
        list.setOrientation(1);
        container.addView(list);
        if (panelId == 5002) {
            if (World.mails.length > 0) {
                // Row i belongs to day i + 1. Mails without an item are skipped, and their slots
                // in rewardRows and selectMarks stay null.
                for (int i = 0; i < World.mails.length; ++i) {
                    final Item reward = World.mails[i].item;
                    if (reward != null) {
                        // The mail for the current day sets the static selectedIndex to its reward
                        // type, so every other MessageView sees that value.
                        if (i == World.day - 1) {
                            MessageView.selectedIndex = World.mails[i].rewardType;
                        }
                        final String rewardName = reward.name;
                        final short amount = reward.amount;
                        final byte rewardType = World.mails[i].rewardType;
                        final int day = i + 1;
                        final int row = day - 1;
                        this.rewardRows[row] = new LinearLayout(context);
                        this.rewardRows[row].setOrientation(0);
                        // Each row is 260 by 94 out of 320, with an 8/320 gap above it.
                        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 260 / 320, ViewDraw.screenWidth * 94 / 320);
                        rowParams.setMargins(ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 4 / 320, 0);
                        // Reward types 0, 1 and 2 choose the row banner, and any other type leaves
                        // the row without a background.
                        switch (rewardType) {
                            case 0: {
                                this.rewardRows[row].setBackgroundResource(RClassReader.drawable.banner_1);
                                break;
                            }
                            case 1: {
                                this.rewardRows[row].setBackgroundResource(RClassReader.drawable.banner_2);
                                break;
                            }
                            case 2: {
                                this.rewardRows[row].setBackgroundResource(RClassReader.drawable.banner_3);
                                break;
                            }
                            default:
                                break;
                        }
                        // Row ids are 5006 plus i, so day 1 is 5006 and day 7 is 5012. The shared
                        // listener receives these ids when a row is tapped.
                        final int rowId = day + 5006 - 1;
                        this.rewardRows[row].setId(rowId);
                        this.rewardRows[row].setOnClickListener(this.clickHandler);
                        list.dispatchSetSelected(true);
                        list.addView(this.rewardRows[row], rowParams);
                        final AbsoluteLayout rowLayout = new AbsoluteLayout(context);
                        this.rewardRows[row].addView(rowLayout);
                        final BorderTextView dayText = new BorderTextView(context, 3, 0, 16777215);
                        // The day label fills the WITCH_DAY format with the 1-based day number.
                        dayText.setBorderText(Common.formatString(RClassReader.string.WITCH_DAY, new Object[] { Integer.valueOf(day) }));
                        dayText.setBorderTextSize(Common.labelFontSize);
                        // The reward item is stored as a tag on the day label and on the icon, so
                        // it can be read back from either view.
                        dayText.setTag(reward);
                        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 30 / 320, ViewDraw.screenWidth * 10 / 320);
                        rowLayout.addView(dayText, this.layoutParams);
                        BorderTextView badge = null;
                        switch (rewardType) {
                            case 0: {
                                badge = new BorderTextView(context, 3, 16777215, 16740926);
                                break;
                            }
                            case 1: {
                                badge = new BorderTextView(context, 3, 16777215, 10079283);
                                break;
                            }
                            case 2: {
                                badge = new BorderTextView(context, 3, 16777215, 6579300);
                                break;
                            }
                            default:
                                break;
                        }
                        badge.setBorderTextSize(Common.labelFontSize);
                        badge.setBorderText("REWARD");
                        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 53 / 320, ViewDraw.screenWidth * 21 / 320, ViewDraw.screenWidth * 190 / 320, ViewDraw.screenWidth * 10 / 320);
                        rowLayout.addView(badge, this.layoutParams);
                        // The icon gets the reward amount and shows the item's icon, chosen by its
                        // group and index.
                        final IconImageView_MMO2 icon = new IconImageView_MMO2(context, amount, true, false);
                        icon.setBackgroundResource(Common.iconResource(reward.iconGroup, reward.iconIndex));
                        icon.setTag(reward);
                        this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 42 / 320);
                        rowLayout.addView(icon, this.layoutParams);
                        // The caption is the name, an X, and the amount cast to int.
                        final String amountLabel = rewardName + "X" + (int) reward.amount;
                        final BorderTextView amountText = new BorderTextView(context, 3, 0, 16761600);
                        amountText.setBorderText(amountLabel);
                        amountText.setBorderTextSize(Common.labelFontSize);
                        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 46 / 320);
                        rowLayout.addView(amountText, this.layoutParams);
                        final String selectLabel = Common.getString(RClassReader.string.SELECT);
                        this.selectMarks[row] = new BorderTextView(context, 3, 0, 16711680);
                        this.selectMarks[row].setBorderText(selectLabel);
                        this.selectMarks[row].setBorderTextSize(Common.labelFontSize);
                        // 4 is View.INVISIBLE, so the mark keeps its space in the row but stays
                        // hidden until something shows it.
                        this.selectMarks[row].setVisibility(4);
                        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 200 / 320, ViewDraw.screenWidth * 65 / 320);
                        rowLayout.addView(this.selectMarks[row], this.layoutParams);
                    }
                }
            }
        }
        else if (panelId == 5001) {
            // Notice tab: the converted markup from the constructor, shown as one text block with
            // 8/320 margins.
            final TextView_MMO2 textView = new TextView_MMO2(context);
            textView.setMarkupText(notice);
            textView.setTextSize(Common.fontSize);
            textView.setTextColor(-16777216);
            textView.getPaint();
            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
            textParams.setMargins(ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320);
            list.addView(textView, textParams);
        }
    }
    
    /**
     * Builds a text box sized to message and adds it at (x, y). A null or empty message adds
     * nothing.
     */
    private void setupTextPanel(final Context context, final String message, final boolean targeted, int x, int y, final int wrapWidth, final int maxHeight) {
        if (message != null && !"".equals(message)) {
            // A vertical panel on the ui_001_9 background, holding a scroll view that stretches
            // its content to fill the box.
            final LinearLayout panel = new LinearLayout(context);
            panel.setBackgroundResource(RClassReader.drawable.ui_001_9);
            panel.setOrientation(1);
            (this.scrollView = new ScrollView(context)).setHorizontalScrollBarEnabled(false);
            this.scrollView.setVerticalScrollBarEnabled(false);
            this.scrollView.setFillViewport(true);
            final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
            panel.addView(this.scrollView, scrollParams);
            final LinearLayout content = new LinearLayout(context);
            content.setOrientation(1);
            this.scrollView.addView(content);
            this.contentText = new TextView(context);
            final String html = Common.formatHtml(message);
            this.contentText.setText(Html.fromHtml(html));
            this.contentText.setTextSize(0, Common.fontSize);
            if (targeted) {
                this.contentText.setOnClickListener(this.clickHandler);
                this.contentText.setId(9999);
            }
            this.contentText.setTextColor(-16777216);
            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
            textParams.setMargins(4, 2, 4, 2);
            content.addView(this.contentText, textParams);
            // Size the box to the wrapped text, capped at maxHeight.
            final int textWidth = ViewDraw.textWidth(this.contentText.getText().toString(), this.contentText.getPaint());
            final int lineHeight = this.contentText.getLineHeight();
            // Line count: the number of whole wrap widths, plus two when a remainder is left, and
            // at least one. A 500-pixel text at wrapWidth 200 gives 2 whole lines plus a
            // remainder, so 4. wrapWidth and the line height are divisors and must not be zero.
            final int fullLines = textWidth / wrapWidth;
            final int lines = Math.max(1, (textWidth % wrapWidth != 0) ? fullLines + 2 : fullLines);
            final int fittingLines = maxHeight / lineHeight;
            // The height is lines times the line height while lines stays under the cap, else
            // maxHeight itself. The cap is the number of lines that fit in maxHeight, plus one for
            // a partial line. With lineHeight 20 and maxHeight 90 the cap is 5, so 4 lines give 80
            // and 6 lines give 90.
            final int textHeight = (lines < Math.max(1, (maxHeight % lineHeight != 0) ? fittingLines + 1 : fittingLines)) ? lines * lineHeight : maxHeight;
            // 12 pixels of padding on each side, and 10 above and below.
            final int boxWidth = wrapWidth + 24;
            final int boxHeight = textHeight + 20;
            if (x == -1) {
                x = (ViewDraw.screenWidth - boxWidth) / 2;
            }
            // y of -1 centres the box vertically, and -2 bottom-aligns it. The next check then
            // lifts a bottom-aligned box by 4 pixels, because y plus boxHeight equals the screen
            // height.
            if (y == -1) {
                y = (ViewDraw.screenHeight - boxHeight) / 2;
            }
            else if (y == -2) {
                y = ViewDraw.screenHeight - boxHeight;
            }
            if (y + boxHeight >= ViewDraw.screenHeight) {
                y = ViewDraw.screenHeight - boxHeight - 4;
            }
            // A box that runs into the right edge is moved left to leave 4 pixels. An x of -1 has
            // already centred it.
            if (x + boxWidth >= ViewDraw.screenWidth) {
                x = ViewDraw.screenWidth - boxWidth - 4;
            }
            this.layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, x, y);
            this.addView(panel, this.layoutParams);
            // When targeted, the finger hint sits inside the box's lower-right corner, and the
            // text carries id 9999 for the shared listener.
            if (targeted) {
                this.showFingerHint(context, x + boxWidth - 32, y + boxHeight - 26);
            }
        }
    }
    
    public static MessageView createTitledDialog(final Context context, final String title, final String message, final String footer, final String hint) {
        // View type 251 with one field on the default keyboard, plus OK and Cancel. This factory
        // does not call Common.prepareDialog itself, but the constructor does.
        return new MessageView(context, (short)251, title, message, footer, hint, null, null, true, true, 1, 1, null);
    }
    
    public static MessageView createNoticeDialogShort(final Context context, final short viewType, final String title, final String message, final String footer, final String hint) {
        Common.prepareDialog();
        // Same as createTitledDialog, except the caller chooses the view type.
        return new MessageView(context, viewType, title, message, footer, hint, null, null, true, true, 1, 1, null);
    }
    
    public final String getText() {
        return this.text;
    }
    
    /**
     * Sets this instance's index and the static selectedIndex that all instances share.
     */
    public final void setIndex(final int index, final byte selectedIndex) {
        this.index = index;
        MessageView.selectedIndex = selectedIndex;
    }
    
    /**
     * Drawing is left to the child views, so nothing is painted here.
     */
    @Override
    public final void draw(final Canvas canvas, final int x, final int y, final Paint paint) {
    }
    
    public final void setUserData(final Object tag) {
        this.tag = tag;
    }
    
    public final void setExtraArgs(final Object[] extraArgs) {
        this.extraArgs = extraArgs;
    }
    
    /**
     * Drops only the stored layout params and the measuring paint. The child views stay attached.
     */
    @Override
    public final void release() {
        this.layoutParams = null;
        this.paint = null;
    }
    
    /**
     * No work when shown or hidden.
     */
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
    }
    
    public final String getSubText() {
        return this.subText;
    }
    
    public final boolean isTargeted() {
        return this.isTargeted;
    }
    
    public final Object getUserData() {
        return this.tag;
    }
    
    public final Object[] getExtraArgs() {
        return this.extraArgs;
    }
    
    /**
     * Returning false means this view never consumes a touch that no child took, so such touches
     * go back up to the parent.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return false;
    }
}

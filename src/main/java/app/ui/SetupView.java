/*
 * Builds a fixed-position setup screen on an AbsoluteLayout and draws a preview of a CityState
 * model over two bitmaps. Every coordinate is scaled from a 320-unit-wide design to
 * ScreenMetrics.width. The constructor calls buildLayout, which creates the views and picks random
 * starting values for levelIndex, arrowIndex, subIndex and iconIndex, or takes level and variant
 * from GameState.player when GameStateHelper.editing is set. It then calls createPuzzle,
 * loadPreview and the update methods that mark the current picks as selected. The four index
 * fields are the shared state behind the preview model, the overlay bitmap and button selection
 * and visibility, while drawContent paints the bitmaps and model each frame and refresh drops the
 * references the other methods rely on.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.Random;

import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;
import app.core.Clock;
import caltetec.android.main.HDImage;

/**
 * Each child is placed with AbsoluteLayout.LayoutParams(width, height, x, y), and sizes use
 * (ScreenMetrics.width * n) / 320. Multiplying before dividing means integer truncation happens
 * only once: on a 480-pixel width, 77 gives 480 * 77 / 320 = 115, whereas 480 / 320 * 77 would
 * give 77.
 */
public final class SetupView extends RegionLayout {

    /**
     * Holds the params of the last full-size view added by addBackButton or the status-bar spacer.
     * When MainActivity.topOffset is positive, the spacer's params replace the back button's.
     */
    public AbsoluteLayout.LayoutParams backParams = null;
    /**
     * Drawn by drawContent across the full width between design rows 48 and 203; while null, that
     * step is skipped.
     */
    public Bitmap backgroundBitmap = null;
    /**
     * Set by loadPreview from previewImageIds and drawn inside the design box x 133 to 250, y 74
     * to 178; while null, that step is skipped.
     */
    public Bitmap overlayBitmap = null;

    public ImageView startButton = null;

    public LabelView titleText = null;
    /**
     * Four entries, one per level. They are created in every mode but added to the layout only
     * when not editing, which is why buildLayout calls updateLevelButtons only outside editing.
     */
    public TextDrawButton[] levelButtons = null;
    /**
     * Reassigned for each of the six option labels, so after buildLayout it refers only to the
     * last one; the earlier labels are reachable only through the layout.
     */
    public LabelView optionText = null;
    public ImageView[] arrowButtons = null;
    /**
     * Reassigned for every info label built in buildLayout, so it ends up referring to the label
     * created last, the one placed at design x 248 (262 in layoutMode 2).
     */
    public LabelView infoText = null;

    public String title;
    public String firstLabel;
    public String secondLabel;
    public String thirdLabel;
    public String fourthLabel;

    /**
     * Single-line text field limited to 20 characters by a LengthFilter.
     */
    public EditText nameInput = null;
    /**
     * Single-line numeric field limited to 7 characters by a LengthFilter.
     */
    public EditText codeInput = null;

    /**
     * Seven variant buttons addressed as levelIndex * 2 + subIndex: two per level for levels 0 to
     * 2 and one, index 6, for level 3. Even indexes share one screen slot and odd indexes another,
     * so updateChoiceButtons must hide every pair except the current level's.
     */
    public TextDrawButton[] choiceButtons = null;
    public ImageView[] iconButtons = null;
    public ImageView helpButton = null;

    public TextView levelLabel = null;

    /**
     * These drawable fields are replaced for every button that uses them. Each view gets its own
     * StateListDrawable so its pressed or selected state picks its own image, and the field keeps
     * only the last instance created.
     */
    public StateListDrawable startStates = null;
    public StateListDrawable levelStates = null;
    public StateListDrawable choiceStates = null;
    public StateListDrawable iconStates = null;
    public StateListDrawable helpStates = null;
    public StateListDrawable arrowStates = null;

    /**
     * Texts shown in levelLabel, indexed like levelIndex. This field is separate from the local
     * array of button captions with the same name in buildLayout.
     */
    public String[] levelNames;
    /**
     * Six labels placed by buildLayout in a two-column, three-row pattern at design rows 70, 117
     * and 166.
     */
    public String[] menuLabels;

    /**
     * Preview state rebuilt by createPuzzle. It stays null when editing without a player, and
     * drawContent then skips the model.
     */
    public CityState puzzle;

    /**
     * Ranges over 0 to 3 and selects the level button, the levelNames entry, the routeTable row
     * and the levelImageIds entry, and together with subIndex the preview image and choice button.
     * createPuzzle stores it plus one as the orientation, so the orientation runs from 1 to 4.
     */
    public int levelIndex = 0;
    /**
     * 0 or 1; selects one of the two arrowButtons and is stored as puzzle.hidden.
     */
    public int arrowIndex = 0;
    /**
     * 0 or 1. buildLayout forces it to 0 when levelIndex is 3, so levelIndex * 2 + subIndex stays
     * within 0 to 6 for both choiceButtons and previewImageIds.
     */
    public int subIndex = 0;
    /**
     * 0 to 3; selects one of the four iconButtons and is passed to setFlagBits on the preview.
     */
    public int iconIndex = 0;

    // Preview images, indexed by levelIndex * 2 + subIndex.
    public final int[] previewImageIds = {2131165953, 2131165954, 2131165953,
            2131165955, 2131165956, 2131165958, 2131165957};

    /**
     * Indexed by levelIndex in updateLevelButtons, so it needs one entry per level, four in all.
     */
    public final int[] levelImageIds = {2131165706, 2131165709, 2131165707, 2131165708};

    /**
     * Last value computed by loadPreview, always between 0 and 6 after its clamp.
     */
    public int previewIndex = 0;


    /**
     * Builds the whole view tree during construction, so ScreenMetrics, MainActivity.topOffset,
     * GameStateHelper.editing and, when editing, GameState.player must already be set.
     */
    public SetupView(Context context) {
        super(context, (short) 121);

        buildLayout(context);
    }

    /**
     * Drops references to views, bitmaps, drawables and the preview; strings, label arrays and the
     * four indexes are kept. drawContent still runs afterwards because each of its steps checks
     * for null, but the update methods would throw until buildLayout runs again.
     */
    @Override
    public final void refresh() {
        backParams = null;
        backgroundBitmap = null;
        overlayBitmap = null;
        startButton = null;
        titleText = null;
        levelButtons = null;
        optionText = null;
        arrowButtons = null;
        infoText = null;
        nameInput = null;
        choiceButtons = null;
        iconButtons = null;
        helpButton = null;
        levelLabel = null;
        puzzle = null;
        startStates = null;
        levelStates = null;
        arrowStates = null;
        choiceStates = null;
        iconStates = null;
        helpStates = null;
        codeInput = null;
    }

    /**
     * Paints in a fixed order: background fill, then the full-width bitmap, then the overlay, then
     * the model, so each later step covers the earlier ones.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        ScreenMetrics.drawBackground(canvas, paint);

        // Canvas rectangles are offset by MainActivity.topOffset, while the child views in
        // buildLayout use the status bar height.
        final int screenH = MainActivity.topOffset;
        // Passing a null source rect draws the whole bitmap stretched into the target rect, so the
        // bitmap's own pixel size does not affect where it lands.
        if (backgroundBitmap != null) {
            Rect rect = new Rect(0, LayoutUtil.scaleOffset(ScreenMetrics.width, 48, 320, screenH), ScreenMetrics.width,
                    LayoutUtil.scaleOffset(ScreenMetrics.width, 203, 320, screenH));
            canvas.drawBitmap(backgroundBitmap, (Rect) null, rect, paint);
        }

        if (overlayBitmap != null) {
            // The overlay's left and right edges are width * 133 / 320 and width * 250 / 320; on a
            // 720-pixel width that gives 299 and 562.
            Rect rect = new Rect((ScreenMetrics.width * 133) / 320, LayoutUtil.scaleOffset(ScreenMetrics.width, 74, 320, screenH), (ScreenMetrics.width * 250) / 320,
                    LayoutUtil.scaleOffset(ScreenMetrics.width, 178, 320, screenH));
            canvas.drawBitmap(overlayBitmap, (Rect) null, rect, paint);
        }

        // update runs before every draw, so the model advances once per frame drawn. The anchor is
        // design point (193, 144); on a 720 width, x is 720 * 193 / 320 = 434.
        if (puzzle != null && puzzle.primaryModel != null) {
            puzzle.primaryModel.update();
            int x = (ScreenMetrics.width * 193) / 320;
            int y = LayoutUtil.scaleOffset(ScreenMetrics.width, 144, 320, screenH);
            HDImage.prepareCanvas(canvas, x, y);
            puzzle.primaryModel.draw(canvas, x, y, true);
            // Keep this paired with HDImage.prepareCanvas so canvas changes made for the model do
            // not carry over into later drawing.
            canvas.restore();
        }
    }

    /**
     * Left empty: all building happens in buildLayout, called from the constructor.
     */
    @Override
    public final void prepare() {
    }

    /**
     * Rebuilds puzzle from the current indexes; call it after changing any of them, since
     * drawContent shows only what is stored here. In editing mode the orientation and colorTag
     * come from GameState.player and the last buildModelWith argument is false; otherwise they
     * come from levelIndex and subIndex and that argument is true.
     */
    public final void createPuzzle() {
        // While editing, the preview starts from the existing player.
        if (GameStateHelper.editing) {
            // With no player, the method returns without assigning puzzle, so the previous
            // preview, or null on the first build, remains.
            if (GameState.player != null) {
                puzzle = new CityState();
                puzzle.orientation = GameState.player.orientation;
                // arrowIndex and iconIndex still come from this view even when editing, so those
                // two picks change the edited preview.
                puzzle.hidden = (byte) arrowIndex;
                puzzle.setFlagBits((byte) iconIndex);
                puzzle.colorTag = GameState.player.colorTag;
                puzzle.primaryModel = puzzle.buildModelWith(
                        puzzle.hidden,
                        puzzle.orientation,
                        puzzle.flagsLow(),
                        false);
            }
            return;
        }

        puzzle = new CityState();
        // Level index 2 gives orientation 3.
        puzzle.orientation = (byte) (levelIndex + 1);
        puzzle.hidden = (byte) arrowIndex;
        puzzle.setFlagBits((byte) iconIndex);

        // The last level has a single variant.
        if (levelIndex == 3 && subIndex == 1) {
            puzzle.colorTag = CityState.routeTable[levelIndex][0];
        } else {
            puzzle.colorTag = CityState.routeTable[levelIndex][subIndex];
        }

        // The model is built from the values just stored, so hidden, orientation and the flag bits
        // must be set before this call.
        puzzle.primaryModel = puzzle.buildModelWith(puzzle.hidden,
                puzzle.orientation, puzzle.flagsLow(), true);
    }

    /**
     * Creates every child in a fixed order, and that order is also the stacking order: the
     * full-screen back button first, then the headers, buttons and labels, and the code input near
     * the end. The random picks and the calls to createPuzzle, loadPreview and the update methods
     * come after all buttons and levelLabel exist, because those methods index into the arrays and
     * set levelLabel's text.
     */
    public final void buildLayout(Context context) {
        Resources resources = context.getResources();
        // Used only to measure text for centering. Its text size is set to the matching size
        // before each measurement, otherwise the centering offsets would be computed for the wrong
        // font.
        Paint touchTrackPaint = new Paint();
        int statusBarH = MainActivity.topOffset;
        title = GameStateHelper.getResString(2131624654);
        // Editing mode swaps in a different title string before the title is measured, so
        // centering follows the text actually shown.
        if (GameStateHelper.editing) title = GameStateHelper.getResString(2131624412);
        // Local captions for the four level buttons; they hide the levelNames field, which holds
        // the longer texts for levelLabel.
        String[] levelNames = {GameStateHelper.getResString(2131626130), GameStateHelper.getResString(2131626133),
                GameStateHelper.getResString(2131626129), GameStateHelper.getResString(2131626132)};
        // Six option texts in the order they are placed below: top row, middle row, bottom row,
        // left before right.
        menuLabels = new String[]{Clock.topLeftLabel(), Clock.topRightLabel(), Clock.middleLeftLabel(),
                Clock.middleRightLabel(), Clock.bottomLeftLabel(), Clock.bottomRightLabel()};
        firstLabel = Clock.nameLabel();
        secondLabel = Clock.iconLabel();
        thirdLabel = GameStateHelper.getResString(2131625358);
        fourthLabel = Clock.codeLabel();
        String nameHint = Clock.nameHint();
        String codeHint = Clock.codeHint();

        // Seven captions in choiceButtons order; entries 0 and 2 both come from
        // Clock.defaultChoice.
        String[] btnLabels = {Clock.defaultChoice(), GameStateHelper.getResString(2131625362),
                Clock.defaultChoice(), GameStateHelper.getResString(2131625365), GameStateHelper.getResString(2131625360),
                GameStateHelper.getResString(2131625359), GameStateHelper.getResString(2131625363)};
        this.levelNames = new String[]{GameStateHelper.getResString(2131624655), GameStateHelper.getResString(2131624663),
                GameStateHelper.getResString(2131624665), GameStateHelper.getResString(2131624659)};
        backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165394);
        // Added before any other child so every later view stacks above it.
        addBackButton(context);

        // The spacer is created only when there is a top offset; it fills that strip with a solid
        // colour.
        if (statusBarH > 0) {
            View spacer = new View(context);
            spacer.setBackgroundColor(Color.rgb(52, 35, 80));
            backParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, statusBarH, 0, 0);
            addView(spacer, backParams);
        }

        ImageView calendarImg = LayoutUtil.loadImageView(context, 2131165426);
        // Header strip height: on a 720 width, 720 * 48 / 320 = 108 pixels, placed directly below
        // the offset strip.
        int iconH = (ScreenMetrics.width * 48) / 320;
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, iconH, 0, statusBarH);
        addView(calendarImg, params);

        View mid = new ImageView(context);
        mid.setBackgroundResource(2131165393);
        // Height comes from LayoutUtil.fromBottom with design value 318 against
        // ScreenMetrics.height, while y comes from scaleOffset with design row 202.
        int midW = ScreenMetrics.width, midH = LayoutUtil.fromBottom(midW, 318, 320, ScreenMetrics.height);
        int midVisualY = LayoutUtil.scaleOffset(midW, 202, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(midW, midH, 0, midVisualY);
        addView(mid, params);

        // A StateListDrawable uses the first state set that matches, so the pressed image must be
        // added before the plain enabled one or it would never show.
        this.startStates = new StateListDrawable();
        startStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131165621));
        startStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131165620));
        startButton = new ImageView(context);
        startButton.setImageDrawable(this.startStates);
        // Each clickable view gets an ActionClickListener11 holding this view and its own code.
        // Across buildLayout, the codes 0 to 18 are each used exactly once, so a new button needs
        // an unused code.
        startButton.setOnClickListener(new ActionClickListener11(this, 11));

        // Square start button: on a 720 width, 720 * 44 / 320 = 99 pixels per side.
        int startW = (ScreenMetrics.width * 44) / 320, startH = startW;
        int startVisualY = LayoutUtil.scaleOffset(ScreenMetrics.width, 3, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(startW, startH, 0, startVisualY);
        this.addView(startButton, params);
        touchTrackPaint.setTextSize(GameStateHelper.titleTextSize);
        // Measured with the title text size set just before, so titleW matches what the LabelView
        // renders at setFontSize(titleTextSize).
        int titleW = ScreenMetrics.getTextWidth(title, touchTrackPaint);
        this.titleText = new LabelView(context, 4, 0, 0xffffff);
        this.titleText.setText(title);
        this.titleText.setFontSize(GameStateHelper.titleTextSize);
        // Centers the title horizontally: with centerX 360 and a measured width of 200, titleX is
        // 260.
        int titleX = ScreenMetrics.centerX - titleW / 2;
        int titleY = LayoutUtil.scaleOffset(ScreenMetrics.width, 15, 320, statusBarH);
        // -2 is WRAP_CONTENT for both width and height, so the label sizes itself and only its
        // position is fixed.
        params = new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY);
        this.addView(this.titleText, params);
        // All four level buttons follow the same steps: a fresh state drawable, a caption measured
        // with buttonTextSize, centered in a 77-by-35 design box, then a 77-by-35 button at design
        // x 11.
        this.levelButtons = new TextDrawButton[4];
        this.levelStates = new StateListDrawable();
        this.levelStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168553));
        // The selected state reuses the pressed image, so setSelected(true) in updateLevelButtons
        // keeps the current level looking pressed.
        this.levelStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168553));
        this.levelStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168552));
        this.levelButtons[0] = new TextDrawButton(context);
        this.levelButtons[0].setBackgroundDrawable(this.levelStates);
        touchTrackPaint.setTextSize(GameStateHelper.buttonTextSize);
        int textWidth1 = ScreenMetrics.getTextWidth(levelNames[0], touchTrackPaint), textHeight1 = ScreenMetrics.getTextHeight(levelNames[0], touchTrackPaint);
        Bitmap bmpBtn1 = BitmapFactory.decodeResource(getResources(), 2131168552);
        bmpBtn1.getWidth();
        bmpBtn1.getHeight();

        // The caption position is computed for the button's own 77-by-35 design box from the
        // measured text width and height, then raised by 2 pixels.
        this.levelButtons[0].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 77, 320, textWidth1, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 35, 320, textHeight1, 2) - 2,
                levelNames[0], 2, 16777215, 0, (ScreenMetrics.width * 16) / 320, false);
        // Disables the platform click sound for this view.
        this.levelButtons[0].setSoundEffectsEnabled(false);
        this.levelButtons[0].setOnClickListener(new ActionClickListener11(this, 12));
        // On a 720 width this gives a 173-by-78 button at x 24.
        int btnW = (ScreenMetrics.width * 77) / 320, btnH = (ScreenMetrics.width * 35) / 320, btnX = (ScreenMetrics.width * 11) / 320;
        int btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 61, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        // While editing, the button is built but not added, so it never appears and level changes
        // are not offered.
        if (!GameStateHelper.editing) {
            this.addView(this.levelButtons[0], params);
        }
        // Buttons 1 and 2 use the same images, but each gets its own drawable instance so their
        // selected states stay independent.
        this.levelStates = new StateListDrawable();
        this.levelStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168556));
        this.levelStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168556));
        this.levelStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168555));
        this.levelButtons[1] = new TextDrawButton(context);
        this.levelButtons[1].setBackgroundDrawable(this.levelStates);
        touchTrackPaint.setTextSize(GameStateHelper.buttonTextSize);
        int textWidth2 = ScreenMetrics.getTextWidth(levelNames[1], touchTrackPaint), textHeight2 = ScreenMetrics.getTextHeight(levelNames[1], touchTrackPaint);
        Bitmap bmpBtn2 = BitmapFactory.decodeResource(getResources(), 2131168555);
        bmpBtn2.getWidth();
        bmpBtn2.getHeight();

        this.levelButtons[1].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 77, 320, textWidth2, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 35, 320, textHeight2, 2) - 2,
                levelNames[1], 2, 16777215, 0, (ScreenMetrics.width * 16) / 320, false);
        this.levelButtons[1].setSoundEffectsEnabled(false);
        this.levelButtons[1].setOnClickListener(new ActionClickListener11(this, 13));
        btnW = (ScreenMetrics.width * 77) / 320;
        btnH = (ScreenMetrics.width * 35) / 320;
        btnX = (ScreenMetrics.width * 11) / 320;
        // The four level rows sit at design y 61, 96, 128 and 160.
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 96, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.levelButtons[1], params);
        }
        this.levelStates = new StateListDrawable();
        this.levelStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168556));
        this.levelStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168556));
        this.levelStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168555));
        this.levelButtons[2] = new TextDrawButton(context);
        this.levelButtons[2].setBackgroundDrawable(this.levelStates);
        touchTrackPaint.setTextSize(GameStateHelper.buttonTextSize);
        int textWidth3 = ScreenMetrics.getTextWidth(levelNames[2], touchTrackPaint), textHeight3 = ScreenMetrics.getTextHeight(levelNames[2], touchTrackPaint);
        Bitmap bmpBtn3 = BitmapFactory.decodeResource(getResources(), 2131168555);
        bmpBtn3.getWidth();
        bmpBtn3.getHeight();
        this.levelButtons[2].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 77, 320, textWidth3, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 35, 320, textHeight3, 2) - 2,
                levelNames[2], 2, 16777215, 0, (ScreenMetrics.width * 16) / 320, false);
        this.levelButtons[2].setSoundEffectsEnabled(false);
        this.levelButtons[2].setOnClickListener(new ActionClickListener11(this, 14));
        btnW = (ScreenMetrics.width * 77) / 320;
        btnH = (ScreenMetrics.width * 35) / 320;
        btnX = (ScreenMetrics.width * 11) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 128, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.levelButtons[2], params);
        }
        this.levelStates = new StateListDrawable();
        this.levelStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168558));
        this.levelStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168558));
        this.levelStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168557));
        this.levelButtons[3] = new TextDrawButton(context);
        this.levelButtons[3].setBackgroundDrawable(this.levelStates);
        touchTrackPaint.setTextSize(GameStateHelper.buttonTextSize);
        int textWidth4 = ScreenMetrics.getTextWidth(levelNames[3], touchTrackPaint), textHeight4 = ScreenMetrics.getTextHeight(levelNames[3], touchTrackPaint);
        Bitmap bmpBtn4 = BitmapFactory.decodeResource(getResources(), 2131168557);
        bmpBtn4.getWidth();
        bmpBtn4.getHeight();

        this.levelButtons[3].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 77, 320, textWidth4, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 35, 320, textHeight4, 2) - 2,
                levelNames[3], 2, 16777215, 0, (ScreenMetrics.width * 16) / 320, false);
        this.levelButtons[3].setSoundEffectsEnabled(false);
        this.levelButtons[3].setOnClickListener(new ActionClickListener11(this, 15));
        btnW = (ScreenMetrics.width * 77) / 320;
        btnH = (ScreenMetrics.width * 35) / 320;
        btnX = (ScreenMetrics.width * 11) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 160, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.levelButtons[3], params);
        }

        // The six option labels are placed at design points (142, 70), (213, 70), (115, 117),
        // (242, 117), (142, 166) and (213, 166).
        this.optionText = new LabelView(context, 3, 0, 0xffffff);
        this.optionText.setText(menuLabels[0]);
        this.optionText.setFontSize(GameStateHelper.optionTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 142) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 70, 320, statusBarH));
        this.addView(this.optionText, params);
        this.optionText = new LabelView(context, 3, 0, 0xffffff);
        this.optionText.setText(menuLabels[1]);
        this.optionText.setFontSize(GameStateHelper.optionTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 213) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 70, 320, statusBarH));
        this.addView(this.optionText, params);
        this.optionText = new LabelView(context, 3, 0, 0xffffff);
        this.optionText.setText(menuLabels[2]);
        this.optionText.setFontSize(GameStateHelper.optionTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 115) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 117, 320, statusBarH));
        this.addView(this.optionText, params);
        this.optionText = new LabelView(context, 3, 0, 0xffffff);
        this.optionText.setText(menuLabels[3]);
        this.optionText.setFontSize(GameStateHelper.optionTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 242) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 117, 320, statusBarH));
        this.addView(this.optionText, params);
        this.optionText = new LabelView(context, 3, 0, 0xffffff);
        this.optionText.setText(menuLabels[4]);
        this.optionText.setFontSize(GameStateHelper.optionTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 142) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 166, 320, statusBarH));
        this.addView(this.optionText, params);
        this.optionText = new LabelView(context, 3, 0, 0xffffff);
        this.optionText.setText(menuLabels[5]);
        this.optionText.setFontSize(GameStateHelper.optionTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 213) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 166, 320, statusBarH));
        this.addView(this.optionText, params);
        // Two square arrow buttons, 54 design units wide at design x 260, on rows 60 and 140; on a
        // 720 width that is 121 pixels at x 585.
        this.arrowButtons = new ImageView[2];
        this.arrowStates = new StateListDrawable();
        this.arrowStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131167865));
        this.arrowStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131167865));
        this.arrowStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131167864));
        this.arrowButtons[0] = new ImageView(context);
        this.arrowButtons[0].setImageDrawable(this.arrowStates);
        this.arrowButtons[0].setSoundEffectsEnabled(false);
        // Codes 16 and 17 belong to the two arrows; arrowIndex selects which one
        // updateArrowSelection marks.
        this.arrowButtons[0].setOnClickListener(new ActionClickListener11(this, 16));
        params = new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 54) / 320, (ScreenMetrics.width * 54) / 320,
                (ScreenMetrics.width * 260) / 320, LayoutUtil.scaleOffset(ScreenMetrics.width, 60, 320, statusBarH));
        this.addView(this.arrowButtons[0], params);
        this.arrowStates = new StateListDrawable();
        this.arrowStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131165857));
        this.arrowStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131165857));
        this.arrowStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131165856));
        this.arrowButtons[1] = new ImageView(context);
        this.arrowButtons[1].setImageDrawable(this.arrowStates);
        this.arrowButtons[1].setSoundEffectsEnabled(false);
        this.arrowButtons[1].setOnClickListener(new ActionClickListener11(this, 17));
        params = new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 54) / 320, (ScreenMetrics.width * 54) / 320,
                (ScreenMetrics.width * 260) / 320, LayoutUtil.scaleOffset(ScreenMetrics.width, 140, 320, statusBarH));
        this.addView(this.arrowButtons[1], params);
        this.infoText = new LabelView(context, 3, 0, 0xffffff);
        // Each info caption is prefixed with a single space.
        this.infoText.setText(" " + firstLabel);
        this.infoText.setFontSize(GameStateHelper.labelTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 14) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 210, 320, statusBarH));
        this.addView(this.infoText, params);
        this.infoText = new LabelView(context, 3, 0, 0xffffff);
        this.infoText.setText(" " + secondLabel);
        this.infoText.setFontSize(GameStateHelper.labelTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 230) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 204, 320, statusBarH));
        this.addView(this.infoText, params);
        this.infoText = new LabelView(context, 3, 0, 0xffffff);
        this.infoText.setText(" " + thirdLabel);
        this.infoText.setFontSize(GameStateHelper.labelTextSize);
        params = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 18) / 320,
                LayoutUtil.scaleOffset(ScreenMetrics.width, 292, 320, statusBarH));
        // The third caption is shown only outside editing, matching the choice buttons it sits
        // beside.
        if (!GameStateHelper.editing) {
            this.addView(this.infoText, params);
        }
        // Caps the name field at 20 characters, including pasted text.
        InputFilter[] nameInputFilters = {new InputFilter.LengthFilter(20)};
        this.nameInput = new EditText(context);
        this.nameInput.setBackgroundResource(2131167526);
        this.nameInput.setPadding((ScreenMetrics.width * 5) / 320, 0, (ScreenMetrics.width * 5) / 320, 0);
        this.nameInput.setSingleLine();
        this.nameInput.setHint(nameHint);
        // -16777216 is 0xFF000000, opaque black.
        this.nameInput.setHintTextColor(-16777216);
        this.nameInput.setFilters(nameInputFilters);
        // Unit 0 is COMPLEX_UNIT_PX, so inputTextSize is taken as raw pixels and not scaled again.
        this.nameInput.setTextSize(0, GameStateHelper.inputTextSize);
        params = new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 130) / 320, (ScreenMetrics.width * 32) / 320,
                (ScreenMetrics.width * 65) / 320, LayoutUtil.scaleOffset(ScreenMetrics.width, 207, 320, statusBarH));
        this.addView(this.nameInput, params);
        // All seven choice buttons are 132 by 40 design units at design x 63, with captions
        // measured at choiceTextSize.
        this.choiceButtons = new TextDrawButton[7];
        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[0] = new TextDrawButton(context);
        this.choiceButtons[0].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth10 = ScreenMetrics.getTextWidth(btnLabels[0], touchTrackPaint), textHeight10 = ScreenMetrics.getTextHeight(btnLabels[0], touchTrackPaint);
        Bitmap bmpBtn10 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn10.getWidth();
        bmpBtn10.getHeight();
        this.choiceButtons[0].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth10, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight10, 2) - 2,
                btnLabels[0], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[0].setSoundEffectsEnabled(false);
        // The first choice button uses code 18; the remaining six use 0 to 5 in order.
        this.choiceButtons[0].setOnClickListener(new ActionClickListener11(this, 18));
        params = new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 132) / 320, (ScreenMetrics.width * 40) / 320,
                (ScreenMetrics.width * 63) / 320, LayoutUtil.scaleOffset(ScreenMetrics.width, 268, 320, statusBarH));
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[0], params);
        }
        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[1] = new TextDrawButton(context);
        this.choiceButtons[1].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth11 = ScreenMetrics.getTextWidth(btnLabels[1], touchTrackPaint), textHeight11 = ScreenMetrics.getTextHeight(btnLabels[1], touchTrackPaint);
        Bitmap bmpBtn11 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn11.getWidth();
        bmpBtn11.getHeight();
        this.choiceButtons[1].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth11, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight11, 2) - 2,
                btnLabels[1], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[1].setSoundEffectsEnabled(false);
        this.choiceButtons[1].setOnClickListener(new ActionClickListener11(this, 0));
        btnW = (ScreenMetrics.width * 132) / 320;
        btnH = (ScreenMetrics.width * 40) / 320;
        btnX = (ScreenMetrics.width * 63) / 320;
        // Odd-indexed choice buttons sit on design row 312 and even-indexed ones on row 268, so
        // each level's pair occupies the same two slots.
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 312, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[1], params);
        }
        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[2] = new TextDrawButton(context);
        this.choiceButtons[2].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth12 = ScreenMetrics.getTextWidth(btnLabels[2], touchTrackPaint), textHeight12 = ScreenMetrics.getTextHeight(btnLabels[2], touchTrackPaint);
        Bitmap bmpBtn12 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn12.getWidth();
        bmpBtn12.getHeight();

        this.choiceButtons[2].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth12, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight12, 2) - 2,
                btnLabels[2], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[2].setSoundEffectsEnabled(false);
        this.choiceButtons[2].setOnClickListener(new ActionClickListener11(this, 1));
        btnW = (ScreenMetrics.width * 132) / 320;
        btnH = (ScreenMetrics.width * 40) / 320;
        btnX = (ScreenMetrics.width * 63) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 268, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[2], params);
        }

        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[3] = new TextDrawButton(context);
        this.choiceButtons[3].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth13 = ScreenMetrics.getTextWidth(btnLabels[3], touchTrackPaint), textHeight13 = ScreenMetrics.getTextHeight(btnLabels[3], touchTrackPaint);
        Bitmap bmpBtn13 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn13.getWidth();
        bmpBtn13.getHeight();
        this.choiceButtons[3].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth13, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight13, 2) - 2,
                btnLabels[3], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[3].setSoundEffectsEnabled(false);
        this.choiceButtons[3].setOnClickListener(new ActionClickListener11(this, 2));
        btnW = (ScreenMetrics.width * 132) / 320;
        btnH = (ScreenMetrics.width * 40) / 320;
        btnX = (ScreenMetrics.width * 63) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 312, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[3], params);
        }
        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[4] = new TextDrawButton(context);
        this.choiceButtons[4].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth14 = ScreenMetrics.getTextWidth(btnLabels[4], touchTrackPaint), textHeight14 = ScreenMetrics.getTextHeight(btnLabels[4], touchTrackPaint);
        Bitmap bmpBtn14 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn14.getWidth();
        bmpBtn14.getHeight();
        this.choiceButtons[4].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth14, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight14, 2) - 2,
                btnLabels[4], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[4].setSoundEffectsEnabled(false);
        this.choiceButtons[4].setOnClickListener(new ActionClickListener11(this, 3));
        btnW = (ScreenMetrics.width * 132) / 320;
        btnH = (ScreenMetrics.width * 40) / 320;
        btnX = (ScreenMetrics.width * 63) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 268, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[4], params);
        }
        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[5] = new TextDrawButton(context);
        this.choiceButtons[5].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth15 = ScreenMetrics.getTextWidth(btnLabels[5], touchTrackPaint), textHeight15 = ScreenMetrics.getTextHeight(btnLabels[5], touchTrackPaint);
        Bitmap bmpBtn15 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn15.getWidth();
        bmpBtn15.getHeight();
        this.choiceButtons[5].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth15, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight15, 2) - 2,
                btnLabels[5], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[5].setSoundEffectsEnabled(false);
        this.choiceButtons[5].setOnClickListener(new ActionClickListener11(this, 4));
        btnW = (ScreenMetrics.width * 132) / 320;
        btnH = (ScreenMetrics.width * 40) / 320;
        btnX = (ScreenMetrics.width * 63) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 312, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[5], params);
        }
        this.choiceStates = new StateListDrawable();
        this.choiceStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168560));
        this.choiceStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168559));
        this.choiceButtons[6] = new TextDrawButton(context);
        this.choiceButtons[6].setBackgroundDrawable(this.choiceStates);
        touchTrackPaint.setTextSize(GameStateHelper.choiceTextSize);
        int textWidth16 = ScreenMetrics.getTextWidth(btnLabels[6], touchTrackPaint), textHeight16 = ScreenMetrics.getTextHeight(btnLabels[6], touchTrackPaint);
        Bitmap bmpBtn16 = BitmapFactory.decodeResource(getResources(), 2131168559);
        bmpBtn16.getWidth();
        bmpBtn16.getHeight();
        this.choiceButtons[6].setSoundEffectsEnabled(false);
        this.choiceButtons[6].addEntry(LayoutUtil.alignCenter(ScreenMetrics.width, 132, 320, textWidth16, 2),
                LayoutUtil.alignMiddle(ScreenMetrics.width, 40, 320, textHeight16, 2) - 2,
                btnLabels[6], 5, 16769051, 0, (ScreenMetrics.width * 18) / 320, true);
        this.choiceButtons[6].setOnClickListener(new ActionClickListener11(this, 5));
        btnW = (ScreenMetrics.width * 132) / 320;
        btnH = (ScreenMetrics.width * 40) / 320;
        btnX = (ScreenMetrics.width * 63) / 320;
        btnY = LayoutUtil.scaleOffset(ScreenMetrics.width, 268, 320, statusBarH);
        params = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        if (!GameStateHelper.editing) {
            this.addView(this.choiceButtons[6], params);
        }
        // Four square icon buttons, 51 design units wide, in a two-by-two grid at x 215 and 262
        // and rows 225 and 263; iconIndex picks the selected one.
        this.iconButtons = new ImageView[4];
        this.iconStates = new StateListDrawable();
        this.iconStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168617));
        this.iconStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168617));
        this.iconStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168616));
        this.iconButtons[0] = new ImageView(context);
        this.iconButtons[0].setImageDrawable(this.iconStates);
        this.iconButtons[0].setSoundEffectsEnabled(false);
        this.iconButtons[0].setOnClickListener(new ActionClickListener11(this, 6));
        int iconSize1 = (ScreenMetrics.width * 51) / 320;
        int iconX1 = (ScreenMetrics.width * 215) / 320;
        int iconY1 = LayoutUtil.scaleOffset(ScreenMetrics.width, 225, 320, statusBarH);
        AbsoluteLayout.LayoutParams iconParams11 = new AbsoluteLayout.LayoutParams(iconSize1, iconSize1, iconX1, iconY1);
        this.addView(this.iconButtons[0], iconParams11);
        this.iconStates = new StateListDrawable();
        this.iconStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168619));
        this.iconStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168619));
        this.iconStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168618));
        this.iconButtons[1] = new ImageView(context);
        this.iconButtons[1].setImageDrawable(this.iconStates);
        this.iconButtons[1].setSoundEffectsEnabled(false);
        this.iconButtons[1].setOnClickListener(new ActionClickListener11(this, 7));
        iconSize1 = (ScreenMetrics.width * 51) / 320;
        iconX1 = (ScreenMetrics.width * 262) / 320;
        iconY1 = LayoutUtil.scaleOffset(ScreenMetrics.width, 225, 320, statusBarH);
        AbsoluteLayout.LayoutParams iconParams12 = new AbsoluteLayout.LayoutParams(iconSize1, iconSize1, iconX1, iconY1);
        this.addView(this.iconButtons[1], iconParams12);
        this.iconStates = new StateListDrawable();
        this.iconStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168621));
        this.iconStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168621));
        this.iconStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168620));
        this.iconButtons[2] = new ImageView(context);
        this.iconButtons[2].setImageDrawable(this.iconStates);
        this.iconButtons[2].setSoundEffectsEnabled(false);
        this.iconButtons[2].setOnClickListener(new ActionClickListener11(this, 8));
        iconSize1 = (ScreenMetrics.width * 51) / 320;
        iconX1 = (ScreenMetrics.width * 215) / 320;
        iconY1 = LayoutUtil.scaleOffset(ScreenMetrics.width, 263, 320, statusBarH);
        AbsoluteLayout.LayoutParams iconParams13 = new AbsoluteLayout.LayoutParams(iconSize1, iconSize1, iconX1, iconY1);
        this.addView(this.iconButtons[2], iconParams13);
        this.iconStates = new StateListDrawable();
        this.iconStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131168623));
        this.iconStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131168623));
        this.iconStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131168622));
        this.iconButtons[3] = new ImageView(context);
        this.iconButtons[3].setImageDrawable(this.iconStates);
        this.iconButtons[3].setSoundEffectsEnabled(false);
        this.iconButtons[3].setOnClickListener(new ActionClickListener11(this, 9));
        iconSize1 = (ScreenMetrics.width * 51) / 320;
        iconX1 = (ScreenMetrics.width * 262) / 320;
        iconY1 = LayoutUtil.scaleOffset(ScreenMetrics.width, 263, 320, statusBarH);
        AbsoluteLayout.LayoutParams iconParams14 = new AbsoluteLayout.LayoutParams(iconSize1, iconSize1, iconX1, iconY1);
        this.addView(this.iconButtons[3], iconParams14);
        this.helpStates = new StateListDrawable();
        this.helpStates.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(2131167978));
        this.helpStates.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(2131167978));
        this.helpStates.addState(View.ENABLED_STATE_SET, resources.getDrawable(2131167977));
        this.helpButton = new ImageView(context);
        this.helpButton.setImageDrawable(this.helpStates);
        this.helpButton.setSoundEffectsEnabled(false);
        this.helpButton.setOnClickListener(new ActionClickListener11(this, 10));
        // Help button: 72 design units square at design point (230, 300), on a 720 width 162
        // pixels at x 517.
        int helpSize = (ScreenMetrics.width * 72) / 320;
        int helpX = (ScreenMetrics.width * 230) / 320;
        int helpY = LayoutUtil.scaleOffset(ScreenMetrics.width, 300, 320, statusBarH);

        AbsoluteLayout.LayoutParams helpParams = new AbsoluteLayout.LayoutParams(helpSize, helpSize, helpX, helpY);
        this.addView(helpButton, helpParams);
        // Full-width strip 115 design units tall, with y from fromBottom against
        // ScreenMetrics.height so it stays near the bottom edge.
        View agentSprite = new ImageView(context);
        agentSprite.setBackgroundResource(2131165392);
        int agentW = (ScreenMetrics.width * 320) / 320;
        int agentH = (ScreenMetrics.width * 115) / 320;
        int agentVisualY = LayoutUtil.fromBottom(ScreenMetrics.width, 115, 320, ScreenMetrics.height);
        this.addView(agentSprite, new AbsoluteLayout.LayoutParams(agentW, agentH, 0, agentVisualY));
        this.levelLabel = new TextView(context);
        this.levelLabel.setTextSize(0, GameStateHelper.descriptionTextSize);
        this.levelLabel.setTextColor(-16777216);
        // When editing, the text comes from the player's orientation minus one, so
        // GameState.player must not be null here even though createPuzzle tolerates null.
        // Otherwise levelIndex still holds its value from before the random pick (0 on first
        // build), and updateLevelButtons replaces the text later.
        if (GameStateHelper.editing) {
            this.levelLabel.setText(this.levelNames[GameState.player.orientation - 1]);
        } else {
            this.levelLabel.setText(this.levelNames[levelIndex]);
        }
        int levelLabelW = (ScreenMetrics.width * 278) / 320;
        int levelLabelH = (ScreenMetrics.width * 65) / 320;
        int levelLabelX = (ScreenMetrics.width * 15) / 320;
        int levelLabelY = LayoutUtil.fromBottom(ScreenMetrics.width, 95, 320, ScreenMetrics.height);
        AbsoluteLayout.LayoutParams levelLabelParams = new AbsoluteLayout.LayoutParams(levelLabelW, levelLabelH, levelLabelX, levelLabelY);
        this.addView(this.levelLabel, levelLabelParams);
        // A new Random is used on each build, so starting picks differ every time the view is
        // created: levelIndex in 0 to 3, arrowIndex and subIndex in 0 to 1, and iconIndex in 0 to
        // 3.
        Random rng = new Random();
        levelIndex = rng.nextInt(4);
        arrowIndex = rng.nextInt(2);
        subIndex = rng.nextInt(2);
        // Level 3 has only choice button 6, so subIndex 1 would address index 7 and run past both
        // seven-entry arrays.
        if (levelIndex == 3) subIndex = 0;
        iconIndex = rng.nextInt(4);
        // Editing overrides only the level and variant; arrowIndex and iconIndex keep their random
        // values.
        if (GameStateHelper.editing) {
            levelIndex = GameState.player.orientation - 1;
            // subIndex is taken straight from colorTag, and loadPreview's clamp keeps the preview
            // index at or below 6.
            subIndex = GameState.player.colorTag;
        }
        // The preview and overlay are built before selection is shown, so the first frame already
        // matches the picks.
        createPuzzle();
        loadPreview();
        // Level and choice buttons are not in the layout while editing, so their selection is left
        // untouched.
        if (!GameStateHelper.editing) {
            updateLevelButtons();
            updateChoiceButtons();
        }
        updateArrowSelection();
        updateIconSelection();
        // Caption for the code field, placed with fromBottom at design 165, slightly below the
        // field's own design 170.
        this.infoText = new LabelView(context, 3, 0, 0xffffff);
        this.infoText.setText(" " + fourthLabel);
        this.infoText.setFontSize(GameStateHelper.labelTextSize);
        int infoTextX = (ScreenMetrics.width * 14) / 320;
        int infoTextY = LayoutUtil.fromBottom(ScreenMetrics.width, 165, 320, ScreenMetrics.height);
        AbsoluteLayout.LayoutParams infoTextParams = new AbsoluteLayout.LayoutParams(-2, -2, infoTextX, infoTextY);

        this.addView(this.infoText, infoTextParams);
        InputFilter[] codeInputFilters = {new InputFilter.LengthFilter(7)};
        this.codeInput = new EditText(context);
        // Input type 2 is TYPE_CLASS_NUMBER, so the field opens a numeric keyboard.
        this.codeInput.setInputType(2);
        this.codeInput.setBackgroundResource(2131167526);
        this.codeInput.setPadding((ScreenMetrics.width * 5) / 320, 0, (ScreenMetrics.width * 5) / 320, 0);
        this.codeInput.setSingleLine();
        this.codeInput.setHint(codeHint);
        this.codeInput.setHintTextColor(-16777216);
        this.codeInput.setFilters(codeInputFilters);
        this.codeInput.setTextSize(0, GameStateHelper.inputTextSize);
        int codeWidth = (ScreenMetrics.width * 130) / 320;
        int codeHeight = (ScreenMetrics.width * 32) / 320;
        int codeX = (ScreenMetrics.width * 113) / 320;
        int codeY = LayoutUtil.fromBottom(ScreenMetrics.width, 170, 320, ScreenMetrics.height);
        AbsoluteLayout.LayoutParams codeParams = new AbsoluteLayout.LayoutParams(codeWidth, codeHeight, codeX, codeY);
        // In layoutMode 2 only x changes: it becomes the field's own width, width * 130 / 320,
        // instead of width * 113 / 320; on a 720 width that is 292 instead of 254.
        if (GameState.layoutMode == 2) {
            codeWidth = (ScreenMetrics.width * 130) / 320;
            codeHeight = (ScreenMetrics.width * 32) / 320;
            codeX = codeWidth;
            codeY = LayoutUtil.fromBottom(ScreenMetrics.width, 170, 320, ScreenMetrics.height);
            codeParams = new AbsoluteLayout.LayoutParams(codeWidth, codeHeight, codeX, codeY);
        }
        this.addView(this.codeInput, codeParams);
        this.infoText = new LabelView(context, 3, 0, 0xffffff);
        this.infoText.setText(GameStateHelper.getResString(2131625920));
        this.infoText.setFontSize(GameStateHelper.labelTextSize);
        int infoTextX2 = (ScreenMetrics.width * 248) / 320;
        int infoTextY2 = LayoutUtil.fromBottom(ScreenMetrics.width, 165, 320, ScreenMetrics.height);
        AbsoluteLayout.LayoutParams infoTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, infoTextX2, infoTextY2);
        // In layoutMode 2 the trailing label moves from design x 248 to 262, following the code
        // field's shift to the right.
        if (GameState.layoutMode == 2) {
            infoTextX2 = (ScreenMetrics.width * 262) / 320;
            infoTextY2 = LayoutUtil.fromBottom(ScreenMetrics.width, 165, 320, ScreenMetrics.height);
            infoTextParams2 = new AbsoluteLayout.LayoutParams(-2, -2, infoTextX2, infoTextY2);
        }
        this.addView(this.infoText, infoTextParams2);
    }

    /**
     * Adds a full-screen image view with MenuClickListener2(13); since buildLayout calls this
     * before adding anything else, it stacks beneath every later child.
     */
    public final void addBackButton(Context context) {
        View backButton = ViewFactory.createImageView(context, 2131165777);
        backParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.height, 0, 0);
        backButton.setOnClickListener(new MenuClickListener2(13));
        addView(backButton, backParams);
    }

    /**
     * Hides all seven buttons, then shows the current level's pair and selects the current
     * variant. It requires levelIndex in 0 to 3, with subIndex 0 when levelIndex is 3.
     */
    public final void updateChoiceButtons() {
        for (int i = 0; i < 7; i++) {
            this.choiceButtons[i].setSelected(false);
            this.choiceButtons[i].setVisibility(View.GONE);
        }

        // For levelIndex 1 and subIndex 1, button 3 is selected and buttons 2 and 3 are shown.
        this.choiceButtons[this.levelIndex * 2 + subIndex].setSelected(true);
        this.choiceButtons[this.levelIndex * 2].setVisibility(View.VISIBLE);
        // Level 3 has no odd partner: only button 6 is shown.
        if (this.levelIndex != 3) {
            this.choiceButtons[this.levelIndex * 2 + 1].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every level button before selecting one, so exactly one stays selected; it also
     * changes levelLabel's text to match levelIndex.
     */
    public final void updateLevelButtons() {
        for (int i = 0; i < 4; i++) {
            this.levelButtons[i].setSelected(false);
        }
        this.levelButtons[levelIndex].setSelected(true);
        this.levelLabel.setText(this.levelNames[levelIndex]);
        // The decoded bitmap is not kept.
        BitmapFactory.decodeResource(MainActivity.resources, levelImageIds[levelIndex]);
    }

    /**
     * Maps the level and variant to one of seven preview images and stores the decoded bitmap for
     * drawContent.
     */
    public final void loadPreview() {
        previewIndex = levelIndex * 2 + subIndex;
        // The clamp covers indexes above 6: for example levelIndex 3 with subIndex 1 gives 7,
        // which becomes 6, the last entry.
        if (previewIndex > 6) {
            previewIndex = 6;
        }
        overlayBitmap = BitmapFactory.decodeResource(MainActivity.resources, previewImageIds[previewIndex]);
    }

    /**
     * Clears both arrows, then selects arrowIndex, which must be 0 or 1.
     */
    public final void updateArrowSelection() {
        arrowButtons[0].setSelected(false);
        arrowButtons[1].setSelected(false);
        arrowButtons[arrowIndex].setSelected(true);
    }

    /**
     * Clears all four icons, then selects iconIndex, which must be 0 to 3.
     */
    public final void updateIconSelection() {
        for (int i = 0; i < 4; i++) {
            iconButtons[i].setSelected(false);
        }
        iconButtons[iconIndex].setSelected(true);
    }
}

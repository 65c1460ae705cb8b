/*
 * Builds a fixed-layout character creation screen with a two-icon toggle under a "Sex" label, four
 * race buttons, a set of job buttons tied to the race, a description text, and back and OK
 * buttons. The constructor places every child view at absolute pixel positions scaled from a
 * 320-unit-wide design by ScreenConst.width. It gives each button a click listener carrying its
 * own integer code, then calls the three refresh methods so the highlights match the starting
 * indices. The choice is held in selectedToggle, selectedRace and selectedJob, and refreshToggle,
 * refreshRaceButtons and refreshJobButtons read those indices to set the buttons' selected state,
 * show the race's jobs and pick the description. refresh() later drops many of the view and
 * drawable references.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.game.GameState;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

/**
 * Passes 271 to the RegionLayout constructor; children are added with AbsoluteLayout.LayoutParams,
 * so every position is an explicit x/y offset in pixels rather than a flowed layout.
 */
public final class CharacterSettingsView extends RegionLayout
{

    /**
     * Scratch params object rebuilt before each addView in the constructor; after construction it
     * holds the value label's params.
     */
    public AbsoluteLayout.LayoutParams layoutParams;

    /**
     * Top-left button whose ActionClickListener2 carries code 8.
     */
    public ImageView backButton;


    /**
     * Built with its own pressed/enabled drawable and an ActionClickListener7 with code 5.
     */
    public ImageView menuButton;


    /**
     * Title text centred horizontally inside the header band.
     */
    public LabelView titleLabel;

    public final String sexTitle;


    public final String raceTitle;


    /**
     * Two icons: index 1 sits on the left at x 77/320 and index 0 on the right at x 190/320; after
     * refreshToggle exactly one of them is selected.
     */
    public ImageView toggleIcons[];


    /**
     * Reassigned for each section label ("Sex", then "Race", then "Job"), so after construction it
     * refers to the "Job" label.
     */
    public TextView labelView;


    /**
     * Four buttons stacked at x 62/320, their tops at 209, 247, 285 and 323 (steps of 38) in
     * design units; the array index equals selectedRace.
     */
    public TextDrawButton raceButtons[];

    public final String jobTitle;


    /**
     * Seven buttons at x 200/320 that share two slots: even indices sit at y 211/320 and odd ones
     * at 245/320, so refreshJobButtons must hide all but one race's pair.
     */
    public TextDrawButton jobButtons[];

    public final String okText;


    /**
     * Shows the valueTexts entry for the current race.
     */
    public TextView valueLabel;


    /**
     * Listener code 7; unlike the other buttons its text colours are passed in swapped order.
     */
    public TextDrawButton okButton;

    /**
     * Each drawable field keeps only the last StateListDrawable built for its kind; every view
     * gets its own instance, so one view's state never changes another's image.
     */
    public StateListDrawable backDrawable;

    public StateListDrawable menuDrawable;


    public StateListDrawable toggleDrawable;


    public StateListDrawable raceDrawable;


    public StateListDrawable jobDrawable;

    public StateListDrawable okDrawable;

    /**
     * Four description strings indexed by race, 0 to 3, in the same order as raceButtons.
     */
    public final String valueTexts[];

    /**
     * Index into toggleIcons, 0 or 1; it starts at 1, so the left icon is highlighted first.
     */
    public int selectedToggle;

    /**
     * Race index 0 to 3, used for raceButtons, valueTexts and as the base of the job pair.
     */
    public int selectedRace;

    /**
     * Offset within the race's job pair; the job button index is selectedRace * 2 + selectedJob.
     */
    public int selectedJob;

    /**
     * Header title; replaced by a different resource string when ResUtil.useAlternateText is set.
     */
    public String titleText;


    /**
     * Nothing to prepare; all views are built in the constructor.
     */
    @Override
    public final void prepare()
    {
    }


    /**
     * Draws nothing itself; everything visible on this screen comes from the child views added in
     * the constructor.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint)
    {
    }


    // Drops the references to the views and drawables of this screen.
    @Override
    public final void refresh()
    {
        // raceButtons, jobButtons, valueLabel, menuButton and the menu, race and job drawables are
        // left set, so refreshRaceButtons and refreshJobButtons still reach their views after this
        // call, while refreshToggle returns without effect.
        layoutParams = null;
        backButton = null;
        menuButton = null;
        titleLabel = null;
        toggleIcons = null;
        labelView = null;
        okButton = null;
        backDrawable = null;
        toggleDrawable = null;

        okDrawable = null;

    }


    public final void refreshToggle()
    {
        // Once refresh() has cleared toggleIcons this returns without touching any view.
        if (toggleIcons == null)
        {
            return;
        } else
        {
            // Both icons are cleared before one is set, so exactly one ends up selected;
            // selectedToggle has to be 0 or 1 or the index throws ArrayIndexOutOfBoundsException.
            toggleIcons[0].setSelected(false);
            toggleIcons[1].setSelected(false);
            toggleIcons[selectedToggle].setSelected(true);
            return;
        }
    }


    public final void refreshRaceButtons()
    {
        // Clears all four first, so switching race from 1 to 3 leaves only button 3 highlighted.
        for (int i = 0; i < 4; i++)
        {
            raceButtons[i].setSelected(false);
        }

        raceButtons[selectedRace].setSelected(true);
        // The description follows the race, e.g. selectedRace 2 shows valueTexts[2].
        CharSequence charsequence = valueTexts[selectedRace];
        valueLabel.setText(charsequence);
    }


    // Only the job buttons belonging to the selected race are shown.
    public final void refreshJobButtons()
    {
        // Hides all seven with 8 (View.GONE) so the pair from a previously chosen race does not
        // stay on screen in the shared slots.
        for (int i = 0; i < 7; i++)
        {
            jobButtons[i].setSelected(false);
            jobButtons[i].setVisibility(8);
        }

        // Worked example: race 2, job 1 gives index 5 selected; buttons 4 and 5 are then shown at
        // y 211 and 245.
        jobButtons[selectedJob + selectedRace * 2].setSelected(true);
        // 0 is View.VISIBLE; the first button of the pair is always shown.
        jobButtons[selectedRace * 2].setVisibility(0);
        // Race 3's pair has only index 6, because index 7 would be past the seven-element array,
        // so no second button is shown for it.
        if (selectedRace != 3)
        {
            jobButtons[selectedRace * 2 + 1].setVisibility(0);
        }
    }

    public CharacterSettingsView(Context context)
    {
        // RegionLayout is constructed first; everything below adds children to it.
        super(context, (short)271);
        // Fields are reset before building so the refresh methods at the end see a known starting
        // state.
        layoutParams = null;
        backButton = null;
        menuButton = null;
        titleLabel = null;
        toggleIcons = null;
        labelView = null;
        raceButtons = null;
        jobButtons = null;
        valueLabel = null;
        okButton = null;
        backDrawable = null;
        menuDrawable = null;
        toggleDrawable = null;
        raceDrawable = null;
        jobDrawable = null;
        okDrawable = null;
        // Starting selection: left toggle icon, race 0 and the first job of race 0 (job button 0).
        selectedToggle = 1;
        selectedRace = 0;
        selectedJob = 0;
        Resources resources = context.getResources();
        Paint paint = new Paint();
        // These four labels are fixed English strings, not resource lookups.
        sexTitle = "Sex";
        raceTitle = "Race";
        jobTitle = "Job";
        okText = "OK";
        // Array order is the order of the race buttons top to bottom and of valueTexts.
        String raceNames[] = new String[4];
        raceNames[0] = ResUtil.getResString(2131626130);
        raceNames[1] = ResUtil.getResString(2131626133);
        raceNames[2] = ResUtil.getResString(2131626129);
        raceNames[3] = ResUtil.getResString(2131626132);
        // Seven job names; entries 2k and 2k+1 label the pair belonging to race k, and entry 6
        // stands alone for race 3.
        String jobNames[] = new String[7];
        jobNames[0] = ResUtil.getResString(2131625364);
        jobNames[1] = ResUtil.getResString(2131625362);
        jobNames[2] = ResUtil.getResString(2131625364);
        jobNames[3] = ResUtil.getResString(2131625365);
        jobNames[4] = ResUtil.getResString(2131625360);
        jobNames[5] = ResUtil.getResString(2131625359);
        jobNames[6] = ResUtil.getResString(2131625363);
        // Copied into the final valueTexts field so refreshRaceButtons can pick a description by
        // race index.
        String descriptionTexts[] = new String[4];
        descriptionTexts[0] = ResUtil.getResString(2131624655);
        descriptionTexts[1] = ResUtil.getResString(2131624663);
        descriptionTexts[2] = ResUtil.getResString(2131624665);
        descriptionTexts[3] = ResUtil.getResString(2131624659);
        valueTexts = descriptionTexts;
        titleText = ResUtil.getResString(2131624654);
        // The alternate title overrides the default one set just above.
        if (ResUtil.useAlternateText)
        {
            titleText = ResUtil.getResString(2131624412);
        }
        // The background image is added first so later views draw on top of it.
        View view = LayoutUtil.createBackgroundImage(context, 2131165437);
        short screenWidth = ScreenConst.width;
        short screenHeight = ScreenConst.height;
        // Header height is 48 design units, e.g. width 480 gives 480 * 48 / 320 = 72 px.
        int headerHeight = ScreenConst.width * 48 / 320;
        // The background fills the area under the header: on a 480x800 screen it is 480 wide, 728
        // tall and starts at y 72.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth, screenHeight - headerHeight, 0, headerHeight);
        // Taps on the background go to an ActionClickListener7 with code 4.
        view.setOnClickListener(new ActionClickListener7(4));
        addView(view, layoutParams);
        View headerView = new ImageView(context);
        headerView.setBackgroundResource(2131165426);
        screenWidth = ScreenConst.width;
        headerHeight = screenWidth * 48 / 320;
        // Header band spans the full width at the top, with the same height the background was
        // offset by.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth, headerHeight, 0, 0);
        addView(headerView, layoutParams);
        // A StateListDrawable uses the first added state set that matches, and ENABLED_STATE_SET
        // matches any enabled view, so it is added last; added earlier it would hide the pressed
        // image.
        backDrawable = new StateListDrawable();
        int pressedState[] = View.PRESSED_ENABLED_STATE_SET;
        backDrawable.addState(pressedState, resources.getDrawable(2131165621));
        int enabledState[] = View.ENABLED_STATE_SET;
        backDrawable.addState(enabledState, resources.getDrawable(2131165620));
        backButton = new ImageView(context);
        backButton.setImageDrawable(backDrawable);
        backButton.setOnClickListener(new ActionClickListener2(this, 8));
        screenWidth = ScreenConst.width;
        // Square back button of 44 design units, e.g. width 480 gives 66 px, placed at y 3 * 480 /
        // 320 = 4 after integer truncation of 4.5.
        int backSize = screenWidth * 44 / 320;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(backSize, backSize, 0, screenWidth * 3 / 320);
        addView(backButton, layoutParams);
        menuDrawable = new StateListDrawable();
        menuDrawable.addState(pressedState, resources.getDrawable(2131165625));
        menuDrawable.addState(enabledState, resources.getDrawable(2131165624));
        menuButton = new ImageView(context);
        menuButton.setImageDrawable(menuDrawable);
        menuButton.setOnClickListener(new ActionClickListener7(5));
        // -2 is WRAP_CONTENT; the x and y here are raw pixels, not scaled by the screen width.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, 276, 3);
        // The title is measured at its own text size so its width can centre it.
        paint.setTextSize(ResUtil.titleTextSize);
        int titleWidth = ScreenConst.getTextWidth(titleText, paint);
        titleLabel = new LabelView(context, 4, 0, 0xffffff);
        titleLabel.setText(titleText);
        titleLabel.setFontSize(ResUtil.titleTextSize);
        // Centering subtracts half the text width, e.g. centerX 240 and a 120 px title give x 180.
        int titleX = ScreenConst.centerX - titleWidth / 2;
        int titleY = ScreenConst.width * 15 / 320;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY);
        addView(titleLabel, layoutParams);
        labelView = new TextView(context);
        labelView.setText(sexTitle);
        labelView.setTextColor(0xff000000);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so labelTextSize is taken as raw pixels.
        labelView.setTextSize(0, ResUtil.labelTextSize);
        screenWidth = ScreenConst.width;
        // Label at (22, 120) in design units, to the left of the two icons.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, screenWidth * 22 / 320, screenWidth * 120 / 320);
        addView(labelView, layoutParams);
        toggleIcons = new ImageView[2];
        toggleDrawable = new StateListDrawable();
        // Pressed and selected share one image, so the highlighted icon looks the same as one
        // being pressed.
        toggleDrawable.addState(pressedState, resources.getDrawable(2131165532));
        int selectedState[] = View.ENABLED_SELECTED_STATE_SET;
        toggleDrawable.addState(selectedState, resources.getDrawable(2131165532));
        toggleDrawable.addState(enabledState, resources.getDrawable(2131165531));
        toggleIcons[0] = new ImageView(context);
        toggleIcons[0].setImageDrawable(toggleDrawable);
        // Click sound is turned off for this icon.
        toggleIcons[0].setSoundEffectsEnabled(false);
        toggleIcons[0].setOnClickListener(new ActionClickListener2(this, 9));
        screenWidth = ScreenConst.width;
        // 93x82 design units at (190, 90); the second icon uses the same size at x 77.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 93 / 320, screenWidth * 82 / 320, screenWidth * 190 / 320, screenWidth * 90 / 320);
        addView(toggleIcons[0], layoutParams);
        // A separate drawable with different images is built for the second icon.
        toggleDrawable = new StateListDrawable();
        toggleDrawable.addState(pressedState, resources.getDrawable(2131165878));
        toggleDrawable.addState(selectedState, resources.getDrawable(2131165878));
        toggleDrawable.addState(enabledState, resources.getDrawable(2131165877));
        toggleIcons[1] = new ImageView(context);
        toggleIcons[1].setImageDrawable(toggleDrawable);
        toggleIcons[1].setSoundEffectsEnabled(false);
        toggleIcons[1].setOnClickListener(new ActionClickListener2(this, 10));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 93 / 320, screenWidth * 82 / 320, screenWidth * 77 / 320, screenWidth * 90 / 320);
        addView(toggleIcons[1], layoutParams);
        labelView = new TextView(context);
        labelView.setText(raceTitle);
        labelView.setTextColor(0xff000000);
        labelView.setTextSize(0, ResUtil.labelTextSize);
        screenWidth = ScreenConst.width;
        // "Race" label at y 214, level with the first race button.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, screenWidth * 22 / 320, screenWidth * 214 / 320);
        addView(labelView, layoutParams);
        raceButtons = new TextDrawButton[4];
        raceDrawable = new StateListDrawable();
        raceDrawable.addState(pressedState, resources.getDrawable(2131165623));
        raceDrawable.addState(selectedState, resources.getDrawable(2131165623));
        raceDrawable.addState(enabledState, resources.getDrawable(2131165622));
        // This block repeats for all four race buttons, varying only the index, listener code (11
        // to 14) and top position.
        raceButtons[0] = new TextDrawButton(context);
        raceButtons[0].setBackgroundDrawable(raceDrawable);
        paint.setTextSize(ResUtil.buttonTextSize);
        int textWidth = ScreenConst.getTextWidth(raceNames[0], paint);
        int textHeight = ScreenConst.getTextHeight(raceNames[0], paint);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165622);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        // LayoutUtil computes the text offset inside the 100x40 button from the measured text size
        // of the name.
        int textX = LayoutUtil.centerHorizontal(screenWidth, 100, 320, textWidth, 2);
        int textY = LayoutUtil.centerVertical(screenWidth, 40, 320, textHeight, 2);
        // Race text is raised by width / 320 px (2 px at width 640), and drawn at a font size of
        // 16 design units.
        raceButtons[0].addEntry(textX, textY - screenWidth / 320, raceNames[0], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        raceButtons[0].setSoundEffectsEnabled(false);
        raceButtons[0].setOnClickListener(new ActionClickListener2(this, 11));
        screenWidth = ScreenConst.width;
        // 100x40 design units at (62, 209); the next buttons move down by 38 each.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 100 / 320, screenWidth * 40 / 320, screenWidth * 62 / 320, screenWidth * 209 / 320);
        addView(raceButtons[0], layoutParams);
        raceDrawable = new StateListDrawable();
        raceDrawable.addState(pressedState, resources.getDrawable(2131165623));
        raceDrawable.addState(selectedState, resources.getDrawable(2131165623));
        raceDrawable.addState(enabledState, resources.getDrawable(2131165622));
        raceButtons[1] = new TextDrawButton(context);
        raceButtons[1].setBackgroundDrawable(raceDrawable);
        paint.setTextSize(ResUtil.buttonTextSize);
        textWidth = ScreenConst.getTextWidth(raceNames[1], paint);
        textHeight = ScreenConst.getTextHeight(raceNames[1], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165622);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 100, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 40, 320, textHeight, 2);
        raceButtons[1].addEntry(textX, textY - screenWidth / 320, raceNames[1], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        raceButtons[1].setSoundEffectsEnabled(false);
        raceButtons[1].setOnClickListener(new ActionClickListener2(this, 12));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 100 / 320, screenWidth * 40 / 320, screenWidth * 62 / 320, screenWidth * 247 / 320);
        addView(raceButtons[1], layoutParams);
        raceDrawable = new StateListDrawable();
        raceDrawable.addState(pressedState, resources.getDrawable(2131165623));
        raceDrawable.addState(selectedState, resources.getDrawable(2131165623));
        raceDrawable.addState(enabledState, resources.getDrawable(2131165622));
        raceButtons[2] = new TextDrawButton(context);
        raceButtons[2].setBackgroundDrawable(raceDrawable);
        paint.setTextSize(ResUtil.buttonTextSize);
        textWidth = ScreenConst.getTextWidth(raceNames[2], paint);
        textHeight = ScreenConst.getTextHeight(raceNames[2], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165622);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 100, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 40, 320, textHeight, 2);
        raceButtons[2].addEntry(textX, textY - screenWidth / 320, raceNames[2], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        raceButtons[2].setSoundEffectsEnabled(false);
        raceButtons[2].setOnClickListener(new ActionClickListener2(this, 13));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 100 / 320, screenWidth * 40 / 320, screenWidth * 62 / 320, screenWidth * 285 / 320);
        addView(raceButtons[2], layoutParams);
        raceDrawable = new StateListDrawable();
        raceDrawable.addState(pressedState, resources.getDrawable(2131165623));
        raceDrawable.addState(selectedState, resources.getDrawable(2131165623));
        raceDrawable.addState(enabledState, resources.getDrawable(2131165622));
        raceButtons[3] = new TextDrawButton(context);
        raceButtons[3].setBackgroundDrawable(raceDrawable);
        paint.setTextSize(ResUtil.buttonTextSize);
        textWidth = ScreenConst.getTextWidth(raceNames[3], paint);
        textHeight = ScreenConst.getTextHeight(raceNames[3], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165622);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 100, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 40, 320, textHeight, 2);
        raceButtons[3].addEntry(textX, textY - screenWidth / 320, raceNames[3], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        raceButtons[3].setSoundEffectsEnabled(false);
        raceButtons[3].setOnClickListener(new ActionClickListener2(this, 14));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 100 / 320, screenWidth * 40 / 320, screenWidth * 62 / 320, screenWidth * 323 / 320);
        addView(raceButtons[3], layoutParams);
        labelView = new TextView(context);
        labelView.setText(jobTitle);
        labelView.setTextColor(0xff000000);
        labelView.setTextSize(0, ResUtil.labelTextSize);
        screenWidth = ScreenConst.width;
        // "Job" label at (168, 214), to the left of the job column.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, screenWidth * 168 / 320, screenWidth * 214 / 320);
        addView(labelView, layoutParams);
        // Each of the seven job buttons follows the same steps as the race buttons but is 98x32,
        // uses optionTextSize, has no upward text shift and gets listener codes 0 to 6.
        jobButtons = new TextDrawButton[7];
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[0] = new TextDrawButton(context);
        jobButtons[0].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[0], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[0], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[0].addEntry(textX, textY, jobNames[0], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[0].setSoundEffectsEnabled(false);
        jobButtons[0].setOnClickListener(new ActionClickListener2(this, 0));
        screenWidth = ScreenConst.width;
        // Even-index job buttons all share this top position of 211.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 211 / 320);
        addView(jobButtons[0], layoutParams);
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[1] = new TextDrawButton(context);
        jobButtons[1].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[1], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[1], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[1].addEntry(textX, textY, jobNames[1], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[1].setSoundEffectsEnabled(false);
        jobButtons[1].setOnClickListener(new ActionClickListener2(this, 1));
        screenWidth = ScreenConst.width;
        // Odd-index job buttons all share this top position of 245.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 245 / 320);
        addView(jobButtons[1], layoutParams);
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[2] = new TextDrawButton(context);
        jobButtons[2].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[2], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[2], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[2].addEntry(textX, textY, jobNames[2], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[2].setSoundEffectsEnabled(false);
        jobButtons[2].setOnClickListener(new ActionClickListener2(this, 2));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 211 / 320);
        addView(jobButtons[2], layoutParams);
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[3] = new TextDrawButton(context);
        jobButtons[3].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[3], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[3], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[3].addEntry(textX, textY, jobNames[3], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[3].setSoundEffectsEnabled(false);
        jobButtons[3].setOnClickListener(new ActionClickListener2(this, 3));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 245 / 320);
        addView(jobButtons[3], layoutParams);
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[4] = new TextDrawButton(context);
        jobButtons[4].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[4], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[4], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[4].addEntry(textX, textY, jobNames[4], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[4].setSoundEffectsEnabled(false);
        jobButtons[4].setOnClickListener(new ActionClickListener2(this, 4));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 211 / 320);
        addView(jobButtons[4], layoutParams);
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[5] = new TextDrawButton(context);
        jobButtons[5].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[5], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[5], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[5].addEntry(textX, textY, jobNames[5], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[5].setSoundEffectsEnabled(false);
        jobButtons[5].setOnClickListener(new ActionClickListener2(this, 5));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 245 / 320);
        addView(jobButtons[5], layoutParams);
        jobDrawable = new StateListDrawable();
        jobDrawable.addState(pressedState, resources.getDrawable(2131165697));
        jobDrawable.addState(selectedState, resources.getDrawable(2131165697));
        jobDrawable.addState(enabledState, resources.getDrawable(2131165698));
        jobButtons[6] = new TextDrawButton(context);
        jobButtons[6].setBackgroundDrawable(jobDrawable);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(jobNames[6], paint);
        textHeight = ScreenConst.getTextHeight(jobNames[6], paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165698);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 98, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        jobButtons[6].addEntry(textX, textY, jobNames[6], 2, 0xffffff, 0, screenWidth * 16 / 320, false);
        jobButtons[6].setSoundEffectsEnabled(false);
        jobButtons[6].setOnClickListener(new ActionClickListener2(this, 6));
        screenWidth = ScreenConst.width;
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 98 / 320, screenWidth * 32 / 320, screenWidth * 200 / 320, screenWidth * 211 / 320);
        addView(jobButtons[6], layoutParams);
        // Text is added before the drawable is set; font size is 17 design units instead of 16 and
        // the last flag is true, unlike the other buttons.
        okButton = new TextDrawButton(context);
        paint.setTextSize(ResUtil.optionTextSize);
        textWidth = ScreenConst.getTextWidth(okText, paint);
        textHeight = ScreenConst.getTextHeight(okText, paint);
        bitmap = BitmapFactory.decodeResource(getResources(), 2131165608);
        bitmap.getWidth();
        bitmap.getHeight();
        screenWidth = ScreenConst.width;
        textX = LayoutUtil.centerHorizontal(screenWidth, 74, 320, textWidth, 2);
        textY = LayoutUtil.centerVertical(screenWidth, 32, 320, textHeight, 2);
        okButton.addEntry(textX, textY, okText, 2, 0, 0xffffff, screenWidth * 17 / 320, true);
        okDrawable = new StateListDrawable();
        okDrawable.addState(pressedState, resources.getDrawable(2131165609));
        okDrawable.addState(selectedState, resources.getDrawable(2131165609));
        okDrawable.addState(enabledState, resources.getDrawable(2131165608));
        okButton.setBackgroundDrawable(okDrawable);
        okButton.setSoundEffectsEnabled(false);
        okButton.setOnClickListener(new ActionClickListener2(this, 7));
        screenWidth = ScreenConst.width;
        // 74x32 design units at (213, 327), beside the last race button.
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 74 / 320, screenWidth * 32 / 320, screenWidth * 213 / 320, screenWidth * 327 / 320);
        addView(okButton, layoutParams);
        valueLabel = new TextView(context);
        valueLabel.setTextSize(0, ResUtil.valueTextSize);
        valueLabel.setTextColor(0xff000000);
        // With alternate text, the starting description comes from GameState.character.race minus
        // 1, so race 1 to 4 maps to index 0 to 3; otherwise it uses selectedRace, which is 0 here.
        if (ResUtil.useAlternateText)
        {
            valueLabel.setText(valueTexts[GameState.character.race - 1]);
        } else
        {
            valueLabel.setText(valueTexts[selectedRace]);
        }
        screenWidth = ScreenConst.width;
        screenHeight = ScreenConst.height;
        // The label's top comes from LayoutUtil.topFor using the 105 design value and the screen
        // height; its box is 278x70 at x 22.
        int valueTop = LayoutUtil.topFor(ScreenConst.width, 105, 320, screenHeight);
        layoutParams = new android.widget.AbsoluteLayout.LayoutParams(screenWidth * 278 / 320, screenWidth * 70 / 320, screenWidth * 22 / 320, valueTop);
        addView(valueLabel, layoutParams);
        // The refresh calls come last because they read toggleIcons, raceButtons, jobButtons and
        // valueLabel, which only exist from this point on.
        refreshToggle();
        refreshRaceButtons();
        refreshJobButtons();
    }
}

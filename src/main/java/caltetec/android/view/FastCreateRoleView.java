/*
 * Builds a fixed-position role-creation screen on an AbsoluteLayout: a title bar with a back
 * button, two head images for sex, four race buttons, seven job buttons, an OK button and a text
 * area that describes the selected race. Three package-private indices, sexIndex, raceIndex and
 * jobIndex, hold the choice, and each click listener is built with a reference to this view. The
 * update methods turn those indices into selected states, visible job buttons and the race
 * description. Callers read the result through getSex, getRace and getJob, and getJob looks the
 * role id up in Model.roleIds. The constructor fills the widget arrays that the update methods
 * dereference, so it must finish before they run.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.en.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * View for quickly creating a role: choose the sex, the race and the job.
 */
public class FastCreateRoleView extends MMO2LayOut {
    /**
     * Scratch holder for the child being added. Each use creates a new LayoutParams object, so
     * reassigning the field for the next child does not move children that were added earlier.
     */
    private AbsoluteLayout.LayoutParams layoutParams = null;
    private ImageView backButton = null;
    private ImageView nextButton = null;
    private BorderTextView titleView = null;
    /**
     * Index 0 is the boy head, placed on the right at x 190 units, and index 1 is the girl head on
     * the left at x 77. sexIndex indexes this array directly, so its default of 1 starts with the
     * girl head selected.
     */
    private ImageView[] genderImages = null;
    /**
     * Reused for all three labels (sex, race and job). Once the constructor ends it refers to the
     * job label only, while the other two stay in the layout.
     */
    private TextView labelView = null;
    /**
     * Four race buttons stacked from top to bottom. The position of a button in the array equals
     * its raceIndex.
     */
    private Button_MMO2[] raceButtons = null;
    /**
     * Seven job buttons arranged as a pair per race, and button raceIndex * 2 + jobIndex is the
     * chosen job. The fourth race owns button 6 alone, so the array holds seven buttons rather
     * than eight.
     */
    private Button_MMO2[] jobButtons = null;
    /**
     * Shows the description of the race at raceIndex, and updateRaceSelection rewrites it on each
     * call.
     */
    private TextView infoText = null;
    private Button_MMO2 okButton = null;
    private StateListDrawable backDrawable = null;
    private StateListDrawable nextDrawable = null;
    private StateListDrawable genderDrawable = null;
    private StateListDrawable raceDrawable = null;
    private StateListDrawable jobDrawable = null;
    private StateListDrawable okDrawable = null;

    /** Current sex index, 0 or 1; index into the head images. */
    int sexIndex = 1;
    /** Current race index, from 0 to 3. */
    int raceIndex = 0;
    /** Current job index within the selected race, 0 or 1. */
    int jobIndex = 0;

    private String sexLabel;
    private String raceLabel;
    private String jobLabel;
    private String okLabel;
    /**
     * Race descriptions, indexed like raceButtons and shown in infoText.
     */
    private String[] raceNames;
    /**
     * Title text, measured at the title font size so that titleView can be centred horizontally.
     */
    private String title;

    /**
     * Constructor, create a view with the role creation interface
     */
    public FastCreateRoleView(Context context, short stage) {
        super(context,stage);
        Resources resources = context.getResources();
        // Used only to measure text. One Paint serves the title, race, job and OK labels, so its
        // text size is set again before each group of measurements.
        Paint paint = new Paint();

        sexLabel = "Sex";
        raceLabel = "Race";
        jobLabel = "Job";
        okLabel = "OK";
        // Order follows raceButtons, so raceTexts[i] labels race button i.
        String[] raceTexts = {AndroidText.raceName1, AndroidText.raceName2, AndroidText.raceName3, AndroidText.raceName4};
        // Entry raceIndex * 2 + jobIndex labels the matching job button. Entries 0 and 2 both use
        // jobName1, so the first two races show the same first job name, and entry 6 alone serves
        // the fourth race.
        String[] jobTexts = {
                AndroidText.jobName1, AndroidText.jobName2, AndroidText.jobName1, AndroidText.jobName3,
                AndroidText.jobName4, AndroidText.jobName5, AndroidText.jobName6
        };
        raceNames = new String[]{AndroidText.raceDescription1
                , AndroidText.raceDescription2, AndroidText.raceDescription3, AndroidText.raceDescription4};

        title = AndroidText.fastCreateRoleTitle;

        // if it is changing the role, set different title
        if(Common.isChangingRole){
            // The title is replaced before it is measured further down, so the centring uses the
            // width of the replacement text.
            title = Common.getResourceString(R.string.CHANGE_DATA);
        }

        // Create the background image view
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.bg_create);
        // Coordinates are written for a 320-unit-wide design and scaled by screenWidth / 320.
        // Multiplying before dividing keeps integer precision: with screenWidth 480, 48 * 480 /
        // 320 is 72, whereas 48 * (480 / 320) would give 48. The background starts below the
        // 48-unit bar and fills the rest of the screen height.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, (int)(ViewDraw.screenHeight - 48 * ViewDraw.screenWidth / 320),
                0, (int)(48 * ViewDraw.screenWidth / 320));
        imageView.setOnClickListener(
                new FastCreateRoleBackgroundListener(this));

        addView(imageView, layoutParams);

        // Create the title bar view
        ImageView titleBarView = new ImageView(context);
        titleBarView.setBackgroundResource(R.drawable.bg_bar);
        // Spans the full width and is 48 units tall at the top, the same height that the
        // background is offset by.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, (int)(48 * ViewDraw.screenWidth / 320),
                0, 0);
        addView(titleBarView, layoutParams);

        // Create the back button
        backDrawable = new StateListDrawable();
        // A StateListDrawable uses the first added state set that matches the view's current
        // state. The pressed image must therefore be added before the plain enabled one, which
        // would also match a pressed view.
        backDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_8_2));
        backDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_8_1));

        backButton = new ImageView(context);
        backButton.setImageDrawable(backDrawable);
        backButton.setOnClickListener(
                new FastCreateRoleBackListener(this));

        // A 44-unit square placed 3 units from the top, so it sits inside the 48-unit bar. On a
        // 480-wide screen that is 66 pixels at y 4.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(44 * ViewDraw.screenWidth / 320), (int)(44 * ViewDraw.screenWidth / 320),
                0, (int)(3 * ViewDraw.screenWidth / 320));

        addView(backButton, layoutParams);

        // Create the next button; it is not added to the layout
        nextDrawable = new StateListDrawable();
        nextDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_9_2));
        nextDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_9_1));
        nextButton = new ImageView(context);
        nextButton.setImageDrawable(nextDrawable);
        nextButton.setOnClickListener(
                new FastCreateRoleNextListener(this));

        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                276, 3);

        paint.setTextSize(Common.titleFontSize);
        // Centres the title: with screenCenterX 160 and a text width of 80, x is 160 - 40 = 120.
        // The Paint was just given the same titleFontSize as titleView, so the measured width
        // matches the drawn one.
        int x = (int)(ViewDraw.screenCenterX - ViewDraw.getTextWidth(title, paint) / 2);
        int y = (int)(15 * ViewDraw.screenWidth / 320);
        // Create the title border text
        titleView = new BorderTextView(context, 4, 0, 16777215);
        titleView.setBorderText(title);
        titleView.setBorderTextSize(Common.titleFontSize);
        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y);
        addView(titleView, layoutParams);

        // Create the sex select view
        labelView = new TextView(context);
        labelView.setText(sexLabel);
        labelView.setTextColor(Color.BLACK);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so Common.labelFontSize is taken as raw pixels
        // with no density scaling.
        labelView.setTextSize(0, Common.labelFontSize);

        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int)(22 * ViewDraw.screenWidth / 320), (int)(120 * ViewDraw.screenWidth / 320));

        addView(labelView, layoutParams);

        genderImages = new ImageView[2];

        genderDrawable = new StateListDrawable();
        genderDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.boylhead2));
        // The selected state uses the same image as pressed. After updateSexSelection marks a head
        // selected, it keeps the highlighted look once the finger lifts.
        genderDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.boylhead2));
        genderDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.boylhead1));
        genderImages[0] = new ImageView(context);
        genderImages[0].setImageDrawable(genderDrawable);
        genderImages[0].setOnClickListener(
                new FastCreateRoleBoyHeadListener(this));

        // 93 by 82 units at x 190, y 90, which makes the boy head the right-hand one of the pair.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(93 * ViewDraw.screenWidth / 320),
                (int)(82 * ViewDraw.screenWidth / 320), (int)(190 * ViewDraw.screenWidth / 320), (int)(90 * ViewDraw.screenWidth / 320));
        addView(genderImages[0], layoutParams);

        genderDrawable = new StateListDrawable();
        genderDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.girlhead2));
        genderDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.girlhead2));
        genderDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.girlhead1));
        genderImages[1] = new ImageView(context);
        genderImages[1].setImageDrawable(genderDrawable);
        genderImages[1].setOnClickListener(
                new FastCreateRoleGirlHeadListener(this));

        // Same size and row as the boy head, placed 113 units further left.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(93 * ViewDraw.screenWidth / 320),
                (int)(82 * ViewDraw.screenWidth / 320), (int)(77 * ViewDraw.screenWidth / 320), (int)(90 * ViewDraw.screenWidth / 320));
        addView(genderImages[1], layoutParams);

        // Create the race select view
        labelView = new TextView(context);
        labelView.setText(raceLabel);
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(0, Common.labelFontSize);

        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int)(22 * ViewDraw.screenWidth / 320), (int)(214 * ViewDraw.screenWidth / 320));

        addView(labelView, layoutParams);

        raceButtons = new Button_MMO2[4];

        // Each race button gets its own StateListDrawable object with the same three images, so
        // each button can show its own state.
        raceDrawable = new StateListDrawable();
        raceDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_1_2));
        raceButtons[0] = new Button_MMO2(context);
        raceButtons[0].setBackgroundDrawable(raceDrawable);

        paint.setTextSize(Common.titleButtonFontSize);

        // The label's width and height measured here feed the centring below.
        int w = ViewDraw.getTextWidth(raceTexts[0], paint);
        int h = ViewDraw.getTextHeight(raceTexts[0], paint);

        // Centres the label in a 100 by 40 unit button. At screenWidth 320, a label 60 wide and 12
        // high gives x = (100 - 60) / 2 = 20 and y = (40 + 12) / 2 = 26.
        x = (int)((100 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((40 * ViewDraw.screenWidth / 320 + h) / 2);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.but_91title_1_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        // Race labels are passed one unit higher than the computed y (25 in the example above),
        // unlike the job labels.
        raceButtons[0].setLabel(x, y - 1 * ViewDraw.screenWidth / 320, raceTexts[0], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        raceButtons[0].setOnClickListener(
                new FastCreateRoleRaceButton0Listener(this));

        // Race buttons sit at x 62 and at y 209, 247, 285 and 323 units, 38 apart, in array order
        // from top to bottom.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(100 * ViewDraw.screenWidth / 320), (int)(40 * ViewDraw.screenWidth / 320),
                (int)(62 * ViewDraw.screenWidth / 320), (int)(209 * ViewDraw.screenWidth / 320));
        addView(raceButtons[0], layoutParams);

        raceDrawable = new StateListDrawable();
        raceDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_1_2));
        raceButtons[1] = new Button_MMO2(context);
        raceButtons[1].setBackgroundDrawable(raceDrawable);

        paint.setTextSize(Common.titleButtonFontSize);
        w = ViewDraw.getTextWidth(raceTexts[1], paint);
        h = ViewDraw.getTextHeight(raceTexts[1], paint);

        x = (int)((100 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((40 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.but_91title_1_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        raceButtons[1].setLabel(x, y - 1 * ViewDraw.screenWidth / 320, raceTexts[1], 2, 16777215, 0, (int)(16 * ViewDraw.screenWidth / 320), false);
        raceButtons[1].setOnClickListener(
                new FastCreateRoleRaceButton1Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams((int)(100 * ViewDraw.screenWidth / 320), (int)(40 * ViewDraw.screenWidth / 320),
                (int)(62 * ViewDraw.screenWidth / 320), (int)(247 * ViewDraw.screenWidth / 320));
        addView(raceButtons[1], layoutParams);

        raceDrawable = new StateListDrawable();
        raceDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_1_2));
        raceButtons[2] = new Button_MMO2(context);
        raceButtons[2].setBackgroundDrawable(raceDrawable);

        paint.setTextSize(Common.titleButtonFontSize);

        w = ViewDraw.getTextWidth(raceTexts[2], paint);
        h = ViewDraw.getTextHeight(raceTexts[2], paint);

        x = (int)((100 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((40 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.but_91title_1_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        raceButtons[2].setLabel(x, y - ViewDraw.screenWidth * 1 / 320, raceTexts[2], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        raceButtons[2].setOnClickListener(
                new FastCreateRoleRaceButton2Listener(this));

        layoutParams = new AbsoluteLayout.LayoutParams((100 * ViewDraw.screenWidth / 320), (int)(40 * ViewDraw.screenWidth / 320),
                (int)(62 * ViewDraw.screenWidth / 320), (int)(285 * ViewDraw.screenWidth / 320));

        addView(raceButtons[2], layoutParams);

        raceDrawable = new StateListDrawable();
        raceDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.but_91title_2_1));
        raceDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_91title_1_2));
        raceButtons[3] = new Button_MMO2(context);
        raceButtons[3].setBackgroundDrawable(raceDrawable);

        paint.setTextSize(Common.titleButtonFontSize);

        w = ViewDraw.getTextWidth(raceTexts[3], paint);
        h = ViewDraw.getTextHeight(raceTexts[3], paint);

        x = (int)((100 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((40 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.but_91title_1_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        raceButtons[3].setLabel(x, y - 1 * ViewDraw.screenWidth / 320, raceTexts[3], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        raceButtons[3].setOnClickListener(
                new FastCreateRoleRaceButton3Listener(this));

        // The lowest race button, at y 323, shares its row with the OK button at y 327.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(100 * ViewDraw.screenWidth / 320), (int)(40 * ViewDraw.screenWidth / 320),
                (int)(62 * ViewDraw.screenWidth / 320), (int)(323 * ViewDraw.screenWidth / 320));
        addView(raceButtons[3], layoutParams);

        // job select text view
        labelView = new TextView(context);
        labelView.setText(jobLabel);
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(0, Common.labelFontSize);

        // Placed at x 168 on the same row (y 214) as the race label, heading the job column at x
        // 200.
        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int)(168 * ViewDraw.screenWidth / 320), (int)(214 * ViewDraw.screenWidth / 320));

        addView(labelView, layoutParams);

        // create the job select button view
        jobButtons = new Button_MMO2[7];

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));
        jobButtons[0] = new Button_MMO2(context);
        jobButtons[0].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[0], paint);
        h = ViewDraw.getTextHeight(jobTexts[0], paint);

        // Job buttons are 98 by 32 units, so the label is centred in that box rather than in the
        // race button's 100 by 40.
        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        // The label gets no one-unit upward shift here, unlike the race labels.
        jobButtons[0].setLabel(x, y, jobTexts[0], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[0].setOnClickListener(
                new FastCreateRoleJobButton0Listener(this));
        // All job buttons sit at x 200, with even-numbered ones at y 211 and odd-numbered ones at
        // y 245. Buttons of different races therefore share the same spots, and updateJobSelection
        // leaves only one race's pair visible at a time.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(211 * ViewDraw.screenWidth / 320));
        addView(jobButtons[0], layoutParams);

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));
        jobButtons[1] = new Button_MMO2(context);
        jobButtons[1].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[1], paint);
        h = ViewDraw.getTextHeight(jobTexts[1], paint);

        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        jobButtons[1].setLabel(x, y, jobTexts[1], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[1].setOnClickListener(
                new FastCreateRoleJobButton1Listener(this));

        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(245 * ViewDraw.screenWidth / 320));
        addView(jobButtons[1], layoutParams);

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));

        jobButtons[2] = new Button_MMO2(context);
        jobButtons[2].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[2], paint);
        h = ViewDraw.getTextHeight(jobTexts[2], paint);

        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        jobButtons[2].setLabel(x, y, jobTexts[2], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[2].setOnClickListener(
                new FastCreateRoleJobButton2Listener(this));

        // Same spot as button 0. The two belong to different races and are not shown together.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(211 * ViewDraw.screenWidth / 320));
        addView(jobButtons[2], layoutParams);

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));
        jobButtons[3] = new Button_MMO2(context);
        jobButtons[3].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[3], paint);
        h = ViewDraw.getTextHeight(jobTexts[3], paint);

        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        jobButtons[3].setLabel(x, y, jobTexts[3], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[3].setOnClickListener(
                new FastCreateRoleJobButton3Listener(this));

        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(245 * ViewDraw.screenWidth / 320));
        addView(jobButtons[3], layoutParams);

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));
        jobButtons[4] = new Button_MMO2(context);
        jobButtons[4].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[4], paint);
        h = ViewDraw.getTextHeight(jobTexts[4], paint);

        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        jobButtons[4].setLabel(x, y, jobTexts[4], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[4].setOnClickListener(
                new FastCreateRoleJobButton4Listener(this));

        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(211 * ViewDraw.screenWidth / 320));
        addView(jobButtons[4], layoutParams);

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));
        jobButtons[5] = new Button_MMO2(context);
        jobButtons[5].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[5], paint);
        h = ViewDraw.getTextHeight(jobTexts[5], paint);

        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        jobButtons[5].setLabel(x, y, jobTexts[5], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[5].setOnClickListener(
                new FastCreateRoleJobButton5Listener(this));

        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(245 * ViewDraw.screenWidth / 320));
        addView(jobButtons[5], layoutParams);

        jobDrawable = new StateListDrawable();
        jobDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.button_02));
        jobDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.button_02_2));

        jobButtons[6] = new Button_MMO2(context);
        jobButtons[6].setBackgroundDrawable(jobDrawable);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(jobTexts[6], paint);
        h = ViewDraw.getTextHeight(jobTexts[6], paint);

        x = (int)((98 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02_2);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        jobButtons[6].setLabel(x, y, jobTexts[6], 2, 16777215, 0, 16 * ViewDraw.screenWidth / 320, false);
        jobButtons[6].setOnClickListener(
                new FastCreateRoleJobButton6Listener(this));

        // The fourth race's only job takes the upper slot, so the lower slot stays empty for that
        // race.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(98 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(200 * ViewDraw.screenWidth / 320), (int)(211 * ViewDraw.screenWidth / 320));
        addView(jobButtons[6], layoutParams);

        // create ok button
        okButton = new Button_MMO2(context);

        paint.setTextSize(Common.buttonFontSize);

        w = ViewDraw.getTextWidth(okLabel, paint);
        h = ViewDraw.getTextHeight(okLabel, paint);

        // Centres the label in the 74 by 32 unit OK box, measured at buttonFontSize.
        x = (int)((74 * ViewDraw.screenWidth / 320 - w) / 2);
        y = (int)((32 * ViewDraw.screenWidth / 320 + h) / 2);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.but_22_1);

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        // Compared with the race and job labels, the fifth and sixth arguments are swapped, the
        // size is 17 units instead of 16, and the final flag is true.
        okButton.setLabel(x, y, okLabel, 2, 0, 16777215, 17 * ViewDraw.screenWidth / 320, true);
        okDrawable = new StateListDrawable();
        okDrawable.addState(PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_22_2));
        okDrawable.addState(ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.but_22_2));
        okDrawable.addState(ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_22_1));
        okButton.setBackgroundDrawable(okDrawable);
        okButton.setOnClickListener(
                new FastCreateRoleOkListener(this));
        // 74 by 32 units at x 213, y 327, below the job column and level with the last race
        // button.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(74 * ViewDraw.screenWidth / 320), (int)(32 * ViewDraw.screenWidth / 320),
                (int)(213 * ViewDraw.screenWidth / 320), (int)(327 * ViewDraw.screenWidth / 320));
        addView(okButton, layoutParams);

        // info text view
        infoText = new TextView(context);
        infoText.setTextSize(0, Common.textFontSize);
        infoText.setTextColor(Color.BLACK);

        // While an existing role is being changed, the description is first chosen from the
        // player's stored race rather than from raceIndex.
        if(Common.isChangingRole){
            // World.localPlayer.race is one-based, matching getRace, so race 1 picks
            // raceNames[0]. A race outside 1 to 4 would index past the four descriptions.
            infoText.setText(raceNames[World.localPlayer.race - 1]);
        }else{
            infoText.setText(raceNames[raceIndex]);
        }

        // Anchored to the bottom edge. Its top is 105 units above the bottom and it is 70 units
        // tall, so it ends 35 units above the bottom.
        layoutParams = new AbsoluteLayout.LayoutParams((int)(278 * ViewDraw.screenWidth / 320), (int)(70 * ViewDraw.screenWidth / 320),
                (int)(22 * ViewDraw.screenWidth / 320), (int)(ViewDraw.screenHeight - 105 * ViewDraw.screenWidth / 320));
        addView(infoText, layoutParams);

        // Syncs the widgets with the current indices. With the defaults, the girl head, race
        // button 0 and job button 0 are selected, and only job buttons 0 and 1 are visible.
        // updateRaceSelection also sets infoText to raceNames[raceIndex], and this runs after the
        // text chosen above.
        updateSexSelection();
        updateRaceSelection();
        updateJobSelection();
    }

    /**
     * Update the selection for role sex
     */
    final void updateSexSelection() {
        // Guarded because release sets genderImages to null, after which this method does nothing.
        // sexIndex must be 0 or 1.
        if (genderImages != null) {
            genderImages[0].setSelected(false);
            genderImages[1].setSelected(false);
            // Both heads are cleared first, so setting the chosen one last leaves exactly one head
            // selected.
            genderImages[sexIndex].setSelected(true);
        }
    }

    /**
     * Update the selection for role race
     */
    final void updateRaceSelection() {
        // raceIndex must be 0 to 3 because it indexes both raceButtons and raceNames. There is no
        // null guard here, and release does not clear raceButtons or infoText.
        for (int i = 0; i < 4; i ++) {
            raceButtons[i].setSelected(false);
        }
        raceButtons[raceIndex].setSelected(true);
        // Keeps the description in step with the highlighted race; for example, raceIndex 2 shows
        // raceNames[2].
        infoText.setText(raceNames[raceIndex]);
    }

    /**
     * Update the selection for role job; only the jobs of the selected race are shown
     */
    final void updateJobSelection() {
        // Every job button is deselected and hidden before the chosen race's pair is made visible
        // again.
        for (int i = 0; i < 7; i ++) {
            jobButtons[i].setSelected(false);
            jobButtons[i].setVisibility(View.GONE);
        }
        // The chosen job is at raceIndex * 2 + jobIndex. For race index 2 and job index 1 that is
        // button 5, and buttons 4 and 5 become visible. The sum must stay below 7, the array
        // length.
        jobButtons[jobIndex + raceIndex * 2].setSelected(true);
        jobButtons[raceIndex * 2].setVisibility(View.VISIBLE);
        // The fourth race (index 3) has only button 6, and there is no button 7 to show.
        if (raceIndex != 3) {
            jobButtons[raceIndex * 2 + 1].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get the race number, from 1 to 4
     * @return is the current race number
     */
    public final int getRace() {
        // Converts the zero-based raceIndex to the one-based number that the constructor also
        // assumes when it subtracts 1 from World.localPlayer.race. For example, raceIndex 2
        // returns 3.
        return raceIndex + 1;
    }

    /**
     * Empty. This screen's content consists of the child views added in the constructor, so
     * nothing is painted here.
     */
    @Override
    public final void draw(Canvas canvas, int clip_x, int clip_y, Paint paint) {
    }

    /**
     * Drops the references to the views and drawables listed here. raceButtons, jobButtons,
     * infoText and the race, job and next drawables stay set, so updateRaceSelection and
     * updateJobSelection still run afterwards, while updateSexSelection becomes a no-op.
     */
    @Override
    public final void release() {
        layoutParams = null;
        backButton = null;
        nextButton = null;
        titleView = null;
        genderImages = null;
        labelView = null;
        okButton = null;
        backDrawable = null;
        genderDrawable = null;
        okDrawable = null;
    }

    /**
     * Does nothing, so the indices and widget states are kept as they are when the screen is
     * shown.
     */
    @Override
    public final void onShow() {
    }

    /**
     * Does nothing, so the current selection survives hiding.
     */
    @Override
    public final void onHide() {
    }

    /**
     * get the sex index
     * @return is the index of selected sex value
     */
    public final int getSex() {
        // Returns the raw index 0 or 1, unlike getRace, which adds 1. Index 0 is the boy head and
        // index 1 the girl head, following the images in genderImages.
        return sexIndex;
    }

    /**
     * get role id. The fourth race has only one job, so its second job
     * index maps to the first one.
     * @return is the role id
     */
    public final int getJob() {
        // Looks up Model.roleIds with the race as the row and the job as the column. Race index 1
        // with job index 1 gives roleIds[1][1], while race index 3 with job index 1 falls back to
        // roleIds[3][0].
        return raceIndex == 3 && jobIndex == 1 ?
                (int)Model.roleIds[raceIndex][0] : (int)(Model.roleIds[raceIndex][jobIndex]);
    }

}

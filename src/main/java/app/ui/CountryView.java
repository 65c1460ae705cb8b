/*
 * Builds a fixed-position country screen on AbsoluteLayouts, scaling every coordinate from a
 * 320-unit-wide design to the real screen width. buildLayout must run first. It creates the values
 * array, the scrolling content with its captions, value labels, editors and tiles, and calls
 * buildMenu(2) and buildButtons(2); each of those replaces the contents of its own host layout.
 * showCountry then copies an ItemTemplate into those views and keeps it in settings. Editing swaps
 * visibility between a TextView and an EditText placed on the same spot. submitCountry,
 * commitValues and commitInput copy trimmed editor text back only while editing is true, and
 * validateValues restores out-of-range fees from settings.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

/* Country info screen with an editable country name. */
public final class CountryView extends RegionLayout {
    /**
     * Kept so that buildMenu, buildButtons and showTitle can create views after the constructor
     * has returned.
     */
    public Context context;
    public int index;
    /**
     * The ItemTemplate last passed to showCountry. validateValues reads power, range and radius
     * from it as fallbacks, so it is null until showCountry has run.
     */
    public ItemTemplate settings;
    public boolean active;

    /**
     * topLayout holds the title and is refilled by showTitle. menuLayout and buttonLayout are
     * emptied and refilled by buildMenu and buildButtons. contentLayout is the single child of
     * scrollView and holds every row of the page.
     */
    public AbsoluteLayout topLayout;
    public AbsoluteLayout menuLayout;
    public AbsoluteLayout contentLayout;
    public AbsoluteLayout buttonLayout;

    /**
     * Created only by buildMenu(1), with a single element.
     */
    public Button[] menuButtons;
    /**
     * selectedView and valueEdit occupy the same 306x60 design-unit rectangle, and only one of
     * them is visible at a time; submitCountry swaps them back.
     */
    public TextView selectedView;
    public EditText valueEdit;
    /**
     * Created by buildMenu(2). showCountry writes values[0] into it, so buildMenu(2) must have run
     * at least once before showCountry.
     */
    public TextView hintView;
    /**
     * Two-character editor placed over the tenthLabel/percentLabel spot. commitInput copies its
     * trimmed text into tenthLabel.
     */
    public EditText inputEdit;

    /**
     * These fields are set only by the branch of buildButtons that creates them. A later call with
     * the other type leaves the earlier buttons in place here, even though they are no longer in
     * buttonLayout.
     */
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;
    public Button saveButton;
    public Button cancelButton;

    public String title;
    /**
     * buildMenu(1) reads titles[0] and labels[0], and submitCountry reads labels[0]. Both arrays
     * must be non-null with at least one element before those run.
     */
    public String[] titles;
    public String[] labels;
    public String[] hints;
    /**
     * Five strings. buildLayout fills them with "", showCountry overwrites all five, and index 0
     * is the text edited through valueEdit.
     */
    public String[] values;

    /**
     * submitCountry, commitValues and commitInput return immediately unless this is true, so
     * whatever opens an editor has to set it first.
     */
    public boolean editing;
    public boolean[] editFlags = new boolean[7];
    /**
     * summaryViews[i] and valueEdits[i] share one rectangle. Index 0, 1 and 2 map to power, range
     * and radius in both showCountry and validateValues.
     */
    public TextView[] summaryViews;
    public EditText[] valueEdits;
    /**
     * rowValues sit beside the five numbered row labels, and gridLabels form a 3x2 grid in the
     * bottom section. No text is set on either in this class.
     */
    public TextView[] rowValues;
    public TextView[] gridLabels;

    /**
     * Value labels built as one addTextAndCreateTextView chain. In this class, firstLabel gets
     * country.label and tenthLabel gets the tax value; the others are only styled and placed.
     */
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;
    public TextView sixthLabel;
    public TextView seventhLabel;
    public TextView eighthLabel;
    public TextView ninthLabel;
    public TextView tenthLabel;
    public TextView eleventhLabel;
    public TextView twelfthLabel;
    public TextView thirteenthLabel;
    public TextView fourteenthLabel;
    public TextView fifteenthLabel;

    /**
     * Wraps contentLayout so that rows below the visible height can be scrolled to.
     */
    public ScrollView scrollView;
    public int[] offsets = new int[3];

    /**
     * Passes s to RegionLayout unchanged and creates no views. buildLayout must be called before
     * showCountry, buildMenu, buildButtons or showTitle, because those use fields it assigns.
     */
    public CountryView(Context context, short s) {
        super(context, s);
        this.context = context;
    }
    /**
     * Left empty: this screen does no preparation in this hook.
     */
    @Override
    public final void prepare() {}

    /**
     * Creates every view of the screen in z-order: later addView calls draw on top. Nearly every
     * size and position is a design value times screenWidth / 320. For screenWidth 480, the
     * 45-unit top strip is 45*480/320 = 21600/320 = 67 px, with the .5 truncated. Multiplying
     * before dividing matters: 45/320 alone would already be 0 in integer math.
     */
    public final void buildLayout() {
        Context ctx = this.context;
        Paint paint = new Paint();

        // Filled before buildMenu and showCountry can index it. buildMenu(1) and submitCountry
        // read values[0], and showCountry writes all five slots.
        values = new String[5];
        for (int i = 0; i < values.length; i++) values[i] = "";

        // Full-screen background, added first so everything else draws over it.
        // ActionClickListener14 code 8 marks taps that reach it.
        View bg = ViewFactory.createImageView(ctx, 2131165370);
        bg.setOnClickListener(new ActionClickListener14(this, 8));
        this.addView(bg, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenHeight, 0, 0));

        // abH (MainActivity.topOffset) is added to every y placed directly on this view, so the
        // whole screen shifts down by that offset.
        ScreenConst.addFrameViews(ctx, this, true, true);
        int abH = MainActivity.topOffset;

        topLayout = new AbsoluteLayout(ctx);
        paint.setTextSize(ResUtil.titleTextSize);
        int topH = 45 * ScreenConst.screenWidth / 320;
        this.addView(topLayout, new AbsoluteLayout.LayoutParams(-1, topH, 0, abH));

        // Placeholder with no text. showTitle later clears topLayout and adds a LabelView that
        // carries the title.
        LabelView topTitle = new LabelView(ctx, 3, 0, 0x00ffffff);
        topTitle.setFontSize(ResUtil.titleTextSize);
        topLayout.addView(topTitle, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.marginX, 15 * ScreenConst.screenWidth / 320));

        // The pressed entry is added before the enabled one. StateListDrawable uses the first
        // entry that matches, and a pressed, enabled view also matches ENABLED_STATE_SET, so the
        // reverse order would never show the pressed image.
        StateListDrawable iconDrawable = new StateListDrawable();
        LayoutUtil.addStateFromId(ctx, 2131165621, iconDrawable, View.PRESSED_ENABLED_STATE_SET);
        ImageView iconButton = LayoutUtil.createStateImageView(ctx, 2131165620, iconDrawable, View.ENABLED_STATE_SET, ctx);
        iconButton.setImageDrawable(iconDrawable);
        // Click code 9. The icon is added to this view rather than topLayout, so showTitle's
        // removeAllViews on topLayout leaves it in place.
        iconButton.setOnClickListener(new ActionClickListener14(this, 9));
        int iconSize = 44 * ScreenConst.screenWidth / 320;
        this.addView(iconButton, new AbsoluteLayout.LayoutParams(iconSize, iconSize, 0,
                LayoutUtil.scaleY(ScreenConst.screenWidth, 3, 320, abH)));

        // The banner starts at design y 50. menuLayout, added after it at y 46, draws over it.
        ImageView titleBanner = new ImageView(ctx);
        titleBanner.setImageResource(2131165292);
        int bannerW = 313 * ScreenConst.screenWidth / 320;
        int bannerH = 98 * ScreenConst.screenWidth / 320;
        int bannerX = 4 * ScreenConst.screenWidth / 320;
        this.addView(titleBanner, new AbsoluteLayout.LayoutParams(bannerW, bannerH, bannerX,
                LayoutUtil.scaleY(ScreenConst.screenWidth, 50, 320, abH)));

        menuLayout = new AbsoluteLayout(ctx);
        int menuW = 313 * ScreenConst.screenWidth / 320;
        int menuH = 102 * ScreenConst.screenWidth / 320;
        int menuX = 4 * ScreenConst.screenWidth / 320;
        int menuY = LayoutUtil.scaleY(ScreenConst.screenWidth, 46, 320, abH);
        this.addView(menuLayout, new AbsoluteLayout.LayoutParams(menuW, menuH, menuX, menuY));
        // menuLayout must already be assigned here, because buildMenu ends by clearing and
        // refilling it.
        buildMenu(2);

        // Placed at design y 150, below the menu region.
        scrollView = new ScrollView(ctx);
        int scrollW = 310 * ScreenConst.screenWidth / 320;
        int scrollH = LayoutUtil.scaleHeight(ScreenConst.screenWidth, 198, 320, ScreenConst.screenHeight);
        this.addView(scrollView, new AbsoluteLayout.LayoutParams(scrollW, scrollH,
                5 * ScreenConst.screenWidth / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 150, 320, abH)));

        // A ScrollView accepts only one direct child, so every content row goes into this layout.
        // Click code 10 catches taps on empty content space.
        contentLayout = new AbsoluteLayout(ctx);
        int contentW = 310 * ScreenConst.screenWidth / 320;
        int contentH = ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 56, 320, ScreenConst.screenHeight, abH);
        scrollView.addView(contentLayout, new AbsoluteLayout.LayoutParams(contentW, contentH, 0, 0));
        contentLayout.setOnClickListener(new ActionClickListener14(this, 10));

        // Three section backgrounds span design y 16–133, 147–334 and 348–420. They are added
        // before any text so the labels draw over them.
        ImageView sectionTab = new ImageView(ctx);
        sectionTab.setImageResource(2131165398);
        int tabW = 306 * ScreenConst.screenWidth / 320;
        int tabH = 117 * ScreenConst.screenWidth / 320;
        int marginLeft = 2 * ScreenConst.screenWidth / 320;
        int tabTop = 16 * ScreenConst.screenWidth / 320;
        contentLayout.addView(sectionTab, new AbsoluteLayout.LayoutParams(tabW, tabH, marginLeft, tabTop));

        ImageView sectionBar = new ImageView(ctx);
        sectionBar.setImageResource(2131165397);
        int barW = 306 * ScreenConst.screenWidth / 320;
        int barH = 187 * ScreenConst.screenWidth / 320;
        int barX = 2 * ScreenConst.screenWidth / 320;
        int barY = 147 * ScreenConst.screenWidth / 320;
        contentLayout.addView(sectionBar, new AbsoluteLayout.LayoutParams(barW, barH, barX, barY));

        ImageView sectionBottom = new ImageView(ctx);
        sectionBottom.setImageResource(2131165399);
        int botW = 306 * ScreenConst.screenWidth / 320;
        int botH = 72 * ScreenConst.screenWidth / 320;
        int botX = 2 * ScreenConst.screenWidth / 320;
        int botY = 348 * ScreenConst.screenWidth / 320;
        contentLayout.addView(sectionBottom, new AbsoluteLayout.LayoutParams(botW, botH, botX, botY));

        // Both values are subtracted from most content positions below. At screenWidth 320 they
        // are 7 and 19 px.
        int labelMarginX = 7 * ScreenConst.screenWidth / 320;
        int labelTopY = 19 * ScreenConst.screenWidth / 320;

        // ViewFactory.addTextAndCreateTextView adds the given view and hands back a fresh TextView
        TextView heading0 = new TextView(ctx);
        // Each TextView in this chain is styled, then passed to addTextAndCreateTextView together
        // with its own layout params, and the returned view is the next one styled. The params in
        // each call therefore belong to the view passed in, not to the one returned. Size unit 0
        // is TypedValue.COMPLEX_UNIT_PX, so ResUtil sizes are raw pixels, not sp.
        heading0.setTextSize(0, ResUtil.headerTextSize);
        heading0.getPaint().setFakeBoldText(true);
        heading0.setTextColor(Color.rgb(65, 38, 27));
        heading0.setText(ResUtil.getResString(com.perception.soc.hk.R.string.country_officers));
        int heading0X = 8 * ScreenConst.screenWidth / 320;
        // heading0 goes at design (8, 0), the top of the scroll content. heading1 and heading2
        // follow at y 150 and 350, next to the second and third section backgrounds.
        TextView heading1 = ViewFactory.addTextAndCreateTextView(contentLayout, heading0,
                new AbsoluteLayout.LayoutParams(-2, -2, heading0X, 0), ctx);

        heading1.setTextSize(0, ResUtil.headerTextSize);
        heading1.getPaint().setFakeBoldText(true);
        heading1.setTextColor(Color.rgb(65, 38, 27));
        heading1.setText(ResUtil.getResString(2131624809));
        int heading1X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int heading1Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 150, 320, labelTopY);
        TextView heading2 = ViewFactory.addTextAndCreateTextView(contentLayout, heading1,
                new AbsoluteLayout.LayoutParams(-2, -2, heading1X, heading1Y), ctx);

        heading2.setTextSize(0, ResUtil.headerTextSize);
        heading2.getPaint().setFakeBoldText(true);
        heading2.setTextColor(Color.rgb(65, 38, 27));
        heading2.setText(ResUtil.getResString(2131624810));
        int heading2X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int heading2Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 350, 320, labelTopY);
        TextView caption0 = ViewFactory.addTextAndCreateTextView(contentLayout, heading2,
                new AbsoluteLayout.LayoutParams(-2, -2, heading2X, heading2Y), ctx);

        caption0.setTextSize(0, ResUtil.bodyTextSize);
        caption0.setTextColor(Color.rgb(65, 38, 27));
        // caption0 to caption4 sit at design y 26, 46, 66, 86 and 106, 20 units apart. firstLabel
        // to fifthLabel use the same y values, so each value lines up with its caption.
        caption0.setText(ResUtil.getResString(2131626986).concat(":"));
        int row0X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int row0Y = 26 * ScreenConst.screenWidth / 320;
        TextView caption1 = ViewFactory.addTextAndCreateTextView(contentLayout, caption0,
                new AbsoluteLayout.LayoutParams(-2, -2, row0X, row0Y), ctx);

        caption1.setTextSize(0, ResUtil.bodyTextSize);
        caption1.setTextColor(Color.rgb(65, 38, 27));
        caption1.setText(ResUtil.getResString(2131625882).concat(":"));
        int row1X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int row1Y = 46 * ScreenConst.screenWidth / 320;
        TextView caption2 = ViewFactory.addTextAndCreateTextView(contentLayout, caption1,
                new AbsoluteLayout.LayoutParams(-2, -2, row1X, row1Y), ctx);

        caption2.setTextSize(0, ResUtil.bodyTextSize);
        caption2.setTextColor(Color.rgb(65, 38, 27));
        caption2.setText(ResUtil.getResString(2131624817).concat(":"));
        int row2X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int row2Y = 66 * ScreenConst.screenWidth / 320;
        TextView caption3 = ViewFactory.addTextAndCreateTextView(contentLayout, caption2,
                new AbsoluteLayout.LayoutParams(-2, -2, row2X, row2Y), ctx);

        caption3.setTextSize(0, ResUtil.bodyTextSize);
        caption3.setTextColor(Color.rgb(65, 38, 27));
        caption3.setText(ResUtil.getResString(2131626988).concat(":"));
        int row3X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int row3Y = 86 * ScreenConst.screenWidth / 320;
        TextView caption4 = ViewFactory.addTextAndCreateTextView(contentLayout, caption3,
                new AbsoluteLayout.LayoutParams(-2, -2, row3X, row3Y), ctx);

        caption4.setTextSize(0, ResUtil.bodyTextSize);
        caption4.setTextColor(Color.rgb(65, 38, 27));
        caption4.setText(ResUtil.getResString(2131626984).concat(":"));
        int row4X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int row4Y = 106 * ScreenConst.screenWidth / 320;
        TextView caption5 = ViewFactory.addTextAndCreateTextView(contentLayout, caption4,
                new AbsoluteLayout.LayoutParams(-2, -2, row4X, row4Y), ctx);

        caption5.setTextSize(0, ResUtil.bodyTextSize);
        caption5.setTextColor(Color.rgb(65, 38, 27));
        // Captions from here on share rows at design y 177, 196, 215, 234, 272 and 291, with up to
        // three per row at x 15, 110, 197 or 207.
        caption5.setText(ResUtil.getResString(2131624797));
        int caption5X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int caption5Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 177, 320, labelTopY);
        TextView caption6 = ViewFactory.addTextAndCreateTextView(contentLayout, caption5,
                new AbsoluteLayout.LayoutParams(-2, -2, caption5X, caption5Y), ctx);

        caption6.setTextSize(0, ResUtil.bodyTextSize);
        caption6.setTextColor(Color.rgb(65, 38, 27));
        caption6.setText(ResUtil.getResString(2131626127));
        int caption6X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 197, 320, labelMarginX);
        int caption6Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 177, 320, labelTopY);
        TextView caption7 = ViewFactory.addTextAndCreateTextView(contentLayout, caption6,
                new AbsoluteLayout.LayoutParams(-2, -2, caption6X, caption6Y), ctx);

        caption7.setTextSize(0, ResUtil.bodyTextSize);
        caption7.setTextColor(Color.rgb(65, 38, 27));
        caption7.setText(ResUtil.getResString(2131625423).concat(":"));
        int caption7X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int caption7Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY);
        TextView caption8 = ViewFactory.addTextAndCreateTextView(contentLayout, caption7,
                new AbsoluteLayout.LayoutParams(-2, -2, caption7X, caption7Y), ctx);

        caption8.setTextSize(0, ResUtil.bodyTextSize);
        caption8.setTextColor(Color.rgb(65, 38, 27));
        caption8.setText(ResUtil.getResString(2131626063));
        int caption8X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 110, 320, labelMarginX);
        int caption8Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY);
        TextView caption9 = ViewFactory.addTextAndCreateTextView(contentLayout, caption8,
                new AbsoluteLayout.LayoutParams(-2, -2, caption8X, caption8Y), ctx);

        caption9.setTextSize(0, ResUtil.bodyTextSize);
        caption9.setTextColor(Color.rgb(65, 38, 27));
        caption9.setText(ResUtil.getResString(2131626651));
        int caption9X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 207, 320, labelMarginX);
        int caption9Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY);
        TextView caption10 = ViewFactory.addTextAndCreateTextView(contentLayout, caption9,
                new AbsoluteLayout.LayoutParams(-2, -2, caption9X, caption9Y), ctx);

        caption10.setTextSize(0, ResUtil.bodyTextSize);
        caption10.setTextColor(Color.rgb(65, 38, 27));
        caption10.setText(ResUtil.getResString(2131626242));
        int caption10X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int caption10Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 215, 320, labelTopY);
        TextView caption11 = ViewFactory.addTextAndCreateTextView(contentLayout, caption10,
                new AbsoluteLayout.LayoutParams(-2, -2, caption10X, caption10Y), ctx);

        caption11.setTextSize(0, ResUtil.bodyTextSize);
        caption11.setTextColor(Color.rgb(65, 38, 27));
        caption11.setText(ResUtil.getResString(2131625712).concat(":"));
        int caption11X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 197, 320, labelMarginX);
        int caption11Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 215, 320, labelTopY);
        TextView caption12 = ViewFactory.addTextAndCreateTextView(contentLayout, caption11,
                new AbsoluteLayout.LayoutParams(-2, -2, caption11X, caption11Y), ctx);

        caption12.setTextSize(0, ResUtil.bodyTextSize);
        caption12.setTextColor(Color.rgb(65, 38, 27));
        caption12.setText(ResUtil.getResString(2131624831));
        int caption12X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int caption12Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 234, 320, labelTopY);
        TextView caption13 = ViewFactory.addTextAndCreateTextView(contentLayout, caption12,
                new AbsoluteLayout.LayoutParams(-2, -2, caption12X, caption12Y), ctx);

        caption13.setTextSize(0, ResUtil.bodyTextSize);
        caption13.setTextColor(Color.rgb(65, 38, 27));
        caption13.setText(ResUtil.getResString(2131627006).concat(":"));
        int caption13X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int caption13Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 272, 320, labelTopY);
        TextView caption14 = ViewFactory.addTextAndCreateTextView(contentLayout, caption13,
                new AbsoluteLayout.LayoutParams(-2, -2, caption13X, caption13Y), ctx);

        caption14.setTextSize(0, ResUtil.bodyTextSize);
        caption14.setTextColor(Color.rgb(65, 38, 27));
        caption14.setText(ResUtil.getResString(2131625462));
        int caption14X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 197, 320, labelMarginX);
        int caption14Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 272, 320, labelTopY);
        TextView caption15 = ViewFactory.addTextAndCreateTextView(contentLayout, caption14,
                new AbsoluteLayout.LayoutParams(-2, -2, caption14X, caption14Y), ctx);

        caption15.setTextSize(0, ResUtil.bodyTextSize);
        caption15.setTextColor(Color.rgb(65, 38, 27));
        caption15.setText(ResUtil.getResString(2131624669));
        int caption15X = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 15, 320, labelMarginX);
        int caption15Y = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 291, 320, labelTopY);
        // caption15 ends the chain, so it is added directly instead of being passed on.
        contentLayout.addView(caption15, new AbsoluteLayout.LayoutParams(-2, -2, caption15X, caption15Y));

        // Five numbered row labels, each the resource prefix followed by 1 to 5 and a colon. They
        // continue the grid started by caption15 at design (15, 291).
        for (int i = 0; i < 5; i++) {
            TextView rl = new TextView(ctx);
            rl.setTextSize(0, ResUtil.bodyTextSize);
            rl.setTextColor(Color.rgb(65, 38, 27));
            String prefix = ResUtil.getResString(2131626146);
            rl.setText(prefix + (i + 1) + ":");
            // Even i goes to the right column (x 165) and odd i to the left (x 15). caption15
            // already fills the left cell of the first row.
            int rlX = ((i % 2 == 0) ? (165 * ScreenConst.screenWidth / 320) : (15 * ScreenConst.screenWidth / 320)) - labelMarginX;
            // (i + 1) / 2 uses integer division and gives row 0, 1, 1, 2, 2. At screenWidth 320, i
            // = 3 lands at y 2*19 + 291 - 19 = 310 in the left column.
            int rlY = (i + 1) / 2 * 19 * ScreenConst.screenWidth / 320 + 291 * ScreenConst.screenWidth / 320 - labelTopY;
            contentLayout.addView(rl, new AbsoluteLayout.LayoutParams(-2, -2, rlX, rlY));
        }

        // Click code 11. This starts the second chain: firstLabel at design (80, 26), then
        // secondLabel to fifthLabel at the caption rows 46–106.
        firstLabel = new TextView(ctx);
        firstLabel.setTextSize(0, ResUtil.bodyTextSize);
        firstLabel.setTextColor(Color.rgb(65, 38, 27));
        firstLabel.setOnClickListener(new ActionClickListener14(this, 11));
        int firstLabelX = 80 * ScreenConst.screenWidth / 320;
        int firstLabelY = 26 * ScreenConst.screenWidth / 320;
        secondLabel = ViewFactory.addTextAndCreateTextView(contentLayout, firstLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, firstLabelX, firstLabelY), ctx);

        secondLabel.setTextSize(0, ResUtil.bodyTextSize);
        secondLabel.setTextColor(Color.rgb(65, 38, 27));
        int secondLabelX = 110 * ScreenConst.screenWidth / 320;
        int secondLabelY = 46 * ScreenConst.screenWidth / 320;
        thirdLabel = ViewFactory.addTextAndCreateTextView(contentLayout, secondLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, secondLabelX, secondLabelY), ctx);

        thirdLabel.setTextSize(0, ResUtil.bodyTextSize);
        thirdLabel.setTextColor(Color.rgb(65, 38, 27));
        int thirdLabelX = 80 * ScreenConst.screenWidth / 320;
        int thirdLabelY = 66 * ScreenConst.screenWidth / 320;
        fourthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, thirdLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, thirdLabelX, thirdLabelY), ctx);

        fourthLabel.setTextSize(0, ResUtil.bodyTextSize);
        fourthLabel.setTextColor(Color.rgb(65, 38, 27));
        int fourthLabelX = 80 * ScreenConst.screenWidth / 320;
        int fourthLabelY = 86 * ScreenConst.screenWidth / 320;
        fifthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, fourthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, fourthLabelX, fourthLabelY), ctx);

        fifthLabel.setTextSize(0, ResUtil.bodyTextSize);
        fifthLabel.setTextColor(Color.rgb(65, 38, 27));
        int fifthLabelX = 95 * ScreenConst.screenWidth / 320;
        int fifthLabelY = 106 * ScreenConst.screenWidth / 320;
        sixthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, fifthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, fifthLabelX, fifthLabelY), ctx);

        sixthLabel.setTextSize(0, ResUtil.bodyTextSize);
        // Kept to one line so long text cannot wrap into the caption row below.
        sixthLabel.setSingleLine(true);
        sixthLabel.setTextColor(Color.rgb(65, 38, 27));
        seventhLabel = ViewFactory.addTextAndCreateTextView(contentLayout, sixthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 70, 320, labelMarginX),
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 177, 320, labelTopY)), ctx);

        seventhLabel.setTextSize(0, ResUtil.bodyTextSize);
        seventhLabel.setTextColor(Color.rgb(65, 38, 27));
        eighthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, seventhLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 235, 320, labelMarginX),
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 177, 320, labelTopY)), ctx);

        eighthLabel.setTextSize(0, ResUtil.bodyTextSize);
        eighthLabel.setTextColor(Color.rgb(65, 38, 27));
        ninthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, eighthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 55, 320, labelMarginX),
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY)), ctx);

        ninthLabel.setTextSize(0, ResUtil.bodyTextSize);
        ninthLabel.setTextColor(Color.rgb(65, 38, 27));
        // These params place ninthLabel. Its x uses five times labelMarginX rather than one: at
        // screenWidth 320 that is 180 - 35 = 145 px.
        tenthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, ninthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        180 * ScreenConst.screenWidth / 320 - 5 * labelMarginX,
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY)), ctx);

        tenthLabel.setTextSize(0, ResUtil.bodyTextSize);
        tenthLabel.setTextColor(Color.RED);
        // These params put tenthLabel at design x 240. percentLabel is added at 242 in the same
        // row, so the tax digits draw over the start of the underlined blank.
        TextView percentLabel = ViewFactory.addTextAndCreateTextView(contentLayout, tenthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 240, 320, labelMarginX),
                        ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY)), ctx);

        percentLabel.setTextSize(0, ResUtil.bodyTextSize);
        percentLabel.setTextColor(Color.RED);
        // An underline under five non-breaking spaces followed by %, which makes a visible blank
        // to tap (click code 12).
        percentLabel.setText(Html.fromHtml("<u>&nbsp&nbsp&nbsp&nbsp&nbsp%</u>"));
        percentLabel.setOnClickListener(new ActionClickListener14(this, 12));
        contentLayout.addView(percentLabel, new AbsoluteLayout.LayoutParams(-2, -2,
                ViewFactory.scaleSubtract(ScreenConst.screenWidth, 242, 320, labelMarginX),
                ViewFactory.scaleSubtract(ScreenConst.screenWidth, 196, 320, labelTopY)));

        // Hidden at first (4 is View.INVISIBLE) with a transparent background. Its red text
        // matches tenthLabel, which it stands in for during editing.
        inputEdit = new EditText(ctx);
        inputEdit.setVisibility(4);
        inputEdit.setBackgroundColor(0);
        inputEdit.setTextColor(Color.RED);
        inputEdit.setTextSize(0, ResUtil.bodyTextSize);
        inputEdit.setPadding(0, 0, 0, 0);
        inputEdit.setSingleLine();
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign. The
        // length filter then caps the text at two characters, for example "15".
        inputEdit.setKeyListener(new DigitsKeyListener(false, true));
        InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(2) };
        inputEdit.setFilters(inputFilters);
        // Editor-action code 0 and back-key code 2 identify this editor to the shared listener
        // classes. valueEdits use 1 and 0, and valueEdit uses 1.
        inputEdit.setOnEditorActionListener(new EditorActionListener(this, 0));
        inputEdit.setOnKeyListener(new BackKeyListener(this, 2));
        int inputW = 24 * ScreenConst.screenWidth / 320;
        int inputH = 14 * ScreenConst.screenWidth / 320;
        int inputX = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 235, 320, labelMarginX);
        int inputY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 199, 320, labelTopY);
        contentLayout.addView(inputEdit, new AbsoluteLayout.LayoutParams(inputW, inputH, inputX, inputY));

        eleventhLabel = new TextView(ctx);
        eleventhLabel.setTextSize(0, ResUtil.bodyTextSize);
        eleventhLabel.setTextColor(Color.rgb(65, 38, 27));
        int eleventhLabelX = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 85, 320, labelMarginX);
        int eleventhLabelY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 215, 320, labelTopY);
        // These params place eleventhLabel at design (85, 215). twelfthLabel ends this short chain
        // at (235, 215).
        twelfthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, eleventhLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, eleventhLabelX, eleventhLabelY), ctx);

        twelfthLabel.setTextSize(0, ResUtil.bodyTextSize);
        twelfthLabel.setTextColor(Color.rgb(65, 38, 27));
        int twelfthLabelX = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 235, 320, labelMarginX);
        int twelfthLabelY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 215, 320, labelTopY);
        contentLayout.addView(twelfthLabel, new AbsoluteLayout.LayoutParams(-2, -2, twelfthLabelX, twelfthLabelY));

        // Three red fee values in a row at design y 253, between the 234 and 272 caption rows.
        // Their padding is 4 raw px, not scaled.
        summaryViews = new TextView[3];
        for (int i = 0; i < 3; i++) {
            TextView sv = new TextView(ctx);
            summaryViews[i] = sv;
            sv.setTextSize(0, ResUtil.bodyTextSize);
            sv.setTextColor(Color.RED);
            sv.setPadding(4, 0, 4, 0);
            // ClickRouter gets the index i, so one listener class can tell which of the three
            // summaries was tapped.
            sv.setOnClickListener(new ClickRouter(this, i, 6));
            int svW = 75 * ScreenConst.screenWidth / 320;
            int svH = 18 * ScreenConst.screenWidth / 320;
            // Columns are 97 design units apart. For i = 2 at screenWidth 320: 194 + 40 - 7 = 227
            // px, spanning 75 px to 302.
            int svX = i * 97 * ScreenConst.screenWidth / 320 + (40 * ScreenConst.screenWidth / 320) - labelMarginX;
            int svY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 253, 320, labelTopY);
            contentLayout.addView(sv, new AbsoluteLayout.LayoutParams(svW, svH, svX, svY));
        }

        valueEdits = new EditText[3];
        for (int i = 0; i < 3; i++) {
            // Each editor uses the same rectangle as summaryViews[i] and is added after it, so
            // when made visible it covers the summary. It starts invisible.
            EditText ve = new EditText(ctx);
            valueEdits[i] = ve;
            ve.setVisibility(4);
            ve.setBackgroundResource(2131167880);
            ve.setTextColor(Color.WHITE);
            ve.setTextSize(0, ResUtil.bodyTextSize);
            // Unlike the summaries, this padding is scaled with screen width.
            ve.setPadding(4 * ScreenConst.screenWidth / 320, 0, 4 * ScreenConst.screenWidth / 320, 0);
            ve.setSingleLine();
            ve.setKeyListener(new DigitsKeyListener(false, true));
            ve.setOnEditorActionListener(new EditorActionListener(this, 1));
            ve.setOnKeyListener(new BackKeyListener(this, 0));
            int veW = 75 * ScreenConst.screenWidth / 320;
            int veH = 18 * ScreenConst.screenWidth / 320;
            int veX = i * 97 * ScreenConst.screenWidth / 320 + (40 * ScreenConst.screenWidth / 320) - labelMarginX;
            int veY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 253, 320, labelTopY);
            contentLayout.addView(ve, new AbsoluteLayout.LayoutParams(veW, veH, veX, veY));
        }
        // setFilters replaces the whole filter list. The caps of 2, 3 and 6 characters let "10",
        // "100" and "100000" be typed, which are the upper bounds validateValues accepts.
        valueEdits[0].setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        valueEdits[1].setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        valueEdits[2].setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

        thirteenthLabel = new TextView(ctx);
        thirteenthLabel.setTextSize(0, ResUtil.bodyTextSize);
        thirteenthLabel.setTextColor(Color.rgb(65, 38, 27));
        int thirteenthLabelX = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 64, 320, labelMarginX);
        int thirteenthLabelY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 272, 320, labelTopY);
        // These params place thirteenthLabel at design (64, 272). fourteenthLabel goes at (250,
        // 272), and fifteenthLabel ends the chain at (64, 291).
        fourteenthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, thirteenthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, thirteenthLabelX, thirteenthLabelY), ctx);

        fourteenthLabel.setTextSize(0, ResUtil.bodyTextSize);
        fourteenthLabel.setTextColor(Color.rgb(65, 38, 27));
        int fourteenthLabelX = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 250, 320, labelMarginX);
        int fourteenthLabelY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 272, 320, labelTopY);
        fifteenthLabel = ViewFactory.addTextAndCreateTextView(contentLayout, fourteenthLabel,
                new AbsoluteLayout.LayoutParams(-2, -2, fourteenthLabelX, fourteenthLabelY), ctx);

        fifteenthLabel.setTextSize(0, ResUtil.bodyTextSize);
        fifteenthLabel.setSingleLine(true);
        fifteenthLabel.setTextColor(Color.rgb(65, 38, 27));
        int fifteenthLabelX = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 64, 320, labelMarginX);
        int fifteenthLabelY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 291, 320, labelTopY);
        contentLayout.addView(fifteenthLabel, new AbsoluteLayout.LayoutParams(-2, -2, fifteenthLabelX, fifteenthLabelY));

        rowValues = new TextView[5];
        for (int i = 0; i < 5; i++) {
            rowValues[i] = new TextView(ctx);
            rowValues[i].setTextSize(0, ResUtil.bodyTextSize);
            rowValues[i].setSingleLine(true);
            rowValues[i].setTextColor(Color.rgb(65, 38, 27));
            // The multiply comes before the divide, as in (w*220)/320. For i = 3 at screenWidth
            // 320, x = 74 - 7 = 67 and y = 38 + 291 - 19 = 310, beside row label "4:".
            int rvX = (i % 2 == 0 ? ScreenConst.screenWidth * 220 : ScreenConst.screenWidth * 74) / 320;
            int rvY = ScreenConst.screenWidth * ((i + 1) / 2 * 19) / 320 + 291 * ScreenConst.screenWidth / 320 - labelTopY;
            contentLayout.addView(rowValues[i], new AbsoluteLayout.LayoutParams(-2, -2, rvX - labelMarginX, rvY));
        }

        gridLabels = new TextView[6];
        for (int i = 0; i < gridLabels.length; i++) {
            TextView gl = new TextView(ctx);
            gridLabels[i] = gl;
            gl.setTextSize(0, ResUtil.bodyTextSize);
            gl.setTextColor(Color.rgb(65, 38, 27));
            // i % 3 picks the column and i / 3 the row. For i = 4 at screenWidth 320: x = 95 + 46
            // - 7 = 134 and y = 26 + 383 - 19 = 390, inside the bottom section.
            int glX = (i % 3) * 95 * ScreenConst.screenWidth / 320 + (46 * ScreenConst.screenWidth / 320) - labelMarginX;
            int glY = (i / 3) * 26 * ScreenConst.screenWidth / 320 + (383 * ScreenConst.screenWidth / 320) - labelTopY;
            contentLayout.addView(gl, new AbsoluteLayout.LayoutParams(-2, -2, glX, glY));
        }

        // Added last so the buttons draw above the scroll area. buttonLayout must be assigned
        // before buildButtons, which clears it.
        buttonLayout = new AbsoluteLayout(ctx);
        int btnLayoutW = 312 * ScreenConst.screenWidth / 320;
        int btnLayoutH = 32 * ScreenConst.screenWidth / 320;
        int btnLayoutX = 4 * ScreenConst.screenWidth / 320;
        int btnLayoutY = LayoutUtil.scaleHeight(ScreenConst.screenWidth, 40, 320, ScreenConst.screenHeight);
        this.addView(buttonLayout, new AbsoluteLayout.LayoutParams(btnLayoutW, btnLayoutH, btnLayoutX, btnLayoutY));
        buildButtons(2);
    }
    @Override
    public final void refresh() {}
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {}

    /**
     * Rebuilds menuLayout from scratch. Type 1 builds a single tab plus the name display and its
     * editor, type 2 builds only hintView, and any other type leaves menuLayout empty. Views
     * created by an earlier call stay referenced by their fields even after being removed here.
     */
    public final void buildMenu(int type) {
        Context ctx = this.context;
        AbsoluteLayout menuContainer = new AbsoluteLayout(ctx);
        int[] enabledState = View.ENABLED_STATE_SET;
        int[] selectedState = View.SELECTED_STATE_SET;

        // This branch needs titles, labels and values to be non-null.
        if (type == 1) {
            menuButtons = new Button[1];

            // The selected and pressed entries come before the enabled one, because
            // ENABLED_STATE_SET would also match a selected or pressed tab and StateListDrawable
            // stops at the first match.
            StateListDrawable tabDrawable = new StateListDrawable();
            LayoutUtil.addStateFromId(ctx, 2131165675, tabDrawable, selectedState);
            LayoutUtil.addStateFromId(ctx, 2131165675, tabDrawable, View.PRESSED_ENABLED_STATE_SET);
            LayoutUtil.addStateFromId(ctx, 2131165674, tabDrawable, enabledState);
            Button tab = new Button(ctx);
            menuButtons[0] = tab;
            tab.setBackgroundDrawable(tabDrawable);
            tab.setTextSize(0, ResUtil.tabTextSize);
            // A left padding of 28 design units pushes the text past the left part of the tab
            // image.
            tab.setPadding(28 * ScreenConst.screenWidth / 320, 0, 0, 0);
            tab.setTextColor(Color.BLACK);
            tab.setText(titles[0]);
            tab.setOnClickListener(new ActionClickListener14(this, 0));
            int tabW = 63 * ScreenConst.screenWidth / 320;
            int tabH = 28 * ScreenConst.screenWidth / 320;
            menuContainer.addView(tab, new AbsoluteLayout.LayoutParams(tabW, tabH, 0, 0));

            selectedView = new TextView(ctx);
            selectedView.setTextSize(0, ResUtil.headerTextSize);
            selectedView.setTextColor(Color.rgb(65, 38, 27));
            selectedView.setPadding(4 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320,
                    4 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320);
            selectedView.getPaint().setFakeBoldText(true);
            selectedView.setOnClickListener(new ActionClickListener14(this, 1));
            int selW = 306 * ScreenConst.screenWidth / 320;
            int selH = 60 * ScreenConst.screenWidth / 320;
            int selX = 3 * ScreenConst.screenWidth / 320;
            int selY = 32 * ScreenConst.screenWidth / 320;
            menuContainer.addView(selectedView, new AbsoluteLayout.LayoutParams(selW, selH, selX, selY));

            valueEdit = new EditText(ctx);
            // Hidden until editing. A transparent background lets it sit on selectedView's spot
            // without a box. Gravity 51 is TOP|LEFT, and IME option 6 is IME_ACTION_DONE, which
            // fires EnterKeyListener.
            valueEdit.setVisibility(4);
            valueEdit.setBackgroundColor(0);
            valueEdit.setTextSize(0, ResUtil.headerTextSize);
            valueEdit.setTextColor(Color.rgb(65, 38, 27));
            valueEdit.setPadding(4 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320,
                    4 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320);
            valueEdit.setGravity(51);
            valueEdit.setImeOptions(6);
            valueEdit.setOnEditorActionListener(new EnterKeyListener(this));
            valueEdit.setOnKeyListener(new BackKeyListener(this, 1));
            int valW = 306 * ScreenConst.screenWidth / 320;
            int valH = 60 * ScreenConst.screenWidth / 320;
            int valX = 3 * ScreenConst.screenWidth / 320;
            int valY = 32 * ScreenConst.screenWidth / 320;
            menuContainer.addView(valueEdit, new AbsoluteLayout.LayoutParams(valW, valH, valX, valY));

            // Every tab is deselected before the first is selected, so exactly one ends up in the
            // selected state.
            for (int i = 0; i < menuButtons.length; i++) {
                menuButtons[i].setSelected(false);
            }
            menuButtons[0].setSelected(true);

            // Shows an underlined "label:name". The editor is preloaded with the same name so
            // editing starts from it.
            if (selectedView != null && valueEdit != null) {
                String name = values[0];
                selectedView.setText(Html.fromHtml("<u>" + labels[0] + ":" + name + "</u>"));
                valueEdit.setText(name);
            }
        } else if (type == 2) {
            // Bold header text placed at design (4, 17), in the same menu strip that type 1 uses.
            hintView = new TextView(ctx);
            hintView.setTextSize(0, ResUtil.headerTextSize);
            hintView.setTextColor(Color.rgb(65, 38, 27));
            hintView.setPadding(4 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320,
                    4 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320);
            hintView.getPaint().setFakeBoldText(true);
            int hintW = 306 * ScreenConst.screenWidth / 320;
            int hintH = 72 * ScreenConst.screenWidth / 320;
            int hintX = 4 * ScreenConst.screenWidth / 320;
            int hintY = 17 * ScreenConst.screenWidth / 320;
            menuContainer.addView(hintView, new AbsoluteLayout.LayoutParams(hintW, hintH, hintX, hintY));
        }

        // Clearing first stops repeated calls from stacking containers on top of each other.
        menuLayout.removeAllViews();
        menuLayout.addView(menuContainer);
    }

    /**
     * Rebuilds buttonLayout. Every button is 78 design units wide at x 0, 78, 156 and 234, which
     * fills the 312-unit strip. Type 1 builds first/second/third/fourth, and type 2 builds
     * save/second/cancel/fourth. Listeners are then attached by field, not by what was just built.
     */
    public final void buildButtons(int type) {
        Context ctx = this.context;
        AbsoluteLayout btnContainer = new AbsoluteLayout(ctx);
        int[] enabledState = View.ENABLED_STATE_SET;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;

        if (type == 1) {
            StateListDrawable firstDrawable = new StateListDrawable();
            // The helper receives the drawable and the pressed state set before the enabled entry
            // is added. The enabled entry is added last because a pressed button also matches
            // ENABLED_STATE_SET.
            firstDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, firstDrawable, pressedState, 2131165606));
            firstButton = new Button(ctx);
            firstButton.setBackgroundDrawable(firstDrawable);
            firstButton.setPadding(0, 0, 0, 0);
            firstButton.setGravity(17);
            firstButton.setTextColor(Color.BLACK);
            firstButton.setText(ResUtil.getResString(2131624799));
            firstButton.setTextSize(0, ResUtil.headerTextSize);
            int firstW = 78 * ScreenConst.screenWidth / 320;
            int firstH = 32 * ScreenConst.screenWidth / 320;
            btnContainer.addView(firstButton, new AbsoluteLayout.LayoutParams(firstW, firstH, 0, 0));

            StateListDrawable secondDrawable = new StateListDrawable();
            secondDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, secondDrawable, pressedState, 2131165606));
            secondButton = new Button(ctx);
            secondButton.setBackgroundDrawable(secondDrawable);
            secondButton.setPadding(0, 0, 0, 0);
            secondButton.setGravity(17);
            secondButton.setText(ResUtil.getResString(2131624808));
            secondButton.setTextColor(Color.BLACK);
            secondButton.setTextSize(0, ResUtil.headerTextSize);
            int secondW = 78 * ScreenConst.screenWidth / 320;
            int secondH = 32 * ScreenConst.screenWidth / 320;
            int secondX = 78 * ScreenConst.screenWidth / 320;
            btnContainer.addView(secondButton, new AbsoluteLayout.LayoutParams(secondW, secondH, secondX, 0));

            StateListDrawable thirdDrawable = new StateListDrawable();
            thirdDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, thirdDrawable, pressedState, 2131165606));
            thirdButton = new Button(ctx);
            thirdButton.setBackgroundDrawable(thirdDrawable);
            thirdButton.setPadding(0, 0, 0, 0);
            thirdButton.setGravity(17);
            thirdButton.setTextColor(Color.BLACK);
            thirdButton.setText(ResUtil.getResString(2131624584));
            // The only button sized with buttonTextSize; the others use headerTextSize.
            thirdButton.setTextSize(0, ResUtil.buttonTextSize);
            int thirdW = 78 * ScreenConst.screenWidth / 320;
            int thirdH = 32 * ScreenConst.screenWidth / 320;
            int thirdX = 156 * ScreenConst.screenWidth / 320;
            btnContainer.addView(thirdButton, new AbsoluteLayout.LayoutParams(thirdW, thirdH, thirdX, 0));

            StateListDrawable fourthDrawable = new StateListDrawable();
            fourthDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, fourthDrawable, pressedState, 2131165606));
            fourthButton = new Button(ctx);
            fourthButton.setBackgroundDrawable(fourthDrawable);
            fourthButton.setPadding(0, 0, 0, 0);
            fourthButton.setGravity(17);
            fourthButton.setTextColor(Color.BLACK);
            fourthButton.setText(ResUtil.getResString(2131626963));
            fourthButton.setTextSize(0, ResUtil.headerTextSize);
            int fourthW = 78 * ScreenConst.screenWidth / 320;
            int fourthH = 32 * ScreenConst.screenWidth / 320;
            int fourthX = 234 * ScreenConst.screenWidth / 320;
            btnContainer.addView(fourthButton, new AbsoluteLayout.LayoutParams(fourthW, fourthH, fourthX, 0));
        } else if (type == 2) {
            StateListDrawable saveDrawable = new StateListDrawable();
            saveDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, saveDrawable, pressedState, 2131165606));
            saveButton = new Button(ctx);
            saveButton.setBackgroundDrawable(saveDrawable);
            saveButton.setPadding(0, 0, 0, 0);
            saveButton.setGravity(17);
            saveButton.setTextColor(Color.BLACK);
            saveButton.setText(ResUtil.getResString(2131624438));
            saveButton.setTextSize(0, ResUtil.headerTextSize);
            int saveW = 78 * ScreenConst.screenWidth / 320;
            int saveH = 32 * ScreenConst.screenWidth / 320;
            btnContainer.addView(saveButton, new AbsoluteLayout.LayoutParams(saveW, saveH, 0, 0));

            StateListDrawable secondDrawable = new StateListDrawable();
            secondDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, secondDrawable, pressedState, 2131165606));
            secondButton = new Button(ctx);
            secondButton.setBackgroundDrawable(secondDrawable);
            secondButton.setPadding(0, 0, 0, 0);
            secondButton.setGravity(17);
            secondButton.setTextColor(Color.BLACK);
            secondButton.setText(ResUtil.getResString(2131624808));
            secondButton.setTextSize(0, ResUtil.headerTextSize);
            int secondW = 78 * ScreenConst.screenWidth / 320;
            int secondH = 32 * ScreenConst.screenWidth / 320;
            int secondX = 78 * ScreenConst.screenWidth / 320;
            btnContainer.addView(secondButton, new AbsoluteLayout.LayoutParams(secondW, secondH, secondX, 0));

            StateListDrawable cancelDrawable = new StateListDrawable();
            cancelDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, cancelDrawable, pressedState, 2131165606));
            cancelButton = new Button(ctx);
            cancelButton.setBackgroundDrawable(cancelDrawable);
            cancelButton.setPadding(0, 0, 0, 0);
            cancelButton.setGravity(17);
            cancelButton.setTextColor(Color.BLACK);
            cancelButton.setText(ResUtil.getResString(2131624631));
            cancelButton.setTextSize(0, ResUtil.headerTextSize);
            int cancelW = 78 * ScreenConst.screenWidth / 320;
            int cancelH = 32 * ScreenConst.screenWidth / 320;
            int cancelX = 156 * ScreenConst.screenWidth / 320;
            btnContainer.addView(cancelButton, new AbsoluteLayout.LayoutParams(cancelW, cancelH, cancelX, 0));

            StateListDrawable fourthDrawable = new StateListDrawable();
            fourthDrawable.addState(enabledState,
                    LayoutUtil.addStateWithId(ctx, 2131165607, fourthDrawable, pressedState, 2131165606));
            fourthButton = new Button(ctx);
            fourthButton.setBackgroundDrawable(fourthDrawable);
            fourthButton.setPadding(0, 0, 0, 0);
            fourthButton.setGravity(17);
            fourthButton.setTextColor(Color.BLACK);
            fourthButton.setText(ResUtil.getResString(2131626963));
            fourthButton.setTextSize(0, ResUtil.headerTextSize);
            int fourthW = 78 * ScreenConst.screenWidth / 320;
            int fourthH = 32 * ScreenConst.screenWidth / 320;
            int fourthX = 234 * ScreenConst.screenWidth / 320;
            btnContainer.addView(fourthButton, new AbsoluteLayout.LayoutParams(fourthW, fourthH, fourthX, 0));
        }

        // Click codes are first 2, second 3, third 4, fourth 5, save 6 and cancel 7. Each field is
        // checked for null, so a button left over from an earlier call with the other type gets a
        // new listener too, although it is no longer shown.
        if (firstButton != null) {
            firstButton.setOnClickListener(new ActionClickListener14(this, 2));
        }
        if (secondButton != null) {
            secondButton.setOnClickListener(new ActionClickListener14(this, 3));
        }
        if (thirdButton != null) {
            thirdButton.setOnClickListener(new ActionClickListener14(this, 4));
        }
        if (fourthButton != null) {
            fourthButton.setOnClickListener(new ActionClickListener14(this, 5));
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new ActionClickListener14(this, 6));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ActionClickListener14(this, 7));
        }

        // The old container is discarded so only the newly built buttons remain in the strip.
        buttonLayout.removeAllViews();
        buttonLayout.addView(btnContainer);
    }

    /**
     * Ends editing of the name. It hides the editor, shows the display, stores the trimmed text in
     * values[0], logs a command line carrying the value, and shows a message. Unlike commitValues,
     * an empty trimmed input is still stored and shown.
     */
    public final void submitCountry() {
        if (!editing) return;
        // The keyboard is hidden before the null check, so it closes even when the menu was built
        // as type 2 and there is nothing to copy.
        ResUtil.hideKeyboard();
        if (valueEdit == null || selectedView == null) return;
        valueEdit.setVisibility(4);
        selectedView.setVisibility(0);
        String input = valueEdit.getText().toString().trim();
        values[0] = input;
        selectedView.setText(Html.fromHtml("<u>" + labels[0] + ":" + values[0] + "</u>"));
        // The logged line is the fixed prefix followed by the trimmed name, for example
        // "xcountrymodify msg Foo".
        GameView.appendLog("xcountrymodify msg " + values[0]);
        GameView.showMessage(ResUtil.getResString(2131626702),
                ResUtil.getResString(2131624011));
    }

    /**
     * Shows the country that came with GameHandler what 83 (the reply to the country request): its
     * name as the title, its five notices (values), its tax rate (tenthLabel) and its three entry
     * fees (summaryViews), the values back (ActionClickListener14 9) compares the edits with.
     */
    public final void showCountry(ItemTemplate country) {
        // settings is stored first because validateValues later falls back to its power, range and
        // radius.
        settings = country;
        title = country.name;
        showTitle(title);
        for (int i = 0; i < 5; i++) {
            // A null slot becomes "", so values never holds null and later string building does
            // not print "null".
            values[i] = country.slotOptions[i] == null ? "" : country.slotOptions[i];
        }
        // hintView must exist, which buildLayout ensures through buildMenu(2).
        hintView.setText(values[0]);
        firstLabel.setText(country.label);
        // Concatenating with "" turns tierFlag into text, for example 12 becomes "12".
        tenthLabel.setText("" + country.tierFlag);
        // The order power, range, radius matches the index order that validateValues checks.
        int[] fees = { country.power, country.range, country.radius };
        for (int i = 0; i < 3; i++) {
            summaryViews[i].setText("" + fees[i]);
            // Editors are preloaded with the same numbers, so opening one starts from the shown
            // value.
            valueEdits[i].setText("" + fees[i]);
        }
    }

    /**
     * Rebuilds the title in topLayout. A null title returns early and keeps the current title.
     */
    public final void showTitle(String s) {
        if (s == null) return;
        Paint paint = new Paint();
        paint.setTextSize(ResUtil.titleTextSize);
        // The text is measured with titleTextSize, the same size the LabelView draws with, so the
        // centring below matches what is drawn.
        int textW = ScreenConst.getTextWidth(s, paint);
        LabelView titleView = new LabelView(this.context, 3, 0, 0x00ffffff);
        titleView.text = s;
        titleView.setFontSize(ResUtil.titleTextSize);
        // The text's centre lands on marginX. For marginX 160 and a text width of 80, x = 120, so
        // the text spans 120 to 200.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(-2, -2,
                ScreenConst.marginX - textW / 2,
                15 * ScreenConst.screenWidth / 320);
        // Clearing topLayout first stops repeated calls from stacking titles.
        topLayout.removeAllViews();
        topLayout.addView(titleView, lp);
    }

    /**
     * Closes the three fee editors and copies their text back. Summaries are only updated for
     * display; settings is not changed here.
     */
    public static void commitValues(CountryView panel) {
        if (!panel.editing) return;
        ResUtil.hideKeyboard();
        for (int i = 0; i < 3; i++) {
            // The summary is shown and the editor hidden for each index, even when the editor's
            // text is then ignored.
            panel.summaryViews[i].setVisibility(0);
            panel.valueEdits[i].setVisibility(4);
            String text = panel.valueEdits[i].getText().toString().trim();
            // A blank editor keeps the old value: "  " trims to "", so a summary showing "5" stays
            // "5".
            if (text.length() > 0) {
                panel.summaryViews[i].setText(text);
            }
        }
    }

    /**
     * Closes the tax editor the same way commitValues closes the fee editors. Blank input keeps
     * tenthLabel's previous text.
     */
    public static void commitInput(CountryView panel) {
        if (!panel.editing) return;
        ResUtil.hideKeyboard();
        panel.tenthLabel.setVisibility(0);
        panel.inputEdit.setVisibility(4);
        String text = panel.inputEdit.getText().toString().trim();
        if (text.length() > 0) {
            panel.tenthLabel.setText(text);
        }
    }

    /**
     * Restores the stored settings value wherever a summary is outside its inclusive range: 0..10
     * for the first, 0..100 for the second and 0..100000 for the third. For example, "11" in the
     * first slot is replaced by settings.power in both the label and its editor, so the next edit
     * starts from the stored value. settings must be non-null when this runs.
     */
    public static void validateValues(CountryView panel) {
        // An empty first summary skips all three checks, including the second and third values.
        if (panel.summaryViews[0].getText() == null || "".equals(panel.summaryViews[0].getText().toString()))
            return;

        // The value is read from the summary, not the editor, so this sees editor text only after
        // commitValues has copied it over.
        int val0 = ResUtil.parseIntOr(0, panel.summaryViews[0].getText().toString());
        if (val0 < 0 || val0 > 10) {
            // Both the summary and its editor are reset to settings.power, so the next time the
            // editor opens it shows the stored value.
            LayoutUtil.setNumberText(new StringBuilder(""), panel.settings.power, panel.summaryViews[0]);
            panel.valueEdits[0].setText("" + panel.settings.power);
        }

        // The same reset is done with settings.range for the second summary.
        int val1 = ResUtil.parseIntOr(0, panel.summaryViews[1].getText().toString());
        if (val1 < 0 || val1 > 100) {
            LayoutUtil.setNumberText(new StringBuilder(""), panel.settings.range, panel.summaryViews[1]);
            panel.valueEdits[1].setText("" + panel.settings.range);
        }

        // The same reset is done with settings.radius for the third summary.
        int val2 = ResUtil.parseIntOr(0, panel.summaryViews[2].getText().toString());
        if (val2 < 0 || val2 > 100000) {
            LayoutUtil.setNumberText(new StringBuilder(""), panel.settings.radius, panel.summaryViews[2]);
            panel.valueEdits[2].setText("" + panel.settings.radius);
        }
    }
}

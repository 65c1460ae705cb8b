package app.ui;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameState;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.util.LayoutUtil;
import com.perception.soc.hk.MainActivity;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Full-screen panel built in one of four forms: a list of item rows, a single action button with a
 * footer, a mode and settings panel (view type 1026), or a list of item names (view type 1024).
 */
public final class HomeScreen extends RegionLayout {
    /**
     * Reused as scratch by the builder constructors: each addView step overwrites it. After
     * construction it holds whatever was assigned last, which is the scroll view's params in the
     * last two constructors.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;
    public String label;

    public HomeScreen(Context context, short viewType, String title, String subtitle, String[] items) {
        super(context, viewType);
        // Sizes are designed for a 320-wide screen and scaled by the real width. Multiplying
        // before dividing keeps precision; at width 480 this gives 42*480/320 = 63, and rowHeight
        // gives 61 (61.5 truncated).
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        int offset = 0;
        label = "";
        setId(888888);
        this.context = context;
        buildView(context, title, subtitle, offset, null);
        addItemRows(items);
    }

    public HomeScreen(Context context, short viewType, String title, String subtitle, int index, String actionLabel) {
        super(context, viewType);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        label = "";
        setId(888888);
        this.context = context;
        buildView(context, title, subtitle, index, null);
        // Skipped if buildView left contentLayout null; the footer button is still added below.
        if (contentLayout != null) {
            TextView actionButton = new TextView(context);
            actionButton.setTextColor(-16777216);
            actionButton.setTextSize(0, ResUtil.itemTextSize);
            actionButton.setSingleLine();
            actionButton.setGravity(17);
            actionButton.setText(actionLabel);

            StateListDrawable buttonDrawable = new StateListDrawable();
            buttonDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
            buttonDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165701));
            actionButton.setBackgroundDrawable(buttonDrawable);
            actionButton.setOnClickListener(new MenuClickListener9(this, 13));

            // MATCH_PARENT width and one row's height, with equal side margins of 12/320 of the
            // screen width.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, rowHeight);
            int sideMargin = ScreenConst.width * 12 / 320;
            buttonParams.setMargins(sideMargin, 0, sideMargin, 0);
            contentLayout.addView(actionButton, buttonParams);
        }
        addFooterButton();
    }

    public HomeScreen(Context context, int modeIndex, int settingsIndex) {
        super(context, (short) 1026);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        label = "";
        this.context = context;
        addCloseIcon(context);

        AbsoluteLayout modeLayout = new AbsoluteLayout(context);
        modeLayout.setBackgroundResource(2131165439);
        // The panel height is 580 raw pixels minus the status bar and is not scaled by width,
        // unlike the other dimensions.
        addView(modeLayout, layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutUtil.scaleSize(ScreenConst.width, 26, 320, ScreenConst.width),
                580 - MainActivity.statusBarHeight, ScreenConst.width * 13 / 320, ScreenConst.width * 220 / 320));

        View closeButton = new TextDrawButton(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165655));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165654));
        closeButton.setBackgroundDrawable(closeDrawable);
        closeButton.setSoundEffectsEnabled(false);
        closeButton.setOnClickListener(new MenuClickListener9(this, 1));
        addView(closeButton, layoutParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.width * 35 / 320,
                ScreenConst.width * 29 / 320,
                LayoutUtil.scalePosition(ScreenConst.width, 250, 320,
                        ScreenConst.height - DialogView.sWidth / 2),
                ScreenConst.width * 225 / 320));

        Paint paint = new Paint();
        paint.setTextSize(ResUtil.textSize);

        TextView titleText = new ScrollForeverTextView(context, 0);
        String title = ResUtil.getResString(2131626055);
        titleText.setTextSize(0, ResUtil.captionTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(-16777216);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(Html.fromHtml(StringUtil.concat("<b>", title, "</b>")));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        titleText.setTypeface(Typeface.SANS_SERIF);

        // Other layout modes keep the previous layout params for the title.
        if (GameState.layoutMode == 2) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    LayoutUtil.scalePosition(ScreenConst.width, 25, 320,
                            ScreenConst.height / 2),
                    ScreenConst.width * 15 / 320);
        } else if (GameState.layoutMode == 1) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    LayoutUtil.scalePosition(ScreenConst.width, 38, 320,
                            ScreenConst.height / 2),
                    ScreenConst.width * 15 / 320);
        }
        // Added to modeLayout, not to this view, so the coordinates are relative to the panel.
        modeLayout.addView(titleText, layoutParams);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        layoutParams = new AbsoluteLayout.LayoutParams(-2,
                380 - MainActivity.statusBarHeight, 0,
                ScreenConst.width * 40 / 320);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Divides before multiplying, so the remainder is dropped first: 800 gives 160*3 = 480,
        // and 802 also gives 480.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1,
                ScreenConst.scaledHeight / 5 * 3);
        scrollView.addView(contentLayout, contentParams);
        modeLayout.addView(scrollView, layoutParams);

        ScrollForeverTextView modeButton = new ScrollForeverTextView(context, 0);
        modeButton.setTextColor(-16777216);
        modeButton.setSingleLine(true);
        modeButton.setGravity(17);
        // Any other modeIndex leaves the button without text, but it is still added with id
        // modeIndex + 7.
        if (modeIndex == 0) {
            modeButton.setText(ResUtil.getResString(2131626496));
        } else if (modeIndex == 1) {
            modeButton.setText(ResUtil.getResString(2131626495));
        }
        // For modeIndex 0 or 1 this gives 7 or 8, which keeps it apart from the settings button
        // ids 0 to 5 in the same list.
        modeButton.setId(modeIndex + 7);
        modeButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        modeButton.setMarqueeRepeatLimit(-1);
        // Marquee ellipsizing only scrolls while the view is selected or focused, so without this
        // the long text stays static.
        modeButton.setSelected(true);

        StateListDrawable option = new StateListDrawable();
        option.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
        option.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165701));
        modeButton.setBackgroundDrawable(option);
        modeButton.setOnClickListener(new MenuClickListener9(this, 2));

        LinearLayout.LayoutParams modeParams = new LinearLayout.LayoutParams(-1, -2);
        modeParams.setMargins(ScreenConst.width * 12 / 320,
                ScreenConst.width * 5 / 320,
                ScreenConst.width * 10 / 320,
                ScreenConst.width * 8 / 320);
        contentLayout.addView(modeButton, modeParams);

        ScrollForeverTextView settingsBtn = new ScrollForeverTextView(context, 0);
        settingsBtn.setTextColor(-16777216);
        settingsBtn.setSingleLine(true);
        settingsBtn.setGravity(17);
        // settingsIndex selects the suffix. Case 0 always uses a fixed string. Cases 1 to 5 show
        // the stored option value only when the option with the matching digit exists, and
        // otherwise show a fixed fallback string. Any other index leaves the button without text.
        switch (settingsIndex) {
            case 0:
                settingsBtn.setText(ResUtil.getResString(2131626491)
                        .concat(ResUtil.getResString(2131624205)));
                break;
            case 1:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("1") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626557)));
                break;
            case 2:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("2") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626558)));
                break;
            case 3:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("3") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626559)));
                break;
            case 4:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("4") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626560)));
                break;
            case 5:
                settingsBtn.setText(ResUtil.getResString(2131626491) +
                        (BoardScreen.hasOption("5") ? (String) GameState.optionValues.get(settingsIndex) : ResUtil.getResString(2131626561)));
                break;
        }
        // The id is the raw settingsIndex, in the range 0 to 5 for the cases above.
        settingsBtn.setId(settingsIndex);
        settingsBtn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        settingsBtn.setMarqueeRepeatLimit(-1);
        settingsBtn.setSelected(true);

        StateListDrawable settingsDrawable = new StateListDrawable();
        settingsDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165702));
        settingsDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165701));
        settingsBtn.setBackgroundDrawable(settingsDrawable);
        // Each button gets its own action number (1, 2, 3, 4, 5, 13) so that one listener class
        // can serve every control here.
        settingsBtn.setOnClickListener(new MenuClickListener9(this, 3));

        LinearLayout.LayoutParams settingsParams = new LinearLayout.LayoutParams(-1, -2);
        settingsParams.setMargins(ScreenConst.width * 12 / 320,
                ScreenConst.width * 5 / 320,
                ScreenConst.width * 10 / 320,
                ScreenConst.width * 8 / 320);
        contentLayout.addView(settingsBtn, settingsParams);
    }

    public HomeScreen(Context context, Object obj) {
        super(context, (short) 1024);
        iconSize = ScreenConst.width * 42 / 320;
        padding = ScreenConst.width * 6 / 320;
        rowHeight = ScreenConst.width * 41 / 320;
        label = "";
        this.context = context;
        addCloseIcon(context);

        AbsoluteLayout leftPanel = new AbsoluteLayout(context);
        leftPanel.setBackgroundResource(2131165869);
        addView(leftPanel, layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutUtil.scaleSize(ScreenConst.width, 26, 320, ScreenConst.width),
                580 - MainActivity.statusBarHeight, ScreenConst.width * 13 / 320, ScreenConst.width * 220 / 320));

        View closeButton = new TextDrawButton(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165655));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165654));
        closeButton.setBackgroundDrawable(closeDrawable);
        closeButton.setSoundEffectsEnabled(false);
        closeButton.setOnClickListener(new MenuClickListener9(this, 4));
        addView(closeButton, layoutParams = new AbsoluteLayout.LayoutParams(
                ScreenConst.width * 35 / 320,
                ScreenConst.width * 29 / 320,
                LayoutUtil.scalePosition(ScreenConst.width, 250, 320,
                        ScreenConst.height - DialogView.sWidth / 2),
                ScreenConst.width * 225 / 320));

        Paint paint = new Paint();
        paint.setTextSize(ResUtil.textSize);

        TextView titleText = new ScrollForeverTextView(context, 0);
        String title = ResUtil.getResString(2131626438);
        titleText.setTextSize(0, ResUtil.captionTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(ScreenConst.toColor(16776960));
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(Html.fromHtml(StringUtil.concat("<b>", title, "</b>")));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        titleText.setTypeface(Typeface.SANS_SERIF);

        // Other layout modes keep the previous layout params for the title.
        if (GameState.layoutMode == 2) {
            // In mode 2 the title x is half the screen height with no scaled offset, unlike mode 1
            // below.
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    ScreenConst.height / 2,
                    ScreenConst.width * 15 / 320);
        } else if (GameState.layoutMode == 1) {
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                    LayoutUtil.scalePosition(ScreenConst.width, 20, 320,
                            ScreenConst.height / 2),
                    ScreenConst.width * 15 / 320);
        }
        leftPanel.addView(titleText, layoutParams);

        ScrollView rightPanel = new ScrollView(context);
        rightPanel.setHorizontalScrollBarEnabled(false);
        rightPanel.setVerticalScrollBarEnabled(false);
        layoutParams = new AbsoluteLayout.LayoutParams(-2,
                380 - MainActivity.statusBarHeight, 0,
                ScreenConst.width * 40 / 320);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1,
                ScreenConst.scaledHeight / 5 * 3);
        rightPanel.addView(contentLayout, contentParams);
        leftPanel.addView(rightPanel, layoutParams);

        // One row per item name. An empty list leaves the scroll area blank.
        for (int si = 0; si < GameState.itemData.names.size(); si++) {
            ScrollForeverTextView itemText = new ScrollForeverTextView(context, 0);
            itemText.setTextColor(-16777216);
            itemText.setTextSize(0, ResUtil.itemTextSize);
            itemText.setSingleLine(true);
            itemText.setGravity(17);
            itemText.setText((CharSequence) GameState.itemData.names.get(si));
            // Every row shares action number 5 below, so the view id, equal to the list index, is
            // the only thing that tells the rows apart.
            itemText.setId(si);
            itemText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemText.setMarqueeRepeatLimit(-1);
            itemText.setBackgroundResource(2131165565);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.setMargins(ScreenConst.width * 12 / 320,
                    ScreenConst.width * 2 / 320,
                    ScreenConst.width * 10 / 320,
                    ScreenConst.width * 8 / 320);
            contentLayout.addView(itemText, itemParams);
            itemText.setOnClickListener(new MenuClickListener9(this, 5));
        }
    }

    public static float scale;
    public static TextView titleView;

    public final Context context;
    /**
     * These are final, so Java requires every constructor to assign them, which is why each
     * constructor repeats the same three lines.
     */
    public final int iconSize;
    public final int padding;
    public final int rowHeight;
    public ImageView iconView;
    public Object tag;
    public LinearLayout contentLayout;
}

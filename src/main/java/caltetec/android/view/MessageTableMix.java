/*
 * Builds modal dialogs as absolutely placed children of a full-screen layout, with every size
 * scaled from a 320-unit reference width to the current screen width. Six of the eight
 * constructors call buildContent. It lays down a full-screen backdrop, a framed panel with a
 * title, an optional item icon and image, scrolling message text, and an empty vertical button
 * list in listLayout. The constructor then fills that list with views, named buttons and usually a
 * close button, so listLayout must exist before addButton, addButtons or addCloseButton run. The
 * password and agreement constructors build their own layouts. The agreement rows record their
 * agree/disagree state in the static choiceStates array, which every instance shares. Clicks are
 * handed to separate listener classes, each constructed with this dialog.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;
import com.perception.soc.en.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The drawing and lifecycle overrides at the end are empty, so everything on screen comes from the
 * child views added in the constructors.
 */
public class MessageTableMix extends MMO2LayOut {

    /**
     * Scratch holder reassigned before each absolute addView; AbsoluteLayout params carry width,
     * height, x and y in that order.
     */
    private AbsoluteLayout.LayoutParams layoutParams = null;
    /**
     * Instance sizes are read from ViewDraw.screenWidth when each dialog is built. At a width of
     * 480, for example, rowHeight is 480*42/320 = 63 and itemHeight is 480*41/320 = 61, because
     * integer division drops the half.
     */
    final int   rowHeight      = ViewDraw.screenWidth * 42 / 320;
    final int   headerGap      = ViewDraw.screenWidth * 14 / 320;
    final int   contentPadding = ViewDraw.screenWidth * 11 / 320;
    final int   spacing        = ViewDraw.screenWidth *  6 / 320;
    /**
     * Height of every row in listLayout, and the unit for the list and scroll heights below.
     */
    final int   itemHeight     = ViewDraw.screenWidth * 41 / 320;
    final int   minorGap       = ViewDraw.screenWidth *  5 / 320;
    final int   edgeGap        = ViewDraw.screenWidth *  6 / 320;

    // -------------------------------------------------------------------------
    // Static layout constants
    // -------------------------------------------------------------------------

    private static final int titleWidth    = ViewDraw.screenWidth * 154 / 320;
    /**
     * Static, so these are computed once when the class is initialised, from whatever
     * ViewDraw.screenWidth holds then; later changes to the width do not reach them.
     */
    public  static final int buttonHeight  = ViewDraw.screenWidth *  42 / 320;
    public  static final int smallMargin   = ViewDraw.screenWidth *  22 / 320;
    public  static final int tinyMargin    = ViewDraw.screenWidth *  11 / 320;
    public  static final int panelWidth    = ViewDraw.screenWidth * 294 / 320;

    /**
     * Square box for the image resource in buildContent; its width is also how far the message
     * text is pushed right when that image is shown.
     */
    private static final int iconWidth    = ViewDraw.screenWidth * 32 / 320;
    private static final int iconHeight   = ViewDraw.screenWidth * 32 / 320;

    // -------------------------------------------------------------------------
    // Instance fields
    // -------------------------------------------------------------------------

    Context context;
    /** One checked-state flag per agreement row (up to 4 rows). */
    static boolean[] choiceStates = new boolean[4];

    /**
     * Full-screen backdrop. Each call to addDialogImage replaces this reference with a new view.
     */
    ImageView dialogImage;

    /** Offset / size of this dialog panel */
    public int offsetX      = 0;
    /**
     * These are assigned only in the agreement constructor, where the panel covers the whole
     * screen from 0,0; every other form leaves them at 0.
     */
    public int offsetY      = 0;
    public int screenHeight = 0;
    public int screenWidth  = 0;

    /** Which type of agreement dialog is shown */
    private AgreementType agreementType = null;

    /** Background panel of the agreement dialog */
    private LinearLayout mainLayout;

    /** Holds the dialog's buttons */
    LinearLayout listLayout;

    /**
     * indexA (0) serves as the slot of the single length filter in the password constructor.
     */
    private final int indexA = 0;
    private final int indexB = 1;
    private final int indexC = 2;
    private final int indexD = 3;

    /**
     * Kept apart from the message text passed to the constructors, which buildContent stores in
     * question; getText returns this field.
     */
    String text = "";

    /**
     * Opaque object stored by setAttachment and returned by getAttachment; this class never reads
     * it itself.
     */
    Object attachment;

    /**
     * Assigned only by the password constructor and stays null in every other form of the dialog.
     */
    public EditText_MMO2 passwordInput;

    /**
     * Plain message dialog: the panel from buildContent with a close button as its only row.
     */
    public MessageTableMix(Context context, short tag, String title, String text, int image, Item item) {
        super(context, tag);
        // Every constructor except the password one gives the dialog this same fixed id.
        setId(888888);
        // Must be stored before buildContent, which builds its views from this.context, not from
        // the parameter.
        this.context = context;

        // buildContent creates listLayout, so addCloseButton has to follow it; the close button
        // ends up as the last row.
        buildContent(context, title, text, image, item);
        addCloseButton();
    }

    /**
     * Message dialog with one caller-supplied view in the button list above the close button.
     */
    public MessageTableMix(Context context, short tag, String title, String text, int image, Item item, View showView) {
        super(context, tag);
        setId(888888);
        this.context = context;

        buildContent(context, title, text, image, item);

        // A null showView leaves just the close button.
        if (listLayout != null && showView != null) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
            // The text size is forced to Common.buttonTextSize in pixels so the supplied view
            // matches the other rows.
            if (showView instanceof Button)
                ((Button) showView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
            else if (showView instanceof TextView)
                ((TextView) showView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);

            // Margins are left, top, right, bottom in reference units; at width 320 they are 12,
            // 5, 10 and 0 pixels.
            param.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 5 / 320,
                    ViewDraw.screenWidth * 10 / 320, 0);
            listLayout.addView(showView, param);
        }
        addCloseButton();
    }

    /**
     * The Vector carries ready-made views, not names; they go into the button list in order,
     * followed by a close button.
     */
    public MessageTableMix(Context context, short tag, String title, String text, int image, Item item, Vector buttonNamesTmp) {
        super(context, tag);
        setId(888888);

        this.context = context;

        if (buttonNamesTmp != null) {
            for (int i = 0; i < buttonNamesTmp.size(); i++) {
                buttonNamesTmp.get(i);
            }
        }

        buildContent(context, title, text, image, item);

        // A null or empty Vector leaves only the close button. Each element is cast to View, so a
        // non-View element throws ClassCastException here, while null elements are skipped.
        if (listLayout != null && buttonNamesTmp != null && buttonNamesTmp.size() != 0) {
            for (int i = 0; i < buttonNamesTmp.size(); i++) {
                View tmpButton = (View) buttonNamesTmp.get(i);
                if (tmpButton != null) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
                    if (tmpButton instanceof Button)
                        ((Button) tmpButton).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
                    else if (tmpButton instanceof TextView)
                        ((TextView) tmpButton).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);

                    // The 8-unit bottom margin separates consecutive supplied rows; the close
                    // button added afterwards has none.
                    param.setMargins(ViewDraw.screenWidth * 12 / 320, 0,
                            ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320);
                    listLayout.addView(tmpButton, param);
                }
            }
        }
        addCloseButton();
    }

    /**
     * One named button, built by addButton with a ButtonClickListener2, sits above the close
     * button.
     */
    public MessageTableMix(Context context, short tag, String title,
            String text, int image, Item item, String strButtonString) {
        super(context, tag);
        setId(888888);
        this.context = context;

        buildContent(context, title, text, image, item);
        addButton(strButtonString);

        addCloseButton();
    }

    /**
     * One row per name, built by addButtons with ItemClickListener2, and then the close button.
     */
    public MessageTableMix(Context context, short tag, String title,
            String text, int image, Item item, String[] buttonNamesTmp) {
        super(context, tag);
        setId(888888);
        this.context = context;

        buildContent(context, title, text, image, item);
        addButtons(buttonNamesTmp);
        addCloseButton();
    }

    /**
     * As the String[] constructor, but the close button is added only when bForce_backButton is
     * true; createChoicesDialog passes false, so those dialogs show only the answer rows.
     */
    public MessageTableMix(Context context, short tag, String title,
            String text, int image, Item item, String[] buttonNamesTmp,
            boolean bForce_backButton) {
        super(context, tag);
        setId(888888);
        this.context = context;

        buildContent(context, title, text, image, item);
        addButtons(buttonNamesTmp);
        if (bForce_backButton)
            addCloseButton();
    }

    /**
     * Password prompt with its own layout instead of buildContent. It shows the message, a masked
     * input field, a second text under the field, and OK and close buttons. listLayout is never
     * created here, so addButton would do nothing and addCloseButton must not be called.
     */
    public MessageTableMix(Context context, short tag, String title,
            String msg, String pass) {
        super(context, tag);
        this.context = context;
        new StateListDrawable();
        R.drawable drawableRes = RClassReader.drawables;
        // Panel width is the screen minus 26 units (294 at width 320). sLeftMargin, the screen
        // minus 90 units (230 at 320), is the width given to both texts and the field.
        int eBoxWidth = ViewDraw.screenWidth - (ViewDraw.screenWidth * 26 / 320);
        int eBoxHeight = ViewDraw.screenWidth * 27 / 320;
        int sLeftMargin = ViewDraw.screenWidth - (ViewDraw.screenWidth * 90 / 320);
        int sVMargin = ViewDraw.screenWidth * 6 / 320;
        int sTextMargin = ViewDraw.screenWidth * 7 / 320;
        int eTextMargin = ViewDraw.screenWidth * 30 / 320;
        int eMargin = ViewDraw.screenWidth * 13 / 320;
        // centerY acts as a cap on the text area's height; it is lowered to messageHeight whenever
        // the estimate is smaller.
        int dialogHeight = ViewDraw.centerY;
        Paint paint = new Paint();
        paint.setTextSize(Common.inputPaintTextSize);

        TextView_MMO2 _sTmp = new TextView_MMO2(this.context);
        _sTmp.setTextSize(Common.contentTextSize);
        _sTmp.setTextColor(Color.rgb(45, 39, 15));
        _sTmp.setMarkupText(Common.formatText(msg));
        TextView_MMO2 _eTmp = new TextView_MMO2(this.context);
        _eTmp.setTextSize(Common.contentTextSize);
        _eTmp.setTextColor(Color.rgb(45, 39, 15));
        _eTmp.setMarkupText(Common.formatText(pass));
        // The line estimate uses both strings concatenated, measured with the input paint size set
        // just above.
        int tmpY = measureLines(_sTmp.getText().toString() + _eTmp.getText().toString(), paint);
        // Worked example at width 320: 4 estimated lines with a 20-pixel line height give 80 + 60
        // + 14 + 12 = 166, below a centerY of 240, so the text area is 166 tall.
        int messageHeight = (tmpY) * _sTmp.getLineHeight() + eTextMargin * 2 + sTextMargin * 2 + spacing * 2;
        if (messageHeight < dialogHeight)
            dialogHeight = messageHeight;

        // This local shadows the static buttonHeight and ends up as two item rows (82 at width
        // 320), one each for OK and close.
        int buttonHeight = 0;
        buttonHeight = itemHeight * 2 + buttonHeight;

        // The backdrop is added before the panel so it is drawn beneath it; AbsoluteLayout draws
        // later children on top.
        addDialogImage(this.context);

        int dialogWidth = eBoxWidth;
        int startX = ViewDraw.centerX - dialogWidth / 2;
        // total height of the dialog, used to center it vertically
        int startY = buttonHeight + (rowHeight + dialogHeight + contentPadding) + headerGap;
        int contentHeight = ViewDraw.centerY;
        int startyButton = MessageView.defaultOffsetY;
        LinearLayout popupLayout = new LinearLayout(this.context);
        drawableRes = RClassReader.drawables;
        popupLayout.setBackgroundResource(R.drawable.nine_window_3);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        // The panel's height wraps its content, and its top is centerY minus half the estimated
        // total. For example, a total of 82 + 42 + 166 + 11 + 14 = 315 with centerY 240 puts the
        // top at 240 - 157 = 83.
        layoutParams = new AbsoluteLayout.LayoutParams(eBoxWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX, ViewDraw.centerY - startY / 2);
        this.addView(popupLayout, layoutParams);
        // The paint switches to the title size only after measureLines ran on the content size, so
        // w and h below measure the title.
        paint.setTextSize(Common.titlePaintTextSize);
        TextView titleText = new TextView(this.context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(ViewDraw.toColor(0x291408));
        if (title == null)
            title = "";

        int w = ViewDraw.getTextWidth(title, paint);
        int h = ViewDraw.getTextHeight(title, paint);
        // The title is wrapped in bold tags and parsed as HTML, so any markup in the title is
        // interpreted rather than shown literally.
        String t1 = "<b>" + title + "</b>";
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(Html.fromHtml(t1));

        int startX1 = ViewDraw.centerX - w / 2;
        // This works out to about half the title's height below the panel top; with h = 20 and the
        // numbers above, 240 - (315 - 20)/2 = 93, ten pixels under 83.
        int startY1 = ViewDraw.centerY - (startY - h) / 2;
        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX1, startY1);
        this.addView(titleText, layoutParams);

        // A non-scrolling-bar scroll area holding an AbsoluteLayout, in which the message, the
        // field and the second text sit at explicit y offsets.
        ScrollView textScroll = new ScrollView(this.context);
        textScroll.setHorizontalScrollBarEnabled(false);
        textScroll.setVerticalScrollBarEnabled(false);
        drawableRes = RClassReader.drawables;
        textScroll.setBackgroundResource(R.drawable.nine_description_box);

        AbsoluteLayout textGroup = new AbsoluteLayout(this.context);
        textScroll.addView(textGroup);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dialogHeight);
        param.setMargins(sVMargin, sTextMargin, sTextMargin, sTextMargin);

        popupLayout.addView(textScroll, param);

        // -2 is WRAP_CONTENT; the message sits at x = eMargin, y = 0 inside the text group.
        layoutParams = new AbsoluteLayout.LayoutParams(sLeftMargin, -2, eMargin, 0);
        textGroup.addView(_sTmp, layoutParams);

        InputFilter[] filterArray = new InputFilter[1];
        // Input is capped at 10 characters; further typed characters are rejected by the filter.
        filterArray[indexA] = new InputFilter.LengthFilter(10);

        this.passwordInput = new EditText_MMO2(this.context);
        drawableRes = RClassReader.drawables;
        passwordInput.setBackgroundResource(R.drawable.input_pw);
        passwordInput.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);

        passwordInput.setSingleLine();
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setFilters(filterArray);
        // The field goes just under the estimated message height. A short single-line message
        // measures 2 lines (see measureLines), so with a 20-pixel line height it starts at 2*20 +
        // 7 = 47.
        int tmpY1 = measureLines(_sTmp.getText().toString(), paint) * _sTmp.getLineHeight() + sTextMargin;
        layoutParams = new AbsoluteLayout.LayoutParams(sLeftMargin, eBoxHeight, eMargin, tmpY1);
        textGroup.addView(passwordInput, layoutParams);

        // The second text starts eTextMargin below the field's top. The field is 27 units tall, so
        // 3 units of gap remain; with the numbers above that is y = 77.
        layoutParams = new AbsoluteLayout.LayoutParams(sLeftMargin, -2, eMargin, tmpY1 + eTextMargin);
        textGroup.addView(_eTmp, layoutParams);

        ImageView line = new ImageView(this.context);
        drawableRes = RClassReader.drawables;
        line.setBackgroundResource(R.drawable.nine_separator_1);
        popupLayout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, -2));

        /* OK/Cancel button */

        StateListDrawable _bg1 = new StateListDrawable();
        // The pressed state is added before the plain enabled state because a StateListDrawable
        // uses the first matching entry; in the reverse order the pressed image would never show.
        _bg1.addState(View.PRESSED_ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.button_daily_2));
        _bg1.addState(View.ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.button_daily_1));
        Button _okButton = new Button(this.context);
        R.string str_res = RClassReader.strings;
        _okButton.setText(Common.getString(R.string.CMD_OK));
        _okButton.setTextColor(Color.BLACK);
        _okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
        _okButton.setBackgroundDrawable(_bg1);
        _okButton.setOnClickListener(new OkClickListener(this));
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, -2);
        popupLayout.addView(_okButton, param);

        // Each button gets its own StateListDrawable instance, so pressing one does not change how
        // the other is drawn.
        StateListDrawable _bg2 = new StateListDrawable();
        _bg2.addState(View.PRESSED_ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.button_daily_2));
        _bg2.addState(View.ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.button_daily_1));
        Button _cancelButton = new Button(this.context);
        str_res = RClassReader.strings;
        _cancelButton.setText(Common.getString(R.string.CLOSE));
        _cancelButton.setTextColor(Color.BLACK);
        _cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);

        _cancelButton.setBackgroundDrawable(_bg2);
        _cancelButton.setOnClickListener(new CancelClickListener(this));

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, -2);
        popupLayout.addView(_cancelButton, param);
    }

    /** Estimates the number of lines the given text takes in the dialog. */
    private static int measureLines(String text, Paint paint) {
        // Estimates wrapped lines as the text's pixel width divided by the screen minus 60 units,
        // plus one. Newlines then add lines: with 5 newlines the count drops to 4, then to 3,
        // which is added. One newline adds nothing, and 3 or 4 newlines both add 2. A final extra
        // line is always added. For example, 500 pixels at width 320 is 500/260 + 1 = 2, plus 3
        // for five newlines, plus 1, giving 6. A screen width of 0 would make the divisor zero and
        // throw.
        int ret = ViewDraw.getTextWidth(text, paint) / (ViewDraw.screenWidth - (ViewDraw.screenWidth * 60 / 320)) + 1;
        int count = Common.countOf(text, "\n");
        if (count > 3) {
            --count;
        }
        if (--count > 0) {
            ret += count;
        }

        ret += 1;
        return ret;
    }

    /**
     * Builds one horizontal agreement row: agree indicator, agree label, disagree indicator,
     * disagree label. rowIndex must be 0 to 3, the size of choiceStates, or the array store below
     * throws.
     */
    private LinearLayout createChoiceRow(final int rowIndex) {

        LinearLayout option = new LinearLayout(context);
        option.setOrientation(LinearLayout.HORIZONTAL);
        option.setGravity(Gravity.CENTER_VERTICAL);

        ImageView agreeImg = new ImageView(context);
        ImageView disagreeImg = new ImageView(context);

        // -- AGREE / YES --
        StateListDrawable selectIndicator = new StateListDrawable();
        R.drawable drawableRes = RClassReader.drawables;
        // Selected is listed before plain enabled so the selected image wins when both apply; the
        // first match is used.
        selectIndicator.addState(View.ENABLED_SELECTED_STATE_SET,
                getResources().getDrawable(R.drawable.choice_s_1));
        drawableRes = RClassReader.drawables;
        selectIndicator.addState(View.ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.choice_s_2));
        agreeImg.setImageDrawable(selectIndicator);
        // Each listener gets both indicators of the row and its index, so a click can update the
        // pair together along with the matching choiceStates slot.
        agreeImg.setOnClickListener(
                new AgreeToggleListener(this, rowIndex, agreeImg, disagreeImg));

        option.addView(agreeImg);

        TextView yes = new TextView(context);
        yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
        yes.setTextColor(Color.BLACK);
        R.string res = RClassReader.strings;
        yes.setText(Common.getString(R.string.AGREE));
        yes.getPaint().setFakeBoldText(true);
        // The 50-pixel right padding is unscaled and separates the agree label from the disagree
        // indicator.
        yes.setPadding(0, 0, 50, 0);
        option.addView(yes);

        // -- DISAGREE / NO --
        StateListDrawable selectIndicator2 = new StateListDrawable();
        drawableRes = RClassReader.drawables;
        selectIndicator2.addState(View.ENABLED_SELECTED_STATE_SET,
                getResources().getDrawable(R.drawable.choice_s_1));
        drawableRes = RClassReader.drawables;
        selectIndicator2.addState(View.ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.choice_s_2));
        disagreeImg.setImageDrawable(selectIndicator2);
        disagreeImg.setOnClickListener(
                new DisagreeToggleListener(this, rowIndex, agreeImg, disagreeImg));
        // Every new row starts on disagree and resets its shared static slot to false, so a value
        // left by an earlier dialog does not carry over.
        disagreeImg.setSelected(true);
        choiceStates[rowIndex] = false;

        option.addView(disagreeImg);

        TextView no = new TextView(context);
        no.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
        no.setTextColor(Color.BLACK);
        R.string res_no = RClassReader.strings;
        no.setText(Common.getString(R.string.DISAGREE));
        no.getPaint().setFakeBoldText(true);
        option.addView(no);

        return option;
    }

    /**
     * Full-screen agreement panel. Type ONE shows one choice row (index 0); any other value, null
     * included, shows rows 1 to 3. A single OK row sits in the button list and no close button is
     * added.
     */
    public MessageTableMix(Context context, short tag, AgreementType type) {
        super(context, tag);
        setId(888888);
        this.context = context;
        this.agreementType = type;

        // Full-screen panel
        offsetX = 0;
        offsetY = 0;
        // These locals shadow the fields and are copied into them. ViewDraw's dimensions are
        // assignable to short without a cast.
        short screenWidth = ViewDraw.screenWidth;
        short screenHeight = ViewDraw.screenHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        new StateListDrawable();
        R.drawable drawableRes = RClassReader.drawables;

        // Added first so the panel and title are drawn over the backdrop.
        addDialogImage(this.context);

        mainLayout = new LinearLayout(this.context);
        drawableRes = RClassReader.drawables;
        mainLayout.setBackgroundResource(R.drawable.nine_window_3);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        layoutParams = new AbsoluteLayout.LayoutParams(
                this.screenWidth, this.screenHeight, offsetX, offsetY);
        addView(mainLayout, layoutParams);

        /* ---- Title TextView ---- */
        R.string str_res = RClassReader.strings;
        String titleStr = Common.getString(R.string.NEXON_AGREEMENT_AGREEMENT_TITLE);

        TextView titleText = new TextView(this.context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(ViewDraw.toColor(0x291408));
        titleText.setGravity(Gravity.CENTER);

        if (titleStr == null)
            titleStr = "";
        titleText.setText(titleStr);
        titleText.getPaint().setFakeBoldText(true);

        // The title is a sibling of mainLayout, added after it, so it overlays the panel's top
        // rowHeight strip rather than taking space inside it.
        layoutParams = new AbsoluteLayout.LayoutParams(
                this.screenWidth, rowHeight, offsetX, offsetY);
        addView(titleText, layoutParams);

        // ---- Scrollable content area (agreement text + choice rows) ----
        ScrollView scroll = new ScrollView(this.context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(true);

        // At 320x480 the scroll height is 480 - 42 - 14 - 41 = 383. minHeight never exceeds
        // maxHeight for a positive itemHeight, so the space left for the list is one item row. The
        // -1 width is MATCH_PARENT.
        int availableHeight = this.screenHeight - rowHeight - headerGap;
        int minHeight = itemHeight * 1;
        int maxHeight = itemHeight * 3;
        if (minHeight > maxHeight) minHeight = maxHeight;
        mainLayout.addView(scroll, -1, availableHeight - minHeight);

        // Inner layout holds agreement text and choice rows
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not scaled like the rest of the layout.
        content.setPadding(20, 10, 20, 10);
        scroll.addView(content);

        // ---- Agreement-specific text content ----
        if (type == AgreementType.ONE) {
            // Type 1 – TERMS OF USE
            TextView t1 = new TextView(context);
            // setTextSize without a unit uses scaled pixels (sp), unlike the COMPLEX_UNIT_PX sizes
            // used elsewhere in this class.
            t1.setTextSize(18);
            t1.setTextColor(Color.BLACK);
            t1.getPaint().setFakeBoldText(true);
            R.string r1 = RClassReader.strings;
            t1.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_TITLE));
            t1.setPadding(0, 0, 0, 40);
            content.addView(t1);

            TextView t2 = new TextView(this.context);
            t2.setTextSize(13);
            t2.setTextColor(Color.BLACK);
            R.string r2 = RClassReader.strings;
            t2.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_DESC));
            t2.setPadding(0, 0, 0, 30);
            content.addView(t2);

            TextView t3 = new TextView(this.context);
            t3.setTextSize(12);
            t3.setTextColor(Color.BLACK);
            R.string r3 = RClassReader.strings;
            t3.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_CONTENT_1));
            content.addView(t3);

            TextView t4 = new TextView(this.context);
            t4.setTextSize(12);
            t4.setTextColor(Color.BLACK);
            R.string r4 = RClassReader.strings;
            t4.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_CONTENT_2));
            t4.setPadding(0, 0, 0, 20);
            content.addView(t4);

            // -- Choice row 0 --
            LinearLayout choiceContainer = new LinearLayout(context);
            choiceContainer.setOrientation(LinearLayout.VERTICAL);
            choiceContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            // This type's only choice row uses index 0, leaving slots 1 to 3 untouched.
            LinearLayout row0 = createChoiceRow(0);
            choiceContainer.addView(row0, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            content.addView(choiceContainer);

        } else {
            // Type 2 – COLLECTION / CONSIGNMENT / PROVISION
            TextView t1 = new TextView(context);
            t1.setTextSize(18);
            t1.setTextColor(Color.BLACK);
            t1.getPaint().setFakeBoldText(true);
            R.string r1 = RClassReader.strings;
            t1.setText(Common.getString(R.string.NEXON_AGREEMENT_COLLECTION_TITLE));
            t1.setPadding(0, 0, 0, 40);
            content.addView(t1);

            TextView t2 = new TextView(this.context);
            t2.setTextSize(13);
            t2.setTextColor(Color.BLACK);
            R.string r2 = RClassReader.strings;
            t2.setText(Common.getString(R.string.NEXON_AGREEMENT_COLLECTION_DESC));
            t2.setPadding(0, 0, 0, 30);
            content.addView(t2);

            TextView t3 = new TextView(this.context);
            t3.setTextSize(12);
            t3.setTextColor(Color.BLACK);
            R.string r3 = RClassReader.strings;
            t3.setText(Common.getString(R.string.NEXON_AGREEMENT_COLLECTION_CONTENT));
            content.addView(t3);

            // Empty text views act as 20-pixel vertical spacers through their bottom padding.
            TextView vPad1 = new TextView(this.context);
            vPad1.setPadding(0, 0, 0, 20);
            content.addView(vPad1);

            // Choice row 1
            LinearLayout rowContainer1 = new LinearLayout(context);
            rowContainer1.setOrientation(LinearLayout.VERTICAL);
            rowContainer1.setGravity(Gravity.CENTER_HORIZONTAL);
            rowContainer1.addView(createChoiceRow(1), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom padding separates this row from the next block of agreement text.
            rowContainer1.setPadding(0, 0, 0, 40);
            content.addView(rowContainer1);

            TextView t4 = new TextView(this.context);
            t4.setTextSize(12);
            t4.setTextColor(Color.BLACK);
            R.string r4 = RClassReader.strings;
            t4.setText(Common.getString(R.string.NEXON_AGREEMENT_CONSIGMENT_CONTENT));
            content.addView(t4);

            TextView vPad2 = new TextView(this.context);
            vPad2.setPadding(0, 0, 0, 20);
            content.addView(vPad2);

            // Choice row 2
            LinearLayout rowContainer2 = new LinearLayout(context);
            rowContainer2.setOrientation(LinearLayout.VERTICAL);
            rowContainer2.setGravity(Gravity.CENTER_HORIZONTAL);
            rowContainer2.addView(createChoiceRow(2), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowContainer2.setPadding(0, 0, 0, 40);
            content.addView(rowContainer2);

            TextView t5 = new TextView(this.context);
            t5.setTextSize(12);
            t5.setTextColor(Color.BLACK);
            R.string r5 = RClassReader.strings;
            t5.setText(Common.getString(R.string.NEXON_AGREEMENT_PROVISION_CONTENT));
            content.addView(t5);

            TextView vPad3 = new TextView(this.context);
            vPad3.setPadding(0, 0, 0, 20);
            content.addView(vPad3);

            // Choice row 3
            LinearLayout rowContainer3 = new LinearLayout(context);
            rowContainer3.setOrientation(LinearLayout.VERTICAL);
            rowContainer3.setGravity(Gravity.CENTER_HORIZONTAL);
            rowContainer3.addView(createChoiceRow(3), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            content.addView(rowContainer3);
        }

        // ---- Separator (above button list) ----
        ImageView separator = new ImageView(this.context);
        drawableRes = RClassReader.drawables;
        separator.setBackgroundResource(R.drawable.nine_separator_1);
        mainLayout.addView(separator,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // ---- Button list below scroll ----
        ScrollView listScroll = new ScrollView(this.context);
        listScroll.setHorizontalScrollBarEnabled(false);
        listScroll.setVerticalScrollBarEnabled(false);

        listLayout = new LinearLayout(this.context);
        listLayout.setOrientation(LinearLayout.VERTICAL);

        int listHeight;
        int minList = itemHeight * 1;
        int maxList = itemHeight * 3;
        // For a positive itemHeight this picks itemHeight, so one button row is visible and any
        // further rows scroll.
        listHeight = minList > maxList ? maxList : minList;

        LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, listHeight);

        // One params object serves both the inner list and its scroll view, so both get the same
        // fill width and listHeight.
        listScroll.addView(listLayout, listParam);
        mainLayout.addView(listScroll, listParam);

        // ---- OK button inside button list ----
        addButton(AndroidText.confirmText);
    }

    /**
     * Items dialog: the Vector holds views to show as rows, routed to the Vector constructor with
     * the fixed tag 7.
     */
    public static MessageTableMix createItemsDialog(Context context,
            String infoTitle, String infoContent, int pckgImgID, Item item, Vector itemName) {
        return new MessageTableMix(context, (short) 7, infoTitle,
                infoContent, pckgImgID, item, itemName);
    }

    public static MessageTableMix createViewDialog(Context context, String tipTitle,
            String tipContent, View showView) {
        // No item and no image, so the message gets the full-width text layout; showView becomes a
        // row above close.
        return new MessageTableMix(context, (short) 75, tipTitle, tipContent, 0, null, showView);
    }

    public static MessageTableMix createMessageDialog(Context context, String title,
            String enterInfo, String info) {
        // The five-argument overload is the password prompt, not a message dialog with buttons.
        return new MessageTableMix(context, (short) 57, title, enterInfo, info);
    }

    public static MessageTableMix createDialog(Context context,
            short tag, String title, String contentMsg, int pckgImgID) {
        // Item is null, so the only rows are from buildContent plus the close button.
        return new MessageTableMix(context, tag, title, contentMsg, pckgImgID,
                null);
    }

    public static MessageTableMix createLabelDialog(Context context,
            short tag, String title, String contentMsg, int pckgImgID,
            String strTmp) {
        // The String argument selects the single-button constructor.
        return new MessageTableMix(context, tag, title, contentMsg, pckgImgID,
                null, strTmp);
    }

    public static MessageTableMix createListDialog(Context context,
            short tag, String title, String contentMsg, int pckgImgID,
            Vector Names) {
        // The Vector must hold View objects, as the Vector constructor casts each element.
        return new MessageTableMix(context, tag, title, contentMsg, pckgImgID,
                null, Names);
    }

    public static MessageTableMix createOptionsDialog(Context context,
            short tag, String title, String contentMsg, int pckgImgID,
            String[] buttonNames) {
        // null must be typed by these parameter types; the String[] argument picks the
        // multi-button constructor.
        return new MessageTableMix(context, tag, title, contentMsg, pckgImgID,
                null, buttonNames);
    }

    public static MessageTableMix createChoicesDialog(Context context,
            short tag, String title, String contentMsg, String[] answers) {
        // false here suppresses the close button, so only the answers appear as rows.
        return new MessageTableMix(context, tag, title, contentMsg, 0,
                null, answers, false);
    }

    /** Adds the full-screen background image behind the dialog. */
    private void addDialogImage(Context context) {
        // The backdrop covers the whole screen at 0,0, and its click listener receives taps that
        // land outside the panel.
        dialogImage = new ImageView(context);
        R.drawable drawableRes = RClassReader.drawables;
        dialogImage.setImageResource(R.drawable.dialog_bg);

        layoutParams = new AbsoluteLayout.LayoutParams(
                ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
        dialogImage.setOnClickListener(new DialogImageClickListener(this));
        addView(dialogImage, layoutParams);
    }

    /**
     * Builds the shared panel and leaves listLayout empty for the caller to fill. The text is
     * recorded in question first; it is formatted with Common.formatText and shown as HTML.
     */
    private void buildContent(Context context, String title, String text,
            int image, Item item) {
        question = text;
        new StateListDrawable();
        R.drawable drawableRes = RClassReader.drawables;

        int dBoxWidth = ViewDraw.screenWidth - (ViewDraw.screenWidth * 26 / 320);
        int sTextMargin = ViewDraw.screenWidth * 6 / 320;
        int sTopMargin = ViewDraw.screenWidth * 7 / 320;
        int eMargin = ViewDraw.screenWidth * 13 / 320;
        int textWidth = 0;
        Paint paint = new Paint();
        Context context1 = this.context;
        TextView _textM2 = new TextView(context1);
        String str1 = Common.formatText(text);
        _textM2.setText(Html.fromHtml(str1));
        _textM2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
        // textWidth is set only when item is null, and the no-image branch below that uses it also
        // requires item to be null. The text colour is likewise set only here.
        if (item == null) {
            paint.setTextSize(Common.messagePaintTextSize);
            textWidth = dBoxWidth - (sTextMargin * 2 + eMargin * 2);
            _textM2.setTextColor(Color.BLACK);
            ViewDraw.getTextWidth(_textM2.getText().toString(), paint);
            Common.countOf(str1, "\n");
            _textM2.getLineHeight();
        }

        addDialogImage(this.context);

        int startX = ViewDraw.centerX - dBoxWidth / 2;
        int startyButton = MessageView.defaultOffsetY;
        Common.prepareLayout();

        LinearLayout popupLayout = new LinearLayout(context1);
        drawableRes = RClassReader.drawables;
        popupLayout.setBackgroundResource(R.drawable.bg_daily_1);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        // At 320x480 with centerY 240, the panel is 480 - 84 = 396 tall and starts at 120 - 84 =
        // 36.
        int dBoxHeight = ViewDraw.screenHeight - rowHeight * 2;
        int startY = ViewDraw.centerY / 2 - rowHeight * 2;
        layoutParams = new AbsoluteLayout.LayoutParams(
                dBoxWidth, dBoxHeight, startX, startY);
        this.addView(popupLayout, layoutParams);

        ImageView _bannerImageTop = new ImageView(context1);
        drawableRes = RClassReader.drawables;
        _bannerImageTop.setBackgroundResource(R.drawable.money_banner_top);
        int topHeight = (34 * ViewDraw.screenWidth / 320);
        // The top banner sits 5 * sTopMargin (35 at 320) below the panel top and is inset 2 *
        // sTextMargin on each side; with startX 13 it starts at x 25 and is 270 wide.
        int bannerY = ViewDraw.centerY / 2 - rowHeight * 2 + sTopMargin * 5;
        layoutParams = new AbsoluteLayout.LayoutParams(
                dBoxWidth - sTextMargin * 4, topHeight, sTextMargin * 2 + startX, bannerY);
        this.addView(_bannerImageTop, layoutParams);

        paint.setTextSize(Common.titlePaintTextSize);
        ScrollForeverTextView titleText = new ScrollForeverTextView(context1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
        titleText.setSingleLine(true);
        titleText.setTextColor(ViewDraw.toColor(0x291408));
        if (title == null)
            title = "";

        int w = ViewDraw.getTextWidth(title, paint);
        int h = ViewDraw.getTextHeight(title, paint);
        String t1 = "<b>" + title + "</b>";
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(Html.fromHtml(t1));

        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        int width = dBoxWidth;
        // At width 320 the threshold is 294 - 102 = 192 pixels. Wider titles get a fixed width of
        // 294 - 96 = 198 at startX + 48 and scroll as a marquee; narrower ones wrap their content
        // and are centred on centerX.
        if (w >= width - sTextMargin * 17) {
            // long titles get a fixed width so they scroll inside the banner
            int startY1 = ViewDraw.centerY / 2 - rowHeight * 2 + sTopMargin * 5;
            // Centres the title vertically within a 32-unit band of the banner.
            startY1 += ((ViewDraw.screenWidth * 32 / 320) - h) / 2;
            layoutParams = new AbsoluteLayout.LayoutParams(width - sTextMargin * 16, -2, startX + sTextMargin * 8, startY1);
        } else {
            int startX1 = ViewDraw.centerX - w / 2;
            int startY1 = ViewDraw.centerY / 2 - rowHeight * 2 + sTopMargin * 5;
            startY1 += ((ViewDraw.screenWidth * 32 / 320) - h) / 2;
            layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX1, startY1);
        }
        this.addView(titleText, layoutParams);

        // Inner box holding the item icon, item heading, image and text scroll, positioned in its
        // own coordinates and drawn on the money_banner background.
        AbsoluteLayout dialog = new AbsoluteLayout(context1);
        int bmpWidth = 0;
        if (item != null) {
            // If no bitmap is found, no icon is added and bmpWidth stays 0, but the item heading
            // below is still shown.
            Bitmap bitmap = ViewDraw.getBitmap(World.getItemIcon(World.localPlayer, item));
            if (bitmap != null) {
                ImageView iconImage = new ImageView(context1);
                iconImage.setImageDrawable(new BitmapDrawable(bitmap));

                // Bitmap pixels are scaled by width/320; a 32-pixel icon becomes 48 at width 480.
                bmpWidth = (bitmap.getWidth() * ViewDraw.screenWidth / 320);
                int dialogIconHeight = (bitmap.getHeight() * ViewDraw.screenWidth / 320);
                int startX2 = dBoxWidth - bmpWidth - sTextMargin - spacing;
                // At width 320 the 34-unit term cancels the 34-pixel offset, so the icon sits at y
                // 20; at 480 it is 51 - 34 + 30 = 47.
                int startY2 = ViewDraw.screenWidth * 34 / 320 - 34 + ViewDraw.screenWidth * 20 / 320;
                layoutParams = new AbsoluteLayout.LayoutParams(bmpWidth, dialogIconHeight, startX2, startY2);
                dialog.addView(iconImage, layoutParams);
            }

            TextView itemNeedText = new TextView(context);
            itemNeedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);

            // Bold heading in two colours, with a dashed line under the item info title.
            String msg = "<b> <font color='#572917'>    " + AndroidText.itemInfoTitle
                    + "</font><br/> <font color='#DEC799'>---------------</font></b>";
            itemNeedText.setText(Html.fromHtml(msg));
            int startX3 = dBoxWidth - bmpWidth - sTextMargin - spacing;
            int startY3 = ViewDraw.screenWidth * 34 / 320 - 34;
            layoutParams = new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX3, startY3);

            dialog.addView(itemNeedText, layoutParams);
        }
        int backgroundWithItem = 0;
        // Zero means no image. A nonzero resource is shown in the icon box at x 0, and the text is
        // shifted right by iconWidth.
        if (image != 0) {
            ImageView _bannerImage = new ImageView(context1);
            _bannerImage.setImageResource(image);

            int dbackgroundWidth = iconWidth;
            int dbackgroundHeight = iconHeight;
            int sbackgroundMarginTop = ViewDraw.screenWidth * 34 / 320 - 34;
            layoutParams = new AbsoluteLayout.LayoutParams(
                    dbackgroundWidth, dbackgroundHeight, 0, sbackgroundMarginTop);
            dialog.addView(_bannerImage, layoutParams);

            backgroundWithItem = iconWidth;
        }

        ScrollView textScroll = new ScrollView(context1);
        textScroll.setHorizontalScrollBarEnabled(false);
        textScroll.setVerticalScrollBarEnabled(false);
        // At 320x480: 240 - 42 - 34 - 18 = 146 pixels tall.
        int txtScrollHeight = ViewDraw.centerY - rowHeight - (34 * ViewDraw.screenWidth / 320) - 18;

        if (str1 == null)
            str1 = "";
        // With neither item nor image, the pre-built _textM2 goes at x 0 with width 294 - 12 - 26
        // = 256 at width 320.
        if (item == null && image == 0) {
            textScroll.addView(_textM2);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    textWidth, txtScrollHeight,
                    backgroundWithItem, ViewDraw.screenWidth * 34 / 320 - 34);
            dialog.addView(textScroll, layoutParams);
        } else {
            // Without an icon bitmap both margins are subtracted; with one, only the text margins
            // are. At width 320 with an image and no item the width is 294 - (32 + 12 + 26) = 224;
            // with a 32-pixel icon and no image it is 294 - (32 + 12) = 250.
            int w1 = bmpWidth == 0
                    ? dBoxWidth - (backgroundWithItem + bmpWidth + sTextMargin * 2 + eMargin * 2)
                    : dBoxWidth - (backgroundWithItem + bmpWidth + sTextMargin * 2);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    w1, txtScrollHeight,
                    backgroundWithItem + sTextMargin, ViewDraw.screenWidth * 34 / 320 - 34);
            dialog.addView(textScroll, layoutParams);

            TextView textView = new TextView(context1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.contentTextSize);
            textView.setTextColor(Color.BLACK);

            // This text view uses the content text size and formats str1 a second time before
            // parsing it as HTML.
            textView.setText(Html.fromHtml(Common.formatText(str1)));
            textScroll.addView(textView);
        }
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewDraw.centerY - rowHeight);
        bannerParams.setMargins(sTextMargin * 2, sTopMargin * 5, sTextMargin * 2, sTopMargin);
        drawableRes = RClassReader.drawables;
        dialog.setBackgroundResource(R.drawable.money_banner);
        popupLayout.addView(dialog, bannerParams);

        ScrollView scroll = new ScrollView(context1);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);

        listLayout = new LinearLayout(context1);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // Division happens first: centerY 240 gives 48 * 3 = 144, which shows three 41-pixel rows;
        // further rows scroll.
        int contentSize = ViewDraw.centerY / 5 * 3;
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, contentSize);
        scroll.addView(listLayout, pa);
        popupLayout.addView(scroll, pa);
    }

    /**
     * One centred, single-line row styled as a button with a ButtonClickListener2. It does nothing
     * when listLayout is null, as in the password prompt.
     */
    private void addButton(String btnName) {
        if (listLayout != null) {
            Context context1 = context;
            String itemName = btnName;

            TextView text = new TextView(context1);
            text.setTextColor(Color.BLACK);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER);
            text.setText(itemName);

            StateListDrawable bg1 = new StateListDrawable();
            R.drawable drawableRes = RClassReader.drawables;
            bg1.addState(View.PRESSED_ENABLED_STATE_SET,
                    getResources().getDrawable(R.drawable.button_daily_2));
            drawableRes = RClassReader.drawables;
            bg1.addState(View.ENABLED_STATE_SET,
                    getResources().getDrawable(R.drawable.button_daily_1));
            text.setBackgroundDrawable(bg1);

            text.setOnClickListener(new ButtonClickListener2(this));

            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
            pa.setMargins(ViewDraw.screenWidth * 12 / 320, 0, ViewDraw.screenWidth * 12 / 320, 0);
            listLayout.addView(text, pa);
        }
    }

    /**
     * One row per name in array order, each with a fresh ItemClickListener2 built from only this
     * dialog, not the row's index or name. A null or empty array adds nothing.
     */
    public void addButtons(String[] buttonNames) {
        if (listLayout != null && buttonNames != null && buttonNames.length != 0) {
            for (int i = 0; i < buttonNames.length; i++) {
                Context context1 = context;

                String itemName = buttonNames[i];

                TextView text = new TextView(context1);
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
                text.setSingleLine();
                text.setGravity(Gravity.CENTER);
                text.setText(itemName);

                StateListDrawable bg1 = new StateListDrawable();
                R.drawable drawableRes = RClassReader.drawables;
                bg1.addState(View.PRESSED_ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.button_daily_2));
                drawableRes = RClassReader.drawables;
                bg1.addState(View.ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.button_daily_1));

                text.setBackgroundDrawable(bg1);

                text.setOnClickListener(new ItemClickListener2(this));

                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
                // The top and bottom margins (2 and 8 units) space the rows apart, unlike
                // addButton, whose rows have no vertical margin.
                pa.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 2 / 320,
                        ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 8 / 320);
                listLayout.addView(text, pa);
            }
        }
    }

    /**
     * Appends the close row with CloseClickListener2. Unlike addButton, it does not check
     * listLayout, so it must run after buildContent or the agreement constructor has created it.
     */
    private void addCloseButton() {
        R.drawable drawableRes = RClassReader.drawables;
        StateListDrawable bg1 = new StateListDrawable();
        bg1.addState(View.PRESSED_ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.button_daily_2));
        bg1.addState(View.ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.button_daily_1));

        Button closeButton = new Button(context);
        R.string str_res = RClassReader.strings;
        closeButton.setText(Common.getString(R.string.CLOSE));
        closeButton.setTextColor(Color.BLACK);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);

        closeButton.setBackgroundDrawable(bg1);

        closeButton.setOnClickListener(new CloseClickListener2(this));

        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
        pa.setMargins(ViewDraw.screenWidth * 12 / 320, 0, ViewDraw.screenWidth * 12 / 320, 0);
        listLayout.addView(closeButton, pa);
    }

    /** A dialog with a title, a text, an image and the given button views, then close. */
    public static MessageTableMix create(Context context, short tag, String title, String text, int image, Vector buttons) {
        // buttons must hold View objects; they are cast and added as rows before the close button.
        return new MessageTableMix(context, tag, title, text, image, null, buttons);
    }

    /** An activity's details (dialog 75) with one extra button view under the text, then close. */
    public static MessageTableMix createDetail(Context context, String title, String detail, Button button) {
        // The Button is passed through the single-view constructor, so it sits above the close
        // row.
        return new MessageTableMix(context, (short) 75, title, detail, 0, null, button);
    }

    /** A dialog with a title, a text, an image and one button per name, then close. */
    public static MessageTableMix create(Context context, short tag, String title, String text, int image, String[] buttonNames) {
        // Each name becomes a row wired to ItemClickListener2.
        return new MessageTableMix(context, tag, title, text, image, null, buttonNames);
    }

    public final String getText() {
        return text;
    }

    /** The message the dialog asks, as it was handed in (null for the password and agreement dialogs). */
    String question;

    public final String getQuestion() {
        return question;
    }

    /**
     * Left empty; the dialog's look comes entirely from its child views.
     */
    @Override
    public final void draw(Canvas g, int screenWidth, int screenHeight,
            Paint paint) {
    }

    /**
     * Replaces any earlier attachment; null is stored as given.
     */
    public final void setAttachment(Object ob) {
        attachment = ob;
    }

    /**
     * The show, hide and release hooks are empty, so showing or removing the dialog runs no extra
     * logic here.
     */
    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void release() {
    }

    /**
     * Returns whatever setAttachment stored last, or null if it was never called.
     */
    public final Object getAttachment() {
        return attachment;
    }

}

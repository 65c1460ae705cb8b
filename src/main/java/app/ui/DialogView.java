/*
 * Builds the game's modal overlays as a RegionLayout whose children are placed by AbsoluteLayout
 * coordinates. The overlays include text-entry dialogs, message and confirm boxes, an account
 * form, a tabbed slot page, a ranking reward table, quest and item detail frames, and a guide
 * overlay that darkens the screen around a highlighted area. Most constructors reset the same
 * instance fields, add a full-screen backdrop first through addCloseButton, then stack a vertical
 * panel and its children on top, so later children draw above the backdrop and take touches before
 * it. Nearly every size is written as screen width * n / 320, scaling a 320-pixel design to the
 * device, so at width 640 a 6/320 pad becomes 12 pixels. Buttons report through ViewClickListener
 * objects built with a numeric code, and the shared code-12 clickHandler tells its views apart by
 * ids such as 4001–4008 and 5001–5014.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import app.game.GameState;
import app.game.Item;
import app.game.ItemStat;
import app.game.PlayerData;
import app.game.Action;
import app.game.Unit;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.GameStateHelper;
import app.entity.Sprite;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import caltetec.android.main.HDImage;
import caltetec.android.view.TextView_MMO2;

/**
 * Subclass of RegionLayout whose constructors each pass a short type to the superclass; of the
 * overridden hooks, only refresh changes state, while drawContent and prepare are empty.
 */
public final class DialogView extends RegionLayout
{
    public static int sCounter;
    /**
     * Stays -1 until the tabbed slot page runs. That page then stores the state byte of the slot
     * at GameState.currentSlot - 1, provided that slot holds an item.
     */
    public static int sSelectedSlot = -1;
    public static boolean sShowing;
    public static WebView sWebView;
    /**
     * Both widths are computed once in the static block. sOffset is added to the image anchor in
     * the message constructor, which shifts the sprite down by 42/320 of the screen width.
     */
    public static final int sWidth;
    public static final int sOffset;
    /**
     * Arbitrary payload; in this class it is only written, through setExtra.
     */
    public Object extra;
    /**
     * Defaults to 0. The tabbed page copies GameState.currentSlot into it, which is 1-based: slot
     * index 0 matches currentSlot 1.
     */
    public int selectedIndex;
    /**
     * While this is non-null, a down-touch outside its on-screen rectangle removes it from self
     * and clears this field.
     */
    public LinearLayout infoPanel;
    /**
     * Scratch holder: each placement assigns its new params here right before addView, so the
     * field always holds the last params created. refresh sets it back to null.
     */
    public AbsoluteLayout.LayoutParams layoutParams;
    /**
     * Two thirds of the screen height, set by every full constructor.
     */
    public int panelHeight;
    /**
     * Seven entries indexed by slot position. The tabbed page fills one entry for each slot that
     * holds an item; entries for empty slots stay null.
     */
    public LinearLayout[] slotLayouts;
    /**
     * Parallel to slotLayouts. Each entry is the hidden hint label placed in that slot's row.
     */
    public LabelView[] slotLabels;
    public String titleText;
    public String subText;
    public String footerText;
    /**
     * First text field of the entry dialogs; null in the other layouts.
     */
    public HtmlImageEditText inputOne;
    /**
     * Only created for fieldCount 2 in the main constructor or type 588 in createInputDialog; null
     * otherwise.
     */
    public HtmlImageEditText inputTwo;
    /**
     * False in most constructors. The guide constructor stores its clickable argument here.
     */
    public boolean confirmed;
    public Object[] tagData;
    /**
     * Code-12 listener shared by tabs, slot rows, item links, clickable tip labels and most
     * buttons. Those views are told apart by view id, or by the item set as tag.
     */
    public ViewClickListener clickHandler;
    /**
     * The tabbed page fills this state list for its close action (id 4001); elsewhere it is
     * created empty.
     */
    public StateListDrawable normalBackground;
    /**
     * Used only for measuring. Its size is switched between sizePaint and sizeHeader before
     * measurements, so a width depends on the last setTextSize call. refresh sets it to null.
     */
    public Paint textPaint;
    /**
     * Holds the message TextView created most recently. Entry dialogs replace it when adding note
     * labels, so after construction it refers to the last label added. addMessageContent attaches
     * whatever this field holds at the time of the call.
     */
    public TextView label;
    /**
     * Set by the guide constructor to its anchor. It is later replaced by the transparent hit view
     * when one is added.
     */
    public View anchorView;
    public HitBounds anchorInfo;
    /**
     * The screen-sized view added first. It is addCloseButton's image in most layouts, and the
     * darkened mask in the guide constructor.
     */
    public ImageView closeButton;
    /**
     * Scroll view of the most recently built tip or bitmap panel.
     */
    public ScrollView scrollPane;
    /**
     * Backgrounds for the three extra action buttons (ids 4006, 4007 and 4008) on the tabbed page.
     */
    public StateListDrawable pressedDrawableA;
    public StateListDrawable pressedDrawableB;
    public StateListDrawable pressedDrawableC;
    /**
     * Set to this only by the tabbed and quest constructors. onInterceptTouchEvent removes the
     * info panel only when this is non-null.
     */
    public DialogView self;
    /**
     * Vertical panel on the tabbed page that holds the scroll area.
     */
    public LinearLayout contentPanel;

    /**
     * Runs once when the class is first loaded, so ScreenConst.width must already hold the screen
     * width by then; later changes are not picked up. At width 480, sWidth is 441 and sOffset is
     * 63.
     */
    static
    {
        short screenWidth = ScreenConst.width;
        sWidth = screenWidth * 294 / 320;
        sOffset = screenWidth * 42 / 320;
    }

    /**
     * Builds a titled dialog with one or two text fields, each followed by a message label, then
     * OK (code 7) and cancel (code 8) stacked under the scroll area. fieldCount 2 adds the second
     * field and its label. inputMode 2 limits the first field to digits. createPlainDialog and
     * createActionDialog use this constructor.
     */
    public DialogView(Context context, short type, String title, String message, String hint, String message2,
            String hint2, int fieldCount, int inputMode)
    {
        super(context, type);
        // Every full constructor repeats these field defaults in full; no shared initializer
        // exists.
        selectedIndex = 0;
        this.infoPanel = null;
        layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        slotLayouts = new LinearLayout[7];
        slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        this.inputOne = null;
        this.inputTwo = null;
        short screenWidth = ScreenConst.width;
        confirmed = false;
        tagData = null;
        int sizeEdit = ResUtil.sizeEdit;
        this.clickHandler = new ViewClickListener(this, 12);
        normalBackground = new StateListDrawable();
        short sw = ScreenConst.width;
        // Spacing in pixels, scaled from the 320 design. At width 320, pad is 6, field height 27,
        // gap 7, rowStep 30 and fieldLeft 13.
        int pad = sw * 6 / 320;
        int dialogWidth = LayoutUtil.scaleValue(sw, 26, 320, sw);
        int fieldHeight = sw * 27 / 320;
        int fieldWidth = LayoutUtil.scaleValue(sw, 90, 320, sw);
        int gap = sw * 7 / 320;
        int rowStep = sw * 30 / 320;
        int fieldLeft = sw * 13 / 320;
        // Starts at half the screen height (centerY). It is lowered below to the measured content
        // height when that is smaller.
        int contentHeight = ScreenConst.centerY;
        (textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        int textSize = ResUtil.sizeText;
        (label = new TextView(context)).setTextSize(0, ResUtil.sizeText);
        // -16777216 is 0xFF000000, opaque black.
        label.setTextColor(-16777216);
        // The game's colour tags are converted first, so that Html.fromHtml can render them as
        // markup.
        String html = ResUtil.convertColorTags(message);
        label.setText(Html.fromHtml(html));
        // Width of the message as a single unbroken line, measured with textPaint at sizePaint.
        int textWidth = ScreenConst.getTextWidth(label.getText().toString(), textPaint);
        short sw2 = ScreenConst.width;
        // Estimated wrapped lines are the text width divided by the usable width (screen width
        // minus 60/320 of it), plus one for a partial line. At width 320 the usable width is 260,
        // so 600 pixels of text gives 600 / 260 + 1 = 3 lines.
        int lines = textWidth / (sw2 - sw2 * 60 / 320) + 1;
        // Explicit line breaks add lines. A count above 3 is reduced by one, then one more is
        // taken off before adding, and a final line is added after. With countLines 2 and the 3
        // above, the count becomes 1, giving 4 lines and then 5.
        int lineCount = ResUtil.countLines(html);
        if (lineCount > 3)
        {
            lineCount--;
        }
        if (--lineCount > 0)
        {
            lines += lineCount;
        }
        lines++;
        // Height of the fields area: a gap above and below, one rowStep per field, and the
        // estimated text lines. With gap 7, rowStep 30, one field, line height 20 and 5 lines,
        // this is 14 + 30 + 100 = 144.
        int boxHeight = gap * 2 + (rowStep * fieldCount + label.getLineHeight() * lines);
        int pad2 = pad * 2;
        int totalHeight = boxHeight + pad2;
        // Takes the smaller of the padded height and centerY, so a short message shrinks the
        // scroll area and a long one scrolls inside centerY. With pad 6, 144 + 12 = 156 is used
        // when centerY is 240.
        if (totalHeight <= contentHeight)
        {
            contentHeight = totalHeight;
        }
        // Added before anything else, so every later child lies above the backdrop.
        addCloseButton(context);
        // Horizontally centres a panel of dialogWidth on the screen centre.
        int left = ScreenConst.centerX - dialogWidth / 2;
        short sw3 = ScreenConst.width;
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        short centerY = ScreenConst.centerY;
        int top = centerY / 2;
        // The panel is dialogWidth wide and centerY tall, placed a quarter of the screen height
        // from the top (centerY / 2).
        addView(group, layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, centerY, left, top));
        new ImageView(context).setBackgroundResource(2131167883);
        int titleBarHeight = ScreenConst.width * 34 / 320 - MainActivity.topOffset;
        int halfY = ScreenConst.centerY / 2;
        int gap3 = gap * 3;
        layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth - pad * 4, titleBarHeight, left + pad2, halfY + gap3);
        // The header size is set before measuring, so titleWidth and titleHeight reflect
        // header-sized text.
        textPaint.setTextSize(ResUtil.sizeHeader);
        TextView titleView = new TextView(context);
        titleView.setTextSize(0, ResUtil.sizeTitle);
        titleView.setSingleLine(true);
        titleView.setTextColor(ScreenConst.toArgb32(2692104));
        String titleStr;
        // A null title is treated as empty so that measuring and concatenation get a real string.
        if (title == null)
        {
            titleStr = "";
        }
        else
        {
            titleStr = title;
        }
        int titleWidth = ScreenConst.getTextWidth(titleStr, textPaint);
        int titleHeight = ScreenConst.getTextHeight(titleStr, textPaint);
        // The title is bolded twice: by the <b> tag that fromHtml turns into a span, and by fake
        // bold on the paint.
        String boldTitle = StringUtil.concat("<b>", titleStr, "</b>");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(Html.fromHtml(boldTitle));
        // The title is centred horizontally and vertically inside a 32/320 band that starts 3 gaps
        // below centerY / 2. At width 320 with titleHeight 14, it sits (32 - 14) / 2 = 9 pixels
        // below that base.
        int titleLeft = ScreenConst.centerX - titleWidth / 2;
        int titleBase = ScreenConst.centerY / 2 + gap3;
        int titleTop = (ScreenConst.width * 32 / 320 - titleHeight) / 2 + titleBase;
        addView(titleView, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, titleLeft, titleTop));
        ScrollView scroll = new ScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setBackgroundResource(2131167881);
        // The top padding keeps the title's band free inside the scroll background, so the fields
        // start below the title.
        scroll.setPadding(0, ScreenConst.width * 34 / 320, 0, 0);
        // A ScrollView takes one direct child, so all fields and labels go into this absolute
        // layout.
        ViewGroup fields = new AbsoluteLayout(context);
        scroll.addView(fields);
        // Width -1 is MATCH_PARENT; height is the contentHeight chosen above.
        ViewGroup.MarginLayoutParams scrollParams = new LinearLayout.LayoutParams(-1, contentHeight);
        scrollParams.setMargins(pad2, gap3, pad2, gap);
        group.addView(scroll, scrollParams);
        HtmlImageEditText input = new HtmlImageEditText(context);
        this.inputOne = input;
        input.setBackgroundResource(2131167527);
        input.setSingleLine();
        input.setFocusable(true);
        int inputPad = ScreenConst.width * 2 / 320;
        input.setPadding(inputPad, inputPad, inputPad, inputPad);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes from ResUtil are raw pixels.
        input.setTextSize(0, ResUtil.sizeText);
        // String concatenation turns a null hint into the literal text null between the brackets.
        input.setHint("<" + hint + ">");
        // 6 is EditorInfo.IME_ACTION_DONE, which shows a Done key on the soft keyboard.
        input.setImeOptions(6);
        if (inputMode == 2)
        {
            // DigitsKeyListener(false, true) accepts digits and a decimal point, with no sign.
            input.setKeyListener(new DigitsKeyListener(false, true));
        }
        // Row layout of the fields area: first input at gap, its label one rowStep lower. At width
        // 320 the tops are 7 and 37, and a second pair would follow at 67 and 97.
        fields.addView(input, layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, fieldHeight, fieldLeft, gap));
        AbsoluteLayout.LayoutParams labelParams = layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, fieldLeft, gap + rowStep);
        fields.addView(label, labelParams);
        // Any fieldCount other than 2 leaves inputTwo null and adds no second label.
        if (fieldCount == 2)
        {
            HtmlImageEditText input2 = new HtmlImageEditText(context);
            this.inputTwo = input2;
            input2.setBackgroundResource(2131167527);
            input2.setSingleLine();
            input2.setFocusable(true);
            int inputPad2 = ScreenConst.width * 2 / 320;
            input2.setPadding(inputPad2, inputPad2, inputPad2, inputPad2);
            input2.setTextSize(0, ResUtil.sizeText);
            input2.setHint("<" + hint2 + ">");
            input2.setImeOptions(6);
            fields.addView(input2, layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, fieldHeight, fieldLeft, rowStep * 2 + gap));
            (label = new TextView(context)).setTextSize(ResUtil.sizeText);
            label.setTextColor(-16777216);
            String html2 = ResUtil.convertColorTags(message2);
            label.setText(Html.fromHtml(html2));
            AbsoluteLayout.LayoutParams labelParams2 = layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, fieldLeft, rowStep * 3 + gap);
            fields.addView(label, labelParams2);
        }
        // The pressed entry is added before the enabled one because StateListDrawable uses the
        // first entry that matches, and a pressed button is also enabled.
        StateListDrawable okBackground = new StateListDrawable();
        Drawable pressed = getResources().getDrawable(2131165702);
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        okBackground.addState(pressedState, pressed);
        Drawable normal = getResources().getDrawable(2131165701);
        int[] enabledState = View.ENABLED_STATE_SET;
        okBackground.addState(enabledState, normal);
        Button okButton = new Button(context);
        okButton.setText(ResUtil.getResString(2131624508));
        okButton.setTextColor(-16777216);
        float buttonTextSize = textSize;
        okButton.setTextSize(0, buttonTextSize);
        okButton.setBackgroundDrawable(okBackground);
        // OK reports through a listener built with code 7; cancel below uses code 8.
        okButton.setOnClickListener(new ViewClickListener(this, 7));
        ViewGroup.MarginLayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
        short sw4 = ScreenConst.width;
        int side = sw4 * 12 / 320;
        // At width 320 the margins are 12 on each side and 8 above, so the buttons stack with
        // 8-pixel gaps.
        okParams.setMargins(side, sw4 * 8 / 320, side, 0);
        group.addView(okButton, okParams);
        StateListDrawable cancelBackground = new StateListDrawable();
        cancelBackground.addState(pressedState, getResources().getDrawable(2131165702));
        cancelBackground.addState(enabledState, getResources().getDrawable(2131165701));
        Button cancelButton = new Button(context);
        cancelButton.setText(ResUtil.getResString(2131624492));
        cancelButton.setTextColor(-16777216);
        cancelButton.setTextSize(0, buttonTextSize);
        cancelButton.setBackgroundDrawable(cancelBackground);
        cancelButton.setOnClickListener(new ViewClickListener(this, 8));
        ViewGroup.MarginLayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
        short sw5 = ScreenConst.width;
        int side2 = sw5 * 12 / 320;
        cancelParams.setMargins(side2, sw5 * 8 / 320, side2, 0);
        group.addView(cancelButton, cancelParams);
    }

    /**
     * Message dialog with the item's icon and a "name X count" line under the message, plus an
     * OK/cancel pair (ids 4003 and 4004). The single-button flags are off, so the empty buttonText
     * is never shown.
     */
    public static DialogView createItemDialog(Context context, short type, String title, String message, Item item, int count)
    {
        int sizeEdit = ResUtil.sizeEdit;
        return new DialogView(context, type, title, message, "", false, false, true, null, item, count);
    }

    /**
     * Message dialog with a button captioned buttonText (id 4002) and a second button (id 4001)
     * below it. The second button takes the alternate caption because showButton is set.
     */
    public static DialogView createTextDialog(Context context, short type, String title, String message, String buttonText)
    {
        int sizeEdit = ResUtil.sizeEdit;
        return new DialogView(context, type, title, message, buttonText, true, true, false, null, null, 0);
    }

    /**
     * Builds on the two-argument constructor, which sets no fields, so every default is assigned
     * here. The dialog has type 598 and id 99999, and one button (id 4001) whose listener is the
     * dialog's own clickHandler.
     */
    public static DialogView createConfirmDialog(Context context, String title, String message)
    {
        int sizeEdit = ResUtil.sizeEdit;
        DialogView dialog = new DialogView(context, (short) 598);
        dialog.selectedIndex = 0;
        dialog.infoPanel = null;
        dialog.layoutParams = null;
        dialog.panelHeight = ScreenConst.height * 2 / 3;
        dialog.slotLayouts = new LinearLayout[7];
        dialog.slotLabels = new LabelView[7];
        dialog.titleText = "";
        dialog.subText = "";
        dialog.footerText = "";
        dialog.inputOne = null;
        dialog.inputTwo = null;
        dialog.confirmed = false;
        dialog.tagData = null;
        ViewClickListener listener = dialog.clickHandler = new ViewClickListener(dialog, 12);
        dialog.setId(99999);
        dialog.normalBackground = new StateListDrawable();
        short sw = ScreenConst.width;
        // This layout uses a 40/320 title bar, against 34/320 in most others. The panel is the
        // screen height minus two bars and the top offset tall, and starts centerY / 2 minus three
        // bars from the top.
        int titleBar = sw * 40 / 320;
        int dialogWidth = LayoutUtil.scaleValue(sw, 26, 320, sw);
        int pad = sw * 6 / 320;
        int gap = sw * 8 / 320;
        (dialog.textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        dialog.label = new TextView(context);
        String html = ResUtil.convertColorTags(message);
        dialog.label.setText(Html.fromHtml(html));
        dialog.label.setTextSize(0, ResUtil.sizeText);
        int textWidth = ScreenConst.getTextWidth(dialog.label.getText().toString(), dialog.textPaint);
        short sw2 = ScreenConst.width;
        int lines = textWidth / (sw2 - sw2 * 70 / 320);
        ResUtil.countLines(html);
        dialog.label.getLineHeight();
        // The division happens first: centerY 240 gives 48 * 6 = 288, and centerY 243 also gives
        // 288.
        int contentHeight = ScreenConst.centerY / 5 * 6;
        // Added before the panel, so it lies underneath.
        dialog.addCloseButton(context);
        int left = ScreenConst.centerX - dialogWidth / 2;
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        dialog.addView(group,
                dialog.layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth,
                ScreenConst.height - titleBar * 2 - MainActivity.topOffset, left,
                ScreenConst.centerY / 2 - titleBar * 3));
        dialog.textPaint.setTextSize(ResUtil.sizeHeader);
        LabelView titleLabel = new LabelView(context, 3, 0, 16777215);
        titleLabel.setFontSize(ResUtil.sizeHeader);
        // The header-size paint measures the title so the label can be centred on centerX.
        int titleWidth = ScreenConst.getTextWidth(title, dialog.textPaint);
        ScreenConst.getTextHeight(title, dialog.textPaint);
        titleLabel.text = title;
        dialog.addView(titleLabel,
                dialog.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - titleWidth / 2,
                LayoutUtil.scaleValue(titleBar, 5, 2, ScreenConst.centerY / 2)));
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundResource(2131167881);
        ViewGroup.MarginLayoutParams contentParams = new LinearLayout.LayoutParams(-1, contentHeight);
        int pad2 = pad * 2;
        contentParams.setMargins(pad2, gap * 5, pad2, gap);
        group.addView(content, contentParams);
        // Puts the label created above into a scroll inside content. With no item, no icon row is
        // added.
        dialog.addMessageContent(context, content, null, 0);
        // At width 320, a 270-pixel-wide button.
        int buttonWidth = ScreenConst.width * 270 / 320;
        TextDrawButton button = new TextDrawButton(context);
        String caption = ResUtil.getResString(2131624484);
        Paint paint = new Paint();
        paint.setTextSize(ResUtil.sizePaint);
        int captionWidth = ScreenConst.getTextWidth(caption, paint);
        int captionHeight = ScreenConst.getTextHeight(caption, paint);
        BitmapFactory.decodeResource(dialog.getResources(), 2131165697).getHeight();
        // The caption is centred in the button: 270 - 60 leaves 210, so a 60-pixel caption starts
        // 105 pixels in.
        int captionLeft = (buttonWidth - captionWidth) / 2;
        short sw3 = ScreenConst.width;
        button.addEntry(captionLeft, LayoutUtil.scaleBaseline(sw3, 36, 320, captionHeight, 2), caption, 2, 0, 16777215, sw3 * 16 / 320, true);
        View view = button;
        StateListDrawable background = new StateListDrawable();
        // Pressed is registered before enabled, for the same first-match rule as elsewhere.
        ViewFactory.addStateDrawableToView(dialog, 2131165702, background, View.PRESSED_ENABLED_STATE_SET);
        ViewFactory.addStateDrawableToView(dialog, 2131165701, background, View.ENABLED_STATE_SET);
        // id 4001 is how the shared listener recognises this button.
        view.setId(4001);
        view.setBackgroundDrawable(background);
        view.setOnClickListener(listener);
        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, ScreenConst.width * 36 / 320);
        short sw4 = ScreenConst.width;
        buttonParams.setMargins(sw4 * 12 / 320, sw4 * 8 / 320, sw4 * 10 / 320, 0);
        group.addView(view, buttonParams);
        return dialog;
    }

    /**
     * Message dialog whose buttons follow the flags. showButton adds the buttonText button;
     * showConfirm adds the 4001 button. With both false, no buttons are added and no button height
     * goes into the image offset.
     */
    public static DialogView createFlaggedDialog(Context context, short type, String title, String message,
            String buttonText, boolean showButton, boolean showConfirm)
    {
        int sizeEdit = ResUtil.sizeEdit;
        return new DialogView(context, type, title, message, buttonText, showButton, showConfirm, false, null, null, 0);
    }

    /**
     * One-field entry dialog with digit input (inputMode 2). There is no second message or hint.
     */
    public static DialogView createPlainDialog(Context context, short type, String title, String message, String hint)
    {
        int sizeEdit = ResUtil.sizeEdit;
        return new DialogView(context, type, title, message, hint, null, null, 1, 2);
    }

    /**
     * Entry dialog built on the bare constructor: message label, one field, note label, then OK
     * (code 9) and cancel (code 11). Type 588 adds a second field, a line showing the stored
     * email, and an extra button (code 10) between OK and cancel. A null buttonText falls back to
     * the standard OK caption.
     */
    public static DialogView createInputDialog(Context context, short type, String title, String message, String buttonText,
            String hint, String note, int inputMode)
    {
        int sizeEdit = ResUtil.sizeEdit;
        // The two-argument constructor leaves every field at its Java default, so the defaults are
        // set here.
        DialogView dialog = new DialogView(context, type);
        dialog.selectedIndex = 0;
        dialog.infoPanel = null;
        dialog.layoutParams = null;
        dialog.panelHeight = ScreenConst.height * 2 / 3;
        dialog.slotLayouts = new LinearLayout[7];
        dialog.slotLabels = new LabelView[7];
        dialog.titleText = "";
        dialog.subText = "";
        dialog.footerText = "";
        dialog.inputOne = null;
        dialog.inputTwo = null;
        dialog.confirmed = false;
        dialog.tagData = null;
        dialog.clickHandler = new ViewClickListener(dialog, 12);
        dialog.normalBackground = new StateListDrawable();
        short sw = ScreenConst.width;
        int pad = sw * 6 / 320;
        int dialogWidth = LayoutUtil.scaleValue(sw, 26, 320, sw);
        int fieldHeight = sw * 27 / 320;
        int fieldWidth = LayoutUtil.scaleValue(sw, 90, 320, sw);
        int gap = sw * 7 / 320;
        int rowStep = sw * 30 / 320;
        int fieldLeft = sw * 13 / 320;
        short centerY = ScreenConst.centerY;
        (dialog.textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        int textSize = ResUtil.sizeText;
        (dialog.label = new TextView(context)).setTextSize(0, ResUtil.sizeText);
        dialog.label.setTextColor(-16777216);
        // The label briefly holds message plus note while it is measured. Its text is reset to the
        // message alone before it is placed.
        String fullText = message + note;
        dialog.label.setText(Html.fromHtml(ResUtil.convertColorTags(fullText)));
        int textWidth = ScreenConst.getTextWidth(dialog.label.getText().toString(), dialog.textPaint);
        short sw2 = ScreenConst.width;
        int lines = textWidth / (sw2 - sw2 * 60 / 320);
        ResUtil.countLines(fullText);
        dialog.label.getLineHeight();
        dialog.addCloseButton(context);
        int left = ScreenConst.centerX - dialogWidth / 2;
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        // Height in design units is 170, plus 30 for type 588, which also holds the second field
        // and email line. The units are handed to scaleOffset together with the width and centerY.
        int heightUnits;
        if (type == 588)
        {
            heightUnits = 30;
        }
        else
        {
            heightUnits = 0;
        }
        short centerY2 = ScreenConst.centerY;
        heightUnits += 170;
        int dialogHeight = LayoutUtil.scaleOffset(heightUnits, ScreenConst.width, 320, centerY2);
        // Centres the panel vertically on centerY.
        int top = ScreenConst.centerY - dialogHeight / 2;
        dialog.addView(group, dialog.layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, dialogHeight, left, top));
        dialog.textPaint.setTextSize(ResUtil.sizeHeader);
        TextView titleView = new TextView(context);
        titleView.setTextSize(0, ResUtil.sizeTitle);
        titleView.setSingleLine(true);
        titleView.setTextColor(ScreenConst.toArgb32(2692104));
        int titleWidth = ScreenConst.getTextWidth(title, dialog.textPaint);
        int titleHeight = ScreenConst.getTextHeight(title, dialog.textPaint);
        String boldTitle = StringUtil.concat("<b>", title, "</b>");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(Html.fromHtml(boldTitle));
        dialog.addView(titleView, dialog.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - titleWidth / 2, LayoutUtil.scaleOffset(titleHeight, 3, 2, top)));
        ScrollView scroll = new ScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);
        // Same background resource as the main constructor's scroll area.
        scroll.setBackgroundResource(2131167881);
        // The title's room at the top, as the main constructor leaves it, so the message starts
        // below the title.
        scroll.setPadding(0, ScreenConst.width * 34 / 320, 0, 0);
        ViewGroup fields = new AbsoluteLayout(context);
        scroll.addView(fields);
        // Scroll height comes from scaleOffset with 17/320 of the width and the centerY read
        // earlier.
        ViewGroup.MarginLayoutParams scrollParams = new LinearLayout.LayoutParams(-1, LayoutUtil.scaleOffset(ScreenConst.width, 17, 320, centerY));
        int pad2 = pad * 2;
        int gap3 = gap * 3;
        scrollParams.setMargins(pad2, gap3, pad2, gap);
        group.addView(scroll, scrollParams);
        String html = ResUtil.convertColorTags(message);
        dialog.label.setText(Html.fromHtml(html));
        // Layout of this fields area: message at gap, input at 3 gaps plus rowStep, note at 3 gaps
        // plus 2 rowSteps. At width 320 the tops are 7, 51 and 81.
        AbsoluteLayout.LayoutParams labelParams = dialog.layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, fieldLeft, gap);
        fields.addView(dialog.label, labelParams);
        HtmlImageEditText input = new HtmlImageEditText(context);
        dialog.inputOne = input;
        input.setBackgroundResource(2131167527);
        input.setSingleLine();
        input.setFocusable(true);
        int inputPad = ScreenConst.width * 2 / 320;
        input.setPadding(inputPad, inputPad, inputPad, inputPad);
        input.setTextSize(0, ResUtil.sizeText);
        // A null or empty hint leaves the field without hint text, unlike the main constructor,
        // which always sets one.
        if (hint != null && hint.length() > 0)
        {
            input.setHint("<" + hint + ">");
        }
        input.setImeOptions(6);
        // inputMode 2 applies the digits-and-decimal filter; any other mode accepts free text.
        if (inputMode == 2)
        {
            input.setKeyListener(new DigitsKeyListener(false, true));
        }
        fields.addView(input, dialog.layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, fieldHeight, fieldLeft, gap3 + rowStep));
        (dialog.label = new TextView(context)).setTextSize(0, ResUtil.sizeText);
        dialog.label.setTextColor(-16777216);
        dialog.textPaint.setTextSize(ResUtil.sizePaint);
        ScreenConst.getTextWidth(dialog.label.getText().toString(), dialog.textPaint);
        String noteHtml = ResUtil.convertColorTags(note);
        dialog.label.setText(Html.fromHtml(noteHtml));
        AbsoluteLayout.LayoutParams noteParams = dialog.layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, fieldLeft, rowStep * 2 + gap3);
        fields.addView(dialog.label, noteParams);
        // Only type 588 gets the second field and the email line.
        if (type == 588)
        {
            HtmlImageEditText input2 = new HtmlImageEditText(context);
            dialog.inputTwo = input2;
            input2.setBackgroundResource(2131167527);
            input2.setSingleLine();
            input2.setFocusable(true);
            int inputPad2 = ScreenConst.width * 2 / 320;
            input2.setPadding(inputPad2, inputPad2, inputPad2, inputPad2);
            // layoutMode 2 selects alternate sizes from ResUtil for the second field, its label
            // and the measuring paint.
            input2.setTextSize(0, GameState.layoutMode == 2 ? ResUtil.sizeInputAlt : ResUtil.sizeText);
            input2.setHint("<" + ResUtil.getResString(2131626027) + ">");
            input2.setImeOptions(6);
            // The second field and the email line use fixed design tops of 200/320 and 230/320,
            // rather than the rowStep grid.
            fields.addView(input2, dialog.layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, fieldHeight, fieldLeft, ScreenConst.width * 200 / 320));
            (dialog.label = new TextView(context)).setTextSize(0, GameState.layoutMode == 2 ? ResUtil.sizeNoteAlt : ResUtil.sizeText);
            dialog.label.setTextColor(-16777216);
            dialog.textPaint.setTextSize(GameState.layoutMode == 2 ? ResUtil.sizeButtonAlt : ResUtil.sizePaint);
            // Reads the private preferences file "SP" (mode 0 is MODE_PRIVATE). When the key is
            // missing, the literal BUG_NOEMAIL is shown in its place.
            String email = MainActivity.instance.getSharedPreferences("SP", 0).getString("saveKey_email", "BUG_NOEMAIL");
            // The email is formatted into a string resource together with another resource string,
            // and its colour tags are converted before fromHtml.
            String emailHtml = ResUtil.convertColorTags(ResUtil.getFormattedString(new Object[]{ResUtil.getResString(2131626026), email}, 2131626029));
            dialog.label.setText(Html.fromHtml(emailHtml));
            AbsoluteLayout.LayoutParams emailParams = dialog.layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, fieldLeft,
                    ScreenConst.width * 230 / 320);
            fields.addView(dialog.label, emailParams);
        }
        // A null buttonText falls back to the standard OK caption.
        String okText = buttonText == null ? ResUtil.getResString(2131624508) : buttonText;
        StateListDrawable okBackground = new StateListDrawable();
        Drawable pressed = dialog.getResources().getDrawable(2131165702);
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        okBackground.addState(pressedState, pressed);
        Drawable normal = dialog.getResources().getDrawable(2131165701);
        int[] enabledState = View.ENABLED_STATE_SET;
        okBackground.addState(enabledState, normal);
        Button okButton = new Button(context);
        okButton.setText(okText);
        okButton.setTextColor(-16777216);
        float buttonTextSize = textSize;
        okButton.setTextSize(0, buttonTextSize);
        okButton.setBackgroundDrawable(okBackground);
        // Code 9 for OK in this dialog, where the main constructor uses 7.
        okButton.setOnClickListener(new ViewClickListener(dialog, 9));
        ViewGroup.MarginLayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
        short sw3 = ScreenConst.width;
        int side = sw3 * 12 / 320;
        okParams.setMargins(side, sw3 * 8 / 320, side, 0);
        group.addView(okButton, okParams);
        // The extra button uses the same pressed-before-enabled background and margins as OK, and
        // code 10.
        if (type == 588)
        {
            StateListDrawable extraBackground = new StateListDrawable();
            extraBackground.addState(pressedState, dialog.getResources().getDrawable(2131165702));
            extraBackground.addState(enabledState, dialog.getResources().getDrawable(2131165701));
            Button extraButton = new Button(context);
            extraButton.setText(ResUtil.getResString(2131626026));
            extraButton.setTextColor(-16777216);
            extraButton.setTextSize(0, buttonTextSize);
            extraButton.setBackgroundDrawable(extraBackground);
            extraButton.setOnClickListener(new ViewClickListener(dialog, 10));
            ViewGroup.MarginLayoutParams extraParams = new LinearLayout.LayoutParams(-1, -2);
            short sw4 = ScreenConst.width;
            int side2 = sw4 * 12 / 320;
            extraParams.setMargins(side2, sw4 * 8 / 320, side2, 0);
            group.addView(extraButton, extraParams);
        }
        StateListDrawable cancelBackground = new StateListDrawable();
        cancelBackground.addState(pressedState, dialog.getResources().getDrawable(2131165702));
        cancelBackground.addState(enabledState, dialog.getResources().getDrawable(2131165701));
        Button cancelButton = new Button(context);
        cancelButton.setText(ResUtil.getResString(2131624492));
        cancelButton.setTextColor(-16777216);
        cancelButton.setTextSize(0, buttonTextSize);
        cancelButton.setBackgroundDrawable(cancelBackground);
        // Code 11 for cancel in this dialog, where the main constructor uses 8.
        cancelButton.setOnClickListener(new ViewClickListener(dialog, 11));
        ViewGroup.MarginLayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
        short sw5 = ScreenConst.width;
        int side3 = sw5 * 12 / 320;
        cancelParams.setMargins(side3, sw5 * 8 / 320, side3, 0);
        group.addView(cancelButton, cancelParams);
        return dialog;
    }

    /**
     * One-field entry dialog without the digit filter (inputMode 1).
     */
    public static DialogView createActionDialog(Context context, short type, String title, String message, String hint)
    {
        int sizeEdit = ResUtil.sizeEdit;
        return new DialogView(context, type, title, message, hint, null, null, 1, 1);
    }

    /**
     * Maps a state byte to one of three strings: 1 to the first, 2 to the second, and every other
     * value, including 0 and negatives, to the third. All three resources are read on every call.
     * The ranking table calls this with currency types, whose icons follow the same 1, 2 or other
     * split.
     */
    public static String getStateName(byte state)
    {
        String first = ResUtil.getResString(2131625651);
        String second = ResUtil.getResString(2131625652);
        String third = ResUtil.getResString(2131625653);
        if (state == 1)
        {
            return first;
        }
        if (state == 2)
        {
            return second;
        }
        return third;
    }

    /**
     * Drops the scratch layout params and the measuring paint. Views already added keep the params
     * they were given.
     */
    @Override
    public final void refresh()
    {
        layoutParams = null;
        textPaint = null;
    }

    /**
     * Draws nothing; all content is child views, which draw themselves.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint)
    {
    }

    @Override
    public final void prepare()
    {
    }

    /**
     * Adds a view at the given pixel rectangle whose background plays three frames for 200, 200
     * and 500 ms. The AnimationDrawable is handed to an AnimationStartListener registered on the
     * view's global-layout callback, so it is handled once the view has been laid out. Tip panels
     * call this for their bottom-right marker when clickable.
     */
    public final void showBlinkOverlay(Context context, int x, int y, int width, int height)
    {
        AnimationDrawable drawable = PreviewView.buildFrameAnimation(context, new int[]{2131165859, 2131165860, 2131165859},
                new int[]{200, 200, 500});
        View view = new View(context);
        view.setBackgroundDrawable(drawable);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new AnimationStartListener(drawable, 1));
        addView(view, layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y));
    }

    // A touch outside the open item info panel closes it.
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Action 0 is MotionEvent.ACTION_DOWN. Only the first touch of a gesture is tested, and
        // only while an info panel is showing.
        int action = event.getAction();
        View panel = this.infoPanel;
        if (panel != null && action == 0)
        {
            // The panel's screen position is compared with the touch's raw screen coordinates, so
            // parent offsets do not matter. Edges count as inside: with the panel at x 40 and
            // width 200, raw x from 40 to 240 is inside.
            int[] location = {0, 0};
            int[] size = {0, 0};
            panel.getLocationOnScreen(location);
            size[0] = this.infoPanel.getWidth();
            size[1] = this.infoPanel.getHeight();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            int x = location[0];
            if (!(rawX < x) && !(rawX > x + size[0]))
            {
                int y = location[1];
                if (!(rawY < y) && !(rawY > y + size[1]))
                {
                    return super.onInterceptTouchEvent(event);
                }
            }
            System.out.println("\u5173\u95ed\u7269\u54c1\u4fe1\u606f\u754c\u9762");
            // Removal needs self, which only the tabbed and quest constructors set; without it the
            // panel stays. Either way the event still goes to super, so the touch is not consumed
            // here.
            ViewGroup parent = this.self;
            if (parent != null)
            {
                LinearLayout current = this.infoPanel;
                if (current != null)
                {
                    parent.removeView(current);
                    this.infoPanel = null;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Returning false leaves every touch that reaches this layout itself unhandled, passing it
     * back to the parent. Child views still get their own clicks first.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

    /**
     * Adds a screen-sized ImageView at 0,0 whose click goes to an ActionClickListener7 with code
     * 18. Constructors call this first, so it lies under every later child, and a tap that misses
     * all of them lands here.
     */
    public final void addCloseButton(Context context)
    {
        (closeButton = new ImageView(context)).setImageResource(2131165777);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.height, 0, 0);
        closeButton.setOnClickListener(new ActionClickListener7(18));
        addView(closeButton, layoutParams);
    }

    /**
     * Fills layout with a full-size scroll that holds the label field and, when item is given, the
     * item's icon with a count badge and a "name X count" line. The label must not already have a
     * parent, because a view can be added to only one parent. Both callers create a fresh label
     * first.
     */
    public final void addMessageContent(Context context, LinearLayout layout, Item item, int count)
    {
        ScrollView scroll = new ScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setBackgroundResource(2131165441);
        layout.addView(scroll, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(1);
        scroll.addView(column);
        // Width WRAP_CONTENT (-2), height MATCH_PARENT. At width 320 the margins are 4 left, 10
        // top, 0 right and 4 bottom.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -1);
        short sw = ScreenConst.width;
        int margin = sw * 4 / 320;
        params.setMargins(margin, sw * 10 / 320, 0, margin);
        column.addView(label, params);
        if (item != null)
        {
            // The badge view carries the count; its background is the item's icon chosen by iconId
            // and iconGroup.
            View icon = new NumberBadgeView(context, count, true, false);
            short iconGroup = item.iconGroup;
            icon.setBackgroundResource(ResUtil.getIconId(item.iconId, iconGroup));
            int iconSize;
            ViewGroup.MarginLayoutParams iconParams = new LinearLayout.LayoutParams(iconSize = ScreenConst.width * 32 / 320, iconSize);
            short sw2 = ScreenConst.width;
            iconParams.setMargins(sw2 * 15 / 320, sw2 * 20 / 320, 0, 0);
            column.addView(icon, iconParams);
            // For an item named N with count 3, the caption is "NX3".
            String caption = item.name + "X" + count;
            TextView_MMO2 nameView = new TextView_MMO2(context, null);
            nameView.setTextColor(ScreenConst.toArgb32(16761608));
            nameView.setMarkupText(caption);
            nameView.setTextSize(ResUtil.sizeText);
            ViewGroup.MarginLayoutParams nameParams = new LinearLayout.LayoutParams(-1, -1);
            short sw3 = ScreenConst.width;
            // The negative top margin pulls the name up level with the 32-pixel icon, and the
            // 55/320 left margin clears it. At width 320 the icon spans x 15 to 47 and the name
            // starts at 55.
            nameParams.setMargins(sw3 * 55 / 320, sw3 * -30 / 320, 0, 0);
            column.addView(nameView, nameParams);
        }
    }

    /**
     * Adds a scrolling text panel sized to its text. Width is the given width plus 24; height
     * shrinks to the text's wrapped lines when they need less than the given height, then gains
     * 20. x or y of -1 centres the panel on that axis, y -2 places it against the bottom, and a
     * panel reaching the right or bottom edge is moved to end 4 pixels short. Null or empty text
     * adds nothing.
     */
    public final void showTipPanel(Context context, String text, boolean clickable, int x, int y, int width, int height)
    {
        if (text != null && !"".equals(text))
        {
            // The createLinearLayout call supplies the panel's background resource; the scroll
            // fills it completely.
            ViewGroup group = ViewFactory.createLinearLayout(context, 2131168638, 1);
            (scrollPane = new ScrollView(context)).setHorizontalScrollBarEnabled(false);
            scrollPane.setVerticalScrollBarEnabled(false);
            // fillViewport stretches the column to the scroll's height even when the text is
            // short.
            scrollPane.setFillViewport(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            group.addView(scrollPane, params);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(1);
            scrollPane.addView(column);
            label = new TextView(context);
            String html = ResUtil.convertColorTags(text);
            label.setText(Html.fromHtml(html));
            label.setTextSize(0, ResUtil.sizeText);
            // A clickable tip routes label taps to clickHandler under id 9999, the same id the
            // guide overlay gives its hit view.
            if (clickable)
            {
                label.setOnClickListener(clickHandler);
                label.setId(9999);
            }
            label.setTextColor(-16777216);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -1);
            // These margins are raw pixels, not scaled by screen width.
            labelParams.setMargins(4, 2, 4, 2);
            column.addView(label, labelParams);
            // Measured with the label's own paint, so the estimate uses the rendered text size.
            int textWidth = ScreenConst.getTextWidth(label.getText().toString(), label.getPaint());
            int lineHeight = label.getLineHeight();
            // Lines needed are the full widths of text, plus two when a partial line remains, and
            // at least one. With width 200 and 450 pixels of text, 450 / 200 is 2 remainder 50,
            // giving 4 lines.
            int fullLines = textWidth / width;
            int neededLines = Math.max(1, textWidth % width != 0 ? fullLines + 2 : fullLines);
            // Lines the given height holds, rounded up. With height 300 and line height 20 this is
            // exactly 15.
            int fitLines = height / lineHeight;
            // Shrink the panel when the text needs fewer lines than the given height holds.
            if (neededLines < Math.max(1, height % lineHeight != 0 ? fitLines + 1 : fitLines))
            {
                // In that example 4 < 15, so height becomes 4 * 20 = 80, and 100 after the
                // allowance below.
                height = neededLines * lineHeight;
            }
            // 24 and 20 are fixed, unscaled pixel allowances added to width and height.
            int panelWidth = width + 24;
            height += 20;
            // -1 centres horizontally: on a 320-wide screen, a 224-wide panel starts at 48.
            if (x == -1)
            {
                x = (ScreenConst.width - panelWidth) / 2;
            }
            if (y == -1)
            {
                y = (ScreenConst.height - height) / 2;
            }
            else if (y == -2)
            {
                y = ScreenConst.height - height;
            }
            int bottom = y + height;
            short screenHeight = ScreenConst.height;
            // The clamp applies when the panel touches or passes the bottom edge. Nothing clamps
            // negative coordinates.
            if (bottom >= screenHeight)
            {
                y = screenHeight - height - 4;
            }
            int right = x + panelWidth;
            short screenWidth = ScreenConst.width;
            if (right >= screenWidth)
            {
                x = screenWidth - panelWidth - 4;
            }
            addView(group, layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, height, x, y));
            // The marker is 32 by 26 times HDImage.scale and sits inside the panel's bottom-right
            // corner.
            if (clickable)
            {
                int scale = HDImage.scale;
                int blinkWidth = scale * 32;
                int blinkHeight = scale * 26;
                showBlinkOverlay(context, x + panelWidth - blinkWidth, y + height - blinkHeight, blinkWidth, blinkHeight);
            }
        }
    }

    /**
     * Adds a horizontal row with the item's icon (count badge) and an underlined caption. Both
     * views carry the item as their tag and share clickHandler, so a tap on either hands the same
     * item to the listener.
     */
    public final void addItemLink(Context context, LinearLayout layout, Item item, String text, int count)
    {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(0);
        ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        // Only a left margin: 8 pixels at width 320.
        rowParams.setMargins(ScreenConst.width * 8 / 320, 0, 0, 0);
        layout.addView(row, rowParams);
        View icon = new NumberBadgeView(context, count, true, false);
        short iconGroup = item.iconGroup;
        icon.setBackgroundResource(ResUtil.getIconId(item.iconId, iconGroup));
        icon.setTag(item);
        ViewClickListener listener = this.clickHandler;
        icon.setOnClickListener(listener);
        row.addView(icon, new LinearLayout.LayoutParams(-2, -2));
        TextView link = new TextView(context);
        link.setText(text);
        link.setTextColor(-16777216);
        link.setTextSize(0, ResUtil.sizeSmall);
        link.getPaint().setUnderlineText(true);
        // 80 is Gravity.BOTTOM; with the caption's height matching the row, the text sits along
        // the icon's bottom edge.
        link.setGravity(80);
        link.setTag(item);
        link.setOnClickListener(listener);
        ViewGroup.MarginLayoutParams linkParams = new LinearLayout.LayoutParams(-2, -1);
        linkParams.setMargins(ScreenConst.width * 10 / 320, 0, 0, 0);
        row.addView(link, linkParams);
    }

    /**
     * Appends quest sections to layout in a fixed order: type-specific items, requirements,
     * rewards, costs, description, then target location. Each section starts with the same header
     * button, 276/320 by 30/320, and appears only when it has content. items is read in step with
     * Action.getUnitCounts(quest): entry i of items is the one shown for reward row i.
     */
    public final void addQuestDetails(Context context, LinearLayout layout, short type, Unit quest, Vector items, String note)
    {
        String description;
        switch (type)
        {
            // Type 291 reads the quest before the null check below, so quest must be non-null
            // here. The description falls back to summaryText when description is null or empty.
            case 291:
                {
                    String text = quest.description;
                    description = text != null && !text.equals("") ? quest.description : quest.summaryText;
                    break;
                }
            // Types 292 to 294 get a header and one link per non-null item, captioned with its
            // name and count. The note becomes the description.
            case 292:
            case 293:
            case 294:
                {
                    Paint paint = new Paint();
                    TextDrawButton header = new TextDrawButton(context);
                    paint.setTextSize(ResUtil.sizePaint);
                    String caption = ResUtil.getResString(2131625629);
                    int captionHeight = ScreenConst.getTextHeight(caption, paint);
                    short sw = ScreenConst.width;
                    header.addEntry(sw * 18 / 320, LayoutUtil.scaleValue(sw, 2, 320, LayoutUtil.scaleBaseline(sw, 30, 320, captionHeight, 2)), " " + Html.fromHtml(caption), 2, 0,
                            16776960, ScreenConst.width * 16 / 320, true);
                    header.setBackgroundResource(2131165391);
                    short sw2;
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((sw2 = ScreenConst.width) * 276 / 320,
                            sw2 * 30 / 320);
                    short sw3 = ScreenConst.width;
                    params.setMargins(sw3 * 2 / 320, sw3 * 5 / 320, 0, 0);
                    layout.addView(header, params);
                    for (int i = 0; i < items.size(); i++)
                    {
                        Item item = (Item) items.get(i);
                        if (item != null)
                        {
                            addItemLink(context, layout, item, item.name, item.count);
                        }
                    }
                    description = note;
                    break;
                }
            // Other types get an empty description, which skips the description section.
            default:
                description = "";
                break;
        }
        if (quest != null)
        {
            int sizeEdit = ResUtil.sizeEdit;
            // The requirements section appears only when hasPositiveStat is true.
            if (quest.hasPositiveStat())
            {
                Paint paint = new Paint();
                TextDrawButton header = new TextDrawButton(context);
                paint.setTextSize(ResUtil.sizePaint);
                String caption = ResUtil.getResString(2131626608);
                int captionHeight = ScreenConst.getTextHeight(caption, paint);
                short sw = ScreenConst.width;
                header.addEntry(sw * 28 / 320, LayoutUtil.scaleValue(sw, 2, 320, LayoutUtil.scaleBaseline(sw, 30, 320, captionHeight, 2)), " " + Html.fromHtml(caption), 2, 0,
                        16776960, ScreenConst.width * 16 / 320, true);
                View view = header;
                view.setBackgroundResource(2131165391);
                short sw2;
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((sw2 = ScreenConst.width) * 276 / 320,
                        sw2 * 30 / 320);
                short sw3 = ScreenConst.width;
                params.setMargins(sw3 * 2 / 320, sw3 * 5 / 320, 0, 0);
                layout.addView(view, params);
                StringBuilder builder = new StringBuilder();
                // Each requirement line is added only when its power value is positive. The lines
                // are joined into one string and shown as a single white (-1) TextView.
                int reqType1 = quest.attackPower;
                if (reqType1 > 0)
                {
                    builder.append(Unit.describeRequirement(reqType1, quest.attackLabel, quest.attackHave, quest.attackNeed, GameState.player));
                }
                int reqType2 = quest.defensePower;
                if (reqType2 > 0)
                {
                    builder.append(Unit.describeRequirement(reqType2, quest.defenseLabel, quest.defenseHave, quest.defenseNeed, GameState.player));
                }
                int reqType3 = quest.rangePower;
                if (reqType3 > 0)
                {
                    builder.append(Unit.describeRequirement(reqType3, quest.rangeLabel, quest.rangeHave, quest.rangeNeed, GameState.player));
                }
                TextView reqView = new TextView(context);
                reqView.setText(Html.fromHtml(ResUtil.convertColorTags(builder.toString())));
                reqView.setTextSize(0, ResUtil.sizeSmall);
                reqView.setTextColor(-1);
                ViewGroup.MarginLayoutParams reqParams = new LinearLayout.LayoutParams(-2, -2);
                reqParams.setMargins(ScreenConst.width * 8 / 320, 0, 0, 0);
                layout.addView(reqView, reqParams);
                reqView.getHeight();
            }
            // Each row of rewards is {kind, amount}.
            int[][] rewards = Action.getUnitCounts(quest);
            if (rewards != null)
            {
                int length = rewards.length;
            }
            if (items != null)
            {
                items.isEmpty();
            }
            int hasCost;
            int hasGain;
            // This first pass only sets flags. A row counts when Unit.textFor gives a label and
            // items has a non-null entry at the same index; a positive amount marks a gain, zero
            // or negative a cost. With rows {k, 5} and {k, -2}, both flags become 1. items needs
            // at least rewards.length entries, since elementAt throws past the end.
            if (items != null)
            {
                hasGain = 0;
                hasCost = 0;
                for (int i = 0; i < rewards.length; i++)
                {
                    int[] reward = rewards[i];
                    int kind = reward[0];
                    int amount = reward[1];
                    if (Unit.textFor(quest, kind) != null && (Item) items.elementAt(i) != null)
                    {
                        if (amount > 0)
                        {
                            hasGain = 1;
                        }
                        else
                        {
                            hasCost = 1;
                        }
                    }
                }
            }
            else
            {
                // With null items, neither gain nor cost sections appear.
                hasGain = 0;
                hasCost = 0;
            }
            // The rewards section appears when any of the three bonuses is positive or at least
            // one gain was found.
            if (quest.bonusPower > 0 || quest.bonusFood > 0 || quest.bonusWood > 0 || hasGain != 0)
            {
                Paint paint = new Paint();
                TextDrawButton header = new TextDrawButton(context);
                paint.setTextSize(ResUtil.sizePaint);
                String caption = ResUtil.getResString(2131624979);
                int captionHeight = ScreenConst.getTextHeight(caption, paint);
                short sw = ScreenConst.width;
                header.addEntry(sw * 18 / 320, LayoutUtil.scaleValue(sw, 2, 320, LayoutUtil.scaleBaseline(sw, 30, 320, captionHeight, 2)), " " + Html.fromHtml(caption), 2, 0,
                        16776960, ScreenConst.width * 16 / 320, true);
                View view = header;
                view.setBackgroundResource(2131165391);
                short sw2;
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((sw2 = ScreenConst.width) * 276 / 320,
                        sw2 * 30 / 320);
                short sw3 = ScreenConst.width;
                params.setMargins(sw3 * 2 / 320, sw3 * 5 / 320, 0, 0);
                layout.addView(view, params);
                // Each bonus is a single TextView with an icon drawn in place of a placeholder,
                // followed by a white amount.
                if (quest.bonusPower > 0)
                {
                    ResUtil.getResString(2131624104);
                    String amount = "+" + quest.bonusPower;
                    // "[pic]" marks where the ImageSpan draws. With bonusPower 30 the text is
                    // "[pic]+30": the image covers characters 0 to 5 and the white span 5 to 8.
                    String text = "[pic]" + amount;
                    Drawable drawable = getResources().getDrawable(2131167394);
                    // ImageSpan draws the drawable at its bounds, which start empty, so they are
                    // set to the intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    SpannableString spannable = new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
                    int amountStart = text.indexOf(amount);
                    // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    spannable.setSpan(colorSpan, amountStart, amount.length() + amountStart, 17);
                    // Alignment 1 is ImageSpan.ALIGN_BASELINE.
                    ImageSpan imageSpan = new ImageSpan(drawable, 1);
                    int picStart = text.indexOf("[pic]");
                    spannable.setSpan(imageSpan, picStart, picStart + 5, 17);
                    TextView rewardView = new TextView(context);
                    rewardView.setText(spannable);
                    rewardView.setTextColor(-16777216);
                    rewardView.setTextSize(0, ResUtil.sizeSmall);
                    ViewGroup.MarginLayoutParams rewardParams = new LinearLayout.LayoutParams(-1, -2);
                    rewardParams.setMargins(ScreenConst.width * 8 / 320, 0, 0, 0);
                    layout.addView(rewardView, rewardParams);
                    rewardView.getHeight();
                }
                if (quest.bonusFood > 0)
                {
                    ResUtil.getResString(2131625652);
                    // Food and wood follow the same layout with their own icons, and their amounts
                    // are cast to int before being joined.
                    String amount = "+" + (int) quest.bonusFood;
                    String text = "[pic]" + amount;
                    Drawable drawable = getResources().getDrawable(2131167445);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    SpannableString spannable = new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
                    int amountStart = text.indexOf(amount);
                    spannable.setSpan(colorSpan, amountStart, amount.length() + amountStart, 17);
                    ImageSpan imageSpan = new ImageSpan(drawable, 1);
                    int picStart = text.indexOf("[pic]");
                    spannable.setSpan(imageSpan, picStart, picStart + 5, 17);
                    TextView rewardView = new TextView(context);
                    rewardView.setText(spannable);
                    rewardView.setTextColor(-16777216);
                    rewardView.setTextSize(0, ResUtil.sizeSmall);
                    ViewGroup.MarginLayoutParams rewardParams = new LinearLayout.LayoutParams(-1, -2);
                    rewardParams.setMargins(ScreenConst.width * 8 / 320, 0, 0, 0);
                    layout.addView(rewardView, rewardParams);
                    rewardView.getHeight();
                }
                if (quest.bonusWood > 0)
                {
                    ResUtil.getResString(2131625653);
                    String amount = "+" + (int) quest.bonusWood;
                    String text = "[pic]" + amount;
                    Drawable drawable = getResources().getDrawable(2131167443);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    SpannableString spannable = new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
                    int amountStart = text.indexOf(amount);
                    spannable.setSpan(colorSpan, amountStart, amount.length() + amountStart, 17);
                    ImageSpan imageSpan = new ImageSpan(drawable, 1);
                    int picStart = text.indexOf("[pic]");
                    spannable.setSpan(imageSpan, picStart, picStart + 5, 17);
                    TextView rewardView = new TextView(context);
                    rewardView.setText(spannable);
                    rewardView.setTextColor(-16777216);
                    rewardView.setTextSize(0, ResUtil.sizeSmall);
                    ViewGroup.MarginLayoutParams rewardParams = new LinearLayout.LayoutParams(-1, -2);
                    rewardParams.setMargins(ScreenConst.width * 8 / 320, 0, 0, 0);
                    layout.addView(rewardView, rewardParams);
                    rewardView.getHeight();
                }
                // The second pass lists every row with a label, an item and an amount of 0 or
                // more. A zero amount is therefore listed here as well as under costs when both
                // sections show.
                if (hasGain != 0)
                {
                    for (int i = 0; i < rewards.length; i++)
                    {
                        int[] reward = rewards[i];
                        int kind = reward[0];
                        int amount = reward[1];
                        String rewardLabel = Unit.textFor(quest, kind);
                        if (amount >= 0 && rewardLabel != null)
                        {
                            Item item = (Item) items.elementAt(i);
                            if (item != null)
                            {
                                addItemLink(context, layout, item, rewardLabel, amount);
                                short sw4 = ScreenConst.width;
                            }
                        }
                    }
                }
            }
            // The costs section appears when the first pass found at least one row with amount 0
            // or below.
            if (hasCost != 0)
            {
                Paint paint = new Paint();
                TextDrawButton header = new TextDrawButton(context);
                paint.setTextSize(ResUtil.sizePaint);
                String caption = ResUtil.getResString(2131624193);
                int captionHeight = ScreenConst.getTextHeight(caption, paint);
                short sw = ScreenConst.width;
                header.addEntry(sw * 18 / 320, LayoutUtil.scaleValue(sw, 2, 320, LayoutUtil.scaleBaseline(sw, 30, 320, captionHeight, 2)), " " + Html.fromHtml(caption), 2, 0,
                        16776960, ScreenConst.width * 16 / 320, true);
                View view = header;
                view.setBackgroundResource(2131165391);
                short sw2;
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((sw2 = ScreenConst.width) * 276 / 320,
                        sw2 * 30 / 320);
                short sw3 = ScreenConst.width;
                params.setMargins(sw3 * 2 / 320, sw3 * 5 / 320, 0, 0);
                layout.addView(view, params);
                // shown counts the costs already listed, so every cost after the first is preceded
                // by a bold white separator line.
                int shown = 0;
                for (int i = 0; i < rewards.length; i++)
                {
                    int[] reward = rewards[i];
                    int kind = reward[0];
                    int amount = reward[1];
                    String rewardLabel = Unit.textFor(quest, kind);
                    if (amount <= 0 && rewardLabel != null)
                    {
                        Item item = (Item) items.elementAt(i);
                        if (item != null)
                        {
                            if (shown > 0)
                            {
                                TextView separator = new TextView(context);
                                separator.setText(Html.fromHtml(ResUtil.colorText(-1, ResUtil.getResString(2131625922))));
                                separator.setTextSize(0, ResUtil.sizeSmall);
                                separator.setTextColor(-1);
                                separator.getPaint();
                                separator.getPaint().setFakeBoldText(true);
                                ViewGroup.MarginLayoutParams separatorParams = new LinearLayout.LayoutParams(-1, -1);
                                separatorParams.setMargins(ScreenConst.width * 8 / 320, 0, 0, 0);
                                layout.addView(separator, separatorParams);
                                separator.getHeight();
                            }
                            // The amount is negated so the badge and caption show a positive
                            // number: an amount of -5 shows 5.
                            addItemLink(context, layout, item, rewardLabel, -amount);
                            shown++;
                            short sw4 = ScreenConst.width;
                        }
                    }
                }
            }
            // The description section is skipped for null or empty text, which includes the
            // default case above.
            if (description != null && !"".equals(description))
            {
                String html = ResUtil.convertColorTags(description);
                Paint paint = new Paint();
                TextDrawButton header = new TextDrawButton(context);
                paint.setTextSize(ResUtil.sizePaint);
                String caption = ResUtil.getResString(2131625626);
                int captionHeight = ScreenConst.getTextHeight(caption, paint);
                short sw = ScreenConst.width;
                header.addEntry(sw * 18 / 320, LayoutUtil.scaleValue(sw, 2, 320, LayoutUtil.scaleBaseline(sw, 30, 320, captionHeight, 2)), " " + Html.fromHtml(caption), 2, 0,
                        16776960, ScreenConst.width * 16 / 320, true);
                View view = header;
                view.setBackgroundResource(2131165391);
                short sw2;
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((sw2 = ScreenConst.width) * 276 / 320,
                        sw2 * 30 / 320);
                short sw3 = ScreenConst.width;
                params.setMargins(sw3 * 2 / 320, sw3 * 5 / 320, 0, 0);
                layout.addView(view, params);
                TextView descriptionView = new TextView(context);
                descriptionView.setTextColor(-1);
                descriptionView.setText(Html.fromHtml(html));
                // The one-argument setTextSize takes sp, unlike the pixel sizes used elsewhere.
                descriptionView.setTextSize(ResUtil.sizeMessage);
                layout.addView(descriptionView);
            }
            // The location section needs a non-empty targetName.
            String targetName = quest.targetName;
            if (targetName != null && !targetName.equals(""))
            {
                ResUtil.convertColorTags(description);
                Paint paint = new Paint();
                TextDrawButton header = new TextDrawButton(context);
                paint.setTextSize(ResUtil.sizePaint);
                String caption = ResUtil.getResString(2131626245);
                int captionHeight = ScreenConst.getTextHeight(caption, paint);
                short sw = ScreenConst.width;
                header.addEntry(sw * 18 / 320, LayoutUtil.scaleValue(sw, 2, 320, LayoutUtil.scaleBaseline(sw, 30, 320, captionHeight, 2)), " " + Html.fromHtml(caption), 2, 0,
                        16776960, ScreenConst.width * 16 / 320, true);
                View view = header;
                view.setBackgroundResource(2131165391);
                short sw2;
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams((sw2 = ScreenConst.width) * 276 / 320,
                        sw2 * 30 / 320);
                short sw3 = ScreenConst.width;
                params.setMargins(sw3 * 2 / 320, sw3 * 5 / 320, 0, 0);
                layout.addView(view, params);
                // The text reads "name map(x,y)": with name N, map M, x 12 and y 34 it is "N
                // M(12,34)". It passes through fromHtml, so markup inside the names is rendered.
                StringBuilder builder = new StringBuilder().append(quest.targetName).append(" ").append(quest.targetMap).append("(")
                        .append(quest.targetX).append(",");
                String location = ViewFactory.appendIntAndString(quest.targetY, ")", builder);
                TextView locationView = new TextView(context);
                locationView.setTextColor(-1);
                locationView.setText(Html.fromHtml(location));
                locationView.setTextSize(ResUtil.sizeMessage);
                layout.addView(locationView);
            }
        }
    }

    /**
     * Stores any object in the public extra field.
     */
    public final void setExtra(Object value)
    {
        extra = value;
    }

    /**
     * Builds an account form of type 98: three single-line fields (an account field and two masked
     * password fields) with labels placed over their left padding, marker images, then OK and
     * cancel. OK gets a FormButtonListener that holds all three fields; cancel uses code 0.
     */
    public DialogView(Context context)
    {
        super(context, (short) 98);
        selectedIndex = 0;
        this.infoPanel = null;
        layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        slotLayouts = new LinearLayout[7];
        slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        this.inputOne = null;
        this.inputTwo = null;
        short screenWidth = ScreenConst.width;
        confirmed = false;
        tagData = null;
        int sizeEdit = ResUtil.sizeEdit;
        clickHandler = new ViewClickListener(this, 12);
        normalBackground = new StateListDrawable();
        short sw = ScreenConst.width;
        int dialogWidth = LayoutUtil.scaleValue(sw, 26, 320, sw);
        int fieldWidth = LayoutUtil.scaleValue(sw, 90, 320, sw);
        (textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        int textSize = ResUtil.sizeText;
        (label = new TextView(context)).setTextSize(0, ResUtil.sizeText);
        label.setTextColor(-16777216);
        int textWidth = ScreenConst.getTextWidth(label.getText().toString(), textPaint);
        short sw2 = ScreenConst.width;
        int lines = textWidth / (sw2 - sw2 * 60 / 320);
        label.getLineHeight();
        addCloseButton(context);
        int left = ScreenConst.centerX - dialogWidth / 2;
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        short sw3;
        // At width 320 the panel is 360 pixels tall and starts at y 180.
        addView(group, layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, (sw3 = ScreenConst.width) * 360 / 320, left, sw3 * 180 / 320));
        textPaint.setTextSize(ResUtil.sizeHeader);
        TextView titleView = new TextView(context);
        titleView.setTextSize(0, ResUtil.sizeTitle);
        titleView.setSingleLine(true);
        titleView.setTextColor(ScreenConst.toArgb32(2692104));
        String title = ResUtil.getResString(2131626378);
        int titleWidth = ScreenConst.getTextWidth(title, textPaint);
        int titleHeight = ScreenConst.getTextHeight(title, textPaint);
        String boldTitle = StringUtil.concat("<b>", title, "</b>");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(Html.fromHtml(boldTitle));
        View background = new LinearLayout(context);
        background.setBackgroundResource(2131167881);
        short sw4;
        int titleOffset;
        // The background sits 1.5 title heights below the panel top. With titleHeight 20 at width
        // 320, it is at y 180 + 30 = 210, 270 by 190 pixels, from x 25.
        addView(background,
                layoutParams = new AbsoluteLayout.LayoutParams((sw4 = ScreenConst.width) * 270 / 320, sw4 * 190 / 320, sw4 * 25 / 320,
                sw4 * 180 / 320 + (titleOffset = titleHeight * 3 / 2)));
        addView(titleView, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - titleWidth / 2, LayoutUtil.scaleOffset(ScreenConst.width, 180, 320, titleOffset)));
        // The form's children are placed relative to the form, which itself sits 215/320 down plus
        // the title offset.
        ViewGroup form = new AbsoluteLayout(context);
        short sw5;
        addView(form,
                layoutParams = new AbsoluteLayout.LayoutParams((sw5 = ScreenConst.width) * 270 / 320, sw5 * 200 / 320, sw5 * 34 / 320,
                LayoutUtil.scaleOffset(sw5, 215, 320, titleOffset)));
        EditText accountField = new EditText(context);
        accountField.setBackgroundResource(2131167528);
        accountField.setTextSize(0, ResUtil.sizeSmall);
        short sw6 = ScreenConst.width;
        // Left padding of 95/320 keeps typed text clear of the label placed over the field's left
        // part. At width 320 that is 95 pixels of the 250-pixel field.
        int padLeft = sw6 * 95 / 320;
        int padTop = sw6 * 6 / 320;
        int padRest = sw6 * 8 / 320;
        accountField.setPadding(padLeft, padTop, padRest, padRest);
        accountField.setSingleLine();
        accountField.setHint(ResUtil.getResString(2131626389));
        // layoutMode 2 switches the field text to sizeEdit; other modes keep sizeSmall.
        if (GameState.layoutMode == 2)
        {
            accountField.setTextSize(0, ResUtil.sizeEdit);
        }
        short sw7;
        // The three fields are 250 by 45 design units at tops 3, 53 and 103, one every 50.
        form.addView(accountField,
                layoutParams = new AbsoluteLayout.LayoutParams((sw7 = ScreenConst.width) * 250 / 320, sw7 * 45 / 320, 0, sw7 * 3 / 320));
        TextView accountLabel = new TextView(context);
        accountLabel.setTextColor(-16777216);
        // The two branches differ in label size and top. At width 320 the layoutMode 2 label sits
        // at 18, the other at 15.
        if (GameState.layoutMode == 2)
        {
            accountLabel.setText(Html.fromHtml(ResUtil.getResString(2131626399)));
            accountLabel.setTextSize(0, ResUtil.sizeLabel);
            short sw8;
            layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, (sw8 = ScreenConst.width) * 19 / 320, sw8 * 18 / 320);
        }
        else
        {
            accountLabel.setText(Html.fromHtml(ResUtil.getResString(2131626399)));
            short sw8;
            layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, (sw8 = ScreenConst.width) * 19 / 320, sw8 * 15 / 320);
        }
        form.addView(accountLabel, layoutParams);
        EditText passwordField = new EditText(context);
        passwordField.setBackgroundResource(2131167528);
        passwordField.setTextSize(0, ResUtil.sizeSmall);
        short sw9 = ScreenConst.width;
        int padLeft2 = sw9 * 95 / 320;
        int padTop2 = sw9 * 6 / 320;
        int padRest2 = sw9 * 8 / 320;
        passwordField.setPadding(padLeft2, padTop2, padRest2, padRest2);
        passwordField.setSingleLine();
        // PasswordTransformationMethod shows typed characters as dots.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setHint(ResUtil.getResString(2131626388));
        if (GameState.layoutMode == 2)
        {
            passwordField.setTextSize(0, ResUtil.sizeEdit);
        }
        short sw10;
        form.addView(passwordField,
                layoutParams = new AbsoluteLayout.LayoutParams((sw10 = ScreenConst.width) * 250 / 320, sw10 * 45 / 320, 0, sw10 * 53 / 320));
        TextView passwordLabel = new TextView(context);
        passwordLabel.setTextColor(-16777216);
        if (GameState.layoutMode == 2)
        {
            passwordLabel.setText(Html.fromHtml(ResUtil.getResString(2131626396)));
            passwordLabel.setTextSize(0, ResUtil.sizeLabel);
            short sw11;
            layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, (sw11 = ScreenConst.width) * 19 / 320, sw11 * 70 / 320);
        }
        else
        {
            passwordLabel.setText(Html.fromHtml(ResUtil.getResString(2131626396)));
            short sw11;
            layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, (sw11 = ScreenConst.width) * 19 / 320, sw11 * 65 / 320);
        }
        form.addView(passwordLabel, layoutParams);
        EditText confirmField = new EditText(context);
        confirmField.setBackgroundResource(2131167528);
        confirmField.setTextSize(0, ResUtil.sizeSmall);
        short sw12 = ScreenConst.width;
        int padLeft3 = sw12 * 95 / 320;
        int padTop3 = sw12 * 6 / 320;
        int padRest3 = sw12 * 8 / 320;
        confirmField.setPadding(padLeft3, padTop3, padRest3, padRest3);
        confirmField.setSingleLine();
        confirmField.setTransformationMethod(new PasswordTransformationMethod());
        confirmField.setHint(ResUtil.getResString(2131626387));
        if (GameState.layoutMode == 2)
        {
            confirmField.setTextSize(0, ResUtil.sizeEdit);
        }
        short sw13;
        form.addView(confirmField,
                layoutParams = new AbsoluteLayout.LayoutParams((sw13 = ScreenConst.width) * 250 / 320, sw13 * 45 / 320, 0, sw13 * 103 / 320));
        TextView confirmLabel = new TextView(context);
        confirmLabel.setTextColor(-16777216);
        if (GameState.layoutMode == 2)
        {
            confirmLabel.setText(Html.fromHtml(ResUtil.getResString(2131626380)));
            confirmLabel.setTextSize(0, ResUtil.sizeLabel);
            short sw14;
            layoutParams = new AbsoluteLayout.LayoutParams((sw14 = ScreenConst.width) * 80 / 320, -2, sw14 * 19 / 320, sw14 * 113 / 320);
        }
        else
        {
            confirmLabel.setText(Html.fromHtml(ResUtil.getResString(2131626380)));
            short sw14;
            layoutParams = new AbsoluteLayout.LayoutParams(fieldWidth, -2, (sw14 = ScreenConst.width) * 19 / 320, sw14 * 115 / 320);
        }
        form.addView(confirmLabel, layoutParams);
        // Four identical 7 by 20 markers at x 240 and x 5, on design rows 35 and 85.
        ImageView markRight1 = new ImageView(context);
        markRight1.setImageResource(2131165705);
        short sw15;
        form.addView(markRight1,
                layoutParams = new AbsoluteLayout.LayoutParams((sw15 = ScreenConst.width) * 7 / 320, sw15 * 20 / 320, sw15 * 240 / 320,
                sw15 * 35 / 320));
        ImageView markLeft1 = new ImageView(context);
        markLeft1.setImageResource(2131165705);
        short sw16;
        form.addView(markLeft1,
                layoutParams = new AbsoluteLayout.LayoutParams((sw16 = ScreenConst.width) * 7 / 320, sw16 * 20 / 320, sw16 * 5 / 320,
                sw16 * 35 / 320));
        ImageView markRight2 = new ImageView(context);
        markRight2.setImageResource(2131165705);
        short sw17;
        form.addView(markRight2,
                layoutParams = new AbsoluteLayout.LayoutParams((sw17 = ScreenConst.width) * 7 / 320, sw17 * 20 / 320, sw17 * 240 / 320,
                sw17 * 85 / 320));
        ImageView markLeft2 = new ImageView(context);
        markLeft2.setImageResource(2131165705);
        short sw18;
        form.addView(markLeft2,
                layoutParams = new AbsoluteLayout.LayoutParams((sw18 = ScreenConst.width) * 7 / 320, sw18 * 20 / 320, sw18 * 5 / 320,
                sw18 * 85 / 320));
        String okText = ResUtil.getResString(2131624508);
        StateListDrawable okBackground = new StateListDrawable();
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        // The pressed entry goes in before the enabled one, so a pressed button shows its pressed
        // image.
        ViewFactory.addStateDrawableToView(this, 2131165702, okBackground, pressedState);
        Drawable normal = getResources().getDrawable(2131165701);
        int[] enabledState = View.ENABLED_STATE_SET;
        okBackground.addState(enabledState, normal);
        Button okButton = new Button(context);
        okButton.setText(okText);
        okButton.setTextColor(-16777216);
        float buttonTextSize = textSize;
        okButton.setTextSize(0, buttonTextSize);
        okButton.setBackgroundDrawable(okBackground);
        // The listener receives all three fields, so reading and checking their text happens
        // there.
        okButton.setOnClickListener(new androidx.appcompat.app.FormButtonListener(this, accountField, passwordField, confirmField));
        ViewGroup.MarginLayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
        short sw19 = ScreenConst.width;
        int side = sw19 * 12 / 320;
        okParams.setMargins(side, LayoutUtil.scaleOffset(sw19, 210, 320, titleOffset), side, 0);
        group.addView(okButton, okParams);
        StateListDrawable cancelBackground = new StateListDrawable();
        cancelBackground.addState(pressedState, getResources().getDrawable(2131165702));
        cancelBackground.addState(enabledState, getResources().getDrawable(2131165701));
        Button cancelButton = new Button(context);
        cancelButton.setText(ResUtil.getResString(2131624492));
        cancelButton.setTextColor(-16777216);
        cancelButton.setTextSize(0, buttonTextSize);
        cancelButton.setBackgroundDrawable(cancelBackground);
        // Cancel uses code 0.
        cancelButton.setOnClickListener(new ViewClickListener(this, 0));
        ViewGroup.MarginLayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
        short sw20 = ScreenConst.width;
        int side2 = sw20 * 12 / 320;
        cancelParams.setMargins(side2, sw20 * 8 / 320, side2, 0);
        group.addView(cancelButton, cancelParams);
    }

    /**
     * Builds a page of type 37 with tabs above a content panel; id selects the page and becomes
     * this view's own id. 5002 lists the player's slots; 5001 and 5014 receive their content from
     * a task posted to the main looper; 5014 also shows three extra actions. firstSelected,
     * secondSelected and toggleSelected choose each tab's background and caption colour.
     */
    public DialogView(Context context, String message, int id, boolean firstSelected, boolean secondSelected, boolean toggleSelected)
    {
        super(context, (short) 37);
        this.selectedIndex = 0;
        infoPanel = null;
        layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        this.slotLayouts = new LinearLayout[7];
        this.slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        this.inputOne = null;
        this.inputTwo = null;
        short screenWidth = ScreenConst.width;
        this.confirmed = false;
        tagData = null;
        clickHandler = new ViewClickListener(this, 12);
        setId(id);
        normalBackground = new StateListDrawable();
        pressedDrawableA = new StateListDrawable();
        pressedDrawableB = new StateListDrawable();
        pressedDrawableC = new StateListDrawable();
        int titleBar = ScreenConst.width * 34 / 320;
        addCloseButton(context);
        // Setting self lets onInterceptTouchEvent remove an open info panel from this layout.
        self = this;
        short sw = ScreenConst.width;
        int dialogWidth = LayoutUtil.scaleValue(sw, 26, 320, sw);
        int pad = sw * 6 / 320;
        int gap = sw * 8 / 320;
        // At centerY 240 this is 240 / 5 * 6 = 288.
        int contentHeight = ScreenConst.centerY / 5 * 6;
        (textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        TextView_MMO2 messageView = new TextView_MMO2(context, null);
        messageView.setTextSize(ResUtil.sizeText);
        messageView.setTextColor(-16777216);
        // Colour tags are translated by TextView_MMO2 here, not by ResUtil as in the other
        // layouts.
        String html = TextView_MMO2.translateColorTags(message);
        messageView.setText(Html.fromHtml(html));
        int textWidth = ScreenConst.getTextWidth(messageView.getText().toString(), textPaint);
        short sw2 = ScreenConst.width;
        int lines = textWidth / (sw2 - sw2 * 70 / 320);
        ResUtil.countLines(html);
        messageView.getLineHeight();
        int gap2 = gap * 2;
        int left = ScreenConst.centerX - dialogWidth / 2;
        contentPanel = new LinearLayout(context);
        contentPanel.setBackgroundResource(2131165439);
        contentPanel.setOrientation(1);
        // The panel top is centerY / 2 minus three title bars: at width 320 and centerY 240, 120 -
        // 102 = 18. The height is the screen height minus two bars and the top offset.
        int top = ScreenConst.centerY / 2 - titleBar * 3;
        int boxHeight = ScreenConst.height - titleBar * 2 - MainActivity.topOffset;
        addView(contentPanel, layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, boxHeight, left, top));
        ScrollView scroll = new ScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setBackgroundResource(2131165441);
        // Page 5014 loses a fifth of the height: 288 - 57 = 231.
        int scrollHeight = id == 5014 ? contentHeight - contentHeight / 5 : contentHeight;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, scrollHeight);
        // Pages 5001, 5002 and 5014 get the same margins: two pads at the sides, six gaps above
        // and two below, which is 12, 48, 12 and 16 at width 320. Other ids keep zero margins.
        // params.topMargin later places the tabs and buttons above the scroll, so it decides where
        // they sit.
        if (id == 5001)
        {
            int side = pad * 2;
            params.setMargins(side, gap * 6, side, gap2);
        }
        else if (id == 5002 || id == 5014)
        {
            int side = pad * 2;
            params.setMargins(side, gap * 6, side, gap2);
        }
        // The badge is 100/320 square, placed relative to the panel's left edge and the scroll's
        // top.
        ImageView badge = LayoutUtil.createImageView(context, 2131167525);
        short sw3 = ScreenConst.width;
        int badgeSize = sw3 * 100 / 320;
        int badgeLeft = LayoutUtil.scaleOffset(sw3, 205, 320, left);
        int badgeTop = LayoutUtil.scaleValue(sw3, 98, 320, params.topMargin + top);
        addView(badge, layoutParams = new AbsoluteLayout.LayoutParams(badgeSize, badgeSize, badgeLeft, badgeTop));
        // Only page 5002 puts its scroll into the panel here.
        if (id == 5002)
        {
            contentPanel.addView(scroll, params);
        }
        else if (id != 5002)
        {
            String text = id == 5014 ? GameState.fallbackTitle : id == 5001 ? GameStateHelper.convertColorTags(html) : "";
            // For pages other than 5002, the content is filled in by a runnable posted to the main
            // looper. It runs after this constructor returns, not during it. The text is
            // fallbackTitle for 5014, the message for 5001 (its colour tags and line breaks made
            // HTML for the WebView) and empty otherwise.
            Looper mainLooper = Looper.getMainLooper();
            Handler handler = new Handler(mainLooper);
            try
            {
                // A failure while posting is only printed; construction continues without page
                // content.
                handler.post(new androidx.appcompat.app.WebPageTask(this, text, params, 4));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Kept for the listener: the slot number the game currently has selected.
        this.selectedIndex = GameState.currentSlot;
        if (id == 5002)
        {
            LinearLayout list = new LinearLayout(context);
            if (id == 5001)
            {
                list.setBackgroundResource(2131165948);
            }
            ViewGroup.MarginLayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
            short sw4 = ScreenConst.width;
            int listSide = sw4 * 18 / 320;
            int listTop = sw4 * 8 / 320;
            listParams.setMargins(listSide, listTop, listSide, listTop);
            list.setOrientation(1);
            scroll.addView(list);
            if (id == 5002)
            {
                // One row per slot whose item is non-null; empty slots leave their entries null.
                // slotLayouts and slotLabels hold seven entries, so playerSlots must not have more
                // than seven slots.
                if (GameState.playerSlots.length > 0)
                {
                    int index = 0;
                    while (true)
                    {
                        PlayerData[] slots = GameState.playerSlots;
                        if (index >= slots.length)
                        {
                            break;
                        }
                        Item item = slots[index].item;
                        if (item != null)
                        {
                            // currentSlot is 1-based, so slot index 0 matches currentSlot 1.
                            if (index == GameState.currentSlot - 1)
                            {
                                sSelectedSlot = GameState.playerSlots[index].state;
                            }
                            PlayerData slot = GameState.playerSlots[index];
                            String itemName = item.name;
                            short count = item.count;
                            byte state = slot.state;
                            LabelView[] labels = this.slotLabels;
                            LinearLayout[] rows = this.slotLayouts;
                            (rows[index] = new LinearLayout(context)).setOrientation(0);
                            short sw5 = ScreenConst.width;
                            int number = index + 1;
                            int rowWidth = sw5 * 260 / 320;
                            int rowHeight = sw5 * 94 / 320;
                            ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(rowWidth, rowHeight);
                            short sw6 = ScreenConst.width;
                            int rowSide = sw6 * 4 / 320;
                            rowParams.setMargins(rowSide, sw6 * 8 / 320, rowSide, 0);
                            // States 0, 1 and 2 each have their own row background. Any other
                            // state leaves the row without a background, and no REWARD tag is
                            // added below.
                            if (state != 0)
                            {
                                if (state != 1)
                                {
                                    if (state == 2)
                                    {
                                        rows[index].setBackgroundResource(2131165283);
                                    }
                                }
                                else
                                {
                                    rows[index].setBackgroundResource(2131165282);
                                }
                            }
                            else
                            {
                                rows[index].setBackgroundResource(2131165281);
                            }
                            // Row ids run from 5006 for the first slot to 5012 for the seventh,
                            // letting the shared listener tell rows apart.
                            int rowId = index + 5006;
                            rows[index].setId(rowId);
                            rows[index].setOnClickListener(clickHandler);
                            list.dispatchSetSelected(true);
                            list.addView(rows[index], rowParams);
                            ViewGroup cell = new AbsoluteLayout(context);
                            rows[index].addView(cell);
                            LabelView numberLabel = new LabelView(context, 3, 0, 16777215);
                            // The formatted number is index + 1, so the first row shows 1.
                            numberLabel.text = ResUtil.getFormattedString(new Object[]{number}, 2131627007);
                            numberLabel.setFontSize(ResUtil.sizeMessage);
                            numberLabel.setTag(item);
                            short sw7 = ScreenConst.width;
                            int numberLeft = sw7 * 30 / 320;
                            int numberTop = sw7 * 10 / 320;
                            cell.addView(numberLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, numberLeft, numberTop));
                            LabelView rewardTag;
                            // The REWARD tag's colour follows the same state split as the row
                            // background.
                            if (state != 0)
                            {
                                if (state != 1)
                                {
                                    if (state != 2)
                                    {
                                        rewardTag = null;
                                    }
                                    else
                                    {
                                        rewardTag = new LabelView(context, 3, 16777215, 6579300);
                                    }
                                }
                                else
                                {
                                    rewardTag = new LabelView(context, 3, 16777215, 10079283);
                                }
                            }
                            else
                            {
                                rewardTag = new LabelView(context, 3, 16777215, 16740926);
                            }
                            if (rewardTag != null)
                            {
                                rewardTag.setFontSize(ResUtil.sizeMessage);
                                rewardTag.text = "REWARD";
                                short sw8 = ScreenConst.width;
                                int tagWidth = sw8 * 53 / 320;
                                int tagHeight = sw8 * 21 / 320;
                                int tagLeft = sw8 * 190 / 320;
                                int tagTop = sw8 * 10 / 320;
                                cell.addView(rewardTag, layoutParams = new AbsoluteLayout.LayoutParams(tagWidth, tagHeight, tagLeft, tagTop));
                            }
                            View icon = new NumberBadgeView(context, count, true, false);
                            short iconGroup = item.iconGroup;
                            icon.setBackgroundResource(ResUtil.getIconId(item.iconId, iconGroup));
                            icon.setTag(item);
                            short sw9 = ScreenConst.width;
                            int iconSize = sw9 * 32 / 320;
                            int iconLeft = sw9 * 20 / 320;
                            int iconTop = sw9 * 42 / 320;
                            cell.addView(icon, layoutParams = new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconLeft, iconTop));
                            // Caption "name X count", for example "NX2" for item N with count 2.
                            String caption = itemName + "X" + (int) item.count;
                            LabelView nameLabel = new LabelView(context, 3, 0, 16761600);
                            nameLabel.setText(caption);
                            nameLabel.setFontSize(ResUtil.sizeMessage);
                            short sw10 = ScreenConst.width;
                            int nameLeft = sw10 * 60 / 320;
                            int nameTop = sw10 * 46 / 320;
                            cell.addView(nameLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, nameLeft, nameTop));
                            String hintText = ResUtil.getResString(2131626312);
                            // 4 is View.INVISIBLE: the hint keeps its place in the row while
                            // hidden.
                            LabelView hintLabel = new LabelView(context, 3, 0, 16711680);
                            labels[index] = hintLabel;
                            hintLabel.text = hintText;
                            hintLabel.setFontSize(ResUtil.sizeMessage);
                            labels[index].setVisibility(4);
                            short sw11 = ScreenConst.width;
                            int hintLeft = sw11 * 200 / 320;
                            int hintTop = sw11 * 65 / 320;
                            AbsoluteLayout.LayoutParams hintParams = layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, hintLeft, hintTop);
                            cell.addView(labels[index], hintParams);
                        }
                        index++;
                    }
                }
            }
            else if (id == 5001)
            {
                TextView textView = new TextView(context);
                textView.setText(html);
                textView.setTextSize(0, ResUtil.sizeText);
                textView.setTextColor(-16777216);
                textView.getPaint();
                ViewGroup.MarginLayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
                int textMargin = ScreenConst.width * 8 / 320;
                textParams.setMargins(textMargin, textMargin, textMargin, textMargin);
                list.addView(textView, textParams);
            }
        }
        // The second tab's caption is two string resources joined.
        String secondCaption = ResUtil.getResString(2131624760).concat(ResUtil.getResString(2131626284));
        Paint paint = new Paint();
        TextDrawButton secondTab = new TextDrawButton(context);
        int secondSize = GameState.layoutMode == 2 ? ResUtil.sizeButtonAlt : ResUtil.sizePaint;
        paint.setTextSize(secondSize);
        int secondWidth = ScreenConst.getTextWidth(secondCaption, paint);
        int secondHeight = ScreenConst.getTextHeight(secondCaption, paint);
        BitmapFactory.decodeResource(getResources(), 2131165697).getHeight();
        short sw12 = ScreenConst.width;
        int secondX = LayoutUtil.scaleCentered(sw12, 90, 320, secondWidth, 2);
        int secondY = LayoutUtil.scaleBaseline(sw12, 35, 320, secondHeight, 2);
        StateListDrawable secondBackground = new StateListDrawable();
        int[] enabledState = View.ENABLED_STATE_SET;
        // A selected tab gets the other background resource and a different caption colour.
        if (secondSelected)
        {
            ViewFactory.addStateDrawableToView(this, 2131167793, secondBackground, enabledState);
            secondTab.addEntry(secondX, secondY, secondCaption, 2, 0, 16777215, secondSize, true);
        }
        else
        {
            ViewFactory.addStateDrawableToView(this, 2131167792, secondBackground, enabledState);
            secondTab.addEntry(secondX, secondY, secondCaption, 2, 0, 16755544, secondSize, true);
        }
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        ViewFactory.addStateDrawableToView(this, 2131167793, secondBackground, pressedState);
        // The tab ids equal the page ids this constructor accepts.
        secondTab.setId(5002);
        secondTab.setOnClickListener(clickHandler);
        secondTab.setBackgroundDrawable(secondBackground);
        short sw13 = ScreenConst.width;
        int tabWidth = sw13 * 85 / 320;
        int tabHeight = sw13 * 35 / 320;
        int secondLeft = LayoutUtil.scaleOffset(sw13, 103, 320, left);
        // Tabs sit directly above the scroll area, at top + topMargin - tabHeight. At width 320
        // with topMargin 48 and height 35, that is top + 13. This tab starts 103/320 from the
        // panel's left; the first tab starts at 20/320.
        int secondTop = top + params.topMargin - tabHeight;
        addView(secondTab, layoutParams = new AbsoluteLayout.LayoutParams(tabWidth, tabHeight, secondLeft, secondTop));
        String firstCaption = ResUtil.getResString(2131623973);
        Paint paint1 = new Paint();
        TextDrawButton firstTab = new TextDrawButton(context);
        int tabSize;
        if (GameState.layoutMode == 2)
        {
            tabSize = ResUtil.sizeTab;
        }
        else
        {
            tabSize = ResUtil.sizePaint;
        }
        paint1.setTextSize(tabSize);
        int firstWidth = ScreenConst.getTextWidth(firstCaption, paint1);
        int firstHeight = ScreenConst.getTextHeight(firstCaption, paint1);
        BitmapFactory.decodeResource(getResources(), 2131165697).getHeight();
        short sw14 = ScreenConst.width;
        int firstX = LayoutUtil.scaleCentered(sw14, 90, 320, firstWidth, 2);
        int firstY = LayoutUtil.scaleBaseline(sw14, 35, 320, firstHeight, 2);
        StateListDrawable firstBackground = new StateListDrawable();
        if (firstSelected)
        {
            ViewFactory.addStateDrawableToView(this, 2131167793, firstBackground, enabledState);
            firstTab.addEntry(firstX, firstY, firstCaption, 2, 0, 16777215, tabSize, true);
        }
        else
        {
            ViewFactory.addStateDrawableToView(this, 2131167792, firstBackground, enabledState);
            firstTab.addEntry(firstX, firstY, firstCaption, 2, 0, 16755544, tabSize, true);
        }
        View firstView = firstTab;
        ViewFactory.addStateDrawableToView(this, 2131167793, firstBackground, pressedState);
        firstView.setId(5001);
        firstView.setOnClickListener(clickHandler);
        firstView.setBackgroundDrawable(firstBackground);
        short sw15 = ScreenConst.width;
        int firstTabWidth = sw15 * 85 / 320;
        int firstTabHeight = sw15 * 35 / 320;
        int firstLeft = LayoutUtil.scaleOffset(sw15, 20, 320, left);
        int firstTop = top + params.topMargin - firstTabHeight;
        addView(firstView, layoutParams = new AbsoluteLayout.LayoutParams(firstTabWidth, firstTabHeight, firstLeft, firstTop));
        int toggleSize = GameState.layoutMode == 2 ? ResUtil.sizeToggle : ResUtil.sizePaint;
        TextDrawButton toggle = new TextDrawButton(context);
        StateListDrawable toggleBackground = new StateListDrawable();
        // The toggle and its marker appear only when flagString equals "true"; null, empty or any
        // other value skips both.
        String flag = GameState.flagString;
        if (flag != null && !"".equals(flag) && GameState.flagString.equals("true"))
        {
            if (toggleSelected)
            {
                ViewFactory.addStateDrawableToView(this, 2131167793, toggleBackground, enabledState);
                int layoutMode = GameState.layoutMode;
                // layoutMode 2 shifts the caption 68 raw pixels right of firstX, and mode 1 uses
                // scaleOffset. Any other mode adds no caption, leaving the toggle blank.
                if (layoutMode == 2)
                {
                    toggle.addEntry(firstX + 68, firstY, ResUtil.getResString(2131625577), 2, 0, 16777215, toggleSize, true);
                }
                else if (layoutMode == 1)
                {
                    toggle.addEntry(LayoutUtil.scaleOffset(ScreenConst.width, 10, 320, firstX), firstY, ResUtil.getResString(2131625577), 2, 0, 16777215, toggleSize, true);
                }
                toggle.setSelected(true);
            }
            else
            {
                ViewFactory.addStateDrawableToView(this, 2131167792, toggleBackground, enabledState);
                int layoutMode = GameState.layoutMode;
                if (layoutMode == 2)
                {
                    toggle.addEntry(firstX + 68, firstY, ResUtil.getResString(2131625577), 2, 0, 16777215, toggleSize, true);
                }
                else if (layoutMode == 1)
                {
                    toggle.addEntry(LayoutUtil.scaleOffset(ScreenConst.width, 10, 320, firstX), firstY, ResUtil.getResString(2131625577), 2, 0, 16777215, toggleSize, true);
                }
                toggle.setSelected(false);
            }
            // id 5013 lets the shared listener recognise the toggle.
            toggle.setId(5013);
            toggle.setOnClickListener(clickHandler);
            toggle.setBackgroundDrawable(toggleBackground);
            short sw16 = ScreenConst.width;
            int toggleWidth = sw16 * 85 / 320;
            int toggleHeight = sw16 * 35 / 320;
            int toggleLeft = LayoutUtil.scaleOffset(sw16, 188, 320, left);
            int toggleTop = top + params.topMargin - toggleHeight;
            addView(toggle, layoutParams = new AbsoluteLayout.LayoutParams(toggleWidth, toggleHeight, toggleLeft, toggleTop));
            View toggleMark = new ImageView(context);
            toggleMark.setBackgroundResource(2131167513);
            short sw17 = ScreenConst.width;
            int markSize = sw17 * 23 / 320;
            int markLeft = LayoutUtil.scaleOffset(sw17, 192, 320, left);
            int markTop = LayoutUtil.scaleValue(sw17, 28, 320, top + params.topMargin);
            addView(toggleMark, layoutParams = new AbsoluteLayout.LayoutParams(markSize, markSize, markLeft, markTop));
        }
        Paint paint2 = new Paint();
        paint2.setTextSize(ResUtil.sizeHeader);
        String firstActionText = ResUtil.getResString(2131626086);
        TextDrawButton firstAction = new TextDrawButton(context);
        int firstActionWidth = ScreenConst.getTextWidth(firstActionText, paint2);
        int firstActionHeight = ScreenConst.getTextHeight(firstActionText, paint2);
        short sw18 = ScreenConst.width;
        // The caption baseline is (36/320 of the width + text height) / 2 - 2. At width 320 with a
        // 14-pixel caption, that is 23.
        firstAction.addEntry(LayoutUtil.scaleCentered(sw18, 265, 320, firstActionWidth, 2), (sw18 * 36 / 320 + firstActionHeight) / 2 - 2, firstActionText, 2, 0, 16777215, sw18 * 18 / 320, true);
        View firstActionView = firstAction;
        firstActionView.setId(4006);
        firstActionView.setOnClickListener(clickHandler);
        ViewFactory.addStateDrawableToView(this, 2131165702, pressedDrawableA, pressedState);
        ViewFactory.addStateDrawableToView(this, 2131165701, pressedDrawableA, enabledState);
        firstActionView.setBackgroundDrawable(pressedDrawableA);
        short sw19 = ScreenConst.width;
        int actionWidth = sw19 * 270 / 320;
        int actionHeight = sw19 * 36 / 320;
        // All action buttons share this left edge, one eleventh of the dialog width.
        int actionLeft = dialogWidth / 11;
        short screenHeight = ScreenConst.height;
        // Each action's top comes from scaleValue with its own design value: 208, 126 and 168 for
        // the 5014 actions, 87 for close, and 127 for both detail and claim, which appear on
        // different pages.
        int firstActionTop = LayoutUtil.scaleValue(ScreenConst.width, 208, 320, screenHeight);
        AbsoluteLayout.LayoutParams firstActionParams = layoutParams = new AbsoluteLayout.LayoutParams(actionWidth, actionHeight, actionLeft, firstActionTop);
        // The three extra actions are added only on page 5014.
        if (id == 5014)
        {
            addView(firstActionView, firstActionParams);
        }
        String secondActionText = ResUtil.getResString(2131626158);
        TextDrawButton secondAction = new TextDrawButton(context);
        int secondActionWidth = ScreenConst.getTextWidth(secondActionText, paint2);
        int secondActionHeight = ScreenConst.getTextHeight(secondActionText, paint2);
        short sw20 = ScreenConst.width;
        secondAction.addEntry(LayoutUtil.scaleCentered(sw20, 265, 320, secondActionWidth, 2), (sw20 * 36 / 320 + secondActionHeight) / 2 - 2, secondActionText, 2, 0, 16777215, sw20 * 18 / 320, true);
        secondAction.setId(4007);
        secondAction.setOnClickListener(clickHandler);
        ViewFactory.addStateDrawableToView(this, 2131165702, pressedDrawableB, pressedState);
        ViewFactory.addStateDrawableToView(this, 2131165701, pressedDrawableB, enabledState);
        secondAction.setBackgroundDrawable(pressedDrawableB);
        short sw21 = ScreenConst.width;
        int secondActionW = sw21 * 270 / 320;
        int secondActionH = sw21 * 36 / 320;
        short screenHeight2 = ScreenConst.height;
        int secondActionTop = LayoutUtil.scaleValue(ScreenConst.width, 126, 320, screenHeight2);
        AbsoluteLayout.LayoutParams secondActionParams = layoutParams = new AbsoluteLayout.LayoutParams(secondActionW, secondActionH, actionLeft, secondActionTop);
        if (id == 5014)
        {
            addView(secondAction, secondActionParams);
        }
        String thirdActionText = ResUtil.getResString(2131624893);
        TextDrawButton thirdAction = new TextDrawButton(context);
        int thirdActionWidth = ScreenConst.getTextWidth(thirdActionText, paint2);
        int thirdActionHeight = ScreenConst.getTextHeight(thirdActionText, paint2);
        short sw22 = ScreenConst.width;
        thirdAction.addEntry(LayoutUtil.scaleCentered(sw22, 265, 320, thirdActionWidth, 2), (sw22 * 36 / 320 + thirdActionHeight) / 2 - 2, thirdActionText, 2, 0, 16777215, sw22 * 18 / 320, true);
        View thirdActionView = thirdAction;
        thirdActionView.setId(4008);
        thirdActionView.setOnClickListener(clickHandler);
        ViewFactory.addStateDrawableToView(this, 2131165702, pressedDrawableC, pressedState);
        ViewFactory.addStateDrawableToView(this, 2131165701, pressedDrawableC, enabledState);
        thirdActionView.setBackgroundDrawable(pressedDrawableC);
        short sw23 = ScreenConst.width;
        int thirdActionW = sw23 * 270 / 320;
        int thirdActionH = sw23 * 36 / 320;
        short screenHeight3 = ScreenConst.height;
        int thirdActionTop = LayoutUtil.scaleValue(ScreenConst.width, 168, 320, screenHeight3);
        AbsoluteLayout.LayoutParams thirdActionParams = layoutParams = new AbsoluteLayout.LayoutParams(thirdActionW, thirdActionH, actionLeft, thirdActionTop);
        if (id == 5014)
        {
            addView(thirdActionView, thirdActionParams);
        }
        String closeText = ResUtil.getResString(2131624484);
        TextDrawButton closeAction = new TextDrawButton(context);
        paint2.setTextSize(ResUtil.sizeHeader);
        int closeWidth = ScreenConst.getTextWidth(closeText, paint2);
        int closeHeight = ScreenConst.getTextHeight(closeText, paint2);
        BitmapFactory.decodeResource(getResources(), 2131165697);
        short sw24 = ScreenConst.width;
        closeAction.addEntry(LayoutUtil.scaleCentered(sw24, 265, 320, closeWidth, 2), (sw24 * 36 / 320 + closeHeight) / 2 - 2, closeText, 2, 0, 16777215, sw24 * 18 / 320, true);
        View closeView = closeAction;
        closeView.setId(4001);
        closeView.setOnClickListener(clickHandler);
        // The close action (id 4001) is added on every page, with normalBackground.
        ViewFactory.addStateDrawableToView(this, 2131165702, normalBackground, pressedState);
        ViewFactory.addStateDrawableToView(this, 2131165701, normalBackground, enabledState);
        closeView.setBackgroundDrawable(normalBackground);
        short sw25 = ScreenConst.width;
        int closeW = sw25 * 270 / 320;
        int closeH = sw25 * 36 / 320;
        short screenHeight4 = ScreenConst.height;
        int closeTop = LayoutUtil.scaleValue(ScreenConst.width, 87, 320, screenHeight4);
        addView(closeView, layoutParams = new AbsoluteLayout.LayoutParams(closeW, closeH, actionLeft, closeTop));
        StateListDrawable detailBackground = new StateListDrawable();
        Paint paint3 = new Paint();
        TextDrawButton detailAction = new TextDrawButton(context);
        paint3.setTextSize(ResUtil.sizeHeader);
        String detailText = ResUtil.getResString(2131626904).concat(ResUtil.getResString(2131623954));
        int detailWidth = ScreenConst.getTextWidth(detailText, paint3);
        int detailHeight = ScreenConst.getTextHeight(detailText, paint3);
        Bitmap detailBitmap = BitmapFactory.decodeResource(getResources(), 2131165697);
        detailBitmap.getWidth();
        detailBitmap.getHeight();
        short sw26 = ScreenConst.width;
        detailAction.addEntry(LayoutUtil.scaleCentered(sw26, 265, 320, detailWidth, 2), (sw26 * 36 / 320 + detailHeight) / 2 - 2, " " + detailText, 2, 0, 16777215,
                ScreenConst.width * 18 / 320, true);
        View detailView = detailAction;
        detailView.setId(4002);
        detailView.setOnClickListener(clickHandler);
        detailBackground.addState(pressedState, getResources().getDrawable(2131165702));
        detailBackground.addState(enabledState, getResources().getDrawable(2131165701));
        detailView.setBackgroundDrawable(detailBackground);
        short sw27 = ScreenConst.width;
        int detailW = sw27 * 270 / 320;
        int detailH = sw27 * 36 / 320;
        short screenHeight5 = ScreenConst.height;
        int detailTop = LayoutUtil.scaleValue(ScreenConst.width, 127, 320, screenHeight5);
        AbsoluteLayout.LayoutParams detailParams = layoutParams = new AbsoluteLayout.LayoutParams(detailW, detailH, actionLeft, detailTop);
        // The detail action (id 4002) appears only on page 5001.
        if (id == 5001)
        {
            addView(detailView, detailParams);
        }
        StateListDrawable claimBackground = new StateListDrawable();
        Paint paint4 = new Paint();
        TextDrawButton claimAction = new TextDrawButton(context);
        paint4.setTextSize(ResUtil.sizeHeader);
        String claimText = ResUtil.getResString(2131625046);
        int claimWidth = ScreenConst.getTextWidth(claimText, paint4);
        int claimHeight = ScreenConst.getTextHeight(claimText, paint4);
        Bitmap claimBitmap = BitmapFactory.decodeResource(getResources(), 2131165697);
        claimBitmap.getWidth();
        claimBitmap.getHeight();
        short sw28 = ScreenConst.width;
        claimAction.addEntry(LayoutUtil.scaleCentered(sw28, 265, 320, claimWidth, 2), (sw28 * 36 / 320 + claimHeight) / 2 - 2, claimText, 2, 0, 16777215, sw28 * 18 / 320, true);
        View claimView = claimAction;
        claimView.setId(5003);
        claimView.setOnClickListener(clickHandler);
        claimBackground.addState(pressedState, getResources().getDrawable(2131165702));
        claimBackground.addState(enabledState, getResources().getDrawable(2131165701));
        claimView.setBackgroundDrawable(claimBackground);
        short sw29 = ScreenConst.width;
        int claimW = sw29 * 270 / 320;
        int claimH = sw29 * 36 / 320;
        short screenHeight6 = ScreenConst.height;
        int claimTop = LayoutUtil.scaleValue(ScreenConst.width, 127, 320, screenHeight6);
        AbsoluteLayout.LayoutParams claimParams = layoutParams = new AbsoluteLayout.LayoutParams(claimW, claimH, actionLeft, claimTop);
        // The claim action (id 5003) appears only on page 5002.
        if (id == 5002)
        {
            addView(claimView, claimParams);
        }
    }

    /**
     * Builds a reward table of type 12 from entries. Entry 0 must be a PrimaryReward and entry 1 a
     * SecondaryReward; the rest are RankCurrency and RankItem objects in any mix, and other types
     * are skipped. Each header row (primary, secondary, then one per ranked place) is followed by
     * a row of two icon-and-text pairs, currency first then item. An empty header row closes the
     * table, followed by an OK button (id 4001).
     */
    public DialogView(Context context, String title, Vector entries)
    {
        super(context, (short) 12);
        selectedIndex = 0;
        infoPanel = null;
        layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        slotLayouts = new LinearLayout[7];
        slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        this.inputOne = null;
        this.inputTwo = null;
        short screenWidth = ScreenConst.width;
        this.confirmed = false;
        tagData = null;
        clickHandler = new ViewClickListener(this, 12);
        setId(99999);
        normalBackground = new StateListDrawable();
        short sw = ScreenConst.width;
        int titleBar = sw * 34 / 320;
        // Seven eighths of the screen in both directions.
        int dialogWidth = sw * 7 / 8;
        int dialogHeight = ScreenConst.height * 7 / 8;
        short sw2 = ScreenConst.width;
        int pad = sw2 * 6 / 320;
        int gap = sw2 * 8 / 320;
        (textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        int contentHeight = ScreenConst.centerY / 5 * 6;
        addCloseButton(context);
        int left = ScreenConst.centerX - dialogWidth / 2;
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        addView(group, layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, dialogHeight, left, ScreenConst.centerY / 2 - titleBar * 3));
        textPaint.setTextSize(ResUtil.sizeHeader);
        LabelView titleLabel = new LabelView(context, 3, 0, 16777215);
        titleLabel.setFontSize(ResUtil.sizeMessage);
        String titleStr;
        if (title == null)
        {
            titleStr = "";
        }
        else
        {
            titleStr = title;
        }
        int titleWidth = ScreenConst.getTextWidth(titleStr, textPaint);
        titleLabel.text = titleStr;
        // The title is shifted slightly right of centre. With titleWidth 100 and centerX 160, it
        // starts at 115.
        addView(titleLabel,
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, (int) (ScreenConst.centerX - titleWidth * 0.45),
                (int) (ScreenConst.centerY / 2 - titleBar * 1.6)));
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundResource(2131167881);
        ViewGroup.MarginLayoutParams contentParams = new LinearLayout.LayoutParams(-1, contentHeight);
        int pad2 = pad * 2;
        contentParams.setMargins(pad2, gap * 5, pad2, gap);
        group.addView(content, contentParams);
        ScrollView scroll = new ScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setBackgroundResource(2131165398);
        content.addView(scroll, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(1);
        scroll.addView(column);
        // entries needs at least two elements in these first two places, or the casts fail.
        PrimaryReward primary = (PrimaryReward) entries.get(0);
        SecondaryReward secondary = (SecondaryReward) entries.get(1);
        ArrayList currencies = new ArrayList<>();
        ArrayList rankItems = new ArrayList<>();
        for (int i = 2; i < entries.size(); i++)
        {
            Object entry = entries.get(i);
            if (entry instanceof RankCurrency)
            {
                currencies.add((RankCurrency) entry);
            }
            else if (entry instanceof RankItem)
            {
                rankItems.add((RankItem) entry);
            }
        }
        String primaryHeader = ResUtil.getResString(2131624995);
        String secondaryHeader = ResUtil.getResString(2131625368);
        // rowCount is two rows per section (primary, secondary, one per currency), and the loop
        // runs one row past it for the closing empty header. With 3 currencies, rowCount is 10,
        // rows run 1 to 11, and ranks 1 to 3 fall on rows 5, 7 and 9.
        int rowCount = (currencies.size() + 2) * 2;
        int row = 1;
        int rank = 0;
        int currencyIconIndex = 0;
        int currencyTextIndex = 0;
        int itemTextIndex = 0;
        int itemIconIndex = 0;
        // Odd rows hold a header, even rows hold the reward icons and texts.
        while (true)
        {
            int lastRow = rowCount + 1;
            if (row > lastRow)
            {
                break;
            }
            LinearLayout headerRow = new LinearLayout(context);
            headerRow.setOrientation(0);
            // Padding is in raw pixels, unscaled.
            headerRow.setPadding(50, 30, 10, 0);
            for (int col = 1; col <= 4; col++)
            {
                // even is 0 on odd rows, and the test holds only for an odd row at column 1, so
                // each odd row gets one header view. Even rows add an empty headerRow, which adds
                // only its padding.
                int even = (row + 1) % 2;
                if ((even != 0 || col <= 1) && even == 0)
                {
                    TextView headerView = new TextView(context);
                    headerView.setGravity(3);
                    headerView.setTextColor(ScreenConst.toArgb32(5051648));
                    headerView.setTextSize(11.0F);
                    headerView.getPaint().setFakeBoldText(true);
                    if (row == 1)
                    {
                        headerView.setText(primaryHeader);
                    }
                    else if (row == 3)
                    {
                        headerView.setText(secondaryHeader);
                    }
                    else if (row == lastRow)
                    {
                        headerView.setText("");
                    }
                    else
                    {
                        // The rank counts up on each header after row 3, except the closing row.
                        rank++;
                        headerView.setText("\u3010\u7b2c " + rank + " \u540d\u3011");
                    }
                    headerView.setPadding(10, 10, 10, 10);
                    headerRow.addView(headerView);
                }
            }
            column.addView(headerRow);
            if (row % 2 == 0)
            {
                LinearLayout rewardRow = new LinearLayout(context);
                rewardRow.setOrientation(0);
                rewardRow.setPadding(50, 0, 10, 0);
                int next;
                for (int col = 1; col <= 4; col = next)
                {
                    // The loop advances through next, which is fixed before col is decremented
                    // below, so the decrement only shifts the x position. Odd columns (1 and 3)
                    // take icons; even columns (2 and 4) take texts.
                    next = col + 1;
                    if (next % 2 == 0)
                    {
                        View iconView = new ImageView(context);
                        if (row == 2 && col == 1)
                        {
                            // Currency types map to icons as 1, 2 or anything else, the same split
                            // getStateName uses for names.
                            byte currencyType = primary.currencyType;
                            iconView.setBackgroundResource(currencyType == 1 ? 2131167444 : currencyType == 2 ? 2131167445 : 2131167443);
                        }
                        else if (row == 4 && col == 1)
                        {
                            byte currencyType = secondary.currencyType;
                            iconView.setBackgroundResource(currencyType == 1 ? 2131167444 : currencyType == 2 ? 2131167445 : 2131167443);
                        }
                        else if (col == 1)
                        {
                            // Ranked rows read currencies and rankItems in order, one of each per
                            // row. rankItems therefore needs at least as many entries as
                            // currencies, or get throws.
                            byte currencyType = ((RankCurrency) currencies.get(currencyIconIndex)).currencyType;
                            iconView.setBackgroundResource(currencyType == 1 ? 2131167444 : currencyType == 2 ? 2131167445 : 2131167443);
                            currencyIconIndex++;
                        }
                        else if (row == 2 && col == 3)
                        {
                            short iconGroup = primary.iconGroup;
                            iconView.setBackgroundResource(ResUtil.getIconId(primary.iconId, iconGroup));
                        }
                        else if (row == 4 && col == 3)
                        {
                            short iconGroup = secondary.iconGroup;
                            iconView.setBackgroundResource(ResUtil.getIconId(secondary.iconId, iconGroup));
                        }
                        else
                        {
                            short iconGroup = ((RankItem) rankItems.get(itemIconIndex)).iconGroup;
                            iconView.setBackgroundResource(ResUtil.getIconId(((RankItem) rankItems.get(itemIconIndex)).iconId, iconGroup));
                            itemIconIndex++;
                        }
                        if (row == 4 && col == 3)
                        {
                            col--;
                            // x is ((col - 1) * 10 + 2) * width / 320, or +8 on the secondary row.
                            // Column 3 at width 320 lands at 22, or 28 on row 4.
                            iconView.setX((float) (col * 10 + 8) * ScreenConst.width / 320.0F);
                        }
                        else
                        {
                            col--;
                            iconView.setX((float) (col * 10 + 2) * ScreenConst.width / 320.0F);
                        }
                        int iconSize = ScreenConst.width * 16 / 320;
                        // Icons are 16/320 of the width square.
                        rewardRow.addView(iconView, iconSize, iconSize);
                    }
                    else
                    {
                        TextView cellText = new TextView(context);
                        cellText.setGravity(3);
                        cellText.setTextColor(ScreenConst.toArgb32(5051648));
                        cellText.setTextSize(11.0F);
                        cellText.getPaint().setFakeBoldText(true);
                        StringBuilder builder;
                        int amount;
                        if (row == 2 && col == 2)
                        {
                            builder = new StringBuilder();
                            builder.append(getStateName(primary.currencyType));
                            builder.append(" x");
                            amount = primary.currencyAmount;
                            // The text is the currency name from getStateName, " x", and the
                            // amount; type 2 with amount 50 reads as the second name followed by "
                            // x50".
                            LayoutUtil.appendIntAndSetText(builder, amount, cellText);
                        }
                        else if (row == 4 && col == 2)
                        {
                            builder = new StringBuilder();
                            builder.append(getStateName(secondary.currencyType));
                            builder.append(" x");
                            amount = secondary.currencyAmount;
                            LayoutUtil.appendIntAndSetText(builder, amount, cellText);
                        }
                        else if (col == 2)
                        {
                            cellText.setText(getStateName(((RankCurrency) currencies.get(currencyTextIndex)).currencyType) + " x" + ((RankCurrency) currencies.get(currencyTextIndex)).currencyAmount);
                            currencyTextIndex++;
                        }
                        else if (row == 2 && col == 4)
                        {
                            builder = new StringBuilder();
                            builder.append(primary.itemName);
                            // Item texts break onto two lines, the name above and " x" with the
                            // count below.
                            builder.append("\n x");
                            amount = primary.itemCount;
                            LayoutUtil.appendIntAndSetText(builder, amount, cellText);
                        }
                        else if (row != 4 || col != 4)
                        {
                            // Ranked rows step itemTextIndex the same way currencyTextIndex steps
                            // on the currency side.
                            cellText.setText(((RankItem) rankItems.get(itemTextIndex)).itemName + "\n x" + ((RankItem) rankItems.get(itemTextIndex)).itemCount);
                            itemTextIndex++;
                        }
                        else
                        {
                            builder = new StringBuilder();
                            builder.append(secondary.itemName);
                            builder.append("\n x");
                            amount = secondary.itemCount;
                            LayoutUtil.appendIntAndSetText(builder, amount, cellText);
                        }
                        if (row == 4 && col == 4)
                        {
                            col--;
                            cellText.setX((float) (col * 10 + 8) * ScreenConst.width / 320.0F);
                        }
                        else
                        {
                            col--;
                            cellText.setX((float) (col * 10 + 2) * ScreenConst.width / 320.0F);
                        }
                        rewardRow.addView(cellText);
                    }
                }
                column.addView(rewardRow);
            }
            row++;
        }
        // The button is four fifths of the screen width, with its caption centred inside it.
        int buttonWidth = ScreenConst.width * 4 / 5;
        TextDrawButton button = new TextDrawButton(context);
        String caption = ResUtil.getResString(2131624508);
        Paint paint = new Paint();
        paint.setTextSize(ResUtil.sizePaint);
        int captionWidth = ScreenConst.getTextWidth(caption, paint);
        int captionHeight = ScreenConst.getTextHeight(caption, paint);
        BitmapFactory.decodeResource(getResources(), 2131165697);
        int captionLeft = (buttonWidth - captionWidth) / 2;
        short sw3 = ScreenConst.width;
        button.addEntry(captionLeft, LayoutUtil.scaleBaseline(sw3, 36, 320, captionHeight, 2), caption, 2, 0, 16777215, sw3 * 16 / 320, true);
        StateListDrawable background = new StateListDrawable();
        ViewFactory.addStateDrawableToView(this, 2131165702, background, View.PRESSED_ENABLED_STATE_SET);
        ViewFactory.addStateDrawableToView(this, 2131165701, background, View.ENABLED_STATE_SET);
        button.setId(4001);
        button.setBackgroundDrawable(background);
        button.setOnClickListener(clickHandler);
        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, ScreenConst.width * 36 / 320);
        int buttonLeft = ScreenConst.width * 12 / 320;
        // This top margin is scaled from the screen height (8/480), where the other margins scale
        // from the width.
        int buttonTop = ScreenConst.height * 8 / 480;
        short sw4 = ScreenConst.width;
        buttonParams.setMargins(buttonLeft, buttonTop, sw4 * 10 / 320, sw4 * 2 / 320);
        group.addView(button, buttonParams);
    }

    /**
     * Builds a message dialog of the given type with id 99999: title, an optional sprite image,
     * the message (and item row) in a scroll, then buttons chosen by the flags. showButton adds a
     * buttonText button (id 4002); showPair adds OK (4003) and cancel (4004); showConfirm without
     * showPair adds a 4001 button. All buttons share the code-12 listener, so their ids tell them
     * apart.
     */
    public DialogView(Context context, short type, String title, String message, String buttonText, boolean showButton, boolean showConfirm, boolean showPair, Sprite image,
            Item item, int count)
    {
        super(context, type);
        selectedIndex = 0;
        infoPanel = null;
        this.layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        slotLayouts = new LinearLayout[7];
        slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        this.inputOne = null;
        this.inputTwo = null;
        short screenWidth = ScreenConst.width;
        this.confirmed = false;
        tagData = null;
        ViewClickListener listener = clickHandler = new ViewClickListener(this, 12);
        setId(99999);
        normalBackground = new StateListDrawable();
        short sw = ScreenConst.width;
        // At width 320: title bar 34, gaps 10 and 11, button row 41, paddings 5 and 6.
        int titleBar = sw * 34 / 320;
        int gap10 = sw * 10 / 320;
        int gap11 = sw * 11 / 320;
        int buttonRow = sw * 41 / 320;
        int pad5 = sw * 5 / 320;
        int pad6 = sw * 6 / 320;
        int dialogWidth = LayoutUtil.scaleValue(sw, 26, 320, sw);
        int gap8 = sw * 8 / 320;
        (textPaint = new Paint()).setTextSize(ResUtil.sizePaint);
        int textSize = ResUtil.sizeText;
        label = new TextView(context);
        String html = ResUtil.convertColorTags(message);
        label.setText(Html.fromHtml(html));
        label.setTextSize(0, ResUtil.sizeText);
        int textWidth = ScreenConst.getTextWidth(label.getText().toString(), textPaint);
        short sw2 = ScreenConst.width;
        int lines = textWidth / (sw2 - sw2 * 70 / 320);
        ResUtil.countLines(html);
        label.getLineHeight();
        int contentHeight = ScreenConst.centerY / 5 * 6;
        // A button row is at least 41/320, or taller when text size and paddings need more. At
        // width 320 with textSize 36, 5 + 36 + 6 = 47 replaces 41.
        int minRow = pad5 + textSize + pad6;
        if (minRow >= buttonRow)
        {
            buttonRow = minRow;
        }
        int buttonsHeight;
        // No single button means no button height.
        if (!showButton && !showConfirm)
        {
            buttonsHeight = 0;
        }
        else
        {
            buttonsHeight = buttonRow;
        }
        // A pair adds two rows: with showButton as well, 41 + 82 = 123.
        if (showPair)
        {
            buttonsHeight = buttonRow * 2 + buttonsHeight;
        }
        int hasButtons = buttonsHeight == 0 ? 0 : 1;
        addCloseButton(context);
        int left = ScreenConst.centerX - dialogWidth / 2;
        // totalHeight is used only to place the image. At width 320 and centerY 240 with one
        // button: 34 + 288 + 11 + 41 + 10 = 384, so imageBase is 240 - 192 + 42 = 90.
        int totalHeight = titleBar + contentHeight + (hasButtons == 0 ? 0 : gap11) + buttonsHeight + gap10;
        int imageBase = ScreenConst.centerY - totalHeight / 2 + sOffset;
        ViewGroup group = ViewFactory.createLinearLayout(context, 2131165439, 1);
        // The panel size and place match createConfirmDialog's, here with a 34/320 title bar.
        addView(group,
                this.layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, ScreenConst.height - titleBar * 2 - MainActivity.topOffset, left,
                ScreenConst.centerY / 2 - titleBar * 3));
        textPaint.setTextSize(ResUtil.sizeHeader);
        LabelView titleLabel = new LabelView(context, 3, 0, 16777215);
        titleLabel.setFontSize(ResUtil.sizeHeader);
        String titleStr;
        if (title == null)
        {
            titleStr = "";
        }
        else
        {
            titleStr = title;
        }
        int titleWidth = ScreenConst.getTextWidth(titleStr, textPaint);
        ScreenConst.getTextHeight(titleStr, textPaint);
        titleLabel.text = titleStr;
        addView(titleLabel,
                this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - titleWidth / 2, LayoutUtil.scaleValue(titleBar, 5, 2, ScreenConst.centerY / 2)));
        // Without an image, or when createHDSpriteBitmap returns null, no image view is added.
        if (image != null)
        {
            ImageView imageView = new ImageView(context);
            Bitmap bitmap = ScreenConst.createHDSpriteBitmap(image);
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
                int width = bitmap.getWidth();
                int scale = HDImage.scale;
                // The bitmap size is divided by HDImage.scale, then scaled to the width. A
                // 200-pixel bitmap at scale 2 and width 320 gives 100.
                int imageWidth = width / scale * ScreenConst.width / 320;
                int imageHeight = bitmap.getHeight() / scale * ScreenConst.width / 320;
                // Above 100 on either side, both sides shrink to about 80%, dividing by 10 first:
                // 123 becomes 12 * 8 = 96.
                if (imageWidth > 100 || imageHeight > 100)
                {
                    imageWidth = imageWidth / 10 * 8;
                    imageHeight = imageHeight / 10 * 8;
                }
                short sw3;
                addView(imageView,
                        this.layoutParams = new AbsoluteLayout.LayoutParams(imageWidth, imageHeight, LayoutUtil.scaleOffset(sw3 = ScreenConst.width, 26, 320, left),
                        ViewFactory.scaleSubtractFrom(sw3, 27, 320, imageBase, imageHeight)));
            }
        }
        LinearLayout content = new LinearLayout(context);
        // With an image, the content uses a different background resource.
        if (image != null)
        {
            content.setBackgroundResource(2131167940);
        }
        else
        {
            content.setBackgroundResource(2131167881);
        }
        ViewGroup.MarginLayoutParams contentParams = new LinearLayout.LayoutParams(-1, contentHeight);
        int side = pad6 * 2;
        contentParams.setMargins(side, gap8 * 5, side, gap8);
        group.addView(content, contentParams);
        // Adds the label, and the item row when item is non-null, into content.
        addMessageContent(context, content, item, count);
        int buttonWidth = ScreenConst.width * 270 / 320;
        int[] enabledState = View.ENABLED_STATE_SET;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        if (showButton)
        {
            StateListDrawable background = new StateListDrawable();
            background.addState(pressedState, getResources().getDrawable(2131165702));
            background.addState(enabledState, getResources().getDrawable(2131165701));
            TextDrawButton button = new TextDrawButton(context);
            Paint paint = new Paint();
            // A single button paired with the confirm button gets a 2/320 top margin; otherwise
            // the button gets 20/320.
            if (!showPair && showConfirm)
            {
                paint.setTextSize(ResUtil.sizePaint);
                int captionWidth = ScreenConst.getTextWidth(buttonText, paint);
                int captionHeight = ScreenConst.getTextHeight(buttonText, paint);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131165702);
                bitmap.getWidth();
                bitmap.getHeight();
                int captionLeft = (buttonWidth - captionWidth) / 2;
                short sw3 = ScreenConst.width;
                button.addEntry(captionLeft, (sw3 * 36 / 320 + captionHeight) / 2 - 2, buttonText, 2, 0, 16777215, sw3 * 16 / 320, true);
                button.setId(4002);
                button.setBackgroundDrawable(background);
                button.setOnClickListener(listener);
                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, ScreenConst.width * 36 / 320);
                short sw4 = ScreenConst.width;
                buttonParams.setMargins(sw4 * 12 / 320, sw4 * 2 / 320, sw4 * 10 / 320, 0);
                group.addView(button, buttonParams);
            }
            else
            {
                paint.setTextSize(ResUtil.sizePaint);
                int captionWidth = ScreenConst.getTextWidth(buttonText, paint);
                int captionHeight = ScreenConst.getTextHeight(buttonText, paint);
                BitmapFactory.decodeResource(getResources(), 2131165697).getHeight();
                int captionLeft = (buttonWidth - captionWidth) / 2;
                short sw3 = ScreenConst.width;
                button.addEntry(captionLeft, (sw3 * 36 / 320 + captionHeight) / 2 - 2, buttonText, 2, 0, 16777215, sw3 * 16 / 320, true);
                button.setId(4002);
                button.setBackgroundDrawable(background);
                button.setOnClickListener(listener);
                short sw4;
                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams((sw4 = ScreenConst.width) * 270 / 320,
                        sw4 * 36 / 320);
                short sw5 = ScreenConst.width;
                buttonParams.setMargins(sw5 * 12 / 320, sw5 * 20 / 320, sw5 * 10 / 320, 0);
                group.addView(button, buttonParams);
            }
        }
        // The pair is added below any buttonText button.
        if (showPair)
        {
            StateListDrawable okBackground = new StateListDrawable();
            okBackground.addState(pressedState, getResources().getDrawable(2131165702));
            okBackground.addState(enabledState, getResources().getDrawable(2131165701));
            TextDrawButton okButton = new TextDrawButton(context);
            String okText = ResUtil.getResString(2131624508);
            Paint paint = new Paint();
            paint.setTextSize(ResUtil.sizePaint);
            int okWidth = ScreenConst.getTextWidth(okText, paint);
            int okHeight = ScreenConst.getTextHeight(okText, paint);
            BitmapFactory.decodeResource(getResources(), 2131165697).getHeight();
            int okLeft = (buttonWidth - okWidth) / 2;
            short sw3 = ScreenConst.width;
            okButton.addEntry(okLeft, (sw3 * 36 / 320 + okHeight) / 2 - 2, okText, 2, 0, 16777215, sw3 * 16 / 320, true);
            View okView = okButton;
            okView.setId(4003);
            okView.setBackgroundDrawable(okBackground);
            okView.setOnClickListener(listener);
            short sw4;
            ViewGroup.MarginLayoutParams okParams = new LinearLayout.LayoutParams((sw4 = ScreenConst.width) * 270 / 320,
                    sw4 * 36 / 320);
            short sw5 = ScreenConst.width;
            okParams.setMargins(sw5 * 12 / 320, sw5 * 2 / 320, sw5 * 10 / 320, 0);
            group.addView(okView, okParams);
            StateListDrawable cancelBackground = new StateListDrawable();
            cancelBackground.addState(pressedState, getResources().getDrawable(2131165702));
            cancelBackground.addState(enabledState, getResources().getDrawable(2131165701));
            String cancelText = ResUtil.getResString(2131624492);
            Paint paint1 = new Paint();
            TextDrawButton cancelButton = new TextDrawButton(context);
            // The cancel caption is measured at header size and drawn at 18/320, where OK uses
            // 16/320.
            paint1.setTextSize(ResUtil.sizeHeader);
            int cancelWidth = ScreenConst.getTextWidth(cancelText, paint1);
            int cancelHeight = ScreenConst.getTextHeight(cancelText, paint1);
            BitmapFactory.decodeResource(getResources(), 2131165697).getHeight();
            short sw6 = ScreenConst.width;
            cancelButton.addEntry(LayoutUtil.scaleCentered(sw6, 270, 320, cancelWidth, 2), (sw6 * 36 / 320 + cancelHeight) / 2 - 2, cancelText, 2, 0, 16777215, sw6 * 18 / 320, true);
            View cancelView = cancelButton;
            cancelView.setId(4004);
            cancelView.setBackgroundDrawable(cancelBackground);
            cancelView.setOnClickListener(listener);
            short sw7;
            ViewGroup.MarginLayoutParams cancelParams = new LinearLayout.LayoutParams((sw7 = ScreenConst.width) * 270 / 320,
                    sw7 * 36 / 320);
            short sw8 = ScreenConst.width;
            cancelParams.setMargins(sw8 * 12 / 320, sw8 * 8 / 320, sw8 * 10 / 320, 0);
            group.addView(cancelView, cancelParams);
        }
        // The confirm button takes the standard OK caption when alone, and the alternate caption
        // when a buttonText button sits above it.
        if (!showPair && showConfirm)
        {
            TextDrawButton button = new TextDrawButton(context);
            String caption = ResUtil.getResString(2131624508);
            if (showButton)
            {
                caption = ResUtil.getResString(2131624484);
            }
            Paint paint = new Paint();
            paint.setTextSize(ResUtil.sizePaint);
            int captionWidth = ScreenConst.getTextWidth(caption, paint);
            int captionHeight = ScreenConst.getTextHeight(caption, paint);
            BitmapFactory.decodeResource(getResources(), 2131165697).getHeight();
            int captionLeft = (buttonWidth - captionWidth) / 2;
            short sw3 = ScreenConst.width;
            button.addEntry(captionLeft, LayoutUtil.scaleBaseline(sw3, 36, 320, captionHeight, 2), caption, 2, 0, 16777215, sw3 * 16 / 320, true);
            StateListDrawable background = new StateListDrawable();
            background.addState(pressedState, getResources().getDrawable(2131165702));
            background.addState(enabledState, getResources().getDrawable(2131165701));
            button.setId(4001);
            button.setBackgroundDrawable(background);
            button.setOnClickListener(listener);
            ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, ScreenConst.width * 36 / 320);
            short sw4 = ScreenConst.width;
            buttonParams.setMargins(sw4 * 12 / 320, sw4 * 8 / 320, sw4 * 10 / 320, 0);
            group.addView(button, buttonParams);
        }
    }

    /**
     * Builds a framed quest or item panel. Type 288 docks the frame to the right screen edge and
     * lists item details; 291 shows a quest with accept (code 4) and decline (code 5); 292 to 294
     * show quest details and one action (id 5011, code 1). Other types get only the frame and the
     * exit button (code 6), which every type has at the frame's top-right corner.
     */
    public DialogView(Context context, short type, Vector items, String note, Unit quest)
    {
        super(context, type);
        selectedIndex = 0;
        infoPanel = null;
        layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        slotLayouts = new LinearLayout[7];
        slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        this.inputOne = null;
        this.inputTwo = null;
        // Footer row height: 38 pixels at width 320.
        int rowHeight = ScreenConst.width * 38 / 320;
        this.confirmed = false;
        tagData = null;
        setId(99999);
        this.clickHandler = new ViewClickListener(this, 12);
        addCloseButton(context);
        // Setting self lets onInterceptTouchEvent remove an open info panel.
        self = this;
        short sw = ScreenConst.width;
        int boxWidth = sw * 280 / 320;
        int boxHeight = sw * 348 / 320;
        // This paint keeps its default text size and is used to measure the action labels.
        Paint paint = new Paint();
        int footerHeight = LayoutUtil.scaleOffset(ScreenConst.width, 5, 320, rowHeight);
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(1);
        // Type 288 puts the frame flush with the right screen edge; other types centre it
        // horizontally. Both centre it vertically.
        if (type == 288)
        {
            int frameLeft = ScreenConst.width - boxWidth;
            int frameTop = (ScreenConst.height - boxHeight) / 2;
            layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, frameLeft, frameTop);
        }
        else
        {
            int frameLeft = (ScreenConst.width - boxWidth) / 2;
            int frameTop = (ScreenConst.height - boxHeight) / 2;
            layoutParams = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, frameLeft, frameTop);
        }
        addView(frame, layoutParams);
        // The frame is a vertical stack: top bar, body, divider, footer and bottom edge, each
        // boxWidth wide.
        LinearLayout topBar = new LinearLayout(context);
        topBar.setBackgroundResource(2131165415);
        int topBarHeight = ScreenConst.width * 34 / 320;
        ViewGroup.MarginLayoutParams topBarParams = new LinearLayout.LayoutParams(boxWidth, topBarHeight);
        topBarParams.setMargins(0, 0, 0, 0);
        frame.addView(topBar, topBarParams);
        LinearLayout body = new LinearLayout(context);
        body.setBackgroundResource(2131167532);
        // The body height comes from scaleSubtract with 292/320 of the width and the footer
        // height.
        int bodyHeight = ViewFactory.scaleSubtract(ScreenConst.width, 292, 320, footerHeight);
        ViewGroup.MarginLayoutParams bodyParams = new LinearLayout.LayoutParams(boxWidth, bodyHeight);
        bodyParams.setMargins(0, 0, 0, 0);
        frame.addView(body, bodyParams);
        View divider = new LinearLayout(context);
        divider.setBackgroundResource(2131167533);
        int dividerHeight = ScreenConst.width * 11 / 320;
        ViewGroup.MarginLayoutParams dividerParams = new LinearLayout.LayoutParams(boxWidth, dividerHeight);
        dividerParams.setMargins(0, 0, 0, 0);
        frame.addView(divider, dividerParams);
        LinearLayout footer = new LinearLayout(context);
        footer.setBackgroundResource(2131167534);
        ViewGroup.MarginLayoutParams footerParams = new LinearLayout.LayoutParams(boxWidth, footerHeight);
        footerParams.setMargins(0, 0, 0, 0);
        frame.addView(footer, footerParams);
        View bottomEdge = new LinearLayout(context);
        bottomEdge.setBackgroundResource(2131167535);
        int bottomEdgeHeight = ScreenConst.width * 6 / 320;
        ViewGroup.MarginLayoutParams bottomEdgeParams = new LinearLayout.LayoutParams(boxWidth, bottomEdgeHeight);
        bottomEdgeParams.setMargins(0, 0, 0, 0);
        frame.addView(bottomEdge, bottomEdgeParams);
        ViewGroup group = new LinearLayout(context);
        ViewGroup.MarginLayoutParams groupParams = new LinearLayout.LayoutParams(-1, -1);
        int groupMargin = ScreenConst.width * 10 / 320;
        groupParams.setMargins(groupMargin, groupMargin, groupMargin, 0);
        body.addView(group, groupParams);
        int[] enabledState = View.ENABLED_STATE_SET;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        if (type != 288)
        {
            switch (type)
            {
                case 291:
                    {
                        Paint paint1 = new Paint();
                        TextDrawButton header = new TextDrawButton(context);
                        paint1.setTextSize(ResUtil.sizePaint);
                        // The quest label is both measured and shown as the top-bar header.
                        String questTitle = quest.label;
                        int titleWidth = ScreenConst.getTextWidth(questTitle, paint1);
                        int titleHeight = ScreenConst.getTextHeight(questTitle, paint1);
                        short sw2 = ScreenConst.width;
                        header.addEntry(LayoutUtil.scaleCentered(sw2, 189, 320, titleWidth, 2), LayoutUtil.scaleBaseline(sw2, 35, 320, titleHeight, 2), " " + Html.fromHtml(questTitle), 2, 0,
                                16776960, ScreenConst.width * 16 / 320, true);
                        View headerView = header;
                        headerView.setBackgroundResource(2131165405);
                        short sw3 = ScreenConst.width;
                        int headerWidth = sw3 * 189 / 320;
                        int headerHeight = sw3 * 35 / 320;
                        ViewGroup.MarginLayoutParams headerParams = new LinearLayout.LayoutParams(headerWidth, headerHeight);
                        headerParams.setMargins(ScreenConst.width * 50 / 320, 0, 0, 0);
                        topBar.addView(headerView, headerParams);
                        ScrollView scroll = new ScrollView(context);
                        scroll.setHorizontalScrollBarEnabled(false);
                        scroll.setVerticalScrollBarEnabled(false);
                        LinearLayout column = new LinearLayout(context);
                        column.setOrientation(1);
                        scroll.addView(column);
                        ViewGroup.MarginLayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
                        short sw4 = ScreenConst.width;
                        scrollParams.setMargins(0, sw4 * 10 / 320, sw4 * 20 / 320, 10);
                        // Type 291 passes no note; addQuestDetails uses the quest's own
                        // description instead.
                        addQuestDetails(context, column, type, quest, items, null);
                        group.addView(scroll, scrollParams);
                        LinearLayout actions = new LinearLayout(context);
                        actions.setOrientation(1);
                        Paint paint2 = new Paint();
                        TextDrawButton acceptButton = new TextDrawButton(context);
                        paint2.setTextSize(ResUtil.sizePaint);
                        String acceptText = ResUtil.convertColorTags(ResUtil.getResString(2131624204));
                        int acceptWidth = ScreenConst.getTextWidth(acceptText, paint2);
                        int acceptHeight = ScreenConst.getTextHeight(acceptText, paint2);
                        short sw5 = ScreenConst.width;
                        acceptButton.addEntry(LayoutUtil.scaleCentered(sw5, 276, 320, acceptWidth, 2), LayoutUtil.scaleValue(sw5, 2, 320, (rowHeight + acceptHeight) / 2), " " + Html.fromHtml(acceptText),
                                2, 0, 16776960, ScreenConst.width * 16 / 320, true);
                        View acceptView = acceptButton;
                        // Accept reports code 4, decline below code 5; both sit in the footer.
                        acceptView.setOnClickListener(new ViewClickListener(this, 4));
                        StateListDrawable acceptBackground = new StateListDrawable();
                        acceptBackground.addState(pressedState, getResources().getDrawable(2131165550));
                        acceptBackground.addState(enabledState, getResources().getDrawable(2131165549));
                        acceptView.setBackgroundDrawable(acceptBackground);
                        int acceptW = ScreenConst.width * 276 / 320;
                        ViewGroup.MarginLayoutParams acceptParams = new LinearLayout.LayoutParams(acceptW, rowHeight);
                        short sw6 = ScreenConst.width;
                        acceptParams.setMargins(sw6 * 2 / 320, sw6 * 5 / 320, 0, 0);
                        actions.addView(acceptView, acceptParams);
                        Paint paint3 = new Paint();
                        TextDrawButton declineButton = new TextDrawButton(context);
                        paint3.setTextSize(ResUtil.sizePaint);
                        String declineText = ResUtil.convertColorTags(ResUtil.getResString(2131625096));
                        int declineWidth = ScreenConst.getTextWidth(declineText, paint3);
                        int declineHeight = ScreenConst.getTextHeight(declineText, paint3);
                        short sw7 = ScreenConst.width;
                        declineButton.addEntry(LayoutUtil.scaleCentered(sw7, 276, 320, declineWidth, 2), LayoutUtil.scaleValue(sw7, 2, 320, (rowHeight + declineHeight) / 2), " " + Html.fromHtml(declineText),
                                2, 0, 16776960, ScreenConst.width * 16 / 320, true);
                        View declineView = declineButton;
                        declineView.setOnClickListener(new ViewClickListener(this, 5));
                        StateListDrawable declineBackground = new StateListDrawable();
                        declineBackground.addState(pressedState, getResources().getDrawable(2131165550));
                        declineBackground.addState(enabledState, getResources().getDrawable(2131165549));
                        declineView.setBackgroundDrawable(declineBackground);
                        int declineW = ScreenConst.width * 276 / 320;
                        ViewGroup.MarginLayoutParams declineParams = new LinearLayout.LayoutParams(declineW, rowHeight);
                        short sw8 = ScreenConst.width;
                        declineParams.setMargins(sw8 * 2 / 320, sw8 * 5 / 320, 0, 0);
                        actions.addView(declineView, declineParams);
                        footer.addView(actions);
                        break;
                    }
                case 292:
                case 293:
                case 294:
                    {
                        ScrollView scroll = ViewFactory.createScrollView(context, false, false);
                        LinearLayout column = new LinearLayout(context);
                        column.setOrientation(1);
                        scroll.addView(column);
                        ViewGroup.MarginLayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
                        scrollParams.setMargins(0, ScreenConst.width * 10 / 320, 0, 10);
                        addQuestDetails(context, column, type, quest, items, note);
                        group.addView(scroll, scrollParams);
                        // The action is a background-only ImageView (id 5011, code 1). Its caption
                        // is a separate LabelView placed over it.
                        View actionView = new ImageView(context);
                        StateListDrawable actionBackground = new StateListDrawable();
                        actionBackground.addState(pressedState, getResources().getDrawable(2131165550));
                        actionBackground.addState(enabledState, getResources().getDrawable(2131165549));
                        actionView.setBackgroundDrawable(actionBackground);
                        actionView.setId(5011);
                        actionView.setOnClickListener(new ViewClickListener(this, 1));
                        short sw2 = ScreenConst.width;
                        int actionWidth = sw2 * 276 / 320;
                        int actionHeight = sw2 * 38 / 320;
                        int actionLeft = LayoutUtil.scaleOffset(sw2, 2, 320, (sw2 - boxWidth) / 2);
                        // The action sits 50/320 above the frame's bottom edge. At width 320 and
                        // height 480, boxHeight is 348 and the frame top 66, so 66 + 348 - 50 =
                        // 364.
                        int actionTop = (ScreenConst.height - boxHeight) / 2 - ScreenConst.width * 50 / 320 + boxHeight;
                        addView(actionView, layoutParams = new AbsoluteLayout.LayoutParams(actionWidth, actionHeight, actionLeft, actionTop));
                        LabelView actionLabel = new LabelView(context, 3, 0, 16776960);
                        actionLabel.text = ResUtil.getResString(2131625635);
                        actionLabel.setFontSize(ResUtil.sizePaint);
                        int labelWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131625635), paint);
                        int labelHeight = ScreenConst.getTextHeight(ResUtil.getResString(2131625635), paint);
                        short sw3 = ScreenConst.width;
                        int labelLeft = LayoutUtil.scaleValue(sw3, 5, 320, (sw3 - labelWidth) / 2);
                        int boxTop = (ScreenConst.height - boxHeight) / 2;
                        short sw4 = ScreenConst.width;
                        // The label base is 45/320 above the bottom edge (369 in that example),
                        // plus half the label height scaled by width / 320.
                        int labelBase = boxTop - sw4 * 45 / 320 + boxHeight;
                        int labelTop = labelHeight / 2 * sw4 / 320 + labelBase;
                        addView(actionLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, labelLeft, labelTop));
                        break;
                    }
                default:
                    break;
            }
        }
        else
        {
            // Type 288 gets a header image and label near the frame's top, then a list of item
            // details.
            ImageView headerImage = LayoutUtil.createImageView(context, 2131165391);
            short sw2 = ScreenConst.width;
            int headerWidth = sw2 * 245 / 320;
            int headerHeight = sw2 * 25 / 320;
            int boxTop = (ScreenConst.height - boxHeight) / 2;
            int headerTop = LayoutUtil.scaleOffset(ScreenConst.width, 30, 320, boxTop);
            addView(headerImage, layoutParams = new AbsoluteLayout.LayoutParams(headerWidth, headerHeight, sw2 - boxWidth, headerTop));
            LabelView headerLabel = new LabelView(context, 3, 0, 16776960);
            headerLabel.text = ResUtil.getResString(2131625071);
            headerLabel.setFontSize(ResUtil.sizeMessage);
            short sw3 = ScreenConst.width;
            int headerLabelLeft = LayoutUtil.scaleOffset(sw3, 15, 320, sw3 - boxWidth);
            int boxTop2 = (ScreenConst.height - boxHeight) / 2;
            int headerLabelTop = LayoutUtil.scaleOffset(ScreenConst.width, 30, 320, boxTop2);
            addView(headerLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, headerLabelLeft, headerLabelTop));
            ScrollView scroll = new ScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.setVerticalScrollBarEnabled(false);
            group.addView(scroll, new LinearLayout.LayoutParams(-1, -1));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(1);
            scroll.addView(column);
            // An empty items vector lists nothing.
            if (items.size() > 0)
            {
                if (items.size() == 1)
                {
                    Item item = (Item) items.get(0);
                    // The badge count is fixed at 1 for each item in this list.
                    View icon = new NumberBadgeView(context, 1, true, false);
                    short iconGroup = item.iconGroup;
                    icon.setBackgroundResource(ResUtil.getIconId(item.iconId, iconGroup));
                    int iconSize = ScreenConst.width * 32 / 320;
                    ViewGroup.MarginLayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    short sw4 = ScreenConst.width;
                    iconParams.setMargins(sw4 * 15 / 320, sw4 * 30 / 320, 0, 0);
                    column.addView(icon, iconParams);
                    TextView_MMO2 nameView = new TextView_MMO2(context, null);
                    nameView.setTextColor(ScreenConst.toArgb32(38655));
                    nameView.setMarkupText(item.name);
                    nameView.setTextSize(ResUtil.sizeText);
                    ViewGroup.MarginLayoutParams nameParams = new LinearLayout.LayoutParams(-1, -1);
                    short sw5 = ScreenConst.width;
                    // The negative top margin pulls the name up beside the icon.
                    nameParams.setMargins(sw5 * 70 / 320, sw5 * -30 / 320, 0, 0);
                    column.addView(nameView, nameParams);
                    byte effectType = item.effectType;
                    String details;
                    // A first effect line appears for a positive effectType other than 106 or 99.
                    if (effectType > 0 && effectType != 106 && effectType != 99)
                    {
                        StringBuilder builder = new StringBuilder("\n");
                        LayoutUtil.appendResString(2131626648, "\uff1a", builder);
                        details = builder.append(ItemStat.formatEffect(item.effectType, item.effectValue)).append("\n").toString();
                    }
                    else
                    {
                        details = "";
                    }
                    byte effectType2 = item.effectType2;
                    if (effectType2 > 0 && effectType2 != 106 && effectType2 != 99)
                    {
                        StringBuilder builder = StringUtil.concat(details, "\n");
                        LayoutUtil.appendResString(2131626648, "\uff1a", builder);
                        details = builder.append(ItemStat.formatEffect(item.effectType2, item.effectValue2)).append("\n").toString();
                    }
                    // Each positive bonus type adds one labelled line, formatted by
                    // ItemStat.formatEffect.
                    if (item.bonusType1 > 0)
                    {
                        StringBuilder builder = StringUtil.concat(details, "\n");
                        LayoutUtil.appendResString(2131624251, ":", builder);
                        details = builder.append(ItemStat.formatEffect(item.bonusType1, item.bonusValue1)).append("\n").toString();
                    }
                    if (item.bonusType2 > 0)
                    {
                        StringBuilder builder = StringUtil.concat(details, "\n");
                        LayoutUtil.appendResString(2131624251, ":", builder);
                        details = builder.append(ItemStat.formatEffect(item.bonusType2, item.bonusValue2)).append("\n").toString();
                    }
                    if (item.bonusType3 > 0)
                    {
                        StringBuilder builder = StringUtil.concat(details, "\n");
                        LayoutUtil.appendResString(2131624251, ":", builder);
                        details = builder.append(ItemStat.formatEffect(item.bonusType3, item.bonusValue3)).append("\n").toString();
                    }
                    if (item.bonusType4 > 0)
                    {
                        StringBuilder builder = StringUtil.concat(details, "\n");
                        LayoutUtil.appendResString(2131624251, ":", builder);
                        details = builder.append(ItemStat.formatEffect(item.bonusType4, item.bonusValue4)).append("\n").toString();
                    }
                    // specialLevel decides whether the line appears, while specialType and
                    // specialValue provide its text.
                    if (item.specialLevel > 0)
                    {
                        StringBuilder builder = StringUtil.concat(details, "\n");
                        LayoutUtil.appendResString(2131625347, ":", builder);
                        details = builder.append(ItemStat.formatEffect(item.specialType, item.specialValue)).append("\n").toString();
                    }
                    // When either effect type is 99, details is assigned, not appended, so only
                    // the six attributes and the optional range remain.
                    if (item.effectType == 99 || item.effectType2 == 99)
                    {
                        StringBuilder builder = new StringBuilder("\n").append(ResUtil.getStringFromArray(4)).append(":").append(item.attr1)
                                .append("\n").append(ResUtil.getStringFromArray(5)).append(":").append(item.attr2).append("\n")
                                .append(ResUtil.getStringFromArray(9)).append(":").append(item.attr3).append("\n").append(ResUtil.getStringFromArray(8))
                                .append(":").append(item.attr4).append("\n").append(ResUtil.getStringFromArray(7)).append(":").append(item.attr5)
                                .append("\n").append(ResUtil.getStringFromArray(6)).append(":");
                        details = ViewFactory.appendIntAndString(item.attr6, "\n", builder);
                        // The range is added only when both ends are positive.
                        if (item.rangeMin > 0 && item.rangeMax > 0)
                        {
                            details = StringUtil.builderOf(details).append(ResUtil.getResString(2131624209)).append(ResUtil.getResString(2131624088)).append(":")
                                    .append(item.rangeMin).append("-").append(item.rangeMax).toString();
                        }
                    }
                    TextView_MMO2 detailView = new TextView_MMO2(context, null);
                    detailView.setTextColor(ScreenConst.toArgb32(16761608));
                    detailView.setMarkupText(details);
                    detailView.setTextSize(ResUtil.sizeText);
                    ViewGroup.MarginLayoutParams detailParams = new LinearLayout.LayoutParams(-1, -1);
                    detailParams.setMargins(ScreenConst.width * 18 / 320, 0, 0, 0);
                    column.addView(detailView, detailParams);
                }
                else
                {
                    for (int i = 0; i < items.size(); i++)
                    {
                        Item item = (Item) items.get(i);
                        View icon = new NumberBadgeView(context, 1, true, false);
                        short iconGroup = item.iconGroup;
                        icon.setBackgroundResource(ResUtil.getIconId(item.iconId, iconGroup));
                        short sw4 = ScreenConst.width;
                        int iconSize = ScreenConst.width * 32 / 320;
                        ViewGroup.MarginLayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                        short sw5 = ScreenConst.width;
                        iconParams.setMargins(sw5 * 15 / 320, sw5 * 30 / 320, 0, 0);
                        column.addView(icon, iconParams);
                        TextView_MMO2 nameView = new TextView_MMO2(context, null);
                        nameView.setTextColor(ScreenConst.toArgb32(38655));
                        nameView.setMarkupText(item.name);
                        nameView.setTextSize(ResUtil.sizeText);
                        ViewGroup.MarginLayoutParams nameParams = new LinearLayout.LayoutParams(-1, -1);
                        short sw6 = ScreenConst.width;
                        nameParams.setMargins(sw6 * 70 / 320, sw6 * -30 / 320, 0, 0);
                        column.addView(nameView, nameParams);
                        byte effectType = item.effectType;
                        String details;
                        if (effectType > 0 && effectType != 106 && effectType != 99)
                        {
                            StringBuilder builder = new StringBuilder("\n");
                            LayoutUtil.appendResString(2131626648, "\uff1a", builder);
                            details = builder.append(ItemStat.formatEffect(item.effectType, item.effectValue)).append("\n").toString();
                        }
                        else
                        {
                            details = "";
                        }
                        byte effectType2 = item.effectType2;
                        if (effectType2 > 0 && (effectType2 != 106 && effectType2 != 99))
                        {
                            StringBuilder builder = StringUtil.concat(details, "\n");
                            LayoutUtil.appendResString(2131626648, "\uff1a", builder);
                            details = builder.append(ItemStat.formatEffect(item.effectType2, item.effectValue2)).append("\n").toString();
                        }
                        if (item.bonusType1 > 0)
                        {
                            StringBuilder builder = StringUtil.concat(details, "\n");
                            LayoutUtil.appendResString(2131624251, ":", builder);
                            details = builder.append(ItemStat.formatEffect(item.bonusType1, item.bonusValue1)).append("\n").toString();
                        }
                        if (item.bonusType2 > 0)
                        {
                            StringBuilder builder = StringUtil.concat(details, "\n");
                            LayoutUtil.appendResString(2131624251, ":", builder);
                            details = builder.append(ItemStat.formatEffect(item.bonusType2, item.bonusValue2)).append("\n").toString();
                        }
                        if (item.bonusType3 > 0)
                        {
                            StringBuilder builder = StringUtil.concat(details, "\n");
                            LayoutUtil.appendResString(2131624251, ":", builder);
                            details = builder.append(ItemStat.formatEffect(item.bonusType3, item.bonusValue3)).append("\n").toString();
                        }
                        if (item.bonusType4 > 0)
                        {
                            StringBuilder builder = StringUtil.concat(details, "\n");
                            LayoutUtil.appendResString(2131624251, ":", builder);
                            details = builder.append(ItemStat.formatEffect(item.bonusType4, item.bonusValue4)).append("\n").toString();
                        }
                        if (item.specialLevel > 0)
                        {
                            StringBuilder builder = StringUtil.concat(details, "\n");
                            LayoutUtil.appendResString(2131625347, ":", builder);
                            details = builder.append(ItemStat.formatEffect(item.specialType, item.specialValue)).append("\n").toString();
                        }
                        if (item.effectType == 99 || item.effectType2 == 99)
                        {
                            StringBuilder builder = new StringBuilder("\n").append(ResUtil.getStringFromArray(4)).append(":").append(item.attr1)
                                    .append("\n").append(ResUtil.getStringFromArray(5)).append(":").append(item.attr2).append("\n")
                                    .append(ResUtil.getStringFromArray(9)).append(":").append(item.attr3).append("\n").append(ResUtil.getStringFromArray(8))
                                    .append(":").append(item.attr4).append("\n").append(ResUtil.getStringFromArray(7)).append(":").append(item.attr5)
                                    .append("\n").append(ResUtil.getStringFromArray(6)).append(":");
                            details = ViewFactory.appendIntAndString(item.attr6, "\n", builder);
                            if (item.rangeMin > 0 && item.rangeMax > 0)
                            {
                                details = StringUtil.builderOf(details).append(ResUtil.getResString(2131624209)).append(ResUtil.getResString(2131624088)).append(":")
                                        .append(item.rangeMin).append("-").append(item.rangeMax).toString();
                            }
                        }
                        TextView_MMO2 detailView = new TextView_MMO2(context, null);
                        detailView.setTextColor(ScreenConst.toArgb32(16761608));
                        detailView.setMarkupText(details);
                        detailView.setTextSize(ResUtil.sizeText);
                        ViewGroup.MarginLayoutParams detailParams = new LinearLayout.LayoutParams(-1, -1);
                        detailParams.setMargins(ScreenConst.width * 18 / 320, 0, 0, 0);
                        column.addView(detailView, detailParams);
                    }
                }
            }
            // Type 288 gets an action with code 2, captioned by a separate label as above.
            if (type == 288)
            {
                View actionView = new ImageView(context);
                StateListDrawable actionBackground = new StateListDrawable();
                actionBackground.addState(pressedState, getResources().getDrawable(2131165550));
                actionBackground.addState(enabledState, getResources().getDrawable(2131165549));
                actionView.setBackgroundDrawable(actionBackground);
                actionView.setOnClickListener(new ViewClickListener(this, 2));
                short sw4 = ScreenConst.width;
                int actionWidth = sw4 * 276 / 320;
                int actionHeight = sw4 * 38 / 320;
                int actionLeft = LayoutUtil.scaleOffset(sw4, 2, 320, sw4 - boxWidth);
                int actionTop = (ScreenConst.height - boxHeight) / 2 - ScreenConst.width * 50 / 320 + boxHeight;
                addView(actionView, layoutParams = new AbsoluteLayout.LayoutParams(actionWidth, actionHeight, actionLeft, actionTop));
                LabelView actionLabel = new LabelView(context, 3, 0, 16776960);
                actionLabel.text = ResUtil.getResString(2131625825);
                actionLabel.setFontSize(ResUtil.sizePaint);
                int labelWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131625825), paint);
                int labelHeight = ScreenConst.getTextHeight(ResUtil.getResString(2131625825), paint);
                short sw5 = ScreenConst.width;
                int labelLeft = LayoutUtil.scaleValue(sw5, 5, 320, (boxWidth - labelWidth) / 2 + (sw5 - boxWidth));
                int boxTop3 = (ScreenConst.height - boxHeight) / 2;
                short sw6 = ScreenConst.width;
                int labelBase = boxTop3 - sw6 * 45 / 320 + boxHeight;
                int labelTop = labelHeight / 2 * sw6 / 320 + labelBase;
                addView(actionLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, labelLeft, labelTop));
            }
            else if (type == 289)
            {
                View actionView = new ImageView(context);
                StateListDrawable actionBackground = new StateListDrawable();
                actionBackground.addState(pressedState, getResources().getDrawable(2131165550));
                actionBackground.addState(enabledState, getResources().getDrawable(2131165549));
                actionView.setBackgroundDrawable(actionBackground);
                actionView.setOnClickListener(new ViewClickListener(this, 3));
                short sw4 = ScreenConst.width;
                int actionWidth = sw4 * 276 / 320;
                int actionHeight = sw4 * 38 / 320;
                int actionLeft = LayoutUtil.scaleOffset(sw4, 2, 320, sw4 - boxWidth);
                int actionTop = (ScreenConst.height - boxHeight) / 2 - ScreenConst.width * 50 / 320 + boxHeight;
                addView(actionView, layoutParams = new AbsoluteLayout.LayoutParams(actionWidth, actionHeight, actionLeft, actionTop));
                LabelView actionLabel = new LabelView(context, 3, 0, 16776960);
                actionLabel.text = ResUtil.getResString(2131625911);
                actionLabel.setFontSize(ResUtil.sizePaint);
                int labelWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131625911), paint);
                int labelHeight = ScreenConst.getTextHeight(ResUtil.getResString(2131625911), paint);
                short sw5 = ScreenConst.width;
                int labelLeft = LayoutUtil.scaleValue(sw5, 5, 320, (boxWidth - labelWidth) / 2 + (sw5 - boxWidth));
                int boxTop3 = (ScreenConst.height - boxHeight) / 2;
                short sw6 = ScreenConst.width;
                int labelBase = boxTop3 - sw6 * 45 / 320 + boxHeight;
                int labelTop = labelHeight / 2 * sw6 / 320 + labelBase;
                addView(actionLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, labelLeft, labelTop));
            }
        }
        View exitView = new ImageView(context);
        StateListDrawable exitBackground = new StateListDrawable();
        exitBackground.addState(pressedState, getResources().getDrawable(2131167544));
        exitBackground.addState(enabledState, getResources().getDrawable(2131167543));
        exitView.setBackgroundDrawable(exitBackground);
        // The exit button reports code 6.
        exitView.setOnClickListener(new ViewClickListener(this, 6));
        if (type == 288)
        {
            short sw2 = ScreenConst.width;
            int exitSize = sw2 * 28 / 320;
            int exitTop = (ScreenConst.height - boxHeight) / 2;
            // For 288, the left edge is sw - boxWidth - exitSize + boxWidth = sw - exitSize, flush
            // with the screen's right edge. Other types put it at the centred frame's top-right
            // inner corner.
            layoutParams = new AbsoluteLayout.LayoutParams(exitSize, exitSize, sw2 - boxWidth - exitSize + boxWidth, exitTop);
        }
        else
        {
            short sw2 = ScreenConst.width;
            int exitSize = sw2 * 28 / 320;
            int exitLeft = (sw2 - boxWidth) / 2 - exitSize + boxWidth;
            int exitTop = (ScreenConst.height - boxHeight) / 2;
            layoutParams = new AbsoluteLayout.LayoutParams(exitSize, exitSize, exitLeft, exitTop);
        }
        addView(exitView, layoutParams);
    }

    /**
     * Builds a guide overlay of type 538: a half-opaque black mask over the screen with a rounded
     * hole over a target area, an optional text panel, and an optional animated pointer. The
     * target comes from anchor's on-screen rectangle, else from bounds, else from hitX, hitY,
     * hitWidth and hitHeight; the last two sources are multiplied by HDImage.scale. mode 1 shows a
     * tip panel, mode 2 a panel sized to a background bitmap, and any other mode no text.
     */
    public DialogView(Context context, String text, int mode, int x, int y, int width, int height, boolean clickable, View anchor, HitBounds bounds, int hitX,
            int hitY, int hitWidth, int hitHeight, boolean showPointer, boolean keepBounds, boolean altAnimation)
    {
        super(context, (short) 538);
        selectedIndex = 0;
        infoPanel = null;
        this.layoutParams = null;
        this.panelHeight = ScreenConst.height * 2 / 3;
        slotLayouts = new LinearLayout[7];
        slotLabels = new LabelView[7];
        titleText = "";
        subText = "";
        footerText = "";
        inputOne = null;
        inputTwo = null;
        short screenWidth = ScreenConst.width;
        this.confirmed = false;
        tagData = null;
        int sizeEdit = ResUtil.sizeEdit;
        ViewClickListener listener = new ViewClickListener(this, 12);
        clickHandler = listener;
        anchorView = anchor;
        anchorInfo = bounds;
        // The clickable flag is kept in confirmed.
        this.confirmed = clickable;
        int addHitArea;
        if (anchor != null)
        {
            // keepBounds keeps the caller's hit values even when an anchor is given.
            if (!keepBounds)
            {
                anchor.getLeft();
                anchor.getTop();
                hitWidth = anchor.getWidth();
                hitHeight = anchor.getHeight();
                // The anchor needs to be laid out already, or its width and height read as 0.
                int[] location = {0, 0};
                anchor.getLocationOnScreen(location);
                hitX = location[0];
                hitY = location[1];
            }
            // Anchor coordinates are already screen pixels, so they are not scaled, and no extra
            // hit view is added.
            addHitArea = 0;
        }
        else
        {
            if (bounds != null)
            {
                hitX = bounds.left;
                hitY = bounds.top;
                hitWidth = bounds.width;
                hitHeight = bounds.height;
                addHitArea = 0;
            }
            else
            {
                // Negative raw coordinates collapse to an empty rectangle, so no hole is cut.
                if (hitX < 0 || hitY < 0)
                {
                    hitX = 0;
                    hitY = 0;
                    hitWidth = 0;
                    hitHeight = 0;
                }
                // Only raw coordinates ask for a transparent hit view; a clickable overlay clears
                // the request just below.
                addHitArea = 1;
            }
            // hitX 50 at scale 2 becomes 100.
            int scale = HDImage.scale;
            hitY *= scale;
            hitX *= scale;
            hitHeight *= scale;
            hitWidth *= scale;
        }
        if (clickable)
        {
            addHitArea = 0;
        }
        int hitRight = hitX + hitWidth;
        int hitBottom = hitY + hitHeight;
        // One mask bitmap at screen size is created on first use and shared by every guide
        // overlay. eraseColor(0) clears the previous hole before drawing again.
        if (ScreenConst.maskBitmap == null)
        {
            ScreenConst.maskBitmap = Bitmap.createBitmap(ScreenConst.width, ScreenConst.height, Bitmap.Config.ARGB_8888);
        }
        ScreenConst.maskBitmap.eraseColor(0);
        Canvas canvas = new Canvas(ScreenConst.maskBitmap);
        // Cut a rounded hole over the highlighted area before darkening the rest.
        if (hitX >= 0 && hitY >= 0 && hitRight > 0 && hitBottom > 0)
        {
            Path path = new Path();
            // A corner radius of 10 pixels on both axes.
            path.addRoundRect(new RectF(hitX, hitY, hitRight, hitBottom), 10.0F, 10.0F, Path.Direction.CW);
            ScreenConst.applyClipMask(canvas, path);
        }
        canvas.drawColor(-16777216);
        (closeButton = new ImageView(context)).setBackgroundDrawable(new BitmapDrawable(ScreenConst.maskBitmap));
        AbsoluteLayout.LayoutParams maskParams = this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.height, 0, 0);
        addView(closeButton, maskParams);
        // Fades from 0 to 0.5 alpha over 300 ms. setFillAfter keeps the final half-opaque state
        // instead of snapping back.
        AlphaAnimation animation = new AlphaAnimation(0.0F, 0.5F);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        closeButton.setAnimation(animation);
        closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new FadeStarter(animation, 1));
        // The mask itself is clickable (id 4005) only when there is neither an anchor nor bounds.
        if (anchorView == null && bounds == null)
        {
            closeButton.setId(4005);
            closeButton.setOnClickListener(listener);
        }
        // The transparent hit view sits exactly over the hole, with id 9999 and the code-12
        // listener. anchorView then refers to it.
        if (addHitArea != 0 && hitX >= 0 && hitY >= 0 && hitWidth > 0 && hitHeight > 0)
        {
            View hitView = new ImageView(context);
            hitView.setBackgroundColor(0);
            hitView.setOnClickListener(listener);
            hitView.setId(9999);
            View previous = anchorView;
            if (previous != null)
            {
                hitView.setTag(previous);
            }
            addView(hitView, this.layoutParams = new AbsoluteLayout.LayoutParams(hitWidth, hitHeight, hitX, hitY));
            anchorView = hitView;
        }
        if (mode == 1)
        {
            showTipPanel(context, text, clickable, x, y, width, height);
        }
        else if (mode == 2 && text != null && !"".equals(text))
        {
            Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165412);
            int margin = ScreenConst.width * 16 / 320;
            // The bitmap's width is scaled by width / 320 but its height is used as decoded. With
            // a 200 by 100 bitmap, width 150 and screen width 320, the panel is max(150, 216) =
            // 216 wide, capped at 310, and min(116, screen height - 10) tall.
            int bitmapWidth = bitmap.getWidth() * ScreenConst.width / 320;
            int bitmapHeight = bitmap.getHeight();
            int wanted = Math.max(width, bitmapWidth + margin);
            short sw = ScreenConst.width;
            int panelWidth = Math.min(wanted, sw - sw * 10 / 320);
            int panelHeight = Math.min(bitmapHeight + margin, ScreenConst.height - ScreenConst.width * 10 / 320);
            ViewGroup group = ViewFactory.createLinearLayout(context, 2131168638, 1);
            // -1 centres on either axis; mode 2 has no bottom-aligned option.
            if (x == -1)
            {
                x = (ScreenConst.width - panelWidth) / 2;
            }
            if (y == -1)
            {
                y = (ScreenConst.height - panelHeight) / 2;
            }
            int bottom = y + panelHeight;
            short screenHeight = ScreenConst.height;
            // A panel touching the bottom or right edge is moved back through scaleValue with a
            // 4/320 value.
            if (bottom >= screenHeight)
            {
                y = LayoutUtil.scaleValue(ScreenConst.width, 4, 320, screenHeight - panelHeight);
            }
            int right = x + panelWidth;
            short sw2 = ScreenConst.width;
            if (right >= sw2)
            {
                x = LayoutUtil.scaleValue(sw2, 4, 320, sw2 - panelWidth);
            }
            addView(group, this.layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, panelHeight, x, y));
            if (clickable)
            {
                int scale = HDImage.scale;
                int blinkWidth = scale * 32;
                int blinkHeight = scale * 26;
                showBlinkOverlay(context, panelWidth + x - blinkWidth, y + panelHeight - blinkHeight, blinkWidth, blinkHeight);
            }
            (scrollPane = new ScrollView(context)).setHorizontalScrollBarEnabled(false);
            scrollPane.setVerticalScrollBarEnabled(false);
            scrollPane.setBackgroundResource(2131165412);
            scrollPane.setFillViewport(true);
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
            group.addView(scrollPane, scrollParams);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(1);
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(-1, -1);
            scrollPane.addView(column, columnParams);
            label = new TextView(context);
            String html = ResUtil.convertColorTags(text);
            label.setText(Html.fromHtml(html));
            label.setTextSize(0, ResUtil.sizeText);
            // A clickable label reports id 9999, the same id as the hit view.
            if (clickable)
            {
                label.setOnClickListener(listener);
                label.setId(9999);
            }
            label.setTextColor(-16777216);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(-1, -1);
            short sw3 = ScreenConst.width;
            int labelSide = sw3 * 4 / 320;
            int labelTop = sw3 * 2 / 320;
            labelParams.setMargins(labelSide, labelTop, labelSide, labelTop);
            column.addView(label, labelParams);
        }
        if (showPointer)
        {
            int centerX = hitWidth / 2 + hitX;
            short sw = ScreenConst.width;
            int pointerX = LayoutUtil.scaleValue(sw, 6, 320, centerX);
            int pointerY = LayoutUtil.scaleValue(sw, 16, 320, hitHeight / 2 + hitY);
            // For an anchor with id 55555, the pointer's x is replaced with hitX + 10.
            if (anchor != null && anchor.getId() == 55555)
            {
                pointerX = hitX + 10;
            }
            int[] frames = {2131165859, 2131165860, 2131165859, 2131165860, 2131165859, 2131165860, 2131165861, 2131165862,
                    2131165863};
            // One cycle is six 200 ms alternations, two 50 ms frames and a 2-second hold: 3300 ms
            // in all.
            int[] durations = {200, 200, 200, 200, 200, 200, 50, 50, 2000};
            Bitmap[] bitmaps = {ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165859)), ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165860)),
                    ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165859)), ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165860)),
                    ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165859)), ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165860)),
                    ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165861)), ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165862)),
                    ResUtil.toBitmap(ScreenConst.loadDrawable(context, 2131165863))};
            AnimationDrawable drawable;
            // With altAnimation the frames are built here from bitmaps, setOneShot(false) makes
            // them repeat, and x is taken from the hit's left edge rather than its centre.
            if (altAnimation)
            {
                pointerX = LayoutUtil.scaleValue(ScreenConst.width, 50, 320, hitX);
                drawable = new AnimationDrawable();
                drawable.setOneShot(false);
                for (int frame = 0; frame < 9; frame++)
                {
                    int duration = frame < 9 ? durations[frame] : 20;
                    drawable.addFrame(new BitmapDrawable(bitmaps[frame]), duration);
                }
            }
            else
            {
                drawable = PreviewView.buildFrameAnimation(context, frames, durations);
            }
            View pointer = new View(context);
            pointer.setBackgroundDrawable(drawable);
            pointer.getViewTreeObserver().addOnGlobalLayoutListener(new AnimationStartListener(drawable, 0));
            // The pointer is fixed at 64 by 52 raw pixels, unscaled.
            addView(pointer, this.layoutParams = new AbsoluteLayout.LayoutParams(64, 52, pointerX, pointerY));
        }
    }

    /**
     * Passes type to RegionLayout and sets nothing else, so every instance field keeps its Java
     * default (null, 0 or false). createConfirmDialog and createInputDialog therefore assign the
     * defaults themselves.
     */
    public DialogView(Context context, short type)
    {
        super(context, type);
    }
}

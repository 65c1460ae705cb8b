/*
 * Builds a scrollable message panel with a header, an input row and a list. The header holds a
 * back button, an eight-tab bar and an action button. The input row holds a field with key and
 * close icons, and below it is a ScrollView whose content populateEntries rebuilds from
 * GameView.chatHistory. The input field and its two icons are static and shared by every panel, so
 * each constructor detaches them from the previous panel before adding them again. Entries are
 * filtered by GameView.lastAction and stacked by a running y offset, each as an avatar with bubble
 * pieces, or as a card when it has a billing result.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.Purchase;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.regex.Pattern;

/**
 * The size constants are computed once, when the class is first loaded, so a later change to
 * ScreenConst.screenWidth does not resize panels.
 */
public final class MessagePanel2 extends RegionLayout {
    /**
     * Created by the first panel and reused by later ones. Its key listener stays bound to the
     * panel that created it.
     */
    public static HtmlImageEditText inputField;
    public static ImageView keyIcon;
    public static ImageView toolIcon;
    public static ImageView sideIcon;
    public static ImageView rightIcon;
    public static ImageView closeIcon;
    /**
     * These are in the tab bar's order. The constructor looks up GameView.lastAction here and uses
     * its position as the tab index; for example, 109 selects tab 3.
     */
    public static final short[] tabKeys = {97, 113, 103, 109, 100, 116, 120, 122};
    public static AbsoluteLayout.LayoutParams sharedParams = null;
    public static final int iconSize;
    public static final int iconPadding;
    /**
     * Paired by position with keyCodes. These are the same images that setKeyIcon gives to codes
     * 113, 103, 100 and 116.
     */
    public static final int[] iconResIds = {2131167494, 2131167490, 2131167493, 2131167491};
    public static final short[] keyCodes = {113, 103, 100, 116};
    public static final int textSize;
    public static final int lineStep;
    public static final int textWidth;
    public static final int bubbleWidth;
    public static final int rowHeight;
    public static final int rowTop;
    public static final int leftMargin;
    public static final int sideMargin;
    public static final int avatarWidth;
    public static final int avatarHeight;
    public static final int scrollHeight;
    public static final int scrollWidth;
    public static final int scrollY;
    /**
     * Index into GameView.chatHistory that currentText reads. Values outside the list give an
     * empty string.
     */
    public int selectedIndex;
    /**
     * Scratch params, reassigned before every addView in the constructor and in populateEntries.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;
    public ImageView actionButton = null;
    public boolean ready = false;
    public final Context context;
    public final ImageView prevButton;
    public final TabBar tabBar;
    public final StateListDrawable activeDrawable;
    public final StateListDrawable inactiveDrawable;
    public final ScrollView scrollView;

    static {
        // sizes are scaled from a 320-unit reference width
        short s320 = ScreenConst.screenWidth;
        // Integer division truncates: at width 480, iconSize is 16800/320 = 52, not 52.5.
        iconSize = s320 * 35 / 320;
        iconPadding = s320 * 6 / 320;
        textSize = ResUtil.baseTextSize;
        s320 = ScreenConst.screenWidth;
        lineStep = s320 * 20 / 320;
        textWidth = s320 * 254 / 320;
        bubbleWidth = s320 * 276 / 320;
        rowHeight = s320 * 22 / 320;
        rowTop = s320 * 25 / 320;
        leftMargin = s320 * 35 / 320;
        sideMargin = s320 * 7 / 320;
        avatarWidth = s320 * 23 / 320;
        avatarHeight = s320 * 32 / 320;
        short screenHeight = ScreenConst.screenHeight;
        // The height comes from LayoutUtil.subtractScaled over the width, 92/320 and the screen
        // height, less topOffset. scrollY adds the same topOffset, so both shift together.
        scrollHeight = LayoutUtil.subtractScaled(ScreenConst.screenWidth, 92, 320, screenHeight) - MainActivity.topOffset;
        s320 = ScreenConst.screenWidth;
        scrollWidth = s320 * 320 / 320;
        scrollY = s320 * 88 / 320 + MainActivity.topOffset;
    }

    public MessagePanel2(Context context2) {
        super(context2, (short) 24);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context2;
        // Frame views are added first, so every child added later is drawn over them.
        ScreenConst.addFrameViews(context2, this, true, true);
        int top = MainActivity.topOffset;
        this.prevButton = new ImageView(context2);
        StateListDrawable prevDrawable = new StateListDrawable();
        // Pressed is added before enabled because a StateListDrawable uses the first state set
        // that matches. In the other order the pressed image would never show.
        prevDrawable.addState(pressedState(), getResources().getDrawable(2131165621));
        prevDrawable.addState(enabledState(), getResources().getDrawable(2131165620));
        this.prevButton.setBackgroundDrawable(prevDrawable);
        this.prevButton.setOnClickListener(new ModeClickListener(this, 3));
        short s320 = ScreenConst.screenWidth;
        int buttonSide = s320 * 44 / 320;
        // A 44-unit square at the left edge, which is 44 by 44 px at width 320.
        layoutParams = new AbsoluteLayout.LayoutParams(buttonSide, buttonSide, 0, LayoutUtil.addScaled(s320, 3, 320, top));
        addView(this.prevButton, layoutParams);
        this.tabBar = new TabBar(context2);
        this.tabBar.setTitles(ResUtil.tabTitles);
        short lastAction = GameView.lastAction;
        int tabIndex = 0;
        // Linear search over the eight tab keys. When lastAction is not among them the loop ends
        // with tabIndex -1, and that value is passed to setCurrentTab unchanged.
        while (true) {
            if (tabIndex >= 8) {
                tabIndex = -1;
                break;
            } else if (lastAction == tabKeys[tabIndex]) {
                break;
            } else {
                tabIndex++;
            }
        }
        this.tabBar.setCurrentTab(tabIndex);
        this.tabBar.getCurrentTab();
        s320 = ScreenConst.screenWidth;
        // The tab bar starts right of the back button, at x 44, and is 184 units wide.
        layoutParams = new AbsoluteLayout.LayoutParams(s320 * 184 / 320, s320 * 37 / 320, s320 * 44 / 320, LayoutUtil.addScaled(s320, 8, 320, top));
        addView(this.tabBar, layoutParams);
        this.tabBar.setOnTabChangedListener(new TabChangeListener2(this, 1));
        this.actionButton = new ImageView(context2);
        // Both drawables are built, but only activeDrawable is applied here.
        this.activeDrawable = new StateListDrawable();
        this.inactiveDrawable = new StateListDrawable();
        this.activeDrawable.addState(pressedState(), getResources().getDrawable(2131165680));
        this.activeDrawable.addState(enabledState(), getResources().getDrawable(2131165679));
        this.inactiveDrawable.addState(pressedState(), getResources().getDrawable(2131165673));
        this.inactiveDrawable.addState(enabledState(), getResources().getDrawable(2131165672));
        this.actionButton.setBackgroundDrawable(this.activeDrawable);
        this.actionButton.setSoundEffectsEnabled(false);
        this.actionButton.setOnClickListener(new ModeClickListener(this, 4));
        s320 = ScreenConst.screenWidth;
        layoutParams = new AbsoluteLayout.LayoutParams(s320 * 38 / 320, s320 * 33 / 320, s320 * 235 / 320, LayoutUtil.addScaled(s320, 6, 320, top));
        addView(this.actionButton, layoutParams);
        int top2 = MainActivity.topOffset;
        // Runs only while the static field is null. Later panels skip this block and inherit the
        // settings and listener made here.
        if (inputField == null) {
            inputField = new HtmlImageEditText(context2);
            inputField.setSingleLine();
            inputField.setBackgroundResource(2131165730);
            s320 = ScreenConst.screenWidth;
            int verticalPadding = s320 * 5 / 320;
            // The 48-unit left padding clears the key icon, which spans x 8 to 37. The 42-unit
            // right padding ends the text at 278, left of the close icon at x 281.
            inputField.setPadding(s320 * 48 / 320, verticalPadding, s320 * 42 / 320, verticalPadding);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so baseTextSize is taken in pixels.
            inputField.setTextSize(0, ResUtil.baseTextSize);
            inputField.setHint("<" + labelFor(GameView.screenId) + ResUtil.getResString(2131624431) + ">");
            // 4 is EditorInfo.IME_ACTION_SEND.
            inputField.setImeOptions(4);
            inputField.setOnKeyListener(new KeySubmitListener(this));
        }
        // A view can have only one parent, so the addView below would throw if the field were
        // still in an earlier panel. The cast requires that earlier parent to be a MessagePanel2.
        if (inputField.getParent() != null) {
            ((MessagePanel2) inputField.getParent()).removeView(inputField);
        }
        // The hint is rewritten on each construction because the shared field keeps the hint of
        // the last screen that used it. Screen 109 shows the label followed by
        // GameView.pendingName.
        if (GameView.screenId == 109) {
            inputField.setHint("<" + labelFor(GameView.screenId) + ">" + GameView.pendingName);
        } else {
            inputField.setHint("<" + labelFor(GameView.screenId) + ResUtil.getResString(2131624431) + ">");
        }
        s320 = ScreenConst.screenWidth;
        layoutParams = new AbsoluteLayout.LayoutParams(s320 * 320 / 320, s320 * 44 / 320, 0, LayoutUtil.addScaled(s320, 45, 320, top2));
        addView(inputField, layoutParams);
        int top3 = MainActivity.topOffset;
        if (keyIcon == null) {
            keyIcon = new ImageView(context2);
            setKeyIcon(GameView.screenId, keyIcon);
            keyIcon.setOnClickListener(new NavClickListener(this, top3, 0));
        }
        if (keyIcon.getParent() != null) {
            ((MessagePanel2) keyIcon.getParent()).removeView(keyIcon);
        }
        // The icon is set again for the current screen each time. Codes that setKeyIcon does not
        // handle leave the image from the earlier screen.
        setKeyIcon(GameView.screenId, keyIcon);
        s320 = ScreenConst.screenWidth;
        layoutParams = new AbsoluteLayout.LayoutParams(s320 * 29 / 320, s320 * 35 / 320, s320 * 8 / 320, LayoutUtil.addScaled(s320, 49, 320, top3));
        addView(keyIcon, layoutParams);
        int top4 = MainActivity.topOffset;
        if (closeIcon == null) {
            closeIcon = new ImageView(context2);
            closeIcon.setImageResource(2131167489);
            closeIcon.setOnClickListener(new NavClickListener(this, top4, 1));
        }
        if (closeIcon.getParent() != null) {
            ((MessagePanel2) closeIcon.getParent()).removeView(closeIcon);
        }
        s320 = ScreenConst.screenWidth;
        int closeSide = s320 * 22 / 320;
        // A 22-unit square at x 281, over the right end of the input field.
        layoutParams = new AbsoluteLayout.LayoutParams(closeSide, closeSide, s320 * 281 / 320, LayoutUtil.addScaled(s320, 57, 320, top4));
        addView(closeIcon, layoutParams);
        // Must be assigned before populateEntries runs, because that method clears and fills it.
        this.scrollView = new ScrollView(context2);
        populateEntries();
        this.scrollView.setOnTouchListener(new TouchListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(scrollWidth, scrollHeight, 0, scrollY);
        addView(this.scrollView, layoutParams);
    }

    public static int[] pressedState() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledState() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    /**
     * Codes 114 and 120 share one label. Unlisted codes give an empty label.
     */
    public static String labelFor(int code) {
        switch (code) {
            case 100:
                return ResUtil.getResString(2131625691);
            case 103:
                return ResUtil.getResString(2131625688);
            case 107:
                return ResUtil.getResString(2131625689);
            case 109:
                return ResUtil.getResString(2131625692);
            case 113:
                return ResUtil.getResString(2131625693);
            case 114:
                return ResUtil.getResString(2131625687);
            case 116:
                return ResUtil.getResString(2131625690);
            case 120:
                return ResUtil.getResString(2131625687);
            default:
                return "";
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus and is attached to a window. Flag 2 is
     * HIDE_NOT_ALWAYS.
     */
    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) MainActivity.instance.getSystemService("input_method");
        if (MainActivity.instance.getCurrentFocus() != null && MainActivity.instance.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * Unlisted codes leave the view's current image unchanged. This includes 107, 114 and 120,
     * which labelFor does handle.
     */
    public static void setKeyIcon(short code, ImageView view) {
        switch (code) {
            case 100:
                view.setImageResource(2131167493);
                return;
            case 103:
                view.setImageResource(2131167490);
                return;
            case 109:
                view.setImageResource(2131167492);
                return;
            case 113:
                view.setImageResource(2131167494);
                return;
            case 116:
                view.setImageResource(2131167491);
                return;
            default:
                return;
        }
    }

    /**
     * The panel draws nothing itself and has no prepare or refresh work; all of its content is
     * child views.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint p) {
    }

    @Override
    public final void refresh() {
    }

    /**
     * Returns the entry's key, the name shown before the colon in the list, not the message text.
     * An out-of-range index, a null entry or a null key each give an empty string.
     */
    public final String currentText() {
        int index = this.selectedIndex;
        if (index < 0 || index >= GameView.chatHistory.size()) {
            return "";
        }
        Purchase it = (Purchase) GameView.chatHistory.elementAt(this.selectedIndex);
        if (it == null) {
            return "";
        }
        String text = it.key;
        if (text == null) {
            return "";
        }
        return text;
    }

    /**
     * Rebuilds the whole list. A fresh AbsoluteLayout receives every visible entry and then
     * replaces the ScrollView's child, so repeated calls do not duplicate rows.
     */
    public final void populateEntries() {
        Context ctx;
        ViewGroup content = new AbsoluteLayout(ctx = this.context);
        ResourceImageGetter2 getter = new ResourceImageGetter2(1);
        // This reassigns the shared history itself, so after a 122 view every reader of
        // chatHistory, currentText included, sees keyQueue.
        if (GameView.lastAction == 122) {
            GameView.chatHistory = GameView.keyQueue;
        }
        // rowIndex counts only 122 entries and is used to alternate their bubble images. offset is
        // the running y of the next entry inside content.
        int rowIndex = 0;
        int offset = 0;
        for (int itemIndex = 0; itemIndex < GameView.chatHistory.size(); itemIndex++) {
            Purchase item = (Purchase) GameView.chatHistory.elementAt(itemIndex);
            // Bit 1 of code selects the alternate style: code 6 (binary 110) gives 1, and code 5
            // (binary 101) gives 0.
            int altStyle = (item.code >> 1) & 1;
            String name = item.key;
            String text = item.text;
            int keyCode = item.firstChar();
            ItemTemplate itemTemplate = GameState.currentTemplate;
            // With no current template this is false for every entry.
            boolean isNpcTalk = itemTemplate != null && item.type == itemTemplate.typeCode;
            String itemLabel = Purchase.keyLabel(keyCode, false);
            short lastAction = GameView.lastAction;
            // An entry is shown when lastAction is 97 or equals the entry's first character,
            // except that 97 excludes 122 entries. For example, lastAction 97 with key 113 is
            // shown, 97 with 122 is hidden, and 122 with 122 is shown.
            if ((lastAction == 97 || lastAction == keyCode) && (lastAction != 97 || keyCode != 122)) {
                // Drops a leading letter unless the text starts with "pk" in any case.
                if (!text.regionMatches(true, 0, "pk", 0, 2)
                        && Pattern.matches("^[A-Za-z].*", text)) {
                    // For example, "qhello" becomes "hello", while "PKhello" and "1hello" stay
                    // whole.
                    text = text.substring(1);
                }
                // these entries are drawn as bubbles on the right-hand side
                boolean rightSide = isNpcTalk || keyCode == 120;
                ImageView avatar = new ImageView(ctx);
                // Every piece of an entry gets the history index as its id, so the view a click
                // lands on can be mapped back to its entry.
                avatar.setId(itemIndex);
                if (altStyle == 1) {
                    avatar.setImageResource(2131165833);
                } else {
                    avatar.setImageResource(2131165821);
                }
                if (keyCode == 120) {
                    avatar.setImageResource(2131167347);
                }
                avatar.setOnClickListener(new ModeClickListener(this, 5));
                ImageView upArrow = new ImageView(ctx);
                ImageView downArrow = new ImageView(ctx);
                upArrow.setId(itemIndex);
                upArrow.setOnClickListener(new ModeClickListener(this, 0));
                downArrow.setId(itemIndex);
                downArrow.setOnClickListener(new ModeClickListener(this, 1));
                // Bubble caps: 122 entries alternate between two image sets by the parity of
                // rowIndex. Right-side entries use their own pair, and the rest choose by
                // altStyle.
                if (keyCode == 122) {
                    if (rowIndex % 2 == 0) {
                        upArrow.setImageResource(2131165718);
                        downArrow.setImageResource(2131165720);
                    } else {
                        upArrow.setImageResource(2131165725);
                        downArrow.setImageResource(2131165727);
                    }
                    rowIndex++;
                } else if (rightSide) {
                    upArrow.setImageResource(altStyle == 0 ? 2131165715 : 2131165724);
                    downArrow.setImageResource(altStyle == 0 ? 2131165717 : 2131165723);
                } else if (altStyle == 0) {
                    upArrow.setImageResource(2131165718);
                    downArrow.setImageResource(2131165720);
                } else {
                    upArrow.setImageResource(2131165725);
                    downArrow.setImageResource(2131165727);
                }
                Paint detailsPaint = new Paint();
                detailsPaint.setTextSize(ResUtil.paintTextSize);
                // "/a" markers alternate between opening and closing a link
                String itemText = text;
                int count = 0;
                do {
                    count++;
                    if (count % 2 == 1) {
                        itemText = itemText.replaceFirst("/a", "/start");
                    } else {
                        itemText = itemText.replaceFirst("/a", "/end");
                    }
                } while (itemText.indexOf("/a") != -1);
                // Dropping /end and every /start.../b span leaves only the text that gets
                // measured. Flag 32 is Pattern.DOTALL, so a span may cross a line break.
                String strippedText = itemText.replace("/end", "");
                int measured = ScreenConst.getTextWidth(Pattern.compile("/start.+?/b", 32).matcher(strippedText).replaceAll(""), detailsPaint);
                // Line estimate: at width 320, textWidth is 254, so 600 px of text gives 600/254 +
                // 2 = 4 lines.
                int lines = measured / textWidth + 2;
                int emojiIndex = 0;
                while (true) {
                    // Each emojiChars entry found in the text, compared in escaped form, is
                    // replaced by the emojiCodes entry at the same index. emojiCodes must
                    // therefore be at least as long as emojiChars.
                    String[] emojiChars = ResUtil.emojiChars;
                    if (emojiIndex >= emojiChars.length) {
                        break;
                    }
                    String emojiChar = ResUtil.toUnicodeEscapes(emojiChars[emojiIndex]);
                    if (ResUtil.toUnicodeEscapes(text).contains(emojiChar)) {
                        text = text.replace(emojiChars[emojiIndex], ResUtil.emojiCodes[emojiIndex]);
                    }
                    emojiIndex++;
                }
                String[] textLines = text.split("\n");
                if (textLines != null) {
                    // Each newline adds a line: text with two newlines splits into three parts and
                    // adds 2.
                    lines = lines + textLines.length - 1;
                }
                int textHeight = lineStep * lines;
                // Only non-122 entries have < turned into &lt; in both text and name, so literal
                // angle brackets appear as text after Html.fromHtml. 122 entries pass their markup
                // through unchanged.
                if (keyCode != 122) {
                    String escapedText = text.replace("<", "&lt;");
                    name = name.replace("<", "&lt;");
                    text = ResUtil.decorateHtml(ResUtil.formatMarkup(escapedText, false));
                }
                TextView messageView = new TextView(ctx);
                messageView.setTextSize(0, ResUtil.smallTextSize);
                // 122 entries keep name and text on one line; the others break after the colon.
                String html = keyCode == 122
                        ? "[" + itemLabel + "]" + name + ":" + text
                        : "[" + itemLabel + "]" + name + ":<br>" + text;
                messageView.setTextColor(Color.BLACK);
                messageView.setText(Html.fromHtml(html, getter, null));
                // For 122 entries the count is recomputed from the rendered plain text as
                // width/textWidth + 1 plus its number of lines, and the height uses textSize
                // instead of lineStep.
                if (keyCode == 122) {
                    String shownText = messageView.getText().toString();
                    lines = ScreenConst.getTextWidth(shownText, detailsPaint) / textWidth + 1;
                    String[] shownLines = shownText.split("\n");
                    if (shownLines != null) {
                        lines += shownLines.length;
                    }
                    textHeight = lines * textSize;
                }
                // Right-side avatars sit at the right edge: at width 320, x = 320 - 7 - 23 = 290.
                if (rightSide) {
                    layoutParams = new AbsoluteLayout.LayoutParams(avatarWidth, avatarHeight, ScreenConst.screenWidth - sideMargin - avatarWidth, rowTop + offset);
                } else {
                    layoutParams = new AbsoluteLayout.LayoutParams(avatarWidth, avatarHeight, sideMargin, rowTop + offset);
                }
                content.addView(avatar, layoutParams);
                // The bubble has three parts. A top cap sits at rowTop + offset, lines - 1 middle
                // strips start one rowHeight lower, and a bottom cap sits at rowTop + offset +
                // textHeight. At width 320 with 4 lines, the strips are at +22, +44 and +66 and
                // the bottom cap at +80.
                if (rightSide) {
                    layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, rowHeight, sideMargin, rowTop + offset);
                } else {
                    layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, rowHeight, leftMargin, rowTop + offset);
                }
                content.addView(upArrow, layoutParams);
                for (int row = 0; row < lines - 1; row++) {
                    ImageView middle = new ImageView(ctx);
                    middle.setId(itemIndex);
                    middle.setOnClickListener(new ModeClickListener(this, 2));
                    if (keyCode == 122) {
                        if (rowIndex % 2 == 0) {
                            middle.setImageResource(2131165719);
                        } else {
                            middle.setImageResource(2131165726);
                        }
                    } else if (rightSide) {
                        middle.setImageResource(altStyle == 0 ? 2131165716 : 2131165722);
                    } else {
                        middle.setImageResource(altStyle == 0 ? 2131165719 : 2131165726);
                    }
                    if (rightSide) {
                        layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, rowHeight, sideMargin, row * rowHeight + (rowHeight + rowTop + offset));
                    } else {
                        layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, rowHeight, leftMargin, row * rowHeight + (rowHeight + rowTop + offset));
                    }
                    content.addView(middle, layoutParams);
                    // Entries with a billing result drop each middle strip as soon as it is added.
                    // The card block below removes the rest of the bubble.
                    if (item.billingResult != null) {
                        content.removeView(middle);
                    }
                }
                if (rightSide) {
                    layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, rowHeight, sideMargin, rowTop + offset + textHeight);
                } else {
                    layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, rowHeight, leftMargin, rowTop + offset + textHeight);
                }
                content.addView(downArrow, layoutParams);
                if (rightSide) {
                    short s320 = ScreenConst.screenWidth;
                    // -2 is WRAP_CONTENT, so the text view's height follows its content.
                    layoutParams = new AbsoluteLayout.LayoutParams(textWidth, -2, LayoutUtil.addScaled(s320, 10, 320, sideMargin),
                            s320 * 6 / 320 + rowTop + offset);
                } else {
                    layoutParams = new AbsoluteLayout.LayoutParams(textWidth, -2, LayoutUtil.addScaled(ScreenConst.screenWidth, 20, 320, leftMargin), rowTop + offset);
                }
                content.addView(messageView, layoutParams);
                // entries with an attachment are shown as a card instead of a text bubble
                if (item.billingResult != null) {
                    View card = new TextView(ctx);
                    View cardIcon = new ImageView(ctx);
                    // Of the bubble, only the avatar remains; the card, its text column and an
                    // icon take its place.
                    content.removeView(upArrow);
                    content.removeView(messageView);
                    content.removeView(downArrow);
                    if (rightSide) {
                        card.setBackgroundResource(2131165464);
                        layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, ScreenConst.screenWidth * 50 / 320, sideMargin, rowTop + offset);
                    } else {
                        card.setBackgroundResource(2131165463);
                        short s320 = ScreenConst.screenWidth;
                        layoutParams = new AbsoluteLayout.LayoutParams(bubbleWidth, s320 * 50 / 320, LayoutUtil.addScaled(s320, 5, 320, leftMargin),
                                rowTop + offset);
                    }
                    content.addView(card, layoutParams);
                    ViewGroup cardText = new LinearLayout(ctx);
                    if (rightSide) {
                        card.setBackgroundResource(2131165464);
                        short s320 = ScreenConst.screenWidth;
                        layoutParams = new AbsoluteLayout.LayoutParams(s320 * 210 / 320, s320 * 80 / 320, s320 * 10 / 320,
                                LayoutUtil.addScaled(s320, 15, 320, rowTop + offset));
                    } else {
                        card.setBackgroundResource(2131165463);
                        String label = (String) item.billingResult.label;
                        // A label containing any character of this CJK and full-width punctuation
                        // class gets a 210-unit column placed 15 units down. Other labels get a
                        // 220-unit column placed 10 units down.
                        if (Pattern.compile("[\u4e00-\u9fa5|\\\uff01|\\\uff0c|\\\u3002|\\\uff08|\\\uff09|\\\u300a|\\\u300b|\\\u201c|\\\u201d|\\\uff1f|\\\uff1a|\\\uff1b|\\\u3010|\\\u3011]")
                                .matcher(label).find()) {
                            short s320 = ScreenConst.screenWidth;
                            layoutParams = new AbsoluteLayout.LayoutParams(s320 * 210 / 320, s320 * 80 / 320,
                                    LayoutUtil.addScaled(s320, 50, 320, leftMargin), LayoutUtil.addScaled(s320, 15, 320, rowTop + offset));
                        } else {
                            short s320 = ScreenConst.screenWidth;
                            layoutParams = new AbsoluteLayout.LayoutParams(s320 * 220 / 320, s320 * 80 / 320,
                                    LayoutUtil.addScaled(s320, 50, 320, leftMargin), LayoutUtil.addScaled(s320, 10, 320, rowTop + offset));
                        }
                    }
                    content.addView(cardText, layoutParams);
                    TextView titleView = new TextView(ctx);
                    titleView.setTextSize(0, ResUtil.titleTextSize);
                    titleView.setSingleLine(true);
                    titleView.setTextColor(ScreenConst.toArgb32(594459));
                    String label = (String) item.billingResult.label;
                    titleView.getPaint().setFakeBoldText(true);
                    String boldLabel = "<b>" + label + "</b>";
                    // The later setSingleLine(false) wins, so long labels can wrap.
                    titleView.setSingleLine(false);
                    titleView.setText(Html.fromHtml(boldLabel));
                    cardText.addView(titleView);
                    cardIcon.setBackgroundResource(2131167464);
                    if (rightSide) {
                        short s320 = ScreenConst.screenWidth;
                        int iconSide = s320 * 30 / 320;
                        layoutParams = new AbsoluteLayout.LayoutParams(iconSide, iconSide,
                                LayoutUtil.subtractScaled(s320, 50, 320, sideMargin + bubbleWidth), LayoutUtil.addScaled(s320, 10, 320, rowTop + offset));
                    } else {
                        short s320 = ScreenConst.screenWidth;
                        int iconSide = s320 * 30 / 320;
                        layoutParams = new AbsoluteLayout.LayoutParams(iconSide, iconSide,
                                LayoutUtil.addScaled(s320, 20, 320, leftMargin), LayoutUtil.addScaled(s320, 10, 320, rowTop + offset));
                    }
                    content.addView(cardIcon, layoutParams);
                    // The card hands the entry itself, not an index, to its listener, with code 6.
                    card.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(item, 6));
                }
                int itemHeight;
                int gap;
                // Both branches give the same item height; only the gap differs, 3 units after 122
                // entries and 10 otherwise. At width 320, a normal 4-line entry advances offset by
                // 80 + 22 + 10 = 112.
                if (keyCode == 122) {
                    itemHeight = textHeight + rowHeight;
                    gap = ScreenConst.screenWidth * 3 / 320;
                } else {
                    itemHeight = textHeight + rowHeight;
                    gap = ScreenConst.screenWidth * 10 / 320;
                }
                offset = gap + itemHeight + offset;
            }
        }
        // A ScrollView holds a single child, so the old content is removed before the new layout
        // is added.
        if (this.scrollView.getChildCount() > 0) {
            this.scrollView.removeAllViews();
        }
        this.scrollView.addView(content);
    }

    /**
     * The position argument is not used. The call instead posts PostedTask code 17 to the scroll
     * view's queue, where it runs later on the UI thread.
     */
    @Override
    public final void setScrollY(int position) {
        androidx.activity.PostedTask scrollTask = new androidx.activity.PostedTask(this, 17);
        this.scrollView.post(scrollTask);
    }
}

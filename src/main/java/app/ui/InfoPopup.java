/*
 * Builds a full-screen panel whose kind picks its body. Every kind gets a header, a back button, a
 * footer with three player counters, a content area and a title. Kinds 195 and 196 add a hint and
 * a grid of inventory slots, and kinds 197 and 198 add a list of the buildings in
 * GameState.buildingList. buildLayout fills contentLayout with a detail overlay for the current
 * unit, and refreshInfo later rewrites that overlay's text and, for kind 195, re-places its
 * buttons. onOptionSelected opens dialogs with this panel as listener, and onResult turns their
 * answers into Command objects on Command.queue. unit, selectedIndex, overlayLayout, infoText and
 * the button views are shared between these steps, so unit must be set before buildLayout or
 * refreshInfo runs.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.entity.Sprite;
import app.game.Building;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;
import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Acts as ResultCallback for the dialogs it opens: each dialog gets this panel as listener, and
 * its answer comes back through onResult, which picks its branch by the dialog's kind. Sizes and
 * positions are given on a 320-unit-wide grid and scaled as screenWidth * n / 320, with integer
 * division truncating.
 */
public final class InfoPopup extends RegionLayout implements ResultCallback {
    /**
     * Row height of 44 grid units, which is 640 * 44 / 320 = 88 pixels on a 640-pixel-wide screen.
     * It is computed once, when the class is initialised, so it keeps the screen width of that
     * moment.
     */
    public static final int LIST_ROW_HEIGHT = (ScreenMetrics.screenWidth * 44) / 320;
    /**
     * The item whose details buildLayout and refreshInfo show. Both dereference it without a null
     * check, and for kinds 197 and 198 they cast it to Building.
     */
    public Item unit;
    public InfoPanel infoPanel;
    /**
     * Scratch parameters, replaced with a fresh instance before every addView, so a value left
     * here describes only the last view placed.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;
    public ItemListAdapter adapter = null;
    public ListView listView = null;
    /**
     * Top-left corner of the preview frame and the base for the overlay's button positions. y is
     * 50 grid units and x comes from LayoutUtil.subtractScaled over the screen width with 135
     * units. It is fixed at construction.
     */
    public final Point anchorPoint;
    public AbsoluteLayout overlayLayout;
    /**
     * Cleared by buildLayout and set by the first option-0 choice, so the message shown by that
     * choice appears once per built overlay.
     */
    public boolean infoShown;
    public TextView infoText;
    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView tertiaryButton;
    /**
     * Starts at -1, which makes onOptionSelected do nothing. For kind-304 results it is also
     * passed into every command built.
     */
    public short selectedIndex;
    /**
     * Handed, together with the result, to GameView.handleItemUse when a kind-3 source reports
     * back.
     */
    public Command pendingAction;
    /**
     * Buildings gathered by setItems. Adapters never receive this list itself, only a shallow
     * clone, so later additions reach no adapter until a new one is bound.
     */
    public final ArrayList items;
    /** The holder of the row ItemListAdapter (mode 1) bound last. */
    public PanelViews rowHolder;
    public final Context context;
    public final TextView firstCounterText;
    public final TextView secondCounterText;
    public final TextView thirdCounterText;
    /**
     * Host of the slot grid. Only kinds 195 and 196 create it, so for other kinds buildSlots does
     * nothing.
     */
    public AbsoluteLayout slotLayout;
    /**
     * The area that buildLayout empties and refills with the detail overlay.
     */
    public final AbsoluteLayout contentLayout;

    /**
     * Adds views in a fixed order: header, back button, footer, counters, kind body, content area,
     * then title. Later views draw over earlier ones, so the content area and title sit above the
     * kind body. The counters read GameState.player once here, and no other method of the class
     * updates them.
     */
    public InfoPopup(Context context, short kind) {
        super(context, kind);
        this.anchorPoint = new Point(LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 135, 320, ScreenMetrics.screenWidth), (ScreenMetrics.screenWidth * 50) / 320);
        this.overlayLayout = null;
        this.infoShown = false;
        this.infoText = null;
        this.primaryButton = null;
        this.secondaryButton = null;
        this.tertiaryButton = null;
        this.selectedIndex = -1;
        this.pendingAction = null;
        this.items = new ArrayList<>();
        this.context = context;
        setBackgroundColor(Color.rgb(52, 35, 80));
        // A positive inset places the header at the inset and moves the back button, the list, the
        // content area and the title further down.
        int topInset = MainActivity.topOffset;
        setBackgroundColor(Color.rgb(52, 35, 80));
        ImageView header = new ImageView(context);
        header.setBackgroundResource(2131165426);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 48) / 320, 0, topInset);
        addView(header, this.layoutParams);
        ImageView backButton = new ImageView(context);
        StateListDrawable backDrawable = new StateListDrawable();
        backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165621));
        backDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131165620));
        backButton.setBackgroundDrawable(backDrawable);
        backButton.setId(666);
        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new MenuClickListener2(0));
        // The back button sits 3 units from the top, or at a fixed 22 units when an inset exists,
        // rather than at 3 units plus the inset.
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 44) / 320, (ScreenMetrics.screenWidth * 44) / 320, 0, (ScreenMetrics.screenWidth * 3) / 320);
        if (topInset > 0) {
            this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 44) / 320, (ScreenMetrics.screenWidth * 44) / 320, 0, (ScreenMetrics.screenWidth * 22) / 320);
        }
        addView(backButton, this.layoutParams);
        ImageView footer = new ImageView(context);
        footer.setBackgroundResource(2131165288);
        // Footer band 26 units tall. Its top is derived by subtractScaled from the screen height
        // with the same 26 units.
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 26) / 320, 0, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 26, 320, ScreenMetrics.screenHeight));
        addView(footer, this.layoutParams);
        this.firstCounterText = new TextView(context);
        this.firstCounterText.setTextSize(0, GameStateHelper.smallTextSize);
        this.firstCounterText.setTextColor(-1);
        this.firstCounterText.setGravity(17);
        // Plain decimal text unless the value is strictly above 1,000,000, in which case
        // LayoutUtil.formatScaled is used with 1000 and the suffix k. A value of exactly 1,000,000
        // still prints in full.
        String firstValue = "" + GameState.player.critBonus;
        if (GameState.player.critBonus > 1000000) {
            StringBuilder builder = new StringBuilder();
            firstValue = LayoutUtil.formatScaled(GameState.player.critBonus, 1000, "k", builder);
        }
        this.firstCounterText.setText(firstValue);
        // The three counters share width, height and top, and differ only in x: 20, 120 and 225
        // grid units.
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 71) / 320, (ScreenMetrics.screenWidth * 17) / 320, (ScreenMetrics.screenWidth * 20) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 21, 320, ScreenMetrics.screenHeight));
        addView(this.firstCounterText, this.layoutParams);
        this.secondCounterText = new TextView(context);
        this.secondCounterText.setTextSize(0, GameStateHelper.smallTextSize);
        this.secondCounterText.setTextColor(-1);
        this.secondCounterText.setGravity(17);
        // Same rule as the first counter, for critDmgBonus.
        String secondValue = "" + GameState.player.critDmgBonus;
        if (GameState.player.critDmgBonus > 1000000) {
            StringBuilder builder = new StringBuilder();
            secondValue = LayoutUtil.formatScaled(GameState.player.critDmgBonus, 1000, "k", builder);
        }
        this.secondCounterText.setText(secondValue);
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 71) / 320, (ScreenMetrics.screenWidth * 17) / 320, (ScreenMetrics.screenWidth * 120) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 21, 320, ScreenMetrics.screenHeight));
        addView(this.secondCounterText, this.layoutParams);
        this.thirdCounterText = new TextView(context);
        this.thirdCounterText.setTextSize(0, GameStateHelper.smallTextSize);
        this.thirdCounterText.setTextColor(-1);
        this.thirdCounterText.setGravity(17);
        // Same rule as the first counter, for atkSpeedBonus.
        String thirdValue = "" + GameState.player.atkSpeedBonus;
        if (GameState.player.atkSpeedBonus > 1000000) {
            StringBuilder builder = new StringBuilder();
            thirdValue = LayoutUtil.formatScaled(GameState.player.atkSpeedBonus, 1000, "k", builder);
        }
        this.thirdCounterText.setText(thirdValue);
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 71) / 320, (ScreenMetrics.screenWidth * 17) / 320, (ScreenMetrics.screenWidth * 225) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 21, 320, ScreenMetrics.screenHeight));
        addView(this.thirdCounterText, this.layoutParams);
        // Default title. Kinds 195, 196 and 198 replace it, while kind 197 and unknown kinds keep
        // it.
        String title = GameStateHelper.getResString(2131624549);
        // Only kinds 195 to 198 get a body. Any other kind leaves listView and slotLayout null, so
        // setItems must not be called for it and buildSlots returns at once.
        switch (kind) {
            case 195:
            case 196: {
                ImageView background = LayoutUtil.createImageView(context, 2131165411);
                // The body background is 401 units tall and starts under the 48-unit header.
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 401) / 320, 0, (ScreenMetrics.screenWidth * 48) / 320);
                addView(background, this.layoutParams);
                ImageView panel = new ImageView(context);
                panel.setBackgroundResource(2131165530);
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 480, 320, ScreenMetrics.screenHeight), 0, (ScreenMetrics.screenWidth * 450) / 320);
                addView(panel, this.layoutParams);
                ScrollView hintScroll = new ScrollView(context);
                hintScroll.setHorizontalScrollBarEnabled(false);
                hintScroll.setVerticalScrollBarEnabled(false);
                this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 245) / 320, (ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 40) / 320, (ScreenMetrics.screenWidth * 139) / 320);
                addView(hintScroll, this.layoutParams);
                TextView hintText = new TextView(context);
                hintText.setTextColor(-7829368);
                hintText.setTextSize(0, GameStateHelper.mediumTextSize);
                // Kinds 195 and 196 differ here only in hint text and title. In buildLayout only
                // kind 195 gets action buttons.
                if (kind == 195) {
                    hintText.setText(GameStateHelper.getResString(2131626824));
                    title = GameStateHelper.getResString(2131625307);
                } else {
                    hintText.setText(GameStateHelper.getResString(2131625236));
                    title = GameStateHelper.getResString(2131624736);
                }
                hintScroll.addView(hintText);
                if (this.slotLayout == null) {
                    this.slotLayout = new AbsoluteLayout(context);
                }
                // Screens at least 480 pixels high get a fixed 185-unit grid area. Thirty slots at
                // a 38-unit pitch in rows of eight need 3 * 38 + 32 = 146 units, so they fit.
                // Shorter screens size the area from the remaining height and let it scroll.
                if (ScreenMetrics.screenHeight >= 480) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 309) / 320, (ScreenMetrics.screenWidth * 185) / 320, (ScreenMetrics.screenWidth * 11) / 320, (ScreenMetrics.screenWidth * 299) / 320);
                    addView(this.slotLayout, this.layoutParams);
                } else {
                    // Small screens put the slot grid into a scroll view
                    ScrollView slotScroll = ViewFactory.createScrollView(context, false, false);
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 309) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 325, 320, ScreenMetrics.screenHeight), (ScreenMetrics.screenWidth * 11) / 320, (ScreenMetrics.screenWidth * 299) / 320);
                    addView(slotScroll, this.layoutParams);
                    slotScroll.addView(this.slotLayout);
                }
                // Fills the grid once from the player's inventory. Later inventory changes appear
                // only after another buildSlots call.
                buildSlots();
                break;
            }
            case 197:
            case 198: {
                // Default list height, derived by subtractScaled from the screen height with 78
                // units. Kind 198 swaps in 261 units to leave room for its background and hint
                // above the list.
                int listHeight = LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 78, 320, ScreenMetrics.screenHeight);
                int listTop;
                if (kind == 198) {
                    title = GameStateHelper.getResString(2131626479);
                    listHeight = LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 261, 320, ScreenMetrics.screenHeight);
                    ImageView background = LayoutUtil.createImageView(context, 2131165410);
                    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 180) / 320, 0, (ScreenMetrics.screenWidth * 48) / 320);
                    // With an inset, the background and hint move down by it, using
                    // scaleFromOffset on the same unit values.
                    if (topInset > 0) {
                        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 180) / 320, 0, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 48, 320, topInset));
                    }
                    addView(background, this.layoutParams);
                    ScrollView hintScroll = new ScrollView(context);
                    hintScroll.setHorizontalScrollBarEnabled(false);
                    hintScroll.setVerticalScrollBarEnabled(false);
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 245) / 320, (ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 40) / 320, (ScreenMetrics.screenWidth * 139) / 320);
                    if (topInset > 0) {
                        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 245) / 320, (ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 40) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 139, 320, topInset));
                    }
                    addView(hintScroll, this.layoutParams);
                    TextView hintText = new TextView(context);
                    hintText.setTextColor(-7829368);
                    hintText.setTextSize(0, GameStateHelper.mediumTextSize);
                    hintText.setText(GameStateHelper.getResString(2131626480));
                    hintScroll.addView(hintText);
                    // List top in grid units: 230, under kind 198's hint block, or 47, directly
                    // under the header, for kind 197.
                    listTop = 230;
                } else {
                    listTop = 47;
                }
                // items is still empty at this point, so this first adapter binds an empty list
                // until setItems below replaces it.
                List list = (List) this.items.clone();
                this.adapter = new ItemListAdapter(this, context, list, 1);
                this.listView = new ListView(context);
                this.listView.setDividerHeight(0);
                this.listView.setCacheColorHint(-7829368);
                this.listView.setScrollingCacheEnabled(false);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnScrollListener(new ScrollModeListener(0));
                // Without an inset, listTop 47 on a 640-pixel-wide screen puts the list at 47 *
                // 640 / 320 = 94 pixels.
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, listHeight, 0, (listTop * ScreenMetrics.screenWidth) / 320);
                if (topInset > 0) {
                    // With an inset, the height is the footer's top minus the list's top (listTop
                    // units plus the inset), so the list ends where the footer begins.
                    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 26, 320, ScreenMetrics.screenHeight) - ((ScreenMetrics.screenWidth * listTop) / 320 + topInset), 0, LayoutUtil.scaleFromOffset(listTop, ScreenMetrics.screenWidth, 320, topInset));
                }
                addView(this.listView, this.layoutParams);
                // Needs listView, which was created just above. The buildings are appended to
                // items and a fresh adapter is bound.
                setItems(GameState.buildingList);
                break;
            }
            default:
                break;
        }
        // Content area 227 units tall, created after the kind body so it draws above it. With an
        // inset, its top is derived from LIST_ROW_HEIGHT plus the inset and 2 units, instead of 44
        // units.
        this.contentLayout = new AbsoluteLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 227) / 320, 0, (ScreenMetrics.screenWidth * 44) / 320);
        if (topInset > 0) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, (ScreenMetrics.screenWidth * 227) / 320, 0, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 2, 320, LIST_ROW_HEIGHT + topInset));
        }
        addView(this.contentLayout, this.layoutParams);
        LabelView titleView = new LabelView(context, 4, 0, 16777215);
        titleView.text = title;
        titleView.setFontSize(GameStateHelper.headerTextSize);
        Paint paint = new Paint();
        paint.setTextSize(GameStateHelper.headerTextSize);
        // Centres the title by taking half its measured width at header text size off centerX. For
        // example, a 200-pixel title with centerX 360 starts at x 260. Width and height are
        // wrap-content (-2).
        int titleHalfWidth = ScreenMetrics.getTextWidth(title, paint) / 2;
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - titleHalfWidth, (ScreenMetrics.screenWidth * 13) / 320);
        if (topInset > 0) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - titleHalfWidth, (ScreenMetrics.screenWidth * 33) / 320);
        }
        addView(titleView, this.layoutParams);
    }

    /**
     * Returns the inherited static state-set array itself, not a copy, as does the getter below.
     */
    public static int[] getPressedEnabledStateSet() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStateSet() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    @Override
    public final void onResult(RegionLayout source, int result) {
        switch (source.kind) {
            case 1: {
                DialogView dialog = (DialogView) source;
                Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(27, dialog));
                // Result 1 must pass two checks before a command is queued. unit.maxDurability of
                // 1 stops with a message, and so does a player critBonus below unit.durability.
                // For example, critBonus 500 against durability 800 shows the second message and
                // queues nothing.
                if (result == 1) {
                    if (this.unit.maxDurability == 1) {
                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625443));
                        return;
                    }
                    UnitStats share = GameState.player;
                    if (share.critBonus < this.unit.durability) {
                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625806));
                        return;
                    }
                    // unit.minLevel is narrowed to byte, so values above 127 wrap; 200 becomes
                    // -56. The command then goes through LayoutUtil.queueCommand with false and 4.
                    Command command = Command.newCmd14((byte) 14, (byte) 0, (byte) this.unit.minLevel, share.playerId, this.unit.itemCode);
                    LayoutUtil.queueCommand(Command.queue, command, false, (byte) 4);
                }
                return;
            }
            case 2: {
                DialogView dialog = (DialogView) source;
                Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(27, dialog));
                if (result == 1) {
                    // Needs at least one inventory item with code 46587. Its first index gives the
                    // item whose level and code go into the command. If getItem returns null,
                    // nothing is queued and no message is shown.
                    if (GameState.player.inventory.countOf(46587) <= 0) {
                        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131624376));
                        return;
                    }
                    short index = GameState.player.inventory.indexOf(46587);
                    Item ci = GameState.player.inventory.getItem(index);
                    if (ci != null) {
                        byte toolLevel = (byte) ci.minLevel;
                        Item ui = this.unit;
                        byte unitLevel = (byte) ui.minLevel;
                        short toolCode = (short) ci.itemCode;
                        short unitCode = (short) ui.itemCode;
                        int playerId = GameState.player.playerId;
                        // Built field by field instead of through a factory: opcode 20, kind 6.
                        // Both item codes are narrowed to short and both levels to byte.
                        Command command = new Command();
                        command.opcode = 20;
                        command.arg1 = 6;
                        command.arg2 = toolLevel;
                        command.arg3 = unitLevel;
                        command.shortArg1 = toolCode;
                        command.shortArg2 = unitCode;
                        command.targetId = playerId;
                        // The command is added straight to Command.queue, and
                        // GameState.applyCommand then runs with 3 and true.
                        Command.queue.addElement(command);
                        GameState.applyCommand((byte) 3, true);
                        return;
                    }
                }
                return;
            }
            case 3:
                // Removes the source before GameView.handleItemUse runs, whatever the result.
                MainActivity.rootLayout.removeView(source);
                GameView.handleItemUse(this.pendingAction, result);
                return;
            case 39: {
                HomeScreen listItem = (HomeScreen) source;
                Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(38, listItem));
                // Only result 1 with a unit set does anything. The source's label is compared with
                // three resource strings in turn, and the first match picks option 1, 4 or 3. A
                // label matching none of them is ignored.
                if (result == 1 && this.unit != null) {
                    String label = listItem.label;
                    if (GameStateHelper.getResString(2131626459).equals(label)) {
                        onOptionSelected(1);
                        return;
                    }
                    if (GameStateHelper.getResString(2131624375).equals(label)) {
                        onOptionSelected(4);
                        return;
                    }
                    if (GameStateHelper.getResString(2131624736).equals(label)) {
                        onOptionSelected(3);
                        return;
                    }
                }
                return;
            }
            case 304: {
                HomeScreen listItem2 = (HomeScreen) source;
                MainActivity.rootLayout.removeView(listItem2);
                // Result 19 needs HomeScreen.flagCount of at least 1, otherwise a message is
                // shown. The loop bound narrows flagCount to byte, so counts above 127 wrap; 130
                // becomes -126 and the loop runs zero times.
                if (result == 19) {
                    if (HomeScreen.flagCount < 1) {
                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625022));
                        return;
                    }
                    for (byte i = 0; i < (byte) HomeScreen.flagCount; i++) {
                        // Each pass builds a new command with the same arguments, including
                        // selectedIndex, then runs execute, queues it, applies it and resets
                        // input. A count of three therefore gives three identical commands.
                        Command c = Command.newCmd15((byte) 6, (byte) 0, GameState.sessionId, (short) GameState.sceneId, this.selectedIndex, GameState.player.playerId);
                        c.execute();
                        Command.queue.addElement(c);
                        GameState.applyCommand((byte) 6, true);
                        GameView.resetInputState();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * prepare, drawContent and refresh are empty. Everything visible comes from the child views
     * added in the constructor and in buildLayout.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas c, Paint p) {
    }

    @Override
    public final void refresh() {
    }

    /**
     * Appends every element of the vector to items without clearing first, so two calls list each
     * building twice. Each element must be a Building, or the cast throws ClassCastException. It
     * then binds a fresh adapter over a clone of items, which needs listView, so only kinds 197
     * and 198 may call it.
     */
    public final void setItems(Vector items2) {
        int size = items2.size();
        for (int i = 0; i < size; i++) {
            this.items.add((Building) items2.get(i));
        }
        List c = (List) this.items.clone();
        this.adapter = new ItemListAdapter(this, this.context, c, 1);
        this.listView.setAdapter(this.adapter);
    }

    public final void onOptionSelected(int which) {
        // The sound plays even when no index is selected and nothing else happens.
        GameStateHelper.playSoundEffect(1);
        if (this.selectedIndex != -1) {
            // which is mapped through StringUtil.classifyResult, and only results 0, 2 and 3 act.
            switch (StringUtil.classifyResult(which)) {
                case 0:
                    // Opens the item menu for unit with 2. The message after it shows only on the
                    // first such choice since the last buildLayout.
                    MainActivity.gameView.showItemMenu(this.unit, (byte) 2);
                    if (!this.infoShown) {
                        GameView.showMessage(null, GameStateHelper.getResString(2131626462));
                        this.infoShown = true;
                        return;
                    }
                    return;
                case 2: {
                    // Dialog kind 1 carries unit.durability in its message. Its answer returns to
                    // onResult case 1, which compares that durability with the player's critBonus.
                    String message = GameStateHelper.getFormattedString(new Object[]{this.unit.durability}, 2131624734);
                    RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 1, GameStateHelper.getResString(2131626055), message, null, 0);
                    dialog.listener = this;
                    Handler handler = GameView.uiHandler2;
                    // Dialogs are shown by posting message 27 to GameView.uiHandler2, not by
                    // adding them here directly.
                    handler.sendMessage(handler.obtainMessage(27, dialog));
                    return;
                }
                case 3: {
                    String message = GameStateHelper.getResString(2131624377);
                    // Dialog kind 2 answers into onResult case 2, which needs an item with code
                    // 46587 in the inventory.
                    RegionLayout dialog2 = DialogView.createItemDialog(GameView.activity, (short) 2, GameStateHelper.getResString(2131626055), message, null, 0);
                    dialog2.listener = this;
                    Handler handler2 = GameView.uiHandler2;
                    handler2.sendMessage(handler2.obtainMessage(27, dialog2));
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Does nothing until buildLayout has created infoText. The text is assembled exactly as in
     * buildLayout: the unit's description, two HTML line breaks, then for kinds 197 and 198 the
     * building's describe output with false or true. Both copies must change together.
     */
    public final void refreshInfo() {
        if (this.infoText != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(GameStateHelper.convertColorTags(this.unit.getDescription()));
            sb.append("<br><br>");
            short s = this.kind;
            if (s == 197) {
                sb.append(GameStateHelper.convertColorTags(((Building) this.unit).describe(false)));
            } else if (s == 198) {
                sb.append(GameStateHelper.convertColorTags(((Building) this.unit).describe(true)));
            }
            GameStateHelper.getIconId(this.unit.tier, this.unit.levelBoost);
            this.infoText.setText(Html.fromHtml(sb.toString()));
            // For kind 195 the action buttons are removed and placed again with the same rules as
            // buildLayout. Both present: side by side 7 units left and 59 right of the anchor. Only
            // one: centred at 26 units. Neither: no button. Keep both copies of these rules in
            // step.
            if (this.kind == 195 && this.overlayLayout != null && this.primaryButton != null && this.secondaryButton != null) {
                // Both buttons are removed first because Android rejects adding a view that
                // already has a parent. Removing a button that is not currently a child changes
                // nothing.
                this.overlayLayout.removeView(this.primaryButton);
                this.overlayLayout.removeView(this.secondaryButton);
                if (this.unit.isAvailable() && this.unit.extraCount > 0) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 7, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.primaryButton, this.layoutParams);
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 59, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.secondaryButton, this.layoutParams);
                } else if (this.unit.extraCount > 0) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.secondaryButton, this.layoutParams);
                } else if (this.unit.isAvailable()) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.primaryButton, this.layoutParams);
                }
            }
        }
    }

    /**
     * Rebuilds the whole overlay on each call. Old children of contentLayout are removed, and the
     * new overlayLayout takes contentLayout's current width and height. Those are 0 before Android
     * has laid the area out, so call this after layout. infoText and the button fields are
     * replaced, so a later refreshInfo works on the new views.
     */
    public final void buildLayout() {
        this.infoShown = false;
        AbsoluteLayout content = this.contentLayout;
        if (content == null) {
            return;
        }
        if (content.getChildCount() > 0) {
            content.removeAllViews();
        }
        Context context2 = this.context;
        this.overlayLayout = new AbsoluteLayout(context2);
        this.overlayLayout.setBackgroundResource(2131165431);
        this.overlayLayout.setOnClickListener(new MenuClickListener2(1));
        this.layoutParams = new AbsoluteLayout.LayoutParams(content.getWidth(), content.getHeight(), 0, 0);
        content.addView(this.overlayLayout, this.layoutParams);
        // Same text as refreshInfo builds; keep the two in step.
        StringBuffer sb = new StringBuffer();
        sb.append(GameStateHelper.convertColorTags(this.unit.getDescription()));
        sb.append("<br><br>");
        short s = this.kind;
        if (s == 197) {
            sb.append(GameStateHelper.convertColorTags(((Building) this.unit).describe(false)));
        } else if (s == 198) {
            sb.append(GameStateHelper.convertColorTags(((Building) this.unit).describe(true)));
        }
        int iconId = GameStateHelper.getIconId(this.unit.tier, this.unit.levelBoost);
        ScrollView sv = ViewFactory.createScrollView(context2, false, false);
        // Description scroll area, 150 units tall at x 15 and y 52, with its width from
        // subtractScaled over the screen width with 165 units.
        this.layoutParams = new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 165, 320, ScreenMetrics.screenWidth), (ScreenMetrics.screenWidth * 150) / 320, (ScreenMetrics.screenWidth * 15) / 320, (ScreenMetrics.screenWidth * 52) / 320);
        this.overlayLayout.addView(sv, this.layoutParams);
        this.infoText = new TextView(context2);
        this.infoText.setTextColor(-16777216);
        this.infoText.setTextSize(0, GameStateHelper.mediumTextSize);
        this.infoText.setText(Html.fromHtml(sb.toString()));
        sv.addView(this.infoText);
        ImageView icon = new ImageView(context2);
        icon.setBackgroundResource(iconId);
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 27) / 320, (ScreenMetrics.screenWidth * 27) / 320, (ScreenMetrics.screenWidth * 14) / 320, (ScreenMetrics.screenWidth * 10) / 320);
        this.overlayLayout.addView(icon, this.layoutParams);
        // A marquee needs a single line, and a repeat limit of -1 keeps it scrolling without end.
        TextView nameText = new ScrollForeverTextView(context2, 0);
        nameText.setTextSize(0, GameStateHelper.titleTextSize);
        nameText.setTextColor(Color.rgb(45, 28, 29));
        nameText.getPaint().setFakeBoldText(true);
        nameText.setText(GameStateHelper.getItemName(this.unit));
        nameText.setSingleLine(true);
        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameText.setMarqueeRepeatLimit(-1);
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 220) / 320, -2, (ScreenMetrics.screenWidth * 50) / 320, (ScreenMetrics.screenWidth * 15) / 320);
        this.overlayLayout.addView(nameText, this.layoutParams);
        // Only units with a sprite that is not hidden get a 111-unit frame at anchorPoint, a label
        // inside it and, if a bitmap can be made, the sprite preview.
        if (this.unit.hasSprite() && !this.unit.isSpriteHidden()) {
            ImageView sub = LayoutUtil.createImageView(context2, 2131165466);
            this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 111) / 320, (ScreenMetrics.screenWidth * 111) / 320, this.anchorPoint.x, this.anchorPoint.y);
            TextView quantityText = ViewFactory.addImageAndCreateTextView(this.overlayLayout, sub, this.layoutParams, context2);
            quantityText.setTextSize(0, GameStateHelper.mediumTextSize);
            quantityText.setTextColor(Color.rgb(45, 28, 29));
            quantityText.getPaint().setFakeBoldText(true);
            quantityText.setText(GameStateHelper.getResString(2131626435));
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 35, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 2, 320, this.anchorPoint.y));
            this.overlayLayout.addView(quantityText, this.layoutParams);
            Sprite unitSprite = GameState.useAlternateSprites ? GameState.buildSpriteAlt(GameState.player, this.unit) : GameState.buildSprite(GameState.player, this.unit);
            // A null bitmap skips only the preview; the frame and label already added stay.
            Bitmap unitBitmap = ScreenMetrics.createHDSpriteBitmap(unitSprite);
            if (unitBitmap != null) {
                PreviewView previewView = new PreviewView(context2, 1);
                previewView.target = unitSprite;
                int scale = HDImage.scale;
                // Dividing the bitmap size by HDImage.scale gives grid units, which are then
                // scaled to the screen, and the preview is centred in the 111-unit frame. For
                // example, a 160-pixel bitmap with scale 2 is 80 units, sits (111 - 80) / 2 = 15
                // units in, and is 160 pixels wide on a 640-pixel screen.
                this.layoutParams = new AbsoluteLayout.LayoutParams(unitBitmap.getWidth() / scale * ScreenMetrics.screenWidth / 320, unitBitmap.getHeight() / scale * ScreenMetrics.screenWidth / 320, LayoutUtil.scaleFromOffset((111 - unitBitmap.getWidth() / scale) / 2, ScreenMetrics.screenWidth, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 10, 320, this.anchorPoint.y));
                this.overlayLayout.addView(previewView, this.layoutParams);
            }
        }
        // Label for kinds 197 and 198. Its text is set below, and only that branch adds it.
        TextView quantityText2 = new TextView(context2);
        quantityText2.setTextColor(Color.rgb(45, 28, 29));
        quantityText2.setTextSize(0, GameStateHelper.mediumTextSize);
        quantityText2.setGravity(17);
        this.primaryButton = new TextView(context2);
        this.primaryButton.setTextColor(Color.rgb(45, 28, 29));
        this.primaryButton.setTextSize(0, GameStateHelper.mediumTextSize);
        this.primaryButton.setGravity(17);
        short s2 = this.kind;
        boolean isUpgrade = false;
        // Kind 195 labels the primary button, kinds 197 and 198 label quantityText2, and kind 196
        // sets neither.
        if (s2 != 197) {
            switch (s2) {
                case 195:
                    this.primaryButton.setText(GameStateHelper.getResString(2131625307));
                    break;
                case 198:
                    quantityText2.setText(GameStateHelper.getResString(2131626479));
                    break;
            }
        } else {
            quantityText2.setText(GameStateHelper.getResString(2131624549));
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Kind 196 and any unknown kind add no action buttons, only the close button added after
        // this switch.
        switch (this.kind) {
            case 195:
                // The primary and secondary listeners carry 1 and 2, and later clicks depend on
                // these numbers.
                this.primaryButton.setOnClickListener(new ActionClickListener5(this, 1));
                StateListDrawable stateListDrawable2 = new StateListDrawable();
                stateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165661));
                stateListDrawable2.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165660));
                this.secondaryButton = new TextView(context2);
                this.primaryButton.setBackgroundDrawable(stateListDrawable2);
                this.secondaryButton.setTextColor(Color.rgb(45, 28, 29));
                this.secondaryButton.setTextSize(0, GameStateHelper.mediumTextSize);
                this.secondaryButton.setGravity(17);
                this.secondaryButton.setText(GameStateHelper.getResString(2131624375));
                this.secondaryButton.setBackgroundDrawable(stateListDrawable2);
                this.secondaryButton.setOnClickListener(new ActionClickListener5(this, 2));
                // Placement follows the same three cases as refreshInfo. When neither case holds,
                // both buttons exist but are not added.
                if (this.unit.isAvailable() && this.unit.extraCount > 0) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 7, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.primaryButton, this.layoutParams);
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 59, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.secondaryButton, this.layoutParams);
                    break;
                } else if (this.unit.extraCount > 0) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.secondaryButton, this.layoutParams);
                    break;
                } else if (this.unit.isAvailable()) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(this.primaryButton, this.layoutParams);
                    break;
                }
                break;
            case 197:
            case 198:
                // Kind 197 only swaps the primary drawable. Kind 198 also builds a tertiary button
                // with listener 3 and a label under it.
                if (this.kind == 197) {
                    stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167488));
                    stateListDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131167487));
                    this.primaryButton.setBackgroundDrawable(stateListDrawable);
                } else {
                    stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167546));
                    stateListDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131167545));
                    this.primaryButton.setBackgroundDrawable(stateListDrawable);
                    this.tertiaryButton = new TextView(context2);
                    this.tertiaryButton.setTextColor(Color.rgb(45, 28, 29));
                    this.tertiaryButton.setTextSize(0, GameStateHelper.mediumTextSize);
                    this.tertiaryButton.setGravity(17);
                    StateListDrawable tertiaryBackground = new StateListDrawable();
                    tertiaryBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167548));
                    tertiaryBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(2131167547));
                    this.tertiaryButton.setBackgroundDrawable(tertiaryBackground);
                    this.tertiaryButton.setSoundEffectsEnabled(false);
                    this.tertiaryButton.setOnClickListener(new ActionClickListener5(this, 3));
                    // The 150 is taken off anchorPoint.x in pixels before scaleFromOffset adds 26
                    // units, so this shift does not scale with screen width. The label below uses
                    // the same x, at 140 units instead of 120.
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x - 150), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 120, 320, this.anchorPoint.y));
                    TextView tertiaryButtonText = ViewFactory.addTextAndCreateTextView(this.overlayLayout, this.tertiaryButton, this.layoutParams, context2);
                    tertiaryButtonText.setTextColor(Color.rgb(45, 28, 29));
                    tertiaryButtonText.setTextSize(0, GameStateHelper.mediumTextSize);
                    tertiaryButtonText.setGravity(17);
                    tertiaryButtonText.setText(GameStateHelper.getResString(2131625341));
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x - 150), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 140, 320, this.anchorPoint.y));
                    this.overlayLayout.addView(tertiaryButtonText, this.layoutParams);
                }
                this.primaryButton.setId(555);
                this.primaryButton.setSoundEffectsEnabled(false);
                Building b2 = (Building) this.unit;
                byte buildingType = b2.itemType;
                // itemType 28 to 31 and 33 to 35 set isUpgrade; 32 does not.
                if (buildingType == 28 || buildingType == 29 || buildingType == 30 || buildingType == 31 || buildingType == 33 || buildingType == 34 || buildingType == 35) {
                    isUpgrade = true;
                }
                // Listener 4 needs all four conditions: player modeFlag 3, kind 197, maxAffordable
                // above 1 and isUpgrade. Any miss gives listener 5, so the same building shown
                // under kind 198 always gets 5.
                if (GameState.player.modeFlag == 3 && this.kind == 197 && b2.maxAffordable() > 1 && isUpgrade) {
                    this.primaryButton.setOnClickListener(new ActionClickListener5(this, 4));
                } else {
                    this.primaryButton.setOnClickListener(new ActionClickListener5(this, 5));
                }
                // Here the primary button is 40 by 41 units, not the 60 by 31 used for kind 195.
                // Its x adds 80 pixels to anchorPoint.x before the 26-unit offset. quantityText2
                // sits 30 units lower, with a 60-pixel shift.
                this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 40) / 320, (ScreenMetrics.screenWidth * 41) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x + 80), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 110, 320, this.anchorPoint.y));
                this.overlayLayout.addView(this.primaryButton, this.layoutParams);
                this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 60) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 26, 320, this.anchorPoint.x + 60), LayoutUtil.scaleFromOffset(ScreenMetrics.screenWidth, 140, 320, this.anchorPoint.y));
                this.overlayLayout.addView(quantityText2, this.layoutParams);
                break;
        }
        // Every kind gets the close button: 41 by 31 units, 4 units from the top, with its x from
        // subtractScaled over the screen width with 45 units and a listener carrying 6.
        ImageView closeButton = new ImageView(context2);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165659));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165658));
        closeButton.setBackgroundDrawable(closeDrawable);
        closeButton.setSoundEffectsEnabled(false);
        closeButton.setOnClickListener(new ActionClickListener5(this, 6));
        this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 41) / 320, (ScreenMetrics.screenWidth * 31) / 320, LayoutUtil.subtractScaled(ScreenMetrics.screenWidth, 45, 320, ScreenMetrics.screenWidth), (ScreenMetrics.screenWidth * 4) / 320);
        this.overlayLayout.addView(closeButton, this.layoutParams);
    }

    /**
     * Rebuilds the slot grid from the player's inventory, mapping slots 20 to 49 to grid positions
     * 0 to 29. Empty slots are skipped but keep their place, so gaps remain. Old views are removed
     * first, so repeated calls do not stack badges.
     */
    public final void buildSlots() {
        AbsoluteLayout absoluteLayout = this.slotLayout;
        if (absoluteLayout != null) {
            if (absoluteLayout.getChildCount() > 0) {
                this.slotLayout.removeAllViews();
            }
            // temp holds the views only during the loop; afterwards slotLayout is their only
            // holder.
            NumberBadgeView[] temp = new NumberBadgeView[30];
            for (int i = 0; i < 30; i++) {
                short slotId = (short) (i + 20);
                Item item = GameState.player.inventory.getSlotItem(slotId);
                if (item != null) {
                    // The badge receives tierLevel, a flag for maxDurability of 1 and slotIndex,
                    // and its icon comes from tier and levelBoost.
                    temp[i] = new NumberBadgeView(this.context, item.tierLevel, item.maxDurability == 1, false, item.slotIndex);
                    short s = item.levelBoost;
                    temp[i].setImageResource(GameStateHelper.getIconId(item.tier, s));
                    // Every badge's listener is built with the same argument 0; only the view id,
                    // set to the slot id, differs between them.
                    temp[i].setId(slotId);
                    temp[i].setOnClickListener(new ActionClickListener5(this, 0));
                    // Slots are laid out in rows of eight
                    this.layoutParams = new AbsoluteLayout.LayoutParams((ScreenMetrics.screenWidth * 32) / 320, (ScreenMetrics.screenWidth * 32) / 320, (i % 8) * 38 * ScreenMetrics.screenWidth / 320, ((i / 8) * 38 * ScreenMetrics.screenWidth) / 320);
                    this.slotLayout.addView(temp[i], this.layoutParams);
                }
            }
        }
    }
}

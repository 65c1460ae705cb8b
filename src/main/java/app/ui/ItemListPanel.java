/*
 * Builds an inventory panel with a titled item list, a 30-cell grid of the player's inventory
 * slots, and a bottom row of player stat values. Every position and size is scaled from a
 * 320-unit-wide design as screenWidth * n / 320. Clicks reach this panel through
 * PanelClickListener3 with action codes 0 to 6. showItemMenu posts a HomeScreen popup whose result
 * comes back to onResult, as does a kind-595 dialog. executeAction and the use-all branch of
 * onResult each build a Command, execute it, queue it and set a GameState flag, then redraw the
 * grid or the list and title; items and maxCount feed the "(count/max)" title.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Registers itself as the listener on each popup it creates, so onResult sees those popups, told
 * apart by owner.kind.
 */
public final class ItemListPanel extends RegionLayout implements ResultCallback {
    public final Context context;

    public final LabelView titleView;

    public AbsoluteLayout slotGrid;

    /**
     * Holds the most recent popup built by showItemMenu; each call replaces it.
     */
    public HomeScreen pendingItem;

    /**
     * Only statValueA is created when the constructor's type is 154; otherwise only B, C and D are
     * created, and the rest stay null.
     */
    public TextView statValueA;
    public TextView statValueB;
    public TextView statValueC;
    public TextView statValueD;

    /** 最大道具数量 */
    public int maxCount = 0;
    /** 标题文字 */
    public String title = null;
    /** 道具列表 */
    public final ArrayList items = new ArrayList();
    /** 选中的道具条目 */
    public Item selectedItem;
    /** 列表适配器 */
    public ItemListAdapter adapter = null;
    /** 列表控件 */
    public ListView listView = null;

    /**
     * itemList fills the list part of the panel, and maxCount is the upper figure shown in the
     * title and label. type chooses the title text (235) and which stat row is built (154).
     */
    public ItemListPanel(Context context, short type, Vector itemList, int maxCount) {
        super(context, type);
        this.context = context;
        this.maxCount = maxCount;

        // The same offset is passed to every scaleY call and subtracted from the list height, so
        // the vertical layout shifts with it.
        int deviceOffset = MainActivity.topOffset;

        ScreenConst.addFrameViews(context, this, true, true);
        // 关闭按钮
        ImageView closeButton = new ImageView(context);
        StateListDrawable closeBg = new StateListDrawable();
        Drawable btnDown = getResources().getDrawable(R.drawable.btn_resume_down);
        // Pressed is added before enabled because a StateListDrawable uses the first state set
        // that matches. An enabled, pressed view also matches the enabled set, so reversing the
        // order would hide the pressed image.
        closeBg.addState(getPressedState(), btnDown);
        Drawable btnUp = getResources().getDrawable(R.drawable.btn_resume_up);
        closeBg.addState(getEnabledState(), btnUp);
        closeButton.setBackgroundDrawable(closeBg);
        closeButton.setSoundEffectsEnabled(false);
        closeButton.setOnClickListener(new ActionClickListener7(3));

        // 关闭按钮定位
        int closeBtnPosY = LayoutUtil.scaleY(ScreenConst.screenWidth,2,320, deviceOffset);
        this.addView(closeButton, new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, closeBtnPosY));

        // 标题文字
        title = ResUtil.getResString(R.string.str_inventory).concat(ResUtil.getResString(R.string.str_prop));
        // Panel type 235 uses the player-prop wording; showItemMenu checks the same value to show
        // a single-button menu.
        if (type == 235) {
            title = ResUtil.getResString(R.string.str_player_prop).concat(ResUtil.getResString(R.string.str_prop));
        }
        titleView = new LabelView(context, 4, 0, 0xFFFFFF);
        titleView.setText(title);
        titleView.setFontSize(ResUtil.titleTextSize);

        // A scratch Paint at the title's text size measures the text so it can be centred: with
        // centerX 240 and a measured width of 100, x is 240 - 50 = 190.
        Paint tmpPaint = new Paint();
        tmpPaint.setTextSize(ResUtil.titleTextSize);
        int wTitleLen = ScreenConst.getTextWidth(title, tmpPaint);
        int tmpPosX = ScreenConst.centerX - wTitleLen / 2;
        int tmpPosY = LayoutUtil.scaleY(ScreenConst.screenWidth,13,320, deviceOffset);
        AbsoluteLayout.LayoutParams layout5 = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, tmpPosX, tmpPosY);
        this.addView(titleView, layout5);

        // 列表
        items.clear();
        Object tmpItems = items.clone();
        adapter = new ItemListAdapter(this, context, (List) tmpItems, 5);
        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.GRAY);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        listView
                .setOnScrollListener(new ScrollModeListener(1));

        // The list area is the screen height less 240 and 50 scaled units and the offset. At
        // 320x480 with no offset this is 480 - 240 - 50 = 190; at 480x800 it is 800 - 360 - 75 =
        // 365.
        int listHeight = (ScreenConst.screenHeight -
                (ScreenConst.screenWidth * 240 / 320) -
                deviceOffset
                - (ScreenConst.screenWidth * 50 / 320));
        int posY = LayoutUtil.scaleY(ScreenConst.screenWidth, 46, 320, deviceOffset);

        AbsoluteLayout userInfo = new AbsoluteLayout(context);
        userInfo.setBackgroundResource(R.drawable.bg_dialog_title);
        AbsoluteLayout.LayoutParams bg1 = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 320 / 320, listHeight, 0,
                posY);
        addView(userInfo, bg1);

        // The button bar sits directly under the list background at posY + listHeight and is 50
        // scaled units high.
        AbsoluteLayout btnBar = new AbsoluteLayout(context);
        btnBar.setBackgroundResource(R.drawable.btn_rect_items);
        AbsoluteLayout.LayoutParams bg3 = new AbsoluteLayout.LayoutParams(
                ScreenConst.screenWidth * 320 / 320,
                ScreenConst.screenWidth * 50 / 320, 0, posY + listHeight);
        this.addView(btnBar, bg3);

        // 出售按钮1
        TextView sellItem = new TextView(context);
        sellItem.setText(ResUtil.getResString(R.string.dia_sale));
        sellItem.setTextSize(16);
        sellItem.setTextColor(Color.BLACK);
        sellItem.setGravity(Gravity.CENTER);
        sellItem.setId(this.kind);
        StateListDrawable sellButtonBg = new StateListDrawable();
        sellButtonBg.addState(getPressedState(), getResources().getDrawable(
                R.drawable.btn_rect_menu_down));
        sellButtonBg.addState(getEnabledState(), getResources().getDrawable(
                R.drawable.btn_rect_menu_up));
        sellItem.setBackgroundDrawable(sellButtonBg);
        sellItem.setOnClickListener(new PanelClickListener3(this, 0));

        // The sell button is 100x40 units at (110, 5) inside the bar; at width 480, integer
        // division gives 150x60 at (165, 7).
        AbsoluteLayout.LayoutParams layoutSell = new AbsoluteLayout.LayoutParams(
                (ScreenConst.screenWidth * 100 / 320),
                (ScreenConst.screenWidth * 40 / 320), (110 * ScreenConst.screenWidth / 320),
                (5 * ScreenConst.screenWidth / 320));
        btnBar.addView(sellItem, layoutSell);

        LabelView labShow = new LabelView(context, 3, 0, 0xFFFFFF);
        // Shows the title and the maximum only, for example "<title>:50". The live count goes on
        // titleView instead.
        labShow.setText(title + ":" + maxCount);
        labShow.setFontSize(ResUtil.subTextSize);

        AbsoluteLayout.LayoutParams layoutLab = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, (116 * ScreenConst.screenWidth / 320), (3 * ScreenConst.screenWidth / 320));

        userInfo.addView(labShow, layoutLab);
        // The list sits 25 units below the top of the background, under labShow.
        AbsoluteLayout.LayoutParams layList = new AbsoluteLayout.LayoutParams(
                (ScreenConst.screenWidth * 320 / 320),
                ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 290, 320, ScreenConst.screenHeight,
                        ScreenConst.screenWidth * 50 / 320), 0,
                25 * ScreenConst.screenWidth / 320);
        userInfo.addView(listView, layList);

        // Every element of itemList must be an Item or the cast throws.
        int numLoop = itemList.size();
        for (int i = 0; i < numLoop; i++) {
            items.add((Item) itemList.get(i));
        }

        // This adapter wraps items directly rather than a copy. Items removed later in
        // executeAction or onResult therefore show up once refreshAdapter calls
        // notifyDataSetChanged.
        adapter = new ItemListAdapter(this, context, items, 5);
        listView.setAdapter(adapter);
        // With 12 items and maxCount 50 the title reads "<title>(12/50)", the same format
        // refreshAdapter rebuilds.
        titleView.setText(title + "(" + items.size() + "/" + maxCount + ")");

        ImageView imgPage = new ImageView(context);
        imgPage.setBackgroundResource(R.drawable.btn_lbtn_purple_up);

        int ppx = (ScreenConst.screenWidth * 320 / 320);
        int ppy = (int) (ScreenConst.screenWidth * 163 / 320);

        int ppxm = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 194, 320, ScreenConst.screenHeight));

        AbsoluteLayout.LayoutParams l = new AbsoluteLayout.LayoutParams(ppx, ppy, 0, ppxm);
        this.addView(imgPage, l);

        // 道具格子
        Context c = context;
        if (slotGrid == null) {
            slotGrid = new AbsoluteLayout(c);
        }
        AbsoluteLayout.LayoutParams pr = null;
        // Screens at least 480 pixels tall place the grid directly. Shorter screens put it inside
        // a ScrollView of a smaller height so that all the grid rows can still be reached.
        if (ScreenConst.screenHeight >= 480) {
            pr = new AbsoluteLayout.LayoutParams((ScreenConst.screenWidth * 309/320), (ScreenConst.screenWidth * 185/ 320),
                    (ScreenConst.screenWidth * 11/320),
                    (LayoutUtil.fromBottom(ScreenConst.screenWidth, 184, 320, ScreenConst.screenHeight)));
            this.addView(slotGrid, pr);
        } else {
            ScrollView sc = ViewFactory.createScrollView(c, false, false);
            int sx = (ScreenConst.screenWidth * 309/320);
            int sy = LayoutUtil.fromBottom(ScreenConst.screenWidth, 295, 320, ScreenConst.screenHeight);
            AbsoluteLayout.LayoutParams l2 = new AbsoluteLayout.LayoutParams(sx, sy, ScreenConst.screenWidth * 11/ 320, (LayoutUtil.fromBottom(ScreenConst.screenWidth, 184, 320, ScreenConst.screenHeight)));
            this.addView(sc, l2);
            sc.addView(slotGrid);
        }
        // The grid is filled from GameState.player.inventory, not from itemList, so grid and list
        // can show different items.
        refreshSlotGrid();
        // Type 154 shows a gold row. Other types show silver, gems and gold in three cells at x
        // 20, 120 and 225 units.
        if (type == 154) {
            ImageView imgDj = new ImageView(context);
            imgDj.setBackgroundResource(R.drawable.reward_title_bg);

            int dx = (ScreenConst.screenWidth * 320 / 320);
            int dy = (int) (ScreenConst.screenWidth * 23 / 320);

            int dxm = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 27, 320, ScreenConst.screenHeight));

            AbsoluteLayout.LayoutParams ld = new AbsoluteLayout.LayoutParams(dx, dy, 0, dxm);
            this.addView(imgDj, ld);

            TextView tv = new TextView(context);
            tv.setBackgroundResource(R.drawable.bar_yellow_color);
            tv.setTextColor(Color.rgb(48, 25, 25));
            tv.setTextSize(14.0F);
            tv.setGravity(Gravity.LEFT);
            tv.getPaint().setFakeBoldText(true);

            tv.setText("      "
                    + ResUtil.getResString(R.string.user_gold) + ":");
            int txt = (int) (ScreenConst.screenWidth * 310 / 320);
            int tyt = (int) (ScreenConst.screenWidth * 23 / 320);

            int txmt = (int) (ScreenConst.screenWidth * 5 / 320);
            int tymt = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 27, 320, ScreenConst.screenHeight));

            AbsoluteLayout.LayoutParams lt = new AbsoluteLayout.LayoutParams(txt, tyt, txmt, tymt);
            this.addView(tv, lt);

            //金钱
            statValueA = new TextView(context);
            statValueA.setTextSize(13f);
            statValueA.setTextColor(Color.WHITE);
            statValueA.setGravity(Gravity.CENTER);
            // Read once during construction; no method in this class updates these stat views
            // later.
            statValueA.setText(GameState.player.critBonus + "");
            int gx = (ScreenConst.screenWidth * 250 / 320);
            int gy = (ScreenConst.screenWidth * 23 / 320);

            int gmx = (ScreenConst.screenWidth * 60 / 320);
            int gmy = (LayoutUtil.fromBottom(ScreenConst.screenWidth, 25, 320, ScreenConst.screenHeight));
            AbsoluteLayout.LayoutParams lg = new AbsoluteLayout.LayoutParams(gx, gy, gmx, gmy);
            this.addView(statValueA, lg);
        } else {
            ImageView imgDj = new ImageView(context);
            imgDj.setBackgroundResource(R.drawable.reward_title_bg);

            int dx = (ScreenConst.screenWidth * 320 / 320);
            int dy = (int) (ScreenConst.screenWidth * 26 / 320);

            int dxm = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 26, 320, ScreenConst.screenHeight));

            AbsoluteLayout.LayoutParams ld = new AbsoluteLayout.LayoutParams(
                    dx, dy, 0, dxm);
            this.addView(imgDj, ld);
            statValueB = new TextView(context);
            statValueB.setTextSize(13f);
            statValueB.setTextColor(Color.WHITE);
            statValueB.setGravity(Gravity.CENTER);
            // Values above 1,000,000 go through formatKilo with 1000 and "k". 1,000,000 and below
            // are shown in full. Gems and gold follow the same rule.
            String jewel = GameState.player.atkSpeedBonus + "";
            if (GameState.player.atkSpeedBonus > 1000000) {
                StringBuilder sb = new StringBuilder();
                jewel = LayoutUtil.formatKilo(GameState.player.atkSpeedBonus, 1000, "k", sb);
            }

            statValueB.setText(jewel);
            int gx = (int) (ScreenConst.screenWidth * 71 / 320);
            int gy = (int) (ScreenConst.screenWidth * 17 / 320);

            int gmx = (ScreenConst.screenWidth * 20 / 320);
            int gmy = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 21, 320, ScreenConst.screenHeight));
            AbsoluteLayout.LayoutParams lg = new AbsoluteLayout.LayoutParams(
                    gx, gy, gmx, gmy);
            this.addView(statValueB, lg);
            statValueC = new TextView(context);
            statValueC.setTextSize(13f);
            statValueC.setTextColor(Color.WHITE);
            statValueC.setGravity(Gravity.CENTER);

            String token = GameState.player.critDmgBonus + "";
            if (GameState.player.critDmgBonus > 1000000) {
                StringBuilder sb = new StringBuilder();
                token = LayoutUtil.formatKilo(GameState.player.critDmgBonus, 1000, "k", sb);
            }
            statValueC.setText(token);
            int hx = (int) (ScreenConst.screenWidth * 71 / 320);
            int hy = (int) (ScreenConst.screenWidth * 17 / 320);

            int hmx = (int) (ScreenConst.screenWidth * 120 / 320);
            int hmy = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 21, 320, ScreenConst.screenHeight));
            AbsoluteLayout.LayoutParams lh = new AbsoluteLayout.LayoutParams(
                    hx, hy, hmx, hmy);
            this.addView(statValueC, lh);
            statValueD = new TextView(context);
            statValueD.setTextSize(13f);
            statValueD.setTextColor(Color.WHITE);
            statValueD.setGravity(Gravity.CENTER);

            String food = GameState.player.critBonus + "";
            if (GameState.player.critBonus > 1000000) {
                StringBuilder sb = new StringBuilder();
                food = LayoutUtil.formatKilo(GameState.player.critBonus, 1000, "k", sb);
            }
            statValueD.setText(food);
            int fx = (int) (ScreenConst.screenWidth * 71 / 320);
            int fy = (int) (ScreenConst.screenWidth * 17 / 320);

            int fmx = (int) (ScreenConst.screenWidth * 225 / 320);
            int fmy = (int) (LayoutUtil.fromBottom(ScreenConst.screenWidth, 21, 320, ScreenConst.screenHeight));
            AbsoluteLayout.LayoutParams lf = new AbsoluteLayout.LayoutParams(
                    fx, fy, fmx, fmy);
            this.addView(statValueD, lf);
        }
    }

    /**
     * The panel's content consists of child views added in the constructor, so prepare,
     * drawContent and refresh have nothing to do here.
     */
    @Override
    public final void prepare() {

    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {

    }

    @Override
    public final void refresh() {

    }

    /**
     * Returns the platform's shared state array; callers pass it to addState and must not change
     * it.
     */
    public static int[] getPressedState() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledState() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    @Override
    public final void onResult(RegionLayout owner, int result) {
        // Kinds 0 and 1 are the popups from showItemMenu, whose kind argument becomes the popup's
        // kind. Such a popup is forwarded to GameView.uiHandler3 as message 38.
        switch (owner.kind) {
            case 0:
            case 1:
                HomeScreen poi = (HomeScreen) owner;
                Handler h = GameView.uiHandler3;
                h.sendMessage(h.obtainMessage(38, poi));
                break;
            // 使用所有道具
            case 595:
                DialogView d3 = (DialogView) owner;
                // Only result 1 applies the items; any other result just closes the dialog.
                if (result == 1) {
                    ArrayList items = this.items;
                    if (items != null || items.size() > 0) {
                        // Used items are collected in a separate list and removed after the loop,
                        // so the indexed loop never sees the list shrink beneath it.
                        ArrayList remeveItems = new ArrayList();
                        String sb = "";
                        int numItems = items.size();
                        // Every item whose isEffect is true is applied with its whole stack,
                        // tierLevel. Each command runs at once and is queued in
                        // Command.queue. The summary gets one line per item, e.g. "name
                        // x3,<health label>150" for durability 50.
                        for (int i = 0; i < numItems; i++) {
                            Item item = (Item) items.get(i);
                            if (item != null && item.isEffect()) {
                                remeveItems.add(item);
                                sb += item.displayName + "x" + item.tierLevel + "," + ResUtil.getResString(R.string.user_health) + item.durability
                                        * item.tierLevel + "\n";
                                Command cmd = Command.newCmd15(
                                        (byte) 2,
                                        (byte) (item.tierLevel), (byte) 0, (short) 3999,
                                        item.minLevel, GameState.player.playerId);
                                cmd.execute();
                                Command.queue.addElement(cmd);
                            }
                        }
                        // If no item had an effect, no flag, refresh or message follows, but the
                        // dialog is still closed below.
                        if (remeveItems.size() > 0) {
                            // 更新记录属性
                            GameState.setFlag((byte) 11, true);
                            // 移除效果物品
                            items.removeAll(remeveItems);
                            refreshAdapter();

                            GameView.showMessage(ResUtil.getResString(R.string.sys_tip_msg1),
                                    ResUtil.getResString(R.string.player_tip24)
                                            + "\n" + sb);
                        }

                    }
                }
                // Runs for every result on a kind-595 dialog, whether confirmed or not.
                MainActivity.rootLayout.removeView(d3);
                break;
        }
    }

    /**
     * 显示物品选中图
     *
     * @param item 选中的道具
     * @param kind 按钮 id，0 与 1 决定第一个按钮的文字
     */
    public final void showItemMenu(Item item, short kind) {
        if (item == null) {
            return;
        }

        Context c = context;

        TextView btnLoad = new TextView(c);
        btnLoad.setTextSize(16);
        btnLoad.setTextColor(Color.BLACK);
        btnLoad.setGravity(Gravity.CENTER);
        btnLoad.setId(kind);
        StateListDrawable setForgeBg = new StateListDrawable();
        setForgeBg.addState(getPressedState(), getResources().getDrawable(
                R.drawable.btn_rect_menu_down));
        setForgeBg.addState(getEnabledState(), getResources().getDrawable(
                R.drawable.btn_rect_menu_up));
        btnLoad.setBackgroundDrawable(setForgeBg);
        btnLoad.setSoundEffectsEnabled(false);
        btnLoad.setOnClickListener(new PanelClickListener3(this, 1));
        // A kind other than 0 or 1 leaves the first button with no text.
        if (kind == 0) {
            btnLoad.setText(ResUtil.getResString(R.string.player_tip10) + title);
        } else if (kind == 1) {
            btnLoad.setText(ResUtil.getResString(R.string.dia_used));
        }
        Vector vct = new Vector();

        // Panel kind 235 gets only the first button. Otherwise a stack with tierLevel above 1 adds
        // two buttons (actions 2 and 3), and a single item adds one button (action 4). For
        // example, tierLevel 3 gives three buttons and tierLevel 1 gives two.
        if (this.kind == 235) {
            vct.add(btnLoad);
        } else {
            vct.add(btnLoad);
            if (item.tierLevel > 1) {
                TextView btnEnchantment = new TextView(c);
                btnEnchantment.setText(ResUtil.getResString(R.string.dia_effear));
                btnEnchantment.setTextSize(16);
                btnEnchantment.setTextColor(Color.BLACK);
                btnEnchantment.setGravity(Gravity.CENTER);
                btnEnchantment.setId(kind);
                StateListDrawable setenMentBg = new StateListDrawable();
                setenMentBg.addState(getPressedState(), getResources().getDrawable(
                        R.drawable.btn_rect_menu_down));
                setenMentBg.addState(getEnabledState(), getResources().getDrawable(
                        R.drawable.btn_rect_menu_up));
                btnEnchantment.setBackgroundDrawable(setenMentBg);
                btnEnchantment.setOnClickListener(new PanelClickListener3(this, 2));
                vct.add(btnEnchantment);
                TextView btnSell = new TextView(c);
                btnSell.setText(ResUtil.getResString(R.string.dia_sale));
                btnSell.setTextSize(16);
                btnSell.setTextColor(Color.BLACK);
                btnSell.setGravity(Gravity.CENTER);
                btnSell.setId(kind);
                StateListDrawable setSellBg = new StateListDrawable();
                setSellBg.addState(getPressedState(), getResources().getDrawable(
                        R.drawable.btn_rect_menu_down));
                setSellBg.addState(getEnabledState(), getResources().getDrawable(
                        R.drawable.btn_rect_menu_up));
                btnSell.setBackgroundDrawable(setSellBg);
                btnSell.setOnClickListener(new PanelClickListener3(this, 3));
                vct.add(btnSell);
            } else {
                TextView btnSell = new TextView(c);
                btnSell.setText(ResUtil.getResString(R.string.dia_use));
                btnSell.setTextSize(16);
                btnSell.setId(kind);
                btnSell.setTextColor(Color.BLACK);
                btnSell.setGravity(Gravity.CENTER);
                StateListDrawable button1Bg = new StateListDrawable();
                button1Bg.addState(getPressedState(), getResources().getDrawable(
                        R.drawable.btn_rect_menu_down));
                button1Bg.addState(getEnabledState(), getResources().getDrawable(
                        R.drawable.btn_rect_menu_up));
                btnSell.setBackgroundDrawable(button1Bg);
                btnSell.setOnClickListener(new PanelClickListener3(this, 4));
                vct.add(btnSell);
            }
        }
        // The icon is chosen the same way as in refreshSlotGrid, so the popup matches the grid
        // cell.
        int icondId = ResUtil.getIconId(item.tier, item.levelBoost);
        String str_item_name = ResUtil.getItemName(item);
        String desc = item.getDescription();

        HomeScreen poItem = new HomeScreen(this.context, kind, str_item_name,
                desc, icondId, null, vct);

        // 返回
        pendingItem = poItem;
        // Setting the listener before the popup is posted means its result is delivered to
        // onResult. It goes to uiHandler2 as message 38, while onResult later forwards kinds 0 and
        // 1 to uiHandler3 with the same code.
        pendingItem.listener = this;
        Handler z = GameView.uiHandler2;
        z.sendMessage(z.obtainMessage(38, poItem));

    }

    /**
     * 显示道具,格子
     */
    public final void refreshSlotGrid() {
        if (slotGrid == null) {
            return;
        }
        // Old cells are removed first so that repeated calls rebuild the grid instead of stacking
        // views.
        int child = slotGrid.getChildCount();
        if (child > 0) {
            slotGrid.removeAllViews();
        }
        // Cell i shows inventory slot i + 20, so the grid covers slots 20 to 49. Empty slots are
        // skipped and leave gaps instead of shifting later items.
        ImageView[] imgItems = new ImageView[30];
        for (int i = 0; i < 30; i++) {
            short btnId = (short) (i + 20);
            Item item = GameState.player.inventory.getItemAt(btnId);
            if (item != null) {
                imgItems[i] = new NumberBadgeView(this.context, item.tierLevel, item.maxDurability
                        == 1, true, item.slotIndex);
                int iconId = ResUtil.getIconId(item.tier, item.levelBoost);
                imgItems[i].setImageResource(iconId);
                imgItems[i].setId(btnId);
                imgItems[i].setSoundEffectsEnabled(false);
                imgItems[i].setOnClickListener(new PanelClickListener3(this, 5));
                int ipx = (ScreenConst.screenWidth * 32 / 320);
                // 每行 8 格
                int ipX = (i % 8) * 38 * ScreenConst.screenWidth / 320;
                int ipY = (i / 8) * 38 * ScreenConst.screenWidth / 320;

                AbsoluteLayout.LayoutParams pr = new AbsoluteLayout.LayoutParams(ipx, ipx, ipX, ipY);
                slotGrid.addView(imgItems[i], pr);
            }
        }

        // 添加按钮
        ImageView btnBuy = new NumberBadgeView(this.context);
        StateListDrawable btnBuybg = new StateListDrawable();
        Drawable btnBuy1 = getResources().getDrawable(2131165635);
        btnBuybg.addState(getPressedState(), btnBuy1);
        Drawable btnBuy2 = getResources().getDrawable(2131165634);
        btnBuybg.addState(getEnabledState(), btnBuy2);

        btnBuy.setBackgroundDrawable(btnBuybg);
        btnBuy.setOnClickListener(new PanelClickListener3(this, 6));

        AbsoluteLayout.LayoutParams bg = new AbsoluteLayout.LayoutParams(
                (ScreenConst.screenWidth * 40 / 320), (ScreenConst.screenWidth * 43 / 320),
                (263 * ScreenConst.screenWidth / 320), (111 * ScreenConst.screenWidth / 320));
        slotGrid.addView(btnBuy, bg);
    }

    /**
     * 装备,使用装备,道具
     *
     * @param applyAll 使用所有
     * @param stype    0：刷新格子，1：从列表移除并刷新列表
     */
    public final void executeAction(boolean applyAll, short stype) {
        // Does nothing unless an item has been selected beforehand. An item without an effect gets
        // a warning message and no command.
        if (selectedItem == null)
            return;
        // 判断是否能使用
        if (!selectedItem.isEffect()) {
            GameView.showMessage(ResUtil.getResString(R.string.player_tip25),
                    ResUtil.getResString(R.string.dia_tip4));
            return;
        }
        // Uses one item unless applyAll is set, in which case the whole stack of tierLevel is
        // used.
        short num = 1;
        // 是否使用所有的
        if (applyAll) {
            num = selectedItem.tierLevel;
        }
        Command cmd = Command.newCmd15((byte) 2, (byte) (num),
                (byte) 0, (short) 3999, selectedItem.minLevel,
                GameState.player.playerId);

        cmd.execute();

        // stype 0 redraws the grid and stype 1 updates the list. Any other value redraws nothing,
        // yet the command still runs, is reported and is queued.
        if (stype == 0) {
            refreshSlotGrid();
        } else if (stype == 1) {
            // 移除效果物品
            if (applyAll || num == selectedItem.tierLevel) {
                items.remove(selectedItem);
            }
            refreshAdapter();
        }

        // The health figure is durability times num: durability 50 used three times shows 150.
        GameView.showMessage(ResUtil.getResString(R.string.sys_tip_msg1),
                ResUtil.getResString(R.string.player_tip24)
                        + selectedItem.displayName + "x"
                        + num + ","
                        + ResUtil.getResString(R.string.user_health)
                        + selectedItem.durability * num);

        // The command is added to the queue only after it has run and the message has been shown,
        // unlike the use-all loop, which queues each command straight after running it.
        Command.queue.addElement(cmd);

        // 更新记录属性
        GameState.setFlag((byte) 6, true);
    }

    /**
     * 更新列表和标题
     */
    public final void refreshAdapter() {
        // Without an adapter, neither the list nor the title count is updated.
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        // 更新标题
        String tempTitle = title + "(" + items.size()+ "/" + maxCount + ")";
        titleView.setText(tempTitle);
        titleView.invalidate();
    }

}

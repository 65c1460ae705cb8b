package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import app.billing.BillingHelper;
import app.collect.FixedList;
import app.collect.ListFactory;
import app.core.ValueHolder;
import app.entity.Sprite;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.purchase.UpdateParams;
import app.core.Clock;
import app.util.StringUtil;

import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;

public final class ShopView extends RegionLayout implements ResultCallback {
    /**
     * Nine tab captions for shops of kind 44. Entries three to eight are the same six resource
     * strings that make up secondTabTitles, so a caption change may need to be made in both
     * arrays.
     */
    public static final String[] firstTabTitles = {
        GameStateHelper.getResString(2131625957),
        GameStateHelper.getResString(2131626760),
        GameStateHelper.getResString(2131626957),
        GameStateHelper.getResString(2131625194),
        GameStateHelper.getResString(2131625603),
        GameStateHelper.getResString(2131625467),
        GameStateHelper.getResString(2131624078),
        GameStateHelper.getResString(2131626775),
        GameStateHelper.getResString(2131624977)
    };
    /**
     * Six tab captions for kind 244. This is the tail of firstTabTitles from index 3 onward, in
     * the same order.
     */
    public static final String[] secondTabTitles = {
        GameStateHelper.getResString(2131625194),
        GameStateHelper.getResString(2131625603),
        GameStateHelper.getResString(2131625467),
        GameStateHelper.getResString(2131624078),
        GameStateHelper.getResString(2131626775),
        GameStateHelper.getResString(2131624977)
    };
    /**
     * Two tab captions used by every tab-bar kind other than 44 and 244, which means kinds 41 and
     * 153.
     */
    public static final String[] thirdTabTitles = {
        GameStateHelper.getResString(2131624338),
        GameStateHelper.getResString(2131626336)
    };
    /**
     * Set to the newest ShopView in its constructor. onResult calls useItem on this reference, not
     * on this, and hands it to new dialogs as their listener, so both go to the most recently
     * built shop.
     */
    public static ShopView currentInstance = null;
    /**
     * One-shot request read by the constructor of a tab-bar shop: it forces tab 0, clears itself
     * and sets pendingTab to 1.
     */
    public static boolean tabResetPending = false;
    /**
     * 1 means buildTabButtons should preselect modeButtonTwo; it is put back to -1 once that
     * happens. -1 means there is no pending request.
     */
    public static int pendingTab = -1;

    public final Context context;
    /**
     * Items shown by the grid, in grid order. selectedIndex and each grid cell's id (index + 1000)
     * point into this Vector, and the purchase path reads Item objects from it.
     */
    public final Vector items;
    public TextView slotLabel;
    public EditText quantityEdit;
    public TextDrawButton modeButtonOne;
    public TextDrawButton modeButtonTwo;
    public TextView priceLabel;
    public TextView attackValueLabel;
    public TextView defenseValueLabel;
    public TextView quantityLabel;
    /**
     * Passed to useItem as its useAll argument when a 532 or 533 dialog is confirmed. TRUE uses
     * the whole stack and also removes the slot button; FALSE uses one unit.
     */
    public Boolean confirmFlag = Boolean.FALSE;
    /**
     * Scratch LayoutParams that is reassigned before each addView. A helper that receives
     * this.layoutParams uses whatever the previous assignment left in it, so each new assignment
     * must come before that call.
     */
    public AbsoluteLayout.LayoutParams layoutParams = null;
    public final TextView titleLabel;
    public int itemCount = 0;
    public AbsoluteLayout listLayout = null;
    public TextView gemLabel;
    public TextView silverLabel;
    /**
     * Index into the player's inventory after an offset of 20: inventory code reads slot
     * selectedItemSlot + 20. It also indexes slotButtons when a whole stack is used.
     */
    public int selectedItemSlot = -1;
    public ImageView actionIcon = null;
    public StateListDrawable iconDrawable;
    public StateListDrawable iconDrawableAlt;
    /**
     * The tab that is logically selected. For kind 44 it comes from gameView.selectedTab. When it
     * is above 1 the tab bar shows it one position lower, and 0 decides whether the constructor
     * builds mode buttons or the grid.
     */
    public int currentTab = 0;
    /**
     * Inner AbsoluteLayout of the current scroll view. buildTabButtons and buildItemGrid create
     * it, and buildOptionList fills it without a null check.
     */
    public AbsoluteLayout scrollContent = null;
    public int selectedIndex;
    public TabBar tabBar;
    /**
     * Holds the panel for the selected item. Only buildItemGrid creates it. showItemDetail,
     * showSimpleDetail and useItem call it without null checks.
     */
    public AbsoluteLayout detailLayout = null;
    /**
     * Full-width area below the header. buildTabButtons and showSubList clear it, then put their
     * controls into it.
     */
    public AbsoluteLayout contentLayout = null;
    public boolean busy = false;
    public Button actionButton = null;
    public StateListDrawable actionButtonBackground = null;
    /**
     * Multiplies every base cost shown and charged. onResult narrows it to a byte, so values above
     * 127 wrap: 300 becomes 44.
     */
    public int quantityMultiplier = 1;
    public TextView tokenLabel;
    public TextView goldLabel;
    /**
     * Amount parsed from the dialogs of kind 245 to 247. It is kept until the matching confirm
     * dialog of kind 248 to 250 logs it and sets it back to 0.
     */
    public int lastAmount;
    /**
     * Indexed by selectedItemSlot when useItem removes a used-up stack from contentLayout.
     */
    public ImageView[] slotButtons;
    /**
     * Option ids that buildOptionList kept, in the same order as the rows it draws. The position
     * of a row in this array matches that row's view id.
     */
    public Integer[] itemIds;
    /**
     * Background views of the grid cells or option rows. buildOptionList sizes it by
     * options.length, which can leave trailing null entries after the filtered rows.
     */
    public ImageView[] itemIcons;

    /**
     * One listener instance shared by the close button (id 5000), the action icon (5001), the
     * detail buttons (5002–5005, 5007) and the grid cells (1000 upward). It receives this and mode
     * 7.
     */
    public final ActionClickListener clickListener = new ActionClickListener(this, 7);

    /**
     * Lays out the fixed chrome from top to bottom, then fills the content area. Most sizes are
     * design units on a 320-wide grid, scaled by ScreenMetrics.width / 320. For example, the
     * 48-unit header is 48 * 720 / 320 = 108 px tall on a 720 px screen.
     */
    public ShopView(Context context, short type, Vector items, String title) {
        super(context, type);
        // Registered before any child is built, so dialogs created later through currentInstance
        // already reach this view.
        currentInstance = this;
        this.context = context;
        this.items = items;
        
        this.setBackgroundColor(Color.rgb(52, 35, 80));
        
        ImageView header = new ImageView(context);
        header.setBackgroundResource(2131165426);
        int headerY = MainActivity.topOffset;
        int headerH = (48 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, headerH, 0, headerY);
        this.addView(header, this.layoutParams);
        // The header strip uses its own ButtonClickListener(20) instead of the shared
        // clickListener, so taps on it are not told apart by view id.
        header.setOnClickListener(new ButtonClickListener(20));
        
        int titleYBase;
        int titleXBase;
        // Kinds 44 and 244 get a 185-unit banner and place the title at (95, 97). Every other kind
        // gets a 180-unit banner with the title at (55, 135).
        if (this.kind == 44 || this.kind == 244) {
            ImageView banner = LayoutUtil.createImageView(context, 2131165408);
            int bannerW = (320 * ScreenMetrics.width) / 320;
            int bannerH = (185 * ScreenMetrics.width) / 320;
            int bannerY = LayoutUtil.computeY(ScreenMetrics.width, 48, 320, headerY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(bannerW, bannerH, 0, bannerY);
            this.addView(banner, this.layoutParams);
            titleYBase = 97;
            titleXBase = 95;
        } else {
            ImageView banner = LayoutUtil.createImageView(context, 2131165410);
            int bannerW = (320 * ScreenMetrics.width) / 320;
            int bannerH = (180 * ScreenMetrics.width) / 320;
            int bannerY = LayoutUtil.computeY(ScreenMetrics.width, 48, 320, headerY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(bannerW, bannerH, 0, bannerY);
            this.addView(banner, this.layoutParams);
            titleYBase = 135;
            titleXBase = 55;
        }
        
        this.titleLabel = new TextView(context);
        this.titleLabel.setTextColor(Color.GRAY);
        this.titleLabel.setTextSize(0, GameStateHelper.titleTextSize);
        this.titleLabel.getPaint().setFakeBoldText(true);
        // The formatted title gets one extra resource string as its argument only for kind 244.
        // Every other kind passes an empty string into the same format resource.
        this.titleLabel.setText(GameStateHelper.getFormattedString(
            new Object[]{this.kind == 244 ? GameStateHelper.getResString(2131626437) : ""},
            2131626436));
        // The title x is scaled like the other sizes. With titleXBase 95 on a 640 px screen it is
        // 95 * 640 / 320 = 190 px.
        int titleX = (titleXBase * ScreenMetrics.width) / 320;
        int titleY = LayoutUtil.computeY(titleYBase, ScreenMetrics.width, 320, headerY);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY);
        this.addView(this.titleLabel, this.layoutParams);
        
        // Only kind 244 adds this extra 47×26-unit image at x 273, near the right edge beside the
        // header.
        if (this.kind == 244) {
            ImageView exchangeIcon = LayoutUtil.createImageView(context, 2131168604);
            int iconW = (47 * ScreenMetrics.width) / 320;
            int iconH = (26 * ScreenMetrics.width) / 320;
            int iconX = (273 * ScreenMetrics.width) / 320;
            int iconY = LayoutUtil.computeY(ScreenMetrics.width, 19, 320, headerY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(iconW, iconH, iconX, iconY);
            this.addView(exchangeIcon, this.layoutParams);
        }
        
        // The content layout covers the screen from headerY down. It is added after the banner and
        // title, so it is drawn above them.
        this.contentLayout = new AbsoluteLayout(context);
        int contentW = ScreenMetrics.width;
        int contentH = ScreenMetrics.height - headerY;
        this.layoutParams = new AbsoluteLayout.LayoutParams(contentW, contentH, 0, headerY);
        this.addView(this.contentLayout, this.layoutParams);
        
        // Kind 153 shows one bar with a caption and tokenLabel, which holds player.aggroValue.
        // Every other kind shows a bar with three amount labels.
        if (this.kind == 153) {
            ImageView goldIcon = LayoutUtil.createImageView(context, 2131165288);
            int goldW = (320 * ScreenMetrics.width) / 320;
            int goldH = (23 * ScreenMetrics.width) / 320;
            int goldY = LayoutUtil.computeX(ScreenMetrics.width, 27, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(goldW, goldH, 0, goldY);
            this.addView(goldIcon, this.layoutParams);
            
            TextView goldTitle = new TextView(context);
            goldTitle.setBackgroundResource(2131165285);
            goldTitle.setTextColor(Color.rgb(48, 25, 25));
            goldTitle.setTextSize(0, GameStateHelper.bodyTextSize);
            goldTitle.setGravity(Gravity.LEFT);
            goldTitle.getPaint().setFakeBoldText(true);
            // The six leading spaces shift the caption to the right inside its 310-unit
            // background.
            goldTitle.setText("      " + GameStateHelper.getResString(2131624943) + ":");
            int goldTitleW = (310 * ScreenMetrics.width) / 320;
            int goldTitleH = (23 * ScreenMetrics.width) / 320;
            int goldTitleX = (5 * ScreenMetrics.width) / 320;
            int goldTitleY = LayoutUtil.computeX(ScreenMetrics.width, 27, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(goldTitleW, goldTitleH, goldTitleX, goldTitleY);
            this.addView(goldTitle, this.layoutParams);
            
            this.tokenLabel = new TextView(context);
            this.tokenLabel.setTextSize(0, GameStateHelper.labelTextSize);
            this.tokenLabel.setTextColor(Color.WHITE);
            this.tokenLabel.setGravity(Gravity.CENTER);
            // The token amount is shown raw. Unlike the three amount labels below, it has no
            // compact form for large values.
            this.tokenLabel.setText("" + GameState.player.aggroValue);
            int tokenW = (250 * ScreenMetrics.width) / 320;
            int tokenH = (23 * ScreenMetrics.width) / 320;
            int tokenX = (60 * ScreenMetrics.width) / 320;
            int tokenY = LayoutUtil.computeX(ScreenMetrics.width, 25, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(tokenW, tokenH, tokenX, tokenY);
            this.addView(this.tokenLabel, this.layoutParams);
        } else {
            ImageView currencyBar = LayoutUtil.createImageView(context, 2131165288);
            int barW = (320 * ScreenMetrics.width) / 320;
            int barH = (26 * ScreenMetrics.width) / 320;
            int barY = LayoutUtil.computeX(ScreenMetrics.width, 26, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(barW, barH, 0, barY);
            this.addView(currencyBar, this.layoutParams);
            
            this.goldLabel = new TextView(context);
            this.goldLabel.setTextSize(0, GameStateHelper.labelTextSize);
            this.goldLabel.setTextColor(Color.WHITE);
            this.goldLabel.setGravity(Gravity.CENTER);
            // Values above 1,000,000 are passed to LayoutUtil.formatCompact with divisor 1000 and
            // suffix "k". Smaller values are shown in full, so exactly 1,000,000 stays
            // unformatted.
            String gold = "" + GameState.player.critBonus;
            if (GameState.player.critBonus > 1000000) {
                StringBuilder sb = new StringBuilder();
                gold = LayoutUtil.formatCompact(GameState.player.critBonus, 1000, "k", sb);
            }
            this.goldLabel.setText(gold);
            // The three amount labels are each 71 units wide, at x 20 (critBonus), 120
            // (critDmgBonus) and 225 (atkSpeedBonus). onResult and useItem later rewrite
            // goldLabel, gemLabel and silverLabel with the same rule.
            int goldW = (71 * ScreenMetrics.width) / 320;
            int goldH = (17 * ScreenMetrics.width) / 320;
            int goldX = (20 * ScreenMetrics.width) / 320;
            int goldY = LayoutUtil.computeX(ScreenMetrics.width, 21, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(goldW, goldH, goldX, goldY);
            this.addView(this.goldLabel, this.layoutParams);
            
            this.gemLabel = new TextView(context);
            this.gemLabel.setTextSize(0, GameStateHelper.labelTextSize);
            this.gemLabel.setTextColor(Color.WHITE);
            this.gemLabel.setGravity(Gravity.CENTER);
            String gem = "" + GameState.player.critDmgBonus;
            if (GameState.player.critDmgBonus > 1000000) {
                StringBuilder sb = new StringBuilder();
                gem = LayoutUtil.formatCompact(GameState.player.critDmgBonus, 1000, "k", sb);
            }
            this.gemLabel.setText(gem);
            int gemW = (71 * ScreenMetrics.width) / 320;
            int gemH = (17 * ScreenMetrics.width) / 320;
            int gemX = (120 * ScreenMetrics.width) / 320;
            int gemY = LayoutUtil.computeX(ScreenMetrics.width, 21, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(gemW, gemH, gemX, gemY);
            this.addView(this.gemLabel, this.layoutParams);
            
            this.silverLabel = new TextView(context);
            this.silverLabel.setTextSize(0, GameStateHelper.labelTextSize);
            this.silverLabel.setTextColor(Color.WHITE);
            this.silverLabel.setGravity(Gravity.CENTER);
            String silver = "" + GameState.player.atkSpeedBonus;
            if (GameState.player.atkSpeedBonus > 1000000) {
                StringBuilder sb = new StringBuilder();
                silver = LayoutUtil.formatCompact(GameState.player.atkSpeedBonus, 1000, "k", sb);
            }
            this.silverLabel.setText(silver);
            int silverW = (71 * ScreenMetrics.width) / 320;
            int silverH = (17 * ScreenMetrics.width) / 320;
            int silverX = (225 * ScreenMetrics.width) / 320;
            int silverY = LayoutUtil.computeX(ScreenMetrics.width, 21, 320, ScreenMetrics.height);
            this.layoutParams = new AbsoluteLayout.LayoutParams(silverW, silverH, silverX, silverY);
            this.addView(this.silverLabel, this.layoutParams);
        }
        
        int tabY = MainActivity.topOffset;
        int[] activeState = View.ENABLED_STATE_SET;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        
        // Only kinds 44, 41, 153 and 244 get a TabBar. Every other kind gets a centred title from
        // the title argument instead.
        if (this.kind == 44 || this.kind == 41 || this.kind == 153 || this.kind == 244) {
            this.tabBar = new TabBar(context);
            if (this.kind == 44) {
                this.tabBar.setTitles(firstTabTitles);
                // Kind 44 takes its starting tab from the game view, so reopening the shop can
                // land on the tab chosen earlier. Kinds 41 and 153 keep the field default 0.
                this.currentTab = MainActivity.gameView.selectedTab;
            } else if (this.kind == 244) {
                this.tabBar.setTitles(secondTabTitles);
                MainActivity.instance.getClass();
                this.currentTab = 0;
            } else {
                this.tabBar.setTitles(thirdTabTitles);
            }
            
            // Logical tabs above 1 are shown one position lower. currentTab 3 selects tab 2, and
            // currentTab 1 and 2 both select tab 1.
            int tabIndex = this.currentTab;
            if (tabIndex > 1) {
                tabIndex--;
            }
            this.tabBar.setCurrentTab(tabIndex);
            
            // A pending reset overrides the tab chosen above. It also sets pendingTab, which
            // buildTabButtons uses to preselect modeButtonTwo.
            if (tabResetPending) {
                this.currentTab = 0;
                this.tabBar.setCurrentTab(0);
                tabResetPending = false;
                pendingTab = 1;
            }
            
            int tabW = (234 * ScreenMetrics.width) / 320;
            int tabH = (37 * ScreenMetrics.width) / 320;
            int tabX = (44 * ScreenMetrics.width) / 320;
            int tabBarY = LayoutUtil.computeY(ScreenMetrics.width, 9, 320, tabY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(tabW, tabH, tabX, tabBarY);
            this.addView(this.tabBar, this.layoutParams);
            // Tab changes go to TabChangeListener2 with this view and mode 6. This is separate
            // from the shared id-based clickListener.
            this.tabBar.setOnTabChangedListener(new TabChangeListener2(this, 6));
            
            // Kinds 44 and 244 get an action icon, id 5001, with pressed and enabled images.
            // iconDrawableAlt is built with a second image pair but is not attached here.
            if (this.kind == 44 || this.kind == 244) {
                this.actionIcon = new ImageView(context);
                this.iconDrawable = new StateListDrawable();
                this.iconDrawableAlt = new StateListDrawable();
                this.iconDrawable.addState(pressedState, this.getResources().getDrawable(2131165680));
                this.iconDrawable.addState(activeState, this.getResources().getDrawable(2131165679));
                this.iconDrawableAlt.addState(pressedState, this.getResources().getDrawable(2131165673));
                this.iconDrawableAlt.addState(activeState, this.getResources().getDrawable(2131165672));
                this.actionIcon.setBackgroundDrawable(this.iconDrawable);
                this.actionIcon.setId(5001);
                this.actionIcon.setOnClickListener(this.clickListener);
                int iconW = (38 * ScreenMetrics.width) / 320;
                int iconH = (33 * ScreenMetrics.width) / 320;
                int iconX = (280 * ScreenMetrics.width) / 320;
                int iconY = LayoutUtil.computeY(ScreenMetrics.width, 6, 320, tabY);
                this.layoutParams = new AbsoluteLayout.LayoutParams(iconW, iconH, iconX, iconY);
                this.addView(this.actionIcon, this.layoutParams);
            }
        } else {
            // Without a tab bar, the title text is measured with measureTextSize so it can be
            // centred. With centerX 360 and a 200 px wide text, labelX is 360 - 100 = 260.
            Paint paint = new Paint();
            paint.setTextSize(GameStateHelper.measureTextSize);
            LabelView label = new LabelView(context, 4, 0, 16777215);
            label.setFontSize(GameStateHelper.measureTextSize);
            label.setText(title);
            int textW = ScreenMetrics.getTextWidth(title, paint);
            int labelW = (300 * ScreenMetrics.width) / 320;
            int labelX = ScreenMetrics.centerX - textW / 2;
            int labelY = LayoutUtil.computeY(ScreenMetrics.width, 13, 320, tabY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(labelW, -2, labelX, labelY);
            this.addView(label, this.layoutParams);
        }
        
        // The close button is a 44-unit square at the left edge with id 5000. The shared
        // clickListener tells it apart by that id.
        ImageView closeButton = new ImageView(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(pressedState, this.getResources().getDrawable(2131165621));
        closeDrawable.addState(activeState, this.getResources().getDrawable(2131165620));
        closeButton.setBackgroundDrawable(closeDrawable);
        closeButton.setId(5000);
        closeButton.setOnClickListener(clickListener);
        int closeSize = (44 * ScreenMetrics.width) / 320;
        int closeY = LayoutUtil.computeY(ScreenMetrics.width, 3, 320, tabY);
        this.layoutParams = new AbsoluteLayout.LayoutParams(closeSize, closeSize, 0, closeY);
        this.addView(closeButton, this.layoutParams);
        
        // Kind 44 on tab 0 starts with the mode buttons. Every other case builds the item grid,
        // which is also what creates detailLayout.
        if (this.kind == 44 && this.currentTab == 0) {
            this.buildTabButtons();
        } else {
            this.buildItemGrid();
        }
    }

    // Starts a Google Play purchase flow for the product built from the given index.
    public static void launchPurchase(int productIndex) {
        // Stops with a user message when the billing helper is not ready. The flow below is only
        // built for a ready client.
        if (!BillingHelper.getInstance().ready) {
            GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131624012));
            return;
        }
        // The product id combines the numeric index with a fixed suffix through
        // ViewFactory.concatIntAndString.
        String productId = ViewFactory.concatIntAndString(productIndex, "enbmandroidop");
        BillingHelper billing = BillingHelper.getInstance();
        String profileId = GameStateHelper.billingProfileId;
        if (!billing.ready) {
            Log.d("h",
                    "Google Play\u521d\u59cb\u5316\u5931\u8d25,\u5f53\u524d\u65e0\u6cd5\u8fdb\u884c\u652f\u4ed8\uff0c\u8bf7\u786e\u5b9a\u60a8\u6240\u5728\u5730\u533a\u652f\u6301Google Play\u652f\u4ed8\u6216\u91cd\u542f\u6e38\u620f\u518d\u8bd5\uff01");
            return;
        }
        // Looks the id up in the helper's productDetails map. An unknown id returns without any
        // message to the user.
        com.android.billingclient.api.j_2 details =
                (com.android.billingclient.api.j_2) ((HashMap) billing.productDetails).get(productId);
        if (details == null) {
            return;
        }
        // Only the first entry of the looked-up object's list i is used, taking its field a. An
        // empty list leaves offerToken empty, which makes the check below throw
        // IllegalArgumentException.
        ArrayList offers = details.i;
        int offerCount = offers.size();
        int noFlag = 0;
        String offerToken;
        if (offerCount > 0) {
            offerToken = ((com.android.billingclient.api.i_2) offers.get(0)).a;
        } else {
            offerToken = "";
        }
        // Holds the looked-up object in first and a token in second. The token taken from
        // details.a() is set first and is then always replaced by offerToken once that token
        // passes the emptiness check.
        ValueHolder paramsBuilder = new ValueHolder(2, false);
        paramsBuilder.first = details;
        if (details.a() != null) {
            details.a().getClass();
            String defaultToken = details.a().a;
            if (defaultToken != null) {
                paramsBuilder.second = defaultToken;
            }
        }
        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        paramsBuilder.second = offerToken;
        zzbg.zzc((com.android.billingclient.api.j_2) paramsBuilder.first,
                "ProductDetails is required for constructing ProductDetailsParams.");
        // Wraps the single parameter entry in a one-element list. The emptiness check and the
        // per-entry null check below therefore run over exactly one element.
        FixedList paramsList = ListFactory.of(new com.android.billingclient.api.d_2(paramsBuilder));
        ArrayList list = new ArrayList<>(paramsList);
        String accountId = String.valueOf(GameState.player.playerId);
        boolean empty = list.isEmpty();
        if (empty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        int listSize = list.size();
        int index = 0;
        while (index < listSize) {
            Object entry = list.get(index);
            index++;
            if ((com.android.billingclient.api.d_2) entry == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }
        // Fills the flow parameters. The player id goes to b and the billing profile id to c.
        // Field a is true only when the first entry's packageName string, read with optString, is
        // non-empty.
        com.android.billingclient.api.e_2 flowParams = new com.android.billingclient.api.e_2();
        flowParams.a = !empty
                && !((com.android.billingclient.api.d_2) list.get(0)).a.b.optString("packageName").isEmpty();
        flowParams.b = accountId;
        flowParams.c = profileId;
        int hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null) ? 1 : noFlag;
        boolean noExternalId = TextUtils.isEmpty(null);
        if (hasOldPurchase != 0 && !noExternalId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        flowParams.d = new UpdateParams(3);
        flowParams.f = new ArrayList<>();
        // Stores the parameter list in e. The next line hands flowParams and the helper's activity
        // to the billing client held by the helper.
        flowParams.e = zzbt.zzj(list);
        ((com.android.billingclient.api.b) billing.client).b((com.perception.soc.hk.MainActivity) billing.activity, flowParams);
    }

    /**
     * Called when a dialog opened by this shop closes. The dialog's own kind, not this shop's
     * kind, selects the branch, and result 1 means it was confirmed. Most branches first post the
     * dialog to uiHandler3 with what 27. New dialogs are posted to uiHandler2 with the same what.
     */
    @Override
    public final void onResult(RegionLayout dialog, int result) {
        // The click sound plays for every dialog result, including a cancel.
        GameStateHelper.playSoundEffect(1);
        short kind = dialog.kind;
        String message = "";
        // Kind 55 is the buy confirmation. After a confirmed purchase, and also after a cancel,
        // the code falls through to redraw the currency labels. Blocked purchases return early and
        // skip that redraw.
        if (kind == 55) {
            DialogView confirmDialog = (DialogView) dialog;
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(27, confirmDialog));
            if (result == 1) {
                Vector items = this.items;
                // Without an item list there is nothing to buy. An out-of-range selectedIndex
                // throws from Vector.get, because it is not checked.
                if (items == null) {
                    return;
                }
                Item item = (Item) items.get(this.selectedIndex);
                if (item == null) {
                    return;
                }
                if (item.goldCost <= 0) {
                    int gemCost = item.gemCost;
                }
                // The purchase count is quantityMultiplier narrowed to a byte, so 130 becomes
                // -126. The cost products below use this narrowed value.
                byte quantity = (byte) this.quantityMultiplier;
                // An equipment item needs one free inventory place whatever the count. Any other
                // item needs as many as the quantity. For example, quantity 5 with 3 free places
                // shows a message and stops.
                if (GameState.player.inventory.availableCount() < (item.isEquipment() ? (byte) 1 : quantity)) {
                    GameView.showMessage(
                        GameStateHelper.getResString(2131626702),
                        GameStateHelper.getResString(2131625021));
                    return;
                }
                // Any one shortfall blocks the buy. goldCost is compared with atkSpeedBonus,
                // gemCost with critDmgBonus and sellPriceBase with critBonus, each multiplied by
                // the quantity. goldCost 50 with quantity 3 needs atkSpeedBonus of at least 150.
                UnitStats player = GameState.player;
                if (player.atkSpeedBonus < item.goldCost * quantity
                    || player.critDmgBonus < item.gemCost * quantity
                    || player.critBonus < item.sellPriceBase * quantity) {
                    // A player short of funds, with the Clock flag "true" and a world of 6 or
                    // less, has the pending cost and item recorded in Clock before the command is
                    // built. Either way the out-of-money prompt shows (hideOverlay) and the method
                    // returns without the purchase message or the label refresh.
                    if (Clock.enabledFlag.equals("true") && GameState.currentWorld <= 6) {
                        // With goldCost 20 and quantity 2, this records goldTotal 40, gemTotal 0
                        // and goldCost 20, together with the item name and the raw multiplier.
                        int goldCost = item.goldCost;
                        int goldTotal = goldCost * quantity;
                        if (goldTotal > 0) {
                            Clock.goldTotal = goldTotal;
                            Clock.gemTotal = 0;
                            Clock.goldCost = goldCost;
                            Clock.itemName = item.displayName;
                            Clock.quantity = this.quantityMultiplier;
                        }
                        // Runs after the gold block. When both costs are positive, the gem figures
                        // win: goldTotal is set back to 0, gemTotal holds the gem total, and
                        // Clock.goldCost holds the per-unit gemCost.
                        int gemCost = item.gemCost;
                        int gemTotal = gemCost * quantity;
                        if (gemTotal > 0) {
                            Clock.gemTotal = gemTotal;
                            Clock.goldTotal = 0;
                            Clock.goldCost = gemCost;
                            Clock.itemName = item.displayName;
                            Clock.quantity = this.quantityMultiplier;
                        }
                        Clock.resetFlag = 0;
                        Command.newCmd15((byte) 1, quantity, GameState.commandTarget,
                            (short) GameState.currentWorld, (short) this.selectedIndex,
                            GameState.player.playerId);
                        if (Clock.goldTotal == 0) {
                            int pendingGem = Clock.gemTotal;
                        }
                    }
                    MainActivity.gameView.hideOverlay();
                    return;
                }
                
                // Kind 42 does not call Command.newCmd15. It queues an opcode 16 command built
                // from the count, the selected slot, the item's minLevel, the player and the
                // world. Then it reapplies the current world's loaded state and returns, without a
                // message or a label redraw.
                if (this.kind == 42) {
                    byte slotIndex = (byte) this.selectedIndex;
                    byte minLevel = (byte) item.minLevel;
                    int playerId = player.playerId;
                    int worldId = GameState.currentWorld;
                    Command cmd16 = new Command();
                    cmd16.opcode = 16;
                    cmd16.arg1 = quantity;
                    cmd16.arg2 = slotIndex;
                    cmd16.arg3 = minLevel;
                    cmd16.targetId = playerId;
                    cmd16.targetId2 = worldId;
                    // LayoutUtil.addCommand puts the command onto the shared Command.queue with
                    // the flag false and the value 7. The buy path further down appends to the
                    // same queue directly.
                    LayoutUtil.addCommand(Command.queue, cmd16, false, (byte) 7);
                    GameState.applyState(GameState.loadWorld(GameState.currentWorld));
                    GameView.resetInputState();
                    return;
                }
                // Kind 153 charges buyPriceBase against aggroValue, in addition to the checks
                // above. With buyPriceBase 10 and quantity 4, aggroValue below 40 is refused.
                if (this.kind == 153 && player.aggroValue < item.buyPriceBase * quantity) {
                    GameView.showMessage(
                        GameStateHelper.getResString(2131625225),
                        GameStateHelper.getResString(2131625810));
                    return;
                }
                
                // The buy command carries action 1, the count, the current command target, the
                // world, the selected index as a short, and the player id. It is executed locally
                // before it is queued.
                Command buyCmd = Command.newCmd15((byte) 1, quantity, GameState.commandTarget,
                    (short) GameState.currentWorld, (short) this.selectedIndex,
                    GameState.player.playerId);
                buyCmd.execute();
                // Sets the inventory-changed flag right after the command runs, so the next reader
                // of that flag sees the purchase.
                GameState.inventoryChanged = true;
                
                // Kind 153 reports either a free-item string or buyPriceBase × quantity. Other
                // kinds report the free string only when all three costs are zero or less.
                // Otherwise they add a line with the three totals from formatAmounts, so goldCost
                // 30 with quantity 3 contributes 90.
                String purchaseMsg = this.kind == 153
                    ? item.buyPriceBase <= 0
                        ? GameStateHelper.getResString(2131625012)
                        : GameStateHelper.getResString(2131625960) + GameStateHelper.getResString(2131625654)
                            + item.buyPriceBase * quantity
                    : item.goldCost <= 0 && item.gemCost <= 0 && item.sellPriceBase <= 0
                        ? GameStateHelper.getResString(2131625012)
                        : StringUtil.startBuilder("\n".concat(GameStateHelper.getResString(2131625960)))
                            .append(GameStateHelper.formatAmounts(
                                item.goldCost * quantity,
                                item.gemCost * quantity,
                                item.sellPriceBase * quantity,
                                "", " ", false))
                            .toString();
                
                GameStateHelper.playSoundEffect(4);
                // The success message names the item in blue with its count, for example "Potion"
                // + "x" + 3, followed by the cost text built above.
                GameView.showMessage(
                    GameStateHelper.getResString(2131626702),
                    GameStateHelper.getResString(2131624339) + "\n"
                        + GameStateHelper.wrapFontColor(item.displayName + "x" + (int) quantity, "#3366FF")
                        + purchaseMsg);
                // Queued after execute and the message have run. sendCommand with 6 and true then
                // sends the queue.
                Command.queue.addElement(buyCmd);
                GameState.sendCommand((byte) 6, true);
            }
            
            // Kind 153 redraws only tokenLabel from aggroValue and returns before the other amount
            // labels, which this kind never creates.
            if (this.kind == 153) {
                LayoutUtil.formatAndSet(new StringBuilder(""), GameState.player.aggroValue, this.tokenLabel);
                return;
            }
            // Every setTextAndBuilder call receives a label with its finished text and returns a
            // builder. The next amount's plain text is built from that builder, which chains
            // silver, gem and gold. Only goldLabel is set directly at the end.
            String silver = "" + GameState.player.atkSpeedBonus;
            if (GameState.player.atkSpeedBonus > 1000000) {
                StringBuilder builder = new StringBuilder();
                silver = LayoutUtil.formatCompact(GameState.player.atkSpeedBonus, 1000, "k", builder);
            }
            String gem = LayoutUtil.setTextAndBuilder(this.silverLabel, silver, "")
                .append(GameState.player.critDmgBonus).toString();
            if (GameState.player.critDmgBonus > 1000000) {
                StringBuilder builder = new StringBuilder();
                gem = LayoutUtil.formatCompact(GameState.player.critDmgBonus, 1000, "k", builder);
            }
            String gold = LayoutUtil.setTextAndBuilder(this.gemLabel, gem, "")
                .append(GameState.player.critBonus).toString();
            if (GameState.player.critBonus > 1000000) {
                StringBuilder builder = new StringBuilder();
                gold = LayoutUtil.formatCompact(GameState.player.critBonus, 1000, "k", builder);
            }
            this.goldLabel.setText(gold);
            return;
        }
        
        if (kind != 532) {
            if (kind != 533) {
                // The follow-up confirm kind is 248 unless the branch for 246 or 247 changes it to
                // 249 or 250.
                int newKind = 248;
                switch (kind) {
                    case 245:
                    case 246:
                    case 247: {
                        // Kinds 245 to 247 are amount-entry dialogs. The keyboard is hidden before
                        // the dialog is removed, whether or not it was confirmed.
                        DialogView itemDialog = (DialogView) dialog;
                        GameStateHelper.hideKeyboard();
                        Handler handler = GameView.uiHandler3;
                        handler.sendMessage(handler.obtainMessage(27, itemDialog));
                        if (result == 1) {
                            // A title that does not parse gives 0 through parseIntOr, and the
                            // confirmation is still shown with zero amounts.
                            this.lastAmount = GameStateHelper.parseIntOr(0, itemDialog.titleText);
                            short dialogKind = itemDialog.kind;
                            if (dialogKind == 245) {
                                // Kind 245 multiplies the entered amount by 10, so 7 gives 70 and
                                // leads to confirm kind 248. Kind 246 multiplies by 1000 and kind
                                // 247 by 100.
                                message = GameStateHelper.getResString(2131627055) + this.lastAmount
                                    + GameStateHelper.getResString(2131625651)
                                    + GameStateHelper.getResString(2131624900) + this.lastAmount * 10
                                    + GameStateHelper.getResString(2131625652) + ",";
                            } else if (dialogKind == 246) {
                                message = GameStateHelper.getResString(2131627055) + this.lastAmount
                                    + GameStateHelper.getResString(2131625651)
                                    + GameStateHelper.getResString(2131624900) + this.lastAmount * 1000
                                    + GameStateHelper.getResString(2131625653) + ",";
                                newKind = 249;
                            } else if (dialogKind == 247) {
                                message = GameStateHelper.getResString(2131627055) + this.lastAmount
                                    + GameStateHelper.getResString(2131625652)
                                    + GameStateHelper.getResString(2131624900) + this.lastAmount * 100
                                    + GameStateHelper.getResString(2131625653) + ",";
                                newKind = 250;
                            }
                            // The assembled message goes through a format resource with "?" before
                            // it becomes the body of the follow-up dialog.
                            String fullMsg = LayoutUtil.formatStringRes(2131624558, "?", StringUtil.startBuilder(message));
                            String title = GameStateHelper.getResString(2131626055);
                            RegionLayout confirmDialog = DialogView.createItemDialog(
                                this.context, (short) newKind, title, fullMsg, null, 0);
                            // This shop is the follow-up dialog's listener, so its confirmation
                            // returns here through the branch for kinds 248 to 250 below.
                            confirmDialog.listener = this;
                            Handler showHandler = GameView.uiHandler2;
                            showHandler.sendMessage(showHandler.obtainMessage(27, confirmDialog));
                            return;
                        }
                        break;
                    }
                    // Kinds 248 to 250 are the second step of the amount flow. A cancel only
                    // removes the dialog and keeps lastAmount for the next attempt.
                    case 248:
                    case 249:
                    case 250: {
                        RegionLayout resultDialog = (DialogView) dialog;
                        Handler handler = GameView.uiHandler3;
                        handler.sendMessage(handler.obtainMessage(27, resultDialog));
                        if (result == 1) {
                            // On confirmation the game view state is refreshed first. Then a log
                            // line is written with a per-kind resource string, a space and the
                            // amount from the first dialog.
                            MainActivity.gameView.refreshState();
                            short dialogKind = resultDialog.kind;
                            if (dialogKind == 248) {
                                StringBuilder sb = new StringBuilder();
                                LayoutUtil.appendResString(2131624504, " ", sb);
                                GameView.appendLog(sb.append(this.lastAmount).toString());
                            } else if (dialogKind == 249) {
                                StringBuilder sb = new StringBuilder();
                                LayoutUtil.appendResString(2131624505, " ", sb);
                                GameView.appendLog(sb.append(this.lastAmount).toString());
                            } else if (dialogKind == 250) {
                                StringBuilder sb = new StringBuilder();
                                LayoutUtil.appendResString(2131624506, " ", sb);
                                GameView.appendLog(sb.append(this.lastAmount).toString());
                            }
                            // Resetting lastAmount here means a later confirm dialog without a
                            // fresh amount would log 0.
                            this.lastAmount = 0;
                            return;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // Kind 533 is the final confirmation that the 532 branch opens for category-5
                // items.
                DialogView finalDialog = (DialogView) dialog;
                Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(27, finalDialog));
                if (result == 1) {
                    // useItem runs on currentInstance with confirmFlag. If another ShopView has
                    // been built since, that newer instance does the work.
                    currentInstance.useItem(this.confirmFlag);
                    return;
                }
            }
        } else {
            // Kind 532 confirms using an inventory item. A category-5 item needs a further 533
            // dialog, and any other item is used at once.
            DialogView confirmDialog = (DialogView) dialog;
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(27, confirmDialog));
            if (result == 1) {
                // Inventory slots for this screen start at 20, so selectedItemSlot 3 reads slot
                // 23. An empty slot ends the handler without any action.
                short invSlot = (short) (this.selectedItemSlot + 20);
                Item item = GameState.player.inventory.getItemAt(invSlot);
                if (item != null) {
                    if (item.getCategory() == 5) {
                        String msg = GameStateHelper.getResString(2131624567);
                        RegionLayout finalDialog = DialogView.createItemDialog(
                            GameView.activity, (short) 533, GameStateHelper.getResString(2131626055), msg, null, 0);
                        finalDialog.listener = currentInstance;
                        Handler showHandler = GameView.uiHandler2;
                        showHandler.sendMessage(showHandler.obtainMessage(27, finalDialog));
                        return;
                    }
                    currentInstance.useItem(this.confirmFlag);
                    return;
                }
            }
        }
    }

    /**
     * The view tree is built eagerly by the constructor and the build methods, so there is nothing
     * to do here.
     */
    @Override
    public final void prepare() {}

    /**
     * Every visible part is a child View, so there is no canvas drawing here.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {}

    /**
     * Label updates are done in onResult and useItem right after each change, not through this
     * hook.
     */
    @Override
    public final void refresh() {}

    /**
     * Rebuilds detailLayout for items.get(selectedIndex). detailLayout must already exist, which
     * requires buildItemGrid, and selectedIndex must be a valid index. The item's class and state
     * choose between a sprite preview, a quantity editor with price rows, or just the description.
     */
    public final void showItemDetail() {
        // Clearing first keeps repeated selections from stacking panels over each other.
        if (this.detailLayout.getChildCount() > 0) {
            this.detailLayout.removeAllViews();
        }
        
        View detailBg = LayoutUtil.createImageView(this.context, 2131165431);
        int bgW = (320 * ScreenMetrics.width) / 320;
        int bgH = (190 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(bgW, bgH, 0, 0);
        // The background and the description text use ButtonClickListener 18 and 19, not the
        // shared clickListener.
        detailBg.setOnClickListener(new ButtonClickListener(18));
        this.detailLayout.addView(detailBg, this.layoutParams);
        
        if (this.items != null) {
            Item item = (Item) this.items.get(this.selectedIndex);
            if (item != null) {
                // The description's colour tags are converted to HTML, then rendered with
                // Html.fromHtml inside a scroll view 130 units tall.
                String description = GameStateHelper.convertColorTags(item.getDescription());
                ScrollView descScroll = ViewFactory.createScrollView(this.context, false, false);
                int descScrollW = LayoutUtil.computeX(ScreenMetrics.width, 165, 320, ScreenMetrics.width);
                int descScrollH = (130 * ScreenMetrics.width) / 320;
                int descScrollX = (15 * ScreenMetrics.width) / 320;
                int descScrollY = (52 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(descScrollW, descScrollH, descScrollX, descScrollY);
                this.detailLayout.addView(descScroll, this.layoutParams);
                
                TextView descLabel = new TextView(this.context);
                descLabel.setTextColor(Color.BLACK);
                descLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                descLabel.setText(Html.fromHtml(description));
                descLabel.setOnClickListener(new ButtonClickListener(19));
                descScroll.addView(descLabel);
                
                short iconIndex = item.iconIndex;
                int iconResource = GameStateHelper.getIconId(item.tier, iconIndex);
                ImageView itemIcon = LayoutUtil.createImageView(this.context, iconResource);
                int iconSize = (27 * ScreenMetrics.width) / 320;
                int iconX = (14 * ScreenMetrics.width) / 320;
                int iconY = (10 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconX, iconY);
                this.detailLayout.addView(itemIcon, this.layoutParams);
                
                ScrollForeverTextView nameLabel = new ScrollForeverTextView(this.context, 0);
                nameLabel.setTextSize(0, GameStateHelper.captionTextSize);
                nameLabel.setTextColor(Color.rgb(45, 28, 29));
                nameLabel.getPaint().setFakeBoldText(true);
                nameLabel.setSingleLine();
                StringBuffer nameBuffer = new StringBuffer();
                // Only hero items in a kind 42 shop get an underlined name with a suffix. The name
                // then becomes a silent click target for ActionClickListener mode 0.
                if (item.isHero() && this.kind == 42) {
                    nameBuffer.append("<u>");
                    nameBuffer.append(item.displayName);
                    nameBuffer.append("(" + GameStateHelper.getResString(2131626904) + ")");
                    nameBuffer.append("</u>");
                    nameLabel.setSoundEffectsEnabled(false);
                    nameLabel.setOnClickListener(new ActionClickListener(this, 0));
                } else {
                    nameBuffer.append(item.displayName);
                }
                nameLabel.setText(Html.fromHtml(nameBuffer.toString()));
                nameLabel.setSingleLine(true);
                nameLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                nameLabel.setMarqueeRepeatLimit(-1);
                int nameW = (240 * ScreenMetrics.width) / 320;
                int nameH = -2;
                int nameX = (50 * ScreenMetrics.width) / 320;
                int nameY = (15 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(nameW, nameH, nameX, nameY);
                this.detailLayout.addView(nameLabel, this.layoutParams);
                
                // Special-class items show neither a preview nor a price block. The two buttons
                // below are still added.
                if (!item.isSpecialClass()) {
                    if (item.isActive()) {
                        Sprite weaponSprite;
                        // GameState.useAltSource selects which sprite lookup feeds the preview. If
                        // createHDSpriteBitmap returns null, the whole preview block is skipped.
                        if (GameState.useAltSource) {
                            weaponSprite = GameState.altSpriteFor(GameState.player, item);
                        } else {
                            weaponSprite = GameState.spriteFor(GameState.player, item);
                        }
                        
                        Bitmap weaponImage = ScreenMetrics.createHDSpriteBitmap(weaponSprite);
                        if (weaponImage != null) {
                            ImageView weaponIcon = LayoutUtil.createImageView(this.context, 2131165466);
                            int iconW = (111 * ScreenMetrics.width) / 320;
                            int iconH = iconW;
                            int iconXPos = LayoutUtil.computeX(ScreenMetrics.width, 120, 320, ScreenMetrics.width);
                            int iconYPos = (40 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(iconW, iconH, iconXPos, iconYPos);
                            TextView itemName = ViewFactory.addImageAndCreateTextView(
                                this.detailLayout, weaponIcon, this.layoutParams, this.context);
                            itemName.setTextSize(0, GameStateHelper.bodyTextSize);
                            itemName.setTextColor(Color.rgb(45, 28, 29));
                            itemName.getPaint().setFakeBoldText(true);
                            itemName.setText(GameStateHelper.getResString(2131626435));
                            int infoW = -2;
                            int infoH = -2;
                            int infoX = LayoutUtil.computeX(ScreenMetrics.width, 85, 320, ScreenMetrics.width);
                            int infoY = (42 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(infoW, infoH, infoX, infoY);
                            this.detailLayout.addView(itemName, this.layoutParams);
                            
                            PreviewView preview = new PreviewView(this.context, 1);
                            preview.target = weaponSprite;
                            int scale = HDImage.scale;
                            // The bitmap is divided by HDImage.scale before scaling to design units. A
                            // 222 px wide bitmap with scale 2 gives 111 units, which is 111 * 720
                            // / 320 = 249 px on a 720 px wide screen.
                            int previewW = weaponImage.getWidth() / scale * ScreenMetrics.width / 320;
                            int previewH = weaponImage.getHeight() / scale * ScreenMetrics.width / 320;
                            // Centres the preview inside the 111-unit frame that starts at 120. A
                            // 91-unit-wide bitmap gives 120 - (111 - 91) / 2 = 110, with integer
                            // division.
                            int previewX = LayoutUtil.computeX(
                                120 - (111 - weaponImage.getWidth() / scale) / 2,
                                ScreenMetrics.width, 320, ScreenMetrics.width);
                            int previewY = (50 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(previewW, previewH, previewX, previewY);
                            this.detailLayout.addView(preview, this.layoutParams);
                        }
                    } else {
                        // World 53 and banned items get no quantity editor. For them slotLabel and
                        // quantityEdit keep whatever was assigned earlier.
                        if (GameState.currentWorld != 53 && !item.isBanned()) {
                            ImageView quantityIcon = LayoutUtil.createImageView(this.context, 2131165432);
                            int qtyW = (139 * ScreenMetrics.width) / 320;
                            int qtyH = (111 * ScreenMetrics.width) / 320;
                            int qtyX = LayoutUtil.computeX(ScreenMetrics.width, 150, 320, ScreenMetrics.width);
                            int qtyY = (40 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(qtyW, qtyH, qtyX, qtyY);
                            this.detailLayout.addView(quantityIcon, this.layoutParams);
                            
                            // The inventory is refreshed before the scan, so the count reflects
                            // the latest slots.
                            GameState.refreshInventory();
                            short count = 0;
                            // Scans slots 20 to 49. A matching item code with bindState other than
                            // 1 sets count to that slot's tierLevel. A later match replaces an
                            // earlier one instead of adding to it, so stacks of 3 and then 5 show
                            // 5.
                            for (int i = 20; i <= 49; i++) {
                                Item invItem2 = GameState.player.inventory.slots[i];
                                if (invItem2 != null &&
                                    invItem2.itemCode == item.itemCode &&
                                    invItem2.bindState != 1) {
                                    count = invItem2.tierLevel;
                                }
                            }
                            
                            this.slotLabel = new TextView(this.context);
                            this.slotLabel.setSingleLine();
                            this.slotLabel.setText(GameStateHelper.getResString(2131625826) + ":" + (int) count);
                            this.slotLabel.setTextSize(0, GameStateHelper.smallTextSize);
                            int slotW = (60 * ScreenMetrics.width) / 320;
                            int slotH = (23 * ScreenMetrics.width) / 320;
                            int slotX = (210 * ScreenMetrics.width) / 320;
                            int slotY = (70 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(slotW, slotH, slotX, slotY);
                            this.detailLayout.addView(this.slotLabel, this.layoutParams);
                            
                            // At most two characters can be typed, so the field holds 0 to 99.
                            InputFilter[] filters = new InputFilter[] {
                                new InputFilter.LengthFilter(2)
                            };
                            this.quantityEdit = new EditText(this.context);
                            this.quantityEdit.setBackgroundResource(2131165636);
                            this.quantityEdit.setHint(Html.fromHtml("<font color='#000000'>1 </font>"));
                            this.quantityEdit.setTextColor(Color.BLACK);
                            this.quantityEdit.setSingleLine();
                            int padding = (4 * ScreenMetrics.width) / 320;
                            this.quantityEdit.setPadding(padding, 0, padding, 0);
                            this.quantityEdit.setFilters(filters);
                            // Phone input type with a Done action. Edits go to NumberFieldWatcher,
                            // built with this view and 2, and touches go to TouchListener(3).
                            this.quantityEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                            this.quantityEdit.setGravity(Gravity.LEFT | Gravity.CENTER);
                            this.quantityEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            this.quantityEdit.setOnTouchListener(new TouchListener(3));
                            this.quantityEdit.addTextChangedListener(new androidx.appcompat.widget.NumberFieldWatcher(this, 2));
                            int editW = (60 * ScreenMetrics.width) / 320;
                            int editH = (23 * ScreenMetrics.width) / 320;
                            int editX = (240 * ScreenMetrics.width) / 320;
                            int editY = (47 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(editW, editH, editX, editY);
                            this.detailLayout.addView(this.quantityEdit, this.layoutParams);
                        }
                        // Kind 153 shows one price, buyPriceBase × quantityMultiplier. Other kinds
                        // show three prices. The values are fixed when the panel is built.
                        if (this.kind == 153) {
                            this.quantityLabel = new TextView(this.context);
                            this.quantityLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                            this.quantityLabel.setTextColor(Color.rgb(45, 28, 29));
                            this.quantityLabel.getPaint().setFakeBoldText(true);
                            this.quantityLabel.setText("" + item.buyPriceBase * this.quantityMultiplier);
                            this.quantityLabel.setGravity(Gravity.CENTER);
                            int quantityW = (90 * ScreenMetrics.width) / 320;
                            int quantityH = -2;
                            int quantityX = (230 * ScreenMetrics.width) / 320;
                            int quantityY = (110 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(quantityW, quantityH, quantityX, quantityY);
                            // addTextAndCreateTextView receives the value label just set up, with
                            // the current layoutParams, and returns a new TextView for the
                            // caption. So layoutParams must be set for the value label before this
                            // call.
                            TextView priceView = ViewFactory.addTextAndCreateTextView(
                                this.detailLayout, this.quantityLabel, this.layoutParams, this.context);
                            priceView.setTextSize(0, GameStateHelper.labelTextSize);
                            priceView.setTextColor(Color.rgb(45, 28, 29));
                            priceView.getPaint().setFakeBoldText(true);
                            priceView.setText(GameStateHelper.getResString(2131624943));
                            priceView.setGravity(Gravity.LEFT);
                            int priceW = (50 * ScreenMetrics.width) / 320;
                            int priceH = -2;
                            int priceX = (230 * ScreenMetrics.width) / 320;
                            int priceY = (87 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(priceW, priceH, priceX, priceY);
                            this.detailLayout.addView(priceView, this.layoutParams);
                        } else {
                            // The priceLabel shows sellPriceBase, attackValueLabel shows gemCost
                            // and defenseValueLabel shows goldCost, each times quantityMultiplier.
                            // With sellPriceBase 15 and multiplier 4, priceLabel reads 60.
                            this.priceLabel = new TextView(this.context);
                            this.priceLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                            this.priceLabel.setTextColor(Color.rgb(45, 28, 29));
                            this.priceLabel.getPaint().setFakeBoldText(true);
                            this.priceLabel.setText("" + item.sellPriceBase * this.quantityMultiplier);
                            this.priceLabel.setGravity(Gravity.CENTER);
                            int priceW = (90 * ScreenMetrics.width) / 320;
                            int priceH = -2;
                            int priceX = (250 * ScreenMetrics.width) / 320;
                            int priceY = (87 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(priceW, priceH, priceX, priceY);
                            TextView priceTitle = ViewFactory.addTextAndCreateTextView(
                                this.detailLayout, this.priceLabel, this.layoutParams, this.context);
                            priceTitle.setTextSize(0, GameStateHelper.labelTextSize);
                            priceTitle.setTextColor(Color.rgb(45, 28, 29));
                            priceTitle.getPaint().setFakeBoldText(true);
                            priceTitle.setText(GameStateHelper.getResString(2131624589));
                            priceTitle.setGravity(Gravity.LEFT);
                            int titleW = (50 * ScreenMetrics.width) / 320;
                            int titleH = -2;
                            int titleX = (220 * ScreenMetrics.width) / 320;
                            int titleY = (87 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(titleW, titleH, titleX, titleY);
                            // Each caption created above is passed back in to be placed, and the
                            // call returns the next value label. The last caption in the chain is
                            // placed by the explicit addView at the end.
                            this.attackValueLabel = ViewFactory.addTextAndCreateTextView(
                                this.detailLayout, priceTitle, this.layoutParams, this.context);
                            this.attackValueLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                            this.attackValueLabel.setTextColor(Color.rgb(45, 28, 29));
                            this.attackValueLabel.getPaint().setFakeBoldText(true);
                            this.attackValueLabel.setText("" + item.gemCost * this.quantityMultiplier);
                            this.attackValueLabel.setGravity(Gravity.CENTER);
                            int gemW = (90 * ScreenMetrics.width) / 320;
                            int gemH = -2;
                            int gemX = (250 * ScreenMetrics.width) / 320;
                            int gemY = (105 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(gemW, gemH, gemX, gemY);
                            TextView gemTitle = ViewFactory.addTextAndCreateTextView(
                                this.detailLayout, this.attackValueLabel, this.layoutParams, this.context);
                            gemTitle.setTextSize(0, GameStateHelper.labelTextSize);
                            gemTitle.setTextColor(Color.rgb(45, 28, 29));
                            gemTitle.getPaint().setFakeBoldText(true);
                            gemTitle.setText(GameStateHelper.getResString(2131626441));
                            gemTitle.setGravity(Gravity.LEFT);
                            int gemTitleW = (50 * ScreenMetrics.width) / 320;
                            int gemTitleH = -2;
                            int gemTitleX = (220 * ScreenMetrics.width) / 320;
                            int gemTitleY = (105 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(gemTitleW, gemTitleH, gemTitleX, gemTitleY);
                            this.defenseValueLabel = ViewFactory.addTextAndCreateTextView(
                                this.detailLayout, gemTitle, this.layoutParams, this.context);
                            this.defenseValueLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                            this.defenseValueLabel.setTextColor(Color.rgb(45, 28, 29));
                            this.defenseValueLabel.getPaint().setFakeBoldText(true);
                            this.defenseValueLabel.setText("" + item.goldCost * this.quantityMultiplier);
                            this.defenseValueLabel.setGravity(Gravity.CENTER);
                            int goldW = (90 * ScreenMetrics.width) / 320;
                            int goldH = -2;
                            int goldX = (250 * ScreenMetrics.width) / 320;
                            int goldY = (123 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(goldW, goldH, goldX, goldY);
                            TextView goldTitle = ViewFactory.addTextAndCreateTextView(
                                this.detailLayout, this.defenseValueLabel, this.layoutParams, this.context);
                            goldTitle.setTextSize(0, GameStateHelper.labelTextSize);
                            goldTitle.setTextColor(Color.rgb(45, 28, 29));
                            goldTitle.getPaint().setFakeBoldText(true);
                            goldTitle.setText(GameStateHelper.getResString(2131625087));
                            goldTitle.setGravity(Gravity.LEFT);
                            int goldTitleW = (50 * ScreenMetrics.width) / 320;
                            int goldTitleH = -2;
                            int goldTitleX = (220 * ScreenMetrics.width) / 320;
                            int goldTitleY = (123 * ScreenMetrics.width) / 320;
                            this.layoutParams = new AbsoluteLayout.LayoutParams(goldTitleW, goldTitleH, goldTitleX, goldTitleY);
                            this.detailLayout.addView(goldTitle, this.layoutParams);
                        }
                    }
                }
                
                // The left button, id 5005, is handled by the shared clickListener like the other
                // detail buttons.
                Button combineButton = new Button(this.context);
                StateListDrawable combineDrawable = new StateListDrawable();
                Drawable combinePressed = this.getResources().getDrawable(2131165639);
                int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
                combineDrawable.addState(pressedState, combinePressed);
                Drawable combineNormal = this.getResources().getDrawable(2131165638);
                int[] enabledState = View.ENABLED_STATE_SET;
                combineDrawable.addState(enabledState, combineNormal);
                combineButton.setBackgroundDrawable(combineDrawable);
                combineButton.setId(5005);
                ActionClickListener clickListener = this.clickListener;
                combineButton.setOnClickListener(clickListener);
                int combineW = (60 * ScreenMetrics.width) / 320;
                int combineH = (31 * ScreenMetrics.width) / 320;
                int combineX = LayoutUtil.computeX(ScreenMetrics.width, 65, 320, ScreenMetrics.width);
                int combineY = (151 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(combineW, combineH, combineX, combineY);
                this.detailLayout.addView(combineButton, this.layoutParams);
                
                // The second button uses id 5007. Its visibility follows item.isActive(), as
                // equipLabel's does below.
                this.actionButton = new Button(this.context);
                this.actionButtonBackground = new StateListDrawable();
                this.actionButtonBackground.addState(
                    pressedState,
                    this.getResources().getDrawable(2131165639));
                this.actionButtonBackground.addState(
                    enabledState,
                    this.getResources().getDrawable(2131165638));
                this.actionButton.setBackgroundDrawable(this.actionButtonBackground);
                this.actionButton.setId(5007);
                this.actionButton.setOnClickListener(clickListener);
                int actionW = (60 * ScreenMetrics.width) / 320;
                int actionH = (31 * ScreenMetrics.width) / 320;
                int actionX = LayoutUtil.computeX(ScreenMetrics.width, 135, 320, ScreenMetrics.width);
                int actionY = (151 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(actionW, actionH, actionX, actionY);
                if (this.actionButton != null) {
                    if (item.isActive()) {
                        this.actionButton.setVisibility(View.VISIBLE);
                    } else {
                        this.actionButton.setVisibility(View.INVISIBLE);
                    }
                }
                
                TextView useLabel = new TextView(this.context);
                useLabel.setText(GameStateHelper.getResString(2131624338));
                useLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                useLabel.setTextColor(Color.rgb(45, 28, 29));
                useLabel.setGravity(Gravity.CENTER);
                int useLabelW = (60 * ScreenMetrics.width) / 320;
                int useLabelH = (31 * ScreenMetrics.width) / 320;
                int useLabelX = LayoutUtil.computeX(ScreenMetrics.width, 65, 320, ScreenMetrics.width);
                int useLabelY = (151 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(useLabelW, useLabelH, useLabelX, useLabelY);
                // useLabel is placed through this call with the 65-unit params. The returned
                // equipLabel gets params for the 135-unit slot, and its visibility also follows
                // isActive().
                TextView equipLabel = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, useLabel, this.layoutParams, this.context);
                equipLabel.setText(GameStateHelper.getResString(2131624543));
                equipLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                equipLabel.setTextColor(Color.rgb(45, 28, 29));
                equipLabel.setGravity(Gravity.CENTER);
                int equipW = (60 * ScreenMetrics.width) / 320;
                int equipH = (31 * ScreenMetrics.width) / 320;
                int equipX = LayoutUtil.computeX(ScreenMetrics.width, 135, 320, ScreenMetrics.width);
                int equipY = (151 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(equipW, equipH, equipX, equipY);
                if (item.isActive()) {
                    equipLabel.setVisibility(View.VISIBLE);
                    return;
                }
                equipLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills scrollContent with one 56-unit row per kept option. scrollContent must already exist,
     * for example from buildTabButtons. itemIds keeps the kept ids in row order, and each row's
     * view id is its row position.
     */
    public final void buildOptionList(String[] options, int[] optionIds) {
        // Both containers are cleared so repeated calls replace the rows instead of adding to
        // them.
        if (this.scrollContent != null && this.scrollContent.getChildCount() > 0) {
            this.scrollContent.removeAllViews();
        }
        if (this.listLayout != null && this.listLayout.getChildCount() > 0) {
            this.listLayout.removeAllViews();
        }
        
        String[] subLabels = new String[optionIds.length];
        Vector labels = new Vector();
        Vector ids = new Vector();
        
        int i;
        // Ids 106 and 115 and null options are dropped. Every other id keeps its text as the row
        // label. An id of -100 is kept only when the text splits into two parts at its first
        // newline. labels and ids are added together, so they stay aligned.
        for (i = 0; i < optionIds.length; i++) {
            int value = optionIds[i];
            if (value == 106 || value == 115) {
                continue;
            }
            String option = options[i];
            if (option == null) {
                continue;
            }
            if (value != -100) {
                labels.addElement(option);
                ids.addElement(new Integer(optionIds[i]));
            } else {
                // The newline must not be the first character and must have text after it. With
                // options {"A", "B\nC", "D"} and ids {5, -100, 106}, the labels are A and B and
                // itemIds is {5, -100}. Both "\nX" and "B\n" would be dropped.
                int newlinePos = option.indexOf("\n");
                if (newlinePos > 0 && newlinePos + 1 < option.length()) {
                    ids.addElement(new Integer(optionIds[i]));
                    labels.addElement(option.substring(0, newlinePos));
                    subLabels[i] = option.substring(newlinePos + 1);
                }
            }
        }
        
        this.itemIds = new Integer[ids.size()];
        ids.copyInto(this.itemIds);
        
        i = labels.size();
        String[] labelArray = new String[i];
        labels.copyInto(labelArray);
        
        int togglePos = 0;
        // Sized by the full options array, so only the first labels.size() entries are filled
        // here.
        this.itemIcons = new ImageView[options.length];
        
        for (int j = 0; j < i; j++) {
            String label = labelArray[j];
            this.itemIcons[j] = new ImageView(this.context);
            StateListDrawable drawable = new StateListDrawable();
            Drawable selectedDrawable = this.getResources().getDrawable(2131165470);
            drawable.addState(View.SELECTED_STATE_SET, selectedDrawable);
            Drawable normalDrawable = this.getResources().getDrawable(2131165469);
            drawable.addState(View.ENABLED_STATE_SET, normalDrawable);
            this.itemIcons[j].setBackgroundDrawable(drawable);
            // The row's view id is its position j, so the first kept option is id 0. ClickHandler2
            // also receives the row's label text.
            this.itemIcons[j].setId(j);
            this.itemIcons[j].setOnClickListener(new ClickHandler2(this, label, 7));
            int w = (320 * ScreenMetrics.width) / 320;
            int h = (56 * ScreenMetrics.width) / 320;
            int x = 0;
            // Rows stack 56 units apart and their text sits 10 units lower. The third row, j = 2,
            // has togglePos 112.
            int y = (togglePos * ScreenMetrics.width) / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
            TextView textView = ViewFactory.addImageAndCreateTextView(
                this.scrollContent, this.itemIcons[j], this.layoutParams, this.context);
            textView.setTextSize(0, GameStateHelper.labelTextSize);
            textView.setTextColor(Color.WHITE);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(Html.fromHtml(GameStateHelper.convertColorTags(labelArray[j])));
            w = (226 * ScreenMetrics.width) / 320;
            h = (42 * ScreenMetrics.width) / 320;
            x = (56 * ScreenMetrics.width) / 320;
            y = LayoutUtil.computeOffset(togglePos, 10, ScreenMetrics.width, 320);
            this.layoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
            this.scrollContent.addView(textView, this.layoutParams);
            togglePos += 56;
        }
    }

    /**
     * Replaces the content area with two mode buttons, an empty scroll area and a list layout.
     * GameStateHelper.screenState chooses the layout variant and which buttons appear.
     * buildOptionList can then fill the new scrollContent.
     */
    public final void buildTabButtons() {
        if (this.contentLayout != null && this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }
        
        // Ordinal 0 sets layoutVariant 380 and ordinal 1 sets 390. Any other ordinal leaves the
        // previous variant on gameView.
        int screenState = GameStateHelper.screenState;
        int stateOrdinal = StringUtil.ordinalOf(screenState);
        if (stateOrdinal != 0) {
            if (stateOrdinal == 1) {
                MainActivity.gameView.layoutVariant = 390;
            }
        } else {
            MainActivity.gameView.layoutVariant = 380;
        }
        
        // Variant 380 applies route 0 and variant 390 applies route 1, each followed by resetting
        // input. An unchanged older variant of another value applies nothing.
        if (MainActivity.gameView.layoutVariant == 380) {
            GameState.applyState(GameState.buildRoute(0));
            GameView.resetInputState();
        } else if (MainActivity.gameView.layoutVariant == 390) {
            GameState.applyState(GameState.buildRoute(1));
            GameView.resetInputState();
        }
        
        this.modeButtonOne = new TextDrawButton(this.context);
        StateListDrawable modeDrawable = new StateListDrawable();
        Drawable selected = this.getResources().getDrawable(2131165640);
        modeDrawable.addState(View.SELECTED_STATE_SET, selected);
        Drawable normal = this.getResources().getDrawable(2131165641);
        modeDrawable.addState(View.ENABLED_STATE_SET, normal);
        this.modeButtonOne.setBackgroundDrawable(modeDrawable);
        
        // The first argument is 9 in layout mode 2 and otherwise 25 units scaled. The vertical
        // value uses a 480-high grid: 20 * 800 / 480 = 33 px on an 800 px tall screen.
        this.modeButtonOne.addEntry(
            GameState.layoutMode == 2 ? 9 : (25 * ScreenMetrics.width) / 320,
            (20 * ScreenMetrics.height) / 480, this.getContext().getString(2131625963), 0, 0, -1,
            GameStateHelper.titleTextSize, true);
        this.modeButtonOne.setOnClickListener(new ActionClickListener(this, 4));
        this.modeButtonOne.setTextSize(0, GameStateHelper.smallTextSize);
        
        // Button one sits one design unit from the left, so on a 640 px screen btnX is 640 / 320 =
        // 2.
        int btnW = (108 * ScreenMetrics.width) / 320;
        int btnH = (37 * ScreenMetrics.width) / 320;
        int btnX = ScreenMetrics.width / 320;
        int btnY = (196 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        // Button one is left out when the raw screenState is 2. The ordinal above is not used for
        // this check.
        if (screenState != 2) {
            this.contentLayout.addView(this.modeButtonOne, this.layoutParams);
        }
        
        this.modeButtonTwo = new TextDrawButton(this.context);
        StateListDrawable btn2Drawable = new StateListDrawable();
        btn2Drawable.addState(
            View.SELECTED_STATE_SET,
            this.getResources().getDrawable(2131165640));
        btn2Drawable.addState(
            View.ENABLED_STATE_SET,
            this.getResources().getDrawable(2131165641));
        this.modeButtonTwo.setBackgroundDrawable(btn2Drawable);
        this.modeButtonTwo.addEntry(
            GameState.layoutMode == 2 ? 5 : (25 * ScreenMetrics.width) / 320,
            (20 * ScreenMetrics.height) / 480, this.getContext().getString(2131625965), 0, 0, -1,
            GameStateHelper.titleTextSize, true);
        this.modeButtonTwo.setOnClickListener(new ActionClickListener(this, 5));
        
        // A pending request from the constructor preselects button two. The layoutVariant block
        // further down runs later and wins when the variant is 380 or 390.
        if (pendingTab == 1) {
            this.modeButtonTwo.setSelected(true);
            this.modeButtonOne.setSelected(false);
            pendingTab = -1;
        }
        
        this.modeButtonTwo.setTextSize(0, GameStateHelper.smallTextSize);
        btnW = (108 * ScreenMetrics.width) / 320;
        btnH = (37 * ScreenMetrics.width) / 320;
        // Button two normally starts where button one ends, at btnW. On a 640 px screen that is
        // 216 px.
        btnX = btnW;
        btnY = (196 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        
        // When screenState is 2, button one is not shown, so button two takes its place at x one
        // unit. Either way, button one gets labelTextSize at this point.
        if (screenState == 2) {
            this.modeButtonOne.setTextSize(0, GameStateHelper.labelTextSize);
            btnW = (108 * ScreenMetrics.width) / 320;
            btnH = (37 * ScreenMetrics.width) / 320;
            btnX = ScreenMetrics.width / 320;
            btnY = (196 * ScreenMetrics.width) / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        } else {
            this.modeButtonOne.setTextSize(0, GameStateHelper.labelTextSize);
            btnW = (108 * ScreenMetrics.width) / 320;
            btnH = (37 * ScreenMetrics.width) / 320;
            btnX = btnW;
            btnY = (196 * ScreenMetrics.width) / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(btnW, btnH, btnX, btnY);
        }
        
        // Button two is left out when screenState is 1, so state 1 shows only button one and state
        // 2 shows only button two.
        if (screenState != 1) {
            this.contentLayout.addView(this.modeButtonTwo, this.layoutParams);
        }
        
        if (MainActivity.gameView.layoutVariant == 380) {
            this.modeButtonTwo.setSelected(false);
            this.modeButtonOne.setSelected(true);
        } else if (MainActivity.gameView.layoutVariant == 390) {
            this.modeButtonTwo.setSelected(true);
            this.modeButtonOne.setSelected(false);
        }
        
        // The scroll area starts 232 units down. Its height is computed from the screen height
        // minus MainActivity.topOffset, so it fills the rest of the content area.
        ScrollView scrollView = ViewFactory.createScrollView(this.context, false, false);
        int scrollW = ScreenMetrics.width;
        int scrollH = LayoutUtil.computeX(ScreenMetrics.width, 262, 320, ScreenMetrics.height) - MainActivity.topOffset;
        int scrollX = 0;
        int scrollY = (232 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(scrollW, scrollH, scrollX, scrollY);
        this.contentLayout.addView(scrollView, this.layoutParams);
        this.scrollContent = new AbsoluteLayout(this.context);
        scrollView.addView(this.scrollContent);
        // listLayout covers the top 260 units of the content area and is added last, so it is
        // drawn above the buttons.
        this.listLayout = new AbsoluteLayout(this.context);
        int listW = ScreenMetrics.width;
        int listH = (260 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(listW, listH, 0, 0);
        this.contentLayout.addView(this.listLayout, this.layoutParams);
    }

    /**
     * Rebuilds detailLayout for an inventory item, which must already exist. When item is
     * non-null, inventory slot selectedItemSlot + 20 must hold an item, because its tierLevel is
     * read without a null check. A null item leaves only the background.
     */
    public final void showSimpleDetail(Item item) {
        if (this.detailLayout.getChildCount() > 0) {
            this.detailLayout.removeAllViews();
        }
        
        ImageView detailBg = LayoutUtil.createImageView(this.context, 2131165409);
        this.layoutParams = new AbsoluteLayout.LayoutParams(
            (320 * ScreenMetrics.width) / 320,
            (217 * ScreenMetrics.width) / 320, 0, 0);
        this.detailLayout.addView(detailBg, this.layoutParams);
        
        if (item != null) {
            // The count in the name comes from the inventory slot. The stack-size checks that
            // decide which buttons appear read the passed item's tierLevel.
            short count = (short) (this.selectedItemSlot + 20);
            short quantity = GameState.player.inventory.getItemAt(count).tierLevel;
            String description = GameStateHelper.convertColorTags(item.getDescription());
            
            ScrollView descScroll = ViewFactory.createScrollView(this.context, false, false);
            int descScrollW = LayoutUtil.computeX(ScreenMetrics.width, 165, 320, ScreenMetrics.width);
            int descScrollH = (130 * ScreenMetrics.width) / 320;
            int descScrollX = (15 * ScreenMetrics.width) / 320;
            int descScrollY = (52 * ScreenMetrics.width) / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(descScrollW, descScrollH, descScrollX, descScrollY);
            this.detailLayout.addView(descScroll, this.layoutParams);
            
            TextView descLabel = new TextView(this.context);
            descLabel.setTextColor(Color.BLACK);
            descLabel.setTextSize(0, GameStateHelper.bodyTextSize);
            descLabel.setText(Html.fromHtml(description));
            descScroll.addView(descLabel);
            
            short iconIndex = item.iconIndex;
            int iconResource = GameStateHelper.getIconId(item.tier, iconIndex);
            ImageView itemIcon = LayoutUtil.createImageView(this.context, iconResource);
            int iconSize = (27 * ScreenMetrics.width) / 320;
            int iconX = (14 * ScreenMetrics.width) / 320;
            int iconY = (10 * ScreenMetrics.width) / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconX, iconY);
            this.detailLayout.addView(itemIcon, this.layoutParams);
            
            TextView nameLabel = new ScrollForeverTextView(this.context, 0);
            nameLabel.setTextSize(0, GameStateHelper.captionTextSize);
            nameLabel.setTextColor(Color.rgb(45, 28, 29));
            nameLabel.getPaint().setFakeBoldText(true);
            nameLabel.setText(item.displayName + "X" + (int) quantity);
            nameLabel.setSingleLine(true);
            nameLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            nameLabel.setMarqueeRepeatLimit(-1);
            int nameW = (240 * ScreenMetrics.width) / 320;
            int nameH = -2;
            int nameX = (50 * ScreenMetrics.width) / 320;
            int nameY = (15 * ScreenMetrics.width) / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(nameW, nameH, nameX, nameY);
            this.detailLayout.addView(nameLabel, this.layoutParams);
            
            // Only kind 41 shows the item's durability in the first value row. Other kinds show 0
            // there.
            int durabilityVal = this.kind == 41 ? item.durability : 0;
            
            TextView priceLabel;
            TextView priceTitle;
            TextView attackLabel;
            TextView attackTitle;
            TextView defenseLabel;
            TextView valueLabel;
            
            // Kind 153 shows a single value row. It holds durability for effect items and is blank
            // for any other item.
            if (this.kind == 153) {
                priceLabel = new TextView(this.context);
                priceLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                priceLabel.setTextColor(Color.rgb(45, 28, 29));
                priceLabel.getPaint().setFakeBoldText(true);
                // The blank text for non-effect items keeps the row's caption but shows no number.
                priceLabel.setText(item.isEffect() ? "" + item.durability : "");
                priceLabel.setSingleLine(true);
                priceLabel.setGravity(Gravity.RIGHT);
                int valueW = (90 * ScreenMetrics.width) / 320;
                int valueH = -2;
                int valueX = (210 * ScreenMetrics.width) / 320;
                int valueY = (73 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(valueW, valueH, valueX, valueY);
                priceTitle = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, priceLabel, this.layoutParams, this.context);
                priceTitle.setTextSize(0, GameStateHelper.labelTextSize);
                priceTitle.setTextColor(Color.rgb(45, 28, 29));
                priceTitle.setSingleLine(true);
                priceTitle.getPaint().setFakeBoldText(true);
                priceTitle.setText(GameStateHelper.getResString(2131624943));
                priceTitle.setGravity(Gravity.LEFT);
                int titleW = (50 * ScreenMetrics.width) / 320;
                int titleH = -2;
                int titleX = (190 * ScreenMetrics.width) / 320;
                int titleY = (73 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(titleW, titleH, titleX, titleY);
                this.detailLayout.addView(priceTitle, this.layoutParams);
            } else {
                // Other kinds build three caption–value pairs at y 73, 91 and 109. Each
                // addTextAndCreateTextView call places the view passed in and returns the next
                // one, so the order of these assignments decides which layoutParams each view
                // gets.
                priceLabel = new TextView(this.context);
                priceLabel.setTextSize(0, GameStateHelper.labelTextSize);
                priceLabel.setTextColor(Color.rgb(45, 28, 29));
                priceLabel.getPaint().setFakeBoldText(true);
                priceLabel.setText(GameStateHelper.getResString(2131624589));
                priceLabel.setGravity(Gravity.LEFT);
                priceLabel.setTextSize(0, GameStateHelper.smallTextSize);
                int priceTitleW = (50 * ScreenMetrics.width) / 320;
                int priceTitleH = -2;
                int priceTitleX = (190 * ScreenMetrics.width) / 320;
                int priceTitleY = (73 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(priceTitleW, priceTitleH, priceTitleX, priceTitleY);
                priceTitle = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, priceLabel, this.layoutParams, this.context);
                priceTitle.setTextSize(0, GameStateHelper.labelTextSize);
                priceTitle.setTextColor(Color.rgb(45, 28, 29));
                priceTitle.getPaint().setFakeBoldText(true);
                priceTitle.setText(GameStateHelper.getResString(2131626441));
                priceTitle.setGravity(Gravity.LEFT);
                priceTitle.setTextSize(0, GameStateHelper.smallTextSize);
                int gemTitleW = (50 * ScreenMetrics.width) / 320;
                int gemTitleH = -2;
                int gemTitleX = (190 * ScreenMetrics.width) / 320;
                int gemTitleY = (91 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(gemTitleW, gemTitleH, gemTitleX, gemTitleY);
                attackLabel = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, priceTitle, this.layoutParams, this.context);
                attackLabel.setTextSize(0, GameStateHelper.labelTextSize);
                attackLabel.setTextColor(Color.rgb(45, 28, 29));
                attackLabel.getPaint().setFakeBoldText(true);
                attackLabel.setText(GameStateHelper.getResString(2131625087));
                attackLabel.setGravity(Gravity.LEFT);
                attackLabel.setTextSize(0, GameStateHelper.labelTextSize);
                int attackTitleW = (50 * ScreenMetrics.width) / 320;
                int attackTitleH = -2;
                int attackTitleX = (190 * ScreenMetrics.width) / 320;
                int attackTitleY = (109 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(attackTitleW, attackTitleH, attackTitleX, attackTitleY);
                attackTitle = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, attackLabel, this.layoutParams, this.context);
                attackTitle.setTextSize(0, GameStateHelper.bodyTextSize);
                attackTitle.setTextColor(Color.rgb(45, 28, 29));
                attackTitle.getPaint().setFakeBoldText(true);
                // The first value is durabilityVal. The next two value labels are set to the fixed
                // text "0".
                attackTitle.setText("" + durabilityVal);
                attackTitle.setGravity(Gravity.CENTER);
                int valueW = (90 * ScreenMetrics.width) / 320;
                int valueH = -2;
                int valueX = (210 * ScreenMetrics.width) / 320;
                int valueY = (73 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(valueW, valueH, valueX, valueY);
                defenseLabel = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, attackTitle, this.layoutParams, this.context);
                defenseLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                defenseLabel.setTextColor(Color.rgb(45, 28, 29));
                defenseLabel.getPaint();
                defenseLabel.setText("0");
                defenseLabel.setGravity(Gravity.CENTER);
                int defenseW = (90 * ScreenMetrics.width) / 320;
                int defenseH = -2;
                int defenseX = (210 * ScreenMetrics.width) / 320;
                int defenseY = (91 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(defenseW, defenseH, defenseX, defenseY);
                valueLabel = ViewFactory.addTextAndCreateTextView(
                    this.detailLayout, defenseLabel, this.layoutParams, this.context);
                valueLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                valueLabel.setTextColor(Color.rgb(45, 28, 29));
                valueLabel.getPaint().setFakeBoldText(true);
                valueLabel.setText("0");
                valueLabel.setGravity(Gravity.CENTER);
                int valueW2 = (90 * ScreenMetrics.width) / 320;
                int valueH2 = -2;
                int valueX2 = (210 * ScreenMetrics.width) / 320;
                int valueY2 = (109 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(valueW2, valueH2, valueX2, valueY2);
                this.detailLayout.addView(valueLabel, this.layoutParams);
            }
            
            short stackSize = item.tierLevel;
            ActionClickListener clickListener = this.clickListener;
            
            // A stack larger than 1 gets two buttons, id 5003 at x 75 and id 5002 at x 140, each
            // under a text label.
            if (stackSize > 1) {
                Button combineBtn = new Button(this.context);
                StateListDrawable combineDrawable = new StateListDrawable();
                Drawable combinePressed = this.getResources().getDrawable(2131165639);
                int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
                combineDrawable.addState(pressedState, combinePressed);
                Drawable combineNormal = this.getResources().getDrawable(2131165638);
                int[] enabledState = View.ENABLED_STATE_SET;
                combineDrawable.addState(enabledState, combineNormal);
                combineBtn.setBackgroundDrawable(combineDrawable);
                combineBtn.setId(5002);
                combineBtn.setOnClickListener(clickListener);
                int combineW = (60 * ScreenMetrics.width) / 320;
                int combineH = (31 * ScreenMetrics.width) / 320;
                int combineX = LayoutUtil.computeX(ScreenMetrics.width, 140, 320, ScreenMetrics.width);
                int combineY = (167 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(combineW, combineH, combineX, combineY);
                this.detailLayout.addView(combineBtn, this.layoutParams);
                
                TextView combineLabel = new TextView(this.context);
                combineLabel.setText(GameStateHelper.getResString(2131626344));
                combineLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                combineLabel.setTextColor(Color.rgb(45, 28, 29));
                combineLabel.setGravity(Gravity.CENTER);
                int combineLabelW = (60 * ScreenMetrics.width) / 320;
                int combineLabelH = (31 * ScreenMetrics.width) / 320;
                int combineLabelX = LayoutUtil.computeX(ScreenMetrics.width, 140, 320, ScreenMetrics.width);
                int combineLabelY = (167 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(combineLabelW, combineLabelH, combineLabelX, combineLabelY);
                this.detailLayout.addView(combineLabel, this.layoutParams);
                
                Button useBtn = new Button(this.context);
                StateListDrawable useDrawable = new StateListDrawable();
                useDrawable.addState(pressedState, this.getResources().getDrawable(2131165639));
                useDrawable.addState(enabledState, this.getResources().getDrawable(2131165638));
                useBtn.setBackgroundDrawable(useDrawable);
                useBtn.setId(5003);
                useBtn.setOnClickListener(clickListener);
                int useW = (60 * ScreenMetrics.width) / 320;
                int useH = (31 * ScreenMetrics.width) / 320;
                int useX = LayoutUtil.computeX(ScreenMetrics.width, 75, 320, ScreenMetrics.width);
                int useY = (167 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(useW, useH, useX, useY);
                this.detailLayout.addView(useBtn, this.layoutParams);
                
                TextView useLabel = new TextView(this.context);
                useLabel.setText(GameStateHelper.getResString(2131626338));
                useLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                useLabel.setTextColor(Color.rgb(45, 28, 29));
                useLabel.setGravity(Gravity.CENTER);
                int useLabelW = (60 * ScreenMetrics.width) / 320;
                int useLabelH = (31 * ScreenMetrics.width) / 320;
                int useLabelX = LayoutUtil.computeX(ScreenMetrics.width, 75, 320, ScreenMetrics.width);
                int useLabelY = (167 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(useLabelW, useLabelH, useLabelX, useLabelY);
                this.detailLayout.addView(useLabel, this.layoutParams);
            }
            
            // A single item gets one centred button, id 5004 at x 100. A stack of 0 or less gets
            // no buttons.
            if (item.tierLevel == 1) {
                Button useBtn = new Button(this.context);
                StateListDrawable useDrawable = new StateListDrawable();
                Drawable usePressed = this.getResources().getDrawable(2131165639);
                useDrawable.addState(View.PRESSED_ENABLED_STATE_SET, usePressed);
                Drawable useNormal = this.getResources().getDrawable(2131165638);
                useDrawable.addState(View.ENABLED_STATE_SET, useNormal);
                useBtn.setBackgroundDrawable(useDrawable);
                useBtn.setId(5004);
                useBtn.setOnClickListener(clickListener);
                int useW = (60 * ScreenMetrics.width) / 320;
                int useH = (31 * ScreenMetrics.width) / 320;
                int useX = LayoutUtil.computeX(ScreenMetrics.width, 100, 320, ScreenMetrics.width);
                int useY = (167 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(useW, useH, useX, useY);
                this.detailLayout.addView(useBtn, this.layoutParams);
                
                TextView useLabel = new TextView(this.context);
                useLabel.setText(GameStateHelper.getResString(2131626344));
                useLabel.setTextSize(0, GameStateHelper.bodyTextSize);
                useLabel.setTextColor(Color.rgb(45, 28, 29));
                useLabel.setGravity(Gravity.CENTER);
                int useLabelW = (60 * ScreenMetrics.width) / 320;
                int useLabelH = (31 * ScreenMetrics.width) / 320;
                int useLabelX = LayoutUtil.computeX(ScreenMetrics.width, 100, 320, ScreenMetrics.width);
                int useLabelY = (167 * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(useLabelW, useLabelH, useLabelX, useLabelY);
                this.detailLayout.addView(useLabel, this.layoutParams);
            }
        }
    }

    /**
     * Creates detailLayout, then a scrollable two-column grid with one 150×55-unit cell per item
     * in items. Each cell shows an icon, a name and up to four price rows. Cell ids start at 1000,
     * and all cells share clickListener.
     */
    public final void buildItemGrid() {
        Context context = this.context;
        // Later calls to showItemDetail, showSimpleDetail and useItem depend on this panel being
        // created here.
        this.detailLayout = new AbsoluteLayout(context);
        int detailW = ScreenMetrics.width;
        int detailH = (190 * ScreenMetrics.width) / 320;
        int detailY = (44 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(detailW, detailH, 0, detailY);
        this.contentLayout.addView(this.detailLayout, this.layoutParams);
        
        // Id 5006 identifies the grid's scroll view among the other controls.
        LockableScrollView gridScroll = new LockableScrollView(context);
        gridScroll.setHorizontalScrollBarEnabled(true);
        gridScroll.setVerticalScrollBarEnabled(true);
        gridScroll.setId(5006);
        int scrollW = ScreenMetrics.width;
        int scrollH = LayoutUtil.computeX(ScreenMetrics.width, 262, 320, ScreenMetrics.height) - MainActivity.topOffset;
        int scrollY = (232 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(scrollW, scrollH, 0, scrollY);
        this.contentLayout.addView(gridScroll, this.layoutParams);
        gridScroll.addView(this.scrollContent = new AbsoluteLayout(context));
        
        Vector items = this.items;
        if (items != null) {
            // A null item list leaves the grid empty, but detailLayout and the scroll view are
            // still added.
            this.itemIcons = new ImageView[items.size()];
            int cellX = 6;
            int cellY = 2;
            for (int index = 0; index < items.size(); index++) {
                this.itemIcons[index] = new ImageView(context);
                StateListDrawable drawable = new StateListDrawable();
                int[] enabledState = View.ENABLED_STATE_SET;
                int[] selectedState = View.SELECTED_STATE_SET;
                if (this.kind == 153) {
                    drawable.addState(selectedState, this.getResources().getDrawable(2131168602));
                    drawable.addState(enabledState, this.getResources().getDrawable(2131168602));
                } else {
                    drawable.addState(selectedState, this.getResources().getDrawable(2131168602));
                    drawable.addState(enabledState, this.getResources().getDrawable(2131168602));
                }
                this.itemIcons[index].setBackgroundDrawable(drawable);
                // The fifth item gets id 1004. The other controls use ids from 5000 upward.
                this.itemIcons[index].setId(index + 1000);
                this.itemIcons[index].setOnClickListener(this.clickListener);
                int cellW = (150 * ScreenMetrics.width) / 320;
                int cellH = (55 * ScreenMetrics.width) / 320;
                int cellPosX = (cellX * ScreenMetrics.width) / 320;
                int cellPosY = (cellY * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(cellW, cellH, cellPosX, cellPosY);
                this.scrollContent.addView(this.itemIcons[index], this.layoutParams);
                
                Item item = (Item) items.get(index);
                short iconIndex = item.iconIndex;
                int iconResource = GameStateHelper.getIconId(item.tier, iconIndex);
                View icon;
                // Kind 42 shows the icon on a NumberBadgeView with the item's extraLevel. Other
                // kinds use a plain ImageView.
                if (this.kind == 42) {
                    Object iconState = NumberBadgeView.frameSize;
                    short extraLevel = item.extraLevel;
                    Context iconContext = this.context;
                    icon = new NumberBadgeView(iconContext, 0, false, false, extraLevel);
                } else {
                    icon = new ImageView(context);
                }
                icon.setBackgroundResource(iconResource);
                int iconSize = (32 * ScreenMetrics.width) / 320;
                int iconX = LayoutUtil.computeOffset(cellX, 5, ScreenMetrics.width, 320);
                int iconY = LayoutUtil.computeOffset(cellY, 18, ScreenMetrics.width, 320);
                this.layoutParams = new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconX, iconY);
                this.scrollContent.addView(icon, this.layoutParams);
                
                TextView nameLabel = new ScrollForeverTextView(context, 0);
                nameLabel.setTextSize(0, GameStateHelper.labelTextSize);
                nameLabel.setTextColor(Color.WHITE);
                Paint paint = nameLabel.getPaint();
                paint.setFakeBoldText(true);
                String name = item.displayName;
                // Kind 42 adds "X" and the tierLevel when it is above 0. Otherwise it adds a
                // resource string in parentheses.
                if (this.kind == 42 && item.tierLevel > 0) {
                    name = StringUtil.concat(name, "X").append(item.tierLevel).toString();
                } else if (this.kind == 42 && item.tierLevel < 1) {
                    name = LayoutUtil.formatStringRes(2131626347, ")", StringUtil.concat(name, "("));
                }
                nameLabel.setText(name);
                nameLabel.setSingleLine(true);
                nameLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                nameLabel.setMarqueeRepeatLimit(-1);
                // Center the name inside the cell, but never left of the cell edge.
                int nameStart = Math.max(cellX + 75 - ((int) paint.measureText(name) >> 1), cellX);
                // With cellX 6 and a 40-wide measured name, nameStart is 6 + 75 - 20 = 61, and the
                // width is 150 - 2 × 55 = 40 units. A 200-wide name makes the start clamp to 6 and
                // uses the full 150-unit width.
                int nameW = (150 - (nameStart - cellX << 1)) * ScreenMetrics.width / 320;
                int nameX = nameStart * ScreenMetrics.width / 320;
                int nameRow = cellY + 2;
                int nameY = (nameRow * ScreenMetrics.width) / 320;
                this.layoutParams = new AbsoluteLayout.LayoutParams(nameW, -2, nameX, nameY);
                this.scrollContent.addView(nameLabel, this.layoutParams);
                
                // Price rows are 17 units apart, starting at cellY. A buy price sits at cellY + 20
                // and moves later rows down to row 2. Without one, the next row is row 1.
                int priceRow;
                if (item.buyPriceBase > 0) {
                    ImageView bar = LayoutUtil.createImageView(context, 2131168603);
                    int barW = (99 * ScreenMetrics.width) / 320;
                    int barH = (15 * ScreenMetrics.width) / 320;
                    int barX = LayoutUtil.computeOffset(cellX, 50, ScreenMetrics.width, 320);
                    int rowY = cellY + 20;
                    int barY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(barW, barH, barX, barY);
                    ImageView coin = LayoutUtil.addViewAndCreateImage(this.scrollContent, bar, this.layoutParams, context, 2131167400);
                    int coinW = (15 * ScreenMetrics.width) / 320;
                    int coinH = (11 * ScreenMetrics.width) / 320;
                    int coinX = LayoutUtil.computeOffset(cellX, 51, ScreenMetrics.width, 320);
                    int coinY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(coinW, coinH, coinX, coinY);
                    TextView valueLabel = ViewFactory.addImageAndCreateTextView(this.scrollContent, coin, this.layoutParams, context);
                    valueLabel.setTextSize(0, GameStateHelper.smallTextSize);
                    valueLabel.setTextColor(Color.WHITE);
                    Paint valuePaint = valueLabel.getPaint();
                    valuePaint.setFakeBoldText(true);
                    valueLabel.setText("" + item.buyPriceBase);
                    valuePaint.measureText("" + item.buyPriceBase);
                    int valueX = ((cellX + 71) * ScreenMetrics.width) / 320;
                    int valueY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, valueX, valueY);
                    this.scrollContent.addView(valueLabel, this.layoutParams);
                    priceRow = 2;
                } else {
                    priceRow = 1;
                }
                // Sell, gem and gold rows each take the next row slot. An item with only a buy
                // price and a gem cost puts the gem row at cellY + 34.
                if (item.sellPriceBase > 0) {
                    ImageView bar = LayoutUtil.createImageView(context, 2131168603);
                    int barW = (99 * ScreenMetrics.width) / 320;
                    int barH = (15 * ScreenMetrics.width) / 320;
                    int barX = LayoutUtil.computeOffset(cellX, 50, ScreenMetrics.width, 320);
                    int rowY = priceRow * 17 + cellY;
                    int barY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(barW, barH, barX, barY);
                    ImageView coin = LayoutUtil.addViewAndCreateImage(this.scrollContent, bar, this.layoutParams, context, 2131167443);
                    int coinW = (15 * ScreenMetrics.width) / 320;
                    int coinH = (11 * ScreenMetrics.width) / 320;
                    int coinX = LayoutUtil.computeOffset(cellX, 51, ScreenMetrics.width, 320);
                    int coinY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(coinW, coinH, coinX, coinY);
                    TextView valueLabel = ViewFactory.addImageAndCreateTextView(this.scrollContent, coin, this.layoutParams, context);
                    valueLabel.setTextSize(0, GameStateHelper.smallTextSize);
                    valueLabel.setTextColor(Color.WHITE);
                    Paint valuePaint = valueLabel.getPaint();
                    valuePaint.setFakeBoldText(true);
                    valueLabel.setText("" + item.sellPriceBase);
                    valuePaint.measureText("" + item.sellPriceBase);
                    int valueX = ((cellX + 71) * ScreenMetrics.width) / 320;
                    int valueY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, valueX, valueY);
                    this.scrollContent.addView(valueLabel, this.layoutParams);
                    priceRow++;
                }
                if (item.gemCost > 0) {
                    ImageView bar = LayoutUtil.createImageView(context, 2131168603);
                    int barW = (99 * ScreenMetrics.width) / 320;
                    int barH = (15 * ScreenMetrics.width) / 320;
                    int barX = LayoutUtil.computeOffset(cellX, 50, ScreenMetrics.width, 320);
                    int rowOffset = priceRow * 17;
                    int rowY = cellY + rowOffset;
                    int barY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(barW, barH, barX, barY);
                    ImageView coin = LayoutUtil.addViewAndCreateImage(this.scrollContent, bar, this.layoutParams, context, 2131167445);
                    int coinW = (15 * ScreenMetrics.width) / 320;
                    int coinH = (11 * ScreenMetrics.width) / 320;
                    int coinX = LayoutUtil.computeOffset(cellX, 51, ScreenMetrics.width, 320);
                    // The gem coin sits 3 units below its row. The gold coin below is placed with
                    // computeOffset from nameRow plus the row offset.
                    int coinY = ((cellY + 3 + rowOffset) * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(coinW, coinH, coinX, coinY);
                    TextView valueLabel = ViewFactory.addImageAndCreateTextView(this.scrollContent, coin, this.layoutParams, context);
                    valueLabel.setTextSize(0, GameStateHelper.smallTextSize);
                    valueLabel.setTextColor(Color.WHITE);
                    Paint valuePaint = valueLabel.getPaint();
                    valuePaint.setFakeBoldText(true);
                    valueLabel.setText("" + item.gemCost);
                    valuePaint.measureText("" + item.gemCost);
                    int valueX = ((cellX + 71) * ScreenMetrics.width) / 320;
                    int valueY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, valueX, valueY);
                    this.scrollContent.addView(valueLabel, this.layoutParams);
                    priceRow++;
                }
                if (item.goldCost > 0) {
                    ImageView bar = LayoutUtil.createImageView(context, 2131168603);
                    int barW = (99 * ScreenMetrics.width) / 320;
                    int barH = (15 * ScreenMetrics.width) / 320;
                    int barX = LayoutUtil.computeOffset(cellX, 50, ScreenMetrics.width, 320);
                    int rowOffset = priceRow * 17;
                    int rowY = cellY + rowOffset;
                    int barY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(barW, barH, barX, barY);
                    ImageView coin = LayoutUtil.addViewAndCreateImage(this.scrollContent, bar, this.layoutParams, context, 2131167444);
                    int coinW = (15 * ScreenMetrics.width) / 320;
                    int coinH = (11 * ScreenMetrics.width) / 320;
                    int coinX = LayoutUtil.computeOffset(cellX, 51, ScreenMetrics.width, 320);
                    int coinY = LayoutUtil.computeOffset(nameRow, rowOffset, ScreenMetrics.width, 320);
                    this.layoutParams = new AbsoluteLayout.LayoutParams(coinW, coinH, coinX, coinY);
                    TextView valueLabel = ViewFactory.addImageAndCreateTextView(this.scrollContent, coin, this.layoutParams, context);
                    valueLabel.setTextSize(0, GameStateHelper.smallTextSize);
                    valueLabel.setTextColor(Color.WHITE);
                    Paint valuePaint = valueLabel.getPaint();
                    valuePaint.setFakeBoldText(true);
                    valueLabel.setText("" + item.goldCost);
                    valuePaint.measureText("" + item.goldCost);
                    int valueX = ((cellX + 71) * ScreenMetrics.width) / 320;
                    int valueY = (rowY * ScreenMetrics.width) / 320;
                    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, valueX, valueY);
                    this.scrollContent.addView(valueLabel, this.layoutParams);
                }
                // Two cells per row: move to the next row after every second cell.
                if (index % 2 == 1) {
                    // Odd indexes end a row. Cells go to (6, 2), (164, 2), (6, 62) and so on, so
                    // the columns are 158 units apart and the rows 60.
                    cellY += 60;
                    cellX = 6;
                } else {
                    cellX += 158;
                }
            }
        }
    }

    /**
     * Replaces the content area with a scroll view of three 74-unit rows at y 0, 74 and 148. Their
     * text is at 10, 84 and 158, and they go to ActionClickListener modes 1, 2 and 3.
     */
    public final void showSubList() {
        if (this.contentLayout != null && this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }
        
        ScrollView scrollView = ViewFactory.createScrollView(this.context, false, false);
        int scrollW = ScreenMetrics.width;
        int scrollH = (220 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(scrollW, scrollH, 0, (232 * ScreenMetrics.width) / 320);
        this.contentLayout.addView(scrollView, this.layoutParams);
        AbsoluteLayout layout = new AbsoluteLayout(this.context);
        scrollView.addView(layout);
        
        ImageView btn1 = new ImageView(this.context);
        StateListDrawable drawable = new StateListDrawable();
        Drawable selectedDrawable = this.getResources().getDrawable(2131165470);
        // The first row switches its image while pressed. The other two switch it while selected.
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, selectedDrawable);
        Drawable normalDrawable = this.getResources().getDrawable(2131165469);
        drawable.addState(View.ENABLED_STATE_SET, normalDrawable);
        btn1.setBackgroundDrawable(drawable);
        btn1.setOnClickListener(new ActionClickListener(this, 1));
        
        int btn1W = (320 * ScreenMetrics.width) / 320;
        int btn1H = (74 * ScreenMetrics.width) / 320;
        int btn1X = 0;
        int btn1Y = 0;
        this.layoutParams = new AbsoluteLayout.LayoutParams(btn1W, btn1H, btn1X, btn1Y);
        TextView textView1 = ViewFactory.addImageAndCreateTextView(layout, btn1, this.layoutParams, this.context);
        textView1.setTextSize(0, GameStateHelper.labelTextSize);
        textView1.setTextColor(Color.WHITE);
        textView1.getPaint().setFakeBoldText(true);
        textView1.setText(GameStateHelper.getResString(2131626761));
        
        int textW = (226 * ScreenMetrics.width) / 320;
        int textH = (42 * ScreenMetrics.width) / 320;
        int textX = (56 * ScreenMetrics.width) / 320;
        int textY = (10 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(textW, textH, textX, textY);
        layout.addView(textView1, this.layoutParams);
        
        ImageView btn2 = new ImageView(this.context);
        StateListDrawable drawable2 = new StateListDrawable();
        Drawable selectedDrawable2 = this.getResources().getDrawable(2131165470);
        drawable2.addState(View.SELECTED_STATE_SET, selectedDrawable2);
        Drawable normalDrawable2 = this.getResources().getDrawable(2131165469);
        drawable2.addState(View.ENABLED_STATE_SET, normalDrawable2);
        btn2.setBackgroundDrawable(drawable2);
        btn2.setOnClickListener(new ActionClickListener(this, 2));
        
        btn1W = (320 * ScreenMetrics.width) / 320;
        btn1H = (74 * ScreenMetrics.width) / 320;
        btn1X = 0;
        // The second row's y reuses the scaled height, which equals 74 units.
        btn1Y = btn1H;
        this.layoutParams = new AbsoluteLayout.LayoutParams(btn1W, btn1H, btn1X, btn1Y);
        TextView textView2 = ViewFactory.addImageAndCreateTextView(layout, btn2, this.layoutParams, this.context);
        textView2.setTextSize(0, GameStateHelper.labelTextSize);
        textView2.setTextColor(Color.WHITE);
        textView2.getPaint().setFakeBoldText(true);
        textView2.setText(GameStateHelper.getResString(2131626763));
        
        textW = (226 * ScreenMetrics.width) / 320;
        textH = (42 * ScreenMetrics.width) / 320;
        textX = (56 * ScreenMetrics.width) / 320;
        textY = (84 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(textW, textH, textX, textY);
        layout.addView(textView2, this.layoutParams);
        
        ImageView btn3 = new ImageView(this.context);
        StateListDrawable drawable3 = new StateListDrawable();
        Drawable selectedDrawable3 = this.getResources().getDrawable(2131165470);
        drawable3.addState(View.SELECTED_STATE_SET, selectedDrawable3);
        Drawable normalDrawable3 = this.getResources().getDrawable(2131165469);
        drawable3.addState(View.ENABLED_STATE_SET, normalDrawable3);
        btn3.setBackgroundDrawable(drawable3);
        btn3.setOnClickListener(new ActionClickListener(this, 3));
        
        btn1W = (320 * ScreenMetrics.width) / 320;
        btn1H = (74 * ScreenMetrics.width) / 320;
        btn1X = 0;
        btn1Y = (148 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(btn1W, btn1H, btn1X, btn1Y);
        TextView textView3 = ViewFactory.addImageAndCreateTextView(layout, btn3, this.layoutParams, this.context);
        textView3.setTextSize(0, GameStateHelper.labelTextSize);
        textView3.setTextColor(Color.WHITE);
        textView3.getPaint().setFakeBoldText(true);
        textView3.setText(GameStateHelper.getResString(2131626765));
        
        textW = (226 * ScreenMetrics.width) / 320;
        textH = (42 * ScreenMetrics.width) / 320;
        textX = (56 * ScreenMetrics.width) / 320;
        textY = (158 * ScreenMetrics.width) / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(textW, textH, textX, textY);
        layout.addView(textView3, this.layoutParams);
    }

    /**
     * Uses the item in inventory slot selectedItemSlot + 20. useAll uses the whole stack,
     * otherwise one unit. The method sends the use command, reports the result, updates the amount
     * labels and clears detailLayout, which must exist. An empty slot does nothing.
     */
    public final void useItem(boolean useAll) {
        short quantity;
        short count = (short) (this.selectedItemSlot + 20);
        Item invItem = GameState.player.inventory.getItemAt(count);
        if (invItem != null) {
            // The whole stack's tierLevel is narrowed to a byte in the command, so a stack of 200
            // becomes -56.
            if (useAll) {
                quantity = invItem.tierLevel;
            } else {
                quantity = 1;
            }
            
            // Kind 153 accepts only effect items and other kinds reject them. Each refusal shows
            // its own message and sends nothing.
            if (this.kind == 153) {
                if (!invItem.isEffect()) {
                    GameView.showMessage(
                        GameStateHelper.getResString(2131625225),
                        GameStateHelper.getResString(2131625905));
                    return;
                }
            } else if (invItem.isEffect()) {
                GameView.showMessage(
                    GameStateHelper.getResString(2131625225),
                    GameStateHelper.getResString(2131625906));
                return;
            }
            
            // Action 2 with the count, 0, the world, the absolute slot number and the player id.
            // It is executed locally first, then queued and sent below.
            Command command = Command.newCmd15(
                (byte) 2, (byte) quantity, (byte) 0,
                (short) GameState.currentWorld, count, GameState.player.playerId);
            command.execute();
            
            // The message reports durability times the count, for example 25 × 3 = 75, with a
            // different resource string for kind 153.
            if (this.kind == 153) {
                GameView.showMessage(
                    GameStateHelper.getResString(2131626702),
                    GameStateHelper.getResString(2131626337) + invItem.displayName
                        + "x" + (int) quantity + "," + GameStateHelper.getResString(2131625056)
                        + invItem.durability * quantity);
            } else {
                GameView.showMessage(
                    GameStateHelper.getResString(2131626702),
                    GameStateHelper.getResString(2131626337) + invItem.displayName
                        + "x" + (int) quantity + "," + GameStateHelper.getResString(2131625055)
                        + invItem.durability * quantity);
            }
            
            Command.queue.addElement(command);
            GameState.sendCommand((byte) 6, true);
            System.out.println(GameState.player.critBonus + ">>>>>>>>>>");
            
            // Only a whole-stack use removes the slot's button, which is looked up in slotButtons
            // by selectedItemSlot.
            if (useAll) {
                ImageView slotButton = this.slotButtons[this.selectedItemSlot];
                this.contentLayout.removeView(slotButton);
            }
            
            // Same label refresh as in onResult: tokenLabel for kind 153, otherwise the chained
            // silver, gem and gold labels.
            if (this.kind == 153) {
                LayoutUtil.formatAndSet(new StringBuilder(""), GameState.player.aggroValue, this.tokenLabel);
            } else {
                String silver = "" + GameState.player.atkSpeedBonus;
                if (GameState.player.atkSpeedBonus > 1000000) {
                    StringBuilder sb = new StringBuilder();
                    silver = LayoutUtil.formatCompact(GameState.player.atkSpeedBonus, 1000, "k", sb);
                }
                String gem = LayoutUtil.setTextAndBuilder(this.silverLabel, silver, "")
                    .append(GameState.player.critDmgBonus).toString();
                if (GameState.player.critDmgBonus > 1000000) {
                    StringBuilder sb = new StringBuilder();
                    gem = LayoutUtil.formatCompact(GameState.player.critDmgBonus, 1000, "k", sb);
                }
                String gold = LayoutUtil.setTextAndBuilder(this.gemLabel, gem, "")
                    .append(GameState.player.critBonus).toString();
                System.out.println(GameState.player.critBonus + "<<<<<<<<");
                if (GameState.player.critBonus > 1000000) {
                    StringBuilder sb = new StringBuilder();
                    gold = LayoutUtil.formatCompact(GameState.player.critBonus, 1000, "k", sb);
                }
                this.goldLabel.setText(gold);
            }
            
            // The detail panel is emptied after a use, so it no longer shows the item that was
            // just used.
            if (this.detailLayout.getChildCount() > 0) {
                this.detailLayout.removeAllViews();
            }
        }
    }
}

/*
 * Builds a screen with a back button, a tab bar and a container that holds one page at a time, and
 * passes page results outward. The constructor adds the frame views, the back button and the
 * container, then calls selectTab(0) so the container has a first page. Only after that does it
 * create the TabBar, whose current tab is read from selectedTab, so this order is required. Tab
 * changes go through TabChangeListener2. selectTab replaces the container's only child and
 * registers this screen as that page's listener. onResult then turns page result codes into this
 * screen's own codes through notifyResult.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;
import com.perception.soc.hk.MainActivity;

public final class MainScreen extends RegionLayout implements ResultCallback {

    public final Context context;

    public RegionLayout currentPage;
    public AbsoluteLayout pageContainer;
    public TabBar tabHost;
    public SettingsPanel2 statsPage;
    /**
     * Starts at -1 so the same-tab check does not skip the constructor's selectTab(0).
     */
    public int selectedTab = -1;

    public MainScreen(Context context) {
        super(context, (short) 209);

        this.context = context;
        this.pageContainer = null;
        this.currentPage = null;
        this.statsPage = null;
        this.tabHost = null;

        ScreenConst.addFrameViews(context, this, true, true);

        // the second tab only exists when a tier is required
        String[] tabLabels;
        // Only the value 0 drops the second tab label.
        int requiredTier = GameState.requiredTier;
        if (requiredTier == 0) {
            tabLabels = new String[]{ResUtil.getResString(2131623995)};
        } else {
            tabLabels = new String[]{
                    ResUtil.getResString(2131623995),
                    ResUtil.getResString(2131623996)
            };
        }

        // Shifts the vertical positions of the back button and the tab bar by the activity's top
        // offset.
        int baseY = MainActivity.topOffset;

        StateListDrawable sel = new StateListDrawable();
        LayoutUtil.addStateDrawable(context, 2131165621, sel, View.PRESSED_ENABLED_STATE_SET);

        ImageView backButton = LayoutUtil.addStateAndCreateImage(context, 2131165620,
                sel, View.ENABLED_STATE_SET, context);
        backButton.setImageDrawable(sel);
        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 5));

        // Sizes are scaled from a 320-unit design width: with baseSize 640 the 44-unit button
        // becomes 88 px square. Its y comes from LayoutUtil.scaleAndOffset with 3 and baseY.
        AbsoluteLayout.LayoutParams backLp = new AbsoluteLayout.LayoutParams(44 * ScreenConst.baseSize / 320,44 * ScreenConst.baseSize / 320, 0, LayoutUtil.scaleAndOffset(ScreenConst.baseSize, 3, 320, baseY));
        this.addView(backButton, backLp);

        // page container
        this.pageContainer = new AbsoluteLayout(context);
        AbsoluteLayout.LayoutParams pageLp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        this.addView(pageContainer, pageLp);

        // Must run before the TabBar is built, because setCurrentTab below reads the selectedTab
        // this call sets.
        this.selectTab(0);

        this.tabHost = new TabBar(context);
        this.tabHost.setTitles(tabLabels);
        this.tabHost.setCurrentTab(this.selectedTab);
        this.tabHost.setOnTabChangedListener(new TabChangeListener2(this, 0));

        AbsoluteLayout.LayoutParams tabLp = new AbsoluteLayout.LayoutParams(184 * ScreenConst.baseSize / 320,37 * ScreenConst.baseSize / 320, 50 * ScreenConst.baseSize / 320, LayoutUtil.scaleAndOffset(ScreenConst.baseSize, 12, 320, baseY));
        this.addView(this.tabHost, tabLp);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void drawContent(Canvas c, Paint p) {
    }

    @Override
    public void prepare() {
    }

    /**
     * Maps results from the list and stats pages to this screen's own result codes.
     */
    @Override
    public void onResult(RegionLayout src, int code) {
        // Branches on the source page's kind. Kind 71 maps codes 4, 5 and 7 to 11, 12 and 13. Kind
        // 210 passes 15 and 16 through unchanged. Any other kind or code produces no result.
        short kind = src.kind;

        if (kind != 71) {
            if (kind == 210) {
                SettingsPanel2 panel = (SettingsPanel2) src;
                if (code == 15) {
                    this.notifyResult(15);
                    return;
                }
                if (code == 16) {
                    this.notifyResult(16);
                    return;
                }
            }
            return;
        }

        EntryListPanel list = (EntryListPanel) src;
        if (code == 4) {
            this.notifyResult(11);
            return;
        }
        if (code == 5) {
            this.notifyResult(12);
            return;
        }
        if (code != 7) {
            return;
        }
        this.notifyResult(13);
    }

    public void selectTab(int which) {
        // Reselecting the current tab returns early, so its page is not rebuilt.
        if (this.selectedTab == which) {
            return;
        }

        this.selectedTab = which;

        // Cleared first so an index outside 0–4 leaves the container empty.
        currentPage = null;
        Context ctx = this.context;

        if (which != 0) {
            if (which == 1) {
                int requiredTier = GameState.requiredTier;
                ItemTemplate it = GameState.activeTemplate;
                if (it != null) {
                    // The stats page appears only if the active template's tier meets
                    // GameState.requiredTier. For example, tier 2 against a required 3 shows a
                    // message built around the 3 and falls back to a list page of kind 292. A null
                    // template gets the same fallback without the message.
                    if (it.tier >= requiredTier) {
                        // Created once and reused on later visits, whereas list pages are new on
                        // each switch.
                        if (this.statsPage == null) {
                            this.statsPage = new SettingsPanel2(ctx);
                        }
                        currentPage = this.statsPage;
                    } else {
                        GameView.showMessage(
                                ResUtil.getResString(2131626702),
                                ResUtil.getResString(2131623993) + requiredTier + ResUtil.getResString(2131623994)
                        );
                        currentPage = new EntryListPanel(ctx, (short) 292);
                    }
                } else {
                    currentPage = new EntryListPanel(ctx, (short) 292);
                }
            } else if (which != 2) {
                if (which != 3) {
                    if (which == 4) {
                        currentPage = new EntryListPanel(ctx, (short) 292);
                    }
                } else {
                    currentPage = new EntryListPanel(ctx, (short) 294);
                }
            } else {
                currentPage = new EntryListPanel(ctx, (short) 293);
            }
        } else {
            EntryListPanel listPage = new EntryListPanel(ctx, (short) 71);
            currentPage = listPage;
            // The tab-0 list page is also published as GameView.dialogHost.
            GameView.dialogHost = listPage;
        }


        // The container holds only the current page, so removing all views first drops the
        // previous one.
        this.pageContainer.removeAllViews();
        if (this.currentPage != null) {
            // Setting the listener routes the page's results into onResult.
            this.currentPage.listener = this;
            this.pageContainer.addView(this.currentPage);
        }
    }
}

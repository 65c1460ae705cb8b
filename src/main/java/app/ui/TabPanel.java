/*
 * Builds a full-screen tabbed panel: a header image, a back button, a TabBar and a content area
 * that shows one lazily built page per tab. selectTab creates or reuses the page for a tab-type id
 * and swaps it into contentLayout, and the constructor picks the first tab from static flags
 * before it builds the tab titles. Each page reports back through onResult, which copies any
 * chosen value into a public field and then forwards a new result code through notifyResult. The
 * update methods refill the matching cached page with incoming rows, and two of them attach a
 * footer when exactly 20 rows arrive; GameState.compactMode reduces the panel to the rank page
 * alone.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.CityState;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ResourceFetcher;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.game.ScheduledQuestData;

import app.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Keeps every page it has built in its own field, so a page is built once and the same object is
 * shown again when its tab is selected later. A page gets this panel as its listener only when
 * selectTab shows it.
 */
public final class TabPanel extends RegionLayout implements ResultCallback {
    // Set before construction to open a specific tab first; cleared once used.
    public static boolean openPlayerInfoTab;
    public static boolean openRewardTab;
    public static boolean openListTab;
    /**
     * Set from the hint of the kind-173 list page just before result 54 is sent.
     */
    public String nameNote = "";
    /**
     * Set from the title of the kind-148 list page just before result 31 is sent.
     */
    public String rankNote = "";
    /**
     * Set from the tab 6 menu's selected row before result 33: rows 1, 2, 3 and 4 give 2, 5, 4 and
     * 3, and row 0 or any other row gives 1.
     */
    public int pageState;
    /**
     * Display titles, one for each entry of tabTypes in the same order; filled in the constructor
     * while still null.
     */
    public ArrayList tabNames;
    /**
     * Cached tab-type ids from buildTabNames; once set it is not rebuilt, so later changes to the
     * player's tier or mode flag do not change the tabs of this panel.
     */
    public ArrayList tabTypes;
    /**
     * Separate list panel created and pushed onto the game view when tab 7 receives a reset batch;
     * later non-reset batches for tab 7 fill this same panel.
     */
    public ListPanel2 titledPanel;
    public final Context context;
    /**
     * The page fields below stay null until selectTab first builds the page for their tab:
     * firstPage is tab 0, secondPage 1, fourthPage 2, rankPage 3, thirdPage 4, sixthPage 5,
     * seventhPage 6, fifthPage 7 and petPage 9.
     */
    public InputPanel firstPage = null;
    public PlayerInfoView secondPage = null;
    public RewardPanel thirdPage = null;
    public ListPanel2 fourthPage = null;
    public ChoiceDialog petPage = null;
    public KeyboardPanel fifthPage = null;
    public ListPanel2 sixthPage = null;
    public ListMenu seventhPage = null;
    public StatusPanel2 rankPage = null;
    /**
     * Host for the one visible page; selectTab and the ranking request in onResult empty it and
     * then add a single page.
     */
    public AbsoluteLayout contentLayout = null;
    /**
     * Page drawn by drawContent and attached to contentLayout; it is null after selectTab is given
     * an id that has no page.
     */
    public RegionLayout currentPage = null;
    public TabBar tabBar = null;
    /**
     * Starts at -1 so the constructor's first selectTab call, with 0, 1, 2 or 4, never matches it
     * and always builds a page.
     */
    public int currentTab = -1;
    /**
     * Entry the tab 0 page had selected when it raised action 11, 12 or 13, stored so whoever
     * receives result 14, 15 or 16 can read it.
     */
    public ItemTemplate pendingItem = null;
    /**
     * Text copied from the tab 0 page for result 24.
     */
    public String statusText = "";
    /**
     * Selected value from either list page (kinds 148 and 173), stored before result 28 or 37.
     */
    public CityState priceWidth = null;
    /**
     * Record chosen on the tab 9 page, stored before result 56.
     */
    public ItemRecord selectedItem = null;

    /**
     * Order of adding matters: the optional inset band, the header image and the back button go
     * first, then contentLayout, then the tab bar last so it sits above any page. The first tab is
     * chosen before the titles are built, so the TabBar receives the currentTab already set.
     */
    public TabPanel(Context context) {
        super(context, (short) 142);
        int index = 0;
        this.pageState = 0;
        this.context = context;
        int topInset = MainActivity.topOffset;
        // A non-zero MainActivity.topOffset pushes every element down, and a solid band of that
        // height fills the strip at the very top.
        if (topInset > 0) {
            View band = new View(context);
            band.setBackgroundColor(Color.rgb(52, 35, 80));
            this.addView(band, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, topInset, 0, 0));
        }

        // Sizes use a 320-unit reference width: the header is screenWidth*48/320 tall, for example
        // 150 px on a 1000-px-wide screen, placed right below the inset.
        this.addView(LayoutUtil.createImageView(context, 2131165426), new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenWidth * 48 / 320, 0, topInset));
        // The pressed-and-enabled image is registered first because a StateListDrawable picks the
        // first state set that matches, so a broader enabled-state entry added after it cannot
        // hide it.
        StateListDrawable backDrawable = new StateListDrawable();
        LayoutUtil.addDrawableState(context, 2131165621, backDrawable, View.PRESSED_ENABLED_STATE_SET);
        ImageView backButton = LayoutUtil.createStateImageView(context, 2131165620, backDrawable, View.ENABLED_STATE_SET, context);
        backButton.setImageDrawable(backDrawable);
        backButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 28));
        int buttonSize = ScreenConst.screenWidth * 44 / 320;
        // The square button is screenWidth*44/320 on each side, for example 110 px at an 800-px
        // width, at the left edge; its top comes from LayoutUtil.scaledOffset with 3 on the 320
        // reference and the inset.
        this.addView(backButton, new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, 0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 3, 320, topInset)));
        this.contentLayout = new AbsoluteLayout(context);
        // Added at 0,0 with wrap-content size (-2), so each page places its own views in screen
        // coordinates; it is added before the tab bar so the bar stays on top.
        this.addView(this.contentLayout, new AbsoluteLayout.LayoutParams(-2, -2, 0, 0));
        // Only one flag is honoured per construction, in the order reward (tab 4), player info
        // (tab 1), list (tab 2); only the used flag is reset, so a lower-priority flag that was
        // also set stays set for the next panel.
        if (openRewardTab) {
            this.selectTab(4);
            openRewardTab = false;
        } else if (openPlayerInfoTab) {
            this.selectTab(1);
            openPlayerInfoTab = false;
        } else if (openListTab) {
            this.selectTab(2);
            openListTab = false;
        } else {
            this.selectTab(0);
        }

        // tabNames has no initial value and selectTab does not touch it, so it is always null here
        // and the titles are built from buildTabNames on every construction.
        if (this.tabNames == null) {
            List types = this.buildTabNames();
            this.tabNames = new ArrayList<>();
            ArrayList typeList = (ArrayList) types;

            while (index < typeList.size()) {
                int type = (Integer) typeList.get(index);
                // Types without a case, such as 7 and 8, add no title, which would make the title
                // array shorter than the type list; buildTabNames emits only types that have a
                // case.
                switch (type) {
                    case 0:
                        this.tabNames.add(ResUtil.getResString(2131624798));
                        break;
                    case 1:
                        this.tabNames.add(ResUtil.getResString(2131624026));
                        break;
                    case 2:
                        this.tabNames.add(ResUtil.getResString(2131625017));
                        break;
                    case 3:
                        this.tabNames.add(ResUtil.getResString(2131626712));
                        break;
                    case 4:
                        this.tabNames.add(ResUtil.getResString(2131626071));
                        break;
                    case 5:
                        this.tabNames.add(ResUtil.getResString(2131624259));
                        break;
                    case 6:
                        this.tabNames.add(ResUtil.getResString(2131624909));
                        break;
                    case 9:
                        this.tabNames.add(ResUtil.getResString(2131624815));
                        break;
                    default:
                        break;
                }

                ++index;
            }
        }

        // Copies the titles into a String array of the same length for TabBar.setTitles; for a
        // player below the tier threshold without mode flag 1 it holds six titles, for types 0, 3,
        // 2, 9, 5 and 6.
        ArrayList names = this.tabNames;
        String[] titles = new String[names.size()];
        names.toArray(titles);
        this.tabBar = new TabBar(context);
        this.tabBar.setTitles(titles);
        // currentTab is passed as the tab-type id chosen above, for example 4 when the reward flag
        // was set.
        this.tabBar.setCurrentTab(this.currentTab);
        this.tabBar.setOnTabChangedListener(new TabChangeListener2(this, 7));
        // The bar is 250/320 of the width wide and 37/320 tall, starting 50/320 from the left so
        // it clears the 44/320 back button.
        this.addView(this.tabBar, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 250 / 320, ScreenConst.screenWidth * 37 / 320, ScreenConst.screenWidth * 50 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 11, 320, topInset)));
    }

    @Override
    public final void onResult(RegionLayout view, int action) {
        switch (view.kind) {
            // Kind 147 is the tab 0 InputPanel. Actions 11 to 22 each map to the action plus 3,
            // for example 18 gives 21, while 29 and 30 pass through unchanged.
            case 147: {
                InputPanel panel = (InputPanel) view;
                if (action == 11) {
                    // Only actions 11 to 13 copy the panel's selected entry, so pendingItem keeps
                    // its older value for every other action.
                    this.pendingItem = panel.selectedEntry;
                    this.notifyResult(14);
                    return;
                }

                if (action == 12) {
                    this.pendingItem = panel.selectedEntry;
                    this.notifyResult(15);
                    return;
                }

                if (action == 13) {
                    this.pendingItem = panel.selectedEntry;
                    this.notifyResult(16);
                    return;
                }

                if (action == 14) {
                    this.notifyResult(17);
                    return;
                }

                if (action == 15) {
                    this.notifyResult(18);
                    return;
                }

                if (action == 16) {
                    this.notifyResult(19);
                    return;
                }

                if (action == 17) {
                    this.notifyResult(20);
                    return;
                }

                if (action == 18) {
                    this.notifyResult(21);
                    return;
                }

                if (action == 29) {
                    this.notifyResult(29);
                    return;
                }

                if (action == 30) {
                    this.notifyResult(30);
                    return;
                }

                if (action == 19) {
                    this.notifyResult(22);
                    return;
                }

                if (action == 20) {
                    this.notifyResult(23);
                    return;
                }

                if (action == 21) {
                    this.statusText = panel.pendingText;
                    this.notifyResult(24);
                    return;
                }

                if (action == 22) {
                    this.notifyResult(25);
                }
                break;
            }
            // Kind 148 is the list page built for tab 2. Action 11 gives 26, 12 copies the
            // selection into priceWidth and gives 28, and 13 copies the page title into rankNote
            // and gives 31.
            case 148: {
                ListPanel2 panel = (ListPanel2) view;
                if (action == 11) {
                    this.notifyResult(26);
                    return;
                }

                if (action == 12) {
                    this.priceWidth = panel.selectedItem;
                    this.notifyResult(28);
                    return;
                }

                if (action == 13) {
                    this.rankNote = panel.title;
                    this.notifyResult(31);
                    return;
                }
                break;
            }
            // Kind 151 is the tab 6 ListMenu; every branch of its switch returns, so nothing after
            // this case runs for it.
            case 151: {
                ListMenu menu = (ListMenu) view;
                switch (action) {
                    case 21:
                        int state = 1;
                        // Translates the menu row into a page state; for example selectedIndex 3
                        // gives 4, and an unexpected index such as 7 keeps the default 1.
                        switch (menu.selectedIndex) {
                            case 1:
                                state = 2;
                                break;
                            case 2:
                                state = 5;
                                break;
                            case 3:
                                state = 4;
                                break;
                            case 4:
                                state = 3;
                                break;
                            default:
                                break;
                        }
                        this.pageState = state;
                        this.notifyResult(33);
                        return;
                    case 22:
                        this.notifyResult(34);
                        return;
                    case 23:
                        this.notifyResult(35);
                        return;
                    case 24:
                        this.notifyResult(36);
                        return;
                    case 25:
                        this.notifyResult(38);
                        return;
                    default:
                        return;
                }
            }
            // Kind 173 is the list page built for tab 5; it follows kind 148 but sends 27 and 37,
            // and action 14 copies the page's hint into nameNote before result 54.
            case 173: {
                ListPanel2 panel = (ListPanel2) view;
                if (action == 11) {
                    this.notifyResult(27);
                    return;
                }

                if (action == 12) {
                    this.priceWidth = panel.selectedItem;
                    this.notifyResult(37);
                    return;
                }

                if (action == 14) {
                    this.nameNote = panel.hint;
                    this.notifyResult(54);
                    return;
                }
                break;
            }
            // Kind 190 is a ScoreTableView chooser. Action 1 sends a ranking request for the
            // chosen type and, instead of notifying the listener, puts the current page back into
            // contentLayout.
            case 190: {
                ScoreTableView chooser = (ScoreTableView) view;
                if (action == 1) {
                    int selected = chooser.selectedIndex;
                    // selectedItem must be an int[]. The chosen value is narrowed to a byte, so values
                    // above 127 wrap to negative before being stored and sent.
                    byte type = (byte) ((int[]) chooser.selectedItem)[selected];
                    ResourceFetcher fetcher = GameState.resourceFetcher;
                    GameView.bufferCode = type;
                    // The query asks for the first page (page=0) of 20 rows (psize=20) with sort=0
                    // and f=0; 20 is the same row count the update methods test before attaching a
                    // footer.
                    GameState.sendRequest("r=73&pid=" + GameState.player.typeCode + "&type=" + (int) type + "&sort=0&page=0&psize=20&f=0");
                    GameView.resetInputState();
                    // the table (GameHandler what 56) stood in for the page the ranking comes to
                    this.contentLayout.removeAllViews();
                    // currentPage must not be null here, since ViewGroup.addView throws on a null
                    // child.
                    this.contentLayout.addView(this.currentPage);
                    return;
                }
                break;
            }
            // Kind 273 is cast to StatusPanel2. Actions 42 to 46, 500 and 600 pass through
            // unchanged, 47 is folded into 46 and 48 becomes 51.
            case 273: {
                StatusPanel2 panel = (StatusPanel2) view;
                if (action == 42) {
                    this.notifyResult(42);
                    return;
                }

                if (action == 43) {
                    this.notifyResult(43);
                    return;
                }

                if (action == 44) {
                    this.notifyResult(44);
                    return;
                }

                if (action == 45) {
                    this.notifyResult(45);
                    return;
                }

                if (action == 500) {
                    this.notifyResult(500);
                    return;
                }

                if (action == 600) {
                    this.notifyResult(600);
                    return;
                }

                if (action == 46) {
                    this.notifyResult(46);
                    return;
                }

                if (action == 47) {
                    this.notifyResult(46);
                    return;
                }

                if (action == 48) {
                    this.notifyResult(51);
                    return;
                }
                break;
            }
            // Kind 541 is the RewardPanel. Actions 39, 41 and 52 have no return, but every test is
            // for a different value, so at most one notifyResult runs per call.
            case 541: {
                RewardPanel panel = (RewardPanel) view;
                if (action == 39) {
                    this.notifyResult(39);
                }

                if (action == 41) {
                    this.notifyResult(41);
                }

                if (action == 52) {
                    this.notifyResult(52);
                }

                if (action == 53) {
                    this.notifyResult(53);
                    return;
                }
                break;
            }
            // Kind 607 is the tab 9 records page; only action 2 is handled, and it stores the
            // chosen record first.
            case 607: {
                ChoiceDialog dialog = (ChoiceDialog) view;
                if (action == 2) {
                    this.selectedItem = dialog.selectedItem;
                    this.notifyResult(56);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        ScreenConst.drawBackground(canvas, paint);
        RegionLayout page = this.currentPage;
        if (page != null) {
            page.drawContent(canvas, paint);
        }
    }

    @Override
    public final void prepare() {
    }

    /**
     * Refills the tab 0 page with a batch of ItemTemplate rows and sets its count label from
     * state[0]. It does nothing until that page exists; state must hold at least one element and
     * every entry must be an ItemTemplate, or the cast throws.
     */
    public final void updateRankList(Vector entries, int[] state, boolean reset) {
        InputPanel panel = this.firstPage;
        if (panel != null) {
            ListView list = panel.listView;
            ArrayList items = panel.items;
            // reset true starts a fresh list; false appends this batch after the rows already
            // shown.
            if (reset) {
                items.clear();
            }

            int size = entries.size();

            for (int i = 0; i < size; ++i) {
                items.add((ItemTemplate) entries.get(i));
            }

            // Exactly 20 rows sets expanded, so a new footer is attached below; any other count,
            // 19 or 21 alike, clears the flag and leaves no footer.
            if (size == 20) {
                panel.expanded = true;
            } else {
                panel.expanded = false;
            }

            boolean active = panel.expanded;
            // The old footer is removed first so repeated updates never stack footers; a new
            // button is created each time rather than reused.
            list.removeFooterView(panel.infoLabel);
            if (active) {
                list.addFooterView(panel.infoLabel = panel.createActionButton());
            }

            // The adapter gets a shallow copy, so later appends to panel.items do not change what
            // the list shows until the next update builds a new adapter.
            List snapshot = (List) items.clone();
            list.setAdapter(panel.adapter = new AdapterHolder(panel, panel.context, snapshot));
            // Restores the scroll position kept in panel.position.
            list.setSelection(panel.position);
            InputPanel current = this.firstPage;
            String label = "";
            // States 1, 3 and 5 use the same label, 2 and 4 each have their own, and any other
            // state sets the label to an empty string.
            switch (state[0]) {
                case 1:
                    label = ResUtil.getResString(2131625712);
                    break;
                case 2:
                    label = ResUtil.getResString(2131625423);
                    break;
                case 3:
                    label = ResUtil.getResString(2131625712);
                    break;
                case 4:
                    label = ResUtil.getResString(2131627006);
                    break;
                case 5:
                    label = ResUtil.getResString(2131625712);
                    break;
                default:
                    break;
            }

            current.countLabel.setText(label);
        }
    }

    /**
     * Fills the records page (tab 9) with records, of which the first primaryCount make the
     * first section; the rest follow under the header row. It does nothing until the page exists.
     */
    public final void updateRecordList(Vector records, int primaryCount) {
        ChoiceDialog page = this.petPage;
        if (page != null) {
            // copyInto needs every element to be an ItemRecord, since the target array has that
            // type, or it throws.
            page.records = new ItemRecord[records.size()];
            records.copyInto(page.records);
            // The primary section is clamped to the record count: 7 records with primaryCount 10
            // give 7 primary records, while 7 with 3 give the first 3. A negative primaryCount
            // makes this allocation throw.
            page.primaryRecords = new ItemRecord[Math.min(primaryCount, page.records.length)];
            System.arraycopy(page.records, 0, page.primaryRecords, 0, page.primaryRecords.length);
            // Only the page's listView, its first list, receives the records, through adapter
            // variant 3; the second list is not given an adapter here.
            page.listView.setAdapter(new AdapterHolder(page, this.context, page.records, 3));
        }
    }

    /**
     * Routes a batch to the list page of the current tab; the batch is ignored for any other tab,
     * or when that tab's page has not been built.
     */
    public final void updateTabList(Vector entries, boolean reset) {
        switch (this.currentTab) {
            // Tabs 1 and 2 both feed fourthPage, the tab 2 list page, so a batch arriving while
            // tab 1 is shown still lands in that page.
            case 1:
            case 2:
                if (this.fourthPage != null) {
                    this.fourthPage.setItems(entries, reset);
                    return;
                }
                break;
            case 5:
                if (this.sixthPage != null) {
                    this.sixthPage.setItems(entries, reset);
                    return;
                }
                break;
            // A reset batch for tab 7 builds a new titled list panel, makes the game view its
            // listener and pushes it onto the game view; it is kept in titledPanel for the batches
            // that follow.
            case 7:
                if (reset) {
                    Object sharedState = ListPanel2.sFactory;
                    String title = ResUtil.getResString(2131626048);
                    ListPanel2 panel = new ListPanel2(this.context, title);
                    this.titledPanel = panel;
                    GameView gameView = MainActivity.gameView;
                    panel.listener = gameView;
                    gameView.pushView(panel);
                }

                // titledPanel is null until the first reset batch, so a non-reset batch for tab 7
                // before that throws here; the first batch must have reset set.
                this.titledPanel.setItems(entries, reset);
                return;
            default:
                break;
        }
    }

    /**
     * Fills the rank page with a page of ScheduledQuestData rows and rebuilds its labels for modes 1 to 4.
     * It does nothing until the rank page exists. rankPage.mode is stored last.
     */
    public final void updateTroopList(Vector entries, int mode, int selected, String name, boolean reset, String detail) {
        // In compact mode only the rows, the adapter and the value line are redone; titles,
        // captions and header labels are rebuilt per mode only outside compact mode.
        StatusPanel2 panel = this.rankPage;
        if (panel != null) {
            ListView listView = panel.listView;
            ArrayList items = panel.items;
            if (reset) {
                items.clear();
            }

            int size = entries.size();

            for (int i = 0; i < size; ++i) {
                items.add((ScheduledQuestData) entries.get(i));
            }

            // Same rule as for the rank list: exactly 20 rows sets expanded and attaches a fresh
            // footer, and any other count leaves none.
            if (size == 20) {
                panel.expanded = true;
            } else {
                panel.expanded = false;
            }

            boolean expanded = panel.expanded;
            listView.removeFooterView(panel.footerView);
            if (expanded) {
                listView.addFooterView(panel.footerView = panel.createFooter());
            }

            // Shallow copy again, so later appends to panel.items do not reach the adapter.
            List snapshot = (List) items.clone();
            Context panelContext = panel.context;
            // Compact mode always uses adapter mode 1 whatever mode was passed; the passed mode is
            // still stored in rankPage.mode at the end.
            if (!GameState.compactMode) {
                panel.adapter = new ListItemAdapter2(panel, panelContext, snapshot, mode, 1);
            } else {
                panel.adapter = new ListItemAdapter2(panel, panelContext, snapshot, 1, 1);
            }

            listView.setAdapter(panel.adapter);
            listView.setSelection(panel.count);
            if (GameState.compactMode) {
                Paint paint = panel.paint;
                TextView valueView = panel.valueView;
                // The value view is detached before it is added back at its new position, since a
                // view can have only one parent at a time and addView would throw otherwise.
                panel.container.removeView(valueView);
                valueView.setSingleLine(true);
                // The number shown is GameView.needsRefresh: 1000 or less is printed between two
                // fixed strings, for example 57 between them, while anything above 1000, such as
                // 1500, shows one other string instead.
                if (GameView.needsRefresh <= 1000) {
                    valueView.setText(ResUtil.getResString(2131626713) + GameView.needsRefresh + ResUtil.getResString(2131626722));
                    panel.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626713) + GameView.needsRefresh + ResUtil.getResString(2131626722), paint);
                } else {
                    valueView.setText(ResUtil.getResString(2131626739));
                    panel.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626739), paint);
                }

                valueView.setTextColor(-16777216);
                valueView.setTextSize(0, ResUtil.detailTextSize);
                // The left edge is the LayoutUtil.scaledRemainder value minus the measured text
                // width, so the text ends at that point; the top is 117/320 of the width plus the
                // panel's offsetY.
                AbsoluteLayout.LayoutParams params = panel.params = new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaledRemainder(ScreenConst.screenWidth, 3, 320, ScreenConst.screenWidth) - panel.textWidth, ScreenConst.screenWidth * 117 / 320 + panel.offsetY);
                panel.container.addView(valueView, params);
            }

            // Outside compact mode the page is rebuilt for the given mode: 1, 2, 3 and 4 each set
            // their own title, caption and header labels, and any other mode only redoes the value
            // line.
            if (!GameState.compactMode) {
                StatusPanel2 page = this.rankPage;
                TextView scoreView = page.scoreView;
                int offsetY = page.offsetY;
                TextView hintView = page.hintView;
                TextView rankView = page.rankView;
                Context pageContext = page.context;
                TextView valueView = page.valueView;
                AbsoluteLayout container = page.container;
                Paint paint = page.paint;
                TextView titleView = page.titleView;
                // The selection index is stored before the switch because the mode 2 and 4 branch
                // reads it back to pick the rank header label.
                page.selected = selected;
                // Every listed mode creates a fresh message label, so the old one is removed first
                // to keep two from staying on the page.
                page.removeView(page.messageView);
                switch (mode) {
                    // Mode 1 moves the title out of the container onto the page itself, centred
                    // horizontally at 80/320 of the width.
                    case 1: {
                        page.removeView(titleView);
                        paint.setTextSize(ResUtil.titleTextSize);
                        String title;
                        if (GameState.compactMode) {
                            title = ResUtil.getResString(2131626150);
                        } else {
                            title = ResUtil.getResString(2131626726);
                        }

                        titleView.setText(title);
                        page.textWidth = ScreenConst.getTextWidth(title, paint);
                        titleView.setTextColor(-16777216);
                        titleView.setTextSize(0, ResUtil.detailTextSize);
                        // Centring subtracts half the measured width from the midpoint: a 100-px
                        // title on a 320-px screen starts at 160 - 50 = 110.
                        page.addView(titleView, page.params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 160 / 320 - page.textWidth / 2, ScreenConst.screenWidth * 80 / 320));
                        page.textWidth = LayoutUtil.measureResText(paint, ResUtil.captionTextSize, 2131626732, paint);
                        (page.messageView = new LabelView(pageContext, 2, 0, 16777215)).text = ResUtil.getResString(2131626732);
                        page.messageView.setFontSize(ResUtil.captionTextSize);
                        // The caption is centred on ScreenConst.centerX at the same scaled 173 row
                        // used for the tab 0 caption.
                        AbsoluteLayout.LayoutParams params = page.params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - page.textWidth / 2, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 173, 320, offsetY));
                        page.addView(page.messageView, params);
                        hintView.setText(ResUtil.getResString(2131626731));
                        rankView.setText(ResUtil.getResString(2131626740));
                        scoreView.setText(ResUtil.getResString(2131626718));
                        page.model = GameState.player;
                        break;
                    }
                    // Modes 2 and 4 share this branch, which empties the container and rebuilds
                    // it; for mode 4 the block after the switch then replaces the caption and the
                    // header texts.
                    case 2:
                    case 4: {
                        container.removeAllViews();
                        paint.setTextSize(ResUtil.captionTextSize);
                        // Only mode 2 with a non-empty detail adds two right-aligned rows, a fixed
                        // title at 5/320 and the detail text at 25/320 of the width.
                        if (mode == 2 && detail != null && !"".equals(detail)) {
                            TextView detailTitle = new TextView(pageContext);
                            detailTitle.setText(2131626717);
                            detailTitle.setTextColor(-16777216);
                            detailTitle.setTextSize(0, ResUtil.detailTextSize);
                            detailTitle.setGravity(5);
                            // Right alignment measures with unspecified size (measure(0, 0)) and
                            // subtracts the result from the container width; this relies on the
                            // container having been laid out, since getWidth returns 0 before
                            // that.
                            int titleWidth = container.getWidth();
                            detailTitle.measure(0, 0);
                            int titleLeft = titleWidth - detailTitle.getMeasuredWidth();
                            container.addView(detailTitle, page.params = new AbsoluteLayout.LayoutParams(-2, -2, titleLeft, ScreenConst.screenWidth * 5 / 320));
                            TextView detailValue = new TextView(pageContext);
                            detailValue.setText(detail);
                            detailValue.setTextColor(-16777216);
                            detailValue.setTextSize(0, ResUtil.detailTextSize);
                            detailValue.setGravity(5);
                            int valueWidth = container.getWidth();
                            detailValue.measure(0, 0);
                            int valueLeft = valueWidth - detailValue.getMeasuredWidth();
                            container.addView(detailValue, page.params = new AbsoluteLayout.LayoutParams(-2, -2, valueLeft, ScreenConst.screenWidth * 25 / 320));
                        }

                        // With no name, the title and caption use fixed strings; with a name, both
                        // place it between fixed strings.
                        if (name == null) {
                            String title;
                            if (GameState.compactMode) {
                                title = ResUtil.getResString(2131626150);
                            } else {
                                title = ResUtil.getResString(2131626725);
                            }

                            titleView.setText(title);
                            page.textWidth = ScreenConst.getTextWidth(title, paint);
                            titleView.setTextColor(-16777216);
                            titleView.setTextSize(0, ResUtil.detailTextSize);
                            titleView.setGravity(5);
                            int width = container.getWidth();
                            titleView.measure(0, 0);
                            int left = width - titleView.getMeasuredWidth();
                            container.addView(titleView, page.params = new AbsoluteLayout.LayoutParams(-2, -2, left, ScreenConst.screenWidth * 43 / 320));
                            page.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626715), paint);
                            (page.messageView = new LabelView(pageContext, 2, 0, 16777215)).text = ResUtil.getResString(2131626715);
                        } else {
                            String caption = ResUtil.getResString(2131626719) + name + ResUtil.getResString(2131626721);
                            titleView.setText(ResUtil.getResString(2131626724) + name + ResUtil.getResString(2131626738));
                            page.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626724) + name + ResUtil.getResString(2131626738), paint);
                            titleView.setTextColor(-16777216);
                            titleView.setTextSize(0, ResUtil.detailTextSize);
                            titleView.setGravity(5);
                            int width = container.getWidth();
                            titleView.measure(0, 0);
                            int measuredWidth = titleView.getMeasuredWidth();
                            // Here the title gets its measured width as an explicit width, whereas
                            // the no-name branch leaves it as wrap-content.
                            container.addView(titleView, page.params = new AbsoluteLayout.LayoutParams(measuredWidth, -2, width - measuredWidth, ScreenConst.screenWidth * 43 / 320));
                            page.textWidth = ScreenConst.getTextWidth(caption, paint);
                            (page.messageView = new LabelView(pageContext, 2, 0, 16777215)).setText(caption);
                        }

                        page.messageView.setFontSize(ResUtil.captionTextSize);
                        AbsoluteLayout.LayoutParams params = page.params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - page.textWidth / 2, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 173, 320, offsetY));
                        page.addView(page.messageView, params);
                        hintView.setText(Html.fromHtml(ResUtil.getResString(2131626731) + "<u><font color='#ff0000'>(" + ResUtil.getResString(2131626714) + ")</font></u>"));
                        hintView.setSingleLine();
                        // selected 0 picks one rank header label and any other value the alternate
                        // one.
                        if (page.selected == 0) {
                            rankView.setText(ResUtil.getResString(2131626740));
                        } else {
                            rankView.setText(ResUtil.getResString(2131626716));
                        }

                        scoreView.setText(ResUtil.getResString(2131626718));
                        page.model = GameState.player;
                        break;
                    }
                    // Mode 3 shows the player's child unit: the caption is the given name, or a
                    // fixed string when it is null, and the model becomes GameState.player.child
                    // cast to UnitStats, which throws if it holds another type.
                    case 3: {
                        container.removeAllViews();
                        titleView.setText(ResUtil.getResString(2131626729));
                        page.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626729), paint);
                        titleView.setTextColor(-16777216);
                        titleView.setTextSize(0, ResUtil.detailTextSize);
                        titleView.setGravity(5);
                        int width = container.getWidth();
                        titleView.measure(0, 0);
                        int left = width - titleView.getMeasuredWidth();
                        container.addView(titleView, page.params = new AbsoluteLayout.LayoutParams(-2, -2, left, ScreenConst.screenWidth * 42 / 320));
                        paint.setTextSize(ResUtil.captionTextSize);
                        page.removeView(page.messageView);
                        String caption;
                        if (name == null) {
                            caption = ResUtil.getResString(2131626736);
                        } else {
                            caption = name;
                        }

                        int captionWidth = ScreenConst.getTextWidth(caption, paint);
                        LabelView label = new LabelView(pageContext, 2, 0, 16777215);
                        page.messageView = label;
                        label.text = caption;
                        label.setFontSize(ResUtil.captionTextSize);
                        AbsoluteLayout.LayoutParams params = page.params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - captionWidth / 2, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 173, 320, offsetY));
                        page.addView(page.messageView, params);
                        hintView.setText(Html.fromHtml(ResUtil.getResString(2131626734) + "<u><font color='#ff0000'>(" + ResUtil.getResString(2131626714) + ")</font></u>"));
                        hintView.setSingleLine();
                        rankView.setText(ResUtil.getResString(2131626735));
                        scoreView.setText(ResUtil.getResString(2131626740));
                        page.model = (UnitStats) GameState.player.child;
                        break;
                    }
                    default:
                        break;
                }

                // Mode 4 has already run the mode 2 and 4 branch; this replaces its caption, title
                // and two header labels, formatting the name into the title when one is given.
                if (mode == 4) {
                    page.removeView(page.messageView);
                    String caption;
                    if (name == null) {
                        caption = ResUtil.getResString(2131626733);
                    } else {
                        caption = name.concat(ResUtil.getResString(2131626721));
                    }

                    page.textWidth = ScreenConst.getTextWidth(caption, paint);
                    (page.messageView = new LabelView(pageContext, 2, 0, 16777215)).setText(caption);
                    page.messageView.setFontSize(ResUtil.captionTextSize);
                    AbsoluteLayout.LayoutParams params = page.params = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - page.textWidth / 2, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 173, 320, offsetY));
                    page.addView(page.messageView, params);
                    if (name == null) {
                        titleView.setText(ResUtil.getResString(2131626727));
                    } else {
                        titleView.setText(ResUtil.getFormattedString(new Object[]{name}, 2131626728));
                    }

                    rankView.setText(ResUtil.getResString(2131626740));
                    scoreView.setText(ResUtil.getResString(2131626720));
                }

                // The value line is rebuilt for every mode, including modes the switch does not
                // list.
                container.removeView(valueView);
                valueView.setSingleLine(true);
                // Ranks 1, 2 and 3 show a medal between the fixed strings instead of the number;
                // 0, negative values and 4 to 1000 show the number itself.
                int rank = GameView.needsRefresh;
                if (rank <= 1000) {
                    if (rank > 0 && rank <= 3) {
                        // Ranks 1 to 3 show a medal emoji instead of the number
                        String medal = "";
                        switch (rank) {
                            case 1:
                                char[] gold = Character.toChars(Integer.parseInt("1F947", 16));
                                medal = new String(gold);
                                break;
                            case 2:
                                char[] silver = Character.toChars(Integer.parseInt("1F948", 16));
                                medal = new String(silver);
                                break;
                            case 3:
                                char[] bronze = Character.toChars(Integer.parseInt("1F949", 16));
                                medal = new String(bronze);
                                break;
                            default:
                                break;
                        }

                        valueView.setText(ResUtil.getResString(2131626713) + medal + ResUtil.getResString(2131626722));
                        page.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626713) + medal + ResUtil.getResString(2131626722), paint);
                    } else {
                        valueView.setText(ResUtil.getResString(2131626713) + GameView.needsRefresh + ResUtil.getResString(2131626722));
                        page.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626713) + GameView.needsRefresh + ResUtil.getResString(2131626722), paint);
                    }
                } else {
                    valueView.setText(ResUtil.getResString(2131626739));
                    page.textWidth = ScreenConst.getTextWidth(ResUtil.getResString(2131626739), paint);
                }

                // In mode 3 a value of -1 overrides whatever text was set above with a fixed
                // message.
                if (GameView.needsRefresh == -1 && mode == 3) {
                    valueView.setText("\u60a8\u6ca1\u6709\u643a\u5e26\u5ba0\u7269");
                    page.textWidth = ScreenConst.getTextWidth("\u60a8\u6ca1\u6709\u643a\u5e26\u5ba0\u7269", paint);
                }

                valueView.setTextColor(-16777216);
                valueView.setTextSize(0, ResUtil.detailTextSize);
                valueView.setGravity(5);
                // Same right alignment as above, at 69/320 of the width.
                int width = container.getWidth();
                valueView.measure(0, 0);
                int left = width - valueView.getMeasuredWidth();
                container.addView(valueView, page.params = new AbsoluteLayout.LayoutParams(-2, -2, left, ScreenConst.screenWidth * 69 / 320));
            }

            // Written in both compact and normal mode, so rankPage.mode always holds the mode of
            // the latest call.
            this.rankPage.mode = mode;
        }
    }

    /**
     * Returns the cached type list, building it on the first call. Compact mode gets only the rank
     * type 3; otherwise the order is 0, then 1 if the player's tier reaches
     * GameState.tierThreshold, then 3, 2, 9, 5, then 4 if modeFlag is 1, then 6.
     */
    public final List buildTabNames() {
        Integer rankTab = 3;
        if (this.tabTypes == null) {
            ArrayList types = new ArrayList<>();
            this.tabTypes = types;
            if (GameState.compactMode) {
                types.add(rankTab);
            } else {
                types.add(Integer.valueOf(0));
                // A tier equal to the threshold already adds tab type 1.
                if (GameState.player.tier >= GameState.tierThreshold) {
                    this.tabTypes.add(Integer.valueOf(1));
                }

                this.tabTypes.add(rankTab);
                this.tabTypes.add(Integer.valueOf(2));
                this.tabTypes.add(Integer.valueOf(9));
                this.tabTypes.add(Integer.valueOf(5));
                if (GameState.player.modeFlag == 1) {
                    this.tabTypes.add(Integer.valueOf(4));
                }

                this.tabTypes.add(Integer.valueOf(6));
            }
        }

        return this.tabTypes;
    }

    /**
     * Shows the page for a tab-type id, building it on first use and reusing it afterwards, then
     * makes this panel its listener and puts it alone in contentLayout.
     */
    public final void selectTab(int tab) {
        // Selecting the tab already shown does nothing, so its page is neither re-added nor
        // rebuilt.
        if (this.currentTab != tab) {
            this.currentTab = tab;
            this.currentPage = null;
            boolean compact = GameState.compactMode;
            ViewGroup container = this.contentLayout;
            Context context = this.context;
            // Compact mode ignores the id and always shows the rank page; currentTab still records
            // the id that was asked for.
            if (compact) {
                if (this.rankPage == null) {
                    this.rankPage = new StatusPanel2(context);
                }

                RegionLayout page = this.rankPage;
                this.currentPage = page;
                if (page != null) {
                    page.listener = this;
                    container.removeAllViews();
                    container.addView(this.currentPage);
                    return;
                }
            } else {
                switch (tab) {
                    case 0:
                        // The tab 0 page is assembled here field by field; its views, list and
                        // footer are all added before it is stored in firstPage.
                        if (this.firstPage == null) {
                            InputPanel panel = new InputPanel(context, (short) 147);
                            panel.layout = null;
                            panel.mode = 0;
                            panel.linkLabel = null;
                            panel.titleLabel = null;
                            panel.input = null;
                            ArrayList items = panel.items = new ArrayList<>();
                            panel.adapter = null;
                            panel.infoLabel = null;
                            panel.listView = null;
                            panel.expanded = false;
                            panel.position = 0;
                            panel.countLabel = null;
                            panel.selectedEntry = null;
                            panel.pendingText = "";
                            // labels holds eight entries with an empty first slot; options holds
                            // five, the first a fixed literal rather than a resource string.
                            panel.labels = new String[]{"", ResUtil.getResString(2131626141), ResUtil.getResString(2131626142), ResUtil.getResString(2131626146),
                                    ResUtil.getResString(2131626145), ResUtil.getResString(2131626149), ResUtil.getResString(2131626147),
                                    ResUtil.getResString(2131626148)};
                            panel.options = new String[]{"\u70ba\u96f6", ResUtil.getResString(2131626130), ResUtil.getResString(2131626133),
                                    ResUtil.getResString(2131626129), ResUtil.getResString(2131626132)};
                            panel.context = context;
                            ScreenConst.addFrameViews(context, panel, false, true);
                            Paint paint = new Paint();
                            int topInset = MainActivity.topOffset;
                            ImageView background = LayoutUtil.createImageView(context, 2131165460);
                            int backgroundHeight = LayoutUtil.scaledRemainder(ScreenConst.screenWidth, 254, 320, ScreenConst.screenHeight);
                            int backgroundTop = LayoutUtil.scaledOffset(ScreenConst.screenWidth, 59, 320, topInset);
                            panel.addView(background, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, backgroundHeight, 0, backgroundTop));
                            AbsoluteLayout header = panel.layout = new AbsoluteLayout(context);
                            panel.addView(header, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 4 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 48, 320, topInset)));
                            // The header area, 310/320 of the width wide and 120/320 tall, is
                            // filled by buildLayout with layout 11 for a qualified player and 10
                            // otherwise.
                            if (GameState.player.isQualified()) {
                                panel.buildLayout(11);
                            } else {
                                panel.buildLayout(10);
                            }

                            ImageView divider = LayoutUtil.createImageView(context, 2131165451);
                            panel.addView(divider, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 170, 320, topInset)));
                            // The caption width is measured at captionTextSize so the label can be
                            // centred on centerX at the 173 row.
                            int captionWidth = LayoutUtil.measureResText(paint, ResUtil.captionTextSize, 2131624807, paint);
                            LabelView caption = new LabelView(context, 2, 0, 16777215);
                            caption.text = ResUtil.getResString(2131624807);
                            caption.setFontSize(ResUtil.captionTextSize);
                            panel.addView(caption, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - captionWidth / 2, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 173, 320, topInset)));
                            TextView titleLink = new TextView(context);
                            titleLink.setText(Html.fromHtml(ResUtil.getResString(2131624798) + "<u><font color='#ff0000'>"
                                    + ResUtil.getResString(2131624986) + "</font></u>"));
                            titleLink.setTextColor(-16777216);
                            titleLink.setTextSize(0, ResUtil.listTextSize);
                            titleLink.setOnClickListener(new MenuClickListener4(panel, 7));
                            panel.addView(titleLink, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 8 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 200, 320, topInset)));
                            TextView footer = new TextView(context);
                            panel.countLabel = footer;
                            // This is the count label that updateRankList later rewrites from
                            // state[0].
                            ViewFactory.setTextWithColor(2131625712, footer, -16777216);
                            footer.setTextSize(0, ResUtil.listTextSize);
                            panel.addView(footer, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 130 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 200, 320, topInset)));
                            TextView column = new TextView(context);
                            ViewFactory.setTextWithColor(2131626128, column, -16777216);
                            column.setTextSize(0, ResUtil.listTextSize);
                            int columnX = ScreenConst.screenWidth * 200 / 320;
                            // The same scaled value, screenWidth*200/320, serves as this column's
                            // x position and, with the inset added, as its y position.
                            panel.addView(column, new AbsoluteLayout.LayoutParams(-2, -2, columnX, columnX + topInset));
                            TextView lastColumn = new TextView(context);
                            ViewFactory.setTextWithColor(2131626963, lastColumn, -16777216);
                            lastColumn.setTextSize(0, ResUtil.listTextSize);
                            panel.addView(lastColumn, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 279 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 200, 320, topInset)));
                            // This first adapter is built on panel.items itself, the same list
                            // updateRankList fills; later updates replace it with an adapter over
                            // a copy.
                            panel.adapter = new AdapterHolder(panel, context, items);
                            panel.infoLabel = panel.createActionButton();
                            ListView list = new ListView(context);
                            panel.listView = list;
                            // 393216 is FOCUS_BLOCK_DESCENDANTS, so row views cannot take focus,
                            // and -7829368 is opaque grey as the cache colour hint.
                            list.setDescendantFocusability(393216);
                            list.setDividerHeight(0);
                            list.setCacheColorHint(-7829368);
                            list.setScrollingCacheEnabled(false);
                            // The footer is attached from the start and only hidden (4 is
                            // INVISIBLE) while expanded is false, which it is at creation.
                            list.addFooterView(panel.infoLabel);
                            if (!panel.expanded) {
                                panel.infoLabel.setVisibility(4);
                            }

                            list.setAdapter(panel.adapter);
                            list.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(panel, 3));
                            int listHeight = ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 230, 320, ScreenConst.screenHeight, topInset);
                            panel.addView(list, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 308 / 320, listHeight, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 227, 320, topInset)));
                            this.firstPage = panel;
                        }

                        this.currentPage = this.firstPage;
                        break;
                    // Tabs 1, 2, 3, 4, 5 and 7 build their pages with their own constructors; tabs
                    // 2 and 5 both use ListPanel2, with kinds 148 and 173 and a last argument of 0
                    // or 1.
                    case 1:
                        if (this.secondPage == null) {
                            this.secondPage = new PlayerInfoView(context);
                        }

                        this.currentPage = this.secondPage;
                        break;
                    case 2:
                        if (this.fourthPage == null) {
                            this.fourthPage = new ListPanel2(context, (short) 148, 0);
                        }

                        this.currentPage = this.fourthPage;
                        break;
                    case 3:
                        if (this.rankPage == null) {
                            this.rankPage = new StatusPanel2(context);
                        }

                        this.currentPage = this.rankPage;
                        break;
                    case 4:
                        if (this.thirdPage == null) {
                            this.thirdPage = new RewardPanel(context);
                        }

                        this.currentPage = this.thirdPage;
                        break;
                    case 5:
                        if (this.sixthPage == null) {
                            this.sixthPage = new ListPanel2(context, (short) 173, 1);
                        }

                        this.currentPage = this.sixthPage;
                        break;
                    case 6:
                        // The tab 6 menu is assembled here with its lookup tables filled in place.
                        if (this.seventhPage == null) {
                            ListMenu menu = new ListMenu(context, (short) 151);
                            menu.menuButtons = null;
                            menu.infoTitle = null;
                            menu.menuIcons = null;
                            menu.countTexts = null;
                            menu.infoDetail = null;
                            menu.rankIcons = null;
                            menu.selectedIndex = 0;
                            menu.rowIcons = null;
                            menu.rowNames = null;
                            menu.rowValues = null;
                            menu.firstValue = null;
                            menu.secondValue = null;
                            menu.valueSix = null;
                            menu.valueSeven = null;
                            // iconIds and countLabels are both five rows of four, and infoTexts is
                            // five rows of two, so one row index selects an entry in all three
                            // tables.
                            menu.iconIds = new int[][]{{2131165851, 2131165852, 2131165853, 2131165854},
                                    {2131165854, 2131165854, 2131165854, 2131165852},
                                    {2131165853, 2131165853, 2131165853, 2131165851},
                                    {2131165852, 2131165852, 2131165852, 2131165854},
                                    {2131165851, 2131165851, 2131165851, 2131165853}};
                            menu.countLabels = new String[][]{{ResUtil.getResString(2131624982), ResUtil.getResString(2131627011), ResUtil.getResString(2131626062),
                                    ResUtil.getResString(2131625613)},
                                    {ResUtil.getResString(2131625613), ResUtil.getResString(2131625613), ResUtil.getResString(2131625613),
                                    ResUtil.getResString(2131627011)},
                                    {ResUtil.getResString(2131626062), ResUtil.getResString(2131626062), ResUtil.getResString(2131626062),
                                    ResUtil.getResString(2131624982)},
                                    {ResUtil.getResString(2131627011), ResUtil.getResString(2131627011), ResUtil.getResString(2131627011),
                                    ResUtil.getResString(2131625613)},
                                    {ResUtil.getResString(2131624982), ResUtil.getResString(2131624982), ResUtil.getResString(2131624982),
                                    ResUtil.getResString(2131626062)}};
                            // Each row's first text joins two resource strings with concat, and
                            // the second of the two is the same for all five rows.
                            menu.infoTexts = new String[][]{{ResUtil.getResString(2131625043).concat(ResUtil.getResString(2131624909)),
                                    ResUtil.getResString(2131625044)},
                                    {ResUtil.getResString(2131625611).concat(ResUtil.getResString(2131624909)), ResUtil.getResString(2131625612)},
                                    {ResUtil.getResString(2131625002).concat(ResUtil.getResString(2131624909)), ResUtil.getResString(2131625003)},
                                    {ResUtil.getResString(2131625007).concat(ResUtil.getResString(2131624909)), ResUtil.getResString(2131625008)},
                                    {ResUtil.getResString(2131623986).concat(ResUtil.getResString(2131624909)), ResUtil.getResString(2131623987)}};
                            menu.context = context;
                            this.seventhPage = menu;
                        }

                        // The menu is made invisible (4 is INVISIBLE) on every selection,
                        // including reuse, so it stays hidden until something else shows it.
                        this.seventhPage.setVisibility(4);
                        this.currentPage = this.seventhPage;
                        break;
                    case 7:
                        if (this.fifthPage == null) {
                            this.fifthPage = new KeyboardPanel(context);
                        }

                        this.currentPage = this.fifthPage;
                        break;
                    // The tab 9 page holds two lists of equal height, each 3/8 of the screen
                    // height; the division runs first, so an 801-px height gives 100 * 3 = 300 px.
                    case 9:
                        if (this.petPage == null) {
                            ChoiceDialog dialog = new ChoiceDialog(context, (short) 607);
                            dialog.selectedItem = null;
                            dialog.context = context;
                            ScreenConst.addFrameViews(context, dialog, false, true);
                            GameView gameView = MainActivity.gameView;
                            ListView firstList = new ListView(context);
                            // One ColorDrawable object serves as the divider of both lists, so an
                            // alpha change on it affects both.
                            Drawable divider = new ColorDrawable(-7829368);
                            divider.setAlpha(255);
                            firstList.setDivider(divider);
                            firstList.setDividerHeight(1);
                            firstList.setCacheColorHint(-7829368);
                            firstList.setScrollingCacheEnabled(false);
                            firstList.setClickable(false);
                            int topOffset = MainActivity.topOffset;
                            // The first list starts under the header and its tab bar (48/320 of
                            // the width), as the other pages do.
                            int firstTop = LayoutUtil.scaledOffset(ScreenConst.screenWidth, 52, 320, topOffset);
                            dialog.addView(firstList, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenHeight / 8 * 3, ScreenConst.screenWidth * 5 / 320, firstTop));
                            ListView secondList = new ListView(context);
                            divider.setAlpha(255);
                            secondList.setDivider(divider);
                            secondList.setDividerHeight(1);
                            secondList.setCacheColorHint(-7829368);
                            secondList.setScrollingCacheEnabled(false);
                            secondList.setClickable(false);
                            // The second list starts below the first plus a 20/480 gap. At 800 px
                            // that is firstTop + 300 + 33.
                            int gapTop = ScreenConst.screenHeight * 20 / 480 + firstTop;
                            int secondTop = ScreenConst.screenHeight / 8 * 3 + gapTop;
                            dialog.addView(secondList, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenHeight / 8 * 3, ScreenConst.screenWidth * 5 / 320, secondTop));
                            // Only the first list is stored in listView, so that is the list
                            // updateRecordList fills.
                            dialog.listView = firstList;
                            this.petPage = dialog;
                        }

                        this.currentPage = this.petPage;
                        break;
                    // An id without a page, such as 8, leaves currentPage null, so the block below
                    // skips the attach and contentLayout keeps the views it already held.
                    default:
                        break;
                }

                // The listener is set again on every switch, then contentLayout is emptied so the
                // shown page is its only child.
                RegionLayout page = this.currentPage;
                if (page != null) {
                    page.listener = this;
                    container.removeAllViews();
                    container.addView(this.currentPage);
                }
            }
        }
    }
}

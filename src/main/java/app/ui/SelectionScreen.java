/*
 * Builds a tabbed options screen whose positions are designed for a 320-unit width and scaled by
 * ScreenConst.screenWidth. The constructor creates every choice icon into iconGrid by row and
 * cell. It then marks one icon per group from GameState.player.maskA and maskB, records those
 * choices in mainSelection and secondarySelection, and opens tab 0 through showPage. showPage
 * empties contentLayout and then builds a page, sends the notice request or opens the login
 * screen. The static methods rewrite bits of the two masks, reset them to defaults or queue a
 * command. Pages re-add the long-lived icons, so each page must start from an emptied parent.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.core.Clock;
import app.layout.LayoutUtil;
import app.settings.SettingsStore;
import com.perception.soc.hk.MainActivity;

/**
 * Tabbed options screen. It keeps the player's two option masks and the on-screen choice
 * icons in step, and it also builds the sound, account and sign-in pages.
 */
public final class SelectionScreen extends RegionLayout
{
  /**
   * Static, so only one sign-in email field exists at a time across all instances: each build of
   * page 2 in showPage replaces it, and refresh sets it to null. When an address is saved it is
   * shown only as the hint, so getText() on this field is empty in that case too.
   */
  public static EditText emailField;
  /**
   * Static like emailField and replaced each time page 2 is built. It masks input with
   * PasswordTransformationMethod and shows a resource hint, and it has no length filter, unlike
   * the ten-character fields of the password page.
   */
  public static EditText passwordField;
  /**
   * Static and shared by all instances. The constructor replaces it with a two-label array when
   * GameState.compactTabs is set. Because the field is static, that shorter array is also what
   * later instances start from. The two kept labels are the first two of the full list.
   */
  public static String[] tabLabels = new String[] {
    ResUtil.getResString(2131625027), 
    ResUtil.getResString(2131626367), 
    ResUtil.getResString(2131626414),
    ResUtil.getResString(com.perception.soc.hk.R.string.text_password),
    ResUtil.getResString(com.perception.soc.hk.R.string.tab_notices) };
  /**
   * Two choice icons, created only by buildAccountOptionsPage and null until that page is first
   * built. Clicks go to SettingsClickListener codes 18 and 19. Which one starts selected depends
   * on bit 0x10 of ResUtil.featureFlags.
   */
  public ImageView[] tabButtons;
  /**
   * Built on the password variant of page 3 at the right of the new-password field and made
   * invisible at once; this class itself never makes it visible.
   */
  public ImageView clearIcon;
  /**
   * The three text buttons are built on page 2. guestButton and switchButton share the same box
   * (165, 183 of 320), and the saved-email test there makes exactly one of them visible and
   * enabled.
   */
  public TextDrawButton loginButton = null;
  public TextDrawButton guestButton = null;
  public TextDrawButton switchButton = null;
  /**
   * State lists for the three page 2 buttons. Each holds a pressed drawable added before the plain
   * enabled one, so the pressed image wins while the finger is down.
   */
  public StateListDrawable loginButtonDrawable = null;
  public StateListDrawable guestButtonDrawable = null;
  public StateListDrawable switchButtonDrawable = null;
  /**
   * Scratch field reused for every addView in this class; it only holds the params of the last
   * view placed. Each placement assigns a new object first. This matters because addView stores
   * the params object itself on the child, so changing this object's fields in place would move
   * the last view added.
   */
  public AbsoluteLayout.LayoutParams layoutParams = null;
  /**
   * Host for all tab content: full width, from MainActivity.topOffset down to the screen bottom.
   * showPage empties it before each page, and buildNoticePage reads its layout params' height to
   * size the notice list.
   */
  public AbsoluteLayout contentLayout = null;
  /**
   * Replaced by resetScrollArea on every build of the game options page; the previous instance is
   * removed from contentLayout first.
   */
  public ScrollView scrollView = null;
  /**
   * Holds the option rows that scroll: labels plus icon rows 4, 5, 16 and 17, with y measured from
   * its own top. resetScrollArea empties the previous instance before creating a new one, which
   * frees those icons to be added again.
   */
  public AbsoluteLayout scrollContent = null;
  /**
   * Volume step buttons exist only after buildSoundPage. Their clicks go to SettingsClickListener
   * codes 8 and 9 for music and 6 and 7 for sound.
   */
  public ImageView musicDownButton = null;
  public ImageView musicUpButton = null;
  public ImageView soundDownButton = null;
  public ImageView soundUpButton = null;
  /**
   * Created by buildSoundPage and set to null by refresh. applyDefaults treats a non-null value as
   * proof that the sound page widgets exist, and only then resets the sliders and the volume.
   * soundSlider is created in the same method just before it.
   */
  public ScaledSeekBar musicSlider = null;
  public ScaledSeekBar soundSlider = null;
  /**
   * Option icons indexed by row, then cell. The constructor allocates rows 1 to 18 with lengths 3,
   * 3, 4, 3, 3, 2, 1, 1, 3, 3, 1, 1, 1, 1, 1, 2, 1, 1. Row 0 stays null, so setItemSelected(0, n)
   * does nothing. Cell index does not follow screen order: in row 2, cell 1 is leftmost, cell 0 in
   * the middle and cell 2 on the right. Main groups address rows by their own index, and pair
   * groups by their index plus 15.
   */
  public ImageView[][] iconGrid = null;
  /**
   * Sound page toggles kept outside iconGrid, so the mask scans and setItemSelected never touch
   * them. Each starts from a GameState int flag and is selected when that flag is non-zero.
   */
  public ImageView vibrateToggle = null;
  public ImageView notifyToggle = null;
  public ImageView soundToggle = null;
  /**
   * Four choice buttons along the bottom of the game options page. GameState.selectedMenu indexes
   * this array directly, with -1 meaning no choice yet, so a stored value must be -1 or 0 to 3.
   */
  public ImageView[] bottomButtons = null;
  public TabBar tabBar = null;
  /**
   * Both password fields take at most ten characters through one shared InputFilter.LengthFilter
   * array and mask their input. They exist only after the password variant of page 3 is built, and
   * refresh sets both to null.
   */
  public HtmlImageEditText currentPassword = null;
  public HtmlImageEditText newPassword = null;
  /**
   * Context given to the constructor; every page builder creates its views with it.
   */
  public final Context context;
  /**
   * Index of the tab to open. The constructor sets it to 0 and uses it for both the tab bar's
   * current tab and the first showPage call, so the two start in agreement.
   */
  public int currentTab;
  /**
   * Chosen option index per main group, parallel to ResUtil.bitMasks. Written by the constructor
   * and by applyDefaults, one entry per group, holding 0 when no option bit of the group is set.
   */
  public final int[] mainSelection;
  /**
   * The same record for the pair groups of ResUtil.bitGroups, whose icons live in iconGrid rows 15
   * onward.
   */
  public final int[] secondarySelection;

  /**
   * Builds every option widget up front, restores their selected state from the player's
   * two masks, and only then builds the first tab's page. The widgets are created whether or not
   * their page is ever shown, because the selection code addresses them by row and cell.
   */
  public SelectionScreen(Context paramContext)
  {
    super(paramContext, (short)123);
    this.context = paramContext;
    this.currentTab = 0;
    // Must run before tabBar.setTitles below, or the bar would be given the longer list.
    if (GameState.compactTabs)
      tabLabels = new String[] { ResUtil.getResString(2131625027), ResUtil.getResString(2131626367) };
    // Called before any of this screen's own views are added, so everything added afterwards is
    // drawn above whatever it adds.
    ScreenConst.addFrameViews(paramContext, this, true, true);
    // Top offset from MainActivity. The corner button and the tab bar are shifted by it, and
    // contentLayout starts at it.
    int i = MainActivity.topOffset;
    StateListDrawable localStateListDrawable = new StateListDrawable();
    Drawable localDrawable = getResources().getDrawable(2131165621);
    // StateListDrawable picks the first entry whose state set matches the view's current state.
    // The pressed set is added before the plain enabled set because a pressed view is also
    // enabled; in the other order the enabled image would match first and the pressed image would
    // never show. The state lists below keep the same order: the more specific set first and
    // ENABLED_STATE_SET last.
    localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, localDrawable);
    localDrawable = getResources().getDrawable(2131165620);
    int[] enabledState = View.ENABLED_STATE_SET;
    localStateListDrawable.addState(enabledState, localDrawable);
    ImageView localImageView1 = new ImageView(paramContext);
    localImageView1.setImageDrawable(localStateListDrawable);
    // BoardClickListener codes 0 to 29 are each used once in this constructor: 10 here, and the
    // rest on grid icons and bottomButtons[0]. SettingsClickListener codes 0 to 24 are each used
    // once across the whole class. Keep new codes distinct, since each listener is given only this
    // screen and its code.
    localImageView1.setOnClickListener(new BoardClickListener(this, 10));
    // A 44-unit square at the left edge. On a 720-wide screen each side is 44 * 720 / 320 = 99
    // pixels; multiplying before dividing keeps the fraction until the final integer division.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 44 / 320, ScreenConst.screenWidth * 44 / 320, 0, LayoutUtil.scaleTop(ScreenConst.screenWidth, 3, 320, i));
    addView(localImageView1, this.layoutParams);
    this.contentLayout = new AbsoluteLayout(paramContext);
    // Fills the width and the height below the offset. Example: screenHeight 1280 and topOffset 60
    // give a layout 1220 pixels tall at y 60.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenHeight - i, 0, i);
    addView(this.contentLayout, this.layoutParams);
    this.tabBar = new TabBar(paramContext);
    this.tabBar.setTitles(tabLabels);
    // Tab changes go to TabChangeListener2 with code 5; the bar itself is given only its titles
    // and, later, a current index.
    this.tabBar.setOnTabChangedListener(new TabChangeListener2(this, 5));
    // On a 720-wide screen: width 184 * 720 / 320 = 414, height 37 * 720 / 320 = 83 (83.25
    // truncated) and x 50 * 720 / 320 = 112.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 184 / 320, ScreenConst.screenWidth * 37 / 320, ScreenConst.screenWidth * 50 / 320, LayoutUtil.scaleTop(ScreenConst.screenWidth, 11, 320, i));
    addView(this.tabBar, this.layoutParams);
    // 19 row slots, so rows 0 to 18 can be addressed. Only the outer array is made here; each row
    // is allocated just before its icons.
    this.iconGrid = new ImageView[19][];
    int[] enabledSelectedState = View.ENABLED_SELECTED_STATE_SET;
    localStateListDrawable = new StateListDrawable();
    // Each icon gets its own StateListDrawable, because a state list carries one current state, so
    // sharing it would make every icon show the same image. The helper is given the
    // enabled-selected set, and the drawable it returns becomes the plain enabled entry. That
    // entry is added last, so a selected view matches the selected set first.
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 2 has three cells, wired to SettingsClickListener codes 1, 10 and 16 for cells 1, 0 and
    // 2. Unlike most rows it does not use BoardClickListener.
    this.iconGrid[2] = new ImageView[3];
    this.iconGrid[2][1] = new ImageView(paramContext);
    this.iconGrid[2][1].setImageDrawable(localStateListDrawable);
    // Turns off the platform click sound for this icon. The cells of row 5 cell 1, row 6, row 9
    // cell 2, row 12, row 16 and bottomButtons[3] leave it on.
    this.iconGrid[2][1].setSoundEffectsEnabled(false);
    this.iconGrid[2][1].setOnClickListener(new SettingsClickListener(this, 1));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[2][0] = new ImageView(paramContext);
    this.iconGrid[2][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[2][0].setSoundEffectsEnabled(false);
    this.iconGrid[2][0].setOnClickListener(new SettingsClickListener(this, 10));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[2][2] = new ImageView(paramContext);
    this.iconGrid[2][2].setImageDrawable(localStateListDrawable);
    this.iconGrid[2][2].setSoundEffectsEnabled(false);
    this.iconGrid[2][2].setOnClickListener(new SettingsClickListener(this, 16));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 1 follows the same pattern as row 2, with SettingsClickListener codes 21, 22 and 23 for
    // cells 1, 0 and 2.
    this.iconGrid[1] = new ImageView[3];
    this.iconGrid[1][1] = new ImageView(paramContext);
    this.iconGrid[1][1].setImageDrawable(localStateListDrawable);
    this.iconGrid[1][1].setSoundEffectsEnabled(false);
    this.iconGrid[1][1].setOnClickListener(new SettingsClickListener(this, 21));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[1][0] = new ImageView(paramContext);
    this.iconGrid[1][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[1][0].setSoundEffectsEnabled(false);
    this.iconGrid[1][0].setOnClickListener(new SettingsClickListener(this, 22));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[1][2] = new ImageView(paramContext);
    this.iconGrid[1][2].setImageDrawable(localStateListDrawable);
    this.iconGrid[1][2].setSoundEffectsEnabled(false);
    this.iconGrid[1][2].setOnClickListener(new SettingsClickListener(this, 23));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 3 has four cells and uses the state list as the background rather than the image. Cell 0
    // goes to SettingsClickListener code 24, while cells 1 to 3 go to BoardClickListener codes 0
    // to 2.
    this.iconGrid[3] = new ImageView[4];
    this.iconGrid[3][0] = new ImageView(paramContext);
    // A background drawable also follows the view's selected state, so setSelected works the same
    // for background icons and image icons.
    this.iconGrid[3][0].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[3][0].setSoundEffectsEnabled(false);
    this.iconGrid[3][0].setOnClickListener(new SettingsClickListener(this, 24));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[3][1] = new ImageView(paramContext);
    this.iconGrid[3][1].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[3][1].setSoundEffectsEnabled(false);
    this.iconGrid[3][1].setOnClickListener(new BoardClickListener(this, 0));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[3][2] = new ImageView(paramContext);
    this.iconGrid[3][2].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[3][2].setSoundEffectsEnabled(false);
    this.iconGrid[3][2].setOnClickListener(new BoardClickListener(this, 1));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[3][3] = new ImageView(paramContext);
    this.iconGrid[3][3].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[3][3].setSoundEffectsEnabled(false);
    this.iconGrid[3][3].setOnClickListener(new BoardClickListener(this, 2));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Rows 7 and 8 hold a single icon each. setItemSelected treats them as toggles where option 0
    // means selected and option 1 means not selected.
    this.iconGrid[7] = new ImageView[1];
    this.iconGrid[7][0] = new ImageView(paramContext);
    this.iconGrid[7][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[7][0].setSoundEffectsEnabled(false);
    this.iconGrid[7][0].setOnClickListener(new BoardClickListener(this, 3));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[8] = new ImageView[1];
    this.iconGrid[8][0] = new ImageView(paramContext);
    this.iconGrid[8][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[8][0].setSoundEffectsEnabled(false);
    this.iconGrid[8][0].setOnClickListener(new BoardClickListener(this, 4));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 18 is a single toggle, placed on the game options page below the icon of row 8.
    this.iconGrid[18] = new ImageView[1];
    this.iconGrid[18][0] = new ImageView(paramContext);
    this.iconGrid[18][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[18][0].setSoundEffectsEnabled(false);
    // Row 18 starts from the stored setting. The mask loop that follows also calls setItemSelected
    // on rows 15 and up, and can overwrite this state if ResUtil.bitGroups has four or more
    // groups.
    this.iconGrid[18][0].setSelected(SettingsStore.optionEnabled);
    this.iconGrid[18][0].setOnClickListener(new BoardClickListener(this, 5));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 15 is the first pair-group row (bitGroups[0]). Unlike rows 7, 8 and 18, setItemSelected
    // marks it selected for option 1 and clears it for option 0.
    this.iconGrid[15] = new ImageView[1];
    this.iconGrid[15][0] = new ImageView(paramContext);
    this.iconGrid[15][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[15][0].setSoundEffectsEnabled(false);
    this.iconGrid[15][0].setOnClickListener(new BoardClickListener(this, 6));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 4 goes into scrollContent. Cells are created in the order 0, 2, 1 and placed left to
    // right as 0, 2, 1, so the middle icon is cell 2.
    this.iconGrid[4] = new ImageView[3];
    this.iconGrid[4][0] = new ImageView(paramContext);
    this.iconGrid[4][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[4][0].setSoundEffectsEnabled(false);
    this.iconGrid[4][0].setOnClickListener(new BoardClickListener(this, 7));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[4][2] = new ImageView(paramContext);
    this.iconGrid[4][2].setImageDrawable(localStateListDrawable);
    this.iconGrid[4][2].setSoundEffectsEnabled(false);
    this.iconGrid[4][2].setOnClickListener(new BoardClickListener(this, 8));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[4][1] = new ImageView(paramContext);
    this.iconGrid[4][1].setImageDrawable(localStateListDrawable);
    this.iconGrid[4][1].setSoundEffectsEnabled(false);
    this.iconGrid[4][1].setOnClickListener(new BoardClickListener(this, 9));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 5 mirrors row 4: cells are placed left to right as 0, 2, 1, with BoardClickListener
    // codes 11, 12 and 13.
    this.iconGrid[5] = new ImageView[3];
    this.iconGrid[5][0] = new ImageView(paramContext);
    this.iconGrid[5][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[5][0].setSoundEffectsEnabled(false);
    this.iconGrid[5][0].setOnClickListener(new BoardClickListener(this, 11));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[5][2] = new ImageView(paramContext);
    this.iconGrid[5][2].setImageDrawable(localStateListDrawable);
    this.iconGrid[5][2].setSoundEffectsEnabled(false);
    this.iconGrid[5][2].setOnClickListener(new BoardClickListener(this, 12));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[5][1] = new ImageView(paramContext);
    this.iconGrid[5][1].setImageDrawable(localStateListDrawable);
    this.iconGrid[5][1].setOnClickListener(new BoardClickListener(this, 13));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 16 is the second pair-group row and the only pair row with two icons; setItemSelected
    // picks cell 0 or cell 1 by the option index.
    this.iconGrid[16] = new ImageView[2];
    this.iconGrid[16][0] = new ImageView(paramContext);
    this.iconGrid[16][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[16][0].setOnClickListener(new BoardClickListener(this, 14));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[16][1] = new ImageView(paramContext);
    this.iconGrid[16][1].setImageDrawable(localStateListDrawable);
    this.iconGrid[16][1].setOnClickListener(new BoardClickListener(this, 15));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 17 is a single toggle inside scrollContent, read like row 15: option 1 selects it.
    this.iconGrid[17] = new ImageView[1];
    this.iconGrid[17][0] = new ImageView(paramContext);
    this.iconGrid[17][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[17][0].setSoundEffectsEnabled(false);
    this.iconGrid[17][0].setOnClickListener(new BoardClickListener(this, 16));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 10 has three cells, placed left to right in index order below the scroll area.
    this.iconGrid[10] = new ImageView[3];
    this.iconGrid[10][0] = new ImageView(paramContext);
    this.iconGrid[10][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[10][0].setSoundEffectsEnabled(false);
    this.iconGrid[10][0].setOnClickListener(new BoardClickListener(this, 17));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[10][1] = new ImageView(paramContext);
    this.iconGrid[10][1].setImageDrawable(localStateListDrawable);
    this.iconGrid[10][1].setSoundEffectsEnabled(false);
    this.iconGrid[10][1].setOnClickListener(new BoardClickListener(this, 18));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[10][2] = new ImageView(paramContext);
    this.iconGrid[10][2].setImageDrawable(localStateListDrawable);
    this.iconGrid[10][2].setSoundEffectsEnabled(false);
    this.iconGrid[10][2].setOnClickListener(new BoardClickListener(this, 19));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Rows 11 to 14 are single toggles read like rows 7 and 8: option 0 selects the icon.
    this.iconGrid[11] = new ImageView[1];
    this.iconGrid[11][0] = new ImageView(paramContext);
    this.iconGrid[11][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[11][0].setSoundEffectsEnabled(false);
    this.iconGrid[11][0].setOnClickListener(new BoardClickListener(this, 20));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[12] = new ImageView[1];
    this.iconGrid[12][0] = new ImageView(paramContext);
    this.iconGrid[12][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[12][0].setOnClickListener(new BoardClickListener(this, 21));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[13] = new ImageView[1];
    this.iconGrid[13][0] = new ImageView(paramContext);
    this.iconGrid[13][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[13][0].setSoundEffectsEnabled(false);
    this.iconGrid[13][0].setOnClickListener(new BoardClickListener(this, 22));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[14] = new ImageView[1];
    this.iconGrid[14][0] = new ImageView(paramContext);
    this.iconGrid[14][0].setImageDrawable(localStateListDrawable);
    this.iconGrid[14][0].setSoundEffectsEnabled(false);
    this.iconGrid[14][0].setOnClickListener(new BoardClickListener(this, 23));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 9 belongs to the sound page. Cells are created in the order 2, 1, 0 and placed left to
    // right as 2, 1, 0, so cell 0 is the rightmost icon.
    this.iconGrid[9] = new ImageView[3];
    this.iconGrid[9][2] = new ImageView(paramContext);
    this.iconGrid[9][2].setImageDrawable(localStateListDrawable);
    this.iconGrid[9][2].setOnClickListener(new BoardClickListener(this, 24));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[9][1] = new ImageView(paramContext);
    this.iconGrid[9][1].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[9][1].setSoundEffectsEnabled(false);
    this.iconGrid[9][1].setOnClickListener(new BoardClickListener(this, 25));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[9][0] = new ImageView(paramContext);
    this.iconGrid[9][0].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[9][0].setSoundEffectsEnabled(false);
    this.iconGrid[9][0].setOnClickListener(new BoardClickListener(this, 26));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // Row 6 also belongs to the sound page, with cell 0 placed to the left of cell 1.
    this.iconGrid[6] = new ImageView[2];
    this.iconGrid[6][1] = new ImageView(paramContext);
    this.iconGrid[6][1].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[6][1].setOnClickListener(new BoardClickListener(this, 27));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.iconGrid[6][0] = new ImageView(paramContext);
    this.iconGrid[6][0].setBackgroundDrawable(localStateListDrawable);
    this.iconGrid[6][0].setOnClickListener(new BoardClickListener(this, 28));
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    // bottomButtons[0] uses BoardClickListener code 29, and the other three use
    // SettingsClickListener codes 0, 2 and 3.
    this.bottomButtons = new ImageView[4];
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.bottomButtons[0] = new ImageView(paramContext);
    this.bottomButtons[0].setBackgroundDrawable(localStateListDrawable);
    this.bottomButtons[0].setSoundEffectsEnabled(false);
    this.bottomButtons[0].setOnClickListener(new BoardClickListener(this, 29));
    this.bottomButtons[1] = new ImageView(paramContext);
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.bottomButtons[1].setBackgroundDrawable(localStateListDrawable);
    this.bottomButtons[1].setSoundEffectsEnabled(false);
    this.bottomButtons[1].setOnClickListener(new SettingsClickListener(this, 0));
    this.bottomButtons[2] = new ImageView(paramContext);
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.bottomButtons[2].setBackgroundDrawable(localStateListDrawable);
    this.bottomButtons[2].setSoundEffectsEnabled(false);
    this.bottomButtons[2].setOnClickListener(new SettingsClickListener(this, 2));
    this.bottomButtons[3] = new ImageView(paramContext);
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.bottomButtons[3].setBackgroundDrawable(localStateListDrawable);
    this.bottomButtons[3].setOnClickListener(new SettingsClickListener(this, 3));
    // Each group selects the first option whose bit is set in the mask, or the first option if none is.
    int j = GameState.player.maskA;
    // One entry per main group. Each entry holds the index chosen for that group, so its length
    // must stay equal to ResUtil.bitMasks.length.
    this.mainSelection = new int[ResUtil.bitMasks.length];
    // k walks the main groups, and each group's icon row in iconGrid has the same index. A group
    // at index 19 or above still gets a mainSelection entry but no icon, since setItemSelected
    // ignores rows past 18.
    int k = 0;
    while (k < ResUtil.bitMasks.length)
    {
      int m = 0;
      // Inner scan for the first option of group k whose bits meet maskA. continue advances m, and
      // break leaves only after k has been advanced. Example: options {1, 2, 4} and maskA 6 test 1
      // & 6 = 0, then 2 & 6 = 2, so option 1 is chosen. If several options match, the lowest index
      // wins.
      while (true)
      {
        if (m < ResUtil.bitMasks[k].length)
        {
          // A non-zero AND means option m shares at least one bit with the mask; a match on any
          // single bit counts, not only an exact match of the option's value.
          if ((ResUtil.bitMasks[k][m] & j) == 0)
          {
            m++;
            continue;
          }
          setItemSelected(k, m);
          this.mainSelection[k] = m;
        }
        else
        {
          // Reached when m runs past the end of the group, meaning no option bit is set, or the
          // group is empty. Option 0 is then marked and recorded.
          setItemSelected(k, 0);
          this.mainSelection[k] = 0;
        }
        k++;
        break;
      }
    }
    // j is reused for maskB. The second scan is identical except that icons are addressed at row k
    // + 15.
    j = GameState.player.maskB;
    // One entry per pair group. Groups at index 4 or higher map to row 19 or beyond, which
    // setItemSelected ignores, so they get an entry here but no icon.
    this.secondarySelection = new int[ResUtil.bitGroups.length];
    k = 0;
    while (k < ResUtil.bitGroups.length)
    {
      int m = 0;
      while (true)
      {
        if (m < ResUtil.bitGroups[k].length)
        {
          // Same any-bit test, now against maskB.
          if ((ResUtil.bitGroups[k][m] & j) == 0)
          {
            m++;
            continue;
          }
          setItemSelected(k + 15, m);
          this.secondarySelection[k] = m;
        }
        else
        {
          setItemSelected(k + 15, 0);
          this.secondarySelection[k] = 0;
        }
        k++;
        break;
      }
    }
    // GameState.selectedMenu is a byte set by sendItem. -1 means no choice yet and falls back to
    // button 0; any other value indexes bottomButtons directly.
    byte b = GameState.selectedMenu;
    if (b != -1)
      this.bottomButtons[b].setSelected(true);
    else
      this.bottomButtons[0].setSelected(true);
    // The page is built last, after every selection state is set, so the icons are attached to the
    // page already showing their chosen state.
    this.tabBar.setCurrentTab(this.currentTab);
    showPage(this.currentTab);
  }

  /**
   * Resets both option masks and, when the sound page has been built, the volume controls, then
   * makes the widgets of the given screen agree with the new values. It writes to the
   * player, so a null player fails at the first line.
   */
  public static void applyDefaults(SelectionScreen paramSelectionScreen)
  {
    // 4524361 is the same value as the 0x450949 tested by the scan below, so the marked icons
    // agree with the mask just written. The scan uses the literal, not the field.
    GameState.player.maskA = 4524361;
    int i = 0;
    // Same first-match scan as the constructor, written out again here for the given screen.
    while (i < ResUtil.bitMasks.length)
    {
      int j = 0;
      while (true)
      {
        if (j < ResUtil.bitMasks[i].length)
        {
          if ((ResUtil.bitMasks[i][j] & 0x450949) == 0)
          {
            j++;
            continue;
          }
          paramSelectionScreen.setItemSelected(i, j);
          paramSelectionScreen.mainSelection[i] = j;
        }
        else
        {
          paramSelectionScreen.setItemSelected(i, 0);
          paramSelectionScreen.mainSelection[i] = 0;
        }
        i++;
        break;
      }
    }
    // Read before maskB is overwritten just below; after the write the answer would come from the
    // default value rather than the player's old mask.
    boolean bool = GameState.player.hasMaskB(2);
    app.game.UnitStats localItemTemplate = GameState.player;
    // 177 is the default maskB. 179 is 177 with the value 2 added (177 has that bit clear), used
    // when hasMaskB(2) held before the reset. k keeps the stored value, so the scan below tests
    // exactly what was written.
    int k = 177;
    localItemTemplate.maskB = 177;
    if (bool)
      k = 179;
    localItemTemplate.maskB = k;
    i = 0;
    // First-match scan against k, with icons addressed at row i + 15.
    while (i < ResUtil.bitGroups.length)
    {
      int j = 0;
      while (true)
      {
        if (j < ResUtil.bitGroups[i].length)
        {
          if ((ResUtil.bitGroups[i][j] & k) == 0)
          {
            j++;
            continue;
          }
          paramSelectionScreen.setItemSelected(i + 15, j);
          paramSelectionScreen.secondarySelection[i] = j;
        }
        else
        {
          paramSelectionScreen.setItemSelected(i + 15, 0);
          paramSelectionScreen.secondarySelection[i] = 0;
        }
        i++;
        break;
      }
    }
    // musicSlider is null until buildSoundPage runs and again after refresh. Without the page
    // there are no sliders to move, so the whole block is skipped and the stored GameView levels
    // and device volume stay as they were.
    ProgressBar localProgressBar = paramSelectionScreen.musicSlider;
    if (localProgressBar != null)
    {
      // Both stored levels become 50 before the sliders read them. maxItems2 drives the music
      // slider and defaultItems the sound slider, matching how buildSoundPage fills them.
      GameView.maxItems2 = 50;
      GameView.defaultItems = 50;
      localProgressBar.setProgress(GameView.maxItems2);
      paramSelectionScreen.soundSlider.setProgress(GameView.defaultItems);
      // Converts the stored level to tenths: 50 / 10 = 5. With a stream maximum of 15 the new
      // volume is 15 * 5 / 10 = 7, because integer division rounds down.
      i = GameView.maxItems2 / 10;
      AudioManager localAudioManager = ResUtil.audioManager;
      if (localAudioManager != null)
      {
        int j = localAudioManager.getStreamMaxVolume(3);
        // Stream 3 is AudioManager.STREAM_MUSIC, and flag 0 asks for no system volume UI.
        ResUtil.audioManager.setStreamVolume(3, j * i / 10, 0);
      }
      // The same level as a fraction of 100: 50 / 100.0 = 0.5.
      GameView.dialogPanel.setVolume(GameView.defaultItems / 100.0F);
      // Passes index 0 and bottomButtons to ResUtil.selectImage, the helper setItemSelected uses
      // for grouped rows; GameState.selectedMenu itself is not changed here.
      ResUtil.selectImage(0, paramSelectionScreen.bottomButtons);
    }
  }

  /**
   * Records paramInt as the chosen entry of the bottom row (all four buttons call it), saves it,
   * then queues the option command of kind 32, which carries the player's maskA (as the older
   * settings view sent its kind 32), not the entry. Nothing happens when there is no player, so
   * neither the saved choice nor the queue changes.
   */
  public static void sendItem(int paramInt)
  {
    if (GameState.player == null)
      return;
    // Stored as a byte and later used by the constructor as an index into the four bottomButtons,
    // so callers pass 0 to 3; the cast would wrap values above 127.
    GameState.selectedMenu = (byte)paramInt;
    // Saves after the assignment, so the saved data already holds the new choice.
    ResUtil.saveAll();
    // Built from ItemTemplate.defaultShort and the player's typeCode alongside maskA; the mask is
    // read at the moment of this call.
    Command localCommand = Command.createValue((byte)32, ItemTemplate.defaultShort, GameState.player.typeCode, GameState.player.maskA);
    // Appended to the end of Command.queue, after any command already waiting there.
    Command.queue.addElement(localCommand);
  }

  /**
   * Makes option paramInt2 the only option of main group paramInt1 set in maskA. Bits that belong
   * to no option of the group are kept. Out-of-range indices and a missing player leave the
   * mask unchanged. Only the mask changes here; the icons are not touched.
   */
  public static void applyMainOption(int paramInt1, int paramInt2)
  {
    // Group and option indices are checked before the player, so a bad index returns even when a
    // player exists.
    if ((paramInt1 < 0) || (paramInt1 >= ResUtil.bitMasks.length) || (paramInt2 < 0) || (paramInt2 >= ResUtil.bitMasks[paramInt1].length))
      return;
    if (GameState.player == null)
      return;
    // Works on a copy and writes the player's mask once at the end.
    int i = GameState.player.maskA;
    int j = 0;
    while (true)
    {
      if (j >= ResUtil.bitMasks[paramInt1].length)
        break;
      // -1 - x equals ~x in two's complement, so this clears every bit of option j; options whose
      // value is 0 are skipped.
      if (ResUtil.bitMasks[paramInt1][j] != 0)
        i &= -1 - ResUtil.bitMasks[paramInt1][j];
      j++;
    }
    // Example: group {1, 2, 4}, maskA 11 (binary 1011) and option 2. Clearing 1, 2 and 4 leaves 8,
    // then OR 4 gives 12. Bit 8 lies outside the group and survives. If the chosen option's value
    // is 0, the group ends with no bits set, which the constructor's scan reads back as option 0.
    GameState.player.maskA = (ResUtil.bitMasks[paramInt1][paramInt2] | i);
  }

  /**
   * maskB counterpart of applyMainOption: it clears every option of the pair group, sets the
   * chosen one and leaves other bits alone. Rows outside 15 to 15 + bitGroups.length - 1, bad
   * option indices and a missing player change nothing. No icon is updated here.
   */
  public static void applySecondaryOption(int paramInt1, int paramInt2)
  {
    // Rows 15 onward map to pair group 0 onward, so row 16 edits ResUtil.bitGroups[1]. This
    // matches the k + 15 offset used when the icons are first selected.
    paramInt1 -= 15;
    // Checked after the offset, so paramInt1 must be a row number of 15 or above.
    if ((paramInt1 < 0) || (paramInt1 >= ResUtil.bitGroups.length) || (paramInt2 < 0) || (paramInt2 >= ResUtil.bitGroups[paramInt1].length))
      return;
    if (GameState.player == null)
      return;
    int i = GameState.player.maskB;
    int j = 0;
    while (true)
    {
      if (j >= ResUtil.bitGroups[paramInt1].length)
        break;
      if (ResUtil.bitGroups[paramInt1][j] != 0)
        i &= -1 - ResUtil.bitGroups[paramInt1][j];
      j++;
    }
    // Example: maskB 177 (binary 10110001) with a group {16, 32} and option 1. Clearing 16 and 32
    // leaves 129, then OR 32 gives 161.
    GameState.player.maskB = (ResUtil.bitGroups[paramInt1][paramInt2] | i);
  }

  /**
   * Sets the 16 and 32 bits of maskB from a level: 0 sets 16, 1 sets 32, and any other accepted
   * level leaves both clear. bitGroups serves only the range check, and no icon is updated.
   */
  public static void setOptionLevel(int paramInt)
  {
    // Accepts levels from 0 up to bitGroups[1].length inclusive; negative levels and a missing
    // player change nothing.
    if ((1 > ResUtil.bitGroups.length) || (paramInt < 0) || (paramInt > ResUtil.bitGroups[1].length))
      return;
    if (GameState.player == null)
      return;
    int i = GameState.player.maskB;
    // -49 is ~48, and 48 is 16 + 32, so both bits are cleared before at most one of them is set.
    i &= -49;
    if (paramInt == 0)
      i |= 16;
    else if (paramInt == 1)
      i |= 32;
    // Example: maskB 179 (binary 10110011) & ~48 = 131, and level 0 then gives 131 | 16 = 147.
    GameState.player.maskB = i;
  }

  /**
   * Drops this screen's references to page widgets and to the static emailField. Once musicSlider
   * is null, applyDefaults skips its volume block. iconGrid, mainSelection and secondarySelection
   * are kept.
   */
  @Override
  public final void refresh()
  {
    this.layoutParams = null;
    this.bottomButtons = null;
    this.musicDownButton = null;
    this.musicUpButton = null;
    this.musicSlider = null;
    this.tabBar = null;
    this.currentPassword = null;
    this.newPassword = null;
    this.loginButton = null;
    this.guestButton = null;
    emailField = null;
  }

  /**
   * Paints nothing: everything this screen shows is a child view.
   */
  @Override
  public final void drawContent(Canvas paramCanvas, Paint paramPaint)
  {
  }

  /**
   * No preparation step: the constructor builds all widgets and showPage builds each page.
   */
  @Override
  public final void prepare()
  {
  }

  /**
   * Fills contentLayout with the game options page. It does not empty contentLayout itself, so
   * call it through showPage, which does. It adds the long-lived iconGrid and bottomButtons views,
   * and adding a view that still has a parent throws IllegalStateException.
   */
  public final void buildGameOptionsPage()
  {
    // Panel pieces are built as a chain: each LayoutUtil.addViewAndCreateImage call takes the view
    // from the previous call together with the params set just before it and returns the next
    // view. The last view of the chain is added directly with addView.
    ImageView localImageView1 = new ImageView(this.context);
    localImageView1.setBackgroundResource(2131165760);
    // On a 720-wide screen this strip is 690 by 11 pixels at (13, 135): 307 * 720 / 320 = 690, 5 *
    // 720 / 320 = 11, 6 * 720 / 320 = 13 and 60 * 720 / 320 = 135.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 60 / 320);
    localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 210 / 320);
    localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 145 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 65 / 320);
    localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, this.context, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 222 / 320);
    localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 332 / 320);
    localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, this.context, 2131165761);
    // This panel body runs from 227 to 382 units, the same span that resetScrollArea gives the
    // scroll view (222 plus 160).
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 155 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 227 / 320);
    this.contentLayout.addView(localImageView1, this.layoutParams);
    // Must come before any view is added to scrollContent, since it replaces that layout. It is
    // called after the panel images, so the scroll view is added later and sits above them.
    resetScrollArea();
    ImageView localImageView2 = new ImageView(this.context);
    localImageView2.setBackgroundResource(2131165760);
    // The third panel starts at 387, just below the end of the scroll area at 382.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 387 / 320);
    localImageView2 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView2, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 515 / 320);
    localImageView2 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView2, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 123 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 392 / 320);
    this.contentLayout.addView(localImageView2, this.layoutParams);
    // One scaled size for all LabelView labels on this page: 13 design units. Example: on a
    // 720-wide screen, 13 * 720 / 320 = 29.
    int i = ScreenConst.screenWidth * 13 / 320;
    // A pixel size, later given to setTextSize with unit 0 (TypedValue.COMPLEX_UNIT_PX), so it is
    // not scaled again.
    float textSize = ResUtil.textSizeB;
    // Every label is placed with wrap-content size (-2) at a scaled point, and a leading space is
    // joined onto each Clock label.
    LabelView localScaledLabelView1 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView1.setText(" ".concat(Clock.getLabelF0()));
    localScaledLabelView1.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 67 / 320);
    this.contentLayout.addView(localScaledLabelView1, this.layoutParams);
    LabelView localScaledLabelView2 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView2.setText(" ".concat(Clock.getLabelG0()));
    localScaledLabelView2.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 97 / 320);
    this.contentLayout.addView(localScaledLabelView2, this.layoutParams);
    LabelView localScaledLabelView3 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView3.setText(" ".concat(Clock.getLabelE0()));
    localScaledLabelView3.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 127 / 320);
    this.contentLayout.addView(localScaledLabelView3, this.layoutParams);
    LabelView localScaledLabelView4 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView4.setText(" ".concat(Clock.getLabelC0()));
    localScaledLabelView4.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 159 / 320);
    this.contentLayout.addView(localScaledLabelView4, this.layoutParams);
    LabelView localScaledLabelView5 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView5.setText(" ".concat(Clock.getLabelA0()));
    localScaledLabelView5.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 159 / 320, ScreenConst.screenWidth * 159 / 320);
    this.contentLayout.addView(localScaledLabelView5, this.layoutParams);
    LabelView localScaledLabelView6 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView6.setText(" ".concat(Clock.getLabelV()));
    localScaledLabelView6.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 159 / 320, ScreenConst.screenWidth * 191 / 320);
    this.contentLayout.addView(localScaledLabelView6, this.layoutParams);
    LabelView localScaledLabelView7 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView7.setText(" ".concat(Clock.getLabelZ()));
    localScaledLabelView7.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 191 / 320);
    this.contentLayout.addView(localScaledLabelView7, this.layoutParams);
    LabelView localScaledLabelView8 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView8.setText(" ".concat(Clock.getLabelH0()));
    localScaledLabelView8.setFontSize(i);
    // Labels inside scrollContent measure y from the top of the scroll content, so 0 here is the
    // top of the scroll area, not of the page. These use a fixed 80 by 20 unit box instead of
    // wrap-content.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 80 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 20 / 320, 0);
    this.scrollContent.addView(localScaledLabelView8, this.layoutParams);
    LabelView localScaledLabelView9 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView9.setText(" ".concat(Clock.getLabelK0()));
    localScaledLabelView9.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 80 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 52 / 320);
    this.scrollContent.addView(localScaledLabelView9, this.layoutParams);
    LabelView localScaledLabelView10 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView10.setText(" ".concat(Clock.getLabelJ0()));
    localScaledLabelView10.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 80 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 104 / 320);
    this.scrollContent.addView(localScaledLabelView10, this.layoutParams);
    LabelView localScaledLabelView11 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView11.setText(" ".concat(Clock.getLabelL0()));
    localScaledLabelView11.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 210 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 156 / 320);
    this.scrollContent.addView(localScaledLabelView11, this.layoutParams);
    LabelView localScaledLabelView12 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView12.setText(" ".concat(Clock.getLabelW()));
    localScaledLabelView12.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 395 / 320);
    this.contentLayout.addView(localScaledLabelView12, this.layoutParams);
    LabelView localScaledLabelView13 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView13.setText(" ".concat(Clock.getLabelM0()));
    localScaledLabelView13.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 428 / 320);
    this.contentLayout.addView(localScaledLabelView13, this.layoutParams);
    LabelView localScaledLabelView14 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView14.setText(" ".concat(Clock.getLabelX()));
    localScaledLabelView14.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 172 / 320, ScreenConst.screenWidth * 428 / 320);
    this.contentLayout.addView(localScaledLabelView14, this.layoutParams);
    LabelView localScaledLabelView15 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView15.setText(" ".concat(Clock.getLabelI0()));
    localScaledLabelView15.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 461 / 320);
    this.contentLayout.addView(localScaledLabelView15, this.layoutParams);
    LabelView localScaledLabelView16 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView16.setText(" ".concat(Clock.getLabelU()));
    localScaledLabelView16.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 172 / 320, ScreenConst.screenWidth * 461 / 320);
    this.contentLayout.addView(localScaledLabelView16, this.layoutParams);
    LabelView localScaledLabelView17 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView17.setText(" ".concat(Clock.getLabelD0()));
    localScaledLabelView17.setFontSize(i);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 494 / 320);
    this.contentLayout.addView(localScaledLabelView17, this.layoutParams);
    // Caption text views use the same chain as the panel images:
    // ViewFactory.addTextAndCreateTextView is given the configured view and its params and returns
    // the next view to configure.
    TextView localTextView = new TextView(this.context);
    ViewFactory.setTextWithRgbColor(2131626412, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 116 / 320, ScreenConst.screenWidth * 67 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626408, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 183 / 320, ScreenConst.screenWidth * 67 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626397, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 255 / 320, ScreenConst.screenWidth * 67 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626412, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 116 / 320, ScreenConst.screenWidth * 97 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626408, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 183 / 320, ScreenConst.screenWidth * 97 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626397, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 255 / 320, ScreenConst.screenWidth * 97 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    // Some captions take their text from Clock and set the colour directly, with the same rgb(45,
    // 39, 15) that setTextWithRgbColor is given elsewhere.
    localTextView.setText(Clock.getLabelT());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 116 / 320, ScreenConst.screenWidth * 127 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelY());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 183 / 320, ScreenConst.screenWidth * 127 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelB0());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 237 / 320, ScreenConst.screenWidth * 127 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626397, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 287 / 320, ScreenConst.screenWidth * 127 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626409, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 117 / 320, ScreenConst.screenWidth * 160 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626409, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 255 / 320, ScreenConst.screenWidth * 160 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626409, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 255 / 320, ScreenConst.screenWidth * 193 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626409, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 117 / 320, ScreenConst.screenWidth * 193 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626374, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    // From here the captions go into scrollContent, beside the row 4, 5 and 16 icons placed at
    // matching y values (23 with 19, 75 with 70, 127 with 122).
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 39 / 320, ScreenConst.screenWidth * 23 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626392, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 135 / 320, ScreenConst.screenWidth * 23 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626376, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 232 / 320, ScreenConst.screenWidth * 23 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626374, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 39 / 320, ScreenConst.screenWidth * 75 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626392, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 135 / 320, ScreenConst.screenWidth * 75 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626376, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 232 / 320, ScreenConst.screenWidth * 75 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626374, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 39 / 320, ScreenConst.screenWidth * 127 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626392, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 135 / 320, ScreenConst.screenWidth * 127 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.scrollContent, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelS());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 145 / 320, ScreenConst.screenWidth * 395 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelR());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 212 / 320, ScreenConst.screenWidth * 395 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelQ());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 273 / 320, ScreenConst.screenWidth * 395 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626398, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 114 / 320, ScreenConst.screenWidth * 428 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626398, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 275 / 320, ScreenConst.screenWidth * 428 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626398, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 114 / 320, ScreenConst.screenWidth * 461 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626398, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 275 / 320, ScreenConst.screenWidth * 461 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelE());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 114 / 320, ScreenConst.screenWidth * 495 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelB());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 168 / 320, ScreenConst.screenWidth * 495 / 320);
    // For GameState.language 2 this caption gets ResUtil.textSizeC and a new box at (158, 500);
    // these params replace the ones set just before.
    if (GameState.language == 2)
    {
      localTextView.setTextSize(0, ResUtil.textSizeC);
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 158 / 320, ScreenConst.screenWidth * 500 / 320);
    }
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelA());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 228 / 320, ScreenConst.screenWidth * 495 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    localTextView.setText(Clock.getLabelZ2());
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, textSize);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 288 / 320, ScreenConst.screenWidth * 495 / 320);
    this.contentLayout.addView(localTextView, this.layoutParams);
    // Icons are 26-unit squares placed next to their captions. Row 2's cells sit at x 90, 156 and
    // 231 in the order 1, 0, 2.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 63 / 320);
    this.contentLayout.addView(this.iconGrid[2][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 156 / 320, ScreenConst.screenWidth * 63 / 320);
    this.contentLayout.addView(this.iconGrid[2][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 231 / 320, ScreenConst.screenWidth * 63 / 320);
    this.contentLayout.addView(this.iconGrid[2][2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 93 / 320);
    this.contentLayout.addView(this.iconGrid[1][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 156 / 320, ScreenConst.screenWidth * 93 / 320);
    this.contentLayout.addView(this.iconGrid[1][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 231 / 320, ScreenConst.screenWidth * 93 / 320);
    this.contentLayout.addView(this.iconGrid[1][2], this.layoutParams);
    // Row 3 uses four x positions (90, 156, 206, 260) where the three-choice rows above use three.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 125 / 320);
    this.contentLayout.addView(this.iconGrid[3][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 156 / 320, ScreenConst.screenWidth * 125 / 320);
    this.contentLayout.addView(this.iconGrid[3][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 206 / 320, ScreenConst.screenWidth * 125 / 320);
    this.contentLayout.addView(this.iconGrid[3][2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 260 / 320, ScreenConst.screenWidth * 125 / 320);
    this.contentLayout.addView(this.iconGrid[3][3], this.layoutParams);
    // Rows 7 and 8 share a line at y 157; row 15 and row 18 share the line at 187, with row 18 on
    // the right.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 157 / 320);
    this.contentLayout.addView(this.iconGrid[7][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 231 / 320, ScreenConst.screenWidth * 157 / 320);
    this.contentLayout.addView(this.iconGrid[8][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 231 / 320, ScreenConst.screenWidth * 187 / 320);
    this.contentLayout.addView(this.iconGrid[18][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 187 / 320);
    this.contentLayout.addView(this.iconGrid[15][0], this.layoutParams);
    // Row 4 and row 5 icons go into scrollContent, so their y values (19 and 70) are measured from
    // the top of the scroll area.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 19 / 320);
    this.scrollContent.addView(this.iconGrid[4][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 107 / 320, ScreenConst.screenWidth * 19 / 320);
    this.scrollContent.addView(this.iconGrid[4][2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 203 / 320, ScreenConst.screenWidth * 19 / 320);
    this.scrollContent.addView(this.iconGrid[4][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 70 / 320);
    this.scrollContent.addView(this.iconGrid[5][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 107 / 320, ScreenConst.screenWidth * 70 / 320);
    this.scrollContent.addView(this.iconGrid[5][2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 203 / 320, ScreenConst.screenWidth * 70 / 320);
    this.scrollContent.addView(this.iconGrid[5][1], this.layoutParams);
    // Row 16's two icons share a line; row 17 sits lower, at 151, beside the wider label at 156.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 122 / 320);
    this.scrollContent.addView(this.iconGrid[16][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 107 / 320, ScreenConst.screenWidth * 122 / 320);
    this.scrollContent.addView(this.iconGrid[16][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 203 / 320, ScreenConst.screenWidth * 151 / 320);
    this.scrollContent.addView(this.iconGrid[17][0], this.layoutParams);
    // Rows 10 to 14 and the bottom buttons return to contentLayout below the scroll area, from y
    // 390 to 491.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 118 / 320, ScreenConst.screenWidth * 390 / 320);
    this.contentLayout.addView(this.iconGrid[10][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 181 / 320, ScreenConst.screenWidth * 390 / 320);
    this.contentLayout.addView(this.iconGrid[10][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 245 / 320, ScreenConst.screenWidth * 390 / 320);
    this.contentLayout.addView(this.iconGrid[10][2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 89 / 320, ScreenConst.screenWidth * 423 / 320);
    this.contentLayout.addView(this.iconGrid[11][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 245 / 320, ScreenConst.screenWidth * 423 / 320);
    this.contentLayout.addView(this.iconGrid[12][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 89 / 320, ScreenConst.screenWidth * 457 / 320);
    this.contentLayout.addView(this.iconGrid[13][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 245 / 320, ScreenConst.screenWidth * 457 / 320);
    this.contentLayout.addView(this.iconGrid[14][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 89 / 320, ScreenConst.screenWidth * 491 / 320);
    this.contentLayout.addView(this.bottomButtons[0], this.layoutParams);
    // For language 2 the second bottom button moves 10 units left (131 instead of 141).
    if (GameState.language == 2)
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 131 / 320, ScreenConst.screenWidth * 491 / 320);
    else
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 141 / 320, ScreenConst.screenWidth * 491 / 320);
    this.contentLayout.addView(this.bottomButtons[1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 201 / 320, ScreenConst.screenWidth * 491 / 320);
    this.contentLayout.addView(this.bottomButtons[2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 261 / 320, ScreenConst.screenWidth * 491 / 320);
    this.contentLayout.addView(this.bottomButtons[3], this.layoutParams);
    // A clickable label (SettingsClickListener code 4) near the bottom, with its partner image
    // button (code 5) to its right.
    LabelView localScaledLabelView18 = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView18.setText(ResUtil.getResString(2131625260));
    localScaledLabelView18.setFontSize(ResUtil.textSizeD);
    localScaledLabelView18.setSoundEffectsEnabled(false);
    localScaledLabelView18.setOnClickListener(new SettingsClickListener(this, 4));
    // i is reused for the navigation bar height. The tops of the label and button below are
    // computed from screenHeight and this value, not only from the 320-unit grid.
    i = MainActivity.getNavHeight();
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 183 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 42, 320, ScreenConst.screenHeight, i));
    this.contentLayout.addView(localScaledLabelView18, this.layoutParams);
    ImageView localImageView3 = new ImageView(this.context);
    localImageView3.setImageResource(2131165676);
    localImageView3.setSoundEffectsEnabled(false);
    localImageView3.setOnClickListener(new SettingsClickListener(this, 5));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 42 / 320, ScreenConst.screenWidth * 42 / 320, ScreenConst.screenWidth * 264 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 52, 320, ScreenConst.screenHeight, i));
    this.contentLayout.addView(localImageView3, this.layoutParams);
  }

  /**
   * Replaces the scroll view and its content layout with new, empty ones inside contentLayout and
   * points scrollView and scrollContent at them. buildGameOptionsPage needs this before it adds
   * anything to scrollContent.
   */
  public final void resetScrollArea()
  {
    ViewGroup localLayout = this.contentLayout;
    // Removes the previous scroll view if contentLayout still holds it; after showPage has emptied
    // the layout there is nothing to remove.
    localLayout.removeView(this.scrollView);
    ViewGroup localScrollContent = this.scrollContent;
    // Detaches the old children, which include long-lived iconGrid views. Without this they would
    // keep the old layout as their parent, and adding them to the new one would throw. The field
    // is null only before the first call.
    if (localScrollContent != null)
      localScrollContent.removeAllViews();
    this.scrollView = new ScrollView(this.context);
    // A 307 by 160 unit area at (6, 222); on a 720-wide screen that is 690 by 360 pixels at (13,
    // 499).
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 160 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 222 / 320);
    localLayout.addView(this.scrollView, this.layoutParams);
    this.scrollContent = new AbsoluteLayout(this.context);
    // scrollContent is the scroll view's only child, and a ScrollView hosts just one direct child.
    this.scrollView.addView(this.scrollContent, this.layoutParams);
  }

  /**
   * Account options variant of page 3, shown by showPage when bit 8 of ResUtil.featureFlags is set
   * and the player is logged in. Unlike the other pages, sizes and positions here are plain pixel
   * values, not multiplied by screenWidth / 320, and text sizes are given in scaled pixels.
   */
  public final void buildAccountOptionsPage()
  {
    // Empties contentLayout itself, so it can also be called outside showPage.
    if (this.contentLayout.getChildCount() > 0)
      this.contentLayout.removeAllViews();
    ImageView localImageView = LayoutUtil.createBackgroundImage(this.context, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(307, 5, 6, 125);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(307, 60, 6, 65);
    this.contentLayout.addView(localImageView, this.layoutParams);
    // A new two-entry array on each build; the previous icons go away with the cleared layout.
    this.tabButtons = new ImageView[2];
    LabelView localScaledLabelView1 = new LabelView(this.context, 3, 0, 15847202);
    localScaledLabelView1.text = ResUtil.getResString(2131626075);
    localScaledLabelView1.setFontSize(17);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 20, 55);
    this.contentLayout.addView(localScaledLabelView1, this.layoutParams);
    LabelView localScaledLabelView2 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView2.text = ResUtil.getResString(2131626081);
    localScaledLabelView2.setFontSize(15);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 20, 87);
    this.contentLayout.addView(localScaledLabelView2, this.layoutParams);
    TextView localTextView = new TextView(this.context);
    ViewFactory.setTextWithRgbColor(2131626398, localTextView, 45, 39, 15);
    // setTextSize with one argument takes scaled pixels (sp), unlike the unit-0 pixel sizes on the
    // other pages.
    localTextView.setTextSize(14.0F);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 184, 87);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626397, localTextView, 45, 39, 15);
    localTextView.setTextSize(14.0F);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 264, 87);
    this.contentLayout.addView(localTextView, this.layoutParams);
    // Built inline with the selected set first and the enabled set last, the same order as the
    // other icon state lists.
    StateListDrawable localStateListDrawable = new StateListDrawable();
    Drawable localDrawable = getResources().getDrawable(2131165735);
    int[] enabledSelectedState = View.ENABLED_SELECTED_STATE_SET;
    localStateListDrawable.addState(enabledSelectedState, localDrawable);
    localDrawable = getResources().getDrawable(2131165736);
    int[] enabledState = View.ENABLED_STATE_SET;
    localStateListDrawable.addState(enabledState, localDrawable);
    this.tabButtons[0] = new ImageView(this.context);
    this.tabButtons[0].setImageDrawable(localStateListDrawable);
    this.tabButtons[0].setSoundEffectsEnabled(false);
    this.tabButtons[0].setOnClickListener(new SettingsClickListener(this, 18));
    this.layoutParams = new AbsoluteLayout.LayoutParams(26, 26, 155, 83);
    this.contentLayout.addView(this.tabButtons[0], this.layoutParams);
    localStateListDrawable = new StateListDrawable();
    localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable, enabledSelectedState, 2131165736);
    localStateListDrawable.addState(enabledState, localDrawable);
    this.tabButtons[1] = new ImageView(this.context);
    this.tabButtons[1].setImageDrawable(localStateListDrawable);
    this.tabButtons[1].setSoundEffectsEnabled(false);
    this.tabButtons[1].setOnClickListener(new SettingsClickListener(this, 19));
    this.layoutParams = new AbsoluteLayout.LayoutParams(26, 26, 237, 83);
    this.contentLayout.addView(this.tabButtons[1], this.layoutParams);
    // With bit 0x10 set the first icon starts selected, otherwise the second; the return only
    // skips the other branch.
    if ((ResUtil.featureFlags & 0x10) != 0)
    {
      ResUtil.selectImage(0, this.tabButtons);
      return;
    }
    ResUtil.selectImage(1, this.tabButtons);
  }

  /**
   * Builds the sound page into contentLayout, which showPage has emptied: panels, music and sound
   * sliders with step buttons, the row 9 and row 6 icons and three toggles. It reads
   * ResUtil.audioManager for each slider's maximum, and GameView.maxItems2 and
   * GameView.defaultItems for the starting positions.
   */
  public final void buildSoundPage()
  {
    // Same panel chain as the game options page, here making five panels, each with 5-unit caps
    // above and below its body.
    ImageView localImageView = new ImageView(this.context);
    localImageView.setBackgroundResource(2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 60 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 125 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 60 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 65 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 150 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 213 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 62 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 155 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 240 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 325 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 80 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 245 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 352 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 417 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 60 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 357 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 450 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 545 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, this.context, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 90 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 455 / 320);
    this.contentLayout.addView(localImageView, this.layoutParams);
    // Section titles use font size 16 units and item labels 14 units, both scaled by screenWidth
    // before being passed to setFontSize.
    LabelView localScaledLabelView = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView.text = ResUtil.getResString(2131625719);
    localScaledLabelView.setFontSize(ScreenConst.screenWidth * 16 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 51 / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    localScaledLabelView = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView.text = ResUtil.getResString(2131626405);
    localScaledLabelView.setFontSize(ScreenConst.screenWidth * 16 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 140 / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    localScaledLabelView = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView.text = ResUtil.getResString(2131625720);
    localScaledLabelView.setFontSize(ScreenConst.screenWidth * 14 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 86 / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    localScaledLabelView = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView.text = ResUtil.getResString(2131626402);
    localScaledLabelView.setFontSize(ScreenConst.screenWidth * 14 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 175 / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    LabelView localScaledLabelView3 = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView3.text = "Push Message Setting";
    localScaledLabelView3.setFontSize(ScreenConst.screenWidth * 16 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 315 / 320);
    LabelView localScaledLabelView4 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView4.text = "Push";
    localScaledLabelView4.setFontSize(ScreenConst.screenWidth * 14 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 348 / 320);
    new TextView(this.context);
    localScaledLabelView = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView.text = ResUtil.getResString(2131625697);
    localScaledLabelView.setFontSize(ResUtil.textSizeE);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 229 / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    localScaledLabelView = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView.text = ResUtil.getResString(2131626498);
    localScaledLabelView.setFontSize(ResUtil.textSizeG);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 259 / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    localScaledLabelView = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView.text = ResUtil.getResString(2131626499);
    localScaledLabelView.setFontSize(ResUtil.textSizeG);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, 299 * ScreenConst.screenWidth / 320);
    this.contentLayout.addView(localScaledLabelView, this.layoutParams);
    // Step buttons flank each slider: down at x 96 and up at x 245, which is where a slider
    // starting at 115 with width 130 ends.
    this.soundDownButton = new ImageView(this.context);
    this.soundDownButton.setImageResource(2131168569);
    this.soundDownButton.setOnClickListener(new SettingsClickListener(this, 6));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 96 / 320, ScreenConst.screenWidth * 298 / 320);
    this.contentLayout.addView(this.soundDownButton, this.layoutParams);
    this.soundUpButton = new ImageView(this.context);
    this.soundUpButton.setImageResource(2131168570);
    this.soundUpButton.setOnClickListener(new SettingsClickListener(this, 7));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 245 / 320, ScreenConst.screenWidth * 298 / 320);
    this.contentLayout.addView(this.soundUpButton, this.layoutParams);
    // The slider's maximum comes from the maximum volume of stream 3 (music); its progress is then
    // set from a stored level.
    int j = ResUtil.audioManager.getStreamMaxVolume(3);
    this.soundSlider = new ScaledSeekBar(this.context, j);
    this.soundSlider.setTrackDrawable(getResources().getDrawable(2131168606));
    ScaledSeekBar localSeekBar = this.soundSlider;
    // Assigns the thumb drawable to centerThumb and passes the same drawable to setThumbDrawable
    // in one expression.
    localSeekBar.setThumbDrawable(localSeekBar.centerThumb = getResources().getDrawable(2131168609));
    this.soundSlider.setProgress(GameView.defaultItems);
    // SeekBarListener code 0 belongs to the sound slider and code 1 to the music slider.
    this.soundSlider.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 130 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 115 / 320, ScreenConst.screenWidth * 298 / 320);
    this.contentLayout.addView(this.soundSlider, this.layoutParams);
    this.musicDownButton = new ImageView(this.context);
    this.musicDownButton.setImageResource(2131168569);
    this.musicDownButton.setOnClickListener(new SettingsClickListener(this, 8));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 96 / 320, ScreenConst.screenWidth * 258 / 320);
    this.contentLayout.addView(this.musicDownButton, this.layoutParams);
    this.musicUpButton = new ImageView(this.context);
    this.musicUpButton.setImageResource(2131168570);
    this.musicUpButton.setOnClickListener(new SettingsClickListener(this, 9));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 245 / 320, 258 * ScreenConst.screenWidth / 320);
    this.contentLayout.addView(this.musicUpButton, this.layoutParams);
    // The music row sits at y 258 to 259, 40 units above the sound row at 298.
    j = ResUtil.audioManager.getStreamMaxVolume(3);
    this.musicSlider = new ScaledSeekBar(this.context, j);
    this.musicSlider.setTrackDrawable(getResources().getDrawable(2131168606));
    localSeekBar = this.musicSlider;
    localSeekBar.setThumbDrawable(localSeekBar.centerThumb = getResources().getDrawable(2131168609));
    this.musicSlider.setProgress(GameView.maxItems2);
    this.musicSlider.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 130 / 320, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 115 / 320, 259 * ScreenConst.screenWidth / 320);
    this.contentLayout.addView(this.musicSlider, this.layoutParams);
    // Captions for row 9 (y 85) and row 6 (y 176), using ResUtil.textSizeF as a pixel size.
    TextView localTextView = new TextView(this.context);
    ViewFactory.setTextWithRgbColor(2131626478, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 117 / 320, ScreenConst.screenWidth * 85 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131625609, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 187 / 320, ScreenConst.screenWidth * 85 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131624978, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 259 / 320, ScreenConst.screenWidth * 85 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626401, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 117 / 320, ScreenConst.screenWidth * 176 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, this.context);
    ViewFactory.setTextWithRgbColor(2131626404, localTextView, 45, 39, 15);
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 189 / 320, ScreenConst.screenWidth * 176 / 320);
    this.contentLayout.addView(localTextView, this.layoutParams);
    localTextView = new TextView(this.context);
    localTextView.setText("Enable");
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 117 / 320, ScreenConst.screenWidth * 348 / 320);
    localTextView = new TextView(this.context);
    localTextView.setText("Disable");
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, ResUtil.textSizeF);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 189 / 320, ScreenConst.screenWidth * 348 / 320);
    // Row 9 is placed left to right as cells 2, 1, 0, at x 89, 160 and 230.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 89 / 320, ScreenConst.screenWidth * 81 / 320);
    this.contentLayout.addView(this.iconGrid[9][2], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 160 / 320, ScreenConst.screenWidth * 81 / 320);
    this.contentLayout.addView(this.iconGrid[9][1], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 230 / 320, ScreenConst.screenWidth * 81 / 320);
    this.contentLayout.addView(this.iconGrid[9][0], this.layoutParams);
    // Row 6 cell 0 is on the left at x 89 and cell 1 on the right at x 160.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 89 / 320, ScreenConst.screenWidth * 172 / 320);
    this.contentLayout.addView(this.iconGrid[6][0], this.layoutParams);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 160 / 320, ScreenConst.screenWidth * 172 / 320);
    this.contentLayout.addView(this.iconGrid[6][1], this.layoutParams);
    LabelView localScaledLabelView5 = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView5.text = ResUtil.getResString(2131624238);
    localScaledLabelView5.setFontSize(ScreenConst.screenWidth * 16 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320, 343 * ScreenConst.screenWidth / 320);
    this.contentLayout.addView(localScaledLabelView5, this.layoutParams);
    LabelView localScaledLabelView6 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView6.text = ResUtil.getResString(2131626398);
    localScaledLabelView6.setFontSize(ScreenConst.screenWidth * 14 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, 374 * ScreenConst.screenWidth / 320);
    this.contentLayout.addView(localScaledLabelView6, this.layoutParams);
    // vibrateToggle, notifyToggle and soundToggle start from GameState.vibrateOn, notifyOn and
    // soundOn, each selected when its flag is non-zero. Their clicks go to SettingsClickListener
    // codes 11, 12 and 13.
    this.vibrateToggle = new ImageView(this.context);
    StateListDrawable localStateListDrawable = new StateListDrawable();
    Drawable localDrawable = getResources().getDrawable(2131165735);
    int[] enabledSelectedState = View.ENABLED_SELECTED_STATE_SET;
    localStateListDrawable.addState(enabledSelectedState, localDrawable);
    localDrawable = getResources().getDrawable(2131165736);
    int[] enabledState = View.ENABLED_STATE_SET;
    localStateListDrawable.addState(enabledState, localDrawable);
    this.vibrateToggle.setBackgroundDrawable(localStateListDrawable);
    this.vibrateToggle.setSelected(GameState.vibrateOn != 0);
    this.vibrateToggle.setOnClickListener(new SettingsClickListener(this, 11));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 140 / 320, ScreenConst.screenWidth * 373 / 320);
    this.contentLayout.addView(this.vibrateToggle, this.layoutParams);
    localScaledLabelView6 = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView6.text = ResUtil.getResString(2131624013);
    localScaledLabelView6.setFontSize(ScreenConst.screenWidth * 16 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 15 / 320, ScreenConst.screenWidth * 443 / 320);
    this.contentLayout.addView(localScaledLabelView6, this.layoutParams);
    localScaledLabelView6 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView6.text = ResUtil.getResString(2131626993);
    localScaledLabelView6.setFontSize(ScreenConst.screenWidth * 14 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 474 / 320);
    this.contentLayout.addView(localScaledLabelView6, this.layoutParams);
    this.notifyToggle = new ImageView(this.context);
    StateListDrawable localStateListDrawable1 = new StateListDrawable();
    Drawable localDrawable1 = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable1, enabledSelectedState, 2131165736);
    localStateListDrawable1.addState(enabledState, localDrawable1);
    this.notifyToggle.setBackgroundDrawable(localStateListDrawable1);
    this.notifyToggle.setSelected(GameState.notifyOn != 0);
    this.notifyToggle.setOnClickListener(new SettingsClickListener(this, 12));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 140 / 320, ScreenConst.screenWidth * 474 / 320);
    this.contentLayout.addView(this.notifyToggle, this.layoutParams);
    localScaledLabelView6 = new LabelView(this.context, 3, 0, 16777215);
    localScaledLabelView6.text = ResUtil.getResString(2131624996);
    localScaledLabelView6.setFontSize(ScreenConst.screenWidth * 14 / 320);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 509 / 320);
    this.contentLayout.addView(localScaledLabelView6, this.layoutParams);
    this.soundToggle = new ImageView(this.context);
    StateListDrawable localStateListDrawable2 = new StateListDrawable();
    Drawable localDrawable2 = ViewFactory.addStateAndGetDrawableFromView(this, 2131165735, localStateListDrawable2, enabledSelectedState, 2131165736);
    localStateListDrawable2.addState(enabledState, localDrawable2);
    this.soundToggle.setBackgroundDrawable(localStateListDrawable2);
    this.soundToggle.setSelected(GameState.soundOn != 0);
    this.soundToggle.setOnClickListener(new SettingsClickListener(this, 13));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 140 / 320, ScreenConst.screenWidth * 509 / 320);
    this.contentLayout.addView(this.soundToggle, this.layoutParams);
    // Bottom clickable label and image (codes 14 and 15), like the pair on the game options page
    // but placed from MainActivity.topOffset instead of the navigation height.
    localScaledLabelView6 = new LabelView(this.context, 3, 0, 15914317);
    localScaledLabelView6.text = ResUtil.getResString(2131625260);
    localScaledLabelView6.setFontSize(ResUtil.textSizeD);
    localScaledLabelView6.setSoundEffectsEnabled(false);
    localScaledLabelView6.setOnClickListener(new SettingsClickListener(this, 14));
    int i = MainActivity.topOffset;
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 183 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 49, 320, ScreenConst.screenHeight, i));
    this.contentLayout.addView(localScaledLabelView6, this.layoutParams);
    ImageView localImageView2 = new ImageView(this.context);
    localImageView2.setImageResource(2131165676);
    localImageView2.setSoundEffectsEnabled(false);
    localImageView2.setOnClickListener(new SettingsClickListener(this, 15));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 42 / 320, ScreenConst.screenWidth * 42 / 320, ScreenConst.screenWidth * 264 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 59, 320, ScreenConst.screenHeight, i));
    this.contentLayout.addView(localImageView2, this.layoutParams);
  }

  /**
   * Tab 4's page. Its request (r=58, see showPage) is answered by a GameHandler type 4 message,
   * and the notices that came with it (GameState.profile.notices) are listed one under another.
   */
  public final void buildNoticePage()
  {
    // Empties contentLayout itself, because showPage does not call this method and so does not
    // clear the area for it.
    if (this.contentLayout.getChildCount() > 0)
      this.contentLayout.removeAllViews();
    // Orientation 1 is LinearLayout.VERTICAL, stacking one TextView per notice.
    android.widget.LinearLayout list = new android.widget.LinearLayout(this.context);
    list.setOrientation(1);
    // One view per entry, in list order; an empty list leaves an empty scroll area.
    for (int i = 0; i < GameState.profile.notices.size(); i++)
    {
      TextView notice = new TextView(this.context);
      // String.valueOf turns each entry into text (a null entry becomes the text null),
      // ResUtil.convertColorTags rewrites its tags, and Html.fromHtml renders the result.
      notice.setText(Html.fromHtml(ResUtil.convertColorTags(String.valueOf(GameState.profile.notices.get(i)))));
      // -1 is 0xFFFFFFFF, opaque white.
      notice.setTextColor(-1);
      list.addView(notice);
    }
    ScrollView scroll = new ScrollView(this.context);
    scroll.addView(list);
    // below the tab bar, where the other pages' labels start (20, 67 of 320)
    int top = ScreenConst.screenWidth * 67 / 320;
    // The height is contentLayout's height minus the top offset. Example: a 720-wide screen gives
    // top 67 * 720 / 320 = 150, so a 1220-pixel content area leaves 1070 pixels for the list,
    // which scrolls when it is longer.
    this.contentLayout.addView(scroll, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 287 / 320, this.contentLayout.getLayoutParams().height - top, ScreenConst.screenWidth * 20 / 320, top));
  }

  /**
   * Empties contentLayout and fills it for page paramInt: 0 game options, 1 sound, 2 sign-in, 3
   * account or password, 4 notices. Page 4 sends a request and returns with the area empty, and
   * any other value also leaves it empty.
   */
  public final void showPage(int paramInt)
  {
    // Emptying first detaches the long-lived icons from the previous page, so pages 0 and 1 can
    // add them again.
    if (this.contentLayout.getChildCount() > 0)
      this.contentLayout.removeAllViews();
    if (paramInt == 0)
    {
      buildGameOptionsPage();
      return;
    }
    if (paramInt == 1)
    {
      buildSoundPage();
      return;
    }
    // State sets used by the page 2 and page 3 buttons below.
    int[] enabledState = View.ENABLED_STATE_SET;
    int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
    Context localContext = this.context;
    if (paramInt == 4)
    {
      // Query string for request r=58: GameState.language, ResUtil.versionNumber,
      // GameState.userAgent, ResUtil.userId and GameState.protocolVersion, joined as name=value
      // pairs with &.
      GameState.sendRequest("r=58&lan=" + GameState.language + "&v=" + ResUtil.versionNumber + "&ua=" + GameState.userAgent + "&uid=" + ResUtil.userId + "&pv=" + GameState.protocolVersion);
      // Called right after sending. The method returns with contentLayout empty; the notices are
      // laid out by buildNoticePage.
      GameView.onRequestSent();
      return;
    }
    if (paramInt == 3)
    {
      // Bit 8 of ResUtil.featureFlags selects the account variant; without it the password variant
      // below is built.
      if ((ResUtil.featureFlags & 8) != 0)
      {
        // Without a login the page is not built: the game view's login screen is opened and
        // contentLayout is left empty.
        if (!ResUtil.loggedIn)
        {
          MainActivity.gameView.showLoginScreen();
          return;
        }
        buildAccountOptionsPage();
        return;
      }
      // This full-width view is added first so that later views sit above it. Taps that miss every
      // other control reach its listener (17). It starts 48 units down.
      View localView = new ImageView(localContext);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenHeight - ScreenConst.screenWidth * 48 / 320, 0, ScreenConst.screenWidth * 48 / 320);
      this.contentLayout.addView(localView, this.layoutParams);
      localView.setOnClickListener(new SettingsClickListener(this, 17));
      // Header and panel images, chained through addViewAndCreateImage as on the other pages.
      ImageView localImageView1 = new ImageView(localContext);
      localImageView1.setBackgroundResource(2131165455);
      // Positions are designed for a 320-wide screen and scaled by screenWidth / 320, as on the
      // other pages.
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenWidth * 139 / 320, 0, ScreenConst.screenWidth * 58 / 320);
      localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, localContext, 2131165292);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 308 / 320, ScreenConst.screenWidth * 98 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 280 / 320);
      localImageView1 = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView1, this.layoutParams, localContext, 2131165669);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 290 / 320);
      this.contentLayout.addView(localImageView1, this.layoutParams);
      // A title label at font size 17 units, then three text lines at 15 and 14 units.
      LabelView localScaledLabelView = new LabelView(localContext, 3, 0, 15847202);
      localScaledLabelView.text = ResUtil.getResString(2131625913);
      localScaledLabelView.setFontSize(ScreenConst.screenWidth * 17 / 320);
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 88 / 320, ScreenConst.screenWidth * 60 / 320);
      this.contentLayout.addView(localScaledLabelView, this.layoutParams);
      localScaledLabelView = new LabelView(localContext, 3, 0, 16777215);
      localScaledLabelView.text = ResUtil.getResString(2131625914);
      localScaledLabelView.setFontSize(ScreenConst.screenWidth * 15 / 320);
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 24 / 320, ScreenConst.screenWidth * 99 / 320);
      this.contentLayout.addView(localScaledLabelView, this.layoutParams);
      localScaledLabelView = new LabelView(localContext, 3, 0, 16777215);
      localScaledLabelView.text = ResUtil.getResString(2131625915);
      localScaledLabelView.setFontSize(ScreenConst.screenWidth * 14 / 320);
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 24 / 320, ScreenConst.screenWidth * 131 / 320);
      this.contentLayout.addView(localScaledLabelView, this.layoutParams);
      localScaledLabelView = new LabelView(localContext, 3, 0, 16777215);
      localScaledLabelView.text = ResUtil.getResString(2131625916);
      localScaledLabelView.setFontSize(ScreenConst.screenWidth * 14 / 320);
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 24 / 320, ScreenConst.screenWidth * 168 / 320);
      this.contentLayout.addView(localScaledLabelView, this.layoutParams);
      // One filter array shared by both password fields; input in each stops at ten characters.
      InputFilter[] filters = { new InputFilter.LengthFilter(10) };
      this.currentPassword = new HtmlImageEditText(localContext);
      // Transparent background, 2-unit padding, single line and masked input, so the field draws
      // over the panel image.
      this.currentPassword.setBackgroundColor(0);
      this.currentPassword.setPadding(ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 2 / 320);
      this.currentPassword.setSingleLine();
      this.currentPassword.setTransformationMethod(new PasswordTransformationMethod());
      this.currentPassword.setFilters(filters);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 118 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 142 / 320, ScreenConst.screenWidth * 127 / 320);
      this.contentLayout.addView(this.currentPassword, this.layoutParams);
      this.newPassword = new HtmlImageEditText(localContext);
      this.newPassword.setBackgroundColor(0);
      this.newPassword.setPadding(ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 2 / 320);
      this.newPassword.setSingleLine();
      this.newPassword.setTransformationMethod(new PasswordTransformationMethod());
      this.newPassword.setFilters(filters);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 118 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 142 / 320, ScreenConst.screenWidth * 162 / 320);
      this.contentLayout.addView(this.newPassword, this.layoutParams);
      // Hidden at once with visibility 4 (View.INVISIBLE); it keeps its place in the layout.
      this.clearIcon = new ImageView(localContext);
      this.clearIcon.setBackgroundResource(2131168686);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 21 / 320, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 268 / 320, ScreenConst.screenWidth * 168 / 320);
      this.contentLayout.addView(this.clearIcon, this.layoutParams);
      this.clearIcon.setVisibility(4);
      // Confirm button: a 74 by 32 unit image with pressed and enabled states, whose clicks go to
      // SettingsClickListener code 20.
      ImageView localImageView2 = new ImageView(localContext);
      localImageView2.setSoundEffectsEnabled(false);
      localImageView2.setOnClickListener(new SettingsClickListener(this, 20));
      StateListDrawable localStateListDrawable = new StateListDrawable();
      Drawable localDrawable = ViewFactory.addStateAndGetDrawableFromView(this, 2131165609, localStateListDrawable, pressedState, 2131165614);
      localStateListDrawable.addState(enabledState, localDrawable);
      localImageView2.setBackgroundDrawable(localStateListDrawable);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 74 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 135 / 320, ScreenConst.screenWidth * 200 / 320);
      // The helper is given the button image and its params and returns a TextView for the
      // caption.
      TextView localTextView = ViewFactory.addImageAndCreateTextView(this.contentLayout, localImageView2, this.layoutParams, localContext);
      localTextView.setText(ResUtil.getResString(2131625895));
      localTextView.setTextColor(-16777216);
      localTextView.setTextSize(0, ScreenConst.screenWidth * 15 / 320);
      // Gravity 17 is Gravity.CENTER, centring the caption in the same 74 by 32 box as the button
      // image.
      localTextView.setGravity(17);
      // Same box as the button, so the caption lies over it.
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 74 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 135 / 320, ScreenConst.screenWidth * 200 / 320);
      localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, localContext);
      // Help text rendered from HTML and left-aligned (gravity 3, Gravity.LEFT) in a 250 by 88
      // unit box.
      localTextView.setText(Html.fromHtml(ResUtil.getResString(2131626076)));
      localTextView.setTextColor(Color.rgb(57, 29, 17));
      localTextView.setTextSize(0, ScreenConst.screenWidth * 14 / 320);
      localTextView.setGravity(3);
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 250 / 320, ScreenConst.screenWidth * 88 / 320, ScreenConst.screenWidth * 62 / 320, ScreenConst.screenWidth * 300 / 320);
      this.contentLayout.addView(localTextView, this.layoutParams);
      return;
    }
    // Only page 2 remains; any other index returns with the area empty.
    if (paramInt != 2)
      return;
    // Sign-in page: a panel with two caps and a header strip, chained as on the other pages.
    ImageView localImageView = LayoutUtil.createBackgroundImage(localContext, 2131165760);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 88 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, localContext, 2131165762);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 216 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, localContext, 2131165761);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 307 / 320, ScreenConst.screenWidth * 124 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 93 / 320);
    localImageView = LayoutUtil.addViewAndCreateImage(this.contentLayout, localImageView, this.layoutParams, localContext, 2131165451);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 55 / 320);
    this.contentLayout.addView(localImageView, this.layoutParams);
    new Paint();
    // Reads the saved address from the private preferences file SP; mode 0 is
    // Context.MODE_PRIVATE, and a missing key gives the empty string.
    String savedEmail = MainActivity.instance.getSharedPreferences("SP", 0).getString("saveKey_email", "");
    boolean bool;
    // bool is true only for a non-null, non-empty saved address. It decides the title, the status
    // text, the email field's state and which of guestButton and switchButton is shown.
    if ((savedEmail != null) && (!savedEmail.equals("")))
      bool = true;
    else
      bool = false;
    Paint paint = new Paint();
    paint.setTextSize(ResUtil.textSizeG);
    String title;
    if (bool)
      title = ResUtil.getResString(2131626871);
    else
      title = ResUtil.getResString(2131625392);
    // Width of the title measured with paint at ResUtil.textSizeG, used to centre it.
    int i = ScreenConst.getTextWidth(title, paint);
    ScreenConst.getTextHeight(title, paint);
    TextView localTextView = new TextView(localContext);
    localTextView.setText(title);
    localTextView.setTextColor(-1);
    localTextView.setTextSize(0, ResUtil.textSizeF);
    // x = (screenWidth - width) / 2. Example: a 720-wide screen and a 200-pixel title give x 260.
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenConst.screenWidth - i) / 2, ScreenConst.screenWidth * 58 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, localContext);
    // Status text chosen by the same saved-address test.
    localTextView.setText(bool ? ResUtil.getResString(2131623946) : ResUtil.getResString(2131623945));
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, ResUtil.textSizeF);
    localTextView.setGravity(3);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 300 / 320, -2, ScreenConst.screenWidth * 10 / 320, ScreenConst.screenWidth * 220 / 320);
    localTextView = ViewFactory.addTextAndCreateTextView(this.contentLayout, localTextView, this.layoutParams, localContext);
    localTextView.setText(ResUtil.getResString(2131624906).concat(":"));
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, ResUtil.textSizeH);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 103 / 320);
    this.contentLayout.addView(localTextView, this.layoutParams);
    // Static field, replaced on each build of this page.
    emailField = new EditText(localContext);
    emailField.setBackgroundResource(2131167527);
    emailField.setTextSize(0, ResUtil.textSizeF);
    emailField.setPadding(ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 8 / 320, ScreenConst.screenWidth * 8 / 320);
    emailField.setSingleLine();
    String emailHint = ResUtil.getResString(2131624824);
    // With a saved address the field is disabled and shows that address only as its hint. Without
    // one it is editable, and the hint is the resource prompt. Either way the field's text starts
    // empty.
    if (bool)
    {
      emailField.setEnabled(false);
    }
    else
    {
      emailField.setEnabled(true);
      savedEmail = emailHint;
    }
    emailField.setHint(savedEmail);
    emailField.setGravity(3);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320, ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 75 / 320, ScreenConst.screenWidth * 98 / 320);
    this.contentLayout.addView(emailField, this.layoutParams);
    localTextView = new TextView(localContext);
    localTextView.setText(ResUtil.getResString(2131626973).concat(":"));
    localTextView.setTextColor(Color.rgb(45, 39, 15));
    localTextView.setTextSize(0, ResUtil.textSizeH);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 143 / 320);
    this.contentLayout.addView(localTextView, this.layoutParams);
    // Masked like the password page fields, but without a length filter.
    passwordField = new EditText(localContext);
    passwordField.setBackgroundResource(2131167527);
    passwordField.setTextSize(0, ResUtil.textSizeF);
    passwordField.setPadding(ScreenConst.screenWidth * 5 / 320, ScreenConst.screenWidth * 6 / 320, ScreenConst.screenWidth * 8 / 320, ScreenConst.screenWidth * 8 / 320);
    passwordField.setSingleLine();
    passwordField.setTransformationMethod(new PasswordTransformationMethod());
    passwordField.setHint(ResUtil.getResString(2131624821));
    passwordField.setGravity(3);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 230 / 320, ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 75 / 320, ScreenConst.screenWidth * 138 / 320);
    this.contentLayout.addView(passwordField, this.layoutParams);
    this.loginButtonDrawable = new StateListDrawable();
    this.loginButton = new TextDrawButton(localContext);
    // Font size for the login text: textSizeI for language 2 and textSizeJ otherwise, later cast
    // to int for addEntry.
    float f1 = GameState.language == 2 ? ResUtil.textSizeI : ResUtil.textSizeJ;
    int textWidth = LayoutUtil.measureTextWidth(paint, f1, 2131625047, paint);
    int textHeight = ScreenConst.getTextHeight(ResUtil.getResString(2131625047), paint);
    // Text position inside the 70 by 28 unit area, computed from that size and from the measured
    // width and height of the text.
    int textX = LayoutUtil.scaleCentered(ScreenConst.screenWidth, 70, 320, textWidth, 2);
    int textY = LayoutUtil.scaleHeight(ScreenConst.screenWidth, 28, 320, textHeight, 2);
    this.loginButton.addEntry(textX, textY, ResUtil.getResString(2131625047), 2, 0, 16777215, (int)f1, true);
    // ButtonClickListener codes 13 to 17 go to the five buttons of this page; unlike the other
    // listeners, they are not given this screen.
    this.loginButton.setOnClickListener(new ButtonClickListener(13));
    this.loginButtonDrawable.addState(pressedState, getResources().getDrawable(2131165698));
    this.loginButtonDrawable.addState(enabledState, getResources().getDrawable(2131165697));
    this.loginButton.setBackgroundDrawable(this.loginButtonDrawable);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 70 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 85 / 320, ScreenConst.screenWidth * 183 / 320);
    this.contentLayout.addView(this.loginButton, this.layoutParams);
    // The guest and switch buttons both use textSizeJ and share the box at (165, 183); only their
    // text and listener codes (14 and 15) differ.
    this.guestButtonDrawable = new StateListDrawable();
    this.guestButton = new TextDrawButton(localContext);
    textWidth = LayoutUtil.measureTextWidth(paint, ResUtil.textSizeJ, 2131625392, paint);
    textHeight = ScreenConst.getTextHeight(ResUtil.getResString(2131625392), paint);
    textX = LayoutUtil.scaleCentered(ScreenConst.screenWidth, 70, 320, textWidth, 2);
    textY = LayoutUtil.scaleHeight(ScreenConst.screenWidth, 28, 320, textHeight, 2);
    this.guestButton.addEntry(textX, textY, ResUtil.getResString(2131625392), 2, 0, 16777215, ResUtil.textSizeJ, true);
    this.guestButton.setOnClickListener(new ButtonClickListener(14));
    this.guestButtonDrawable.addState(pressedState, getResources().getDrawable(2131165698));
    this.guestButtonDrawable.addState(enabledState, getResources().getDrawable(2131165697));
    this.guestButton.setBackgroundDrawable(this.guestButtonDrawable);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 70 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 165 / 320, ScreenConst.screenWidth * 183 / 320);
    this.contentLayout.addView(this.guestButton, this.layoutParams);
    this.switchButtonDrawable = new StateListDrawable();
    this.switchButton = new TextDrawButton(localContext);
    textWidth = LayoutUtil.measureTextWidth(paint, ResUtil.textSizeJ, 2131626871, paint);
    textHeight = ScreenConst.getTextHeight(ResUtil.getResString(2131626871), paint);
    textX = LayoutUtil.scaleCentered(ScreenConst.screenWidth, 70, 320, textWidth, 2);
    textY = LayoutUtil.scaleHeight(ScreenConst.screenWidth, 28, 320, textHeight, 2);
    this.switchButton.addEntry(textX, textY, ResUtil.getResString(2131626871), 2, 0, 16777215, ResUtil.textSizeJ, true);
    this.switchButton.setOnClickListener(new ButtonClickListener(15));
    this.switchButtonDrawable.addState(pressedState, getResources().getDrawable(2131165698));
    this.switchButtonDrawable.addState(enabledState, getResources().getDrawable(2131165697));
    this.switchButton.setBackgroundDrawable(this.switchButtonDrawable);
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 70 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 165 / 320, ScreenConst.screenWidth * 183 / 320);
    this.contentLayout.addView(this.switchButton, this.layoutParams);
    // Only one of the two buttons that share the box is shown. Both visibility and enabled are
    // set, so the hidden one neither draws nor responds. Visibility 4 is View.INVISIBLE and 0 is
    // View.VISIBLE.
    if (bool)
    {
      this.guestButton.setVisibility(4);
      this.guestButton.setEnabled(false);
      this.switchButton.setVisibility(0);
      this.switchButton.setEnabled(true);
    }
    else
    {
      this.guestButton.setVisibility(0);
      this.guestButton.setEnabled(true);
      this.switchButton.setVisibility(4);
      this.switchButton.setEnabled(false);
    }
    // Base y near the screen bottom, computed from screenHeight and a 72-unit offset; the two
    // lower buttons and their labels are placed from it.
    int bottom = LayoutUtil.scaleBottom(ScreenConst.screenWidth, 72, 320, ScreenConst.screenHeight);
    // Left lower button (code 16) at x 39, with its label laid over it.
    View localView1 = new ImageView(localContext);
    StateListDrawable localStateListDrawable1 = new StateListDrawable();
    Drawable localDrawable1 = ViewFactory.addStateAndGetDrawableFromView(this, 2131165607, localStateListDrawable1, pressedState, 2131165606);
    localStateListDrawable1.addState(enabledState, localDrawable1);
    localView1.setBackgroundDrawable(localStateListDrawable1);
    localView1.setSoundEffectsEnabled(false);
    localView1.setOnClickListener(new ButtonClickListener(16));
    // Its top is computed from the base y with a 40-unit offset, so it follows the screen bottom.
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 78 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 39 / 320, LayoutUtil.scaleBottom(ScreenConst.screenWidth, 40, 320, bottom));
    this.contentLayout.addView(localView1, this.layoutParams);
    // Label in the same 78-unit-wide box as its button, with font size and y chosen by language.
    LabelView localScaledLabelView1 = new LabelView(localContext, 1, 16776960, 16711680);
    localScaledLabelView1.setFontSize(GameState.language == 2 ? ResUtil.textSizeK : ResUtil.textSizeE);
    localScaledLabelView1.text = ResUtil.getResString(2131626371);
    // Language 2 uses a 30-unit offset and other languages 33.
    int labelY1 = GameState.language == 2 ? LayoutUtil.scaleBottom(ScreenConst.screenWidth, 30, 320, bottom) : LayoutUtil.scaleBottom(ScreenConst.screenWidth, 33, 320, bottom);
    // the label (centred in its box) spans its button
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 78 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 39 / 320, labelY1);
    this.contentLayout.addView(localScaledLabelView1, this.layoutParams);
    // Right lower button (code 17) at x 195, built the same way.
    View localView2 = new ImageView(localContext);
    StateListDrawable localStateListDrawable2 = new StateListDrawable();
    Drawable localDrawable2 = ViewFactory.addStateAndGetDrawableFromView(this, 2131165607, localStateListDrawable2, pressedState, 2131165606);
    localStateListDrawable2.addState(enabledState, localDrawable2);
    localView2.setBackgroundDrawable(localStateListDrawable2);
    localView2.setSoundEffectsEnabled(false);
    localView2.setOnClickListener(new ButtonClickListener(17));
    this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 78 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 195 / 320, LayoutUtil.scaleBottom(ScreenConst.screenWidth, 40, 320, bottom));
    this.contentLayout.addView(localView2, this.layoutParams);
    LabelView localScaledLabelView2 = new LabelView(localContext, 1, 16776960, 16711680);
    localScaledLabelView2.setFontSize(GameState.language == 2 ? ResUtil.textSizeL : ResUtil.textSizeE);
    localScaledLabelView2.text = ResUtil.getResString(2131626378);
    // Same offsets by language as the left label.
    if (GameState.language == 2)
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 78 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 195 / 320, LayoutUtil.scaleBottom(ScreenConst.screenWidth, 30, 320, bottom));
    else
      this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 78 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 195 / 320, LayoutUtil.scaleBottom(ScreenConst.screenWidth, 33, 320, bottom));
    this.contentLayout.addView(localScaledLabelView2, this.layoutParams);
  }

  /**
   * Marks option paramInt2 as chosen for icon row paramInt1 without touching the masks. Grouped
   * rows (0 to 10 except 7 and 8) go through ResUtil.selectImage. Single-icon rows are toggles
   * whose meaning of index 0 and 1 depends on the row, and row 16 picks between its two icons.
   */
  public final void setItemSelected(int paramInt1, int paramInt2)
  {
    // Rows outside 0 to 18 are ignored, which drops pair groups mapped past row 18.
    if ((paramInt1 < 0) || (paramInt1 >= 19))
      return;
    if ((paramInt1 < 11) && (paramInt1 != 7) && (paramInt1 != 8))
    {
      ImageView[] arrayOfImageView = this.iconGrid[paramInt1];
      // Row 0 is never allocated, so calls for it stop here.
      if ((arrayOfImageView == null) || (arrayOfImageView[paramInt2] == null))
        return;
    }
    else if (paramInt2 > 1)
    {
      // Toggle rows return here for any index above 1.
      return;
    }
    if ((paramInt1 < 11) && (paramInt1 != 7) && (paramInt1 != 8))
    {
      // Hands the whole row to ResUtil.selectImage with the chosen index.
      ResUtil.selectImage(paramInt2, this.iconGrid[paramInt1]);
      return;
    }
    // Row 15: option 0 clears the icon and option 1 selects it.
    if (paramInt1 == 15)
    {
      if (paramInt2 == 0)
      {
        this.iconGrid[paramInt1][0].setSelected(false);
        return;
      }
      this.iconGrid[paramInt1][0].setSelected(true);
      return;
    }
    // Row 16: option 0 selects cell 0 and option 1 selects cell 1.
    if (paramInt1 == 16)
    {
      if (paramInt2 == 0)
      {
        this.iconGrid[paramInt1][0].setSelected(true);
        return;
      }
      this.iconGrid[paramInt1][1].setSelected(true);
      return;
    }
    // Row 17 works like row 15.
    if (paramInt1 == 17)
    {
      if (paramInt2 == 0)
      {
        this.iconGrid[paramInt1][0].setSelected(false);
        return;
      }
      this.iconGrid[paramInt1][0].setSelected(true);
      return;
    }
    // The remaining rows (7, 8, 11 to 14 and 18) read the other way: option 0 selects the icon and
    // option 1 clears it. Example: setItemSelected(18, 0) selects row 18, while
    // setItemSelected(15, 0) clears row 15.
    if (paramInt2 == 0)
    {
      this.iconGrid[paramInt1][0].setSelected(true);
      return;
    }
    this.iconGrid[paramInt1][0].setSelected(false);
  }
}

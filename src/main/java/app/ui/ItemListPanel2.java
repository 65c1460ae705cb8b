/*
 * Builds a full-screen panel and fills a scroll view with a two-column grid of actors taken from
 * GameState.actors. The constructor lays out a top strip, a background, two stacked toggle
 * buttons, two side-by-side toggle buttons, a centred title and an image button that sends code 0
 * to ItemListClickListener. It then calls buildItemList, which can be run again later to rebuild
 * the grid. buildItemList picks actors near the player, or QuestData actors when ownedOnly is set,
 * and shows at most 30 of them. In each cell it stacks the figure, optional badge icons, a tier
 * line and the name. drawContent separately draws the sprites in drawables at the matching entries
 * of positions.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.main.HDImage;

import app.entity.Sprite;
import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.QuestData;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

public final class ItemListPanel2 extends RegionLayout {
  public final Context context;
  /**
   * Sprites drawn by drawContent; entry i pairs with entry i of positions, so both vectors must be
   * filled in the same order and to the same length.
   */
  public final Vector drawables;
  /**
   * Holds the grid built by the latest buildItemList call; each rebuild empties the previous one
   * and creates a new one.
   */
  public ScrollView scrollView;
  public final Vector positions;
  /**
   * Actors chosen by the last build; null until the first build, then reused and cleared each
   * time.
   */
  public Vector items;
  /**
   * When false, proximity mode drops actors for which hasParent is false, and ownedOnly mode drops
   * QuestData whose pendingList is empty.
   */
  public boolean includeEmpty = true;
  /**
   * Switches buildItemList from selecting by proximity to selecting QuestData, adds the pending
   * badge and hides the tier line.
   */
  public boolean ownedOnly = false;

  public ItemListPanel2(Context context) {
    super(context, (short) 32);
    this.context = context;
    this.drawables = new Vector();
    this.positions = new Vector();
    // A positive top offset gets a coloured strip, and everything below is shifted down by that
    // offset.
    int n = MainActivity.topOffset;
    if (n > 0) {
      View view = new View(context);
      view.setBackgroundColor(Color.rgb(52, 35, 80));
      this.addView(view, new AbsoluteLayout.LayoutParams(ScreenMetrics.width, n, 0, 0));
    }
    ImageView imageView = new ImageView(this.getContext());
    imageView.setBackgroundDrawable(this.getContext().getResources().getDrawable(2131165418));
    this.addView(imageView, new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.height - n, 0, n));
    LinearLayout linearLayout = new LinearLayout(context);
    LinearLayout linearLayout2 = new LinearLayout(context);
    linearLayout.setOrientation(1);
    linearLayout2.setOrientation(0);
    int n2 = MainActivity.topOffset;
    // Sizes are given on a 320x480 design grid and scaled to the screen; e.g. at 640x960 with no
    // offset, n3=10, n4=120, n5=240 and n6=220-(240-240)/2=220.
    int n3 = ScreenMetrics.width * 5 / 320;
    int n4 = ScreenMetrics.width * 60 / 320;
    int n5 = ScreenMetrics.width * 120 / 320;
    // The subtracted term centres the n5-tall column in a 120-unit design slot when the screen's
    // aspect differs from 320x480.
    int n6 = ScreenMetrics.height * 110 / 480 - (ScreenMetrics.height * 120 / 480 - n5) / 2 + n2;
    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(n4, n5, n3, n6);
    TextDrawButton view2 = new TextDrawButton(context);
    view2.addEntry(ScreenMetrics.width * 15 / 320, ScreenMetrics.height * 28 / 480, this.getContext().getString(2131626410), 0, 0, -16777216, GameStateHelper.buttonTextSize, true);
    // Each stacked button fills the column width and takes half of its height n5.
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, n5 / 2);
    linearLayout.addView(view2, layoutParams2);
    final StateListDrawable stateListDrawable = new StateListDrawable();
    // SELECTED is added before ENABLED because StateListDrawable uses the first state that
    // matches, and a selected button is also enabled.
    LayoutUtil.addStateFromRes(context, 2131165619, stateListDrawable, SELECTED_STATE_SET);
    LayoutUtil.addStateFromRes(context, 2131165618, stateListDrawable, ENABLED_STATE_SET);
    view2.setBackgroundDrawable(stateListDrawable);
    View view3 = new TextDrawButton(context);
    ((TextDrawButton) view3).addEntry(ScreenMetrics.width * 15 / 320, ScreenMetrics.height * 28 / 480, this.getContext().getString(2131626652), 0, 0, -16777216, GameStateHelper.buttonTextSize, true);
    final StateListDrawable stateListDrawable2 = new StateListDrawable();
    stateListDrawable2.addState(ENABLED_STATE_SET, LayoutUtil.addStateAndLoad(context, 2131165619, stateListDrawable2, SELECTED_STATE_SET, 2131165618));
    view3.setBackgroundDrawable(stateListDrawable2);
    linearLayout.addView(view3, layoutParams2);
    // One listener instance serves both stacked buttons, and the first one starts selected.
    ShowAllClickListener clickListener = new ShowAllClickListener(this);
    view2.setOnClickListener(clickListener);
    view3.setOnClickListener(clickListener);
    view2.setSelected(true);
    this.addView(linearLayout, layoutParams);
    // The side-by-side strip starts 70 design units from the left, and each of its buttons gets
    // half of width b.
    int b = LayoutUtil.scaleSub(ScreenMetrics.width, 8, 320, ScreenMetrics.width - ScreenMetrics.width * 70 / 320);
    int n7 = ScreenMetrics.width * 45 / 320;
    int n8 = ScreenMetrics.height * 62 / 480 - (ScreenMetrics.height * 45 / 480 - n7) / 2 + n2;
    AbsoluteLayout.LayoutParams layoutParams3 = new AbsoluteLayout.LayoutParams(b, n7, ScreenMetrics.width * 70 / 320, n8);
    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(b / 2, n7);
    TextDrawButton view4 = new TextDrawButton(context);
    view4.addEntry(ScreenMetrics.width * 40 / 320, ScreenMetrics.height * 23 / 480, this.getContext().getString(2131625886), 0, 0, -16777216, GameStateHelper.buttonTextSize, true);
    final StateListDrawable stateListDrawable3 = new StateListDrawable();
    stateListDrawable3.addState(ENABLED_STATE_SET, LayoutUtil.addStateAndLoad(context, 2131165617, stateListDrawable3, SELECTED_STATE_SET, 2131165616));
    view4.setBackgroundDrawable(stateListDrawable3);
    linearLayout2.addView(view4, layoutParams4);
    View view5 = new TextDrawButton(context);
    ((TextDrawButton) view5).addEntry(ScreenMetrics.width * 40 / 320, ScreenMetrics.height * 23 / 480, GameStateHelper.getResString(2131625932), 0, 0, -16777216, GameStateHelper.buttonTextSize, true);
    final StateListDrawable stateListDrawable4 = new StateListDrawable();
    stateListDrawable4.addState(ENABLED_STATE_SET, LayoutUtil.addStateAndLoad(context, 2131165617, stateListDrawable4, SELECTED_STATE_SET, 2131165616));
    view5.setBackgroundDrawable(stateListDrawable4);
    linearLayout2.addView(view5, layoutParams4);
    // Both layouts are passed in, so this listener works on both button groups; the second button
    // of the strip starts selected.
    SelectionClickListener clickListener2 = new SelectionClickListener(this, linearLayout2, linearLayout);
    view4.setOnClickListener(clickListener2);
    view5.setOnClickListener(clickListener2);
    view5.setSelected(true);
    this.addView(linearLayout2, layoutParams3);
    int n9 = MainActivity.topOffset;
    Paint paint = new Paint();
    paint.setTextSize(GameStateHelper.titleTextSize);
    String resString = GameStateHelper.getResString(2131625714);
    // The measured width is used to centre the title on ScreenMetrics.centerX.
    int w = ScreenMetrics.getTextWidth(resString, paint);
    ScreenMetrics.getTextHeight(resString, paint);
    LabelView labelView = new LabelView(context, 4, 0, 16777215);
    labelView.text = resString;
    labelView.setFontSize(GameStateHelper.titleTextSize);
    this.addView(labelView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - w / 2, LayoutUtil.scaleAdd(ScreenMetrics.width, 13, 320, n9)));
    ImageView imageView2 = new ImageView(context);
    StateListDrawable stateListDrawable5 = new StateListDrawable();
    Drawable resources = this.getResources().getDrawable(2131165621);
    stateListDrawable5.addState(PRESSED_ENABLED_STATE_SET, resources);
    stateListDrawable5.addState(ENABLED_STATE_SET, this.getResources().getDrawable(2131165620));
    imageView2.setBackgroundDrawable(stateListDrawable5);
    // Grid cells register ItemListClickListener with code 1, so the two codes separate this button
    // from the cells.
    imageView2.setOnClickListener(new ItemListClickListener(this, 0));
    this.addView(imageView2, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 44 / 320, ScreenMetrics.width * 44 / 320, 0, LayoutUtil.scaleAdd(ScreenMetrics.width, 3, 320, n9)));
    // Field initializers have already run here, so the first build uses includeEmpty true and
    // ownedOnly false.
    this.buildItemList();
  }

  @Override
  public final void refresh() {
  }

  @Override
  public final void drawContent(Canvas canvas, Paint paint) {
    // Null sprites are skipped, but positions is still read at i, so every slot in drawables needs
    // an int[] with at least x and y.
    for (int i = 0; i < this.drawables.size(); ++i) {
      Sprite spriteImage = (Sprite) this.drawables.get(i);
      int[] array = (int[]) this.positions.get(i);
      if (spriteImage != null) {
        // update runs before each draw, once per drawContent call.
        spriteImage.update();
        spriteImage.draw(canvas, array[0], array[1], true);
      }
    }
  }

  @Override
  public final void prepare() {
  }

  /**
   * Rebuilds the grid from the current actors and flags; call it again after changing includeEmpty
   * or ownedOnly.
   */
  public final void buildItemList() {
    if (this.items == null) {
      this.items = new Vector();
    } else {
      this.items.clear();
    }
    if (this.scrollView != null) {
      this.scrollView.removeAllViews();
    }
    GameView.sY = 0;
    // The proximity box is inclusive and extends 20 units each way; for a player at (100, 50) it
    // accepts sizeX 80..120 and sizeY 30..70.
    int n = GameState.player.sizeX - 20;
    int n2 = GameState.player.sizeY - 20;
    int n3 = GameState.player.sizeX + 20;
    int n4 = GameState.player.sizeY + 20;
    // Geometry of the scroll view: x n5, y n7 (below the top offset), width b and height z.
    int n5 = LayoutUtil.scaleAdd(ScreenMetrics.width, 44, 320, ScreenMetrics.width * 28 / 320);
    int n6 = ScreenMetrics.height * 65 / 480;
    int n7 = LayoutUtil.scaleAdd(ScreenMetrics.width, 44, 320, n6) + MainActivity.topOffset;
    int b = LayoutUtil.scaleSub(ScreenMetrics.width, 10, 320, ScreenMetrics.width - n5);
    int b2 = ViewFactory.scaleSubtractFrom(ScreenMetrics.width, 55, 320, ScreenMetrics.height, n7);
    int z = LayoutUtil.scaleAdd(ScreenMetrics.width, 30, 320, b2);
    final Hashtable actors = GameState.actors;
    // With no actors the method returns before making a new scroll view, leaving items empty and
    // the old view emptied.
    if (actors == null) {
      return;
    }
    // Nearby actors, or quest holders when ownedOnly is set
    final Enumeration<CityState> elements = actors.elements();
    while (elements.hasMoreElements()) {
      final CityState actor = elements.nextElement();
      // contains stops the same actor object from being listed twice; the player itself is never
      // listed.
      if (actor != GameState.player && !this.items.contains(actor)) {
        final int busyCount = actor.typeCode;
        if (this.ownedOnly) {
          if (!(actor instanceof QuestData)) {
            continue;
          }
          final QuestData questData = (QuestData) actor;
          // A QuestData is kept only if it has autoRefresh and visible set, has a primaryModel or
          // a pending action, has a non-empty name or a pending action, and, when includeEmpty is
          // false, has pending entries.
          if (!questData.autoRefresh || !questData.visible || (questData.primaryModel == null && !questData.hasPendingAction()) || (questData.name.equals("") && !questData.hasPendingAction()) || (!this.includeEmpty && questData.pendingList.size() == 0)) {
            continue;
          }
        } else if (actor.sizeX < n || actor.sizeX > n3 || actor.sizeY < n2 || actor.sizeY > n4 || actor instanceof QuestData) {
          continue;
        } else if (!this.includeEmpty && !actor.hasParent()) {
          continue;
        }
        this.items.addElement(actor);
      }
    }
    final Context context = this.context;
    this.scrollView = new ScrollView(context);
    final AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
    // Only the first 30 actors (15 rows) get cells; the rest stay in items but are not shown.
    int min = this.items.size();
    if (min > 30) {
      min = 30;
    }
    for (int i = 0; i < min; ++i) {
      final CityState actor2 = (CityState) this.items.elementAt(i);
      // The row is i/2 and the column is i%2; e.g. i=5 gives row 2 in the right column.
      final int n8 = i / 2;
      final int n9 = i % 2;
      // An actor with no HD bitmap gets no cell, but its grid slot stays empty because positions
      // come from i.
      final Bitmap f = ScreenMetrics.createHDSpriteBitmap(actor2.primaryModel);
      if (f != null) {
        final PreviewView view = new PreviewView(context, 1);
        view.target = actor2.primaryModel;
        // The view id is the actor's index in items.
        view.setId(i);
        view.setOnClickListener(new ItemListClickListener(this, 1));
        // Column start plus centring; at width 640 with b=500, a 120-pixel bitmap and
        // HDImage.scale 2, the figure is 120 wide and column 1 gives 250+(250-120)/2=315.
        final int n10 = b / 2 * n9 + (b / 2 - f.getWidth() / HDImage.scale * ScreenMetrics.width / 320) / 2;
        // The row height comes from this actor's own bitmap height plus 50 design units; with a
        // 240-pixel bitmap, scale 2 and width 640, row 2 starts at 2*(120+50)*2=680.
        final int n11 = n8 * (f.getHeight() / HDImage.scale + 50) * ScreenMetrics.width / 320;
        // Extra vertical offset, in design units, for the text below badges; it is either 0 or 20.
        int n12 = 0;
        // ownedOnly admits only QuestData, so this cast holds in that mode.
        if (this.ownedOnly && ((QuestData) actor2).pendingList.size() > 0) {
          final View view2 = new ImageView(context);
          view2.setBackgroundDrawable(this.getContext().getResources().getDrawable(2131165786));
          absoluteLayout.addView(view2, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 15 / 320, ScreenMetrics.width * 20 / 320, n10, n11));
        }
        absoluteLayout.addView(view, new AbsoluteLayout.LayoutParams(f.getWidth() / HDImage.scale * ScreenMetrics.width / 320, f.getHeight() / HDImage.scale * ScreenMetrics.width / 320, n10, n11));
        // Adds a badge when the actor has a parent different from the player's; an actor that is
        // its own parent gets a different image.
        if (GameState.player != null && !actor2.isUnparented() && actor2.parent != GameState.player.parent) {
          final ImageView imageView = new ImageView(context);
          if (actor2 == actor2.parent) {
            imageView.setImageResource(2131168630);
            absoluteLayout.addView(imageView, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 28 / 320, ScreenMetrics.width * 18 / 320, LayoutUtil.scaleAdd(ScreenMetrics.width, 20, 320, n10), LayoutUtil.scaleAdd(ScreenMetrics.width, 100, 320, n11)));
          } else {
            imageView.setImageResource(2131168628);
            absoluteLayout.addView(imageView, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 28 / 320, ScreenMetrics.width * 18 / 320, LayoutUtil.scaleAdd(ScreenMetrics.width, 20, 320, n10), LayoutUtil.scaleAdd(ScreenMetrics.width, 100, 320, n11)));
          }
          n12 = 20;
        }
        // This badge uses the same spot as the previous one. n12 becomes 20 whenever the player
        // has a parent, even if no image is added in this block.
        if (GameState.player != null && GameState.player.parent != null) {
          final ImageView imageView2 = new ImageView(context);
          if (actor2 == GameState.player.parent) {
            imageView2.setImageResource(2131168629);
            absoluteLayout.addView(imageView2, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 28 / 320, ScreenMetrics.width * 18 / 320, LayoutUtil.scaleAdd(ScreenMetrics.width, 20, 320, n10), LayoutUtil.scaleAdd(ScreenMetrics.width, 100, 320, n11)));
          } else if (GameState.player.parent == actor2.parent) {
            imageView2.setImageResource(2131168627);
            absoluteLayout.addView(imageView2, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 28 / 320, ScreenMetrics.width * 18 / 320, LayoutUtil.scaleAdd(ScreenMetrics.width, 20, 320, n10), LayoutUtil.scaleAdd(ScreenMetrics.width, 100, 320, n11)));
          }
          if (n12 == 0) {
            n12 = 20;
          }
        }
        // Slot 3 adds an icon 40 units across; slots 1, 2 and 5 add one 50 units across, and slot
        // 2 uses its own image.
        if (actor2.slot == 3) {
          absoluteLayout.addView(ViewFactory.createImageView(context, 2131168012), new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 20 / 320, ScreenMetrics.width * 18 / 320, LayoutUtil.scaleAdd(ScreenMetrics.width, 40, 320, n10), LayoutUtil.scaleAdd(ScreenMetrics.width, 100, 320, n11)));
          if (n12 == 0) {
            n12 = 20;
          }
        }
        if (actor2.slot == 1 || actor2.slot == 5 || actor2.slot == 2) {
          final ImageView imageView3 = new ImageView(context);
          if (actor2.slot == 2) {
            imageView3.setImageResource(2131168640);
          } else {
            imageView3.setImageResource(2131165858);
          }
          absoluteLayout.addView(imageView3, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 20 / 320, ScreenMetrics.width * 18 / 320, LayoutUtil.scaleAdd(ScreenMetrics.width, 50, 320, n10), LayoutUtil.scaleAdd(ScreenMetrics.width, 100, 320, n11)));
          if (n12 == 0) {
            n12 = 20;
          }
        }
        final TextView textView = new TextView(context);
        StringBuilder builder = new StringBuilder();
        // The label text is built in builder by LayoutUtil.appendResString, and actor2.tier is
        // then appended.
        LayoutUtil.appendResString(2131624103, ":", builder);
        textView.setText(builder.append(actor2.tier).toString());
        textView.setTextColor(-65536);
        textView.setGravity(17);
        textView.setTextSize(0, GameStateHelper.smallTextSize);
        // The tier line sits 100 design units below the row top, or 120 with badges, and the name
        // 15 below that. The tier is shown only outside ownedOnly.
        // The tier and the name are centred under the figure, in its half of the list.
        final int textX = n10 + (f.getWidth() / HDImage.scale * ScreenMetrics.width / 320 - ScreenMetrics.width * 100 / 320) / 2;
        // The text is 100 design units wide and centred under the figure; continuing the example,
        // textX=315+(120-200)/2=275.
        final AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 100 / 320, -2, textX, (n12 + 100) * ScreenMetrics.width / 320 + n11);
        if (!this.ownedOnly) {
          absoluteLayout.addView(textView, layoutParams);
        }
        final TextView textView2 = new TextView(context);
        textView2.setText(actor2.name);
        textView2.setTextColor(Color.BLACK);
        textView2.setGravity(17);
        textView2.setTextSize(0, GameStateHelper.smallTextSize);
        // With a badge (n12=20) at width 640 and row top 680, the name's y is 135*2+680=950.
        n12 += 115;
        absoluteLayout.addView(textView2, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 100 / 320, -2, textX, n12 * ScreenMetrics.width / 320 + n11));
      }
    }
    // The new scroll view is added on top of the panel at (n5, n7) with size b by z.
    this.scrollView.addView(absoluteLayout);
    final AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(b, z, n5, n7);
    this.addView(this.scrollView, layoutParams2);
  }
}

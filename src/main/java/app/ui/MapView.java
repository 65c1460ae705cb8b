/*
 * Shows a scrollable world map. The constructor scales the map bitmap by ScreenMetrics.width/420
 * and centres the view on the node whose id equals GameState.currentMapId. drawContent paints the
 * visible slice, trail points, node icons, labels and a legend, and onTouchEvent pans by changing
 * offsetX and offsetY. drawContent also registers a touch region for each node, keyed by its index
 * in LevelRange.pool; onPointer turns a tap on one into selectedIndex and either changes map or
 * opens a dialog. Dialogs created here name this view as listener, so their answers come back
 * through onResult, which branches on the caller's kind and may queue a Command and set
 * gameView.nextState to 11.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.perception.soc.hk.MainActivity;

import caltetec.android.main.HDImage;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.LevelRange;
import app.game.PairTable;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;
import app.util.StringUtil;

public final class MapView extends RegionLayout implements ResultCallback {
   /**
    * Trail points to draw. Only its countA is read here; the coordinates come from PairTable's
    * static keysA and valuesA arrays.
    */
   public final PairTable trail;
   /**
    * Index into LevelRange.pool of the last tapped node. onPointer sets it without a range check,
    * and selectedNode reads it back.
    */
   public int selectedIndex;
   public Bitmap trailIcon = null;
   public Bitmap flagIcon = null;
   public Bitmap markerIcon = null;
   /**
    * Map already scaled to screen pixels by the constructor; drawContent and the drag clamping
    * read its width and height.
    */
   public Bitmap mapImage = null;
   /**
    * Top-left of the visible part of the map. drawContent multiplies these by
    * ScreenMetrics.width/420 to find the source rectangle, and both are kept at 0 or more.
    */
   public int offsetX;
   public int offsetY;
   /**
    * Pointer position from the previous event, so each move pans only by the distance since then.
    */
   public int lastTouchX;
   public int lastTouchY;
   public final Context context;

   public MapView(Context context, PairTable trail) {
      super(context, (short)199);
      this.context = context;
      new Paint();
      this.setBackgroundColor(0);
      this.trail = trail;
      this.trailIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165276);
      this.flagIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131165277);
      this.markerIcon = BitmapFactory.decodeResource(MainActivity.resources, 2131168568);
      int scale = HDImage.scale;
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decodes at the stored size without density scaling, so the only scaling is the 420-based
      // one below.
      options.inScaled = false;
      Bitmap source = BitmapFactory.decodeResource(GameView.activity.getResources(), 2131168682, options);
      this.mapImage = source;
      // The map is laid out for a 420 unit wide reference screen
      int scaledWidth = source.getWidth() * ScreenMetrics.width / 420;
      // Height uses the width ratio too, which keeps the aspect; for example an 840x600 source on
      // a 630 px wide screen becomes 1260x900.
      int scaledHeight = source.getHeight() * ScreenMetrics.width / 420;
      int height = source.getHeight();
      int width = source.getWidth();
      Matrix matrix = new Matrix();
      float scaleX = (float)scaledWidth / (float)width;
      matrix.postScale(scaleX, (float)scaledHeight / (float)height);
      Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
      // The unscaled source is freed once the scaled copy exists; mapImage pointed at it only in
      // between.
      if (!source.isRecycled()) {
         source.recycle();
      }

      this.mapImage = scaled;
      LevelRange current = null;
      // pool may be null. If it is, or if no node id equals currentMapId, the offsets stay 0. The
      // first matching node wins.
      if (LevelRange.pool != null) {
         for(int index = 0; index < LevelRange.pool.size(); ++index) {
            LevelRange node = (LevelRange)LevelRange.pool.elementAt(index);
            if (node != null && GameState.currentMapId == node.id) {
               current = node;
               break;
            }
         }
      }

      // Center the view on the current map node, clamped to the map bounds
      if (current != null) {
         // Example with a 640x360 screen and a 1600 px wide map: node x 500 gives min(500-320,
         // 1600-640) = 180, while node x 100 gives -220, which the max below raises to 0.
         this.offsetX = Math.min(current.x - ScreenMetrics.width / 2, this.mapImage.getWidth() - ScreenMetrics.width);
         this.offsetY = Math.min(current.y - ScreenMetrics.height / 2, this.mapImage.getHeight() - ScreenMetrics.height);
         // max runs after min, so on a map narrower than the screen the negative limit is
         // overridden and the offset ends up 0; for example a 500 px map on a 640 px screen caps
         // at -140, then becomes 0.
         this.offsetX = Math.max(this.offsetX, 0);
         this.offsetY = Math.max(this.offsetY, 0);
      }

      ImageView button = new ImageView(this.context);
      StateListDrawable states = new StateListDrawable();
      // The pressed state is added first because a StateListDrawable uses the first state set that
      // matches, and the enabled set alone would also match a pressed button.
      states.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131165621));
      states.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131165620));
      button.setBackgroundDrawable(states);
      button.setId(0);
      // Clicks on this button go to ButtonClickListener with code 26, not through onResult.
      button.setOnClickListener(new ButtonClickListener(26));
      // A square button 44/320 of the screen width wide, at the left edge, 3/320 down plus
      // MainActivity.topOffset. On a 640 px screen that is 88 px square at y = 6 + topInset.
      this.addView(button, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 44 / 320, ScreenMetrics.width * 44 / 320, 0, ScreenMetrics.width * 3 / 320 + MainActivity.topOffset));
   }

   @Override
   public final void onResult(RegionLayout caller, int result) {
      switch(caller.kind) {
      case 0: {
         OptionDialog option = (OptionDialog)caller;

         // Message 50 carries the option dialog to uiHandler3 whatever the result.
         Handler handler = GameView.uiHandler3;
         handler.sendMessage(handler.obtainMessage(50, option));
         if (result == 1) {
            String selected = option.getSelectedName();
            if (selected != null) {
               LevelRange level = this.selectedNode();
               String optionText = GameStateHelper.getResString(2131625513);
               // Only the option whose name equals this resource string leads to travel; any other
               // selection opens the node info dialog instead.
               if (optionText.equals(selected)) {
                  String map = GameState.mapKeyOf(level.id);
                  // A node with a non-empty notice shows it and stops here, so this path does not
                  // change the map; a null or empty notice changes the map at once.
                  if (level.notice != null && !"".equals(level.notice)) {
                     this.sendNodeMessage();
                     return;
                  }

                  GameState.changeMap(map);
                  GameView.resetInputState();
                  return;
               }

               this.showNodeInfo(level);
               return;
            }
         }
         break;
      }
      case 1: {
         DialogView dialog = (DialogView)caller;
         Handler handler = GameView.uiHandler3;
         // Code 27 is the same code showNodeInfo uses when it posts its dialog on uiHandler2.
         handler.sendMessage(handler.obtainMessage(27, dialog));
         if (result == 1) {
            LevelRange node = this.selectedNode();
            // Level bounds of 0 or less count as absent. For example, minLevel 30 with maxLevel 0
            // formats the single argument 30 into the minimum-only string. If both bounds are 0 or
            // less, the message stays empty.
            if (!node.inRange(GameState.player.level)) {
               String message = "";
               if (node.minLevel > 0 && node.maxLevel <= 0) {
                  message = GameStateHelper.getFormattedString(new Object[]{node.minLevel}, 2131625375);
               } else if (node.minLevel <= 0 && node.maxLevel > 0) {
                  message = GameStateHelper.getFormattedString(new Object[]{node.maxLevel}, 2131625376);
               } else if (node.minLevel > 0 && node.maxLevel > 0) {
                  message = GameStateHelper.getFormattedString(new Object[]{node.minLevel, node.maxLevel}, 2131625377);
               }

               GameView.showMessage(GameStateHelper.getResString(2131626702), message);
               return;
            }

            // Checks run in order: level range, busy, selling (slot 3), then travel mode. The first
            // failing check shows its message and stops.
            if (GameState.player.isBusy()) {
               GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625580));
               return;
            }

            if (GameState.player.slot == 3) {
               GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131627046));
               return;
            }

            if (GameState.player.travelMode == 3) {
               // gridX and gridY are narrowed to byte, so only their low 8 bits go into the
               // command.
               Command cmd = Command.newCmd4((byte)node.gridX, (byte)node.gridY, GameState.player.id, node.id);
               Command.queue.addElement(cmd);
               MainActivity.gameView.resetInput();
               // The command waits in Command.queue; nextState 11 is set after the input reset.
               MainActivity.gameView.nextState = 11;
               return;
            }

            Inventory inventory;
            if ((inventory = GameState.player.inventory) != null) {
               // Without an item of type 46578 the travel is refused with a message and nothing is
               // queued.
               if (inventory.countItemsOfType(46578) <= 0) {
                  if (GameState.isAutoMode()) {
                     GameState.setAutoMode(true);
                  }

                  GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625877));
                  return;
               }

               Item info;
               // The found slot supplies minLevel, narrowed to byte, and serial for the command,
               // and sendAction carries node.id as a short. If the inventory or the slot is null,
               // the branch falls through and nothing happens.
               if ((info = inventory.findSlotByType(46578)) != null) {
                  Command cmd = Command.newCmd14((byte)5, (byte)0, (byte)info.minLevel, GameState.player.id, info.serial);
                  Command.queue.addElement(cmd);
                  GameState.sendAction(true, (byte)4, null, null, (short)node.id, (byte)2);

                  MainActivity.gameView.resetInput();

                  MainActivity.gameView.nextState = 11;
                  return;
               }
            }
         }
         break;
      }
      case 2: {
         DialogView dialog = (DialogView)caller;
         Handler handler = GameView.uiHandler3;
         // Code 12 is the same code used when onPointer and sendNodeMessage post their flagged
         // dialogs.
         handler.sendMessage(handler.obtainMessage(12, dialog));
         if (result == 1) {
            // Accepting this dialog leads on to the node info dialog for the same selection.
            this.showNodeInfo(this.selectedNode());
         }
      }
      }

   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void drawContent(Canvas canvas, Paint paint) {
      // Layers are painted back to front: map slice, trail points, node icons, labels, then the
      // legend box, so labels sit over icons.
      ScreenMetrics.drawBlackBackground(canvas, paint);
      Bitmap map;
      if ((map = this.mapImage) != null) {
         // The left and top edges are the offsets scaled by width/420 into bitmap pixels; for
         // example width 640 and offsetX 180 give a left edge of 274. The right edge comes from
         // LayoutUtil.scaleSum, and the bottom from offsetY plus the screen height, scaled the
         // same way.
         Rect source = new Rect(this.offsetX * ScreenMetrics.width / 420, this.offsetY * ScreenMetrics.width / 420, LayoutUtil.scaleSum(this.offsetX, ScreenMetrics.width, ScreenMetrics.width, 420), (this.offsetY + ScreenMetrics.height) * ScreenMetrics.width / 420);
         // The target also scales the screen size by width/420, so the slice is drawn at that
         // ratio.
         Rect target = new Rect(0, 0, ScreenMetrics.width * ScreenMetrics.width / 420, ScreenMetrics.height * ScreenMetrics.width / 420);
         canvas.drawBitmap(map, source, target, paint);
      }

      // Positions below are map units shifted by the negated offsets, then scaled to pixels.
      int shiftX = -this.offsetX;
      int shiftY = -this.offsetY;

      // Trail points
      PairTable trail = this.trail;
      short count = trail.countA;
      for(int step = 0; step < count; step = (short)(step + 1)) {
         short current = trail.countA;
         // countA is read again on every step, and any index not below it falls back to element 0.
         int xIndex = step < current && step >= 0 ? step : 0;
         int x = PairTable.keysA[xIndex] + shiftX;
         int yIndex = step < current && step >= 0 ? step : 0;
         int y = PairTable.valuesA[yIndex] + shiftY;
         // Each point gets a square 8 units out from its centre on each side; for example x 100 on
         // a 640 px screen gives a left edge of 92*640/420 = 140 px.
         Rect bounds = new Rect((x - 8) * ScreenMetrics.width / 420, (y - 8) * ScreenMetrics.width / 420, LayoutUtil.scaleSum(x, 8, ScreenMetrics.width, 420), LayoutUtil.scaleSum(y, 8, ScreenMetrics.width, 420));
         canvas.drawBitmap(this.trailIcon, (Rect)null, bounds, paint);
      }

      // Map nodes; ids 0..10 get no icon and no touch region (their labels are drawn below)
      for(int index = 0; LevelRange.pool != null && index < LevelRange.pool.size(); ++index) {
         LevelRange node = (LevelRange)LevelRange.pool.elementAt(index);
         int x = node.x + shiftX;
         int y = node.y + shiftY;
         if (node.id >= 0 && node.id <= 10) {
            continue;
         }

         // The node of the current map gets markerIcon, and every other node gets flagIcon.
         Bitmap icon = this.markerIcon;
         if (node.id != GameState.currentMapId) {
            icon = this.flagIcon;
         }

         int left = x - 13;
         int top = y - 13;
         Rect bounds = new Rect(left * ScreenMetrics.width / 420, top * ScreenMetrics.width / 420, LayoutUtil.scaleSum(x, 13, ScreenMetrics.width, 420), LayoutUtil.scaleSum(y, 13, ScreenMetrics.width, 420));
         canvas.drawBitmap(icon, (Rect)null, bounds, paint);
         // The hit box starts at the icon's top-left and spans 41 by 40 units. It is stored under
         // the node's index in the pool, which onPointer reads back as selectedIndex.
         this.regions.put(new Integer(index), new HitBounds(left * ScreenMetrics.width / 420, top * ScreenMetrics.width / 420, 41 * ScreenMetrics.width / 420, 40 * ScreenMetrics.width / 420, index));
      }

      // Node labels
      for(int index = 0; LevelRange.pool != null && index < LevelRange.pool.size(); ++index) {
         LevelRange node = (LevelRange)LevelRange.pool.elementAt(index);
         if (node.label != null && node.label.length() != 0) {
            int x = shiftX + node.x;
            int y = shiftY + node.y;
            int textY = y - 25;
            // Nodes outside the player's level range hide their label behind "???" in the small
            // text size.
            if (!node.inRange(GameState.player.level)) {
               paint.setTextSize(GameStateHelper.smallTextSize);
               int textWidth = ScreenMetrics.getTextWidth("???", paint);
               ScreenMetrics.getTextHeight("???", paint);
               int textX = x - textWidth / 4;
               ScreenMetrics.drawOutlinedText(canvas, 0, 16777215, "???", textX * ScreenMetrics.width / 420, textY * ScreenMetrics.width / 420, paint, 2);
            } else {
               // A label of the form "top~bottom" gives two lines: the bottom part is drawn 25
               // units above the node and the top part moves up to 41. With no '~' only the top
               // line is drawn, at 25.
               String[] parts = node.label.split("~");
               String bottomText = "";
               String topText;
               if (parts.length <= 0) {
                  topText = "";
               } else {
                  topText = parts[0].trim();
               }

               if (parts.length > 1) {
                  bottomText = parts[1].trim();
               }

               if (bottomText.length() > 0) {
                  paint.setTextSize(GameStateHelper.labelTextSize);
                  int textWidth = ScreenMetrics.getTextWidth(bottomText, paint);
                  ScreenMetrics.getTextHeight(bottomText, paint);
                  int textX = x - textWidth / 4;
                  ScreenMetrics.drawOutlinedText(canvas, 0, 16777215, bottomText, textX * ScreenMetrics.width / 420, textY * ScreenMetrics.width / 420, paint, 2);
                  textY = y - 41;
               }

               paint.setTextSize(GameStateHelper.labelTextSize);
               int textWidth = ScreenMetrics.getTextWidth(topText, paint);
               ScreenMetrics.getTextHeight(topText, paint);
               int textX = x - textWidth / 4;
               ScreenMetrics.drawOutlinedText(canvas, 0, 16777215, topText, textX * ScreenMetrics.width / 420, textY * ScreenMetrics.width / 420, paint, 2);
            }
         }
      }

      // Legend
      Paint shade = new Paint();
      // Opaque black with its alpha set to 100 of 255 gives a translucent backdrop behind the
      // legend.
      shade.setColor(-16777216);
      shade.setAlpha(100);
      canvas.drawRect((float)(ScreenMetrics.width * 230 / 320), (float)0, (float)(ScreenMetrics.width * 330 / 320), (float)(ScreenMetrics.width * 80 / 320), shade);
      // Legend rows start at 5, 30 and 55 of 320 width units and are each 20 units tall. Each
      // row's resource label is drawn at the icon's right edge, 15 units below the row's top.
      canvas.drawBitmap(this.markerIcon, (Rect)null, new Rect(ScreenMetrics.width * 240 / 320, ScreenMetrics.width * 5 / 320, ScreenMetrics.width * 260 / 320, ScreenMetrics.width * 25 / 320), paint);
      canvas.drawBitmap(this.trailIcon, (Rect)null, new Rect(ScreenMetrics.width * 240 / 320, ScreenMetrics.width * 30 / 320, ScreenMetrics.width * 260 / 320, ScreenMetrics.width * 50 / 320), paint);
      canvas.drawBitmap(this.flagIcon, (Rect)null, new Rect(ScreenMetrics.width * 240 / 320, ScreenMetrics.width * 55 / 320, ScreenMetrics.width * 260 / 320, ScreenMetrics.width * 75 / 320), paint);
      ScreenMetrics.drawOutlinedText(canvas, 0, 16777215, GameStateHelper.getResString(2131626706), ScreenMetrics.width * 260 / 320, ScreenMetrics.width * 20 / 320, paint, 2);
      ScreenMetrics.drawOutlinedText(canvas, 0, 16777215, GameStateHelper.getResString(2131625820), ScreenMetrics.width * 260 / 320, ScreenMetrics.width * 45 / 320, paint, 2);
      ScreenMetrics.drawOutlinedText(canvas, 0, 16777215, GameStateHelper.getResString(2131625305), ScreenMetrics.width * 260 / 320, ScreenMetrics.width * 70 / 320, paint, 2);
   }

   @Override
   public final void onPointer(float x, float y, byte action) {
      if (action != 0 && !(x < 0.0F) && !(y < 0.0F)) {
         if (action == 3) {
            Object region;
            if ((region = this.findRegionAt(x, y)) != null) {
               this.selectedIndex = ((Integer)region).intValue();
               LevelRange node;
               if ((node = this.selectedNode()) != null) {
                  if (node.id >= 0 && node.id <= 10) {
                     GameStateHelper.getResString(2131624819);
                     String title = GameStateHelper.getResString(2131625919);
                     String message = GameStateHelper.getResString(2131624819) + node.label;
                     String detail = GameStateHelper.getResString(2131624819) + node.label;
                     // This dialog is posted with code 12 on uiHandler2; because this view is its
                     // listener, the answer returns to onResult.
                     RegionLayout dialog = DialogView.createFlaggedDialog(this.context, (short)2, title, message, detail, true, true);
                     dialog.listener = this;
                     Handler handler = GameView.uiHandler2;
                     handler.sendMessage(handler.obtainMessage(12, dialog));
                     return;
                  }

                  if (node.inRange(GameState.player.level)) {
                     String map = GameState.mapKeyOf(node.id);
                     // Unlike the option path in onResult, here the notice dialog is shown and the
                     // map still changes right after.
                     if (node.notice != null && !"".equals(node.notice)) {
                        this.sendNodeMessage();
                     }

                     GameState.changeMap(map);
                     GameView.resetInputState();
                  }
               }
            }

         }
      }
   }

   @Override
   public final void prepare() {
      // blinkFrame flips between 0 and 1 once every 6 calls: the sixth increment toggles it and
      // resets blinkTick to 0.
      if (++ScreenMetrics.blinkTick == 6) {
         ScreenMetrics.blinkFrame = 1 - ScreenMetrics.blinkFrame;
         ScreenMetrics.blinkTick = 0;
      }
   }

   public final LevelRange selectedNode() {
      // Returns null for an index outside the pool. LevelRange.pool must be non-null here, because
      // size() is called on it.
      return this.selectedIndex >= 0 && this.selectedIndex < LevelRange.pool.size() ? (LevelRange)LevelRange.pool.elementAt(this.selectedIndex) : null;
   }

   public final void showNodeInfo(LevelRange node) {
      if (node == null) {
         return;
      }

      // Ids 1 to 10 change map directly without a dialog; id 0, negative ids and ids above 10 get
      // the info text instead.
      if (node.id > 0 && node.id <= 10) {
         GameState.changeMap(GameState.mapKeyOf(node.id));
         GameView.resetInputState();
      } else {
         // The text holds the prefixed label and a newline, then two resource strings joined by ":
         // ", then the count of items of type 46578 in the player's inventory.
         String text = StringUtil.concat(GameStateHelper.getResString(2131624819) + node.label, "\n").append(GameStateHelper.getResString(2131626772)).append(": ").append(GameStateHelper.getResString(2131626773)).append(GameState.player.inventory.countItemsOfType(46578)).toString();
         String prefix;
         // In travel mode 3 the text is replaced by a formatted resource around the prefixed
         // label. This matches onResult, where mode 3 queues the move without checking items.
         if (GameState.player.travelMode == 3) {
            prefix = GameStateHelper.getResString(2131624819);
            text = LayoutUtil.formatRes(2131626948, StringUtil.concat(prefix + node.label, "\n"));
         }

         RegionLayout dialog;
         (dialog = DialogView.createItemDialog(GameView.activity, (short)1, GameStateHelper.getResString(2131626055), text, null, 0)).listener = this;
         Handler handler = GameView.uiHandler2;
         handler.sendMessage(handler.obtainMessage(27, dialog));
      }

   }

   public final void sendNodeMessage() {
      LevelRange node = this.selectedNode();
      // Uses an empty notice when nothing is selected; the label line calls selectedNode again.
      String notice = node != null ? node.notice : "";

      String label = this.selectedNode().label;

      // The node label becomes the title and its notice the message.
      RegionLayout dialog = DialogView.createFlaggedDialog(this.context, (short)2, label, notice, GameStateHelper.getResString(2131624819), true, true);
      dialog.listener = this;
      Handler handler = GameView.uiHandler2;
      handler.sendMessage(handler.obtainMessage(12, dialog));
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      case 0:
         this.lastTouchX = (int)event.getX();
         this.lastTouchY = (int)event.getY();
         if (this.findRegionAt((float)this.lastTouchX, (float)this.lastTouchY) != null) {
            return false;
         }
         break;
      case 2:
         // Drag the map and keep it within its bounds
         int deltaX = (int)event.getX() - this.lastTouchX;
         int deltaY = (int)event.getY() - this.lastTouchY;
         int newX = this.offsetX - deltaX;
         this.offsetX = newX;
         this.offsetY -= deltaY;
         Bitmap map = this.mapImage;
         if (newX < 0) {
            this.offsetX = 0;
         } else if (LayoutUtil.scaleAndAdd(newX, ScreenMetrics.width, 420, ScreenMetrics.width) > map.getWidth()) {
            // The right limit is set in offset units; with width 640 and a 1600 px map it is
            // (1600-640)*420/640 = 630.
            this.offsetX = (map.getWidth() - ScreenMetrics.width) * 420 / ScreenMetrics.width;
         }

         int newY = this.offsetY;
         if (newY < 0) {
            this.offsetY = 0;
         } else if (newY * ScreenMetrics.width / 420 + ScreenMetrics.height > map.getHeight()) {
            // Height works the same way: a 1200 px map on a 640x360 screen limits offsetY to
            // 840*420/640 = 551.
            this.offsetY = (map.getHeight() - ScreenMetrics.height) * 420 / ScreenMetrics.width;
         }

         // The reference point moves to the current position, so the next move applies only the
         // new distance.
         this.lastTouchX = (int)event.getX();
         this.lastTouchY = (int)event.getY();
         this.invalidate();
         break;
      default:
         break;
      }

      return true;
   }
}

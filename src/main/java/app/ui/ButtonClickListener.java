/*
 * Turns a button click into a game action chosen by the index given at construction: the index
 * picks one branch of onClick, which hides the keyboard, opens a confirm or input dialog, or
 * builds a request string and passes it to GameState.sendRequest. Dialogs are not shown here; they
 * are handed to GameView.uiHandler2 as message 27, with MainActivity.gameView set as their
 * listener so the answer reaches the game view. Email state is read from the "SP" shared
 * preferences under "saveKey_email". Indexes without a case go to GameState.handleButtonClick, and
 * the game view is refreshed only when that returns true.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import format.ResourceText;
import app.game.CityState;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
   /**
    * Fixed branch selector for onClick; 0 to 25 have cases, several of which do nothing, and any
    * other value goes to the default handler.
    */
   public final int index;

   public ButtonClickListener(int index) {
      this.index = index;
   }

   private final void handleSlotA(View view) {
   }

   private final void handleSlotB(View view) {
   }

   private final void handleSlotC(View view) {
   }

   private final void handleSlotD(View view) {
   }

   private final void handleSlotE(View view) {
   }

   private final void handleSlotF(View view) {
   }

   private final void handleSlotG(View view) {
   }

   private final void handleSlotH(View view) {
   }

   private final void handleSlotI(View view) {
   }

   private final void handleSlotJ(View view) {
   }

   private final void handleSlotK(View view) {
   }

   public final void onClick(View view) {
      String text;
      switch(this.index) {
      case 0:
         break;
      case 1:
         break;
      case 2:
         break;
      case 3:
         GameStateHelper.hideKeyboard();
         break;
      case 4:
         // The stored action code is narrowed to short before dispatch, so only its low 16 bits
         // reach handleAction.
         short actionCode = (short)GameStateHelper.actionCode;
         MainActivity.gameView.handleAction(actionCode);
         break;
      case 5:
         GameStateHelper.playSoundEffect(1);
         GameView.activeTab = 1;
         byte[] indexes = GameStateHelper.toggles7;
         int count = indexes.length;
         // The mask ORs one flag word per toggle: toggles7[k] picks the column in row k of
         // flagGroups, so flagGroups needs at least as many rows as toggles7 has entries. Example:
         // toggles {1, 0} with flagGroups[0][1] = 4 and flagGroups[1][0] = 1 give mask 5; an empty
         // toggle array sends mask 0.
         int mask = 0;

         for(int k = 0; k < count; ++k) {
            int bits = GameStateHelper.flagGroups[k][indexes[k]];
            mask |= bits;
         }

         GameView.attemptCount = 0;
         text = GameState.buildRequest((byte)7, (byte)0, mask);
         GameView.resetInputState();
         GameState.sendRequest(text);
         break;
      case 6:
         break;
      case 7:
         break;
      case 8:
         break;
      case 9:
         break;
      case 10:
         break;
      case 11:
         break;
      case 12:
         GameStateHelper.hideKeyboard();
         break;
      case 13:
         GameStateHelper.hideKeyboard();
         int savedFlag = 0;
         // A saved email marks the device as bound; it is read with an empty default, so both null
         // and "" count as not saved.
         String savedEmail = MainActivity.instance.getSharedPreferences("SP", 0).getString("saveKey_email", "");
         if(savedEmail != null && !savedEmail.equals("")) {
            savedFlag = 1;
         }

         String email = SelectionScreen.emailField.getText().toString().trim();
         // The typed email is checked only when nothing is saved: it must be non-empty and pass
         // isValidUrlChars, or an error message is shown and no request goes out.
         if(savedFlag == 0 && (!GameStateHelper.isValidUrlChars(email) || email.equals(""))) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626186));
            break;
         } else {
            int loginType = GameState.defaultLoginType;
            // With a saved email the typed field is ignored, and the saved login type and address
            // replace defaultLoginType and the typed text.
            if(savedFlag != 0) {
               loginType = GameState.savedLoginType;
               email = savedEmail;
            }

            // The password argument is always empty here, and currentIndex is cleared before the
            // request is sent.
            String loginRequest = GameState.buildLoginRequest(loginType, email, "");
            GameView.currentIndex = 0;
            GameState.sendRequest(loginRequest);
            GameView.resetInputState();
            break;
         }
      case 14:
         String boundEmail = MainActivity.instance.getSharedPreferences("SP", 0).getString("saveKey_email", "");
         // Binding is refused outright when an email is already saved, before any field is read.
         if(boundEmail != null && !boundEmail.equals("")) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), "Your account is already bound to this device.");
            break;
         } else {
            GameStateHelper.hideKeyboard();
            String inputEmail = SelectionScreen.emailField.getText().toString().trim();
            // Checks run in order, email then password, and the first failure shows its message
            // and stops.
            if(!GameStateHelper.isValidUrlChars(inputEmail) || inputEmail.equals("")) {
               GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626186));
               break;
            } else if(SelectionScreen.passwordField.getText().toString().trim().equals("")) {
               GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624829));
               break;
            } else {
               String confirmText = GameStateHelper.getResString(2131624258);
               String bindMessage = GameStateHelper.convertColorTags(confirmText);
               String bindTitle = GameStateHelper.getResString(2131626055);
               // Nothing is sent yet: the request waits on the confirm dialog of type 267, whose
               // answer goes to the game view listener.
               RegionLayout bindDialog = DialogView.createItemDialog(GameView.activity, (short)267, bindTitle, bindMessage, null, 0);
               bindDialog.listener = MainActivity.gameView;
               Handler handler = GameView.uiHandler2;
               handler.sendMessage(handler.obtainMessage(27, bindDialog));
               break;
            }
         }
      case 15:
         GameStateHelper.hideKeyboard();
         // A blank password after trimming only shows an error; otherwise confirm dialog type 268
         // is queued, again without sending anything here.
         if(SelectionScreen.passwordField.getText().toString().trim().equals("")) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624829));
         } else {
            String resetMessage = GameStateHelper.getResString(2131626872);
            String resetTitle = GameStateHelper.getResString(2131626055);
            RegionLayout resetDialog = DialogView.createItemDialog(GameView.activity, (short)268, resetTitle, resetMessage, null, 0);
            resetDialog.listener = MainActivity.gameView;
            Handler handler = GameView.uiHandler2;
            handler.sendMessage(handler.obtainMessage(27, resetDialog));
         }
         break;
      case 16:
         GameStateHelper.playSoundEffect(1);
         StringBuilder messageBuilder = new StringBuilder();
         // The player's name goes after what ResourceText.append wrote, followed by "</font>, "
         // and a resource string; the input dialog of type 97 shows this text with two further
         // strings from the activity.
         ResourceText.append(2131626595, "<font color='red'>", messageBuilder);
         text = messageBuilder.append(GameState.player.name).append("</font>, ").append(GameStateHelper.getResString(2131626932)).toString();
         RegionLayout inputDialog = DialogView.createInputDialog(GameView.activity, (short)97, GameStateHelper.getResString(2131626055), text, null, GameView.activity.getString(2131626673), GameView.activity.getString(2131626671), 1);
         inputDialog.listener = MainActivity.gameView;
         Handler handler = GameView.uiHandler2;
         handler.sendMessage(handler.obtainMessage(27, inputDialog));
         break;
      case 17:
         GameStateHelper.playSoundEffect(1);
         MainActivity activity = GameView.activity;
         // A plain DialogView is queued with no title or text set in this branch.
         RegionLayout dialog = new DialogView(activity);
         dialog.listener = MainActivity.gameView;
         Handler dialogHandler = GameView.uiHandler2;
         dialogHandler.sendMessage(dialogHandler.obtainMessage(27, dialog));
         break;
      case 18:
         GameStateHelper.hideKeyboard();
         break;
      case 19:
         GameStateHelper.hideKeyboard();
         break;
      case 20:
         GameStateHelper.hideKeyboard();
         break;
      case 21:
         GameStateHelper.hideKeyboard();
         break;
      case 22:
         MainActivity.gameView.refresh();
         // The inventory is reloaded into GameState.itemList before counting, so the request
         // reflects current items; with none, a message is shown and nothing is sent.
         GameState.getInventory().loadInto(GameState.itemList);
         int itemCount = GameState.itemList.size();
         if(itemCount == 0) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625868));
            break;
         } else {
            String slots = "";

            for(int k = 0; k < itemCount; ++k) {
               Item info = (Item)GameState.itemList.elementAt(k);
               // Null entries are skipped; every other item appends one packed record to the
               // running slots string.
               if(info != null) {
                  // each entry is packed into 12 bytes: two single bytes, three shorts and an int
                  StringBuilder slotBuilder = StringUtil.builderOf(slots);
                  // Only the low byte of minLevel and spawnDelay and the low 16 bits of each spawn
                  // coordinate are kept; itemCode keeps all 32 bits, high byte first. Example:
                  // spawnX = 0x1234 packs as 0x12, 0x34, and 0x11234 packs the same way.
                  byte minLevel = (byte)info.minLevel;
                  byte spawnDelay = (byte)info.spawnDelay;
                  int spawnX = info.spawnX;
                  int spawnY = info.spawnY;
                  int spawnZ = info.spawnZ;
                  int itemCode = info.itemCode;
                  slots = slotBuilder.append(GameStateHelper.bytesToHex(new byte[]{minLevel, spawnDelay, (byte)(spawnX >> 8 & 255), (byte)(spawnX & 255), (byte)(spawnY >> 8 & 255), (byte)(spawnY & 255), (byte)(spawnZ >> 8 & 255), (byte)(spawnZ & 255), (byte)(itemCode >> 24 & 255), (byte)(itemCode >> 16 & 255), (byte)(itemCode >> 8 & 255), (byte)(itemCode & 255)})).toString();
               }
            }

            // Request fields: r=77, pid from the player's typeCode, and sl carrying all records
            // back to back.
            String request = "r=77" + "&pid=" + GameState.player.typeCode + "&sl=" + slots;
            GameView.resetInputState();
            GameState.sendRequest(request);
            break;
         }
      case 23:
         MainActivity.gameView.refresh();
         CityState player = GameState.player;
         // Only a player in slot 3 sends this; any other slot falls through to case 24 and does
         // nothing.
         if(player.slot == 3) {
            // The command is applied locally with execute before it is queued, and the whole queue
            // is then encoded into a type 18 packet request.
            Command command = Command.newCmd15((byte)5, (byte)0, (byte)0, (short)0, (short)0, player.typeCode);
            command.execute();
            Command.queue.addElement(command);
            String packetRequest = GameState.buildPacketRequest(Command.encodeQueue(false), 18, false);
            GameState.sendRequest(packetRequest);
            GameView.resetInputState();
            break;
         }
      case 24:
      case 25:
         break;
      default:
         // Every index without its own case, including negative ones, lands here.
         if(GameState.handleButtonClick(view, null)) {
            MainActivity.gameView.refresh();
         }
      }

   }
}

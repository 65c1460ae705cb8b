/*
 * Dispatches clicks on a SelectionScreen by action number. Most actions play click sound 1,
 * highlight one image in a button row or an icon-grid group, and then send an item or apply an
 * option through SelectionScreen's static methods. Other actions step the two levels of 0 to 100
 * by 10, flip three on/off bytes in GameState, compare the two password fields, or send dialog
 * commands. Each volume and toggle case ends with GameStateHelper.saveAll.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;

public final class SettingsClickListener implements View.OnClickListener {
   public final int action;
   public final SelectionScreen owner;

   public SettingsClickListener(SelectionScreen owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         GameStateHelper.playSoundEffect(1);
         // The image index highlighted in bottomButtons equals the item sent: actions 0, 2 and 3
         // send items 1, 2 and 3.
         GameStateHelper.selectImage(1, this.owner.bottomButtons);
         SelectionScreen.sendItem(1);
         return;
      case 1:
         GameStateHelper.playSoundEffect(1);
         // The highlighted image index in an icon-grid group equals the option value applied to
         // that same group. For example, action 1 highlights image 1 of iconGrid[2] and applies
         // option (2, 1).
         GameStateHelper.selectImage(1, this.owner.iconGrid[2]);
         SelectionScreen.applyMainOption(2, 1);
         return;
      case 2:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(2, this.owner.bottomButtons);
         SelectionScreen.sendItem(2);
         return;
      case 3:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(3, this.owner.bottomButtons);
         SelectionScreen.sendItem(3);
         return;
      case 4:
         GameStateHelper.playSoundEffect(1);
         // Actions 4, 5, 14 and 15 all do exactly the same thing.
         SelectionScreen.applyDefaults(this.owner);
         return;
      case 5:
         GameStateHelper.playSoundEffect(1);
         SelectionScreen.applyDefaults(this.owner);
         return;
      case 6:
         // The level steps down by 10 and is clamped at 0: a value of 5 becomes -5, then 0. The
         // value is stored first, so the slider and the volume both receive the clamped number.
         if((GameView.defaultItems -= 10) <= 0) {
            GameView.defaultItems = 0;
         }

         this.owner.soundSlider.setProgress(GameView.defaultItems);
         // The effect level goes to dialogPanel as a fraction from 0.0 to 1.0.
         GameView.dialogPanel.setVolume(GameView.defaultItems / 100.0F);
         GameStateHelper.saveAll();
         return;
      case 7:
         // The level steps up by 10 and is clamped at 100: 95 + 10 = 105 becomes 100.
         if((GameView.defaultItems += 10) >= 100) {
            GameView.defaultItems = 100;
         }

         this.owner.soundSlider.setProgress(GameView.defaultItems);
         GameView.dialogPanel.setVolume(GameView.defaultItems / 100.0F);
         GameStateHelper.saveAll();
         return;
      case 8:
         // The music level uses the same steps and clamps as the effect level, but its volume goes
         // through GameStateHelper.setVolume.
         if((GameView.maxItems2 -= 10) <= 0) {
            GameView.maxItems2 = 0;
         }

         this.owner.musicSlider.setProgress(GameView.maxItems2);
         // Over 100, as the bar gives it: 70 becomes 0.7.
         GameStateHelper.setVolume(GameView.maxItems2 / 100.0F);
         GameStateHelper.saveAll();
         return;
      case 9:
         if((GameView.maxItems2 += 10) >= 100) {
            GameView.maxItems2 = 100;
         }

         this.owner.musicSlider.setProgress(GameView.maxItems2);
         GameStateHelper.setVolume(GameView.maxItems2 / 100.0F);
         GameStateHelper.saveAll();
         return;
      case 10:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(0, this.owner.iconGrid[2]);
         SelectionScreen.applyMainOption(2, 0);
         return;
      case 11: {
         byte vibrateOn = GameState.vibrateOn;
         SelectionScreen owner = this.owner;
         // Each toggle flips a byte between 0 and 1 and mirrors it in the button's selected state.
         // Any non-zero value counts as on and is reset to 0.
         if(vibrateOn == 0) {
            owner.vibrateToggle.setSelected(true);
            GameState.vibrateOn = 1;
         } else {
            owner.vibrateToggle.setSelected(false);
            GameState.vibrateOn = 0;
         }

         GameStateHelper.saveAll();
         return;
      }
      case 12: {
         byte notifyOn = GameState.notifyOn;
         SelectionScreen owner = this.owner;
         if(notifyOn == 0) {
            owner.notifyToggle.setSelected(true);
            GameState.notifyOn = 1;
            // notifyFlag is kept in step with notifyOn as a boolean.
            GameState.notifyFlag = true;
         } else {
            owner.notifyToggle.setSelected(false);
            GameState.notifyOn = 0;
            GameState.notifyFlag = false;
         }

         GameStateHelper.saveAll();
         return;
      }
      case 13: {
         byte soundOn = GameState.soundOn;
         SelectionScreen owner = this.owner;
         if(soundOn == 0) {
            owner.soundToggle.setSelected(true);
            GameState.soundOn = 1;
         } else {
            owner.soundToggle.setSelected(false);
            GameState.soundOn = 0;
         }

         GameStateHelper.saveAll();
         return;
      }
      case 14:
         GameStateHelper.playSoundEffect(1);
         SelectionScreen.applyDefaults(this.owner);
         return;
      case 15:
         GameStateHelper.playSoundEffect(1);
         SelectionScreen.applyDefaults(this.owner);
         return;
      case 16:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(2, this.owner.iconGrid[2]);
         SelectionScreen.applyMainOption(2, 2);
         return;
      case 17: {
         GameStateHelper.hideKeyboard();
         SelectionScreen owner = this.owner;
         // Both password fields must exist. When neither is empty, the icon is shown with either a
         // match image or a mismatch image. Empty input leaves the icon as it was, and no command
         // is sent in either case.
         if(owner.newPassword != null) {
            EditText current = owner.currentPassword;
            if(current != null) {
               String password = current.getText().toString();
               String confirmation = owner.newPassword.getText().toString();
               if(!password.equals("") && !confirmation.equals("")) {
                  owner.clearIcon.setVisibility(0);
                  if(password.equals(confirmation)) {
                     owner.clearIcon.setBackgroundResource(2131168026);
                  } else {
                     owner.clearIcon.setBackgroundResource(2131168686);
                  }
               }
            }
         }
         return;
      }
      case 18:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(0, this.owner.tabButtons);
         // Tab 0 sends dialog command 3 only while bit 0x10 of flagBits is clear. Tab 1 sends
         // command 4 only while that bit is set.
         if((GameStateHelper.flagBits & 0x10) == 0) {
            GameState.sendCommand(GameState.buildDialogCommand((byte)3, null));
            GameView.resetInputState();
         }
         return;
      case 19:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(1, this.owner.tabButtons);
         if((GameStateHelper.flagBits & 0x10) != 0) {
            GameState.sendCommand(GameState.buildDialogCommand((byte)4, null));
            GameView.resetInputState();
         }
         return;
      case 20: {
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.hideKeyboard();
         SelectionScreen owner = this.owner;
         if(owner.newPassword != null) {
            EditText current = owner.currentPassword;
            if(current != null) {
               String password = current.getText().toString();
               String confirmation = owner.newPassword.getText().toString();
               // The length rule checks only the first field's text. For example, "abc12", which
               // has 5 characters, shows a message and sends nothing.
               if(password.length() < 6) {
                  GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131626077));
               } else {
                  owner.clearIcon.setVisibility(0);
                  if(password.equals(confirmation)) {
                     owner.clearIcon.setBackgroundResource(2131168026);
                     // Only matching input is sent, carried as the text of dialog command 1. A
                     // mismatch changes only the icon.
                     GameState.sendCommand(GameState.buildDialogCommand((byte)1, password));
                     GameView.resetInputState();
                  } else {
                     owner.clearIcon.setBackgroundResource(2131168686);
                  }
               }
            }
         }
         return;
      }
      case 21:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(1, this.owner.iconGrid[1]);
         SelectionScreen.applyMainOption(1, 1);
         return;
      case 22:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(0, this.owner.iconGrid[1]);
         SelectionScreen.applyMainOption(1, 0);
         return;
      case 23:
         GameStateHelper.playSoundEffect(1);
         GameStateHelper.selectImage(2, this.owner.iconGrid[1]);
         SelectionScreen.applyMainOption(1, 2);
         return;
      default:
         GameStateHelper.playSoundEffect(1);
         // Any action beyond 23 highlights image 0 of iconGrid[3] and applies option (3, 0).
         GameStateHelper.selectImage(0, this.owner.iconGrid[3]);
         SelectionScreen.applyMainOption(3, 0);
         return;
      }
   }
}

/*
 * Turns clicks in a MessageInputPanel into outcomes. Action 0 only hides the keyboard. Action 1
 * cancels with result 2 and then empties both stored strings and both text views. Action 2 reports
 * result 12. Any other action checks the two fields and reports result 13 only when both hold
 * text.
 */
package app.ui;

import android.view.View;

import app.game.GameStateHelper;
import app.game.GameView;

public final class FormClickListener2 implements View.OnClickListener {
   public final int action;
   public final MessageInputPanel owner;

   public FormClickListener2(MessageInputPanel owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      case 0:
         MessageInputPanel.hideKeyboard(this.owner);
         return;
      case 1: {
         MessageInputPanel owner = this.owner;
         MessageInputPanel.hideKeyboard(owner);
         owner.notifyResult(2);
         owner.inputText = "";
         owner.hintString = "";
         owner.hintText.setText("");
         owner.inputField.setText("");
         return;
      }
      case 2: {
         MessageInputPanel owner = this.owner;
         MessageInputPanel.hideKeyboard(owner);
         owner.notifyResult(12);
         return;
      }
      default: {
         MessageInputPanel owner = this.owner;
         // Both texts are trimmed, so a field holding only spaces counts as empty. If either value
         // is null or empty, a message built from two resource strings is shown and no result is
         // sent.
         owner.inputText = owner.hintText.getText().toString().trim();
         owner.hintString = owner.inputField.getText().toString().trim();
         String inputText = owner.inputText;
         if(inputText != null && !inputText.equals("")) {
            String hintString = owner.hintString;
            if(hintString != null && !hintString.equals("")) {
               owner.notifyResult(13);
               return;
            }
         }

         GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625479));
         return;
      }
      }
   }
}

package app.ui;

import android.view.View;
import android.widget.EditText;

import app.game.GameStateHelper;
import app.game.GameThread;
import app.game.GameView;

import com.perception.soc.hk.MainActivity;

public final class FormClickListener implements View.OnClickListener {
    public final int action;
    public final LoginView owner;

    public FormClickListener(LoginView view, int action) {
        this.action = action;
        this.owner = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                MainActivity.gameView.showNextPanel(this.owner.selfRef);
                break;
            default:
                GameStateHelper.playSoundEffect(1);
                GameStateHelper.hideKeyboard();
                GameView gameView = MainActivity.gameView;
                EditText editText = this.owner.firstInput;
                // A missing EditText counts as empty text, so it leads to the message branch
                // instead of an exception.
                String string = editText != null ? editText.getText().toString() : "";
                // These fields are written before validation, so GameView holds the typed values
                // even when the submission is rejected.
                gameView.statusText = string;
                GameView gameView2 = MainActivity.gameView;
                EditText editText2 = this.owner.secondInput;
                String string2 = editText2 != null ? editText2.getText().toString() : "";
                gameView2.title = string2;
                gameView = MainActivity.gameView;
                string = gameView.statusText;
                String empty = "";
                boolean missingInput = string.equals(empty);
                // The second field is checked only when the first is filled; either one being
                // empty leads to the message.
                if (!missingInput) {
                    gameView = MainActivity.gameView;
                    string = gameView.title;
                    missingInput = string.equals(empty);
                }
                if (missingInput) {
                    GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131625011));
                } else {
                    gameView = MainActivity.gameView;
                    GameView.resetInputState();
                    // busy is raised before the thread is started, so the flag is already set when
                    // the thread begins running.
                    GameView.busy = true;
                    GameThread gameThread = new GameThread(gameView, 2);
                    gameThread.start();
                }
        }
    }
}

/*
 * Routes taps from the setup screen's controls by the action code fixed at construction. Each
 * branch changes the owning SetupView's selection fields and asks it to refresh its buttons,
 * reload its preview and rebuild the puzzle. Most branches first play sound effect 1 and hide the
 * soft keyboard, but action 10 only plays the sound and action 11 only hides the keyboard. Action
 * 10 alone reads text: it checks the name field, then the code field, and only if both pass can it
 * store the code in GameState.layout and report result 12. All other state lives in the owner.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;

import java.util.regex.Pattern;

public final class ActionClickListener11 implements View.OnClickListener
{
    /**
     * Picks the switch branch. Codes outside 0 to 17 fall to the default branch, which behaves
     * like codes 1, 3 and 5.
     */
    public final int action;
    public final SetupView owner;

    public ActionClickListener11(SetupView owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.action)
        {
            // Codes 0, 2 and 4 set sub-choice 1, and codes 1, 3 and 5 set 0. No did-it-change
            // check is made, so every tap refreshes the choice buttons, reloads the preview and
            // rebuilds the puzzle, even when subIndex already held that value.
            case 0:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 1;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
                return;

            case 1:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 0;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
                return;

            case 2:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 1;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
                return;

            case 3:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 0;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
                return;

            case 4:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 1;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
                return;

            case 5:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 0;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
                return;

            // Codes 6 to 9 pick icons 0 to 3. The guard means a tap on the icon already chosen
            // only plays the sound and hides the keyboard. A real change rebuilds the puzzle but
            // leaves the preview and choice buttons alone.
            case 6:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.iconIndex != 0)
                {
                    this.owner.iconIndex = 0;
                    this.owner.updateIconSelection();
                    this.owner.createPuzzle();
                }
                return;

            case 7:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.iconIndex != 1)
                {
                    this.owner.iconIndex = 1;
                    this.owner.updateIconSelection();
                    this.owner.createPuzzle();
                }
                return;

            case 8:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.iconIndex != 2)
                {
                    this.owner.iconIndex = 2;
                    this.owner.updateIconSelection();
                    this.owner.createPuzzle();
                }
                return;

            case 9:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.iconIndex != 3)
                {
                    this.owner.iconIndex = 3;
                    this.owner.updateIconSelection();
                    this.owner.createPuzzle();
                }
                return;

            // Each rejection shows a message built from two resource strings, the first shared by
            // every case, and returns without storing anything.
            case 10:
            {
                ResUtil.playSoundEffect(1);
                String name = this.owner.nameInput.getText().toString();
                int index = name.length();

                // A name made only of digits (or an empty one) ends up at the message after the loop
                while (--index >= 0)
                {
                    if (Character.isDigit(name.charAt(index)))
                    {
                        continue;
                    }

                    // Rejects a name holding any code point in the U+2000–U+200F, U+2028–U+202F or
                    // U+205F–U+206E ranges, wherever it appears; the pattern is compiled anew on
                    // each tap.
                    if (Pattern.compile("[\u2000-\u200f\u2028-\u202f\u205f-\u206e]").matcher(name).find())
                    {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624861));
                    }
                    else
                    {
                        // Result 13 is sent before the remaining checks run, so the owner receives
                        // it even when a later check rejects the name.
                        if (ResUtil.autoNotify)
                        {
                            this.owner.notifyResult(13);
                        }

                        // The name must differ from one fixed resource string and be at most 15
                        // characters long, with length counted in UTF-16 units by String.length.
                        if (!"".equals(name) && !ResUtil.getResString(2131624661).equals(name))
                        {
                            if (name.length() <= 15)
                            {
                                // A plain space, an ideographic space or a slash anywhere in the
                                // name rejects it with one shared message; the loop bound 3 equals
                                // the array's length.
                                String[] forbidden = new String[] {" ", "\u3000", "/"};

                                for (int i = 0; i < 3; i++)
                                {
                                    if (name.indexOf(forbidden[i]) >= 0)
                                    {
                                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625710));
                                        return;
                                    }
                                }

                                if (!ResUtil.containsNoSpecial(name))
                                {
                                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625283));
                                    return;
                                }

                                String code = this.owner.codeInput.getText().toString();
                                int codeIndex = code.length();

                                // The code must consist of digits only
                                do
                                {
                                    if (--codeIndex < 0)
                                    {
                                        // The code is stored only when GameState.cpData differs
                                        // from this literal. Result 12 is sent only while
                                        // GameView.screenState is 16.
                                        if (!GameState.cpData.equals("95270"))
                                        {
                                            GameState.layout = code;
                                        }

                                        if (GameView.screenState == 16)
                                        {
                                            this.owner.notifyResult(12);
                                        }

                                        return;
                                    }
                                }
                                while (Character.isDigit(code.charAt(codeIndex)));

                                GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624850));
                                return;
                            }

                            // Reached when the name is longer than 15 characters.
                            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624429));
                        }
                        else
                        {
                            // Reached when the name matches the fixed resource string.
                            GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625274));
                        }
                    }

                    return;
                }

                GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624779));
                return;
            }

            // Plays no sound; it hides the keyboard and hands result 1 to the owner.
            case 11:
                ResUtil.hideKeyboard();
                this.owner.notifyResult(1);
                return;

            // Codes 12 to 15 pick levels 0 to 3. On a real change, the level buttons are refreshed
            // first, then the choice buttons, the preview and the puzzle.
            case 12:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.levelIndex != 0)
                {
                    this.owner.levelIndex = 0;
                    this.owner.updateLevelButtons();
                    this.owner.updateChoiceButtons();
                    this.owner.loadPreview();
                    this.owner.createPuzzle();
                }
                return;

            case 13:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.levelIndex != 1)
                {
                    this.owner.levelIndex = 1;
                    this.owner.updateLevelButtons();
                    this.owner.updateChoiceButtons();
                    this.owner.loadPreview();
                    this.owner.createPuzzle();
                }
                return;

            case 14:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.levelIndex != 2)
                {
                    this.owner.levelIndex = 2;
                    this.owner.updateLevelButtons();
                    this.owner.updateChoiceButtons();
                    this.owner.loadPreview();
                    this.owner.createPuzzle();
                }
                return;

            case 15:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                // Level 3 also resets subIndex to 0, so the choice buttons and preview are rebuilt
                // with the first sub-choice; the other levels keep the current subIndex.
                if (this.owner.levelIndex != 3)
                {
                    this.owner.levelIndex = 3;
                    this.owner.subIndex = 0;
                    this.owner.updateLevelButtons();
                    this.owner.updateChoiceButtons();
                    this.owner.loadPreview();
                    this.owner.createPuzzle();
                }
                return;

            // Codes 16 and 17 pick arrow 0 or 1 under the same change guard as the icons, and
            // refresh only the arrow selection and the puzzle.
            case 16:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.arrowIndex != 0)
                {
                    this.owner.arrowIndex = 0;
                    this.owner.updateArrowSelection();
                    this.owner.createPuzzle();
                }
                return;

            case 17:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                if (this.owner.arrowIndex != 1)
                {
                    this.owner.arrowIndex = 1;
                    this.owner.updateArrowSelection();
                    this.owner.createPuzzle();
                }
                return;

            // Any unlisted code, negative ones included, resets subIndex to 0 and refreshes like
            // codes 1, 3 and 5.
            default:
                ResUtil.playSoundEffect(1);
                ResUtil.hideKeyboard();
                this.owner.subIndex = 0;
                this.owner.updateChoiceButtons();
                this.owner.loadPreview();
                this.owner.createPuzzle();
        }
    }
}

/*
 * Handles clicks on the GIF-recording screen, with one listener per control, each fixed at
 * construction to its MenuView and a mode. Every click first plays sound effect 1, then either
 * flips one of MenuView's static sound flags or, for any other mode, acts on the clicked view's
 * id. Recording steps the figure through its action to gather frame bitmaps, then stores them and
 * a target file in MenuView statics before asking MessageHandler to write the GIF.
 */
package app.layout;

import android.graphics.Bitmap;
import android.view.View;

import com.perception.soc.hk.MainActivity;

import app.entity.Sprite;
import app.game.GameStateHelper;
import app.game.MessageHandler;
import app.game.ScreenMetrics;

import java.io.File;

/**
 * Clicks on MenuView, the screen that records the player's figure as an animated GIF. Mode 0 and 1
 * are its two check boxes (music and sound); mode 2 serves the views it tells apart by id: 20000
 * closes the screen, 20001 and 20002 step the title forward and back through its labels, 20003
 * records.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MenuView owner;
    /**
     * 0 and 1 flip a flag, and every other value falls through to the dispatch on the view's id.
     */
    public final int mode;

    public MenuClickListener(MenuView owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        GameStateHelper.playSoundEffect(1);
        MenuView menu = this.owner;
        switch (this.mode) {
            case 0:
                // The flags are static, so the change holds for every MenuView. The check box is
                // then set from the new value so that it matches.
                MenuView.musicEnabled = !MenuView.musicEnabled;
                menu.leftArrowView.setSelected(MenuView.musicEnabled);
                break;
            case 1:
                MenuView.soundEnabled = !MenuView.soundEnabled;
                menu.rightArrowView.setSelected(MenuView.soundEnabled);
                break;
            default:
                switch (view.getId()) {
                    case 20000:
                        MainActivity.rootLayout.removeView(menu);
                        break;
                    case 20001:
                    case 20002: {
                        // Stepping back adds length - 1 instead of subtracting 1, so the sum never
                        // goes negative before the modulo. With 3 labels and index 0, (0 + 2) % 3
                        // gives 2.
                        int step = view.getId() == 20001 ? 1 : menu.labels.length - 1;
                        menu.selectedIndex = (menu.selectedIndex + step) % menu.labels.length;
                        menu.titleView.setMarkupText(menu.labels[menu.selectedIndex]);
                        break;
                    }
                    case 20003:
                        record(menu);
                        break;
                }
                break;
        }
    }

    /**
     * One pass of the figure's current action, a picture per step, goes to MenuView.frameBitmaps;
     * the GIF is written to MenuView.cacheFile (named after the input, else the time) and published
     * by the GIF writer (MessageHandler mode 1).
     */
    static void record(MenuView menu) {
        Sprite figure = menu.scene;
        byte[] action = figure.frameData;
        // A 10-byte action gives (10 - 2) / 2 = 4 frames. A null or very short action still gives
        // 1 frame.
        int count = action == null ? 1 : Math.max(1, (action.length - 2) / 2);
        Bitmap[] frames = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            frames[i] = ScreenMetrics.createHDSpriteIcon(figure);
            short step = figure.currentSeq;
            // An action step lasts its duration in update calls; stop at the next step.
            for (int tick = 0; tick < 256 && figure.currentSeq == step; tick++) {
                figure.update();
            }
        }
        // Both statics are set before the message goes out.
        MenuView.frameBitmaps = frames;
        String name = menu.inputField.getText().toString().trim();
        if (name.isEmpty()) {
            name = "gif_" + System.currentTimeMillis();
        }
        // Only surrounding whitespace is trimmed, so the typed name is otherwise used as the file
        // name.
        MenuView.cacheFile = new File(menu.context.getCacheDir(), name + ".gif");
        new MessageHandler(1).sendEmptyMessage(1);
    }
}

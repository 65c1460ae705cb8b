/*
 * Reads the sound and music switches from the PREFS settings file when the screen is built and
 * writes them back in dispose, so a change is kept only if dispose is called.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.perception.soc.en.R;

import caltetec.android.main.ViewDraw;

/**
 * Settings of the main menu: sound and music switches, kept in the settings file; OK saves them
 * and goes back to the menu (result 1).
 */
public class MainMenuSettingView extends PanelLayout {
    static final String PREFS = "menu_settings";
    private CheckBox soundBox;
    private CheckBox musicBox;

    public MainMenuSettingView(Context context, short viewId) {
        super(context, viewId, "Settings", false);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        soundBox = new CheckBox(context);
        soundBox.setText("Sound");
        // Both switches default to on when nothing has been saved.
        soundBox.setChecked(prefs.getBoolean("sound", true));
        form.addView(soundBox);
        musicBox = new CheckBox(context);
        musicBox.setText("Music");
        musicBox.setChecked(prefs.getBoolean("music", true));
        form.addView(musicBox);
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.screenWidth * 60 / 320));
        addButton(context.getString(R.string.OK), 1);
    }

    private void save() {
        // Once dispose has cleared the boxes, a later call writes nothing instead of reading null
        // boxes; apply() saves in the background.
        if (soundBox != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean("sound", soundBox.isChecked())
                    .putBoolean("music", musicBox.isChecked())
                    .apply();
        }
    }

    /** Saves the switches and drops the screen's views. */
    public void dispose() {
        // Saving has to come before the boxes are cleared, because save reads them.
        save();
        removeAllViews();
        soundBox = null;
        musicBox = null;
    }
}

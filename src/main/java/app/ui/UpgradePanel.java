package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The upgrade panel's slots (GameView.upgradePanel): for slot i, the skill shown in slots[i], its
 * icon in iconViews[i] (iconIds by skill type), "type name Lv n" in nameViews[i], the time left in
 * timeViews[i], and slotViews[i] selected while time remains. GameHandler fills them from a
 * message of SkillInfo entries.
 */
public final class UpgradePanel {
    public UpgradeSlot[] slots;
    public ImageView[] iconViews;
    public int[] iconIds;
    public String[] typeNames;
    public TextView[] nameViews;
    public TextView[] timeViews;
    public View[] slotViews;
}

/*
 * Shows a soldier's info text as row 0, followed by six choosable lines: four attributes and two
 * skills. Their order matches ATTRIBUTES, so a line's row index minus one indexes that array.
 */
package caltetec.android.view;

import android.content.Context;

import caltetec.android.main.Player;
import caltetec.android.main.Skill;

/**
 * A soldier's card (view 505): its info text (Player.soldierInfo) and the lines of its special
 * attributes (critical hit 17, toughness 18, armour break 19, magic pass 20) and of its two skills
 * (21 and 22). Tapping a line chooses it and asks for its explanation (result 1); back closes the
 * card (result 2).
 */
public class SoldierInfoView extends PanelLayout {
    /** Attribute ids of the lines, in order. */
    static final int[] ATTRIBUTES = {17, 18, 19, 20, 21, 22};

    public final Player player;
    /** The soldier's first two skills, or null. */
    public final Skill firstSkill;
    public final Skill secondSkill;

    public SoldierInfoView(Context context, short viewId, Player player) {
        super(context, viewId, player == null ? "" : player.name);
        this.player = player;
        // Skill slots 0 and 1 are looked up by id; a missing skill shows as --.
        firstSkill = player == null ? null : player.getSkill(player.getSkillId((byte) 0));
        secondSkill = player == null ? null : player.getSkill(player.getSkillId((byte) 1));
        // the info text is row 0, the lines follow it
        addRow(player == null || player.soldierInfo == null ? "" : player.soldierInfo, -1);
        String[] labels = {"Critical", "Toughness", "Armour break", "Magic pass",
                firstSkill == null ? "--" : firstSkill.name, secondSkill == null ? "--" : secondSkill.name};
        for (String label : labels) {
            addRow(label, 1);
        }
    }

    /** The info row is no choice. */
    @Override
    void onRowClicked(int index, int action) {
        // Taps on row 0, the info text, are dropped here, so they never reach the base handling.
        if (index > 0) {
            super.onRowClicked(index, action);
        }
    }

    /** The attribute id of the chosen line, or -1. */
    public int getSelectedAttribute() {
        int line = selectedIndex - 1;
        return line >= 0 && line < ATTRIBUTES.length ? ATTRIBUTES[line] : -1;
    }
}

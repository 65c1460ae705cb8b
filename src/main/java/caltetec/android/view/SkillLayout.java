/*
 * Lists the given skills in a scrolling ListLayout below the title. Through showSkill, it lays a
 * MessageTableMix detail panel for one skill over the whole screen, with a Learn or Level up
 * button that passes action 3002. Only one detail panel exists at a time. SkillDetailListener and
 * reset both end in clearChoice, which removes the panel and forgets selectedSkill; reset posts
 * that call to the UI thread.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.ScrollView;

import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

/**
 * The skills of a player or pet (the view id is the skill category): a list of the skills by
 * name and level (skillList, an entry's id the skill id). Tapping a skill opens its details
 * (detailPanel) with a learn or level-up button (view 3002, result 3002); the details close by
 * their own close button. Back closes the screen (result 2).
 */
public class SkillLayout extends PanelLayout {
    /** Set when buying skill points at once is off. */
    public static boolean fastPayDisabled;

    public final Skill[] skills;
    public final Player player;
    public ListLayout skillList;
    public MessageTableMix detailPanel;
    /** The skill shown in the details, or null. */
    public Skill selectedSkill;

    public SkillLayout(Context context, short viewId, Skill[] skills, Player player) {
        super(context, viewId, "");
        // A null array becomes empty, so the loops below and in showSkill run without checks.
        this.skills = skills == null ? new Skill[0] : skills;
        this.player = player;
        skillList = new ListLayout(context);
        for (Skill skill : this.skills) {
            if (skill != null) {
                skillList.addItem(skill.id, skill.name + "  Lv " + skill.level, this);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(skillList);
        // The list fills the height left after 52 units at the top and 48 at the bottom: 100 units
        // in all, which is 100 pixels at width 320.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, ViewDraw.screenHeight - 100 * ViewDraw.screenWidth / 320,
                0, 52 * ViewDraw.screenWidth / 320));
    }

    /** Shows a skill's details with its button. */
    void showSkill(int id) {
        for (Skill skill : skills) {
            // Null entries are skipped; if ids repeat, the last match wins.
            if (skill != null && skill.id == id) {
                selectedSkill = skill;
            }
        }
        if (selectedSkill == null) {
            return;
        }
        // Any earlier panel is removed before the new one is added.
        closeDetails();
        Button_MMO2 button = new Button_MMO2(context);
        button.setId(3002);
        button.setText(selectedSkill.learned ? "Level up" : "Learn");
        button.setOnClickListener(new PanelActionClickListener(this, 3002));
        detailPanel = new MessageTableMix(context, viewId, selectedSkill.name,
                selectedSkill.description == null ? "" : selectedSkill.description, 0, null, button);
        // Closing the panel goes back through SkillDetailListener, which also clears
        // selectedSkill.
        detailPanel.setListener(new SkillDetailListener(this));
        addView(detailPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
    }

    private void closeDetails() {
        if (detailPanel != null) {
            removeView(detailPanel);
            detailPanel = null;
        }
    }

    /** Closes the details and forgets the chosen skill. */
    public void reset() {
        post(new SkillReset(this));
    }

    void clearChoice() {
        closeDetails();
        selectedSkill = null;
    }
}

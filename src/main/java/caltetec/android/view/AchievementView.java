/*
 * Lists achievements as panel rows built once, in the constructor, from the vector passed in. It
 * maps the panel's selected row back to the Achievement at the same position, which works because
 * rows and vector are filled in one loop and never changed afterwards.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.Achievement;

/**
 * The player's achievements, one row each with its title and progress; tapping one chooses it
 * (1). Back closes the screen (2). needRefresh asks for the list again when an achievement
 * changed while the screen was away.
 */
public class AchievementView extends PanelLayout {
    public static boolean needRefresh;

    private final Vector achievements;

    public AchievementView(Context context, short viewId, Vector achievements) {
        super(context, viewId, "");
        // A null list becomes an empty vector, so the row loop and getSelectedAchievement never
        // see null.
        this.achievements = achievements == null ? new Vector() : achievements;
        for (int i = 0; i < this.achievements.size(); i++) {
            Achievement achievement = (Achievement) this.achievements.elementAt(i);
            addRow(achievement.title + "  " + achievement.percent + "%", 1);
        }
        // needRefresh is static, so building the rows from the current list clears a pending
        // refresh for every screen.
        needRefresh = false;
    }

    public Achievement getSelectedAchievement() {
        return selectedIndex >= 0 && selectedIndex < achievements.size()
                ? (Achievement) achievements.elementAt(selectedIndex) : null;
    }
}

/*
 * Holds one skill id and, on click, calls showSkill with it, so its SkillLayout opens that skill's
 * detail panel.
 */
package caltetec.android.view;

import android.view.View;

/**
 * A skill of a skill list: opens its details.
 */
final class SkillRowClickListener implements View.OnClickListener {
    private final SkillLayout owner;
    private final int skillId;

    SkillRowClickListener(SkillLayout owner, int skillId) {
        this.owner = owner;
        this.skillId = skillId;
    }

    @Override
    public void onClick(View view) {
        owner.showSkill(skillId);
    }
}

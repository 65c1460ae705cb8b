/*
 * Listens to a skill's detail panel and, only on action 2, calls clearChoice to remove the panel
 * and drop selectedSkill; other actions are ignored.
 */
package caltetec.android.view;

/**
 * The details of a skill report here: closing them (result 2) takes them off the skill screen.
 */
final class SkillDetailListener implements ItemSlotListener {
    private final SkillLayout owner;

    SkillDetailListener(SkillLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutResult(MMO2LayOut layout, int action) {
        if (action == 2) {
            owner.clearChoice();
        }
    }
}

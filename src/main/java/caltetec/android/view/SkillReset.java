/*
 * Calls clearChoice on its SkillLayout when the UI thread runs it, removing the details and the
 * chosen skill.
 */
package caltetec.android.view;

/**
 * Closes a skill screen's details on the UI thread.
 */
final class SkillReset implements Runnable {
    private final SkillLayout owner;

    SkillReset(SkillLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearChoice();
    }
}

/*
 * Click handler that stores its Item as the owning MenuView's selected skill, then opens the skill
 * detail through MenuView.showSkillDetail. Both branches of the switch do the same thing, so kind
 * does not change the result.
 */
package app.ui;

import android.view.View;

import app.game.Item;

public final class StateClickListener implements View.OnClickListener {

    public final int kind;
    public final MenuView owner;
    public final Item state;

    public StateClickListener(MenuView view, Item item, int what) {
        this.kind = what;
        this.owner = view;
        this.state = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.owner.selectedSkill = this.state;
                MenuView.showSkillDetail(this.owner);
                break;
            default:
                this.owner.selectedSkill = this.state;
                MenuView.showSkillDetail(this.owner);
                break;
        }
    }
}

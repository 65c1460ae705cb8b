/*
 * Click handler for a PersonalChatPanel's controls, with mode picking one of three actions. Mode 0
 * toggles the panel's selected flag and mirrors it on the clicked view. Mode 1 builds the static
 * GameView.mainLayout menu once from ResUtil.menuTexts, then toggles whether it is attached to
 * MainActivity.rootLayout. Any other mode builds the static GameView.layout icon strip once,
 * keeping its views in MessagePanel2's static fields, and re-attaches it to the root on every
 * click. Each placement also stores its LayoutParams in the owner's layoutParams field.
 */
package app.ui;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final PersonalChatPanel owner;

    public MenuClickListener(PersonalChatPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ResUtil.playSoundEffect(1);

                PersonalChatPanel panel = this.owner;

                // The clicked view's selected state follows the flag, so it reflects each toggle.
                panel.selected = !panel.selected;
                view.setSelected(panel.selected);

                // Only switching on sets the game's selection; switching off leaves it as it was.
                if (panel.selected) {
                    GameView game = MainActivity.gameView;
                    game.selection = GameView.selectionFor(0);
                }

                break;
            case 1:
                ResUtil.hideKeyboard();
                // Built lazily on the first click only. It is static, so every later click, from
                // any panel, reuses the same menu and the context it was built with.
                if (GameView.mainLayout == null) {
                    GameView.mainLayout = new AbsoluteLayout(this.owner.context);
                    // buttons and background rows are stacked separately
                    int buttonTop = 22;
                    int rowTop = 0;
                    for (int i = 0; i < ResUtil.menuTexts.length; i++) {
                        ImageView imageView = new ImageView(this.owner.context);
                        int rowHeight;
                        // With a single text, index 0 is checked first, so the lone row uses the
                        // header image and height.
                        if (i == 0) {
                            imageView.setBackgroundResource(R.drawable.lav_d8);
                            rowHeight = 58;
                        } else if (i == ResUtil.menuTexts.length - 1) {
                            imageView.setBackgroundResource(R.drawable.lav_b);
                            rowHeight = 44;
                        } else {
                            imageView.setBackgroundResource(R.drawable.lav_c);
                            rowHeight = 36;
                        }

                        AbsoluteLayout.LayoutParams rowParams = this.owner.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 246) / 320, (rowHeight * ScreenConst.width) / 320, 0, (ScreenConst.width * rowTop) / 320);
                        GameView.mainLayout.addView(imageView, rowParams);
                        rowTop += rowHeight;
                        TextDrawButton wrapContentButton = new TextDrawButton(this.owner.context);
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        // The pressed drawable is added before the enabled one so it takes
                        // precedence when both match.
                        stateListDrawable.addState(PersonalChatPanel.getPressedStateSet(), this.owner.getResources().getDrawable(R.drawable.lav_b0));
                        stateListDrawable.addState(PersonalChatPanel.getEnabledStateSet(), this.owner.getResources().getDrawable(R.drawable.lav_af));
                        wrapContentButton.setBackgroundDrawable(stateListDrawable);
                        wrapContentButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 22));
                        wrapContentButton.setTextColor(-16777216);
                        wrapContentButton.setText(ResUtil.menuTexts[i]);
                        // The id is the index of the button's text in menuTexts.
                        wrapContentButton.setId(i);
                        AbsoluteLayout.LayoutParams layoutParams = this.owner.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 232) / 320, (ScreenConst.width * 36) / 320, (ScreenConst.width * 7) / 320, (ScreenConst.width * buttonTop) / 320);
                        GameView.mainLayout.addView(wrapContentButton, layoutParams);
                        buttonTop += 36;
                    }
                }
                if (GameView.mainLayout != null) {
                    // A second click removes the menu and a third re-adds it at design (75, 76),
                    // so each click toggles its visibility.
                    if (GameView.mainLayout.getParent() != null) {
                        MainActivity.rootLayout.removeView(GameView.mainLayout);
                    } else {
                        AbsoluteLayout.LayoutParams menuParams = this.owner.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, (ScreenConst.width * 75) / 320, (ScreenConst.width * 76) / 320);
                        MainActivity.rootLayout.addView(GameView.mainLayout, menuParams);
                    }
                }
                break;
            default:
                // The strip height in design units covers four icon heights plus four paddings.
                int i2 = (MessagePanel2.iconSize * 4) + (MessagePanel2.iconPadding * 4);
                if (GameView.layout == null) {
                    // Built once, like the menu above. Its pieces are kept in MessagePanel2's
                    // static fields, which are reassigned here.
                    GameView.layout = new AbsoluteLayout(this.owner.context);
                    MessagePanel2.rightIcon = new ImageView(this.owner.context);
                    MessagePanel2.rightIcon.setImageResource(R.drawable.lav_g3);
                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 41) / 320, (ScreenConst.width * 13) / 320, 0 / 320, 0 / 320);
                    GameView.layout.addView(MessagePanel2.rightIcon, MessagePanel2.sharedParams);
                    MessagePanel2.sideIcon = new ImageView(this.owner.context);
                    MessagePanel2.sideIcon.setBackgroundResource(R.drawable.lav_c2);
                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 41) / 320, (i2 * ScreenConst.width) / 320, 0 / 320, (ScreenConst.width * 13) / 320);
                    GameView.layout.addView(MessagePanel2.sideIcon, MessagePanel2.sharedParams);
                    // Four icons with ids 0 to 3. Icon i sits at design y 13 + (iconPadding +
                    // iconSize) * i, and the whole sum is multiplied by the width before dividing
                    // by 320.
                    for (int i3 = 0; i3 < 4; i3++) {
                        ImageView imageView2 = new ImageView(this.owner.context);
                        imageView2.setImageResource(MessagePanel2.iconResIds[i3]);
                        imageView2.setId(i3);
                        imageView2.setOnClickListener(new ActionClickListener7(27));
                        MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 29) / 320, (ScreenConst.width * 35) / 320, (ScreenConst.width * 6) / 320, (((MessagePanel2.iconPadding + MessagePanel2.iconSize) * i3) + 13) * ScreenConst.width / 320);
                        GameView.layout.addView(imageView2, MessagePanel2.sharedParams);
                    }
                    MessagePanel2.toolIcon = new ImageView(this.owner.context);
                    MessagePanel2.toolIcon.setImageResource(R.drawable.lav_g5);
                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 41) / 320, (ScreenConst.width * 2) / 320, 0 / 320, LayoutUtil.scaleSpan(i2, 13, ScreenConst.width, 320));
                    GameView.layout.addView(MessagePanel2.toolIcon, MessagePanel2.sharedParams);
                }
                // Unlike mode 1, this branch never hides the strip. It detaches the strip only so
                // addView below does not throw for a view that already has a parent, then re-adds
                // it with fresh params.
                if (GameView.layout != null && GameView.layout.getParent() != null) {
                    MainActivity.rootLayout.removeView(GameView.layout);
                }
                this.owner.layoutParams = new AbsoluteLayout.LayoutParams((ScreenConst.width * 41) / 320, LayoutUtil.scaleSpan(i2, 35, ScreenConst.width, 320), (ScreenConst.width * 2) / 320, (ScreenConst.width * 76) / 320);
                MainActivity.rootLayout.addView(GameView.layout, this.owner.layoutParams);
                break;
        }
    }
}

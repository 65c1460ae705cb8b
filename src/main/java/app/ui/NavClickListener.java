/*
 * Handles clicks that put one of two overlays on the activity's root layout, chosen by mode. Mode
 * 0 builds a column once into GameView.overlayLayout: a header image, a background, four icon
 * buttons and a bottom strip. Each later mode-0 click re-attaches that column. Other modes hide
 * the keyboard, build a menu list once into GameView.rightPanel from ResUtil.menuTexts, and toggle
 * it on and off. Both overlays live in static fields, so every listener instance shares them.
 * Positions scale ScreenConst.baseSize from a 320-unit design, and topOffset shifts them down.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;
import com.perception.soc.hk.MainActivity;

/**
 * Click handler that builds and toggles the MessagePanel2 overlays.
 */
public final class NavClickListener implements View.OnClickListener {

    public final int mode; // 0 for the icon column, anything else for the menu list
    public final MessagePanel2 owner;
    /**
     * Vertical pixel shift: it is added to the column's attach y in mode 0 and to each menu
     * child's y otherwise.
     */
    public final int topOffset;

    public NavClickListener(MessagePanel2 owner, int topOffset, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.topOffset = topOffset;
    }

    @Override
    public void onClick(View v) {
        MessagePanel2 self = owner;

        switch (mode) {
            case 0: {
                // Height of the four-icon stack, where each icon slot takes iconSize plus
                // iconPadding.
                int panelH = 4 * MessagePanel2.iconSize + 4 * MessagePanel2.iconPadding;

                // Built only on the first mode-0 click; later clicks reuse the same views.
                if (GameView.overlayLayout == null) {
                    GameView.overlayLayout = new AbsoluteLayout(self.context);

                    MessagePanel2.rightIcon = new ImageView(self.context);
                    MessagePanel2.rightIcon.setImageResource(2131168659);
                    // A fresh params object is made for each child, since addView keeps the one it
                    // is given with that view.
                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(
                            41 * ScreenConst.baseSize / 320,
                            13 * ScreenConst.baseSize / 320,
                            0, 0
                    );
                    GameView.overlayLayout.addView(MessagePanel2.rightIcon, MessagePanel2.sharedParams);

                    MessagePanel2.sideIcon = new ImageView(self.context);
                    MessagePanel2.sideIcon.setBackgroundResource(2131168660);
                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(
                            41 * ScreenConst.baseSize / 320,
                            panelH,
                            0,
                            13 * ScreenConst.baseSize / 320
                    );
                    GameView.overlayLayout.addView(MessagePanel2.sideIcon, MessagePanel2.sharedParams);

                    for (int i = 0; i < 4; i++) {
                        ImageView b = new ImageView(self.context);
                        b.setImageResource(MessagePanel2.iconResIds[i]);
                        b.setId(i);
                        // Each icon gets its own MenuClickListener2(9); its id, 0 to 3, is its
                        // index.
                        b.setOnClickListener(new MenuClickListener2(9));

                        // Icon i sits 13 units down plus i slots of iconSize+iconPadding, so icon
                        // 0 starts right under the 13-unit header image.
                        MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(
                                29 * ScreenConst.baseSize / 320,
                                35 * ScreenConst.baseSize / 320,
                                6 * ScreenConst.baseSize / 320,
                                13 * ScreenConst.baseSize / 320
                                        + i * (MessagePanel2.iconSize + MessagePanel2.iconPadding)
                        );
                        GameView.overlayLayout.addView(b, MessagePanel2.sharedParams);
                    }

                    MessagePanel2.toolIcon = new ImageView(self.context);
                    MessagePanel2.toolIcon.setImageResource(2131168661);
                    MessagePanel2.sharedParams = new AbsoluteLayout.LayoutParams(
                            41 * ScreenConst.baseSize / 320,
                            2 * ScreenConst.baseSize / 320,
                            0,
                            LayoutUtil.scaleAndOffset(ScreenConst.baseSize, 13, 320, panelH)
                    );
                    GameView.overlayLayout.addView(MessagePanel2.toolIcon, MessagePanel2.sharedParams);
                }

                // A view that already has a parent cannot be added again. Detaching first lets the
                // addView below succeed, so each click re-attaches the column instead of toggling
                // it.
                if (GameView.overlayLayout != null && GameView.overlayLayout.getParent() != null) {
                    MainActivity.rootLayout.removeView(GameView.overlayLayout);
                }

                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        41 * ScreenConst.baseSize / 320,
                        LayoutUtil.scaleAndOffset(ScreenConst.baseSize, 35, 320, panelH),
                        2 * ScreenConst.baseSize / 320,
                        76 * ScreenConst.baseSize / 320 + topOffset
                );
                // The attach params are kept on the owning panel.
                self.layoutParams = lp;
                MainActivity.rootLayout.addView(GameView.overlayLayout, lp);
                return;
            }

            // Any nonzero mode hides the soft keyboard and then continues to the menu code after
            // the switch.
            default:
                ResUtil.hideKeyboard();
                break;
        }

        // any other mode: build the menu list once, then toggle it
        if (GameView.rightPanel == null) {
            GameView.rightPanel = new AbsoluteLayout(self.context);

            // y is each button's top in design units, starting 22 down and stepping by 36; sumH is
            // the top of each background slice.
            int y = 22;
            int sumH = 0;

            for (int i = 0; i < ResUtil.menuTexts.length; i++) {
                ImageView bg = new ImageView(self.context);

                // The first slice is 58 tall, the last 44 and the middle ones 36. With three
                // entries, backgrounds start at 0, 58 and 94 and buttons at 22, 58 and 94, so each
                // 36-unit button ends inside its slice. A single entry gets only the top slice,
                // because i == 0 is tested first.
                int bgH;
                if (i == 0) {
                    bgH = 58;
                    bg.setBackgroundResource(2131168652);
                } else if (i == ResUtil.menuTexts.length - 1) {
                    bgH = 44;
                    bg.setBackgroundResource(2131168650);
                } else {
                    bgH = 36;
                    bg.setBackgroundResource(2131168651);
                }

                self.layoutParams = new AbsoluteLayout.LayoutParams(
                        246 * ScreenConst.baseSize / 320,
                        bgH * ScreenConst.baseSize / 320,
                        0,
                        LayoutUtil.scaleAndOffset(sumH, ScreenConst.baseSize, 320, topOffset)
                );
                GameView.rightPanel.addView(bg, self.layoutParams);
                sumH += bgH;

                TextDrawButton btn = new TextDrawButton(self.context);

                // StateListDrawable takes the first added entry that matches, so the
                // pressedState() drawable wins over the enabledState() one whenever both match.
                StateListDrawable sl = new StateListDrawable();
                sl.addState(MessagePanel2.pressedState(), self.getResources().getDrawable(2131167811));
                sl.addState(MessagePanel2.enabledState(), self.getResources().getDrawable(2131167810));
                btn.setBackgroundDrawable(sl);

                btn.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 7));
                btn.setTextColor(Color.BLACK);
                btn.setText(ResUtil.menuTexts[i]);
                // The id is the entry's index in ResUtil.menuTexts.
                btn.setId(i);
                btn.setTextSize(0, ResUtil.textSize);

                self.layoutParams = new AbsoluteLayout.LayoutParams(
                        232 * ScreenConst.baseSize / 320,
                        36 * ScreenConst.baseSize / 320,
                        7 * ScreenConst.baseSize / 320,
                        LayoutUtil.scaleAndOffset(y, ScreenConst.baseSize, 320, topOffset)
                );
                GameView.rightPanel.addView(btn, self.layoutParams);

                // Only the last entry gets the extra 22-unit image, placed 5 units below that
                // button's top.
                if (i == ResUtil.menuTexts.length - 1) {
                    ImageView x = new ImageView(self.context);
                    x.setBackgroundResource(2131167464);
                    self.layoutParams = new AbsoluteLayout.LayoutParams(
                            22 * ScreenConst.baseSize / 320,
                            22 * ScreenConst.baseSize / 320,
                            33 * ScreenConst.baseSize / 320,
                            LayoutUtil.scaleAndOffset(
                                    ScreenConst.baseSize,
                                    3,
                                    320,
                                    topOffset + (y + 5) * ScreenConst.baseSize / 320
                            )
                    );
                    GameView.rightPanel.addView(x, self.layoutParams);
                }

                y += 36;
            }
        }

        // Toggle: a click while the menu is attached removes it, and the next click re-adds it at
        // 75,76 design units.
        if (GameView.rightPanel != null) {
            if (GameView.rightPanel.getParent() != null) {
                MainActivity.rootLayout.removeView(GameView.rightPanel);
            } else {
                self.layoutParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        75 * ScreenConst.baseSize / 320,
                        76 * ScreenConst.baseSize / 320
                );
                MainActivity.rootLayout.addView(GameView.rightPanel, self.layoutParams);
            }
        }
    }
}

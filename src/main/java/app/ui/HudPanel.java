/*
 * Builds a full-screen panel of absolutely positioned views, with most sizes and offsets scaled
 * from a 320-wide design by ScreenConst.width. The constructor lays out a close button, a centered
 * title, three counters read from GameState.player and a divider image, then a root area holding a
 * strip of labels, an input field and four option labels with small buttons. Taps go to
 * MenuClickListener6 with a per-view action code. Option choices come back through onResult, which
 * updates the matching label and stores the choice in the static codes array that the constructor
 * reads to restore the labels on a later build. setupList later puts a ListView, fed by a snapshot
 * of items, inside the root area.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class HudPanel extends RegionLayout implements ResultCallback {
    // Selected index for each of the four option rows, indexed by the option dialog's kind
    public static final byte[] codes = new byte[]{0, 0, 0, 0};

    /**
     * Labels for the kind 0 option dialog, indexed in onResult by its selectedIndex; seven
     * entries.
     */
    public static final int[] titleIds = new int[]{
            2131626609,
            2131625364,
            2131625362,
            2131625365,
            2131625360,
            2131625363,
            2131625359
    };
    /**
     * Labels for the kind 1 dialog in onResult; three entries.
     */
    public static final int[] subtitleIds = new int[]{
            2131626609,
            2131625512,
            2131624981
    };
    /**
     * Labels for kind 2, used both in the constructor with codes[2] and in onResult, so a stored
     * kind 2 code must be 0 or 1.
     */
    public static final int[] hintIds = new int[]{
            2131626018,
            2131626020
    };
    /**
     * Labels for kind 3: the same two ids as hintIds in swapped order, so an equal index shows the
     * other string.
     */
    public static final int[] footerIds = new int[]{
            2131626020,
            2131626018
    };

    public final TextView coinText;
    public final TextView gemText;
    public final Context context;

    /**
     * Raw list behind the item list; setupList hands the adapter a shallow clone, so later edits
     * appear only after setupList runs again.
     */
    public final ArrayList items = new ArrayList();
    public final TextView ticketText;
    public AbsoluteLayout buttonPanel;
    public HtmlImageEditText inputField;
    public AbsoluteLayout listContainer = null;
    public ItemListAdapter adapter;
    public TextView footerView = null;
    public ListView listView = null;
    public TextView option2Text;
    /**
     * Row that setupList restores with setSelection each time it rebuilds the list.
     */
    public int listPosition;
    public TextView option3Text;
    /**
     * While false, setupList makes the footer INVISIBLE, which hides it but keeps its row space.
     */
    public boolean footerVisible;
    public TextView option4Text;
    public TextView option1Text;

    /**
     * setupList builds the ListView only while this is 0; the constructor sets it to 0 before
     * anything else reads it.
     */
    public int mode = -1;
    public AbsoluteLayout rootLayout = null;


    /**
     * State sets shared by every StateListDrawable in this class.
     */
    public static int[] getPressedStates() {
        return View.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStates() {
        return View.ENABLED_STATE_SET;
    }

    public HudPanel(Context context) {
        super(context, (short) 586);

        footerView = null;
        this.listView = null;
        footerVisible = false;
        listPosition = 0;
        this.context = context;
        mode = 0;
        GameView.pageCount = 0;
        ScreenConst.addFrameViews(context, this, true, true);

        Resources res = context.getResources();
        // Scale from the 320-pixel design width; a 720-wide screen gives 2.25, so the 44-pixel
        // close button becomes 99 pixels.
        float widthRatio = (float) ScreenConst.width / 320.0f;
        // Top of the content: MainActivity.topOffset plus 5 design pixels.
        float topOffset = MainActivity.topOffset + 5.0f * widthRatio;

        StateListDrawable pressedImage = new StateListDrawable();
        // Pressed must be added before enabled: a StateListDrawable uses the first entry that
        // matches, and a pressed view is also enabled, so the reverse order would never show the
        // pressed image.
        pressedImage.addState(getPressedStates(), res.getDrawable(2131165621));
        pressedImage.addState(getEnabledStates(), res.getDrawable(2131165620));

        ImageView closeButton = new ImageView(context);
        closeButton.setImageDrawable(pressedImage);
        closeButton.setOnClickListener(new MenuClickListener6(this, 3));

        int closeBtnSize = (int) (44.0f * widthRatio);
        AbsoluteLayout.LayoutParams closeParams = new AbsoluteLayout.LayoutParams(closeBtnSize, closeBtnSize, 0, 0);
        // removeView first, because addView throws if the child already has a parent; on a view
        // that is not yet a child it does nothing.
        removeView(closeButton);
        addView(closeButton, closeParams);

        double y3 = topOffset;
        // Re-adds the button with the same size at x 0 and y topOffset; the 0.0 factors anchor its
        // top-left corner, where 0.5 would center it, as done for the title below.
        ViewGroup.LayoutParams lp1 = closeButton.getLayoutParams();
        if (lp1 != null) {
            int w1 = lp1.width;
            int h1 = lp1.height;
            AbsoluteLayout.LayoutParams closeParams2 = new AbsoluteLayout.LayoutParams(w1, h1, (int) (0.0d - w1 * 0.0d), (int) (y3 - h1 * 0.0d));
            removeView(closeButton);
            addView(closeButton, closeParams2);
        }

        String labelTitle = ResUtil.getResString(2131626016);
        Paint paint = new Paint();
        paint.setTextSize(ResUtil.textSizeTiny);
        LabelView titleLabel = new LabelView(context, 4, 0, 16777215);
        titleLabel.text = labelTitle;
        titleLabel.setFontSize(ResUtil.textSizeTiny);
        // Title box starts as 180 by 100 design pixels at 0,0 and is moved once its layout params
        // exist.
        AbsoluteLayout.LayoutParams titleParams = new AbsoluteLayout.LayoutParams((int) (180.0f * widthRatio), (int) (100.0f * widthRatio), 0, 0);
        removeView(titleLabel);
        addView(titleLabel, titleParams);
        titleLabel.updateLayout();

        // Center the title on the screen's horizontal center and the close button's vertical center
        double y2 = ScreenConst.centerX;
        double y = RegionLayout.centerY(closeButton);
        ViewGroup.LayoutParams lp2 = titleLabel.getLayoutParams();
        if (lp2 != null) {
            int w22 = lp2.width;
            int h2 = lp2.height;
            // With centerX 160 and a 180 by 100 label centered on a button middle of 60, the label
            // lands at left 70, top 10.
            AbsoluteLayout.LayoutParams titleParams2 = new AbsoluteLayout.LayoutParams(w22, h2, (int) (y2 - w22 * 0.5d), (int) (y - h2 * 0.5d));
            removeView(titleLabel);
            addView(titleLabel, titleParams2);
        }

        View divider = LayoutUtil.createBackgroundImage(context, 2131165288);
        // Divider is full width and 26 design pixels high; its top comes from
        // LayoutUtil.computeOffset on the same 26-of-320 inputs.
        int dividerHeight = 26 * ScreenConst.width / 320;
        int dividerTop = LayoutUtil.computeOffset(ScreenConst.width, 26, 320, ScreenConst.height);
        addView(divider, new AbsoluteLayout.LayoutParams(ScreenConst.width, dividerHeight, 0, dividerTop));

        coinText = new TextView(context);
        coinText.setTextSize(0, ResUtil.textSizeMedium);
        coinText.setTextColor(-1);
        coinText.setGravity(17);
        // Values above one million go through LayoutUtil.formatThousands with divisor 1000 and
        // suffix "k"; one million and below show in full. The next two counters use the same rule.
        String coinStr = String.valueOf(GameState.player.critBonus);
        if (GameState.player.critBonus > 1000000) {
            StringBuilder sb = new StringBuilder();
            coinStr = LayoutUtil.formatThousands(GameState.player.critBonus, 1000, "k", sb);
        }
        coinText.setText(coinStr);
        // Counters are 71 by 17 design pixels at x 20, 120 and 225; multiplying before dividing
        // keeps integer precision, e.g. width 480 gives 71*480/320 = 106.
        int coinWidth = 71 * ScreenConst.width / 320;
        int coinHeight = 17 * ScreenConst.width / 320;
        int coinLeft = 20 * ScreenConst.width / 320;
        int coinTop = LayoutUtil.computeOffset(ScreenConst.width, 21, 320, ScreenConst.height);
        addView(coinText, new AbsoluteLayout.LayoutParams(coinWidth, coinHeight, coinLeft, coinTop));

        gemText = new TextView(context);
        gemText.setTextSize(0, ResUtil.textSizeMedium);
        gemText.setTextColor(-1);
        gemText.setGravity(17);
        String gemStr = String.valueOf(GameState.player.critDmgBonus);
        if (GameState.player.critDmgBonus > 1000000) {
            StringBuilder sb2 = new StringBuilder();
            gemStr = LayoutUtil.formatThousands(GameState.player.critDmgBonus, 1000, "k", sb2);
        }
        gemText.setText(gemStr);
        int gemWidth = 71 * ScreenConst.width / 320;
        int gemHeight = 17 * ScreenConst.width / 320;
        int gemLeft = 120 * ScreenConst.width / 320;
        int gemTop = LayoutUtil.computeOffset(ScreenConst.width, 21, 320, ScreenConst.height);
        addView(gemText, new AbsoluteLayout.LayoutParams(gemWidth, gemHeight, gemLeft, gemTop));

        ticketText = new TextView(context);
        ticketText.setTextSize(0, ResUtil.textSizeMedium);
        ticketText.setTextColor(-1);
        ticketText.setGravity(17);
        String ticketStr = String.valueOf(GameState.player.atkSpeedBonus);
        if (GameState.player.atkSpeedBonus > 1000000) {
            StringBuilder sb3 = new StringBuilder();
            ticketStr = LayoutUtil.formatThousands(GameState.player.atkSpeedBonus, 1000, "k", sb3);
        }
        ticketText.setText(ticketStr);
        int ticketWidth = 71 * ScreenConst.width / 320;
        int ticketHeight = 17 * ScreenConst.width / 320;
        int ticketLeft = 225 * ScreenConst.width / 320;
        int ticketTop = LayoutUtil.computeOffset(ScreenConst.width, 21, 320, ScreenConst.height);
        addView(ticketText, new AbsoluteLayout.LayoutParams(ticketWidth, ticketHeight, ticketLeft, ticketTop));

        // Bottom of the close button, where the root area starts.
        float y4 = (float) (topOffset + closeButton.getLayoutParams().height);

        rootLayout = new AbsoluteLayout(context);
        // Root area takes the height left after the top block and the divider; screen height 1280,
        // y4 120 and divider height 58 leave 1102.
        double rootHeight = (double) (ScreenConst.height - y4 - divider.getLayoutParams().height);
        AbsoluteLayout rootLayout = this.rootLayout;
        // Placed at 0,0 first, then re-added at y4 from its own params, the same two-step
        // placement as the close button.
        AbsoluteLayout.LayoutParams rootLp = new AbsoluteLayout.LayoutParams(ScreenConst.width, (int) rootHeight, 0, 0);
        removeView(rootLayout);
        addView(rootLayout, rootLp);

        AbsoluteLayout view = rootLayout;
        ViewGroup.LayoutParams rootLp2 = view.getLayoutParams();
        if (rootLp2 != null) {
            int w3 = rootLp2.width;
            int h3 = rootLp2.height;
            AbsoluteLayout.LayoutParams rootParams2 = new AbsoluteLayout.LayoutParams(w3, h3, (int) (0.0d - 0.0d * w3), (int) (y4 - 0.0d * h3));
            removeView(view);
            addView(view, rootParams2);
        }

        if (buttonPanel != null) {
            if (rootLayout.getChildCount() > 0) {
                rootLayout.removeAllViews();
            }
            int btnLayoutHeight = LayoutUtil.computeOffset(ScreenConst.width, 44, 320, ScreenConst.height);
            AbsoluteLayout.LayoutParams btnLc = new AbsoluteLayout.LayoutParams(ScreenConst.width, btnLayoutHeight, 0, 0);
            rootLayout.addView(buttonPanel, btnLc);
            return;
        }

        buttonPanel = new AbsoluteLayout(context);
        // The strip only takes the taps between its buttons, so they do not reach the views below
        // (MenuClickListener2 action 1 does nothing).
        buttonPanel.setOnClickListener(new MenuClickListener2(1));
        // Strip height comes from LayoutUtil.computeOffset on a 44-of-320 base.
        int offsetH = LayoutUtil.computeOffset(ScreenConst.width, 44, 320, ScreenConst.height);
        AbsoluteLayout.LayoutParams containerParams = new AbsoluteLayout.LayoutParams(ScreenConst.width, offsetH, 0, 0);
        rootLayout.addView(buttonPanel, containerParams);

        // The strip is built as a chain: each helper call takes the previously built view together
        // with params sized for that view and returns the next view, which the following call
        // places. buff2Btn, the last link, is therefore added directly.
        ImageView bgImageView = new ImageView(context);
        bgImageView.setBackgroundResource(2131165445);

        AbsoluteLayout container = buttonPanel;
        int imgHeight = 151 * ScreenConst.width / 320;
        ImageView imageView = LayoutUtil.addViewAndCreateImage(container,
                bgImageView, new AbsoluteLayout.LayoutParams(ScreenConst.width, imgHeight, 0, 0), context, 2131165446);

        TextView btnText = ViewFactory.addImageAndCreateTextView(buttonPanel, imageView,
                new AbsoluteLayout.LayoutParams(ScreenConst.width, LayoutUtil.computeOffset(ScreenConst.width, 225, 320, ScreenConst.height), 0, 151 * ScreenConst.width / 320), context);
        ViewFactory.setTextWithColor(2131626023, btnText, -1);
        // battleMode 2 picks alternate text sizes here and for several labels below, and also
        // moves buff2Btn 10 design pixels further left.
        float txtSize = GameState.battleMode == 2 ? ResUtil.textSizeLarge : ResUtil.textSizeMedium;
        btnText.setTextSize(0, txtSize);

        TextView labelText = ViewFactory.addTextAndCreateTextView(buttonPanel, btnText,
                new AbsoluteLayout.LayoutParams(100 * ScreenConst.width / 320, -2, 15 * ScreenConst.width / 320, 20 * ScreenConst.width / 320), context);
        ViewFactory.setTextWithColor(2131626024, labelText, -1);
        labelText.setTextSize(0, ResUtil.textSizeMedium);

        TextView numberText = ViewFactory.addTextAndCreateTextView(buttonPanel, labelText,
                new AbsoluteLayout.LayoutParams(100 * ScreenConst.width / 320, -2, 160 * ScreenConst.width / 320, 20 * ScreenConst.width / 320), context);
        numberText.setText(ResUtil.getResString(2131626019));
        numberText.setTextColor(-1);
        numberText.setGravity(16);
        int totalFriends = 28 * ScreenConst.width / 320;
        float numTextSize = GameState.battleMode == 2 ? ResUtil.textSizeSmall : ResUtil.textSizeMedium;
        numberText.setTextSize(0, numTextSize);

        TextView descBtn = ViewFactory.addTextAndCreateTextView(buttonPanel, numberText,
                new AbsoluteLayout.LayoutParams(totalFriends, 19 * ScreenConst.width / 320, 15 * ScreenConst.width / 320, 52 * ScreenConst.width / 320), context);
        descBtn.setText(ResUtil.getResString(2131626021));
        descBtn.setTextColor(-1);
        descBtn.setGravity(16);
        int totalDead = 32 * ScreenConst.width / 320;
        float descTextSize = GameState.battleMode == 2 ? ResUtil.textSizeSmall : ResUtil.textSizeMedium;
        descBtn.setTextSize(0, descTextSize);

        TextView buff1Btn = ViewFactory.addTextAndCreateTextView(buttonPanel, descBtn,
                new AbsoluteLayout.LayoutParams(totalDead, 19 * ScreenConst.width / 320, 160 * ScreenConst.width / 320, 52 * ScreenConst.width / 320), context);
        buff1Btn.setText(ResUtil.getResString(2131626017));
        buff1Btn.setTextColor(-1);
        buff1Btn.setSingleLine();
        buff1Btn.setGravity(16);
        int totalFriendsBack = 115 * ScreenConst.width / 320;
        float buff1TextSize = GameState.battleMode == 2 ? ResUtil.textSizeXLarge : ResUtil.textSizeMedium;
        buff1Btn.setTextSize(0, buff1TextSize);

        TextView buff2Btn = ViewFactory.addTextAndCreateTextView(buttonPanel, buff1Btn,
                new AbsoluteLayout.LayoutParams(totalFriendsBack, 21 * ScreenConst.width / 320, 15 * ScreenConst.width / 320, 86 * ScreenConst.width / 320), context);
        ViewFactory.setTextWithColor(2131626301, buff2Btn, -1);
        buff2Btn.setTextSize(0, ResUtil.textSizeMedium);

        int frozenBuff = 100 * ScreenConst.width / 320;
        // 210 design pixels when battleMode is 2, otherwise 220; at width 640 that is 420 or 440.
        int freezeLeft = (GameState.battleMode == 2 ? 210 : 220) * ScreenConst.width / 320;
        buttonPanel.addView(buff2Btn, new AbsoluteLayout.LayoutParams(frozenBuff, -2, freezeLeft, 118 * ScreenConst.width / 320));

        View btn1Overlay = new ImageView(context);
        StateListDrawable btnPressedStates = new StateListDrawable();
        btnPressedStates.addState(getPressedStates(), getResources().getDrawable(2131167393));
        btnPressedStates.addState(getEnabledStates(), getResources().getDrawable(2131167392));
        btn1Overlay.setBackgroundDrawable(btnPressedStates);
        // Click sound is turned off here and on every option view, and only these views have it
        // disabled.
        btn1Overlay.setSoundEffectsEnabled(false);
        btn1Overlay.setOnClickListener(new MenuClickListener6(this, 4));

        buttonPanel.addView(btn1Overlay, new AbsoluteLayout.LayoutParams(46 * ScreenConst.width / 320,
                40 * ScreenConst.width / 320,
                255 * ScreenConst.width / 320,
                109 * ScreenConst.width / 320));

        // Input is capped at 20 characters; longer typed or pasted text is cut by the filter.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(20)};

        HtmlImageEditText editText = new HtmlImageEditText(context);
        inputField = editText;
        // Color 0 is fully transparent, so the strip's background image shows through the field.
        editText.setBackgroundColor(0);
        int padding = 2 * ScreenConst.width / 320;
        inputField.setPadding(padding, padding, padding, padding);
        inputField.setSingleLine();
        inputField.setFilters(filters);

        buttonPanel.addView(inputField, new AbsoluteLayout.LayoutParams(110 * ScreenConst.width / 320,
                25 * ScreenConst.width / 320,
                135 * ScreenConst.width / 320,
                83 * ScreenConst.width / 320));

        // Labels start from the static codes, so a rebuilt panel shows the choices saved by
        // onResult. option1 resolves its code through ResUtil.getResIdForCode, option2 through
        // ResUtil.optionResIds, and options 3 and 4 through hintIds and footerIds.
        option1Text = new TextView(context);
        String opt1Label = ResUtil.getResString(ResUtil.getResIdForCode(codes[0]));
        option1Text.setText(opt1Label);
        option1Text.setTextColor(-1);
        float opt1TextSize = ResUtil.textSizeMedium;
        option1Text.setTextSize(0, opt1TextSize);
        // Gravity 5 right-aligns the text, so it ends at x 120, against the 23-pixel button at x
        // 125.
        option1Text.setGravity(5);
        option1Text.setSoundEffectsEnabled(false);
        // Every clickable view in this class gets its own MenuClickListener6 action number, and
        // the numbers 0 to 10 are each used exactly once.
        option1Text.setOnClickListener(new MenuClickListener6(this, 5));

        buttonPanel.addView(option1Text, new AbsoluteLayout.LayoutParams(80 * ScreenConst.width / 320,
                -2,
                40 * ScreenConst.width / 320,
                20 * ScreenConst.width / 320));

        // The four 23-pixel buttons sit at x 125 and 275, y 17 and 51, each just right of an
        // 80-wide label ending at 120 or 270.
        ImageView option2Button = new ImageView(context);
        StateListDrawable btn2States = new StateListDrawable();
        btn2States.addState(getPressedStates(), getResources().getDrawable(2131168550));
        btn2States.addState(getEnabledStates(), getResources().getDrawable(2131168549));
        option2Button.setBackgroundDrawable(btn2States);
        option2Button.setSoundEffectsEnabled(false);
        option2Button.setOnClickListener(new MenuClickListener6(this, 6));

        option2Text = ViewFactory.addImageAndCreateTextView(buttonPanel, option2Button,
                new AbsoluteLayout.LayoutParams(23 * ScreenConst.width / 320,
                        23 * ScreenConst.width / 320,
                        125 * ScreenConst.width / 320,
                        17 * ScreenConst.width / 320), context);
        String opt2Label = ResUtil.getResString(ResUtil.optionResIds[codes[1]]);
        option2Text.setText(opt2Label);
        option2Text.setTextColor(-1);
        float opt2TextSize = ResUtil.textSizeMedium;
        option2Text.setTextSize(0, opt2TextSize);
        option2Text.setGravity(5);
        option2Text.setSoundEffectsEnabled(false);

        TextView currentText = option2Text;
        currentText.setOnClickListener(new MenuClickListener6(this, 7));

        buttonPanel.addView(currentText, new AbsoluteLayout.LayoutParams(80 * ScreenConst.width / 320,
                -2,
                190 * ScreenConst.width / 320,
                20 * ScreenConst.width / 320));

        ImageView option3Button = new ImageView(context);
        StateListDrawable btn3States = new StateListDrawable();
        btn3States.addState(getPressedStates(), getResources().getDrawable(2131168550));
        btn3States.addState(getEnabledStates(), getResources().getDrawable(2131168549));
        option3Button.setBackgroundDrawable(btn3States);
        option3Button.setSoundEffectsEnabled(false);
        option3Button.setOnClickListener(new MenuClickListener6(this, 8));

        option3Text = ViewFactory.addImageAndCreateTextView(buttonPanel, option3Button,
                new AbsoluteLayout.LayoutParams(23 * ScreenConst.width / 320,
                        23 * ScreenConst.width / 320,
                        275 * ScreenConst.width / 320,
                        17 * ScreenConst.width / 320), context);
        // codes[2] indexes hintIds directly, so it has to stay 0 or 1.
        String opt3Label = ResUtil.getResString(hintIds[codes[2]]);
        option3Text.setText(opt3Label);
        option3Text.setTextColor(-1);
        float opt3TextSize = ResUtil.textSizeMedium;
        option3Text.setTextSize(0, opt3TextSize);
        option3Text.setGravity(5);
        option3Text.setSoundEffectsEnabled(false);

        TextView currentText2 = option3Text;
        currentText2.setOnClickListener(new MenuClickListener6(this, 9));

        buttonPanel.addView(currentText2, new AbsoluteLayout.LayoutParams(80 * ScreenConst.width / 320,
                -2,
                40 * ScreenConst.width / 320,
                52 * ScreenConst.width / 320));

        ImageView option4Button = new ImageView(context);
        StateListDrawable btn4States = new StateListDrawable();
        btn4States.addState(getPressedStates(), getResources().getDrawable(2131168550));
        btn4States.addState(getEnabledStates(), getResources().getDrawable(2131168549));
        option4Button.setBackgroundDrawable(btn4States);
        option4Button.setSoundEffectsEnabled(false);
        option4Button.setOnClickListener(new MenuClickListener6(this, 10));

        option4Text = ViewFactory.addImageAndCreateTextView(buttonPanel, option4Button,
                new AbsoluteLayout.LayoutParams(23 * ScreenConst.width / 320,
                        23 * ScreenConst.width / 320,
                        125 * ScreenConst.width / 320,
                        51 * ScreenConst.width / 320), context);
        // codes[3] indexes footerIds directly, with the same 0 or 1 range.
        String opt4Label = ResUtil.getResString(footerIds[codes[3]]);
        option4Text.setText(opt4Label);
        option4Text.setTextColor(-1);
        float opt4TextSize = ResUtil.textSizeMedium;
        option4Text.setTextSize(0, opt4TextSize);
        option4Text.setGravity(5);
        option4Text.setSoundEffectsEnabled(false);

        TextView currentText3 = option4Text;
        currentText3.setOnClickListener(new MenuClickListener6(this, 0));

        buttonPanel.addView(currentText3, new AbsoluteLayout.LayoutParams(80 * ScreenConst.width / 320,
                -2,
                190 * ScreenConst.width / 320,
                52 * ScreenConst.width / 320));

        // Takes the last grid slot, at 275,51 beside option4Text.
        View optionSelectButton = new ImageView(context);
        StateListDrawable lastBtnStates = new StateListDrawable();
        lastBtnStates.addState(getPressedStates(), getResources().getDrawable(2131168550));
        lastBtnStates.addState(getEnabledStates(), getResources().getDrawable(2131168549));
        optionSelectButton.setBackgroundDrawable(lastBtnStates);
        optionSelectButton.setSoundEffectsEnabled(false);
        optionSelectButton.setOnClickListener(new MenuClickListener6(this, 1));

        buttonPanel.addView(optionSelectButton, new AbsoluteLayout.LayoutParams(23 * ScreenConst.width / 320,
                23 * ScreenConst.width / 320,
                275 * ScreenConst.width / 320,
                51 * ScreenConst.width / 320));
    }

    @Override
    public final void refresh() {
        // Only clears GameState.currentPanel; the views are left as they are.
        GameState.currentPanel = null;
    }

    /**
     * Draws nothing on the canvas; all visible content comes from child views.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void prepare() {
    }

    // Closes an option dialog and, when it was confirmed, shows and stores the chosen option
    @Override
    public final void onResult(RegionLayout panel, int result) {
        short mode = panel.kind;
        // Only kinds 0 to 3 are handled; any other panel returns before anything is posted.
        if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            return;
        }
        // Message 50 carrying the dialog goes to GameView.uiHandler3 whatever the result, so a
        // cancelled dialog is posted too; only result 1 changes a label.
        Handler handler = GameView.uiHandler3;
        Message message = handler.obtainMessage(50, panel);
        handler.sendMessage(message);

        // For kind 2 with selectedIndex 1, option3Text gets the string for hintIds[1] and codes[2]
        // becomes 1.
        if (result == 1) {
            String text;
            OptionDialog optionPanel = (OptionDialog) panel;
            short selection = optionPanel.kind;
            if (selection == 0) {
                text = ResUtil.getResString(titleIds[optionPanel.selectedIndex]);
                option1Text.setText(text);
            } else if (selection == 1) {
                text = ResUtil.getResString(subtitleIds[optionPanel.selectedIndex]);
                option2Text.setText(text);
            } else if (selection == 2) {
                text = ResUtil.getResString(hintIds[optionPanel.selectedIndex]);
                option3Text.setText(text);
            } else if (selection == 3) {
                text = ResUtil.getResString(footerIds[optionPanel.selectedIndex]);
                option4Text.setText(text);
            }
            short codeIndex = optionPanel.kind;
            // The index has already passed an array lookup on a table of at most seven entries, so
            // narrowing it to a byte keeps its value.
            byte code = (byte) optionPanel.selectedIndex;
            codes[codeIndex] = code;
        }
    }

    /**
     * Builds an OptionDialog whose rows are the given resource strings in order, sets this panel
     * as its listener so its result can come back to onResult, and posts the dialog to
     * GameView.uiHandler2 as message 50.
     */
    public final void showMessage(String message, int[] titleResIds, short panelLabelId) {
        String[] titles = new String[titleResIds.length];
        for (int i = 0; i < titleResIds.length; i++) {
            titles[i] = ResUtil.getResString(titleResIds[i]);
        }
        short n = OptionDialog.halfHeight;
        // Starting indices for each row, all zero as newly allocated.
        int[] indices = new int[titleResIds.length];
        RegionLayout dialog = new OptionDialog(context, panelLabelId, titles, indices, true, message, null, null);
        dialog.listener = this;

        Handler handler = GameView.uiHandler2;
        Message msg = handler.obtainMessage(50, dialog);
        handler.sendMessage(msg);
    }

    /**
     * Makes a new adapter from a snapshot of items on every call; in mode 0 it also builds a new
     * ListView with a tappable footer and places it in listContainer, replacing any earlier list.
     */
    public final void setupList() {
        List list = (List) items.clone();
        Context context = this.context;
        adapter = new ItemListAdapter(this, context, list, 9);

        if (mode == 0) {
            StateListDrawable pressedStates = new StateListDrawable();
            Drawable pressedDrawable = getResources().getDrawable(2131167808);
            pressedStates.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
            Drawable enabledDrawable = getResources().getDrawable(2131167807);
            pressedStates.addState(View.ENABLED_STATE_SET, enabledDrawable);

            TextView text = new TextView(context);
            text.setBackgroundDrawable(pressedStates);
            text.setText(ResUtil.getResString(2131625663));
            text.setTextColor(-16777216);
            float textSize = ResUtil.textSizeTitle;
            text.setTextSize(0, textSize);
            text.setGravity(17);
            text.setSoundEffectsEnabled(false);

            TextView currentText = text;
            currentText.setOnClickListener(new MenuClickListener6(this, 2));

            footerView = currentText;
            ListView listView = new ListView(context);
            this.listView = listView;

            listView.setDividerHeight(0);
            this.listView.setCacheColorHint(-7829368);
            this.listView.setScrollingCacheEnabled(false);
            // The footer is added before setAdapter, which Android versions before 4.4 require.
            this.listView.addFooterView(footerView);

            // INVISIBLE hides the footer but keeps its row space, so the list height does not
            // change when it is shown later.
            if (!footerVisible) {
                footerView.setVisibility(4);
            }

            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new androidx.appcompat.widget.ListRowClickListener(this, 4));
            // Restores the row kept in listPosition, so a rebuild does not jump back to the top.
            this.listView.setSelection(listPosition);
            this.listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 10));

            // The container is created once and attached to rootLayout only while it has no
            // parent, so repeated calls reuse it instead of adding more containers.
            if (listContainer == null) {
                listContainer = new AbsoluteLayout(context);
            }
            if (listContainer.getParent() == null) {
                short containerWidth = ScreenConst.width;
                int width = LayoutUtil.computeOffset(containerWidth, 16, 320, containerWidth);
                short containerHeight = ScreenConst.height;
                short screenWidth = ScreenConst.width;
                int height = LayoutUtil.computeOffset(screenWidth, 246, 320, containerHeight);
                int left = 8 * screenWidth / 320;
                // Container sits at 8,146 design pixels; its width and height come from
                // LayoutUtil.computeOffset on 16- and 246-of-320 bases.
                int top = 146 * screenWidth / 320;
                AbsoluteLayout.LayoutParams listLp = new AbsoluteLayout.LayoutParams(width, height, left, top);
                rootLayout.addView(listContainer, listLp);
            }
            // Old children are removed so only the new ListView stays in the container.
            if (listContainer.getChildCount() > 0) {
                listContainer.removeAllViews();
            }

            // -1 is MATCH_PARENT, so the list fills the whole container.
            AbsoluteLayout.LayoutParams listViewLp = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
            listContainer.addView(listView, listViewLp);
        }
    }
}

/*
 * Builds a two-sided pet combining screen and keeps track of which inventory pet sits on each
 * side. The constructor places every child view at fixed spots scaled from a 320-unit-wide design.
 * If a primary pet was remembered from an earlier visit, the constructor then finds it again in
 * inventory slots 20 to 49 and shows it. openPetPicker lists eligible pets in an OptionDialog and
 * records in candidateIds which slot each option stands for. onResult turns the chosen option back
 * into a slot, stores it as primaryIndex or secondaryIndex, sets primarySelected and calls
 * showPet, which fills the matching panel through setStats; once both sides hold a pet it sends a
 * request carrying both pets' color codes. The static selectedPetKind and selectedPetUid outlive
 * the view and carry the last primary pet between instances.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ResUtil;
import app.game.ResourceFetcher;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import java.util.Vector;

// 宠物合并界面: 左右两侧各选一只宠物并显示其属性.

public final class PetCombineView extends RegionLayout implements ResultCallback
{
    /**
     * Taken from GameState in the constructor; when it is null the screen still builds its views,
     * but no earlier pet is restored, the picker opens no dialog and onResult ignores picks.
     */
    public Inventory inventory;               // 宠物背包数据
    /**
     * Option index i of the last picker maps to candidateIds[i], because openPetPicker appends a
     * name and a slot in the same loop pass; onResult relies on this order when it reads the
     * selected index.
     */
    public Integer[] candidateIds;          // OptionDialog 候选下标 (option idx → inv slot)
    /**
     * Static, so it survives across instances; it must match together with selectedPetKind for the
     * constructor to pick the pet again, and -1 means nothing is remembered.
     */
    public static long selectedPetUid = -1;  // 上次选中主宠的 createdTime
    public final Context context;

    /**
     * Design-unit x, y pairs of the six stat labels of one panel, in the order setStats fills
     * them; the right panel reuses the same table through LayoutUtil.scaleX with 162.
     */
    public static final int[][] slotPositions = {
        {24, 95}, {95, 95}, {7, 138}, {111, 138}, {24, 182}, {95, 182}
    };

    /**
     * -1 means the side is empty; showPet only reads the slot when the index is above -1.
     */
    public int primaryIndex;         // 主宠所在格子
    public int secondaryIndex;          // 副宠所在格子

    public PetCombineView(Context ctx)
    {
        super(ctx, (short)52);
        this.primaryIndex = -1;
        this.secondaryIndex = -1;

        this.inventory = null;
        this.primarySelected = false;
        this.context = ctx;
        this.inventory = GameState.getInventory();
        ScreenConst.addFrameViews(ctx, this, true, true);
        // Passed as the last argument of each vertical placement below and added directly on the
        // line that places the text row beside the first icon, so the layout follows
        // MainActivity.topOffset.
        int _v = MainActivity.topOffset;
        LabelView label = new LabelView(ctx, 4, 0, 0xFFFFFF);
        label.text = ResUtil.getResString(2131625988);
        Paint tmp = new Paint();
        // The measured title width centers the label: x = centerX - width / 2, so a centerX of 160
        // and a width of 60 give 130.
        int width = LayoutUtil.measureResText(tmp, ResUtil.font, 2131625988, tmp);
        label.setFontSize(ResUtil.font);
        this.addView(label, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - width / 2, LayoutUtil.scaleY(ScreenConst.screenWidth, 13, 320, _v)));
        ImageView btn_w1 = new ImageView(ctx);
        btn_w1.setImageResource(2131165620);
        btn_w1.setSoundEffectsEnabled(false);
        btn_w1.setOnClickListener(new ActionClickListener7(19));
        // Sizes follow screenWidth * n / 320, so a 640-pixel-wide screen doubles every design
        // unit: this button becomes 44 * 640 / 320 = 88 pixels square.
        this.addView(btn_w1, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 44 / 320, ScreenConst.screenWidth * 44 / 320, 0, LayoutUtil.scaleY(ScreenConst.screenWidth, 3, 320, _v)));
        View img_w2 = new ImageView(ctx);
        img_w2.setBackgroundResource(2131165461);
        this.addView(img_w2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 194 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 44, 320, _v)));
        TextView lbl_w3_L = new TextView(ctx);
        // -1 is opaque white (0xFFFFFFFF); text size unit 0 is pixels, so the ResUtil sizes are
        // used as raw pixel values.
        lbl_w3_L.setTextColor(-1);
        lbl_w3_L.setTextSize(0, ResUtil.textSizeLarge);
        lbl_w3_L.setText(2131625506);
        this.addView(lbl_w3_L, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 63 / 320, LayoutUtil.scaleY(48, ScreenConst.screenWidth, 320, _v)));
        TextView lbl_w5_L = new TextView(ctx);
        lbl_w5_L.setTextColor(-1);
        lbl_w5_L.setTextSize(0, ResUtil.textSizeLarge);
        lbl_w5_L.setText(2131626587);
        this.addView(lbl_w5_L, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 224 / 320, LayoutUtil.scaleY(48, ScreenConst.screenWidth, 320, _v)));
        this.primaryNameView = new TextView(ctx);
        this.primaryNameView.setTextSize(0, ResUtil.textSizeSmall);
        this.primaryNameView.setTextColor(Color.rgb(39, 12, 5));
        this.primaryNameView.setText("");
        this.addView(this.primaryNameView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 70, 320, _v)));
        this.secondaryNameView = new TextView(ctx);
        this.secondaryNameView.setTextSize(0, ResUtil.textSizeSmall);
        this.secondaryNameView.setTextColor(Color.rgb(39, 12, 5));
        this.secondaryNameView.setText("");
        this.addView(this.secondaryNameView, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaleY(ScreenConst.screenWidth, 6, 320, ScreenConst.centerX), LayoutUtil.scaleY(ScreenConst.screenWidth, 70, 320, _v)));
        this.primaryStatViews = new TextView[6];
        for (int i = 0; i < 6; ++i)
        {
            this.primaryStatViews[i] = new TextView(PetCombineView.this.context);
            this.primaryStatViews[i].setTextColor(Color.rgb(57, 29, 17));
            this.primaryStatViews[i].setTextSize(0, ResUtil.textSizeSmall);
            // Gravity 17 centers each value inside its fixed 45 by 20 unit box.
            this.primaryStatViews[i].setGravity(17);
            this.primaryStatViews[i].setText("");
            this.addView(this.primaryStatViews[i], new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 45 / 320, ScreenConst.screenWidth * 20 / 320, slotPositions[i][0] * ScreenConst.screenWidth / 320, LayoutUtil.scaleY(slotPositions[i][1], ScreenConst.screenWidth, 320, _v)));
        }
        this.primaryPetIcon = new ImageView(ctx);
        this.primaryPetIcon.setBackgroundResource(2131165683);
        // Disabled views do not perform clicks, so this icon's listener only fires once showPet
        // enables it for a shown pet.
        this.primaryPetIcon.setEnabled(false);
        this.primaryPetIcon.setSoundEffectsEnabled(false);
        this.primaryPetIcon.setOnClickListener(new StartButtonListener(this, 0));
        this.addView(this.primaryPetIcon, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 65 / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 131, 320, _v)));
        this.primaryChooseButton = new TextView(PetCombineView.this.context);
        StateListDrawable sld = new StateListDrawable();
        // Pressed-and-enabled is added before plain enabled because StateListDrawable uses the
        // first matching state set; in the other order the enabled drawable would also match a
        // press and the pressed look would never appear.
        Drawable d = PetCombineView.this.getResources().getDrawable(2131165682);
        sld.addState(View.PRESSED_ENABLED_STATE_SET, d);
        d = PetCombineView.this.getResources().getDrawable(2131165681);
        sld.addState(View.ENABLED_STATE_SET, d);
        this.primaryChooseButton.setBackgroundDrawable(sld);
        this.primaryChooseButton.setTextColor(-1);
        this.primaryChooseButton.setPadding(ScreenConst.screenWidth * 5 / 320, 0, 0, 0);
        // Gravity 16 centers the text vertically, and the 5-unit left padding keeps it off the
        // left edge of the background.
        this.primaryChooseButton.setGravity(16);
        // Visible (0) at the start; showPet switches it to invisible (4) once this side holds a
        // pet.
        this.primaryChooseButton.setVisibility(0);
        this.primaryChooseButton.setId(233);
        this.primaryChooseButton.setText(ResUtil.getResString(2131626316));
        this.primaryChooseButton.setSoundEffectsEnabled(false);
        this.primaryChooseButton.setOnClickListener(new StartButtonListener(this, 1));
        this.primaryChooseButton.setTextSize(0, ResUtil.textSizeSmall);
        this.addView(this.primaryChooseButton, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 140 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 13 / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 172, 320, _v)));
        this.secondaryStatViews = new TextView[6];
        for (int i = 0; i < 6; ++i)
        {
            this.secondaryStatViews[i] = new TextView(PetCombineView.this.context);
            this.secondaryStatViews[i].setTextColor(Color.rgb(57, 29, 17));
            this.secondaryStatViews[i].setTextSize(0, ResUtil.textSizeSmall);
            this.secondaryStatViews[i].setGravity(17);
            this.secondaryStatViews[i].setText("");
            // Same stat slot table as the left panel, moved to the right half through scaleX with
            // 162.
            this.addView(this.secondaryStatViews[i], new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 45 / 320, ScreenConst.screenWidth * 20 / 320, LayoutUtil.scaleX(slotPositions[i][0], 162, ScreenConst.screenWidth, 320), LayoutUtil.scaleY(slotPositions[i][1], ScreenConst.screenWidth, 320, _v)));
        }
        this.secondaryPetIcon = new ImageView(ctx);
        this.secondaryPetIcon.setBackgroundResource(2131165683);
        this.secondaryPetIcon.setEnabled(false);
        this.secondaryPetIcon.setSoundEffectsEnabled(false);
        this.secondaryPetIcon.setOnClickListener(new StartButtonListener(this, 2));
        this.addView(this.secondaryPetIcon, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 32 / 320, ScreenConst.screenWidth * 224 / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 131, 320, _v)));
        this.secondaryChooseButton = new TextView(PetCombineView.this.context);
        StateListDrawable sld2 = new StateListDrawable();
        sld2.addState(View.PRESSED_ENABLED_STATE_SET, PetCombineView.this.getResources().getDrawable(2131165682));
        sld2.addState(View.ENABLED_STATE_SET, PetCombineView.this.getResources().getDrawable(2131165681));
        this.secondaryChooseButton.setBackgroundDrawable(sld2);
        this.secondaryChooseButton.setTextColor(-1);
        this.secondaryChooseButton.setPadding(ScreenConst.screenWidth * 5 / 320, 0, 0, 0);
        this.secondaryChooseButton.setGravity(16);
        this.secondaryChooseButton.setVisibility(0);
        this.secondaryChooseButton.setId(234);
        this.secondaryChooseButton.setText(ResUtil.getResString(2131626321));
        this.secondaryChooseButton.setSoundEffectsEnabled(false);
        this.secondaryChooseButton.setOnClickListener(new StartButtonListener(this, 3));
        this.secondaryChooseButton.setTextSize(0, ResUtil.textSizeSmall);
        this.addView(this.secondaryChooseButton, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 140 / 320, ScreenConst.screenWidth * 26 / 320, ScreenConst.screenWidth * 165 / 320, LayoutUtil.scaleY(ScreenConst.screenWidth, 172, 320, _v)));
        ImageView btn_synthesize = new ImageView(ctx);
        sld2 = new StateListDrawable();
        sld2.addState(View.PRESSED_ENABLED_STATE_SET, PetCombineView.this.getResources().getDrawable(2131165665));
        sld2.addState(View.ENABLED_STATE_SET, PetCombineView.this.getResources().getDrawable(2131165664));
        btn_synthesize.setBackgroundDrawable(sld2);
        btn_synthesize.setId(235);
        btn_synthesize.setSoundEffectsEnabled(false);
        btn_synthesize.setOnClickListener(new StartButtonListener(this, 4));
        this.addView(btn_synthesize, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 87 / 320, ScreenConst.screenWidth * 38 / 320, LayoutUtil.scaleXRight(ScreenConst.screenWidth, 44, 320, ScreenConst.centerX), LayoutUtil.scaleY(ScreenConst.screenWidth, 203, 320, _v)));
        LabelView previewLabel = new LabelView(ctx, 3, 0, 0xFFFFFF);
        previewLabel.setFontSize(ResUtil.textSizeLabel);
        previewLabel.text = ResUtil.getResString(2131625638);
        this.addView(previewLabel, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.centerX, LayoutUtil.scaleY(ScreenConst.screenWidth, 212, 320, _v)));
        View divider = new ImageView(ctx);
        divider.setBackgroundResource(2131165451);
        this.addView(divider, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(238, ScreenConst.screenWidth, 320, _v)));
        View _w_icon1 = new ImageView(ctx);
        _w_icon1.setBackgroundResource(2131168006);
        this.addView(_w_icon1, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(240, ScreenConst.screenWidth, 320, _v)));
        TextView _txt_w7 = new TextView(ctx);
        _txt_w7.setTextColor(-1);
        _txt_w7.setTextSize(0, ResUtil.textSizeSmall);
        // The shared Paint is resized to textSizeLabel before measuring, so the width below comes
        // from that size and not from the TextView's textSizeSmall.
        tmp.setTextSize(ResUtil.textSizeLabel);
        _txt_w7.setText(ResUtil.getResString(2131625226));
        width = ScreenConst.getTextWidth(ResUtil.getResString(2131625226), tmp);
        // y = 252 * screenWidth / 320 - width / 2 + _v; with a screenWidth of 320, a 40-pixel text
        // width and an _v of 0 this gives 232.
        this.addView(_txt_w7, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 35 / 320, 252 * ScreenConst.screenWidth / 320 - width / 2 + _v));
        // Five value rows follow, at 274, 310 and 346 (36 design units apart), then at 378 and
        // 410, each over its own background strip and icon; rows 0, 1, 2 and 4 start as "--",
        // while row 3 starts as a white formatted string built with "0".
        this.statViews = new TextView[5];
        View divider2 = new ImageView(ctx);
        divider2.setBackgroundResource(2131167807);
        this.addView(divider2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(266, ScreenConst.screenWidth, 320, _v)));
        View _w_icon2 = new ImageView(ctx);
        _w_icon2.setBackgroundResource(2131167989);
        this.addView(_w_icon2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(270, ScreenConst.screenWidth, 320, _v)));
        this.statViews[0] = new TextView(PetCombineView.this.context);
        this.statViews[0].setTextColor(Color.rgb(57, 29, 17));
        this.statViews[0].setTextSize(0, ResUtil.textSizeLarge);
        this.statViews[0].setText("--");
        // Gravity 3 aligns the value to the left.
        this.statViews[0].setGravity(3);
        this.addView(this.statViews[0], new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 36 / 320, LayoutUtil.scaleY(274, ScreenConst.screenWidth, 320, _v)));
        divider2 = new ImageView(ctx);
        divider2.setBackgroundResource(2131167806);
        this.addView(divider2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(302, ScreenConst.screenWidth, 320, _v)));
        _w_icon2 = new ImageView(ctx);
        _w_icon2.setBackgroundResource(2131167989);
        this.addView(_w_icon2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(306, ScreenConst.screenWidth, 320, _v)));
        this.statViews[1] = new TextView(PetCombineView.this.context);
        this.statViews[1].setTextColor(Color.rgb(57, 29, 17));
        this.statViews[1].setTextSize(0, ResUtil.textSizeLarge);
        this.statViews[1].setText("--");
        this.statViews[1].setGravity(3);
        this.addView(this.statViews[1], new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 36 / 320, LayoutUtil.scaleY(310, ScreenConst.screenWidth, 320, _v)));
        divider2 = new ImageView(ctx);
        divider2.setBackgroundResource(2131167807);
        this.addView(divider2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(338, ScreenConst.screenWidth, 320, _v)));
        _w_icon2 = new ImageView(ctx);
        _w_icon2.setBackgroundResource(2131167989);
        this.addView(_w_icon2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(342, ScreenConst.screenWidth, 320, _v)));
        this.statViews[2] = new TextView(PetCombineView.this.context);
        this.statViews[2].setTextColor(Color.rgb(57, 29, 17));
        this.statViews[2].setTextSize(0, ResUtil.textSizeLarge);
        this.statViews[2].setText("--");
        this.statViews[2].setGravity(3);
        this.addView(this.statViews[2], new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 36 / 320, LayoutUtil.scaleY(346, ScreenConst.screenWidth, 320, _v)));
        divider2 = new ImageView(ctx);
        divider2.setBackgroundResource(2131165451);
        this.addView(divider2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(374, ScreenConst.screenWidth, 320, _v)));
        _w_icon1 = new ImageView(ctx);
        _w_icon1.setBackgroundResource(2131168006);
        this.addView(_w_icon1, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(376, ScreenConst.screenWidth, 320, _v)));
        this.statViews[3] = new TextView(PetCombineView.this.context);
        this.statViews[3].setTextColor(-1);
        this.statViews[3].setTextSize(0, ResUtil.textSizeLarge);
        this.statViews[3].setText(ResUtil.getFormattedString(new Object[] { "0" }, 2131625227));
        this.statViews[3].setGravity(3);
        this.addView(this.statViews[3], new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 36 / 320, LayoutUtil.scaleY(378, ScreenConst.screenWidth, 320, _v)));
        divider2 = new ImageView(ctx);
        divider2.setBackgroundResource(2131167807);
        this.addView(divider2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 310 / 320, ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleY(402, ScreenConst.screenWidth, 320, _v)));
        _w_icon2 = new ImageView(ctx);
        _w_icon2.setBackgroundResource(2131167989);
        this.addView(_w_icon2, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 25 / 320, ScreenConst.screenWidth * 6 / 320, LayoutUtil.scaleY(406, ScreenConst.screenWidth, 320, _v)));
        this.statViews[4] = new TextView(PetCombineView.this.context);
        this.statViews[4].setTextColor(Color.rgb(57, 29, 17));
        this.statViews[4].setTextSize(0, ResUtil.textSizeLarge);
        this.statViews[4].setText("--");
        this.statViews[4].setGravity(3);
        this.addView(this.statViews[4], new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 36 / 320, LayoutUtil.scaleY(410, ScreenConst.screenWidth, 320, _v)));
        ImageView btn_down = new ImageView(ctx);
        StateListDrawable sld3 = new StateListDrawable();
        sld3.addState(View.PRESSED_ENABLED_STATE_SET, PetCombineView.this.getResources().getDrawable(2131165669));
        sld3.addState(View.ENABLED_STATE_SET, PetCombineView.this.getResources().getDrawable(2131165668));
        btn_down.setBackgroundDrawable(sld3);
        btn_down.setSoundEffectsEnabled(false);
        btn_down.setOnClickListener(new ActionClickListener7(20));
        this.addView(btn_down, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 36 / 320, ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 5 / 320, LayoutUtil.scaleXRight(ScreenConst.screenWidth, 43, 320, ScreenConst.screenBottom)));
        TextView btnText = new TextView(PetCombineView.this.context);
        btnText.setTextColor(Color.rgb(57, 29, 17));
        btnText.setTextSize(0, ResUtil.textSizeButton);
        btnText.setText(ResUtil.getResString(2131626704));
        btnText.setSoundEffectsEnabled(false);
        btnText.setOnClickListener(new ActionClickListener7(21));
        // textSizeBig sizes this measurement while the text view itself uses textSizeButton; half
        // the measured width plus 20 feeds the view's vertical placement.
        tmp.setTextSize(ResUtil.textSizeBig);
        width = ScreenConst.getTextWidth(ResUtil.getResString(2131626704), tmp);
        this.addView(btnText, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 260 / 320, -2, ScreenConst.screenWidth * 40 / 320, LayoutUtil.scaleXRight(width / 2 + 20, ScreenConst.screenWidth, 320, ScreenConst.screenBottom)));
        // With no inventory the views stay as built and no earlier pet is restored.
        if (this.inventory == null)
            return;
        Item selectedPrimary = null;
        // Only runs when onResult has remembered a primary pet.
        if (selectedPetKind != -1)
        {
            Vector candidates = new Vector();
            // Slots 20 to 49 inclusive (30 slots) are scanned, keeping only items whose isHero()
            // is true; openPetPicker scans the same range.
            for (int i = 20; i <= 49; ++i)
            {
                Item e = this.inventory.getSlotAt((short)i);
                if (e == null || !e.isHero())
                    continue;
                // Both the creation time and the item code must match; the loop stops at the first
                // such pet, so candidates holds only the hero slots seen before it.
                if (e.createdTime == selectedPetUid && e.itemCode == selectedPetKind)
                {
                    this.primaryIndex = i;
                    selectedPrimary = e;
                    break;
                }
                candidates.addElement(new Integer(i));
            }
            this.candidateIds = new Integer[candidates.size()];
            candidates.copyInto(this.candidateIds);
        }
        // primarySelected is set first because showPet uses it to choose which panel to fill.
        if (selectedPrimary != null)
        {
            this.primarySelected = true;
            this.showPet(selectedPrimary);
        }
    }

    /**
     * Clears only the side that primarySelected names; the panel's text and icon are left as they
     * are.
     */
    public final void clearSelection() {
        if (this.primarySelected) { this.primaryIndex = -1; }
        else             this.secondaryIndex = -1;
    }

    /**
     * Static and -1 when nothing is remembered; onResult sets it together with selectedPetUid when
     * a primary pet with a nonzero createdTime is picked.
     */
    public static int selectedPetKind = -1;              // 缓存上次选中主宠的 itemCode

    /**
     * Set to true after a primary pick and to false after a secondary pick; showPet and
     * clearSelection act on the side it names.
     */
    public boolean primarySelected;                               // true=当前操作主宠一侧
    public final TextView primaryNameView;
    public final TextView secondaryNameView;
    public final TextView primaryChooseButton;
    public final TextView secondaryChooseButton;
    public final TextView[] primaryStatViews;
    public final TextView[] secondaryStatViews;
    public final TextView[] statViews;
    public final ImageView primaryPetIcon;
    public final ImageView secondaryPetIcon;

    /**
     * Both overrides are empty; the panels are kept current by showPet and setStats instead.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void prepare() {}

    /**
     * kind 0 lists pets for the primary side and kind 1 for the secondary side; the same value
     * becomes the dialog's kind, which onResult uses to tell which side was picked.
     */
    public final void openPetPicker(short kind) {
        Vector names = new Vector();
        Vector ids = new Vector();
        if (this.inventory == null) return;
        for (short i = 20; i <= 49; ++i) {
            Item e = this.inventory.getSlotAt(i);
            if (e == null || !e.isHero()) continue;
            // Skipping the slot already on the other side keeps one pet from being chosen for both
            // sides.
            if (kind == 0 && i == this.secondaryIndex) continue;
            if (kind == 1 && i == this.primaryIndex) continue;
            // Items whose status is 1 are left out of the list.
            if (e.status == 1) continue;
            // 菜单项文字: 名称 + 空格 + 数值 + 后缀
            StringBuilder sb = new StringBuilder();
            // Each option reads displayName, a space, energyCost cut to int and a suffix string;
            // showPet builds its name label the same way.
            sb.append(e.displayName).append(' ').append((int)e.energyCost)
              .append(ResUtil.getResString(2131625423));
            names.addElement(sb.toString());
            ids.addElement(new Integer(i));
        }
        // With no eligible pet a message is shown instead of a dialog, and candidateIds keeps its
        // old contents.
        if (names.size() == 0) {
            GameView.showMessage(ResUtil.getResString(2131626702),
                ResUtil.getResString(2131625862));
            return;
        }
        String[] optArray = new String[names.size()];
        this.candidateIds = new Integer[ids.size()];
        // Both Vectors grew in the same passes, so optArray[i] and candidateIds[i] describe the
        // same slot.
        ids.copyInto(this.candidateIds);
        names.copyInto(optArray);
        String title = ResUtil.getResString(2131626055);
        short selHint = OptionDialog.halfHeight;
        int[] dummy = new int[optArray.length];
        OptionDialog dlg = new OptionDialog(this.context, kind, optArray, dummy,
                                             true, title, null, null);
        // Setting the listener routes the dialog's result back to onResult here.
        dlg.listener = this;
        // The dialog is handed to uiHandler2 with message code 50 rather than shown directly.
        GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(50, dlg));
    }

    /**
     * type 0 writes the left panel and any other value the right; v0 to v5 are prefixed with
     * labels from string array entries 4, 5, 9, 8, 7 and 6 in that order, so slot i shows the
     * value passed as v(i).
     */
    public final void setStats(int type, int v0, int v1, int v2, int v3, int v4, int v5) {
        TextView[] radarLabels;
        if (type == 0) {
            radarLabels = this.primaryStatViews;
            if (radarLabels == null) return;
            radarLabels[0].setText(ResUtil.getStringFromArray(4) + v0);
            radarLabels[1].setText(ResUtil.getStringFromArray(5) + v1);
            radarLabels[2].setText(ResUtil.getStringFromArray(9) + v2);
            radarLabels[3].setText(ResUtil.getStringFromArray(8) + v3);
            radarLabels[4].setText(ResUtil.getStringFromArray(7) + v4);
            radarLabels[5].setText(ResUtil.getStringFromArray(6) + v5);
        } else {
            radarLabels = this.secondaryStatViews;
            if (radarLabels == null) return;
            radarLabels[0].setText(ResUtil.getStringFromArray(4) + v0);
            radarLabels[1].setText(ResUtil.getStringFromArray(5) + v1);
            radarLabels[2].setText(ResUtil.getStringFromArray(9) + v2);
            radarLabels[3].setText(ResUtil.getStringFromArray(8) + v3);
            radarLabels[4].setText(ResUtil.getStringFromArray(7) + v4);
            radarLabels[5].setText(ResUtil.getStringFromArray(6) + v5);
        }
    }

    /**
     * Name, icon and choose button come from the slot named by primaryIndex or secondaryIndex,
     * while the six stats come from e; the callers in this class pass the item from that same
     * slot.
     */
    public final void showPet(Item e) {
        if (e == null) return;
        // roleIdx stays 0, which sends stats to the left panel, unless the secondary branch finds
        // an item and sets it to 1.
        int roleIdx = 0;
        if (this.inventory != null) {
            if (this.primarySelected) {
                int i = this.primaryIndex;
                if (i > -1) {
                    Item resolved = this.inventory.getSlotAt((short) i);
                    if (resolved != null) {
                        // Same text as the picker label: the name, a space, the level and its
                        // suffix.
                        String nameLabel = resolved.displayName + ' ' + (int) resolved.energyCost
                                         + ResUtil.getResString(2131625423);
                        this.primaryNameView.setText(nameLabel);
                        // Labels longer than 15 characters switch to ResUtil.textSizeLong.
                        if (nameLabel.length() > 15)
                            this.primaryNameView.setTextSize(0, ResUtil.textSizeLong);
                        // Hiding the choose button and enabling the icon hands this side's clicks
                        // over to the icon's listener.
                        this.primaryChooseButton.setVisibility(4);   // INVISIBLE
                        this.primaryPetIcon.setEnabled(true);
                        this.primaryPetIcon.setImageResource(
                            ResUtil.getIconId(resolved.tier, resolved.levelBoost));
                    }
                }
            } else {
                int i = this.secondaryIndex;
                if (i > -1) {
                    Item resolved = this.inventory.getSlotAt((short) i);
                    if (resolved != null) {
                        String nameLabel = resolved.displayName + ' ' + (int) resolved.energyCost
                                         + ResUtil.getResString(2131625423);
                        this.secondaryNameView.setText(nameLabel);
                        if (nameLabel.length() > 15)
                            this.secondaryNameView.setTextSize(0, ResUtil.textSizeLong);
                        this.secondaryChooseButton.setVisibility(4);
                        this.secondaryPetIcon.setEnabled(true);
                        this.secondaryPetIcon.setImageResource(
                            ResUtil.getIconId(resolved.tier, resolved.levelBoost));
                        roleIdx = 1;
                    }
                }
            }
        }
        // maxDurability < 1000 与 >= 1000 使用两组不同的属性值
        if (e.maxDurability < 1000) {
            setStats(roleIdx,
                     e.attackPower,    e.defensePower,
                     e.speedBonus,     e.luckBonus,
                     e.magicBonus,     e.healthBonus);
        } else {
            setStats(roleIdx,
                     e.strengthReq,    e.agilityReq,
                     e.wisdomReq,      e.intellectReq,
                     e.charismaReq,    e.luckReq);
        }
    }

    /**
     * Empty: all content is made of child views added in the constructor.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {}

    // 子对话框回调, 按 sub.kind 分发.
    @Override
    public final void onResult(RegionLayout sub, int action) {
        // kind 2 is handled as a DialogView carrying an int array in extra; kinds 0 and 1 are the
        // pet pickers opened by openPetPicker.
        switch (sub.kind) {
            case 2: {
                DialogView subDlg = (DialogView) sub;
                // The dialog is posted to uiHandler3 with code 27 before the action is checked, so
                // this also happens on cancel.
                GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(27, subDlg));
                if (action != 1) return;  // 取消
                int state = ResUtil.state;
                int[] extra = (int[]) subDlg.extra;
                // extra must be an int array of at least four values; anything shorter ends the
                // handler after the message above.
                if (extra == null || extra.length < 4) return;
                // The four values are logged after "xcombinepet", then input is reset, a built
                // message is posted and the game view is refreshed, in that order.
                GameState.logMessage("xcombinepet " + extra[0] + ' ' + extra[1]
                                          + ' ' + extra[2] + ' ' + extra[3]);
                GameView.resetInputState();
                GameState.post(GameState.buildMessage(null, -1879045698, true));
                MainActivity.gameView.refresh();
                return;
            }
            // 宠物选择器 (OptionDialog): kind 0 选主宠, kind 1 选副宠
            case 0:
            case 1: {
                OptionDialog dlg = (OptionDialog) sub;
                // As in case 2, message 50 goes to uiHandler3 before the cancel check.
                GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(50, dlg));
                if (action != 1) return;  // 取消
                if (this.inventory == null || this.candidateIds == null) return;
                int sel = dlg.selectedIndex;
                // sel must index candidateIds: with three options, 0 to 2 pass and anything else,
                // including -1, returns.
                if (sel < 0 || sel > this.candidateIds.length - 1) return;
                int picked = this.candidateIds[sel].intValue();
                if (dlg.kind == 0) {
                    this.primaryIndex = picked;
                    this.primarySelected = true;
                } else {
                    this.secondaryIndex = picked;
                    this.primarySelected = false;
                }
                // Both sides are looked up after the update, so the request below sees the current
                // pair; a side whose lookup yields no item keeps color -1.
                Item primaryEntry = this.inventory.getSlotAt((short) this.primaryIndex);
                int colorA = -1;
                if (primaryEntry != null) colorA = primaryEntry.getColorCode();
                int colorB = -1;
                Item secEntry = this.inventory.getSlotAt((short) this.secondaryIndex);
                if (secEntry != null) colorB = secEntry.getColorCode();
                if (this.primarySelected) {
                    showPet(primaryEntry);
                    // A pet with createdTime 0 is shown but not remembered; otherwise its kind and
                    // uid go to the statics and ResUtil.saveAll() is called.
                    if (primaryEntry.createdTime != 0L) {
                        PetCombineView.selectedPetKind = primaryEntry.itemCode;
                        PetCombineView.selectedPetUid = primaryEntry.createdTime;
                        ResUtil.saveAll();
                    }
                } else {
                    showPet(secEntry);
                }
                // The request goes out only when both sides hold an item.
                if (primaryEntry != null && secEntry != null) {
                    // type is 1 when the primary side was just picked and 0 when the secondary
                    // side was, so picking the secondary appends "&type=0".
                    int roleIdx = (dlg.kind == 0) ? 1 : 0;
                    ResourceFetcher fetcher = GameState.resourceFetcher;
                    StringBuilder sb = new StringBuilder();
                    sb.append("r=44&pid=");
                    // LayoutUtil.appendParams receives the player id, the pet1 marker, colorA and
                    // the pet2 marker; colorB and the type are then appended directly.
                    LayoutUtil.appendParams(sb, GameState.player.playerId, "&pet1=", colorA, "&pet2=");
                    sb.append(colorB).append("&type=").append(roleIdx);
                    GameState.sendRequest(sb.toString());
                    GameView.resetInputState();
                }
                return;
            }
        }
    }
}

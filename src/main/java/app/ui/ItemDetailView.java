/*
 * Builds a fixed, absolutely positioned detail screen for one PlayerData item, entirely inside the
 * constructor. It picks a title string from the view id and turns the item's title, six stat
 * numbers and sprite text into labels. Most coordinates are written on a 320-unit design grid and
 * multiplied by ScreenMetrics.screenWidth before dividing. The upper block is placed with
 * LayoutUtil.scaleY and MainActivity.topOffset, the bottom button rows with scaleYFromBottom and
 * the screen height. Clickable children get numeric ids and share one ActionClickListener4, and
 * one image gets a listener of its own. The prepare, refresh and drawContent overrides do no work,
 * so nothing in this class updates the views after construction.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.PlayerData;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import caltetec.android.view.MarqueeTextView;

/**
 * Detail panel for a single item, built from children of a RegionLayout. The constructor keeps
 * every child in locals, so the views can only be reached through the layout's child list.
 */
public final class ItemDetailView extends RegionLayout {
    /**
     * Item being shown. It may be null: every stat label and the name then stay empty, and the
     * placeholder info line is used.
     */
    public final PlayerData item;
    /**
     * The view id passed to the constructor, widened from short. The same value chose the title
     * and the name colour.
     */
    public final int type;
    /**
     * Starts as an empty string rather than null, and the constructor does not change it.
     */
    public String note = "";

    /**
     * Creates each child view in order and adds it right away, so where views overlap, later ones
     * draw above earlier ones. viewId selects the title and the name colour, and item supplies the
     * text. Neither is checked beyond the null test on item.
     */
    public ItemDetailView(Context ctx, short viewId, PlayerData item) {
        super(ctx, viewId);

        this.item = item;
        this.type = viewId;

        // Every display string defaults to empty, so an unknown viewId or a null item still gives
        // labels with empty text rather than null.
        String title = "";
        String name = "";
        String strFire = "";
        String strIce = "";
        String strPoison = "";
        String strAttack = "";
        String strDefence = "";
        String strSpeed = "";
        String strDesc = "";
        // Only these six ids get a title. Any other id leaves the caption empty, which measures as
        // zero width, so the caption is placed at centerX.
        switch (viewId) {
            case 131:
                title = GameStateHelper.getResString(2131626601);
                break;
            case 132:
                title = GameStateHelper.getResString(2131626159);
                break;
            case 133:
                title = GameStateHelper.getResString(2131625085);
                break;
            case 134:
                title = GameStateHelper.getResString(2131626049);
                break;
            case 193:
                title = GameStateHelper.getResString(2131625936);
                break;
            case 194:
                title = GameStateHelper.getResString(2131626603);
                break;
        }
        // Numbers become text through string concatenation, so 12 shows as "12" and a negative
        // bonus keeps its minus sign. strDesc takes the sprite field as the description text.
        if (item != null) {
            name = item.title;
            strFire = item.fireBonus + "";
            strIce = item.iceBonus + "";
            strPoison = item.poisonBonus + "";
            strAttack = item.attack + "";
            strDefence = item.defence + "";
            strSpeed = item.speed + "";
            strDesc = item.sprite;
        }

        // This one listener instance is shared by every clickable child except one image further
        // down. The views are told apart only by the ids set on them, which run between 0 and 17
        // in this constructor.
        ActionClickListener4 clickListener = new ActionClickListener4(this, 1);
        Paint paint = new Paint();
        // Frame views are added before anything else, so in child order they sit underneath all
        // content added afterwards.
        ScreenMetrics.addFrameViews(ctx, this, true, true);
        // Holds MainActivity.topOffset and is passed to every LayoutUtil.scaleY call and to the
        // scroll-view height, so the upper block moves with that offset.
        int scaledDensity = MainActivity.topOffset;
        // Positions are given on a 320-unit wide design grid and scaled to the screen width.
        ImageView itemImage;
        // These locals are declared outside the blocks because later blocks reassign them.
        // Reassigning a local does not remove a view already added, so each assignment adds
        // another child.
        StateListDrawable stateDrawable;
        ImageView imgTapArrow;
        ImageView imgTapArrow16;
        ImageView imgDown;
        ImageView imgUp2;
        {
            // The pressed image is registered first. StateListDrawable uses the first matching
            // entry, so a pressed, enabled view would otherwise match the plain enabled entry.
            StateListDrawable drawCancelnor = new StateListDrawable();
            LayoutUtil.addStateDrawable(ctx, 2131165621, drawCancelnor, View.PRESSED_ENABLED_STATE_SET);
            ImageView imgCancelPressed = LayoutUtil.createStateImageView(ctx, 2131165620, drawCancelnor, View.ENABLED_STATE_SET, ctx);
            imgCancelPressed.setImageDrawable(drawCancelnor);
            imgCancelPressed.setId(0);
            imgCancelPressed.setOnClickListener(clickListener);
            // screenWidth is a short, but the products below are computed in int, so a large width
            // times a grid value does not overflow.
            short screenWidth = ScreenMetrics.screenWidth;
            // Multiplying before dividing keeps precision. On a 480-pixel-wide screen, 44 * 480 /
            // 320 = 66, whereas 44 / 320 alone would truncate to 0 in integer math.
            int tileRectSize = 44 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 3, 320, scaledDensity);
            // A left edge of 0 puts the square in the top-left corner. At width 480 it is 66
            // pixels on each side.
            super.addView(imgCancelPressed, new AbsoluteLayout.LayoutParams(tileRectSize, tileRectSize, 0, top));
        }
        {
            // The paint gets the same size as the caption font below, so the measured width
            // matches the drawn text.
            paint.setTextSize(GameStateHelper.labelTextSize);
            int textLength = ScreenMetrics.getTextWidth(title, paint);

            LabelView typeCaption = new LabelView(ctx, (byte) 4, (short) 0, 0xFFFFFF);
            typeCaption.text = title;
            typeCaption.setFontSize(GameStateHelper.labelTextSize);
            // Centers the caption horizontally: with centerX 240 and a 120-pixel title, left = 240
            // - 60 = 180. A width and height of -2 mean WRAP_CONTENT.
            int left = ScreenMetrics.centerX - textLength / 2;
            // Grid y 13 goes through the same scaleY call as every upper-block view, taking the
            // screen width, grid width 320 and the top offset.
            int top = LayoutUtil.scaleY(ScreenMetrics.screenWidth, 13, 320, scaledDensity);
            super.addView(typeCaption, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        ImageView imgTabPressed;
        {
            imgTabPressed = new ImageView(ctx);
            imgTabPressed.setImageResource(2131167862);
            imgTabPressed.setId(1);
            imgTabPressed.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            // 31 * 480 / 320 = 46.5, which truncates to 46, so neighbouring views can differ by a
            // pixel of rounding.
            int tileRectSize = 31 * screenWidth / 320;
            int left = 12 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 55, 320, scaledDensity);
            super.addView(imgTabPressed, new AbsoluteLayout.LayoutParams(tileRectSize, tileRectSize, left, top));
        }
        TextView lblTab;
        {
            lblTab = new TextView(ctx);
            lblTab.setTextColor(Color.rgb(62, 33, 25));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the helper sizes are raw pixels and the
            // system does not scale them again.
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            // Fake bold thickens the strokes through the paint, so no bold typeface is needed.
            lblTab.getPaint().setFakeBoldText(true);
            lblTab.setText(GameStateHelper.getResString(2131625489));
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 48 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 62, 320, scaledDensity);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        {
            TextView itemName2 = new TextView(ctx);
            itemName2.setText(name);
            itemName2.setTextSize(0, GameStateHelper.mediumTextSize);
            itemName2.setSingleLine(true);
            itemName2.setTextColor(Color.rgb(49, 37, 28));
            // Names turn red only for three of the six titled ids. The brown set just above
            // applies to every other id, including ids without a title.
            if (viewId == 131 || viewId == 193 || viewId == 194) {
                itemName2.setTextColor(Color.RED);
            }
            short screenWidth = ScreenMetrics.screenWidth;
            // The name starts at grid x 107, to the right of the label at 48, on the same row at y
            // 62.
            int left = 107 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 62, 320, scaledDensity);
            super.addView(itemName2, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        {
            imgTapArrow16 = new ImageView(ctx);
            imgTapArrow16.setBackgroundResource(2131168670);
            short screenWidth = ScreenMetrics.screenWidth;
            // Background panel spanning grid y 90 to about 192. It sits under the rows added after
            // it, since later children draw on top.
            int width = 307 * screenWidth / 320;
            int height = 102 * screenWidth / 320;
            int left = 6 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 90, 320, scaledDensity);
            super.addView(imgTapArrow16, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        // Usable items show their icon and a linked info line, others a placeholder line.
        if (item != null && item.extra != null && item.isUsable() && item.typeId != 2 && item.typeId != 3) {
            int iconId = 0;
            if (item.extra != null) {
                // The icon resource id is looked up from the extra's tier and levelBoost.
                iconId = GameStateHelper.getIconId(item.extra.tier, item.extra.levelBoost);
            }
            NumberBadgeView imgItemIcon;
            // A non-zero slotIndex passes 0 as the first argument along with the slot. A slotIndex
            // of 0 passes tierLevel instead, so at most one of the two numbers is non-zero.
            if (item.extra.slotIndex != 0) {
                imgItemIcon = new NumberBadgeView(ctx, (byte) 0, false, true, item.extra.slotIndex);
            } else {
                imgItemIcon = new NumberBadgeView(ctx, item.extra.tierLevel, false, true, item.extra.slotIndex);
            }
            imgItemIcon.setImageResource(iconId);
            imgItemIcon.setId(2);
            imgItemIcon.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int size = 32 * screenWidth / 320;
            int left = 13 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 97, 320, scaledDensity);
            super.addView(imgItemIcon, new AbsoluteLayout.LayoutParams(size, size, left, top));
            String text = item.extra.displayName;
            // With a label string L, displayName "Ruby" and minLevel 3, the line becomes L
            // followed by ":Ruby x3".
            text = GameStateHelper.getResString(2131625796) + ":" + text + " x" + item.minLevel;
            MarqueeTextView btnItemInfo = new MarqueeTextView(ctx, 0);
            // Underlines the whole line through an HTML u tag. This text view gets no id or click
            // listener of its own.
            btnItemInfo.setText(Html.fromHtml("<u>" + text + "</u>"));
            btnItemInfo.setTextSize(0, GameStateHelper.bodyTextSize);
            btnItemInfo.setTextColor(Color.rgb(49, 37, 28));
            btnItemInfo.setSingleLine();
            btnItemInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 repeats the marquee indefinitely. Marquee scrolling runs only while
            // the view is selected or focused, which is why it is made focusable.
            btnItemInfo.setMarqueeRepeatLimit(-1);
            btnItemInfo.setFocusable(true);
            // Replaces line breaks with spaces, so the marquee always has a single row to scroll.
            btnItemInfo.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            short screenWidth3 = ScreenMetrics.screenWidth;
            // The info line is 190 grid units wide and starts at 50, so it ends at 240, just left
            // of the button at 243.
            int widthComplexText = 190 * screenWidth3 / 320;
            int leftComplexText = 50 * screenWidth3 / 320;
            int topText = LayoutUtil.scaleY(screenWidth3, 103, 320, scaledDensity);
            super.addView(btnItemInfo, new AbsoluteLayout.LayoutParams(widthComplexText, -2, leftComplexText, topText));
        } else {
            TextView itemName2 = new TextView(ctx);
            // Placeholder shown for a null item and for every item that fails the test above. It
            // uses the same width, position and marquee setup as the info line.
            String text = GameStateHelper.getResString(2131625876);
            itemName2.setText(Html.fromHtml("<u>" + text + "</u>"));
            itemName2.setTextSize(0, GameStateHelper.bodyTextSize);
            itemName2.setTextColor(Color.rgb(49, 37, 28));
            itemName2.setSingleLine();
            itemName2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            itemName2.setMarqueeRepeatLimit(-1);
            itemName2.setFocusable(true);
            short screenWidth = ScreenMetrics.screenWidth;
            int widthHalfText = 190 * screenWidth / 320;
            int left = 50 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 103, 320, scaledDensity);
            super.addView(itemName2, new AbsoluteLayout.LayoutParams(widthHalfText, -2, left, top));
        }
        {
            StateListDrawable btnDrawable = new StateListDrawable();
            // The helper builds the button around btnDrawable, with one image for the pressed
            // state and one for the enabled state.
            Button btnAction = LayoutUtil.createStateButton(btnDrawable, View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131165615, btnDrawable, View.PRESSED_ENABLED_STATE_SET, 2131165614), ctx, btnDrawable);
            btnAction.setTextColor(Color.rgb(62, 33, 25));
            btnAction.setTextSize(0, GameStateHelper.smallTextSize);
            btnAction.setPadding(0, 0, 0, 0);
            // Gravity 17 is CENTER, and zero padding lets the label use the whole 60 by 34
            // grid-unit button.
            btnAction.setGravity(17);
            btnAction.setText(GameStateHelper.getResString(2131626154));
            btnAction.setId(3);
            btnAction.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 34 * screenWidth / 320;
            // Left 243 plus width 60 reaches grid x 303 of the 320-unit grid.
            int left = 243 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 99, 320, scaledDensity);
            super.addView(btnAction, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            imgTapArrow = new ImageView(ctx);
            imgTapArrow.setBackgroundColor(Color.rgb(181, 166, 147));
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 298 * screenWidth / 320;
            // One grid unit high: screenWidth / 320 is 1 for widths from 320 to 639 pixels and 0
            // below 320.
            int height = screenWidth / 320;
            int left = 11 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 138, 320, scaledDensity);
            super.addView(imgTapArrow, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            // Reuses the lblTab local for a new label, and the earlier label stays in the layout.
            lblTab = new TextView(ctx);
            lblTab.setTextColor(Color.rgb(62, 33, 25));
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131624423);
            lblTab.setText(text);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 14 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 141, 320, scaledDensity);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        {
            // Bar behind the first stat row. The three value labels at grid y 166 sit on top of
            // it.
            ImageView imgStatBar = new ImageView(ctx);
            imgStatBar.setImageResource(2131167885);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 287 * screenWidth / 320;
            int height = 23 * screenWidth / 320;
            int left = 14 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 162, 320, scaledDensity);
            super.addView(imgStatBar, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView lblSoultUpgrade;
        {
            lblSoultUpgrade = new TextView(ctx);
            // Gravity 21 is CENTER_VERTICAL | RIGHT, so each number aligns to the right edge of
            // its 60-unit box. Colour -1 is opaque white.
            lblSoultUpgrade.setText(strPoison);
            lblSoultUpgrade.setTextSize(0, GameStateHelper.captionTextSize);
            lblSoultUpgrade.setTextColor(-1);
            lblSoultUpgrade.setGravity(21);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 17 * screenWidth / 320;
            // The left box at grid x 40 shows strPoison. The boxes at 134 and 236 on this row show
            // strIce and strFire.
            int left = 40 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 166, 320, scaledDensity);
            super.addView(lblSoultUpgrade, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView lblHpUpgrade;
        {
            lblHpUpgrade = new TextView(ctx);
            lblHpUpgrade.setText(strIce);
            lblHpUpgrade.setTextSize(0, GameStateHelper.captionTextSize);
            lblHpUpgrade.setTextColor(-1);
            lblHpUpgrade.setGravity(21);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 17 * screenWidth / 320;
            int left = 134 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 166, 320, scaledDensity);
            super.addView(lblHpUpgrade, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView lblGoldUpgrade;
        {
            lblGoldUpgrade = new TextView(ctx);
            lblGoldUpgrade.setText(strFire);
            lblGoldUpgrade.setTextSize(0, GameStateHelper.captionTextSize);
            lblGoldUpgrade.setTextColor(-1);
            lblGoldUpgrade.setGravity(21);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 17 * screenWidth / 320;
            int left = 236 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 166, 320, scaledDensity);
            super.addView(lblGoldUpgrade, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            // Second background panel, 54 grid units tall from y 193, behind the second stat
            // section.
            imgTapArrow16 = new ImageView(ctx);
            imgTapArrow16.setBackgroundResource(2131168671);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 307 * screenWidth / 320;
            int height = 54 * screenWidth / 320;
            int left = 6 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 193, 320, scaledDensity);
            super.addView(imgTapArrow16, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextColor(Color.rgb(62, 33, 25));
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131625079);
            lblTab.setText(text);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 14 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 200, 320, scaledDensity);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        {
            // Second stat bar. Its labels at y 225 show strSpeed, strDefence and strAttack from
            // left to right.
            ImageView imgStatBar = new ImageView(ctx);
            imgStatBar.setImageResource(2131167885);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 287 * screenWidth / 320;
            int height = 23 * screenWidth / 320;
            int left = 14 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 221, 320, scaledDensity);
            super.addView(imgStatBar, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView lblAgilityBonus;
        {
            lblAgilityBonus = new TextView(ctx);
            lblAgilityBonus.setText(strSpeed);
            lblAgilityBonus.setTextSize(0, GameStateHelper.captionTextSize);
            lblAgilityBonus.setTextColor(-1);
            lblAgilityBonus.setGravity(21);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 17 * screenWidth / 320;
            int left = 40 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 225, 320, scaledDensity);
            super.addView(lblAgilityBonus, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView lblDefenseBonus;
        {
            lblDefenseBonus = new TextView(ctx);
            lblDefenseBonus.setText(strDefence);
            lblDefenseBonus.setTextSize(0, GameStateHelper.captionTextSize);
            lblDefenseBonus.setTextColor(-1);
            lblDefenseBonus.setGravity(21);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 17 * screenWidth / 320;
            int left = 134 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 225, 320, scaledDensity);
            super.addView(lblDefenseBonus, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView lblStrengthBonus;
        {
            lblStrengthBonus = new TextView(ctx);
            lblStrengthBonus.setText(strAttack);
            lblStrengthBonus.setTextSize(0, GameStateHelper.captionTextSize);
            lblStrengthBonus.setTextColor(-1);
            lblStrengthBonus.setGravity(21);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 60 * screenWidth / 320;
            int height = 17 * screenWidth / 320;
            int left = 236 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 225, 320, scaledDensity);
            super.addView(lblStrengthBonus, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            ImageView imgSplitter2 = new ImageView(ctx);
            imgSplitter2.setBackgroundResource(2131168665);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 306 * screenWidth / 320;
            int height = 2 * screenWidth / 320;
            int left = 7 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 249, 320, scaledDensity);
            super.addView(imgSplitter2, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            // A one-unit line at grid y 251, directly below the two-unit strip at 249.
            imgDown = new ImageView(ctx);
            imgDown.setBackgroundResource(2131168666);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 306 * screenWidth / 320;
            int height = screenWidth / 320;
            int left = 7 * screenWidth / 320;
            int top = LayoutUtil.scaleY(screenWidth, 251, 320, scaledDensity);
            super.addView(imgDown, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            ImageView imgSplitter3 = new ImageView(ctx);
            imgSplitter3.setBackgroundResource(2131168667);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 306 * screenWidth / 320;
            int height = 2 * screenWidth / 320;
            int left = 7 * screenWidth / 320;
            // Unlike the rows above, this strip is placed using the screen height, so it moves
            // with the bottom controls rather than with the top block.
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 117, 320, ScreenMetrics.screenHeight);
            super.addView(imgSplitter3, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        ScrollView scrollViewInv2;
        {
            scrollViewInv2 = new ScrollView(ctx);
            int width = 295 * ScreenMetrics.screenWidth / 320;
            // The height is computed from both screen dimensions and the top offset, while the
            // width and left edge use plain grid scaling.
            int height = ViewFactory.scaleSubtractFrom(ScreenMetrics.screenWidth, 375, 320, ScreenMetrics.screenHeight, scaledDensity);
            int left = ScreenMetrics.screenWidth * 12 / 320;
            int top = LayoutUtil.scaleY(ScreenMetrics.screenWidth, 254, 320, scaledDensity);
            super.addView(scrollViewInv2, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        TextView textView2;
        {
            textView2 = new TextView(ctx);
            // The hint appears only while the text is empty, which includes the null-item case,
            // since strDesc then stays empty.
            textView2.setHint(GameStateHelper.getResString(2131624578));
            textView2.setTextSize(0, GameStateHelper.smallTextSize);
            textView2.setTextColor(Color.rgb(49, 37, 28));
            // Gravity 51 is TOP | LEFT, which anchors the description at the start of the scroll
            // area.
            textView2.setGravity(51);
            textView2.setText(strDesc);
            // Added to the scroll view rather than to the layout, so a long description scrolls
            // inside the fixed area. A ScrollView accepts only one direct child.
            scrollViewInv2.addView(textView2);
        }
        {
            imgTapArrow16 = new ImageView(ctx);
            imgTapArrow16.setImageResource(2131165287);
            short screenWidth = ScreenMetrics.screenWidth;
            // 320 * screenWidth / 320 equals screenWidth, so this image spans the full width from
            // x 0, behind the bottom buttons added after it.
            int width = 320 * screenWidth / 320;
            int height = 113 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 113, 320, ScreenMetrics.screenHeight);
            super.addView(imgTapArrow16, new AbsoluteLayout.LayoutParams(width, height, 0, top));
        }
        // Each bottom button pairs an image at grid x 20, 113 or 212 with a clickable label beside
        // it. The image and its label carry different ids, and both can be tapped.
        StateListDrawable btnSellDrawable = new StateListDrawable();
        {
            btnSellDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131167463, btnSellDrawable, View.PRESSED_ENABLED_STATE_SET, 2131167462));
            ImageView btnSell = new ImageView(ctx);
            btnSell.setImageDrawable(btnSellDrawable);
            // Id 4 for this image and id 5 for its label both go to the shared listener.
            btnSell.setId(4);
            btnSell.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 36 * screenWidth / 320;
            int height = 23 * screenWidth / 320;
            int left = 20 * screenWidth / 320;
            // In each row the image and label offsets differ by 2 grid units (98 and 96, 68 and
            // 66, 37 and 35), which lines the text up with its icon.
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 98, 320, ScreenMetrics.screenHeight);
            super.addView(btnSell, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.setTextColor(-1);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131625488);
            lblTab.setText(text);
            lblTab.setId(5);
            lblTab.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 52 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 96, 320, ScreenMetrics.screenHeight);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        stateDrawable = new StateListDrawable();
        {
            stateDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131167405, stateDrawable, View.PRESSED_ENABLED_STATE_SET, 2131167404));
            itemImage = new ImageView(ctx);
            itemImage.setImageDrawable(stateDrawable);
            // This image uses its own ActionClickListener4 with argument 0 and has no id set,
            // unlike every other clickable child. Its label still uses the shared listener, with
            // id 7.
            itemImage.setOnClickListener(new ActionClickListener4(this, 0));
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 36 * screenWidth / 320;
            int height = 23 * screenWidth / 320;
            int left = 20 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 68, 320, ScreenMetrics.screenHeight);
            super.addView(itemImage, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.setTextColor(-1);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131625024);
            lblTab.setText(text);
            lblTab.setId(7);
            lblTab.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 52 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 66, 320, ScreenMetrics.screenHeight);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        StateListDrawable btnUseDrawable = new StateListDrawable();
        {
            btnUseDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131167383, btnUseDrawable, View.PRESSED_ENABLED_STATE_SET, 2131167382));
            // imgTabPressed is reassigned here, and the image with id 1 added near the top remains
            // in the layout.
            imgTabPressed = new ImageView(ctx);
            imgTabPressed.setImageDrawable(btnUseDrawable);
            imgTabPressed.setId(8);
            imgTabPressed.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 36 * screenWidth / 320;
            int height = 25 * screenWidth / 320;
            int left = 20 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 37, 320, ScreenMetrics.screenHeight);
            super.addView(imgTabPressed, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.setTextColor(-1);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131624751);
            lblTab.setText(text);
            lblTab.setId(9);
            lblTab.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 52 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 35, 320, ScreenMetrics.screenHeight);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        StateListDrawable btnEquipAgainDrawable = new StateListDrawable();
        {
            btnEquipAgainDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131165313, btnEquipAgainDrawable, View.PRESSED_ENABLED_STATE_SET, 2131165312));
            ImageView imageButton2 = new ImageView(ctx);
            imageButton2.setImageDrawable(btnEquipAgainDrawable);
            imageButton2.setId(10);
            imageButton2.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            // At 40 by 36 grid units, this image is larger than the 36 by 23 or 36 by 25 images
            // around it.
            int width = 40 * screenWidth / 320;
            int height = 36 * screenWidth / 320;
            int left = 113 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 72, 320, ScreenMetrics.screenHeight);
            super.addView(imageButton2, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.setTextColor(-1);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131623970);
            lblTab.setText(text);
            lblTab.setId(11);
            lblTab.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 147 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 66, 320, ScreenMetrics.screenHeight);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        StateListDrawable btnBarterDrawable = new StateListDrawable();
        {
            btnBarterDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131167469, btnBarterDrawable, View.PRESSED_ENABLED_STATE_SET, 2131167468));
            // imgDown is reassigned here, and the separator line added earlier stays in the
            // layout.
            imgDown = new ImageView(ctx);
            imgDown.setImageDrawable(btnBarterDrawable);
            imgDown.setId(14);
            imgDown.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 36 * screenWidth / 320;
            int height = 23 * screenWidth / 320;
            int left = 212 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 68, 320, ScreenMetrics.screenHeight);
            super.addView(imgDown, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.setTextColor(-1);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131626205);
            lblTab.setText(text);
            lblTab.setId(15);
            lblTab.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 243 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 66, 320, ScreenMetrics.screenHeight);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
        StateListDrawable btnMailDrawable = new StateListDrawable();
        {
            btnMailDrawable.addState(View.ENABLED_STATE_SET, LayoutUtil.createStateDrawable(ctx, 2131167477, btnMailDrawable, View.PRESSED_ENABLED_STATE_SET, 2131167476));
            // Last image and label pair. Ids 16 and 17 are the highest used in this constructor.
            imgUp2 = new ImageView(ctx);
            imgUp2.setImageDrawable(btnMailDrawable);
            imgUp2.setId(16);
            imgUp2.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int width = 36 * screenWidth / 320;
            int height = 23 * screenWidth / 320;
            int left = 212 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 37, 320, ScreenMetrics.screenHeight);
            super.addView(imgUp2, new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
        {
            lblTab = new TextView(ctx);
            lblTab.setTextSize(0, GameStateHelper.smallTextSize);
            lblTab.setTextColor(-1);
            lblTab.getPaint().setFakeBoldText(true);
            String text = GameStateHelper.getResString(2131626241);
            lblTab.setText(text);
            lblTab.setId(17);
            lblTab.setOnClickListener(clickListener);
            short screenWidth = ScreenMetrics.screenWidth;
            int left = 243 * screenWidth / 320;
            int top = LayoutUtil.scaleYFromBottom(screenWidth, 35, 320, ScreenMetrics.screenHeight);
            super.addView(lblTab, new AbsoluteLayout.LayoutParams(-2, -2, left, top));
        }
    }

    /**
     * Empty override, because all content is built in the constructor.
     */
    @Override
    public final void prepare() {
    }

    /**
     * Empty override. The labels are filled once from item in the constructor, so later changes to
     * item's fields do not reach them.
     */
    @Override
    public final void refresh() {
    }

    /**
     * Draws nothing on the canvas. Everything visible comes from the child views and frame views
     * added in the constructor.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

}

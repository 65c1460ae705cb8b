/*
 * Builds a pop-up information panel for a game unit. It places a full-screen close image first,
 * then a centered frame holding a scrolling text area and a column of action buttons, and places
 * the unit's name and sprite absolutely over it. The constructor taking a map index looks the unit
 * up, lists reward entries from the static entries vector, and shows buttons whose labels match
 * the texts of playerData's child Actions; switchTo then swaps in the chosen child's children. The
 * constructor taking a Unit chooses its buttons by comparing the unit's owner key with the item
 * table's owner id. All clickable views share one ScreenClickListener, and refresh, reached
 * through dismiss, clears the static state so the next dialog starts empty.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import androidx.appcompat.app.ScreenClickListener;
import app.data.ItemTable;
import app.entity.Sprite;
import app.game.QuestData;
import app.game.GameState;
import app.game.Unit;
import app.game.Item;
import app.game.ItemTemplate;
import app.game.Action;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;
import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Extends OptionDialog and overrides refresh, prepare, drawContent, the selection getters and
 * addCloseIcon. prepare and drawContent do nothing, so everything on screen comes from the child
 * views the constructors add.
 */
public final class ItemInfoDialog extends OptionDialog {
    /**
     * Two resource strings joined into one label. It is matched exactly against Action texts in
     * the menu scan and is the caption of the button with id 13.
     */
    public static final String titleCopy =
            ResUtil.getResString(2131623940).concat(ResUtil.getResString(2131625617));
    public static final String labelDrop = ResUtil.getResString(2131625618);
    public static final String labelUse = ResUtil.getResString(2131625619);
    public static final String labelSub = ResUtil.getResString(2131626173);
    /**
     * Each alias below holds the very same String as the label it copies, so a comparison against
     * either one gives the same result.
     */
    public static final String titleAlias = titleCopy;
    /**
     * The menu entries Action.buildTownAction puts under a unit's info entry, in the order the
     * buttons stack: the action and the second action (drop and use), info (equip) and close (sub).
     */
    public static final String actionLabel = labelDrop;
    public static final String secondActionLabel = labelUse;
    public static final String infoLabel = titleCopy;
    public static final String closeLabel = labelSub;
    /** Set while Action waits for the reward items' data it asked for; the reply goes to entries. */
    public static boolean itemsRequested = false;

    /**
     * Points at this dialog once the constructor gets past its lookups. An early return leaves it
     * null, which makes dismiss do nothing; refresh sets it back to null.
     */
    public ItemInfoDialog dialogView;

    /**
     * Shared by all instances. Element i is paired with row i of Action.getUnitCounts when reward
     * rows are built. setEntries fills it and refresh empties it, so it must be set again before
     * each dialog that should list entries.
     */
    public static Vector entries;
    /**
     * Scratch holder reassigned before each addView. AbsoluteLayout.LayoutParams takes width,
     * height, x and y in that order, and -2 means wrap content.
     */
    public AbsoluteLayout.LayoutParams layoutParams;
    /**
     * The Action whose children drive both the button scan and switchTo. The map-index constructor
     * sets it to its root argument and refresh clears it.
     */
    public static Action playerData;
    public Unit item;
    /**
     * Both final heights are assigned before any early return in either constructor, because Java
     * requires final fields to be set on every path that completes.
     */
    public final int baseHeight;
    public final int innerHeight;

    public static boolean open = false;
    /**
     * Returned by isActive and cleared by refresh; no code in this class sets it to true.
     */
    public static boolean active = false;
    public ImageView closeButton;
    public Sprite itemImage;
    /**
     * Created in each constructor before addCloseIcon runs, so the close image gets a real
     * listener rather than null.
     */
    public ScreenClickListener clickListener;
    /**
     * Outside-touch closing in onInterceptTouchEvent only acts while this is non-null; both
     * constructors start it as null.
     */
    public LinearLayout panel;

    /**
     * Builds the dialog for the unit at mapIndex, using imgRes to pick the item template whose
     * sprite is shown. root becomes the shared playerData, and its children decide which buttons
     * appear. The build stops silently if the unit or the item table is missing.
     */
    public ItemInfoDialog(Context context, Action root, short mapIndex, short imgRes) {
        super(context,(short)543);
        this.baseHeight = ScreenConst.centerY;
        this.innerHeight = ScreenConst.screenHeight * 2 / 3;
        this.clickListener = null;
        this.panel = null;
        this.layoutParams = null;

        // Returning here leaves the dialog without views and leaves playerData as it was.
        this.item = GameState.findUnit(mapIndex);
        if (this.item == null) {
            return;
        }

        ItemTable itemTable = GameState.itemTable;
        if (itemTable == null) {
            return;
        }

        // When no template matches imgRes, itemImage stays null and the picture block below adds
        // nothing.
        ItemTemplate grid = itemTable.findTemplate(imgRes);
        if (grid != null) {
            this.itemImage = Sprite.cloneAnimation(grid.primaryModel);
            if (this.itemImage != null) {
                this.itemImage.setVisible(true);
                if (this.itemImage.id == 5166) {
                    this.itemImage.offsetY -= 22;
                }
            }
        }

        // Resolve the actual Unit reference
        for (int i = 0; i < Unit.units.length; i++) {
            Unit candidate = Unit.units[i];
            if (candidate != null && candidate.id == this.item.id) {
                this.item = candidate;
                break;
            }
        }

        // Stored statically so that switchTo, which has no instance, can reach the same menu.
        playerData = root;
        this.dialogView = this;

        if (Unit.allRequirementsMet(this.item, GameState.player)) {
            short maxLevel = this.item.levelHigh;
        }

        int dialogHeight = this.baseHeight;
        // The listener must exist before addCloseIcon, which attaches it. The close image is added
        // before the frame, so every later view stacks above it and only taps that miss them reach
        // the close image.
        this.clickListener = new ScreenClickListener(this, 12);
        addCloseIcon(context);
        // Centers a panel of width LAYOUT_ALIGN_START horizontally. For example, with centerX 240
        // and a width of 400, x is 240 - 200 = 40.
        int panelX = ScreenConst.centerX - HomeScreen.LAYOUT_ALIGN_START / 2;
        int row = ResUtil.baseSize;
        // The frame stacks its children vertically (orientation 1): first the scrolling text area,
        // then the button area.
        ViewGroup frame = ViewFactory.createLinearLayout(context, 2131165439, 1);

        int panelHeight = LayoutUtil.scale(ScreenConst.screenWidth, 100, 320, ScreenConst.screenHeight);
        // Top of the frame, scaled from a 320-wide design. For example, a 480-wide screen gives
        // 480 * 55 / 320 = 82.
        int panelY = ScreenConst.screenWidth * 55 / 320;
        this.layoutParams = new AbsoluteLayout.LayoutParams(
                (int) HomeScreen.LAYOUT_ALIGN_START, panelHeight, panelX, panelY);
        addView(frame, this.layoutParams);

        if (this.itemImage != null) {
            ImageView imageView = new ImageView(context);
            Bitmap bitmap = ScreenConst.createHDSpriteBitmap(this.itemImage);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);

                // Divides by HDImage.scale first, then rescales from a 320-wide design. For
                // example, a 120-pixel bitmap with scale 2 on a 480-wide screen gives 120 / 2 =
                // 60, then 60 * 480 / 320 = 90.
                int imgW = bitmap.getWidth() / HDImage.scale * ScreenConst.screenWidth / 320;
                int imgH = bitmap.getHeight() / HDImage.scale * ScreenConst.screenWidth / 320;
                // If either side exceeds 100, both shrink to about 80 percent. Dividing by 10
                // before multiplying drops the last digit, so both 150 and 155 become 120.
                if (imgW > 100 || imgH > 100) {
                    imgW = imgW / 10 * 8;
                    imgH = imgH / 10 * 8;
                }

                int iconX = ScreenConst.screenWidth / 9;
                int iconY = ViewFactory.scaleSubtract(ScreenConst.screenWidth, 90, 320, imgH);
                this.layoutParams = new AbsoluteLayout.LayoutParams(imgW, imgH, iconX, iconY);
                addView(imageView, this.layoutParams);
            }
        }

        ScrollForeverTextView nameView = new ScrollForeverTextView(context, 0);
        nameView.setTextColor(-1);
        nameView.setText(this.item.label);
        // Divides by the screen width instead of multiplying, because setTextSize(float) works in
        // scaled units. For example, textSizeLarge 24 on a 480-wide screen gives 24 * 320 / 480 =
        // 16.
        nameView.setTextSize(ResUtil.textSizeLarge * 320 / ScreenConst.screenWidth);

        Paint textPaint = new Paint();
        // The measuring paint gets the same numeric size as the name view, and its width decides
        // between the two placements below.
        textPaint.setTextSize(ResUtil.textSizeLarge * 320 / ScreenConst.screenWidth);
        int textWidth = ScreenConst.getTextWidth(this.item.label, textPaint);
        int lineHeight = ScreenConst.getTextHeight(this.item.label, textPaint);
        // A single line with a marquee that runs once, so a name too long for its width scrolls
        // through one time instead of wrapping.
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setMarqueeRepeatLimit(1);

        // A name wider than the scaled panel width gets that fixed width and may scroll. A shorter
        // name keeps its natural width at an x taken from centerX and the measured width.
        if (textWidth > LayoutUtil.scale(ScreenConst.screenWidth, 24, 320, HomeScreen.LAYOUT_ALIGN_START)) {
            int nameW = LayoutUtil.scale(ScreenConst.screenWidth, 24, 320, HomeScreen.LAYOUT_ALIGN_START);
            int nameX = LayoutUtil.scaleOffset(ScreenConst.screenWidth, 12, 320, panelX);
            int nameY = ScreenConst.screenWidth * 66 / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(nameW, -2, nameX, nameY);
        } else {
            int nameX = ScreenConst.centerX - textWidth;
            int nameY = ScreenConst.screenWidth * 66 / 320;
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, nameX, nameY);
        }
        addView(nameView, this.layoutParams);

        int halfHeight = dialogHeight / HomeScreen.STATE_EMPTY;

        // Scroll area
        ScrollView scrollWrapper = new ScrollView(context);
        scrollWrapper.setHorizontalScrollBarEnabled(false);
        scrollWrapper.setVerticalScrollBarEnabled(false);
        scrollWrapper.setBackgroundResource(2131165441);
        // Id 19 is one of the view ids ScreenClickListener can see; the buttons use 13 to 16 and
        // the close image 18.
        scrollWrapper.setId(19);
        // Full width (-1) and dialogHeight - 20 tall; the margins below inset it from the frame
        // edges using 320-based design units.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                -1, (int) (dialogHeight - 20));

        int hPad = ScreenConst.screenWidth * 12 / 320;
        scrollParams.setMargins(hPad, ScreenConst.screenWidth * 40 / 320,
                hPad, ScreenConst.screenWidth * 7 / 320);
        frame.addView(scrollWrapper, scrollParams);

        LinearLayout scrollInner = new LinearLayout(context);
        scrollInner.setOrientation(1);
        scrollWrapper.addView(scrollInner);

        String desc = this.item.description;
        // Only a non-null, non-empty description gets a view. Its colour tags are converted to
        // HTML before Html.fromHtml styles the text.
        if (desc != null && !"".equals(desc)) {
            TextView descView = new TextView(context);
            descView.setText(Html.fromHtml(ResUtil.convertColorTags(this.item.description)));
            descView.setTextSize(0, ResUtil.textSizeMedium);
            descView.setTextColor(-16777216);
            scrollInner.addView(descView);
        }

        // A header followed by one text block. The block joins a requirement line from
        // Unit.describeRequirement for each of attack, defense and range whose power is above
        // zero.
        if (this.item.hasPositiveStat()) {
            TextView boostLabel = new TextView(context);
            String boostHeader = "●".concat(ResUtil.getResString(2131626608));
            boostLabel.setText(Html.fromHtml(ResUtil.colorText(16711680, boostHeader)));
            boostLabel.setTextSize(0, ResUtil.textSizeMedium);
            boostLabel.setTextColor(-16777216);
            boostLabel.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMargins(0, ScreenConst.screenWidth * 4 / 320, 0, 0);
            scrollInner.addView(boostLabel, lp);

            StringBuilder bonusText = new StringBuilder();
            if (this.item.attackPower > 0) {
                bonusText.append(Unit.describeRequirement(this.item.attackPower,
                        this.item.attackLabel, this.item.attackHave, this.item.attackNeed,
                        GameState.player));
            }
            if (this.item.defensePower > 0) {
                bonusText.append(Unit.describeRequirement(this.item.defensePower,
                        this.item.defenseLabel, this.item.defenseHave, this.item.defenseNeed,
                        GameState.player));
            }
            if (this.item.rangePower > 0) {
                bonusText.append(Unit.describeRequirement(this.item.rangePower,
                        this.item.rangeLabel, this.item.rangeHave, this.item.rangeNeed,
                        GameState.player));
            }
            TextView bonusView = new TextView(context);
            bonusView.setText(Html.fromHtml(ResUtil.convertColorTags(bonusText.toString())));
            bonusView.setTextSize(0, ResUtil.textSizeSmall);
            bonusView.setTextColor(-16777216);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
            lp2.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
            scrollInner.addView(bonusView, lp2);
        }

        // The stats section appears if any bonus is positive or any reward slot has both an id and
        // a count above zero. Rows for reward slots are only built when entries also has elements.
        if (this.item.bonusPower > 0 || this.item.bonusFood > 0 || this.item.bonusWood > 0
                || (this.item.reward1Id > 0 && this.item.reward1Count > 0)
                || (this.item.reward2Id > 0 && this.item.reward2Count > 0)
                || (this.item.reward3Id > 0 && this.item.reward3Count > 0)
                || (this.item.reward4Id > 0 && this.item.reward4Count > 0)) {

            TextView statsHeader = new TextView(context);
            String statsTitle = "●".concat(ResUtil.getResString(2131624979));
            statsHeader.setText(Html.fromHtml(ResUtil.colorText(6490313, statsTitle)));
            statsHeader.setTextSize(0, ResUtil.textSizeMedium);
            statsHeader.setTextColor(-16777216);
            statsHeader.getPaint().setFakeBoldText(true);
            // Both sizes are -1 (match parent). The header's top margin is 4 design units, for
            // example 6 pixels on a 480-wide screen.
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -1);
            lp3.setMargins(0, ScreenConst.screenWidth * 4 / 320, 0, 0);
            scrollInner.addView(statsHeader, lp3);

            if (this.item.bonusPower > 0) {
                // Builds a row as label, a "[pic]" placeholder and the value text. An icon
                // replaces the placeholder, and a colour span covers the value.
                String accuracyLabel = ResUtil.getResString(2131624104).concat(":");
                String accuracyValue = "+" + this.item.bonusPower;
                String combined = ViewFactory.concatThreeStrings(accuracyLabel, "[pic]", accuracyValue);
                Drawable pic = getResources().getDrawable(2131167394);
                // The drawable needs bounds before an ImageSpan can measure and draw it; its
                // intrinsic size is used unchanged.
                pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
                SpannableString spannableText = new SpannableString(combined);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(-16343522);
                // Colours from the first place the value text occurs in the combined string
                // through its length, for example two characters for "+5".
                int valueStart = combined.indexOf(accuracyValue);
                // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. The image span uses ImageSpan alignment 1
                // (baseline) and covers exactly the 5 characters of "[pic]", so the placeholder
                // text never shows.
                spannableText.setSpan(colorSpan, valueStart, valueStart + accuracyValue.length(), 17);
                ImageSpan imgSpan = new ImageSpan(pic, 1);
                int picStart = combined.indexOf("[pic]");
                spannableText.setSpan(imgSpan, picStart, picStart + 5, 17);

                TextView row2 = new TextView(context);
                row2.setText(spannableText);
                row2.setTextColor(-16777216);
                row2.setTextSize(0, ResUtil.textSizeSmall);
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-1, -2);
                lp4.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
                scrollInner.addView(row2, lp4);
            }

            // Same row layout as above with the bonusFood value and its own icon resource.
            if (this.item.bonusFood > 0) {
                String rageLabel = ResUtil.getResString(2131625652).concat(":");
                String rageValue = "+" + this.item.bonusFood;
                String combined = ViewFactory.concatThreeStrings(rageLabel, "[pic]", rageValue);
                Drawable pic = getResources().getDrawable(2131167445);
                pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
                SpannableString spannable = new SpannableString(combined);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(-16343522);
                int valueStart = combined.indexOf(rageValue);
                spannable.setSpan(colorSpan, valueStart, valueStart + rageValue.length(), 17);
                ImageSpan imgSpan = new ImageSpan(pic, 1);
                int picStart = combined.indexOf("[pic]");
                spannable.setSpan(imgSpan, picStart, picStart + 5, 17);

                TextView row3 = new TextView(context);
                row3.setText(spannable);
                row3.setTextColor(-16777216);
                row3.setTextSize(0, ResUtil.textSizeSmall);
                LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(-1, -2);
                lp5.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
                scrollInner.addView(row3, lp5);
            }

            // Same row layout again with the bonusWood value and a third icon resource.
            if (this.item.bonusWood > 0) {
                String lootLabel = ResUtil.getResString(2131625653).concat(":");
                String lootValue = "+" + this.item.bonusWood;
                String combined = ViewFactory.concatThreeStrings(lootLabel, "[pic]", lootValue);
                Drawable pic = getResources().getDrawable(2131167443);
                pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
                SpannableString spannable = new SpannableString(combined);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(-16343522);
                int valueStart = combined.indexOf(lootValue);
                spannable.setSpan(colorSpan, valueStart, valueStart + lootValue.length(), 17);
                ImageSpan imgSpan = new ImageSpan(pic, 1);
                int picStart = combined.indexOf("[pic]");
                spannable.setSpan(imgSpan, picStart, picStart + 5, 17);

                TextView row4 = new TextView(context);
                row4.setText(spannable);
                row4.setTextColor(-16777216);
                row4.setTextSize(0, ResUtil.textSizeSmall);
                LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(-1, -2);
                lp6.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
                scrollInner.addView(row4, lp6);
            }

            // Each row holds an entry id in column 0 and a signed count in column 1. Rows are
            // shown only when entries also has elements.
            int[][] unitCounts = Action.getUnitCounts(this.item);
            // Row i reads element i of entries, so entries must hold at least as many elements as
            // unitCounts has rows.
            if (unitCounts != null && unitCounts.length != 0 && entries != null && !entries.isEmpty()) {
                // First pass: entries with a non-negative count
                for (int i = 0; i < unitCounts.length; i++) {
                    int entryId = unitCounts[i][0];
                    int availableCount = unitCounts[i][1];
                    String entryName = Unit.textFor(this.item, entryId);
                    // Rows with a count of zero or more and a text from Unit.textFor are listed
                    // first, with the count shown as is.
                    if (availableCount >= 0 && entryName != null) {
                        Item entry = (Item) entries.elementAt(i);
                        if (entry != null) {
                            addEntryRow(context, scrollInner, entry, entryName, availableCount);
                        }
                    }
                }

                boolean sepAdded = false;
                // Counts the rows already listed under the second header. Every row after the
                // first gets the extra label added before it.
                int reqStartIndex = 0;

                // Second pass: entries with a non-positive count, shown negated under their own header
                for (int i = 0; i < unitCounts.length; i++) {
                    int entryId = unitCounts[i][0];
                    int availableCount = unitCounts[i][1];
                    String entryName = Unit.textFor(this.item, entryId);
                    // A count of zero satisfies this test as well as the first pass's, so such an
                    // entry appears in both sections. Negative counts appear only here.
                    if (availableCount <= 0 && entryName != null) {
                        Item entry = (Item) entries.elementAt(i);
                        if (entry != null) {
                            // The header is created lazily, so it appears only if at least one row
                            // qualifies, and only once.
                            if (!sepAdded) {
                                TextView requirementsHeader = new TextView(context);
                                String reqTitle = "●".concat(ResUtil.getResString(2131624193));
                                requirementsHeader.setText(Html.fromHtml(ResUtil.colorText(6490313, reqTitle)));
                                requirementsHeader.setTextSize(0, ResUtil.textSizeMedium);
                                requirementsHeader.setTextColor(-16777216);
                                requirementsHeader.getPaint().setFakeBoldText(true);
                                LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(-1, -1);
                                lp7.setMargins(0, ScreenConst.screenWidth * 8 / 320, 0, 0);
                                scrollInner.addView(requirementsHeader, lp7);
                                sepAdded = true;
                            }

                            if (reqStartIndex > 0) {
                                TextView insufficientLabel = new TextView(context);
                                String insufficientText = ResUtil.colorText(6490313,
                                        ResUtil.getResString(2131625922));
                                insufficientLabel.setText(Html.fromHtml(insufficientText));
                                insufficientLabel.setTextSize(0, ResUtil.textSizeSmall);
                                insufficientLabel.setTextColor(-16777216);
                                insufficientLabel.getPaint().setFakeBoldText(true);
                                LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(-1, -1);
                                lp8.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
                                scrollInner.addView(insufficientLabel, lp8);
                            }

                            // The count is negated so that a value of -3 in the data shows as 3 on
                            // the badge.
                            addEntryRow(context, scrollInner, entry, entryName, -availableCount);
                            reqStartIndex++;
                        }
                    }
                }
            }
        }

        ScrollView actionScroll = ViewFactory.createScrollView(context, false, false);
        // The button area is half of centerY tall. For example, with centerY 400 it is 200 pixels
        // and scrolls if the buttons need more.
        int actionHeight = ScreenConst.centerY >> 1;
        frame.addView(actionScroll, new LinearLayout.LayoutParams(-1, actionHeight));

        LinearLayout actionInner = new LinearLayout(context);
        actionInner.setOrientation(1);
        actionScroll.addView(actionInner);

        boolean hasDrop = false;
        boolean hasUse = false;
        boolean hasSub = false;
        boolean hasEquip = false;

        // Each flag is set when a child Action's text equals one of the static labels. Children
        // with other texts are ignored, so the buttons always appear in the same fixed order
        // whatever the menu order is.
        if (playerData != null && playerData.children != null
                && playerData.children.size() > 0) {

            // Scan menu entries for available actions
            int menuCount = playerData.children.size();
            for (int m = 0; m < menuCount; m++) {
                Action child = (Action) playerData.children.elementAt(m);
                if (child != null && child.text != null) {
                    if (titleCopy.equals(child.text)) {
                        hasEquip = true;
                    } else if (labelDrop.equals(child.text)) {
                        hasDrop = true;
                    } else if (labelUse.equals(child.text)) {
                        hasUse = true;
                    } else if(labelSub.equals(child.text)) {
                        hasSub=true;
                    }
                }
            }
        }


        // Pressed is added before enabled in every background below. StateListDrawable uses the
        // first state set that matches, and a pressed button also matches the enabled set.
        int[] stateEnabled = View.ENABLED_STATE_SET;
        int[] statePressed = View.PRESSED_ENABLED_STATE_SET;

        // Id 14 tells the shared listener this is the drop button.
        if (hasDrop) {
            StateListDrawable dropBg = new StateListDrawable();
            dropBg.addState(statePressed, getResources().getDrawable(2131165702));
            dropBg.addState(stateEnabled, getResources().getDrawable(2131165701));

            Button dropBtn = new Button(context);
            dropBtn.setText(labelDrop);
            dropBtn.setTextColor(-65536);
            dropBtn.setTextSize(0, ResUtil.textSizeMedium);
            dropBtn.setId(14);
            dropBtn.setBackgroundDrawable(dropBg);
            dropBtn.setOnClickListener(this.clickListener);

            LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(-1, -2);
            int btnMargin = ScreenConst.screenWidth * 12 / 320;
            lp9.setMargins(btnMargin, ScreenConst.screenWidth * 2 / 320, btnMargin, 0);
            actionInner.addView(dropBtn, lp9);
        }

        // LayoutUtil.createButton receives the enabled drawable and state set directly, instead of
        // an addState call here. The button gets id 15.
        if (hasUse) {
            StateListDrawable useBg = new StateListDrawable();
            useBg.addState(statePressed, getResources().getDrawable(2131165702));

            Button useBtn = LayoutUtil.createButton(useBg, stateEnabled,
                    getResources().getDrawable(2131165701), context, useBg);
            useBtn.setId(15);
            useBtn.setOnClickListener(this.clickListener);
            useBtn.setText(labelUse);
            useBtn.setTextColor(-65536);
            useBtn.setTextSize(0, ResUtil.textSizeMedium);

            LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(-1, -2);
            int btnMargin = ScreenConst.screenWidth * 12 / 320;
            lp10.setMargins(btnMargin, ScreenConst.screenWidth * 8 / 320, btnMargin, 0);
            actionInner.addView(useBtn, lp10);
        }

        // Shown when a child's text equals titleCopy; its id is 13.
        if (hasEquip) {
            StateListDrawable equipBg = new StateListDrawable();
            equipBg.addState(statePressed, getResources().getDrawable(2131165702));
            equipBg.addState(stateEnabled, getResources().getDrawable(2131165701));

            Button equipBtn = new Button(context);
            equipBtn.setText(titleCopy);
            equipBtn.setTextColor(-16777216);
            equipBtn.setTextSize(0, ResUtil.textSizeMedium);
            equipBtn.setId(13);
            equipBtn.setBackgroundDrawable(equipBg);
            equipBtn.setOnClickListener(this.clickListener);

            LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(-1, -2);
            int btnMargin = ScreenConst.screenWidth * 12 / 320;
            lp11.setMargins(btnMargin, ScreenConst.screenWidth * 8 / 320, btnMargin, 0);
            actionInner.addView(equipBtn, lp11);
        }

        // Last button, id 16. It is the only one with a bottom margin, which keeps space below the
        // stack.
        if(hasSub){

            StateListDrawable equipBg = new StateListDrawable();
            equipBg.addState(statePressed, getResources().getDrawable(2131165702));
            equipBg.addState(stateEnabled, getResources().getDrawable(2131165701));

            Button equipBtn = new Button(context);
            equipBtn.setText(labelSub);
            equipBtn.setTextColor(-16777216);
            equipBtn.setTextSize(0, ResUtil.textSizeMedium);
            equipBtn.setId(16);
            equipBtn.setBackgroundDrawable(equipBg);
            equipBtn.setOnClickListener(this.clickListener);

            LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(-1, -2);
            int btnMargin = ScreenConst.screenWidth * 12 / 320;
            lp11.setMargins(btnMargin, ScreenConst.screenWidth * 8 / 320,
                    btnMargin, ScreenConst.screenWidth * 8 / 320);
            actionInner.addView(equipBtn, lp11);
        }
    }

    /**
     * Looks for the first child of playerData whose text equals targetTag. If found, its children
     * replace playerData's children and progress goes up by one, so the next dialog built with
     * this Action scans the deeper menu. A null tag, missing playerData or no match changes
     * nothing.
     */
    public static void switchTo(String targetTag) {
        if (targetTag != null) {
            Action target = null;
            if (playerData != null && playerData.children != null
                    && playerData.children.size() > 0) {
                int childCount = playerData.children.size();
                for (int i = 0; i < childCount; i++) {
                    Action child = (Action) playerData.children.elementAt(i);
                    if (child != null && child.text != null
                            && targetTag.equals(child.text)) {
                        target = child;
                        break;
                    }
                }
            }
            if (target != null) {
                // Replaces the list object itself, so every holder of this Action sees the deeper
                // menu from now on.
                playerData.children = target.children;
                playerData.progress++;
            }
        }
    }

    public static void setEntries(Vector itemEntries) {
        // Stores the reference as given. Any dialog built afterwards with the map-index
        // constructor pairs its elements with unit-count rows by index.
        entries = itemEntries;
    }

    public static boolean isActive() {
        return active;
    }

    @Override
    public final void refresh() {
        active = false;
        this.clickListener = null;
        this.dialogView = null;
        entries = null;
        playerData = null;
        this.item = null;
        this.itemImage = null;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (this.panel != null && action == 0) {
            int[] location = new int[2];
            int[] size = new int[2];
            location[0] = 0;
            location[1] = 0;
            size[0] = 0;
            size[1] = 0;
            this.panel.getLocationOnScreen(location);
            size[0] = this.panel.getWidth();
            size[1] = this.panel.getHeight();

            float x = ev.getRawX();
            float y = ev.getRawY();

            // The edges count as inside. A touch exactly on the right or bottom edge keeps the
            // panel.
            if (x < location[0] || x > location[0] + size[0]
                    || y < location[1] || y > location[1] + size[1]) {
                System.out.println("关闭物品信息界面");
                if (this.dialogView != null && this.panel != null) {
                    this.dialogView.removeView(this.panel);
                    this.panel = null;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final String getSelectedName() {
        return null;
    }

    @Override
    public final int getSelectedIndex() {
        // Returns the selectedIndex kept by OptionDialog; this class never changes it.
        return this.selectedIndex;
    }

    @Override
    public final void addCloseIcon(Context context) {
        this.closeButton = new ImageView(context);
        this.closeButton.setImageResource(2131165777);
        this.layoutParams = new AbsoluteLayout.LayoutParams(
                (int) ScreenConst.screenWidth, (int) ScreenConst.screenHeight, 0, 0);
        this.closeButton.setId(18);
        this.closeButton.setOnClickListener(this.clickListener);
        addView(this.closeButton, this.layoutParams);
    }

    /**
     * Cleanup runs only while the dialog is attached to a parent. If the parent is not a
     * ViewGroup, the view is not removed, but refresh still runs and QuestData.enabled is set back
     * to true.
     */
    public final void dismiss() {
        // refresh sets dialogView to null, so a second call to dismiss returns without doing
        // anything.
        if (this.dialogView != null) {
            ViewParent parent = this.dialogView.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.dialogView);
                }
                refresh();
                QuestData.enabled = true;
            }
        }
    }

    /**
     * Adds one horizontal row (orientation 0) to container, made of a square icon badge showing
     * quantity and an underlined label. Both carry entry as their tag, so the shared listener can
     * tell which entry was tapped.
     */
    public final void addEntryRow(Context context, LinearLayout container,
                                  Item entry, String description, int quantity) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(0);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
        container.addView(rowLayout, rowParams);

        NumberBadgeView numberBadge = new NumberBadgeView(context, quantity, true, false);
        // The icon resource comes from the entry's tier together with its levelBoost value, and it
        // is decoded at the resource's own size.
        short mappedId = entry.levelBoost;
        int resourceId = ResUtil.getIconId(entry.tier, mappedId);
        numberBadge.setImageBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
        numberBadge.setTag(entry);
        numberBadge.setOnClickListener(this.clickListener);
        // The badge is 32 design units square, for example 480 * 32 / 320 = 48 pixels.
        int badgeSize = ScreenConst.screenWidth * 32 / 320;
        rowLayout.addView(numberBadge,
                new LinearLayout.LayoutParams((int) badgeSize, (int) badgeSize));

        TextView entryLabel = new TextView(context);
        entryLabel.setText(description);
        entryLabel.setTextColor(-16777216);
        entryLabel.setTextSize(0, ResUtil.textSizeSmall);
        entryLabel.getPaint().setUnderlineText(true);
        // Gravity 80 is bottom, so the label text sits at the foot of the badge-high row; the
        // label fills the row height (-1).
        entryLabel.setGravity(80);
        entryLabel.setTag(entry);
        entryLabel.setOnClickListener(this.clickListener);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -1);
        labelParams.setMargins(ScreenConst.screenWidth * 10 / 320, 0, 0, 0);
        rowLayout.addView(entryLabel, labelParams);
    }

    /**
     * This constructor builds the layout for a given Unit. Unlike the other constructor, it
     * does not touch the static playerData or entries. If itemTable is null, it returns before
     * dialogView is set.
     */
    public ItemInfoDialog(Context context, Unit data) {
        // data must not be null. It is read for ownership, name and stats without any check.
        super(context,(short)50);
        // Space added for the button area. For example, a 480-wide screen gives 480 * 75 / 320 =
        // 112.
        int extraHeight = ScreenConst.screenWidth * 75 / 320;
        this.baseHeight = ScreenConst.centerY;
        this.innerHeight = ScreenConst.screenHeight * 2 / 3;
        this.clickListener = null;
        this.panel = null;
        this.layoutParams = null;

        ItemTable itemTable = GameState.itemTable;
        if (itemTable == null) {
            return;
        }

        this.item = data;
        this.dialogView = this;

        // Looks up the template for -1. If none exists, the player's model is used for the picture
        // instead.
        ItemTemplate grid = itemTable.findTemplate(-1);
        if (grid != null) {
            this.itemImage = Sprite.cloneAnimation(grid.primaryModel);
            if (this.itemImage != null) {
                this.itemImage.setVisible(true);
                if (this.itemImage.id == 5166) {
                    this.itemImage.offsetY -= 22;
                }
            }
        }

        if (grid == null && GameState.player != null) {
            this.itemImage = Sprite.cloneAnimation(GameState.player.primaryModel);
            if (this.itemImage != null) {
                this.itemImage.setVisible(true);
            }
        }

        // The unit counts as the player's own when it is active, or when its owner key equals the
        // item table's owner id. Units with levels use rank as that key; others use sortKey. A
        // negative key never matches.
        boolean inOwnInventory = (data.hasLevels()
                ? GameState.itemTable != null && data.rank >= 0 && data.rank == GameState.itemTable.ownerId
                : GameState.itemTable != null && data.sortKey >= 0 && data.sortKey == GameState.itemTable.ownerId
        ) || data.active;

        // True only for a non-own unit whose key is zero or more and differs from the owner id. A
        // negative key that is not active makes both flags false, and then only the button with id
        // 10 appears.
        boolean ownedByOthers = !inOwnInventory
                && (data.hasLevels()
                ? GameState.itemTable != null && data.rank >= 0 && data.rank != GameState.itemTable.ownerId
                : GameState.itemTable != null && data.sortKey >= 0 && data.sortKey != GameState.itemTable.ownerId
        );

        this.clickListener = new ScreenClickListener(this, 12);
        addCloseIcon(context);
        int panelX = ScreenConst.centerX - HomeScreen.LAYOUT_ALIGN_START / 2;
        // For example, with ICON_SIZE 60 and centerY 400 this is 460. With the 112 extra from a
        // 480-wide screen the height becomes 572 with buttons, or 56 + 460 = 516 without them.
        int contentHeight = HomeScreen.ICON_SIZE + this.baseHeight;
        // Without action buttons only half of the extra height is added
        int dialogHeight = !inOwnInventory && !ownedByOthers
                ? extraHeight / 2 + contentHeight
                : contentHeight + extraHeight;
        int panelW = ResUtil.baseSize;
        ViewGroup frame = ViewFactory.createLinearLayout(context, 2131165439, 1);

        // The y position centerY - dialogHeight / 2 centers the frame vertically. With centerY 400
        // and height 572, the top is at 114.
        this.layoutParams = new AbsoluteLayout.LayoutParams(
                (int) HomeScreen.LAYOUT_ALIGN_START,
                (int) dialogHeight,
                (int) panelX,
                (int) (ScreenConst.centerY - dialogHeight / 2));
        addView(frame, this.layoutParams);
        LabelView nameLabel = new LabelView(context, 3, -16777216, -1);
        nameLabel.setText(data.label);
        nameLabel.setFontSize(ResUtil.textSizeLarge);
        Paint measurePaint = new Paint();
        measurePaint.setTextSize(ResUtil.textSizeLarge);
        int nameWidth = ScreenConst.getTextWidth(data.label, measurePaint);
        int nameHeight = ScreenConst.getTextHeight(data.label, measurePaint);

        // Centers the name horizontally and puts its top half its height below the panel top. For
        // example, with centerY 400, height 572 and a text height of 20, y is 400 - 276 = 124.
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
                (int) (ScreenConst.centerX - nameWidth / 2),
                (int) (ScreenConst.centerY - (dialogHeight - nameHeight) / 2));
        addView(nameLabel, this.layoutParams);

        // This is panel top plus ICON_SIZE. For example, with centerY 400, dialogHeight 300 and
        // ICON_SIZE 60, it is 400 - 150 + 60 = 310.
        int actionButtonTop = ScreenConst.centerY - dialogHeight / 2 + HomeScreen.ICON_SIZE;
        int scrollHeight = this.baseHeight / HomeScreen.STATE_EMPTY;

        if (this.itemImage != null) {
            ImageView imageView = new ImageView(context);
            Bitmap bitmap = ScreenConst.createHDSpriteBitmap(this.itemImage);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);

                int imgW = bitmap.getWidth() / HDImage.scale * ScreenConst.screenWidth / 320;
                int imgH = bitmap.getHeight() / HDImage.scale * ScreenConst.screenWidth / 320;
                if (imgW > 100 || imgH > 100) {
                    imgW = imgW / 10 * 8;
                    imgH = imgH / 10 * 8;
                }

                // The icon's x is offset from the panel's left edge, and its bottom edge is worked
                // out from actionButtonTop and its scaled height.
                int iconX = LayoutUtil.scaleOffset(ScreenConst.screenWidth, 16, 320, panelX);
                int iconY = ViewFactory.scaleSubtractFrom(ScreenConst.screenWidth, 10, 320,
                        actionButtonTop, imgH);
                this.layoutParams = new AbsoluteLayout.LayoutParams(imgW, imgH, iconX, iconY);
                addView(imageView, this.layoutParams);
            }
        }

        ScrollView scrollWrapper = new ScrollView(context);
        scrollWrapper.setVerticalScrollBarEnabled(false);
        scrollWrapper.setHorizontalScrollBarEnabled(false);
        scrollWrapper.setBackgroundResource(2131165441);
        // Unlike the map-index constructor, this scroll height is derived through LayoutUtil.scale
        // from baseHeight.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                -1, LayoutUtil.scale(ScreenConst.screenWidth, 20, 320, this.baseHeight));

        int hPad = ScreenConst.screenWidth * 12 / 320;
        scrollParams.setMargins(hPad, ScreenConst.screenWidth * 40 / 320,
                hPad, ScreenConst.screenWidth * 7 / 320);
        frame.addView(scrollWrapper, scrollParams);

        LinearLayout scrollInner = new LinearLayout(context);
        scrollInner.setOrientation(1);
        scrollWrapper.addView(scrollInner);

        if (this.item.hasPositiveStat()) {
            TextView boostLabel = new TextView(context);
            String boostHeader = "●".concat(ResUtil.getResString(2131626608));
            boostLabel.setText(Html.fromHtml(ResUtil.colorText(16711680, boostHeader)));
            boostLabel.setTextSize(0, ResUtil.textSizeMedium);
            boostLabel.setTextColor(-16777216);
            // The boost header shows a drawable to the right of its single-line text, 6 design
            // units away, with the text aligned to the bottom.
            boostLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165731, 0);
            boostLabel.setSingleLine();
            boostLabel.setCompoundDrawablePadding(ScreenConst.screenWidth * 6 / 320);
            boostLabel.setGravity(80);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMargins(0, ScreenConst.screenWidth * 4 / 320, 0, 0);
            scrollInner.addView(boostLabel, lp);

            StringBuilder bonusText = new StringBuilder();
            if (this.item.attackPower > 0) {
                bonusText.append(Unit.describeRequirement(this.item.attackPower,
                        this.item.attackLabel, this.item.attackHave, this.item.attackNeed,
                        GameState.player));
            }
            if (this.item.defensePower > 0) {
                bonusText.append(Unit.describeRequirement(this.item.defensePower,
                        this.item.defenseLabel, this.item.defenseHave, this.item.defenseNeed,
                        GameState.player));
            }
            if (this.item.rangePower > 0) {
                bonusText.append(Unit.describeRequirement(this.item.rangePower,
                        this.item.rangeLabel, this.item.rangeHave, this.item.rangeNeed,
                        GameState.player));
            }
            TextView bonusView = new TextView(context);
            bonusView.setText(Html.fromHtml(ResUtil.convertColorTags(bonusText.toString())));
            bonusView.setTextSize(0, ResUtil.textSizeMedium);
            bonusView.setTextColor(-16777216);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
            lp2.setMargins(ScreenConst.screenWidth * 8 / 320, 0, 0, 0);
            scrollInner.addView(bonusView, lp2);
        }

        ScrollView actionScroll = ViewFactory.createScrollView(context, false, false);
        // The button area takes whatever height is left in the frame (-1).
        frame.addView(actionScroll, new LinearLayout.LayoutParams(-1, -1));

        LinearLayout actionInner = new LinearLayout(context);
        actionInner.setOrientation(1);
        actionScroll.addView(actionInner);

        int[] stateEnabled = View.ENABLED_STATE_SET;
        int[] statePressed = View.PRESSED_ENABLED_STATE_SET;

        // Id 11 is shown only for the player's own unit.
        if (inOwnInventory) {
            StateListDrawable takeOffBg = new StateListDrawable();
            takeOffBg.addState(statePressed, getResources().getDrawable(2131165702));
            takeOffBg.addState(stateEnabled, getResources().getDrawable(2131165701));
            Button takeOffBtn = new Button(context);
            takeOffBtn.setText(ResUtil.getResString(2131625630));
            takeOffBtn.setTextColor(-16777216);
            takeOffBtn.setTextSize(0, ResUtil.textSizeMedium);
            takeOffBtn.setId(11);
            takeOffBtn.setBackgroundDrawable(takeOffBg);
            takeOffBtn.setOnClickListener(this.clickListener);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-1, -2);
            int btnMargin = ScreenConst.screenWidth * 12 / 320;
            // A top margin of one design unit; on a 480-wide screen 480 / 320 is 1 pixel.
            lp4.setMargins(btnMargin, ScreenConst.screenWidth / 320, btnMargin, 0);
            actionInner.addView(takeOffBtn, lp4);
        }

        // Id 12 is shown only for a unit held by another owner. Its background comes from
        // LayoutUtil.createButton, as with the use button above.
        if (ownedByOthers) {
            StateListDrawable removeBg = new StateListDrawable();
            removeBg.addState(statePressed, getResources().getDrawable(2131165702));
            Button removeBtn = LayoutUtil.createButton(removeBg, stateEnabled,
                    getResources().getDrawable(2131165701), context, removeBg);
            removeBtn.setId(12);
            removeBtn.setOnClickListener(this.clickListener);
            removeBtn.setText(ResUtil.getResString(2131625636));
            removeBtn.setTextColor(-16777216);
            removeBtn.setTextSize(0, ResUtil.textSizeMedium);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
            int btnMargin = ScreenConst.screenWidth * 12 / 320;
            lp3.setMargins(btnMargin, ScreenConst.screenWidth / 320, btnMargin, 0);
            actionInner.addView(removeBtn, lp3);
        }

        // This id 10 button is added in every case, so the dialog always has at least one action.
        StateListDrawable equipBg = new StateListDrawable();
        equipBg.addState(statePressed, getResources().getDrawable(2131165702));
        equipBg.addState(stateEnabled, getResources().getDrawable(2131165701));
        Button equipBtn = new Button(context);
        equipBtn.setText(ResUtil.getResString(2131624484));
        equipBtn.setTextColor(-16777216);
        equipBtn.setTextSize(0, ResUtil.textSizeMedium);
        equipBtn.setId(10);
        equipBtn.setBackgroundDrawable(equipBg);
        equipBtn.setOnClickListener(this.clickListener);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(-1, -2);
        int btnMargin = ScreenConst.screenWidth * 12 / 320;
        lp5.setMargins(btnMargin, ScreenConst.screenWidth / 320, btnMargin, 0);
        actionInner.addView(equipBtn, lp5);
    }
}

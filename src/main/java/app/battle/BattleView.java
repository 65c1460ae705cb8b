/*
 * Models and draws the battle field. The constructor sizes the field from the screen and lays out
 * the slots. update advances sprites and effects once per tick, draw paints the units, the effects
 * and any previewed area, and play turns a resolved round into floating damage numbers. Slot
 * positions are computed in initSlots and read through getSlotCoord, which guards the range; units
 * come from the shared GameState.units array, indexed by slot.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.ui.MessagePanel;
import caltetec.android.main.HDImage;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The battle field: twenty slots, 0 to 9 the player's side on the left and 10 to 19 the other
 * side on the right, each side five columns of two slots (an even slot above its odd neighbour).
 * Coordinates are in design pixels; callers multiply them by HDImage.scale. It runs and draws the
 * units' sprites and the SpriteEffects added to effects, and keeps the targeting state GamePanel
 * sets (selected slot, previewed area, input lock).
 */
public final class BattleView {
    /** Height of the command strip under the field, in screen pixels. */
    public static int bottomMargin = ScreenMetrics.width * 48 / 320;
    /**
     * Top of the field, in design pixels: below the battle chat line (GamePanel.titleView at
     * MessagePanel.panelTop: a blank line and up to three lines said, of smallTextSize).
     */
    public static int topMargin = (MessagePanel.panelTop + 6 * GameStateHelper.smallTextSize) / HDImage.scale;
    /** Whether unit names are drawn (a setting, BoardClickListener). */
    public static boolean showNames = true;
    /** The unit a blinding effect is on, and the ids still waiting for its end (MessageHandler). */
    public static int targetId;
    public static ArrayList pendingIds = new ArrayList();
    /** The unit whose speech bubble shows last. */
    public static int speakerId;

    /**
     * The screen size in design pixels, with the command strip left out of the height. For
     * example, 1280 by 720 at scale 2, with a 192-pixel strip, gives 640 by 264.
     */
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Elements are cast to SpriteEffect when read, so only SpriteEffects may be added.
     */
    public final Vector effects = new Vector();
    /** While set, waiting effects start. */
    public boolean showTimer = true;
    public int dropSpriteId;
    public int touchState;
    public boolean selected;
    /**
     * -1 means no slot is selected; initSlots resets the field to it.
     */
    public int selectedIndex = -1;
    public boolean hasSelection;
    public boolean inputLocked;
    /** Set while a skill's area (occupiedSlots) is previewed. */
    public boolean altMode;
    /**
     * Slot numbers drawn as rings while altMode is set; null draws nothing.
     */
    public byte[] occupiedSlots;
    /** The current unit has a companion on the field. */
    public boolean hasNeighbor;
    public boolean showTimeWarning;
    public String messageTitle;
    public String messageText;
    public boolean messageSticky;
    /**
     * For each slot, x is at index 0 and y at index 1, both in design pixels and filled by
     * initSlots.
     */
    private final short[][] slotCoords = new short[20][2];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BattleView() {
        this.screenWidth = ScreenMetrics.width / HDImage.scale;
        this.screenHeight = (ScreenMetrics.height - bottomMargin) / HDImage.scale;
        // -1 is opaque white (0xFFFFFFFF).
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(8 * HDImage.scale);
        // initSlots runs last because it reads screenWidth.
        this.initSlots();
    }

    public static boolean isPlayerSide(byte slot) {
        return slot < 10;
    }

    public static UnitStats getUnit(byte slot) {
        UnitStats[] units = GameState.units;
        // Returns null when the array is missing or the slot is out of range, negative slots
        // included.
        return units != null && slot >= 0 && slot < units.length ? units[slot] : null;
    }

    /**
     * Lays out the twenty slots and clears the selection. The two rows lie between the chat line
     * and the panel's middle controls (GamePanel's toggles and Back, from centerY + 30 units); every
     * other column stands half a row lower, so that the names of neighbouring columns, wider than a
     * column, do not share a line.
     */
    public final void initSlots() {
        // For example, with screenWidth 640, middle is 320 and columnGap is 53. Slot 0 then gets x
        // = 267, and slot 13 (other side, column 1) gets x = 320 + 2 * 53 = 426.
        int middle = this.screenWidth / 2;
        int columnGap = this.screenWidth / 12;
        // Half the height between topMargin and the top of the controls, in design pixels, so that
        // two rows fill it.
        int rowGap = ((ScreenMetrics.centerY + ScreenMetrics.width * 30 / 320) / HDImage.scale - topMargin) / 2;
        for (int slot = 0; slot < 20; slot++) {
            // Slots 0-1 and 10-11 form column 0, nearest the middle; slots 8-9 and 18-19 form
            // column 4, at the edges.
            int column = (slot % 10) / 2;
            int x = isPlayerSide((byte) slot) ? middle - (column + 1) * columnGap : middle + (column + 1) * columnGap;
            this.slotCoords[slot][0] = (short) x;
            // For example, with rowGap 60, slot 3 (odd, column 1) sits at topMargin + 24 + 60 +
            // 30, and slot 2 sits at topMargin + 24 + 30.
            this.slotCoords[slot][1] = (short) (topMargin + 24 + rowGap * (slot % 2) + rowGap / 2 * (column % 2));
        }
        this.selectedIndex = -1;
        this.hasSelection = false;
        this.altMode = false;
        UnitStats current = GameState.currentUnit;
        // Recomputed from the current unit's child on every layout, not kept from earlier calls.
        this.hasNeighbor = current != null && current.child != null;
    }

    /** axis 0 gives x, anything else y. */
    public final short getSlotCoord(int slot, int axis) {
        // Out-of-range slots, including -1 from an empty selection, map to 0 instead of throwing.
        if (slot < 0 || slot >= 20) {
            return 0;
        }
        return this.slotCoords[slot][axis == 0 ? 0 : 1];
    }

    /** One tick: the units' sprites and the effects run; finished effects are dropped. */
    public final void update() {
        UnitStats[] units = GameState.units;
        if (units != null) {
            for (UnitStats unit : units) {
                if (unit != null && unit.iconA != null) {
                    unit.iconA.update();
                }
            }
        }
        // The loop walks backwards, so removing a finished effect does not shift the next one out
        // of reach.
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            SpriteEffect effect = (SpriteEffect) this.effects.elementAt(i);
            effect.update();
            if (effect.finished) {
                this.effects.removeElementAt(i);
            }
        }
    }

    public final void draw(Canvas canvas, Paint paint) {
        int scale = HDImage.scale;
        UnitStats[] units = GameState.units;
        if (units != null) {
            for (UnitStats unit : units) {
                if (unit == null) {
                    continue;
                }
                // Design coordinates times the scale give screen pixels.
                int x = this.getSlotCoord(unit.slot, 0) * scale;
                int y = this.getSlotCoord(unit.slot, 1) * scale;
                if (unit.iconA != null) {
                    unit.iconA.draw(canvas, x, y, false);
                } else {
                    // without a figure: a mark in the colour of its side, grey once it is down
                    this.markPaint.setColor(unit.hpCurrent <= 0 ? Color.GRAY : isPlayerSide(unit.slot) ? Color.rgb(48, 112, 192) : Color.rgb(192, 64, 48));
                    canvas.drawCircle(x, y - 12 * scale, 10 * scale, this.markPaint);
                }
                if (showNames && unit.name != null) {
                    float size = this.textPaint.getTextSize();
                    canvas.drawText(unit.name, x - 16 * scale, y + size, this.textPaint);
                    // The second line reads the current HP over getStat((byte) 2), for example
                    // 35/120.
                    canvas.drawText(unit.hpCurrent + "/" + unit.getStat((byte) 2), x - 16 * scale, y + 2 * size, this.textPaint);
                }
            }
        }
        for (int i = 0; i < this.effects.size(); i++) {
            ((SpriteEffect) this.effects.elementAt(i)).draw(canvas, paint);
        }
        // The rings are drawn with textPaint, so they share its colour.
        if (this.altMode && this.occupiedSlots != null) {
            for (byte slot : this.occupiedSlots) {
                canvas.drawCircle(this.getSlotCoord(slot, 0) * scale, this.getSlotCoord(slot, 1) * scale, 12 * scale, this.textPaint);
            }
        }
    }

    /**
     * Plays a round as BattleEngine.resolveRound gives it: each change of HP (an effect entry, 71,
     * on stat 0) shows its amount bouncing over the unit it hit.
     */
    public final void play(Vector round) {
        int scale = HDImage.scale;
        for (int i = 0; i < round.size(); i++) {
            Command entry = (Command) round.elementAt(i);
            // Only effect entries on stat 0 make numbers; every other entry in the round is
            // skipped here.
            if (entry.opcode == 71 && entry.arg4 == 0) {
                SpriteEffect amount = new SpriteEffect((byte) 1);
                amount.world = this;
                amount.x = this.getSlotCoord(entry.arg2, 0) * scale;
                amount.y = (this.getSlotCoord(entry.arg2, 1) - 20) * scale;
                // shortArg1 is negated for display: a change of -25 shows as 25, and a change of
                // +10 shows as -10.
                amount.text = String.valueOf(-entry.shortArg1);
                amount.motion = new int[]{0, -5, -1};
                amount.fontIndex = -1;
                this.effects.addElement(amount);
            }
        }
    }

    /** The selected slot's unit: its name and HP, drawn over the info badge. */
    public final void drawInfoCard(Canvas canvas, Paint paint) {
        // Both hasSelection and a slot index are needed; hasSelection with an index of -1 draws
        // nothing.
        if (!this.hasSelection || this.selectedIndex < 0) {
            return;
        }
        UnitStats unit = getUnit((byte) this.selectedIndex);
        if (unit != null && unit.name != null) {
            int scale = HDImage.scale;
            canvas.drawText(unit.name, this.getSlotCoord(this.selectedIndex, 0) * scale,
                    this.getSlotCoord(this.selectedIndex, 1) * scale - 20 * scale, this.textPaint);
        }
    }

    /** Shows the name of the unit on the selected slot as a toast. */
    public final void showTooltip() {
        // A negative index skips the look-up and counts as no unit.
        UnitStats unit = this.selectedIndex < 0 ? null : getUnit((byte) this.selectedIndex);
        if (unit != null && unit.name != null) {
            GameView.showToastTop(unit.name);
        }
    }

    /** A message over the field: the title and text; sticky keeps it until the next message. */
    public final void showMessage(String title, String text, boolean sticky) {
        this.messageTitle = title;
        this.messageText = text;
        this.messageSticky = sticky;
        // The toast shows at once; the stored fields keep the message for whatever reads them
        // later.
        GameView.showToastTop(title + " " + text);
    }

    /** A line said in battle, tagged with its speaker's tag. */
    public final void showBattleText(String tag, String text, boolean sticky) {
        // A null tag becomes an empty title, so the toast then begins with a space.
        this.showMessage(tag == null ? "" : tag, text, sticky);
    }
}

/*
 * Describes one building recipe: up to three material inputs, each an item id, display name and
 * per-build count, plus three minimum player stats. readFrom fills these fields from a stream in a
 * fixed order. maxAffordable and describeCount then check the player's inventory against the
 * inputs, and describe also compares the player's bonus stats. All three read GameState.player at
 * call time, so their answers follow the current inventory and nothing is cached here. An input
 * counts as used only when its id is above zero, and a stat requirement only when its value is
 * above zero.
 */
package app.game;

import app.layout.LayoutUtil;

import com.perception.soc.hk.R;

import java.io.DataInputStream;
import java.io.IOException;

public final class Building extends Item {
    public String input3Name;
    public int requiredCritDmg;
    /**
     * Inputs are numbered 1 to 3 across the id, name and count fields; an id of 0 or less marks
     * the slot unused, and every method skips that slot.
     */
    public int input1Id;
    public int input2Id;
    public byte input3Count;
    public byte input1Count;
    public String input1Name;
    public String input2Name;
    /**
     * Stat minimums, which describe compares with the player's critBonus, critDmgBonus and
     * atkSpeedBonus respectively.
     */
    public int requiredCrit;
    public int requiredAtkSpeed;
    public byte input2Count;
    public int input3Id;

    /**
     * Returns how many builds the inventory covers: for each used input, owned count divided by
     * per-build count (integer division), keeping the smallest. Example: input 1 needs 3 with 10
     * owned gives 3, and input 2 needs 2 with 5 owned gives 2, so the result is 2.
     */
    public final int maxAffordable() {
        Inventory inventory = GameState.player.inventory;
        // With input 1 unused the start value is Integer.MAX_VALUE, and the checks below can only lower it.
        int count = input1Id > 0 ? inventory.countItemsOfType(input1Id) / input1Count : Integer.MAX_VALUE;
        if (input2Id > 0) {
            int alt = inventory.countItemsOfType(input2Id) / input2Count;
            if (alt < count) {
                count = alt;
            }
        }
        if (input3Id > 0) {
            int alt = inventory.countItemsOfType(input3Id) / input3Count;
            if (alt < count) {
                count = alt;
            }
        }
        // With no used input the count would still be Integer.MAX_VALUE, so 0 is returned instead.
        return (input1Id > 0 || input2Id > 0 || input3Id > 0) ? count : 0;
    }

    /**
     * Reads in exactly the sender's order: three id/name/count groups, then the three stat
     * minimums, then the ownerId field inherited from Item. Moving any read shifts every later
     * field.
     */
    public final void readFrom(DataInputStream in) throws IOException {
        input1Id = in.readShort();
        input1Id = GameStateHelper.toUnsigned((short)input1Id);
        input1Name = in.readUTF();
        input1Count = in.readByte();
        input2Id = in.readShort();
        input2Id = GameStateHelper.toUnsigned((short)input2Id);
        input2Name = in.readUTF();
        input2Count = in.readByte();
        input3Id = in.readShort();
        input3Id = GameStateHelper.toUnsigned((short)input3Id);
        input3Name = in.readUTF();
        input3Count = in.readByte();
        requiredAtkSpeed = in.readInt();
        requiredCritDmg = in.readInt();
        requiredCrit = in.readInt();
        ownerId = in.readInt();
    }

    /**
     * Builds newline-separated text: the display name, a materials header with one line per used
     * input, a stat header with one line per positive minimum, then a closing action label. info
     * switches the headers and closing label to their detailed resource strings and prefixes each
     * input line with a label. Returns "-" when there is no player or inventory.
     */
    public final String describe(boolean info) {
        UnitStats state = GameState.player;
        if (state != null && state.inventory != null) {
            Inventory inventory = state.inventory;
            StringBuffer sb = new StringBuffer();
            sb.append(displayName);
            sb.append("\n");
            // Chosen here, but appended only when some stat minimum is above zero.
            String requiredLabel = GameStateHelper.getResString(R.string.BUILD_REQUIREMENTS);
            if (info) {
                requiredLabel = GameStateHelper.getResString(R.string.DETAILED_BUILDING_REQUIREMENTS);
            }
            // The header appears only when at least one input is used, so a recipe without inputs
            // starts straight with the stat section.
            if (input1Id > 0 || input2Id > 0 || input3Id > 0) {
                StringBuilder header = new StringBuilder();
                header.append(info ? GameStateHelper.getResString(R.string.DETAILED_ITEM_REQUIREMENTS) : GameStateHelper.getResString(R.string.REQUIRED_ITEMS));
                header.append(GameStateHelper.getResString(R.string.MATERIAL_COUNT));
                header.append(":");
                sb.append(header.toString());
                sb.append("\n");
            }
            if (input1Id > 0) {
                int count = inventory.countItemsOfType(input1Id);
                // Example: input1Count 5 with 3 owned gives "name x 5 (3)", with the owned count
                // in the shortfall color and the insufficient note; with 5 or more owned it shows
                // the complete note instead.
                boolean enough = count >= input1Count;
                String colorAlt = enough ? "#3366FF" : "#ff0000";
                if (info) {
                    sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(R.string.EQUIP_INFO_POS4_LABEL_ONE_MORE) + ":", "#FF7200"));
                }
                StringBuilder line = new StringBuilder();
                line.append(input1Name);
                line.append(" x ");
                line.append(input1Count);
                line.append(" ");
                line.append(GameStateHelper.wrapFontColor("(" + count + ")", colorAlt));
                line.append(" ");
                // The complete note comes from a builder seeded with "(" and given ")" as suffix;
                // the shortfall note joins the material-count and insufficient strings inside
                // parentheses.
                line.append(enough ? LayoutUtil.appendResString(R.string.COMPLETE, ")", new StringBuilder("(")) : "(" + GameStateHelper.getResString(R.string.MATERIAL_COUNT) + " " + GameStateHelper.getResString(R.string.INSUFFICIENT) + ")");
                sb.append(line.toString());
                sb.append("\n");
            }
            if (input2Id > 0) {
                // In the detailed view, inputs 2 and 3 share one prefix label, different from the
                // one input 1 gets.
                if (info) {
                    sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(R.string.DUNGEONINFO_EXTENDED_LABEL_GENERIC) + ":", "#FF7200"));
                }
                int count = inventory.countItemsOfType(input2Id);
                boolean enough = count >= input2Count;
                String colorAlt = enough ? "#3366FF" : "#ff0000";
                StringBuilder line = new StringBuilder();
                line.append(input2Name);
                line.append(" x ");
                line.append(input2Count);
                line.append(" ");
                line.append(GameStateHelper.wrapFontColor("(" + count + ")", colorAlt));
                line.append(" ");
                line.append(enough ? LayoutUtil.appendResString(R.string.COMPLETE, ")", new StringBuilder("(")) : "(" + GameStateHelper.getResString(R.string.MATERIAL_COUNT) + " " + GameStateHelper.getResString(R.string.INSUFFICIENT) + ")");
                sb.append(line.toString());
                sb.append("\n");
            }
            if (input3Id > 0) {
                if (info) {
                    sb.append(GameStateHelper.wrapFontColor(GameStateHelper.getResString(R.string.DUNGEONINFO_EXTENDED_LABEL_GENERIC) + ":", "#FF7200"));
                }
                int count = inventory.countItemsOfType(input3Id);
                boolean enough = count >= input3Count;
                String colorAlt = enough ? "#3366FF" : "#ff0000";
                StringBuilder line = new StringBuilder();
                line.append(input3Name);
                line.append(" x ");
                line.append(input3Count);
                line.append(" ");
                line.append(GameStateHelper.wrapFontColor("(" + count + ")", colorAlt));
                line.append(" ");
                line.append(enough ? LayoutUtil.appendResString(R.string.COMPLETE, ")", new StringBuilder("(")) : "(" + GameStateHelper.getResString(R.string.MATERIAL_COUNT) + " " + GameStateHelper.getResString(R.string.INSUFFICIENT) + ")");
                sb.append(line.toString());
                sb.append("\n");
            }
            if (requiredAtkSpeed > 0 || requiredCritDmg > 0 || requiredCrit > 0) {
                sb.append(requiredLabel + ":");
                sb.append("\n");
            }
            if (requiredAtkSpeed > 0) {
                // The line reads "label: required / current", and a met requirement gets an empty
                // note rather than a complete one.
                boolean enough = state.atkSpeedBonus >= requiredAtkSpeed;
                String colorAlt = enough ? "#3366FF" : "#ff0000";
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResStringTo(R.string.TEXT_REQUIREMENT, ":", line);
                line.append(requiredAtkSpeed);
                line.append(" / ");
                line.append(GameStateHelper.wrapFontColor("" + state.atkSpeedBonus, colorAlt));
                line.append(" ");
                line.append(enough ? "" : LayoutUtil.appendResString(R.string.INSUFFICIENT, ")", new StringBuilder("(")));
                sb.append(line.toString());
                sb.append("\n");
            }
            if (requiredCritDmg > 0) {
                boolean enough = state.critDmgBonus >= requiredCritDmg;
                String colorAlt = enough ? "#3366FF" : "#ff0000";
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResStringTo(R.string.ATTABILITY_DETAILS, ":", line);
                line.append(requiredCritDmg);
                line.append(" / ");
                line.append(GameStateHelper.wrapFontColor("" + state.critDmgBonus, colorAlt));
                line.append(" ");
                line.append(enough ? "" : LayoutUtil.appendResString(R.string.INSUFFICIENT, ")", new StringBuilder("(")));
                sb.append(line.toString());
                sb.append("\n");
            }
            if (requiredCrit > 0) {
                boolean enough = state.critBonus >= requiredCrit;
                String colorAlt = enough ? "#3366FF" : "#ff0000";
                StringBuilder line = new StringBuilder();
                LayoutUtil.appendResStringTo(R.string.ATTABILITY_SELECTED, ":", line);
                line.append(requiredCrit);
                line.append(" / ");
                line.append(GameStateHelper.wrapFontColor("" + state.critBonus, colorAlt));
                line.append(" ");
                line.append(enough ? "" : LayoutUtil.appendResString(R.string.INSUFFICIENT, ")", new StringBuilder("(")));
                sb.append(line.toString());
                sb.append("\n");
            }
            // The closing label differs by mode and has no trailing newline.
            if (info) {
                sb.append(GameStateHelper.getResString(R.string.EQUIP_INFO_POS4_LABEL_COMPLETE));
            } else {
                sb.append(GameStateHelper.getResString(R.string.BUILD_BUILDING));
            }
            return sb.toString();
        }
        return "-";
    }

    /**
     * Lists each used input scaled to count builds: the amount shown is the per-build count times
     * count, and the owned amount is colored by whether it covers that. Example: input1Count 4 and
     * count 3 shows "x 12", and owning 10 colors the owned count as short. Returns an empty string
     * when no input is used, and "-" without a player or inventory.
     */
    public final String describeCount(int count) {
        CityState state = GameState.player;
        if (state == null || state.inventory == null) return "-";
        Inventory inventory = state.inventory;
        StringBuffer sb = new StringBuffer();
        if (input1Id > 0) {
            int owned = inventory.countItemsOfType(input1Id);
            String color = owned >= input1Count * count ? "#3366FF" : "#ff0000";
            sb.append(input1Name + " x " + input1Count * count + " " + GameStateHelper.wrapFontColor("(" + owned + ")", color));
            sb.append("\n");
        }
        if (input2Id > 0) {
            int owned = inventory.countItemsOfType(input2Id);
            String color = owned >= input2Count * count ? "#3366FF" : "#ff0000";
            sb.append(input2Name + " x " + input2Count * count + " " + GameStateHelper.wrapFontColor("(" + owned + ")", color));
            sb.append("\n");
        }
        if (input3Id > 0) {
            int owned = inventory.countItemsOfType(input3Id);
            String color = owned >= input3Count * count ? "#3366FF" : "#ff0000";
            sb.append(input3Name + " x " + input3Count * count + " " + GameStateHelper.wrapFontColor("(" + owned + ")", color));
            sb.append("\n");
        }
        return sb.toString();
    }
}

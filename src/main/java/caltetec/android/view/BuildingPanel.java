/*
 * Holds static building data shared by the building screens. It keeps menu labels built once from
 * a fixed type table, the country's per-type levels assigned from outside, and a vector of farm
 * buildings searched by position. describeBuilding combines a building's own level with the
 * country's level for its type, found at index type - 1.
 */
package caltetec.android.view;

import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;

/**
 * The country's buildings as the building screens name and describe them: the types that can be
 * built (buildingActions, in menu order, and getBuildingType for a menu row), and the level the
 * country has reached in each type (buildingLevels, from the country's data); and the buildings of
 * the farm on screen.
 */
public class BuildingPanel {
    /** The building types, in the order of the build menu. */
    private static final byte[] BUILDING_TYPES = { 1, 2, 3, 4, 5, 6 };

    /** The build menu's rows: one per building type. */
    public static final String[] buildingActions = new String[BUILDING_TYPES.length];

    static {
        for (int i = 0; i < BUILDING_TYPES.length; i++) {
            // Each label is the build string followed by the type number, so type 3 gives that
            // string plus " 3".
            buildingActions[i] = typeName(BUILDING_TYPES[i]);
        }
    }

    /** The country's level in each building type (index type - 1), or null before it came. */
    public static byte[] buildingLevels;

    private static String typeName(int type) {
        return Common.getString(com.perception.soc.en.R.string.BUILD_BUILDING) + " " + type;
    }

    public static byte getBuildingType(int row) {
        // Row 0 gives type 1; a row past the type table throws ArrayIndexOutOfBoundsException.
        return BUILDING_TYPES[row];
    }

    /** A building's name and level, with the level the country has reached in its type. */
    public static String describeBuilding(byte type, byte level) {
        StringBuffer buf = new StringBuffer(typeName(type));
        // A level of 0 or below adds no level text.
        if (level > 0) {
            buf.append(" Lv").append(level);
        }
        // Type 2 reads buildingLevels[1]; a type outside 1..length, or levels not yet set, leaves
        // out the second line.
        if (buildingLevels != null && type > 0 && type <= buildingLevels.length) {
            buf.append('\n').append(Common.getString(com.perception.soc.en.R.string.BUILDING_INFO))
                    .append(": Lv").append(buildingLevels[type - 1]);
        }
        return buf.toString();
    }

    /** The buildings of the farm on screen (the farm building screen keeps it up to date). */
    public static java.util.Vector farmBuildings = new java.util.Vector();

    /** The farm building standing on the farm position, or null. */
    public static FarmBuilding findFarmBuilding(int position) {
        // Linear search that returns the first match and skips entries that are not FarmBuilding.
        for (int i = 0; i < farmBuildings.size(); i++) {
            Object o = farmBuildings.elementAt(i);
            if (o instanceof FarmBuilding && ((FarmBuilding) o).position == position) {
                return (FarmBuilding) o;
            }
        }
        return null;
    }

    /** A farm building's slot, kind and level, and the level its farm building has reached. */
    public static String describeFarmBuilding(int slot, int type, int level, int buildingLevel) {
        // The slot is 0-based but shown 1-based: slot 0, level 2, building level 3 reads "1:
        // <name> Lv2 (3)".
        return (slot + 1) + ": " + FarmBuilding.getTypeName(type) + " Lv" + level + " (" + buildingLevel + ")";
    }
}

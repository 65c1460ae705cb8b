/*
 * Holds one map actor's data (texts, position, size, visibility and three groups of parallel-array
 * entries) and works out from it what the actor offers. Each count method walks one group's count
 * array and tallies the indexes that the matching validity check accepts. hasDisplayableContent
 * combines those counts with the text fields and actionIds. resolveActionType and hasPendingAction
 * scan actionIds: they pass over ids whose unit satisfies either state predicate, and they decide
 * from two bits of each remaining id. applyState pushes the loaded fields into the inherited
 * CityState, so it only has an effect once those fields are filled.
 */
package app.game;

import app.ui.MainMenuView;
import app.map.LevelMap;

import java.util.Vector;

public class QuestData extends CityState {

    /**
     * Shared instance holding the constructor defaults; it is public and mutable, so a change made
     * through it is seen by every reader.
     */
    public static final QuestData DEFAULT = new QuestData();
    public static boolean enabled = true;
    // the A entries are an NPC's moves (Action 9): each a label, the map, the tile x and y there
    // and the flag id and value it is shown for (0: always)
    public String[] typeANames;
    /**
     * The A arrays are indexed in parallel; typeACounts.length sets how many entries exist, so
     * typeANames, typeALevels and typeAMinLevels must be at least that long or a validity check
     * will throw.
     */
    public short[] typeACounts;
    public short[] typeALevels;
    public short[] typeAMinLevels;
    public short[] typeAMaxLevels;
    public byte[] typeAFlags;
    // the B entries are the actors an NPC points to (Action 31): each a label, the actor's id and
    // the flag id and value it is shown for (typeDFlags)
    public String[] typeBNames;
    /**
     * typeBCounts.length sets the number of B entries, so typeBNames must be at least as long.
     */
    public short[] typeBCounts;
    public short[] typeBLevels;
    public byte[] typeDFlags;
    // the C entries are an NPC's menu actions (Action.buildTownAction): each a label, the action
    // code (GameView.handleAction) and the flag id and value it is shown for (0: always)
    public String[] typeCNames;
    /**
     * Besides setting the number of C entries, these values are scanned by applyState for 21;
     * typeCNames must be at least as long.
     */
    public short[] typeCCounts;
    public short[] typeCLevels;
    public byte[] typeCFlags;
    /**
     * Unit ids scanned by resolveActionType and hasPendingAction, which read Unit.hasBitOne and
     * hasBitTwo on the id itself; hasUnfinishedSteps compares its length with
     * completedList.size().
     */
    public short[] actionIds;
    public byte category;
    public final Vector readyList;
    public boolean autoRefresh;
    public Vector completedList;
    /**
     * Read by index alongside actionIds: element i, when present, is the unit that is checked for
     * actionIds[i] once the unit found by that id fails both state predicates.
     */
    public final Vector pendingList;
    public String title;
    public String subtitle;
    public String description2;
    public String hint;
    /**
     * Recomputed by applyState as whether at least one A entry is valid.
     */
    public boolean hasRewards;
    public byte status;
    public int actorId;
    /**
     * applyState turns this into a flag value: 1 to 7999 gives 3, 8000 to 8999 gives 2, and 9000
     * or more gives 5; 0 or a negative id leaves the flags untouched.
     */
    public int templateId;
    public byte actorMode;
    public byte width;
    public byte height;
    /**
     * Actor position used by computeScreenPosition, before the map offsets are added.
     */
    public int posX;
    public int posY;
    public short tileX;
    public short tileY;
    public int sizeX;
    public int sizeY;
    public long showTime;
    public boolean visible;
    public boolean hasHint;
    public byte mode;
    public short currentIndex;

    /**
     * category and currentIndex start at -1. state is inherited from CityState.
     */
    public QuestData() {
        this.category = -1;
        this.readyList = new Vector();
        this.autoRefresh = true;
        this.completedList = new Vector();
        this.pendingList = new Vector();
        this.title = "";
        this.subtitle = "";
        this.description2 = "";
        this.hint = "";
        this.hasRewards = false;
        this.status = 0;
        this.tileX = 0;
        this.tileY = 0;
        this.sizeX = 0;
        this.sizeY = 0;
        this.showTime = 0L;
        this.visible = true;
        this.hasHint = false;
        this.mode = 0;
        this.currentIndex = -1;
        this.state = 0;
    }

    /**
     * Returns 0 for a null quest or a missing count array. Otherwise it counts every index that
     * isTypeAEntryValid accepts; a failing entry is skipped and does not end the count. Example:
     * counts {2, 0, 1} with names {"a", "b", " "} and non-negative levels gives 1, because the
     * second count is 0 and the third name is blank.
     */
    public static int countTypeAEntries(QuestData quest) {
        if (quest == null) {
            return 0;
        } else if (quest.typeACounts == null) {
            return 0;
        } else {
            int result = 0;

            for (int i = 0; i < quest.typeACounts.length; i++) {
                if (isTypeAEntryValid(quest, i)) {
                    ++result;
                }
            }

            return result;
        }
    }

    /**
     * Same tally as countTypeAEntries, over typeBCounts and isTypeBEntryValid.
     */
    public static int countTypeBEntries(QuestData quest) {
        if (quest == null) {
            return 0;
        } else if (quest.typeBCounts == null) {
            return 0;
        } else {
            int result = 0;

            for (int i = 0; i < quest.typeBCounts.length; i++) {
                if (isTypeBEntryValid(quest, i)) {
                    ++result;
                }
            }

            return result;
        }
    }

    /**
     * Same tally again, over typeCCounts and isTypeCEntryValid.
     */
    public static int countTypeCEntries(QuestData quest) {
        if (quest == null) {
            return 0;
        } else if (quest.typeCCounts == null) {
            return 0;
        } else {
            int result = 0;

            for (int i = 0; i < quest.typeCCounts.length; i++) {
                if (isTypeCEntryValid(quest, i)) {
                    ++result;
                }
            }
            return result;
        }
    }

    /**
     * An A entry counts only when its count is above 0, its level and minLevel are at least 0, and
     * its name is not null or whitespace-only; typeAMaxLevels and typeAFlags play no part. An
     * out-of-range index gives false rather than throwing, but only typeACounts is bounds-checked.
     */
    public static boolean isTypeAEntryValid(QuestData quest, int index) {
        if (quest == null) {
            return false;
        } else if (quest.typeACounts == null) {
            return false;
        } else if (index >= 0 && index < quest.typeACounts.length) {
            String name = quest.typeANames[index];
            short count = quest.typeACounts[index];
            short level = quest.typeALevels[index];
            short minLevel = quest.typeAMinLevels[index];
            if (count > 0
                    && level >= 0
                    && minLevel >= 0
                    && name != null
                    && !"".equals(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * B entries need only a positive count and a non-blank name; no level is checked.
     */
    public static boolean isTypeBEntryValid(QuestData quest, int index) {
        if (quest == null) {
            return false;
        } else if (quest.typeBCounts == null) {
            return false;
        } else if (index >= 0 && index < quest.typeBCounts.length) {
            String name = quest.typeBNames[index];
            short count = quest.typeBCounts[index];
            return count > 0
                    && name != null
                    && !"".equals(name.trim());
        }
        return false;
    }

    /**
     * C entries follow the same rule as B: a positive count and a non-blank name.
     */
    public static boolean isTypeCEntryValid(QuestData quest, int index) {
        if (quest == null) {
            return false;
        } else if (quest.typeCCounts == null) {
            return false;
        } else if (index >= 0 && index < quest.typeCCounts.length) {
            String name = quest.typeCNames[index];
            short count = quest.typeCCounts[index];
            return count > 0
                    && name != null
                    && !"".equals(name.trim());
        }
        return false;
    }

    /**
     * True for a unit whose id lacks bit one, which is on the current map and whose owner is this
     * quest's actor. It is false when there is no current map or either argument is null.
     */
    public static boolean matchesCurrentState(Unit unit, QuestData quest) {
        return GameState.currentMap != null
                && unit != null
                && quest != null
                && !Unit.hasBitOne(unit.id)
                && unit.mapId == GameState.currentMap.mapId
                && unit.ownerId == quest.actorId;
    }

    /**
     * Needs bit one set, bit two clear, hasLevels true, and the unit either on another map or
     * owned by someone other than actorId. Since the two predicates require opposite bit-one
     * values, no unit satisfies both.
     */
    public static boolean matchesAlternateState(Unit unit, QuestData quest) {
        return GameState.currentMap != null
                && unit != null
                && quest != null
                && Unit.hasBitOne(unit.id)
                && !Unit.hasBitTwo(unit.id)
                && unit.hasLevels()
                && (unit.mapId != GameState.currentMap.mapId || unit.ownerId != quest.actorId);
    }

    /**
     * Reads subtitle and description2, not title: it is true only when both are non-null and
     * non-blank after trimming. A null quest throws NullPointerException.
     */
    public static boolean hasTitleAndSubtitle(QuestData quest) {
        return quest.subtitle != null
                && !"".equals(quest.subtitle.trim())
                && quest.description2 != null
                && !"".equals(quest.description2.trim());
    }

    /**
     * Adds the map offsets to the actor position, and for y also adds the header height and
     * subtracts 24. Example: offsets (10, 5), header 40, posX 100, posY 200 gives (110, 221). An
     * array shorter than two is left untouched.
     */
    public final void computeScreenPosition(int[] output) {
        if (output.length < 2) {
            return;
        }
        int bitmapHeight = MainMenuView.headerHeight;
        int halfHeight = 24;
        output[0] = LevelMap.offsetX + this.posX;
        output[1] = bitmapHeight + this.posY - halfHeight + LevelMap.offsetY;
    }

    /**
     * Returns 2 when there are no ids. An id whose unit fails both predicates is then looked at
     * more closely. The first such id with bit one set and bit two clear ends the scan, returning
     * 1 when Unit.allRequirementsMet holds for the player and 3 otherwise. An id with neither bit
     * sets the result to 0, but the scan carries on. Example: ids [X with no bits, Y with bit one
     * only] returns 1 or 3 from Y, not 0 from X.
     */
    public final int resolveActionType() {
        if (this.actionIds == null || this.actionIds.length <= 0) {
            return 2;
        }
        int result = 2;
        short[] actionIds = this.actionIds;
        for (int n = actionIds.length, i = 0; i < n; ++i) {
            short actionId = this.actionIds[i];
            Unit unit = Unit.findById(actionId);
            if (!matchesCurrentState(unit, this)
                    && !matchesAlternateState(unit, this)) {
                // An index past the end of pendingList skips this check and goes straight to the
                // bit test. A pending entry that is null, already matches the current state or
                // lies out of view makes the loop skip the id.
                if (i < this.pendingList.size()) {
                    Unit pendingUnit = (Unit) this.pendingList.elementAt(i);
                    if (pendingUnit == null || matchesCurrentState(pendingUnit, this)
                            || !ScreenBounds.isInView(pendingUnit.x, pendingUnit.y, pendingUnit.width, pendingUnit.height)) {
                        continue;
                    }
                }

                // The bits come from the id, not the unit, so an id with no unit found still
                // reaches this test.
                boolean bitOne = Unit.hasBitOne(actionId);
                boolean bitTwo = Unit.hasBitTwo(actionId);
                if (bitOne) {
                    if (!bitTwo) {
                        return Unit.allRequirementsMet(unit, GameState.player) ? 1 : 3;
                    }
                } else if (!bitTwo) {
                    result = 0;
                }
            }
        }

        return result;
    }

    /**
     * Sets GameState.specialEntryFound when any C count equals 21 and never clears it. It also
     * recomputes hasRewards, maps templateId to flag bits, applies width, height and actorMode
     * through the inherited setters, passes visibility to the primary model when there is one, and
     * copies width and height into sizeX and sizeY.
     */
    public final void applyState() {
        boolean checkQuest = false;
        if (this.typeCCounts != null) {
            for (int i = 0; i < this.typeCCounts.length; ++i) {
                if (this.typeCCounts[i] == 21) {
                    checkQuest = true;
                    break;
                }
            }

            if (checkQuest) {
                GameState.specialEntryFound = true;
            }
        }

        hasRewards = countTypeAEntries(this) > 0;
        int templateId = this.templateId;
        if (templateId > 0) {
            int defaultValue = GameStateHelper.defaultValue;
            if (templateId < 8000) {
                this.setFlagBits2((byte) 3);
            } else if (templateId < 9000) {
                this.setFlagBits2((byte) 2);
            } else {
                this.setFlagBits2((byte) 5);
            }
        }

        this.setSize(this.width, this.height);
        this.setMode(this.actorMode);
        boolean visible = this.visible;
        this.visible = visible;
        if (this.primaryModel != null) {
            this.primaryModel.setVisible(visible);
        }

        this.sizeX = this.width;
        this.sizeY = this.height;
        if (this.hasHint) {
            String hint = this.hint;
            if (hint != null && !"".equals(hint)) {
                short defaultSize = ScreenMetrics.defaultSize;
            }
        }

    }

    /**
     * With b true, a hidden actor never counts. Otherwise it has content if any of subtitle,
     * description2, hint or title differs from "" (whitespace and null both count, since
     * "".equals(null) is false), if any actionIds exist, or if any A, C or B entry is valid,
     * checked in that order.
     */
    public final boolean hasDisplayableContent(boolean b) {
        if (b && !this.visible) {
            return false;
        } else if (!"".equals(this.subtitle)
                || !"".equals(this.description2)
                || !"".equals(this.hint)
                || !"".equals(this.title)) {
            return true;
        } else if (this.actionIds != null && this.actionIds.length > 0) {
            return true;
        } else if (countTypeAEntries(this) > 0) {
            return true;
        } else if (countTypeCEntries(this) > 0) {
            return true;
        } else {
            return countTypeBEntries(this) > 0;
        }
    }

    /**
     * Applies the same skip rules as resolveActionType, but the first remaining id with bit two
     * clear decides: bit one alone gives false, no bits gives true. Ids with bit two set are
     * passed over, and when no id decides the result is false.
     */
    public final boolean hasPendingAction() {
        if (this.actionIds == null || this.actionIds.length <= 0) {
            return false;
        }
        short[] actionIds = this.actionIds;
        for (int n = actionIds.length, i = 0; i < n; ++i) {
            short actionId = this.actionIds[i];
            Unit unit = Unit.findById(actionId);
            if (!matchesCurrentState(unit, this)
                    && !matchesAlternateState(unit, this)) {
                if (i < this.pendingList.size()) {
                    Unit pendingUnit = (Unit) this.pendingList.elementAt(i);
                    if (pendingUnit == null || matchesCurrentState(pendingUnit, this)
                            || !ScreenBounds.isInView(pendingUnit.x, pendingUnit.y, pendingUnit.width, pendingUnit.height)) {
                        continue;
                    }
                }

                boolean bitOne = Unit.hasBitOne(actionId);
                boolean bitTwo = Unit.hasBitTwo(actionId);
                if (bitOne) {
                    if (!bitTwo) {
                        return false;
                    }
                } else if (!bitTwo) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when there are action ids and completedList's size differs from their count, whether it
     * is larger or smaller; with no ids it is false even if completedList holds items.
     */
    public final boolean hasUnfinishedSteps() {
        return this.actionIds != null
                && this.actionIds.length > 0
                && this.completedList.size() != this.actionIds.length;
    }

    // ---- members the other classes read (typed from their use) ----
    public int iconType;
    // ---- end of members the other classes read ----
}

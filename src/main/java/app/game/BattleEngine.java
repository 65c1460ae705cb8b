/*
 * Runs a turn-based fight between two sides of ten unit slots each: slots 0..9 are side 1 and
 * slots 10..19 are side 2. The constructor seeds the engine's Random and resets per-battle unit
 * state. Each resolveRound call works through one round. It gathers the orders that saveActions
 * stored for that round and fills the gaps with AI choices from nextAction. It then replays the
 * lasting effects held in queuedActions, orders the actions with sortActions, and rolls hits
 * through rollOutcome and computeStat. Finally it writes header and effect commands through
 * expandAction and queueFollowUp. Area targeting is packed into one byte by encodeCode and
 * unpacked by decodeSlots, and winner reads the units array after each round.
 */
package app.game;

import app.layout.LayoutUtil;
import app.util.StringUtil;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public final class BattleEngine {
    /**
     * Position in the current monster's skill rotation list. It is static, so every engine
     * instance and every monster share it. nextAction resets it to 0 when a unit has no rotation
     * or when it has run past the rotation's length.
     */
    public static int cursor;
    /**
     * Seeded from seed in the constructor, so the same seed and the same sequence of nextRandom
     * and randomBetween calls repeat the same rolls. Some paths draw from GameStateHelper instead
     * and leave this sequence untouched.
     */
    public final Random random;
    public long seed;
    public int turnCount;
    /**
     * Starts at 5, so matchesSide returns false for every unit until this is set to 1 or 2.
     */
    public byte side;
    /**
     * Indexed by slot, with null meaning an empty slot. pickRandomUnit, isRowReady and
     * findUnitByRule scan up to index 19, so the array needs at least twenty entries for them.
     */
    public UnitStats[] units;
    /**
     * Each zone holds one entry per slot position, storing the index of the slot that marked it
     * through markSlot, or -1 when unmarked. chooseTargetUnit reads these zones.
     */
    public final byte[] zone1;
    public final byte[] zone2;
    public final byte[] zone3;
    public final byte[] zone4;
    /**
     * Orders per round, indexed by round. Its 30 entries also set the battle's round limit: winner
     * reports 3 once round reaches this length while both sides still stand.
     */
    public final Command[][] actionLists;
    /**
     * Per-round copies made field by field in saveActions. resolveRound later rewrites arg2 on the
     * original plain attacks, but these copies keep the orders as they were given.
     */
    public final Command[][] actionListCopies;
    public int round;
    /**
     * Wall-clock deadline in milliseconds for the current round, renewed to now plus 60 s by the
     * constructor and by resolveRound. remainingTime reads it and may shorten it.
     */
    public long timeLimit;
    /**
     * Lasting effects (opcodes 60 and 61) that are still running. resolveRound replaces this
     * vector each round and replays the old entries into the new one. Entries that expire or are
     * rejected are not re-added, so they drop out.
     */
    public Vector queuedActions;
    /**
     * Output of the last resolveRound. countOthers and collectSlots search it, so it still
     * describes the previous round while the next one is being worked out.
     */
    public Vector resolvedActions;
    /**
     * Phase 0 marks a fresh battle; only then does the constructor reset battleMode, turnMeter and
     * hasSetup.
     */
    public byte phase;
    public int moveCount;
    public int skipCount;
    public int bonusCount;
    /**
     * Highest power on side 1 and on side 2. Each stays -1 when its side has no unit, and the
     * value is narrowed to short.
     */
    public short maxFrontPower;
    public short maxBackPower;

    public BattleEngine(long seed, UnitStats[] units, byte phase) {
        this.random = new Random();
        this.seed = 0L;
        this.turnCount = 0;
        this.side = 5;
        this.units = null;
        this.zone1 = new byte[20];
        this.zone2 = new byte[20];
        this.zone3 = new byte[20];
        this.zone4 = new byte[20];
        Arrays.fill(this.zone1, (byte) -1);
        Arrays.fill(this.zone2, (byte) -1);
        Arrays.fill(this.zone3, (byte) -1);
        Arrays.fill(this.zone4, (byte) -1);
        this.actionLists = new Command[30][];
        this.actionListCopies = new Command[30][];
        this.round = 0;
        this.timeLimit = 0L;
        this.queuedActions = new Vector<>();
        this.resolvedActions = new Vector<>();
        this.phase = 0;
        this.moveCount = 0;
        this.skipCount = 0;
        this.bonusCount = 0;
        this.maxFrontPower = -1;
        this.maxBackPower = -1;
        this.seed = seed;
        this.units = units;
        // Seeding after the field setup makes every later roll depend only on seed and on the
        // order of draws.
        this.random.setSeed(seed);
        this.phase = phase;
        this.round = 0;
        this.timeLimit = System.currentTimeMillis() + 60000L;
        // The resets run only for phase 0. Non-player units get battleMode 0, and every unit
        // starts with an empty turnMeter and hasSetup false.
        if (phase == 0) {
            for (int index = 0; index < units.length; ++index) {
                UnitStats unit = units[index];
                if (unit != null && !unit.isPlayerUnit()) {
                    units[index].battleMode = 0;
                }
            }

            for (int index = 0; index < this.units.length; ++index) {
                UnitStats unit = this.units[index];
                if (unit != null) {
                    unit.turnMeter = 0;
                    unit.hasSetup = false;
                }
            }
        }

        // A slot below 10 counts toward maxFrontPower and any other slot toward maxBackPower. For
        // example, powers 30 at slot 2 and 50 at slot 4 leave maxFrontPower at 50.
        if (this.units != null) {
            for (int index = 0; index < this.units.length; ++index) {
                UnitStats unit = this.units[index];
                if (unit != null) {
                    if (index < 10) {
                        if (this.maxFrontPower == -1 || this.maxFrontPower < unit.power) {
                            this.maxFrontPower = (short) unit.power;
                        }
                    } else if (this.maxBackPower == -1 || this.maxBackPower < unit.power) {
                        this.maxBackPower = (short) unit.power;
                    }

                    // Non-player units drop any temporary effects or statuses they carried in, so
                    // each battle starts them without those effects.
                    if (!unit.isPlayerUnit() && (this.units[index].hasTempEffect() || this.units[index].hasTempStatus())) {
                        this.units[index].clearTempEffects();
                    }
                }
            }
        }

        if (this.units != null) {
            for (int index = 0; index < this.units.length; ++index) {
                UnitStats unit = this.units[index];
                if (unit != null) {
                    // counter is taken from stat 2 and startHp records hpCurrent at the start of
                    // the battle.
                    unit.counter = unit.getStat((byte) 2);
                    unit.startHp = unit.hpCurrent;
                    unit.getStat((byte) 3);
                }
            }
        }

    }

    /**
     * Resolves the area code, then rejects it when it is negative. Skills with sub 6 or 7 are also
     * rejected unless the code equals the chosen target. For sub 6, encodeCode returns a neighbour
     * of the source: source 3 gives 2, so target 2 passes and target 4 gets null. A null skill
     * yields -1, which stops the test before skill.sub is read.
     */
    public static final byte[] getTargetSlots(byte source, byte target, ItemStat skill) {
        byte code = resolveCode(source, target, skill);
        return code >= 0 && (skill.sub != 6 && skill.sub != 7 || target == code) ? decodeSlots(code) : null;
    }

    /**
     * A missing skill gives -1, which every caller treats as "no target".
     */
    public static final byte resolveCode(byte source, byte target, ItemStat skill) {
        return skill == null ? -1 : encodeCode(source, target, skill.sub);
    }

    // Expands a target code produced by encodeCode into the slot indices it covers.
    public static final byte[] decodeSlots(byte code) {
        if (code < 0) {
            return null;
        } else {
            byte[] slots = null;
            // Codes 0..19 cover just the named slot.
            if (code >= 0 && code <= 19) {
                return new byte[]{code};
            } else if (code >= 20 && code <= 39) {
                // Codes 20..39 cover every other slot in one row, starting at the code's parity.
                // Code 23 has offset 3, row 0 and parity 1, giving {1,3,5,7,9}. Code 34 has offset
                // 14, row 10 and parity 0, giving {10,12,14,16,18}.
                byte offset = (byte) (code - 20);
                byte row = (byte) (offset / 10 * 10);
                byte parity = (byte) (offset % 10 % 2);
                return new byte[]{(byte) (row + parity), (byte) (row + parity + 2), (byte) (row + parity + 4), (byte) (row + parity + 6), (byte) (row + parity + 8)};
            } else if (code >= 40 && code <= 59) {
                // Codes 40..59 cover the aligned pair that holds the position. Code 45 gives
                // {4,5}; code 53 has offset 13, row 10 and pair 2, giving {12,13}.
                byte offset = (byte) (code - 40);
                byte row = (byte) (offset / 10 * 10);
                byte pair = (byte) (offset % 10 / 2 * 2);
                return new byte[]{(byte) (pair + row), (byte) (pair + 1 + row)};
            } else if (code >= 60 && code <= 79) {
                // Codes 60..79 cover a small cluster around a column 0..9, built for row 0 and
                // then shifted by the row. Code 64 gives column 4 and {2,5,4,6}. Code 73 gives
                // column 3 and {1,2,3,5}, shifted by 10 to {11,12,13,15}.
                int offset = code - 60;
                byte row = (byte) (offset / 10 * 10);
                byte column = (byte) (offset % 10);
                if (column == 0) {
                    slots = new byte[]{0, 1, 2};
                } else if (column == 1) {
                    slots = new byte[]{0, 1, 3};
                } else if (column == 8) {
                    slots = new byte[]{6, 8, 9};
                } else if (column == 9) {
                    slots = new byte[]{7, 8, 9};
                } else if (column != 2 && column != 4 && column != 6) {
                    if (column == 3 || column == 5 || column == 7) {
                        slots = new byte[]{(byte) (column - 2), (byte) (column - 1), column, (byte) (column + 2)};
                    }
                } else {
                    slots = new byte[]{(byte) (column - 2), (byte) (column + 1), column, (byte) (column + 2)};
                }

                // Each branch builds a fresh array, so shifting it in place touches no shared
                // data. Row 0 needs no shift.
                for (int index = 0; slots != null && row > 0 && index < slots.length; ++index) {
                    slots[index] = (byte) (slots[index] + row);
                }

                return slots;
            } else if (code == 120) {
                return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
            } else if (code == 121) {
                return new byte[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
            } else {
                return code == 122 ? new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9} : null;
            }
        }
    }

    // Splits actions into groups: each header (opcode 70) opens a group when the acting side changes
    // and pulls in as many following entries as its arg4 says.
    public static Vector groupActions(Vector actions) {
        Vector group = null;
        if (actions == null) {
            return null;
        } else {
            Vector groups = new Vector();
            Enumeration elements = actions.elements();
            int lastSide = -1;

            while (elements.hasMoreElements()) {
                Command action = (Command) elements.nextElement();
                if (action == null) {
                    continue;
                }

                byte opcode = action.opcode;
                // Only headers (70) and effect entries (71) are grouped; everything else is
                // dropped.
                if (opcode != 71 && opcode != 70) {
                    continue;
                }

                // An effect entry that no header claimed joins the current group, and a group is
                // opened for it if none exists yet.
                if (opcode == 71) {
                    if (group == null) {
                        group = new Vector();
                        groups.addElement(group);
                    }

                    group.addElement(action);
                    continue;
                }

                int actionSide;
                // A header's side comes from its acting slot: slot below 10 is side 0, otherwise
                // side 1.
                if (action.arg1 < 10) {
                    actionSide = 0;
                } else {
                    actionSide = 1;
                }

                if (lastSide == -1) {
                    group = new Vector();
                    groups.addElement(group);
                    lastSide = actionSide;
                }

                // A header from the same side as the previous one extends the current group, while
                // a side change opens a new group. The next arg4 elements are then taken as they
                // come, whatever their opcode. For example, headers from slots 2 (arg4 1), 5 (arg4
                // 0) and 12 (arg4 2) give the groups [h2, e, h5] and [h12, e, e].
                if (lastSide == actionSide) {
                    group.addElement(action);

                    for (int index = 0; index < action.arg4 && elements.hasMoreElements(); ++index) {
                        group.addElement((Command) elements.nextElement());
                    }
                } else {
                    group = new Vector();
                    groups.addElement(group);
                    group.addElement(action);

                    for (int index = 0; index < action.arg4 && elements.hasMoreElements(); ++index) {
                        group.addElement((Command) elements.nextElement());
                    }
                }

                lastSide = actionSide;
            }

            return groups;
        }
    }

    /**
     * Counts entries on the given slot whose shortArg2 mask equals category exactly. Callers use a
     * count of zero to decide that the mask can be cleared with opcode 28.
     */
    public static int countMatching(Vector actions, short category, byte slot) {
        if (actions == null) {
            return 0;
        } else {
            int count = 0;

            for (Enumeration elements = actions.elements(); elements.hasMoreElements(); ) {
                Command action = (Command) elements.nextElement();
                if (action != null && category == action.shortArg2 && action.arg1 == slot) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Same test as countMatching, but entries whose arg2 step equals step are skipped. This lets
     * an expiring effect ignore its own copy in resolvedActions.
     */
    public static int countOthers(Vector actions, short category, byte slot, byte step) {
        if (actions == null) {
            return 0;
        } else {
            int count = 0;

            for (Enumeration elements = actions.elements(); elements.hasMoreElements(); ) {
                Command action = (Command) elements.nextElement();
                if (action != null && category == action.shortArg2 && action.arg1 == slot && step != action.arg2) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * messageType 1 and 2 each pick a resource string for the text; any other value leaves text
     * null.
     */
    public static Command createAction(byte slot, int messageType) {
        Command action = Command.newValueCommand(slot, (byte) 0, (byte) 0, (short) 0, (short) 0, (byte) 2, (byte) 0);
        action.text = messageType == 1 ? GameStateHelper.getResString(2131626266) : (messageType == 2 ? GameStateHelper.getResString(2131626265) : null);
        return action;
    }

    /**
     * Unlike countMatching, this groups entries by GameStateHelper.sizeCategory of their mask
     * rather than by exact mask. applyAction uses it to cap how many effects of one category a
     * slot holds.
     */
    public static int countByType(byte category, byte slot, Vector actions) {
        if (actions == null) {
            return 0;
        } else {
            int count = 0;

            for (Enumeration elements = actions.elements(); elements.hasMoreElements(); ) {
                Command action = (Command) elements.nextElement();
                if (action != null && GameStateHelper.sizeCategory(action.shortArg2) == category && action.arg1 == slot) {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Reads a rollOutcome array {damage, missed, critical, halved} in priority order: missed gives
     * 11, then critical gives 13, then halved gives 2, and otherwise 10. So {120,0,1,1} gives 13,
     * because critical is checked before halved. An array shorter than four entries gives 7.
     */
    public static byte chooseOutcome(int[] outcome) {
        if (outcome.length < 4) {
            return 7;
        } else if (outcome[1] > 0) {
            return 11;
        } else if (outcome[2] > 0) {
            return 13;
        } else if (outcome[3] > 0) {
            return 2;
        } else {
            return 10;
        }
    }

    /**
     * Monsters get an extra resource string after the prefix. The other unit's name follows,
     * wrapped in colour #72E4FC, then two fixed resource strings.
     */
    public static String buildLabel(UnitStats unit, UnitStats other) {
        String prefix = GameStateHelper.getResString(2131625006);
        return StringUtil.newBuilder(unit.isMonster() ? prefix.concat(GameStateHelper.getResString(2131625938)) : prefix)
                .append(GameStateHelper.wrapFontColor(other.name, "#72E4FC")).append(GameStateHelper.getResString(2131624721))
                .append(GameStateHelper.getResString(2131624085)).toString();
    }

    // Encodes the area a skill rule covers from source to target; negative results are error codes.
    public static final byte encodeCode(byte source, byte target, byte rule) {
        int code = source;
        // The source must be in 0..19 (otherwise -2) and so must the target (otherwise -3).
        if (code >= 0 && code <= 19) {
            if (target >= 0 && target <= 19) {
                // The rule's tens digit is its group and its ones digit its kind. For example,
                // rule 23 is group 2, kind 3, and row 0 means slots 0..9 while row 1 means slots
                // 10..19.
                int ruleGroup = rule / 10;
                int targetRow = target / 10;
                int sourceRow = code / 10;
                int ruleKind = rule % 10;
                // Rules 41..48 need source and target in the same row (otherwise -6). Rules 31..38
                // need them in different rows (otherwise -5).
                if (rule >= 41 && rule <= 48) {
                    if (ruleGroup == 4 && targetRow != sourceRow) {
                        return -6;
                    }
                } else if (rule >= 31 && rule <= 38 && ruleGroup == 3 && targetRow == sourceRow) {
                    return -5;
                }

                // Rules 31..38 and 41..48 map straight onto the target. Kinds 1 and 5 give the
                // target itself, 2 and 6 give target+20, 3 and 7 give target+40, and 4 and 8 give
                // target+60. So rule 46 on target 12 gives 32, every other slot in row 1.
                if (rule != 35 && rule != 31 && rule != 41 && rule != 45) {
                    if (rule != 36 && rule != 32 && rule != 42 && rule != 46) {
                        if (rule != 37 && rule != 33 && rule != 43 && rule != 47) {
                            if (rule != 38 && rule != 34 && rule != 48 && rule != 44) {
                                // Any remaining rule outside groups 0..2, such as 30, 39 or 50,
                                // gives -4.
                                if (ruleGroup <= 2 && ruleGroup >= 0) {
                                    // Group 1 aims across rows and group 2 within the source's
                                    // row. Kind 5 is exempt because it names a whole side by
                                    // itself.
                                    if (ruleGroup == 1 && targetRow == sourceRow && ruleKind != 5) {
                                        return -5;
                                    }

                                    if (ruleGroup == 2 && targetRow != sourceRow && ruleKind != 5) {
                                        return -6;
                                    }

                                    // Kind 0 is only valid as rule 0, where the code stays the
                                    // source slot (self). Kinds 1..4 give the target offset by 0,
                                    // 20, 40 or 60, matching the ranges decodeSlots expands.
                                    switch (ruleKind) {
                                        case 0:
                                            if (ruleGroup != 0) {
                                                return -7;
                                            }
                                            break;
                                        case 1:
                                            code = target;
                                            break;
                                        case 2:
                                            code = target + 20;
                                            break;
                                        case 3:
                                            code = target + 40;
                                            break;
                                        case 4:
                                            code = target + 60;
                                            break;
                                        // Rule 5 gives 120, every slot. Rule 15 gives the side the
                                        // source is not on: source row 0 gives 121. Rule 25 gives
                                        // the source's own side: row 0 gives 122.
                                        case 5:
                                            if (ruleGroup == 0) {
                                                code = 120;
                                                break;
                                            }

                                            code = 122;
                                            if (ruleGroup == 1) {
                                                if (sourceRow == 0) {
                                                    code = 121;
                                                    break;
                                                }

                                                if (sourceRow == 1) {
                                                    break;
                                                }
                                            } else if (ruleGroup == 2) {
                                                if (sourceRow == 0) {
                                                    break;
                                                }

                                                if (sourceRow == 1) {
                                                    code = 121;
                                                    break;
                                                }
                                            }

                                            code = -1;
                                            break;
                                        // Kind 6 returns a neighbour of the source. In row 0, an
                                        // odd slot gives slot-1 and an even slot gives -1. In row
                                        // 1, an even slot gives slot+1 and an odd slot gives -1.
                                        // For example, 3 gives 2, 12 gives 13 and 4 gives -1.
                                        case 6:
                                            if (code < 10) {
                                                if (code % 2 == 0) {
                                                    return -1;
                                                }

                                                return (byte) (code - 1);
                                            }

                                            if (code % 2 == 1) {
                                                return -1;
                                            }

                                            return (byte) (code + 1);
                                        // Kind 7 is the mirror of kind 6. In row 0, an even slot
                                        // gives slot+1; in row 1, an odd slot gives slot-1. For
                                        // example, 4 gives 5 and 13 gives 12.
                                        case 7:
                                            if (code < 10) {
                                                if (code % 2 == 1) {
                                                    return -1;
                                                }

                                                return (byte) (code + 1);
                                            }

                                            if (code % 2 == 0) {
                                                return -1;
                                            }

                                            return (byte) (code - 1);
                                        // Kind 8 gives the pair containing the source: source 7
                                        // becomes 47, which decodeSlots expands to {6,7}.
                                        case 8:
                                            code += 40;
                                            break;
                                        default:
                                            return -8;
                                    }

                                    // A negative code left at this point is reported as -9.
                                    return (byte) (code < 0 ? -9 : code);
                                } else {
                                    return -4;
                                }
                            } else {
                                return (byte) (target + 60);
                            }
                        } else {
                            return (byte) (target + 40);
                        }
                    } else {
                        return (byte) (target + 20);
                    }
                } else {
                    return target;
                }
            } else {
                return -3;
            }
        } else {
            return -2;
        }
    }

    /**
     * Levels 1 and 2 score 1 when the defender is blocked by 1024 or 4096. Levels 3 and 4 score 2
     * when the defender is blocked by 1024 or 2048. Every other combination scores 0, and the
     * level 1/2 test is checked first.
     */
    public static int computeHitBonus(UnitStats attacker, UnitStats defender, ItemStat skill) {
        byte level = attacker.getSkillLevel(skill);
        return level != 1 && level != 2 || !defender.isBlocked(1024) && !defender.isBlocked(4096) ? ((level == 3 || level == 4) && (defender.isBlocked(1024) || defender.isBlocked(2048)) ? 2 : 0) : 1;
    }

    /**
     * A null unit counts as side 2, the same as slots 10..19.
     */
    public static byte sideOf(UnitStats unit) {
        if (unit == null) {
            return 2;
        } else if (unit.slot < 10) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns -3 for a null unit or a missing table, and -2 when round is outside 0..29. Otherwise
     * it returns 1 when the saved orders for this round include one from the unit's slot, and 0
     * when they do not or none were saved. resolveRound asks nextAction only on 0.
     */
    public final int hasMatchingAction(UnitStats unit) {
        if (this.actionLists == null) {
            return -3;
        } else if (unit == null) {
            return -3;
        } else if (this.round >= 0 && this.round < this.actionLists.length) {
            Command[] actions = this.actionLists[this.round];
            if (actions == null) {
                return 0;
            } else {
                for (int index = 0; index < actions.length; ++index) {
                    Command action = actions[index];
                    if (action != null && action.arg1 == unit.slot) {
                        return 1;
                    }
                }

                return 0;
            }
        } else {
            return -2;
        }
    }

    /**
     * Row 1 means slots 0..9 and any other value means 10..19. The answer is false as soon as one
     * non-monster unit there has a positive stat 0 and no block 1; otherwise it is true, including
     * for an empty row.
     */
    public final boolean isRowReady(byte row) {
        int start;
        if (row == 1) {
            start = 0;
        } else {
            start = 10;
        }

        for (int index = start; index < start + 10; ++index) {
            UnitStats unit = this.units[index];
            if (unit != null && !unit.isMonster() && unit.getStat((byte) 0) > 0 && !unit.isBlocked(1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Slots below 10 are side 1 and the rest side 2. The test only passes when side is set to the
     * unit's own side, so the initial value 5 matches nobody.
     */
    public final boolean matchesSide(UnitStats unit) {
        if (unit == null) {
            return false;
        } else {
            byte unitSide = unit.slot < 10 ? (byte) 1 : 2;
            if (this.side == 1 && unitSide == 1) {
                return true;
            } else {
                return this.side == 2 && unitSide == 2;
            }
        }
    }

    public final Command nextAction(UnitStats unit) {
        // A unit with hpCurrent 0 or less, or blocked by 1, gets no action and falls through to
        // null.
        if (unit != null && unit.hpCurrent > 0 && !unit.isBlocked(1)) {
            // Non-monster units follow their skillRules. A unit without rules gets the newCmd53
            // command, which sortActions moves to the front of the round.
            if (!unit.isMonster()) {
                int[] rules = unit.skillRules;
                if (rules == null) {
                    return Command.newCmd53(unit.slot);
                }

                // When the unit's defaultCondition holds, it emits opcode 54, and resolveRound
                // then removes the unit from the field after its turn.
                if (this.checkCondition(unit, unit.defaultCondition)) {
                    byte slot = unit.slot;
                    Command action = new Command();
                    action.opcode = 54;
                    action.arg1 = slot;
                    return action;
                }

                // Rules are tried in index order. The first one wins when its entry is positive,
                // its condition holds, its skill is type 3, stat 1 covers skill.turns, its target
                // rule finds a unit and the area code resolves. That rule becomes a newCmd55
                // command carrying the code and the rule index.
                for (byte index = 0; index < rules.length; ++index) {
                    if (rules[index] > 0) {
                        byte ruleFlags = unit.skillRuleFlags[index];
                        // High nibble selects the target rule, low nibble the trigger condition.
                        byte targetRule = (byte) ((ruleFlags & 255) >> 4 & 255);
                        // For ruleFlags 0x35, the target rule is 3 and the condition is 5, so the
                        // rule fires only on rounds where round % 4 == 3. Masking with 255 first
                        // keeps negative bytes working: 0xA1 gives target rule 10.
                        if (this.checkCondition(unit, (byte) (ruleFlags & 15))) {
                            ItemStat skill = unit.getSkillAt(index);
                            if (skill != null && skill.type == 3 && unit.getStat((byte) 1) >= skill.turns) {
                                UnitStats target = this.findUnitByRule(unit, targetRule);
                                if (target != null) {
                                    byte code = resolveCode(unit.slot, target.slot, skill);
                                    if (code >= 0) {
                                        return Command.newCmd55(unit.slot, code, index);
                                    }
                                }
                            }
                        }
                    }
                }

                // When no rule fired, the unit falls back to a plain attack on the target chosen
                // by rule 1.
                UnitStats target = this.findUnitByRule(unit, (byte) 1);
                if (target != null) {
                    return Command.newCmd51(unit.slot, target.slot);
                }
            } else {
                ItemStat[] skills;
                if (unit.isMonster()) {
                    skills = CityState.activeItems[unit.formIndex];
                } else {
                    skills = null;
                }

                if (skills != null) {
                    byte ownSide = sideOf(unit);
                    int enemySide = unit.slot < 10 ? 2 : 1;
                    // Rotations are keyed by the player's id and then the unit's id. A non-empty
                    // list limits the passes to its length and wraps the shared cursor back into
                    // range. Without one, the cursor resets and every skill is tried in array
                    // order.
                    HashMap rotations = GameState.skillRotations;
                    int count;
                    boolean useRotation;
                    if (rotations.containsKey(GameState.player.id) && ((Map) rotations.get(GameState.player.id)).containsKey(unit.id)
                            && ((List) ((Map) rotations.get(GameState.player.id)).get(unit.id)).size() > 0) {
                        count = ((List) ((Map) rotations.get(GameState.player.id)).get(unit.id)).size();
                        useRotation = true;
                        if (cursor >= count) {
                            cursor = 0;
                        }
                    } else {
                        cursor = 0;
                        count = skills.length;
                        useRotation = false;
                    }

                    UnitStats target = null;
                    for (int index = 0; index < count; ++index) {
                        ItemStat skill;
                        found:
                        {
                            // The skill whose level equals the rotation entry at the cursor is
                            // used, and the cursor advances, wrapping after the last entry. With
                            // rotation [3,1] and cursor 0, the level-3 skill is picked and the
                            // cursor becomes 1. Because index doubles as the loop counter, the
                            // next pass continues from skillIndex + 1.
                            if (useRotation) {
                                // Use the skill configured at the current rotation position.
                                for (int skillIndex = 0; skillIndex < skills.length; ++skillIndex) {
                                    ItemStat candidate = skills[skillIndex];
                                    if (candidate != null) {
                                        int level = candidate.level;
                                        HashMap rotationMap = GameState.skillRotations;
                                        if (level == ((Integer) ((List) ((Map) rotationMap.get(Integer.valueOf(GameState.player.id)))
                                                .get(Integer.valueOf(unit.id))).get(cursor)).intValue()) {
                                            skill = skills[skillIndex];
                                            if (cursor == ((List) ((Map) rotationMap.get(Integer.valueOf(GameState.player.id)))
                                                    .get(Integer.valueOf(unit.id))).size() - 1) {
                                                cursor = 0;
                                            } else {
                                                ++cursor;
                                            }

                                            index = skillIndex;
                                            break found;
                                        }
                                    }
                                }

                                // No skill matched the rotation entry, so this pass produces
                                // nothing.
                                skill = null;
                            } else {
                                skill = skills[index];
                            }
                        }

                        if (skill != null && skill.type == 3 && unit.getStat((byte) 1) >= skill.turns) {
                            byte rule = skill.sub;
                            // Sub 0 targets the unit itself. Sub 6 targets the slot just before it
                            // on side 1, or just after it otherwise. Groups 0 and 1 pick a random
                            // enemy and group 2 a random unit of its own side. Other subs leave
                            // target as it was from an earlier pass.
                            if (rule == 0) {
                                target = unit;
                            } else if (rule == 6) {
                                if (ownSide == 1) {
                                    target = this.getUnit((byte) (unit.slot - 1));
                                } else {
                                    target = this.getUnit((byte) (unit.slot + 1));
                                }
                            } else {
                                int ruleGroup = rule / 10;
                                if (ruleGroup != 0 && ruleGroup != 1) {
                                    if (ruleGroup == 2) {
                                        target = this.pickRandomUnit(ownSide, true);
                                    }
                                } else {
                                    target = this.pickRandomUnit(enemySide, true);
                                }
                            }

                            if (target != null) {
                                // The first usable skill with a resolvable code becomes a newCmd55
                                // command. If no skill is usable, the monster falls back to a
                                // plain attack chosen by rule 1.
                                byte code = resolveCode(unit.slot, target.slot, skill);
                                if (code >= 0) {
                                    return Command.newCmd55(unit.slot, code, (byte) index);
                                }
                            }
                        }
                    }

                    UnitStats fallback = this.findUnitByRule(unit, (byte) 1);
                    if (fallback != null) {
                        return Command.newCmd51(unit.slot, fallback.slot);
                    }
                }
            }
        }

        return null;
    }

    public final boolean applyAction(Command action, Vector active) {
        if (action == null) {
            return false;
        }

        // arg1 is the affected slot. A slot outside the array, or one with no unit, leaves the
        // action disabled.
        byte slot = action.arg1;
        if (slot >= 0 && slot < this.units.length) {
            UnitStats unit = this.units[slot];
            if (unit == null) {
                action.enabled = false;
                return false;
            }

            boolean finished = action.finished;
            boolean applied = true;
            // The first finished action reaching a living unit stamps its flags into shield and
            // sets isDead. A later finished action carrying the same flags counts as sameMark and
            // may still apply after the unit reaches 0 hpCurrent.
            if (finished && !unit.isDead && unit.hpCurrent > 0) {
                unit.shield = action.flags;
                unit.isDead = true;
            }

            boolean sameMark = finished && action.flags == unit.shield;
            int hp = unit.hpCurrent;
            // A unit at 0 hpCurrent or below rejects the action with a resource message and clears
            // isDead. The exceptions are arg3 91 and a sameMark action.
            if (hp <= 0 && action.arg3 != 91 && !sameMark) {
                action.enabled = false;
                action.text = GameStateHelper.getResString(2131626627);
                unit.isDead = false;
                return false;
            }

            // An action with arg3 91 applies only to a unit whose hpCurrent is already 0 or below.
            if (hp > 0 && action.arg3 == 91) {
                action.enabled = false;
                return false;
            }

            // Lasting effects are stored in active, so without it nothing is applied.
            if (active == null) {
                action.enabled = false;
                return false;
            }

            byte opcode = action.opcode;
            // Opcodes 60 and 61 lose their mask in two cases. The first is when the unit is in
            // immunityMode 1 and its immunityMask shares a bit of 504 with the mask. The second is
            // when the mask has a bit of 224 and the unit is blocked by 32768. For example, mask
            // 32 against immunityMask 32 becomes 0. The stat change still goes ahead, and the text
            // names the first of hasFlag 128, 64, 32, 16 or 8 that holds.
            if (opcode == 60 || opcode == 61) {
                short mask = action.shortArg2;
                if ((mask & 504) != 0 && (unit.immunityMode == 1 && (unit.immunityMask & 504 & mask) != 0 || (mask & 224) != 0 && unit.isBlocked(32768))) {
                    String message = GameStateHelper.getResString(2131626514);
                    if (action.hasFlag(128)) {
                        message = GameStateHelper.getResString(2131626537);
                    } else if (action.hasFlag(64)) {
                        message = GameStateHelper.getResString(2131626552);
                    } else if (action.hasFlag(32)) {
                        message = GameStateHelper.getResString(2131626551);
                    } else if (action.hasFlag(16)) {
                        message = GameStateHelper.getResString(2131626536);
                    } else if (action.hasFlag(8)) {
                        message = GameStateHelper.getResString(2131626547);
                    }

                    String text = message.concat(GameStateHelper.getResString(2131625206));
                    action.shortArg2 = 0;
                    action.text = text;
                }
            }

            switch (action.opcode) {
                case 60: {
                    // arg2 counts passes made, arg3 is the stat, arg4 is the length in turns,
                    // shortArg1 is the amount and shortArg2 is the status mask.
                    byte step = action.arg2;
                    byte stat = action.arg3;
                    byte turns = action.arg4;
                    short amount = action.shortArg1;
                    short mask = action.shortArg2;
                    byte unitSlot = unit.slot;
                    // Negative turns or steps skip everything and end as not applied.
                    if (turns >= 0 && step >= 0) {
                        // With zero turns the change is instant and never queued. Stats 115 and
                        // 117 are set outright, while others go through applyOpcode.
                        if (turns <= 0) {
                            if (stat != 115 && stat != 117) {
                                unit.applyOpcode(stat, amount);
                                applied = true;
                                break;
                            }

                            unit.setStat(stat, amount);
                            applied = true;
                            break;
                        }

                        // Once the step reaches the turn count, the effect expires. Its mask is
                        // cleared with opcode 28 only when no other active entry on the slot has
                        // that mask and no other step in resolvedActions does. The effect is not
                        // re-added, so it drops out, and it reports as applied unless its stat is
                        // 0 or 1.
                        if (step >= turns) {
                            if (mask != 0) {
                                int matching = countMatching(active, mask, unitSlot);
                                int others = countOthers(this.resolvedActions, mask, unitSlot, step);
                                if (matching <= 0 && others <= 0) {
                                    unit.applyOpcode((byte) 28, mask);
                                }
                            }

                            action.arg2++;
                            if (stat != 0 && stat != 1) {
                                applied = true;
                                break;
                            }

                            applied = false;
                            break;
                        }

                        // Masks 4 and 1 are only handled on the instant and expiry paths; here
                        // they end as not applied and are not queued.
                        if (mask != 4 && mask != 1) {
                            // Later passes repeat the stat change and stay queued. Step 0, and
                            // step 1 of a two-turn effect, instead start the effect: the first
                            // same-category entry is evicted once three exist (category 2 has no
                            // cap), and the mask is set with opcode 27. For turns 3, steps go
                            // start 0, repeat 1 and 2, then expire at 3.
                            if (step > 0 && (step != 1 || turns != 2)) {
                                if (stat != 115 && stat != 117) {
                                    unit.applyOpcode(stat, amount);
                                } else {
                                    unit.setStat(stat, amount);
                                }

                                action.arg2++;
                                active.addElement(action);
                                applied = true;
                                break;
                            }

                            byte category = GameStateHelper.sizeCategory(mask);
                            int sameType = countByType(category, unitSlot, active);
                            if (category != 2 && sameType >= 3) {
                                this.removeActionOfType(unitSlot, category, active);
                            }

                            unit.applyOpcode((byte) 27, mask);
                            if (stat != 115 && stat != 117) {
                                unit.applyOpcode(stat, amount);
                            } else {
                                unit.setStat(stat, amount);
                            }

                            action.arg2++;
                            active.addElement(action);
                            applied = true;
                            break;
                        }
                    }

                    applied = false;
                    break;
                }
                // Works like opcode 60 with three differences. Between the start and the expiry,
                // passes only advance the step, stay queued and report as not applied. Expiry
                // reverses the change. With zero turns, applied keeps its initial true.
                case 61: {
                    int step = action.arg2;
                    byte stat = action.arg3;
                    byte turns = action.arg4;
                    short amount = action.shortArg1;
                    short mask = action.shortArg2;
                    byte unitSlot = unit.slot;
                    if (turns >= 0 && step >= 0) {
                        if (turns == 0) {
                            if (stat != 115 && stat != 117) {
                                unit.applyOpcode(stat, amount);
                                break;
                            }

                            unit.setStat(stat, amount);
                            break;
                        }

                        if (step >= turns) {
                            Boolean cleared = Boolean.FALSE;
                            if (mask != 0) {
                                int matching = countMatching(active, mask, unitSlot);
                                int others = countOthers(this.resolvedActions, mask, unitSlot, (byte) step);
                                if (matching <= 0 && others <= 0) {
                                    unit.applyOpcode((byte) 28, mask);
                                    cleared = Boolean.TRUE;
                                }
                            }

                            // Stats 115 and 117 were set outright, so expiry zeroes them. This
                            // happens only when no other active entry, and no other step in
                            // resolvedActions, for the same stat and slot remains.
                            if ((mask == 0 || cleared) && (stat == 115 || stat == 117)) {
                                int activeCount = 0;

                                for (Enumeration elements = active.elements(); elements.hasMoreElements(); ) {
                                    Command other = (Command) elements.nextElement();
                                    if (other != null && other.arg3 == stat && other.arg1 == unitSlot) {
                                        ++activeCount;
                                    }
                                }

                                Vector resolved = this.resolvedActions;
                                int resolvedCount = 0;
                                if (resolved != null) {
                                    for (Enumeration elements = resolved.elements(); elements.hasMoreElements(); ) {
                                        Command other = (Command) elements.nextElement();
                                        if (other != null && other.arg3 == stat && other.arg1 == unitSlot && step != other.arg2) {
                                            ++resolvedCount;
                                        }
                                    }
                                }

                                if (activeCount <= 0 && resolvedCount <= 0) {
                                    unit.setStat(stat, 0);
                                }
                            }

                            // Other stats get the amount taken back. For example, amount 20 over
                            // turns 2 gives +20 at step 0, a plain pass at step 1 and -20 at step
                            // 2.
                            action.arg2++;
                            if (stat != 115 && stat != 117) {
                                unit.applyOpcode(stat, -amount);
                            }

                            applied = true;
                            break;
                        }

                        if (mask != 4 && mask != 1) {
                            if (step == 0) {
                                byte category = GameStateHelper.sizeCategory(mask);
                                int sameType = countByType(category, unitSlot, active);
                                if (category != 2 && sameType >= 3) {
                                    this.removeActionOfType(unitSlot, category, active);
                                }

                                unit.applyOpcode((byte) 27, mask);
                                if (stat != 115 && stat != 117) {
                                    unit.applyOpcode(stat, amount);
                                } else {
                                    unit.setStat(stat, amount);
                                }

                                action.arg2++;
                                active.addElement(action);
                                applied = true;
                                break;
                            }

                            // A middle pass only moves the step on and keeps the effect queued for
                            // the next round.
                            ++step;
                            action.arg2 = (byte) step;
                            active.addElement(action);
                        }
                    }

                    applied = false;
                    break;
                }
                // Dispels every active entry on this slot whose mask shares a bit with shortArg1.
                // Matches are collected first and removed afterwards, so active is not changed
                // while it is being enumerated. Each removal undoes its amount and may clear its
                // mask.
                case 62: {
                    action.text = GameStateHelper.getResString(2131624479) + CityState.describeFlags(action.shortArg1);
                    short removeMask = action.shortArg1;
                    Vector toRemove = new Vector();

                    for (Enumeration elements = active.elements(); elements.hasMoreElements(); ) {
                        Command other = (Command) elements.nextElement();
                        if (other != null && other.arg1 == slot && (other.shortArg2 & removeMask) != 0) {
                            toRemove.addElement(other);
                        }
                    }

                    for (Enumeration elements = toRemove.elements(); elements.hasMoreElements(); ) {
                        Command other = (Command) elements.nextElement();
                        if (other != null) {
                            this.removeAction(other, active);
                        }
                    }
                    break;
                }
                // Opcodes other than 60, 61 and 62 are never applied here.
                default:
                    applied = false;
                    break;
            }

            // targetId2 records whether the unit was at 0 hpCurrent or below after the action;
            // queueFollowUp turns 1 into bit 128 of the effect's flag.
            if (unit.hpCurrent <= 0) {
                action.targetId2 = 1;
            } else {
                action.targetId2 = 0;
            }

            // enabled mirrors the result, and expandAction writes out only enabled effects.
            action.enabled = applied;
            return applied;
        }

        action.enabled = false;
        return false;
    }

    /**
     * Takes the absolute value of nextInt modulo bound. A bound of 0 makes the % throw
     * ArithmeticException.
     */
    public final int nextRandom(int bound) {
        return this.random == null ? 0 : Math.abs(this.random.nextInt()) % bound;
    }

    /**
     * Both ends are inclusive: randomBetween(95, 105) is nextRandom(11) + 95. When min equals max,
     * no draw is made, so the seeded sequence does not advance.
     */
    public final int randomBetween(int min, int max) {
        if (min == max) {
            return min;
        } else {
            return this.nextRandom(max - min + 1) + min;
        }
    }

    /**
     * Removes the entry and takes its amount back unless its stat is 0 or 1. The mask is cleared
     * with opcode 28 only when no entry with the same mask remains on the slot.
     */
    public final void removeAction(Command action, Vector active) {
        if (active != null) {
            byte slot = action.arg1;
            short mask = action.shortArg2;
            if (slot >= 0 && slot < this.units.length) {
                active.removeElement(action);
                UnitStats unit = this.units[slot];
                byte stat = action.arg3;
                if (stat != 0 && stat != 1) {
                    unit.applyOpcode(stat, -action.shortArg1);
                }

                if (countMatching(active, mask, slot) <= 0) {
                    unit.applyOpcode((byte) 28, mask);
                }
            }
        }
    }

    /**
     * Finds the first entry in vector order (the earliest queued) for the slot and category. found
     * is reset on each miss, so a scan with no match removes nothing.
     */
    public final void removeActionOfType(byte slot, byte category, Vector active) {
        if (active != null) {
            Command found = null;

            for (Enumeration elements = active.elements(); elements.hasMoreElements(); ) {
                found = (Command) elements.nextElement();
                if (found != null && found.arg1 == slot && GameStateHelper.sizeCategory(found.shortArg2) == category) {
                    break;
                }

                found = null;
            }

            if (found != null) {
                this.removeAction(found, active);
            }

        }
    }

    /**
     * Marks the slots that rule covers around slot, using it as both source and target, with the
     * slot's own index. For example, rule 3 at slot 5 gives code 45, so positions 4 and 5 are set
     * to 5. A rule that encodes to an error code decodes to null and marks nothing, and zones
     * other than 1..4 are ignored.
     */
    public final void markSlot(byte slot, byte zone, byte rule) {
        byte[] zoneSlots = null;
        if (zone == 1) {
            zoneSlots = this.zone1;
        } else if (zone == 2) {
            zoneSlots = this.zone2;
        } else if (zone == 3) {
            zoneSlots = this.zone3;
        } else if (zone == 4) {
            zoneSlots = this.zone4;
        }

        if (zoneSlots != null) {
            byte[] covered = decodeSlots(encodeCode(slot, slot, rule));
            if (covered != null) {
                for (int index = 0; index < covered.length; ++index) {
                    byte position = covered[index];
                    if (position >= 0 && position < zoneSlots.length) {
                        zoneSlots[position] = slot;
                    }
                }
            }
        }
    }

    /**
     * The array itself is stored for the current round, so later edits to its commands show in
     * actionLists but not in the copies. A round outside 0..29 or a null array stores nothing.
     */
    public final void saveActions(Command[] actions) {
        int currentRound = this.round;
        if (this.actionLists != null && actions != null) {
            if (currentRound >= 0 && currentRound < this.actionLists.length) {
                this.actionLists[currentRound] = actions;
                Command[] copies = new Command[actions.length];

                for (int index = 0; index < actions.length; ++index) {
                    Command source = actions[index];
                    Command copy;
                    if (source == null) {
                        copy = null;
                    } else {
                        copy = new Command();
                        copy.arg1 = source.arg1;
                        copy.arg2 = source.arg2;
                        copy.arg3 = source.arg3;
                        copy.arg4 = source.arg4;
                        copy.shortArg1 = source.shortArg1;
                        copy.shortArg2 = source.shortArg2;
                        copy.shortArg3 = source.shortArg3;
                        copy.shortArg4 = source.shortArg4;
                        copy.targetId = source.targetId;
                        copy.targetId2 = source.targetId2;
                        copy.opcode = source.opcode;
                        copy.enabled = source.enabled;
                        copy.text = source.text;
                        copy.finished = source.finished;
                        copy.flags = source.flags;
                    }

                    copies[index] = copy;
                }

                this.actionListCopies[currentRound] = copies;
            }
        }
    }

    /**
     * Works the current round out: the orders saved for it and, for every other unit, its own
     * choice (nextAction), in the order sortActions gives. Lasting effects act again first. A plain
     * attack (51, on another standing enemy when its target fell) or a skill (55) on the other side
     * rolls its outcome on each target and takes the damage off as an effect of opcode 60 shown as
     * chooseOutcome says; a unit that flees (54) leaves the field. Returns the round as played,
     * each header (70) followed by its effects (71), and moves on to the next round with a new
     * turn time.
     */
    public final Vector resolveRound() {
        Vector actions = new Vector();
        // Once round passes the 30 stored lists, no saved orders are read, and every unit relies
        // on nextAction.
        Command[] saved = this.round < this.actionLists.length ? this.actionLists[this.round] : null;
        for (int index = 0; saved != null && index < saved.length; ++index) {
            if (saved[index] != null) {
                actions.addElement(saved[index]);
            }
        }
        for (int index = 0; index < this.units.length; ++index) {
            // Only units with no saved order for this round (hasMatchingAction 0) get an AI
            // choice; empty slots give -3 and are skipped.
            Command action = this.hasMatchingAction(this.units[index]) == 0 ? this.nextAction(this.units[index]) : null;
            if (action != null) {
                actions.addElement(action);
            }
        }
        // The old queue is replayed into a fresh vector. Entries that expire or are rejected are
        // not re-added, and hits applied later this round land in the fresh vector and first tick
        // next round.
        Vector lasting = this.queuedActions;
        this.queuedActions = new Vector();
        for (Enumeration elements = lasting.elements(); elements.hasMoreElements(); ) {
            this.applyAction((Command) elements.nextElement(), this.queuedActions);
        }
        Vector out = new Vector();
        for (Enumeration elements = this.sortActions(actions).elements(); elements.hasMoreElements(); ) {
            Command action = (Command) elements.nextElement();
            UnitStats unit = this.getUnit(action.arg1);
            // Units that fell or left earlier in this round are skipped, because their actions
            // were ordered before any damage was dealt.
            if (unit == null || !unit.canAct()) {
                continue;
            }
            // For a skill action, arg3 holds the skill index and arg2 the area code.
            ItemStat skill = action.opcode == 55 ? unit.getSkillAt(action.arg3) : null;
            byte[] targets = null;
            if (action.opcode == 51) {
                UnitStats target = this.getUnit(action.arg2);
                if (target == null || !target.canAct()) {
                    target = this.findUnitByRule(unit, (byte) 1);
                }
                if (target != null) {
                    action.arg2 = target.slot;
                    targets = new byte[]{target.slot};
                }
            } else if (skill != null && skill.sub / 10 != 2 && skill.sub / 10 != 4) {
                targets = decodeSlots(action.arg2);
            }
            Vector effects = new Vector();
            for (int index = 0; targets != null && index < targets.length; ++index) {
                UnitStats target = this.getUnit(targets[index]);
                // Only standing units on the other side are hit. Each hit carries the negated
                // damage and chooseOutcome's code, and is applied at once through queuedActions.
                if (target != null && target.canAct() && sideOf(target) != sideOf(unit)) {
                    int[] outcome = this.rollOutcome(unit, target, skill);
                    Command hit = Command.newValueCommand(target.slot, (byte) 0, (byte) 0, (short) -outcome[0], (short) 0, chooseOutcome(outcome), (byte) 0);
                    this.applyAction(hit, this.queuedActions);
                    effects.addElement(hit);
                }
            }
            // The header and its enabled effects go to out, and the header's arg4 is set to the
            // effect count.
            this.expandAction(action, effects, out);
            // 54: the unit leaves the battle
            if (action.opcode == 54) {
                // A unit that fled is removed after its header is written, so its queued effects
                // and later actions find an empty slot.
                this.units[action.arg1] = null;
            }
        }
        // The round's output becomes resolvedActions, which countOthers and collectSlots read next
        // round.
        this.resolvedActions = out;
        ++this.round;
        ++this.turnCount;
        this.timeLimit = System.currentTimeMillis() + 60000L;
        return out;
    }

    /**
     * 0 while both sides still stand and rounds are left; 1 when only the player's side (slots 0..9)
     * stands, 2 when only the other side does, 3 when neither does or the 30 rounds are used up.
     */
    public final byte winner() {
        boolean first = false;
        boolean second = false;
        for (int index = 0; index < this.units.length; ++index) {
            if (this.units[index] != null && this.units[index].hpCurrent > 0) {
                // Only units with hpCurrent above 0 count. For example, units standing at slots 3
                // and 14 give 0 in round 5 and 3 once round reaches 30.
                first |= index < 10;
                second |= index >= 10;
            }
        }
        if (first && second) {
            return (byte) (this.round < this.actionLists.length ? 0 : 3);
        }
        return (byte) (first ? 1 : second ? 2 : 3);
    }

    // Keeps actions of existing units, orders them by stat 48 (highest first) and moves opcode 53 to the front.
    public final Vector sortActions(Vector actions) {
        Vector valid = new Vector();
        Enumeration elements = actions.elements();

        byte slot;
        while (elements.hasMoreElements()) {
            Command action = (Command) elements.nextElement();
            if (action != null) {
                slot = action.arg1;
                // Actions whose slot holds no unit are dropped, so every unit looked up below is
                // non-null.
                UnitStats unit = this.units != null && slot >= 0 && slot < this.units.length ? this.units[slot] : null;
                if (unit != null) {
                    valid.addElement(action);
                }
            }
        }

        int size = valid.size();

        int next;
        // Selection sort on stat 48, highest first, swapping whenever a later entry is strictly
        // higher. For speeds A5, B9, C7, the first pass gives [B, A, C] and the second gives [B,
        // C, A].
        for (int index = 0; index < size - 1; index = next) {
            Command best = (Command) valid.elementAt(index);
            slot = best.arg1;
            UnitStats unit = this.units != null && slot >= 0 && slot < this.units.length ? this.units[slot] : null;
            int bestSpeed = unit.getStat((byte) 48);
            next = index + 1;

            for (int other = next; other < size; ++other) {
                Command candidate = (Command) valid.elementAt(other);
                byte candidateSlot = candidate.arg1;
                unit = this.units != null && candidateSlot >= 0 && candidateSlot < this.units.length ? this.units[candidateSlot] : null;
                int speed = unit.getStat((byte) 48);
                if (bestSpeed < speed) {
                    valid.setElementAt(best, other);
                    valid.setElementAt(candidate, index);
                    best = candidate;
                    bestSpeed = speed;
                }
            }
        }

        // Two passes over the sorted list put every opcode 53 first and everything else after,
        // keeping the speed order within each part.
        Vector ordered = new Vector();
        Enumeration sorted = valid.elements();

        Command action;
        while (sorted.hasMoreElements()) {
            action = (Command) sorted.nextElement();
            if (action.opcode == 53) {
                ordered.addElement(action);
            }
        }

        sorted = valid.elements();

        while (sorted.hasMoreElements()) {
            action = (Command) sorted.nextElement();
            if (action.opcode != 53) {
                ordered.addElement(action);
            }
        }

        return ordered;
    }

    public final int computeStat(byte attr, UnitStats attacker, UnitStats defender, ItemStat skill) {
        if (skill == null) {
            // A null skill becomes ItemStat.EMPTY, so bonusFor and the effect fields can be read
            // without checks.
            skill = ItemStat.EMPTY;
        }

        switch (attr) {
            // For -19, -15, -14 and -13, a skill carrying the paired effect first overwrites the
            // attacker's stat with its bonus. That change stays on the unit after the call, and
            // the current stat is returned.
            case -19:
                if (skill.primaryEffect == -17 || skill.secondaryEffect == -17) {
                    attacker.setStat((byte) -19, skill.bonusFor((byte) -19));
                }

                return attacker.getStat((byte) -19);
            case -15:
                if (skill.primaryEffect == -12 || skill.secondaryEffect == -12) {
                    attacker.setStat((byte) -15, skill.bonusFor((byte) -15));
                }

                return attacker.getStat((byte) -15);
            case -14:
                if (skill.primaryEffect == -10 || skill.secondaryEffect == -10) {
                    attacker.setStat((byte) -14, skill.bonusFor((byte) -14));
                }

                return attacker.getStat((byte) -14);
            case -13:
                if (skill.primaryEffect == -8 || skill.secondaryEffect == -8) {
                    attacker.setStat((byte) -13, skill.bonusFor((byte) -13));
                }

                return attacker.getStat((byte) -13);
            // 56 (hit chance) and 60 (damage) are dispatched by skill level through computeBonus.
            case 56:
                return this.computeBonus((byte) 56, attacker.getSkillLevel(skill), attacker, defender, skill);
            case 57:
                return attacker.getStat((byte) 57) + skill.bonusFor((byte) 57);
            case 60:
                return this.computeBonus((byte) 60, attacker.getSkillLevel(skill), attacker, defender, skill);
            // The reduction comes from attribute 66 with the roles swapped and no skill. Damage is
            // roll/100 × (100 − reduction) × power / 100, halved when the defender is blocked by
            // 2, and at least 1. For example, reduction 20, power 50 and roll 100 give 40, or 20
            // when halved.
            case 63: {
                int reduction = this.computeStat((byte) 66, defender, attacker, null);
                int power = this.computeStat((byte) 68, attacker, defender, skill);
                int damage = (int) (this.randomBetween(95, 105) / 100.0F * ((100 - reduction) * power) / 100.0F);
                if (defender.isBlocked(2)) {
                    damage >>= 1;
                }

                return damage <= 0 ? 1 : damage;
            }
            // Same formula as 63, but using attributes 67 and 69, with the skill passed to the
            // reduction.
            case 64: {
                int reduction = this.computeStat((byte) 67, defender, attacker, skill);
                int power = this.computeStat((byte) 69, attacker, defender, skill);
                int damage = (int) (this.randomBetween(95, 105) / 100.0F * ((100 - reduction) * power) / 100.0F);
                if (defender.isBlocked(2)) {
                    damage >>= 1;
                }

                return damage <= 0 ? 1 : damage;
            }
            // The random bonus between stats 75 and 76 applies only to player units and monsters.
            // The amount is (skill total + stat 51 + bonus) × rate × roll / 10000. For example,
            // total 10, stat 51 of 30, bonus 0, rate 50 and roll 100 give 20.
            case 65: {
                int bonus = attacker.isPlayerUnit() || attacker.isMonster()
                        ? this.randomBetween(attacker.getStat((byte) 75), attacker.getStat((byte) 76)) : 0;
                int rate = this.computeStat((byte) 72, attacker, defender, skill);
                int base = attacker.getStat((byte) 51);
                int amount = (int) ((float) ((skill.getTotalValue() + base + bonus) * rate) * this.randomBetween(95, 105) / 100.0F / 100.0F);
                return amount <= 0 ? 1 : amount;
            }
            // Percent reduction clamped to 0..75. For example, stats 41 = 10 and 52 = 20 against
            // the other unit's stat 62 = 6 give 24 × 150 / 100 = 36. With the other unit's stat 10
            // at 0, the divisor is 12 and the result is 3. A divisor of zero is replaced by 1.
            case 66: {
                int base = attacker.getStat((byte) 41);
                int value = (attacker.getStat((byte) 52) + base - defender.getStat((byte) 62)) * 150 / 100;
                int divisor = defender.getStat((byte) 10) + 12;
                int percent = value / (divisor != 0 ? divisor : 1);
                if (percent > 75) {
                    return 75;
                }

                return percent < 0 ? 0 : percent;
            }
            case 67: {
                int base = attacker.getStat((byte) 41);
                int value = (attacker.getStat((byte) 53) + base - defender.getStat((byte) 62)) * 150 / 100;
                int divisor = defender.getStat((byte) 10) + 12;
                int percent = value / (divisor != 0 ? divisor : 1);
                if (percent > 75) {
                    return 75;
                }

                return percent < 0 ? 0 : percent;
            }
            // The random bonus from stats 75..76 is skipped only for a monster using a real skill
            // whose effect group differs from its defaultRange. The result is stat 49 plus that
            // bonus plus the skill's total value.
            case 68: {
                int bonus = !attacker.isMonster() || skill == ItemStat.EMPTY || attacker.defaultRange == skill.getEffectGroup()
                        ? this.randomBetween(attacker.getStat((byte) 75), attacker.getStat((byte) 76)) : 0;
                int value = attacker.getStat((byte) 49) + bonus;
                return skill.getTotalValue() + value;
            }
            case 69: {
                int bonus = !attacker.isMonster() || skill == ItemStat.EMPTY || attacker.defaultRange == skill.getEffectGroup()
                        ? this.randomBetween(attacker.getStat((byte) 75), attacker.getStat((byte) 76)) : 0;
                int value = attacker.getStat((byte) 50) + bonus;
                return skill.getTotalValue() + value;
            }
            // Hit chance is attacker stat 56, plus any effect-61 values on the skill, minus
            // defender stat 55. It is floored at stat 115 + 30, and a skill with effect 116 first
            // resets stat 115 from its bonus. For example, 60 + 10 − 25 gives 45, above the floor
            // of 30.
            case 70: {
                int base = attacker.getStat((byte) 56);
                int bonus = 0;
                if (skill.primaryEffect == 61) {
                    bonus = skill.primaryValue;
                }

                int value = (skill.secondaryEffect == 61 ? bonus + skill.secondaryValue : bonus) + base - defender.getStat((byte) 55);
                if (skill.primaryEffect == 116 || skill.secondaryEffect == 116) {
                    attacker.setStat((byte) 115, skill.bonusFor((byte) 115));
                }

                int minimum = attacker.getStat((byte) 115) + 30;
                return value < minimum ? minimum : value;
            }
            case 71: {
                int base = attacker.getStat((byte) 56);
                int bonus = 0;
                if (skill.primaryEffect == 61) {
                    bonus = skill.primaryValue;
                }

                int value = (skill.secondaryEffect == 61 ? bonus + skill.secondaryValue : bonus) + base - defender.getStat((byte) 55);
                if (skill.primaryEffect == 116 || skill.secondaryEffect == 116) {
                    attacker.setStat((byte) 115, skill.bonusFor((byte) 115));
                }

                int minimum = attacker.getStat((byte) 115) + 30;
                return value < minimum ? minimum : value;
            }
            // Attacker stat plus skill bonus minus defender stat 58, never below 10.
            case 72: {
                int base = attacker.getStat((byte) 72);
                int value = skill.bonusFor((byte) 72) + base - defender.getStat((byte) 58);
                return value < 10 ? 10 : value;
            }
            case 73: {
                int base = attacker.getStat((byte) 73);
                int value = skill.bonusFor((byte) 73) + base - defender.getStat((byte) 59);
                return value < 10 ? 10 : value;
            }
            // Critical power; rollOutcome adds one tenth of the damage per 100 points of it.
            case 116: {
                int value = attacker.getStat((byte) 116);
                return skill.bonusFor((byte) 116) + value;
            }
            case 117:
                if (skill.primaryEffect == 120 || skill.secondaryEffect == 120) {
                    attacker.setStat((byte) 117, skill.bonusFor((byte) 117));
                }

                return attacker.getStat((byte) 117);
            // Like 72, but with stats 119 and 120 and a floor of 30.
            case 119: {
                int base = attacker.getStat((byte) 119);
                int value = skill.bonusFor((byte) 119) + base - defender.getStat((byte) 120);
                return value < 30 ? 30 : value;
            }
            default:
                return 0;
        }
    }

    // Returns {damage, missed, critical, halved}.
    public final int[] rollOutcome(UnitStats attacker, UnitStats defender, ItemStat skill) {
        int[] outcome = new int[4];
        boolean halved = defender.isBlocked(2);
        byte level = attacker.getSkillLevel(skill);
        int hitChance = this.computeStat((byte) 56, attacker, defender, skill);
        // A hit needs a roll no higher than hitChance, so a hit chance of 99 or more never misses.
        boolean missed = this.nextRandom(100) > hitChance;
        boolean rescued = false;
        int rescueChance;
        // Levels 3 and 4 get a second roll against stat 74 / 10. For example, stat 74 = 300 gives
        // a 30 % rescue chance.
        if (missed && (level == 3 || level == 4)) {
            rescueChance = attacker.getStat((byte) 74) / 10;
            missed = this.nextRandom(100) > rescueChance;
            rescued = !missed;
        } else {
            rescueChance = 0;
        }

        int critical = 0;
        // Only levels 1..3 deal damage. A level 4 hit, or any miss, takes the zero-damage branch
        // below.
        if (!missed && level >= 1 && level <= 3) {
            int damage = this.computeStat((byte) 60, attacker, defender, skill);
            // A rescued level 3 hit has its damage replaced by LayoutUtil.scale of the rescue
            // chance, 50, the attacker's stat 65 minus the defender's stat 54 (at least 1), and
            // 100.
            if (rescued && level == 3) {
                int difference = attacker.getStat((byte) 65) - defender.getStat((byte) 54);
                damage = LayoutUtil.scale(rescueChance, 50, difference <= 0 ? 1 : difference, 100);
            }

            int critChance = this.computeStat((byte) 57, attacker, defender, skill);
            // A critical needs a roll below critChance. Any chance above 100 becomes the odds of
            // ×1.7 instead of ×1.5, plus stat 116 / 100 tenths. For example, damage 40 with crit
            // power 0 becomes 60, or 68 with the 17 multiplier.
            critical = this.nextRandom(100) < critChance ? 1 : 0;
            if (critical != 0) {
                int overflow = critChance - 100;
                int superChance = overflow < 0 ? 0 : overflow;
                int multiplier = this.nextRandom(100) < superChance ? 17 : 15;
                damage = (this.computeStat((byte) 116, attacker, defender, skill) / 100 + multiplier) * damage / 10;
            }

            // Defender stat 61 cuts positive damage per mille, then damageReduction is subtracted
            // flat. For example, 60 with stat 61 = 100 gives 54, and a reduction of 4 leaves 50.
            int result = (damage > 0 ? (1000 - defender.getStat((byte) 61)) * damage / 1000 : damage) - defender.damageReduction;
            // Stat 118 is an absorb pool that soaks up to the whole result. The soaked amount is
            // taken from the pool and handed to addUnitTurn.
            int absorb = defender.getStat((byte) 118);
            if (absorb > 0 && result > 0) {
                if (result <= absorb) {
                    absorb = result;
                }

                defender.applyOpcode((byte) 118, -absorb);
                result -= absorb;
                defender.addUnitTurn(absorb);
            }

            // A landed hit always deals at least 1.
            if (result <= 0) {
                result = 1;
            }

            if (missed) {
                critical = 0;
                result = 0;
            }

            // The damage is capped at 32767 so that negating it still fits a short.
            outcome[0] = result > 32767 ? 32767 : result;
            outcome[1] = missed ? 1 : 0;
            outcome[2] = critical;
            outcome[3] = halved ? 1 : 0;
            return outcome;
        } else {
            outcome[0] = 0;
            outcome[1] = missed ? 1 : 0;
            outcome[2] = 0;
            outcome[3] = halved ? 1 : 0;
            return outcome;
        }
    }

    /**
     * For 56, levels 1..4 map to attributes 70..73 and level 5 to a fixed 100 (a sure hit). For
     * 60, levels 1..3 map to attributes 63..65. Anything else gives 0.
     */
    public final int computeBonus(byte attr, byte level, UnitStats attacker, UnitStats defender, ItemStat skill) {
        if (attr != 56) {
            if (attr != 60) {
                return 0;
            } else if (level == 1) {
                return this.computeStat((byte) 63, attacker, defender, skill);
            } else if (level == 2) {
                return this.computeStat((byte) 64, attacker, defender, skill);
            } else {
                return level == 3 ? this.computeStat((byte) 65, attacker, defender, skill) : 0;
            }
        } else if (level == 1) {
            return this.computeStat((byte) 70, attacker, defender, skill);
        } else if (level == 2) {
            return this.computeStat((byte) 71, attacker, defender, skill);
        } else if (level == 3) {
            return this.computeStat((byte) 72, attacker, defender, skill);
        } else if (level == 4) {
            return this.computeStat((byte) 73, attacker, defender, skill);
        } else {
            return level == 5 ? 100 : 0;
        }
    }

    public final boolean checkCondition(UnitStats unit, byte condition) {
        if (unit == null) {
            return false;
        }

        // Units that cannot act satisfy no condition.
        if (!unit.canAct()) {
            return false;
        }

        switch (condition) {
            case 1:
                return true;
            // Conditions 2..5 cycle over the round number mod 4.
            case 2:
                return this.round % 4 == 0;
            case 3:
                return this.round % 4 == 1;
            case 4:
                return this.round % 4 == 2;
            case 5:
                return this.round % 4 == 3;
            // Conditions 6..8 compare stat 0 as an integer percentage of stat 2, which must be
            // non-zero. For example, 45 of 300 is 15, which meets 7 and 8 but not 6.
            case 6:
                return unit.getStat((byte) 0) * 100 / unit.getStat((byte) 2) <= 10;
            case 7:
                return unit.getStat((byte) 0) * 100 / unit.getStat((byte) 2) <= 20;
            case 8:
                return unit.getStat((byte) 0) * 100 / unit.getStat((byte) 2) <= 50;
            // True when the unit itself is at or below 50 % of stat 2 and some other acting unit
            // stands in slots 0..9.
            case 9:
                for (int index = 0; index < 10; ++index) {
                    UnitStats ally = this.units[index];
                    if (ally != null && ally.canAct() && ally != unit && unit.getStat((byte) 0) * 100 / unit.getStat((byte) 2) <= 50) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Turns one applied effect into an entry of opcode 71 under the acting slot. Disabled effects
     * produce nothing.
     */
    public final void queueFollowUp(byte srcSlot, Command src, Vector out) {
        if (out != null && src.enabled) {
            byte arg1 = src.arg1;
            byte arg2 = src.arg2;
            byte arg3 = src.arg3;
            byte arg4 = src.arg4;
            short shortArg1 = src.shortArg1;
            short shortArg2 = src.shortArg2;
            short shortArg3 = src.shortArg3;
            int targetId2 = src.targetId2;
            byte opcode = src.opcode;
            byte flag;

            // A dispel (62) becomes a fixed entry with arg3 14 and arg4 1 carrying its text.
            if (opcode == 62) {
                Command flagAction = new Command();
                flagAction.opcode = 71;
                flagAction.arg1 = srcSlot;
                flagAction.arg2 = arg1;
                flagAction.arg3 = 14;
                flagAction.arg4 = 1;
                flagAction.shortArg1 = 0;
                flagAction.shortArg2 = 0;
                flagAction.shortArg3 = 0;
                flagAction.text = src.text;
                out.addElement(flagAction);
            } else if (opcode != 61 || arg2 <= arg4) {
                // High byte of shortArg3 becomes the flag, bit 7 marks a unit at zero HP.
                flag = (byte) (shortArg3 >> 8 & 127);

                if (targetId2 == 1) {
                    flag = (byte) (flag | 128);
                }

                // Only the low byte of shortArg3 travels on. For example, 0x0305 gives flag 3 and
                // value 5, and flag 0x83 if the unit was at 0 hpCurrent.
                shortArg3 = (short) (shortArg3 & 255);

                // A revive-type effect (arg3 91) on a unit still present is reported with flag 16
                // and stat 0.
                if (arg3 == 91 && this.getUnit(arg1) != null) {
                    flag = 16;
                    arg3 = 0;
                }

                // In the entry, arg1 is the acting slot, arg2 the affected slot, arg3 the flag and
                // arg4 the stat.
                Command payload = new Command();
                payload.opcode = 71;
                payload.arg1 = srcSlot;
                payload.arg2 = arg1;
                payload.arg3 = flag;
                payload.arg4 = arg3;
                payload.shortArg1 = shortArg1;
                payload.shortArg2 = shortArg2;
                payload.shortArg3 = shortArg3;
                payload.text = src.text;
                payload.finished = src.finished;
                payload.flags = src.flags;
                out.addElement(payload);
            }
        }
    }

    public final void expandAction(Command action, Vector effects, Vector out) {
        byte slot = action.arg1;
        byte target = action.arg2;
        byte opcode = action.opcode;
        int kind = 1;
        byte count = 0;
        short value1;
        short value2;
        short value3;
        // Header kinds are 1 for an attack (value1 20), 2 for 53, 5 for 54 (or 6 with no target),
        // 3 for a skill carrying its short values, 4 for 56 and 7 for 58. Other opcodes get kind 1
        // with zero values.
        switch (opcode) {
            case 51:
                value1 = 20;
                value2 = 0;
                value3 = 0;
                break;
            case 53:
                kind = 2;
                value1 = 0;
                value2 = 0;
                value3 = 0;
                break;
            case 54:
                kind = target == -1 ? 6 : 5;
                value1 = 0;
                value2 = 0;
                value3 = 0;
                break;
            case 55:
                value1 = action.shortArg1;
                value2 = action.shortArg2;
                value3 = action.shortArg3;
                kind = 3;
                break;
            case 56:
                kind = 4;
                value1 = 4;
                value2 = 0;
                value3 = 0;
                break;
            case 58:
                value1 = action.shortArg1;
                value2 = action.shortArg2;
                kind = 7;
                value3 = 0;
                break;
            default:
                value1 = 0;
                value2 = 0;
                value3 = 0;
                break;
        }

        byte size = (byte) effects.size();
        Command header = new Command();
        header.opcode = 70;
        header.arg1 = slot;
        header.arg2 = target;
        header.arg3 = (byte) kind;
        header.arg4 = size;
        header.shortArg1 = value1;
        header.shortArg2 = value2;
        header.shortArg3 = value3;
        header.text = action.text;
        header.finished = action.finished;
        header.flags = action.flags;
        out.addElement(header);

        for (Enumeration elements = effects.elements(); elements.hasMoreElements(); ) {
            Command effect = (Command) elements.nextElement();
            if (effect != null && effect.enabled) {
                this.queueFollowUp(slot, effect, out);
                ++count;
            }
        }

        // arg4 ends up as the number of enabled effects handed to queueFollowUp, replacing the
        // preset vector size; groupActions reads it to know how many entries to take.
        header.arg4 = count;
    }

    /**
     * Scans slots start..end-1 for acting units, keeping the first strictly greater value above 0.
     * So a unit whose stat is 0 or less is never chosen, and null means no candidate.
     */
    public final UnitStats findMaxSlot(byte stat, byte start, byte end) {
        int best = 0;
        int bestIndex = -1;

        for (int index = start; index < end; ++index) {
            UnitStats unit = this.units[index];
            if (unit != null && unit.canAct()) {
                int value = unit.getStat(stat);
                if (value > best) {
                    bestIndex = index;
                    best = value;
                }
            }
        }

        return bestIndex == -1 ? null : this.units[bestIndex];
    }

    /**
     * Keeps the first strictly smaller value, so ties go to the lowest slot, and null means no
     * acting unit was found.
     */
    public final UnitStats findMinSlot(byte stat, byte start, byte end) {
        int best = Integer.MAX_VALUE;
        int bestIndex = -1;

        for (int index = start; index < end; ++index) {
            UnitStats unit = this.units[index];
            if (unit != null && unit.canAct()) {
                int value = unit.getStat(stat);
                if (value < best) {
                    bestIndex = index;
                    best = value;
                }
            }
        }

        return bestIndex == -1 ? null : this.units[bestIndex];
    }

    /**
     * Returns 0 both for slot 0 and when no unit in slots 0..9 can act.
     */
    public final byte firstReadySlot() {
        for (byte index = 0; index < 10; ++index) {
            UnitStats unit = this.units[index];
            if (unit != null && unit.canAct()) {
                return index;
            }
        }

        return 0;
    }

    /**
     * Counts the positive cells in the row for formIndex, then indexes the row at round % count.
     * For example, row {5,7,0} in round 3 gives position 1 and value 7. It returns -1 when there
     * is no row or no positive cell.
     */
    public final int pickAbilityValue(UnitStats unit) {
        int[][] cells = unit.gridCells;
        if (cells != null && cells[unit.formIndex] != null) {
            int filled = 0;
            int[] row = cells[unit.formIndex];

            for (int index = 0; index < row.length; ++index) {
                if (row[index] > 0) {
                    ++filled;
                }
            }

            if (filled <= 0) {
                return -1;
            } else {
                int position = this.round % filled;
                return position < 0 || position >= row.length ? -1 : row[position];
            }
        } else {
            return -1;
        }
    }

    public final UnitStats chooseTargetUnit(byte zone, byte position) {
        byte index = -1;
        if (position >= 0 && position < 20) {
            if (zone == 1) {
                index = this.zone1[position];
            } else if (zone == 2) {
                index = this.zone2[position];
            } else if (zone == 3) {
                index = this.zone3[position];
            } else if (zone == 4) {
                index = this.zone4[position];
            }
        }

        // An unmarked position, or a zone other than 1..4, gives no unit.
        if (index < 0) {
            return null;
        }

        UnitStats unit = this.units[index];
        if (unit == null) {
            return null;
        }

        short chance = 0;
        if (unit.getStat((byte) 0) <= 0) {
            return null;
        }

        if (unit.isBlocked(1)) {
            return null;
        }

        // The roll is drawn before the chance is known, so one draw is used even when the chance
        // ends up 0.
        int roll = this.nextRandom(100);
        // Player units use the primary value of the first skill, by id 0..3, that has type 2 and a
        // positive primary rank. Others use their current ability skill, if its primary effect is
        // 33..36 or 110. With chance 25, rolls 0..24 return the unit.
        if (unit.isPlayerUnit()) {
            for (byte skillId = 0; skillId < 4; ++skillId) {
                ItemStat skill = unit.findSkillById(skillId);
                if (skill != null && skill.type == 2 && skill.getPrimaryRank() > 0) {
                    chance = skill.primaryValue;
                    break;
                }
            }
        } else {
            int ability = this.pickAbilityValue(unit);
            if (ability > 0) {
                ItemStat skill = unit.getSkillByIndex(ability);
                if (skill != null) {
                    byte effect = skill.primaryEffect;
                    if (effect >= 33 && effect <= 36 || effect == 110) {
                        chance = skill.primaryValue;
                    }
                }
            }
        }

        return roll < chance ? unit : null;
    }

    /**
     * Out-of-range slots, including negative error codes, give null.
     */
    public final UnitStats getUnit(byte slot) {
        return slot >= 0 && slot < this.units.length ? this.units[slot] : null;
    }

    public final UnitStats findUnitByRule(UnitStats unit, byte rule) {
        if (unit != null) {
            byte ownSide = sideOf(unit);
            int targetSide = 2;
            int end = 20;
            int start = 0;
            int enemyStart;
            int enemyEnd;
            int allyStart;
            int allyEnd;
            if (ownSide == 2) {
                enemyStart = 0;
                enemyEnd = 10;
                allyStart = 10;
                allyEnd = 20;
            } else {
                enemyStart = 10;
                enemyEnd = 20;
                allyStart = 0;
                allyEnd = 10;
            }

            // Units in slots 0..9 aim at slots 10..19 and the rest at 0..9. For monsters, the
            // random picks come from GameStateHelper, leaving the engine's seeded sequence
            // untouched.
            boolean monster = unit.isMonster();
            switch (rule) {
                case 0:
                    return this.pickRandomUnit(unit.slot >= 10 ? 1 : targetSide, monster);
                // There is a 30 % chance of a random enemy. Otherwise the enemy with the highest
                // stunTimer is taken, ties going to the lowest slot, and break yields null when no
                // enemy can act.
                case 1: {
                    if (unit.slot >= 10) {
                        targetSide = 1;
                    }

                    if ((monster ? Math.abs(GameStateHelper.random.nextInt() % 100) : this.nextRandom(100)) < 30) {
                        return this.pickRandomUnit(targetSide, monster);
                    }

                    if (targetSide != 1) {
                        start = 10;
                    }

                    if (targetSide == 1) {
                        end = 10;
                    }

                    int bestIndex = -1;
                    int bestValue = -1;

                    for (; start < end; ++start) {
                        UnitStats other = this.units[start];
                        if (other != null && other.canAct()) {
                            if (bestIndex == -1) {
                                bestValue = other.stunTimer;
                                bestIndex = start;
                            } else {
                                int value = other.stunTimer;
                                if (value > bestValue) {
                                    bestValue = value;
                                    bestIndex = start;
                                }
                            }
                        }
                    }

                    if (bestIndex < 0) {
                        break;
                    }

                    return this.units[bestIndex];
                }
                // Rules 2..5 take the enemy with the lowest or highest stat 0 or stat 10. Rules
                // 6..11 take the ally with the lowest or highest stat 0, 49 or 24. Rule 12 is the
                // unit itself.
                case 2:
                    return this.findMinSlot((byte) 0, (byte) enemyStart, (byte) enemyEnd);
                case 3:
                    return this.findMaxSlot((byte) 0, (byte) enemyStart, (byte) enemyEnd);
                case 4:
                    return this.findMinSlot((byte) 10, (byte) enemyStart, (byte) enemyEnd);
                case 5:
                    return this.findMaxSlot((byte) 10, (byte) enemyStart, (byte) enemyEnd);
                case 6:
                    return this.findMinSlot((byte) 0, (byte) allyStart, (byte) allyEnd);
                case 7:
                    return this.findMaxSlot((byte) 0, (byte) allyStart, (byte) allyEnd);
                case 8:
                    return this.findMinSlot((byte) 49, (byte) allyStart, (byte) allyEnd);
                case 9:
                    return this.findMaxSlot((byte) 49, (byte) allyStart, (byte) allyEnd);
                case 10:
                    return this.findMinSlot((byte) 24, (byte) allyStart, (byte) allyEnd);
                case 11:
                    return this.findMaxSlot((byte) 24, (byte) allyStart, (byte) allyEnd);
                case 12:
                    return unit;
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Gathers up to three masks of the given category that the slot had in the last round; unused
     * entries stay 0.
     */
    public final short[] collectSlots(byte slot, byte category) {
        short[] masks = new short[3];
        if (this.resolvedActions == null) {
            return masks;
        } else {
            int count = 0;

            for (Enumeration elements = this.resolvedActions.elements(); elements.hasMoreElements(); ) {
                Command action = (Command) elements.nextElement();
                if (action != null && action.arg1 == slot && GameStateHelper.sizeCategory(action.shortArg2) == category) {
                    masks[count++] = action.shortArg2;
                    if (count >= 3) {
                        break;
                    }
                }
            }

            return masks;
        }
    }

    /**
     * Returns -1 for a round already played and 40000 while paused. Otherwise it returns the
     * milliseconds left, which go negative past the deadline. Under fastTurns, the deadline itself
     * moves to at most 10 s away, so later calls see the shorter limit too.
     */
    public final int remainingTime(int requestedRound) {
        if (requestedRound < this.round) {
            return -1;
        } else if (GameState.isPaused()) {
            return 40000;
        } else {
            long now = System.currentTimeMillis();
            long remaining = this.timeLimit - now;
            if (GameStateHelper.fastTurns && remaining > 10000L) {
                this.timeLimit = System.currentTimeMillis() + 10000L;
                remaining = 10000L;
            }

            return (int) remaining;
        }
    }

    /**
     * Rule 0 keeps the source and rules 5, 15 and 25 give whole-side codes directly. Otherwise, a
     * random target is drawn from the side the rule expects and the code comes from encodeCode.
     * For example, side 1 with rule 12 and a draw of 14 gives encodeCode(source, 14, 12), which is
     * 34 for a source in slots 0..9.
     */
    public final byte mapCode(byte source, byte side, byte rule) {
        if (rule != 0) {
            if (rule == 5) {
                return 120;
            }

            if (rule == 15) {
                if (side == 1) {
                    return 121;
                } else {
                    return 122;
                }
            }

            if (rule == 25) {
                if (side == 1) {
                    return 122;
                } else {
                    return 121;
                }
            }

            int start = 0;
            int end;
            if (rule >= 11 && rule <= 14) {
                if (side == 1) {
                    start = 10;
                }

                end = start + 10;
            } else if (rule < 21 || rule > 24) {
                end = 20;
            } else {
                if (side != 1) {
                    start = 10;
                }

                end = start + 10;
            }

            return encodeCode(source, (byte) this.randomBetween(start, end - 1), rule);
        } else {
            return source;
        }
    }

    /**
     * Side 1 means slots 0..9 and any other value 10..19, and only units that can act are
     * candidates. A single candidate is returned without drawing. useSharedRandom draws from
     * GameStateHelper, so the engine's seeded sequence does not advance.
     */
    public final UnitStats pickRandomUnit(int targetSide, boolean useSharedRandom) {
        byte[] candidates = new byte[10];
        int index;
        if (targetSide == 1) {
            index = 0;
        } else {
            index = 10;
        }

        int end = targetSide == 1 ? 10 : 20;
        int count = 0;

        for (; index < end; ++index) {
            UnitStats unit = this.units[index];
            if (unit != null && unit.canAct()) {
                candidates[count] = (byte) index;
                ++count;
            }
        }

        if (count <= 0) {
            return null;
        } else if (count == 1) {
            return this.units[candidates[0]];
        } else {
            int pick;
            if (useSharedRandom) {
                pick = GameStateHelper.randomInt(0, count - 1);
            } else {
                pick = this.randomBetween(0, count - 1);
            }

            if (pick < 0) {
                return null;
            } else {
                return pick >= 10 ? null : this.units[candidates[pick]];
            }
        }
    }

}

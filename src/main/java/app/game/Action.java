/*
 * Builds and runs trees of scripted game actions for a town or quest interaction. Static builders
 * assemble nested Action nodes whose meaning comes from the integer type and a set of generic
 * fields, and run advances one node by one step per call. A node is finished when state is 1.
 * Container types such as 4, 27 and 16 step through their children one at a time via
 * advanceChildren, while dialog-showing types wait until the dialog calls back through onResult
 * with the pressed button. Conditions are evaluated by checkCondition against global GameState,
 * and side effects are queued as Command objects or sent to GameView's UI handlers.
 */
package app.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.perception.soc.hk.MainActivity;

import app.entity.Sprite;
import app.layout.LayoutUtil;
import app.map.LevelMap;
import app.ui.DialogView;
import app.ui.SelectionScreen;
import app.ui.ItemInfoDialog;
import app.ui.OptionDialog;
import app.ui.RegionLayout;
import app.ui.ResultCallback;
import app.ui.ViewFactory;
import app.util.StringUtil;

import java.util.Vector;

/**
 * Each instance is one node of an action tree. The generic fields are reused differently per type;
 * for a type 16 condition, for example, effect through extra5 hold three kind/op pairs, primary
 * through tertiary hold their values, and quaternary holds the count.
 */
public final class Action implements ResultCallback {

    /* Shared current-action handle, used by dialog actions to release the parent wait state */
    public static Action current;

    /**
     * Option dialog created by type 2; onResult reads its selected index to pick which child
     * header's children run next.
     */
    public OptionDialog dialog;
    /**
     * Extra int parameter: condition param A for type 16, item id for type 36, item type for 43,
     * pending target id for 46, and the entry id for mode 5 penalty headers.
     */
    public int targetId = -1;
    /**
     * Condition param B for type 16; type 43 reuses it to cache its space check as 1 (enough) or
     * 0.
     */
    public int checkValue2 = -1;
    public int checkValue3 = -1;
    public short primary = -1;
    public short secondary = -1;
    public short tertiary = -1;
    public short quaternary = -1;
    /**
     * Meaning depends on type: condition kind A for 16, icon for 1, menu mode for 3 headers, stat
     * for 15, and mode for 12 and 36.
     */
    public byte effect = -1;
    public byte extra = -1;
    public byte extra2 = -1;
    public byte extra3 = -1;
    public byte extra4 = -1;
    public byte extra5 = -1;
    /**
     * Body text for messages, notices and headers; label is the dialog title for type 1 and the
     * menu header for type 2.
     */
    public String text = null;
    public String label = null;
    /**
     * Set by addChild, so a node added under several parents keeps only the last one; CLOSE walks
     * these links upward to reach the root.
     */
    public Action parent = null;
    /**
     * Created lazily by addChild, and null means no children; advanceChildren treats null as
     * finished, and onResult may replace it with a chosen header's children.
     */
    public Vector children = null;
    /**
     * Set only on the root by buildTownAction; CLOSE reads it from the root to choose a follow-up.
     */
    public QuestData town = null;
    /**
     * Cached player, filled in by types 15, 36 and 43 when they run.
     */
    public UnitStats player = null;
    /**
     * Per-type step counter: dialog types use 0 to show once, menus step 0 → 1 → 2 (or 3), and
     * conditions use 1 for passed.
     */
    public int progress = 0;
    /**
     * Position of the next child for advanceChildren; it only moves forward.
     */
    public int childIndex = 0;
    /**
     * Starts at 2. run returns at once when it is 1, and nothing here resets it, so a node
     * completes only once even if it is shared.
     */
    public int state = 2;          // 1 = done
    /**
     * Final type code that selects the branch in run and onResult.
     */
    public final int type;

    public Action(int actionType) {
        type = actionType;
    }

    // create a CLOSE action and append to action
    public static void addReturn(Action action) {
        // When it runs, CLOSE marks itself, its parent and its grandparent done, which ends the
        // enclosing condition and the wait or menu above it.
        action.addChild(new Action(28));
    }

    // create a header action and append to action
    public static Action addHeader(Action action, String text) {
        // Effect 0 matches no icon case in type 2, so the header shows without an icon.
        Action action_ActionType3 = new Action(3);
        action_ActionType3.text = text;
        action_ActionType3.effect = 0x00;
        action_ActionType3.children = null;
        action.addChild(action_ActionType3);
        return action_ActionType3;
    }

    // create an END action and append to action
    public static void addEnd(Action action) {
        // END marks itself and the node in current done.
        action.addChild(new Action(24));
    }

    // create a wait action and append to action
    public static Action addWait(Action action) {
        // A wait finishes once every child has been stepped through, or earlier if a CLOSE below
        // it marks it done.
        Action action_ActionType27 = new Action(27);
        action_ActionType27.children = null;
        action.addChild(action_ActionType27);
        return action_ActionType27;
    }

    /**
     * Builds one menu entry for a unit: a header carrying the mode byte (2, 3 or 4 from
     * buildTownAction) and holding the wait node(s) plus a final END. Choosing the entry makes
     * these the menu's children.
     */
    public static void addChoice(Action action, QuestData quest, Unit unit, byte data) {
        String label = unit.label;
        Action action_ActionType3 = new Action(3);
        action_ActionType3.text = label;
        action_ActionType3.effect = data;
        action_ActionType3.children = null;
        action.addChild(action_ActionType3);
        Action action2 = addWait(action_ActionType3);
        // The intro's CLOSE ends its own wait. When the unit is not maxed, summary and details
        // share that wait and are skipped once the intro closes. For a maxed unit they sit in a
        // second wait, so they still run after the intro ends.
        if (!unit.isMaxed) {
            addIntro(action2, quest, unit);
            addSummary(action2, quest, unit);
            addDetails(action2, quest, unit);
        } else {
            addIntro(action2, quest, unit);
            Action action3 = addWait(action_ActionType3);
            addSummary(action3, quest, unit);
            addDetails(action3, quest, unit);
        }
        // The trailing END runs after the waits and marks current done.
        addEnd(action_ActionType3);
    }

    public static void addDetails(Action action, QuestData quest, Unit unit) {
        // Uses slot A only: kind 88 must equal 1, so details show once hasBitTwo is set for the
        // unit id. The count is 1.
        Action action2 = createCondition((byte) 88, (byte) 1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) 1, (short) -1, (short) -1, (short) 1, unit.id, -1, -1);
        action.addChild(action2);
        addMessage(action2, quest.title, (byte) quest.iconType, unit.detailsText, (short) quest.id);
        // CLOSE ends the detail condition and the wait it sits in.
        addReturn(action2);
    }

    /**
     * Appends the introduction of a unit: its conditions, description, rewards and the option menu
     */
    public static void addIntro(Action action, QuestData questData, Unit unit) {
        short id1 = unit.id;
        Action action2;
        // A non-repeatable unit needs both kind 87 and kind 88 equal to 0 (count 2). A repeatable
        // one needs only kind 87 equal to 0 (count 1).
        if (!unit.repeatable) {
            action2 = createCondition((byte) 87, (byte) 1, (byte) 88, (byte) 1, (byte) -1, (byte) -1, (short) 0, (short) 0, (short) -1, (short) 2, id1, id1, -1);
        } else {
            action2 = createCondition((byte) 87, (byte) 1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) 0, (short) -1, (short) -1, (short) 1, id1, -1, -1);
        }
        action.addChild(action2);
        // Inside this wait, checkAction's CLOSE also marks the wait done, so condition2's closing
        // message only runs when checkAction's conditions fail.
        Action waitAction = addWait(action2);

        byte kindA = unit.conditionA;
        int count;
        byte opA;
        short valueA;
        int paramA;
        // A kind of zero or below means no check, except -127, which checkCondition treats as a
        // real kind. Unused slots are set to -1, which checkCondition passes. For example, A=5,
        // B=0, C=-127 gives count 2, with slot B set to -1.
        if (kindA <= 0 && kindA != -127) {
            count = 0;
            kindA = -1;
            opA = -1;
            valueA = -1;
            paramA = -1;
        } else {
            opA = unit.opA;
            valueA = unit.valueA;
            paramA = unit.paramA;
            count = 1;
        }
        byte kindB = unit.conditionB;
        byte opB;
        short valueB;
        int paramB;
        byte usedKindB;
        if (kindB <= 0 && kindB != -127) {
            opB = -1;
            usedKindB = -1;
            valueB = -1;
            paramB = -1;
        } else {
            opB = unit.opB;
            valueB = unit.valueB;
            paramB = unit.paramB;
            count++;
            usedKindB = kindB;
        }
        byte kindC = unit.conditionC;
        byte opC;
        short valueC;
        int paramC;
        if (kindC <= 0 && kindC != -127) {
            kindC = -1;
            opC = -1;
            valueC = -1;
            paramC = -1;
        } else {
            opC = unit.opC;
            valueC = unit.valueC;
            paramC = unit.paramC;
            count++;
        }
        // Packs the three unit conditions into one type 16 node; its children run only if all
        // three pass.
        Action checkAction = createCondition(kindA, opA, usedKindB, opB, kindC, opC, valueA, valueB, valueC, (short) count, paramA, paramB, paramC);
        waitAction.addChild(checkAction);
        String description = unit.description;
        // When the unit shows options, its text appears in the info dialog instead of as a
        // message.
        if (!unit.showsOptions) {
            addMessage(checkAction, questData.title, (byte) questData.iconType, description, (short) questData.id);
        }

        // Stat lines come first, under a heading that appears only when some power is positive,
        // and use formatLine for each stat. The describeDetails text follows as a second message.
        // Blank text produces no message.
        if (unit.showRewards && !unit.showsOptions) {
            StringBuffer detailsMsg = new StringBuffer();
            if (unit.attackPower > 0 || unit.defensePower > 0 || unit.rangePower > 0) {
                LayoutUtil.appendResourceTo(2131626608, detailsMsg, ":\n");
            }
            if (unit.attackPower > 0) {
                detailsMsg.append(formatLine(unit.attackPower, unit.attackBonus, unit.attackLabel));
            }
            if (unit.defensePower > 0) {
                detailsMsg.append(formatLine(unit.defensePower, unit.defenseBonus, unit.defenseLabel));
            }
            if (unit.rangePower > 0) {
                detailsMsg.append(formatLine(unit.rangePower, unit.rangeBonus, unit.rangeLabel));
            }
            String details = detailsMsg.toString();
            if (details != null && !"".equals(details.trim())) {
                addMessage(checkAction, questData.title, (byte) questData.iconType, details, (short) questData.id);
            }
            String details2 = describeDetails(unit);
            if (details2 != null && !"".equals(details2.trim())) {
                addMessage(checkAction, questData.title, (byte) questData.iconType, details2, (short) questData.id);
            }
        }

        /* unit info menu */
        short unitId = unit.id;
        // Type 12 with mode 6. Because 6 & 2 is 2, running it checks the 25-unit limit. The same
        // instance is added under several headers, so it runs at most once, and its parent is
        // whichever header was added last.
        Action summaryConditionAction = new Action(12);
        summaryConditionAction.effect = 6;
        summaryConditionAction.primary = unitId;
        // A type 2 menu with primary set to the unit id takes run's unit path, which requests item
        // data before showing the info dialog. Its secondary quest id is used to look up the city
        // sprite.
        if (unit.showsOptions) {
            Action action5 = new Action(2);
            action5.text = "";
            action5.children = null;
            checkAction.addChild(action5);
            action5.primary = unit.id;
            action5.secondary = (short) questData.id;
            // Action headers appear only when both destination coordinates are set; attackState 1
            // adds a move header, and 2 adds build and plant headers.
            if (unit.destX != -1 && unit.destY != -1) {
                int state = Unit.attackState(unit);
                if (state == 1) {
                    Action headerAction = addHeader(action5, ItemInfoDialog.actionLabel);
                    headerAction.addChild(summaryConditionAction);
                    if (!unit.isMaxed) {
                        StringBuilder sharedText = new StringBuilder();
                        LayoutUtil.appendResource(2131627049, "\u300a", sharedText);
                        addNotice(headerAction, sharedText.append(unit.label).append("\u300b").toString());
                    }
                    short destX = (short) unit.destX;
                    short destY = (short) unit.destY;
                    Action moveAction = new Action(45);
                    moveAction.primary = destX;
                    moveAction.secondary = destY;
                    // Type 45 passes destX and destY as bytes to GameState.openBuildDialog.
                    headerAction.addChild(moveAction);
                } else if (state == 2) {
                    Action headerAction = addHeader(action5, ItemInfoDialog.actionLabel);
                    headerAction.addChild(summaryConditionAction);
                    if (!unit.isMaxed) {
                        StringBuilder baseText = new StringBuilder();
                        LayoutUtil.appendResource(2131627049, "\u300a", baseText);
                        addNotice(headerAction, baseText.append(unit.label).append("\u300b").toString());
                    }
                    short buildUnitId = unit.id;
                    short costFood = (short) unit.costFood;
                    short destX = (short) unit.destX;
                    short destY = (short) unit.destY;
                    int costGold = unit.costGold;
                    // Type 46 carries food cost, destination, unit id and gold cost, and hands
                    // them to GameState when run.
                    Action buildAction = new Action(46);
                    buildAction.primary = costFood;
                    buildAction.secondary = destX;
                    buildAction.tertiary = destY;
                    buildAction.quaternary = buildUnitId;
                    buildAction.targetId = costGold;
                    headerAction.addChild(buildAction);
                    // The second header sends the same destination as a type 9 move command, with
                    // costFood in the first slot.
                    Action secondHeader = addHeader(action5, ItemInfoDialog.secondActionLabel);
                    secondHeader.addChild(summaryConditionAction);
                    if (!unit.isMaxed) {
                        StringBuilder fallbackText = new StringBuilder();
                        LayoutUtil.appendResource(2131627049, "\u300a", fallbackText);
                        addNotice(secondHeader, fallbackText.append(unit.label).append("\u300b").toString());
                    }
                    short plantFood = (short) unit.costFood;
                    short plantX = (short) unit.destX;
                    short plantY = (short) unit.destY;
                    Action plantAction = new Action(9);
                    plantAction.primary = plantFood;
                    plantAction.secondary = plantX;
                    plantAction.tertiary = plantY;
                    secondHeader.addChild(plantAction);
                }
            }
            // Info header: applies the summary command and, for a unit that is not maxed, posts a
            // notice with the unit label between the bracket marks.
            Action action6 = addHeader(action5, ItemInfoDialog.infoLabel);
            action6.addChild(summaryConditionAction);
            if (!unit.isMaxed) {
                StringBuilder ruleText = new StringBuilder();
                LayoutUtil.appendResource(2131627049, "\u300a", ruleText);
                addNotice(action6, ruleText.append(unit.label).append("\u300b").toString());
            }
            // The close header has no children, so choosing it sets the menu's children to null
            // and advanceChildren then finishes the menu.
            addHeader(action5, ItemInfoDialog.closeLabel);
        } else {
            // Without options, the summary command, notice and move or build step run straight
            // after the messages.
            checkAction.addChild(summaryConditionAction);
            if (!unit.isMaxed) {
                StringBuilder sharedFarmName = new StringBuilder();
                LayoutUtil.appendResource(2131627049, "\u300a", sharedFarmName);
                addNotice(checkAction, sharedFarmName.append(unit.label).append("\u300b").toString());
            }
            int state = Unit.attackState(unit);
            if (state == 1) {
                short destX = (short) unit.destX;
                short destY = (short) unit.destY;
                Action moveAction = new Action(45);
                moveAction.primary = destX;
                moveAction.secondary = destY;
                checkAction.addChild(moveAction);
            } else if (state == 2) {
                short buildUnitId = unit.id;
                short costFood = (short) unit.costFood;
                short destX = (short) unit.destX;
                short destY = (short) unit.destY;
                int costGold = unit.costGold;
                Action buildAction = new Action(46);
                buildAction.primary = costFood;
                buildAction.secondary = destX;
                buildAction.tertiary = destY;
                buildAction.quaternary = buildUnitId;
                buildAction.targetId = costGold;
                checkAction.addChild(buildAction);
            }
        }
        // Reached only when all conditions passed. It ends checkAction and the surrounding wait,
        // so the closing message below is skipped.
        addReturn(checkAction);

        /* closing message */
        Action condition2 = createCondition((byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) -1, (short) -1,
                (short) -1, (short) 0, -1, -1, -1);
        // Every slot is -1 and the count is 0, so this condition always passes; it acts as the
        // fallback when checkAction fails.
        waitAction.addChild(condition2);
        addMessage(condition2, questData.title, (byte) questData.iconType, unit.closingText, (short) questData.id);
        addReturn(condition2);
        // Ends action2 and the node it sits in.
        addReturn(action2);
    }

    /**
     * Appends the summary for a unit whose bit one is set and bit two is not. It shows the summary
     * text, a full-inventory warning, item removals and rewards, and ends with the result message.
     */
    public static void addSummary(Action action, QuestData questData, Unit unit) {
        short val1 = unit.id;
        // Kind 87 must equal 1 and kind 88 must equal 0, both checked against the unit id.
        Action ref = createCondition((byte) 87, (byte) 1, (byte) 88, (byte) 1, (byte) -1, (byte) -1, (short) 1, (short) 0, (short) -1, (short) 2, val1, val1, -1);
        action.addChild(ref);

        short val = unit.id;
        // Kinds 84, 85 and 86 return meetsRequirement directly in checkCondition, so the op and
        // value 1 given here are not compared.
        Action action_ActionType1E = createCondition((byte) 84, (byte) 1, (byte) 85, (byte) 1, (byte) 86, (byte) 1, (short) 1, (short) 1,
                (short) 1, (short) 3, val, val, val);
        addMessage(action_ActionType1E, questData.title, (byte) questData.iconType, unit.summaryText, (short) questData.id);

        /* count item rewards and penalties */
        int[][] rewardInfo = getUnitCounts(unit);
        int positiveRewards = 0;
        int negativeRewards = 0;
        if (rewardInfo != null && rewardInfo.length > 0) {
            for (int i = 0; i < rewardInfo.length; i++) {
                if (rewardInfo[i][1] > 0) {
                    positiveRewards++;
                } else if (rewardInfo[i][1] < 0) {
                    negativeRewards++;
                }
            }
        }

        // Penalties are offered in one group, so they count once. For example, 2 rewards and 3
        // penalties give groupCount 3.
        int groupCount = (negativeRewards > 0 ? 1 : 0) + positiveRewards;
        if (groupCount > 0) {
            // Kind 89 with op 2 passes when free inventory slots are at most groupCount - 1, i.e.
            // fewer than needed. With groupCount 3 the warning shows at 2 or fewer free slots, and
            // the END after it marks current done.
            Action action3 = createCondition((byte) 89, (byte) 2, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) (groupCount - 1), (short) -1, (short) -1, (short) 1, -1, -1, -1);
            String s = GameStateHelper.getResString(2131626564) + groupCount + GameStateHelper.getResString(2131626563);
            Action action_ActionType1A = new Action(26);
            action_ActionType1A.effect = 0x00;
            action_ActionType1A.text = s;
            action3.addChild(action_ActionType1A);
            addEnd(action3);
            action_ActionType1E.addChild(action3);
        }

        /* timed resource rows */
        if (unit.attackPower > 9999 && unit.attackPower <= 59999) {
            action_ActionType1E.addChild(newTimedAction(unit.attackPower, (short) -unit.attackBonus));
        }
        if (unit.defensePower > 9999 && unit.defensePower <= 59999) {
            action_ActionType1E.addChild(newTimedAction(unit.defensePower, (short) -unit.defenseBonus));
        }
        if (unit.rangePower > 9999 && unit.rangePower <= 59999) {
            action_ActionType1E.addChild(newTimedAction(unit.rangePower, (short) -unit.rangeBonus));
        }
        StringBuffer sb = new StringBuffer();
        int bonus4 = unit.bonusPower;
        Item slot1 = GameState.player.inventory.findSlotByType(46667);
        Item slot2 = GameState.player.inventory.findSlotByType(46668);
        // The power bonus is granted only when neither inventory slot type is found; if either is
        // present the expression yields 0 and nothing is added.
        if ((slot1 != null || slot2 != null ? 0 : bonus4) > 0) {
            action_ActionType1E.addChild(createResource((byte) 11, (short) unit.bonusPower));
            sb.append(GameStateHelper.getResString(2131624905) + unit.bonusPower + GameStateHelper.getResString(2131626059));
        }
        // Food and wood use resource kinds 16 and 17. A newline separates them from the power line
        // only when that line exists.
        if (unit.bonusFood > 0 || unit.bonusWood > 0) {
            if (sb.length() != 0) {
                sb.append("\n");
            }
            if (unit.bonusFood > 0) {
                action_ActionType1E.addChild(createResource((byte) 16, unit.bonusFood));
                sb.append(GameStateHelper.getResString(2131623959) + GameStateHelper.getResString(2131625652) + (int) unit.bonusFood + "\n");
            }
            if (unit.bonusWood > 0) {
                action_ActionType1E.addChild(createResource((byte) 17, unit.bonusWood));
                sb.append(GameStateHelper.getResString(2131623959) + GameStateHelper.getResString(2131625653) + (int) unit.bonusWood + "\n");
            }
        }
        // Kinds 96 and 95 apply signed deltas; positive values are shown with a leading plus, e.g.
        // 3 becomes "+3".
        if (unit.moraleDelta != 0) {
            action_ActionType1E.addChild(createResource((byte) 96, unit.moraleDelta));
            sb.append(GameStateHelper.getResString(2131624670) + (unit.moraleDelta > 0 ? "+" : "") + unit.moraleDelta + "\n");
        }
        if (unit.moodDelta != 0) {
            action_ActionType1E.addChild(createResource((byte) 95, unit.moodDelta));
            sb.append(GameStateHelper.getResString(2131624602) + (unit.moodDelta <= 0 ? "" : "+") + unit.moodDelta);
        }
        /* item reward list */
        String itemList = "";
        // Each positive reward adds a line such as "name x 2" and a type 36 node with a positive
        // count, which only queues a command.
        if (positiveRewards > 0 && rewardInfo != null && rewardInfo.length > 0) {
            for (int i = 0; i < rewardInfo.length; i++) {
                int unitId = rewardInfo[i][0];
                int qty = rewardInfo[i][1];
                if (qty > 0) {
                    itemList = StringUtil.builderOf(itemList).append(Unit.textFor(unit, unitId)).append(" x ").append(qty).append("\n").toString();
                    action_ActionType1E.addChild(newTimedAction(unitId, (short) qty));
                }
            }
        }
        String sbStr;
        if (sb.length() > 0) {
            sbStr = sb.toString();
        } else {
            sbStr = "";
        }
        if (!"".equals(itemList)) {
            sbStr = StringUtil.builderOf(sbStr).append(GameStateHelper.getResString(2131624980)).append(":\n").append(itemList).toString();
        }
        // All reward text goes into one notice, after the item-list heading; nothing is posted
        // when it is empty.
        if (!"".equals(sbStr)) {
            addNotice(action_ActionType1E, sbStr);
        }
        /* penalty list */
        if (negativeRewards > 0) {
            String penaltyTitle = GameStateHelper.getResString(2131624194).concat(":");
            Action penaltyGroup = new Action(2);
            penaltyGroup.text = penaltyTitle;
            penaltyGroup.children = null;
            action_ActionType1E.addChild(penaltyGroup);
            if (rewardInfo != null && rewardInfo.length > 0) {
                for (int i = 0; i < rewardInfo.length; i++) {
                    int unitId = rewardInfo[i][0];
                    int qty = rewardInfo[i][1];
                    if (qty < 0) {
                        qty = -qty;
                        String itemName = Unit.textFor(unit, unitId);
                        if (qty > 1) {
                            itemName = itemName + " x " + qty;
                        }
                        Action check = new Action(3);
                        check.text = itemName;
                        check.effect = 0x05;
                        check.targetId = unitId;
                        check.children = null;
                        penaltyGroup.addChild(check);
                        check.addChild(newTimedAction(unitId, (short) qty));
                    }
                }
            }
        }
        short unitId = unit.id;
        // Mode 9 has bit 2 clear (9 & 2 is 0), so this summary command skips the unit-limit check.
        Action action_ActionType1C = new Action(12);
        action_ActionType1C.effect = 0x09;
        action_ActionType1C.primary = unitId;
        action_ActionType1E.addChild(action_ActionType1C);
        addEnd(action_ActionType1E);
        // The summary condition is nested inside ref, so the result message only follows if the
        // summary's own conditions fail or end without closing ref.
        ref.addChild(action_ActionType1E);
        addMessage(ref, questData.title, (byte) questData.iconType, unit.resultText, (short) questData.id);
        addReturn(ref);
    }

    // create a message action (type 1) and append to action
    public static void addMessage(Action action, String title, byte icon, String message, short qid) {
        // extra2 set to 0 makes run open the dialog with the notification flag off; secondary
        // carries the quest id that run uses to find the city sprite.
        Action action2 = new Action(1);
        action2.effect = icon;
        action2.extra = 0;
        action2.extra2 = 0;
        action2.text = message;
        action2.label = title;
        action2.secondary = qid;
        action.addChild(action2);
    }

    public static void addNotice(Action action, String text) {
        // Type 44 posts the text as a status message and finishes on the same run.
        Action action_NoticeAction = new Action(44);
        action_NoticeAction.effect = 0x00;
        action_NoticeAction.text = text;
        action.addChild(action_NoticeAction);
    }

    /**
     * Returns whether the current value for a condition kind satisfies the op against
     * conditionValue: op 0 means at least, 1 means equal, 2 means at most, and any other op fails.
     * Kinds 84-86, the player-null cases and the value-0 case for kinds 13/14 return early without
     * comparing.
     */
    public static boolean checkCondition(byte kind, byte op, short conditionValue, int conditionId) {
        // Kind -1 and other values of zero or below mean no check and always pass.
        if (kind <= 0 && kind != -127) {
            return true;
        }
        UnitStats player = GameState.player;
        int actual;
        if (kind == -127) {
            if (player == null) {
                return false;
            }
            // Sums item ranks over the 28 slots of the player's city entry. A rank 3 item of the
            // player's class adds 5+10+15 = 30, while one of another class adds 10+20+30 = 60.
            ItemStat[] items = CityState.itemSlots[GameState.player.cityIndex];
            actual = 0;
            if (items != null) {
                // sum of item ranks, counting double for items of another class
                for (int i = 0; i < 28; i++) {
                    ItemStat item = items[i];
                    if (item != null) {
                        for (int level = 1; level <= item.rank; level++) {
                            actual = (player.classId != item.group ? level * 10 : level * 5) + actual;
                        }
                    }
                }
            }
        } else if (kind == 108) {
            // Yields 1 only when both the player name and the current map's owner name are
            // non-empty and equal, and 0 otherwise.
            actual = 0;
            if (player != null) {
                LevelMap levelMap = GameState.currentMap;
                if (levelMap != null) {
                    String account = player.playerName;
                    String owner = levelMap.ownerName;
                    if (account != null && !"".equals(account) && owner != null && !"".equals(owner)) {
                        actual = account.equals(owner) ? 1 : 0;
                    }
                }
            }
        } else {
            switch (kind) {
                case 82:
                    actual = Unit.flagsFor(conditionId);
                    break;
                case 83: {
                    if (player == null) {
                        return false;
                    }
                    Inventory inventory = player.inventory;
                    if (inventory == null) {
                        return false;
                    }
                    actual = inventory.countItemsOfType(conditionId);
                    break;
                }
                case 84:
                case 85:
                case 86: {
                    // The requirement index is kind - 83, so kinds 84, 85 and 86 map to 1, 2 and
                    // 3; a missing unit fails.
                    Unit obj = Unit.findById(conditionId);
                    if (obj == null) {
                        return false;
                    }
                    return obj.meetsRequirement(kind - 83, GameState.player);
                }
                case 87:
                    actual = Unit.hasBitOne(conditionId) ? 1 : 0;
                    break;
                case 88:
                    actual = Unit.hasBitTwo(conditionId) ? 1 : 0;
                    break;
                case 89: {
                    if (player == null) {
                        return false;
                    }
                    Inventory inventory = player.inventory;
                    if (inventory == null) {
                        return false;
                    }
                    // Kind 89 compares the number of free inventory slots.
                    actual = inventory.countFreeSlots();
                    break;
                }
                case 110:
                    actual = GameState.hasPendingAction() ? 1 : 0;
                    break;
                case 111:
                    actual = player.specialCount > 0 ? 1 : 0;
                    break;
                case 112:
                    if (player == null) {
                        return false;
                    }
                    // Only phase 3 yields the phase value; any other phase yields -1, which fails
                    // equality or at-least checks against values of 0 and above.
                    if (player.phase == 3) {
                        actual = player.phaseValue;
                    } else {
                        actual = -1;
                    }
                    break;
                default:
                    if (player == null) {
                        return false;
                    }
                    // For kinds 13 and 14 a required value of 0 passes without reading the stat;
                    // every other kind compares player.getStat(kind).
                    if ((kind != 14 && kind != 13) || conditionValue != 0) {
                        actual = player.getStat(kind);
                    } else {
                        return true;
                    }
                    break;
            }
        }

        boolean result = false;
        if (op == 0) {
            result = actual >= conditionValue;
        } else if (op == 1) {
            result = actual == conditionValue;
        } else if (op == 2) {
            result = actual <= conditionValue;
        }

        // Kind 94 is also forced to fail on maps whose kindOf is 1 while GameState is not busy;
        // the masked id is never negative, so only those two tests decide.
        if (kind == 94) {
            int mapId = GameState.currentMap.mapId;
            if ((LevelMap.kindOf(mapId) == 1 ? mapId & 0xffffff : -1) >= 0 && !GameState.isBusy()) {
                return false;
            }
        }
        return result;
    }

    /**
     * Builds a type 36 item step; a negative count removes that many items before the command is
     * queued.
     */
    public static Action newTimedAction(int targetId, short count) {
        Action action = new Action(36);
        action.effect = 0x00;
        action.primary = count;
        action.targetId = targetId;
        return action;
    }

    /**
     * Packs up to three checks into a type 16 node: kinds and ops go to effect through extra5,
     * values to primary through tertiary, params to targetId, checkValue2 and checkValue3, and the
     * used-slot count to quaternary.
     */
    public static Action createCondition(byte kindA, byte opA, byte kindB, byte opB, byte kindC, byte opC,
            short valueA, short valueB, short valueC, short count, int paramA, int paramB, int paramC) {
        Action act = new Action(16);
        act.effect = kindA;
        act.extra = opA;
        act.extra2 = kindB;
        act.extra3 = opB;
        act.extra4 = kindC;
        act.extra5 = opC;
        act.primary = valueA;
        act.secondary = valueB;
        act.tertiary = valueC;
        act.quaternary = count;
        act.targetId = paramA;
        act.checkValue2 = paramB;
        act.checkValue3 = paramC;
        act.children = null;
        return act;
    }

    /**
     * Type 15 with op 0 adds value to the given stat on the player and queues the matching
     * command.
     */
    public static Action createResource(byte kind, short value) {
        Action action2 = new Action(15);
        action2.effect = kind;
        action2.extra = 0;
        action2.primary = 0;
        action2.secondary = value;
        return action2;
    }

    /**
     * Creates the action tree for a town or quest entity
     */
    public static Action buildTownAction(QuestData quest) {
        // Returns null when game flag bit 4 is set or the quest is null. Otherwise it builds a
        // type 4 root that steps through a menu of unit choices and quest entries, or a single
        // unit's flow, and ends with END.
        if ((GameStateHelper.gameFlags & 4) != 0) {
            return null;
        }
        if (quest == null) {
            return null;
        }
        // The default quest gets a bare root with no children, which finishes on its first run.
        if (quest == QuestData.DEFAULT) {
            Action action = new Action(4);
            action.town = quest;
            action.targetId = quest.id;
            action.children = null;
            return action;
        }
        Action action = new Action(4);
        action.town = quest;
        action.targetId = quest.id;
        action.children = null;
        // Kind 1 quests skip the menu: when not blocked by the tutorial or an open dialog and the
        // first typeB id is non-zero, the root only jumps to that id and ends. Otherwise there is
        // nothing to run.
        if (quest.kind == 1) {
            if ((!GameView.isInTutorial() || !GameState.tutorialActive) && !GameState.dialogOpen) {
                short[] ids = quest.typeBCounts;
                if (ids != null && ids.length > 0) {
                    short firstId = ids[0];
                    if (firstId != 0) {
                        Action action2 = new Action(31);
                        action2.primary = firstId;
                        action2.children = null;
                        action.addChild(action2);
                        addEnd(action);
                        return action;
                    }
                }
            }
            return null;
        }

        // With a blank hint, no title pair and no completed units or typeA/B/C entries, there is
        // nothing to show.
        if ("".equals(quest.hint.trim()) && !QuestData.hasTitleAndSubtitle(quest)) {
            Vector completed = quest.completedList;
            if ((completed == null || completed.size() == 0) && QuestData.countTypeAEntries(quest) <= 0
                    && QuestData.countTypeBEntries(quest) <= 0 && QuestData.countTypeCEntries(quest) <= 0) {
                return null;
            }
        }

        boolean hintIsEmpty = "".equals(quest.hint);
        // The menu node takes the quest id from secondary for its city sprite and the hint as its
        // header label; an empty label selects the header-less dialog form in run.
        Action action3 = new Action(2);
        action3.text = "";
        action3.children = null;
        action.addChild(action3);
        action3.secondary = (short) quest.id;
        if (!hintIsEmpty) {
            action3.label = quest.hint;
        }

        Unit lastUnit = null;
        int choiceCount = 0;
        int readyCount = 0;
        if (quest.completedList != null && quest.completedList.size() != 0) {
            for (int i = 0; i < quest.completedList.size(); i++) {
                Unit unit4 = (Unit) quest.completedList.elementAt(i);
                // A unit is listed when it is repeatable or its bit two is unset, its condition A
                // passes, and it matches neither quest state.
                if (unit4 != null && (unit4.repeatable || !Unit.hasBitTwo(unit4.id))
                        && checkCondition(unit4.conditionA, unit4.opA, unit4.valueA, unit4.paramA)
                        && !QuestData.matchesCurrentState(unit4, quest) && !QuestData.matchesAlternateState(unit4, quest)) {
                    // Units with bit one set, bit two unset and all requirements met are ready
                    // (mode 2). The rest get mode 4 if bit one is set, else mode 3, and the last
                    // of these is remembered for the single-choice case.
                    if (Unit.hasBitOne(unit4.id) && !Unit.hasBitTwo(unit4.id)
                            && Unit.allRequirementsMet(Unit.findById(unit4.id), GameState.player)) {
                        addChoice(action3, quest, unit4, (byte) 2);
                        readyCount++;
                    } else {
                        addChoice(action3, quest, unit4, Unit.hasBitOne(unit4.id) ? (byte) 4 : (byte) 3);
                        choiceCount++;
                        lastUnit = unit4;
                    }
                }
            }
        }

        // Stays true only when no typeB, typeC, typeA or title entry was added to the menu.
        boolean modalNeedsClose = true;
        if (QuestData.countTypeBEntries(quest) > 0) {
            for (int i = 0; i < quest.typeBCounts.length; i++) {
                if (QuestData.isTypeBEntryValid(quest, i)) {
                    short flagId = quest.typeBLevels[i];
                    byte flagValue = quest.typeDFlags[i];
                    // An entry is shown when its flag id is 0 or Unit.flagsFor(flag id) equals its
                    // stored flag value.
                    if (flagId == 0 || Unit.flagsFor(flagId) == flagValue) {
                        String message = quest.typeBNames[i];
                        short operator = quest.typeBCounts[i];
                        Action msgAction = new Action(3);
                        msgAction.text = message;
                        msgAction.effect = 6;
                        msgAction.children = null;
                        action3.addChild(msgAction);
                        Action jumpAction = new Action(31);
                        jumpAction.primary = operator;
                        jumpAction.children = null;
                        // Type 31 marks current done and selects the target id.
                        msgAction.addChild(jumpAction);
                        addReturn(msgAction);
                        modalNeedsClose = false;
                    }
                }
            }
        }
        if (QuestData.countTypeCEntries(quest) > 0) {
            // entries stay hidden once the class upgrade of this map is owned
            boolean alreadyUnlocked = false;
            LevelMap levelMap = GameState.currentMap;
            if (levelMap != null) {
                UnitStats player = GameState.player;
                if (player != null) {
                    int mapId = levelMap.mapId;
                    alreadyUnlocked = mapId == 1906 ? 1 == player.classId && GameState.hasUpgrade(31) || 2 == GameState.player.classId && GameState.hasUpgrade(127)
                            : mapId == 2906 ? 1 == player.classId && GameState.hasUpgrade(31) || 3 == GameState.player.classId && GameState.hasUpgrade(243)
                            : mapId == 4906 ? 4 == player.classId && GameState.hasUpgrade(328) || 6 == GameState.player.classId && GameState.hasUpgrade(522)
                            : mapId == 3906 && 5 == player.classId && GameState.hasUpgrade(423);
                }
            }
            if (!alreadyUnlocked) {
                for (int i = 0; i < quest.typeCCounts.length; i++) {
                    if (QuestData.isTypeCEntryValid(quest, i)) {
                        short flagId = quest.typeCLevels[i];
                        byte flagValue = quest.typeCFlags[i];
                        if (flagId == 0 || Unit.flagsFor(flagId) == flagValue) {
                            String message = quest.typeCNames[i];
                            short operator = quest.typeCCounts[i];
                            Action msgAction = addHeader(action3, message);
                            // Type 40 runs its code: 21 and 22 queue commands, anything else goes
                            // to the game view.
                            Action openAction = new Action(40);
                            openAction.primary = operator;
                            msgAction.addChild(openAction);
                            addReturn(msgAction);
                            modalNeedsClose = false;
                        }
                    }
                }
            }
        }
        if (QuestData.countTypeAEntries(quest) > 0) {
            for (int i = 0; i < quest.typeACounts.length; i++) {
                if (QuestData.isTypeAEntryValid(quest, i)) {
                    short flagId = quest.typeAMaxLevels[i];
                    byte flagValue = quest.typeAFlags[i];
                    if (flagId == 0 || Unit.flagsFor(flagId) == flagValue) {
                        String message = quest.typeANames[i];
                        short origMessageCount = quest.typeACounts[i];
                        short operator = quest.typeALevels[i];
                        short mMark = quest.typeAMinLevels[i];
                        Action msgAction = addHeader(action3, message);
                        // Type 9 queues a move command using the entry's count, level and min
                        // level as unit id, x and y.
                        Action plantAction = new Action(9);
                        plantAction.primary = origMessageCount;
                        plantAction.secondary = operator;
                        plantAction.tertiary = mMark;
                        msgAction.addChild(plantAction);
                        addReturn(msgAction);
                        modalNeedsClose = false;
                    }
                }
            }
        }
        if (QuestData.hasTitleAndSubtitle(quest)) {
            Action msgAction = addHeader(action3, quest.subtitle);
            // A title pair adds an entry that shows the second description as a message.
            addMessage(msgAction, quest.title, (byte) quest.iconType, quest.description2, (short) quest.id);
            addReturn(msgAction);
            modalNeedsClose = false;
        }

        /* a single open choice skips the menu and is shown directly */
        if (modalNeedsClose && choiceCount == 1 && readyCount == 0) {
            Vector options = action3.children;
            if (options != null && options.size() > 0) {
                action.children.removeElement(action3);
            }
            Action action5 = addWait(action);
            if (!lastUnit.isMaxed) {
                addIntro(action5, quest, lastUnit);
                addSummary(action5, quest, lastUnit);
                addDetails(action5, quest, lastUnit);
            } else {
                addIntro(action5, quest, lastUnit);
                Action action2 = addWait(action);
                addSummary(action2, quest, lastUnit);
                addDetails(action2, quest, lastUnit);
            }
            addEnd(action);
            return action;
        }
        // The last entry uses a resource label and holds only END; choosing it finishes the root.
        addEnd(addHeader(action3, GameStateHelper.getResString(2131624901)));
        return action;
    }

    /**
     * Packs reward slots with a positive id, in slot order. For example, reward1Id 5 and reward3Id
     * 9 with the others 0 give {{5, c1}, {9, c3}}. Null input gives null; no rewards give an empty
     * array.
     */
    public static int[][] getUnitCounts(Unit unit) {
        if (unit == null) {
            return null;
        }
        int count = 0;
        int[][] rewards = new int[4][];
        if (unit.reward1Id > 0) {
            rewards[count++] = new int[]{unit.reward1Id, unit.reward1Count};
        }
        if (unit.reward2Id > 0) {
            rewards[count++] = new int[]{unit.reward2Id, unit.reward2Count};
        }
        if (unit.reward3Id > 0) {
            rewards[count++] = new int[]{unit.reward3Id, unit.reward3Count};
        }
        if (unit.reward4Id > 0) {
            rewards[count++] = new int[]{unit.reward4Id, unit.reward4Count};
        }
        int[][] rewardInfo = new int[count][];
        System.arraycopy(rewards, 0, rewardInfo, 0, count);
        return rewardInfo;
    }

    /**
     * Builds plain text lines for power, food, wood and positive rewards, then, after a blank
     * line, penalties as positive amounts; for example, quantity -2 prints "x 2".
     */
    public static String describeDetails(Unit unit) {
        StringBuffer detail = new StringBuffer();
        if (unit.bonusPower > 0) {
            detail.append(GameStateHelper.getStringFromArray(11) + ":" + unit.bonusPower);
            detail.append("\n");
        }
        if (unit.bonusFood > 0) {
            StringBuilder sb = new StringBuilder();
            LayoutUtil.appendResource(2131625652, ":", sb);
            detail.append(sb.append(unit.bonusFood).toString());
            detail.append("\n");
        }
        if (unit.bonusWood > 0) {
            StringBuilder sb = new StringBuilder();
            LayoutUtil.appendResource(2131625653, ":", sb);
            detail.append(sb.append(unit.bonusWood).toString());
            detail.append("\n");
        }
        int[][] rewardInfo = getUnitCounts(unit);
        if (rewardInfo != null && rewardInfo.length > 0) {
            /* item reward info */
            int penaltyCount = 0;
            for (int i = 0; i < rewardInfo.length; i++) {
                int unitId = rewardInfo[i][0];
                int qty = rewardInfo[i][1];
                if (unitId > 0 && qty > 0) {
                    detail.append(Unit.textFor(unit, unitId) + " x " + qty + "\n");
                }
                if (unitId > 0 && qty < 0) {
                    penaltyCount++;
                }
            }
            if (penaltyCount > 0) {
                detail.append("\n");
                /* penalty reward info */
                for (int i = 0; i < rewardInfo.length; i++) {
                    int unitId = rewardInfo[i][0];
                    int qty = rewardInfo[i][1];
                    if (unitId > 0 && qty < 0) {
                        detail.append(Unit.textFor(unit, unitId) + " x " + -qty + "\n");
                    }
                }
            }
        }
        return detail.toString();
    }

    /**
     * Formats one stat line. Ids 4001 and 4002 print "> value", with 4002 scaled by 100 (value 3
     * prints 300). Other ids are labelled by range: 1-3999, 5000-9999, 10000-59999, or a fallback
     * with the id appended. A positive value is appended with " x ".
     */
    public static String formatLine(int statId, int value, String prefix) {
        if (statId == 4001) {
            return GameStateHelper.getResString(2131624670) + ">" + value + "\n";
        }
        if (statId == 4002) {
            return GameStateHelper.getResString(2131624602) + ">" + value * 100 + "\n";
        }
        String s2;
        if (statId >= 1 && statId <= 3999) {
            s2 = GameStateHelper.getResString(2131625621);
        } else if (statId >= 5000 && statId <= 9999) {
            s2 = GameStateHelper.getResString(2131624762);
        } else if (statId >= 10000 && statId <= 59999) {
            s2 = GameStateHelper.getResString(2131625025);
        } else {
            s2 = GameStateHelper.getResString(2131624846) + "--" + statId;
        }
        return LayoutUtil.joinParts(
                new StringBuilder().append(s2).append(" ").append(prefix),
                value > 0 ? ViewFactory.concatIntAndString(value, " x ") : "",
                "\n");
    }

    // Callback when a dialog is closed; for option lists the chosen entry's children become current
    @Override
    public final void onResult(RegionLayout dialogType, int buttonId) {
        int savedType = type;
        // Button 2 on a type 1 message dismisses it and clears current, but does not mark this
        // node done.
        if (buttonId == 2 && savedType == 1) {
            Message msg = null;
            if (dialogType instanceof OptionDialog) {
                msg = GameView.uiHandler3.obtainMessage(50, dialogType);
            } else if (dialogType instanceof DialogView) {
                msg = GameView.uiHandler3.obtainMessage(12, dialogType);
            }
            GameView.uiHandler3.sendMessage(msg);
            current = null;
            return;
        }

        // Only buttons 1 and 2 are handled; any other button leaves the node waiting.
        if (buttonId != 1 && buttonId != 2) {
            return;
        }

        Message msg = null;
        // Option dialogs are dismissed through message 50 and message dialogs through 12, matching
        // the codes run used to show them.
        if (dialogType instanceof OptionDialog) {
            msg = GameView.uiHandler3.obtainMessage(50, dialogType);
        } else if (dialogType instanceof DialogView) {
            msg = GameView.uiHandler3.obtainMessage(12, dialogType);
        }
        GameView.uiHandler3.sendMessage(msg);

        // Every type except the option menu finishes when its dialog closes.
        if (savedType != 2) {
            state = 1;
            return;
        }

        OptionDialog options = dialog;
        if (options == null) {
            return;
        }
        int selectedIndex = options.getSelectedIndex();
        // The chosen header itself never runs: its children replace the menu's, and progress moves
        // to the step where run calls advanceChildren. An out-of-range index clears children
        // instead.
        if (children != null && children.size() > 0) {
            if (selectedIndex >= 0 && selectedIndex < children.size()) {
                Action childAction = (Action) children.elementAt(selectedIndex);
                children = childAction.children;
                progress++;
                return;
            }
            children = null;
        }
    }

    /**
     * Appends child and sets child.parent to this; the children vector is created on first use.
     */
    public final void addChild(Action child) {
        if (children == null) {
            children = new Vector();
        }
        children.addElement(child);
        child.parent = this;
    }

    /**
     * Runs one step of this action
     */
    public final void run() {
        if (state == 1) {
            return;
        }
        switch (type) {
            case 1: {
                // A null or blank text finishes at once without showing a dialog.
                if (text == null) {
                    state = 1;
                    return;
                }
                if ("".equals(text.trim())) {
                    state = 1;
                    return;
                }
                if (progress == 0) {
                    // The city is looked up by the quest id in secondary; its model, if any, is
                    // cloned as a visible sprite for the dialog.
                    short cityId = secondary;
                    CityState city = GameState.currentMap.findCity(cityId);
                    Sprite sprite;
                    if (city != null) {
                        sprite = Sprite.cloneAnimation(city.primaryModel);
                        if (sprite != null) {
                            sprite.setVisible(true);
                            if (sprite.id == 5166) {
                                sprite.offsetY -= 22;
                            }
                        }
                    } else {
                        sprite = null;
                    }
                    boolean notification = extra2 == 1;
                    RegionLayout d = new DialogView(GameView.activity, (short) 9, label, text, GameStateHelper.getResString(2131624482), true, notification, false, sprite, null, 0);
                    d.listener = this;
                    Handler handler = GameView.uiHandler2;
                    handler.sendMessage(handler.obtainMessage(12, d));
                    progress++;
                }
                return;
            }

            case 2: {
                short unitId = primary;
                // Unit info path: step 0 requests item data for the reward ids and moves to step
                // 1. Step 1 waits until the data arrives, then shows the ItemInfoDialog. onResult
                // moves to step 3, where the chosen children run.
                if (unitId > 0) {
                    int step = progress;
                    if (step == 0) {
                        // A menu with no children, or whose unit cannot be found, finishes
                        // immediately.
                        if (children == null || children.size() <= 0) {
                            state = 1;
                            return;
                        }
                        Unit unit = GameState.findUnit(primary);
                        if (unit == null) {
                            state = 1;
                            return;
                        }
                        int[][] ai = getUnitCounts(unit);
                        if (ai != null && ai.length != 0) {
                            int[] itemIds = new int[ai.length];
                            for (int index = 0; index < ai.length; index++) {
                                itemIds[index] = ai[index][0];
                            }
                            ItemInfoDialog.itemsRequested = true;
                            ItemInfoDialog.entries = null;
                            GameView.sendItemRequest(itemIds);
                            progress++;
                            return;
                        }
                        progress++;
                        return;
                    }
                    if (step != 1) {
                        if (step == 3 && advanceChildren()) {
                            state = 1;
                            progress++;
                        }
                    } else if (!ItemInfoDialog.itemsRequested || ItemInfoDialog.entries != null) {
                        // wait until the requested item data has arrived
                        Unit townUnit = GameState.findUnit(unitId);
                        MainActivity activity = GameView.activity;
                        short id = primary;
                        short questId = secondary;
                        String description = townUnit.description;
                        ItemInfoDialog infoDialog = new ItemInfoDialog(activity, this, id, questId);
                        dialog = infoDialog;
                        infoDialog.listener = this;
                        Handler handler = GameView.uiHandler2;
                        handler.sendMessage(handler.obtainMessage(50, infoDialog));
                        progress++;
                    }
                    return;
                }
                String title = text;
                int step = progress;
                // Plain menu path: step 0 builds the labels and icons and shows the dialog,
                // onResult moves to step 2, and step 2 runs the chosen header's children until
                // they finish.
                if (step == 0) {
                    if (children == null || children.size() <= 0) {
                        state = 1;
                        return;
                    }
                    int size = children.size();
                    String[] labels = new String[size];
                    byte[] kinds = new byte[size];
                    int[] icons = new int[size];
                    int[] itemIds = new int[size];
                    boolean hasTitle = title != null && !"".equals(title);
                    String[] titles = hasTitle ? new String[size] : null;
                    for (int index = 0; index < size; index++) {
                        Action child = (Action) children.elementAt(index);
                        // Only type 3 headers fill a row. Their mode picks the icon; mode 2 also
                        // decorates the label, and mode 5 records the entry's item id.
                        if (child != null && child.type == 3) {
                            labels[index] = child.text;
                            byte mode = child.effect;
                            kinds[index] = mode;
                            if (mode == 4) {
                                icons[index] = 2131167539;
                            } else if (mode == 3) {
                                icons[index] = 2131167874;
                            } else if (mode == 2) {
                                icons[index] = 2131167875;
                                StringBuilder builder = new StringBuilder();
                                LayoutUtil.appendResource(2131624545, " &lt;", builder);
                                labels[index] = LayoutUtil.joinParts(builder, labels[index], ">");
                            } else if (mode == 1) {
                                icons[index] = 2131167874;
                            } else if (mode == 6) {
                                icons[index] = 2131167540;
                            }
                            if (hasTitle) {
                                titles[index] = title;
                            }
                            if (child.effect == 5) {
                                itemIds[index] = child.targetId;
                            }
                        }
                    }
                    short cityId = secondary;
                    CityState city = GameState.currentMap.findCity(cityId);
                    Sprite sprite;
                    String cityName;
                    if (city != null) {
                        cityName = city.title;
                        sprite = Sprite.cloneAnimation(city.primaryModel);
                        if (sprite != null) {
                            sprite.setVisible(true);
                            if (sprite.id == 5166) {
                                sprite.offsetY -= 22;
                            }
                        }
                    } else {
                        cityName = "";
                        sprite = null;
                    }
                    String header = label;
                    if (header != null && !"".equals(header)) {
                        dialog = new OptionDialog(GameView.activity, header, labels, icons, cityName, sprite);
                    } else {
                        // Without a header, if an option dialog is already on screen this step
                        // returns without advancing and retries on the next run.
                        if (MainActivity.gameView.currentDialog() instanceof OptionDialog) {
                            return;
                        }
                        if (itemIds[0] != 0) {
                            GameStateHelper.getResString(2131625058);
                        }
                        dialog = new OptionDialog(GameView.activity, (short) 11, labels, icons, false, cityName, null, sprite);
                    }
                    RegionLayout shown = dialog;
                    if (shown != null) {
                        shown.listener = this;
                        Handler handler = GameView.uiHandler2;
                        handler.sendMessage(handler.obtainMessage(50, shown));
                    }
                    progress++;
                    return;
                }
                if (step == 2 && advanceChildren()) {
                    state = 1;
                    progress++;
                }
                return;
            }

            case 4:
            case 18:
            case 19:
            case 20:
                // These container types finish once every child has completed in order.
                if (advanceChildren()) {
                    state = 1;
                }
                return;

            case 9: {
                short unitId = primary;
                short x = secondary;
                short y = tertiary;
                // Marks this node and current done before checking the player, so a missing player
                // simply drops the move.
                state = 1;
                if (current != null) {
                    current.state = 1;
                }
                UnitStats stats = GameState.player;
                if (stats == null) {
                    return;
                }
                // Coordinates are narrowed to bytes, so they must lie within -128..127. The sync
                // state (11) sends the move, as MapView's travel does.
                Command command = Command.newCmd4((byte) x, (byte) y, stats.id, unitId);
                Command.queue.addElement(command);
                MainActivity.gameView.nextState = 11;
                return;
            }

            case 12: {
                state = 1;
                short unitId = primary;
                byte mode = effect;
                // Modes with bit 2 set first count the occupied unit slots; at 25 or more a
                // message is shown, current is marked done, and nothing is applied.
                if ((mode & 2) == 2) {
                    int used = 0;
                    for (int j = 0; j < Unit.units.length; j++) {
                        if (Unit.units[j] != null) {
                            used++;
                        }
                    }
                    if (used >= 25) {
                        GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625624));
                        if (current != null) {
                            current.state = 1;
                        }
                        return;
                    }
                }
                Unit.applyCommand(mode, unitId);
                UnitStats stats = GameState.player;
                if (stats == null) {
                    return;
                }
                // The command carries kind 82, the unit id, the player id and the mode.
                Command command = Command.createValue((byte) 82, unitId, stats.id, mode);
                Command.queue.addElement(command);
                return;
            }

            case 24:
                state = 1;
                if (current != null) {
                    current.state = 1;
                }
                return;

            case 31:
                state = 1;
                if (current != null) {
                    current.state = 1;
                }
                GameState.selectTarget(primary);
                return;

            case 36: {
                state = 1;
                int itemId = targetId;
                byte mode = effect;
                short count = primary;
                UnitStats stats = GameState.player;
                player = stats;
                if (stats == null) {
                    return;
                }
                Inventory inventory = stats.inventory;
                // Only mode 0 acts. The count is narrowed to a byte in the command, so it must lie
                // within -128..127.
                if (inventory == null || mode != 0) {
                    return;
                }
                if (count <= 0 && count < 0) {
                    inventory.removeItems(itemId, -count);
                }
                Command command = Command.newCmd14((byte) 1, (byte) count, (byte) -1, player.id, itemId);
                Command.queue.addElement(command);
                return;
            }

            case 40: {
                state = 1;
                short code = primary;
                // Code 22 queues kind 101 with value 1, and code 21 queues kind 22 with the
                // current map id and shows a message once; other codes go to handleAction.
                if (code == 22) {
                    Command command = Command.createValue((byte) 101, (short) 0, GameState.player.id, 1);
                    Command.queue.addElement(command);
                    if (progress == 0) {
                        progress++;
                    }
                    return;
                }
                if (code == 21) {
                    Command command = Command.createValue((byte) 22, (short) 0, GameState.player.id, GameState.currentMap.mapId);
                    Command.queue.addElement(command);
                    if (progress == 0) {
                        GameView.showMessage(GameStateHelper.getResString(2131626599), GameStateHelper.getResString(2131626153));
                        progress++;
                    }
                    return;
                }
                MainActivity.gameView.handleAction(code);
                return;
            }

            case 15: {
                state = 1;
                if (player == null && (player = GameState.player) == null) {
                    return;
                }
                UnitStats stats = player;
                int playerId = stats.id;
                byte op = extra;
                byte stat = effect;
                short amount = secondary;
                // Only op 0 applies. For stat 11 with a positive amount, the capacity flag is set
                // when amount exceeds stat 80 minus the current stat 11; with 50 and 45, an amount
                // of 10 sets it. The amount is still applied and queued either way.
                if (op == 0) {
                    if (stat == 11 && amount > 0) {
                        int used = stats.getStat((byte) 11);
                        if (amount > player.getStat((byte) 80) - used) {
                            GameState.capacityExceeded = true;
                        }
                    }
                    player.applyOpcode(stat, amount);
                    Command command = Command.createValue(stat, (short) -1, playerId, amount);
                    Command.queue.addElement(command);
                }
                return;
            }

            case 16: {
                byte kindA = effect;
                byte opA = extra;
                byte kindB = extra2;
                byte opB = extra3;
                byte kindC = extra4;
                byte opC = extra5;
                short valueA = primary;
                short valueB = secondary;
                short valueC = tertiary;
                int paramA = targetId;
                int paramB = checkValue2;
                int paramC = checkValue3;
                int step = progress;
                // Step 0 tests the three slots; any failure ends the node without running its
                // children. Once all pass, later calls step through the children until they
                // finish.
                if (step != 0) {
                    if (step != 1 || !advanceChildren()) {
                        return;
                    }
                    state = 1;
                    return;
                }
                if (!checkCondition(kindA, opA, valueA, paramA)) {
                    state = 1;
                    return;
                }
                if (!checkCondition(kindB, opB, valueB, paramB)) {
                    state = 1;
                    return;
                }
                if (!checkCondition(kindC, opC, valueC, paramC)) {
                    state = 1;
                    return;
                }
                progress = 1;
                return;
            }

            case 17: {
                if (progress != 0) {
                    return;
                }
                if (children == null || children.size() == 0) {
                    state = 1;
                    return;
                }
                // Runs every child on each call, unlike the sequential containers, and finishes
                // only when all of them report done.
                for (int index = 0; index < children.size(); index++) {
                    ((Action) children.elementAt(index)).run();
                }
                for (int index = 0; index < children.size(); index++) {
                    if (!((Action) children.elementAt(index)).isDone()) {
                        return;
                    }
                }
                state = 1;
                progress++;
                return;
            }

            case 26: {
                if (progress == 0) {
                    // Shows a flagged dialog with this text once; onResult marks the node done.
                    RegionLayout d = DialogView.createFlaggedDialog(GameView.activity, (short) 9, GameStateHelper.getResString(2131626600), text,
                            GameStateHelper.getResString(2131624482), true, false);
                    d.listener = this;
                    Handler handler = GameView.uiHandler2;
                    handler.sendMessage(handler.obtainMessage(12, d));
                    progress++;
                }
                return;
            }

            case 27:
                if (advanceChildren()) {
                    state = 1;
                }
                return;

            case 28: {
                state = 1;
                // Ends the enclosing node and the one above it, then looks up the root's town to
                // choose a follow-up. Some icon types open a web page through an Intent, show a
                // toast, open a menu link, or show the selection screen on tab 2.
                Action parentAction = parent;
                parentAction.state = 1;
                parentAction.parent.state = 1;
                Action root = this;
                while (root.parent != null) {
                    root = root.parent;
                }
                QuestData rootTown = root.town;
                if (rootTown == null) {
                    return;
                }
                int townType = rootTown.iconType;
                if (townType == 8123) {
                    Uri uri = Uri.parse("http://www.tapjoy.com");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    MainActivity.instance.startActivity(intent);
                    return;
                }
                if (townType == 8142) {
                    GameView.showToast(GameStateHelper.getResString(2131624510));
                    return;
                }
                switch (townType) {
                    case 8270:
                        GameState.openUrl(GameState.menuLink(0));
                        return;
                    case 8271:
                        GameState.openUrl(GameState.menuLink(1));
                        return;
                    case 8272:
                        GameState.openUrl(GameState.menuLink(4));
                        return;
                    case 8273:
                        GameState.openUrl(GameState.menuLink(3));
                        return;
                    case 8274: {
                        SelectionScreen home = new SelectionScreen(MainActivity.instance);
                        home.tabBar.setCurrentTab(2);
                        home.showPage(2);
                        GameView gameView = MainActivity.gameView;
                        home.listener = gameView;
                        gameView.showView(home);
                        return;
                    }
                    case 8275: {
                        Uri uri = Uri.parse("http://portal.example/");
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        MainActivity.instance.startActivity(intent);
                        return;
                    }
                    default:
                        return;
                }
            }

            case 43: {
                int itemType = targetId;
                short count = primary;
                if (progress == 0) {
                    UnitStats stats = GameState.player;
                    player = stats;
                    if (stats == null) {
                        return;
                    }
                    Inventory invManager = stats.inventory;
                    if (invManager == null) {
                        return;
                    }
                    // Computed once: a positive count needs at least one free slot, while zero or
                    // a negative count needs at least -count items of the type. The result is
                    // cached as 1 or 0 in checkValue2.
                    checkValue2 = (count > 0 ? invManager.countFreeSlots() < 1 : invManager.countItemsOfType(itemType) < -count) ? 0 : 1;
                    progress++;
                }
                boolean hasSpace = checkValue2 == 1;
                boolean finished = true;
                // With exactly two children, runs the type 19 child when the check passed or the
                // type 20 child when it failed. If no matching child is found, or there are not
                // exactly two, the node finishes.
                if (children != null && children.size() == 2) {
                    for (int index = 0; index < children.size(); index++) {
                        Action childAction = (Action) children.elementAt(index);
                        if (childAction != null) {
                            if (childAction.type == 19 && hasSpace) {
                                childAction.run();
                                finished = childAction.isDone();
                                break;
                            }
                            if (childAction.type == 20 && !hasSpace) {
                                childAction.run();
                                finished = childAction.isDone();
                                break;
                            }
                        }
                    }
                }
                if (finished) {
                    state = 1;
                }
                return;
            }

            case 44: {
                if (text == null) {
                    state = 1;
                    return;
                }
                if ("".equals(text.trim())) {
                    state = 1;
                    return;
                }
                if (progress == 0) {
                    GameView.sendStatusMessage(text);
                    progress++;
                    state = 1;
                }
                return;
            }

            case 45: {
                state = 1;
                if (current != null) {
                    current.state = 1;
                }
                UnitStats s = GameState.player;
                if (s == null) {
                    return;
                }
                // Opens the build dialog with the player's size and the byte-narrowed destination;
                // setting dialogOpen blocks the direct jump for kind 1 quests in buildTownAction.
                GameState.openBuildDialog(s.sizeX, s.sizeY, (byte) primary, (byte) secondary);
                GameState.dialogOpen = true;
                return;
            }

            case 46: {
                state = 1;
                if (current != null) {
                    current.state = 1;
                }
                if (GameState.player == null) {
                    return;
                }
                // Builds the request from the map id, food cost and destination, stores the unit
                // id and gold cost as pending values, and opens it.
                String url = GameState.buildMessage(GameState.currentMap.mapId, primary, secondary, tertiary);
                GameState.pendingCode = quaternary;
                GameState.pendingTargetId = targetId;
                GameState.openUrl(url);
                return;
            }

            default:
                return;
        }
    }

    /**
     * Runs the current child one step per call and returns true once the index passes the last
     * child. A null children list or an index out of range counts as finished, and null entries
     * are skipped.
     */
    public final boolean advanceChildren() {
        Vector children = this.children;
        if (children == null) {
            return true;
        }

        if (childIndex < 0 || childIndex >= children.size()) {
            return true;
        }

        Action child = (Action) this.children.elementAt(childIndex);
        if (child == null) {
            childIndex++;
            return childIndex >= this.children.size();
        }

        child.run();
        // An unfinished child keeps the index in place, so the same child runs again on the next
        // call.
        if (!child.isDone()) {
            return false;
        }

        childIndex++;
        return childIndex >= this.children.size();
    }

    /**
     * True once state has been set to 1 by run, onResult or a descendant's CLOSE.
     */
    public final boolean isDone() {
        return state == 1;
    }
}

/*
 * Lays out a chat field at the top and an evenly split bar of four buttons at the bottom, then
 * records the player's choice in public fields. onButton writes actionType, targetIndex and
 * skillIndex. updateBattle, run each tick, sets the static touchLocked from the engine, and a set
 * lock makes onButton ignore taps. rebind sets canAct, which gates every button; reset and
 * resetView clear the choice between battles.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;

import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The controls over a battle that the battle engine draws on the game surface: a chat field and
 * the buttons of the local player's action for the turn, attack (actionType 0, at the first enemy
 * standing), skill (actionType 1, the next skill slot each tap, same target), auto (actionType
 * -1: the battle's own action) and escape, which closes the battle screen. While the engine plays
 * a turn the controls are locked (touchLocked). The main view keeps one battle layout and binds it
 * to each new battle.
 */
public class BattleLayout extends MMO2LayOut {
    /**
     * Button indexes, in the same order as the labels array and the index each
     * BattleButtonListener carries.
     */
    static final int ATTACK = 0, SKILL = 1, AUTO = 2, ESCAPE = 3;

    /** The chat field of the battle screen shown. */
    public static EditText_MMO2 chatInput;
    /** Touches on the battle are ignored while the engine plays a turn. */
    public static boolean touchLocked;

    /** The action chosen for the turn: its type (0 attack, 1 skill, -1 none), target place and skill slot. */
    public int actionType = -1;
    public int targetIndex = -1;
    public int skillIndex;

    private MainView view;
    private BattleAniEngine engine;
    /** The local player chooses actions (it is not only watching). */
    private boolean canAct;
    private boolean closed;
    private final LinearLayout buttons;

    public BattleLayout(Context context, short viewId, MainView view, BattleAniEngine engine, boolean canAct) {
        super(context, viewId);
        int unit = ViewDraw.screenWidth;
        // chatInput is static, so building a new layout replaces the field for every other reader
        // of it.
        chatInput = new EditText_MMO2(context);
        chatInput.setSingleLine();
        addView(chatInput, new LayoutParams(ViewDraw.screenWidth, 36 * unit / 320, 0, 0));
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        String[] labels = {"Attack", "Skill", "Auto", "Escape"};
        for (int i = 0; i < labels.length; i++) {
            Button_MMO2 button = new Button_MMO2(context);
            button.setText(labels[i]);
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * unit / 320);
            button.setOnClickListener(new BattleButtonListener(this, i));
            // Zero width with weight 1 gives each button an equal quarter of the bar.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        int barHeight = 44 * unit / 320;
        // The bar sits flush with the bottom, its top at screen height minus its height; on a
        // 480-wide screen it is 44 * 480 / 320 = 66 pixels tall.
        addView(buttons, new LayoutParams(ViewDraw.screenWidth, barHeight, 0, ViewDraw.screenHeight - barHeight));
        rebind(view, engine, canAct);
    }

    /** Binds the layout to the main view and engine of a new battle. */
    public void rebind(MainView mainView, BattleAniEngine battleEngine, boolean playerActs) {
        view = mainView;
        engine = battleEngine;
        canAct = playerActs;
    }

    /** A button was tapped. */
    void onButton(int button) {
        // Taps are ignored while the engine plays a turn or when the player only watches, and this
        // blocks escape as well.
        if (touchLocked || !canAct) {
            return;
        }
        if (button == ATTACK) {
            actionType = 0;
            targetIndex = MainView.findAvailableTarget(2);
        } else if (button == SKILL) {
            int slots = World.localPlayer == null ? 0 : World.localPlayer.getSkillSlots();
            // Repeated skill taps cycle through the slots: with 3 slots and skill 2 already
            // chosen, (2 + 1) % 3 = 0. Switching from another action starts at slot 0, and having
            // no slots keeps 0, which avoids a modulo by zero.
            skillIndex = slots <= 0 ? 0 : (actionType == 1 ? skillIndex + 1 : 0) % slots;
            actionType = 1;
            targetIndex = MainView.findAvailableTarget(2);
        } else if (button == AUTO) {
            actionType = -1;
            targetIndex = -1;
        } else if (button == ESCAPE) {
            closed = true;
        }
    }

    /** One tick of the battle: the controls are locked while the engine plays a turn. */
    public void updateBattle() {
        // Without an engine the controls stay unlocked.
        touchLocked = engine != null && !engine.isIdle();
    }

    /** The player left the battle. */
    public boolean isClosed() {
        return closed;
    }

    /** Clears the action chosen, for the next battle. */
    public void reset() {
        actionType = -1;
        targetIndex = -1;
        skillIndex = 0;
        closed = false;
        touchLocked = false;
    }

    /** Clears the action and the chat field for a new battle. */
    public void resetView() {
        reset();
        if (chatInput != null) {
            // The clearing is posted to run on the field's UI thread instead of being done here.
            chatInput.post(new ChatClear(chatInput));
        }
    }
}

/*
 * Runs short battle animations as small per-tick state machines, each effect choosing its
 * behaviour from the final type byte: bouncing text, an HP bar, a popping status icon, a full
 * skill or attack sequence, a run-off, a fade, a shake, a one-shot sprite action and a message.
 * The static factories fill in the fields a type needs and append the effect to the battle view's
 * effects list. From then on, update advances one tick, draw renders the current frame, and
 * finished is set instead of the effect removing itself. Effects chain through addChild, which
 * parks a child as inactive until the parent's activateChildren wakes it. Position, animation and
 * sound all go through the units' icon sprites and the shared BattleView, GameStateHelper and
 * ScreenMetrics statics.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import app.entity.Sprite;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.util.StringUtil;

import java.util.Vector;

/**
 * Every field is public and is set either by the factories below or directly by whoever builds the
 * effect; update reads a different subset for each type, so several fields serve unrelated
 * purposes depending on type.
 */
public final class SpriteEffect {
    /**
     * Caster for types 4 and 5: its icon sprite is posed, moved and brought to the front through
     * the sequence, and showMessage uses it to pick the speaker and hold the short speech text.
     */
    public UnitStats owner;
    /**
     * Unit whose icon type 6 fades, runs off screen and then puts back at x,y.
     */
    public UnitStats actor;
    /**
     * Unit whose icon type 8 shakes around x,y before restoring it exactly.
     */
    public UnitStats sourceActor;
    /**
     * Unit that type 7 fades, that type 9 moves back to x,y when it ends, and whose fading flag
     * dropItem checks.
     */
    public UnitStats target;
    /**
     * Unit whose displayed HP a type 2 bar changes on its first tick; it is cleared right after,
     * so that change happens once per bar.
     */
    public UnitStats linked;
    /**
     * Sprite whose animation gates progress: type 9 plays its action on it, and in types 4 and 5
     * it is the first target's attached sprite that state 4 and state 6 wait on.
     */
    public Sprite mainSprite;
    /**
     * Step of the per-type state machine in update; starts at 0, and the numbers are only
     * meaningful within one type.
     */
    public byte state;
    /**
     * Anchor position: create and createTracker copy it from a sprite, and types 4/5 (walk back),
     * 6, 8 and 9 return sprites to x,y when they end.
     */
    public int x;
    public int y;
    /**
     * Chooses the branch in both update and draw; final, so an effect never changes kind after
     * construction.
     */
    public final byte type;
    /**
     * Action index played once or more by type 9; in types 4 and 5, each child whose value is 11
     * plays sound 20 when the children wake.
     */
    public byte effectId;
    /**
     * Repeat count handed to playAction by type 9; zero or less finishes the effect on its first
     * processed tick.
     */
    public byte duration;
    /**
     * Inactive effects neither draw nor run their type logic; update describes how they wake.
     */
    public boolean active;
    /**
     * Ticks since the last reset; update increments it before running the type, so the first
     * processed tick sees 1.
     */
    public int timer;
    public String message;
    public String tag;
    /**
     * Action type 9 switches to, looping, once its one-shot action has run out; -99 skips that
     * switch.
     */
    public byte param;
    public boolean finished;
    /**
     * Horizontal offset added to x only when type 9 first places its sprite.
     */
    public int offsetX;
    /**
     * For type 3 the full rise of the icon in pixels, half the bitmap height when a bitmap exists.
     */
    public int height;
    /**
     * Type 1 motion triple: [0] horizontal step per tick, [1] vertical velocity, [2] vertical
     * offset from y, negative meaning above.
     */
    public int[] motion;
    /**
     * Linger ticks in state 1 of types 1 and 2, 8 by default; in state 8 of types 4 and 5 it holds
     * the current sweep speed instead.
     */
    public int spawnCount;
    /**
     * Sprites owned by a type 4 or 5 effect; the end of each tick updates them and drops inactive
     * ones, and draw renders them.
     */
    public final Vector sprites;
    /**
     * Encoded skill id for types 4 and 5: its band picks the cast sound in state 0 and the launch
     * style in state 3, which rewrites it into the sprite id to load; -1 by default.
     */
    public short spriteId;
    /**
     * Second sprite attached to each target in the direct-hit branch of state 3; 0 or less
     * attaches nothing.
     */
    public short secondaryId;
    public Bitmap bitmap;
    /**
     * How far the type 3 icon is currently raised, from 0 up to height.
     */
    public int bitmapOffsetY;
    /**
     * Digit strip used to draw type 1 text; a negative value draws plain outlined text instead.
     */
    public int fontIndex;
    /**
     * Effects woken by activateChildren; null until addChild first needs it.
     */
    public Vector children;
    /**
     * Ticks to wait before timer starts counting; the default of -1 means no wait.
     */
    public int delay;
    /**
     * Type 2 bar values: [0] shown value, [1] target value, [2] maximum, [3] amount added to the
     * linked unit's displayed HP.
     */
    public int[] progress;
    /**
     * General counter: ticks left in the type 8 shake, fade ticks in type 6, and the pause and
     * spawn counters of states 8 and 9 in types 4 and 5.
     */
    public int phase;
    /**
     * Type 2 bar style: 0 fills to the shown value only; any other value draws an orange band to
     * the shown value with a yellow band to the target value over it.
     */
    public byte colorIndex;
    /**
     * With lastAction 20, true sends the caster walking to the first target (state 2) before it
     * strikes; false strikes in place.
     */
    public boolean flipped;
    /**
     * Allows dropItem to spawn a drop sprite when the target's icon is fading.
     */
    public boolean persistent;
    /**
     * Action code choosing the caster's poses in types 4 and 5: 20 takes the branch that can walk
     * out and back, 4 and 30 pick other poses, and anything else uses the cast pose and sound; -1
     * by default.
     */
    public short lastAction;
    /**
     * Frame data captured when type 9 starts its action; a different reference later means the
     * sprite was given another action.
     */
    public byte[] lastState;
    /**
     * Side of the caster, taken from its slot in state 3; picks sweep direction, sprite flipping
     * and sweep start slots.
     */
    public boolean playerSide;
    public BattleView world;
    /**
     * Target slot numbers: the first is the walk destination, and each gets a projectile or
     * attached sprite.
     */
    public byte[] codes;
    public String text;
    /**
     * Optional backdrop drawn centred behind digit text in type 1.
     */
    public Bitmap textImage;

    /**
     * Defaults: active at once, no delay, 8 linger ticks, no sprite ids and an empty tag; other
     * fields keep Java defaults, so state, timer and phase start at 0.
     */
    public SpriteEffect(byte type) {
        this.message = null;
        this.finished = false;
        this.spawnCount = 8;
        this.delay = -1;
        this.persistent = false;
        this.tag = "";
        this.lastAction = -1;
        this.spriteId = -1;
        this.sprites = new Vector();
        this.secondaryId = -1;
        this.children = null;
        this.linked = null;
        this.textImage = null;
        this.type = type;
        this.active = true;
    }

    /**
     * Registers a type 9 one-shot action on an existing sprite, copying the sprite's current
     * offset into x,y. The int arguments are narrowed to bytes, so 200 becomes -56, which as a
     * duration would finish the effect on its first tick. A null sprite returns null and registers
     * nothing.
     */
    public static SpriteEffect create(BattleView world, Sprite sprite, int effectId, int param, int duration, int offsetX, boolean persistent) {
        if (sprite == null) {
            return null;
        } else {
            SpriteEffect effect = new SpriteEffect((byte)9);
            effect.world = world;
            effect.mainSprite = sprite;
            effect.effectId = (byte)effectId;
            effect.param = (byte)param;
            effect.duration = (byte)duration;
            effect.offsetX = offsetX;
            effect.persistent = persistent;
            effect.x = sprite.offsetX;
            effect.y = sprite.offsetY;
            world.effects.addElement(effect);
            return effect;
        }
    }

    /**
     * Same as create on the unit's icon sprite, but also records the unit as target so dropItem
     * can act on it and state 6 puts its icon back at the captured position.
     */
    public static SpriteEffect createForActor(BattleView world, UnitStats unit, int effectId, int param, int duration, int offsetX, boolean persistent) {
        if (unit == null) {
            return null;
        } else {
            SpriteEffect effect = create(world, unit.iconA, effectId, param, duration, offsetX, persistent);
            if (effect != null) {
                effect.target = unit;
            }

            return effect;
        }
    }

    /**
     * Registers a type 8 shake of the unit's icon around its current position; phase 6 gives five
     * shaking ticks and a sixth that restores the position and finishes. The unit and its icon
     * must be non-null.
     */
    public static SpriteEffect createTracker(BattleView world, UnitStats unit) {
        SpriteEffect effect = new SpriteEffect((byte)8);
        effect.world = world;
        effect.sourceActor = unit;
        effect.x = unit.iconA.offsetX;
        effect.y = unit.iconA.offsetY;
        effect.phase = 6;
        world.effects.addElement(effect);
        return effect;
    }

    /**
     * Places a sprite on a unit's icon position and adds it to the unit's skillList, not to any
     * effect's sprites, so no effect here updates or draws it afterwards. Units off the player
     * side get a flipped sprite. Nothing happens when world, the unit's icon or the sprite is
     * null; the unit itself is dereferenced first and must be non-null.
     */
    public static void attachSprite(BattleView world, Sprite sprite, UnitStats unit) {
        if (world != null && unit.iconA != null && sprite != null) {
            // skillList is created here on first use so later attachments and drops can append to
            // it.
            if (unit.skillList == null) {
                unit.skillList = new Vector();
            }

            sprite.setAttached(true);
            sprite.resetTiming();
            sprite.setLayer(1);
            sprite.setOffset(unit.iconA.offsetX, unit.iconA.offsetY);
            if (!BattleView.isPlayerSide(unit.slot)) {
                sprite.setFlipped(true);
            }

            unit.skillList.addElement(sprite);
        }
    }

    /**
     * Registers a type 3 popup of status icon iconIndex placed 34 pixels above the unit's icon, or
     * at 0,0 when there is no unit or icon. The effect is returned and also added to the effects
     * list.
     */
    public static SpriteEffect createBitmap(BattleView world, int iconIndex, UnitStats unit) {
        int iconY = 0;
        short iconX;
        if (unit != null && unit.iconA != null) {
            iconX = unit.iconA.offsetX;
            iconY = unit.iconA.offsetY - 34;
        } else {
            iconX = 0;
        }

        Bitmap icon;
        // An index outside stateIcons, or no icon table at all, leaves the bitmap null; draw then
        // skips it, but the effect still runs its 15-tick timeline and finishes.
        if (ScreenMetrics.stateIcons != null && iconIndex >= 0 && iconIndex < ScreenMetrics.stateIcons.length) {
            icon = ScreenMetrics.stateIcons[iconIndex];
        } else {
            icon = null;
        }

        SpriteEffect effect = new SpriteEffect((byte)3);
        effect.world = world;
        effect.x = iconX;
        effect.y = iconY;
        if (icon == null) {
            effect.height = iconIndex;
        } else {
            // Half the bitmap height becomes the rise used by update: a 20-pixel icon rises by 10
            // pixels at its peak.
            effect.height = icon.getHeight() / 2;
        }

        effect.bitmap = icon;
        effect.bitmapOffsetY = 0;
        world.effects.addElement(effect);
        return effect;
    }

    /**
     * Reports whether a sprite's current action has ended; a null sprite or one with no frame data
     * counts as ended. With a negative frameData[1] only an exhausted repeatCount counts;
     * otherwise reaching frame frameData[1], computed as (seqPosition - 2) / 2, also counts, so
     * frameData[1] of 3 matches seqPosition 8 or 9.
     */
    public static boolean isSpriteIdle(Sprite sprite) {
        if (sprite == null) {
            return true;
        } else if (sprite.frameData == null) {
            return true;
        } else {
            if (sprite.frameData[1] < 0) {
                if (sprite.repeatCount <= 0) {
                    return true;
                }
            } else if ((sprite.seqPosition - 2) / 2 == sprite.frameData[1]) {
                return true;
            } else if (sprite.repeatCount <= 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Advances the effect by one tick. Each type branch only sets finished when done; removing the
     * effect from the list is left to the list's owner.
     */
    public final void update() {
        // Inactive effects, such as children parked by addChild, only check whether the world's
        // showTimer flag wakes them; the tick that wakes one does no other work.
        if (!this.active) {
            if (this.world != null && this.world.showTimer) {
                this.active = true;
            }
        } else if (this.delay > 0) {
            --this.delay;
        } else {
            ++this.timer;
            switch (this.type) {
                // Type 1: text that drifts by motion[0] per tick and bounces vertically, with
                // velocity motion[1] gaining 1 per tick and motion[2] the height offset.
                case 1:
                    switch (this.state) {
                        case 0: {
                            int[] motion = this.motion;
                            this.x += motion[0];
                            int offset = motion[2];
                            int velocity = motion[1];
                            motion[2] = offset + velocity;
                            // Starting at offset 0 with velocity -2, the offsets run -2, -3, -3,
                            // -2, 0; that landing sets velocity -1, giving -1, -1, 0, and the
                            // second landing yields velocity 0 and ends the bounce.
                            if (motion[2] >= 0) {
                                // bounce: reverse and halve the velocity until it settles
                                motion[2] = 0;
                                // Integer division truncates toward zero, so a landing speed of 3
                                // rebounds at 1 and a landing speed of 1 rebounds at 0, which
                                // settles the text.
                                motion[1] = (short) (-velocity / 2);
                                if (motion[1] == 0) {
                                    this.state = 1;
                                    this.timer = 0;
                                }
                            } else {
                                motion[1] = velocity + 1;
                            }
                            break;
                        }
                        case 1:
                            // timer was reset when the bounce settled, so the text lingers
                            // spawnCount ticks, 8 by default, before finishing.
                            if (this.timer >= this.spawnCount) {
                                this.finished = true;
                            }
                            break;
                    }
                    break;
                // Type 2: an HP bar that first applies the pending change to the linked unit, then
                // animates the shown value toward the target and lingers.
                case 2:
                    switch (this.state) {
                        case 0:
                            if (this.linked != null) {
                                this.linked.hpDisplay += this.progress[3];
                                // Clamped to the range 0 to counter, so an oversized heal or hit
                                // cannot push the displayed HP past the bar's ends.
                                if (this.linked.hpDisplay >= this.linked.counter) {
                                    this.linked.hpDisplay = this.linked.counter;
                                }
                                if (this.linked.hpDisplay < 0) {
                                    this.linked.hpDisplay = 0;
                                }

                                // While GameState.eventTimer is positive a boss is put back to
                                // stat 2 for both current and displayed HP, undoing the change
                                // just applied.
                                if (this.linked.isBoss() && GameState.eventTimer > 0L) {
                                    this.linked.hpCurrent = this.linked.getStat((byte) 2);
                                    this.linked.hpDisplay = this.linked.getStat((byte) 2);
                                }
                                this.linked = null;
                            }
                            // The shown value is fed through GameStateHelper.adjust toward
                            // progress[1]; the state only advances once the two are exactly equal.
                            this.progress[0] = GameStateHelper.adjust(this.progress[0], this.progress[1], false);
                            if (this.progress[0] == this.progress[1]) {
                                this.state = 1;
                                this.timer = 0;
                            }
                            break;
                        case 1:
                            if (this.timer >= this.spawnCount) {
                                this.finished = true;
                            }
                            break;
                    }
                    break;
                // Type 3 timeline: the icon stays down for ticks 1 and 2, half up for 3 and 4,
                // fully up for 5 to 10, half for 11 and 12, down for 13 and 14, and finishes on
                // tick 15.
                case 3:
                    if (this.timer <= 2) {
                        this.bitmapOffsetY = 0;
                    } else if (this.timer <= 4) {
                        this.bitmapOffsetY = this.height / 2;
                    } else if (this.timer <= 10) {
                        this.bitmapOffsetY = this.height;
                    } else if (this.timer <= 12) {
                        this.bitmapOffsetY = this.height / 2;
                    } else if (this.timer <= 14) {
                        this.bitmapOffsetY = 0;
                    } else {
                        this.finished = true;
                    }
                    break;
                // Types 4 and 5: a full cast sequence of pose, optional walk-out, launch, impact,
                // children and return; every state ends the tick by updating the owned sprites
                // below.
                case 4:
                case 5:
                    switch (this.state) {
                        case 0:
                            // State 0 runs on one tick only: it posts the message, starts the
                            // caster's opening pose, may play a sound and pops a status icon, then
                            // hands over to state 1.
                            this.showMessage();
                            if (this.lastAction == 20) {
                                this.owner.iconA.playAction(5, 1);
                                createBitmap(this.world, 0, this.owner);
                            } else if (this.lastAction == 4) {
                                this.owner.iconA.playAction(9, 1);
                                GameStateHelper.playSoundEffect(27);
                            } else {
                                if (this.lastAction == 30) {
                                    this.owner.iconA.playAction(15, 1);
                                } else {
                                    this.owner.iconA.playAction(13, 1);
                                    // reduce the skill id to its base id to pick the cast sound
                                    short rawId = this.spriteId;
                                    int baseId;
                                    // Bands reduce the id: above 200 drop 200, 181 to 200 drop
                                    // 180, 151 to 180 drop 150, 101 to 150 drop 100, 51 to 100
                                    // drop 50, so 163 gives 13 and sound 15, while 27 stays 27 and
                                    // gives sound 26.
                                    if (rawId > 200) {
                                        baseId = rawId - 200;
                                    } else if (rawId > 100) {
                                        if (rawId > 180) {
                                            baseId = rawId - 180;
                                        } else if (rawId > 150) {
                                            baseId = rawId - 150;
                                        } else {
                                            baseId = rawId - 100;
                                        }
                                    } else {
                                        baseId = rawId;
                                        if (rawId > 50) {
                                            baseId = rawId - 50;
                                        }
                                    }
                                    // Only base ids 1 to 33 play a cast sound; ids 8 and 17 keep
                                    // the default sound 10.
                                    if (baseId >= 1 && baseId <= 33) {
                                        int sound = 10;
                                        switch (baseId) {
                                            case 1:
                                            case 13:
                                            case 23:
                                            case 25:
                                            case 32:
                                                sound = 15;
                                                break;
                                            case 2:
                                            case 27:
                                                sound = 26;
                                                break;
                                            case 3:
                                                sound = 17;
                                                break;
                                            case 4:
                                                sound = 18;
                                                break;
                                            case 5:
                                            case 6:
                                            case 14:
                                            case 15:
                                            case 16:
                                                sound = 19;
                                                break;
                                            case 7:
                                                sound = 12;
                                                break;
                                            case 8:
                                            case 17:
                                                break;
                                            case 9:
                                            case 10:
                                            case 12:
                                                sound = 28;
                                                break;
                                            case 11:
                                                sound = 27;
                                                break;
                                            case 18:
                                                sound = 21;
                                                break;
                                            case 19:
                                            case 20:
                                            case 21:
                                            case 22:
                                                sound = 13;
                                                break;
                                            case 24:
                                            case 26:
                                                sound = 14;
                                                break;
                                            case 28:
                                            case 31:
                                            case 33:
                                                sound = 25;
                                                break;
                                            case 29:
                                                sound = 23;
                                                break;
                                            case 30:
                                                sound = 24;
                                                break;
                                            default:
                                                sound = -1;
                                        }
                                        if (sound >= 0) {
                                            GameStateHelper.playSoundEffect(sound);
                                        }
                                    }
                                }
                                // Both the 30 pose and the general cast pose also pop status icon
                                // 3 above the caster.
                                createBitmap(this.world, 3, this.owner);
                            }
                            this.state = 1;
                            break;
                        case 1:
                            // Waits for the opening pose to end; apart from lastAction 20 the
                            // caster strikes in place with action 9 and goes straight to the
                            // launch in state 3.
                            if (isSpriteIdle(this.owner.iconA)) {
                                if (this.lastAction != 20) {
                                    this.owner.iconA.playAction(9, 1);
                                    this.state = 3;
                                } else {
                                    if (this.flipped) {
                                        this.owner.iconA.playAction(6, 1);
                                        this.state = 2;
                                        this.timer = 0;
                                    } else {
                                        this.owner.iconA.playAction(7, 1);
                                        // Only raw classes 25, 23 and 22 play a sound for the
                                        // in-place strike; other classes strike silently.
                                        int rawClass = this.owner.getRawClass();
                                        if (rawClass == 25) {
                                            GameStateHelper.playSoundEffect(12);
                                        } else if (rawClass == 23) {
                                            GameStateHelper.playSoundEffect(13);
                                        } else if (rawClass == 22) {
                                            GameStateHelper.playSoundEffect(14);
                                        }
                                        this.state = 3;
                                    }
                                }
                            }
                            break;
                        case 2: {
                            // move the caster next to the first target slot
                            this.owner.iconA.setFront(true);
                            // Only the first target slot is used as the walk destination, whatever
                            // the number of targets.
                            byte slot = this.codes[0];
                            UnitStats targetUnit = BattleView.getUnit(slot);
                            if (targetUnit != null) {
                                targetUnit.iconA.setFront(false);
                            }
                            int destX = this.world.getSlotCoord(slot, 0);
                            short destY = this.world.getSlotCoord(slot, 1);
                            Sprite ownerSprite = this.owner.iconA;
                            short currentX = ownerSprite.offsetX;
                            // The caster stops 29 pixels short on the side it comes from so it
                            // stands beside the target: a caster at x 200 heading for a slot at x
                            // 80 aims at 109.
                            if (currentX > destX) {
                                destX += 29;
                            } else if (currentX < destX) {
                                destX -= 29;
                            }
                            ownerSprite.offsetX = (short)GameStateHelper.adjust(currentX, destX, true);
                            this.owner.iconA.offsetY = (short)GameStateHelper.adjust(this.owner.iconA.offsetY, destY, true);
                            // After 15 ticks the position is forced to the destination, so a slow
                            // approach cannot hold the sequence in this state.
                            if (this.timer > 15) {
                                this.owner.iconA.offsetX = (short)destX;
                                this.owner.iconA.offsetY = destY;
                            }
                            if (this.owner.iconA.offsetX == destX && this.owner.iconA.offsetY == destY) {
                                this.owner.iconA.playAction(7, 1);
                                int rawClass = this.owner.getRawClass();
                                // Raw classes 21 and 36 use strike sound 11; every other class
                                // uses 10.
                                if (rawClass != 21 && rawClass != 36) {
                                    GameStateHelper.playSoundEffect(10);
                                } else {
                                    GameStateHelper.playSoundEffect(11);
                                }
                                this.state = 3;
                            }
                            break;
                        }
                        case 3:
                            // Once the strike pose ends, the spriteId band decides how the skill
                            // is launched, and spriteId is rewritten to the sprite id actually
                            // loaded.
                            if (isSpriteIdle(this.owner.iconA)) {
                                int baseId;
                                // Above 200: one projectile per target starts at the caster's slot
                                // and state 10 flies each to its target; 205 loads sprite 105.
                                if (this.spriteId > 200) {
                                    baseId = this.spriteId - 200;
                                    this.spriteId = (short)((short)baseId + 100);
                                    this.playerSide = BattleView.isPlayerSide(this.owner.slot);
                                    for (int index = 0; index < this.codes.length; ++index) {
                                        Sprite sprite = Sprite.loadDefault(this.spriteId, false);
                                        if (sprite != null) {
                                            sprite.setLayer(1);
                                            sprite.resetTiming();
                                            if (this.playerSide) {
                                                sprite.setFlipped(true);
                                            }

                                            sprite.setOffset(this.world.getSlotCoord(this.owner.slot, 0), this.world.getSlotCoord(this.owner.slot, 1));
                                            this.sprites.addElement(sprite);
                                        }
                                    }
                                    this.state = 10;
                                } else if (this.spriteId > 100) {
                                    if (this.spriteId > 180) {
                                        baseId = this.spriteId - 180;
                                        this.spriteId = (short)((short)baseId + 800);
                                    } else {
                                        if (this.spriteId > 150) {
                                            baseId = this.spriteId - 150;
                                            this.spriteId = (short)((short)baseId + 700);
                                        } else {
                                            baseId = this.spriteId - 100;
                                            this.spriteId = (short)((short)baseId + 100);
                                        }
                                    }
                                    this.playerSide = BattleView.isPlayerSide(this.owner.slot);
                                    boolean fast;
                                    if (this.spriteId >= 700 && this.spriteId < 800) {
                                        fast = true;
                                    } else {
                                        fast = false;
                                    }
                                    // Sprites start on alternate slots of the caster's side, 0, 2,
                                    // 4, 6, 8 for the player side or 11, 13, 15, 17, 19 otherwise,
                                    // each shifted horizontally by a random amount from
                                    // randomInt(-20, 20).
                                    for (int index = 0; index < 5; ++index) {
                                        Sprite sprite = Sprite.loadDefault(this.spriteId, fast);
                                        if (sprite != null) {
                                            if (fast) {
                                                sprite.playAction(4, -1);
                                            } else {
                                                sprite.playAction(2, -1);
                                            }

                                            int slot = index * 2;
                                            if (this.playerSide) {
                                                sprite.setFlipped(true);
                                            } else {
                                                slot += 11;
                                            }

                                            short slotX = this.world.getSlotCoord(slot, 0);
                                            sprite.setOffset(GameStateHelper.randomInt(-20, 20) + slotX, this.world.getSlotCoord(slot, 1));
                                            this.sprites.addElement(sprite);
                                        }
                                    }

                                    // From here spawnCount is the sweep speed and phase 0 means
                                    // the sweep has not yet reached the opposing side.
                                    this.state = 8;
                                    this.spawnCount = 1;
                                    this.phase = 0;
                                } else if (this.spriteId > 50) {
                                    baseId = this.spriteId - 50;
                                    this.spriteId = (short)((short)baseId + 100);
                                    this.state = 9;
                                } else {
                                    // 50 and below: sprites id+100 are attached to each target
                                    // unit; when neither id is positive there is nothing to wait
                                    // on, so the children wake at once.
                                    if (this.spriteId <= 0 && this.secondaryId <= 0) {
                                        this.activateChildren();
                                    }

                                    for (int index = 0; index < this.codes.length; ++index) {
                                        UnitStats unit = BattleView.getUnit(this.codes[index]);
                                        if (unit != null) {
                                            if (this.spriteId > 0) {
                                                Sprite sprite = Sprite.loadDefault(this.spriteId + 100, true);
                                                attachSprite(this.world, sprite, unit);
                                                if (index == 0) {
                                                    this.mainSprite = sprite;
                                                }
                                            }
                                            if (this.secondaryId > 0) {
                                                Sprite sprite = Sprite.loadDefault(this.secondaryId + 100, true);
                                                attachSprite(this.world, sprite, unit);
                                                // With no primary sprite the first target's
                                                // secondary sprite becomes the one state 4 waits on.
                                                if (index == 0 && this.mainSprite == null) {
                                                    this.mainSprite = sprite;
                                                }
                                            }
                                        }
                                    }
                                    this.state = 4;
                                }
                            }
                            break;
                        // State 4 waits until mainSprite's action has ended (at once for
                        // lastAction 20) and the caster's one-shot animation has used up its
                        // repeats; on ticks where it has, the caster's stance restarts, looping
                        // action 4 or one pass of action 8 for lastAction 20.
                        case 4: {
                            boolean done = isSpriteIdle(this.mainSprite);
                            if (this.lastAction == 20) {
                                done = true;
                            }
                            if (this.owner.iconA.frameData != null && this.owner.iconA.repeatCount > 0) {
                                done = false;
                            } else {
                                if (this.lastAction != 20) {
                                    this.owner.iconA.playAction(4, -1);
                                } else {
                                    this.owner.iconA.playAction(8, 1);
                                }
                            }

                            if (done) {
                                this.timer = 0;
                                // Children wake here, at impact; each child whose effectId is 11
                                // plays sound 20, so two such children play it twice.
                                this.activateChildren();
                                if (this.children != null) {
                                    for (int index = 0; index < this.children.size(); ++index) {
                                        SpriteEffect child = (SpriteEffect)this.children.elementAt(index);
                                        if (child.effectId == 11) {
                                            GameStateHelper.playSoundEffect(20);
                                        }
                                    }
                                }
                                this.state = 5;
                            }
                            break;
                        }
                        case 5:
                            // Casters that struck in place just return to their stance loop;
                            // lastAction 20 walks back to x,y with the same 15-tick snap used on
                            // the way out.
                            if (this.lastAction != 20) {
                                this.owner.iconA.playAction(4, -1);
                                this.state = 6;
                                this.timer = 0;
                            } else {
                                // walk the caster back to its starting point
                                int homeX = this.x;
                                int homeY = this.y;
                                this.owner.iconA.offsetX = (short)GameStateHelper.adjust(this.owner.iconA.offsetX, homeX, true);
                                Sprite ownerSprite = this.owner.iconA;
                                ownerSprite.offsetY = (short)GameStateHelper.adjust(ownerSprite.offsetY, homeY, true);

                                if (this.timer > 15) {
                                    this.owner.iconA.offsetX = (short)homeX;
                                    this.owner.iconA.offsetY = (short)homeY;
                                }

                                if (this.owner.iconA.offsetX == homeX && this.owner.iconA.offsetY == homeY) {
                                    this.owner.iconA.playAction(4, -1);
                                    this.state = 6;
                                    this.timer = 0;
                                }
                            }
                            break;
                        case 6:
                            // Keeps the caster off the front layer and finishes once 6 ticks have
                            // passed and the waited-on sprite is gone or inactive.
                            this.owner.iconA.setFront(false);
                            if (this.timer >= 6 && (this.mainSprite == null || !this.mainSprite.isActive())) {
                                this.finished = true;
                            }
                            break;
                        case 8: {
                            // sprites sweep across the screen, speeding up each tick
                            boolean fast;
                            if (this.spriteId >= 700 && this.spriteId < 800) {
                                fast = true;
                            } else {
                                fast = false;
                            }
                            // Phases 1 to 9 are the pause after the hit: nothing moves while phase
                            // counts up to 10, and at 10 movement resumes, so phases 0 and 10 both
                            // move.
                            if (this.phase != 0 && this.phase != 10) {
                                ++this.phase;
                                if (this.phase >= 10) {
                                    this.phase = 10;
                                }
                            } else {
                                // Speed grows by one each moving tick: from spawnCount 1 the steps
                                // are 2, 3, 4 pixels, leftward for the enemy side and, after
                                // negation, rightward for the player side.
                                int step = -++this.spawnCount;
                                boolean reached = false;
                                int limit;
                                if (this.playerSide) {
                                    limit = this.world.screenWidth;
                                    step = -step;
                                } else {
                                    limit = 0;
                                }

                                // Iterating backwards keeps the loop correct while sprites are
                                // removed from the vector.
                                for (int index = this.sprites.size() - 1; index >= 0; --index) {
                                    Sprite sprite = (Sprite) this.sprites.elementAt(index);
                                    if (sprite != null) {
                                        sprite.offsetX = (short)(sprite.offsetX + step);
                                        if (this.playerSide) {
                                            // Only fast sprites on the first pass, phase 0, detect
                                            // arrival: 24 pixels before slot 11 for the player
                                            // side, or at slot 1 otherwise.
                                            if (fast && this.phase == 0 && sprite.offsetX >= this.world.getSlotCoord(11, 0) - 24) {
                                                reached = true;
                                            }

                                            // Sprites that pass the screen edge are moved to layer
                                            // -1 and dropped from the sweep.
                                            if (sprite.offsetX >= limit) {
                                                sprite.setLayer(-1);
                                                this.sprites.removeElement(sprite);
                                            }
                                        } else {
                                            if (fast && this.phase == 0 && sprite.offsetX <= this.world.getSlotCoord(1, 0)) {
                                                reached = true;
                                            }

                                            if (sprite.offsetX <= limit) {
                                                sprite.setLayer(-1);
                                                this.sprites.removeElement(sprite);
                                            }
                                        }
                                    }
                                }

                                // On arrival the speed restarts at 1, each sprite gets a type 9
                                // effect playing action 7 once and then looping action 4, and
                                // phase 1 starts the pause; phase never returns to 0, so this
                                // fires once per sweep.
                                if (reached) {
                                    this.spawnCount = 1;
                                    for (int index = this.sprites.size() - 1; index >= 0; --index) {
                                        Sprite sprite = (Sprite) this.sprites.elementAt(index);
                                        if (sprite != null) {
                                            create(this.world, sprite, 7, 4, 1, 0, true);
                                        }
                                    }
                                    this.phase = 1;
                                }

                                // The sweep ends only after every sprite has left the screen or
                                // gone inactive.
                                if (this.sprites.size() <= 0) {
                                    this.state = 4;
                                }
                            }
                            break;
                        }
                        // Scatter: each tick with phase below 10 adds two placements of the cached
                        // sprite at random points between x 10 and screenWidth - 20 and between
                        // topMargin and screenHeight; from phase 0 that is nine ticks and 18
                        // additions.
                        case 9:
                            ++this.phase;
                            if (this.phase < 10) {
                                for (int index = 0; index < 2; ++index) {
                                    // The sprite is loaded once per id and kept in
                                    // GameStateHelper.spriteCache, so later ticks reuse the cached
                                    // instance.
                                    Sprite sprite = (Sprite) GameStateHelper.spriteCache.get(this.spriteId);
                                    if (sprite == null) {
                                        sprite = Sprite.loadDefault(this.spriteId, false);
                                        short cacheId = this.spriteId;
                                        if (sprite != null) {
                                            GameStateHelper.spriteCache.put((int) cacheId, sprite);
                                        }
                                    }

                                    if (sprite != null) {
                                        sprite.setLayer(1);
                                        sprite.resetTiming();
                                        if (BattleView.isPlayerSide(this.owner.slot)) {
                                            sprite.setFlipped(true);
                                        }

                                        sprite.setOffset(GameStateHelper.randomInt(10, this.world.screenWidth - 20), GameStateHelper.randomInt(BattleView.topMargin, this.world.screenHeight));
                                        this.sprites.addElement(sprite);
                                    }
                                }
                            } else {
                                this.state = 4;
                            }
                            break;
                        // Each projectile is steered toward the slot of the target with the same
                        // index, and any beyond the number of codes stay put; the state ends once
                        // the loop below has dropped every sprite as it went inactive.
                        case 10:
                            for (int index = 0; index < this.sprites.size(); ++index) {
                                Sprite sprite = (Sprite) this.sprites.elementAt(index);
                                if (sprite != null && index < this.codes.length) {
                                    byte slot = this.codes[index];
                                    short slotX = this.world.getSlotCoord(slot, 0);
                                    short slotY = this.world.getSlotCoord(slot, 1);
                                    sprite.offsetX = (short)GameStateHelper.adjust(sprite.offsetX, slotX, true);
                                    sprite.offsetY = (short)GameStateHelper.adjust(sprite.offsetY, slotY, true);
                                }
                            }
                            if (this.sprites.size() <= 0) {
                                this.state = 4;
                            }
                            break;
                        default:
                            break;
                    }
                    // Every owned sprite advances one frame after the state logic and is dropped
                    // once inactive, which is what lets the sweep, scatter and projectile states
                    // reach an empty vector.
                    for (int index = this.sprites.size() - 1; index >= 0; --index) {
                        Sprite sprite = (Sprite) this.sprites.elementAt(index);
                        if (sprite != null) {
                            sprite.update();
                            if (!sprite.isActive()) {
                                this.sprites.removeElement(sprite);
                            }
                        }
                    }
                    break;
                // Type 6: the actor fades, pauses, runs off its own side of the screen, then is
                // restored to x,y and finishes.
                case 6:
                    switch (this.state) {
                        case 0:
                            this.actor.iconA.setFading(true);
                            createBitmap(this.world, 5, this.actor);
                            this.phase = 0;
                            this.state = 1;
                            break;
                        case 1:
                            ++this.phase;
                            // The fade holds for four ticks before the run action starts.
                            if (this.phase >= 4) {
                                this.actor.iconA.playAction(8, 1);
                                this.state = 2;
                                this.timer = 2;
                            }
                            break;
                        case 2:
                            // run off screen with doubling speed
                            if (this.playerSide) {
                                // Player-side actors leave to the left past -50; others leave to
                                // the right past the screen width plus 50.
                                this.actor.iconA.offsetX -= this.timer;
                                if (this.actor.iconA.offsetX <= -50) {
                                    this.state = 6;
                                }
                            } else {
                                this.actor.iconA.offsetX += this.timer;
                                if (this.actor.iconA.offsetX >= ScreenMetrics.screenWidth + 50) {
                                    this.state = 6;
                                }
                            }

                            // With timer reset to 2 and incremented at the top of each tick before
                            // use, the steps run 3, 7, 15, 31 pixels.
                            this.timer *= 2;
                            break;
                        case 6:
                            this.actor.iconA.setFading(false);
                            this.actor.iconA.offsetX = (short)this.x;
                            this.actor.iconA.offsetY = (short)this.y;
                            this.actor.iconA.playAction(4, -1);
                            this.actor.iconA.setFront(false);
                            this.finished = true;
                            break;
                    }
                    break;
                // Type 7 fades the target and plays sound 27 within a single tick.
                case 7:
                    this.target.iconA.setFading(true);
                    this.finished = true;
                    GameStateHelper.playSoundEffect(27);
                    break;
                case 8: {
                    // shake the sprite around its original position
                    --this.phase;
                    int shakeY;
                    int shakeX;
                    if (this.phase > 0) {
                        // Odd phases shift right by 2 and even phases left by 2; from phase 6 the
                        // ticks see 5 down to 1, then 0 restores x,y exactly and finishes.
                        if ((this.phase & 1) == 0) {
                            shakeX = -2;
                        } else {
                            shakeX = 2;
                        }

                        shakeY = GameStateHelper.randomInt(-1, 1);
                    } else {
                        shakeX = 0;
                        shakeY = 0;
                    }

                    this.sourceActor.iconA.offsetX = (short)(this.x + shakeX);
                    this.sourceActor.iconA.offsetY = (short)(this.y + shakeY);
                    if (this.phase <= 0) {
                        this.finished = true;
                    }
                    break;
                }
                // Type 9: plays one action on mainSprite, watches for it to end, then restores the
                // target's icon.
                case 9:
                    if (this.duration <= 0) {
                        this.finished = true;
                    } else {
                        switch (this.state) {
                            case 0:
                                // The sprite is placed at x+offsetX only once; later ticks leave
                                // its position to the sprite's own animation.
                                this.mainSprite.playAction(this.effectId, this.duration);
                                this.lastState = this.mainSprite.frameData;
                                this.mainSprite.setOffset(this.x + this.offsetX, this.y);
                                this.state = 1;
                                break;
                            case 1:
                                // The action counts as over when another action has replaced the
                                // frame data, when its repeats have run out (then param's loop
                                // takes over unless param is -99), or when the frame data is gone;
                                // each case calls dropItem first.
                                if (this.mainSprite.frameData != this.lastState) {
                                    this.dropItem();
                                    this.state = 6;
                                } else if (this.mainSprite.frameData != null && this.mainSprite.repeatCount <= 0) {
                                    if (this.param != -99) {
                                        this.mainSprite.playAction(this.param, -1);
                                    }

                                    this.dropItem();
                                    this.state = 6;
                                } else if (this.mainSprite.frameData == null) {
                                    this.dropItem();
                                    this.state = 6;
                                }
                                break;
                            case 6:
                                if (this.target != null) {
                                    this.target.iconA.setOffset(this.x, this.y);
                                }

                                this.finished = true;
                                break;
                        }
                    }
                    break;
                // Type 10 only posts its message and finishes on the same tick.
                case 10:
                    this.showMessage();
                    this.finished = true;
                    break;
            }
        }
    }

    /**
     * Parks a child effect: it is marked inactive so it does nothing until activateChildren or the
     * world's showTimer flag wakes it. Null is ignored, and children are added in call order.
     */
    public final void addChild(SpriteEffect child) {
        if (child != null) {
            if (this.children == null) {
                this.children = new Vector();
            }
            child.active = false;
            this.children.addElement(child);
        }
    }

    /**
     * Draws nothing for inactive effects or for types other than 1 to 5.
     */
    public final void draw(Canvas canvas, Paint paint) {
        if (this.active) {
            switch (this.type) {
                case 1:
                    if (this.text != null) {
                        int textX = this.x;
                        int textY = this.y + this.motion[2];
                        // A negative fontIndex draws 18-point outlined text whose top sits one
                        // text height above the bouncing position.
                        if (this.fontIndex < 0) {
                            paint.setTextSize(18.0F);
                            int top = textY - ScreenMetrics.getTextHeight(this.text, paint);
                            ScreenMetrics.drawOutlinedText(canvas, 3758425, 16776960, this.text, textX, top, paint);
                        } else {
                            if (this.textImage != null) {
                                // The backdrop is centred on the text point and raised 8 pixels.
                                canvas.drawBitmap(this.textImage, textX - this.textImage.getWidth() / 2, textY - this.textImage.getHeight() / 2 - 8, (Paint)null);
                            }

                            // One glyph's width is the strip width over its glyph count: a
                            // 100-pixel strip of 10 glyphs gives 10, so "125" is shifted left by
                            // 15 to centre it.
                            int charWidth = ScreenMetrics.digits[this.fontIndex].getWidth() / ScreenMetrics.GLYPHS_PER_STRIP[this.fontIndex];
                            int halfWidth = this.text.length() * charWidth / 2;
                            String label = this.text;
                            int font = this.fontIndex;
                            ScreenMetrics.drawDigits(canvas, label, font, textX - halfWidth, textY - ScreenMetrics.digits[font].getHeight());
                        }
                    }
                    break;
                // Type 2 draws a 30 by 7 frame, a 28 by 5 dark inset and a 26 by 3 track centred
                // on x,y.
                case 2: {
                    int centerX = this.x;
                    int centerY = this.y;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(242, 224, 229));
                    canvas.drawRect(centerX - 15, centerY - 3, centerX + 15, centerY + 4, paint);
                    paint.setColor(Color.rgb(62, 1, 46));
                    canvas.drawRect(centerX - 14, centerY - 2, centerX + 14, centerY + 3, paint);
                    int left = centerX - 13;
                    int top = centerY - 1;
                    float right = centerX + 13;
                    float bottom = centerY + 2;
                    // A zero maximum skips the fill, avoiding division by zero.
                    if (this.progress[2] != 0) {
                        int currentWidth = 26 * this.progress[0] / this.progress[2];
                        // Any positive value shows at least one pixel: 3 out of 100 gives 78 / 100
                        // = 0 and is raised to 1.
                        if (this.progress[0] > 0 && currentWidth == 0) {
                            currentWidth = 1;
                        }
                        int targetWidth = 26 * this.progress[1] / this.progress[2];
                        if (this.progress[1] > 0 && targetWidth == 0) {
                            targetWidth = 1;
                        }
                        paint.setColor(Color.rgb(145, 66, 79));
                        canvas.drawRect((float)left, (float)top, right, bottom, paint);
                        // Style 0 draws the shown value's band twice, teal then yellow at the same
                        // width; other styles draw orange to the shown value and yellow to the
                        // target value over it.
                        if (this.colorIndex == 0) {
                            paint.setColor(Color.rgb(41, 142, 138));
                            canvas.drawRect((float)left, (float)top, (float)(left + currentWidth), bottom, paint);
                            paint.setColor(Color.rgb(255, 211, 41));
                            canvas.drawRect((float)left, (float)top, (float)(left + currentWidth), bottom, paint);
                        } else {
                            paint.setColor(Color.rgb(255, 84, 0));
                            canvas.drawRect((float)left, (float)top, (float)(left + currentWidth), bottom, paint);
                            paint.setColor(Color.rgb(255, 211, 41));
                            canvas.drawRect((float)left, (float)top, (float)(left + targetWidth), bottom, paint);
                        }
                    }
                    break;
                }
                case 3:
                    if (this.bitmap != null) {
                        int drawX = this.x - this.bitmap.getWidth() / 2;
                        // The icon is drawn one bitmap height below y and raised by bitmapOffsetY:
                        // for a 20-pixel icon the top moves from y+20 through y+15 to y+10.
                        int drawY = this.y + this.bitmap.getHeight() - this.bitmapOffsetY;
                        canvas.drawBitmap(this.bitmap, drawX, drawY, (Paint)null);
                    }
                    break;
                // Owned sprites are drawn from last to first, the same order update uses.
                case 4:
                case 5:
                    for (int index = this.sprites.size() - 1; index >= 0; --index) {
                        Sprite sprite = (Sprite)this.sprites.elementAt(index);
                        if (sprite != null) {
                            sprite.draw(canvas, 0, 0, true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Spawns a drop at the target's icon when the target is fading, the effect is persistent and
     * no event timer is running; the fade is cleared first, so a second call does nothing.
     */
    public final void dropItem() {
        if (this.target != null && this.target.iconA.isFading() && this.persistent && GameState.eventTimer <= 0L) {
            this.target.iconA.setFading(false);
            if (this.world != null) {
                Sprite drop = Sprite.createDrop(this.world.dropSpriteId);
                if (drop != null) {
                    drop.playAction(1, 1);
                    drop.resetTiming();
                    drop.setOffset(this.target.iconA.offsetX, this.target.iconA.offsetY);
                    // The drop joins the target's skillList like attached sprites, so it is not
                    // updated or drawn by this effect.
                    this.target.skillList.addElement(drop);
                }
            }

        }
    }

    /**
     * Wakes every child; children already active are unaffected, so calling it again from both
     * state 3 and state 4 changes nothing.
     */
    public final void activateChildren() {
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((SpriteEffect) this.children.elementAt(i)).active = true;
            }
        }
    }

    /**
     * Posts the message to the battle text line with its tag; a null or empty message posts
     * nothing.
     */
    public final void showMessage() {
        if (this.message != null && !"".equals(this.message)) {
            this.world.showBattleText(this.tag, this.message, false);

            // Units whose unitType is 1 get no speech text; others become the speaker and get a
            // shortened copy of the message.
            if (this.owner != null && this.owner.unitType != 1) {
                BattleView.speakerId = this.owner.unitId;
                Message m = new Message();
                m.what = 0;
                String shortText;
                // Messages of seven or more characters keep their first seven plus "...", so
                // "Fireball!" becomes "Firebal...".
                if (this.message.length() > 6) {
                    shortText = StringUtil.append(this.message.substring(0, 7), "...");
                } else {
                    shortText = this.message;
                }

                this.owner.speechText = shortText;
                // The speech update is sent as an Android Message with what 0 through GameView's
                // handler rather than drawn directly here.
                GameView.handler.sendMessage(m);
            }
        }
    }
}

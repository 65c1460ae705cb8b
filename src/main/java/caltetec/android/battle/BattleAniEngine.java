/*
 * Animates a list of battle actions over a fixed layout of twenty fighter places. update advances
 * a frame counter by the speed, or by FRAMES in auto play, and moves to the next action when it
 * reaches FRAMES; draw reads the current action and frame to slide the attacker and show damage.
 * The fighter table is static, so all engines share it, and each place-based engine or release
 * replaces it for all of them. Nothing plays until play is called, except through the script
 * constructor with play set.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import caltetec.android.main.Control;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.map.Map;

/**
 * Plays a battle on the game surface. The fighters stand in twenty places, 0 to 9 on the left side
 * and 10 to 19 on the right (each side two columns of five). The engine is handed the actions of a
 * turn (Controls: attacker's place in byteArg, target's place in targetIndex, the damage in value)
 * and plays them one after the other, FRAMES frames each, faster by the speed it is given: the
 * attacker steps toward its target, then the damage shows over the target. In auto play an action
 * takes a single frame. The engine is idle once every action was played.
 */
public class BattleAniEngine {
    /** Places of the battle. */
    static final int PLACES = 20;
    /** Frames an action takes at speed 1. */
    static final int FRAMES = 8;

    /** The fighters by place, of the battle being played. */
    private static Player[] fighters = new Player[PLACES];

    /** Set while the main view holds the playing back. */
    public boolean paused;
    /**
     * Holds Controls; draw casts each element it plays.
     */
    private Vector actions = new Vector();
    private int actionIndex;
    /**
     * Between updates it stays within 0 to FRAMES - 1.
     */
    private int frame;
    /**
     * At least 1 from the script constructor, always 1 from the place constructor.
     */
    private final int speed;
    private boolean playing;
    private boolean active = true;
    private boolean auto;
    private boolean watching;
    /** The map the battle is fought on. */
    private Map map;

    /** A battle of the fighters, by place, on a map. */
    public BattleAniEngine(Player[] players, Map map) {
        // A fresh array each time: places past players.length stay null and fighters beyond the
        // twentieth are dropped. This constructor never sets playing, so the engine stays idle
        // until play.
        fighters = new Player[PLACES];
        for (int i = 0; players != null && i < players.length && i < PLACES; i++) {
            fighters[i] = players[i];
        }
        this.map = map;
        this.speed = 1;
    }

    /** Plays a battle's script (its actions) at a speed, playing at once when asked. */
    public BattleAniEngine(Vector script, int speed, boolean play) {
        // Speeds below 1 become 1, since at 0 frame would never advance. At speed 3 frame runs 3,
        // 6, 9, so an action lasts three updates.
        this.speed = Math.max(1, speed);
        setActions(script);
        if (play) {
            play(false);
        }
    }

    /** The place is on the left side. */
    public static boolean isLeftSide(byte place) {
        // Places 0 to 9 are left; a negative place also counts as left.
        return place < PLACES / 2;
    }

    /** Side 1 stands on the right (places 10 to 19), side 0 on the left. */
    public static boolean isDefenderSide(byte side) {
        return side != 0;
    }

    /** The fighter at a place, or null. */
    public static Player getPlayer(int place) {
        return place >= 0 && place < PLACES ? fighters[place] : null;
    }

    public void setActions(Vector list) {
        // A null list becomes empty, which makes the engine idle.
        actions = list == null ? new Vector() : list;
        actionIndex = 0;
        frame = 0;
    }

    /** Plays the actions from the first; in auto play each takes a single frame. */
    public void play(boolean autoPlay) {
        auto = autoPlay;
        // Restarts from the first action even in the middle of playing.
        actionIndex = 0;
        frame = 0;
        playing = true;
    }

    public void setAuto(boolean autoPlay) {
        auto = autoPlay;
    }

    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    /** Whether the fighters still take part (cleared while the result is shown). */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    /** The local player only watches the battle. */
    public void setWatching(boolean isWatching) {
        watching = isWatching;
    }

    public boolean isIdle() {
        // An empty action list is idle even while playing is set.
        return !playing || actionIndex >= actions.size();
    }

    /** One frame: the action played moves on, and the next one starts when it is over. */
    public void update() {
        if (paused || isIdle()) {
            return;
        }
        // A speed of 8 or more ends an action in one update, as auto play does; the part of frame
        // past FRAMES is dropped because frame resets to 0.
        frame += auto ? FRAMES : speed;
        if (frame >= FRAMES) {
            frame = 0;
            actionIndex++;
            // Clearing playing after the last action keeps draw from reading past the list.
            if (actionIndex >= actions.size()) {
                playing = false;
            }
        }
    }

    /** Ends the playing: every action counts as played. */
    public void skipToEnd() {
        actionIndex = actions.size();
        frame = 0;
        playing = false;
    }

    /** Lets go of the battle's actions and fighters. */
    public void release() {
        actions = new Vector();
        // As fighters is static, this empties the places for every engine.
        fighters = new Player[PLACES];
        map = null;
        playing = false;
    }

    /** Draws the fighters at their places and the action being played. */
    public void draw(Canvas canvas, Paint paint) {
        // Null when idle, so attacker and target stay -1 and no fighter is marked.
        Control action = isIdle() ? null : (Control) actions.elementAt(actionIndex);
        int attacker = action == null ? -1 : action.byteArg;
        int target = action == null ? -1 : action.targetIndex;
        for (int place = 0; place < PLACES; place++) {
            Player fighter = fighters[place];
            if (fighter == null) {
                continue;
            }
            int x = placeX(place);
            int y = placeY(place);
            // With FRAMES 8, at frame 4 the attacker has moved 4 / 16, a quarter of the way; frame
            // is at most 7 when drawn, so it gets 7 / 16 of the way at most.
            if (place == attacker && target >= 0 && target < PLACES) {
                // the attacker steps half way toward its target over the action's frames
                x += (placeX(target) - x) * frame / (2 * FRAMES);
                y += (placeY(target) - y) * frame / (2 * FRAMES);
            }
            // Fighters at 0 hp, and all of them while inactive, are drawn faded at alpha 120.
            drawFighter(canvas, paint, fighter, x, y, active && fighter.hp > 0 ? 255 : 120);
            // From frame 4 on the damage shows over the target; action is not null here, because
            // target is -1 whenever it is.
            if (place == target && frame >= FRAMES / 2) {
                paint.setColor(0xffff0000);
                canvas.drawText("-" + action.value, x, y - 40, paint);
            }
        }
        if (watching) {
            paint.setColor(0xffffffff);
            canvas.drawText("...", ViewDraw.screenWidth / 2, 20, paint);
        }
    }

    private static void drawFighter(Canvas canvas, Paint paint, Player fighter, int x, int y, int alpha) {
        // The sprite is made on first draw and kept on the player for later frames.
        if (fighter.sprite == null) {
            fighter.sprite = fighter.createSprite(false);
        }
        Bitmap bitmap = fighter.sprite == null ? null : fighter.sprite.getBitmap();
        paint.setAlpha(alpha);
        if (bitmap != null) {
            // Centred on x with its bottom edge on y.
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight(), paint);
        }
        paint.setColor(0xffffffff);
        paint.setAlpha(alpha);
        canvas.drawText(fighter.name == null ? "" : fighter.name, x, y + 14, paint);
        canvas.drawText(fighter.hp + "/" + fighter.maxHp, x, y + 28, paint);
        // The paint is shared, so full alpha is restored for whatever draws next.
        paint.setAlpha(255);
    }

    /** Left side places stand in the left quarter, the right side in the right quarter. */
    private static int placeX(int place) {
        // Places 0 to 4 and 10 to 14 are column 0, the inner one; 5 to 9 and 15 to 19 column 1. On
        // a 480-wide screen place 7 is at 120 - 60 = 60 and place 17 at 360 + 60 = 420.
        int column = place % (PLACES / 2) / 5;
        int w = ViewDraw.screenWidth;
        return isLeftSide((byte) place) ? w / 4 - column * w / 8 : 3 * w / 4 + column * w / 8;
    }

    private static int placeY(int place) {
        // The row is place mod 5, placed at 1/7 to 5/7 of the height: on an 800-high screen place
        // 12 is at 2400 / 7 = 342.
        return ViewDraw.screenHeight * (place % 5 + 1) / 7;
    }
}

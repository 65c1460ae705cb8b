/*
 * Loads frame-based animations from packed game data, asset files or in-memory bytes, works out
 * each frame's image, and then advances and draws them cell by cell. loadAnimation first looks for
 * an already loaded sprite with the same id and clones it through findCopy; otherwise readFrames
 * parses the stream, calling readFrame for each frame's cell records and readSequence for each
 * drawable sequence. The builders createComposite and createCharacter rewrite each frame's packed
 * id by its getCategory range and reload it with loadFrameAt or clearFrame. At run time update
 * walks the current action's steps and draw/drawCells render the current sequence, the optional
 * overlay and sub animation, and the effect layers. Static state shared across instances holds the
 * effect frame pairs, the three scaled bitmaps set by cloneWithPath, and lastPortrait.
 */
package app.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ImageHolder;
import app.game.ScreenMetrics;
import app.game.UnitStats;

import app.map.LevelMap;
import app.map.MapCell;
import app.map.MapCell2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public final class Sprite {

    /**
     * Portrait frame most recently found by getFrame; getFrame returns it again when a later
     * sprite has no category-6000 frame, so the portrait can come from a different sprite.
     */
    public static ImageHolder lastPortrait;
    /**
     * Three 35x35 bitmaps that drawEffect cycles through; they are null until the first
     * cloneWithPath call decodes and scales them, and each later clone replaces them.
     */
    public static Bitmap starBitmap;
    public static Bitmap sparkBitmap;
    public static Bitmap dotBitmap;
    /**
     * Pairs of effect frames; drawCells picks a pair by the sprite's state (the action frame
     * index) and draws its two frames in turn over the effect cell.
     */
    public static ImageHolder slashFrameA;
    public static ImageHolder slashFrameB;
    public static ImageHolder pierceFrameA;
    public static ImageHolder pierceFrameB;
    public static ImageHolder bashFrameA;
    public static ImageHolder bashFrameB;
    public static ImageHolder stabFrameA;
    public static ImageHolder stabFrameB;
    public static ImageHolder fireFrameA;
    public static ImageHolder fireFrameB;
    public static ImageHolder iceFrameA;
    public static ImageHolder iceFrameB;
    public static ImageHolder poisonFrameA;
    public static ImageHolder poisonFrameB;
    public static ImageHolder holyFrameA;
    public static ImageHolder holyFrameB;
    public static ImageHolder shockFrameA;
    public static ImageHolder shockFrameB;
    public static ImageHolder darkFrameA;
    public static ImageHolder darkFrameB;
    public static ImageHolder waterFrameA;
    public static ImageHolder waterFrameB;

    /**
     * Current action: byte 0 is the key setAction matches, and from byte 2 on come pairs of
     * (sequence index read unsigned, step duration in ticks); update and resetTiming walk these
     * pairs.
     */
    public byte[] frameData;
    /**
     * Drawn at the cells of frames whose original id is 1008 or 1012, and updated together with
     * this sprite.
     */
    public Sprite subAnimation;
    /**
     * Drawn before or after this sprite depending on flag bit 1; it is updated together with this
     * sprite and takes this sprite's mirroring.
     */
    public Sprite overlayAnimation;
    /**
     * Set by initEffectSlots to the action's frame index; drawCells uses it to choose the effect
     * frame pair, and value 46 hides hitFrame.
     */
    public int state;
    /**
     * Bit flags as the code uses them: 1 draws the overlay first, beneath the body; 2 makes update
     * clear bit 4 when the repeats run out; 4 is the active bit read by isActive; 8 visible; 16
     * mirrored; 32 the bit set by setAnimated; 64 set by setFlag64; 128 shifts the body down 8
     * pixels.
     */
    public byte flags;
    /**
     * Added to the base position in draw before any cell is placed; setOffset truncates the values
     * to short.
     */
    public short offsetX;
    public short offsetY;
    /**
     * Positions of the three sparkle layers, recomputed from the base position on every drawEffect
     * call.
     */
    public int drawX;
    public int drawY;
    public int effectX;
    public int effectY;
    public int shadowX;
    public int shadowY;
    /**
     * Counts drawEffect's 50-tick cycles as 1, 2, 3, then 1 again; while it is 3 the third layer
     * is kept hidden.
     */
    public int effectPhase;
    /**
     * Action tables read in readFrames, each laid out as described for frameData; setAction
     * searches them by key.
     */
    public byte[][] frameCells;
    /**
     * One array per sequence with 5 bytes per cell: frame index, byte offset of the cell record in
     * that frame's cellData, signed dx, signed dy, and a transform code.
     */
    public byte[][] sequences;
    /**
     * Per frame, 5-byte records: an id byte that readSequence matches, then srcX, srcY, width and
     * height in the frame image, all read unsigned.
     */
    public byte[][] cellData;
    /**
     * Type byte read for each frame; readSequence turns a cell's type into a frame index by
     * finding the first frame with that type.
     */
    public short[] cellTypes;
    /**
     * Per frame, [0] is the packed id read from the stream and [1] is the id of the image
     * currently loaded, or -1 when none is; indexOfId searches column [1].
     */
    public short[][] frameInfo;
    /**
     * Image for each frame; entries can be the same objects held by other sprites, since
     * loadFrameAt and readFrames take them from already loaded sprites.
     */
    public ImageHolder[] frames;
    /**
     * Set by initEffectSlots when called with count 1; drawCells then rebuilds effect slots and
     * draws the effect frame pair.
     */
    public boolean flipped;
    /**
     * Layout: [0] is 1 for the compact form and 0 otherwise, [1] the frame index, then (tick, x,
     * y) triples that drawCells advances.
     */
    public short[] effectSlots;
    /**
     * Eleven shorts: [0] blink tick, [1] blink frame 0 or 1, [2] vertical bob, [3] bob direction,
     * [4] level, then two (tick, x, y) triples at 5 and 8.
     */
    public short[] effectParams;
    /**
     * Index into sequences of what draw shows; seqTimer is how many ticks the current step lasts,
     * seqPosition the byte offset of the step in frameData, and tickCounter the ticks spent on it
     * so far.
     */
    public short currentSeq;
    public short seqTimer;
    public short seqPosition;
    public short tickCounter;
    /**
     * Index of the frame whose id stays 10160 in createComposite; drawCells skips that frame while
     * state is 46 and flipped is false.
     */
    public int hitFrame = -1;
    /**
     * Composite id in 1000..2999 set by createComposite; drawCells reads it to size the tail
     * window drawn over the overlay.
     */
    public int animType = 0;
    /**
     * Start true so the first drawEffect call picks random offsets for all three layers.
     */
    public boolean resetX = true;
    public boolean resetY = true;
    public boolean resetEffect = true;
    /**
     * Second-layer switch (hasOverlay) turns on when effectTick reaches 20; third-layer switch
     * (hasShadow) turns on at 40.
     */
    public boolean hasShadow = false;
    public boolean hasOverlay = false;
    /**
     * Set by drawEffect from randomDelay, raised by 10 when below 10, so they hold 10..19.
     */
    public int counterA = 0;
    public int counterB = 0;
    public int counterC = 0;
    public int counterD = 0;
    public int counterE = 0;
    public int counterF = 0;
    /**
     * -1 loops forever, 0 holds the current step, and a positive value counts the passes left
     * before update holds the last step.
     */
    public byte repeatCount = -1;
    /**
     * Animation id matched by findCopy; the no-argument constructor sets -1, which findCopy never
     * searches for.
     */
    public final int id;
    public String path;
    /**
     * Passed by readFrames to readFrame as its persist argument; when false, readFrame reads cell
     * records but loads no image.
     */
    public boolean persistent;
    /**
     * Scratch record reused by every effect draw in drawCells.
     */
    public final RecordInfo recordInfo;
    /**
     * Runs 0..49 and wraps; below 25 drawCells shows the first frame of the effect pair, otherwise
     * the second.
     */
    public int effectFrameCount;
    /**
     * Per-layer ticks for drawEffect, each running 0..50 before being reset at the start of the
     * next call.
     */
    public int effectTick;
    public int shadowTick;
    public int overlayTick;
    /**
     * Three (x, y) random offset pairs, one per sparkle layer, at indices 0-1, 2-3 and 4-5.
     */
    public final int[] offsets;

    /**
     * A new sprite starts visible and active (flag bits 8 and 4), with no frames until readFrames
     * fills them.
     */
    public Sprite(int id, String path) {
        this.persistent = true;
        this.recordInfo = new RecordInfo();
        this.effectFrameCount = 0;
        this.effectTick = 0;
        this.shadowTick = 0;
        this.overlayTick = 0;
        this.offsets = new int[6];
        this.id = id;
        this.path = path;
        setVisible(true);
        setLooping(true);
    }

    /**
     * Returns the image for one frame id. In-memory bytes, when given, are decoded first.
     * Otherwise the low two bits are a variant and baseId clears them; packed ids 2052..2055 give
     * spriteId (52 >> 2) + 500 = 513 and load the local file for 513 plus the variant, so 2054
     * loads 515. Any exception yields null.
     */
    public static final ImageHolder loadFrame(short packedId, byte[] data, String path) {
        ImageHolder img = null;
        try {
            if (data != null && data.length > 0) {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                return new ImageHolder(bmp);
            }
            int variant = packedId & 3;
            int baseId = packedId - variant;
            int spriteId = (baseId - 2000 >> 2) + 500;
            if (spriteId == 513) {
                return ScreenMetrics.getLocalSprite("ani/spr/" + (spriteId + variant) + ".png");
            }
            // recolored variants carry their own palette
            byte[] palette;
            // Only variant ids below 8000 or from 28000 up look for a palette (packed type 2, full
            // id); the base image (type 0, baseId) is then recolored with it.
            if (variant > 0 && (packedId < 8000 || packedId >= 28000)) {
                palette = GameState.loadPackedData((byte) 2, packedId);
            } else {
                palette = null;
            }
            if (palette != null) {
                return ScreenMetrics.createImageHolder(GameState.loadPackedData((byte) 0, baseId), palette, 1);
            }
            // Paths other than the packed "ani/" folder load a PNG named by the full id.
            if (path != "ani/") {
                return ScreenMetrics.getLocalSprite(path + (int) packedId + ".png");
            }
            // The packed "ani/" case decodes the type-0 data stored under the full id; a decode
            // failure leaves the result null.
            byte[] rawData = GameState.loadPackedData((byte) 0, packedId);
            if (rawData != null) {
                try {
                    Bitmap bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                    img = new ImageHolder(bmp);
                } catch (Exception e) {
                    System.out.println("123");
                }
            }
        } catch (Exception e2) {
        }
        return img;
    }

    /**
     * These four ids split their cells between two drawing passes in drawCells, and draw passes
     * its secondPass only to them.
     */
    public static boolean isSpecialId(int id) {
        return id == 831 || id == 864 || id == 871 || id == 827;
    }

    /**
     * Copy that reads frames from the packed "ani/" folder; null in gives null out.
     */
    public static Sprite cloneAnimation(Sprite src) {
        return src == null ? null : cloneWithPath(src, "ani/");
    }

    /**
     * Copies frameInfo rows and the frames array, so frames can be reassigned per copy, while the
     * ImageHolders, cellData, cellTypes, frameCells and sequences stay shared, so clampCell or a
     * patch on one copy changes the other. Only flag bit 32 is copied; the copy starts visible,
     * active and on its first action.
     */
    public static Sprite cloneWithPath(Sprite src, String path) {
        if (src == null) return null;
        Sprite dst = new Sprite(src.id, path);
        if (src.frameInfo != null) {
            dst.frameInfo = new short[src.frameInfo.length][2];
            for (int i = 0; i < dst.frameInfo.length; i++) {
                dst.frameInfo[i][0] = src.frameInfo[i][0];
                dst.frameInfo[i][1] = src.frameInfo[i][1];
            }
        }
        if (src.frames != null) {
            dst.frames = new ImageHolder[src.frames.length];
            for (int i2 = 0; i2 < dst.frames.length; i2++) {
                dst.frames[i2] = src.frames[i2];
            }
        }
        dst.cellData = src.cellData;
        dst.cellTypes = src.cellTypes;
        dst.setAnimated((src.flags & 32) != 0);
        byte[][] bArr = src.frameCells;
        dst.frameCells = bArr;
        dst.sequences = src.sequences;
        if (bArr != null && bArr.length > 0) {
            dst.setSequence(bArr[0]);
        }
        // Every clone decodes the three drawables again and replaces the static bitmaps that
        // drawEffect uses.
        Bitmap bitmap_xinji = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.xinji);
        Bitmap bitmap_straw = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.caoshi);
        Bitmap bitmap_wave = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.dianji);
        starBitmap = Bitmap.createScaledBitmap(bitmap_xinji, 35, 35, true);
        sparkBitmap = Bitmap.createScaledBitmap(bitmap_straw, 35, 35, true);
        dotBitmap = Bitmap.createScaledBitmap(bitmap_wave, 35, 35, true);
        return dst;
    }

    /**
     * Builds a character from animation base + 700 (when flag is set) or base + 400, with
     * out-of-range bases forced to 1. Bits 2-3 of packed give part and bits 0-1 give rotIdx:
     * packed 6 gives part 1 and rotIdx 2. copyStyle true makes findCopy look among companion
     * models.
     */
    public static Sprite createCharacter(byte base, int packed, boolean flag) {
        if (base <= 0 || base > 72) {
            base = 1;
        }
        int part = (packed >> 2) & 3;
        int rotIdx = packed & 3;
        if (rotIdx < 0 || rotIdx > 3) {
            rotIdx = 0;
        }
        Sprite anim = loadAnimation(flag ? base + 700 : base + 400, "ani/", null, null, null, false, true, flag);
        if (anim == null) {
            return null;
        }
        if (anim.frameInfo != null) {
            for (int i = 0; i < anim.frameInfo.length; i++) {
                short[] entry = anim.frameInfo[i];
                int oldId = entry[0];
                short currentId = entry[1];
                short category = getCategory((short) oldId);
                short newId;
                int oldIdx;
                // Category 7000 ids shift by rotIdx, so 7040 with rotIdx 2 becomes 7042.
                if (category == 7000) {
                    newId = (short) (oldId + rotIdx);
                } else if (category == 8000) {
                    // Category 8000: with part 0 every frame is cleared except id 8044; with part
                    // above 0, ids from 8400 shift by part - 1 and lower ids stay.
                    boolean hasSecond = oldId >= 8400;
                    if (part == 0) {
                        newId = oldId == 8044 ? currentId : -1;
                    } else {
                        newId = hasSecond ? (short) ((oldId + part) - 1) : currentId;
                    }
                } else {
                    // Category 3000 on bases 6 and 7 with a part becomes 8400 + base * 4 + part -
                    // 1; base 6 with part 2 gives 8425.
                    if (category == 3000) {
                        if ((base == 6 || base == 7) && part > 0) {
                            oldIdx = base * 4;
                            newId = (short) ((oldIdx + 8400) + (part - 1));
                        } else {
                            newId = currentId;
                        }
                    } else {
                        newId = currentId;
                    }
                }
                // An unchanged id is loaded only when its image is missing, -1 clears the frame,
                // and any other id replaces the image.
                if (newId == currentId) {
                    if (anim.frames[i] == null && newId != -1) {
                        anim.loadFrameAt(i, newId, anim.path, flag);
                    }
                } else if (newId == -1) {
                    anim.clearFrame(i);
                } else {
                    anim.loadFrameAt(i, newId, anim.path, flag);
                }
            }
        }
        // With flag set, bases 4, 5 and 11 clear bit 32 and all others set it.
        if (flag) {
            if (base == 5 || base == 4 || base == 11) {
                anim.setAnimated(false);
            } else {
                anim.setAnimated(true);
            }
        }
        return anim;
    }

    /**
     * A sprite with this id already held by a map building or an actor is cloned and returned with
     * persistent updated. Otherwise bytes are read from data, then from packed type 1 for the
     * "ani/" path, then from the asset path + id + ".spr". Any exception, or no stream, returns
     * null.
     */
    public static final Sprite loadAnimation(int id, String path, byte[] data, byte[][] cellData, byte[][] sequences, boolean persist, boolean copyStyle, boolean newFormat) {
        InputStream is;
        try {
            Sprite cached = findCopy(path, id, copyStyle);
            if (cached != null) {
                cached.persistent = persist;
                return cached;
            }
            if (data != null && data.length > 0) {
                ByteArrayInputStream stream1 = new ByteArrayInputStream(data);
                is = new DataInputStream(stream1);
            } else if (path == "ani/") {
                byte[] anircData = GameState.loadPackedData((byte) 1, id);
                if (anircData != null) {
                    ByteArrayInputStream stream = new ByteArrayInputStream(anircData);
                    is = new DataInputStream(stream);
                } else {
                    is = null;
                }
            } else {
                InputStream asset = MainActivity.instance.getAssets().open(path + id + ".spr");
                if (asset == null) {
                    return null;
                }
                is = asset;
            }
            if (is != null) {
                // The persist flag is set before readFrames because readFrame only loads images
                // when it is true.
                DataInputStream dis = new DataInputStream(is);
                Sprite anim = new Sprite(id, path);
                anim.persistent = persist;
                anim.readFrames(dis, cellData, sequences, newFormat);
                dis.close();
                return anim;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Persistent load from the packed "ani/" folder; the search for an existing copy looks at
     * primary models, not companions.
     */
    public static Sprite loadDefault(int id, boolean flag) {
        return loadAnimation(id, "ani/", null, null, null, true, false, flag);
    }

    /** An item drop's effect: its own copy of the (cached) animation id, so each drop keeps its own place and timing. */
    public static Sprite createDrop(int id) {
        return cloneAnimation(loadDefault(id, false));
    }

    /**
     * Reads a sprite file from the "ani/spr/" assets; any failure to open it returns null.
     */
    public static Sprite loadFromAssets(String fileName, CityState actor) {
        try {
            return load(MainActivity.instance.getAssets().open("ani/spr/" + fileName), actor);
        } catch (Exception e) {
            return null;
        }
    }

    /** As loadFromAssets, from a sprite file's bytes already in memory (GameView.primaryData and secondaryData). */
    public static Sprite createFromData(byte[] data, CityState actor) {
        return load(new ByteArrayInputStream(data), actor);
    }

    /**
     * Builds an id -1 sprite from "ani/spr/" with images loaded, then puts the actor's portrait
     * into every category-6000 frame, building the actor's default model first when it has none.
     * If reading leaves frameInfo null, the resulting exception is caught and the sprite is
     * returned as is.
     */
    private static Sprite load(InputStream is, CityState actor) {
        Sprite anim = null;
        try {
            DataInputStream dis = new DataInputStream(is);
            anim = new Sprite();
            anim.persistent = true;
            anim.path = "ani/spr/";
            anim.readFrames(dis, null, null, false);
            for (int i = 0; i < anim.frameInfo.length; i++) {
                short[] entry = anim.frameInfo[i];
                if (entry != null && entry.length > 0 && i < anim.frames.length && getCategory(entry[0]) == 6000) {
                    if (actor.primaryModel == null) {
                        actor.primaryModel = actor.buildDefaultModel(false);
                    }
                    anim.frames[i] = getFrame(actor.primaryModel);
                }
            }
            return anim;
        } catch (Exception e) {
            return anim;
        }
    }

    /**
     * Builds a character or mount animation by choosing an animation id from the action and mode,
     * then rewriting each frame's id from the equipment and look arguments by category. It
     * optionally attaches an overlay animation (mode + 800) and an aura animation (auraIdx +
     * 3000). Returns null only when the main animation cannot load.
     */
    public static Sprite createComposite(int faction, int role, int gender, int hairstyle, int bodyType, int weaponType, int actionType, int accessory, int eclipseForm, int palSet, int weaponGem, int bodyGem, int helmGem, int bootsGem, int petGem, int effectStyle, int mode, int effectFrame, boolean flag) {
        // Body type 250 is resolved by role: 2 gives 252, 3 gives 272, 4 gives 256, and any other
        // role gives 251.
        if (bodyType == 250) {
            if (role == 2) {
                bodyType = 252;
            } else if (role != 3) {
                bodyType = role != 4 ? 251 : 256;
            } else {
                bodyType = 272;
            }
        }
        int base = 500;
        // Weapon type 500 and accessories up to 1250 mean none and become 0, which later clears
        // those frames.
        if (weaponType == 500) {
            weaponType = 0;
        }
        if (accessory <= 1250) {
            accessory = 0;
        }
        // eclipseForm 1316 gives auraIdx 2 and loads animation 3002; values up to 1314 attach no
        // aura.
        int auraIdx = eclipseForm - 1314;
        if (auraIdx < 0) {
            auraIdx = 0;
        }
        // Positive roles become 0-based before being added to the 5000 and 6000 ids.
        if (role > 0) {
            role--;
        }
        int typeBase = getFrameIndex(actionType);
        int adjustedAction = actionType;
        // For frame indices 13, 16 and 19 the action is moved down by 16 before the category-3000
        // id is computed.
        if (typeBase == 13 || typeBase == 16 || typeBase == 19) {
            adjustedAction = actionType - 16;
        }
        int id;
        // With a mode, the id is modeType * 100 + 1000 or 2000 by faction + typeBase; mode 12,
        // faction 0 and typeBase 14 give 1214. Without a mode it is 200 or 300 by faction, or 500
        // or 600 when flag is set; flag with faction 1 and typeBase 12 gives 612.
        if (mode > 0) {
            int modeType = (mode == 22 || mode == 23 || mode == 43 || mode == 34 || (mode >= 11 && mode < 14)) ? 2 : 1;
            id = modeType * 100 + (faction == 0 ? 1000 : 2000) + typeBase;
        } else {
            if (flag) {
                if (faction != 0) {
                    base = 600;
                }
            } else {
                base = faction == 0 ? 200 : 300;
            }
            id = base + typeBase;
        }
        Sprite anim = loadAnimation(id, "ani/", null, null, null, false, false, flag);
        if (anim == null) {
            return null;
        }
        // Only mode ids (1000..2999) set animType, which drawCells uses for its tail window.
        if (id >= 1000 && id < 3000) {
            anim.animType = id;
        }
        if (anim.frameInfo != null) {
            for (int i = 0; i < anim.frameInfo.length; i++) {
                short[] entry = anim.frameInfo[i];
                short oldId = entry[0];
                short currentId = entry[1];
                short category = getCategory(oldId);
                short newId;
                // Category 0: hairstyle * 4 + palSet, and hairstyle 0 clears the frame.
                if (category == 0) {
                    newId = hairstyle == 0 ? -1 : (short) ((hairstyle << 2) + palSet);
                } else if (category == 1000) {
                    // Category 1000: from 374 up the id is 31000 + (bodyType - 374) * 8 + faction
                    // * 4 + weaponGem; below, faction 1 with bodyType 251 and gem 0 gives ((1 + 2)
                    // << 2) + 1000 = 1012.
                    if (bodyType >= 374) {
                        newId = (short) (faction * 4 + ((bodyType - 374) * 8 + 31000) + weaponGem);
                    } else {
                        newId = (short) (((faction + ((bodyType - 250) << 1)) << 2) + 1000 + weaponGem);
                    }
                } else if (category == 2000) {
                    // Category 2000: weaponType 503 gives 2012 plus bodyGem; no weapon clears the
                    // frame.
                    if (weaponType != 0) {
                        newId = (short) (((weaponType - 500) << 2) + 2000 + bodyGem);
                    } else {
                        newId = -1;
                    }
                } else if (category == 29000) {
                    // Category 29000: accessory 1253 gives 29012 plus bootsGem; no accessory
                    // clears the frame.
                    if (accessory != 0) {
                        newId = (short) (((accessory - 1250) << 2) + 29000 + bootsGem);
                    } else {
                        newId = -1;
                    }
                } else if (category == 5000) {
                    // Categories 5000 and 6000 pick by faction and 0-based role, and 6000 also by
                    // gender: faction 1, gender 1, role 0 gives ((1 + 2) << 2) + 6000 = 6012.
                    newId = (short) ((faction << 2) + 5000 + role);
                } else if (category == 6000) {
                    newId = (short) (((faction + (gender << 1)) << 2) + 6000 + role);
                } else if (category == 3000) {
                    // Category 3000: action 767 gives ((767 - 750) << 2) + 3000 = 3068 plus
                    // helmGem.
                    newId = (short) (((adjustedAction - 750) << 2) + 3000 + helmGem);
                } else {
                    newId = currentId;
                }
                if (newId == currentId) {
                    if (anim.frames[i] == null && newId != -1) {
                        anim.loadFrameAt(i, newId, anim.path, flag);
                    }
                    // Only a frame whose id stays 10160 is recorded as hitFrame.
                    if (newId == 10160) {
                        anim.hitFrame = i;
                    }
                } else if (newId == -1) {
                    anim.clearFrame(i);
                } else {
                    anim.loadFrameAt(i, newId, anim.path, flag);
                }
            }
        }
        // With flag set, frame indices 22, 23 and 25 clear bit 32 and all others set it.
        if (flag) {
            if (typeBase == 22 || typeBase == 23 || typeBase == 25) {
                anim.setAnimated(false);
            } else {
                anim.setAnimated(true);
            }
        }
        // Runs after the frames are reloaded because it needs the final images and cell data of
        // the category-3000 frame.
        anim.initEffectSlots(typeBase, effectStyle);
        // The overlay's category-28000 frames shift by effectFrame; a missing overlay is stored as
        // null and the body draws alone.
        if (mode > 0) {
            Sprite ovl = loadAnimation(mode + 800, "ani/", null, null, null, false, false, false);
            if (ovl == null) {
                System.out.println("S null");
            } else if (ovl.frameInfo != null) {
                for (int j = 0; j < ovl.frameInfo.length; j++) {
                    short[] entry = ovl.frameInfo[j];
                    short oldId2 = entry[0];
                    short currentId2 = entry[1];
                    short newId2 = getCategory(oldId2) == 28000 ? (short) (oldId2 + effectFrame) : currentId2;
                    if (newId2 == currentId2) {
                        if (ovl.frames[j] == null && newId2 != -1) {
                            ovl.loadFrameAt(j, newId2, ovl.path, false);
                        }
                    } else if (newId2 == -1) {
                        ovl.clearFrame(j);
                    } else {
                        ovl.loadFrameAt(j, newId2, ovl.path, false);
                    }
                }
            }
            anim.overlayAnimation = ovl;
            // These modes (the same ones that pick modeType 2) set flag bit 1 so draw puts the
            // overlay beneath the body; modes 5 and 8 set bit 128 instead, lowering the body by 8
            // pixels with the overlay drawn on top.
            if (mode == 22 || mode == 23 || mode == 43 || mode == 34 || (mode >= 11 && mode < 14)) {
                anim.flags = (byte) ((anim.flags & -2) | 1);
            } else if (mode == 5 || mode == 8) {
                anim.flags = (byte) ((anim.flags & 127) | 128);
            }
        }
        if (auraIdx > 0) {
            // The aura's category-30000 frames shift by petGem; the aura is stored even when it
            // failed to load.
            Sprite aura = loadAnimation(auraIdx + 3000, "ani/", null, null, null, false, false, false);
            if (aura != null && aura.frameInfo != null) {
                for (int k = 0; k < aura.frameInfo.length; k++) {
                    short[] entry = aura.frameInfo[k];
                    short oldId3 = entry[0];
                    short currentId3 = entry[1];
                    short newId3 = getCategory(oldId3) == 30000 ? (short) (oldId3 + petGem) : currentId3;
                    if (newId3 == currentId3) {
                        if (aura.frames[k] == null && newId3 != -1) {
                            aura.loadFrameAt(k, newId3, aura.path, false);
                        }
                    } else if (newId3 == -1) {
                        aura.clearFrame(k);
                    } else {
                        aura.loadFrameAt(k, newId3, aura.path, false);
                    }
                }
            }
            anim.subAnimation = aura;
        }
        return anim;
    }

    /**
     * Persistent load from given bytes, passing the two per-frame arrays on to readFrames.
     */
    public static Sprite loadFromBytes(int packedId, byte[] data, byte[][] cellData, byte[][] sequences, boolean newFormat) {
        return loadAnimation(packedId, "ani/", data, cellData, sequences, true, false, newFormat);
    }

    /**
     * Picks one entry from each table with a fresh Random and subtracts 5, so index 0 of each
     * gives x = -30 and y = -27; drawEffect uses the pair to scatter a sparkle layer.
     */
    public static int[] randomOffset() {
        int[] result = new int[2];
        Random rnd = new Random();
        int i = rnd.nextInt(17);
        int j = rnd.nextInt(33);
        result[0] = new int[]{-25, -26, -27, -28, -29, -30, -31, -32, 15, 16, 17, 18, 19, 20, 21, 22, 23}[i] - 5;
        result[1] = new int[]{-22, -23, -24, -25, -26, -27, -28, -29, -30, -31, -32, -33, -34, -35, -36, -37, -38, -39, -40, -41, -42, -43, -44, -45, -46, -47, -49, -50, -53, -54, -55, -56, -57}[j] - 5;
        return result;
    }

    // Looks for an already loaded sprite that holds the given frame id.
    public static Sprite findInstance(short packedId, String path, boolean includeUnits) {
        if (path == "building/") {
            LevelMap map = GameState.currentMap;
            if (map != null) {
                MapCell2[][] cells = map.cells;
                if (cells != null) {
                    int rows = cells.length;
                    for (int r = 0; r < rows; r++) {
                        int cols = map.cells[r].length;
                        for (int col = 0; col < cols; col++) {
                            MapCell2 cell = map.cells[r][col];
                            if (cell != null) {
                                MapCell building = cell.cell;
                                if (building != null) {
                                    Sprite sprite = building.sprite;
                                    if (sprite != null && sprite.indexOfId(packedId) >= 0) {
                                        return sprite;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Hashtable actors = GameState.actors;
            if (actors != null) {
                Enumeration enumeration = actors.elements();
                while (enumeration.hasMoreElements()) {
                    CityState actor = (CityState) enumeration.nextElement();
                    if (actor == null) {
                        continue;
                    }
                    Sprite sprite = actor.primaryModel;
                    if (sprite != null) {
                        if (sprite.indexOfId(packedId) >= 0) {
                            return sprite;
                        }
                        Sprite overlay = sprite.overlayAnimation;
                        if (overlay != null) {
                            if (overlay.indexOfId(packedId) >= 0) {
                                return overlay;
                            }
                            sprite = overlay;
                        }
                        Sprite sub = sprite.subAnimation;
                        if (sub != null && sub.indexOfId(packedId) >= 0) {
                            return sub;
                        }
                    }
                    CityState companion = actor.child;
                    if (companion != null) {
                        Sprite companionSprite = companion.primaryModel;
                        if (companionSprite != null && companionSprite.indexOfId(packedId) >= 0) {
                            return companionSprite;
                        }
                    }
                }
                if (includeUnits) {
                    UnitStats[] units = GameState.units;
                    if (units != null) {
                        for (int i = 0; i < units.length; i++) {
                            UnitStats unit = units[i];
                            if (unit != null && !unit.isHidden()) {
                                Sprite unitSprite = unit.sprite;
                                if (unitSprite != null && unitSprite.indexOfId(packedId) >= 0) {
                                    return unit.sprite;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first category-6000 frame image and remembers it in lastPortrait; with no such
     * frame it falls back to lastPortrait, and it returns null when the sprite has no frames.
     */
    public static ImageHolder getFrame(Sprite sprite) {
        if (sprite == null) {
            return null;
        }
        if (sprite.frameInfo != null && sprite.frames != null) {
            for (int i = 0; i < sprite.frameInfo.length; i++) {
                short[] entry = sprite.frameInfo[i];
                if (entry != null && entry.length > 0 && i < sprite.frames.length && getCategory(entry[0]) == 6000) {
                    return lastPortrait = sprite.frames[i];
                }
            }
            if (lastPortrait != null) {
                return lastPortrait;
            }
            return null;
        }
        return null;
    }

    /**
     * Maps a packed id to the start of its range: 4500 gives 3000, 12000 gives 11000, 20000 gives
     * 13000, anything from 30000 up gives 30000, and negative ids give 0.
     */
    public static short getCategory(short packedId) {
        if (packedId < 1000) {
            return 0;
        }
        if (packedId < 2000) {
            return 1000;
        }
        if (packedId < 3000) {
            return 2000;
        }
        if (packedId < 5000) {
            return 3000;
        }
        if (packedId < 6000) {
            return 5000;
        }
        if (packedId < 7000) {
            return 6000;
        }
        if (packedId < 8000) {
            return 7000;
        }
        if (packedId < 9000) {
            return 8000;
        }
        if (packedId < 10000) {
            return 9000;
        }
        if (packedId < 11000) {
            return 10000;
        }
        if (packedId < 13000) {
            return 11000;
        }
        if (packedId < 23000) {
            return 13000;
        }
        if (packedId < 28000) {
            return 23000;
        }
        if (packedId < 29000) {
            return 28000;
        }
        if (packedId < 30000) {
            return 29000;
        }
        return 30000;
    }

    /**
     * Uniform value from 1 to 10, from a fresh Random on each call.
     */
    public static int randomDelay() {
        return new Random().nextInt(10) + 1;
    }

    // Looks for an already loaded sprite with the given id and returns a copy of it.
    public static Sprite findCopy(String path, int id, boolean fromCompanion) {
        if (id != -1) {
            if (path == "building/") {
                LevelMap map = GameState.currentMap;
                if (map != null) {
                    MapCell2[][] cells = map.cells;
                    if (cells != null) {
                        int rows = cells.length;
                        for (int r = 0; r < rows; r++) {
                            int cols = map.cells[r].length;
                            for (int col = 0; col < cols; col++) {
                                MapCell2 cell = map.cells[r][col];
                                if (cell != null) {
                                    MapCell building = cell.cell;
                                    if (building != null) {
                                        Sprite sprite = building.sprite;
                                        if (sprite != null && sprite.id == id) {
                                            return cloneWithPath(sprite, path);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Hashtable actors = GameState.actors;
                if (actors != null) {
                    Enumeration enumeration = actors.elements();
                    while (enumeration.hasMoreElements()) {
                        CityState actor = (CityState) enumeration.nextElement();
                        if (actor == null) {
                            continue;
                        }
                        Sprite sprite;
                        if (fromCompanion) {
                            CityState companion = actor.child;
                            if (companion != null) {
                                sprite = companion.primaryModel;
                            } else {
                                sprite = null;
                            }
                        } else {
                            sprite = actor.primaryModel;
                        }
                        if (sprite != null) {
                            if (sprite.id == id) {
                                return cloneWithPath(sprite, path);
                            }
                            Sprite overlay = sprite.overlayAnimation;
                            if (overlay != null && overlay.id == id) {
                                return cloneWithPath(overlay, path);
                            }
                            Sprite sub = sprite.subAnimation;
                            if (sub != null && sub.id == id) {
                                return cloneWithPath(sub, path);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps an action to a frame index in steps of 16: 751 gives 12 and 767 gives 13, while from
     * 1007 the base restarts, so 1023 gives 13. The ranges 975..990 and 1231..1246 give 36,
     * 991..1006 gives 46, and 750 or any non-positive action gives 0.
     */
    public static int getFrameIndex(int action) {
        if (action <= 0) {
            return 0;
        }
        int base = action > 1006 ? 1007 : 751;
        if (action == 750) {
            return 0;
        }
        if (action >= 975 && action <= 990 || action >= 1231 && action <= 1246) {
            return 36;
        }
        if (action >= 991 && action <= 1006) {
            return 46;
        }
        return (action - base >> 4) + 12;
    }

    /**
     * Goes back to the first (sequence, duration) pair at byte 2; an action shorter than 4 bytes
     * keeps the previous sequence and timer.
     */
    public final void resetTiming() {
        this.seqPosition = 2;
        this.tickCounter = 0;
        byte[] currentData = this.frameData;
        if (currentData != null && currentData.length >= 4) {
            this.currentSeq = (short) (((int) currentData[2]) & 255);
            this.seqTimer = (short) currentData[3];
        }
    }

    /**
     * Battle drawing state set by the battle effects: the layer (1 over the units, -1 when the
     * effect is done with it), drawn in front of the other units while attacking, blinking while
     * it fades out, and attached to the unit it belongs to (it follows that unit).
     */
    public int layer;
    public boolean front;
    public boolean fading;
    public boolean attached;

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setFront(boolean front) {
        this.front = front;
    }

    public final void setFading(boolean fading) {
        this.fading = fading;
    }

    public final boolean isFading() {
        return this.fading;
    }

    public final void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Bit 4, set by setLooping; both update and draw do nothing while it is clear.
     */
    public final boolean isActive() {
        return (((int) this.flags) & 4) != 0;
    }

    public final boolean isVisible() {
        return (((int) this.flags) & 8) != 0;
    }

    /**
     * setSpeed runs even when the action is unchanged, so this restarts the action from its first
     * step with the new repeat count.
     */
    public final void playAction(int key, int repeat) {
        setAction(key);
        if (this.frameData != null) {
            setSpeed(repeat);
        }
    }

    /**
     * Takes the first action whose key byte equals key; with no match it returns false and leaves
     * the current action playing.
     */
    public final boolean setAction(int key) {
        byte[] foundSeq = null;
        byte[][] bArr = this.frameCells;
        if (bArr != null) {
            int i = 0;
            while (true) {
                byte[][] actions = this.frameCells;
                if (i < actions.length) {
                    if (actions[i] != null && actions[i][0] == key) {
                        foundSeq = actions[i];
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        return setSequence(foundSeq);
    }

    /**
     * Passing the current action returns true without restarting it; a different one loops forever
     * (-1) from its first step until setSpeed says otherwise.
     */
    public final boolean setSequence(byte[] seq) {
        if (seq == null) {
            return false;
        }
        if (this.frameData == seq) {
            return true;
        }
        this.frameData = seq;
        this.repeatCount = -1;
        resetTiming();
        return true;
    }

    /**
     * Clears bit 64, then sets it again when requested.
     */
    public final void setFlag64(boolean set) {
        this.flags = (byte) (this.flags & -65);
        if (set) {
            this.flags = (byte) (this.flags | 64);
        }
    }

    /**
     * The value is truncated to a byte: 1 plays one counted pass and then holds the last step, 0
     * holds the first step.
     */
    public final void setSpeed(int speed) {
        this.repeatCount = (byte) speed;
        resetTiming();
    }

    /**
     * Sets or clears bit 4, the bit isActive reads.
     */
    public final void setLooping(boolean flag) {
        this.flags = (byte) (this.flags & -5);
        if (flag) {
            this.flags = (byte) (this.flags | 4);
        }
    }

    /**
     * Sets bit 2, so that when update runs out of repeats it clears bit 4 and the sprite stops
     * updating and drawing.
     */
    public final void markCompleted() {
        this.flags = (byte) ((this.flags & -3) | 2);
    }

    /** A building faces its map cell's direction: it plays the action keyed by that direction. */
    public final void setDirection(byte direction) {
        setAction(direction);
    }

    /**
     * Bit 16 mirrors every cell in draw and drawCells, and getBounds mirrors its rectangle.
     */
    public final void setFlipped(boolean flag) {
        byte flags = this.flags;
        byte old = flags;
        this.flags = (byte) (flags & -17);
        if (flag) {
            this.flags = (byte) (old | 16);
        }
    }

    public final void setOffset(int x, int y) {
        this.offsetX = (short) x;
        this.offsetY = (short) y;
    }

    /**
     * Bit 8; draw returns at once while it is clear, but update keeps running.
     */
    public final void setVisible(boolean flag) {
        byte flags = this.flags;
        byte old = flags;
        this.flags = (byte) (flags & -9);
        if (flag) {
            this.flags = (byte) (old | 8);
        }
    }

    /**
     * Bit 32, the bit cloneWithPath copies to its clone.
     */
    public final void setAnimated(boolean flag) {
        byte flags = this.flags;
        byte old = flags;
        this.flags = (byte) (flags & -33);
        if (flag) {
            this.flags = (byte) (old | 32);
        }
    }

    /**
     * A level of 0 or below removes the effect. Otherwise the level goes to [4] and the two
     * triples start at ticks 0 and 2 so they trigger apart; the shared icon strip is decoded on
     * first use. Counters 0..3 keep their values when the array is reused.
     */
    public final void setEffect(byte b) {
        if (b <= 0) {
            this.effectParams = null;
            return;
        }
        int i;
        if (this.effectParams == null) {
            this.effectParams = new short[11];
        }
        if (ScreenMetrics.spareBitmapE == null) {
            ScreenMetrics.spareBitmapE = ScreenMetrics.decodeRawResource(GameView.activity, R.drawable.e);
        }
        this.effectParams[4] = (short) b;
        int i2 = 5;
        for (i = 0; i < 2; i++) {
            this.effectParams[i2] = (short) (i * 2);
            i2 += 3;
        }
    }

    /**
     * Always records effectType in state, even when count is 0 or below. Slots are built once, for
     * the first category-3000 frame with an image and cell records, covering up to 2 cells. Types
     * 13, 16, 19, 21 and 36 use 3 triples per cell, others 5. Two cells of type 0 give 10 triples,
     * an array of 32, with ticks staggered 0, -2, -4 and so on.
     */
    public final void initEffectSlots(int effectType, int count) {
        if (this.frameInfo == null) return;
        this.state = effectType;
        if (count <= 0) return;
        if (count == 1) {
            this.flipped = true;
        }
        for (int fi = 0; fi < this.frameInfo.length; fi++) {
            short[] info = this.frameInfo[fi];
            if (info == null || info.length <= 0 || getCategory(info[0]) != 3000) continue;
            boolean isLongRange = effectType == 13 || effectType == 16 || effectType == 21 || effectType == 36 || effectType == 19;
            int type = isLongRange ? 1 : 0;
            if (this.effectSlots != null) continue;
            if (this.frames == null || this.cellData == null) continue;
            if (fi < 0 || fi >= this.frames.length || fi >= this.cellData.length) continue;
            if (this.frames[fi] == null) continue;
            byte[] data = this.cellData[fi];
            if (data == null) continue;
            int count2 = data.length / 5;
            if (count2 <= 0) continue;
            if (count2 > 2) {
                count2 = 2;
            }
            int stride = type == 1 ? 3 : 5;
            int total = stride * count2;
            this.effectSlots = new short[2 + total * 3];
            this.effectSlots[0] = (short) type;
            this.effectSlots[1] = (short) fi;
            int idx = 2;
            for (int k = 0; k < count2; k++) {
                for (int s = 0; s < stride; s++) {
                    this.effectSlots[idx] = (short) (s * -2);
                    idx += 3;
                }
            }
        }
    }

    public final void loadFrameAt(int frameIndex, short packedId, String path, boolean localMode) {
        // Takes the image from a loaded sprite that already holds this id, or loads it. On success
        // it records the id in column [1] and clamps every cell record to the image size; on
        // failure it marks the frame -1. readFrames must have sized frames, frameInfo and cellData
        // first.
        Sprite source = findInstance(packedId, path, localMode);
        if (source != null) {
            int srcId = source.indexOfId(packedId);
            if (srcId >= 0) {
                this.frames[frameIndex] = source.frames[srcId];
            } else {
                source = null;
            }
        }
        if (source == null) {
            this.frames[frameIndex] = null;
            this.frames[frameIndex] = loadFrame(packedId, null, path);
        }
        ImageHolder frame = this.frames[frameIndex];
        if (frame != null) {
            this.frameInfo[frameIndex][1] = packedId;
            byte[] cells = this.cellData[frameIndex];
            if (cells != null) {
                int count = cells.length / 5;
                short w = (short) frame.width;
                short h = (short) frame.height;
                for (int c = 0; c < count; c++) {
                    clampCell(frameIndex, w, h, c);
                }
            }
            return;
        }
        this.frameInfo[frameIndex][1] = -1;
    }

    /**
     * Sub and overlay advance first. repeatCount 0 counts ticks but never steps. With an 8-byte
     * action and repeatCount 1, steps at bytes 2, 4 and 6 play, the wrap to 2 takes the count to
     * 0, and the sprite jumps to byte 6 and holds it.
     */
    public final void update() {
        if (!isActive() || this.frameData == null || this.sequences.length <= 0) return;
        if (this.subAnimation != null) {
            this.subAnimation.update();
        }
        if (this.overlayAnimation != null) {
            this.overlayAnimation.update();
        }
        this.tickCounter++;
        if (this.repeatCount == 0) return;
        if (this.tickCounter >= this.seqTimer) {
            this.tickCounter = 0;
            this.seqPosition += 2;
            if (this.seqPosition >= this.frameData.length) {
                this.seqPosition = 2;
            }
            int pos = this.seqPosition;
            if (pos + 1 < this.frameData.length) {
                this.currentSeq = (short) (((int) this.frameData[pos]) & 255);
                this.seqTimer = (short) this.frameData[pos + 1];
            }
            if (pos == 2 && this.repeatCount > 0) {
                this.repeatCount--;
                if (this.repeatCount <= 0) {
                    if (this.frameData.length >= 4) {
                        this.seqPosition = (short) (this.frameData.length - 2);
                        this.currentSeq = (short) (((int) this.frameData[this.seqPosition]) & 255);
                        this.seqTimer = (short) this.frameData[this.seqPosition + 1];
                    }
                    // Bit 2 (markCompleted) turns the end of the repeats into a full stop by
                    // clearing bit 4.
                    if ((this.flags & 2) != 0) {
                        setLooping(false);
                    }
                }
            }
            this.tickCounter = 0;
        }
    }

    /**
     * Keeps a cell's source rectangle inside the image. With image width 40, x 30 and width 20,
     * the width becomes 10. Values are read unsigned, so they lie in 0..255, and a zero-sized
     * image leaves the record untouched.
     */
    public final void clampCell(int frameIndex, short w, short h, int cellIdx) {
        if (w <= 0 || h <= 0) return;
        int base = cellIdx * 5;
        int xOff = base + 1;
        int yOff = base + 2;
        int dw = base + 3;
        int dh = base + 4;
        byte[] cell = this.cellData[frameIndex];
        int srcX = cell[xOff] & 255;
        int srcY = cell[yOff] & 255;
        int srcW = cell[dw] & 255;
        int srcH = cell[dh] & 255;
        if (srcX < 0) cell[xOff] = 0;
        if (srcX > w) cell[xOff] = (byte) w;
        if (srcY < 0) cell[yOff] = 0;
        if (srcY > h) cell[yOff] = (byte) h;
        if (srcX + srcW > w) cell[dw] = (byte) (w - srcX);
        if (srcY + srcH > h) cell[dh] = (byte) (h - srcY);
    }

    /**
     * Column [1] becomes -1 so indexOfId no longer offers this frame to other sprites. effectSlots
     * attached to this frame are dropped, and those on another frame are kept.
     */
    public final void clearFrame(int frameIndex) {
        this.frames[frameIndex] = null;
        if (this.effectSlots != null) {
            int i = 0;
            while (true) {
                if (i >= this.effectSlots.length) {
                    this.effectSlots = null;
                    break;
                }
                if (this.effectSlots.length > 1 && this.effectSlots[1] != frameIndex) {
                    break;
                }
                i++;
            }
        }
        this.frameInfo[frameIndex][1] = -1;
    }

    /**
     * Reads one frame's cell records from localData, then from the preloaded buffers found by
     * binary search in GameState.frameIds (only for "ani/"), then from the asset path + id +
     * ".fr". The first byte is the record count and 5 bytes follow per record. The image is loaded
     * only when persist is true, and a count of 0 leaves the frame without records or image.
     */
    public final void readFrame(int frameIndex, short packedId, String path, byte[] globalData, byte[] localData, boolean persist) {
        short frameW;
        short frameH;
        ImageHolder frame = null;
        try {
            DataInputStream din;
            if (localData != null && localData.length > 0) {
                ByteArrayInputStream bais = new ByteArrayInputStream(localData);
                din = new DataInputStream(bais);
            } else {
                byte[] rawBytes = null;
                int idx;
                if (path == "ani/" && (idx = GameStateHelper.binarySearchShort(GameState.frameIds, packedId)) >= 0) {
                    rawBytes = GameState.frameBuffers[idx];
                }
                if (rawBytes != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(rawBytes);
                    din = new DataInputStream(bais);
                } else {
                    InputStream is = MainActivity.instance.getAssets().open(path + (int) packedId + ".fr");
                    if (is == null) return;
                    din = new DataInputStream(is);
                }
            }
            // Both id columns are set before reading, so the frame counts as loaded even if no
            // image arrives.
            this.frameInfo[frameIndex][0] = packedId;
            this.frameInfo[frameIndex][1] = packedId;
            try {
                int cellCount = din.readByte() & 255;
                if (cellCount > 0) {
                    if (persist) {
                        frame = loadFrame(packedId, globalData, path);
                    }
                    if (frame != null) {
                        frameW = (short) frame.width;
                        frameH = (short) frame.height;
                    } else {
                        frameW = 0;
                        frameH = 0;
                    }
                    byte[] buffer = new byte[cellCount * 5];
                    din.read(buffer);
                    this.cellData[frameIndex] = buffer;
                    this.frames[frameIndex] = frame;
                    for (int i = 0; i < cellCount; i++) {
                        clampCell(frameIndex, frameW, frameH, i);
                    }
                }
            } catch (Exception e) {
            }
            din.close();
        } catch (Exception e) {
        }
    }

    /**
     * Draws the current sequence at the base point plus offset. Order: overlay beneath when flag
     * bit 1 is set, the sub animation at anchor cells, the body cells, the level icon, and last
     * the overlay on top when bit 1 is clear. An out-of-range sequence index is reset to 0.
     */
    public final void draw(Canvas canvas, int baseX, int baseY, boolean secondPass) {
        if (!isVisible()) return;
        if (!isActive()) return;
        if (this.sequences == null || this.currentSeq < 0) return;
        if (this.currentSeq >= this.sequences.length) {
            this.currentSeq = 0;
        }
        if (this.cellData == null || this.frames == null) return;
        byte[] seq = this.sequences[this.currentSeq];
        if (seq == null) return;
        int px = baseX + this.offsetX;
        int py = this.offsetY + baseY;
        boolean flip = (this.flags & 16) != 0;
        // Bit 1 draws the overlay first, beneath the body; bit 128 instead lowers the body by 8; a
        // special overlay id draws its first pass here.
        if (this.overlayAnimation != null) {
            if ((this.flags & 1) != 0) {
                this.overlayAnimation.setFlipped(flip);
                this.overlayAnimation.draw(canvas, baseX, baseY, true);
            } else if ((this.flags & 128) != 0) {
                py += 8;
            } else if (isSpecialId(this.overlayAnimation.id)) {
                this.overlayAnimation.setFlipped(flip);
                this.overlayAnimation.draw(canvas, baseX, baseY, false);
            }
        }
        // The sub animation is drawn once for each cell of frames whose original id is 1008 or
        // 1012, at the cell position plus (9, 30), mirrored for transforms 0 and 1.
        if (this.subAnimation != null) {
            this.subAnimation.setFlipped(flip);
            int k = 0;
            while (k < seq.length) {
                byte fi = seq[k];
                int base = seq[k + 1] & 255;
                byte cx = seq[k + 2];
                byte cy = seq[k + 3];
                byte ty = seq[k + 4];
                k += 5;
                if (this.frameInfo == null || fi < 0) {
                    continue;
                }
                short fid = this.frameInfo[fi][0];
                if (fid != 1008 && fid != 1012) {
                    continue;
                }
                if (fi >= this.cellData.length) {
                    continue;
                }
                byte[] cell = this.cellData[fi];
                if (cell == null) {
                    continue;
                }
                int sx = px + cx;
                int sy = cy + py;
                byte lx = cell[base + 1];
                byte ly = cell[base + 2];
                int w = cell[base + 3] & 255;
                byte h = cell[base + 4];
                if (flip && (ty == 0 || ty == 1)) {
                    sx = px - cx - w;
                }
                this.subAnimation.draw(canvas, sx + 9, sy + 30, true);
            }
        }
        // Only the four special ids get secondPass passed through; all others draw their first
        // pass.
        drawCells(canvas, px, py, flip, seq, isSpecialId(this.id) ? secondPass : false);
        int fx = px + (flip ? -16 : 16);
        int fy = py - 40;
        // The level icon sits 16 pixels toward the facing side and 40 up. Every 4 draws it toggles
        // blink frame 0/1, and on each return to 0 the bob moves by 2 through 0, 2, 0, -2.
        if (this.effectParams != null) {
            this.effectParams[0] = (short) (this.effectParams[0] + 1);
            if (this.effectParams[0] >= 4) {
                this.effectParams[0] = 0;
                this.effectParams[1] = (short) (byte) (1 - this.effectParams[1]);
                if (this.effectParams[1] == 0) {
                    if (this.effectParams[3] == 0) {
                        int i3 = this.effectParams[2] + 2;
                        this.effectParams[2] = (short) i3;
                        if (i3 >= 2) {
                            this.effectParams[3] = 1;
                        }
                    } else {
                        int i4 = this.effectParams[2] - 2;
                        this.effectParams[2] = (short) i4;
                        if (i4 <= -2) {
                            this.effectParams[3] = 0;
                        }
                    }
                }
            }
            fy += this.effectParams[2];
            short level = this.effectParams[4];
            // Level 6 or above gives 3, 5 gives 2, 3 or 4 gives 1, and below 3 gives 0; doubled
            // plus the blink frame, level 4 with blink 1 picks column 27 of the 9x9 strip.
            int frameIdx = level >= 6 ? 3 : level == 5 ? 2 : level >= 3 ? 1 : 0;
            frameIdx = (frameIdx << 1) + this.effectParams[1];
            if (ScreenMetrics.spareBitmapE != null) {
                ScreenMetrics.drawBitmapRegion(canvas, frameIdx * 9, 0, ScreenMetrics.spareBitmapE, fx, fy, 9, 9, 1);
            }
            // Each triple's tick cycles 0..9, and at tick 2 it records a point beside the icon
            // that depends on the bob direction.
            for (int k2 = 5; k2 < 11; k2 += 3) {
                short[] sArr = this.effectParams;
                sArr[k2 + 0] = (short) (sArr[k2 + 0] + 1);
                if (this.effectParams[k2 + 0] >= 10) {
                    this.effectParams[k2 + 0] = 0;
                }
                switch (this.effectParams[k2 + 0]) {
                    case 2:
                        if (this.effectParams[3] == 0) {
                            this.effectParams[k2 + 1] = (short) (fx - 1);
                            this.effectParams[k2 + 2] = (short) (fy - 10);
                        } else {
                            this.effectParams[k2 + 1] = (short) (fx + 1);
                            this.effectParams[k2 + 2] = (short) fy;
                        }
                        break;
                }
            }
        }
        // The overlay goes on top, and then the body's tail cells are drawn again over it through
        // the forceAll pass.
        if (this.overlayAnimation != null && (this.flags & 1) == 0) {
            this.overlayAnimation.setFlipped(flip);
            if (isSpecialId(this.overlayAnimation.id)) {
                this.overlayAnimation.draw(canvas, baseX, baseY, true);
            } else {
                this.overlayAnimation.draw(canvas, baseX, baseY, true);
            }
            drawCells(canvas, px, py, flip, seq, true);
        }
    }

    /**
     * Draws three scattered sparkle layers around the base point. Each layer runs 50 ticks as
     * star, spark, dot, spark, star in blocks of 10, and picks a new random offset at the start of
     * each cycle. The second layer switches on once the first reaches tick 20 and the third at 40,
     * and the third stays hidden throughout every third cycle.
     */
    public final void drawEffect(Canvas c, int baseX, int baseY, Paint p) {
        this.drawX = baseX;
        this.drawY = baseY;
        this.effectX = baseX;
        this.effectY = baseY;
        this.shadowX = baseX;
        this.shadowY = baseY;

        // A finished cycle advances effectPhase through 1, 2, 3 and back to 1 and asks for a new
        // first-layer offset.
        if (this.effectTick == 50) {
            this.effectTick = 0;
            if (this.effectPhase == 3) {
                this.effectPhase = 0;
            }
            this.effectPhase++;
            this.resetX = true;
        }
        if (this.resetX) {
            this.offsets[0] = 0;
            this.offsets[1] = 0;
            int[] rnd = randomOffset();
            this.offsets[0] = rnd[0];
            this.offsets[1] = rnd[1];
            this.counterA = randomDelay();
            this.counterB = randomDelay();
            randomDelay();
            if (this.counterA < 10) {
                this.counterA += 10;
            }
            if (this.counterB < 10) {
                this.counterB += 10;
            }
            this.resetX = false;
        }
        // The first layer sits at the random offset minus 15 on both axes.
        this.drawX = this.drawX + (this.offsets[0] - 15);
        this.drawY = this.drawY + (this.offsets[1] - 15);
        if (this.effectTick < 10) {
            this.effectTick++;
            c.drawBitmap(starBitmap, this.drawX, this.drawY, p);
        } else if (this.effectTick >= 10 && this.effectTick < 20) {
            this.effectTick++;
            c.drawBitmap(sparkBitmap, this.drawX, this.drawY, p);
        } else if (this.effectTick < 20 || this.effectTick >= 30) {
            if (this.effectTick >= 30 && this.effectTick < 40) {
                this.effectTick++;
                c.drawBitmap(sparkBitmap, this.drawX, this.drawY, p);
            } else if (this.effectTick >= 40 && this.effectTick < 50) {
                this.effectTick++;
                c.drawBitmap(starBitmap, this.drawX, this.drawY, p);
            }
        } else {
            this.effectTick++;
            c.drawBitmap(dotBitmap, this.drawX, this.drawY, p);
        }
        if (this.effectTick == 20) {
            this.hasOverlay = true;
        } else if (this.effectTick == 40) {
            this.hasShadow = true;
        }
        // This runs after the tick-40 switch, so during phase 3 the third layer stays off even on
        // the tick that would turn it on.
        if (this.effectPhase == 3) {
            this.hasShadow = false;
        }
        if (this.shadowTick == 50) {
            this.shadowTick = 0;
            this.resetY = true;
        }
        if (this.resetY) {
            this.offsets[2] = 0;
            this.offsets[3] = 0;
            int[] off = randomOffset();
            this.offsets[2] = off[0];
            this.offsets[3] = off[1];
            this.counterC = randomDelay();
            this.counterD = randomDelay();
            randomDelay();
            if (this.counterC < 10) {
                this.counterC += 10;
            }
            if (this.counterD < 10) {
                this.counterD += 10;
            }
            this.resetY = false;
        }
        if (this.hasOverlay) {
            // The second layer is placed 5 pixels higher than its random offset, and the third 5
            // pixels lower.
            this.effectX = this.effectX + this.offsets[2];
            this.effectY += (this.offsets[3] - 5);
            if (this.shadowTick < 10) {
                this.shadowTick++;
                c.drawBitmap(starBitmap, this.effectX, this.effectY, p);
            } else if (this.shadowTick < 10 || this.shadowTick >= 20) {
                if (this.shadowTick < 20 || this.shadowTick >= 30) {
                    if (this.shadowTick >= 30 && this.shadowTick < 40) {
                        this.shadowTick++;
                        c.drawBitmap(sparkBitmap, this.effectX, this.effectY, p);
                    } else if (this.shadowTick >= 40 && this.shadowTick < 50) {
                        this.shadowTick++;
                        c.drawBitmap(starBitmap, this.effectX, this.effectY, p);
                    }
                } else {
                    this.shadowTick++;
                    c.drawBitmap(dotBitmap, this.effectX, this.effectY, p);
                }
            } else {
                this.shadowTick++;
                c.drawBitmap(sparkBitmap, this.effectX, this.effectY, p);
            }
        }
        if (this.overlayTick == 50) {
            this.overlayTick = 0;
            this.resetEffect = true;
        }
        if (this.resetEffect) {
            this.offsets[4] = 0;
            this.offsets[5] = 0;
            int[] off2 = randomOffset();
            this.offsets[4] = off2[0];
            this.offsets[5] = off2[1];
            this.counterE = randomDelay();
            this.counterF = randomDelay();
            randomDelay();
            if (this.counterE < 10) {
                this.counterE += 10;
            }
            if (this.counterF < 10) {
                this.counterF += 10;
            }
            this.resetEffect = false;
        }
        if (!this.hasShadow) {
            return;
        }
        this.shadowX += this.offsets[4];
        this.shadowY += (this.offsets[5] + 5);
        if (this.overlayTick < 10) {
            this.overlayTick++;
            c.drawBitmap(starBitmap, this.shadowX, this.shadowY, p);
        } else if (this.overlayTick < 10 || this.overlayTick >= 20) {
            if (this.overlayTick < 20 || this.overlayTick >= 30) {
                if (this.overlayTick >= 30 && this.overlayTick < 40) {
                    this.overlayTick++;
                    c.drawBitmap(sparkBitmap, this.shadowX, this.shadowY, p);
                } else if (this.overlayTick < 40 || this.overlayTick >= 50) {
                    return;
                } else {
                    this.overlayTick++;
                    c.drawBitmap(starBitmap, this.shadowX, this.shadowY, p);
                }
            } else {
                this.overlayTick++;
                c.drawBitmap(dotBitmap, this.shadowX, this.shadowY, p);
            }
        } else {
            this.overlayTick++;
            c.drawBitmap(sparkBitmap, this.shadowX, this.shadowY, p);
        }
    }

    /**
     * Draws each 5-byte cell of seqData. When an overlay is drawn on top, the normal pass skips a
     * tail window near the end and the forceAll pass draws only that window. With tailStart 15 and
     * tailEnd 5 on a 10-cell sequence, that window is the cells at bytes 35 and 40. Rotated
     * transforms 3 and 5 mirror using height.
     */
    public final void drawCells(Canvas c, int baseX, int baseY, boolean isMirrored, byte[] seqData, boolean forceAll) {
        int next;
        for (int pos = 0; pos < seqData.length; pos = next) {
            byte fi = seqData[pos];
            int cellOffset = seqData[pos + 1] & 255;
            byte dx = seqData[pos + 2];
            byte dy = seqData[pos + 3];
            next = pos + 5;
            byte t = seqData[pos + 4];
            int id = this.id;
            if (isSpecialId(id)) {
                // special sprites draw part of their cells in the first pass and the rest in the second
                int part = pos / 5;
                boolean skip;
                if (id == 871) {
                    skip = forceAll ? (part < 3 || part > 5) : (part >= 3 && part <= 5);
                } else if (id == 827) {
                    skip = forceAll ? part < 3 : (part > 3 && part <= 9);
                } else {
                    skip = forceAll ? (part >= 1 && part <= 5) : (part < 1 || part > 5);
                }
                if (skip) {
                    continue;
                }
            }
            int ox = baseX + dx;
            int oy = baseY + dy;
            if (fi < 0 || fi >= this.cellData.length) {
                continue;
            }
            byte[] cell = this.cellData[fi];
            if (cell == null) {
                continue;
            }
            int animType = this.animType;
            int holyShiftY = 15;
            int tailStart;
            // These four animTypes widen the window to four cells, and 1146 and 2146 narrow it to
            // the last cell alone.
            if (animType != 1125 && animType != 1114 && animType != 2114 && animType != 2125) {
                tailStart = 15;
            } else {
                tailStart = 20;
            }
            int tailEnd;
            if (animType != 1146 && animType != 2146) {
                tailEnd = 5;
            } else {
                tailEnd = 0;
                tailStart = 5;
            }
            boolean drawNow = forceAll
                    ? isSpecialId(id) || next > seqData.length - tailStart && next <= seqData.length - tailEnd
                    : this.overlayAnimation == null || (this.flags & 1) != 0 || next <= seqData.length - tailStart || next > seqData.length - tailEnd;
            if (!drawNow) {
                continue;
            }
            int last = cellOffset + 4;
            if (last < 0 || last >= cell.length) {
                continue;
            }
            short srcX = (short) (cell[cellOffset + 1] & 255);
            short srcY = (short) (cell[cellOffset + 2] & 255);
            short w = (short) (cell[cellOffset + 3] & 255);
            short h = (short) (cell[last] & 255);
            // Mirroring places the cell at baseX - dx - width and swaps transforms 0 with 1 and 2
            // with 4, turning 3 into 6 and 5 into 7.
            if (isMirrored) {
                if (t == 0) {
                    ox = baseX - dx - w;
                    t = 1;
                } else if (t == 1) {
                    ox = baseX - dx - w;
                    t = 0;
                } else if (t == 2) {
                    ox = baseX - dx - w;
                    t = 4;
                } else if (t == 3) {
                    ox = baseX - dx - h;
                    t = 6;
                } else if (t == 4) {
                    ox = baseX - dx - w;
                    t = 2;
                } else if (t == 5) {
                    ox = baseX - dx - h;
                    t = 7;
                }
            }
            if (fi >= this.frames.length) {
                continue;
            }
            ImageHolder frame = this.frames[fi];
            // While state is 46 and flipped is false, the hit frame recorded by createComposite is
            // not drawn.
            if (frame == null || (this.state == 46 && !this.flipped && fi == this.hitFrame)) {
                continue;
            }
            ScreenMetrics.drawTransformedSprite(c, frame, ScreenMetrics.remapType(t), srcX, srcY, w, h, ox, oy, 0);
            // cellIndex is the record number within the frame, so its slots start at cellIndex *
            // stride + 2; a non-compact cell 1 uses slots 17 onward.
            int cellIndex = cellOffset / 5;
            short[] slots = this.effectSlots;
            if (slots != null && fi == slots[1]) {
                int compact = slots[0] == 1 ? 1 : 0;
                int slotCount;
                int stride;
                if (compact == 1) {
                    slotCount = 3;
                    stride = 9;
                } else {
                    slotCount = 5;
                    stride = 15;
                }
                int slot = cellIndex * stride + 2;
                if (slot + stride <= slots.length) {
                    for (int k = 0; k < slotCount; k++) {
                        short[] s = this.effectSlots;
                        // Each triple's tick cycles 0..13, and at tick 2 it picks a random point
                        // inside the cell, relative in the compact form and in screen coordinates
                        // otherwise.
                        short tick = (short) (s[slot] + 1);
                        if (tick >= 14) {
                            tick = 0;
                        }
                        s[slot] = tick;
                        if (tick == 2) {
                            if (compact != 0) {
                                s[slot + 1] = (short) GameStateHelper.randomInt(0, w);
                                this.effectSlots[slot + 2] = (short) GameStateHelper.randomInt(0, h);
                            } else {
                                s[slot + 1] = (short) GameStateHelper.randomInt(ox, ox + w);
                                this.effectSlots[slot + 2] = (short) GameStateHelper.randomInt(oy, oy + h);
                            }
                        }
                        slot += 3;
                    }
                }
            }
            // Slots are built lazily, for a sprite whose earlier initEffectSlots call found
            // nothing.
            if (this.flipped) {
                initEffectSlots(this.state, 1);
            }
            short[] slots2 = this.effectSlots;
            if (slots2 == null || fi != slots2[1] || !this.flipped) {
                continue;
            }
            int st = this.state;
            // States 46 and 0 never draw an effect pair.
            if (st == 46 || st == 0) {
                continue;
            }
            // The effect reuses the cell's own source rectangle and position, drawn with the
            // chosen pair's images.
            RecordInfo rec = this.recordInfo;
            rec.x = ox;
            rec.y = oy;
            rec.srcX = srcX;
            rec.srcY = srcY;
            rec.width = w;
            rec.height = h;
            rec.direction = t;
            switch (st) {
                case 12:
                case 13:
                    rec.firstFrame = waterFrameA;
                    rec.secondFrame = waterFrameB;
                    break;
                case 14:
                    rec.firstFrame = fireFrameA;
                    rec.secondFrame = fireFrameB;
                    break;
                case 15:
                case 16:
                    rec.firstFrame = slashFrameA;
                    rec.secondFrame = slashFrameB;
                    break;
                case 17:
                    rec.firstFrame = pierceFrameA;
                    rec.secondFrame = pierceFrameB;
                    break;
                case 18:
                case 19:
                    rec.firstFrame = shockFrameA;
                    rec.secondFrame = shockFrameB;
                    break;
                case 20:
                    rec.firstFrame = stabFrameA;
                    rec.secondFrame = stabFrameB;
                    break;
                case 21:
                    rec.firstFrame = holyFrameA;
                    rec.secondFrame = holyFrameB;
                    break;
                case 22:
                    rec.firstFrame = bashFrameA;
                    rec.secondFrame = bashFrameB;
                    break;
                case 23:
                    rec.firstFrame = poisonFrameA;
                    rec.secondFrame = poisonFrameB;
                    break;
                case 25:
                    rec.firstFrame = darkFrameA;
                    rec.secondFrame = darkFrameB;
                    break;
                case 36:
                    rec.firstFrame = iceFrameA;
                    rec.secondFrame = iceFrameB;
                    break;
                default:
                    break;
            }
            if (this.effectFrameCount == 50) {
                this.effectFrameCount = 0;
            }
            int shiftY = 50;
            int altShiftX = -5;
            int shiftX = 10;
            int fireX;
            int fireY;
            // Fire shifts by transform: t 4 draws 35 to the right, t 1 30 right and 10 down, t 0
            // 30 left and 10 down, t 2 30 left, t 5 5 left and 30 up.
            if (st == 14) {
                if (t == 4) {
                    fireX = 35;
                    fireY = 0;
                } else if (t == 1) {
                    fireX = 30;
                    fireY = 10;
                } else {
                    fireX = -30;
                    if (t != 0) {
                        if (t == 2) {
                            fireY = 0;
                        } else if (t == 5) {
                            fireX = -5;
                            fireY = -30;
                        } else {
                            fireX = 0;
                            fireY = 0;
                        }
                    } else {
                        fireY = 10;
                    }
                }
            } else {
                fireX = 0;
                fireY = 0;
            }
            int workX;
            // For state 25, t 1 draws at x - 50 and y + 52; other transforms use +/-50 and +/-50
            // or 52, and unlisted ones fall back to the fire shifts, which are zero.
            if (st == 25) {
                if (t == 1) {
                    shiftY = 52;
                    workX = 50;
                } else {
                    workX = -50;
                    if (t == 0) {
                        shiftY = 52;
                    } else if (t == 5) {
                        shiftY = -52;
                    } else if (t != 3) {
                        if (t != 7 && t != 4) {
                            if (t == 2) {
                                shiftY = -50;
                            } else {
                                workX = fireX;
                                shiftY = fireY;
                            }
                        } else {
                            shiftY = -50;
                            workX = 50;
                        }
                    } else {
                        workX = 50;
                    }
                }
            } else {
                workX = fireX;
                shiftY = fireY;
            }
            int altShiftY = -8;
            if (st == 17) {
                if (t == 2) {
                    workX = 5;
                } else if (t != 4) {
                    if (t == 0) {
                        workX = 8;
                    } else if (t == 1) {
                        workX = -8;
                    }
                } else {
                    workX = -8;
                }
            }
            int rotation;
            // For state 21 the transform also sets the rotation and can override the direction: t
            // 0 turns to direction 6 and rotation 7 and draws at x + 13, y - 5, while t 1 uses
            // rotation 6 at x - 25, y + 5.
            if (st == 21) {
                if (t == 1) {
                    rotation = 6;
                    shiftY = 5;
                    workX = 25;
                } else {
                    rotation = 0;
                }
                if (t == 0) {
                    rec.direction = 6;
                    workX = -13;
                    rotation = 7;
                    shiftY = -5;
                }
                if (t == 3) {
                    rec.direction = -2;
                    workX = -5;
                } else {
                    holyShiftY = shiftY;
                }
                if (t == 4) {
                    rec.direction = 3;
                    workX = -20;
                    holyShiftY = 10;
                }
                if (t == 5) {
                    rec.direction = 5;
                    rotation = 2;
                    workX = -5;
                    holyShiftY = -25;
                }
                if (t == 7) {
                    rec.direction = 2;
                    workX = -10;
                    shiftY = 18;
                } else {
                    shiftY = holyShiftY;
                }
            } else {
                rotation = 0;
            }
            // For state 22, t 0 turns to direction 3 and draws 10 left; t 7 turns to direction 6
            // at x + 5, y - 8; t 5 draws at x - 10, y + 10.
            if (st == 22) {
                if (t == 5) {
                    shiftY = 10;
                    workX = 10;
                }
                if (t == 7) {
                    rec.direction = 6;
                } else {
                    altShiftY = shiftY;
                    altShiftX = workX;
                }
                if (t == 0) {
                    rec.direction = 3;
                } else {
                    shiftX = altShiftX;
                }
                shiftY = altShiftY;
            } else {
                shiftX = workX;
            }
            // the effect alternates between its two frames every 25 draws
            if (this.effectFrameCount < 25) {
                this.effectFrameCount++;
                ScreenMetrics.drawTransformedSprite(c, rec.firstFrame, ScreenMetrics.remapType(rec.direction), rec.srcX, rec.srcY, rec.width, rec.height, rec.x - shiftX, rec.y + shiftY, rotation);
            } else {
                this.effectFrameCount++;
                ScreenMetrics.drawTransformedSprite(c, rec.secondFrame, ScreenMetrics.remapType(rec.direction), rec.srcX, rec.srcY, rec.width, rec.height, rec.x - shiftX, rec.y + shiftY, rotation);
            }
        }
    }

    /**
     * Stream layout: frame count, then a type byte and a packed id per frame. Frames are shared
     * from a loaded sprite when one holds the id, otherwise read with readFrame. Next come the
     * sequences, the actions (length n, then 2n + 2 bytes) and the transform patches. An exception
     * stops reading and leaves later parts empty.
     */
    public final void readFrames(DataInputStream dis, byte[][] globalData, byte[][] localData, boolean persist) {
        try {
            int count = dis.readByte() & 255;
            if (globalData == null) {
                globalData = new byte[count][];
            }
            if (localData == null) {
                localData = new byte[count][];
            }
            this.cellData = new byte[count][];
            this.frames = new ImageHolder[count];
            this.cellTypes = new short[count];
            this.frameInfo = new short[count][2];
            for (int i = 0; i < count; i++) {
                short type = (short) (dis.readByte() & 255);
                short packedId = dis.readShort();
                this.cellTypes[i] = type;
                // persist here only widens the search to units; whether images are loaded depends
                // on this.persistent inside readFrame.
                Sprite source = findInstance(packedId, this.path, persist);
                if (source != null) {
                    int id = source.indexOfId(packedId);
                    if (id >= 0) {
                        this.frames[i] = source.frames[id];
                        this.frameInfo[i][1] = source.frameInfo[id][1];
                        this.cellData[i] = source.cellData[id];
                        this.frameInfo[i][0] = source.frameInfo[id][0];
                    } else {
                        source = null;
                    }
                }
                if (source == null) {
                    if (this.path != "building/") {
                        readFrame(i, packedId, this.path, globalData[i], localData[i], this.persistent);
                    } else {
                        // Building frames take their image and cell bytes from LevelMap's tables,
                        // keyed by the packed id as a Short.
                        Short key = new Short(packedId);
                        byte[] temp = (byte[]) LevelMap.frameImages.get(key);
                        byte[] temp2 = (byte[]) LevelMap.frameStreams.get(key);
                        readFrame(i, packedId, this.path, temp, temp2, this.persistent);
                    }
                }
            }
            int seqCount = dis.readByte() & 255;
            this.sequences = new byte[seqCount][];
            for (int i = 0; i < seqCount; i++) {
                readSequence(dis, i);
            }
            int cellCount = dis.readByte() & 255;
            this.frameCells = new byte[cellCount][];
            for (int i = 0; i < cellCount; i++) {
                try {
                    int size = (dis.readByte() & 255) * 2 + 2;
                    byte[] cell = new byte[size];
                    cell[0] = dis.readByte();
                    cell[1] = dis.readByte();
                    for (int k = 2; k < size; k++) {
                        cell[k] = dis.readByte();
                    }
                    this.frameCells[i] = cell;
                } catch (Exception e) {
                }
            }
            // Starts on the first action, looping forever.
            if (this.frameCells.length > 0) {
                setSequence(this.frameCells[0]);
            }
            // Each patch writes a cell's fifth (transform) byte, counting cells from the end: with
            // 4 cells, pos 0 writes byte 19 of the last cell. Unknown sequences and out-of-range
            // positions are skipped.
            int patchCount = dis.readByte() & 255;
            int i = 0;
            while (i < patchCount) {
                byte seqId = dis.readByte();
                byte pos = dis.readByte();
                byte clampY = dis.readByte();
                if (this.sequences != null && seqId >= 0 && seqId < this.sequences.length) {
                    byte[] seq = this.sequences[seqId];
                    int offset = (((seq.length / 5) - 1) - pos) * 5;
                    if (offset >= 0 && offset + 4 < seq.length) {
                        seq[offset + 4] = clampY;
                    }
                }
                i++;
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Per cell: the type byte becomes a frame index through cellTypes (-1 if none), and the id
     * byte becomes the byte offset of the matching record. That offset is 0 for a single-record
     * frame, -1 with no match, -2 with no cellData and -3 with no records. dx and dy follow, and
     * the transform byte stays 0 until a readFrames patch sets it.
     */
    public final void readSequence(DataInputStream dis, int outIdx) {
        try {
            int cellCount = dis.readByte() & 255;
            byte[] seq = new byte[cellCount * 5];
            int p = 0;
            for (int i = 0; i < cellCount; i++) {
                short type = (short) (dis.readByte() & 255);
                int typeIdx = -1;
                if (this.cellTypes != null) {
                    for (int j = 0; j < this.cellTypes.length; j++) {
                        if (this.cellTypes[j] == type) {
                            typeIdx = j;
                            break;
                        }
                    }
                }
                byte cellIdx = (byte) typeIdx;
                int p2 = p + 1;
                seq[p] = cellIdx;
                byte posY = dis.readByte();
                if (cellIdx >= 0) {
                    p += 2;
                    int cellPos = -1;
                    if (this.cellData == null) {
                        cellPos = -2;
                    } else {
                        byte[] cell = this.cellData[cellIdx];
                        if (cell == null) {
                            cellPos = -3;
                        } else {
                            int len = cell.length;
                            if (len != 5) {
                                for (int k = 0; k < len; k += 5) {
                                    if (cell[k] == posY) {
                                        cellPos = k;
                                        break;
                                    }
                                }
                            } else {
                                cellPos = 0;
                            }
                        }
                    }
                    seq[p2] = (byte) cellPos;
                    p2 = p;
                } else {
                    p2 = p + 2;
                }
                int p3 = p2 + 1;
                seq[p2] = dis.readByte();
                seq[p3] = dis.readByte();
                p = p2 + 3;
            }
            this.sequences[outIdx] = seq;
        } catch (Exception e) {
        }
    }

    /**
     * Searches the loaded-id column, so cleared frames (-1) are never matched by a real id.
     */
    public final int indexOfId(short packedId) {
        if (this.frameInfo == null) {
            return -1;
        }
        for (int i = 0; i < this.frameInfo.length; i++) {
            if (this.frameInfo[i][1] == packedId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns {x, y, width, height} around sequence 0, not the current one; the box always
     * includes the origin. One cell at dx 10, dy -20 with width 30 and height 40 gives {0, -20,
     * 40, 40}. Transforms 3 and 5 swap width and height, and flag bit 16 mirrors x.
     */
    public final short[] getBounds() {
        short[] rect = new short[4];
        boolean hFlip = (this.flags & 0x10) != 0;
        byte[] seq = null;
        if (this.sequences != null && this.sequences.length > 0 && this.cellData != null) {
            seq = this.sequences[0];
        }
        if (seq == null) {
            return rect;
        } else {
            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;
            for (int i = 0; i < seq.length; i += 5) {
                byte idx = seq[i];
                int srcX = seq[i + 1];
                int dstX = seq[i + 2];
                byte dstY = seq[i + 3];
                byte t = seq[i + 4];
                if (idx >= 0 && idx < this.cellData.length) {
                    byte[] cell = this.cellData[idx];
                    if (cell == null) {
                        continue;
                    }
                    if (srcX < 0) {
                        srcX = 0;
                    }
                    int srcW = cell[srcX + 3] & 255;
                    int srcH = cell[srcX + 4] & 255;
                    int clipW = srcW;
                    int clipH = srcH;
                    if (t == 3 || t == 5) {
                        clipW = srcH;
                        clipH = srcW;
                    }
                    if (hFlip) {
                        if (t == 0 || t == 1 || t == 2) {
                            dstX = -dstX - srcW;
                        } else if (t == 3) {
                            dstX = -dstX - srcH;
                        } else if (t == 4) {
                            dstX = -dstX - srcW;
                        } else if (t == 5) {
                            dstX = -dstX - srcH;
                        }
                    }
                    if (dstX < minX) {
                        minX = dstX;
                    }
                    if (dstX + clipW > maxX) {
                        maxX = dstX + clipW;
                    }
                    if (dstY < minY) {
                        minY = dstY;
                    }
                    if (dstY + clipH > maxY) {
                        maxY = dstY + clipH;
                    }
                }
            }
            return new short[]{(short) minX, (short) minY, (short) (maxX - minX), (short) (maxY - minY)};
        }
    }

    /**
     * Sprite for load: id -1 keeps it out of findCopy's matches, and it starts visible and active.
     */
    public Sprite() {
        this.id = -1;
        this.path = "";
        this.persistent = true;
        this.recordInfo = new RecordInfo();
        this.effectFrameCount = 0;
        this.effectTick = 0;
        this.shadowTick = 0;
        this.overlayTick = 0;
        this.offsets = new int[6];
        setVisible(true);
        setLooping(true);
    }
}

/*
 * Holds the game's screen geometry, its shared bitmaps and its static canvas helpers in one class
 * that has only static members, read directly by screens. The screen size and top offset are
 * copied from MainActivity when the class loads, and several menu bitmaps are decoded in static
 * initializers. Most HUD and menu icons are decoded later by loadUiBitmaps, which has to run
 * before drawHud. The decoders turn resources, assets or palette-patched PNG bytes into bitmaps.
 * The draw helpers are built on drawBitmapRegion, drawStrokedText and the text measurers, and they
 * share the scratch objects srcRect, dstRect, textBoundsRect and transformMatrix, so each call
 * overwrites what the previous one left there.
 */
package app.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.Region;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.entity.Sprite;
import app.layout.LayoutUtil;
import app.map.LevelMap;

import com.perception.soc.hk.MainActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import caltetec.android.main.HDImage;

/**
 * Loading this class decodes resources through MainActivity.instance and reads its screen fields,
 * so that instance must be ready before any member here is first touched.
 */
public abstract class ScreenMetrics {
    /**
     * Both paints are created lazily, panelPaint by drawHud and fillPaint by drawProgressBar, and
     * they keep the last colour and alpha set on them.
     */
    public static Paint panelPaint;
    public static Paint fillPaint;
    /**
     * Fixed layout space of 320x480. Positions are scaled by designWidth / 320, applyClipMask
     * sizes its buffer to it, and decodeScaledResource samples images down toward it.
     */
    public static short designWidth = 320;
    public static short designHeight = 480;
    public static Bitmap offScreen3dImage;
    /**
     * Allocated once at designWidth x designHeight by applyClipMask and kept for later calls.
     */
    public static Bitmap offscreenBitmap;

    /** Marker drawn above actors whose marker type is 2. */
    public static Bitmap questMarker;

    /**
     * Marker icons that drawEntity picks by the actor's slot value: index 1 for slots 1, 2 and 5,
     * index 2 or 0 for slot 0, and index 3 for slot 3. A null array skips all of them.
     */
    public static Bitmap[] iconBitmaps;
    public static Bitmap[] effectImages;
    /**
     * Subtracted from the y position of the quest state icon and of the phase bar in drawEntity.
     */
    public static int hudOffsetY;
    /**
     * drawEntity steps the selection countdown only on calls where this value is even.
     */
    public static byte frameTick;
    /**
     * Emptied by clearPendingLists; once the array is set, each slot must hold a Vector.
     */
    public static Vector[] pendingLists;
    /**
     * Reference actor for drawEntity. Player and item names show only when the drawn actor's sizeX
     * and sizeY are close to this one's, so it must be set before such actors are drawn.
     */
    public static CityState playerSprite;
    /**
     * Steps left in the selection animation, from 12 down to 0. drawEntity derives the step as 12
     * - countdown and stops animating at 0.
     */
    public static int countdown;
    /**
     * Timer and on/off state of the description blink in drawEntity, which flips at most once per
     * 300 ms.
     */
    public static long lastBlinkTime;
    public static boolean blinkState;
    public static Bitmap progressFilled;
    public static Bitmap progressEmpty;
    public static Bitmap progressBackground;
    /**
     * Fixed halves of the design size, not of the measured screen.
     */
    public static short halfWidth = (short) 160;
    public static short halfHeight = (short) 240;

    /**
     * The screen as MainActivity measured it, read when this class loads (MainActivity sets
     * screenWidth, screenHeight and topOffset first). Screens place views at n * width / 320, so the
     * width is the scale unit; the screens read it under several names.
     */
    public static short width = (short) MainActivity.screenWidth;
    /**
     * Each alias is its own field holding a copy of the value taken at load time, so assigning one
     * later leaves the others unchanged.
     */
    public static short screenWidth = width, ScreenWidth = width, scale = width, unit = width, size = width,
            baseSize = width, defaultSize = width;
    /** The screen height: screens measure bottom-anchored rows back from it. */
    public static short height = (short) MainActivity.screenHeight;
    /**
     * Like the width aliases, these are independent copies of height taken at load.
     */
    public static short screenHeight = height, displayHeight = height,
            fullHeight = height, scaledHeight = height, screenBottom = height, statusBarHeight = height,
            bottomInset = height;
    /**
     * Half the screen width, rounded down when the width is odd.
     */
    public static short centerX = (short) (width / 2), marginX = centerX;
    /** HomeScreen's dialogs lay out in viewportHeight, half the screen (their box from a quarter of it down). */
    public static short centerY = (short) (height / 2), midY = centerY, viewportHeight = centerY;
    /** Height of the system bar above the game area; rows below it are shifted down by it. */
    public static short topOffset = (short) MainActivity.topOffset;
    /**
     * Independent copies of topOffset taken at load time.
     */
    public static short baseOffset = topOffset, statusBar = topOffset, margin = topOffset;
    /** Full-screen layer that DialogView clears and draws its dimmed mask into. */
    public static Bitmap maskBitmap;
    /** Shared sprite sheet of the current unit; GamePanel draws the portrait from it. */
    public static ImageHolder cachedHolder;
    /** Blink animation of the map's markers: frame flips every 6 ticks. */
    public static int blinkTick, blinkFrame;
    /** 0 or 1: which of the two mode-button images the main menu shows. */
    public static byte styleIndex;
    /** Sheet of the small 9x9 overlay effect that sprites draw. */
    public static Bitmap spareBitmapE;

    /**
     * 2D变换用的Matrix（复用避免GC）.
     */
    public static final Matrix transformMatrix = new Matrix();

    /**
     * These finals are decoded at class load through MainActivity.instance, so loading this class
     * fails if that instance is not yet set.
     */
    public static final Bitmap toolbarBg =
            BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165738);
    public static final Bitmap levelMenuBg =
            BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131167842);
    public static final Bitmap levelMenuBg2 =
            BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131167843);
    public static final Bitmap menuIcon1 =
            BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131167803);
    /**
     * Set once in the static block; the three final slices below are cut from it there.
     */
    public static Bitmap menu;
    /** The menu image without its bottom seven rows. */
    public static final Bitmap menuBody;
    /** A one pixel high row taken near the bottom of the menu image. */
    public static final Bitmap menuDivider;
    /** The bottom three rows of the menu image. */
    public static final Bitmap menuBottom;
    public static final Bitmap dialog_btn_bg;
    public static Bitmap bg2;
    /**
     * Scratch rectangles rewritten by drawBitmapRegion, drawValueBar and drawRatioBar on every
     * call; nothing is kept in them between calls.
     */
    public static final Rect srcRect;
    public static final Rect dstRect;
    public static ImageHolder dialog_bg_image;
    /**
     * Scratch bounds filled by getTextHeight and getTextWidth.
     */
    public static final Rect textBoundsRect;
    public static final int DRAW_FLAGS;
    /**
     * Three digit strips indexed by drawDigits' imgType. The field is null after the static block,
     * and drawDigits draws nothing while it stays null.
     */
    public static Bitmap[] digits;
    /**
     * Glyph sizes per strip: 5x7 for strip 0 and 11x14 for strips 1 and 2. drawHud adds half of
     * FONT_HEIGHTS[1], which is 7, to its row.
     */
    public static final byte[] FONT_WIDTHS;
    public static final byte[] FONT_HEIGHTS;
    public static Bitmap mp_back_icon;
    public static Bitmap hp_back_icon;
    public static Bitmap player_dir;
    public static Bitmap player_dir_right;
    public static Bitmap player_dir_left;
    public static Bitmap player_dir_down;
    public static Bitmap[] rankBitmaps;
    public static Bitmap rankIcon12;
    public static Bitmap rankIcon11;
    public static Bitmap rankIcon10;
    public static Bitmap rankIcon9;
    public static Bitmap rankIcon8;
    public static Bitmap rankIcon7;
    public static Bitmap rankIcon6;
    public static Bitmap rankIcon5;
    public static Bitmap rankIcon4;
    public static Bitmap rankIcon3;
    public static Bitmap rankIcon2;
    public static Bitmap rankIcon1;
    public static Bitmap hp_icon;
    public static Bitmap mp_icon;
    public static Bitmap attack_icon;
    public static Bitmap defense_icon;
    public static Bitmap shop_icon;
    public static Bitmap store_icon;
    public static Bitmap bag_btn_bg;
    public static Bitmap bag_slider;
    public static Bitmap button_frame_normal;
    public static Bitmap button_frame_press;
    public static Bitmap s_soka_f;
    public static Bitmap s_soka_d;
    public static Bitmap sparkIcon;
    public static Bitmap[] stateIcons;
    public static Bitmap calculatorBMP;
    public static Bitmap hpBMP;
    public static Bitmap skillIcon;
    public static Bitmap shadow;
    public static Bitmap[] infoBarIcon;
    public static Bitmap frameTop;
    public static Bitmap frameDivider;
    public static Bitmap frameBottom;
    public static Bitmap frameTile;
    public static Bitmap gg_bg;
    public static int touchIndex;
    public static float touchStartX;
    public static float touchStartY;
    public static float touchEndX;
    public static float touchEndY;
    public static int touchPointerId;
    /** Glyph index per character from '*' to ':' for each digit strip; -1 means no glyph. */
    public static final byte[][] DIGIT_GLYPHS;
    /** Number of glyphs in each digit strip. */
    public static final int[] GLYPHS_PER_STRIP;
    /**
     * Zero-filled at load: a 6x6 grid and 50 rows of four ints.
     */
    public static final int[][] gridCells;
    public static final int[][] slotRects;

    static {
        // The menu image is decoded once and sliced. The body drops its last 7 rows, and the
        // divider and the bottom are cut from its last few rows.
        Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165873);
        ScreenMetrics.menu = bitmap;
        menuBody = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), ScreenMetrics.menu.getHeight() - 7);
        Bitmap menuImage = ScreenMetrics.menu;
        // Starts 4 rows from the bottom with a height of height - (height - 1) = 1, so for a
        // 60-row image this is row 56.
        menuDivider = Bitmap.createBitmap(menuImage, 0, menuImage.getHeight() - 4, ScreenMetrics.menu.getWidth(),
                ScreenMetrics.menu.getHeight() - (ScreenMetrics.menu.getHeight() - 1));
        Bitmap menuImage1 = ScreenMetrics.menu;
        // The height works out to 3, so for a 60-row image rows 57 to 59 are taken. These rows
        // also lie inside the 7 rows that menuBody leaves out.
        menuBottom = Bitmap.createBitmap(menuImage1, 0, menuImage1.getHeight() - 3, ScreenMetrics.menu.getWidth(),
                ScreenMetrics.menu.getHeight() - (ScreenMetrics.menu.getHeight() - 3));
        dialog_btn_bg = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165740);
        bg2 = BitmapFactory.decodeResource(MainActivity.instance.getResources(), 2131165874);
        srcRect = new Rect();
        dstRect = new Rect();
        dialog_bg_image = null;
        textBoundsRect = new Rect();
        DRAW_FLAGS = 0;
        digits = null;
        FONT_WIDTHS = new byte[]{5, 11, 11};
        FONT_HEIGHTS = new byte[]{7, 14, 14};
        mp_back_icon = null;
        hp_back_icon = null;
        player_dir = null;
        player_dir_right = null;
        player_dir_left = null;
        player_dir_down = null;
        rankBitmaps = null;
        rankIcon12 = null;
        rankIcon11 = null;
        rankIcon10 = null;
        rankIcon9 = null;
        rankIcon8 = null;
        rankIcon7 = null;
        rankIcon6 = null;
        rankIcon5 = null;
        rankIcon4 = null;
        rankIcon3 = null;
        rankIcon2 = null;
        rankIcon1 = null;
        hp_icon = null;
        mp_icon = null;
        attack_icon = null;
        defense_icon = null;
        shop_icon = null;
        store_icon = null;
        bag_btn_bg = null;
        bag_slider = null;
        button_frame_normal = null;
        button_frame_press = null;
        s_soka_f = null;
        s_soka_d = null;
        sparkIcon = null;
        stateIcons = null;
        calculatorBMP = null;
        hpBMP = null;
        skillIcon = null;
        shadow = null;
        infoBarIcon = null;
        frameTop = null;
        frameDivider = null;
        frameBottom = null;
        frameTile = null;
        gg_bg = null;
        touchIndex = -1;
        touchStartX = -1.0F;
        touchStartY = -1.0F;
        touchEndX = -1.0F;
        touchEndY = -1.0F;
        touchPointerId = -1;
        // The row index is ch - 42, covering '*' (42) to ':' (58) in 17 entries. Strip 0 lays out
        // its glyphs as '9' down to '0' and then '/', so '0' maps to 9 and '/' to 10. Strips 1 and
        // 2 hold '0' to '9' in order and have no '/'.
        DIGIT_GLYPHS = new byte[][]{
                {-1, -1, -1, -1, -1, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, -1},
                {-1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1},
                {-1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1}};
        // drawDigits divides a strip's width by this count to get one glyph's width, so a
        // 110-pixel strip 0 gives 10-pixel glyphs.
        GLYPHS_PER_STRIP = new int[]{11, 10, 10};
        gridCells = new int[6][6];
        slotRects = new int[50][4];
    }

    /**
     * 加载界面用的位图
     */
    /** Main menu icons, regular and alternate style (MainMenuView draws a non-null one). */
    public static Bitmap pictureIcon, pictureIconAlt, chestIcon, chestIconAlt, beastIcon, beastIconAlt, sideIcon,
            sideIconAlt, bonusIcon, bonusIconAlt, badgeIcon, badgeIconAlt;

    /**
     * Decodes the HUD and menu bitmaps through decodeRawResource. drawHud needs the rank and
     * direction bitmaps set here. Of the main menu icons, only pictureIcon, pictureIconAlt,
     * chestIcon and beastIcon are set here; the rest keep their null.
     */
    public static void loadUiBitmaps(final Context context) {
        mp_back_icon = decodeRawResource(context, 2131165981);

        hp_back_icon = decodeRawResource(context, 2131165286);

        rankIcon12 = decodeRawResource(context, 2131165498);

        rankIcon11 = decodeRawResource(context, 2131165497);

        rankIcon10 = decodeRawResource(context, 2131165496);

        rankIcon9 = decodeRawResource(context, 2131165506);

        rankIcon8 = decodeRawResource(context, 2131165505);

        rankIcon7 = decodeRawResource(context, 2131165504);

        rankIcon6 = decodeRawResource(context, 2131165503);

        rankIcon5 = decodeRawResource(context, 2131165502);

        rankIcon4 = decodeRawResource(context, 2131165501);

        rankIcon3 = decodeRawResource(context, 2131165500);

        rankIcon2 = decodeRawResource(context, 2131165499);

        rankIcon1 = decodeRawResource(context, 2131165495);

        // Ordered from rankIcon1 to rankIcon12, so drawHud's rankBitmaps[level - 1] gives
        // rankIconN for level N.
        rankBitmaps = new Bitmap[]{rankIcon1, rankIcon2, rankIcon3, rankIcon4, rankIcon5, rankIcon6,
                rankIcon7, rankIcon8, rankIcon9, rankIcon10, rankIcon11, rankIcon12};

        player_dir = decodeRawResource(context, 2131165528);

        player_dir_right = decodeRawResource(context, 2131165527);

        player_dir_left = decodeRawResource(context, 2131165526);

        player_dir_down = decodeRawResource(context, 2131165525);

        hp_icon = decodeRawResource(context, 2131165520);

        mp_icon = decodeRawResource(context, 2131165522);

        attack_icon = decodeRawResource(context, 2131165366);

        defense_icon = decodeRawResource(context, 2131165367);

        shop_icon = decodeRawResource(context, 2131167953);

        store_icon = decodeRawResource(context, 2131167954);

        bag_btn_bg = decodeRawResource(context, 2131165358);

        bag_slider = decodeRawResource(context, 2131165359);

        button_frame_normal = decodeRawResource(context, 2131165356);

        button_frame_press = decodeRawResource(context, 2131165357);

        pictureIcon = decodeRawResource(context, 2131167860);

        pictureIconAlt = decodeRawResource(context, 2131167861);

        chestIcon = decodeRawResource(context, 2131165279);

        s_soka_f = decodeRawResource(context, 2131167366);

        s_soka_d = decodeRawResource(context, 2131167367);

        beastIcon = decodeRawResource(context, 2131165355);
    }

    /**
     * 从PNG数据创建图像；pixelFormat不为0时，用colorMap替换PLTE调色板数据。
     */
    public static ImageHolder createImageHolder(final byte[] imageBuffer, final byte[] colorMap,
                                                int pixelFormat) {
        // Returns null when the buffer is null or when decoding throws. With pixelFormat 0 the
        // bytes are decoded as given. Otherwise they are copied first, so the caller's array is
        // never changed, and the palette is patched in the copy.
        ImageHolder h = null;
        if (imageBuffer != null) {
            try {
                byte[] img = imageBuffer;

                if (pixelFormat != 0) {

                    int imageLength = img.length;
                    byte[] img2 = new byte[imageLength];

                    System.arraycopy(img, 0x0, img2, 0x0, img.length);
                    img = img2;

                    // The chunk walk starts at offset 8, past the 8-byte PNG signature. hh stays
                    // -1 until a PLTE chunk is found.
                    int oo = 0x8, hh = -1;

                    // walk the PNG chunks looking for the PLTE chunk
                    for (int ii = oo, iMax = imageLength - oo; ii < iMax; ) {
                        // The value read at the chunk start is used as the length of the chunk's
                        // data.
                        int offSet = GameStateHelper.readInt24(img, ii);

                        if (img[ii + 4] != 'P' || img[ii + 4 + 1] != 'L' || img[ii + 4 + 2] != 'T'
                                || img[ii + 4 + 3] != 'E') {
                            // Skips to the next chunk, which is 4 length bytes, 4 type bytes, the
                            // data and a 4-byte CRC, so 12 + length. A 13-byte IHDR at offset 8
                            // moves the walk on to offset 33.
                            ii += 0xC + offSet;
                            continue;
                        }
                        hh = ii;
                        break;
                    }
                    // Without a PLTE chunk or without a colorMap, the copy is decoded unchanged.
                    if (hh >= 0 && colorMap != null) {
                        try {
                            int s = hh + 8;
                            // Writing starts at the first data byte and covers up to length + 4
                            // bytes, which includes the 4 bytes after the data. A 16-colour
                            // palette of 48 bytes allows 52. A shorter colorMap replaces only as
                            // many bytes as it holds.
                            int pSize = GameStateHelper.readInt24(img, hh) + 4;
                            if (pSize > colorMap.length) {
                                pSize = colorMap.length;
                            }

                            for (int i = 0; i < pSize; i++) {
                                img[s + i] = colorMap[i];
                            }
                        } catch (final Exception ioe) {
                            // An exception during the copy is printed here, and the bytes patched
                            // so far are still decoded.
                            ioe.printStackTrace();
                        }
                    }
                }
                try {
                    // An exception from decoding or from the ImageHolder constructor leaves the
                    // result null.
                    Bitmap b = BitmapFactory.decodeByteArray(img, 0, img.length);
                    h = new ImageHolder(b);
                } catch (Exception e) {
                    System.out.println("123");
                }
            } catch (Exception e) {
            }
        }
        return h;
    }

    /**
     * 解码原始图片资源
     */
    public static Bitmap decodeRawResource(Context ctx, int resId) {
        // Requests RGB_565, which takes two bytes per pixel against four for ARGB_8888 and has no
        // alpha channel. The purgeable flags let the decoder share and drop pixel memory where the
        // platform supports it. The result is whatever decodeStream gives, which is null for data
        // it cannot decode.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = ctx.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /** The drawable of resource resId, as the context's resources give it. */
    public static Drawable loadDrawable(Context ctx, int resId) {
        return ctx.getResources().getDrawable(resId);
    }

    /**
     * 加载本地的图片
     */
    public static ImageHolder getLocalSprite(final String fileName) {
        // Reads the whole asset in a single read into an array sized by available(), then decodes
        // it. Returns null for an empty asset or when opening or reading throws, since every
        // exception is swallowed.
        InputStream in = null;
        try {
            // get input stream
            in = MainActivity.instance.getAssets().open(fileName);

            // get input stream length
            int len = in.available();

            // get image byte data
            byte[] data = new byte[len];
            in.read(data);
            in.close();

            if (len != 0) {
                Bitmap img = BitmapFactory.decodeByteArray(data, 0, len);

                return new ImageHolder(img);
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 加载本地的图片
     */
    public static Bitmap loadLocalImage(final String fileName) {
        // Reads the asset the same way as getLocalSprite but returns the bare Bitmap, which is
        // null when the bytes do not decode.
        InputStream in = null;
        try {

            // get input stream
            in = MainActivity.instance.getAssets().open(fileName);

            // get input stream length
            int len = in.available();

            // get image byte data
            byte[] data = new byte[len];
            in.read(data);
            in.close();
            if (len != 0) {
                return BitmapFactory.decodeByteArray(data, 0, len);
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Clips the given path out of the canvas and fills the rest with black.
     *
     * @param g canvas
     * @param p path to leave untouched
     */
    public static void applyClipMask(Canvas g, Path p) {
        // The DIFFERENCE clip stays on the canvas after return, so later drawing on it also avoids
        // the path unless the caller saves and restores the canvas. An empty path skips the clip
        // and blackens the whole current clip area.
        if (offscreenBitmap == null) {
            offscreenBitmap =
                    Bitmap.createBitmap(designWidth, designHeight, Bitmap.Config.ARGB_8888);
        }

        if (!p.isEmpty()) {
            g.clipPath(p, Region.Op.DIFFERENCE);
        }
        g.drawColor(Color.BLACK);
    }

    /**
     * 重置 倒计时
     */
    public static void resetCountdown() {
        // Restarts the 12-step selection animation that drawEntity plays while countdown is above
        // 0.
        countdown = 12;
    }

    /**
     * 解码缩放图像资源，使其不超过设计尺寸
     */
    public static Bitmap decodeScaledResource(Resources res, int resId) {

        // Reads only the bounds first, then sets an integer sample size from the longer side
        // against the design size. For example, a 1000x600 image gives 1000 / 320 = 3. Portrait
        // and square images compare their height with 480, so a 400x900 image gives 900 / 480 = 1
        // and is decoded at full size. The decoder may round the sample size down to a power of
        // two, so the result can still exceed the design size.
        Bitmap bmp;
        // 1. 先读出图片原始尺寸（不分配像素）
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opt);

        int w = opt.outWidth, h = opt.outHeight;
        opt.inSampleSize = 1; // 起始采样率

        if (w > h) {
            if (w > designWidth)
                opt.inSampleSize = w / designWidth;

        } else {
            if (h > designHeight)
                opt.inSampleSize = h / designHeight;
        }

        opt.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeResource(res, resId, opt);

        return bmp;
    }

    /**
     * 清空所有待绘列表
     */
    public static void clearPendingLists() {
        // A null array is a no-op. The Vectors stay allocated and only lose their elements.
        if (pendingLists != null) {
            for (int i = 0, j = pendingLists.length; i < j; i++) {
                pendingLists[i].removeAllElements();
            }
        }
    }

    /**
     * Fills the screen with the purple background color.
     */
    public static void drawBackground(Canvas canvas, Paint paint) {
        // Fills the whole screen size, not the design size, with the same colour addFrameViews
        // sets as the layout background. The paint keeps this colour and the FILL style
        // afterwards.
        final int backgroundColor = Color.rgb(52, 35, 80);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    /**
     * "Fills" rectangular area of the screen with a black background.
     */
    public static void drawBlackBackground(Canvas canvas, Paint paint) {
        // Works like drawBackground but in black, and leaves the paint black and in FILL style.
        final int backgroundColor = Color.BLACK;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    /**
     * 把图片叠加在另一张图片上
     *
     * @param baseImg 底图
     * @param topImg 叠加图
     */
    public static Bitmap overlayBitmaps(Bitmap baseImg, Bitmap topImg) {
        // The result takes the base image's size and is ARGB_8888. The top image is drawn at the
        // origin, so any part of it beyond the base edges is cut off.
        int baseW = baseImg.getWidth();
        int baseH = baseImg.getHeight();
        topImg.getWidth();
        topImg.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(baseW, baseH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 绘制底图
        canvas.drawBitmap(baseImg, 0, 0, null);
        // 绘制叠加图
        canvas.drawBitmap(topImg, 0, 0, null);

        return bitmap;
    }

    /**
     * An item icon at the HD scale the sprite bitmaps use (HDImage.scale times its size), so that
     * callers divide its width by HDImage.scale back to design units. Null stays null.
     */
    public static Bitmap scaleBitmap(Bitmap icon) {
        // Returns the same object, not a copy, when the scale is 1 or the icon is null. For
        // example, a 24x24 icon at scale 2 becomes 48x48 with filtering.
        if (icon == null || HDImage.scale == 1) {
            return icon;
        }
        return Bitmap.createScaledBitmap(icon, icon.getWidth() * HDImage.scale, icon.getHeight() * HDImage.scale, true);
    }

    /** Horizontal anchor of a map object of the given style: object runs are drawn from their left edge (x0). */
    public static int getAnchorX(byte style) {
        // Returns 0 for every style.
        return 0;
    }

    /**
     * 把精灵画到一张方形位图上
     *
     * @param src2 精灵
     */
    public static Bitmap createHDSpriteIcon(Sprite src2) {
        // The canvas is a square of 100 design units times HDImage.scale, and the sprite is drawn
        // at its horizontal centre, 10 pixels above the bottom edge. At scale 2 this is 200x200
        // with the anchor at (100, 190). The single restore() after drawing needs prepareCanvas to
        // have left one saved state on the canvas; createHDSpriteBitmap and drawValueBar pair them
        // the same way.
        if (src2 == null) {
            return null;
        }
        Bitmap bitmap;
        int size = HDImage.scale * 100;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        new Paint();
        HDImage.prepareCanvas(canvas, size / 2, size - 10);
        src2.draw(canvas, size / 2, size - 10, true);
        canvas.restore();

        return bitmap;
    }

    /**
     * 把精灵画到一张与其边界同尺寸的位图上
     */
    public static Bitmap createHDSpriteBitmap(Sprite hdep) {
        if (hdep == null) {
            return null;
        }
        // Bounds entries 2 and 3 give the width and height in design units, scaled by
        // HDImage.scale, and the sprite is anchored at the bottom centre. For example, width 30
        // and height 40 at scale 2 give a 60x80 bitmap anchored at (30, 80). A zero width or
        // height makes Bitmap.createBitmap throw.
        short[] icon = hdep.getBounds();
        int width = icon[2] * HDImage.scale;
        int height = icon[3] * HDImage.scale;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        new Paint();
        HDImage.prepareCanvas(canvas, width / 2, height);
        hdep.draw(canvas, width / 2, height, true);
        canvas.restore();

        return bitmap;
    }

    /**
     * 用数字图片绘制字符串。
     *
     * @param canvas 画布
     * @param value 要绘制的字符串
     * @param imgType 数字图片的索引（0到2）
     * @param x x坐标
     * @param y y坐标
     */
    public static void drawDigits(Canvas canvas, String value, int imgType, int x, int y) {
        // Characters outside '*'..':' or mapped to -1 are skipped without moving x, so the glyphs
        // sit edge to edge. For example, on a 110-pixel strip 0, "12/30" draws glyphs 8, 7, 10, 6
        // and 9 from source x 80, 70, 100, 60 and 90, advancing x by 10 each time. An out-of-range
        // imgType or null input returns before drawing.
        if (value == null || digits == null) {
            return;
        }

        if (imgType < 0 || imgType >= 3) {
            return;
        }

        int len = value.length();
        for (int i = 0; i < len; i++) {
            char ch = value.charAt(i);
            if (ch >= '*' && ch <= ':') {
                byte glyphIndex = DIGIT_GLYPHS[imgType][ch - 42];

                if (glyphIndex != -1) {
                    // 绘制字符
                    int fontW = digits[imgType].getWidth() / GLYPHS_PER_STRIP[imgType];
                    int fontH = digits[imgType].getHeight();
                    drawBitmapRegion(canvas, x, y, digits[imgType], glyphIndex * fontW,
                            0, fontW, fontH, 1);
                    x += fontW;// 每个字符之间不留白
                }
            }
        }
    }

    /**
     * 这里绘制各种状态图标
     *
     * @param g 画布
     * @param state 状态
     * @param x 状态x坐标
     * @param y 状态y坐标
     */
    public static void drawStatusIcons(Canvas g, byte state, int x, int y) {
        // Draws six icons on one row, 13 pixels apart: the three masks from collectSlots(state,
        // 0), then the three from collectSlots(state, 1). For example, x = 100 puts them at 100,
        // 113, 126, 139, 152 and 165. Each returned array needs at least three entries, and
        // nothing is drawn until skillIcon and GameView.gameState are set.
        if (skillIcon == null || GameView.gameState == null) {
            return;
        }

        int drawBaseX = x;
        BattleEngine gameState = GameView.gameState;
        int gap = 13;

        short[] maskA = gameState.collectSlots(state, (byte) 0);
        for (int i = 0; i < 3; i++) {

            drawBitIcon(g, drawBaseX, y, maskA[i], skillIcon);

            drawBaseX += gap;
        }

        short[] mask2 = gameState.collectSlots(state, (byte) 1);
        for (int i = 0; i < 3; i++) {

            drawBitIcon(g, drawBaseX, y, mask2[i], skillIcon);

            drawBaseX += gap;
        }
    }

    /**
     * Draws a framed progress bar; percentage is in thousandths of the width.
     *
     * @param gfx canvas
     * @param x x-cord
     * @param y y-cord
     * @param widthPix bar width in pixels
     * @param xx color of the filled part
     * @param kk color of the remaining part
     * @param percentage filled amount in thousandths
     */
    public static void drawProgressBar(Canvas gfx, int x, int y, int widthPix, int xx, int kk,
                                       int percentage) {

        // Draws a white frame 10 pixels tall that reaches one pixel past each side, then fills the
        // done and remaining parts on its inner rows, y + 1 to y + 9. For example, width 100 and
        // percentage 255 fill 25 pixels and leave 75. Percentage 5 rounds to 0 and is raised to 1
        // pixel, so any progress shows. Colours are given as 0xRRGGBB and are drawn opaque.
        int base_y = y;

        int base_width = widthPix;

        int pixOfWidth = 0;

        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        // 绘制白色框
        final int white = toArgb32(0xFFFFFF);
        fillPaint.setColor(white);
        gfx.drawRect(x - 1, base_y, x + base_width + 1, base_y + 10, fillPaint);


        pixOfWidth = base_width * percentage / 1000;
        if (percentage > 0 && pixOfWidth <= 0) {
            pixOfWidth = 1;
        }

        int hpLeft = base_width - pixOfWidth;

        fillPaint.setColor(toArgb32(xx));
        gfx.drawRect(x, base_y + 1, x + pixOfWidth, base_y + 9, fillPaint);


        fillPaint.setColor(toArgb32(kk));
        gfx.drawRect(x + pixOfWidth, base_y + 1, x + pixOfWidth + hpLeft, base_y + 9, fillPaint);
    }

    /**
     * Draws a bar bitmap stretched by value / maxValue and writes the value with digit images.
     *
     * @param canvas 画布
     * @param bitmap bar bitmap
     * @param value 当前值
     * @param maxValue 最大值
     * @param left x坐标
     * @param top y坐标
     * @param style 0, 1 or 2
     */
    public static void drawValueBar(Canvas canvas, Bitmap bitmap, int value, int maxValue, int left, int top,
                                    int style) {
        // The full length is 58 design units for style 0 and 90 for the other styles. A zero
        // maximum, or a negative one after clamping, draws that full length. Integer division runs
        // before the scaling: value 30 of 120 in style 1 gives 30 * 90 / 120 = 22, and style 2
        // draws 9/10 of that, 19. The bitmap is stretched over the rect.
        if (maxValue < 0) {
            maxValue = 0;
        }
        int barHeight = bitmap.getHeight() * designWidth / 320;
        int barWidth;
        if (maxValue == 0) {
            if (style == 0) {
                barWidth = designWidth * 58 / 320;
            } else {
                barWidth = designWidth * 90 / 320;
            }
        } else if (style == 0) {
            barWidth = value * 58 / maxValue * designWidth / 320;
        } else {
            barWidth = value * 90 / maxValue * designWidth / 320;
        }
        int drawWidth = style == 2 ? barWidth * 9 / 10 : barWidth;
        final Rect rect = dstRect;
        rect.left = left;
        rect.right = drawWidth + left;
        rect.top = top;
        rect.bottom = barHeight + top;
        canvas.drawBitmap(bitmap, null, rect, null);
        // Styles 1 and 2 write value/max. Style 0 writes the same unless the value is 10000 or
        // more, in which case it writes only the value.
        if (style == 1 || style == 2) {
            int textX = LayoutUtil.scaleSubtract(designWidth, 3, 320, left);
            int textY = LayoutUtil.scaleY(designWidth, 4, 320, top);
            HDImage.prepareCanvas(canvas, textX, textY);
            drawDigits(canvas, value + "/" + maxValue, 0, textX, textY);
            canvas.restore();
        }
        if (style == 0) {
            int textX = left - 3;
            int textY = top + 4;
            HDImage.prepareCanvas(canvas, textX, textY);
            if (value >= 10000) {
                drawDigits(canvas, "" + value, 0, textX, textY);
            } else {
                drawDigits(canvas, value + "/" + maxValue, 0, textX, textY);
            }
            canvas.restore();
        }
    }

    /**
     * Outline width 4, both passes opaque, and the text size left as the paint has it.
     */
    public static void drawOutlinedText(final Canvas canvas, int color, int color2, String text,
                                        int curMonHP_X,
                                        int curMonHP_Y,
                                        Paint paint) {
        drawStrokedText(canvas, color, 255, color2, 255, text, curMonHP_X,
                curMonHP_Y, paint, 4, -1);
    }

    /**
     * Draws text with an outline.
     *
     * @param color outline color
     * @param color2 fill color
     * @param text the text
     * @param curMonHP_X the x coord
     * @param curMonHP_Y the y coord
     * @param paint the paint
     * @param size outline stroke width
     */
    public static void drawOutlinedText(final Canvas canvas, int color, int color2, String text,
                                        int curMonHP_X,
                                        int curMonHP_Y,
                                        Paint paint, int size) {
        drawStrokedText(canvas, color, 255, color2, 255, text,
                curMonHP_X, curMonHP_Y, paint, size, -1);
    }

    /**
     * Draws text twice: first stroked with the outline color, then filled.
     *
     * @param color outline color
     * @param outLineAlpha outline alpha
     * @param color2 fill color
     * @param fillColorAlpha fill alpha
     * @param text the text
     * @param x the x coord
     * @param y the y coord
     * @param paint the paint
     * @param outline outline stroke width
     * @param ally text size, applied only when greater than 0
     */
    public static void drawStrokedText(final Canvas canvas, int color, int outLineAlpha,
                                       int color2, int fillColorAlpha, String text, int x, int y, final Paint paint,
                                       int outline, float ally) {
        // The stroke pass goes first, so the fill pass covers its inner half and leaves an outline
        // around the glyphs. Colours are 0xRRGGBB with the top byte dropped, so 0x9C0000 becomes
        // rgb(156, 0, 0). Only alpha is restored. The paint stays anti-aliased and in FILL style,
        // with the fill colour, this stroke width and, if ally was positive, the new text size.
        final int oldAlpha = paint.getAlpha();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outline);

        paint.setColor(Color.rgb((color & 0xff0000) >> 16, (color & 0x00ff00) >> 8, color & 0x0000ff));
        paint.setAlpha(outLineAlpha);
        if (ally > 0) {
            paint.setTextSize(ally);
        }

        canvas.drawText(text, x, y, paint);

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.rgb((color2 & 0xff0000) >> 16, (color2 & 0x00ff00) >> 8, color2 & 0x0000ff));
        paint.setAlpha(fillColorAlpha);
        canvas.drawText(text, x, y, paint);

        // Restore old alpha
        paint.setAlpha(oldAlpha);
    }

    /**
     * Draws a bar bitmap whose width is scaled by curmp / maxmp.
     *
     * @param bt bar bitmap
     * @param curmp current value
     * @param maxmp maximum value
     * @param x left
     * @param y top
     * @param plusSize bar height
     */
    public static void drawRatioBar(final Canvas canvas, Bitmap bt, long curmp, long maxmp, int x,
                                    int y, int plusSize) {
        // The full length is 40 design units, and a zero maximum draws 30. Long arithmetic keeps
        // curmp * 40 from overflowing. For example, 50 of 200 gives 50 * 40 / 200 = 10 units.
        // plusSize is used as the pixel height without scaling.
        if (maxmp < 0) {
            maxmp = 0;
        }

        bt.getHeight();

        // 获取需要绘制得图片宽度
        int barW =
                (int) (maxmp != 0L ? curmp * 40L / maxmp * designWidth / 320L : designWidth * 30 / 320);

        final Rect rect = dstRect;
        rect.left = x;
        rect.right = x + barW;
        rect.top = y;
        rect.bottom = y + plusSize;

        canvas.drawBitmap(bt, null, rect, null);
    }

    /**
     * Draws a sub-image of the source bitmap.
     *
     * @param canvas canvas
     * @param cx destination x
     * @param cy destination y
     * @param image source bitmap
     * @param sx source x
     * @param sy source y
     * @param sw source width
     * @param sh source height
     * @param variant scaling factor of the source bitmap
     */
    public static void drawBitmapRegion(final Canvas canvas, int cx, int cy, final Bitmap image,
                                        int sx, int sy, int sw, int sh, int variant) {

        // 源图中的矩形
        final Rect src = srcRect;
        // Source coordinates are multiplied by variant because the bitmap is stored variant times
        // larger, while the destination keeps sw by sh, so the region is scaled back down. For
        // example, sx 10, sw 20 and variant 2 read source x 20 to 60 and draw it 20 pixels wide.
        // The * 1.0 casts leave the values unchanged.
        src.left = sx * variant;
        src.right = (sx + sw) * variant;
        src.top = sy * variant;
        src.bottom = (sy + sh) * variant;

        int slw = (int) (sw * 1.0);
        int slh = (int) (sh * 1.0);
        int slx = (int) (cx * 1.0);
        int sly = (int) (cy * 1.0);

        final Rect dst = dstRect;
        dst.left = slx;
        dst.right = slx + slw;
        dst.top = sly;
        dst.bottom = sly + slh;

        canvas.drawBitmap(image, src, dst, null);
    }

    /**
     * 绘制地图上的角色、标记和名字。
     *
     * @param canvas 画布
     * @param a the actor
     * @param paint 画笔
     */
    public static void drawEntity(final Canvas canvas, final CityState a, final Paint paint) {

        if (a == null)
            return;

        // The anchor is the actor's pixel position plus an offset of 12, 24, moved by the map
        // camera. The sprite, markers and labels are all placed relative to (fontX, fontY).
        final int fontOffset = LevelMap.cameraX;
        final int halfFontOffset = LevelMap.cameraY;

        final int fontX = a.pixelWidth + 12 + fontOffset;
        final int fontY = a.pixelHeight + 24 + halfFontOffset;

        final int TEXT_SIZE_NORMAL = 15;
        // 字体大小
        int textSize = TEXT_SIZE_NORMAL;
        paint.setTextSize(textSize);

        // Bits 2 to 4 of packedFlags give the marker type. Type 2 draws only questMarker,
        // bottom-centred on the anchor, and returns before the sprite, the labels or the phase bar
        // are drawn.
        byte markerType = (byte) (a.packedFlags >> 2 & 7);
        if (markerType == 2) {
            if (questMarker != null) {
                canvas.drawBitmap(questMarker, fontX - questMarker.getWidth() / 2, fontY - questMarker.getHeight(), null);
            }
            return;
        }

        boolean isQuest = false;
        boolean isKind = false;
        boolean ff = false;
        boolean showPhase = false;

        // A QuestData sets isQuest, isKind, ff and showPhase together, so the quest icon, the
        // default-branch label and the phase bar appear only for QuestData actors.
        if (a instanceof QuestData) {
            isQuest = true;
            Math.abs(playerSprite.sizeX - a.sizeX);
            Math.abs(playerSprite.sizeY - a.sizeY);
            if (((QuestData) a).phase > 0) {
            }
            ff = true;
            isKind = true;
            showPhase = true;
        }

        Sprite sprite = a.primaryModel;
        if (sprite != null) {

            // An invisible sprite ends the call, so no labels and no phase bar are drawn either.
            if (!sprite.isVisible())
                return;
            sprite.update();

            // Actors are matched by typeCode, so every actor that shares the selected actor's
            // typeCode plays the selection effect off the one shared countdown.
            boolean isSelected = GameState.selectedActor != null && a.typeCode == GameState.selectedActor.typeCode;
            // 选中时的光柱动效
            if (isSelected && countdown != 0) {
                // countdown drops by one only on calls where frameTick is even.
                if (frameTick % 2 == 0) {
                    countdown--;
                }

                // The step runs from 0 to 11. Steps 4 to 7 pulse a 40x24 ellipse in pale blue and
                // white, and steps 8 to 11 shrink it to 32x16, 16x8, 10x0 and 2x0. Other steps
                // leave the size at 0. For example, step 8 fills a 32x16 ellipse centred on the
                // anchor and a 32-pixel-wide column from the top of the canvas down to it.
                int count = 12 - countdown;

                int uCurBoundX = 0;
                int uCurBoundY = 0;
                if (count == 4 || count == 6) {
                    paint.setColor(Color.rgb(0xc2, 0xfd, 0xff));

                    uCurBoundX = 40;
                    uCurBoundY = 24;
                }

                if (count == 5 || count == 7) {
                    paint.setColor(Color.WHITE);
                    uCurBoundX = 40;
                    uCurBoundY = 24;
                }

                if (count == 8) {
                    paint.setColor(Color.rgb(0x66, 0xCC, 0xFF));
                    uCurBoundX = 32;
                    uCurBoundY = 16;
                }

                if (count == 9) {
                    paint.setColor(Color.rgb(0x66, 0xCC, 0xFF));
                    uCurBoundX = 16;
                    uCurBoundY = 8;
                }

                if (count == 10) {
                    paint.setColor(Color.rgb(0x66, 0x99, 0xFF));
                    uCurBoundX = 10;
                }

                if (count == 11) {
                    paint.setColor(Color.rgb(0x66, 0x33, 0xFF));
                    uCurBoundX = 2;
                }

                paint.setStyle(Paint.Style.FILL);
                final RectF uCurBound =
                        new RectF(fontX - (uCurBoundX >> 1), fontY - (uCurBoundY >> 1), fontX
                                + (uCurBoundX >> 1), fontY + (uCurBoundY >> 1));

                canvas.drawArc(uCurBound, 0, 360, true, paint);
                canvas.drawRect(fontX - (uCurBoundX >> 1), 0, fontX + (uCurBoundX >> 1), fontY,
                        paint);

                // Step 2 adds a white ellipse 40 wide and 36 tall whose centre is 36 pixels above
                // the anchor.
                if (count == 2) {
                    paint.setColor(Color.WHITE);

                    final RectF fcurBound =
                            new RectF(fontX - 20, fontY - 54, fontX + 20, fontY - 18);
                    canvas.drawArc(fcurBound, 0, 360, true, paint);
                }
            }

            /**
             * 绘制人物
             */
            sprite.draw(canvas, fontX, fontY, true);


            // Slots 1, 2 and 5 share icon 1. Its y starts 40 pixels above the anchor, 9 more when
            // the sprite has an overlay animation, and is then passed through
            // LayoutUtil.scaleSubtract. The icon hangs above the result.
            if (iconBitmaps != null) {
                switch (a.slot & 0XFF) {
                    case 1:
                    case 2:
                    case 5: {
                        final int offset = 40;

                        Bitmap bt1 = iconBitmaps[1];

                        int locY = fontY;

                        if (sprite != null && sprite.overlayAnimation != null) {

                            locY -= 9;
                        }
                        locY -= offset;

                        canvas.drawBitmap(bt1, fontX - bt1.getWidth() / 2,
                                LayoutUtil.scaleSubtract(designWidth, 6, 320, locY) - iconBitmaps[1].getHeight(), paint);

                        break;
                    }
                    case 0: {
                        // Icon 2 marks an actor whose ownerIndex equals the low 24 bits of the
                        // local player's id and whose rank is 4. Otherwise icon 0 marks the
                        // selected actor itself. While an overlay animation plays, that icon is
                        // lifted 9 pixels, or 14 when flag 0x80 of the sprite is clear.
                        if (a.ownerIndex > 0 && a.ownerIndex == (GameState.player.id & 0XFFFFFF) && a.rank == 4) {

                            final Sprite fig = a.primaryModel;
                            int ID_OFFSET_Y = fontY;
                            if (fig != null && fig.overlayAnimation != null) {

                                ID_OFFSET_Y -= 9;

                            }
                            ID_OFFSET_Y -= 40;

                            Bitmap bt = iconBitmaps[2];
                            canvas.drawBitmap(bt, fontX - bt.getWidth() / 2,
                                    LayoutUtil.scaleSubtract(designWidth, 6, 320, ID_OFFSET_Y) - iconBitmaps[2].getHeight(), paint);
                        } else if (a == GameState.selectedActor) {
                            final Sprite fig = a.primaryModel;
                            int drawPosY = fontY;
                            if (fig != null && fig.overlayAnimation != null) {
                                drawPosY = fontY - 9;
                                if ((fig.flags & 0X80) == 0)
                                    drawPosY = fontY - 14;
                            }
                            drawPosY -= 40;

                            Bitmap bt3 = iconBitmaps[0];

                            canvas.drawBitmap(bt3, fontX - bt3.getWidth() / 2,
                                    LayoutUtil.scaleSubtract(designWidth, 6, 320, drawPosY) - iconBitmaps[0].getHeight(), paint);
                        }

                        break;
                    }
                    case 3: {
                        // Icon 3 sits near the anchor itself, 13 pixels up and 2 pixels left of
                        // centre.
                        Bitmap bt = iconBitmaps[3];

                        canvas.drawBitmap(bt, fontX - 2 - bt.getWidth() / 2, fontY - 13, paint);
                        break;
                    }
                }
            }

            // The local player's effect also plays when entry 12 of computeBits() is 1, and it
            // then sets sprite.flipped. Other actors play the effect only while active.
            if (a.isLocalPlayer()) {

                int[] values = a.computeBits();

                if (a.active || values[12] == 1) {
                    sprite.drawEffect(canvas, fontX, fontY, paint);
                    sprite.flipped = true;
                }

            } else if (a.active) {
                sprite.drawEffect(canvas, fontX, fontY, paint);
            }

            // 选中时的文字动效
            if (isSelected) {

                // The label rises 2 pixels per step from 40 pixels above the anchor and changes
                // colour by step. Step 0 falls to the last branch and is filled black (colour 0).
                // Nothing is drawn once countdown reaches 0.
                String combatFontG = GameStateHelper.getResString(2131625435);

                if (countdown != 0) {
                    int count = 12 - countdown;
                    int colorT;
                    int strokeColorT;

                    if (count == 1 || count == 3 || count == 5 || count == 7) {
                        colorT = 0xFFB400;
                        strokeColorT = 0xFFFFFF;
                    } else if (count == 2 || count == 4 || count == 6) {
                        colorT = 0xFF6C00;
                        strokeColorT = 0xFFFFFF;
                    } else if (count == 8) {
                        colorT = 0xCB9AFD;
                        strokeColorT = 0xFFFFFF;
                    } else if (count == 9) {
                        colorT = 0x6589FF;
                        strokeColorT = 0x8AFBFF;
                    } else if (count == 10) {
                        colorT = 0x6197FF;
                        strokeColorT = 0x6ACEFF;
                    } else {
                        colorT = count == 11 ? 0xCC99FF : 0;
                        strokeColorT = 0xFFFFFF;
                    }
                    drawOutlinedText(canvas, strokeColorT, colorT,
                            combatFontG,
                            fontX - getTextWidth(combatFontG, paint) / 2,
                            fontY - 40 - count * 2, paint);
                }
            }

            if (isQuest) {
                Bitmap img;
                QuestData quest = (QuestData) a;
                if (isKind) {
                    int actionType = quest.resolveActionType();

                    // stateIcons is indexed without a null check, so it must be loaded before a
                    // QuestData is drawn. The icon's bottom sits at fontY - hudOffsetY - 60, and 8
                    // pixels higher when flag 64 is clear. With hudOffsetY 0 and the flag clear,
                    // that is fontY - 68.
                    img = stateIcons[actionType];
                    if (img != null) {
                        int targetY = 0;

                        targetY -= hudOffsetY;

                        if (!GameState.hasFlag(64)) {
                            targetY -= 8;
                        }

                        targetY += fontY;
                        if (ff) {
                            targetY -= 60;
                        } else {
                            targetY -= 40;
                        }

                        canvas.drawBitmap(img, fontX - img.getWidth() / 2,
                                targetY - img.getHeight(), null);
                    }

                }
            }

            // The placeholder is written back into the actor, so it stays after this call.
            if (a.name == null)
                a.name = "--";
            switch (a.state) {
                case 2: // 玩家
                    // A player is skipped when the local player's id is in blockedList and this
                    // actor's kind differs from the selected actor's groupKind. selectedActor must
                    // be non-null at this point.
                    if (GameState.blockedList.contains(GameState.localPlayerId) && a.kind != GameState.selectedActor.groupKind) {
                        return;
                    }

                    // Names are hidden while flag 0x40 is set, and always for the selected actor.
                    if (GameState.hasFlag(0x40) || a == GameState.selectedActor) {
                    } else {

                        // Labels stack upward from the actor's pixel height: 25 pixels up with an
                        // overlay animation, otherwise 13. The tag and then the description are
                        // placed above the name.
                        int playerFontY = a.pixelHeight + halfFontOffset;

                        if (a.primaryModel.overlayAnimation != null) {
                            playerFontY -= 25;
                        } else {
                            playerFontY -= 13;
                        }


                        // 获取 PlayerName 的宽度
                        int ID_WIDTH = a.name != null ? getTextWidth(a.name, paint) : 0;

                        // Only actors within 3 of the reference actor in both sizeX and sizeY get
                        // labels.
                        if (Math.abs(playerSprite.sizeX - a.sizeX) <= 3 &&
                                Math.abs(playerSprite.sizeY - a.sizeY) <= 3) {
                            // Flag 0x800000 switches to plain dark text drawn one text height
                            // higher. Otherwise the name gets a black outline and a white fill.
                            if (GameState.hasFlag(0x800000)) {
                                paint.setColor(Color.rgb(0X4B, 0X1A, 0X2F));

                                int fontWidth = ID_WIDTH / 2;

                                int fontHeight = getTextHeight(a.name, paint);

                                canvas.drawText(
                                        a.name,
                                        fontX - fontWidth,
                                        playerFontY - fontHeight,
                                        paint);


                            } else {

                                int fontWidth = ID_WIDTH / 2;

                                drawOutlinedText(canvas, Color.BLACK, Color.WHITE, a.name,
                                        fontX - fontWidth, playerFontY, paint);

                            }

                            // 如果玩家有队伍，则绘制队名
                            if (a.ownerIndex > 0) {

                                int t_COLOR_STROKE;
                                int t_COLOR_FILL;
                                // Tag colours are a black outline with a white fill for the
                                // selected actor's team. Otherwise the tag gets a white outline
                                // with a red fill while busy or offline, or a dark red outline
                                // with a yellow fill.
                                if (GameState.selectedActor != null && a.ownerIndex == GameState.selectedActor.ownerIndex) {
                                    // 同队时
                                    t_COLOR_STROKE = Color.BLACK;
                                    t_COLOR_FILL = Color.WHITE;
                                } else {

                                    if (GameState.isBusy() || GameState.offline) {
                                        t_COLOR_STROKE = Color.WHITE;
                                        t_COLOR_FILL = Color.RED;
                                    } else {
                                        t_COLOR_STROKE = 0x9C0000;
                                        t_COLOR_FILL = Color.YELLOW;
                                    }
                                }

                                // The row moves up by the tag's height plus 4 before the tag is
                                // drawn, so the description is then placed relative to the tag
                                // row.
                                playerFontY -= getTextHeight(a.tag, paint) + 4;

                                String tagText = a.tag;
                                int teamFontWidth = getTextWidth(tagText, paint) / 2;

                                drawOutlinedText(canvas, t_COLOR_STROKE, t_COLOR_FILL, tagText,
                                        fontX - teamFontWidth, playerFontY, paint);
                            }

                            if (a.description != null && !"".equals(a.description)) {
                                int textColor;
                                int textColorAlpha;
                                // The text is drawn one text height above descFontY. For a
                                // 14-pixel-tall description over row 100, descFontY is 100 - (14 -
                                // 6) = 92 and the baseline is 78.
                                int descFontY =
                                        playerFontY - (getTextHeight(a.description, paint) - 6);

                                // 矿主的闪烁动画
                                if (a.description.equals("Mine Owner") || a.description.equals("我家里有矿")
                                        || a.description.equals("我家裡有礦")) {
                                    // These descriptions blink in goldenrod between alpha 230 and
                                    // 255. When 300 ms have passed, the state flips and the new
                                    // state's alpha is used at once; between flips the current
                                    // state's alpha holds. Other descriptions use 0x00630E at full
                                    // alpha. The chosen colour is the outline, and the fill is
                                    // white.
                                    long curTime = System.currentTimeMillis();

                                    boolean flag = false;
                                    if (curTime - lastBlinkTime >= 300) {
                                        flag = true;
                                    }

                                    textColorAlpha = 230;
                                    if (blinkState) {
                                        textColorAlpha = 255;
                                    }
                                    if (flag) {
                                        textColorAlpha = 230;
                                        if (!blinkState) {
                                            textColorAlpha = 255;
                                        }
                                        lastBlinkTime = curTime;
                                        blinkState = !blinkState;
                                    }
                                    textColor = 0xDAA520;
                                } else {
                                    textColor = 25358;
                                    textColorAlpha = 255;
                                }

                                String s = a.description;
                                int fontWidth = getTextWidth(s, paint) / 2;

                                int fontHeight = getTextHeight(a.description, paint);
                                drawStrokedText(canvas, textColor, textColorAlpha, 0xFFFFFF, 255, s,
                                        fontX - fontWidth, descFontY - fontHeight, paint, 4, -1);
                            }
                        }
                    }
                    break;
                case 4:// 物品
                    // Item names need flag 0x40 clear and the actor within 2 of the reference
                    // actor in sizeX and sizeY. The row is 20 pixels above pixelHeight, or at
                    // pixelHeight when the low byte of tileX is 8, and the text sits one text
                    // height above the row.
                    if (!GameState.hasFlag(0x40)) {
                        int itemFontY = a.pixelHeight - 20 + halfFontOffset;

                        if ((byte) (a.tileX & 0xff) == 8) {
                            itemFontY = a.pixelHeight + halfFontOffset;
                        }

                        if (Math.abs(playerSprite.sizeX - a.sizeX) <= 2 &&
                                Math.abs(playerSprite.sizeY - a.sizeY) <= 2) {
                            if (GameState.hasFlag(0x800000)) {
                                paint.setColor(Color.rgb(0X4B, 0X1A, 0X2F));

                                String n = a.name;
                                int wdith = getTextWidth(n, paint);
                                int fontCurY = getTextHeight(a.name, paint);
                                canvas.drawText(n, fontX - wdith / 2, itemFontY - fontCurY, paint);
                            } else {
                                String n = a.name;
                                int wdith = getTextWidth(n, paint);
                                int fontCurY = getTextHeight(a.name, paint);
                                drawOutlinedText(canvas, 0xC96DB9, 0xFFD3FF, n, fontX
                                        - wdith / 2, itemFontY - fontCurY, paint);
                            }
                        }
                    }
                    break;

                default:// 怪物或其他
                    // Only QuestData actors get a label here. State 0 gets a green outlined name
                    // and other states get plain red text, both one text height above pixelHeight
                    // - 10.
                    if (ff) {
                        int itemId = a.pixelHeight - 10 + halfFontOffset;
                        if (a.state == 0) {
                            String n = a.name;
                            drawOutlinedText(canvas, 0x10315E, 0x13BB7E, n, fontX
                                            - getTextWidth(n, paint) / 2,
                                    itemId - getTextHeight(a.name, paint), paint);
                        } else {
                            paint.setColor(Color.RED);
                            String n = a.name;
                            canvas.drawText(n, fontX - getTextWidth(n, paint) / 2, itemId
                                    - getTextHeight(a.name, paint), paint);
                        }
                    }
                    break;
            }
        } else {
            ResourceFetcher target = GameState.fetcher;
        }

        // The bar is frame phase - 1 of a strip of 19x21 frames in sparkIcon, so phase 3 reads
        // source x 38. It is drawn at fontX - 24 and fontY - hudOffsetY - 50, and 8 pixels higher
        // when flag 0x40 is clear.
        if (showPhase && isQuest) {
            QuestData quest = (QuestData) a;

            if (quest.phase > 0) {
                int offsetY = 0 - hudOffsetY;
                int flagOffset = !GameState.hasFlag(0x40) ? 8 : 0;

                final int BAR_WIDTH = 19;
                final int BAR_HEIGHT = 21;

                int drawX = fontX - 24;
                int drawY = fontY + (offsetY - flagOffset) - 50;

                int counter = quest.phase;//此对象的进度
                Bitmap stateBar = sparkIcon;
                if (stateBar != null && (counter > 0 || counter <= 4)) {
                    drawBitmapRegion(canvas, drawX, drawY, stateBar, BAR_WIDTH * (counter - 1), 0, BAR_WIDTH, BAR_HEIGHT, 1);
                }
            }
        }
    }

    /**
     * 绘制位掩码中最低位对应的图标。
     *
     * @param gfx canvas
     * @param xc x-cord
     * @param yc y-cord
     * @param mask bitmask
     * @param skillIcon icon sheet, 7 icons of 10x10 per row
     */
    public static final void drawBitIcon(Canvas gfx, int xc, int yc, int mask, Bitmap skillIcon) {
        // Finds the lowest set bit among the 16 low bits and uses bit - 3 as the icon index, in a
        // sheet of 10x10 cells laid out 7 to a row. For example, mask 0x0400 has bit 10, which
        // gives index 7, so the icon at column 0, row 1 is read from source (0, 10).
        int i = 0;
        int j = -1;
        for (; i < 16; i++) {
            if (((1 << i) & mask) != 0) {
                j = i - 3;
                break;
            }
        }


        drawBitmapRegion(gfx, xc, yc, skillIcon, (j % 7) * 10, (j / 7) * 10, 10, 10, 1);
    }

    /**
     * 绘制经过翻转/旋转的图像区域，变换后的位图按变换类型缓存。
     *
     * @param canvas 画布
     * @param sprite 图像
     * @param c 变换类型（0为不变换）
     * @param fontX source x
     * @param y source y
     * @param hB source width
     * @param wB source height
     * @param x2 destination x
     * @param y2 destination y
     * @param drawType 额外旋转：2为270度，6为90度，7为-45度
     */
    public static void drawTransformedSprite(final Canvas canvas, final ImageHolder sprite, int c,
                                             int fontX, int y, final int hB, final int wB, final int x2, final int y2, final int drawType) {
        // Source coordinates are given in the untransformed image, and each case converts them to
        // where the region lands in the transformed bitmap, measured from the far edge where the
        // image is mirrored. For example, c 2 mirrors horizontally, so on a 64-pixel-wide image a
        // region at x 10 with width 16 is read at 64 - 10 - 16 = 38. Cases 4 to 7 turn the image a
        // quarter, so width and height trade places. The coordinates are in design units, and
        // drawBitmapRegion multiplies them by variant.
        int srcX = fontX, srcY = y, sWidth = hB, sHeigth = wB;
        final Matrix matrix = transformMatrix;
        // The shared matrix is reset first because it still holds the previous call's transform.
        matrix.reset();

        switch (c) {
            case 0x00000001:
                matrix.postScale(-1.0f, 1.0f);
                matrix.postRotate(180.0f);
                srcY = sprite.height - y - wB;
                break;

            case 0x00000002:
                // 水平翻转
                matrix.postScale(-1.0f, 1.0f);
                srcX = sprite.width - fontX - hB;
                break;

            case 0x00000003:
                matrix.postRotate(180.0f);

                srcX = sprite.width - fontX - hB;
                srcY = sprite.height - y - wB;
                break;

            case 0x00000004:
                matrix.postScale(-1.0f, 1.0f);
                matrix.postRotate(270.0f);

                srcX = y;
                srcY = fontX;

                sWidth = wB;
                sHeigth = hB;
                break;

            case 0x00000005:
                matrix.postRotate(90.0f);

                srcX = sprite.height - y - wB;
                srcY = fontX;

                sWidth = wB;
                sHeigth = hB;
                break;

            case 0x00000006:
                matrix.postRotate(270.0f);
                srcX = y;
                srcY = sprite.width - fontX - hB;

                sWidth = wB;
                sHeigth = hB;
                break;

            case 0x00000007:
                matrix.postScale(-1.0f, 1.0f);
                matrix.postRotate(90.0f);

                srcX = sprite.height - y - wB;
                srcY = sprite.width - fontX - hB;

                sWidth = wB;
                sHeigth = hB;
                break;
            default:
                break;
        }

        // drawType only adds a rotation to the matrix. With c 0 the matrix is not applied at all,
        // so drawType then has no effect.
        switch (drawType) {
            case 0x00000002:
                matrix.postRotate(270.0f);
                break;

            case 0x00000006:
                matrix.postRotate(90.0f);
                break;

            case 0x00000007:
                matrix.postRotate(-45.0f);
                break;
        }


        int variant = sprite.variant;
        Bitmap flip;
        // Transform 0 draws straight from the original bitmap and never touches the cache. Every
        // other transform is built once per c and drawType and reused on later calls.
        if (c == 0) {
            flip = sprite.bitmap;
        } else {
            if (sprite.cache == null) {
                sprite.cache = new HashMap<>();
            }

            // The key packs c into the low byte and drawType above it, so c 2 with drawType 6
            // gives 0x602. Each distinct key keeps one bitmap in the ImageHolder for as long as
            // the holder lives.
            int cacheKey = c | (drawType << 8);
            Object o = sprite.cache.get(cacheKey);
            if (o == null) {
                // The matrix is applied to the whole bitmap at its stored size.
                // Bitmap.createBitmap places the transformed result at the origin, which is why
                // the source offsets above are measured from the far edges.
                flip = Bitmap.createBitmap(sprite.bitmap, 0, 0, sprite.width * variant, sprite.height * variant, matrix, false);
                sprite.cache.put(cacheKey, flip);
            } else {
                flip = (Bitmap) o;
            }

        }
        drawBitmapRegion(canvas, x2, y2, flip, srcX, srcY, sWidth, sHeigth, variant);
    }

    /**
     * 绘制左上角的角色信息栏。
     *
     * @param canvas 画布
     * @param paint 画笔
     */
    public static void drawHud(final Canvas canvas, final Paint paint) {
        final Bitmap bitmap;

        // The row base is 95, plus topOffset rescaled by 320 / designWidth, plus half of
        // FONT_HEIGHTS[1]. With designWidth 320 and topOffset 24, that is 95 + 24 + 7 = 126.
        byte fontOffsetPos = 1 < FONT_HEIGHTS.length ? FONT_HEIGHTS[1] : 0;
        final int pointY =
                (int) (95 + MainActivity.topOffset / ((float) designWidth / 320) + (fontOffsetPos >> 1));

        // A dark panel 60 units wide from x 20 and 12 units tall from pointY - 5, drawn at alpha
        // 200 behind the text.
        int stringStartX = 20 * ScreenMetrics.designWidth / 320;
        int backStringStartY = pointY - 5;
        int backBMWidth = 60 * ScreenMetrics.designWidth / 320;
        int backBMHeight = 12 * ScreenMetrics.designHeight / 480;
        int color = 0x221A32;
        if (panelPaint == null) {
            panelPaint = new Paint();
        }

        panelPaint.setColor(toArgb32(color));
        panelPaint.setAlpha(0xC8);
        canvas.drawRect((stringStartX - 1), backStringStartY, (stringStartX + backBMWidth + 1),
                backStringStartY + backBMHeight, panelPaint);

        // 朝向图标
        switch (GameState.faction) {
            case 1:
                bitmap = player_dir_down;
                break;
            case 2:
                bitmap = player_dir_left;
                break;
            case 3:
                bitmap = player_dir_right;
                break;
            default:
                bitmap = player_dir;
                break;
        }
        // Faction 1 to 3 picks a direction bitmap, and any other value uses player_dir. All of
        // these come from loadUiBitmaps and are drawn without null checks.
        canvas.drawBitmap(bitmap, null,
                new Rect(designWidth * 21 / 320, designWidth / 320 + pointY, designWidth * 33 / 320,
                        LayoutUtil.scaleY(designWidth, 13, 320, pointY)), null);

        // 绘制角色等级图标
        int level = GameState.rankLevel;
        Bitmap[] ranks = rankBitmaps;
        // Levels above the array length fall back to rankIcon1. The level must be at least 1,
        // since index level - 1 is read otherwise.
        Bitmap rankBitmap = level > ranks.length ? rankIcon1 : ranks[level - 1];
        canvas.drawBitmap(rankBitmap, null,
                new Rect(designWidth * 21 / 320, pointY - designWidth / 320, designWidth * 36 / 320,
                        LayoutUtil.scaleY(designWidth, 13, 320, pointY)), null);

        // 等级
        String levelText = "Lv." + GameState.level;
        drawOutlinedText(canvas, Color.BLACK,
                Color.WHITE, levelText,
                designWidth * 35 / 320,
                LayoutUtil.scaleY(designWidth, 7, 320, pointY),
                paint);


        // The name starts 3 units after the end of the level text: 38 against 35 plus the text's
        // width.
        String name = GameState.playerName;

        drawOutlinedText(canvas, Color.BLACK,
                Color.WHITE, name,
                designWidth * 38 / 320 + getTextWidth(levelText, paint),
                LayoutUtil.scaleY(designWidth, 7, 320, pointY),
                paint);


        if (hp_back_icon != null) {
            // This bar is passed maxValue as both current and maximum, so it draws the full 40
            // units, or 30 when the maximum is 0 or below.
            long maxMP = GameState.maxValue;
            drawRatioBar(canvas, hp_back_icon, maxMP, maxMP,
                    designWidth * 35 / 320,
                    LayoutUtil.scaleY(designWidth, 9, 320, pointY), 10);
        }

        if (mp_back_icon != null) {
            // The second bar is curValue over maxValue, 6 pixels high.
            long curmp = GameState.curValue;
            long maxMP = GameState.maxValue;
            drawRatioBar(canvas, mp_back_icon, curmp, maxMP,
                    designWidth * 35 / 320,
                    designWidth * 9 / 320 + pointY + 2, 6);
        }
    }

    /**
     * 将颜色转为不带透明度（ALPHA=255）的 ARGB int 值
     */
    public static int toArgb32(int color) {
        // The top byte is dropped, so the result is opaque: 0x80FF0000 becomes opaque red.
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0x00FF00) >> 8;
        int b = (color & 0x0000FF);
        return Color.rgb(r, g, b);
    }

    /**
     * 字符串高
     */
    public static int getTextHeight(String msg, Paint paint) {
        // Measures the inked glyph bounds, not the font's line height, so "ace" measures shorter
        // than "Ag". Null gives 0.
        if (msg == null) {
            return 0;
        }
        int textLeng = msg.length();
        paint.getTextBounds(msg, 0, textLeng, textBoundsRect);
        return textBoundsRect.height();
    }

    /**
     * 字符串宽
     */
    public static int getTextWidth(String msg, Paint paint) {
        // Also uses the inked bounds width, not the advance width, so leading and trailing spacing
        // is not counted. Null or empty gives 0.
        if (msg == null || "".equals(msg)) {
            return 0;
        }
        int textLeng = msg.length();
        paint.getTextBounds(msg, 0, textLeng, textBoundsRect);
        return textBoundsRect.width();
    }

    /**
     * Maps 1 to 2, 2 to 1, 3 to 5, 4 to 3, 5 to 6 and 6 to 4, keeps 7 as 7, and maps anything else
     * to 0.
     */
    public static int remapType(byte n) {
        switch (n) {
            case 1:
                return 2;

            case 2:
                return 1;

            case 3:
                return 5;

            case 4:
                return 3;

            case 5:
                return 6;

            case 6:
                return 4;

            case 7:
                return 7;

            default:
                return 0;
        }
    }

    /**
     * Adds the header and frame image views to the layout.
     *
     * @param withHeader also set the background color and add the top image
     * @param applyTopOffset shift the frame views down by the top offset
     */
    public static void addFrameViews(Context context, AbsoluteLayout layout, boolean withHeader,
                                     boolean applyTopOffset) {
        // Lays out bands in screen pixels scaled by width / 320: a header 48 units tall, an
        // 11-unit strip below it, a middle band from the 59 mark, and a bottom band 195 units tall
        // that ends at the screen bottom. For example, at 720x1280 the middle band starts at 132
        // and is 1280 - 571 + 1 = 710 tall, ending at 842, which is where the 438-pixel bottom
        // band starts. The header always sits at topOffset, while applyTopOffset also pushes the
        // strip and the middle band down by it.
        int topOffset = MainActivity.topOffset;
        if (withHeader) {
            layout.setBackgroundColor(Color.rgb(52, 35, 80));
            View view = new ImageView(context);
            view.setBackgroundResource(2131165426);
            layout.addView(view, new AbsoluteLayout.LayoutParams(width, width * 48 / 320, 0, topOffset));
        }
        int bottomHeight = width * 195 / 320;
        // The view returned here is passed on to the second call, and what that call returns is
        // added once more as the middle band.
        View first = LayoutUtil.addViewAndCreateImage(layout, LayoutUtil.createImageView(context, 2131165483),
                new AbsoluteLayout.LayoutParams(width, width * 11 / 320, 0,
                        width * 48 / 320 + (applyTopOffset ? topOffset : 0)), context, 2131165430);
        View second = LayoutUtil.addViewAndCreateImage(layout, first,
                new AbsoluteLayout.LayoutParams(width, bottomHeight, 0, height - bottomHeight),
                context, 2131165460);
        layout.addView(second,
                new AbsoluteLayout.LayoutParams(width, height - width * 254 / 320 + 1, 0,
                        width * 59 / 320 + (!applyTopOffset ? 0 : topOffset)));
    }

    /**
     * Draws the background and the frame bitmaps, repeating the tile to fill the middle.
     */
    public static void drawFrame(Canvas canvas, Paint paint) {
        // Paints the same bands as addFrameViews onto a canvas, with the background first and the
        // bottom band last, so the bottom band covers tiles that run past the middle.
        drawBackground(canvas, paint);
        int topOffset = MainActivity.topOffset;
        Bitmap top = frameTop;
        if (top != null) {
            int bottom = LayoutUtil.scaleY(width, 48, 320, topOffset);
            canvas.drawBitmap(top, null, new Rect(0, topOffset, width, bottom), null);
        }
        Bitmap divider = frameDivider;
        if (divider != null) {
            int dividerTop = LayoutUtil.scaleY(width, 48, 320, topOffset);
            int dividerBottom = LayoutUtil.scaleY(width, 59, 320, topOffset);
            canvas.drawBitmap(divider, null, new Rect(0, dividerTop, width, dividerBottom), null);
        }
        Bitmap tile = frameTile;
        if (tile != null) {
            int tileHeight = tile.getHeight() * width / 320;
            // The tile count is the middle band's height divided by one tile's scaled height, and
            // one extra tile is drawn so a partial remainder is covered. For example, width 320,
            // height 480 and a 20-pixel tile give 226 / 20 = 11, so 12 tiles are drawn from the 59
            // mark.
            int tileCount = (height - width * 254 / 320) / tileHeight;
            int tileTop = LayoutUtil.scaleY(width, 59, 320, topOffset);
            for (int i = 0; i < tileCount + 1; i++) {
                int next = tileTop + tileHeight;
                canvas.drawBitmap(frameTile, null, new Rect(0, tileTop, width, next + topOffset), null);
                tileTop = next;
            }
        }
        Bitmap bottom = frameBottom;
        if (bottom != null) {
            // The bottom band is 195 units tall and ends at the screen height.
            int bottomTop = LayoutUtil.scaleSubtract(width, 195, 320, height);
            canvas.drawBitmap(bottom, null, new Rect(0, bottomTop, width, height), null);
        }
    }
}

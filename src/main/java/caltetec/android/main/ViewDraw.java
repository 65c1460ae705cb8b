/*
 * Holds screen sizes in static fields and offers drawing helpers. The fields start at 320 x 480
 * values until init(width, height, scale) rescales them, and drawBackground uses the context kept
 * by init(context). The mask builders each make a new screen-sized maskBitmap, dark and half
 * transparent, with one shape cut clear. clear and reset drop map state between sessions. Every
 * helper draws onto a Canvas and Paint it is given, except drawBattleResult, which makes its own
 * Paint.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.MMO2LayOut;

/**
 * Screen metrics and drawing helpers of the older version. init(width, height, scale) fixes the
 * sizes every screen lays itself out by (the screens are designed for a 320 wide screen and scale
 * by screenWidth / 320); init(context) keeps the context the texts and pictures come from.
 * The mask helpers build the half-dark layer that a guide puts over the screen, with a hole over
 * what it points at.
 */
public class ViewDraw {
    /**
     * Needed before drawBackground can load its picture; while null, drawBackground fills black.
     */
    public static Context context;

    /**
     * Defaults for a 320 x 480 screen; init replaces them with the real size.
     */
    public static short screenWidth = 320;
    public static short screenHeight = 480;
    public static int screenCenterX = 160;
    public static int centerX = 160;
    public static short centerY = 240;
    public static int middleY = 240;
    /**
     * Space above the content, taken off the height in contentHeight and where drawFrame starts;
     * init reads it, so it must be set first.
     */
    public static int topOffset;
    public static int canvasWidth = 320;
    public static int canvasHeight = 480;
    public static int contentHeight = 480;
    public static int dialogWidth = 280;
    public static int dialogHeight = 200;
    public static short tipWidth = 240;
    public static short tipHeight = 120;

    /** Alternates 0 / 1 each frame: the icons below blink between their two pictures. */
    public static int blinkState;
    /**
     * Each icon pairs with its Alt picture, picked by blinkState.
     */
    public static Bitmap bottomLeftIcon, bottomLeftIconAlt;
    public static Bitmap controlIcon, controlIconAlt;
    public static Bitmap noticeIcon, noticeIconAlt;
    public static Bitmap playerIcon, playerIconAlt;
    public static Bitmap statusIcon, statusIconAlt;

    /**
     * The last mask built; each build replaces it.
     */
    public static Bitmap maskBitmap;
    public static GameSprite playerSprite;
    /** The model the map view follows. */
    public static Model focusModel;
    public static Model focus;
    /** The screen effect being played (-1: none). */
    public static int effectIndex = -1;

    private static Bitmap background;

    /**
     * Dialog and tip sizes scale with width only, e.g. width 480 gives 420 x 300 dialogs and 360 x
     * 180 tips, whatever the height.
     */
    public static void init(int width, int height, float scale) {
        screenWidth = (short) width;
        screenHeight = (short) height;
        screenCenterX = centerX = width / 2;
        centerY = (short) (height / 2);
        middleY = height / 2;
        canvasWidth = width;
        canvasHeight = height;
        contentHeight = height - topOffset;
        dialogWidth = width * 280 / 320;
        dialogHeight = width * 200 / 320;
        tipWidth = (short) (width * 240 / 320);
        tipHeight = (short) (width * 120 / 320);
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    /** Everything is loaded: start the blinking icons from their first picture. */
    public static void finishInit() {
        blinkState = 0;
    }

    /** Drops the pictures kept for the map (at logout or when the world is cleared). */
    public static void clear() {
        // Drops the mask, the sprite and the focus models and stops any screen effect.
        maskBitmap = null;
        playerSprite = null;
        focusModel = null;
        focus = null;
        effectIndex = -1;
    }

    public static void reset() {
        clear();
        // Unlike clear, also restarts the blink from its first picture.
        blinkState = 0;
    }

    /** Called when the player levels up: the player's picture is made again from the new look. */
    public static void refresh() {
        // Only the sprite is dropped; the sizes and masks stay.
        playerSprite = null;
    }

    // ---- colours and text sizes

    /** A colour given as 0xRRGGBB, fully opaque. */
    public static int getColor(int rgb) {
        // The top byte is forced to 0xFF whatever is passed, e.g. 0x123456 gives 0xFF123456.
        return 0xFF000000 | rgb;
    }

    public static int rgbColor(int rgb) {
        return getColor(rgb);
    }

    public static int toColor(int rgb) {
        return getColor(rgb);
    }

    public static int getTextWidth(String text, Paint paint) {
        // Rounded up, so a box sized by it never cuts the last pixel of the text.
        return (int) Math.ceil(paint.measureText(text));
    }

    public static int textWidth(String text, Paint paint) {
        return getTextWidth(text, paint);
    }

    public static int textWidth(String text, TextPaint paint) {
        return getTextWidth(text, paint);
    }

    /**
     * The larger of the string's ink bounds and the font's line height, so lines without tall or
     * low letters still get a full line; an empty string gives the line height.
     */
    public static int getTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return Math.max(bounds.height(), fm.descent - fm.ascent);
    }

    public static int textHeight(String text, Paint paint) {
        return getTextHeight(text, paint);
    }

    // ---- pictures

    public static Bitmap getBitmap(byte[] data) {
        // Null input gives null; BitmapFactory also returns null for bytes it cannot decode.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap getSpriteBitmap(GameSprite sprite) {
        return sprite == null ? null : sprite.getBitmap();
    }

    public static Bitmap spriteBitmap(GameSprite sprite) {
        return getSpriteBitmap(sprite);
    }

    /** The sprite as an icon: its picture scaled to a 32 x 32 (on a 320 wide screen) square. */
    public static Bitmap getSpriteIcon(GameSprite sprite) {
        Bitmap bitmap = getSpriteBitmap(sprite);
        // Scales with width: 480 wide gives 48 x 48; null when the sprite has no picture.
        int size = 32 * screenWidth / 320;
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    // ---- the guide's mask: half dark over the screen, clear where it points

    private static Canvas newMask() {
        // ARGB_8888 keeps an alpha channel, which the CLEAR hole needs to become see-through.
        maskBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        // Black at about half alpha, so the screen below still shows through dimmed.
        canvas.drawColor(0x80000000);
        return canvas;
    }

    private static Paint holePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets the pixels it covers to fully transparent, punching the hole instead of
        // painting.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    public static void buildCircleMask(int x, int y, int radius) {
        newMask().drawCircle(x, y, radius, holePaint());
    }

    public static void buildRectMask(int left, int top, int right, int bottom) {
        newMask().drawRect(left, top, right, bottom, holePaint());
    }

    public static void buildPathMask(Path path) {
        newMask().drawPath(path, holePaint());
    }

    // ---- backgrounds of the screens

    /** Puts the screens' background picture under a screen, over its whole area. */
    public static void initBackground(Context ctx, MMO2LayOut layout, boolean fullScreen) {
        // Translucent dark, 0xC0 alpha, when the screen is not full screen, so the screen below is
        // still faintly seen.
        ImageView view = new ImageView(ctx);
        view.setBackgroundColor(fullScreen ? Color.BLACK : 0xC0000000);
        // Index 0 puts it behind the layout's other children.
        layout.addView(view, 0, new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0));
    }

    /** A form screen (register, login) is made opaque and takes its size from the screen. */
    public static void initView(Context ctx, MMO2LayOut layout) {
        layout.setBackgroundColor(Color.BLACK);
        layout.setLayoutParams(new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0));
    }

    // ---- drawing on the game surface

    public static void drawBackground(Canvas canvas, Paint paint) {
        // Decoded once on first use and kept; without a context each call falls back to black.
        if (background == null && context != null) {
            background = BitmapFactory.decodeResource(context.getResources(), com.perception.soc.en.R.drawable.bg_title_bg);
        }
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, screenWidth, screenHeight), paint);
        } else {
            canvas.drawColor(Color.BLACK);
        }
    }

    public static void drawBattleBackground(Canvas canvas, Paint paint) {
        drawBackground(canvas, paint);
    }

    /** The frame around the map: a line along the screen's edges. */
    public static void drawFrame(Canvas canvas, Paint paint) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF291408);
        // Inset by one pixel so the right and bottom strokes land inside the bitmap.
        canvas.drawRect(0, topOffset, screenWidth - 1, screenHeight - 1, paint);
        paint.setStyle(style);
        // The blink moves on once per call, so it runs at the rate frames are drawn.
        blinkState ^= 1;
    }

    /** The loading screen: the background with a "..." that grows each frame. */
    public static void drawLoading(Canvas canvas, Paint paint) {
        drawBackground(canvas, paint);
        // Counts 0 to 3 dots, one step every 400 ms and a full cycle every 1.6 s; e.g. 1000 ms
        // gives 2, "..".
        String dots = "...".substring(0, (int) (System.currentTimeMillis() / 400 % 4));
        paint.setColor(Color.WHITE);
        canvas.drawText(dots, centerX, screenHeight - 60, paint);
    }

    public static void drawText(Canvas canvas, int rgb, int alpha, String text, int x, int y, Paint paint) {
        // The colour's own top byte is masked off, so only alpha decides transparency, e.g.
        // 0xFF0000 with alpha 128 gives 0x80FF0000.
        paint.setColor(rgb & 0xFFFFFF | alpha << 24);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * The result of a battle over the battle screen: "win" or "lose" for the local player's side,
     * and, while the other side has not finished, that the result is still coming.
     */
    public static void drawBattleResult(Canvas canvas, byte winner, byte side, boolean ready) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Common.titleFontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Gold when the winner is the given side, grey otherwise.
        paint.setColor(winner == side ? 0xFFFFD700 : 0xFFB0B0B0);
        canvas.drawText(winner == side ? "WIN" : "LOSE", centerX, centerY, paint);
        if (!ready) {
            paint.setTextSize(Common.fontSize);
            // Drawn one title-size line below the result.
            canvas.drawText("...", centerX, centerY + Common.titleFontSize, paint);
        }
    }

    /** The screen effect n: a short flash of the whole screen, fading as effectIndex counts on. */
    public static void drawEffect(Canvas canvas, int n) {
        // Alpha falls by 16 a step from 160: n 0 gives 160, n 5 gives 80, and from n 10 on it is
        // fully transparent.
        canvas.drawColor(Color.argb(Math.max(0, 160 - n * 16), 255, 255, 255));
    }

    /** A touch on the map at (x, y): the map view's focus model is the one there. */
    public static void onTouchAt(int kind, float x, float y) {
        // Only the coordinates are kept, cut to whole pixels; kind is not read.
        touchX = (int) x;
        touchY = (int) y;
    }

    public static int touchX;
    public static int touchY;
}

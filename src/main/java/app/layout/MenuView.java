/*
 * Builds a screen from absolutely positioned child views and paints its own backdrop, the current
 * game sprite and a sliced frame behind them. The constructor decodes and slices every bitmap,
 * then places each child at a size and position scaled from a 320-pixel-wide layout to
 * ScreenMetrics.width. GameState.displayMode 2 picks other images, text sizes or positions for
 * several children. Clicks from the four views with ids 20000 to 20003 go to one shared
 * MenuClickListener, while the two side arrows each get their own. On each drawContent call the
 * sprite captured at construction is updated and drawn between the banner and the frame slices.
 */
package app.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.perception.soc.hk.MainActivity;

import app.entity.Sprite;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;

import app.ui.LabelView;
import app.ui.RegionLayout;
import app.ui.ResultCallback;

import java.io.File;
import java.util.ArrayList;

import caltetec.android.main.HDImage;
import caltetec.android.view.TextView_MMO2;

public final class MenuView extends RegionLayout implements ResultCallback {
    /**
     * Decoded when the class is first loaded, so MainActivity.resources must already be set
     * before anything touches MenuView.
     */
    public static final Bitmap[] stateIcons = {
            BitmapFactory.decodeResource(MainActivity.resources, 2131168013),
            BitmapFactory.decodeResource(MainActivity.resources, 2131168014),
            BitmapFactory.decodeResource(MainActivity.resources, 2131168016),
            BitmapFactory.decodeResource(MainActivity.resources, 2131168015)};
    public static Bitmap[] frameBitmaps = null;

    public final Context context;

    /**
     * Taken from GameState.current once in the constructor; drawContent updates and draws this
     * same object, so a later change to GameState.current is not picked up.
     */
    public final Sprite scene;
    /**
     * topBitmap is drawn as decoded, while midBitmap, lowerBitmap and bottomBitmap are horizontal
     * slices of one bitmap the constructor scales to 163×48.
     */
    public final Bitmap topBitmap;
    public final Bitmap midBitmap;
    public final Bitmap lowerBitmap;
    /**
     * Backdrop that drawContent stretches below the top bar; decoded here separately from the same
     * resource as stateIcons[0].
     */
    public Bitmap bannerBitmap;
    public final Bitmap bottomBitmap;

    public ImageView leftArrowView = null;
    public ImageView rightArrowView = null;
    public final EditText inputField;
    public final TextView_MMO2 titleView;
    /**
     * Starts at 0, alongside titleView showing labels[0].
     */
    public int selectedIndex = 0;
    public final String[] labels = {
            GameStateHelper.getResString(2131626131),
            GameStateHelper.getResString(2131626133),
            GameStateHelper.getResString(2131626129),
            GameStateHelper.getResString(2131626132)};

    /**
     * Static, so both flags are shared by every MenuView and outlive any single instance; both
     * start true.
     */
    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;

    public static File cacheFile;
    public ArrayList arrayList = new ArrayList();

    /**
     * GameState.current and MainActivity.resources must be set before this runs, since the sprite
     * is read here and stateIcons is decoded when the class loads.
     */
    public MenuView(Context context) {
        super(context, (short) 1030);
        this.context = context;
        scene = GameState.current.sprite;
        // Mode 2 serves every child given an id (20000 home, 20001 lower arrow, 20002 upper arrow,
        // 20003 start button); the side arrows use their own listeners with 0 and 1.
        MenuClickListener listener = new MenuClickListener(this, 2);
        Paint paint = new Paint();
        // Top offset used as the y of the top bar and fed to LayoutUtil.scaleY for the home
        // button, header label and volume image.
        int n6 = MainActivity.topOffset;

        bannerBitmap = BitmapFactory.decodeResource(getResources(), 2131168013);
        topBitmap = BitmapFactory.decodeResource(getResources(), 2131167803);

        Bitmap midBitmapOriginal = BitmapFactory.decodeResource(getResources(), 2131165873);
        int n9 = midBitmapOriginal.getWidth();
        int n10 = midBitmapOriginal.getHeight();
        Matrix matrix = new Matrix();
        // The source is stretched to 163×48 first, so the slice offsets below are in scaled
        // pixels.
        int n11 = 163; // 0xa3
        int n12 = 48;
        float scaleX = ((float) n11) / ((float) n9);
        float scaleY = ((float) n12) / ((float) n10);
        matrix.postScale(scaleX, scaleY);
        Bitmap scaled = Bitmap.createBitmap(midBitmapOriginal, 0, 0, n9, n10, matrix, true);

        // With a scaled height of 48, midBitmap takes rows 0–40, lowerBitmap only row 44 (height
        // h-(h-1) is 1), and bottomBitmap rows 45–47; rows 41–43 go unused.
        midBitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight() - 7);
        lowerBitmap = Bitmap.createBitmap(scaled, 0, scaled.getHeight() - 4, scaled.getWidth(), scaled.getHeight() - (scaled.getHeight() - 1));
        bottomBitmap = Bitmap.createBitmap(scaled, 0, scaled.getHeight() - 3, scaled.getWidth(), scaled.getHeight() - (scaled.getHeight() - 3));

        BitmapFactory.decodeResource(getResources(), 2131165874);
        Bitmap arrow1Original = BitmapFactory.decodeResource(getResources(), 2131165874);

        int sw = arrow1Original.getWidth();
        int sh = arrow1Original.getHeight();
        Matrix matrixArrow1 = new Matrix();
        int n11sw = 16;
        int n12sh = 16;
        float scaleXSW = ((float) n11sw) / ((float) sw);
        float scaleYSH = ((float) n12sh) / ((float) sh);
        matrixArrow1.postScale(scaleXSW, scaleYSH);
        // Scaled to 16×16. arrow1SubMap is a full-height column 6 pixels wide starting 12 pixels
        // from the right edge, x 4–9 at width 16, later stretched as the text box background.
        Bitmap arrow1 = Bitmap.createBitmap(arrow1Original, 0, 0, sw, sh, matrixArrow1, true);
        Bitmap arrow1SubMap = Bitmap.createBitmap(arrow1, arrow1.getWidth() - 12, 0, 6, arrow1.getHeight());

        ImageView bg_menu_dialog = LayoutUtil.createImageView(context, 2131165426);
        short width = ScreenMetrics.width;
        // Full-width top bar whose height is width*48/320, e.g. 72 px on a 480-wide screen.
        addView(bg_menu_dialog, new AbsoluteLayout.LayoutParams(width, width * 48 / 320, 0, n6));
        StateListDrawable stateListDrawable = new StateListDrawable();
        LayoutUtil.addStateBackground(context, 2131165621, stateListDrawable, PRESSED_ENABLED_STATE_SET);
        ImageView btn_menu_home = LayoutUtil.stateImageView(context, 2131165620, stateListDrawable, ENABLED_STATE_SET, context);
        btn_menu_home.setImageDrawable(stateListDrawable);
        btn_menu_home.setId(20000);
        btn_menu_home.setOnClickListener(listener);

        short width2 = ScreenMetrics.width;
        // Square home button, 44/320 of the width with integer truncation: a width of 480 gives 66
        // px.
        int size = width2 * 44 / 320;
        int n14 = LayoutUtil.scaleY(width2, 3, 320, n6);
        addView(btn_menu_home, new AbsoluteLayout.LayoutParams(size, size, 0, n14));

        int textWidth = LayoutUtil.textWidth(paint, GameStateHelper.labelTextSize, 2131626439, paint);
        LabelView labelView = new LabelView(context, 4, 0, 0x00FFFFFF);
        labelView.text = GameStateHelper.getResString(2131626439);
        labelView.setFontSize(GameStateHelper.labelTextSize);
        // Centered on centerX using the measured text width. The -2 sizes let the label wrap its
        // content.
        int n15 = ScreenMetrics.centerX - textWidth / 2;
        int n16 = LayoutUtil.scaleY(ScreenMetrics.width, 15, 320, n6);
        addView(labelView, new AbsoluteLayout.LayoutParams(-2, -2, n15, n16));

        Bitmap h_volume_320Bitmap = BitmapFactory.decodeResource(getResources(), 2131167843);
        Bitmap vm = BitmapFactory.decodeResource(getResources(), 2131167842);
        ImageView imageView2 = new ImageView(context);
        // Display mode 2 shows a different volume image; both are placed in the same 160×80 slot
        // in 320ths of the width.
        if (GameState.displayMode == 2) {
            imageView2.setImageBitmap(h_volume_320Bitmap);
        } else {
            imageView2.setImageBitmap(vm);
        }

        short ScWidth = ScreenMetrics.width;
        int widthRes = ScWidth * 160 / 320;
        int heightRes = ScWidth * 80 / 320;

        int n15a = LayoutUtil.scaleX(ScWidth, 154, 320, ScWidth);
        int n16b = LayoutUtil.scaleY(ScWidth, 48, 320, n6);
        addView(imageView2, new AbsoluteLayout.LayoutParams(widthRes, heightRes, n15a, n16b));

        TextView_MMO2 textView_MMO2 = new TextView_MMO2(context, null);
        textView_MMO2.setTextSize(GameStateHelper.bodyTextSize);
        // -16777216 is the color int of opaque black.
        textView_MMO2.setTextColor(-16777216);
        textView_MMO2.setMarkupText(GameStateHelper.getResString(2131625709));
        short width16 = ScreenMetrics.width;
        // The three captions share a height of 30/320 of the width and the same y, at x 10, 100
        // and 170; this one and the next are 50 wide, the third 70.
        int n15c = width16 * 50 / 320;
        int n16c = width16 * 30 / 320;
        int n17a = width16 * 10 / 320;
        short height = ScreenMetrics.height;
        int n18a = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height);
        addView(textView_MMO2, new AbsoluteLayout.LayoutParams(n15c, n16c, n17a, n18a));

        TextView_MMO2 textView_MMO22 = new TextView_MMO2(context, null);
        textView_MMO22.setTextSize(GameStateHelper.bodyTextSize);
        textView_MMO22.setTextColor(-16777216);
        textView_MMO22.setMarkupText(GameStateHelper.getResString(2131627109));
        short width17 = ScreenMetrics.width;
        int n15d = width17 * 50 / 320;
        int n16d = width17 * 30 / 320;
        int n17b = width17 * 100 / 320;
        short height2 = ScreenMetrics.height;
        int n18b = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height2);
        addView(textView_MMO22, new AbsoluteLayout.LayoutParams(n15d, n16d, n17b, n18b));

        TextView_MMO2 textView_MMO23 = new TextView_MMO2(context, null);
        textView_MMO23.setTextColor(-16777216);
        textView_MMO23.setMarkupText(GameStateHelper.getResString(2131625072));
        textView_MMO23.setTextSize(GameStateHelper.bodyTextSize);
        // Replaces the body size set just above, so in display mode 2 the third caption uses the
        // small text size.
        if (GameState.displayMode == 2) {
            textView_MMO23.setTextSize(GameStateHelper.smallTextSize);
        }
        short width18 = ScreenMetrics.width;
        int n15e = width18 * 70 / 320;
        int n16e = width18 * 30 / 320;
        int n17c = width18 * 170 / 320;
        short height3 = ScreenMetrics.height;
        int n18c = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height3);
        addView(textView_MMO23, new AbsoluteLayout.LayoutParams(n15e, n16e, n17c, n18c));

        final StateListDrawable stateListDrawable2 = new StateListDrawable();
        Drawable drawable = this.getResources().getDrawable(2131165735);
        // StateListDrawable picks the first state set that matches, so the selected drawable must
        // be added before the plain enabled one or a selected arrow would never show it.
        stateListDrawable2.addState(ENABLED_SELECTED_STATE_SET, drawable);
        final Drawable drawable3 = this.getResources().getDrawable(2131165736);
        stateListDrawable2.addState(ENABLED_STATE_SET, drawable3);
        (this.leftArrowView = new ImageView(context)).setBackgroundDrawable(stateListDrawable2);
        // Selected from the start, so both side arrows first show the selected drawable.
        this.leftArrowView.setSelected(true);
        this.leftArrowView.setOnClickListener(new MenuClickListener(this, 0));

        short width20 = ScreenMetrics.width;
        int n15g = width20 * 26 / 320;

        int n17d = width20 * 50 / 320;
        short height4 = ScreenMetrics.height;
        int n18d = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height4);
        // Square arrow, 26/320 of the width, at x 50; the right arrow is the same size at x 120.
        addView(this.leftArrowView, new AbsoluteLayout.LayoutParams(n15g, n15g, n17d, n18d));
        final StateListDrawable stateListDrawable3 = new StateListDrawable();

        stateListDrawable3.addState(ENABLED_SELECTED_STATE_SET, this.getResources().getDrawable(2131165735));
        stateListDrawable3.addState(ENABLED_STATE_SET, this.getResources().getDrawable(2131165736));
        (this.rightArrowView = new ImageView(context)).setBackgroundDrawable(stateListDrawable3);
        this.rightArrowView.setSelected(true);
        this.rightArrowView.setOnClickListener(new MenuClickListener(this, 1));

        short width26 = ScreenMetrics.width;
        int n15j = width26 * 26 / 320;

        int n17e = width26 * 120 / 320;
        short height5 = ScreenMetrics.height;
        int n18e = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height5);
        addView(this.rightArrowView, new AbsoluteLayout.LayoutParams(n15j, n15j, n17e, n18e));
        final ImageView lowerArrowView = new ImageView(context);
        final ImageView upperArrowView = new ImageView(context);
        final StateListDrawable stateListDrawable4 = new StateListDrawable();
        final StateListDrawable stateListDrawable5 = new StateListDrawable();
        // Pressed state is added before plain enabled for the same first-match reason as the side
        // arrows.
        stateListDrawable4.addState(PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131165680));
        stateListDrawable4.addState(ENABLED_STATE_SET, this.getResources().getDrawable(2131165679));
        upperArrowView.setBackgroundDrawable(stateListDrawable4);
        upperArrowView.setId(20002);
        upperArrowView.setOnClickListener(listener);

        short width27 = ScreenMetrics.width;
        int n150 = width27 * 25 / 320;

        int n152 = width27 * 250 / 320;
        short height6 = ScreenMetrics.height;
        int n153 = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height6);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(n150, n150, n152, n153);
        // Display mode 2 swaps in a smaller square placed further right. At width 480 that is 27
        // px at x 420 instead of 37 px at x 375.
        if (GameState.displayMode == 2) {
            short width28 = ScreenMetrics.width;
            int n154 = width28 * 18 / 320;
            int n155 = width28 * 280 / 320;
            short height7 = ScreenMetrics.height;
            int n156 = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height7);
            layoutParams = new AbsoluteLayout.LayoutParams(n154, n154, n155, n156);
        }
        addView(upperArrowView, layoutParams);
        stateListDrawable5.addState(PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131165673));
        stateListDrawable5.addState(ENABLED_STATE_SET, this.getResources().getDrawable(2131165672));
        lowerArrowView.setBackgroundDrawable(stateListDrawable5);
        lowerArrowView.setId(20001);
        lowerArrowView.setOnClickListener(listener);

        short width29 = ScreenMetrics.width;
        int n157 = width29 * 25 / 320;

        int n158 = width29 * 200 / 320;
        short height8 = ScreenMetrics.height;
        int n159 = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height8);
        AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(n157, n157, n158, n159);
        // Same swap for the lower arrow: 18/320 square at x 220 instead of 25/320 at x 200.
        if (GameState.displayMode == 2) {
            short width30 = ScreenMetrics.width;
            int n1510 = width30 * 18 / 320;
            int n1511 = width30 * 220 / 320;
            short height9 = ScreenMetrics.height;
            int n1512 = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height9);
            layoutParams2 = new AbsoluteLayout.LayoutParams(n1510, n1510, n1511, n1512);
        }
        addView(lowerArrowView, layoutParams2);

        (this.titleView = new TextView_MMO2(context, null)).setTextColor(-16777216);
        this.titleView.setMarkupText(labels[0]);
        this.titleView.setTextSize(GameStateHelper.titleTextSize);
        short width31 = ScreenMetrics.width;
        int n160 = width31 * 50 / 320;

        int n162 = width31 * 223 / 320;
        short height10 = ScreenMetrics.height;
        int n163 = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height10);
        // Square of 50/320 of the width at x 223; display mode 2 uses the small text size and
        // moves it to x 240.
        AbsoluteLayout.LayoutParams layoutParams3 = new AbsoluteLayout.LayoutParams(n160, n160, n162, n163);
        if (GameState.displayMode == 2) {
            this.titleView.setTextSize(GameStateHelper.smallTextSize);
            short width32 = ScreenMetrics.width;
            int n164 = width32 * 50 / 320;
            int n165 = width32 * 240 / 320;
            short height11 = ScreenMetrics.height;
            int n166 = LayoutUtil.scaleX(ScreenMetrics.width, 90, 320, height11);
            layoutParams3 = new AbsoluteLayout.LayoutParams(n164, n164, n165, n166);
        }
        this.selectedIndex = 0;
        addView(this.titleView, layoutParams3);
        // The two icons, the stretched strip and the input field share one y and overlap. Children
        // added later draw above earlier ones, so the input field must stay last to sit on top of
        // the strip.
        ImageView arrowLeftIcon = new ImageView(context);
        arrowLeftIcon.setImageBitmap(arrow1);
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        arrowLeftIcon.setScaleType(scaleType);
        short width40 = ScreenMetrics.width;
        int w20 = width40 * 20 / 320;
        int h40 = width40 * 40 / 320;
        int x10 = width40 * 10 / 320;
        short height12 = ScreenMetrics.height;
        int xy1 = LayoutUtil.scaleX(ScreenMetrics.width, 60, 320, height12);
        addView(arrowLeftIcon, new AbsoluteLayout.LayoutParams(w20, h40, x10, xy1));
        ImageView arrowRightIcon = new ImageView(context);
        arrowRightIcon.setImageBitmap(arrow1);
        arrowRightIcon.setScaleType(scaleType);
        short width41 = ScreenMetrics.width;
        int w21 = width41 * 20 / 320;
        int h41 = width41 * 40 / 320;
        int x11 = width41 * 180 / 320;
        short height13 = ScreenMetrics.height;
        int xy2 = LayoutUtil.scaleX(ScreenMetrics.width, 60, 320, height13);
        addView(arrowRightIcon, new AbsoluteLayout.LayoutParams(w21, h41, x11, xy2));
        ImageView textBoxBg = new ImageView(context);
        textBoxBg.setImageBitmap(arrow1SubMap);
        textBoxBg.setScaleType(scaleType);
        short width42 = ScreenMetrics.width;
        int w22 = width42 * 170 / 320;
        int h42 = width42 * 40 / 320;
        int x12 = width42 * 15 / 320;
        short height14 = ScreenMetrics.height;
        int xy3 = LayoutUtil.scaleX(ScreenMetrics.width, 60, 320, height14);
        addView(textBoxBg, new AbsoluteLayout.LayoutParams(w22, h42, x12, xy3));
        this.inputField = new EditText(context);
        this.inputField.setBackgroundResource(17170445);
        this.inputField.setSingleLine();
        this.inputField.setFocusable(true);
        this.inputField.setHint(2131625076);
        this.inputField.setHintTextColor(Color.rgb(120, 95, 60));
        this.inputField.setTextColor(Color.rgb(120, 95, 60));
        // Padding of 2/320 of the width, e.g. 3 px at width 480 after truncation.
        int width44 = ScreenMetrics.width * 2 / 320;
        this.inputField.setPadding(width44, width44, width44, width44);
        // Unit 0 makes titleTextSize a raw pixel size here, unlike the one-argument setTextSize
        // calls above, which take scaled units.
        this.inputField.setTextSize(0, GameStateHelper.titleTextSize);
        short width52 = ScreenMetrics.width;
        int n167 = width52 * 170 / 320;
        int n168 = width52 * 40 / 320;
        int x60 = width52 * 10 / 320;
        short height15 = ScreenMetrics.height;
        int xy4 = LayoutUtil.scaleX(ScreenMetrics.width, 60, 320, height15);
        addView(this.inputField, new AbsoluteLayout.LayoutParams(n167, n168, x60, xy4));
        final StateListDrawable stateListDrawable6 = new StateListDrawable();
        // Pressed and enabled backgrounds end up in the same StateListDrawable through the
        // LayoutUtil helpers.
        final Button startBtn = LayoutUtil.createButton(stateListDrawable6, ENABLED_STATE_SET, LayoutUtil.stateDrawable(context, 2131165605, stateListDrawable6, PRESSED_ENABLED_STATE_SET, 2131165604), context, stateListDrawable6);
        startBtn.setTextSize(14.0f);
        startBtn.setTextColor(Color.rgb(69, 45, 21));
        startBtn.setPadding(0, 0, 0, 0);
        startBtn.setGravity(17);
        // Uses the same string resource as the header label.
        startBtn.setText(GameStateHelper.getResString(2131626439));
        startBtn.setId(20003);
        startBtn.setOnClickListener(listener);

        short width67 = ScreenMetrics.width;
        int n21 = width67 * 200 / 320;
        short height18 = ScreenMetrics.height;
        int n22 = LayoutUtil.scaleX(ScreenMetrics.width, 55, 320, height18);
        // Wraps its content at x 200/320 of the width, on a y computed with 55 where the row above
        // uses 60.
        addView(startBtn, new AbsoluteLayout.LayoutParams(-2, -2, n21, n22));
    }

    /**
     * Empty: all children are set up once in the constructor.
     */
    @Override
    public final void refresh() {
    }

    /**
     * Paints back to front: fill, banner, sprite, then the frame slices, each covering earlier
     * layers where they overlap.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        // Clears the canvas to transparent, then fills it with a solid color before anything else
        // is drawn.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        int n = MainActivity.topOffset;
        canvas.drawColor(Color.rgb(52, 35, 80));
        Paint paint2 = new Paint();
        Bitmap bitmap = this.bannerBitmap;
        short width = ScreenMetrics.width;
        int n2 = LayoutUtil.scaleY(width, 48, 320, n);
        // The banner runs from the y that LayoutUtil.scaleY gives for the 48-unit top bar down to
        // the bottom of the screen, stretched to full width.
        canvas.drawBitmap(bitmap, null, new Rect(0, n2, width, ScreenMetrics.height), paint2);
        Sprite sprite = this.scene;
        // Advances the sprite on every draw call, so its animation speed follows how often this
        // view is redrawn.
        sprite.update();
        int n9 = ScreenMetrics.width / 2;
        short height = ScreenMetrics.height;
        short width2 = ScreenMetrics.width;
        int barHeight = width2 * 48 / 320;
        // Vertically centered below the top bar, shifted for some sprite types
        int width7 = (height - barHeight + n) / 2 + barHeight + n;
        if (sprite.overlayAnimation != null) {
            // Overlay id 832 adjusts y through LayoutUtil.scaleX with 12, ids 831 and 864 with 33,
            // and id 821 with 30; any other id, or no overlay, keeps the centered value.
            switch (sprite.overlayAnimation.id) {
                default:
                    break;
                case 832:
                    width7 = LayoutUtil.scaleX(width2, 12, 320, width7);
                    break;
                case 831:
                case 864:
                    width7 = LayoutUtil.scaleX(width2, 33, 320, width7);
                    break;
                case 821:
                    width7 = LayoutUtil.scaleX(width2, 30, 320, width7);
                    break;
            }
        }
        HDImage.prepareCanvas(canvas, n9, width7);
        sprite.draw(canvas, n9, width7, true);
        // Canvas.restore needs a matching save, so this call and HDImage.prepareCanvas must stay
        // paired and in this order.
        canvas.restore();

        // Stretched to full width and 10 px taller than its own height: with height 480 and a
        // 60-pixel bitmap it covers rows 410 to 480.
        int n53 = ScreenMetrics.height - topBitmap.getHeight() - 10;
        Rect rect2 = new Rect(0, n53, ScreenMetrics.width, ScreenMetrics.height);
        canvas.drawBitmap(topBitmap, null, rect2, paint);
        int n54 = ScreenMetrics.height - topBitmap.getHeight() + 10;
        int n55 = ScreenMetrics.width - 20;
        int n56 = LayoutUtil.scaleX(ScreenMetrics.width, 60, 320, ScreenMetrics.height);
        // Each slice is inset 10 px on the left and ends 20 px short of the right edge. Each
        // slice's top equals the previous slice's bottom, since both come from the same
        // LayoutUtil.scaleX call.
        Rect rect3 = new Rect(10, n54, n55, n56);
        canvas.drawBitmap(midBitmap, null, rect3, paint);
        int n57 = LayoutUtil.scaleX(ScreenMetrics.width, 60, 320, ScreenMetrics.height);
        int n58 = LayoutUtil.scaleX(ScreenMetrics.width, 20, 320, ScreenMetrics.height);
        Rect rect4 = new Rect(10, n57, ScreenMetrics.width - 20, n58);
        canvas.drawBitmap(lowerBitmap, null, rect4, paint);
        int n59 = LayoutUtil.scaleX(ScreenMetrics.width, 20, 320, ScreenMetrics.height);
        int n60 = LayoutUtil.scaleX(ScreenMetrics.width, 15, 320, ScreenMetrics.height);
        Rect rect5 = new Rect(10, n59, ScreenMetrics.width - 20, n60);
        canvas.drawBitmap(bottomBitmap, null, rect5, paint);
    }

    /**
     * Empty: nothing needs preparing beyond what the constructor builds.
     */
    @Override
    public final void prepare() {
    }

    /**
     * Results delivered through ResultCallback are ignored by this view.
     */
    @Override
    public final void onResult(RegionLayout regionLayout, int selected) {
    }
}

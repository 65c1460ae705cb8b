package app.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.entity.Sprite;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ImageHolder;
import app.game.Actor;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;
import java.util.Set;
import caltetec.android.view.ScrollForeverTextView;

/**
 * A full-screen panel built entirely in its constructor. It reads GameState.unitStats.battle and
 * GameState.sizeMode once, so later changes to them do not reach an existing panel.
 */
public final class HomeScreen extends BaseView {
    public static final int STATE_LOCKED;
    public static final int STATE_OPEN;
    public static final int STATE_EMPTY;
    public static final int LAYOUT_ALIGN_START;
    public static int flagCount;
    public static float textScale;
    public static TextView titleView;
    public final int padding;
    public final int rowHeight;
    public final int iconSize;
    public String label;
    public final Context context;
    public ImageView iconView;
    public EditField content;
    public LinearLayout contentLayout;
    public Object tag;
    public AbsoluteLayout.LayoutParams layoutParams = null;

    public HomeScreen(Context context, byte type) {
        super(context, (short) 1024);
        this.label = "";
        // Every position and size is written against a 320-unit-wide reference and scaled by
        // ScreenMetrics.width / 320. Multiplying before dividing keeps precision in integer math.
        // At width 480, iconSize is 42*480/320 = 63 and rowHeight is 41*480/320 = 61 after
        // truncation.
        this.iconSize = 42 * ScreenMetrics.width / 320;
        this.padding = 6 * ScreenMetrics.width / 320;
        this.rowHeight = 41 * ScreenMetrics.width / 320;
        this.context = context;
        initCloseButton(context);
        // Drag distance in pixels: 150 at width 320, 300 at width 640.
        int dragThreshold = 150 * ScreenMetrics.width / 320;
        this.iconView = new ImageView(context);
        this.iconView.setImageResource(R.drawable.img_mapbar);
        // Alpha 100 out of 255 leaves the full-screen backdrop translucent. It still receives
        // clicks and drag gestures.
        this.iconView.setAlpha(100);
        this.iconView.setAdjustViewBounds(true);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.height, 0, 0);
        this.iconView.setOnClickListener(new ActionListener(17));
        this.iconView.setOnTouchListener(new TouchListener(this, dragThreshold, 2));
        addView(this.iconView, this.layoutParams);
        // type -1 builds only the animated panel with a back link and returns. Types 0 and 1 build
        // the map info panel, and any other type keeps just the backdrop.
        if (type == -1) {
            // Each view gets its own Animation object, because an Animation keeps its own start
            // time and progress and sharing one would tie the views together.
            Animation fadeInAnim1 = AnimationUtils.loadAnimation(context, R.anim.alpha_oos);
            Animation fadeInAnim2 = AnimationUtils.loadAnimation(context, R.anim.alpha_oos);
            Animation fadeInAnim3 = AnimationUtils.loadAnimation(context, R.anim.alpha_oos);
            ImageView bgImage = new ImageView(context);
            ImageView textImage = new ImageView(context);
            bgImage.setClickable(false);
            if (GameState.sizeMode == 2) {
                textImage.setBackgroundResource(R.drawable.layout_oos_text3);
            } else if (GameState.sizeMode == 1) {
                textImage.setBackgroundResource(R.drawable.layout_oos_text2);
            }
            bgImage.setBackgroundResource(R.drawable.img_oos);
            // ScreenMetrics.width * 320 / 320 is the full screen width. The image is 1.5 screen
            // widths tall (480/320) and starts 100 reference units down.
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 320 / 320, 480 * ScreenMetrics.width / 320, 0, 100 * ScreenMetrics.width / 320);
            addView(bgImage, this.layoutParams);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 150 / 320, 60 * ScreenMetrics.width / 320, 90 * ScreenMetrics.width / 320, 290 * ScreenMetrics.width / 320);
            addView(textImage, this.layoutParams);
            textImage.startAnimation(fadeInAnim2);
            bgImage.startAnimation(fadeInAnim1);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 180 / 320, 50 * ScreenMetrics.width / 320, 90 * ScreenMetrics.width / 320, 350 * ScreenMetrics.width / 320);
            LinearLayout container = new LinearLayout(context);
            addView(container, this.layoutParams);
            TextView textView = new TextView(context);
            // 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces the whole flag set, so any other
            // paint flags are cleared.
            textView.getPaint().setFlags(8);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so GameStateHelper sizes are applied as raw
            // pixels throughout this class.
            textView.setTextSize(0, GameStateHelper.textSizeBody);
            textView.setTextColor(ScreenMetrics.colorOf(0));
            textView.setSingleLine(true);
            textView.setText(Html.fromHtml("<b>" + LayoutUtil.appendResString(R.string.BACKREGISTER, " >", new StringBuilder("< ")) + "</b>"));
            textView.setOnClickListener(new ClickHandler5(this, 0));
            // When sizeMode is neither 1 nor 2, layoutParams still holds the container's rectangle
            // from above, so the text is placed over the container.
            if (GameState.sizeMode == 1) {
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 150 / 320, 60 * ScreenMetrics.width / 320, 100 * ScreenMetrics.width / 320, 360 * ScreenMetrics.width / 320);
            } else if (GameState.sizeMode == 2) {
                textView.setTextSize(0, GameStateHelper.textSizeWide);
                this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 210 / 320, 60 * ScreenMetrics.width / 320, 95 * ScreenMetrics.width / 320, 360 * ScreenMetrics.width / 320);
            }
            addView(textView, this.layoutParams);
            textView.startAnimation(fadeInAnim3);
            // Construction ends here, so none of the map info widgets exist for type -1.
            return;
        }
        if (type != 0 && type != 1) {
            return;
        }
        ImageView imageView = LayoutUtil.newImageView(context, R.drawable.map_open);
        new AbsoluteLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 230 / 320, 280 * ScreenMetrics.width / 320, 46 * ScreenMetrics.width / 320, 260 * ScreenMetrics.width / 320);
        addView(imageView, this.layoutParams);
        ImageView bgImage = new ImageView(context);
        if (type == 1) {
            AnimationDrawable flashAnim = null;
            if (GameState.unitStats.battle.sixth == 0) {
                flashAnim = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.layout_xunxun_occur_flash);
                UnitStats unitStats = GameState.unitStats;
                // Side effect on shared state: each type-1 panel built while battle.sixth is 0
                // adds battle.first to unitStats.atkSpeedBonus, so building the panel twice adds
                // it twice.
                unitStats.atkSpeedBonus += unitStats.battle.first;
            }
            bgImage.setBackground(flashAnim);
            flashAnim.start();
            // The oversized flash rect is centred on the 320-unit reference. It is 1120 wide and
            // starts at -400, so its midpoint is at 160. Vertically its midpoint is at -747 +
            // 2130/2 = 318.
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 1120 / 320, 2130 * ScreenMetrics.width / 320, -(400 * ScreenMetrics.width / 320), -(747 * ScreenMetrics.width / 320));
            addView(bgImage, this.layoutParams);
            // Fades the map_open image from transparent to opaque over 2000 ms, while the flash
            // drawn above it runs.
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1.0f);
            fadeAnimator.setDuration(2000);
            fadeAnimator.start();
        } else if (type == 0) {
            bgImage.setBackgroundResource(R.drawable.flash_empty);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 230 / 320, 150 * ScreenMetrics.width / 320, 46 * ScreenMetrics.width / 320, 110 * ScreenMetrics.width / 320);
            addView(bgImage, this.layoutParams);
        }
        Bitmap mapBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.currentmap);
        ImageView mapImage = new ImageView(context);
        mapImage.setImageBitmap(mapBitmap);
        this.layoutParams = new AbsoluteLayout.LayoutParams(mapBitmap.getWidth() * ScreenMetrics.width / 320, mapBitmap.getHeight() * ScreenMetrics.width / 320, 147 * ScreenMetrics.width / 320, 180 * ScreenMetrics.width / 320);
        // mapImage is added without params, so it sits at the layout origin with wrap-content size
        // and setX/setY alone position it. At width 320 that position is (140, 175).
        mapImage.setX(140 * ScreenMetrics.width / 320);
        mapImage.setY((float) (175 * ScreenMetrics.width / 320));
        addView(mapImage);
        ImageHolder imageHolder;
        byte battleType = GameState.unitStats.battle.sixth;
        // battle.sixth picks the portrait. 0 renders an Actor model built from the battle's tile
        // position, shape and flag, and 1 uses the fixed peripheralview bitmap. The same value
        // later picks the portrait size, the name line and the row icons.
        if (battleType == 0) {
            Actor actor = new Actor();
            actor.tileX = GameState.unitStats.battle.width;
            actor.tileY = GameState.unitStats.battle.height;
            actor.hidden = GameState.unitStats.battle.shape;
            actor.orientation = GameState.unitStats.battle.flag;
            actor.setFlagBits((byte) actor.getStat((byte) 2, false));
            imageHolder = Sprite.imageOf(actor.buildDefaultModel(false));
        } else {
            if (battleType != 1) {
                imageHolder = null;
            } else {
                Bitmap overlayBitmap = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.peripheralview);
                imageHolder = new ImageHolder(overlayBitmap);
            }
        }
        // The copy spans the full source, so nothing is cropped. Bitmap.createBitmap may return
        // the source itself when the source is immutable and the region is the whole bitmap.
        Bitmap trimmedBitmap = Bitmap.createBitmap(imageHolder.bitmap, 0, 0, imageHolder.bitmap.getWidth(), imageHolder.bitmap.getHeight());
        ImageView trimmedImage = new ImageView(context);
        trimmedImage.setImageDrawable(new BitmapDrawable(trimmedBitmap));
        byte battleType2 = GameState.unitStats.battle.sixth;
        if (battleType2 == 0) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(imageHolder.width * ScreenMetrics.width / 320, imageHolder.height * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 183 * ScreenMetrics.width / 320);
        } else if (battleType2 == 1) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(30 * ScreenMetrics.width / 320, 30 * ScreenMetrics.width / 320, 146 * ScreenMetrics.width / 320, 176 * ScreenMetrics.width / 320);
        }
        addView(trimmedImage, this.layoutParams);
        Paint paint = new Paint();
        paint.setTextSize(GameStateHelper.sizeMedium);
        TextView nameText = new TextView(context);
        nameText.setTextSize(0, GameStateHelper.textSizeSub);
        nameText.setSingleLine(true);
        nameText.setTextColor(ScreenMetrics.colorOf(16448210));
        String nameStr = "<b>" + LayoutUtil.appendToString(new StringBuilder(), GameState.unitStats.battle.label, "") + "</b>";
        nameText.getPaint().setFakeBoldText(true);
        byte battleType3 = GameState.unitStats.battle.sixth;
        if (battleType3 == 0) {
            nameText.setText(Html.fromHtml(nameStr));
        } else if (battleType3 == 1) {
            nameText.setText(Html.fromHtml(GameStateHelper.getResString(R.string.MONSTERLEVEL)));
        }
        nameText.setGravity(17); // Gravity.CENTER
        LinearLayout nameContainer = new LinearLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(250 * ScreenMetrics.width / 320, 40 * ScreenMetrics.width / 320, 35 * ScreenMetrics.width / 320, 215 * ScreenMetrics.width / 320);
        addView(nameContainer, this.layoutParams);
        // -1 is MATCH_PARENT on both axes, so the centred name fills its 250x40 container.
        nameContainer.addView(nameText, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout nameScrollContainer = new LinearLayout(context);
        this.layoutParams = new AbsoluteLayout.LayoutParams(80 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        addView(nameScrollContainer, this.layoutParams);
        paint.setTextSize(GameStateHelper.sizeMedium);
        TextView nameScrollText = new ScrollForeverTextView(context, 0);
        nameScrollText.setTextSize(0, GameStateHelper.textSizeSmall);
        nameScrollText.setSingleLine(true);
        nameScrollText.setTextColor(ScreenMetrics.colorOf(16448210));
        String titleStr = GameStateHelper.getResString(R.string.UPDATENAME);
        if (GameState.sizeMode == 2) {
            nameScrollText.setTextSize(0, GameStateHelper.sizeMedium);
            this.layoutParams = new AbsoluteLayout.LayoutParams(50 * ScreenMetrics.width / 320, 30 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        } else if (GameState.sizeMode == 1) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(80 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        }
        Paint scrollPaint = nameScrollText.getPaint();
        scrollPaint.setFakeBoldText(true);
        nameScrollText.setText(Html.fromHtml(titleStr));
        nameScrollText.setSingleLine(true);
        nameScrollText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit. The marquee only scrolls while the text overflows
        // its single line.
        nameScrollText.setMarqueeRepeatLimit(-1);
        nameScrollContainer.addView(nameScrollText);
        ImageView typeIcon = new ImageView(context);
        byte battleType4 = GameState.unitStats.battle.sixth;
        if (battleType4 == 0) {
            typeIcon.setBackgroundResource(R.drawable.img_lv);
        } else if (battleType4 == 1) {
            typeIcon.setBackgroundResource(R.drawable.img_bloodnumber);
        }
        this.layoutParams = new AbsoluteLayout.LayoutParams(20 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 160 * ScreenMetrics.width / 320, 300 * ScreenMetrics.width / 320);
        addView(typeIcon, this.layoutParams);
        TextView levelText = new TextView(context);
        levelText.setTextSize(0, GameStateHelper.textSizeSmall);
        levelText.setSingleLine(true);
        levelText.setTextColor(ScreenMetrics.colorOf(16448210));
        String levelStr = GameState.unitStats.battle.first + "";
        levelText.getPaint();
        scrollPaint.setFakeBoldText(true);
        levelText.setText(Html.fromHtml(levelStr));
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 80 / 320, 50 * ScreenMetrics.width / 320, 210 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        // A level of four or more digits moves the text 13 reference units left, from 210 to 197.
        if (GameState.unitStats.battle.first >= 1000) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 80 / 320, 50 * ScreenMetrics.width / 320, 197 * ScreenMetrics.width / 320, 293 * ScreenMetrics.width / 320);
        }
        addView(levelText, this.layoutParams);
        // On an empty panel with no level, the level icon, label and number are hidden. INVISIBLE
        // keeps their layout space.
        if (type == 0 && GameState.unitStats.battle.first <= 0) {
            nameScrollContainer.setVisibility(View.INVISIBLE);
            levelText.setVisibility(View.INVISIBLE);
            typeIcon.setVisibility(View.INVISIBLE);
        }
        paint.setTextSize(GameStateHelper.sizeMedium);
        TextView typeText = new TextView(context);
        typeText.setTextSize(0, GameStateHelper.textSizeBody);
        typeText.setSingleLine(true);
        typeText.setTextColor(ScreenMetrics.colorOf(0));
        typeText.setText(Html.fromHtml("<b>" + GameStateHelper.getResString(R.string.MONSTERTYPE) + "</b>"));
        this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 30 / 320, 20 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
        if (GameState.sizeMode == 2) {
            typeText.setTextSize(0, GameStateHelper.textSizeTiny);
            this.layoutParams = new AbsoluteLayout.LayoutParams(60 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 65 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
        }
        addView(typeText, this.layoutParams);
        TextView typeNumText = new TextView(context);
        typeNumText.setTextSize(0, GameStateHelper.textSizeBody);
        typeNumText.setSingleLine(true);
        typeNumText.setTextColor(ScreenMetrics.colorOf(52480));
        String typeNumStr = "";
        // Only sizeMode 1 and 2 fill typeNumStr, so any other mode renders empty bold tags. Mode 1
        // also appends a black unit character.
        if (GameState.sizeMode == 2) {
            StringBuilder sb = new StringBuilder().append(GameState.unitStats.battle.second)
                    .append("<font color=\"#d16a1a\">/");
            typeNumStr = ViewHelper.finishWith(GameState.unitStats.battle.third, "</font>", sb);
        } else if (GameState.sizeMode == 1) {
            StringBuilder sb = new StringBuilder().append(GameState.unitStats.battle.second)
                    .append("<font color=\"#d16a1a\">/");
            typeNumStr = ViewHelper.finishWith(GameState.unitStats.battle.third, "</font><font color=\"#000000\">個</font>", sb);
        }
        typeNumText.setText(Html.fromHtml("<b>" + typeNumStr + "</b>"));
        this.layoutParams = new AbsoluteLayout.LayoutParams(70 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 95 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
        if (GameState.sizeMode == 2) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(70 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 125 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
        }
        addView(typeNumText, this.layoutParams);
        TextView dropLabel = new TextView(context);
        dropLabel.setTextSize(0, GameStateHelper.textSizeLabel);
        dropLabel.setSingleLine(true);
        dropLabel.setTextColor(ScreenMetrics.colorOf(0));
        String dropStr = ViewHelper.concat("<b>", GameStateHelper.getResString(R.string.MONSTERDROPITEM), "</b>");
        dropLabel.setText(Html.fromHtml(dropStr));
        TextView dropValueText = new TextView(context);
        dropValueText.setTextSize(0, GameStateHelper.textSizeBody);
        dropValueText.setSingleLine(true);
        dropValueText.setTextColor(ScreenMetrics.colorOf(52480));
        String dropValueStr = "";
        // In sizeMode 1 and 2 the drop label text is embedded in black at the front of
        // dropValueText itself.
        if (GameState.sizeMode == 2) {
            StringBuilder sb = LayoutUtil.builderOf("<font color=\"#000000\">", dropStr, "</font>")
                    .append(GameState.unitStats.battle.fourth).append("<font color=\"#d16a1a\">/");
            dropValueStr = ViewHelper.finishWith(GameState.unitStats.battle.fifth, "</font>", sb);
        } else if (GameState.sizeMode == 1) {
            StringBuilder sb;
            int amountMax;
            String suffix;
            // battle.kind 0 selects the 金 suffix, and any other kind selects 銀.
            if (GameState.unitStats.battle.kind == 0) {
                sb = LayoutUtil.builderOf("<font color=\"#000000\">", dropStr, "</font>");
                sb.append(GameState.unitStats.battle.fourth);
                sb.append("<font color=\"#d16a1a\">/");
                amountMax = GameState.unitStats.battle.fifth;
                suffix = "</font><font color=\"#000000\">金</font>";
            } else {
                sb = LayoutUtil.builderOf("<font color=\"#000000\">", dropStr, "</font>");
                sb.append(GameState.unitStats.battle.fourth);
                sb.append("<font color=\"#d16a1a\">/");
                amountMax = GameState.unitStats.battle.fifth;
                suffix = "</font><font color=\"#000000\">銀</font>";
            }
            dropValueStr = ViewHelper.finishWith(amountMax, suffix, sb);
        }
        dropValueText.setText(Html.fromHtml("<b>" + dropValueStr + "</b>"));
        // The drop text box width depends on digit count. If either amount is 1000 or more the box
        // is 160 wide, if both are under 100 it is 85 wide, and anything between gets 90.
        if (GameState.unitStats.battle.fifth >= 1000 || GameState.unitStats.battle.fourth >= 1000) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(160 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 160 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
            if (GameState.sizeMode == 2) {
                dropValueText.setTextSize(0, GameStateHelper.textSizeCompact);
                typeNumText.setTextSize(0, GameStateHelper.textSizeCompact);
                // Re-adding applies the new rectangle: y moves from 330 to 335 to line up with the
                // compact drop text.
                removeView(typeNumText);
                this.layoutParams = new AbsoluteLayout.LayoutParams(70 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 125 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
                addView(typeNumText, this.layoutParams);
                this.layoutParams = new AbsoluteLayout.LayoutParams(160 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 170 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
                if (GameState.unitStats.battle.third >= 100) {
                    this.layoutParams = new AbsoluteLayout.LayoutParams(160 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 170 * ScreenMetrics.width / 320, 335 * ScreenMetrics.width / 320);
                }
            }
            addView(dropValueText, this.layoutParams);
        } else if (GameState.unitStats.battle.fifth < 100 && GameState.unitStats.battle.fourth < 100) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 85 / 320, 20 * ScreenMetrics.width / 320, 165 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
            addView(dropValueText, this.layoutParams);
        } else {
            this.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 90 / 320, 20 * ScreenMetrics.width / 320, 165 * ScreenMetrics.width / 320, 330 * ScreenMetrics.width / 320);
            addView(dropValueText, this.layoutParams);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        this.layoutParams = new AbsoluteLayout.LayoutParams(220 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 355 * ScreenMetrics.width / 320);
        addView(scrollView, this.layoutParams);
        this.contentLayout = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL.
        this.contentLayout.setOrientation(1);
        this.layoutParams = new AbsoluteLayout.LayoutParams(220 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 50 * ScreenMetrics.width / 320, 355 * ScreenMetrics.width / 320);
        scrollView.addView(this.contentLayout, this.layoutParams);

        int yOffset = 0;
        // Rows follow the key iteration order of battle.cache, and an empty cache leaves the
        // scroll area blank. Each row is 26 reference units tall, so at width 640 a row is
        // 26*640/320 = 52 px.
        for (String key : (Set<String>) GameState.unitStats.battle.cache.keySet()) {
            AbsoluteLayout row = new AbsoluteLayout(context);
            this.layoutParams = new AbsoluteLayout.LayoutParams(200 * ScreenMetrics.width / 320, 26 * ScreenMetrics.width / 320, 0, yOffset * ScreenMetrics.width / 320);
            // contentLayout is a vertical LinearLayout. It converts these AbsoluteLayout params to
            // its own type and keeps only width and height, so rows stack in insertion order.
            this.contentLayout.addView(row, this.layoutParams);

            TextView rowText = new ScrollForeverTextView(context, 0);
            rowText.setTextSize(0, GameStateHelper.textSizeBody);
            rowText.setSingleLine(true);
            rowText.setTextColor(ScreenMetrics.colorOf(0));
            rowText.setText(Html.fromHtml("<b>" + key + "</b>"));
            rowText.setSingleLine(true);
            rowText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            rowText.setMarqueeRepeatLimit(-1);

            LinearLayout rowInner = new LinearLayout(context);
            this.layoutParams = new AbsoluteLayout.LayoutParams(60 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 15 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            row.addView(rowInner, this.layoutParams);
            rowInner.addView(rowText);

            ImageView rowToken = new ImageView(context);
            byte battleType5 = GameState.unitStats.battle.sixth;
            if (battleType5 == 0) {
                rowToken.setBackgroundResource(R.drawable.img_lv);
            } else if (battleType5 == 1) {
                rowToken.setBackgroundResource(R.drawable.img_bloodnumber);
            }
            this.layoutParams = new AbsoluteLayout.LayoutParams(20 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 120 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            TextView rowValue = ViewHelper.addViewAndNewText(row, rowToken, this.layoutParams, context);

            rowValue.setTextSize(0, GameStateHelper.textSizeBody);
            rowValue.setSingleLine(true);
            rowValue.setTextColor(ScreenMetrics.colorOf(13724186));
            String rowValueStr = "" + GameState.unitStats.battle.cache.get(key);
            rowValue.setText(Html.fromHtml("<b>" + rowValueStr + "</b>"));
            // Each cache value must be an Integer. Any other type throws ClassCastException, and a
            // null value throws NullPointerException when it is unboxed.
            if (((Integer) GameState.unitStats.battle.cache.get(key)).intValue() >= 100) {
                this.layoutParams = new AbsoluteLayout.LayoutParams(45 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            } else {
                this.layoutParams = new AbsoluteLayout.LayoutParams(45 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320, 150 * ScreenMetrics.width / 320, 5 * ScreenMetrics.width / 320);
            }
            rowValue.setGravity(5); // Gravity.RIGHT
            row.addView(rowValue, this.layoutParams);
            // yOffset counts in reference units to match the 26-unit row height, and it is scaled
            // only where it is used.
            yOffset += 26;
        }
        // Only the type-1 panel fades in its detail widgets. Type 0 shows them at once.
        if (type == 1) {
            fadeIn(mapImage);
            fadeIn(trimmedImage);
            fadeIn(nameText);
            fadeIn(nameScrollContainer);
            fadeIn(typeIcon);
            fadeIn(levelText);
            fadeIn(this.contentLayout);
            fadeIn(typeText);
            fadeIn(typeNumText);
            fadeIn(dropLabel);
            fadeIn(dropValueText);
        }
    }

}

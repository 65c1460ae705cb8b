/*
 * A RegionLayout screen made of a centred title, a back button, a wide banner image, a centred
 * caption and a ListView. The list's adapter reads the twenty LayoutBounds in slots. setBuildings
 * overwrites slot fields from incoming records and asks the adapter to redraw. Positions and sizes
 * are given in units of a 320-wide design and scaled by ScreenConst.width, with vertical positions
 * offset through MainActivity.topOffset. The static state-set accessors only expose the View
 * constants ENABLED_STATE_SET and PRESSED_ENABLED_STATE_SET.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

/**
 * A country's buildings (kind 144), built entirely in the constructor: twenty slots, filled by
 * setBuildings. refresh, drawContent and prepare do nothing.
 */
public final class LevelPanel extends RegionLayout {
    /**
     * Banner image; setLevelIcon swaps its picture.
     */
    public ImageView levelImage;
    public ListView list;
    public AdapterHolder adapter;
    /**
     * Slot i keeps x = i. setBuildings stores the record's code in stage, its index in levelCodes
     * in width, its level in height and its seconds left in gravity.
     */
    public final LayoutBounds[] slots;
    public LayoutBounds selectedSlot;
    /**
     * Eighteen codes, index-aligned with the eighteen levelNames. Index 0 holds -1, which is also
     * the index any unknown code maps to.
     */
    public final int[] levelCodes;
    public final String[] levelNames;
    /**
     * Twenty labels, one per slot, "1." to "20.".
     */
    public final String[] levelNumbers;
    public final Context ctx;

    /**
     * These accessors return the shared inherited arrays themselves, not copies.
     */
    public static int[] enabledStateSetA() {
        return ENABLED_STATE_SET;
    }

    public static int[] enabledStateSetC() {
        return ENABLED_STATE_SET;
    }

    public static int[] enabledStateSetD() {
        return ENABLED_STATE_SET;
    }

    public static int[] pressedStateSetA() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] pressedStateSetC() {
        return PRESSED_ENABLED_STATE_SET;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void prepare() {
    }

    /**
     * Each layout value is scaled as design * ScreenConst.width / 320. At a width of 640, for
     * example, the back button's 44-unit side becomes 88 px.
     */
    public LevelPanel(Context view) {
        super(view, (short) 144);
        this.levelImage = null;
        this.list = null;
        this.adapter = null;
        this.slots = new LayoutBounds[20];
        this.selectedSlot = null;
        this.levelCodes = new int[]{-1, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72};
        this.levelNames = new String[]{ResUtil.getResString(R.string.modern), ResUtil.getResString(R.string.amateur), ResUtil.getResString(R.string.initiation), ResUtil.getResString(R.string.beginner), ResUtil.getResString(R.string.novice), ResUtil.getResString(R.string.player), ResUtil.getResString(R.string.students), ResUtil.getResString(R.string.advanced), ResUtil.getResString(R.string.strong), ResUtil.getResString(2131624324), ResUtil.getResString(R.string.companied), ResUtil.getResString(R.string.kyu), ResUtil.getResString(R.string.great), ResUtil.getResString(R.string.duan), ResUtil.getResString(R.string.outstanding), ResUtil.getResString(R.string.senior), ResUtil.getResString(R.string.challenge), ResUtil.getResString(R.string.premium)};
        this.levelNumbers = new String[]{"1.", "2.", "3.", "4.", "5.", "6.", "7.", "8.", "9.", "10.", "11.", "12.", "13.", "14.", "15.", "16.", "17.", "18.", "19.", "20."};
        this.ctx = view;
        Paint paint = new Paint();
        // Stamping x with the slot's own position lets the adapter tell the slots apart.
        for (int i = 0; i < 20; i++) {
            this.slots[i] = new LayoutBounds();
            this.slots[i].x = i;
        }
        ScreenConst.addFrameViews(view, this, true, true);
        int i2 = MainActivity.topOffset;
        // The title text is measured so it can be centred: its left edge is centerX minus half its
        // width.
        int length = LayoutUtil.measureText(paint, ResUtil.titleTextSize, R.string.level, paint);
        LabelView labelView = new LabelView(view, 4, 0, 16777215);
        labelView.text = ResUtil.getResString(R.string.level);
        labelView.setFontSize(ResUtil.titleTextSize);
        addView(labelView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - (length / 2), LayoutUtil.scaleTop(ScreenConst.width, 15, 320, i2)));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed image is registered first so it takes precedence over the enabled image when
        // both states match.
        LayoutUtil.addStateIcon(view, R.drawable.lav_7, stateListDrawable, PRESSED_ENABLED_STATE_SET);
        ImageView backButton = LayoutUtil.createStateImage(view, R.drawable.lav_6, stateListDrawable, ENABLED_STATE_SET, view);
        backButton.setImageDrawable(stateListDrawable);
        backButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 10));
        int i3 = (ScreenConst.width * 44) / 320;
        addView(backButton, new AbsoluteLayout.LayoutParams(i3, i3, 0, LayoutUtil.scaleTop(ScreenConst.width, 2, 320, i2)));
        this.levelImage = new ImageView(view);
        addView(this.levelImage, new AbsoluteLayout.LayoutParams((ScreenConst.width * 310) / 320, (ScreenConst.width * 154) / 320, (ScreenConst.width * 5) / 320, LayoutUtil.scaleTop(ScreenConst.width, 70, 320, i2)));
        this.levelImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts on image 3 until something else calls setLevelIcon.
        setLevelIcon(3);
        TextView textView = new TextView(view);
        ViewFactory.setTextWithRgbColor(R.string.level_x, textView, 112, 43, 10);
        textView.setTextSize(0, ResUtil.textSize);
        textView.getPaint().setFakeBoldText(true);
        addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - (ScreenConst.getTextWidth(ResUtil.getResString(R.string.level_x), textView.getPaint()) / 2), LayoutUtil.scaleTop(ScreenConst.width, 51, 320, i2)));
        // The adapter shares the slots array itself, so the changes setBuildings makes are what
        // the list shows after notifyDataSetChanged.
        this.adapter = new AdapterHolder(this, view, this.slots, 1);
        this.list = new ListView(view);
        this.list.setDividerHeight(0);
        this.list.setCacheColorHint(-7829368);
        this.list.setScrollingCacheEnabled(false);
        this.list.setAdapter(this.adapter);
        // The list itself takes no clicks; any interaction comes from views the adapter supplies.
        this.list.setClickable(false);
        int i4 = (ScreenConst.width * 312) / 320;
        int listHeight = ViewFactory.scaleSubtractFrom(ScreenConst.width, 224, 320, ScreenConst.height, i2);
        int i5 = (ScreenConst.width * 4) / 320;
        // The list sits at design y 225, just below the banner, which spans y 70 to 224.
        addView(this.list, new AbsoluteLayout.LayoutParams(i4, listHeight, i5, LayoutUtil.scaleTop(ScreenConst.width, 225, 320, i2)));
    }

    /**
     * The country's buildings (GameHandler what 83, type 2), each an int[] as the older reply 83's
     * category 2 read its records: its slot, its kind's code (levelCodes, named by levelNames of the
     * same place; none of them, the empty slot's), its level and the seconds left of its upgrade.
     */
    public final void setBuildings(java.util.Vector buildings) {
        // building[0] must lie in 0..19, or indexing slots throws ArrayIndexOutOfBoundsException.
        for (Object element : buildings) {
            int[] building = (int[]) element;
            LayoutBounds slot = this.slots[building[0]];
            slot.stage = building[1];
            // The reset to 0 makes any code missing from levelCodes fall back to the -1 entry's
            // name. For example, code 62 sets width to 11, which levelNames shows as its kyu
            // string.
            slot.width = 0;
            for (int i = 0; i < this.levelCodes.length; i++) {
                if (this.levelCodes[i] == building[1]) {
                    slot.width = i;
                }
            }
            slot.height = building[2];
            slot.gravity = building[3];
        }
        // The adapter is notified once after all records are applied, even when the vector is
        // empty.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Accepts 1 to 4. Anything else returns at once and leaves the current image as it was.
     */
    public final void setLevelIcon(int drawableResId) {
        int drawableResId2;
        if (drawableResId <= 0 || drawableResId > 4) {
            return;
        }
        switch (drawableResId) {
            case 1:
                drawableResId2 = 2131167552;
                break;
            case 2:
                drawableResId2 = 2131167554;
                break;
            case 3:
                drawableResId2 = 2131167551;
                break;
            case 4:
                drawableResId2 = 2131167553;
                break;
            default:
                drawableResId2 = 2131167552;
                break;
        }
        // levelImage must already exist, which the constructor ensures before its own call here.
        this.levelImage.setImageResource(drawableResId2);
    }

    public static int[] pressedStateSetB() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateSetB() {
        return ENABLED_STATE_SET;
    }

    public static int[] pressedStateSetD() {
        return PRESSED_ENABLED_STATE_SET;
    }
}

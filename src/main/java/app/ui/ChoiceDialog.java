/*
 * List-style dialog built on RegionLayout that holds item records, a list view, and icon and title
 * views. Its static index and flag fields are shared by every instance. Its refresh, draw and
 * prepare hooks are empty, so the base layout drives everything it shows.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;

public final class ChoiceDialog
extends RegionLayout {

    /** The first section of the list; its length places the header row (AdapterHolder). */
    public ItemRecord[] primaryRecords;
    /** Every record of the list, the first section included. */
    public ItemRecord[] records;
    public ItemRecord selectedItem;
    public ListView listView;
    public Context context;
    public ImageView iconView;
    public TextView titleView;
    public static int focusIndex;
    public static int selectedIndex;
    public static byte stateFlag;
    public static byte stateCode;
    /**
     * Both labels are looked up once, when the class is initialised.
     */
    public static final String[] labels = new String[]{GameStateHelper.getResString(2131625901), GameStateHelper.getResString(2131625893)};
    /**
     * This is 52 units on a 320-wide reference, scaled to the screen width, plus the top offset; a
     * 640-pixel width gives 104 plus MainActivity.topOffset.
     */
    public static final int topMargin = ScreenMetrics.width * 52 / 320 + MainActivity.topOffset;

    /**
     * Only the source's size is read, never its pixels. The result is 1.2 times as wide and 40
     * times as tall as the source, filled with a horizontal gradient from the given color at 0.8
     * of the source width to transparent at 1.2. CLAMP keeps the solid color left of that band. A
     * 100x10 source gives a 120x400 bitmap that fades between x 80 and 120.
     */
    public static Bitmap createGradientBitmap(Bitmap src, int color) {
        Bitmap bmp = Bitmap.createBitmap((int)(src.getWidth() * 1.2), 40 * src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient((float)(src.getWidth() * 0.8), 0.0f, (float)(src.getWidth() * 1.2), 0.0f, color, 0, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        cv.drawRect(0.0f, 0.0f, (float)(src.getWidth() * 1.2), (float)(40 * src.getHeight()), paint);
        return bmp;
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

    public ChoiceDialog(Context context, short sub) {
        super(context, sub);
    }
}

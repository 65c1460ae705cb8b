/*
 * Base for absolute-positioned panels that keep keyed hit regions and report outcomes to one
 * ResultCallback. Subclasses supply drawing, preparation and refresh. Regions map keys to
 * HitBounds, and findRegionAt returns the key of a region that contains a point, provided
 * GameState.allowInput accepts it. notifyResult passes an integer result to the listener set
 * through setListener and does nothing when none is set.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.game.GameState;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class RegionLayout extends AbsoluteLayout {
    public final Hashtable regions = new Hashtable();
    public ResultCallback listener = null;
    /**
     * Identifies the panel kind, as set by the constructor.
     */
    public short kind = 0;

    public abstract void drawContent(Canvas canvas, Paint paint);

    public abstract void prepare();

    public abstract void refresh();

    public RegionLayout(Context ctx, short kind) {
        super(ctx);
        this.kind = kind;
    }

    public final void addRegion(int x, int y, int width, int height) {
        HitBounds bounds = new HitBounds(x, y, width, height);
        // Always stores under key 1, so each call replaces the previous unkeyed region.
        this.regions.put(1, bounds);
    }

    public final void addRegionById(Integer key, int x, int y, int width, int height) {
        HitBounds bounds = new HitBounds(x, y, width, height);
        this.regions.put(key, bounds);
    }

    /**
     * Hashtable enumeration order is unspecified, so with overlapping regions any one of them may
     * match. A hit that allowInput rejects returns null without trying the other regions.
     */
    public final Object findRegionAt(float x, float y) {
        Hashtable hashtable = this.regions;
        Enumeration e = hashtable.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            HitBounds bounds = (HitBounds) hashtable.get(key);
            if (bounds != null && bounds.contains(x, y)) {
                if (GameState.allowInput(null, bounds)) {
                    return key;
                }
                return null;
            }
        }
        return null;
    }

    public void onPointer(float x, float y, byte event) {
    }

    public final void notifyResult(int result) {
        if (this.listener != null) {
            this.listener.onResult(this, result);
        }
    }

    /**
     * Vertical centre from the layout params: y 100 and height 40 give 120. The view must carry
     * AbsoluteLayout params, or the cast fails.
     */
    public static int centerY(ImageView view) {
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        return (p.height / 2) + p.y;
    }

    public final void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}

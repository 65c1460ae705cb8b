/*
 * Draws three layers of white circles whose positions are fractions of the view and moves each one
 * a frame per draw. start fills the lists the caller supplies and begins a loop in which onDraw
 * schedules the next frame every FRAME_MS while the view is running and shown. Detaching from the
 * window ends the loop. Layers left null are skipped both when filling and when drawing.
 */
package caltetec.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Falling weather drawn over a screen: flakes in three layers, from the far one (small and slow)
 * to the near one (large and fast). The caller gives it its layers, its context and the weather's
 * name and calls start(); the flakes then fall and wrap back to the top while the view is shown.
 * "heavySnow" falls twice as thick as other weather.
 */
public class WeatherBg extends View {
    /** Flakes per layer for light weather; heavy weather has twice as many. */
    static final int FLAKES_PER_LAYER = 30;
    /** Time between two frames, in ms. */
    static final long FRAME_MS = 40;

    /**
     * The caller sets these before start, which clears and refills whatever lists it is given.
     */
    public ArrayList<WeatherFlake> layerOne;
    public ArrayList<WeatherFlake> layerTwo;
    public ArrayList<WeatherFlake> layerThree;
    public Context context;
    public String weatherName;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean running;

    public WeatherBg(Context context) {
        super(context);
        this.context = context;
        paint.setColor(Color.WHITE);
    }

    /** Fills the layers with flakes and starts them falling. */
    public void start() {
        // Calling equals on the literal lets a null weatherName count as light weather.
        int count = "heavySnow".equals(weatherName) ? FLAKES_PER_LAYER * 2 : FLAKES_PER_LAYER;
        fill(layerOne, count, 1);
        fill(layerTwo, count, 2);
        fill(layerThree, count, 3);
        running = true;
        postInvalidate();
    }

    private void fill(ArrayList<WeatherFlake> layer, int count, int depth) {
        if (layer == null) {
            return;
        }
        layer.clear();
        for (int i = 0; i < count; i++) {
            // positions are fractions of the view, so they fit whatever size it gets
            layer.add(new WeatherFlake(random.nextFloat(), random.nextFloat(), depth * 1.5f, depth * 0.004f,
                    (random.nextFloat() - 0.5f) * 0.002f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        draw(canvas, layerOne, width, height);
        draw(canvas, layerTwo, width, height);
        draw(canvas, layerThree, width, height);
        // Once the view is hidden, no further frame is scheduled, so the flakes stay still until
        // another invalidate.
        if (running && isShown()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }

    private void draw(Canvas canvas, ArrayList<WeatherFlake> layer, int width, int height) {
        if (layer == null) {
            return;
        }
        for (WeatherFlake flake : layer) {
            canvas.drawCircle(flake.x * width, flake.y * height, flake.radius, paint);
            // Each flake moves after it is drawn, so drawing is what advances the animation.
            flake.fall();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }
}

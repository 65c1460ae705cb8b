/*
 * Lays out its children at absolute positions scaled from a 320-pixel base width: the background
 * over the whole screen, the tip centred from mid-height, the dots 60 base units below. Each
 * update advances a counter and posts the new dots through TextUpdate, so it may be called off the
 * UI thread. After dispose the text views are gone and update posts nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.en.R;

import caltetec.android.main.ViewDraw;

/**
 * Screen shown while the game data loads: a background, a game tip and a line of dots that
 * grows on each update.
 */
public class WaitingView extends MMO2LayOut {
    private TextView tipView;
    private TextView progressView;
    private int ticks;

    public WaitingView(Context context, String tip, short viewId) {
        super(context, viewId);
        // Every size below is x * unit / 320; on a 480-wide screen the 20-unit margin is 30 px.
        int unit = ViewDraw.screenWidth;
        ImageView background = new ImageView(context);
        background.setBackgroundResource(R.drawable.bg_create);
        addView(background, new LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0));
        tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setTextColor(Color.BLACK);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * unit / 320);
        tipView.setGravity(Gravity.CENTER);
        // The width leaves a 20-unit margin on each side, matching the 20-unit left edge.
        addView(tipView, new LayoutParams(ViewDraw.screenWidth - 40 * unit / 320, LayoutParams.WRAP_CONTENT,
                20 * unit / 320, ViewDraw.screenHeight / 2));
        progressView = new TextView(context);
        progressView.setTextColor(Color.BLACK);
        progressView.setGravity(Gravity.CENTER);
        addView(progressView, new LayoutParams(ViewDraw.screenWidth, LayoutParams.WRAP_CONTENT,
                0, ViewDraw.screenHeight / 2 + 60 * unit / 320));
    }

    /** One tick of the wait: the dots run from none to five and start again. */
    public void update() {
        // From 5 the next call wraps to 0, which shows an empty line.
        ticks = (ticks + 1) % 6;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < ticks; i++) {
            dots.append('.');
        }
        if (progressView != null) {
            progressView.post(new TextUpdate(progressView, dots.toString()));
        }
    }

    public void dispose() {
        removeAllViews();
        tipView = null;
        progressView = null;
    }
}

/*
 * Runs one frame per pass: updates the state, then draws onto the locked canvas. It sleeps for the
 * rest of the frame's time and stops once MainView.running is false or the thread is interrupted.
 * The view's canvas field is set only while drawFrame runs.
 */
package caltetec.android.main;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The main view's game loop, started each time its surface is created: while MainView.running,
 * each frame updates the current screen (updateState) and draws it on the surface (drawFrame), at
 * most FRAMES_PER_SECOND times a second.
 */
public class MainThread extends Thread {
    public static final int FRAMES_PER_SECOND = 20;

    private final MainView view;
    private final SurfaceHolder holder;

    public MainThread(MainView view, SurfaceHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    public void run() {
        // At 20 frames a second, each frame has 1000 / 20 = 50 ms.
        long frame = 1000L / FRAMES_PER_SECOND;
        while (MainView.running) {
            long start = System.currentTimeMillis();
            // The state is updated even when no canvas can be locked, so the game keeps running
            // while the surface is unavailable.
            view.updateState();
            // lockCanvas returns null while the surface is not ready; that frame is then not
            // drawn.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    view.canvas = canvas;
                    view.drawFrame();
                } finally {
                    view.canvas = null;
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // For example, a frame that took 30 ms sleeps for 20 ms. A frame that took 60 ms does
            // not sleep at all, so the loop then runs below 20 frames a second.
            long left = frame - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop, even while running is still
                    // true.
                    return;
                }
            }
        }
    }
}

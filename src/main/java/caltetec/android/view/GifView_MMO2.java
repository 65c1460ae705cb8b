package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * Frame animations of the game's views, built from drawable frames and their times.
 */
public class GifView_MMO2 {
    /** One frame per drawable id, shown for the time at the same index (ms); loop repeats it. */
    public static AnimationDrawable createAnimation(Context context, int[] frameIds, int[] durations, boolean loop) {
        AnimationDrawable animation = new AnimationDrawable();
        // durations must be at least as long as frameIds, otherwise indexing it throws; frames {a,
        // b} with {100, 200} show a for 100 ms, then b for 200 ms.
        for (int i = 0; i < frameIds.length; i++) {
            animation.addFrame(context.getResources().getDrawable(frameIds[i]), durations[i]);
        }
        // One-shot is the inverse of loop, so a looping animation starts over after its last
        // frame.
        animation.setOneShot(!loop);
        return animation;
    }
}

/*
 * Wraps one Android MediaPlayer that plays a looping tune. play always stops and releases the
 * previous player first, so only one tune is held at a time. The static fields are shared by every
 * instance.
 */
package caltetec.android.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * The game's music player: plays one tune at a time, in a loop, until stopped.
 */
public class MMO2Player {
    /** What the player character is doing when the music was changed (0: standing). */
    public static int actionState;
    /** The tip about the player's name is shown once. */
    public static boolean nameTipShown;

    public final String name;
    private MediaPlayer media;

    public MMO2Player(String name) {
        this.name = name;
    }

    public void play(Context context, Uri tune) {
        // Releases any earlier player so that two tunes never play together.
        stop();
        media = MediaPlayer.create(context, tune);
        // MediaPlayer.create returns null when the tune cannot be prepared. In that case nothing
        // plays and media stays null.
        if (media != null) {
            media.setLooping(true);
            media.start();
        }
    }

    public void stop() {
        if (media != null) {
            media.stop();
            media.release();
            // Setting media to null makes a second stop, or a stop before any play, do nothing.
            media = null;
        }
    }

    public void reset() {
        stop();
        // Also resets the static actionState, which affects every instance.
        actionState = 0;
    }

}

/*
 * Keeps a volume level clamped to 0..1 and pushes it to player as both the left and right volume
 * whenever it changes. setVolume, applyLevel and setValue all route through setLevel, so only
 * setLevel applies the clamp and the push.
 */
package app.game;

import android.media.MediaPlayer;

/**
 * The background music. The settings' first slider sets its level (GameView.defaultItems / 100),
 * which applies to the track while one plays.
 */
public final class MusicPlayer
{
  // the level, 0 (silent) to 1
  public float level = 1;
  public MediaPlayer player;

  /** Sets the level, kept within 0..1, and applies it to the playing track. */
  public final void setLevel(float value)
  {
    // Example: 1.5 stores 1 and -0.2 stores 0.
    this.level = value < 0 ? 0 : value > 1 ? 1 : value;
    MediaPlayer track = this.player;
    if(track != null) {
      track.setVolume(this.level, this.level);
    }
  }

  public final void setVolume(float value)
  {
    setLevel(value);
  }

  public final void applyLevel(float value)
  {
    setLevel(value);
  }

  public final void setValue(float value)
  {
    setLevel(value);
  }
}

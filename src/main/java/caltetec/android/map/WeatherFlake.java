/*
 * Holds one flake's fractional position and its motion per frame; fall wraps the flake around the
 * unit square.
 */
package caltetec.android.map;

/**
 * One flake of a weather layer: its place as fractions of the view, its size and how far it moves
 * down and sideways per frame.
 */
public class WeatherFlake {
    float x;
    float y;
    final float radius;
    final float speed;
    final float drift;

    WeatherFlake(float x, float y, float radius, float speed, float drift) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.speed = speed;
        this.drift = drift;
    }

    /** Moves one frame down; a flake that leaves the view comes back on the other side. */
    void fall() {
        y += speed;
        x += drift;
        // One subtraction is enough because speed stays below 1, and keeping the overshoot lets
        // the flake re-enter smoothly at the top.
        if (y > 1f) {
            y -= 1f;
        }
        if (x < 0f) {
            x += 1f;
        } else if (x > 1f) {
            x -= 1f;
        }
    }
}

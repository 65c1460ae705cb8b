package app.anim;

/**
 * Interpolates two values linearly over a time span and tracks an angle on a
 * quarter circle whose progress is looked up in a table.
 */
public final class CurveInterpolator
{

    public static final double EASE_TABLE[] = new double[91];

    /** Sine and cosine of the current angle. */
    public double cosAngle, sinAngle;

    /** The start/end transition times and radiuses. */
    public double startPosition, endPosition, radiusX, radiusY;

    /** The start and end values of the two interpolated values. */
    public double startFirst, endFirst, startSecond, endSecond;

    public double startValue, offsetX, offsetY, speed;

    /** Table mapping linear progress to angle progress. */
    public double[] table;

    /** Reciprocal of the transition duration. */
    public double invLength;

    /** Whether the progress runs in reverse. */
    public boolean reversed, running;

    public final double interpolateFirst(final double time)
    {
        // Not clamped: times outside the span extrapolate. For example, startPosition 2, invLength
        // 0.25 and time 4 give the value halfway between start and end.
        return this.startFirst + ( (time - this.startPosition) * this.invLength ) * ( this.endFirst - this.startFirst );
    }

    public final double interpolateSecond(final double time)
    {
        // Same linear formula as interpolateFirst, applied to the second pair of values.
        return this.startSecond + ( (time - this.startPosition) * this.invLength ) * ( this.endSecond - this.startSecond );
    }

    public final double computeSpeed()
    {
        // Direction vector from the current angle and the radiuses. If both parts are zero, hypot
        // is 0 and the result is infinite or NaN.
        double movementPositionX = this.radiusX * this.cosAngle;
        double movementPositionY = -this.radiusY * this.sinAngle;
        // Scale the x part so that the total velocity equals the speed
        final double speed = this.speed / Math.hypot(movementPositionX, movementPositionY);
        movementPositionX *= speed;
        if (this.reversed)
            movementPositionX = -movementPositionX;
        return movementPositionX;
    }

    public final void updateAngle(final double time)
    {
        final double ratio;

        // Reversed progress is measured from endPosition instead of startPosition.
        double progress = (this.reversed) ? this.endPosition - time : time - this.startPosition;
        progress *= this.invLength;
        if (progress <= 0.0)
            ratio = 0.0;
        else if (progress >= 1.0)
            ratio = 1.0;
        else
        {
            // Linear interpolation between neighbouring table entries
            final double position = progress * (this.table.length - 1);
            // Clamping keeps index + 1 inside the table: progress below 1 gives an index of at
            // most length - 2. The table needs at least two entries. For example, 91 entries and
            // progress 0.25 give position 22.5.
            final int index = (int) position;
            final double lower = this.table[index];
            ratio = (this.table[index + 1] - lower) * (position - index) + lower;
        }

        // Map the progress to an angle between 0 and 90 degrees
        final double rotation = ratio * (Math.PI / 2);
        // Ratio 0 gives sin 0 and cos 1; ratio 1 gives sin 1 and cos 0.
        this.sinAngle = Math.sin(rotation);
        this.cosAngle = Math.cos(rotation);
    }

}

package unnamed;

/**
 * A 2D vector in fixed point; 0x1000 is 1.0 (one pixel for positions).
 */
public final class Vec2
{

    /**
     * The x component.
     */
    public int x;

    /**
     * The y component.
     */
    public int y;

    /**
     * Creates a zero vector.
     */
    public Vec2()
    {
    }

    /**
     * Creates a vector.
     *
     * @param x The x component.
     * @param y The y component.
     */
    public Vec2(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets both components.
     *
     * @param x The x component.
     * @param y The y component.
     */
    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies another vector.
     *
     * @param v The vector to copy.
     */
    public void set(Vec2 v)
    {
        x = v.x;
        y = v.y;
    }

    /**
     * Returns x in whole units.
     *
     * @return x shifted right by 12.
     */
    public int x()
    {
        return x >> 12;
    }

    /**
     * Returns y in whole units.
     *
     * @return y shifted right by 12.
     */
    public int y()
    {
        return y >> 12;
    }

    /**
     * Scales this vector to length 0x1000; a zero vector stays zero.
     */
    public void normalize()
    {
        int length = length();
        if(length > 0)
        {
            x = (int)(((long)x << 12) / length);
            y = (int)(((long)y << 12) / length);
        }
    }

    /**
     * Adds another vector times a fixed-point factor.
     *
     * @param v      The vector to add.
     * @param factor The factor, 0x1000 is 1.0.
     */
    public void addScaled(Vec2 v, long factor)
    {
        x += (int)(v.x * factor >> 12);
        y += (int)(v.y * factor >> 12);
    }

    /**
     * Multiplies this vector by a fixed-point factor.
     *
     * @param factor The factor, 0x1000 is 1.0.
     */
    public void scale(int factor)
    {
        x = (int)((long)x * factor >> 12);
        y = (int)((long)y * factor >> 12);
    }

    /**
     * Limits each component to at most a value.
     *
     * @param max The largest value.
     */
    public void clampMax(int max)
    {
        x = Math.min(x, max);
        y = Math.min(y, max);
    }

    /**
     * Limits each component to at least a value.
     *
     * @param min The smallest value.
     */
    public void clampMin(int min)
    {
        x = Math.max(x, min);
        y = Math.max(y, min);
    }

    /**
     * Sets this vector to a minus b.
     *
     * @param a The first vector.
     * @param b The vector subtracted.
     */
    public void difference(Vec2 a, Vec2 b)
    {
        x = a.x - b.x;
        y = a.y - b.y;
    }

    /**
     * Returns the length in the units of the components.
     *
     * @return The length.
     */
    public int length()
    {
        return (int)Math.sqrt((long)x * x + (long)y * y);
    }

}

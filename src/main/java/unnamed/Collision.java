package unnamed;

/**
 * A contact between two entries of the table.
 */
public final class Collision
{

    /**
     * The unit normal (length 0x1000) pointing from the first entry to the second.
     */
    final Vec2 normal;

    /**
     * How far the two overlap, fixed point.
     */
    final int depth;

    Collision(Vec2 normal, int depth)
    {
        this.normal = normal;
        this.depth = depth;
    }

}

package unnamed;

/**
 * Finds contacts between entries of the table.
 */
public final class CollisionDetector
{

    private CollisionDetector()
    {
    }

    /**
     * Tests two entries for contact. Either may be a cushion piece, which counts as a line; the
     * other is a circle.
     *
     * @param a The first entry.
     * @param b The second entry.
     * @return The contact, with its normal pointing from a to b, or null when they do not touch.
     */
    public static Collision collide(Ball a, Ball b)
    {
        if(b.end != null)
        {
            Collision c = collide(b, a);
            if(c != null)
            {
                c.normal.set(-c.normal.x, -c.normal.y);
            }
            return c;
        }
        // The point of a nearest to the centre of b.
        long px = a.position.x;
        long py = a.position.y;
        if(a.end != null)
        {
            long ex = a.end.x - px;
            long ey = a.end.y - py;
            long lengthSq = ex * ex + ey * ey;
            if(lengthSq > 0)
            {
                long t = ((b.position.x - px) * ex + (b.position.y - py) * ey) * 0x1000 / lengthSq;
                t = Math.max(0, Math.min(0x1000, t));
                px += ex * t >> 12;
                py += ey * t >> 12;
            }
        }
        long dx = b.position.x - px;
        long dy = b.position.y - py;
        long reach = a.radius + b.radius;
        long distanceSq = dx * dx + dy * dy;
        if(distanceSq >= reach * reach)
        {
            return null;
        }
        int distance = (int)Math.sqrt(distanceSq);
        Vec2 normal = new Vec2(0x1000, 0);
        if(distance > 0)
        {
            normal.set((int)((dx << 12) / distance), (int)((dy << 12) / distance));
        }
        return new Collision(normal, (int)(reach - distance));
    }

}

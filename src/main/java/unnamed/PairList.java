package unnamed;

import java.util.Vector;

/**
 * A list of pairs of positions, such as the two balls of a contact.
 */
public final class PairList
{

    /**
     * The positions, two per pair.
     */
    private Vector items = new Vector();

    /**
     * Adds a pair; the positions are copied.
     *
     * @param first  The first position.
     * @param second The second position.
     */
    void add(Vec2 first, Vec2 second)
    {
        items.addElement(new Vec2(first.x, first.y));
        items.addElement(new Vec2(second.x, second.y));
    }

    /**
     * Removes all pairs.
     */
    void clear()
    {
        items.removeAllElements();
    }

    /**
     * Returns the number of pairs.
     *
     * @return The number of pairs.
     */
    public int size()
    {
        return items.size() / 2;
    }

    /**
     * Returns the first position of a pair.
     *
     * @param i The pair.
     * @return The position.
     */
    public Vec2 first(int i)
    {
        return (Vec2)items.elementAt(2 * i);
    }

    /**
     * Returns the second position of a pair.
     *
     * @param i The pair.
     * @return The position.
     */
    public Vec2 second(int i)
    {
        return (Vec2)items.elementAt(2 * i + 1);
    }

}

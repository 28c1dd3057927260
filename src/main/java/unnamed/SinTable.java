package unnamed;

/**
 * Fixed-point helpers; 0x1000 is 1.0.
 */
public final class SinTable
{

    private SinTable()
    {
    }

    /**
     * Converts whole units to fixed point.
     *
     * @param value The whole value.
     * @return The value times 0x1000.
     */
    public static int toFixed(int value)
    {
        return value << 12;
    }

}

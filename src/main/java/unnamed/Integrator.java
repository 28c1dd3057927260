package unnamed;

/**
 * Sums forces divided by a mass, giving the velocity they add up to.
 */
public final class Integrator
{

    /**
     * The mass, 0x1000 is 1.0.
     */
    private int mass;

    /**
     * The sum so far.
     */
    private Vec2 sum = new Vec2();

    /**
     * Creates an integrator.
     *
     * @param mass The mass, 0x1000 is 1.0; 0 counts as 1.0.
     */
    public Integrator(int mass)
    {
        this.mass = mass > 0 ? mass : 0x1000;
    }

    /**
     * Clears the sum.
     */
    public void init()
    {
        sum.set(0, 0);
    }

    /**
     * Adds a force and writes the new sum.
     *
     * @param in  The force.
     * @param out Receives the sum of the forces so far divided by the mass.
     */
    public void integrate(Vec2 in, Vec2 out)
    {
        sum.x += (int)(((long)in.x << 12) / mass);
        sum.y += (int)(((long)in.y << 12) / mass);
        out.set(sum);
    }

}

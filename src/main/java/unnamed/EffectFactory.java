package unnamed;

/**
 * Makes the effects of a physics body. An effect holds no state yet, so a copy is a fresh one.
 */
public final class EffectFactory
{

    /**
     * Creates a new effect.
     *
     * @return The effect.
     */
    public EffectFactory create()
    {
        return new EffectFactory();
    }

    /**
     * Copies this effect.
     *
     * @return The copy.
     */
    public EffectFactory copy()
    {
        return new EffectFactory();
    }

}

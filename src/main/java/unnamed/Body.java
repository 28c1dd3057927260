package unnamed;

/**
 * Something the world runs once per step, such as a body that drives a ball.
 */
public interface Body
{

    /**
     * Returns a copy of this body bound to the balls of a copied table.
     *
     * @param balls The balls of the copied table, at the same indexes.
     * @return The copy.
     */
    Body withBalls(Ball[] balls);

    /**
     * Updates the body before the step.
     *
     * @param now The current frame.
     */
    void update(long now);

    /**
     * Calculates a step.
     *
     * @param now The current frame.
     * @return True once the body has settled.
     */
    boolean step(long now);

}

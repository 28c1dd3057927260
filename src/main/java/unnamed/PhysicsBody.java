package unnamed;

import java.util.Vector;

/**
 * Moves one ball per simulation step; a fixed body moves along x only.
 */
public final class PhysicsBody implements Body
{

    /**
     * The associated ball.
     */
    private Ball ball;

    /**
     * The start time frame.
     */
    private int startFrame;

    /**
     * The end time frame.
     */
    private int endFrame;

    /**
     * If the body is fixed.
     */
    private boolean fixed;

    /**
     * If the ball rotates.
     */
    private boolean spin;

    /**
     * If the full friction of the ball is applied instead of its projection.
     */
    private boolean fullFriction;

    /**
     * The maximum velocity.
     */
    private int maxSpeed;

    /**
     * Used by update().
     */
    private static Vec2 tmpPos = new Vec2();

    /**
     * Used by step().
     */
    private static Vec2 tmpVel = new Vec2();

    /**
     * Used by step().
     */
    private static Vec2 tmpPrev = new Vec2();

    /**
     * Used by step().
     */
    private Vec2 delta = new Vec2();

    /**
     * Used by update() and step().
     */
    private Vec2 acceleration = new Vec2();

    /**
     * Used by update() and step().
     */
    private Vec2 force = new Vec2();

    /**
     * Used by update() and step().
     */
    private Vec2 velocity = new Vec2();

    /**
     * The effects of this body.
     */
    private EffectFactory effects = null;

    /**
     * Creates a copy of the given physics body.
     *
     * @param src      The body to copy.
     * @param balls    The balls of the table.
     */
    private PhysicsBody(final PhysicsBody src, final Ball[] balls)
    {
        // The copy is bound to the ball at the same index in the given array, so it follows a
        // copied table. With null it keeps the same ball. Effects are copied, not shared.
        if(balls != null)
        {
            ball = balls[src.ball.index];
        } else
        {
            ball = src.ball;
        }
        startFrame = src.startFrame;
        endFrame = src.endFrame;
        fixed = src.fixed;
        spin = src.spin;
        fullFriction = src.fullFriction;
        maxSpeed = src.maxSpeed;
        if(src.effects != null)
        {
            effects = src.effects.copy();
        }
    }

    /**
     * Returns a copy of this body.
     *
     * @param balls The balls of the table.
     * @return The copy of this body.
     */
    public Body withBalls(final Ball[] balls)
    {
        return new PhysicsBody(this, balls);
    }

    private PhysicsBody()
    {
    }

    /**
     * Reads a physics body from the data reader.
     *
     * @param reader  The reader to read from.
     * @param entries The table entries.
     * @param factory The effect factory.
     * @return The physics body.
     */
    public static PhysicsBody read(DataReader reader, Vector entries, EffectFactory factory)
    {
        PhysicsBody body = new PhysicsBody();
        body.ball = (Ball)entries.elementAt(reader.readIndex());
        body.startFrame = reader.readInt();
        body.endFrame = reader.readInt();
        body.maxSpeed = reader.readInt();
        // Flag bit 1 is fixed, bit 2 is spin and bit 4 is fullFriction.
        int flags = reader.readIndex();
        body.fixed = (flags & 1) > 0;
        body.spin = (flags & 2) > 0;
        body.fullFriction = (flags & 4) > 0;
        // Effect data is skipped only past reader position 1792. The skip happens even when there
        // is no factory.
        if(reader.getPosition() > 1792)
        {
            reader.skipFlags();
            if(factory != null)
            {
                body.effects = factory.create();
            }
        }
        return body;
    }

    /**
     * Updates the physical body.
     *
     * @param now The current time.
     */
    public void update(long now)
    {
        if(fixed)
        {
            ball.moveBy(velocity.x);
            return;
        }
        tmpPos.set(startFrame, endFrame);
        if(spin)
        {
            Integrator integrator = new Integrator(ball.getMass());
            integrator.init();
            integrator.integrate(tmpPos, acceleration);
        } else
        {
            acceleration.x = tmpPos.x;
            acceleration.y = tmpPos.y;
        }
        if(!fullFriction)
        {
            force.x = acceleration.x;
            force.y = acceleration.y;
            force.normalize();
        }
        ball.setVelocity(velocity);
    }

    /**
     * Calculates a simulation step.
     *
     * @param now The current time.
     * @return Returns true if the change of this step is below the threshold.
     */
    public boolean step(long now)
    {
        if(fixed)
        {
            // Adds elapsed frames times damping, shifted right by 24. For example, 100 frames at
            // damping 0x40000 give 26214400 >> 24 = 1.
            int delta = (int)((ball.timeStamp - startFrame) * ball.params.damping >> 24);
            tmpPrev.x = velocity.x;
            velocity.x += delta;
            velocity.x = Math.max((Math.min((velocity.x), maxSpeed)), -maxSpeed);
            delta = (velocity.x - tmpPrev.x);
            ball.moveBy(delta);
            // The step counts as settled when the size of the change is below 16.
            if(Math.abs(delta) < 16)
            {
                return true;
            }
            return false;
        }
        delta.x = acceleration.x;
        delta.y = acceleration.y;
        if(fullFriction)
        {
            // Subtracts the full friction vector, scaled by -0x1000.
            delta.addScaled(ball.friction, -0x1000);
        } else
        {
            // Projects friction onto the normalised force direction, with a 12-bit fixed-point
            // shift. For example, force (0x1000, 0) and friction (0x800, 0x300) give 0x800.
            long spinDamping = ((long)force.x * ball.friction.x + (long)force.y * ball.friction.y) >> 12;
            delta.addScaled(force, -spinDamping);
        }
        delta.scale(ball.params.scale);
        tmpPrev.set(velocity);
        velocity.x += delta.x;
        velocity.y += delta.y;
        // Each velocity component is held within plus or minus maxSpeed.
        velocity.clampMax(maxSpeed);
        velocity.clampMin(-maxSpeed);
        tmpVel.difference(velocity, tmpPrev);
        ball.setVelocity(tmpVel);
        // The step counts as settled when the velocity change has a length below 16.
        if(tmpVel.length() < 16)
        {
            return true;
        }
        return false;
    }

}

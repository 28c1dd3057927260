package unnamed;

import java.util.Vector;

/**
 * The physics of the table: balls, pockets and cushion pieces, and the bodies read from the data.
 * Velocities are fixed point; a ball moves velocity * params.scale >> 12 (fixed-point pixels) per
 * step.
 */
public class World
{

    /**
     * The most a ball moves in one sub-step, fixed point (2 pixels, a third of a ball radius).
     */
    private static final int MAX_SUB_MOVE = 2 << 12;

    /**
     * The speed cap. The power-up raises it.
     */
    public float powerBoost = 2097152f;

    /**
     * The balls, pockets and cushion pieces.
     */
    private Ball[] balls = new Ball[0];

    /**
     * The entries numbered 16, tested for contact with the balls.
     */
    private Ball[] pockets = new Ball[0];

    /**
     * The entries numbered 17 and up, which balls bounce off.
     */
    private Ball[] cushions = new Ball[0];

    /**
     * The bodies still running.
     */
    private Vector bodies = new Vector();

    /**
     * The cushion rectangle, fixed point. A ball whose centre lies outside it is off the table.
     */
    private int left, top, right, bottom;

    /**
     * The speed a rolling ball loses per step on top of its damping.
     */
    private int rollingLoss;

    /**
     * Below this speed a ball stops.
     */
    private int stopSpeed;

    /**
     * The share of the speed into a cushion that comes back, 0x1000 is 1.0.
     */
    private int restitution;

    /**
     * The index of the ball the shot belongs to.
     */
    private int selected;

    /**
     * The steps run so far.
     */
    private long frame;

    /**
     * The contacts of the selected ball in the last step.
     */
    private PairList pairs = new PairList();

    /**
     * For each entry, whether it is in play; see updateInPlay().
     */
    private boolean[] inPlay = new boolean[0];

    /**
     * Creates an empty world.
     */
    public World()
    {
    }

    /**
     * Creates a copy of a world, with copies of its balls at the same indexes and of its bodies.
     *
     * @param src The world to copy.
     */
    public World(World src)
    {
        balls = new Ball[src.balls.length];
        for(int i = 0; i < balls.length; i++)
        {
            balls[i] = new Ball(src.balls[i]);
        }
        for(int i = 0; i < src.bodies.size(); i++)
        {
            bodies.addElement(((Body)src.bodies.elementAt(i)).withBalls(balls));
        }
        powerBoost = src.powerBoost;
        left = src.left;
        top = src.top;
        right = src.right;
        bottom = src.bottom;
        rollingLoss = src.rollingLoss;
        stopSpeed = src.stopSpeed;
        restitution = src.restitution;
        selected = src.selected;
        frame = src.frame;
        sortEntries();
    }

    /**
     * Builds a table from its data: the cushion rectangle (left top right bottom, pixels), the
     * ball values (damping, scale, mass), the world values (rolling loss, stop speed, cushion
     * restitution), the entry count and the entries, then the body count and the bodies. An entry
     * is "number x y radius" for balls and pockets and "number x1 y1 x2 y2" for cushion pieces,
     * in pixels; its index is its place in the data.
     *
     * @param reader The data.
     * @return The world.
     */
    public static World load(DataReader reader)
    {
        World world = new World();
        world.left = SinTable.toFixed(reader.readInt());
        world.top = SinTable.toFixed(reader.readInt());
        world.right = SinTable.toFixed(reader.readInt());
        world.bottom = SinTable.toFixed(reader.readInt());
        Ball.Params params = new Ball.Params();
        params.damping = reader.readInt();
        params.scale = reader.readInt();
        int mass = reader.readInt();
        world.rollingLoss = reader.readInt();
        world.stopSpeed = reader.readInt();
        world.restitution = reader.readInt();
        int count = reader.readIndex();
        world.balls = new Ball[count];
        Vector entries = new Vector();
        for(int i = 0; i < count; i++)
        {
            int number = reader.readIndex();
            Vec2 position = new Vec2(SinTable.toFixed(reader.readInt()), SinTable.toFixed(reader.readInt()));
            Vec2 end = null;
            int radius = 0;
            if(number > 16)
            {
                end = new Vec2(SinTable.toFixed(reader.readInt()), SinTable.toFixed(reader.readInt()));
            } else
            {
                radius = SinTable.toFixed(reader.readInt());
            }
            world.balls[i] = new Ball(i, number, position, end, radius, params, mass);
            entries.addElement(world.balls[i]);
        }
        int bodyCount = reader.readIndex();
        EffectFactory factory = new EffectFactory();
        for(int i = 0; i < bodyCount; i++)
        {
            world.bodies.addElement(PhysicsBody.read(reader, entries, factory));
        }
        world.sortEntries();
        return world;
    }

    /**
     * Fills the pocket and cushion lists.
     */
    private void sortEntries()
    {
        Vector pocketList = new Vector();
        Vector cushionList = new Vector();
        for(int i = 0; i < balls.length; i++)
        {
            if(balls[i].info().number() == 16)
            {
                pocketList.addElement(balls[i]);
            } else
            if(balls[i].info().number() > 16)
            {
                cushionList.addElement(balls[i]);
            }
        }
        pockets = new Ball[pocketList.size()];
        pocketList.copyInto(pockets);
        cushions = new Ball[cushionList.size()];
        cushionList.copyInto(cushions);
    }

    /**
     * Returns the number of entries.
     *
     * @return The number of entries.
     */
    public int ballCount()
    {
        return balls.length;
    }

    /**
     * Returns the entries: balls 0 to 15 at indexes 0 to 15, then the pockets and cushion pieces.
     *
     * @return The entries.
     */
    public Ball[] balls()
    {
        return balls;
    }

    /**
     * Returns the contacts of the selected ball in the last step, as the positions of the two
     * balls.
     *
     * @return The contacts.
     */
    public PairList pairs()
    {
        return pairs;
    }

    /**
     * Selects the ball the shot belongs to, whose contacts pairs() reports.
     *
     * @param index The index of the ball.
     */
    public void selectBall(int index)
    {
        selected = index;
    }

    /**
     * Runs one step: the bodies, then the motion of the awake balls in sub-steps short enough
     * that no ball passes through another or a cushion, then friction.
     */
    public void step()
    {
        frame++;
        pairs.clear();
        // A body runs until its step reports it settled.
        for(int i = bodies.size() - 1; i >= 0; i--)
        {
            Body body = (Body)bodies.elementAt(i);
            body.update(frame);
            if(body.step(frame))
            {
                bodies.removeElementAt(i);
            }
        }
        long cap = (long)powerBoost;
        long longest = 0;
        updateInPlay();
        for(int i = 0; i < balls.length; i++)
        {
            Ball b = balls[i];
            if(moves(b))
            {
                long speed = b.velocity.length();
                if(speed > cap)
                {
                    b.velocity.set((int)(b.velocity.x * cap / speed), (int)(b.velocity.y * cap / speed));
                    speed = cap;
                }
                longest = Math.max(longest, speed * b.params.scale >> 12);
            }
        }
        int subSteps = (int)(longest / MAX_SUB_MOVE) + 1;
        for(int s = 0; s < subSteps; s++)
        {
            subStep(subSteps);
        }
        for(int i = 0; i < balls.length; i++)
        {
            if(moves(balls[i]))
            {
                applyFriction(balls[i]);
            }
        }
    }

    /**
     * Moves the awake balls by one sub-step and resolves their contacts.
     *
     * @param subSteps The number of sub-steps in the step.
     */
    private void subStep(int subSteps)
    {
        updateInPlay();
        for(int i = 0; i < balls.length; i++)
        {
            Ball b = balls[i];
            if(moves(b))
            {
                b.position.x += (int)(((long)b.velocity.x * b.params.scale >> 12) / subSteps);
                b.position.y += (int)(((long)b.velocity.y * b.params.scale >> 12) / subSteps);
            }
        }
        for(int i = 0; i < balls.length; i++)
        {
            for(int j = i + 1; j < balls.length; j++)
            {
                Ball a = balls[i];
                Ball b = balls[j];
                if(inPlay[i] && inPlay[j] && (moves(a) || moves(b)))
                {
                    Collision c = CollisionDetector.collide(a, b);
                    if(c != null)
                    {
                        hit(a, b, c);
                    }
                }
            }
        }
        for(int i = 0; i < balls.length; i++)
        {
            Ball b = balls[i];
            if(moves(b))
            {
                for(int k = 0; k < cushions.length; k++)
                {
                    Collision c = CollisionDetector.collide(cushions[k], b);
                    if(c != null)
                    {
                        bounce(b, c);
                    }
                }
            }
        }
    }

    /**
     * Resolves a contact of two balls: they are pushed apart, and if they close in, the normal
     * parts of their velocities are exchanged as in an elastic hit (for equal masses).
     *
     * @param a The first ball.
     * @param b The second ball.
     * @param c The contact, its normal pointing from a to b.
     */
    private void hit(Ball a, Ball b, Collision c)
    {
        Vec2 n = c.normal;
        long closing = ((long)(a.velocity.x - b.velocity.x) * n.x + (long)(a.velocity.y - b.velocity.y) * n.y) >> 12;
        if(closing > 0)
        {
            // A moving ball wakes the ball it strikes.
            a.setActive(true);
            b.setActive(true);
            long total = (long)a.getMass() + b.getMass();
            long toA = -closing * 2 * b.getMass() / total;
            long toB = closing * 2 * a.getMass() / total;
            a.velocity.addScaled(n, toA);
            b.velocity.addScaled(n, toB);
            a.getImpulse().addScaled(n, toA);
            b.getImpulse().addScaled(n, toB);
            a.phase = 0;
            b.phase = 0;
            if(a.index == selected || b.index == selected)
            {
                pairs.add(a.position, b.position);
            }
        }
        // An awake ball takes its share of the push; a sleeping one is not moved.
        if(moves(a) && moves(b))
        {
            a.position.addScaled(n, -(c.depth / 2));
            b.position.addScaled(n, c.depth - c.depth / 2);
        } else
        if(moves(a))
        {
            a.position.addScaled(n, -c.depth);
        } else
        {
            b.position.addScaled(n, c.depth);
        }
    }

    /**
     * Pushes a ball out of a cushion piece and reflects the part of its velocity into it.
     *
     * @param b The ball.
     * @param c The contact, its normal pointing from the cushion to the ball.
     */
    private void bounce(Ball b, Collision c)
    {
        Vec2 n = c.normal;
        b.position.addScaled(n, c.depth);
        long into = ((long)b.velocity.x * n.x + (long)b.velocity.y * n.y) >> 12;
        if(into < 0)
        {
            long change = -into * (0x1000 + restitution) >> 12;
            b.velocity.addScaled(n, change);
            b.getImpulse().addScaled(n, change);
            b.phase = 0;
        }
    }

    /**
     * Slows a rolling ball by its damping and the rolling loss, and stops it below the stop
     * speed. Records the velocity taken away in the ball's friction.
     *
     * @param b The ball.
     */
    private void applyFriction(Ball b)
    {
        b.phase++;
        long speed = b.velocity.length();
        long slower = speed - (speed * b.params.damping >> 16) - rollingLoss;
        if(slower < stopSpeed)
        {
            slower = 0;
        }
        int oldX = b.velocity.x;
        int oldY = b.velocity.y;
        if(speed > 0)
        {
            b.velocity.set((int)(oldX * slower / speed), (int)(oldY * slower / speed));
        }
        b.friction.set(b.velocity.x - oldX, b.velocity.y - oldY);
    }

    /**
     * Returns whether a ball is awake and in play.
     *
     * @param b The ball.
     * @return True if the world moves it.
     */
    private boolean moves(Ball b)
    {
        return inPlay[b.index] && b.isActive() && !b.settled;
    }

    /**
     * Finds the balls in play: numbered below 16, on the table and not dropping into a pocket.
     * A ball touching a pocket stops there. A ball set down just past a cushion line (the cue ball
     * in hand can be placed up to a few pixels past it) is put back against the cushion.
     */
    private void updateInPlay()
    {
        if(inPlay.length != balls.length)
        {
            inPlay = new boolean[balls.length];
        }
        for(int i = 0; i < balls.length; i++)
        {
            Ball b = balls[i];
            int reach = 2 * b.radius;
            if(b.info().number() < 16 && (b.position.x < left || b.position.x > right || b.position.y < top || b.position.y > bottom)
                    && b.position.x > left - reach && b.position.x < right + reach && b.position.y > top - reach && b.position.y < bottom + reach)
            {
                b.position.set(Math.max(left + b.radius, Math.min(right - b.radius, b.position.x)), Math.max(top + b.radius, Math.min(bottom - b.radius, b.position.y)));
            }
            inPlay[i] = b.info().number() < 16 && b.position.x >= left && b.position.x <= right && b.position.y >= top && b.position.y <= bottom;
            for(int k = 0; inPlay[i] && k < pockets.length; k++)
            {
                if(CollisionDetector.collide(pockets[k], b) != null)
                {
                    b.velocity.set(0, 0);
                    inPlay[i] = false;
                }
            }
        }
    }

}

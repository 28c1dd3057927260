package unnamed;

/**
 * An entry of the table: a ball (numbers 0 to 15), a pocket (16) or a cushion piece (17 and up).
 * Balls and pockets are circles; a cushion piece is a line from its position to its end.
 */
public final class Ball
{

    /**
     * Values read from the table data.
     */
    public static final class Params
    {

        /**
         * The share of its speed a rolling ball loses per step, in 1/65536.
         */
        public int damping;

        /**
         * The distance moved per step for a velocity, 0x1000 is 1.0.
         */
        public int scale;

    }

    /**
     * What the entry is.
     */
    public static final class Info
    {

        /**
         * The number.
         */
        private final int number;

        Info(int number)
        {
            this.number = number;
        }

        /**
         * Returns the number: 0 to 15 for balls, 16 for pockets, 17 and up for cushion pieces.
         *
         * @return The number.
         */
        public int number()
        {
            return number;
        }

    }

    /**
     * The index of this entry in the balls of its world.
     */
    public int index;

    /**
     * The ball's own frame clock.
     */
    public long timeStamp;

    /**
     * Values read from the table data.
     */
    public Params params = new Params();

    /**
     * The velocity friction took away in the last step.
     */
    public Vec2 friction = new Vec2();

    /**
     * What the entry is.
     */
    private Info info;

    /**
     * The centre, or the start of a cushion piece, fixed point.
     */
    Vec2 position = new Vec2();

    /**
     * The end of a cushion piece, fixed point; null for circles.
     */
    Vec2 end;

    /**
     * The velocity.
     */
    Vec2 velocity = new Vec2();

    /**
     * The radius, fixed point.
     */
    int radius;

    /**
     * The mass, 0x1000 is 1.0.
     */
    private int mass;

    /**
     * 0 once pocketed.
     */
    private int status = 1;

    /**
     * Only active balls move; an inactive ball is asleep.
     */
    private boolean active;

    /**
     * A settled entry is static.
     */
    boolean settled;

    /**
     * Whether the entry is shown.
     */
    private boolean visible = true;

    /**
     * The steps since the ball was last struck.
     */
    int phase;

    /**
     * The velocity contacts have given the ball since the shot began.
     */
    private Vec2 impulse = new Vec2();

    /**
     * Creates an entry.
     *
     * @param index    The index in the balls of the world.
     * @param number   The number.
     * @param position The centre or start, fixed point.
     * @param end      The end of a cushion piece, or null.
     * @param radius   The radius, fixed point.
     * @param params   The values read from the data.
     * @param mass     The mass.
     */
    Ball(int index, int number, Vec2 position, Vec2 end, int radius, Params params, int mass)
    {
        this.index = index;
        info = new Info(number);
        this.position.set(position);
        this.end = end;
        this.radius = radius;
        this.params = params;
        this.mass = mass;
        settled = number >= 16;
    }

    /**
     * Creates a copy of a ball.
     *
     * @param src The ball to copy.
     */
    Ball(Ball src)
    {
        index = src.index;
        timeStamp = src.timeStamp;
        params.damping = src.params.damping;
        params.scale = src.params.scale;
        friction.set(src.friction);
        info = src.info;
        position.set(src.position);
        if(src.end != null)
        {
            end = new Vec2(src.end.x, src.end.y);
        }
        velocity.set(src.velocity);
        radius = src.radius;
        mass = src.mass;
        status = src.status;
        active = src.active;
        settled = src.settled;
        visible = src.visible;
        phase = src.phase;
        impulse.set(src.impulse);
    }

    /**
     * Returns the rigid body of this ball, which is the ball itself.
     *
     * @return This ball.
     */
    public Ball body()
    {
        return this;
    }

    /**
     * Returns what the entry is.
     *
     * @return The info.
     */
    public Info info()
    {
        return info;
    }

    /**
     * Returns the mass.
     *
     * @return The mass, 0x1000 is 1.0.
     */
    public int getMass()
    {
        return mass;
    }

    /**
     * Returns the centre; x() and y() give whole pixels.
     *
     * @return The centre, fixed point.
     */
    public Vec2 position()
    {
        return position;
    }

    /**
     * Places the ball.
     *
     * @param p The centre, fixed point.
     */
    public void setPosition(Vec2 p)
    {
        position.set(p);
    }

    /**
     * Moves the ball along x.
     *
     * @param dx The distance, fixed point.
     */
    public void moveBy(int dx)
    {
        position.x += dx;
    }

    /**
     * Sets the velocity.
     *
     * @param v The velocity.
     */
    public void setVelocity(Vec2 v)
    {
        velocity.set(v);
    }

    /**
     * Sets the status; 0 is pocketed.
     *
     * @param status The status.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Returns whether the ball is pocketed.
     *
     * @return True when the status is 0.
     */
    public boolean isPocketed()
    {
        return status == 0;
    }

    /**
     * Wakes the ball or puts it to sleep; a sleeping ball is at rest.
     *
     * @param active True to wake the ball.
     */
    public void setActive(boolean active)
    {
        this.active = active;
        if(!active)
        {
            velocity.set(0, 0);
        }
    }

    /**
     * Returns whether the ball is awake.
     *
     * @return True when awake.
     */
    boolean isActive()
    {
        return active;
    }

    /**
     * Marks the entry static or not.
     *
     * @param settled True for static.
     */
    public void setSettled(boolean settled)
    {
        this.settled = settled;
    }

    /**
     * Sets the steps since the ball was last struck.
     *
     * @param phase The steps.
     */
    public void setPhase(int phase)
    {
        this.phase = phase;
    }

    /**
     * Returns the velocity contacts have given the ball; it can be changed in place.
     *
     * @return The impulse.
     */
    public Vec2 getImpulse()
    {
        return impulse;
    }

    /**
     * Shows or hides the entry.
     *
     * @param visible True to show it.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Advances the ball's own clock by one frame.
     */
    public void tick()
    {
        timeStamp++;
    }

}

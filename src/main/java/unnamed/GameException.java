package unnamed;

/**
 * Exception thrown by the game.
 */

public final class GameException extends Exception
{
    /**
     * Instantiates a new game exception
     *
     * @param msg the message
     */

    public GameException(String msg)
    {
        super(msg);
    }

    /**
     * Instantiates a new game exception with the message of the given throwable.
     *
     * @param e the throwable whose message is used
     */
    public GameException(Throwable e)
    {

        // Only the message is carried over; the given throwable is not attached.
        super(e.getMessage());

    }

}

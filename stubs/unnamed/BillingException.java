/*
 * Stand-in for the in-app payment service: the error its requests can raise. This file is not
 * the real service; it is a small local replacement written from the game's own callers.
 */
package unnamed;

/**
 * Raised when a billing request cannot be made.
 */
public final class BillingException extends Exception {

    /**
     * Creates a billing exception.
     *
     * @param message what went wrong
     */
    public BillingException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the ad service: the listener it answers. This file is not the real service; it is
 * a small local replacement written from the game's own callers.
 */
package unnamed;

import java.util.Vector;

/**
 * Receives the answers of the ad manager {@link v}.
 */
public interface y {

    /**
     * Called when an ad has arrived.
     *
     * @param userData element 0 is the ad Image, element 1 its link String
     */
    void adsReceived(Vector userData);

    /**
     * Called when no ad could be had.
     *
     * @param errorCode why no ad came
     */
    void adsReceivedError(int errorCode);
}

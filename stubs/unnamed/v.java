/*
 * Stand-in for the ad service's ad manager. This file is not the real service; it is a small
 * local replacement written from the game's own callers. It reaches no network: its ad is a
 * blank image with a link on this machine.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Local ad manager. Each request is answered after a short latency on a thread of its own, as a
 * network service would.
 */
public final class v {

    /**
     * Error code sent when no App-ID was given.
     */
    private static final int ERROR_NO_APP_ID = 1;
    /**
     * Height of the ad image in pixels.
     */
    private static final int AD_HEIGHT = 35;
    /**
     * Link of the ad.
     */
    private static final String AD_LINK = "http://localhost/ad";
    /**
     * How long an answer takes, in milliseconds, as a round trip to a server would.
     */
    private static final long LATENCY = 1000;

    /**
     * The application identifier; no ads are served without one.
     */
    private final String appId;
    /**
     * Width of the ad image in pixels.
     */
    private final int width;
    /**
     * Receives the answers.
     */
    private final y listener;

    /**
     * Creates an ad manager.
     *
     * @param midlet the MIDlet showing the ads; not needed locally
     * @param appId the application identifier
     * @param width the width of the screen; the banner is seven tenths of it, leaving room beside
     *        it for the game's own buttons
     * @param height the height of the screen; the ad image is a strip of fixed height
     * @param listener receives the answers
     * @param storeId the store identifier; not needed locally
     * @param s a flag passed by the callers as "true" or "false"; not needed locally
     */
    public v(MIDlet midlet, String appId, int width, int height, y listener, String storeId, String s) {
        this.appId = appId;
        this.width = width * 7 / 10;
        this.listener = listener;
    }

    /**
     * Requests an ad. The listener gets adsReceived with a blank image and a local link, or
     * adsReceivedError when there is no App-ID.
     */
    public final void a() {
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(LATENCY);
                } catch (InterruptedException e) {
                    return;
                }
                deliver();
            }
        }).start();
    }

    /**
     * Answers the listener.
     */
    private void deliver() {
        if (appId == null || appId.length() == 0) {
            listener.adsReceivedError(ERROR_NO_APP_ID);
            return;
        }
        Vector ad = new Vector(2);
        ad.addElement(Image.createImage(width, AD_HEIGHT));
        ad.addElement(AD_LINK);
        listener.adsReceived(ad);
    }
}

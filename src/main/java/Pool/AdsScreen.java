package Pool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu's ads page. The banner draws the background and both ad strips; this page adds the
 * strip separators and the back button and handles the banner and back taps.
 */
public final class AdsScreen {

    private AdBanner parent;
    // screen dimension constants
    int screenHeight = Constants.screenHeight;
    private int screenWidth = Constants.screenWidth;

    public AdsScreen(AdBanner banner) {
        parent = banner;
    }

    /**
     * Draws yellow 2-pixel separators at the inner edges of the strips, shifted by adOffset like
     * the strips, and the back button in the bottom-right corner.
     */
    final void paint(Graphics g) {
        g.setColor(246, 234, 46);
        if (AdBanner.topAdImage != null) {
            g.fillRect(0, 50 - AdBanner.adOffset, screenWidth, 2);
        }
        if (AdBanner.bottomAdImage != null) {
            g.fillRect(0, screenHeight - 50 - 2 + AdBanner.adOffset, screenWidth, 2);
        }
        Image back = ImageScaler.backButtonImage;
        g.drawImage(back, screenWidth - back.getWidth(), screenHeight - back.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Any failure opening the ad URL is caught and only logged, so the page stays.
     */
    final void openLink(String url) {
        try {
            parent.midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Ads link " + e);
        }
    }

    /**
     * The back-button square returns to the menu. Otherwise the top 50 pixels open the top ad
     * link and the bottom 50 pixels the bottom ad link.
     */
    protected final void handlePointer(int ex, int ey) {
        Image back = ImageScaler.backButtonImage;
        if (ex >= screenWidth - back.getWidth() && ey >= screenHeight - back.getHeight()) {
            AdBanner.currentState = AdBanner.STATE_MENU;
        } else if (ey >= 0 && ey < 50) {
            openLink(AdBanner.topAdLink);
        } else if (ey >= screenHeight - 50 && ey < screenHeight) {
            openLink(AdBanner.bottomAdLink);
        }
    }
}

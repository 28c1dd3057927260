package Pool;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu's link page. The banner draws the background and both ad strips; this page adds the
 * strip separators, a hyperlink just above the bottom strip and the back button. The banner's
 * press handler records the part pressed in selectedItem, and the release acts on it.
 */
public final class LinkAdsScreen {

    /**
     * The page's own link, opened by the hyperlink.
     */
    private static final String LINK_URL = "http://" + Constants.websiteUrl;

    private AdBanner parent;
    // screen dimension constants
    int screenHeight = Constants.screenHeight;
    private int screenWidth = Constants.screenWidth;

    /**
     * Set by the banner's press handler: 0 top strip, 1 hyperlink, 2 bottom strip, -1 nothing.
     */
    int selectedItem = -1;

    /**
     * Half the screen wide and a sixteenth of it tall, for example 120 by 20 on 240 by 320.
     */
    Image hyperlinkImage;

    public LinkAdsScreen(AdBanner banner) {
        parent = banner;
        try {
            hyperlinkImage = ImageScaler.scaleImage(Image.createImage("/res/hyperlink.png"), screenWidth / 2, screenHeight / 16);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Draws yellow 2-pixel separators at the inner edges of the strips, the hyperlink centred with
     * its bottom 5 pixels above the bottom strip's top as the banner's press test places it, and
     * the back button in the bottom-right corner.
     */
    final void paint(Graphics g) {
        g.setColor(246, 234, 46);
        if (AdBanner.topAdImage != null) {
            g.fillRect(0, 50 - AdBanner.adOffset, screenWidth, 2);
        }
        if (AdBanner.bottomAdImage != null) {
            g.fillRect(0, screenHeight - 50 - 2 + AdBanner.adOffset, screenWidth, 2);
            g.drawImage(hyperlinkImage, screenWidth / 2, screenHeight - AdBanner.bottomAdImage.getHeight() - 5,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
        Image back = ImageScaler.backButtonImage;
        g.drawImage(back, screenWidth - back.getWidth(), screenHeight - back.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Any failure opening the URL is caught and only logged, so the page stays.
     */
    private void openLink(String url) {
        try {
            parent.midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Link " + e);
        }
    }

    /**
     * A release on the back-button square returns to the menu. Otherwise the part recorded at
     * press is opened: the top ad link, the page's own link or the bottom ad link. The selection
     * is cleared either way.
     */
    protected final void handlePointer(int ex, int ey) {
        Image back = ImageScaler.backButtonImage;
        if (ex >= screenWidth - back.getWidth() && ey >= screenHeight - back.getHeight()) {
            AdBanner.currentState = AdBanner.STATE_MENU;
        } else if (selectedItem == 0) {
            openLink(AdBanner.topAdLink);
        } else if (selectedItem == 1) {
            openLink(LINK_URL);
        } else if (selectedItem == 2) {
            openLink(AdBanner.bottomAdLink);
        }
        selectedItem = -1;
    }
}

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

    /**
     * Draws the separators and the back button and opens links, as on the ads page.
     */
    private final AdsScreen page;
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
        page = new AdsScreen(banner);
        try {
            hyperlinkImage = ImageScaler.scaleImage(Image.createImage("/res/hyperlink.png"), screenWidth / 2, screenHeight / 16);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Draws the ads page's separators and back button, and the hyperlink centred with its bottom
     * 5 pixels above the bottom strip's top, as the banner's press test places it.
     */
    final void paint(Graphics g) {
        page.paint(g);
        if (AdBanner.bottomAdImage != null) {
            g.drawImage(hyperlinkImage, screenWidth / 2, screenHeight - AdBanner.bottomAdImage.getHeight() - 5,
                    Graphics.BOTTOM | Graphics.HCENTER);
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
            page.openLink(AdBanner.topAdLink);
        } else if (selectedItem == 1) {
            page.openLink(LINK_URL);
        } else if (selectedItem == 2) {
            page.openLink(AdBanner.bottomAdLink);
        }
        selectedItem = -1;
    }
}

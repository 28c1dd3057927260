/*
 * Draws a fixed disclaimer, word-wrapped to the screen width, between the ad banners, with yellow
 * separator lines and a back button, and routes taps to the ad link or back to the menu.
 * drawDisclaimer and handlePointer share one geometry: a 50-pixel band at the top and bottom, both
 * shifted by AdBanner.adOffset when drawn.
 */
package Pool;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen {

    // class instances
    private AdBanner parent;
    // screen dimension constants
    int height = Constants.screenHeight;
    private int width = Constants.screenWidth;

    // font instance
    private Font textFont;

    // disclaimer text
    private String disclaimerText = "The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";

    private int lineY;

    // wrapped lines of the disclaimer text
    private String[] lines;

    private int currentLine;

    public DisclaimerScreen(AdBanner banner) {
        parent = banner;
        textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * The text is wrapped again on every call, so a change to width or font shows on the next
     * paint.
     */
    final void drawDisclaimer(Graphics g) {
        g.setColor(255, 255, 255);

        // word-wrap the text to the screen width; a word followed by " !" ends its line
        // Holds the first character after the current space. A "!" there ends the current line
        // after this word.
        String nextChar = "";
        String s = disclaimerText;
        String aWordDelim = "!";
        Vector vector = new Vector();
        StringBuffer linebuf = new StringBuffer();
        int nextword = 0;
        // ewbreak marks the end of the current word; if the text has no space, the whole text is
        // one word.
        int ewbreak = s.indexOf(' ');
        if (ewbreak == -1) {
            ewbreak = s.length();
        }
        int linewidthpx = 0;
        int spacewidthpx = textFont.stringWidth(" ");
        while (ewbreak != -1) {
            String word = s.substring(nextword, ewbreak);
            // Within the last three characters, nextChar is not updated and keeps its earlier
            // value.
            if (ewbreak < s.length() - 3) {
                nextChar = s.substring(ewbreak + 1, ewbreak + 2);
            }
            int wordwidthpx = textFont.stringWidth(word);
            linewidthpx += wordwidthpx;
            if (linebuf.length() > 0) {
                linewidthpx += spacewidthpx;
            }
            // A word joins the current line when the line is empty or the word still fits. An
            // empty line always takes the word, so a word wider than the screen gets a line to
            // itself.
            if ((linebuf.length() <= 0 || linewidthpx <= width) && !aWordDelim.equalsIgnoreCase(nextChar)) {
                if (linebuf.length() > 0) {
                    linebuf.append(' ');
                }
                linebuf.append(word);
            } else {
                // Otherwise the line is flushed. A word followed by "!" closes it; any other word
                // opens the next line, and the width count restarts at that word's width.
                if (aWordDelim.equalsIgnoreCase(nextChar)) {
                    linebuf.append(word);
                }
                vector.addElement(linebuf.toString());
                linebuf.setLength(0);
                if (!aWordDelim.equalsIgnoreCase(nextChar)) {
                    linebuf.append(word);
                }
                linewidthpx = wordwidthpx;
            }
            if (ewbreak == s.length()) {
                break;
            }
            if (aWordDelim.equalsIgnoreCase(nextChar)) {
                // Skip both the space and the "!" so the marker is never printed.
                nextword = ewbreak + 2;
            } else {
                nextword = ewbreak + 1;
            }
            ewbreak = s.indexOf(' ', nextword);
            if (ewbreak == -1) {
                ewbreak = s.length();
            }

        }
        if (linebuf.length() > 0) {
            vector.addElement(linebuf.toString());
        }
        lines = new String[vector.size()];
        vector.copyInto(lines);

        // Text starts 5 pixels below the 50-pixel top banner area, shifted by adOffset like
        // the banners.
        lineY = 55 - (AdBanner.adOffset);
        currentLine = 0;
        g.setFont(textFont);
        // Lines are stacked one font height apart, 2 pixels in from the left edge.
        while (currentLine < lines.length) {
            g.drawString(lines[currentLine], 2, lineY, Graphics.TOP | Graphics.LEFT);
            lineY += textFont.getHeight();
            currentLine++;
        }
        try {
            // A separator is drawn only for a banner that has an image: below the top one at 50 -
            // adOffset, and 2 pixels above the bottom one.
            if (AdBanner.topAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - (AdBanner.adOffset), width, 2);
            }

            if (AdBanner.bottomAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, height - 50 - 2 + (AdBanner.adOffset), width, 2);
            }

        } catch (Exception e) {
        }
        // draw the back button on the right bottom hand side corner
        g.drawImage(ImageScaler.backButtonImage, width - ImageScaler.backButtonImage.getWidth(), height - ImageScaler.backButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Asks the platform to open AdBanner.bottomAdLink; a failure only prints a message.
     */
    private void openLink(int urlType) {
        try {
            parent.midlet.platformRequest(AdBanner.bottomAdLink);
        } catch (Exception e) {
            System.out.println("Add");
        }
    }


    /**
     * Checks in order: the bottom band outside the back button, then the top band, then the
     * back-button corner. Both bands open the same link.
     */
    protected final void handlePointer(int ex, int ey) {

        // a tap on the top or bottom banner opens the ad link
        if ((ex > 0 && ex < width && ey > height - 50 && ey < height - ImageScaler.backButtonImage.getHeight()) || (ex > 0 && ex < width - ImageScaler.backButtonImage.getWidth() && ey > height - 50 && ey < height)) {
            // The two-part condition covers the bottom band except the back-button rectangle: taps
            // above its top edge, or left of its left edge.
            this.openLink(-5);
            return;
        } else if (ex > 0 && ex < width && ey > 0 && ey < 50) {
            openLink(-5);
            return;
        } else if(ex>width-ImageScaler.backButtonImage.getWidth() && ey>height-ImageScaler.backButtonImage.getHeight()){
            // back button
            AdBanner.currentState = AdBanner.STATE_MENU;
        }

    }

}

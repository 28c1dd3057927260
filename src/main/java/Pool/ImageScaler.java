package Pool;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen title canvas shown after the splash. While it is shown, a timer repaints it, and a
 * tap or the end of the title delay opens the menu once. It also holds the back button image the
 * other screens draw and the image scaling they all use.
 */
public final class ImageScaler extends Canvas {

    /**
     * The back button drawn in the bottom-right corner by the game and menu sub-screens. It is
     * loaded when this class is initialized, so it exists before any of those screens paint.
     */
    public static Image backButtonImage;

    /**
     * The title image scaled to the screen. The game screen sets it to null to free it, so paint
     * loads it again when it is missing.
     */
    public static Image drawnImage;

    /**
     * The title stays up this long, in milliseconds, before the menu opens by itself.
     */
    private static final long TITLE_DELAY = 3000;

    /**
     * Repaint period of the timer, in milliseconds.
     */
    private static final long REPAINT_PERIOD = 500;

    private final ApplicationMidlet midlet;
    private final int screenWidth = Constants.screenWidth;
    private final int screenHeight = Constants.screenHeight;
    private Timer repaintTimer;
    private long shownAt;
    private boolean menuOpened;

    static {
        // The button is square, an eighth of the shorter screen side: 30 by 30 on 240 by 320.
        int side = Math.min(Constants.screenWidth, Constants.screenHeight) / 8;
        try {
            backButtonImage = scaleImage(Image.createImage("/res/back.png"), side, side);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    public ImageScaler(ApplicationMidlet m) {
        midlet = m;
        this.setFullScreenMode(true);
        loadTitle();
    }

    /**
     * Nearest-neighbour scaling used by every screen. The work is done by GameScreen.
     */
    public static Image scaleImage(Image src, int w, int h) {
        return GameScreen.scaleImage(src, w, h);
    }

    /**
     * Loads the title image scaled to the screen into drawnImage. A failure is only logged and
     * leaves drawnImage null.
     */
    private void loadTitle() {
        try {
            drawnImage = scaleImage(Image.createImage("/res/title.png"), screenWidth, screenHeight);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Starts the repaint timer and the title delay each time the canvas is shown.
     */
    protected final void showNotify() {
        synchronized (this) {
            menuOpened = false;
            shownAt = System.currentTimeMillis();
            if (repaintTimer == null) {
                repaintTimer = new Timer();
                repaintTimer.schedule(new RepaintTask2(this), 0, REPAINT_PERIOD);
            }
        }
    }

    protected final void hideNotify() {
        stopTimer();
    }

    /**
     * Calling this again after the timer has stopped does nothing.
     */
    private synchronized void stopTimer() {
        if (repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }

    /**
     * Opens the menu the first time it is called while the canvas is shown; later calls do
     * nothing.
     */
    private void openMenu() {
        synchronized (this) {
            if (menuOpened) {
                return;
            }
            menuOpened = true;
        }
        stopTimer();
        midlet.StartMenuScreen();
    }

    /**
     * Draws the title centred on a black screen. Once the title delay has passed, the menu opens.
     */
    protected final void paint(Graphics g) {
        if (drawnImage == null) {
            loadTitle();
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (drawnImage != null) {
            g.drawImage(drawnImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (repaintTimer != null && System.currentTimeMillis() - shownAt >= TITLE_DELAY) {
            openMenu();
        }
    }

    /**
     * Any tap opens the menu.
     */
    protected final void pointerPressed(int x, int y) {
        openMenu();
    }
}

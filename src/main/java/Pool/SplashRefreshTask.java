package Pool;

import java.util.TimerTask;

import javax.microedition.lcdui.Font;

/**
 * Timer task that animates the given splash: it shows the next loading frame, scrolls the loading
 * text left and repaints.
 */
final class SplashRefreshTask extends TimerTask {

    /**
     * Pixels the loading text moves left on each run.
     */
    private static final int TEXT_STEP = 6;

    /**
     * The loading text is private to SplashScreen2, so its width is taken as this many characters
     * of the splash font, which is monospaced. The loading text is shorter than this.
     */
    private static final int TEXT_CHARS = 240;

    private final SplashScreen2 splash;
    private final int textWidth;

    public SplashRefreshTask(SplashScreen2 splash)
    {
        this.splash = splash;
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        textWidth = font.charWidth('W') * TEXT_CHARS;
    }

    /**
     * Once the whole text has moved past the left edge, it starts again from the right edge.
     */
    public final void run()
    {
        if (splash.loadingSprite != null)
        {
            splash.loadingSprite.nextFrame();
        }
        splash.textX -= TEXT_STEP;
        if (splash.textX + textWidth < 0)
        {
            splash.textX = splash.canvasWidth;
        }
        splash.frameCounter++;
        splash.repaint();
    }
}

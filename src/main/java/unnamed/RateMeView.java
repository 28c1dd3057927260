package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the rate-me screens over the current screen and brings that screen back afterwards.
 */
public final class RateMeView {

    /**
     * The display of the MIDlet.
     */
    private final Display display;
    /**
     * The screen that was current before the last show; null if none.
     */
    private Displayable previous = null;

    /**
     * Creates a view for the given MIDlet.
     *
     * @param midlet the MIDlet whose display is used
     */
    public RateMeView(MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }

    /**
     * Shows a screen and remembers the current one.
     *
     * @param d the screen to show
     */
    public void show(Displayable d) {
        previous = display.getCurrent();
        display.setCurrent(d);
    }

    /**
     * Shows again the screen that was current before. Does nothing if none was remembered.
     */
    public void close() {
        Displayable back = previous;
        previous = null;
        if (back != null) {
            display.setCurrent(back);
        }
    }
}

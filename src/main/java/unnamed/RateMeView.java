package unnamed;

import java.util.Vector;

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
     * The screens shown by show since the last close.
     */
    private final Vector shown = new Vector();
    /**
     * The screen that was current before the first of them; null if none.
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
     * Shows a screen. The current screen is remembered, unless it is one this view showed.
     *
     * @param d the screen to show
     */
    public void show(Displayable d) {
        Displayable current = display.getCurrent();
        if (current != null && !shown.contains(current)) {
            previous = current;
        }
        if (!shown.contains(d)) {
            shown.addElement(d);
        }
        display.setCurrent(d);
    }

    /**
     * Shows again the screen that was current before. Does nothing if none was remembered.
     */
    public void close() {
        Displayable back = previous;
        previous = null;
        shown.removeAllElements();
        if (back != null) {
            display.setCurrent(back);
        }
    }
}

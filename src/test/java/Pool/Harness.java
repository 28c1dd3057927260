package Pool;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real MIDlet headless in MicroEmulator, once per test JVM, as the README runs it, and
 * helps the tests drive its screens.
 */
public final class Harness {

    /**
     * The URLs the MIDlet asked the platform to open, in order.
     */
    public static final Vector requests = new Vector();

    private static ApplicationMidlet midlet;

    private Harness() {
    }

    /**
     * Starts the MIDlet with the project's JAD on a 240x320 screen and returns it.
     */
    public static synchronized ApplicationMidlet start() throws Exception {
        if (midlet == null) {
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable t) {
                    String s = String.valueOf(text);
                    String prefix = "MIDlet requests that the device handle the following URL: ";
                    if (s.startsWith(prefix)) {
                        requests.addElement(s.substring(prefix.length()));
                    }
                }
            });
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "src/main/jad/Pool.jad", "--resizableDevice", "240", "320",
                "Pool.ApplicationMidlet"});
            midlet = ApplicationMidlet.Jigsaw;
        }
        return midlet;
    }

    /**
     * Starts the MIDlet and follows the start to the menu as a user would: the splash's ad,
     * Option, Skip, then a tap on the title screen. Returns the menu.
     */
    public static AdBanner toMenu() throws Exception {
        start();
        final SplashScreen2 splash = (SplashScreen2) waitForCurrent(SplashScreen2.class);
        waitUntil("the ad's Option command", new Condition() {
            public boolean holds() throws Exception {
                return field(splash, "optionCommand") != null;
            }
        });
        splash.commandAction(command(splash, "optionCommand"), splash);
        splash.commandAction(command(splash, "skipCommand"), splash);
        final ImageScaler title = (ImageScaler) waitForCurrent(ImageScaler.class);
        serially(new Runnable() {
            public void run() {
                title.pointerPressed(120, 160);
            }
        });
        return (AdBanner) waitForCurrent(AdBanner.class);
    }

    /**
     * From the menu, taps the play area, fills in the form and presses OK. Returns the game
     * screen.
     */
    public static GameScreen toGame(String name, String gender) throws Exception {
        final AdBanner menu = toMenu();
        serially(new Runnable() {
            public void run() {
                menu.pointerPressed(120, 100);
                menu.pointerReleased(120, 100);
            }
        });
        waitForCurrent(javax.microedition.lcdui.Form.class);
        midlet.name.setString(name);
        midlet.gender.setString(gender);
        midlet.commandAction(new Command("OK", Command.OK, 2), current());
        return (GameScreen) waitForCurrent(GameScreen.class);
    }

    /**
     * What the display shows now.
     */
    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * A condition the tests wait for.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Waits up to ten seconds for the condition, and fails with the given text if it never holds.
     */
    public static void waitUntil(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the display shows an instance of the given class, and returns it.
     */
    public static Displayable waitForCurrent(final Class type) throws Exception {
        waitUntil(type.getName() + " on the display", new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        });
        return current();
    }

    /**
     * Runs the action on the display's event thread, between two paints as key and pointer
     * events run, and waits for it; what it throws is thrown here.
     */
    public static void serially(final Runnable action) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                synchronized (done) {
                    done[0] = true;
                }
            }
        });
        waitUntil("the event thread", new Condition() {
            public boolean holds() {
                synchronized (done) {
                    return done[0];
                }
            }
        });
        if (failure[0] instanceof Exception) {
            throw (Exception) failure[0];
        } else if (failure[0] != null) {
            throw (Error) failure[0];
        }
    }

    /**
     * A fresh 240x320 graphics to paint screens on.
     */
    public static Graphics graphics() {
        return Image.createImage(240, 320).getGraphics();
    }

    /**
     * Reads a field of any visibility.
     */
    public static Object field(Object owner, String name) throws Exception {
        Class c = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /**
     * Reads the command of a screen held in the named field.
     */
    public static Command command(Object owner, String name) throws Exception {
        return (Command) field(owner, name);
    }
}

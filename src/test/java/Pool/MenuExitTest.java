package Pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu's exit item (item 4) with an ad: the splash opens with startSplash(false), and Option
 * then Exit end the MIDlet. Ending the MIDlet needs a class (and a JVM) of its own.
 */
public class MenuExitTest {

    /** Taps the exit item of the menu reached from the start, and returns the splash it opens. */
    static SplashScreen2 exit() throws Exception {
        final AdBanner menu = Harness.toMenu();
        Harness.serially(new Runnable() {
            public void run() {
                menu.pointerPressed(180, 170);
                menu.pointerReleased(180, 170);
            }
        });
        SplashScreen2 splash = (SplashScreen2) Harness.waitForCurrent(SplashScreen2.class);
        assertFalse(splash.startsMainApp);
        return splash;
    }

    @Test
    public void exitWithAnAdEndsTheMidletAfterOptionAndExit() throws Exception {
        final SplashScreen2 splash = exit();
        Harness.waitUntil("the ad's Option command", new Harness.Condition() {
            public boolean holds() throws Exception {
                return Harness.field(splash, "optionCommandAlt") != null;
            }
        });
        ApplicationMidlet midlet = Harness.start();
        splash.commandAction(Harness.command(splash, "optionCommandAlt"), splash);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        splash.commandAction(Harness.command(splash, "exitCommand"), splash);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}

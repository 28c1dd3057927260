package Pool;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu's exit item when the ad service answers with an error: the MIDlet ends at once, with
 * no Option or Exit to press. Ending the MIDlet needs a class (and a JVM) of its own.
 */
public class MenuExitWithoutAdTest {

    @Test
    public void exitWithoutAnAdEndsTheMidletAtOnce() throws Exception {
        SplashScreen2 splash = MenuExitTest.exit();
        // the service's answer when it has no ad, before the stand-in's ad (after 1 s)
        splash.adsReceivedError(1);
        assertNull(MIDletBridge.getMIDletContext(Harness.start()));
        assertNull(Harness.field(splash, "exitCommand"));
    }
}

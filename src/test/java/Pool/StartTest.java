package Pool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start, end to end: splash with its ad, Option, Skip, the title screen, and a tap to the menu.
 */
public class StartTest {

    @Test
    public void startReachesTheMenu() throws Exception {
        ApplicationMidlet midlet = Harness.start();
        final SplashScreen2 splash = (SplashScreen2) Harness.waitForCurrent(SplashScreen2.class);
        // The ad stand-in answers on its own thread; the splash then offers Click and Option.
        Harness.waitUntil("the ad's Option command", new Harness.Condition() {
            public boolean holds() throws Exception {
                return Harness.field(splash, "optionCommand") != null;
            }
        });
        assertNotNull(Harness.field(splash, "adImage"));
        splash.commandAction(Harness.command(splash, "optionCommand"), splash);
        assertNotNull(Harness.field(splash, "skipCommand"));
        splash.commandAction(Harness.command(splash, "skipCommand"), splash);

        ImageScaler title = (ImageScaler) Harness.waitForCurrent(ImageScaler.class);
        assertNotNull(ImageScaler.drawnImage);
        title.pointerPressed(120, 160);
        AdBanner menu = (AdBanner) Harness.waitForCurrent(AdBanner.class);
        assertTrue(AdBanner.currentState == AdBanner.STATE_MENU);
        assertSame(menu, Harness.current());
        assertTrue(midlet.inApp != null);
    }
}

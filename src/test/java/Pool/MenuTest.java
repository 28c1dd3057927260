package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;

/**
 * The menu (AdBanner) and its pages, reached from the start as a user would and driven through
 * its pointer handlers on the event thread. Points are for 240x320: strips above y 35 and from
 * y 285, the volume row between y 160 and 200 with items 1..4 at x 30, 80, 130, 180, the play
 * area at y 100 and the back square from (210, 290).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    private static final int AD = 0xffffffff, DEFAULT_AD = 0xffc8c828, MENU = 0xff285078,
        BACK = 0xffc82828, LINK = 0xff2850c8, DARK = 0xff191919;

    private static AdBanner menu;

    private static AdBanner menu() throws Exception {
        if (menu == null) {
            menu = Harness.toMenu();
            // the banner's own ad request answers after about a second
            Harness.waitUntil("the menu's ad", new Harness.Condition() {
                public boolean holds() {
                    return "http://localhost/ad".equals(AdBanner.topAdLink)
                        && "http://localhost/ad".equals(AdBanner.bottomAdLink);
                }
            });
        }
        return menu;
    }

    /** Delivers a press (1), a release (2) or both (3) to the canvas on the event thread. */
    private static void touch(final Canvas c, final int x, final int y, final int what)
            throws Exception {
        Harness.serially(new Runnable() {
            public void run() {
                if ((what & 1) != 0) {
                    if (c instanceof AdBanner) {
                        ((AdBanner) c).pointerPressed(x, y);
                    } else {
                        ((GameScreen) c).pointerPressed(x, y);
                    }
                }
                if ((what & 2) != 0) {
                    if (c instanceof AdBanner) {
                        ((AdBanner) c).pointerReleased(x, y);
                    } else {
                        ((GameScreen) c).pointerReleased(x, y);
                    }
                }
            }
        });
    }

    private static void tap(int x, int y) throws Exception {
        touch(menu(), x, y, 3);
    }

    /** Paints the canvas on the event thread into a 240x320 image and returns its pixels. */
    private static int[] shown(final Canvas c) throws Exception {
        final Image img = Image.createImage(240, 320);
        Harness.serially(new Runnable() {
            public void run() {
                if (c instanceof AdBanner) {
                    ((AdBanner) c).paint(img.getGraphics());
                } else {
                    ((GameScreen) c).paint(img.getGraphics());
                }
            }
        });
        int[] rgb = new int[240 * 320];
        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    private static int at(int[] rgb, int x, int y) {
        return rgb[y * 240 + x];
    }

    /** The number of rows between y0 and y1 that hold light (text) pixels. */
    private static int textRows(int[] rgb, int y0, int y1) {
        int rows = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < 240; x++) {
                if ((at(rgb, x, y) & 0xff) > 0x80) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    /** Waits until the platform was asked to open this many URLs; returns the last one. */
    private static String opened(final int count) throws Exception {
        Harness.waitUntil(count + " platform requests", new Harness.Condition() {
            public boolean holds() {
                return Harness.requests.size() >= count;
            }
        });
        assertEquals(count, Harness.requests.size());
        return (String) Harness.requests.lastElement();
    }

    private static Common emulator() {
        return (Common) MIDletBridge.getMicroEmulator();
    }

    private static Field contextField() throws Exception {
        Field f = Common.class.getDeclaredField("emulatorContext");
        f.setAccessible(true);
        return f;
    }

    /** The pixel the device display shows now. */
    private static int onDisplay(int x, int y) throws Exception {
        DisplayComponent d = ((EmulatorContext) contextField().get(emulator())).getDisplayComponent();
        int[] p = new int[1];
        d.getDisplayImage().getRGB(p, 0, 1, x, y, 1, 1);
        return p[0];
    }

    /** Waits for the next answer to the menu's ad requests, every ten seconds. */
    private static void nextAd() throws Exception {
        Image last = AdBanner.topAdImage;
        for (int i = 0; i < 800 && AdBanner.topAdImage == last; i++) {
            Thread.sleep(20);
        }
        assertNotSame(last, AdBanner.topAdImage);
        // the game's own copy of the menu asks at about the same time
        Thread.sleep(1000);
    }

    @Test
    public void a_bannersShowTheAdAreRefreshedAndOpenTheirLinks() throws Exception {
        menu();
        assertNotSame(AdBanner.defaultAdImage, AdBanner.topAdImage);
        int[] rgb = shown(menu);
        assertEquals(AD, at(rgb, 120, 20));
        assertEquals(AD, at(rgb, 120, 300));
        assertEquals(MENU, at(rgb, 120, 100));
        int n = Harness.requests.size();
        tap(120, 10);
        assertEquals("http://localhost/ad", opened(n + 1));
        tap(120, 300);
        assertEquals("http://localhost/ad", opened(n + 2));
        assertSame(menu, Harness.current());
        assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
        // Wait for a fresh answer of the ad requests, then answer with an error as the ad service
        // would: only the menu's refresh timer can bring the default image to the display.
        nextAd();
        menu.adsReceivedError(1);
        assertEquals("http://www.gamestudio.example/", AdBanner.topAdLink);
        Harness.waitUntil("the default ad on the display", new Harness.Condition() {
            public boolean holds() throws Exception {
                return onDisplay(120, 20) == DEFAULT_AD && onDisplay(120, 300) == DEFAULT_AD;
            }
        });
        // the next request, ten seconds on, brings the ad back
        nextAd();
        Harness.waitUntil("the ad back on the display", new Harness.Condition() {
            public boolean holds() throws Exception {
                return onDisplay(120, 20) == AD;
            }
        });
    }

    /** On a page: both banner bands open the ad and the page stays; the back square returns. */
    private static void bannersOpenTheAdAndBackReturns() throws Exception {
        int n = Harness.requests.size();
        tap(100, 10);
        assertEquals("http://localhost/ad", opened(n + 1));
        tap(100, 300);
        assertEquals("http://localhost/ad", opened(n + 2));
        assertTrue(AdBanner.currentState != AdBanner.STATE_MENU);
        tap(225, 305);
        assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
    }

    @Test
    public void b_disclaimerWrapsItsTextOpensTheAdAndGoesBack() throws Exception {
        tap(30, 170);
        int[] rgb = shown(menu);
        // the text starts at y 40 and wraps onto several lines inside the screen
        assertTrue(textRows(rgb, 40, 200) > 30);
        assertEquals(BACK, at(rgb, 225, 305));
        bannersOpenTheAdAndBackReturns();
        assertEquals(MENU, at(shown(menu), 120, 100));
        // A tap on neither row nor band opens nothing, not the page picked before.
        tap(120, 240);
        assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
    }

    @Test
    public void c_linkPageTellsItsPartsApartOnPressAndOpensThemOnRelease() throws Exception {
        tap(80, 170);
        LinkAdsScreen page = (LinkAdsScreen) Harness.field(menu, "linkScreen");
        int[] rgb = shown(menu);
        assertEquals(LINK, at(rgb, 120, 270));
        assertEquals(BACK, at(rgb, 225, 305));
        int n = Harness.requests.size();
        int[][] parts = {{120, 10}, {120, 270}, {120, 300}};
        String[] links = {"http://localhost/ad", "http://www.publisher.example", "http://localhost/ad"};
        for (int i = 0; i < 3; i++) {
            touch(menu, parts[i][0], parts[i][1], 1);
            assertEquals(i, page.selectedItem);
            assertEquals(n + i, Harness.requests.size());
            touch(menu, parts[i][0], parts[i][1], 2);
            assertEquals(links[i], opened(n + i + 1));
        }
        assertTrue(AdBanner.currentState != AdBanner.STATE_MENU);
        tap(225, 305);
        assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
    }

    @Test
    public void d_adsPageOpensTheAdAndGoesBack() throws Exception {
        tap(130, 170);
        int[] rgb = shown(menu);
        assertEquals(BACK, at(rgb, 225, 305));
        assertEquals(AD, at(rgb, 120, 20));
        bannersOpenTheAdAndBackReturns();
    }

    @Test
    public void e_linksThePlatformCannotOpenLeaveTheMenuUp() throws Exception {
        Field f = contextField();
        EmulatorContext real = (EmulatorContext) f.get(emulator());
        f.set(emulator(), new Unopenable(real));
        try {
            try {
                Harness.start().platformRequest("http://localhost/ad");
                throw new AssertionError("the platform opened the link");
            } catch (ConnectionNotFoundException expected) {
            }
            tap(120, 10);
            tap(120, 300);
            assertSame(menu, Harness.current());
            assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
            tap(80, 170);
            touch(menu, 120, 270, 3);
            tap(225, 305);
            assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
        } finally {
            f.set(emulator(), real);
        }
    }

    @Test
    public void f_aTurnedScreenShowsTheMessageAndIgnoresTaps() throws Exception {
        turn(menu, 320, 240);
        int[] rgb = shown(menu);
        assertEquals(DARK, at(rgb, 5, 5));
        assertEquals(DARK, at(rgb, 120, 200));
        assertTrue(textRows(rgb, 55, 135) > 20);
        tap(30, 170);
        tap(120, 100);
        assertSame(menu, Harness.current());
        assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
        turn(menu, 240, 320);
        assertEquals(MENU, at(shown(menu), 120, 100));
    }

    private static void turn(final Canvas c, final int w, final int h) throws Exception {
        Harness.serially(new Runnable() {
            public void run() {
                if (c instanceof AdBanner) {
                    ((AdBanner) c).sizeChanged(w, h);
                } else {
                    ((GameScreen) c).sizeChanged(w, h);
                }
            }
        });
    }

    @Test
    public void g_playAreaOpensTheNameAndGenderForm() throws Exception {
        tap(120, 100);
        Harness.waitForCurrent(Form.class);
        assertEquals(3, ApplicationMidlet.ScreenNo);
        ApplicationMidlet midlet = Harness.start();
        midlet.name.setString("Ann");
        midlet.gender.setString("F");
        midlet.commandAction(new Command("OK", Command.OK, 2), Harness.current());
        Harness.waitForCurrent(GameScreen.class);
    }

    @Test
    public void h_gameShowsTheMenuInItsMenuStateAndHonoursTheTurn() throws Exception {
        GameScreen game = (GameScreen) Harness.waitForCurrent(GameScreen.class);
        int link = ((Integer) Harness.field(AdBanner.class, "STATE_LINK")).intValue();
        int before = GameScreen.screenState;
        // Only a saved game leads to this state, and nothing saves one yet.
        GameScreen.screenState = GameScreen.STATE_MENU;
        try {
            int[] rgb = shown(game);
            assertEquals(MENU, at(rgb, 120, 100));
            assertEquals(AD, at(rgb, 120, 20));
            AdBanner.currentState = link;
            assertEquals(LINK, at(shown(game), 120, 270));
            turn(game, 320, 240);
            rgb = shown(game);
            assertEquals(DARK, at(rgb, 120, 270));
            assertTrue(textRows(rgb, 55, 135) > 20);
            touch(game, 225, 305, 2);
            assertEquals(link, AdBanner.currentState);
            turn(game, 240, 320);
            touch(game, 225, 305, 2);
            assertEquals(AdBanner.STATE_MENU, AdBanner.currentState);
        } finally {
            GameScreen.screenState = before;
            AdBanner.currentState = AdBanner.STATE_MENU;
        }
    }

    /** The device as it is, except that it cannot open any link. */
    private static final class Unopenable implements EmulatorContext {
        private final EmulatorContext real;

        Unopenable(EmulatorContext real) {
            this.real = real;
        }

        public DisplayComponent getDisplayComponent() {
            return real.getDisplayComponent();
        }

        public InputMethod getDeviceInputMethod() {
            return real.getDeviceInputMethod();
        }

        public DeviceDisplay getDeviceDisplay() {
            return real.getDeviceDisplay();
        }

        public FontManager getDeviceFontManager() {
            return real.getDeviceFontManager();
        }

        public InputStream getResourceAsStream(String name) {
            return real.getResourceAsStream(name);
        }

        public boolean platformRequest(String url) {
            return MenuTest.<RuntimeException>raise(new ConnectionNotFoundException(url));
        }
    }

    /** Throws a checked exception where the interface declares none, as a device can. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> boolean raise(Throwable t) throws T {
        throw (T) t;
    }
}

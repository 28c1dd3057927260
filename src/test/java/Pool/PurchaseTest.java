/*
 * Tests run in name order against one shared MIDlet and one purchase record store, so each test
 * starts from the state the earlier ones leave behind. a starts billing and waits for the three
 * placeholder product records. b checks that the default billing answer fails each coin pack. c
 * swaps the billing client's private listener so that each pack is answered paid. d hands a
 * transaction to a new canvas before its billing starts. e calls the private missing-component
 * alert directly. Results are read back as sorted "id;state" record texts and as coin counts.
 */
package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BillingClient;
import unnamed.BillingListener;
import unnamed.PlayerRecord;
import unnamed.ProductInfo;

/**
 * Coin packs bought in the shop through in-app payment, and billing as the MIDlet starts it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    /**
     * The records of the purchase store, as text, sorted. The host shares one open store with the
     * program's threads and a close closes it for all, so the test never closes it; a read that
     * the program's close cuts short gives an error text and is retried.
     */
    private static String records() {
        // Turning a failure into text lets waitForRecords keep polling: an error string never
        // equals the expected list, so the wait simply tries again.
        try {
            return read();
        } catch (Exception e) {
            return e.toString();
        }
    }

    private static String read() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("NIAPExampleMIDlet", true);
        Vector v = new Vector();
        // The enumeration is opened with no filter and no comparator, so its order is not fixed;
        // the insertion sort below gives a stable text to compare.
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        while (e.hasNextElement()) {
            String s = new String(e.nextRecord());
            int i = 0;
            // Plain string order puts digit ids before the placeholders. For example, "1271240;1"
            // sorts before "YOUR_PRODUCT_ID_1;0" because '1' comes before 'Y'.
            while (i < v.size() && ((String) v.elementAt(i)).compareTo(s) < 0) {
                i++;
            }
            v.insertElementAt(s, i);
        }
        // Vector.toString gives the "[a, b, c]" form that the expected strings are written in.
        return v.toString();
    }

    private static void waitForRecords(final String expected) throws Exception {
        Harness.waitUntil("records " + expected, new Harness.Condition() {
            public boolean holds() throws Exception {
                return records().equals(expected);
            }
        });
    }

    /**
     * Only the name argument is set, to the product id, and the rest are zero or null; the tests
     * pass this record to the canvas as a paid answer.
     */
    private static PlayerRecord paid(String id) {
        return new PlayerRecord(null, id, 0, null, null);
    }

    @Test
    public void a_billingAtStartRegistersTheProductsOnceAndLoadsTheRecords() throws Exception {
        ApplicationMidlet midlet = Harness.start();
        // Each placeholder product appears once with state 0, which shows that the products were
        // registered a single time.
        waitForRecords("[YOUR_PRODUCT_ID_1;0, YOUR_PRODUCT_ID_2;0, YOUR_PRODUCT_ID_3;0]");
        assertTrue((Boolean) Harness.field(midlet.inApp, "ready"));
    }

    /** Shows the game screen again after the alert or the menu a purchase brought up. */
    private static void back(final GameScreen game) throws Exception {
        // The display is switched on the event thread, and the wait that follows blocks until the
        // game canvas is current again, so the next tap reaches it.
        ShopPlay.poke(new Runnable() {
            public void run() {
                javax.microedition.lcdui.Display.getDisplay(ShopPlay.midlet()).setCurrent(game);
            }
        });
        Harness.waitForCurrent(GameScreen.class);
    }

    @Test
    public void b_eachCoinPackAnsweredUnpaidShowsPurchaseFailed() throws Exception {
        GameScreen game = ShopPlay.toBetScreen();
        int coins = ScoreTracker.coins;
        ShopPlay.openShop();
        for (int i = 0; i < 3; i++) {
            // x 180 falls inside the row's button, and row(...) supplies a y just inside that
            // button's top edge.
            ShopPlay.tap(180, ShopPlay.row("buySprites", i));
            Alert alert = (Alert) Harness.waitForCurrent(Alert.class);
            assertEquals("Purchase failed", alert.getTitle());
            assertEquals("Payment is not available", alert.getString());
            back(game);
        }
        // A failed purchase must credit nothing.
        assertEquals(coins, ScoreTracker.coins);
        // The pause gives any late record write time to land, so the check that follows proves
        // that no purchase record was added.
        Thread.sleep(300);
        waitForRecords("[YOUR_PRODUCT_ID_1;0, YOUR_PRODUCT_ID_2;0, YOUR_PRODUCT_ID_3;0]");
        // The bottom-right corner leaves the shop and returns to the bets.
        ShopPlay.tap(238, 318);
    }

    @Test
    public void c_aPaidAnswerToEachCoinPackCreditsItsCoinsAndShowsTheMenu() throws Exception {
        final ApplicationMidlet midlet = Harness.start();
        GameScreen game = ShopPlay.toBetScreen();
        ShopPlay.openShop();
        // The test alone answers paid: it stands between the billing client and the program.
        BillingClient bill = InAppCanvas.getBilling(midlet.inApp);
        // The private listener is replaced so that every transaction goes through the anonymous
        // listener below, which forwards a paid record to the canvas; product registration is
        // ignored.
        Field listener = BillingClient.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(bill, new BillingListener() {
            public void registerProducts(ProductInfo[] products) {
            }

            public void onTransaction(PlayerRecord t) {
                midlet.inApp.onTransaction(paid(t.getName()));
            }
        });
        // The finally block puts the canvas back as the listener even if an assertion fails, so
        // that d and e see the normal wiring.
        try {
            for (int i = 0; i < 3; i++) {
                int coins = ScoreTracker.coins;
                ShopPlay.tap(180, ShopPlay.row("buySprites", i));
                // After a paid purchase, the menu screen is shown.
                Harness.waitForCurrent(AdBanner.class);
                // Pack i credits 500 * (i + 1) coins: row 0 gives +500, row 1 gives +1000 and row
                // 2 gives +1500.
                assertEquals(coins + 500 * (i + 1), ScoreTracker.coins);
                // The saved coin text must match the count held in memory.
                assertEquals("" + ScoreTracker.coins, RecordStorage.load("noofcoins"));
                back(game);
            }
        } finally {
            listener.set(bill, midlet.inApp);
        }
        // Each paid pack adds one record with state 1, next to the unchanged placeholders.
        waitForRecords("[1271240;1, 1271241;1, 1271243;1, YOUR_PRODUCT_ID_1;0, "
            + "YOUR_PRODUCT_ID_2;0, YOUR_PRODUCT_ID_3;0]");
    }

    @Test
    public void d_aTransactionBeforeTheRecordsLoadWaitsAndIsHandledOnce() throws Exception {
        ApplicationMidlet midlet = Harness.start();
        int coins = ScoreTracker.coins;
        // A new canvas whose billing has not started, so its records are not loaded yet.
        final InAppCanvas canvas = new InAppCanvas(midlet);
        canvas.onTransaction(paid("1271241"));
        // Before the records load, the transaction is held and no coins move.
        assertEquals(coins, ScoreTracker.coins);
        canvas.startBilling();
        // Loaded state 1, so the purchase writes state 2; the products already stored get no
        // second record when the product data arrives.
        waitForRecords("[1271240;1, 1271241;2, 1271243;1, YOUR_PRODUCT_ID_1;0, "
            + "YOUR_PRODUCT_ID_2;0, YOUR_PRODUCT_ID_3;0]");
        // The pause leaves time for a second handling; the checks that follow show that the
        // purchase was credited once.
        Thread.sleep(1500);
        // +1000 is what row 1's pack credited in c.
        assertEquals(coins + 1000, ScoreTracker.coins);
        waitForRecords("[1271240;1, 1271241;2, 1271243;1, YOUR_PRODUCT_ID_1;0, "
            + "YOUR_PRODUCT_ID_2;0, YOUR_PRODUCT_ID_3;0]");
    }

    @Test
    public void e_withoutBillingTheMissingComponentAlertOffersInstallAndExit() throws Exception {
        final ApplicationMidlet midlet = Harness.start();
        // The alert method is private, so it is invoked by reflection on the event thread.
        ShopPlay.poke(new Runnable() {
            public void run() {
                try {
                    Method m = InAppCanvas.class.getDeclaredMethod("showMissingComponentAlert");
                    m.setAccessible(true);
                    m.invoke(midlet.inApp);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Alert alert = (Alert) Harness.current();
        assertEquals("Missing component", alert.getTitle());
        // The commands and their listener are reached through private members of Displayable, and
        // the MIDlet's destroyed flag through a private field.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(alert);
        Field f = Displayable.class.getDeclaredField("listener");
        f.setAccessible(true);
        CommandListener listener = (CommandListener) f.get(alert);
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertEquals(2, commands.size());
        Command install = (Command) commands.elementAt(0);
        Command exit = (Command) commands.elementAt(1);
        // The two commands may come in either order, so they are swapped until the one labelled
        // Install is found.
        if (!"Install".equals(install.getLabel())) {
            install = exit;
            exit = (Command) commands.elementAt(0);
        }
        assertEquals("Install", install.getLabel());
        assertEquals("Exit", exit.getLabel());
        // Install leaves the alert on screen and the MIDlet running; only Exit destroys it.
        listener.commandAction(install, alert);
        assertEquals(alert, Harness.current());
        assertEquals(Boolean.FALSE, destroyed.get(midlet));
        listener.commandAction(exit, alert);
        assertEquals(Boolean.TRUE, destroyed.get(midlet));
    }
}

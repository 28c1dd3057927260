/*
 * Tests run in name order on the game that ShopPlay shares, and each test drives the shop with
 * taps at fixed pixels. coins() sets and saves a starting balance. The checks read
 * ScoreTracker.coins, the choices held in GameScreen and the "true" flags kept in RecordStorage.
 * restart() calls resetGame so that saved values are read again as they are at start, which shows
 * whether a purchase or a choice persisted. Tab t sits at x = t * 48 - 24 and shows shop state t +
 * 1.
 */
package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shop as a player reaches it from the bet screen: its tabs, and what coins buy.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

    private static void coins(final int n) throws Exception {
        ShopPlay.poke(new Runnable() {
            public void run() {
                // The coins are saved as well as set, so that a later restart reads the same count
                // back.
                ScoreTracker.coins = n;
                ScoreTracker.saveCoins();
            }
        });
    }

    private static boolean stored(String key) {
        return "true".equals(RecordStorage.load(key));
    }

    /** Restarts what the game reads at start: coins, ownership, the equipped choices. */
    private static void restart() throws Exception {
        ShopPlay.poke(new Runnable() {
            public void run() {
                ShopPlay.game.resetGame();
            }
        });
    }

    @Test
    public void a_tabsSwitchAndBackReturnsToTheBets() throws Exception {
        ShopPlay.toBetScreen();
        ShopPlay.openShop();
        assertEquals(2, ShopPlay.tab());
        // Tabs are visited as 2, 3, 4, 5, 1; for example, tab 1 at x 24 shows state 2, the menu.
        int[] tabs = {2, 3, 4, 5, 1};
        for (int i = 0; i < tabs.length; i++) {
            ShopPlay.tap(tabs[i] * 48 - 24, 10);
            assertEquals(tabs[i] + 1, ShopPlay.tab());
            // Each tab is painted once so that its drawing code runs.
            ShopPlay.poke(new Runnable() {
                public void run() {
                    ShopPlay.game.storeScreen.paint(Harness.graphics());
                }
            });
        }
        ShopPlay.tap(238, 318);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
    }

    @Test
    public void b_aPriceNotCoveredLeavesCoinsAndOwnership() throws Exception {
        // 50 coins is below the price of every item tapped below.
        coins(50);
        // Each entry is {tab, x, y}.
        int[][] taps = {{2, 150, 180}, {3, 150, 150}, {4, 150, 180}, {5, 40, 300}};
        for (int i = 0; i < taps.length; i++) {
            ShopPlay.openTab(taps[i][0]);
            ShopPlay.tap(taps[i][1], taps[i][2]);
            assertTrue((Boolean) Harness.field(ShopPlay.game.storeScreen, "showNotEnough"));
            assertEquals(GameScreen.STATE_STORE, GameScreen.screenState);
            // Dismissing the not-enough message returns to the menu tab, state 2.
            ShopPlay.tap(10, 220);
            assertEquals(2, ShopPlay.tab());
            ShopPlay.tap(238, 318);
        }
        restart();
        assertEquals(50, ScoreTracker.coins);
        // After the restart, nothing the failed taps reached is owned, and stick and table stay at
        // 3, the value the reset button sets.
        assertFalse(GameScreen.isPowerOn(1));
        assertFalse(stored("StickNum0") || stored("BorderNum0") || ScoreTracker.isPurchased(0));
        assertEquals(3, GameScreen.stickNumber);
        assertEquals(3, GameScreen.tableNumber);
    }

    @Test
    public void c_powerUpsAndASingleGame() throws Exception {
        // 900 covers 100 for power-up 1, 250 for power-up 2 and 500 for a single game: 900 → 800 →
        // 550 → 50.
        coins(900);
        ShopPlay.openTab(2);
        ShopPlay.tap(180, ShopPlay.row("optionSprites", 0));
        assertEquals(800, ScoreTracker.coins);
        assertTrue(GameScreen.isPowerOn(1));
        ShopPlay.tap(10, 220);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
        ShopPlay.openTab(2);
        ShopPlay.tap(180, ShopPlay.row("optionSprites", 1));
        assertEquals(550, ScoreTracker.coins);
        assertTrue(GameScreen.isPowerOn(2));
        ShopPlay.tap(10, 220);
        ShopPlay.openTab(3);
        ShopPlay.tap(150, 150);
        assertEquals(50, ScoreTracker.coins);
        // Buying a single game goes to the splash screen, so toBetScreen spins through it again.
        assertEquals(GameScreen.STATE_SPLASH, GameScreen.screenState);
        ShopPlay.toBetScreen();
    }

    @Test
    public void d_sticksBuyEquipReset() throws Exception {
        coins(850);
        // The three prices add up to 850, so the balance ends at exactly 0.
        int[] prices = {100, 250, 500};
        for (int i = 0; i < 3; i++) {
            int before = ScoreTracker.coins;
            ShopPlay.openTab(4);
            ShopPlay.tap(180, ShopPlay.row("optionSprites", i));
            assertEquals(before - prices[i], ScoreTracker.coins);
            // Buying a stick also equips it: the stick number equals the row bought.
            assertEquals(i, GameScreen.stickNumber);
            ShopPlay.tap(10, 220);
        }
        restart();
        // The restart keeps the last stick bought, row 2.
        assertEquals(2, GameScreen.stickNumber);
        assertEquals(0, ScoreTracker.coins);
        // Owned: a tap equips without paying.
        ShopPlay.openTab(4);
        ShopPlay.tap(180, ShopPlay.row("optionSprites", 0));
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
        assertEquals(0, GameScreen.stickNumber);
        assertEquals(0, ScoreTracker.coins);
        restart();
        assertEquals(0, GameScreen.stickNumber);
        ShopPlay.openTab(4);
        // The reset button in the bottom-left corner sets the stick back to 3.
        ShopPlay.tap(10, 300);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
        assertEquals(3, GameScreen.stickNumber);
    }

    @Test
    public void e_customiseBuyEquipPreviewReset() throws Exception {
        // Border 250, cloth 100 and pattern 100 take 1000 down to 750, then 650, then 550.
        coins(1000);
        // Border (the strip's first part): preview the second, buy it.
        ShopPlay.openTab(5);
        ShopPlay.tap(120, 240);
        // Tapping the strip only previews: it moves borderIndex to 1 and loads that border's
        // image, and the buy happens on the next tap.
        assertEquals(1, Harness.field(ShopPlay.game.storeScreen, "borderIndex"));
        assertNotNull(GameScreen.frontImages[1]);
        ShopPlay.tap(120, 300);
        assertEquals(750, ScoreTracker.coins);
        ShopPlay.tap(10, 220);
        // Cloth (second part): buy the first.
        ShopPlay.openTab(5);
        ShopPlay.tap(120, 200);
        ShopPlay.tap(40, 300);
        assertEquals(650, ScoreTracker.coins);
        assertEquals(0, GameScreen.clothNumber);
        ShopPlay.tap(10, 220);
        // Pattern (third part): the first is not owned because the first cloth is.
        ShopPlay.openTab(5);
        ShopPlay.tap(157, 200);
        ShopPlay.tap(40, 300);
        assertEquals(550, ScoreTracker.coins);
        assertEquals(0, GameScreen.patternNumber);
        ShopPlay.tap(10, 220);
        restart();
        // Owned border: a tap equips it without paying.
        ShopPlay.openTab(5);
        ShopPlay.tap(120, 300);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
        assertEquals(550, ScoreTracker.coins);
        // A game on the table proves that the equipped border, cloth and pattern load their
        // images.
        ShopPlay.play();
        assertEquals(1, GameScreen.tableNumber);
        assertEquals(0, GameScreen.clothNumber);
        assertEquals(0, GameScreen.patternNumber);
        assertNotNull(GameScreen.frontImages[1]);
        assertNotNull(GameScreen.cornerImages[0]);
        assertNotNull(GameScreen.pocketImages[0]);
        ShopPlay.tap(238, 318);
        ShopPlay.toBetScreen();
        ShopPlay.openTab(5);
        // Reset sets all three table choices back to 3.
        ShopPlay.tap(10, 300);
        assertEquals(3, GameScreen.tableNumber);
        assertEquals(3, GameScreen.clothNumber);
        assertEquals(3, GameScreen.patternNumber);
    }

    @Test
    public void f_aReleaseAboveTheRowsPicksNoRow() throws Exception {
        coins(50);
        // Power-ups: the first costs too much; letting go above the rows picks nothing.
        ShopPlay.openTab(2);
        // Letting go above the rows buys nothing.
        ShopPlay.drag(190, ShopPlay.row("optionSprites", 0), 190, 60);
        ShopPlay.tap(10, 220);
        // Coin packs: a press on the first tab, let go above the rows, then beside row 1.
        ShopPlay.drag(20, 50, 190, 80);
        // The selection is cleared to 0, so the release beside row 1 must set it to 1 by itself.
        ShopPlay.set(ShopPlay.game.storeScreen, "selectedIndex", Integer.valueOf(0));
        ShopPlay.drag(20, 50, 190, 130);
        assertEquals(1, Harness.field(ShopPlay.game.storeScreen, "selectedIndex"));
        // The shop still takes taps.
        coins(2000);
        // x 72 is tab 2, the power-ups; row 0 costs 100, so 2000 becomes 1900.
        ShopPlay.tap(72, 10);
        ShopPlay.tap(190, ShopPlay.row("optionSprites", 0));
        assertEquals(1900, ScoreTracker.coins);
        ShopPlay.tap(10, 220);
    }

    @Test
    public void f_theScreensLastPixelRowIsTheThirdRow() throws Exception {
        coins(100);
        // Power-ups: there is no third, so nothing is bought; the first still is.
        ShopPlay.openTab(2);
        // The screen's last pixel row selects index 3. The power-ups have no third row, so this
        // tap buys nothing.
        ShopPlay.tap(180, 319);
        assertEquals(3, Harness.field(ShopPlay.game.storeScreen, "selectedIndex"));
        assertEquals(100, ScoreTracker.coins);
        ShopPlay.tap(180, ShopPlay.row("optionSprites", 0));
        // The first power-up's price of 100 takes the balance to 0.
        assertEquals(0, ScoreTracker.coins);
        ShopPlay.tap(10, 220);
        // Coin packs: the third pack's purchase is answered unpaid.
        ShopPlay.openShop();
        ShopPlay.tap(180, 319);
        assertEquals(3, Harness.field(ShopPlay.game.storeScreen, "selectedIndex"));
        // The default billing answers the third pack unpaid, as it does in PurchaseTest.b.
        assertEquals("Purchase failed", ((Alert) Harness.waitForCurrent(Alert.class)).getTitle());
    }
}

package Pool;

import java.lang.reflect.Field;

import javax.microedition.lcdui.game.Sprite;

/**
 * Steps of a player shared by the shop, purchase and rate-me tests: the bet screen, the shop,
 * taps on the game canvas and a table to play on.
 */
final class ShopPlay {

    static GameScreen game;

    private ShopPlay() {
    }

    /** Taps the game canvas (press, then release) on the event thread, then lets it repaint. */
    static void tap(int x, int y) throws Exception {
        drag(x, y, x, y);
    }

    /** Presses the game canvas at one point and lets go at another, as a tap does. */
    static void drag(final int x, final int y, final int toX, final int toY) throws Exception {
        Harness.serially(new Runnable() {
            public void run() {
                game.pointerPressed(x, y);
                game.pointerReleased(toX, toY);
            }
        });
        Thread.sleep(120);
    }

    /** Runs an action on the event thread. */
    static void poke(Runnable r) throws Exception {
        Harness.serially(r);
        Thread.sleep(120);
    }

    /** Starts the game once; on the daily spin, spins and collects; waits for the bet screen. */
    static GameScreen toBetScreen() throws Exception {
        if (game == null) {
            game = Harness.toGame("Ann", "F");
        }
        if (GameScreen.screenState == GameScreen.STATE_SPLASH) {
            tap(220, 160);
            Harness.waitUntil("the spin's result", new Harness.Condition() {
                public boolean holds() throws Exception {
                    return ((Integer) Harness.field(game.splashScreen, "resultState")) == 2;
                }
            });
            tap(10, 220);
        }
        Harness.waitUntil("the opponent picked", new Harness.Condition() {
            public boolean holds() {
                return GameScreen.screenState == GameScreen.STATE_GAME && game.gameplay.state > 0;
            }
        });
        return game;
    }

    /** From the bet screen, taps the coin strip at the top right. */
    static void openShop() throws Exception {
        tap(235, 2);
        if (GameScreen.screenState != GameScreen.STATE_STORE) {
            throw new AssertionError("the shop did not open");
        }
    }

    /** Opens the shop at a tab (1 to 5). */
    static void openTab(int tab) throws Exception {
        openShop();
        tap(tab * 48 - 24, 10);
    }

    /**
     * Paints the shop and returns a y two pixels inside the top of a row's button (row 0 to 2 of
     * "buySprites" or "optionSprites"); fails if the button is not wholly on the screen.
     */
    static int row(String sprites, int i) throws Exception {
        poke(new Runnable() {
            public void run() {
                game.storeScreen.paint(Harness.graphics());
            }
        });
        Sprite s = ((Sprite[]) Harness.field(game.storeScreen, sprites))[i];
        if (s.getY() + s.getHeight() > 320) {
            throw new AssertionError("row " + (i + 1) + " is drawn below the screen");
        }
        return s.getY() + 2;
    }

    /** The shop's tab state: 2 menu, 3 coins, 4 single game, 5 sticks, 6 customise. */
    static int tab() throws Exception {
        return ((Integer) Harness.field(ScoreTracker.class, "state")).intValue();
    }

    /** Bets the first stake and presses Play; returns once the table shows. */
    static void play() throws Exception {
        int x = ((Integer) Harness.field(game.gameplay, "startX")).intValue();
        int y = ((Integer) Harness.field(game.gameplay, "startY")).intValue();
        tap(x + 5, y + 5);
        tap(120, 282);
        if (GameScreen.screenState != GameScreen.STATE_TABLE) {
            throw new AssertionError("the table did not open");
        }
    }

    static ApplicationMidlet midlet() {
        return ApplicationMidlet.Jigsaw;
    }

    /** Sets a private field. */
    static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}

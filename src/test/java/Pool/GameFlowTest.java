/*
 * Drives one shared MIDlet and its GameScreen through the tests in name order, so each test starts
 * on the screen and with the coins the one before left behind. Every touch goes through
 * Harness.serially on the event thread as a press, a release and a paint, and the tests wait on
 * GameScreen.screenState and the bet screen's state to know where the game is. Private fields of
 * the screens are read with Harness.field to find where to tap and to check the spin. Coins are
 * checked both in ScoreTracker.coins and in the "noofcoins" record, which the game is expected to
 * keep equal after each stake and payout.
 */
package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Ball;
import unnamed.BilliardsTable;
import unnamed.GameStats;

/**
 * A game against the picked opponent, as a player plays it: the form, the daily spin, the bet
 * screen, the result and the next game, then the stake and coin rules they rest on. The methods
 * share one MIDlet and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest {

    /**
     * Set by the first test and used by all later ones; a test run on its own would find it null.
     */
    private static ApplicationMidlet midlet;
    /**
     * Captured once the filled form opens the game screen in the first test; later tests reach the
     * bet screen, splash and result screen through it.
     */
    private static GameScreen game;

    /**
     * The paint after the release lets the screen draw its new state before the test reads sprites
     * or state fields.
     */
    private static void tap(final int x, final int y) throws Exception {
        Harness.serially(new Runnable() {
            public void run() {
                game.pointerPressed(x, y);
                game.pointerReleased(x, y);
                game.paint(Harness.graphics());
            }
        });
    }

    /** Lets the event thread finish what is queued. */
    private static void flush() throws Exception {
        // Runs an empty task so that anything queued earlier on the event thread, such as a
        // display change after a command, has finished before the test looks at the current
        // screen.
        Harness.serially(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * The bottom-right corner pixel is used as the back button on every screen these tests leave.
     */
    private static void back() throws Exception {
        tap(GameScreen.screenWidth - 1, GameScreen.screenHeight - 1);
    }

    private static int storedCoins() {
        return Integer.parseInt(RecordStorage.load("noofcoins"));
    }

    /** Waits for the opponent spinner to stop on the bet screen. */
    private static void betScreenReady() throws Exception {
        // State 1 is the bet screen after the opponent spinner has stopped; while the state is
        // still 0 the stake coins take no taps, as the last test checks.
        Harness.waitUntil("the coins to bet", new Harness.Condition() {
            public boolean holds() {
                return GameScreen.screenState == GameScreen.STATE_GAME && game.gameplay.state == 1;
            }
        });
    }

    /** Taps the stake coin with the given index, 0 to 2. */
    private static void stake(int index) throws Exception {
        // The coins lie in one row starting at (startX, startY), each as wide as the first coin
        // frame; with startX 20, a side of 40 and index 2 the tap lands at x = 20 + 80 + 20 = 120,
        // the middle of the third coin.
        int x = ((Integer) Harness.field(game.gameplay, "startX")).intValue();
        int y = ((Integer) Harness.field(game.gameplay, "startY")).intValue();
        int side = ((Image[]) Harness.field(game.gameplay, "coinFrames"))[0].getWidth();
        tap(x + side * index + side / 2, y + side / 2);
    }

    /**
     * Taps the middle of the second button-height band from the bottom; with a screen height of
     * 320 and a button height of 30 that is y = 320 - 60 + 15 = 275.
     */
    private static void play() throws Exception {
        int h = BetScreen.playSprite.getHeight();
        tap(GameScreen.screenWidth / 2, GameScreen.screenHeight - 2 * h + h / 2);
        assertEquals(GameScreen.STATE_TABLE, GameScreen.screenState);
    }

    /**
     * Puts the 8-ball on a pocket on the given side's turn and waits for the result screen,
     * dismissing the rate-me prompt the first result brings.
     */
    private static void pocketEight(final boolean playersTurn) throws Exception {
        // The turn fields and the ball move are set on the event thread so that the table's own
        // step sees them together. With playersTurn false the tests expect the game to be scored
        // for the player.
        Harness.serially(new Runnable() {
            public void run() {
                GameStats.playerTurn = playersTurn ? 1 : 0;
                GameStats.opponentTurn = playersTurn ? 0 : 1;
                Ball[] balls = GameScreen.table.balls();
                Ball eight = null, pocket = null;
                // Takes the first pocket entry in table order as the place to drop the 8-ball.
                for (int i = 0; i < GameScreen.table.ballCount(); i++) {
                    if (balls[i].info().number() == 8) {
                        eight = balls[i];
                    } else if (balls[i].info().number() == 16 && pocket == null) {
                        pocket = balls[i];
                    }
                }
                eight.setPosition(pocket.position());
            }
        });
        Harness.waitUntil("the result screen", new Harness.Condition() {
            public boolean holds() {
                return GameScreen.screenState == GameScreen.STATE_OPTIONS;
            }
        });
        // The rate-me alert may be set current just after the result screen appears, so queued
        // work is flushed before checking for it.
        flush();
        if (Harness.current() instanceof Alert) {
            midlet.commandAction(ApplicationMidlet.RATEME_CANCEL, Harness.current());
            Harness.waitForCurrent(GameScreen.class);
        }
        tap(0, 0);
    }

    @Test
    public void a_formOpensTheGameOnlyWhenFilled() throws Exception {
        // The menu tap at (120, 100) is what opens the name and gender form.
        final AdBanner menu = Harness.toMenu();
        midlet = Harness.start();
        Harness.serially(new Runnable() {
            public void run() {
                menu.pointerPressed(120, 100);
                menu.pointerReleased(120, 100);
            }
        });
        Form form = (Form) Harness.waitForCurrent(Form.class);
        Command ok = new Command("OK", Command.OK, 2);
        // One case has an empty name and one an empty gender; in both the form must stay current.
        String[][] partial = {{"", "male"}, {"Ann", ""}};
        for (int i = 0; i < partial.length; i++) {
            midlet.name.setString(partial[i][0]);
            midlet.gender.setString(partial[i][1]);
            midlet.commandAction(ok, form);
            flush();
            assertSame(form, Harness.current());
        }
        midlet.name.setString("Ann");
        midlet.gender.setString("female");
        midlet.commandAction(ok, form);
        game = (GameScreen) Harness.waitForCurrent(GameScreen.class);
        assertEquals("Ann", midlet.NAME);

        // Only "male", "Male" and "MALE" are expected to give face frame 1; "mAle" gives frame 0
        // just like "female".
        String[] spellings = {"male", "Male", "MALE", "female", "mAle"};
        for (int i = 0; i < spellings.length; i++) {
            midlet.gender.setString(spellings[i]);
            Harness.serially(new Runnable() {
                public void run() {
                    game.gameplay.paint(Harness.graphics());
                }
            });
            assertEquals(spellings[i], i < 3 ? 1 : 0, BetScreen.faceSprite.getFrame());
        }
    }

    @Test
    public void b_dailySpinPaysOnceAndGoesToTheBet() throws Exception {
        // First start: the day check opens the daily spin.
        assertEquals(GameScreen.STATE_SPLASH, GameScreen.screenState);
        int before = ScoreTracker.coins;
        assertEquals(200, before);
        Sprite button = (Sprite) Harness.field(game.splashScreen, "coinSprite");
        tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
        Harness.waitUntil("the spin's result", new Harness.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) Harness.field(game.splashScreen, "resultState")).intValue() == 2;
            }
        });
        int paid = ScoreTracker.coins - before;
        // The paid amounts allowed are exactly the nonzero prizes listed further down.
        assertTrue("paid " + paid, paid == 100 || paid == 250 || paid == 500 || paid == 750 || paid == 1000);
        assertEquals(ScoreTracker.coins, storedCoins());
        // These extra taps must not pay the spin a second time.
        tap(0, 0);
        tap(0, 0);
        assertEquals(before + paid, ScoreTracker.coins);

        Image panel = (Image) Harness.field(game.splashScreen, "overlayImage");
        // The button band sits three eighths of the panel height below the middle of the screen;
        // with a height of 320 and a panel of 200 that is y = 160 + 75 = 235.
        tap(120, GameScreen.screenHeight / 2 + panel.getHeight() * 3 / 8);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);

        // Spin after spin, each prize pays what it shows, and the top one (frame 5) comes up.
        int[] prizes = {0, 100, 250, 500, 750, 1000};
        boolean top = false;
        for (int k = 0; k < 100 && !top; k++) {
            // The splash state is forced directly so that the spin can be taken again without a
            // new day.
            GameScreen.screenState = GameScreen.STATE_SPLASH;
            int coins = ScoreTracker.coins;
            tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
            Harness.serially(new Runnable() {
                public void run() {
                    // Eighty paints are used to run the spin far enough for its frame to settle
                    // and pay.
                    for (int i = 0; i < 80; i++) {
                        game.paint(Harness.graphics());
                    }
                }
            });
            int frame = GameScreen.coinSprite.getFrame();
            // The sprite frame indexes the prize table, so frame 0 must pay nothing and frame 5
            // must pay 1000.
            assertEquals(prizes[frame], ScoreTracker.coins - coins);
            top = frame == 5;
            tap(120, GameScreen.screenHeight / 2 + panel.getHeight() * 3 / 8);
        }
        assertTrue("the top prize never came up", top);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
    }

    @Test
    public void c_betScreenPicksTakesTheStakeAndPlays() throws Exception {
        betScreenReady();
        assertTrue(BetScreen.frameIndex >= 0 && BetScreen.frameIndex < 6);
        assertTrue(GameStats.rolledValue >= 10 && GameStats.rolledValue < 50);

        // The coin strip opens the shop.
        tap(GameScreen.screenWidth - 5, 5);
        assertEquals(GameScreen.STATE_STORE, GameScreen.screenState);
        back();
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);

        int coins = ScoreTracker.coins;
        // Coin index 1 is the 100 stake; state 2 means a stake has been taken, and it is taken
        // from both the shown and the stored coins at once.
        stake(1);
        assertEquals(100, BetScreen.currentBet);
        assertEquals(2, game.gameplay.state);
        assertEquals(coins - 100, ScoreTracker.coins);
        assertEquals(coins - 100, storedCoins());

        // Cancel opens the shop.
        tap(GameScreen.screenWidth / 2, GameScreen.screenHeight - BetScreen.playSprite.getHeight() / 2);
        assertEquals(GameScreen.STATE_STORE, GameScreen.screenState);
        back();

        play();
        assertNotNull(GameScreen.table);
    }

    @Test
    public void d_resultWinAddsTheBetAndKeepsItAfterTheBackButton() throws Exception {
        // The previous test left the game on the table, so back returns to the bet screen and its
        // spinner.
        back();
        betScreenReady();
        stake(0);
        int afterStake = ScoreTracker.coins;
        play();
        pocketEight(false);
        assertEquals(1, BilliardsTable.playerScored);
        assertEquals(0, ((Sprite) Harness.field(game.optionsScreen, "smileySprite")).getFrame());
        // Coin index 0 is the 50 stake; a win adds 50 back, so with 1000 coins the stake leaves
        // 950 and the win brings 1000 again.
        assertEquals(afterStake + 50, ScoreTracker.coins);

        back();
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
        // State 0 means the opponent spinner runs again for the next game.
        assertEquals(0, game.gameplay.state);
        assertEquals(afterStake + 50, ScoreTracker.coins);
        assertEquals(afterStake + 50, storedCoins());
    }

    @Test
    public void e_newGameStartsClean() throws Exception {
        betScreenReady();
        stake(0);
        // Leftover turn, chance, phase and timer values are planted before the game starts, so
        // play() must reset each one.
        Harness.serially(new Runnable() {
            public void run() {
                GameStats.playerTurn = 0;
                GameStats.opponentTurn = 1;
                GameStats.chance = 7;
                GameStats.phase = 6;
                GameScreen.timerSprite.setFrame(5);
            }
        });
        play();
        assertEquals(1, GameStats.playerTurn);
        assertEquals(0, GameStats.opponentTurn);
        assertEquals(0, GameStats.chance);
        assertEquals(0, GameStats.phase);
        assertEquals(0, GameScreen.timerSprite.getFrame());
        assertEquals(0, BilliardsTable.playerScored + BilliardsTable.opponentScored);
    }

    @Test
    public void f_coinsAfterAWinAndALoss() throws Exception {
        // On the table of job 9, with 50 staked: a win adds the bet.
        int afterStake = ScoreTracker.coins;
        // This continues the table that the previous test opened with 50 staked.
        pocketEight(false);
        assertEquals(afterStake + 50, ScoreTracker.coins);
        // The lower button opens the shop; the win stays when the next game reloads the coins.
        int h = BetScreen.playSprite.getHeight();
        tap(GameScreen.screenWidth / 2, GameScreen.screenHeight - h / 2);
        assertEquals(GameScreen.STATE_STORE, GameScreen.screenState);
        back();
        // play() taps the upper button and must reach the table, and the coins reloaded for the
        // new game must still hold the win.
        play();
        assertEquals(afterStake + 50, ScoreTracker.coins);

        // A loss adds nothing; the upper button returns to the bet screen.
        pocketEight(true);
        assertEquals(1, BilliardsTable.opponentScored);
        assertEquals(1, ((Sprite) Harness.field(game.optionsScreen, "smileySprite")).getFrame());
        assertEquals(afterStake + 50, ScoreTracker.coins);
        assertEquals(afterStake + 50, storedCoins());
        tap(GameScreen.screenWidth / 2, GameScreen.screenHeight - 2 * h + h / 2);
        assertEquals(GameScreen.STATE_GAME, GameScreen.screenState);
    }

    @Test
    public void g_stakeIsTakenOnlyWhenAffordable() throws Exception {
        // The previous test ended on the bet screen, so this opens a table and backs out to
        // restart the spinner with state 0.
        play();
        back();
        // While the opponent spinner runs, the coins are not shown and take no bet.
        int coins = ScoreTracker.coins;
        stake(0);
        assertEquals(0, game.gameplay.state);
        assertEquals(coins, ScoreTracker.coins);
        betScreenReady();
        // 249 is one coin short of the 250 stake at index 2, so the funds popup must show, the
        // state must stay 1 and no coins may be taken.
        ScoreTracker.coins = 249;
        stake(2);
        assertTrue(game.gameplay.insufficientFunds);
        assertEquals(1, game.gameplay.state);
        assertEquals(0, BetScreen.currentBet);
        assertEquals(249, ScoreTracker.coins);
        // The popup's band leads to the shop.
        tap(120, GameScreen.screenHeight / 2 + ScoreTracker.notEnoughImage.getHeight() * 3 / 8);
        assertEquals(GameScreen.STATE_STORE, GameScreen.screenState);
        assertFalse(game.gameplay.insufficientFunds);
        back();

        ScoreTracker.coins = 250;
        stake(2);
        assertEquals(250, BetScreen.currentBet);
        // A stake equal to all the coins is allowed and leaves exactly 0, stored as well.
        assertEquals(0, ScoreTracker.coins);
        assertEquals(0, storedCoins());

        // Once a stake is taken the coins are gone: taps where they were take nothing more.
        ScoreTracker.coins = 300;
        stake(0);
        stake(2);
        assertEquals(250, BetScreen.currentBet);
        assertEquals(300, ScoreTracker.coins);
        assertFalse(game.gameplay.insufficientFunds);
    }
}

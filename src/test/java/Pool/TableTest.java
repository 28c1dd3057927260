package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Ball;
import unnamed.BilliardsTable;
import unnamed.CueController;
import unnamed.GameStats;
import unnamed.Vec2;

/**
 * The table as a player meets it: from the menu through the form and the bet screen, aiming with
 * the arrows, shooting by press, drag back and release; then the table rules it rests on: cue
 * ball respot with ball in hand, and the 8-ball ending both ways.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest {

    private static GameScreen screen;

    private static void on(Runnable r) throws Exception {
        Harness.serially(r);
    }

    /** Paints the game screen n times on the event thread, as its repaint timer does. */
    private static void paints(final int n) throws Exception {
        on(new Runnable() {
            public void run() {
                for (int i = 0; i < n; i++) {
                    screen.paint(Harness.graphics());
                }
            }
        });
    }

    /** Places ball n at a pixel spot, between two paints. */
    private static void place(final int n, final int x, final int y) throws Exception {
        on(new Runnable() {
            public void run() {
                GameScreen.table.balls()[n].setPosition(new Vec2(x << 12, y << 12));
            }
        });
        paints(1);
    }

    /** The bet screen: waits for the spinner, taps the first coin, then Play; returns the table. */
    private static BilliardsTable toTable() throws Exception {
        if (screen == null) {
            screen = Harness.toGame("Ann", "f");
        }
        on(new Runnable() {
            public void run() {
                GameScreen.screenState = GameScreen.STATE_GAME;
            }
        });
        final BetScreen bet = screen.gameplay;
        Harness.waitUntil("the opponent spinner to stop", new Harness.Condition() {
            public boolean holds() {
                return bet.state == 1;
            }
        });
        final int x = ((Integer) Harness.field(bet, "startX")).intValue() + 5;
        final int y = ((Integer) Harness.field(bet, "startY")).intValue() + 5;
        on(new Runnable() {
            public void run() {
                screen.pointerReleased(x, y);
                int h = BetScreen.playSprite.getHeight();
                screen.pointerReleased(120, GameScreen.screenHeight - 2 * h + h / 2);
            }
        });
        assertEquals(GameScreen.STATE_TABLE, GameScreen.screenState);
        assertEquals(50, BetScreen.currentBet);
        on(new Runnable() {
            public void run() {
                screen.pointerReleased(120, 160); // dismisses the pause image
            }
        });
        Harness.waitUntil("the countdown", new Harness.Condition() {
            public boolean holds() {
                return GameScreen.countdownRunning == 0 && !GameScreen.pauseVisible && !GameScreen.readyVisible;
            }
        });
        return GameScreen.table;
    }

    /** Press near the cue ball, drag back up-left (aim 0 to 90 degrees) by steps, release. */
    private static void shoot(final int steps) throws Exception {
        on(new Runnable() {
            public void run() {
                int x = BilliardsTable.cueX - 2;
                int y = BilliardsTable.cueY - 2;
                screen.pointerPressed(x, y);
                for (int i = 1; i <= steps; i++) {
                    screen.pointerDragged(x - i, y - i);
                }
                screen.pointerReleased(x - steps, y - steps);
            }
        });
        assertTrue("the shot starts", CueController.shotInProgress);
    }

    /**
     * Paints the screen once and fails unless the rack row, between two x positions, shows the
     * colours of the given balls in order (a ball's colour is the first pixel of its image).
     */
    private static void assertRack(int[] numbers, int from, int to) throws Exception {
        final Image picture = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        on(new Runnable() {
            public void run() {
                screen.paint(picture.getGraphics());
            }
        });
        int[] row = new int[to - from];
        int y = GameScreen.starSprite.getHeight() + GameScreen.ballImages[0].getHeight() / 2;
        picture.getRGB(row, 0, row.length, from, y, row.length, 1);
        int[] colours = new int[16];
        for (int n = 1; n < 16; n++) {
            GameScreen.ballImages[n].getRGB(colours, n, 1, 0, 0, 1, 1);
        }
        Vector seen = new Vector();
        for (int x = 0; x < row.length; x++) {
            for (int n = 1; n < 16; n++) {
                if (row[x] == colours[n] && (seen.isEmpty() || !seen.lastElement().equals(new Integer(row[x])))) {
                    seen.addElement(new Integer(row[x]));
                    break;
                }
            }
        }
        Vector expected = new Vector();
        for (int i = 0; i < numbers.length; i++) {
            expected.addElement(new Integer(colours[numbers[i]]));
        }
        assertEquals(expected, seen);
    }

    private static Object field(String name) throws Exception {
        return Harness.field(GameScreen.table, name);
    }

    @Test
    public void a_aimedShotPocketsABallAndTheRacksShow() throws Exception {
        final BilliardsTable table = toTable();
        Ball[] b = table.balls();
        assertEquals(60, BilliardsTable.cueX);
        assertEquals(160, BilliardsTable.cueY);
        assertEquals(0, CueController.angle);

        // Aim: hold the right arrow 18 paints, release; the angle stays.
        on(new Runnable() {
            public void run() {
                int x = GameScreen.screenWidth - 10;
                int y = GameScreen.screenHeight / 2 + GameScreen.screenHeight / 6 + 10;
                screen.pointerPressed(x, y);
                for (int i = 0; i < 18; i++) {
                    screen.paint(Harness.graphics());
                }
                screen.pointerReleased(x, y);
            }
        });
        paints(3);
        assertEquals(90, CueController.angle);
        assertFalse(CueController.shotInProgress);

        // A full shot straight down drives ball 1 into the bottom middle pocket.
        place(0, 120, 120);
        place(1, 120, 150);
        shoot(28);
        assertEquals(1048576f, table.speedLimit, 0f);
        paints(30);
        assertTrue(b[1].isPocketed());
        assertEquals(500, b[1].position().x());
        assertFalse(b[0].isPocketed());
        assertTrue(b[0].position().y() < 194);
        paints(150);
        assertFalse(CueController.shotInProgress);
        assertEquals("a pocket keeps the turn", 1, GameStats.playerTurn);
        assertEquals(0, ((Integer) field("playerSet")).intValue());

        // The second shot pockets ball 9: the player takes 9-15, the racks show what is left.
        place(0, 120, 120);
        place(9, 120, 150);
        shoot(28);
        paints(30);
        assertTrue(b[9].isPocketed());
        assertEquals(2, ((Integer) field("playerSet")).intValue());
        assertEquals(1, ((Integer) field("opponentSet")).intValue());
        assertEquals("true", RecordStorage.load("Ball9"));
        assertEquals("true", RecordStorage.load("Ball1"));
        assertEquals("false", RecordStorage.load("Ball10"));
        // Drawn at the top: the player's 10-15 left of the clock, the opponent's 2-7 right of the
        // prize, each ball in view.
        assertRack(new int[] {10, 11, 12, 13, 14, 15}, 0, 59);
        assertRack(new int[] {2, 3, 4, 5, 6, 7}, 131, 240);
        paints(150);
        assertEquals(1, GameStats.playerTurn);
    }

    @Test
    public void b_pocketedCueBallIsRespottedAndGivesBallInHand() throws Exception {
        final Ball[] b = GameScreen.table.balls();
        // The player's light shot drops the cue ball: respotted, turn to the opponent.
        place(0, 120, 175);
        shoot(0);
        on(new Runnable() {
            public void run() {
                for (int i = 0; i < 20 && BilliardsTable.cueBallPocketed == 0; i++) {
                    screen.paint(Harness.graphics());
                }
            }
        });
        assertEquals(1, BilliardsTable.cueBallPocketed);
        assertEquals(60, b[0].position().x());
        assertEquals(160, b[0].position().y());
        assertEquals(1, GameStats.opponentTurn);
        assertEquals(2, GameStats.phase);
        assertFalse(CueController.shotInProgress);
        // The opponent takes the ball in hand and shoots by itself; its shot drops the cue ball.
        paints(45);
        assertEquals(0, BilliardsTable.cueBallPocketed);
        assertTrue(CueController.shotInProgress);
        place(0, 2, 56);
        assertEquals(1, BilliardsTable.cueBallPocketed);
        assertEquals(1, GameStats.playerTurn);
        assertEquals(3, GameStats.phase);
        // Ball in hand: drag places the cue ball, release goes on without a shot.
        paints(1);
        on(new Runnable() {
            public void run() {
                screen.pointerPressed(90, 90);
                screen.pointerDragged(95, 95);
                screen.pointerDragged(100, 100);
                screen.pointerReleased(100, 100);
            }
        });
        paints(2);
        assertEquals(0, BilliardsTable.cueBallPocketed);
        assertEquals(100, b[0].position().x());
        assertEquals(100, b[0].position().y());
        assertEquals(100, BilliardsTable.cueX);
        assertFalse(CueController.shotInProgress);
    }

    @Test
    public void c_eightBallEndsTheGame() throws Exception {
        Sprite smiley = (Sprite) Harness.field(screen.optionsScreen, "smileySprite");
        // Win: the player has cleared 9-15 and drops the 8-ball.
        int coins = ScoreTracker.coins;
        for (int n = 10; n < 16; n++) {
            place(n, 2 + 118 * (n % 3), n % 2 == 0 ? 56 : 194);
        }
        assertEquals(1, GameStats.playerTurn);
        place(8, 238, 194);
        assertEquals(1, BilliardsTable.playerScored);
        assertEquals(0, BilliardsTable.opponentScored);
        assertEquals(coins + 50, ScoreTracker.coins);
        assertEquals(GameScreen.STATE_OPTIONS, GameScreen.screenState);
        declineTheRating();
        paints(1);
        assertEquals(0, smiley.getFrame());

        // Back to the bet screen and a new game on a freshly racked table.
        BilliardsTable old = GameScreen.table;
        on(new Runnable() {
            public void run() {
                screen.pointerPressed(GameScreen.screenWidth - 2, GameScreen.screenHeight - 2);
            }
        });
        BilliardsTable table = toTable();
        assertNotSame(old, table);
        assertEquals(182, table.balls()[8].position().x());
        assertEquals(0, BilliardsTable.playerScored);
        // Loss: the player drops the 8-ball on an open table.
        coins = ScoreTracker.coins;
        place(8, 2, 194);
        assertEquals(1, BilliardsTable.opponentScored);
        assertEquals(0, BilliardsTable.playerScored);
        assertEquals(coins, ScoreTracker.coins);
        assertEquals(GameScreen.STATE_OPTIONS, GameScreen.screenState);
        paints(1);
        assertEquals(1, smiley.getFrame());
    }

    /** Each ending after a declined rating asks for one again; the player declines it. */
    private static void declineTheRating() throws Exception {
        final javax.microedition.lcdui.Alert ask = (javax.microedition.lcdui.Alert) Harness.waitForCurrent(javax.microedition.lcdui.Alert.class);
        on(new Runnable() {
            public void run() {
                GameScreen.midlet.commandAction(ApplicationMidlet.RATEME_CANCEL, ask);
            }
        });
        Harness.waitForCurrent(GameScreen.class);
    }

    @Test
    public void d_pushingTheCueForwardSlowsTheShotButKeepsItsAim() throws Exception {
        declineTheRating();
        on(new Runnable() {
            public void run() {
                screen.pointerPressed(GameScreen.screenWidth - 2, GameScreen.screenHeight - 2);
            }
        });
        final BilliardsTable table = toTable();
        // Aimed straight down; the drag runs from up-left of the cue ball toward it, pushing.
        on(new Runnable() {
            public void run() {
                CueController.angle = 90;
                int w = GameScreen.ballImages[0].getWidth();
                int x = BilliardsTable.cueX - 2 * w + 2, y = BilliardsTable.cueY - 2 * w + 2;
                screen.pointerPressed(x, y);
                for (int i = 0; i < 2 * w + w / 2 - 3; i++) {
                    screen.pointerDragged(++x, ++y);
                }
                screen.pointerReleased(x, y);
            }
        });
        assertTrue(CueController.shotInProgress);
        assertTrue("speed " + table.cueVelocityY, table.cueVelocityY > 0);
        paints(10);
        assertTrue(table.balls()[0].position().y() > 160);
    }

    @Test
    public void e_opponentPocketingTwoOfItsSetInOneShotKeepsItsTurn() throws Exception {
        // The push above pockets nothing: the turn passes, and the opponent shoots.
        paints(151);
        assertEquals(1, GameStats.opponentTurn);
        paints(45);
        assertTrue(CueController.shotInProgress);
        Object stats = GameScreen.stats;
        assertTrue(((Integer) Harness.field(stats, "clockTicks")).intValue() > 0);
        // Its first pocket gives it 1-7; the second in the same shot keeps its turn anew.
        place(2, 2, 56);
        assertEquals(1, ((Integer) field("opponentSet")).intValue());
        place(3, 238, 194);
        assertEquals(1, GameStats.opponentTurn);
        assertEquals(5, GameStats.phase);
        assertEquals(0, ((Integer) Harness.field(stats, "clockTicks")).intValue());
    }
}

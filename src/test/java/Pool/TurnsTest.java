package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Ball;
import unnamed.BilliardsTable;
import unnamed.CueController;
import unnamed.GameStats;

/**
 * A game against the picked opponent, played headless: the turns and what holds play, the
 * opponent's own shots, the HUD, the power-ups; then the turn hand-over after a miss and after a
 * foul, and the opponent's aim error against its strength.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TurnsTest {

    private static GameScreen game;

    private static void on(Runnable r) throws Exception {
        Harness.serially(r);
    }

    /** Paints the table n times on the event thread, as the repaint timer does, only faster. */
    private static void paints(final int n) throws Exception {
        on(new Runnable() {
            public void run() {
                paintNow(n);
            }
        });
    }

    private static void paintNow(int n) {
        Image img = Image.createImage(240, 320);
        for (int i = 0; i < n; i++) {
            game.paint(img.getGraphics());
        }
    }

    private static void tap(final int x, final int y) throws Exception {
        on(new Runnable() {
            public void run() {
                game.pointerPressed(x, y);
                game.pointerReleased(x, y);
            }
        });
    }

    /** The shot count right after the last shoot(), read in the same event. */
    private static int chanceAfter;

    /** Presses on the cue ball, pulls the cue back up-left (aim 0) and releases. */
    private static void shoot(final int steps) throws Exception {
        on(new Runnable() {
            public void run() {
                int x = BilliardsTable.cueX, y = BilliardsTable.cueY;
                game.pointerPressed(x, y);
                for (int k = 1; k <= steps; k++) {
                    game.pointerDragged(x - 2 * k, y - 2 * k);
                }
                game.pointerReleased(x - 2 * steps, y - 2 * steps);
                chanceAfter = GameStats.chance;
            }
        });
    }

    private static Ball ball(int number) {
        Ball[] balls = GameScreen.table.balls();
        for (int i = 0; i < GameScreen.table.ballCount(); i++) {
            if (balls[i].info().number() == number) {
                return balls[i];
            }
        }
        return null;
    }

    /** Sets whose turn it is, as the rules do. */
    private static void turn(final boolean players) throws Exception {
        on(new Runnable() {
            public void run() {
                GameStats.playerTurn = players ? 1 : 0;
                GameStats.opponentTurn = players ? 0 : 1;
            }
        });
    }

    /** Form, bet screen (the first stake, Play), the table with the pause image up. */
    private static void toTable() throws Exception {
        game = Harness.toGame("Ann", "female");
        on(new Runnable() {
            public void run() {
                GameScreen.screenState = GameScreen.STATE_GAME;
            }
        });
        Harness.waitUntil("the opponent picked", new Harness.Condition() {
            public boolean holds() {
                return game.gameplay.state == 1;
            }
        });
        int sx = ((Integer) Harness.field(game.gameplay, "startX")).intValue();
        int sy = ((Integer) Harness.field(game.gameplay, "startY")).intValue();
        tap(sx + 5, sy + 5);
        int h = BetScreen.playSprite.getHeight();
        tap(120, GameScreen.screenHeight - h - h / 2);
        Harness.waitUntil("the pause image", new Harness.Condition() {
            public boolean holds() {
                return GameScreen.screenState == GameScreen.STATE_TABLE && GameScreen.pauseVisible;
            }
        });
        // The strongest opponent aims without error, so the game plays the same every run.
        GameStats.rolledValue = 49;
    }

    @Test
    public void a_turnsHoldAndHandOver() throws Exception {
        toTable();
        assertTrue(GameScreen.readyVisible);
        assertEquals(1, GameStats.playerTurn);
        // The pause image holds even the ready image; a tap dismisses it.
        paints(40);
        assertTrue(GameScreen.readyVisible);
        on(new Runnable() {
            public void run() {
                game.pointerReleased(120, 160);
            }
        });
        assertFalse(GameScreen.pauseVisible);
        Harness.waitUntil("the ready image gone", new Harness.Condition() {
            public boolean holds() {
                return !GameScreen.readyVisible;
            }
        });
        // The player breaks; a tap on the bottom ad pauses the game in the middle of it.
        shoot(8);
        assertTrue(CueController.shotInProgress);
        on(new Runnable() {
            public void run() {
                game.pointerPressed(100, 300);
            }
        });
        assertTrue(GameScreen.pauseVisible);
        // The table is drawn where the last step left the ball; from then on it stays.
        paints(1);
        final int cueX = BilliardsTable.cueX;
        assertTrue(Harness.requests.contains(AdBanner.bottomAdLink));
        int pull = CueController.pullTimer;
        paints(60);
        assertEquals(pull, CueController.pullTimer);
        assertEquals(cueX, BilliardsTable.cueX);
        // Dismissed, the 3-2-1 countdown holds play for 39 paints more.
        final int[] seen = new int[2];
        on(new Runnable() {
            public void run() {
                game.pointerReleased(120, 160);
                seen[0] = GameScreen.countdownRunning;
                paintNow(38);
                seen[1] = BilliardsTable.cueX;
                paintNow(2);
            }
        });
        assertEquals(1, seen[0]);
        assertEquals(cueX, seen[1]);
        assertEquals(0, GameScreen.countdownRunning);
        // The break pockets a ball: the player keeps the turn.
        on(new Runnable() {
            public void run() {
                ball(3).setPosition(ball(16).position());
            }
        });
        paints(160);
        assertFalse(CueController.shotInProgress);
        assertTrue(ball(3).isPocketed());
        assertEquals(1, GameStats.playerTurn);
        assertEquals(1, GameStats.inputEnabled);
        // A shot that pockets nothing passes the turn.
        shoot(4);
        paints(160);
        assertEquals(0, GameStats.playerTurn);
        assertEquals(1, GameStats.opponentTurn);
        assertEquals(5, GameStats.phase);
        assertEquals(0, GameStats.inputEnabled);
    }

    @Test
    public void b_opponentShootsOnItsTurnAndHandsBack() throws Exception {
        // Touches do not reach the cue on the opponent's turn.
        int chance = GameStats.chance;
        int shots = CueController.shotCount;
        shoot(8);
        assertEquals(chance, chanceAfter);
        final int[] cue = {BilliardsTable.cueX, BilliardsTable.cueY};
        Harness.waitUntil("the opponent's shot", new Harness.Condition() {
            public boolean holds() {
                return CueController.shotInProgress;
            }
        });
        assertEquals(chance + 1, GameStats.chance);
        assertEquals(shots, CueController.shotCount);
        paints(5);
        assertTrue(cue[0] != BilliardsTable.cueX || cue[1] != BilliardsTable.cueY);
        // The opponent shoots again while it pockets its own balls.
        until("the turn back", new Harness.Condition() {
            public boolean holds() {
                return GameStats.playerTurn == 1;
            }
        });
        paints(1);
        assertEquals(0, GameStats.opponentTurn);
        assertEquals(4, GameStats.phase);
        assertFalse(CueController.shotInProgress);
        assertEquals(1, GameStats.inputEnabled);
    }

    @Test
    public void c_hudShowsClockAndCounts() throws Exception {
        paints(1);
        // The shots of each side so far: the player's break and second shot, the opponent's one.
        assertEquals(CueController.shotCount, GameStats.leftCount);
        assertEquals(GameStats.chance - CueController.shotCount, GameStats.rightCount);
        assertEquals(2, GameStats.leftCount);
        assertEquals(1, GameStats.rightCount);
        // The clock stands left of the prize on the player's turn and runs while they wait.
        final Sprite timer = GameScreen.timerSprite;
        final int[] frames = new int[2];
        on(new Runnable() {
            public void run() {
                GameScreen.stats.recordShot();
                frames[0] = timer.getFrame();
                paintNow(50);
                frames[1] = timer.getFrame();
            }
        });
        assertEquals(0, frames[0]);
        assertEquals(1, frames[1]);
        assertTrue(timer.getX() + timer.getWidth() <= 120 - GameScreen.prizeImage.getWidth() / 2);
        paints(50 * 14);
        assertEquals(timer.getFrameSequenceLength() - 1, timer.getFrame());
        // The opponent's clock stands right of the prize.
        turn(false);
        paints(1);
        assertTrue(timer.getX() >= 120 + GameScreen.prizeImage.getWidth() / 2);
        turn(true);
    }

    @Test
    public void d_powerAndSpinFromTheShop() throws Exception {
        GameScreen.setPowerOn(1);
        GameScreen.setPowerOn(2);
        paints(1);
        final Sprite power = (Sprite) Harness.field(GameScreen.class, "powerSprite");
        assertEquals(0, power.getFrame());
        assertEquals(0, ((Sprite) Harness.field(GameScreen.class, "spinSprite")).getFrame());
        // Tapping power spends it on the next pull.
        on(new Runnable() {
            public void run() {
                game.pointerPressed(power.getX() + 5, power.getY() + 5);
                game.pointerReleased(power.getX() + 5, power.getY() + 5);
                CueController.angle = 0;
            }
        });
        assertFalse(GameScreen.pauseVisible);
        assertFalse(GameScreen.isPowerOn(1));
        assertTrue(GameScreen.shotFired);
        assertEquals(1.6777216E07F, GameScreen.table.powerBoost, 0f);
        // Each step of the pull adds four times the usual speed; the spin multiplies the shot
        // tenfold, once.
        float speed = GameScreen.table.speedLimit;
        shoot(3);
        assertEquals(speed + 3 * 0x20000, GameScreen.table.speedLimit, 0f);
        assertEquals(10 * GameScreen.table.cueVelocityX >> 12, BilliardsTable.cueVelocity.x());
        assertFalse(GameScreen.isPowerOn(2));
    }

    /** Paints until the condition holds, up to 2000 paints. */
    private static void until(String what, Harness.Condition c) throws Exception {
        for (int i = 0; i < 200 && !c.holds(); i++) {
            paints(10);
        }
        assertTrue(what, c.holds());
    }

    /** Drops the cue ball into a pocket while a shot runs. */
    private static void scratch() throws Exception {
        until("a shot running", new Harness.Condition() {
            public boolean holds() {
                return CueController.shotInProgress;
            }
        });
        on(new Runnable() {
            public void run() {
                ball(0).setPosition(ball(16).position());
                paintNow(1);
            }
        });
    }

    @Test
    public void f_turnPassesAfterAFoulEitherWay() throws Exception {
        GameStats.rolledValue = 49;
        until("the player's turn at rest", new Harness.Condition() {
            public boolean holds() {
                return GameStats.playerTurn == 1 && !CueController.shotInProgress;
            }
        });
        // The player's foul: the shot ends at once and the opponent takes the ball in hand.
        on(new Runnable() {
            public void run() {
                CueController.angle = 0;
            }
        });
        shoot(4);
        scratch();
        assertEquals(2, GameStats.phase);
        assertEquals(1, GameStats.opponentTurn);
        assertEquals(0, GameStats.playerTurn);
        assertFalse(CueController.shotInProgress);
        assertEquals(1, BilliardsTable.cueBallPocketed);
        until("the opponent's ball in hand taken", new Harness.Condition() {
            public boolean holds() {
                return BilliardsTable.cueBallPocketed == 0;
            }
        });
        // The opponent's foul hands the turn and the ball in hand to the player.
        scratch();
        assertEquals(3, GameStats.phase);
        assertEquals(1, GameStats.playerTurn);
        assertEquals(0, GameStats.opponentTurn);
        assertEquals(1, BilliardsTable.cueBallPocketed);
        paints(1);
        assertEquals(1, GameStats.inputEnabled);
        assertEquals(0, GameScreen.timerSprite.getFrame());
    }

    /** Lets the opponent of the given strength aim once; returns its error in degrees. */
    private static int aimError(final int strength) throws Exception {
        final int[] error = new int[1];
        on(new Runnable() {
            public void run() {
                GameStats.rolledValue = strength;
                GameStats.playerTurn = 0;
                GameStats.opponentTurn = 1;
                GameScreen.stats.reset();
                paintNow(20);
                GameStats.playerTurn = 1;
                GameStats.opponentTurn = 0;
                GameScreen.stats.reset();
                Ball cue = ball(0), target = null;
                long best = Long.MAX_VALUE;
                for (int n = 1; n < 16; n++) {
                    Ball b = ball(n);
                    long dx = b.position().x() - cue.position().x(), dy = b.position().y() - cue.position().y();
                    long d = dx * dx + dy * dy + (n == 8 ? 1L << 40 : 0);
                    if (!b.isPocketed() && d < best) {
                        best = d;
                        target = b;
                    }
                }
                long aim = Math.round(Math.toDegrees(Math.atan2(target.position().y() - cue.position().y(),
                    target.position().x() - cue.position().x())));
                error[0] = (int) ((CueController.angle - aim + 540 + 3600) % 360) - 180;
            }
        });
        return error[0];
    }

    @Test
    public void e_opponentAimErrorShrinksWithStrength() throws Exception {
        until("the player's turn at rest", new Harness.Condition() {
            public boolean holds() {
                return GameStats.playerTurn == 1 && !CueController.shotInProgress
                    && BilliardsTable.cueBallPocketed == 0;
            }
        });
        // The 8-ball next to the cue ball is aimed at last.
        on(new Runnable() {
            public void run() {
                ball(8).setPosition(new unnamed.Vec2(ball(0).position().x + (14 << 12), ball(0).position().y));
            }
        });
        // The cue turns in steps of 5 degrees, so the best aim lies within half a step.
        for (int i = 0; i < 5; i++) {
            assertTrue(Math.abs(aimError(49)) <= 3);
        }
        int most = 0;
        for (int i = 0; i < 40; i++) {
            int e = Math.abs(aimError(10));
            assertTrue("error " + e, e <= 23);
            most = Math.max(most, e);
        }
        assertTrue(most > 10);
    }
}

/*
 * These tests read and reset the rate-me counter at the ends of games, sharing the game that
 * ShopPlay starts. a ends a real game by moving the 8-ball onto a pocket, then checks the prompt,
 * that Cancel returns to the same screen, and that the next end asks again. b relies on the prompt
 * that a leaves open and takes Rate now. It then checks that exactly one store request was made
 * and that later endings count up without a prompt.
 */
package Pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Ball;
import unnamed.BillingClient;

/**
 * The rate-me prompt at the ends of games. "Rate now" leaves the MIDlet paused, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RateMeTest {

    private static int count() {
        // The counter is the first value stored in that record.
        return BillingClient.loadRecord("RameMyAppPool")[0];
    }

    /** A game ends as the table calls it when the 8-ball drops. */
    private static void gameEnds() throws Exception {
        ShopPlay.poke(new Runnable() {
            public void run() {
                ShopPlay.midlet().checkRateMe();
            }
        });
    }

    private static Alert prompt() throws Exception {
        Alert alert = (Alert) Harness.waitForCurrent(Alert.class);
        assertEquals("Rate this game", alert.getTitle());
        assertEquals("Do you enjoy this game? Please take a moment to rate it.", alert.getString());
        return alert;
    }

    @Test
    public void a_theFirstGameEndPromptsAndCancelBringsItBack() throws Exception {
        final GameScreen game = ShopPlay.toBetScreen();
        ShopPlay.play();
        // The 8-ball drops into a pocket.
        ShopPlay.poke(new Runnable() {
            public void run() {
                Ball[] balls = GameScreen.table.balls();
                Ball eight = null;
                Ball pocket = null;
                // The ball numbered 8 is the one to move, and the first ball whose number is 16
                // supplies the pocket spot it is moved to.
                for (int i = 0; i < GameScreen.table.ballCount(); i++) {
                    int n = balls[i].info().number();
                    if (n == 8) {
                        eight = balls[i];
                    } else if (n == 16 && pocket == null) {
                        pocket = balls[i];
                    }
                }
                eight.setPosition(pocket.position());
            }
        });
        Alert alert = prompt();
        // The first ending counts 1 and brings up the prompt over the options screen.
        assertEquals(1, count());
        assertEquals(GameScreen.STATE_OPTIONS, GameScreen.screenState);
        assertEquals("Cancel", ApplicationMidlet.RATEME_CANCEL.getLabel());
        ShopPlay.midlet().commandAction(ApplicationMidlet.RATEME_CANCEL, alert);
        // Cancel sets the counter back to 0, so the next ending counts 1 and prompts again.
        assertEquals(0, count());
        assertSame(game, Harness.waitForCurrent(GameScreen.class));
        gameEnds();
        prompt();
        assertEquals(1, count());
    }

    @Test
    public void b_rateNowOpensTheStoreAndThePromptStaysAway() throws Exception {
        // This test needs the prompt that a left on screen, so it must run second.
        Alert alert = prompt();
        assertEquals("Rate now", ApplicationMidlet.RATEME_NOW.getLabel());
        ShopPlay.midlet().commandAction(ApplicationMidlet.RATEME_NOW, alert);
        // Harness.requests collects the addresses the MIDlet opens; the test waits because the
        // store may open later.
        Harness.waitUntil("the store address opened", new Harness.Condition() {
            public boolean holds() {
                return Harness.requests.size() > 0;
            }
        });
        assertEquals("http://store.ovi.mobi/content/100001/comments/add",
            Harness.requests.lastElement());
        assertSame(ShopPlay.game, Harness.waitForCurrent(GameScreen.class));
        // The loop expects 3, 4 and 5, so after Rate now the counter stands at 2, and each later
        // ending raises it by one without showing an alert.
        for (int i = 3; i <= 5; i++) {
            gameEnds();
            assertEquals(i, count());
            assertFalse(Harness.current() instanceof Alert);
        }
        // Later endings open nothing further.
        assertTrue(Harness.requests.size() == 1);
    }
}

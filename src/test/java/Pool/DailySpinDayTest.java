package Pool;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * The day check that opens the daily spin: GameScreen compares the stored day and month of the
 * last start with today's. Each check is a start of the game screen, built as the MIDlet builds
 * it, on the event thread.
 */
public class DailySpinDayTest {

    private static int startAfter(final int[] lastStart) throws Exception {
        final ApplicationMidlet midlet = Harness.start();
        Harness.serially(new Runnable() {
            public void run() {
                if (lastStart != null) {
                    RecordStorage.save("DateValue", lastStart[0] + "");
                    RecordStorage.save("MonthValue", lastStart[1] + "");
                }
                new GameScreen(midlet);
            }
        });
        return GameScreen.screenState;
    }

    private static int[] monthsAgo(int months, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DATE, -days);
        return new int[] {c.get(Calendar.DATE), c.get(Calendar.MONTH)};
    }

    @Test
    public void theFirstStartOfADayOpensTheSpin() throws Exception {
        Harness.start();
        Harness.waitForCurrent(SplashScreen2.class);
        // The MIDlet's own start stored today: a second start today goes to the bet screen.
        assertEquals(GameScreen.STATE_GAME, startAfter(null));
        int[][] earlier = {monthsAgo(0, 1), monthsAgo(1, 0), monthsAgo(11, 0), monthsAgo(11, -1)};
        for (int i = 0; i < earlier.length; i++) {
            String when = "last start on day " + earlier[i][0] + " of month " + earlier[i][1];
            assertEquals(when, GameScreen.STATE_SPLASH, startAfter(earlier[i]));
            // That start stored today again.
            assertEquals(when, GameScreen.STATE_GAME, startAfter(null));
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import Pool.BetScreen;
import Pool.GameScreen;

/**
 * The turn state of a game: whose turn it is, the shots taken, the shot clock and the opponent's
 * shots. BilliardsTable and CueController write the turn codes; the table screen paints it.
 */
public final class GameStats
{
    /**
     * The game screen; the shop sizes its layout from it.
     */
    public static GameScreen canvas;

    /**
     * 1 on the player's turn, else 0.
     */
    public static int playerTurn = 1;

    /**
     * 1 on the opponent's turn, else 0.
     */
    public static int opponentTurn = 0;

    /**
     * The turn code written by the rules: 2 and 6 hand the turn to the opponent, 3 to the player;
     * 4 gives or keeps it for the player, 5 for the opponent. 0 at the start of a game.
     */
    public static int phase = 0;

    /**
     * Shots taken in this game by either side.
     */
    public static int chance = 0;

    /**
     * 1 while the player's touches reach the cue.
     */
    public static int inputEnabled = 1;

    /**
     * Shots taken by the player and by the opponent, drawn beside the two stars.
     */
    public static int leftCount, rightCount;

    /**
     * The opponent's strength, rolled by the bet screen from 10 to 49.
     */
    public static int rolledValue;

    /**
     * Set by the result screen: fewer shots give a higher multiplier.
     */
    public static int scoreMultiplier = 1;

    /**
     * The bet times the multiplier of the last result.
     */
    public static int score;

    public static int shotPhase, aimReady, aimLocked;

    /**
     * Set to 1 when the ready image has been shown long enough.
     */
    public int messageState;

    /**
     * Paints spent waiting for a shot in this turn, and paints the opponent has waited.
     */
    private int clockTicks, waitTicks;

    public GameStats( GameScreen screen )
    {
        canvas = screen;
    }

    /**
     * Restarts the turn's clock.
     */
    public final void reset()
    {
        clockTicks = 0;
        waitTicks = 0;
        GameScreen.timerSprite.setFrame( 0 );
    }

    /**
     * Records the player's finished shot: the turn has passed, so the clock starts anew.
     */
    public final void recordShot()
    {
        reset();
    }

    /**
     * Applies the multiplier the result screen set to the bet.
     */
    public static void updateScore()
    {
        score = BetScreen.currentBet * scoreMultiplier;
    }

    /**
     * Draws the shot clock beside the side whose turn it is and keeps the touches to the
     * player's turn. While the opponent waits to shoot, it aims after 20 paints and shoots after
     * 40. Nothing runs while the ready, pause or countdown images hold play.
     */
    public final void paint( Graphics g )
    {
        inputEnabled = playerTurn;
        leftCount = CueController.shotCount;
        rightCount = chance - CueController.shotCount;
        Sprite timer = GameScreen.timerSprite;
        boolean waiting = !CueController.shotInProgress && !GameScreen.pauseVisible
                && !GameScreen.readyVisible && GameScreen.countdownRunning == 0;
        // One clock frame every 50 waiting paints, two seconds; the last frame stays.
        if ( waiting && ++clockTicks % 50 == 0 && timer.getFrame() < timer.getFrameSequenceLength() - 1 )
        {
            timer.nextFrame();
        }
        int half = GameScreen.prizeImage.getWidth() / 2;
        if ( playerTurn == 1 )
        {
            timer.setPosition( GameScreen.screenWidth / 2 - half - timer.getWidth(), 0 );
        }
        else
        {
            timer.setPosition( GameScreen.screenWidth / 2 + half, 0 );
        }
        timer.paint( g );
        if ( waiting && opponentTurn == 1 && GameScreen.table != null )
        {
            waitTicks++;
            if ( waitTicks == 20 )
            {
                aim();
            }
            else if ( waitTicks >= 40 )
            {
                waitTicks = 0;
                canvas.cue.applyForce();
                CueController.pullTimer = 0;
                CueController.shotInProgress = true;
            }
        }
    }

    /**
     * The opponent takes the cue ball in hand where it was respotted, then aims at the nearest
     * object ball on the table (the 8-ball last) with an error of up to (50 - rolledValue) / 2
     * degrees, and sets the speed by the distance. Like the arrows, it turns the cue in steps of
     * 5 degrees, so the angle stays on the arrows' steps.
     */
    private void aim()
    {
        if ( BilliardsTable.cueBallPocketed == 1 )
        {
            canvas.cue.onRelease( 0, 0 );
        }
        Ball[] balls = GameScreen.table.balls();
        int cueX = balls[0].position().x();
        int cueY = balls[0].position().y();
        int dx = 0, dy = 0;
        long best = Long.MAX_VALUE;
        for ( int i = 1; i < 16; i++ )
        {
            if ( balls[i].isPocketed() )
            {
                continue;
            }
            int x = balls[i].position().x() - cueX;
            int y = balls[i].position().y() - cueY;
            long d = (long) x * x + (long) y * y + (i == 8 ? 1L << 40 : 0);
            if ( d < best )
            {
                best = d;
                dx = x;
                dy = y;
            }
        }
        // The step that points most nearly at the target.
        int angle = 0;
        double most = -Double.MAX_VALUE;
        for ( int a = 0; a < 360; a += 5 )
        {
            double along = dx * Math.cos( Math.toRadians( a ) ) + dy * Math.sin( Math.toRadians( a ) );
            if ( along > most )
            {
                most = along;
                angle = a;
            }
        }
        int error = Math.max( 0, (50 - rolledValue) / 10 );
        angle += 5 * BetScreen.randomRange( -error, error + 1 );
        CueController.angle = (angle + 360) % 360;
        GameScreen.table.speedLimit = Math.min( GameScreen.table.accelerationLimit,
                262144f + 4096f * (float) Math.sqrt( (double) dx * dx + (double) dy * dy ) );
    }
}

package Pool;

import java.util.TimerTask;

/**
* Timed task which repaints the screen
*
 */
final class RepaintTask extends TimerTask
{

    /**
    * The screen this task will repaint
    */
    private GameScreen canvas;

    /**
    * Constructor. Creates a new task.
    *
    * @param canvas The screen this task will repaint
     */
    public RepaintTask( GameScreen canvas )
    {
        this.canvas = canvas;
    }

    /**
    * Invoked by the timer, repaints the screen
     */
    public final void run()
    {
        // The hint timer advances only on the table screen, while not paused and with ready
        // visible. The repaint happens on every tick.
        if ( GameScreen.screenState == GameScreen.STATE_TABLE &&
                !GameScreen.pauseVisible && GameScreen.readyVisible )
        {
            GameScreen.tickHintTimer();
        }
        canvas.repaint();
    }
}

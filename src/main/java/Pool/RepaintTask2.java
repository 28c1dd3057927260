/*
 * Timer task that repaints an ImageScaler and waits for that paint to finish on each run.
 */
package Pool;

import java.util.TimerTask;

final class RepaintTask2 extends TimerTask {

    private ImageScaler target = null;

    public RepaintTask2(ImageScaler screen)
    {
        this.target = screen;
    }

    public final void run()
    {
        target.repaint();
        target.serviceRepaints();
    }
}

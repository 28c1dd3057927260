package Pool;

import java.util.TimerTask;

/**
 * Timer task that repaints the given menu banner so new ads show up.
 */
final class AdRefreshTask extends TimerTask {

    private final AdBanner banner;

    public AdRefreshTask(AdBanner banner)
    {
        this.banner = banner;
    }

    public final void run()
    {
        banner.repaintScreen();
    }
}

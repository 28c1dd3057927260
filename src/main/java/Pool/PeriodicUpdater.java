/*
 * Loops forever, asking the AdBanner for new ads every ten seconds; any exception is swallowed and
 * the loop goes on.
 */
package Pool;

final class PeriodicUpdater implements Runnable {
    private final AdBanner outer;

    PeriodicUpdater(AdBanner o) {
        outer = o;
    }

    public final void run() {
        while (true) {
            try {
                outer.requestAds();
                Thread.sleep(10000L);
            } catch (Exception e) {
            }
        }
    }
}

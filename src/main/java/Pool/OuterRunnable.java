/*
 * Marks the InAppCanvas as ready, then dispatches any transaction that was held back while it was
 * not ready.
 */
package Pool;

final class OuterRunnable implements Runnable {
    private final InAppCanvas outer;

    OuterRunnable(InAppCanvas o) {
        outer = o;
    }

    public final void run() {
        InAppCanvas.setReady(outer, true);
        if (InAppCanvas.getPendingTransaction(outer) != null) {
            InAppCanvas.dispatchTransaction(outer, InAppCanvas.getPendingTransaction(outer));
        }
    }
}

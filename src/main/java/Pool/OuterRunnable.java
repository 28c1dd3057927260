package Pool;

final class OuterRunnable implements Runnable {
    private final InAppCanvas outer;

    OuterRunnable(InAppCanvas o) {
        outer = o;
    }

    /**
     * Marks the canvas ready first, then processes the pending transaction if one exists.
     */
    public final void run() {
        InAppCanvas.markReady(outer, true);
        if (InAppCanvas.getPendingTransaction(outer) != null) {
            InAppCanvas.processTransaction(outer, InAppCanvas.getPendingTransaction(outer));
        }
    }
}

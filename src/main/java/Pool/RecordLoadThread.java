/*
 * Reads each saved "id;state" record from the purchase record store into the store's state table
 * on a background thread, then closes the record store and runs the callback. For example, "p1;2"
 * maps "p1" to 2, and a record without a semicolon is stored with state 1. Records that end in a
 * semicolon are skipped. The callback runs only when the whole read and close succeed; on a record
 * store error it is skipped.
 */
package Pool;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Loads saved product states from the purchase record store.
 *
 */
final class RecordLoadThread extends Thread {

    private final PurchaseStore store;
    private final Runnable callback;

    RecordLoadThread(PurchaseStore store, Runnable callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            PurchaseStore.setRecordStore(store, RecordStore.openRecordStore(PurchaseStore.getStoreName(store), true));
            RecordEnumeration e = PurchaseStore.getRecordStore(store).enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                String data = new String(e.nextRecord());
                int index = data.indexOf(";");
                if (index == -1) {
                    // A record without a state: store it with a state of 1.
                    PurchaseStore.getStates(store).put(data, new Integer(1));
                } else {
                    if (data.length() > (index+1)) {
                        // Sanity check.
                        String id = data.substring(0, index);
                        String targetState = data.substring(index+1);
                        Integer k = Integer.valueOf(targetState);
                        PurchaseStore.getStates(store).put(id, k);
                    }
                }
            }
            PurchaseStore.getRecordStore(store).closeRecordStore();
            callback.run();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}

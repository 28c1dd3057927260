package Pool;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saves a product state to the purchase record store.
 *
 */
final class RecordWriteThread extends Thread {

    private final PurchaseStore store;
    private final String key;
    private final int count;
    private final Runnable callback;

    RecordWriteThread(PurchaseStore store, String key, int count, Runnable callback) {
        this.store = store;
        this.key = key;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Make sure the record store contains only one record per
        // product id.
        if (store.hasRecord(key)) {
            // The record store already contains a record for this
            // product id. Delete the old record.
            try {
                PurchaseStore.deleteRecord(store, key);
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
        Integer value = new Integer(count);
        // The in-memory state is updated even if the RMS write below fails.
        PurchaseStore.getStates(store).put(key, value);
        // Write the new record to the record store.
        String str = key + ";" + value.toString();
        try {
            PurchaseStore.setRecordStore(store, RecordStore.openRecordStore(PurchaseStore.getStoreName(store), true));
            byte[] bytes = str.getBytes();
            PurchaseStore.getRecordStore(store).addRecord(bytes, 0, bytes.length);
            PurchaseStore.getRecordStore(store).closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        // The callback is optional and still runs when the write failed.
        if (callback != null) {
            callback.run();
        }
    }
}

package Pool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The record store of product states. Each record is the text "id;state"; the states are also
 * kept in memory, filled by RecordLoadThread and RecordWriteThread.
 *
 */
public final class PurchaseStore {

    /**
     * Name of the RMS record store.
     */
    private final String storeName;
    /**
     * The record store last opened by the load or write thread.
     */
    private RecordStore recordStore = null;
    /**
     * Product id (String) to state (Integer).
     */
    private final Hashtable states = new Hashtable();

    /**
     * Create a store backed by the given RMS record store.
     *
     * @param storeName the name of the RMS record store
     */
    public PurchaseStore(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Returns the record of a product.
     *
     * @param id the product identifier
     * @return the record, or null if the product has no state
     */
    public final PurchaseRecord getRecord(String id) {
        if (!states.containsKey(id)) {
            return null;
        }
        PurchaseRecord r = new PurchaseRecord();
        r.productId = id;
        return r;
    }

    /**
     * Registers a product with state 0. A product that already has a state, or a record in the
     * record store, gets no second record. The record is written on the caller's thread, so the
     * products registered together are written one after another.
     *
     * @param r the record of the product
     */
    public final void addRecord(PurchaseRecord r) {
        String id = r.productId;
        synchronized (states) {
            if (states.containsKey(id)) {
                return;
            }
            // The load thread may not have read the store yet; a saved state must not be
            // overwritten with 0.
            if (hasRecord(id)) {
                return;
            }
            states.put(id, new Integer(0));
        }
        new RecordWriteThread(this, id, 0, null).run();
    }

    /**
     * Returns the next state of a product.
     *
     * @param id the product identifier
     * @return the current state + 1, or 1 when the product has no state
     */
    public final int nextState(String id) {
        Integer state = (Integer) states.get(id);
        if (state == null) {
            return 1;
        }
        return state.intValue() + 1;
    }

    /**
     * Tells whether the record store holds a record for a product. A record store that does not
     * exist is not created.
     *
     * @param id the product identifier
     * @return true if a record for the id exists
     */
    public final boolean hasRecord(String id) {
        RecordStore rs;
        try {
            rs = RecordStore.openRecordStore(storeName, false);
        } catch (RecordStoreNotFoundException e) {
            return false;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        }
        try {
            return findRecordIds(rs, id).size() > 0;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every record of a product from the record store. The in-memory state is kept.
     *
     * @param store the purchase store
     * @param id the product identifier
     * @throws RecordStoreException if the record store cannot be opened or changed
     */
    static void deleteRecord(PurchaseStore store, String id) throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore(store.storeName, false);
        try {
            Vector recordIds = findRecordIds(rs, id);
            for (int i = 0; i < recordIds.size(); i++) {
                rs.deleteRecord(((Integer) recordIds.elementAt(i)).intValue());
            }
        } finally {
            rs.closeRecordStore();
        }
    }

    /**
     * Collects the record ids of the records of a product. The id of a record is its text up to
     * the first ';', or the whole text when there is none.
     *
     * @param rs an open record store
     * @param id the product identifier
     * @return the matching record ids, as Integers
     * @throws RecordStoreException if the record store cannot be read
     */
    private static Vector findRecordIds(RecordStore rs, String id) throws RecordStoreException {
        Vector found = new Vector();
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        try {
            while (e.hasNextElement()) {
                int recordId = e.nextRecordId();
                byte[] data = rs.getRecord(recordId);
                if (data == null) {
                    continue;
                }
                // The default encoding, as in RecordLoadThread and RecordWriteThread.
                String text = new String(data);
                int index = text.indexOf(';');
                String recordKey = (index == -1) ? text : text.substring(0, index);
                if (recordKey.equals(id)) {
                    found.addElement(new Integer(recordId));
                }
            }
        } finally {
            e.destroy();
        }
        return found;
    }

    static void setRecordStore(PurchaseStore store, RecordStore rs) {
        store.recordStore = rs;
    }

    static RecordStore getRecordStore(PurchaseStore store) {
        return store.recordStore;
    }

    static String getStoreName(PurchaseStore store) {
        return store.storeName;
    }

    static Hashtable getStates(PurchaseStore store) {
        return store.states;
    }
}

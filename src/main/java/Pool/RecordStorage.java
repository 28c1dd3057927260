package Pool;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key-value storage in one RMS store. Each record holds "#key#value", and keys are found by
 * substring search.
 */
public final class RecordStorage {

    private static RecordStore recordStore;
    
    // record store name
    private static String storeName = "counter";

    //private constructor to prevent instantiation
    private RecordStorage() {
    }

    /**
     * Returns the text after "#key#" in the last matching record, "" when none matches, and null
     * if the record store fails. The store is created on first use and closed on each call.
     */
    public static String load(String key) {
        String result = "";
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            int cnt = recordStore.getNumRecords();
            for (int i = 1; i <= cnt; i++) {
                String mysearch = "#" + key + "#";
                byte[] record = recordStore.getRecord(i);
                String myRecord = new String(record);
                if (myRecord.indexOf(mysearch) >= 0) {
                    result = myRecord.substring(myRecord.indexOf(mysearch) + mysearch.length());
                }
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            return null;
        }
        return result;
    }

    /**
     * Overwrites every record containing "#key#", or adds one when none matched. Returns "" on
     * success or the exception message, the store closed either way.
     */
    public static String save(String key, String value) {
        String entry = "";
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            int cnt = recordStore.getNumRecords();
            for (int i = 1; i <= cnt; i++) {
                String mysearch = "#" + key + "#";
                byte[] record = recordStore.getRecord(i);
                String myRecord = new String(record);
                if (myRecord.indexOf(mysearch) >= 0) {
                    entry = "#" + key + "#" + value;
                    recordStore.setRecord(i, entry.getBytes(), 0, entry.getBytes().length);
                }
            }
            recordStore.closeRecordStore();
            // no existing record for the key, add a new one
            if (entry == "") {
                return add(key, value);
            }
            return "";
        } catch (RecordStoreException rse) {
            close();
            return rse.getMessage();
        }
    }

    /**
     * Appends without checking for an existing record with the key.
     */
    private static String add(String key, String value) {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            String entry = "#" + key + "#" + value;
            recordStore.addRecord(entry.getBytes(), 0, entry.getBytes().length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException rse) {
            close();
            return rse.getMessage();
        }
        return "";
    }

    /**
     * Closes the store after a failed write; a store that failed to open is left as it is.
     */
    private static void close() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception notOpen) {
        }
    }
}

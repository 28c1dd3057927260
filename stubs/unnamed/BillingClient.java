/*
 * Stand-in for the in-app payment service client. This file is not the real service; it is a
 * small local replacement written from the game's own callers. No payment can be made through
 * it: every purchase request is answered as not paid.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Local billing client. Product data requests are answered on a thread of their own; purchase
 * requests are always answered as failed, because there is no payment service to reach.
 */
public final class BillingClient {

    /**
     * Status of a transaction that failed.
     */
    private static final int STATUS_FAILED = 1;
    /**
     * Message sent with every failed purchase.
     */
    private static final String NOT_AVAILABLE = "Payment is not available";

    /**
     * Receives the answers; null until setListener is called.
     */
    private BillingListener listener;

    /**
     * Creates a client for the given MIDlet.
     *
     * @param midlet the MIDlet that uses this client; the local client needs nothing from it
     */
    public BillingClient(MIDlet midlet) {
    }

    /**
     * Sets the listener that receives the answers.
     *
     * @param listener the listener
     */
    public final void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * Tells whether the client can take requests. The local client always can.
     *
     * @return true
     */
    public final boolean isAvailable() {
        return true;
    }

    /**
     * Asks for the data of the given products. The listener's registerProducts is called a second
     * later, on another thread, with one ProductInfo per id.
     *
     * @param ids the product identifiers
     * @throws BillingException if no listener is set
     */
    public final void requestProductData(String[] ids) throws BillingException {
        final BillingListener target = listener;
        if (target == null) {
            throw new BillingException("No listener set");
        }
        final ProductInfo[] products = new ProductInfo[ids.length];
        for (int i = 0; i < ids.length; i++) {
            products[i] = new ProductInfo(ids[i]);
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // As long as a round trip to a server would take.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                target.registerProducts(products);
            }
        }).start();
    }

    /**
     * Sends a purchase request for the given product. There is no payment service, so the
     * listener is told at once that the purchase failed (status 1).
     *
     * @param productId the product to buy
     */
    public final void sendRequest(String productId) {
        listener.onTransaction(new PlayerRecord(null, productId, STATUS_FAILED, null, NOT_AVAILABLE));
    }

    /**
     * Would install the missing payment component. There is none to install here.
     *
     * @throws ConnectionNotFoundException always
     */
    public final void startPurchase() throws ConnectionNotFoundException {
        throw new ConnectionNotFoundException("No payment component to install");
    }

    /**
     * Reads the record of a record store that keeps a single one. A store that does not exist is
     * not created.
     *
     * @param storeName the name of the record store
     * @return the record data, or null if the store does not exist, holds no records or cannot be
     *         read
     */
    public static byte[] loadRecord(String storeName) {
        RecordStore rs;
        try {
            rs = RecordStore.openRecordStore(storeName, false);
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        }
        try {
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            return records.hasNextElement() ? records.nextRecord() : null;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }
}

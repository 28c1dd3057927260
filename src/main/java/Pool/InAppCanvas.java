/*
 * Acts as the billing listener for purchases that add game coins. startBilling creates the
 * purchase store and billing client, requests product data and reads saved product states on a
 * background thread. Transactions that arrive before the canvas is marked ready are held in
 * pendingTransaction, while later ones go straight to handleTransaction. A completed purchase
 * writes its new state on another thread, credits coins and returns to the menu. The static
 * accessors at the end give package classes such as the load callback access to the private state.
 */
package Pool;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

import unnamed.BillingClient;
import unnamed.BillingException;
import unnamed.BillingListener;
import unnamed.PlayerRecord;
import unnamed.ProductInfo;

/**
 * Handles in-app purchases.
 *
 */
public final class InAppCanvas extends javax.microedition.lcdui.Canvas implements BillingListener, CommandListener, javax.microedition.lcdui.ItemCommandListener {

    /**
     * Static, so the defaults set in startBilling stay for the life of the class.
     */
    private static String productIds[] = new String[3];
    private javax.microedition.lcdui.Command itemCommands[] = new javax.microedition.lcdui.Command[3];
    /**
     * Created by startBilling, which must run before registerProducts or handleTransaction use it.
     */
    private PurchaseStore purchaseStore = null; //The MIDlet's permanent PurchaseStore instance
    private BillingClient bill;
    private PlayerRecord pendingTransaction = null;
    private boolean ready = false;
    private ApplicationMidlet midlet;
    private javax.microedition.lcdui.Alert alert;
    private javax.microedition.lcdui.Display display;

    /**
     * Create a new canvas.
     */
    public InAppCanvas(ApplicationMidlet midlet) {
        super();
        setCommandListener(this);
        this.midlet = midlet;
    }

    /**
     * Uses bill, so startBilling must have run first.
     */
    public final void checkBilling() {       
        if (!bill.isAvailable()) {
            showMissingComponentAlert();
            return;
        }
    }

    public final void startBilling() {
        purchaseStore = new PurchaseStore("NIAPExampleMIDlet");
        bill = new BillingClient(midlet);
        bill.setListener(this);
        // When billing is unavailable, the alert is shown and no product request or record load
        // starts.
        if (!bill.isAvailable()) {
            showMissingComponentAlert();
            return;
        }

        // Defaults are filled in only while the first or second id is unset.
        if (productIds[0] == null || productIds[1] == null) {
            productIds[0] = "YOUR_PRODUCT_ID_1";
            productIds[1] = "YOUR_PRODUCT_ID_2";
            productIds[2] = "YOUR_PRODUCT_ID_3";
        }

        try {
            bill.requestProductData(productIds);
            // Saved states are read on a background thread, and the OuterRunnable built from this
            // canvas is called once the read succeeds.
            RecordLoadThread t = new RecordLoadThread(purchaseStore, new OuterRunnable(this));
            t.start();
        } catch (BillingException ex) {
            ex.printStackTrace();
        }
    }

    private void showMissingComponentAlert() {
        // The confirmation alert's Install and Exit commands go to a CommandHandler.
        alert = new javax.microedition.lcdui.Alert("Missing component",
                "You need to install Nokia In App Payment support to use this application!", null,
                AlertType.CONFIRMATION);

        Command installCmd = new javax.microedition.lcdui.Command("Install", javax.microedition.lcdui.Command.OK, 1);
        Command exitCmd = new javax.microedition.lcdui.Command("Exit", javax.microedition.lcdui.Command.CANCEL, 2);

        alert.addCommand(installCmd);
        alert.addCommand(exitCmd);
        // The alert stays until Install or Exit is chosen.
        alert.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
        alert.setCommandListener(new CommandHandler(this, installCmd, exitCmd));

        display = javax.microedition.lcdui.Display.getDisplay(midlet);
        display.setCurrent(alert);
    }

    /**
     * Adds a PurchaseRecord for each product not yet in the store and leaves existing ones
     * unchanged. An empty array adds nothing.
     */
    public final void registerProducts(ProductInfo[] availableProducts) {
        for (int i = 0; i < availableProducts.length; i++) {
            ProductInfo product = availableProducts[i];
            PurchaseRecord r = purchaseStore.getRecord(product.getId());
            if (r == null) {
                r = new PurchaseRecord();
                r.productId = product.getId();
                purchaseStore.addRecord(r);
            }
        }
    }

    public final void onTransaction(PlayerRecord transaction) {
        // Keeps only the most recent early transaction; a second one before ready replaces the
        // first.
        if (!ready) {
            pendingTransaction = transaction;
        } else {
            handleTransaction(transaction);
        }
    }

    private void handleTransaction(PlayerRecord transaction) {
        // Score 0 or 2 counts as a successful purchase, 1 as a failure, and any other score is
        // ignored.
        if (transaction.getScore() == 0 || transaction.getScore() == 2) {
            String productId = transaction.getName();

            // Write the purchase record.
            int newState = purchaseStore.nextState(productId);
            // The state is written on its own thread, and the coin credit below does not wait for
            // that write.
            RecordWriteThread t = new RecordWriteThread(purchaseStore, productId, newState, null);
            t.start();
            // Index 1 adds 500 coins, 2 adds 1000 and 3 adds 1500; any other index adds nothing,
            // but the menu is still shown.
            switch (ScoreTracker.productToIndex(productId)) {
                case 1:
                    ScoreTracker.coins = ScoreTracker.coins+ 500;
                    ScoreTracker.saveCoins();
                    break;
                case 2:
                    ScoreTracker.coins = ScoreTracker.coins+1000;
                    ScoreTracker.saveCoins();
                    break;
                case 3:
                    ScoreTracker.coins = ScoreTracker.coins+1500;
                    ScoreTracker.saveCoins();
                    break;
            }
    midlet.StartMenuScreen();

        } else if (transaction.getScore() == 1) {
            // The alert shows the transaction's value as its message and stays until dismissed.
            javax.microedition.lcdui.Alert failedAlert = new javax.microedition.lcdui.Alert("Purchase failed", transaction.getValue(), null, null);
            failedAlert.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
            javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(failedAlert);
        }
    }

    /**
     * Handle a product list item command.
     */
    public final void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Item item) {
        for (int i = 0; i < itemCommands.length; i++) {
            if (command == itemCommands[i]) {
                // The position of the matched command selects the product id at the same index.
                startPurchaseThread(productIds[i]);
            }
        }
    }

    /**
     * Initiate a product purchase.
     *
     * @param id The product identifier of the product to purchase
     */
    public final void purchase(String id) {
        startPurchaseThread(id);
    }

    /**
     * Ignored.
     */
    public final void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
    }

    /**
     * Start a new purchase thread for the given product
     */
    private void startPurchaseThread(String id) {
        RequestThread t = new RequestThread(this, id);
        t.start();
    }

    /**
     * Not supported; this canvas draws nothing
     */
    protected final void paint(Graphics g) {
        // Painting this canvas throws, so the class serves only as a listener.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    static boolean setReady(InAppCanvas canvas, boolean value) {
        // Sets ready to true and returns true regardless of the value passed.
        canvas.ready = true;
        return true;
    }

    static PlayerRecord getPendingTransaction(InAppCanvas canvas) {
        return canvas.pendingTransaction;
    }

    static void dispatchTransaction(InAppCanvas canvas, PlayerRecord transaction) {
        canvas.handleTransaction(transaction);
    }

    static BillingClient getBilling(InAppCanvas canvas) {
        return canvas.bill;
    }

    static ApplicationMidlet getMidlet(InAppCanvas canvas) {
        return canvas.midlet;
    }

}

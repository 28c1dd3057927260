/*
 * Turns two soft-key commands of an InAppCanvas into actions: purchase starts a billing purchase
 * and exit ends the MIDlet. Commands are matched by reference, so only the instances given to the
 * constructor do anything.
 */
package Pool;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler implements CommandListener {
    private final InAppCanvas outer;
    private final Command purchaseCommand;
    private final Command exitCommand;

    CommandHandler(InAppCanvas o, Command purchase, Command exit) {
        outer = o;
        purchaseCommand = purchase;
        exitCommand = exit;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == purchaseCommand) {
            try {
                InAppCanvas.getBilling(outer).startPurchase();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (c == exitCommand) {
            InAppCanvas.getMidlet(outer).notifyDestroyed();
        }
    }
}

/*
 * Sends one request string through the InAppCanvas billing object on its own thread, so the caller
 * isn't blocked; failures are only printed.
 */
package Pool;

final class RequestThread extends Thread {
    private final InAppCanvas outer;
    private final String requestData;

    RequestThread(InAppCanvas o, String s) {
        outer = o;
        requestData = s;
    }

    public final void run() {
        try {
            InAppCanvas.getBilling(outer).sendRequest(requestData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

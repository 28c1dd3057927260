/*
 * Stand-in for the in-app payment service: the listener it answers. This file is not the real
 * service; it is a small local replacement written from the game's own callers.
 */
package unnamed;

/**
 * Receives the answers of a {@link BillingClient}.
 */
public interface BillingListener {

    /**
     * Called with the products that were asked for by
     * {@link BillingClient#requestProductData(String[])}.
     *
     * @param availableProducts one entry per requested product id
     */
    void registerProducts(ProductInfo[] availableProducts);

    /**
     * Called with the outcome of a purchase request. getName() is the product id, getScore() the
     * status (1 means failed) and getValue() a message.
     *
     * @param transaction the outcome of the request
     */
    void onTransaction(PlayerRecord transaction);
}

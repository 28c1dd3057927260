/*
 * Stand-in for the in-app payment service: the product data it returns. This file is not the
 * real service; it is a small local replacement written from the game's own callers.
 */
package unnamed;

/**
 * Data of one product known to the billing service.
 */
public final class ProductInfo {

    /**
     * The product identifier.
     */
    private final String id;

    /**
     * Creates the data of a product.
     *
     * @param id the product identifier
     */
    public ProductInfo(String id) {
        this.id = id;
    }

    /**
     * Returns the product identifier.
     *
     * @return the product identifier
     */
    public final String getId() {
        return id;
    }
}

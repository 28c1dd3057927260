package Pool;

/**
 * A local record for a purchased product.
 */
public final class PurchaseRecord {
    /**
     * The product identifier
     */
    public String productId;
}

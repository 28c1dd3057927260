package Pool;

/**
 * Central store for values that may change depending on the application instance
 *
 */
public final class Constants {

    /**
     * Screen width in pixels
     */
    public static int screenWidth = 240;
    /**
     * Screen height in pixels
     */
    public static int screenHeight = 320;
    /**
     * Application's website, without protocol prefix
     */
    public static String websiteUrl = "www.publisher.example";
    public static String storeId;
    public static String appId;
    public static String privacyPolicyUrl;

    static {

        int[] countryPos = {0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
        // These are copied once, when this class is initialized. A later change to the MIDlet's
        // fields is not seen here.
        storeId = ApplicationMidlet.store;
        appId = ApplicationMidlet.App_ID;
        privacyPolicyUrl = "http://www.publisher.example/privacy-policy.html";
    }

}

package unnamed;

/**
 * The app's settings. The two addresses are fields, so that a run or a test can point them
 * elsewhere.
 */
public class AppConfig {

    public static final String appId = "screencast";
    public static final String appName = "Screen Cast";
    public static final String developerName = "Example Developer";
    public static final String moreAppsUrl = "https://example.com/more-apps";
    /**
     * The apps API that Back_Activity posts to. It defaults to the stand-in server's default
     * port on this machine.
     */
    public static String appsApiUrl = "http://localhost:8080/apps";
    public static String privacyPolicyUrl = "https://example.com/privacy-policy";
}

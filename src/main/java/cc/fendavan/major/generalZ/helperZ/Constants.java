package cc.fendavan.major.generalZ.helperZ;

/**
 * App-wide constants: the local database path (a format that MajorApplication fills with the app's data dir),
 * the suffix added to the WebView user agent, and the apps accelerated by default in smart mode.
 */
public class Constants {

    public static String databasePath = AppConstants.DATABASE_PATH_FORMAT;

    public static final String USER_AGENT_SUFFIX = "FendaVanMajor/" + AppConstants.VERSION_NAME;

    public static final String[] DEFAULT_ACCELERATED_APPS = {
            "com.google.android.youtube",
            "com.android.chrome",
            "com.google.android.gm",
            "com.android.vending"
    };
}

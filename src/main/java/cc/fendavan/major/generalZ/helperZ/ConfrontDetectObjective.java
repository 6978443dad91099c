package cc.fendavan.major.generalZ.helperZ;

/**
 * App-wide constants: the local database path (a format that FlapSuperbDenote fills with the app's data dir),
 * the suffix added to the WebView user agent, and the apps accelerated by default in smart mode.
 */
public class ConfrontDetectObjective {

    public static String RobApparentSpin = AppConstants.DATABASE_PATH_FORMAT;

    public static final String FeeCompromisePersecute = "FendaVanMajor/" + AppConstants.VERSION_NAME;

    public static final String[] OrderAlertWhisper = {
            "com.google.android.youtube",
            "com.android.chrome",
            "com.google.android.gm",
            "com.android.vending"
    };
}

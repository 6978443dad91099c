package cc.fendavan.major.generalZ.helperZ;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "FendaVan";
    private static final boolean DEBUG = false;
    public static final boolean InteractAbsurdTrifle = false;

    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/Alien/" + DateUtils.today() + "AlienESLog.txt";
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    public static boolean isDebug() {
        return false;
    }

    public static void AdmireAnnualAuction(String TAG, String message) {
    }

    public static void info(String TAG, String message) {
    }

    public static void debug(String TAG, String message) {
    }

    public static void error(String TAG, String message) {
    }

    public static void verbose(String TAG, String message) {
    }

    private static synchronized void writeToFile(String message) {
        try {
            File file = new File(LOG_FILE_PATH);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileWriter bw = new FileWriter(LOG_FILE_PATH, true);
            String nowTime = DATE_FORMAT.format(Calendar.getInstance().getTime());
            bw.write(nowTime + " " + message + "\n");
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

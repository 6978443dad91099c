/*
 * Writes log lines to Logcat under the tag "INE" and appends them to a dated text file on external
 * storage, but only when debugEnabled is true. The two append methods write even when it is false
 * if called directly. Messages take the form tag.message; appendLog adds a timestamp and
 * appendFilterLog does not.
 */
package com.evtatix.inesdk.support;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {

    public static boolean debugEnabled = false;

    /**
     * Both paths are built once at class load, so a process running past midnight keeps writing to
     * the first day's file.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/SpeedIn/" + getDateString() + ".txt";
    public static final String FILTER_LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/SpeedIn/" + getDateString() + "filter-logs.txt";

    static SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static String getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return TIMESTAMP_FORMAT.format(date);
    }

    /**
     * Synchronized so concurrent callers do not interleave lines; any I/O failure is printed and
     * dropped.
     */
    public static synchronized void appendLog(String text) {
        try {
            FileWriter fw = null;
            File file = new File(LOG_FILE_PATH);
            if (!file.exists()) {
                // Creates the folder on first write; FileWriter in append mode then creates the
                // file or adds to it.
                file.getParentFile().mkdirs();
            }
            fw = new FileWriter(LOG_FILE_PATH, true);
            fw.write(getTimestamp() + " " + text + "\n");
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d("INE", tag + "." + msg);
            appendLog(tag + "." + msg);
        }
    }

    public static String getDateString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static synchronized void appendFilterLog(String text) {
        try {
            FileWriter fw = null;
            File file = new File(FILTER_LOG_FILE_PATH);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            fw = new FileWriter(FILTER_LOG_FILE_PATH, true);
            fw.write(text + "\n");
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e("INE", tag + "." + msg);
            appendLog(tag + "." + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i("INE", tag + "." + msg);
            appendLog(tag + "." + msg);
        }
    }

}

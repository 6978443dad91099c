/*
 * Stand-in for the TutorData analytics SDK (cn.tutordata.collection.TutorDataAPI), which no registry serves.
 * Only the members the app calls; track prints one line (event name and properties) on standard output, so that
 * the network tester's probe reports are seen; the other calls record nothing.
 */
package cn.tutordata.collection;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public class TutorDataAPI {

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK
    }

    private static final TutorDataAPI INSTANCE = new TutorDataAPI();

    public static TutorDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static TutorDataAPI sharedInstance(Context context, String serverUrl) {
        return INSTANCE;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void track(String eventName, JSONObject properties) {
        System.out.println("[track] " + eventName + " " + properties);
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void trackTimerBegin(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void login(String loginId) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }
}

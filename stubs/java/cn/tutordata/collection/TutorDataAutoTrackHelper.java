/*
 * Stand-in for the TutorData analytics SDK's auto-track helper (cn.tutordata.collection), which no registry serves.
 * Only the members the app calls; it records nothing anywhere.
 */
package cn.tutordata.collection;

import android.os.Bundle;
import android.view.View;

public class TutorDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackListView(Object parent, View view, int position) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }
}

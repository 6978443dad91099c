/*
 * Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry serves.
 * Only the members the app calls: a plain layout that keeps its settings and listeners, attaches to an
 * activity's content and finishes the activity when asked to scroll it away.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private int edgeSize;
    private int edgeFlags;
    private boolean enableGesture = true;
    private int scrimColor;
    private float scrollThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() > 0) {
            View content = decor.getChildAt(0);
            decor.removeView(content);
            addView(content);
        }
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        for (SwipeListener listener : listeners) {
            listener.onScrollOverThreshold();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
    }

    public void setScrollThresHold(float threshold) {
        scrollThreshold = threshold;
    }
}

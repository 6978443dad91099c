/*
 * Stand-in for the SwipeRevealLayout library's ViewBinderHelper (com.chauthai.swipereveallayout), which no registry serves.
 * Only the members the app calls: keeps the open state and lock of each bound layout by id.
 */
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private static final String BUNDLE_OPENED = "ViewBinderHelper_opened";

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> opened = new HashSet<>();
    private final Set<String> locked = new HashSet<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.put(id, layout);
        layout.setLockDrag(locked.contains(id));
        if (opened.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void openLayout(String id) {
        if (openOnlyOne) {
            for (String other : new HashSet<>(opened)) {
                closeLayout(other);
            }
        }
        opened.add(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.open(true);
        }
    }

    public void closeLayout(String id) {
        opened.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    public void lockSwipe(String... ids) {
        setLock(true, ids);
    }

    public void unlockSwipe(String... ids) {
        setLock(false, ids);
    }

    private void setLock(boolean lock, String... ids) {
        for (String id : ids) {
            if (lock) {
                locked.add(id);
            } else {
                locked.remove(id);
            }
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void saveStates(Bundle outState) {
        if (outState != null) {
            outState.putStringArray(BUNDLE_OPENED, opened.toArray(new String[0]));
        }
    }

    public void restoreStates(Bundle inState) {
        if (inState == null || inState.getStringArray(BUNDLE_OPENED) == null) {
            return;
        }
        opened.clear();
        for (String id : inState.getStringArray(BUNDLE_OPENED)) {
            opened.add(id);
        }
    }
}

/*
 * Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry serves.
 * Only the members the app calls: a plain layout with an open/closed state, a drag lock, a drag edge
 * and a fling velocity, which tells its listener when it opens or closes.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    private boolean opened;
    private boolean dragLocked;
    private int dragEdge;
    private int minFlingVelocity = 300;
    private SwipeListener listener;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public void open(boolean animation) {
        opened = true;
        if (listener != null) {
            listener.onOpened(this);
        }
    }

    public void close(boolean animation) {
        opened = false;
        if (listener != null) {
            listener.onClosed(this);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return !opened;
    }

    public boolean isDragLocked() {
        return dragLocked;
    }

    public void setLockDrag(boolean lock) {
        dragLocked = lock;
    }

    public void setDragEdge(int edge) {
        dragEdge = edge;
    }

    public int getMinFlingVelocity() {
        return minFlingVelocity;
    }

    public void setMinFlingVelocity(int velocity) {
        minFlingVelocity = velocity;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }
}

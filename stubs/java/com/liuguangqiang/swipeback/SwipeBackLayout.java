/*
 * Stand-in for the SwipeBack library (com.liuguangqiang.swipeback), which no registry serves.
 * Only the members the app calls: a plain layout that keeps its swipe-back settings and listener
 * and answers whether its first child can scroll.
 */
package com.liuguangqiang.swipeback;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener {
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    private boolean enableFlingBack = true;
    private boolean enablePullToBack = true;
    private float finishAnchor;
    private SwipeBackListener listener;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    public boolean canChildScrollDown() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(1);
    }

    public void setEnableFlingBack(boolean enable) {
        enableFlingBack = enable;
    }

    public void setEnablePullToBack(boolean enable) {
        enablePullToBack = enable;
    }

    public void setFinishAnchor(float anchor) {
        finishAnchor = anchor;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }
}

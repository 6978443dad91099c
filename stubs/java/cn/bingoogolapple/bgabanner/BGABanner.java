/*
 * Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner), which no registry serves.
 * Only the members the app calls: a plain banner that holds one item view per data entry, shows the
 * current one, lets the adapter fill them, and keeps the settings it is given.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    private final FrameLayout pager;
    private final List<View> views = new ArrayList<>();
    private final List<View> tips = new ArrayList<>();
    private Adapter adapter;
    private int currentItem;
    private boolean allowUserScrollable = true;
    private boolean autoPlayAble;
    private int autoPlayInterval;
    private float aspectRatio;
    private int indicatorMarginDp;
    private boolean indicatorVisible = true;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new FrameLayout(context);
        addView(pager);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemCount() {
        return views.size();
    }

    public ImageView getItemImageView(int position) {
        if (position < 0 || position >= views.size() || !(views.get(position) instanceof ImageView)) {
            return null;
        }
        return (ImageView) views.get(position);
    }

    public List<? extends View> getTips() {
        return tips;
    }

    public View getViewPager() {
        return pager;
    }

    public List<? extends View> getViews() {
        return views;
    }

    public void handleAutoPlayActionUpOrCancel(float xVelocity) {
        if (autoPlayAble && !views.isEmpty()) {
            setCurrentItem((currentItem + 1) % views.size());
        }
    }

    public void removePlaceholder() {
        pager.removeAllViews();
        if (!views.isEmpty()) {
            pager.addView(views.get(currentItem));
        }
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setAllowUserScrollable(boolean allow) {
        allowUserScrollable = allow;
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    public void setAutoPlayAble(boolean able) {
        autoPlayAble = able;
    }

    public void setAutoPlayInterval(int interval) {
        autoPlayInterval = interval;
    }

    public void setCurrentItem(int item) {
        if (item < 0 || item >= views.size()) {
            return;
        }
        currentItem = item;
        removePlaceholder();
    }

    public void setData(List<?> models) {
        views.clear();
        tips.clear();
        currentItem = 0;
        for (int i = 0; i < models.size(); i++) {
            ImageView itemView = new ImageView(getContext());
            views.add(itemView);
            tips.add(new View(getContext()));
            if (adapter != null) {
                adapter.fillBannerItem(this, itemView, models.get(i), i);
            }
        }
        removePlaceholder();
    }

    public void setIndicatorTopBottomMarginDp(int marginDp) {
        indicatorMarginDp = marginDp;
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
    }
}

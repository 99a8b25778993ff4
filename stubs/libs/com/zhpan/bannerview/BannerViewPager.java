// Replacement for the BannerViewPager library (not served by any registry): only the members this app calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A horizontal ViewPager2 that turns to the next page every 3 s (wrapping at the end) while its
 * lifecycle is resumed. Positions passed to setCurrentItem wrap around as well.
 */
public class BannerViewPager<T> extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private Lifecycle lifecycle;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                setCurrentItem(pager.getCurrentItem() + 1);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) startLoop();
                else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
            }
        });
        return this;
    }

    public void create() {
        pager.setAdapter(adapter);
        if (lifecycle == null) startLoop();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        int n = adapter == null ? 0 : adapter.getItemCount();
        if (n == 0) return;
        // Going from the last page to the first scrolls back across every page, whereas the
        // library loops by default and keeps moving forward to the first page.
        pager.setCurrentItem(((item % n) + n) % n);
    }

    public void refreshData(List<T> list) {
        adapter.setData(list);
        pager.setCurrentItem(0, false);
    }

    private void startLoop() {
        stopLoop();
        postDelayed(loop, INTERVAL);
    }

    public void stopLoop() {
        removeCallbacks(loop);
    }
}

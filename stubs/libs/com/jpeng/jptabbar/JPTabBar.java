// Replacement for the JPTabBar library (not served by any registry): only the members this app calls.
package com.jpeng.jptabbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

/**
 * Bottom bar: one tab (icon + title) per entry of the host Activity's @Titles array, icons from
 * its @NorIcons and @SeleIcons arrays.
 */
public class JPTabBar extends LinearLayout {
    /**
     * Tab colours are fixed here, while the library lets the layout's attributes set the normal
     * and selected colours.
     */
    private static final int NORMAL_COLOR = 0xFFAEAEAE;
    private static final int SELECT_COLOR = 0xFF292929;
    private int[] titles = new int[0];
    private int[] norIcons = new int[0];
    private int[] seleIcons = new int[0];
    private ImageView[] icons;
    private TextView[] texts;
    private TextView[] badges;
    private int selected = 0;
    private OnTabSelectListener listener;
    private ViewPager container;

    public JPTabBar(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only LinearLayout; none of the library's tab attributes, such as icon size or
     * text size, are read.
     */
    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readArrays(context);
        icons = new ImageView[titles.length];
        texts = new TextView[titles.length];
        badges = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            addView(buildTab(context, i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateState();
    }

    private void readArrays(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return;
        for (Field f : context.getClass().getDeclaredFields()) {
            try {
                f.setAccessible(true);
                if (f.isAnnotationPresent(Titles.class)) titles = (int[]) f.get(context);
                else if (f.isAnnotationPresent(NorIcons.class)) norIcons = (int[]) f.get(context);
                else if (f.isAnnotationPresent(SeleIcons.class)) seleIcons = (int[]) f.get(context);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private View buildTab(Context context, final int index) {
        FrameLayout tab = new FrameLayout(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(VERTICAL);
        box.setGravity(Gravity.CENTER);
        icons[index] = new ImageView(context);
        box.addView(icons[index], new LayoutParams(dp(24), dp(24)));
        texts[index] = new TextView(context);
        texts[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        texts[index].setText(titles[index]);
        box.addView(texts[index], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        badge.setBackground(bg);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = dp(22);
        lp.topMargin = dp(2);
        tab.addView(badge, lp);
        badges[index] = badge;

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.onInterruptSelect(index)) return;
                selected = index;
                updateState();
                if (container != null) container.setCurrentItem(index, false);
                if (listener != null) listener.onTabSelect(index);
            }
        });
        return tab;
    }

    private void updateState() {
        for (int i = 0; i < titles.length; i++) {
            boolean on = i == selected;
            int[] res = on ? seleIcons : norIcons;
            if (i < res.length) icons[i].setImageResource(res[i]);
            texts[i].setTextColor(on ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Does nothing here, unlike the library, where it turns on the colour fade between tabs during
     * a page swipe.
     */
    public void setGradientEnable(boolean enable) {
    }

    /**
     * Does nothing here; pager moves from tab clicks stay without animation, which in the library
     * this switch would turn on.
     */
    public void setPageAnimateEnable(boolean enable) {
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Binds the pager: a tab click moves it, and a page change moves the selection. */
    public void setContainer(ViewPager pager) {
        container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == selected || position >= titles.length) return;
                selected = position;
                updateState();
                if (listener != null) listener.onTabSelect(position);
            }
        });
    }

    /** Selects the tab and reports it to the listener; the pager is not moved. */
    public void setSelectTab(int index) {
        selected = index;
        updateState();
        if (listener != null) listener.onTabSelect(index);
    }

    /**
     * The badge is a plain TextView here, without the library's drag to dismiss.
     */
    public void showBadge(int position, String text) {
        badges[position].setText(text);
        badges[position].setVisibility(VISIBLE);
    }

    public void hideBadge(int position) {
        badges[position].setVisibility(GONE);
    }
}

package com.pelnovel.feiqu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * MainActivity's tab pages. The pages are built once: a page that leaves the offscreen limit keeps
 * its fragment attached and its view alive, so coming back does not run onNewCreate again.
 */
public class Adapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public Adapter(List<Fragment> list, FragmentManager fm) {
        super(fm);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Not detached: see the class comment.
    }
}

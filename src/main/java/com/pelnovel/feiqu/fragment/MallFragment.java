/*
 * Builds a tabbed mall page. A type string taken from the fragment arguments, defaulting to "true"
 * when no bundle is given, chooses the set of tab titles. Each title gets a MallChildFragment
 * whose arguments carry that type and a category id, and a ViewPager shows them under a
 * SlidingTabLayout. initView must run before initData, because LoadFragment attaches the adapter
 * to viewPage and then binds slideTab to it.
 */
package com.pelnovel.feiqu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.fragment.child.MallChildFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment {
    private SlidingTabLayout slideTab;
    private ViewPager viewPage;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();

    private String type = "true";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_mall, null);
    }

    @Override
    protected void onNewCreate() {
        Bundle bundle = getArguments();
        // The arguments are read before initData so that LoadFragment sees the caller's type
        // instead of the default.
        if (bundle != null) type = bundle.getString("type");
        initView();
        initData();
    }

    @Override
    protected void initView() {
        slideTab = (SlidingTabLayout) findViewById(R.id.slideTab);
        viewPage = (ViewPager) findViewById(R.id.viewPage);
    }

    @Override
    protected void initData() {
        LoadFragment(type);
    }

    /**
     * A type that contains 奢侈 yields a single 全部 tab; any other type yields four price-range tabs
     * followed by 全部.
     */
    private void LoadFragment(String type) {
        if (type.contains("奢侈")) {
            title.add("全部");
        } else {
            title.add("0-1万");
            title.add("1万-10万");
            title.add("10万-50万");
            title.add("50万+");
            title.add("全部");
        }

        for (String name : title) {

            // Maps each title to a category id: 0-1万 to 1, 1万-10万 to 2, 10万-50万 to 3, 50万+ to 4
            // and 全部 to 0; a title that matches none of these keeps 1.
            String categoryId = "1";
            if (name.equals("0-1万")) {
                categoryId = "1";
            } else if (name.equals("1万-10万")) {
                categoryId = "2";
            } else if (name.equals("10万-50万")) {
                categoryId = "3";
            } else if (name.equals("50万+")) {
                categoryId = "4";
            } else if (name.equals("全部")) {
                categoryId = "0";
            }
            MallChildFragment fm = new MallChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Category", type);
            bundle.putString("CategoryID", categoryId);
            fm.setArguments(bundle);
            fragments.add(fm);
        }
        viewPage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }

        });
        slideTab.setViewPager(viewPage);
        // Keeps every tab's fragment alive; for example, five tabs give an offscreen page limit of
        // 5.
        viewPage.setOffscreenPageLimit(title.size());
    }


}

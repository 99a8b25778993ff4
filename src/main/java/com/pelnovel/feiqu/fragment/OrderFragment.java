/*
 * Shows the order list as four fixed tabs, one child fragment per order state, built once when the
 * fragment is created. LoadFragment fills the page and title lists in step and wires them to the
 * pager and tab strip. getData then selects the first tab.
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
import com.pelnovel.feiqu.fragment.child.OrderFragment1;
import com.pelnovel.feiqu.fragment.child.OrderFragment2;
import com.pelnovel.feiqu.fragment.child.OrderFragment3;
import com.pelnovel.feiqu.fragment.child.OrderFragment4;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private SlidingTabLayout slideTab;
    private ViewPager viewPage;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.activity_orderlist, null);
    }

    @Override
    protected void onNewCreate() {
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
        getData();
    }


    private void getData() {
        LoadFragment();
        slideTab.setCurrentTab(0);
    }


    /**
     * Clears both lists first, so a second call replaces the tabs instead of appending to them.
     * The loop index picks the page class and tab title and is also passed as the "id" string, so
     * the pages get "0" to "3" in tab order.
     */
    private void LoadFragment() {
        title.clear();
        fragments.clear();
        // Every i from 0 to 3 matches one branch, so fragment is set before setArguments is called
        // on it.
        Fragment fragment = null;
        String item = "";
        for (int i = 0; i <= 3; i++) {
            if (i == 0) {
                fragment = new OrderFragment1();
                item = "待兑换";
            } else if (i == 1) {
                fragment = new OrderFragment2();
                item = "待发货";
            } else if (i == 2) {
                fragment = new OrderFragment3();
                item = "待收货";
            } else if (i == 3) {
                fragment = new OrderFragment4();
                item = "已完成";
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", i + "");
            fragment.setArguments(bundle);

            title.add(item);
            fragments.add(fragment);
        }

        // The adapter reads both lists live. getCount uses fragments and getPageTitle uses title,
        // so they must stay the same length.
        viewPage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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
        // A limit of four keeps all order pages alive once created, so switching tabs does not
        // rebuild them.
        viewPage.setOffscreenPageLimit(title.size());

    }
}

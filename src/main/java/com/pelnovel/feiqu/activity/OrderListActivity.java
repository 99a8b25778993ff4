/*
 * Shows the user's orders in four tabs, each backed by its own fragment: awaiting redemption,
 * awaiting shipment, awaiting receipt, and completed. LoadFragment builds the fragments and
 * titles, attaches them to a ViewPager through a FragmentPagerAdapter and links the pager to the
 * SlidingTabLayout. After that, getData selects the tab named by the "type" intent extra, which
 * defaults to 0.
 */
package com.pelnovel.feiqu.activity;

import android.os.Bundle;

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

public class OrderListActivity extends BaseActivity {

    private SlidingTabLayout slideTab;
    private ViewPager viewPage;


    /**
     * Indexed in step with title, so page i uses fragments.get(i) and title.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private int type=0;

    @Override
    public int getContentView() {
        return R.layout.activity_orderlist;
    }

    @Override
    protected void initView() {
        setTitleStr("我的订单");
        slideTab = findViewById(R.id.slideTab);
        viewPage = findViewById(R.id.viewPage);


    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData(){
        // The pager and tabs are wired up first, so the tab index from the intent has pages to
        // select.
        LoadFragment();
        type=getIntent().getIntExtra("type",0);
        slideTab.setCurrentTab(type);
    }

    private void LoadFragment() {
        // Clearing both lists first means a repeated call rebuilds four pages instead of adding
        // four more.
        title.clear();
        fragments.clear();

        // Runs for i = 0 to 3 inclusive, giving exactly four pages.
        for (int i = 0; i <= 3 ; i++) {
            Fragment fragment = null;
            String titleStr = "";
            if (i == 0) {
                fragment = new OrderFragment1();
                titleStr = "待兑换";
            } else if (i == 1) {
                fragment = new OrderFragment2();
                titleStr = "待发货";
            } else if (i == 2) {
                fragment = new OrderFragment3();
                titleStr = "待收货";
            } else if (i == 3) {
                fragment = new OrderFragment4();
                titleStr = "已完成";
            }
            Bundle bundle = new Bundle();
            // Each fragment receives its page index as the string "0" to "3" under the key "id".
            bundle.putString("id", "" + i);
            fragment.setArguments(bundle);

            title.add(titleStr);
            fragments.add(fragment);
        }
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        // A limit of 4 keeps all pages alive, so switching tabs does not rebuild them.
        viewPage.setOffscreenPageLimit(title.size());

    }


}

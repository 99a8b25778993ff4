/*
 * Hosts two ranking lists in a ViewPager with SlidingTabLayout tabs. The titles and fragments sit
 * in two parallel lists that getPageTitle and getItem read with the same position, so the two
 * orders must match.
 */
package com.pelnovel.feiqu.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.fragment.child.ConsumeRankingFragment;
import com.pelnovel.feiqu.fragment.child.PointsRankingFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {

    private SlidingTabLayout slideTab;
    private ViewPager viewPage;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    @Override
    protected void initView() {
        setTitleStr("探趣榜单");
        slideTab = (SlidingTabLayout) findViewById(R.id.slideTab);
        viewPage = (ViewPager) findViewById(R.id.viewPage);
        // Title index 0 pairs with ConsumeRankingFragment and index 1 with PointsRankingFragment,
        // following the order they are added below; the order in which the fragments are created
        // does not matter.
        title.add("日消费榜");
        title.add("幸运币榜");
        PointsRankingFragment pointsRankingFragment = new PointsRankingFragment();
        ConsumeRankingFragment consumeRankingFragment = new ConsumeRankingFragment();
        fragments.add(consumeRankingFragment);
        fragments.add(pointsRankingFragment);
        // The adapter returns instances from the fragments list, and getCount follows that list's
        // size.
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {

                return title.get(position);
            }
        });
        // Called after the adapter is set, so the tabs can read the page titles.
        slideTab.setViewPager(viewPage);
        // The offscreen limit equals the number of tabs, 2, so both pages stay created while the
        // user swipes between them.
        viewPage.setOffscreenPageLimit(title.size());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initData() {
        getAllData();
    }

    private void getAllData(){
    }
}

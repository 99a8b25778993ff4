/*
 * Shows shop categories as swipeable tabs, one MallFragment page per category, plus a search icon
 * that opens the goods search screen. onNewCreate binds the views first and then requests the
 * category list. The network callback parses the list and hands it to LoadFragment, which fills
 * the page and title lists in step and attaches them to the pager and tab strip. Pages whose
 * category name contains either of two listed words are placed after all other pages.
 */
package com.pelnovel.feiqu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.GoodsSearchActivity;
import com.pelnovel.feiqu.bean.GoodsTypeBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallTypeFragment extends BaseFragment {
    private NoScrollViewPager viewPage;
    private SlidingTabLayout slideTab;
    /**
     * Pages and their tab titles are matched by index, so both lists must always be appended
     * together and in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private ImageView searchImg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_malltype, null);
    }

    @Override
    protected void onNewCreate() {
        initView();
        initData();
    }


    @Override
    protected void initView() {
        searchImg = (ImageView) findViewById(R.id.searchImg);
        slideTab = (SlidingTabLayout) findViewById(R.id.slideTab);
        viewPage = (NoScrollViewPager) findViewById(R.id.viewPage);


        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(GoodsSearchActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        getAllDataType();
    }

    /**
     * Makes two passes over the same data. The first pass adds every category that matches neither
     * word, and the second adds only those that match, so input [A, X, B] with X matching gives
     * tabs A, B, X. Each page gets its category name under the "type" argument key.
     */
    private void LoadFragment(List<GoodsTypeBean> mData) {
        for (GoodsTypeBean bean : mData) {
            if (!bean.getShoppingCategory().contains("成人") && !bean.getShoppingCategory().contains("情趣")) {
                title.add(bean.getShoppingCategory());
                MallFragment fragment = new MallFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", bean.getShoppingCategory());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        for (GoodsTypeBean bean : mData) {
            if (bean.getShoppingCategory().contains("成人") || bean.getShoppingCategory().contains("情趣")) {
                title.add(bean.getShoppingCategory());
                MallFragment fragment = new MallFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", bean.getShoppingCategory());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        // The adapter reads both lists live: the page count comes from fragments and the titles
        // from title, so the two lists must be the same length.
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
        // A limit equal to the page count keeps every category page alive once it is created, so
        // switching tabs does not rebuild it.
        viewPage.setOffscreenPageLimit(title.size());

    }


    private void getAllDataType() {
        InterfaceMode interfaceMode = new InterfaceMode(mActivity);
        interfaceMode.shoppingCategory(mActivity, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // Only code "0" counts as success. Any other code shows the server message as a
                // toast and builds no tabs.
                if (code.equals("0")) {
                    // The data is a JSON object whose values are categories. The keys are thrown
                    // away and only the values are used.
                    Map<String, GoodsTypeBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, GoodsTypeBean>>() {
                    }.getType());
                    // HashMap iteration order does not follow the JSON order, so tab order within
                    // each group is not guaranteed to match the server's order.
                    List<GoodsTypeBean> mData = new ArrayList<>(map.values());
                    LoadFragment(mData);
                } else {
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

}

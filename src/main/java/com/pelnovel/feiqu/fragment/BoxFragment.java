/*
 * Builds one tab per category returned by the blind-box request, with a BoxChildFragment for each
 * category inside a ViewPager joined to a SlidingTabLayout. getAllData fetches the categories,
 * moves the one whose text contains "新人" to the front, and hands the list to LoadFragment.
 * LoadFragment rebuilds the parallel fragments and title lists and attaches a new pager adapter.
 * onNewCreate must run initView before initData so that the pager and tab views exist by the time
 * the callback uses them.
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
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.fragment.child.BoxChildFragment;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxFragment extends BaseFragment {
    private SlidingTabLayout slideTab;
    private ViewPager viewPage;
    /**
     * Kept in step with title: the fragment at index i belongs to the tab titled title.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached here.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_comm, null);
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
        getAllData();
    }

    private void LoadFragment(List<PelnovelBean> list) {
        // Both lists are cleared together so a reload cannot leave them different lengths.
        title.clear();
        fragments.clear();
        for (PelnovelBean value : list) {
            BoxChildFragment fragment = new BoxChildFragment();
            Bundle bundle = new Bundle();
            // putSerializable hands each child its own PelnovelBean under the key "data".
            bundle.putSerializable("data", value);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            title.add(value.getBlindText());
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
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
        // Linked after the adapter is set, because the tab strip reads its titles from the
        // adapter.
        slideTab.setViewPager(viewPage);
        // A limit equal to the page count keeps every category page alive instead of rebuilding it
        // on swipes.
        viewPage.setOffscreenPageLimit(title.size());
    }

    public void getAllData() {
        new InterfaceMode(null).GetBlind(mActivity, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // The user may have left before the reply: a detached fragment has no child manager.
                if (!isAdded())
                    return;
                if (code.equals("0")) {
                    Map<String, PelnovelBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, PelnovelBean>>() {
                    }.getType());
                    List<PelnovelBean> list = new ArrayList<>(map.values());
                    // 在列表中找到要移动的项的索引
                    int indexToMove = -1;
                    // The loop does not stop at a match, so the last matching item wins: with
                    // matches at 1 and 4, indexToMove ends as 4.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getBlindText().contains("新人")) {
                            indexToMove = i;
                        }
                    }
                    if (indexToMove != -1) {
                        PelnovelBean itemToMove = list.get(indexToMove);
                        // indexToMove is an int, so this calls remove-by-position; removing and
                        // then inserting at 0 moves the item to the front, e.g. [A, B, C] with C
                        // matching becomes [C, A, B].
                        list.remove(indexToMove);
                        list.add(0, itemToMove);
                    }
                    LoadFragment(list);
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

/*
 * Shows a points leaderboard: the three highest scorers fill fixed header slots and everyone else
 * fills a list below. Setup binds the header views and builds the list adapter, then requests the
 * ranking. On a "0" code the JSON object is read as a map of PointsBean values, sorted from most
 * to fewest points, and the first three entries are moved into the header before the adapter
 * redraws. Because those three are removed from mData, each list row shows its rank as its item
 * position plus four. Other codes and network errors are shown as toasts.
 */
package com.pelnovel.feiqu.fragment.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.PointsBean;
import com.pelnovel.feiqu.fragment.BaseFragment;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//积分排行榜
public class PointsRankingFragment extends BaseFragment {
    private RecyclerView recyclerView;

    /**
     * List rows for the adapter; they are cleared on each successful load, so a refresh does not
     * append to old rows.
     */
    private List<PointsBean> mData = new ArrayList<>();
    private MyQuickAdapter myQuickAdapter;

    private TextView value1Txt, value2Txt, value3Txt;
    private TextView name1Txt, name2Txt, name3Txt;
    private ImageView img1, img2, img3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_points, null);
    }

    @Override
    protected void onNewCreate() {
        //积分排行榜
        initView();
        initData();
    }

    @Override
    protected void initView() {
        value1Txt = (TextView) findViewById(R.id.value1Txt);
        value2Txt = (TextView) findViewById(R.id.value2Txt);
        value3Txt = (TextView) findViewById(R.id.value3Txt);
        name1Txt = (TextView) findViewById(R.id.name1Txt);
        name2Txt = (TextView) findViewById(R.id.name2Txt);
        name3Txt = (TextView) findViewById(R.id.name3Txt);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_bangdan, mData);
        AppUtils.setEmptyView(myQuickAdapter, mActivity);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getAllData();
    }

    /**
     * Loads the ranking by handing off to getData.
     */
    private void getAllData() {
        getData();
    }

    private void getData() {
        new InterfaceMode(mActivity).GetLuckyCoin(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    Map<String, PointsBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, PointsBean>>() {
                    }.getType());
                    ArrayList<PointsBean> list = new ArrayList<>(map.values());

                    //把前3志单独取出来
                    Collections.reverse(list);
                    mData.clear();
                    // Sorts from most to fewest points by parsing each userPoints as a float, so
                    // every value must be numeric text. For example, "30", "12.5", "40" and "7"
                    // become 40, 30, 12.5 and 7: the header takes 40, 30 and 12.5, and 7 is the
                    // only list row, shown as rank 4.
                    Collections.sort(list, new Comparator<PointsBean>() {
                        @Override
                        public int compare(PointsBean o1, PointsBean o2) {
                            Float points1 = Float.parseFloat(o1.getUserPoints());
                            Float points2 = Float.parseFloat(o2.getUserPoints());
                            return points2.compareTo(points1);
                        }
                    });
                    mData.addAll(list);
                    // Each of the top three is shown in the header and then removed, so mData ends
                    // up holding rank 4 onward. With fewer than three, the extra slots keep their
                    // layout defaults.
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img1);
                        name1Txt.setText(mData.get(0).getUserName());
                        value1Txt.setText(mData.get(0).getUserPoints());
                        mData.remove(0);
                    }
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img2);
                        name2Txt.setText(mData.get(0).getUserName());
                        value2Txt.setText(mData.get(0).getUserPoints());
                        mData.remove(0);
                    }
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img3);
                        name3Txt.setText(mData.get(0).getUserName());
                        value3Txt.setText(mData.get(0).getUserPoints());
                        mData.remove(0);
                    }

                    // This runs after the header slots are filled, so the list shows only the
                    // remaining entries.
                    myQuickAdapter.notifyDataSetChanged();
                } else
                    ToastUtils.s(msg);
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    public class MyQuickAdapter extends BaseQuickAdapter<PointsBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<PointsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PointsBean data) {
            ImageView img = (ImageView) helper.getView(R.id.img);
            TextView timeTxt = (TextView) helper.getView(R.id.timeTxt);
            TextView titleTxt = (TextView) helper.getView(R.id.titleTxt);
            TextView positionTxt = (TextView) helper.getView(R.id.positionTxt);

            // getItemPosition gives the row's index in the adapter's data, 0 for the first list
            // row, so adding four numbers that row 4, after the three header places.
            positionTxt.setText((getItemPosition(data) + 4) + "");
            // On this layout, timeTxt carries the user's points value.
            timeTxt.setText(data.getUserPoints());
            titleTxt.setText(data.getUserName());
            ImgLoad.LoadImgCirclePic(data.getUserPicture(), img);


        }
    }


}

/*
 * Shows a spending leaderboard: it fetches consumption records, sorts them by amount from highest
 * to lowest, and puts the top three in the fixed header views. The remaining records stay in
 * mData, which the RecyclerView adapter renders as rank 4 onward. initView must run before the
 * network reply arrives, because onSuccess writes straight into the header views and the adapter
 * it builds. A non-"0" reply code or a request error only shows a toast and leaves the screen as
 * it was.
 */
package com.pelnovel.feiqu.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.ConsumptionBean;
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

public class SpendRankingActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * Shared by reference with myQuickAdapter, so changing it and then calling
     * notifyDataSetChanged is how the list refreshes; after a load it holds only ranks 4 and
     * below.
     */
    private List<ConsumptionBean> mData = new ArrayList<>();
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private TextView name1Txt;
    private TextView name2Txt;
    private TextView name3Txt;


    @Override
    protected void initView() {
        setTitleStr("消费榜单");
        name1Txt = findViewById(R.id.name1Txt);
        name2Txt = findViewById(R.id.name2Txt);
        name3Txt = findViewById(R.id.name3Txt);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is handed mData itself rather than a copy, which is why getData can refill
        // mData in place.
        myQuickAdapter = new MyQuickAdapter(R.layout.item_bangdan2, mData);
        AppUtils.setEmptyView(myQuickAdapter, mContext);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getAllData();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bangdan;
    }

    private void getAllData() {
        getData();
    }

    private void getData() {
        new InterfaceMode(null).GetConsumption(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    // The payload is a JSON object whose values are the records; the keys are
                    // ignored and only map.values() is kept.
                    Map<String, ConsumptionBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, ConsumptionBean>>() {
                    }.getType());
                    List<ConsumptionBean> list = new ArrayList<>(map.values());
                    // Collections.sort is stable, so the reverse only decides the order among
                    // records with equal amounts.
                    Collections.reverse(list);
                    // Clearing first means a repeated load replaces the list instead of appending
                    // to it.
                    mData.clear();
                    Collections.sort(list, new Comparator<ConsumptionBean>() {
                        @Override
                        public int compare(ConsumptionBean o1, ConsumptionBean o2) {
                            // Amounts arrive as strings; a value that is not a number makes
                            // parseFloat throw, and a null one throws as well.
                            Float float1 = Float.parseFloat(o1.getConCount());
                            Float float2 = Float.parseFloat(o2.getConCount());
                            // Comparing float2 to float1 puts the larger amount first, e.g.
                            // amounts "12.5" and "30" sort as 30 then 12.5.
                            return float2.compareTo(float1); // 降序排序
                        }
                    });
                    mData.addAll(list);
                    // Takes the top three off the head of mData one at a time, so each get(0) is
                    // the next rank. With fewer than three, the extra slots keep their layout defaults.
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img1);
                        name1Txt.setText(mData.get(0).getConName() + "\n" + mData.get(0).getConCount() + "￥");
                        mData.remove(0);
                    }
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img2);
                        name2Txt.setText(mData.get(0).getConName() + "\n" + mData.get(0).getConCount() + "￥");
                        mData.remove(0);
                    }
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img3);
                        name3Txt.setText(mData.get(0).getConName() + "\n" + mData.get(0).getConCount() + "￥");
                        mData.remove(0);
                    }
                    // Called after the three removals so the list starts at the fourth-highest
                    // spender.
                    myQuickAdapter.notifyDataSetChanged();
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

    public class MyQuickAdapter extends BaseQuickAdapter<ConsumptionBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<ConsumptionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ConsumptionBean data) {
            TextView timeTxt = baseViewHolder.getView(R.id.timeTxt);
            ImageView img = baseViewHolder.getView(R.id.img);
            TextView titleTxt = baseViewHolder.getView(R.id.titleTxt);
            TextView positionTxt = baseViewHolder.getView(R.id.positionTxt);
            // getItemPosition gives the item's index in mData, and the top three have already been
            // removed, so index 0 shows "4", index 1 shows "5", and so on.
            positionTxt.setText(getItemPosition(data) + 4 + "");
            timeTxt.setText("金额：" + data.getConCount() + "￥");
            titleTxt.setText("用户：" + data.getConName());
            ImgLoad.LoadImgCirclePic(data.getUserPicture(), img);
        }
    }
}

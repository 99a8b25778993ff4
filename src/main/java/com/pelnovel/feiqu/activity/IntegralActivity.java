/*
 * Shows a balance and the list of records behind it, newest first. The balance text comes only
 * from the string extra "data" of the launching intent and is never fetched or refreshed here.
 * getData requests the records through InterfaceMode.GetLucky, sorts them by date, and refills
 * mData, the list the adapter was built on, before notifying it. Each row shows the record's date,
 * text and a signed amount.
 */
package com.pelnovel.feiqu.activity;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.IntegralBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.TimeUtils;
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

public class IntegralActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    private List<IntegralBean> mData = new ArrayList<>();

    private TextView jifenTxt;


    @Override
    protected void initView() {
        setTitleStr("我的幸运币");
        jifenTxt = (TextView) findViewById(R.id.jifenTxt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_jifen, mData);
        AppUtils.setEmptyView(myQuickAdapter, mContext);
        recyclerView.setAdapter(myQuickAdapter);


        // The balance is taken as passed by the caller; the records loaded below do not update it.
        jifenTxt.setText(getIntent().getStringExtra("data"));
    }

    @Override
    protected void initData() {
        getAllData();
    }

    /**
     * Only forwards to getData; the screen has a single request.
     */
    private void getAllData() {
        getData();

    }

    //获取幸运币记录并按时间倒序排列
    private void getData() {
        new InterfaceMode(null).GetLucky(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    Map<String, IntegralBean> map =
                            GsonUtil.getModel(data, new TypeToken<HashMap<String, IntegralBean>>() {
                            }.getType());
                    // The records come out of HashMap values, whose order has nothing to do with
                    // time, so they are sorted before display.
                    List<IntegralBean> records = new ArrayList<>(map.values());
                    Collections.sort(records, new Comparator<IntegralBean>() {
                        @Override
                        public int compare(IntegralBean obj1, IntegralBean obj2) {
                            // Each date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into
                            // milliseconds, and the comparison runs second against first, so later
                            // records come first; e.g. of two records on the same day at 09:00:00
                            // and 10:00:00, the 10:00:00 one is listed on top.
                            Long momment1 = TimeUtils.string2Millis(obj1.getLuckyDate(), "yyyy-MM-dd HH:mm:ss");
                            Long momment2 = TimeUtils.string2Millis(obj2.getLuckyDate(), "yyyy-MM-dd HH:mm:ss");
                            return momment2.compareTo(momment1);
                        }
                    });
                    // The list is refilled in place rather than reassigned, because the adapter
                    // holds this same object.
                    mData.clear();
                    mData.addAll(records);
                    myQuickAdapter.notifyDataSetChanged();

                } else {
                    // A code other than "0" shows the server's msg and keeps whatever records were
                    // listed before.
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });

    }


    @Override
    public int getContentView() {
        return R.layout.activity_jifen_list;
    }


    public class MyQuickAdapter extends BaseQuickAdapter<IntegralBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, @Nullable List<IntegralBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralBean data) {
            TextView timeTxt = helper.getView(R.id.timeTxt);
            TextView titleTxt = helper.getView(R.id.titleTxt);
            TextView jifenTxt = helper.getView(R.id.jifenTxt);
            timeTxt.setText(data.getLuckyDate());
            titleTxt.setText(data.getLuckyText());
            // Only a state exactly equal to "收入" gets a plus sign and every other state gets a
            // minus; e.g. a count of 5 shows as "+5" or "-5".
            if (data.getLuckySate().equals("收入")) {
                jifenTxt.setText("+" + data.getLuckyCount());
            } else {
                jifenTxt.setText("-" + data.getLuckyCount());
            }
        }
    }

}

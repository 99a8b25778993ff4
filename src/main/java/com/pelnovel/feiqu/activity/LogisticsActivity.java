/*
 * Shows the tracking record for one order, namely its waybill number, its status and a timeline of
 * trace events. initData reads the order id from the "id" extra before calling getData. getData
 * requests the record, parses it into dataBean and posts the view updates to the main thread. The
 * adapter draws each trace event as a timeline row and marks the first row differently from the
 * rest.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.LogisticsBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringNewCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ThreadUtil;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_wuliu;
    }

    private TextView danhaoTxt,styleTxt;


    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * These are the timeline rows; the list is shared with the adapter and refilled in place.
     */
    private List<LogisticsBean.FullTraceDetailBean> mData = new ArrayList<>();

    @Override
    protected void initView() {
        setTitleStr("物流信息");
        danhaoTxt = findViewById(R.id.danhaoTxt);
        styleTxt = findViewById(R.id.styleTxt);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_wuliu, mData);
        AppUtils.setEmptyView(myQuickAdapter,mContext);
        recyclerView.setAdapter(myQuickAdapter);
    }


    /**
     * This holds the order id from the "id" extra; initData must set it before getData sends it.
     */
    private String goodsodd;


    @Override
    protected void initData() {
        goodsodd = getIntent().getStringExtra("id");
        getData();
    }



    /**
     * dataBean is written in the callback and read inside the posted runnable, so the runnable
     * sees whatever the parse left there.
     */
    private LogisticsBean dataBean = null;
    private void getData() {
        new InterfaceMode(mContext).GetGoodsUn(goodsodd, new StringNewCallback() {
            @Override
            protected void onSuccess(String data) {
                // A parse failure is swallowed, and dataBean keeps its previous value, which is
                // null on the first load, so nothing on screen changes.
                try {
                    dataBean = GsonUtil.getModel(data, LogisticsBean.class);
                }catch (Exception e){

                }

                // Views may only be touched on the main thread, so the header and list updates are
                // posted there instead of running in the callback.
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (dataBean!=null){
                            danhaoTxt.setText("快递单号："+dataBean.getMailNo());
                            styleTxt.setText("快递状态："+dataBean.getLogisticsStatusDesc());

                            mData.clear();
                            // The whole timeline is replaced with the parsed trace list, not
                            // merged with earlier rows.
                            mData.addAll(dataBean.getFullTraceDetail());
                            myQuickAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }





    public class MyQuickAdapter extends BaseQuickAdapter<LogisticsBean.FullTraceDetailBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<LogisticsBean.FullTraceDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LogisticsBean.FullTraceDetailBean item) {
            View pointView = helper.getView(R.id.pointView);
            View lineView = helper.getView(R.id.lineView);
            View lineView2 = helper.getView(R.id.lineView2);
            TextView timeTxt = helper.getView(R.id.timeTxt);
            TextView contentTxt = helper.getView(R.id.contentTxt);
            // The first entry, at index 0, hides its top connector line and uses the text0 colour
            // and the bg_circle2 dot. Every later row shows the line and uses text1 and bg_circle,
            // because recycled holders need both branches to reset the views.
            if (getItemPosition(item)==0){
                lineView.setVisibility(View.INVISIBLE);
                contentTxt.setTextColor(mContext.getResources().getColor(R.color.text0));
                timeTxt.setTextColor(mContext.getResources().getColor(R.color.text0));
                pointView.setBackgroundResource(R.drawable.bg_circle2);
            }else {
                lineView.setVisibility(View.VISIBLE);
                contentTxt.setTextColor(mContext.getResources().getColor(R.color.text1));
                timeTxt.setTextColor(mContext.getResources().getColor(R.color.text1));
                pointView.setBackgroundResource(R.drawable.bg_circle);
            }



            timeTxt.setText(item.getTime());
            contentTxt.setText(item.getDesc());




        }
    }



}

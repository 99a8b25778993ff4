/*
 * Shows the user's after-sales records in a list. initData calls getData once, which asks
 * InterfaceMode for the records and, on code "0", turns the values of the returned JSON object
 * into the list; any other code empties the list and toasts the server message, while a request
 * error leaves the list as it was. Each row shows an image, title, date, phone and address, and
 * its apply button opens an after-sales dialog from DialogUtils.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.AfterSalesBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSalesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * Shared with the adapter by reference and only changed in place, so notifyDataSetChanged is
     * enough to redraw it.
     */
    private List<AfterSalesBean> mData=new ArrayList<>();

    @Override
    protected void initView() {
        setTitleStr("售后");

        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_orders5,mData);
        AppUtils.setEmptyView(myQuickAdapter,mContext);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_aftersales;
    }

    @Override
    protected void initData() {
        // Loaded only once for each activity instance, unlike the address list, which reloads on
        // every resume.
        getData();
    }

    private void getData(){
        new InterfaceMode(mContext).GetAfterSales(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    // The keys of the JSON object are dropped, and the rows follow HashMap
                    // iteration order rather than the order in the response.
                    Map<String, AfterSalesBean> myMap = GsonUtil.getModel(data, new TypeToken<HashMap<String, AfterSalesBean>>() { }.getType());
                    List<AfterSalesBean> vlist = new ArrayList<AfterSalesBean>(myMap.values());
                    mData.clear();
                    mData.addAll(vlist);
                    myQuickAdapter.notifyDataSetChanged();
                }else{
                    mData.clear();
                    myQuickAdapter.notifyDataSetChanged();
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    public class MyQuickAdapter extends BaseQuickAdapter<AfterSalesBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<AfterSalesBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, AfterSalesBean dataBean) {
            getItemPosition(dataBean);

            ImageView picView=holder.getView(R.id.picImg);
            TextView titleView=holder.getView(R.id.titleTxt);
            TextView timeView=holder.getView(R.id.timeTxt);
            TextView phoneView=holder.getView(R.id.phoneTxt);
            TextView addressView=holder.getView(R.id.addressTxt);
            TextView shenqingView=holder.getView(R.id.shenqingTxt);

            ImgLoad.LoadImg(dataBean.getCompletedPng(),picView);
            titleView.setText(dataBean.getCompletedText());
            timeView.setText(dataBean.getCompletedDate());
            phoneView.setText(dataBean.getPhone());
            // Address and phone share one line, separated by three tab characters, while the phone
            // also has its own view.
            addressView.setText(dataBean.getAddress()+"\t\t\t"+dataBean.getPhone());
            shenqingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives no data from the row, so it is the same for every
                    // record.
                    new DialogUtils().showDialogShouhou(AfterSalesActivity.this);
                }
            });
        }
    }
}

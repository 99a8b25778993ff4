/*
 * Shows the user's completed orders as a vertical list. Setup builds the RecyclerView and its
 * adapter first, then asks the server for completed orders. On a "0" code the JSON object is read
 * as a map of key to GoodsCompletedBean, its values replace mData and the adapter redraws; any
 * other code or a network error shows the message as a toast. Each row binds an image, date and
 * title, a price that always carries a "￥" sign, a fixed completed state and, when present,
 * contact and address lines taken from one "&"-separated string.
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
import com.pelnovel.feiqu.bean.GoodsCompletedBean;
import com.pelnovel.feiqu.fragment.BaseFragment;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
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

//已完成
public class OrderFragment4 extends BaseFragment {
    private RecyclerView recyclerView;

    /**
     * Rows behind the adapter; the success callback refills this list with clear and addAll rather
     * than assigning a new list.
     */
    private List<GoodsCompletedBean> mData = new ArrayList<>();
    private MyQuickAdapter myQuickAdapter;
    String kind = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_order, null);
    }

    @Override
    protected void onNewCreate() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            kind = bundle.getString("id");
        }

        // initView must run before initData, because the request callback calls
        // notifyDataSetChanged on myQuickAdapter, which only exists after initView.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        //配置
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_orders2, mData);
        AppUtils.setEmptyView(myQuickAdapter, mActivity);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        new InterfaceMode(mActivity).GetCompleted(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    Map<String, GoodsCompletedBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, GoodsCompletedBean>>() {
                    }.getType());
                    // Row order follows the HashMap's iteration order, not the order of the keys
                    // in the JSON.
                    ArrayList<GoodsCompletedBean> arrayList = new ArrayList<>(map.values());

                    // Each successful load replaces the whole list, so repeated loads never
                    // duplicate rows.
                    mData.clear();
                    mData.addAll(arrayList);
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

    /**
     * Binds one GoodsCompletedBean to an item_orders2 row, and every row in this list is labelled
     * as completed.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<GoodsCompletedBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<GoodsCompletedBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, GoodsCompletedBean data) {
            getItemPosition(data);
            //获取要显示的控件
            ImageView picImg = (ImageView) helper.getView(R.id.picImg);
            TextView stateTxt = (TextView) helper.getView(R.id.stateTxt);
            TextView titleTxt = (TextView) helper.getView(R.id.titleTxt);
            TextView priceTxt = (TextView) helper.getView(R.id.priceTxt);
            TextView contentTxt = (TextView) helper.getView(R.id.contentTxt);
            TextView timeTxt = (TextView) helper.getView(R.id.timeTxt);

            TextView nameTxt = (TextView) helper.getView(R.id.nameTxt);
            TextView addressTxt = (TextView) helper.getView(R.id.addressTxt);
            //设置数据
            ImgLoad.LoadImg(data.getCompletedPng(), picImg);
            timeTxt.setText(data.getCompletedDate());
            titleTxt.setText(data.getCompletedText());

            // The content line is hidden on every row of this list.
            contentTxt.setVisibility(View.GONE);


            stateTxt.setText("已完成");
            // A price of "12.00" is shown as "￥12.00", while one that already holds "￥", such as
            // "￥12.00", is shown as it is.
            if (data.getCompletedPrice().contains("￥"))
                priceTxt.setText(data.getCompletedPrice());
            else
                priceTxt.setText("￥" + data.getCompletedPrice());

            // Cleared first, as a recycled row still holds the previous order's lines.
            nameTxt.setText("");
            addressTxt.setText("");
            if (!CommonUtils.isEmpty(data.getAddress())) {
                // An address like "A&B&C" shows "A      B" on the name line and "C" on the address
                // line. One with no "&" leaves both lines blank.
                if (data.getAddress().contains("&")) {
                    String[] adds = data.getAddress().split("&", -1);
                    nameTxt.setText(adds[0] + "      " + adds[1]);
                    // split keeps empty parts here, but an address with one "&" has no third part
                    if (adds.length > 2 && !CommonUtils.isEmpty(adds[2]))
                        addressTxt.setText(adds[2]);
                }

            }
        }
    }
}

/*
 * Shows the goods returned by GetFaGoods as a read-only list, one row per value of the returned
 * map, with picture, date, title, content line, price and the name and address lines. getData
 * replaces the rows only after a code "0" answer has been parsed, so a rejected request leaves the
 * current rows in place and just shows a toast. The list loads on creation and again whenever a
 * ReshDataEvent with isOk true arrives, which OrderFragment1 posts after a successful SetPrize or
 * SetGoodsPrice.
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
import com.pelnovel.feiqu.bean.SendGoodsBean;
import com.pelnovel.feiqu.event.ReshDataEvent;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment2 extends BaseFragment {

    private RecyclerView recyclerView;
    private List<SendGoodsBean> mData=new ArrayList<>();
    private MyQuickAdapter myQuickAdapter;
    String kind="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_order,null);
    }

    @Override
    protected void onNewCreate() {
        Bundle bundle=getArguments();
        if (bundle!=null)
            kind=bundle.getString("id");
        registerEventBus();
        // initView comes before initData because the load callback calls notifyDataSetChanged on
        // the adapter made in initView.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_orders2, mData);
        AppUtils.setEmptyView(myQuickAdapter,mActivity);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData(){
        new InterfaceMode(mActivity).GetFaGoods(new StringAllCallback(){
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    Type type = new TypeToken<HashMap<String, SendGoodsBean>>(){}.getType();
                    Map<String, SendGoodsBean> map = GsonUtil.getModel(data, type);

                    // Only the values are shown, in HashMap order; the map keys are dropped.
                    List<SendGoodsBean> list = new ArrayList<SendGoodsBean>(map.values());
                    mData.clear();
                    mData.addAll(list);
                    myQuickAdapter.notifyDataSetChanged();
                }else
                    ToastUtils.s(msg);
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    public class MyQuickAdapter extends BaseQuickAdapter<SendGoodsBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<SendGoodsBean> data){
            super(layoutResId, data);
        }
        @Override
        public void convert(BaseViewHolder helper, SendGoodsBean data) {
            getItemPosition(data);
            ImageView picImg=helper.getView(R.id.picImg);
            TextView titleTxt=helper.getView(R.id.titleTxt);
            TextView priceTxt=helper.getView(R.id.priceTxt);
            TextView contentTxt=helper.getView(R.id.contentTxt);
            TextView timeTxt=helper.getView(R.id.timeTxt);
            TextView nameTxt=helper.getView(R.id.nameTxt);
            TextView addressTxt=helper.getView(R.id.addressTxt);

            ImgLoad.LoadImg(data.getFaGoodsPng(),picImg);
            timeTxt.setText(data.getFaGoodsDate());
            titleTxt.setText(data.getFaGoodsText());
            contentTxt.setText(data.getFaGoodsStata());
            // Prices already containing "￥" or "幸运币" are shown as sent; anything else gets "￥" in
            // front, so "30" becomes "￥30" while "30幸运币" stays as is.
            if (data.getFaGoodsPrice().contains("￥"))
                priceTxt.setText(data.getFaGoodsPrice());
            else if (data.getFaGoodsPrice().contains("幸运币"))
                priceTxt.setText(data.getFaGoodsPrice());
            else
                priceTxt.setText("￥"+data.getFaGoodsPrice());
            // Cleared first, as a recycled row still holds the previous item's lines.
            nameTxt.setText("");
            addressTxt.setText("");
            if (!CommonUtils.isEmpty(data.getAddress())){
                // Without "&" both lines stay blank, even when the address itself is not empty.
                if (data.getAddress().contains("&")){
                    String[] adds=data.getAddress().split("&",-1);
                    // A contained "&" always gives at least two parts, so adds[1] exists: "A&B&C"
                    // shows "A      B" on the name line and "C" below it, while "A&B" leaves the
                    // address line blank.
                    nameTxt.setText(adds[0]+"      "+adds[1]);
                    // split() keeps empty parts here, but an address with one "&" has no third part
                    if (adds.length>2 && !CommonUtils.isEmpty(adds[2]))
                        addressTxt.setText(adds[2]);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReshData(ReshDataEvent event) {
        // An event with isOk false is ignored.
        if (event.isOk())
            getData();
    }
}

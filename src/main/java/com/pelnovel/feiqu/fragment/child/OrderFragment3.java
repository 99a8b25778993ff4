/*
 * Shows the goods returned by GetShouGoods as a list whose rows each offer two actions: the
 * confirm button sends SetAddrs for the row's ShGoodsOdd and then reloads, and the copy button
 * opens LogisticsActivity with that same value as the "id" extra. Unlike the other two order
 * lists, this fragment does not call registerEventBus and has no event handlers, so it reloads
 * only on creation and after a confirm answer. A non-zero code from GetShouGoods empties the list
 * as well as showing the message.
 */
package com.pelnovel.feiqu.fragment.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.LogisticsActivity;
import com.pelnovel.feiqu.bean.TakeGoodsBean;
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

public class OrderFragment3 extends BaseFragment {

    private RecyclerView recyclerView;
    private List<TakeGoodsBean> mData=new ArrayList<>();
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
        // initView must come first, because getData's callback calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_orders3, mData);
        AppUtils.setEmptyView(myQuickAdapter,mActivity);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData(){
        new InterfaceMode(mActivity).GetShouGoods(new StringAllCallback(){
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    Type type = new TypeToken<HashMap<String, TakeGoodsBean>>(){}.getType();
                    Map<String, TakeGoodsBean> map = GsonUtil.getModel(data, type);

                    // Only the map's values are shown, in HashMap order rather than the order the
                    // server sent them in.
                    List<TakeGoodsBean> list = new ArrayList<>(map.values());
                    mData.clear();
                    mData.addAll(list);
                    myQuickAdapter.notifyDataSetChanged();
                }else {
                    // Clearing here makes a rejected load show the empty list instead of stale
                    // rows; onError, by contrast, keeps whatever is already shown.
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

    public class MyQuickAdapter extends BaseQuickAdapter<TakeGoodsBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<TakeGoodsBean> data){
            super(layoutResId, data);
        }
        @Override
        public void convert(BaseViewHolder helper, TakeGoodsBean data) {
            getItemPosition(data);
            ImageView picImg=helper.getView(R.id.picImg);
            TextView titleTxt=helper.getView(R.id.titleTxt);
            TextView querenTxt=helper.getView(R.id.querenTxt);
            TextView contentTxt=helper.getView(R.id.contentTxt);
            TextView nameTxt=helper.getView(R.id.nameTxt);
            TextView addressTxt=helper.getView(R.id.addressTxt);
            TextView timeTxt=helper.getView(R.id.timeTxt);
            TextView copyTxt=helper.getView(R.id.copyTxt);
            TextView wuliuDataTxt = helper.getView(R.id.wuliuDataTxt);
            // The content line is hidden for every row of this tab, even though the row layout
            // provides it.
            contentTxt.setVisibility(View.GONE);
            // The address uses the same "&" layout as the shipped tab: the first two parts go on
            // the name line and the third on the address line. Both are cleared first, as a
            // recycled row still holds the previous item's lines.
            nameTxt.setText("");
            addressTxt.setText("");
            if (!CommonUtils.isEmpty(data.getAddress())){
                if (data.getAddress().contains("&")){
                    String[] adds=data.getAddress().split("&",-1);
                    nameTxt.setText(adds[0]+"      "+adds[1]);
                    // split() keeps empty parts here, but an address with one "&" has no third part
                    if (adds.length>2 && !CommonUtils.isEmpty(adds[2]))
                        addressTxt.setText(adds[2]);
                }
            }
            titleTxt.setText(data.getShGoodsText());
            timeTxt.setText(data.getShGoodsDate());
            wuliuDataTxt.setText(data.getShGoodsUn());
            ImgLoad.LoadImg(data.getShGoodsPng(),picImg);
            querenTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this callback the parameter data is the response text and shadows the
                    // row's bean; the bean's ShGoodsOdd is read before that, as the call's
                    // argument.
                    new InterfaceMode(mActivity).SetAddrs(data.getShGoodsOdd(),new StringAllCallback(){
                        @Override
                        protected void onSuccess(String code, String msg, String data) {
                            ToastUtils.s(msg);
                            // The reload runs whatever code comes back, so a refused confirm still
                            // refreshes the list, while onError only toasts. The
                            // OrderFragment3.this qualifier makes the call reach the fragment's
                            // getData rather than any getData member of the enclosing adapter or
                            // callback classes.
                            OrderFragment3.this.getData();
                        }

                        @Override
                        protected void onError(String data) {
                            ToastUtils.s(data);
                        }
                    });
                }
            });
            copyTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's ShGoodsOdd travels as the "id" extra, the same value the confirm
                    // button sends to SetAddrs.
                    startActivity(new Intent(mActivity, LogisticsActivity.class).putExtra("id",data.getShGoodsOdd()));
                }
            });
        }
    }
}

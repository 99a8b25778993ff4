/*
 * Shows the goods returned by GetDaiGoods as a list and lets the user act on each row. One button
 * takes an address and a note through two dialogs and sends them with SetPrize, and the other
 * sends SetGoodsPrice for the row's GoodsOdd. When either request answers code "0", the fragment
 * posts ReshDataEvent(true), to which OrderFragment2 responds by reloading, and reloads its own
 * list. A rejected SetPrize leaves its arguments in mNote, mGoodsOdd and mAddressOdd, a later
 * PayResultEvent of type 0 sends them again, and a RefreshEvent of type 1 also reloads the list.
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
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.application.FeiQuAppliaction;
import com.pelnovel.feiqu.bean.AddressBean;
import com.pelnovel.feiqu.bean.ExchangeBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.PayResultEvent;
import com.pelnovel.feiqu.event.RefreshEvent;
import com.pelnovel.feiqu.event.ReshDataEvent;
import com.pelnovel.feiqu.fragment.BaseFragment;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.callback.StringNewCallback;
import com.pelnovel.feiqu.utils.AppUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment1 extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * getData refills this same list in place rather than assigning a new one, then calls
     * notifyDataSetChanged.
     */
    private List<ExchangeBean> mData=new ArrayList<>();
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
        // initView must run before initData: getData's callback calls
        // myQuickAdapter.notifyDataSetChanged, and myQuickAdapter is only created in initView.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_orders1, mData);
        AppUtils.setEmptyView(myQuickAdapter,mActivity);
        recyclerView.setAdapter(myQuickAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData(){
        new InterfaceMode(mActivity).GetDaiGoods(new StringAllCallback(){
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // The list is emptied before the code is checked, so a non-zero code leaves an
                // empty list plus the message toast, while onError keeps the rows already shown.
                mData.clear();
                if (code.equals("0")){
                    // data is a JSON object whose keys map to beans; only the values are kept, and
                    // they come out in HashMap order, not in the order the server sent them.
                    Type type = new TypeToken<HashMap<String, ExchangeBean>>(){}.getType();
                    Map<String, ExchangeBean> map = GsonUtil.getModel(data, type);

                    List<ExchangeBean> list = new ArrayList<ExchangeBean>(map.values());
                    mData.addAll(list);
                }else
                    ToastUtils.s(msg);
                myQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    public class MyQuickAdapter extends BaseQuickAdapter<ExchangeBean, BaseViewHolder> {
        public MyQuickAdapter(int layoutResId, List<ExchangeBean> data){
            super(layoutResId, data);
        }
        @Override
        public void convert(BaseViewHolder helper, ExchangeBean data) {
            getItemPosition(data);
            ImageView picImg=helper.getView(R.id.picImg);
            TextView duijifenTxt=helper.getView(R.id.duijifenTxt);
            TextView titleTxt=helper.getView(R.id.titleTxt);
            TextView priceTxt=helper.getView(R.id.priceTxt);
            TextView timeTxt=helper.getView(R.id.timeTxt);
            TextView contentTxt=helper.getView(R.id.contentTxt);
            TextView duigoodsTxt=helper.getView(R.id.duigoodsTxt);
            titleTxt.setText(data.getDaiGoodsText());
            contentTxt.setText(data.getDaiBox());
            timeTxt.setText(data.getDaiGoodsDate());
            ImgLoad.LoadImg(data.getDaiGoodsPng(),picImg);
            // A "￥" sign is added only when the price has none anywhere in it: "12" shows as
            // "￥12", while "￥12" is shown unchanged.
            if (data.getDaiGoodsPrice().contains("￥"))
                priceTxt.setText(data.getDaiGoodsPrice());
            else
                priceTxt.setText("￥"+data.getDaiGoodsPrice());
                // The label and getDaiJiFen go on two lines; this same view is also the button
                // that sends SetGoodsPrice below.
                duijifenTxt.setText("幸运币兑换\n"+data.getDaiJiFen());
            // Tapping this opens the address dialog for the item's title; the picked address then
            // opens a note dialog, and only after both does SetPrize run with the note, the row's
            // GoodsOdd and the address's AddressOdd.
            duigoodsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogUtils().showDialogAddress(data.getDaiGoodsText(), getActivity(), new DialogUtils.OnlickObjectLinter() {
                        @Override
                        public void ObjectLinter(Object object) {
                            // The object is cast to AddressBean, so showDialogAddress must hand
                            // back one; anything else throws ClassCastException in this callback.
                            AddressBean addressBean=(AddressBean) object;
                            new DialogUtils().showDialogEdit(getActivity(), new DialogUtils.OnlickObjectLinter() {
                                @Override
                                public void ObjectLinter(Object object) {
                                    String note=object.toString();
                                    SetPrize(note,data.getGoodsOdd(),addressBean.getAddressOdd());
                                }
                            });
                        }
                    });
                }
            });
            duijifenTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetGoodsPrice(data.getGoodsOdd());
                }
            });
        }
    }

    /**
     * These hold the arguments of the last SetPrize call that the server rejected, so getPayResult
     * can resend them after payment. mGoodsOdd is null until such a rejection happens, and again
     * once they are resent.
     */
    String mNote,mGoodsOdd,mAddressOdd;
    /**
     * Unlike getData, this callback gets the raw body and reads code and msg itself; if either key
     * is missing, getString throws, the catch swallows it and nothing at all is shown.
     */
    private void SetPrize(String note,String GoodsOdd,String AddressOdd){
        new InterfaceMode(mActivity).SetPrize(note,GoodsOdd,AddressOdd,new StringNewCallback(){
            @Override
            protected void onSuccess(String data) {
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    String code=jsonObject.getString("code");
                    String msg=jsonObject.getString("msg");
                    ToastUtils.s(msg);
                    if (code.equals("0")){
                        EventBus.getDefault().post(new ReshDataEvent(true));
                        getData();
                    }else {
                        // The arguments are stored before the data is parsed, so they are kept
                        // even when the response carries no usable dialog data.
                        mNote=note;
                        mGoodsOdd=GoodsOdd;
                        mAddressOdd=AddressOdd;

                        // A rejection may carry data.code1.Price, data.code2.AssistNum and
                        // data.code3.GoodsOdd, each a JSON string that holds an object. Once code1
                        // is present, code2 and code3 must be present too, or no dialog shows.
                        if (jsonObject.has("data")){
                            // data is reused as a cursor: each step replaces it with the next
                            // nested JSON string before that string is parsed.
                            data=jsonObject.getString("data");
                            JSONObject jsonObject1=new JSONObject(data);
                            if (jsonObject1.has("code1")){
                                data=jsonObject1.getString("code1");
                                JSONObject jsonObject2=new JSONObject(data);
                                String Price=jsonObject2.getString("Price");
                                data=jsonObject1.getString("code2");
                                jsonObject2=new JSONObject(data);
                                String AssistNum=jsonObject2.getString("AssistNum");
                                data=jsonObject1.getString("code3");
                                jsonObject2=new JSONObject(data);
                                // This local GoodsOdd comes from the response and shadows the
                                // method's parameter; it only goes to the dialog, while mGoodsOdd
                                // keeps the value that was sent.
                                String GoodsOdd=jsonObject2.getString("GoodsOdd");
                                new DialogUtils().showDialogDuiHuanTip(getActivity(),AssistNum,Price,GoodsOdd);
                            }
                        }
                    }
                }catch (JSONException e){
                    // A response that does not match this shape shows no dialog.
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    private void SetGoodsPrice(String GoodsOdd){
        // StringAllCallback hands over code, msg and data already split; here data itself is the
        // object that may hold code2 and code3, with no code1 or Price level as in SetPrize.
        new InterfaceMode(mActivity).SetGoodsPrice(GoodsOdd,new StringAllCallback(){
            @Override
            protected void onSuccess(String code, String msg, String data) {
                ToastUtils.s(msg);
                if (code.equals("0")){
                    getData();
                    EventBus.getDefault().post(new ReshDataEvent(true));
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Once code2 is present, code3 must be too; any failure, including data
                        // that is not a JSON object, is swallowed and only the toast remains.
                        if (jsonObject.has("code2")){
                            data = jsonObject.getString("code2");
                            JSONObject jsonObject1 = new JSONObject(data);
                            String AssistNum = jsonObject1.getString("AssistNum");
                            data = jsonObject.getString("code3");
                            jsonObject1 = new JSONObject(data);
                            String GoodsOdd = jsonObject1.getString("GoodsOdd");
                            new DialogUtils().showDialogDuiHuanTip2(getActivity(), AssistNum, GoodsOdd);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeResult(RefreshEvent event) {
        // Only type 1 reloads; other RefreshEvent types are ignored.
        if (event.getType()==1)
            getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPayResult(PayResultEvent event) {
        // Type 0 is taken as a finished payment and resends the stored shipping request once, but
        // only while MainActivity is the top activity. Any other type just shows the event's message.
        if (event.getType()==0){
            // The null check keeps a payment that follows no rejected SetPrize from sending
            // anything.
            if (FeiQuAppliaction.topActivity instanceof MainActivity && mGoodsOdd!=null) {
                SetPrize(mNote,mGoodsOdd,mAddressOdd);
                // Cleared as soon as the request is sent, before its answer arrives; if the resend
                // is rejected again, its callback stores the arguments anew, so the next type-0
                // event resends once more.
                mGoodsOdd=null;
            }
        }else {
            ToastUtils.s(event.getMsg());
        }
    }
}

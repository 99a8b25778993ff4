/*
 * Shows a full-screen dialog that opens a box, lists the prizes won and lets the user swap one
 * prize for a replacement. showDialog builds the dialog, plays an animated image and calls OpenBox
 * after 1.5 s. OpenBox fills a three-column grid from mData. When there is more than one prize,
 * getChangeGoods fills a horizontal candidate list from mData2. The two adapters mark their
 * selected rows from the shared mPosition1 and mPosition2 fields. The swap button needs both
 * positions set, then changeData sends the replacement, closes the host activity and posts
 * RefreshEvent(1).
 */
package com.pelnovel.feiqu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.event.RefreshEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.SquareImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every other method uses mContext, the views and the ids assigned in showDialog, so showDialog
 * must run first; each call resets the selections and both lists, so one instance can be shown
 * again.
 */
public class OpenShiwanDialog {

    /**
     * Set true only when a candidate response is non-empty and reset only in showDialog; until
     * then, taps in the candidate list select nothing.
     */
    private boolean hasChange;
    ImageView ivgif;
    RecyclerView recyclerView1,recyclerView2;
    /**
     * The host activity is finished when the ids are missing and after a successful swap.
     */
    private Activity mContext;
    TextView getTxt,changeTxt;
    View changeView;
    //获得几件奖品
    TextView numTxt;
    /**
     * These same list objects are handed to the adapters, so clearing or filling them changes what
     * the lists show once the adapter is notified or rebuilt.
     */
    List<CommdiyBean> mData=new ArrayList<>();
    List<CommdiyBean> mData2=new ArrayList<>();
    String SecondaryID,openedBoxOdd;
    MyGoodsQuickAdapter myQuickAdapter;
    MyLoDaiQuickAdapter myQuickAdapter2;
    /**
     * -1 means nothing is selected; mPosition1 indexes mData (the prize won) and mPosition2
     * indexes mData2 (the replacement).
     */
    private int mPosition1=-1,mPosition2=-1;
    public void showDialog(Activity context, String SecondaryID, String openedBoxOdd){
        mPosition1=-1;
        mPosition2=-1;
        this.SecondaryID=SecondaryID;
        this.openedBoxOdd=openedBoxOdd;
        hasChange=false;
        mContext=context;
        mData.clear();
        mData2.clear();
        final Dialog rootView = new Dialog(context, R.style.BottomDialog);
        rootView.setContentView(R.layout.activity_open);
        getTxt=rootView.findViewById(R.id.getTxt);
        changeTxt=rootView.findViewById(R.id.changeTxt);
        numTxt=rootView.findViewById(R.id.numTxt);
        changeView=rootView.findViewById(R.id.changeView);
        ivgif=rootView.findViewById(R.id.ivgif);
        ImgLoad.LoadImgpicGif(R.mipmap.icon_khggif,ivgif);
        ivgif.setVisibility(View.VISIBLE);
        recyclerView1=rootView.findViewById(R.id.recyclerView1);
        recyclerView2=rootView.findViewById(R.id.recyclerView2);
        Window window = rootView.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = context.getResources().getDisplayMetrics().heightPixels;
        rootView.show();
        // These are set after show(), so neither the back key nor an outside touch closes the
        // dialog and only getTxt or a completed swap dismisses it.
        rootView.setCancelable(false);
        rootView.setCanceledOnTouchOutside(false);
        ivgif.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's Looper, so showDialog must run on
        // a Looper thread such as the main thread; the 1500 ms delay lets the animation play
        // before the request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OpenBox(context);
            }
        },1500);

        // Closes the dialog without sending any request.
        getTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.dismiss();
            }
        });
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A prize and a replacement must both be chosen before the swap is sent and the
               // dialog closes.
               if(mPosition1==-1||mPosition2==-1){
                   ToastUtils.s("请先选中要更换与被更换的商品");
               }else {
                   // changeData reads both positions when it builds the request, before dismiss
                   // runs.
                   changeData();
                   rootView.dismiss();
               }
            }
        });
    }

    /**
     * If either id is empty it shows a toast and finishes the host activity with no request.
     * Otherwise the response is parsed as a string-keyed map whose values become the prizes.
     */
    private void OpenBox(Activity context) {
        if(CommonUtils.isEmpty(SecondaryID)||CommonUtils.isEmpty(openedBoxOdd)){
            ToastUtils.s("服务器异常,请联系客服");
            mContext.finish();
            return;
        }
        new InterfaceMode(null).openBlindTest(SecondaryID, openedBoxOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String message, String data) {
                ivgif.setVisibility(View.GONE);
                if(code.equals("0")){
                    Map<String, CommdiyBean> map = GsonUtil.getModel(data,
                            new TypeToken<HashMap<String, CommdiyBean>>(){}.getType());
                    // The list takes HashMap iteration order, so the grid order and the default
                    // first prize need not match the order in the response.
                    List<CommdiyBean> mList = new ArrayList<>(map.values());
                    if(mList.size()>0){
                        numTxt.setText("恭喜\n获得奖品("+mList.size()+"件)");
                        mData.clear();
                        mData.addAll(mList);
                        myQuickAdapter=new MyGoodsQuickAdapter(R.layout.item_goods_new1,mData);
                        recyclerView1.setLayoutManager(new GridLayoutManager(mContext,3));
                        recyclerView1.setAdapter(myQuickAdapter);
                    }
                    // A single prize is shown but never selected, so no candidates load and the
                    // swap controls stay hidden. For example, three prizes select index 0 and
                    // fetch candidates for that prize's name.
                    if(mData.size()>1){
                        //默认加载第一个商品
                        myQuickAdapter.notifyDataSetChanged();
                        getChangeGoods(mData.get(0).getCommodityText(),0);
                    }
                }else {
                    Log.e("akuy_xsd",message);
                    ToastUtils.s(message);
                }
            }

            @Override
            protected void onError(String data) {
                ivgif.setVisibility(View.GONE);
                ToastUtils.s(data);
            }
        });
    }

    /**
     * Fetches replacements for the prize named text. Only a "0" response changes state: it selects
     * position in the grid, clears the candidate selection and installs a new adapter over the
     * refreshed mData2.
     */
    private void getChangeGoods(String text,int position){
        new InterfaceMode(mContext).GetReplace(text, SecondaryID, openedBoxOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String message, String data) {
                if(code.equals("0")){
                    Map<String, CommdiyBean> map = GsonUtil.getModel(data,
                            new TypeToken<HashMap<String, CommdiyBean>>(){}.getType());
                    List<CommdiyBean> mList = new ArrayList<>(map.values());
                    if(mList.size()>0){
                        // The swap controls and hasChange are only switched on here, never off, so
                        // they stay visible even if a later response for another prize is empty.
                        changeView.setVisibility(View.VISIBLE);
                        changeTxt.setVisibility(View.VISIBLE);
                        hasChange=true;
                    }
                    // The highlight moves only after a successful response; tapping prize 2 while
                    // prize 0 is selected keeps 0 marked until the reply arrives, then marks 2 and
                    // resets mPosition2 to -1.
                    mPosition1=position;
                    myQuickAdapter.notifyDataSetChanged();
                    mPosition2=-1;
                    mData2.clear();
                    mData2.addAll(mList);
                    myQuickAdapter2=new MyLoDaiQuickAdapter(R.layout.item_goods4,mData2);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                    recyclerView2.setAdapter(myQuickAdapter2);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    /**
     * The caller guarantees both positions are not -1. The request sends the chosen prize's
     * getGoodsOdd() and the chosen candidate's getCommodityText(). Success finishes the host
     * activity and posts RefreshEvent(1) so subscribers can refresh.
     */
    private void changeData(){
        new InterfaceMode(mContext).ReplaceLottery(mData.get(mPosition1).getGoodsOdd(), mData2.get(mPosition2).getCommodityText(), new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String message, String data) {
                if(code.equals("0")){
                    mContext.finish();
                    ToastUtils.s("更换成功商品已放入待兑换列表");
                    EventBus.getDefault().post(new RefreshEvent(1));
                }else{
                    ToastUtils.s(message);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }


    //换货
    public class MyGoodsQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {
        public MyGoodsQuickAdapter(int layoutResId, @Nullable List<CommdiyBean> data) {
            super(layoutResId, data);
        }
        /**
         * Uses the first image entry, loading it as is when it starts with "http" and prefixing
         * Urls.baseApiPng otherwise. With no entries it passes an empty path.
         */
        @Override
        protected void convert(BaseViewHolder helper, CommdiyBean item) {
            View itemView=helper.getView(R.id.itemView);
            ImageView xuanzeImg=helper.getView(R.id.xuanzeImg);
            SquareImageView img=helper.getView(R.id.img);
            View levelView=helper.getView(R.id.levelView);
            TextView nameTxt=helper.getView(R.id.nameTxt),
                    priceTxt=helper.getView(R.id.priceTxt);
            // Captured once per bind; the click handler and the highlight check both use this
            // index into mData.
            int position = getItemPosition(item);
            if(item.getCommodityPng().size()>=1){
                if(item.getCommodityPng().get(0).startsWith("http")){
                    ImgLoad.LoadImgCornerRadius(item.getCommodityPng().get(0),img,12);
                }else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng+item.getCommodityPng().get(0),img,12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("",img,12);
            }
            nameTxt.setText(item.getCommodityText());
            priceTxt.setText(item.getCommodityPrice());
            if(mPosition1==position){
                xuanzeImg.setVisibility(View.VISIBLE);
            }else{
                xuanzeImg.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more-than-one-prize rule matches OpenBox. Tapping the already selected
                    // prize still sends a new candidate request.
                    if(mData.size()>1){
                        getChangeGoods(item.getCommodityText(),position);
                    }
                }
            });
            //等级标识
            if (item.getCommodityLeve().equals("传说")) {
                // The level string chooses one of five badge images. getCommodityLeve() must be
                // non-null, and a value that matches none of the five sets no background.
                levelView.setBackgroundResource(R.mipmap.icon_chuanshuo);
            }else if (item.getCommodityLeve().equals("史诗")) {
                levelView.setBackgroundResource(R.mipmap.icon_shishi);
            }else if (item.getCommodityLeve().equals("稀有")) {
                levelView.setBackgroundResource(R.mipmap.icon_xiyou);
            }else if (item.getCommodityLeve().equals("高级")) {
                levelView.setBackgroundResource(R.mipmap.icon_gaoji);
            }else if (item.getCommodityLeve().equals("普通")) {
                levelView.setBackgroundResource(R.mipmap.icon_putong);
            }
        }
    }

    //被换货
    public class MyLoDaiQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {
        public MyLoDaiQuickAdapter(int layoutResId, @Nullable List<CommdiyBean> data) {
            super(layoutResId, data);
        }

        /**
         * Same image rule as the prize grid, but the level is shown as text. The check mark
         * follows mPosition2.
         */
        @Override
        protected void convert(BaseViewHolder helper, CommdiyBean item) {
            View itemView=helper.getView(R.id.itemView);
            ImageView img=helper.getView(R.id.img),
                    xuanzeImg=helper.getView(R.id.xuanzeImg);
            TextView levelTxt=helper.getView(R.id.levelTxt),
                    nameTxt=helper.getView(R.id.nameTxt),
                    priceTxt=helper.getView(R.id.priceTxt);
            int position = getItemPosition(item);
            if(item.getCommodityPng().size()>=1){
                if(item.getCommodityPng().get(0).startsWith("http")){
                    ImgLoad.LoadImgCornerRadius(item.getCommodityPng().get(0),img,12);
                }else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng+item.getCommodityPng().get(0),img,12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("",img,12);
            }
            levelTxt.setText(item.getCommodityLeve());
            nameTxt.setText(item.getCommodityText());
            priceTxt.setText(item.getCommodityPrice());
            if(mPosition2==position){
                xuanzeImg.setVisibility(View.VISIBLE);
            }else{
                xuanzeImg.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a candidate sends no request; it only stores the index and redraws
                    // this list so the check mark moves.
                    if(hasChange){
                        mPosition2=position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}

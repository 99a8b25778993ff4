/*
 * Runs a blind-box opening screen: after a 1500 ms delay with an animation, it sends the three
 * intent extras to the server through openBlind and shows the won goods in a two-column grid. The
 * msg of that reply is then used as a lottery number to load replacement goods into a horizontal
 * list. Once that list loads, tapping a row in each list stores its index in mPosition1 or
 * mPosition2. After a confirm dialog, the change button asks the server to swap the chosen won
 * item for the chosen replacement. The get button and a successful swap both close the screen,
 * while the back and menu keys are consumed so they do not.
 */
package com.pelnovel.feiqu.activity;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.bean.LoDaiGoodsBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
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

public class OpenActivity extends BaseActivity {

    private TextView numTxt,getTxt,changeTxt;
    private String id,openedBoxOdd,PaymentID;
    /**
     * Won goods from openBlind; changeData reads mPosition1 from this same list, which backs
     * myQuickAdapter.
     */
    private List<CommdiyBean> mData = new ArrayList<>(); //item显示的数据
    /**
     * Replacement goods from QueryLottery; changeData reads mPosition2 from this list, which backs
     * myQuickAdapter2.
     */
    private List<LoDaiGoodsBean> mData2 = new ArrayList<>(); //item显示的数据
    private MyGoodsQuickAdapter myQuickAdapter ;
    private MyLoDaiQuickAdapter myQuickAdapter2;
    private ImageView ivgif;
    private RecyclerView recyclerView1,recyclerView2;
    private View changeView;
    /**
     * Becomes true only when QueryLottery answers with code "0"; until then, taps on rows in
     * either list change no selection.
     */
    private boolean hasChange=false;
    /**
     * -1 means nothing is selected; each value is an index into mData or mData2, and the change
     * button needs both to be set.
     */
    private int mPosition1 = -1,mPosition2 = -1;



    @Override
    public int getContentView() {
        return R.layout.activity_open;
    }

    @Override
    protected void initView() {
        // All three extras are checked in OpenBox; if any is empty, the screen shows an error
        // toast and closes without calling the server.
        id=getIntent().getStringExtra("id");
        openedBoxOdd=getIntent().getStringExtra("openedBoxOdd");
        PaymentID=getIntent().getStringExtra("PaymentID");
        setTitleStr("正在开盒...");
        setBackVisiable(View.GONE);
        getTxt=findViewById(R.id.getTxt);
        changeTxt=findViewById(R.id.changeTxt);
        numTxt=findViewById(R.id.numTxt);
        changeView=findViewById(R.id.changeView);

        ivgif=findViewById(R.id.ivgif);
        ImgLoad.LoadImgpicGif(R.mipmap.icon_khggif,ivgif);
        ivgif.setVisibility(View.VISIBLE);
        recyclerView1=findViewById(R.id.recyclerView1);
        recyclerView2=findViewById(R.id.recyclerView2);

        getTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.s("商品已放入待兑换列表");
                finish();
            }
        });

        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a won item and a replacement must be picked before the confirm dialog
                // opens; otherwise only a hint toast is shown.
                if (mPosition1 !=-1 && mPosition2 !=-1){
                    DialogUtils.showDialogPop2(OpenActivity.this, new DialogUtils.OnlickObjectLinter() {
                        @Override
                        public void ObjectLinter(Object o) {
                            // Only a dialog result whose text is "yes" starts the swap; any other
                            // result leaves both selections as they are.
                            if (!CommonUtils.isEmpty(o.toString())&& o.toString().equals("yes")) {
                                changeData();
                            }
                        }
                    });
                }else{
                    ToastUtils.s("请先选中要更换与被更换的商品");
                }
            }
        });


    }


    @Override
    protected void initData() {
        ivgif.setVisibility(View.VISIBLE);
        // Delays the request by 1500 ms so the opening gif plays first; the Handler posts back to
        // the looper of the thread that runs initData.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                OpenBox();
            }
        }, 1500);
    }

    //开盒
    private void OpenBox(){
        // Guard for the intent extras read in initView, so the request is never sent with a
        // missing id, box number or payment id.
        if (CommonUtils.isEmpty(id) || CommonUtils.isEmpty(openedBoxOdd) ||CommonUtils.isEmpty(PaymentID)){
            ToastUtils.s("服务器异常,请联系客服");
            finish();
            return;
        }
        InterfaceMode interfaceMode=new InterfaceMode(null);
        interfaceMode.openBlind(id, openedBoxOdd, PaymentID, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // The gif is hidden and the title changed for both success and failure codes;
                // onError does the same before showing its text.
                ivgif.setVisibility(View.GONE);
                setTitleStr("领取奖品");
                if (code.equals("0")){
                    // On success, msg carries the lottery number. The replacement query is fired
                    // before the grid is filled, and the two run independently.
                    getChangeGoods(msg);
                    // data is a JSON object keyed by strings, and only its values are kept. For
                    // example, {"a":{…},"b":{…}} becomes two items, listed in HashMap iteration
                    // order rather than server order.
                    Map<String,CommdiyBean> hashMap=GsonUtil.getModel(data,new TypeToken<HashMap<String,CommdiyBean>>(){}.getType());
                    List<CommdiyBean> myList=new ArrayList<>(hashMap.values());
                    // With zero goods, the count text and the grid are left untouched, and mData
                    // keeps whatever it held before.
                    if (myList.size() > 0){
                        numTxt.setText("恭喜获得奖品("+ myList.size()+"件)");
                        mData.clear();
                        mData.addAll(myList);
                        myQuickAdapter=new MyGoodsQuickAdapter(R.layout.item_goods_new1, mData);
                        recyclerView1.setLayoutManager(new GridLayoutManager(mContext,2));
                        recyclerView1.setAdapter(myQuickAdapter);
                    }
                }else{
                    Log.e("akuy_xsd",msg);
                    ToastUtils.s(msg);
                }
            }
            @Override
            protected void onError(String data) {
                setTitleStr("领取奖品");
                ivgif.setVisibility(View.GONE);
                ToastUtils.s( data);
            }
        });

    }

    /**
     * Loads the goods that a won item can be swapped for. Only a code "0" reply reveals the change
     * area and turns selection on; any other code or an error leaves the screen unchanged.
     */
    private void getChangeGoods(String LotteryOdd){
        InterfaceMode interfaceMode=new InterfaceMode(mContext);
        interfaceMode.QueryLottery(LotteryOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    changeView.setVisibility(View.VISIBLE);
                    changeTxt.setVisibility(View.VISIBLE);
                    hasChange=true;
                    Map<String,LoDaiGoodsBean> hashMap = GsonUtil.getModel(data,new TypeToken<HashMap<String,LoDaiGoodsBean>>(){}.getType());//对象解析
                    List<LoDaiGoodsBean> myList = new ArrayList<>(hashMap.values());//直接将map中的values存入list中
                    mData2.clear();
                    mData2.addAll(myList);
                    // A new adapter is built on every successful reply, and the horizontal layout
                    // manager is set at the same time.
                    myQuickAdapter2=new MyLoDaiQuickAdapter(R.layout.item_goods4, mData2);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                    recyclerView2.setAdapter(myQuickAdapter2);
                }
            }
            @Override
            protected void onError(String data) {
            }
        });
    }

    private void changeData(){
        // Sends the goods number of the selected won item and the lo-goods number of the selected
        // replacement. Both indices come from taps on rows currently shown by the two adapters.
        new InterfaceMode(mContext).ReplaceLottery(mData.get(mPosition1).getGoodsOdd(), mData2.get(mPosition2).getLoGoodsOdd(), new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    // Closes the screen on a confirmed swap; any other code leaves it open with
                    // the server message so the user can pick again.
                    finish();
                    ToastUtils.s("更换成功商品已放入待兑换列表");
                }else{
                    ToastUtils.s(msg);
                }
            }
            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }


    /**
     * Returns true for back and menu so their default handling, such as closing the activity on
     * back, never runs. Every other key goes to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int flag = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                flag = 1;
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                flag = 1;
                break;
            }
        }
        if (flag == 1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Binds one replacement item per row and lets the user mark one of them when hasChange is set.
     */
    public class MyLoDaiQuickAdapter extends BaseQuickAdapter<LoDaiGoodsBean, BaseViewHolder> {
        public MyLoDaiQuickAdapter(int resId, List<LoDaiGoodsBean> dataS) {
            super(resId, dataS);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, LoDaiGoodsBean data) {
            View itemView=helper.getView(R.id.itemView);
            ImageView imgView=helper.getView(R.id.img);
            ImageView selectImg=helper.getView(R.id.xuanzeImg);
            TextView levelTxt=helper.getView(R.id.levelTxt);
            TextView nameTxt=helper.getView(R.id.nameTxt);
            TextView priceTxt=helper.getView(R.id.priceTxt);
            // The item's index in mData2 is captured here, and a click on the row writes it into
            // mPosition2.
            int position=getItemPosition(data);

            // Only the first image is shown. A path not starting with "http" is prefixed with
            // Urls.baseApiPng, so "a.png" loads as baseApiPng + "a.png". An empty image list loads
            // "".
            if (data.getLoDaiGoodsPng().size() >= 1 ){
                if (data.getLoDaiGoodsPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(data.getLoDaiGoodsPng().get(0), imgView, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getLoDaiGoodsPng().get(0), imgView, 12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("", imgView, 12);
            }
            levelTxt.setText(data.getLoDaiGoodsLeve());
            nameTxt.setText(data.getLoDaiGoodsText());
            priceTxt.setText(data.getLoDaiGoodsPrice());

            // Only the row whose index equals mPosition2 shows the check mark.
            if (mPosition2 == position) {
                selectImg.setVisibility(View.VISIBLE);
            } else {
                selectImg.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasChange){
                        mPosition2 = position;
                        // Rebinds every row so the old check mark disappears and the new one
                        // appears.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }



    /**
     * Binds one won item per grid cell, with a selectable check mark and a background colour for
     * its level.
     */
    public class MyGoodsQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {
        public MyGoodsQuickAdapter(int resId, List<CommdiyBean> dataS) {
            super(resId, dataS);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, CommdiyBean data) {
            View itemView=helper.getView(R.id.itemView);
            ImageView selectImg=helper.getView(R.id.xuanzeImg);
            SquareImageView imgView=helper.getView(R.id.img);
            TextView levelTxt=helper.getView(R.id.levelTxt);
            TextView nameTxt=helper.getView(R.id.nameTxt);
            TextView priceTxt=helper.getView(R.id.priceTxt);
            // The item's index in mData is captured here, and a click on the cell writes it into
            // mPosition1.
            int position=getItemPosition(data);

            if (data.getCommodityPng().size() >= 1 ){
                if (data.getCommodityPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0), imgView, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getCommodityPng().get(0), imgView, 12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("", imgView, 12);
            }
            levelTxt.setText(data.getCommodityLeve());
            nameTxt.setText(data.getCommodityText());
            priceTxt.setText(data.getCommodityPrice());

            if (mPosition1 == position) {
                selectImg.setVisibility(View.VISIBLE);
            } else {
                selectImg.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasChange){
                        mPosition1 = position;
                        notifyDataSetChanged();
                    }
                }
            });

            // Replaces the plain level text set above with a dashed form, so "稀有" is shown as "-
            // 稀有 -".
            levelTxt.setText("- "+data.getCommodityLeve()+" -");
            // Each of the five known level names maps to its own colour; any other level leaves
            // the label's background as it was.
            if (data.getCommodityLeve().equals("传说")){
                levelTxt.setBackgroundColor(mContext.getResources().getColor(R.color.level_cs));
            } else if (data.getCommodityLeve().equals("史诗")){
                levelTxt.setBackgroundColor(mContext.getResources().getColor(R.color.level_ss));
            }
            else if (data.getCommodityLeve().equals("稀有")){
                levelTxt.setBackgroundColor(mContext.getResources().getColor(R.color.level_xy));
            }
            else if (data.getCommodityLeve().equals("高级")){
                levelTxt.setBackgroundColor(mContext.getResources().getColor(R.color.level_gj));
            }

            else if (data.getCommodityLeve().equals("普通")){
                levelTxt.setBackgroundColor(mContext.getResources().getColor(R.color.level_pt));
            }
        }
    }




}

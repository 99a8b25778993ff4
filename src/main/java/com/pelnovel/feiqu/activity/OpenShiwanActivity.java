/*
 * Opens a blind box after a short wait and shows what was won. The box id and type come from the
 * launching intent; the server's prize map becomes a three-column grid. When more than one prize
 * came back, the first prize is selected and its replacement candidates are requested and listed
 * in a horizontal row. The grid and row share the selection fields mPosition1 and mPosition2 and
 * the flag hasChange, which the replacement request sets and both adapters read when binding and
 * handling clicks. The back and menu keys are consumed, so the screen closes only through its two
 * text buttons.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MusicUtilOnline;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.SquareImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenShiwanActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_open;
    }
    TextView getTxt;
    TextView changeTxt;
    TextView numTxt;
    TextView contentTxt;
    ImageView ivgif;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    View changeView;
    MyGoodsQuickAdapter myQuickAdapter;
    MyLoDaiQuickAdapter myQuickAdapter2;

    List<CommdiyBean> mData = new ArrayList<>();
    List<CommdiyBean> mData2 = new ArrayList<>();
    /**
     * Index of the grid item whose replacements are currently shown; -1 means none is marked.
     */
    private int mPosition1 = -1;
    /**
     * Index of the picked item in the replacement row; -1 means nothing is picked, and each new
     * replacement list resets it.
     */
    private int mPosition2 = -1;
    /**
     * Becomes true once a replacement request returns at least one item, and nothing in this class
     * sets it back to false, so it stays true for the rest of the screen's life.
     */
    private boolean hasChange;

    private String SecondaryID;
    private String openedBoxOdd;
    MusicUtilOnline musicUtilOnline;

    @Override
    protected void initView() {
        musicUtilOnline = new MusicUtilOnline(mContext);
        musicUtilOnline.play("http://media.example/mus/open_wait.mp3");

        // Selection state is reset before the views are bound, so no stale mark is drawn on a
        // fresh open.
        mPosition1 = -1;
        mPosition2 = -1;
        hasChange = false;
        // Both extras are required: OpenBox closes the screen with a toast if either is empty, and
        // every request sends them.
        SecondaryID =getIntent().getStringExtra("SecondaryID");
        openedBoxOdd =getIntent().getStringExtra("type");
        setTitleVisible(View.GONE);
        getTxt=findViewById(R.id.getTxt);
        changeTxt=findViewById(R.id.changeTxt);
        numTxt=findViewById(R.id.numTxt);
        contentTxt=findViewById(R.id.contentTxt);
        changeView=findViewById(R.id.changeView);

        ivgif=findViewById(R.id.ivgif);
        ImgLoad.LoadImgpicGif(R.mipmap.icon_khggif, ivgif);
        ivgif.setVisibility(View.VISIBLE);

        recyclerView1=findViewById(R.id.recyclerView1);
        recyclerView2=findViewById(R.id.recyclerView2);
        // On the huawei channel the note text is left blank; every other channel shows the
        // recycling note.
        if (AppUtils.getChannelStr(mContext).equals("huawei")){
            contentTxt.setText("");
        }else {
            contentTxt.setText("备注：若开盒选中商品领取后不喜欢可在仓库中进行回收兑换幸运币,幸运币回收的比例根据市场价格浮动进行调整，平均回收比例为1:20。");
        }
        getTxt.setText("跳转开盒");
        getTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the payment screen with the same box id under the key "id", then closes
                // this screen so it is not left in the back stack.
                Intent intent1 = new Intent(mContext, PaymentActivity.class);
                intent1.putExtra("id", SecondaryID);
                startActivity(intent1);
                finish();
            }
        });

        changeTxt.setText("回到首页");
        changeTxt.setVisibility(View.VISIBLE);
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        ivgif.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // Opening waits 1500 ms so the waiting gif and sound play first. A screen left during the
        // wait sends no request.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    OpenBox();
                }
            }
        }, 1500);

    }

    private void OpenBox(){
        // Guard against a launch without the needed extras: a server-error toast is shown and the
        // screen closes before any request is made.
        if (CommonUtils.isEmpty(SecondaryID)||CommonUtils.isEmpty(openedBoxOdd)){
            ToastUtils.s("服务器异常,请联系客服");
            finish();
            return;
        }
        new InterfaceMode(null).openBlindTest(SecondaryID, openedBoxOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // The waiting gif is hidden first, so it disappears whether the code is "0" or
                // not.
                ivgif.setVisibility(View.GONE);

                if (code.equals("0")) {
                    // The data is a JSON object whose values are the prizes; the keys are dropped,
                    // and because a HashMap is used the list order does not follow the server's
                    // order.
                    Map<String, CommdiyBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, CommdiyBean>>() {
                    }.getType());
                    List<CommdiyBean> productsList = new ArrayList<>(map.values());
                    if (productsList.size()>0){
                        musicUtilOnline.play("http://media.example/mus/open_ok.mp3");

                        // The shown count is the map size; for example, three entries in the
                        // response give three prizes.
                        numTxt.setText("恭喜\n获得奖品("+productsList.size()+"件)");

                        mData.clear();
                        mData.addAll(productsList);

                        // A new adapter is made on each successful open, bound to mData, which the
                        // grid clicks also read.
                        myQuickAdapter = new MyGoodsQuickAdapter(R.layout.item_goods_new1,mData);

                        recyclerView1.setLayoutManager(new GridLayoutManager(mContext, 3));
                        recyclerView1.setAdapter(myQuickAdapter);
                    }

                    // Replacements are offered only when more than one prize was won: with three
                    // prizes the first one, at index 0, is requested at once, and the grid marks
                    // it once the reply arrives. With one prize nothing is requested and grid
                    // clicks do nothing.
                    if (mData.size()>1) {
                        myQuickAdapter.notifyDataSetChanged();
                        getChangeGoods(mData.get(0).getCommodityText(),0);
                    }
                } else {
                    Log.e("akuy_xsd",msg);
                    ToastUtils.s(msg);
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
     * 设置监听事件, 禁止back, menu等键的默认操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 是否触发按键为back键

        // Returning true consumes the key, so back and menu do nothing here and the user must
        // leave through one of the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {// 是否触发按键为menu键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调整商品列表
     */
    private void getChangeGoods(String CommodityText, int position) {

        new InterfaceMode(mContext).GetReplace(CommodityText, SecondaryID, openedBoxOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    Map<String, CommdiyBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, CommdiyBean>>() {
                    }.getType());
                    List<CommdiyBean> productsList = new ArrayList<>(map.values());
                    // An empty list still replaces the row below, but it neither shows changeView
                    // nor sets hasChange, so the row's items cannot be picked until some reply has
                    // brought items.
                    if (productsList.size()>0){
                        changeView.setVisibility(View.VISIBLE);
                        hasChange = true;
                    }

                    mPosition1 = position;
                    // Redraws the whole grid so that the check mark moves from the old index to
                    // the new one.
                    myQuickAdapter.notifyDataSetChanged();

                    // Each new replacement list clears the previous pick and gets a fresh adapter,
                    // so a pick never carries over to another prize's candidates.
                    mPosition2 = -1;
                    mData2.clear();
                    mData2.addAll(productsList);
                    myQuickAdapter2=new MyLoDaiQuickAdapter(R.layout.item_goods4,mData2);

                    recyclerView2.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
                    recyclerView2.setAdapter(myQuickAdapter2);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is released here because it was created in initView and may still be playing
        // when the screen closes.
        super.onDestroy();
        if (musicUtilOnline != null) {
            musicUtilOnline.onDestroy();
        }
    }

    /**
     * Binds one prize cell of the grid; it reads mPosition1 for the check mark and mData to decide
     * whether taps are answered.
     */
    public class MyGoodsQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {
        public MyGoodsQuickAdapter(int layoutResId, List<CommdiyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommdiyBean data) {
            View itemView = helper.getView(R.id.itemView);
            ImageView xuanzeImg = helper.getView(R.id.xuanzeImg);
            SquareImageView img = helper.getView(R.id.img);
            View levelView = helper.getView(R.id.levelView);

            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView priceTxt = helper.getView(R.id.priceTxt);

            // The cell's index is looked up from the item itself; comparing it with mPosition1
            // decides whether this cell gets the check mark.
            int position = getItemPosition(data);

            // Only the first image path is used; a path starting with "http" is loaded as is, any
            // other is prefixed with Urls.baseApiPng, and an empty list passes an empty string.
            if (data.getCommodityPng().size()>=1) {
                if (data.getCommodityPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0), img, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getCommodityPng().get(0), img, 12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("", img, 12);
           }
            nameTxt.setText(data.getCommodityText());
            priceTxt.setText(data.getCommodityPrice());

            if (mPosition1 == position) {
                xuanzeImg.setVisibility(View.VISIBLE);
            } else {
                xuanzeImg.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a single prize there is nothing to swap, so taps are ignored; otherwise
                    // the tap loads that prize's replacements and moves the mark there.
                    if (mData.size()>1) {
                        getChangeGoods(data.getCommodityText(), position);
                    }
                }
            });

            // Picks a level badge for five known level labels; any other label sets no background
            // here.
            if (data.getCommodityLeve().equals("传说")) {
                levelView.setBackgroundResource(R.mipmap.icon_chuanshuo);
            } else if (data.getCommodityLeve().equals("史诗")) {
                levelView.setBackgroundResource(R.mipmap.icon_shishi);
            } else if (data.getCommodityLeve().equals("稀有")) {
                levelView.setBackgroundResource(R.mipmap.icon_xiyou);
            } else if (data.getCommodityLeve().equals("高级")) {
                levelView.setBackgroundResource(R.mipmap.icon_gaoji);
            } else if (data.getCommodityLeve().equals("普通")) {
                levelView.setBackgroundResource(R.mipmap.icon_putong);
            }
        }

    }

    /**
     * Binds one replacement candidate in the horizontal row, showing its level as text instead of
     * a badge.
     */
    public class MyLoDaiQuickAdapter extends BaseQuickAdapter<CommdiyBean, BaseViewHolder> {
        public MyLoDaiQuickAdapter(int layoutResId, List<CommdiyBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, CommdiyBean data) {
            View itemView = helper.getView(R.id.itemView);
            ImageView img = helper.getView(R.id.img);
            ImageView xuanzeImg = helper.getView(R.id.xuanzeImg);

            TextView levelTxt = helper.getView(R.id.levelTxt);
            TextView nameTxt = helper.getView(R.id.nameTxt);
            TextView priceTxt = helper.getView(R.id.priceTxt);

            // The index is compared with mPosition2, so only the picked candidate shows its check
            // mark.
            int position = getItemPosition(data);

            if (data.getCommodityPng().size()>=1) {
                if (data.getCommodityPng().get(0).startsWith("http")) {
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0), img, 12);
                } else {
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng + data.getCommodityPng().get(0), img, 12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("", img, 12);
            }

            levelTxt.setText(data.getCommodityLeve());
            nameTxt.setText(data.getCommodityText());
            priceTxt.setText(data.getCommodityPrice());

            if (mPosition2 == position) {
                xuanzeImg.setVisibility(View.VISIBLE);
            } else {
                xuanzeImg.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks are taken only after some replacement request has returned items; the
                    // full redraw then moves the check mark to the tapped candidate.
                    if (hasChange){
                        mPosition2 = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}

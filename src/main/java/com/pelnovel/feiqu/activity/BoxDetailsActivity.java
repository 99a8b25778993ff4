/*
 * Shows the goods of one box, chosen by the "id" extra, split into five level tabs; each tab shows
 * its goods in a banner and in a one-column list. initData loads the first level. Checking a tab
 * either reuses that level's cached list or calls getData, whose success callback fills the cache
 * and, if the same tab is still checked, installs the banner data and a new list adapter. A
 * "title" extra containing a certain word hides the fifth tab. The open button passes the box id
 * to PaymentActivity, the rule link opens PlayingMethodActivity, and a tapped item opens
 * ProductDetailsActivity with a GoodsBean built from it.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.bean.GoodsBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxDetailsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    private RadioGroup radioGroup;
    private ImageView pageLeftImg,pageRightImg;
    private RadioButton rb1,rb2,rb3,rb4,rb5;
    private TextView detailsTxt;
    private BannerViewPager<CommdiyBean> bannerView;
    private View view1,view2,view3,view4,view5,openView;
    /**
     * Box id from the "id" extra; it is sent with every goods request and passed on to
     * PaymentActivity.
     */
    private String id;

    private List<CommdiyBean> mData=new ArrayList<>();
    /**
     * Per-level caches for rb1 to rb5, null until that level's first successful load; once set,
     * they are reused instead of fetched again.
     */
    private List<CommdiyBean> mData1;
    private List<CommdiyBean> mData2;
    private List<CommdiyBean> mData3;
    private List<CommdiyBean> mData4;
    private List<CommdiyBean> mData5;
    /**
     * Replaced in initView by the "title" extra, which decides whether the fifth tab is shown.
     */
    private String title="";

    @Override
    protected void initView() {
        setTitleStr("全部商品");
        id=getIntent().getStringExtra("id");
        title=getIntent().getStringExtra("title");

        setRightView(R.mipmap.icon_guanyu1, "规则说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(PlayingMethodActivity.class);
            }
        });

        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view5=findViewById(R.id.view5);

        pageLeftImg=findViewById(R.id.pageLeftImg);
        pageRightImg=findViewById(R.id.pageRightImg);

        openView=findViewById(R.id.openView);
        radioGroup=findViewById(R.id.radioGroup);

        bannerView = findViewById(R.id.bannerView);
        // create() is called only after the adapter and lifecycle have been set, which finishes
        // the chained banner setup.
        bannerView.setAdapter(new BannerAdapter())
                .setLifecycleRegistry(getLifecycle())
                .create();

        detailsTxt=findViewById(R.id.detailsTxt);
        detailsTxt.setVisibility(View.GONE);

        rb1=findViewById(R.id.rb1);
        rb2=findViewById(R.id.rb2);
        rb3=findViewById(R.id.rb3);
        rb4=findViewById(R.id.rb4);
        rb5=findViewById(R.id.rb5);

        recyclerView=findViewById(R.id.recyclerView);
        // A span count of 1 gives a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,1));
        // For this box type, the fifth level tab and its click area are hidden, and the third and
        // fourth tabs show fixed percentage labels instead of their layout text.
        if (title.contains("轻奢")){
            view5.setVisibility(View.GONE);
            rb5.setVisibility(View.GONE);
            rb3.setText("38.96%");
            rb4.setText("60.43%");
        }
        onclick();
    }

    private void onclick() {
        // The view1 to view5 areas forward taps to their radio buttons, which fires the group
        // listener below.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1.setChecked(true);
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb2.setChecked(true);
            }
        });
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb3.setChecked(true);
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb4.setChecked(true);
            }
        });
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb5.setChecked(true);
            }
        });
        pageRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=bannerView.getCurrentItem();
                // The arrows page the banner one item at a time, whatever tab is checked.
                bannerView.setCurrentItem(pos+1);
            }
        });
        pageLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=bannerView.getCurrentItem();
                bannerView.setCurrentItem(pos-1);
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the box id is passed; the payment screen does not receive the checked
                // level.
                Intent intent=new Intent(mContext, PaymentActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // the adapter only exists once a first load has succeeded
                if (myQuickAdapter!=null){
                    // Clearing the old adapter's list first makes the previous tab's goods
                    // disappear at once, even while a fetch for the new tab is still pending.
                    myQuickAdapter.getData().clear();
                    myQuickAdapter.notifyDataSetChanged();
                }
                // A fresh copy is given to the adapter, so a later getData().clear() on a tab
                // switch empties only this copy and leaves the cache lists intact.
                List<CommdiyBean> list = new ArrayList<>();
                list.clear();
                // An uncached level is fetched and the method returns. The success callback of
                // getData fills the cache and, if that tab is still checked, installs the banner
                // data and adapter itself.
                if (checkedId==R.id.rb1){
                    if (mData1==null){
                        getData("传说");
                        return;
                    }
                    list.addAll(mData1);
                }else if (checkedId==R.id.rb2){
                    if (mData2==null){
                        getData("史诗");
                        return;
                    }
                    list.addAll(mData2);
                }else if (checkedId==R.id.rb3){
                    if (mData3==null){
                        getData("稀有");
                        return;
                    }
                    list.addAll(mData3);
                }else if (checkedId==R.id.rb4){
                    if (mData4==null){
                        getData("高级");
                        return;
                    }
                    list.addAll(mData4);
                }else if (checkedId==R.id.rb5){
                    if (mData5==null){
                        getData("普通");
                        return;
                    }
                    list.addAll(mData5);
                }
                // A new adapter is built on every switch, with AppUtils.setEmptyView applied as in
                // getData.
                bannerView.refreshData(list);
                myQuickAdapter=new MyQuickAdapter(R.layout.item_boxlist,list);
                AppUtils.setEmptyView(myQuickAdapter,mContext);
                recyclerView.setAdapter(myQuickAdapter);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the first level is fetched at start; the other levels load the first time their tab
        // is checked.
        getData("传说");
    }

    /**
     * level is one of the five level strings; any other value still gets a reply but fills no
     * cache, and it shows an empty list if the tab has not changed.
     */
    private void getData(String level) {
        // The tab checked when the request is sent; a reply arriving after another tab was
        // checked only fills its cache.
        final int checked=radioGroup.getCheckedRadioButtonId();
        new InterfaceMode(mContext).getBoxGoods(id,level, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // A code of "0" marks success; any other code shows the server message as a toast
                // and changes nothing.
                if (code.equals("0")){
                    // data is a JSON object whose values are goods; the keys are dropped, and only
                    // the values are kept, in the map's iteration order.
                    Type type=new TypeToken<HashMap<String,CommdiyBean>>(){}.getType();
                    Map<String, CommdiyBean> maps= GsonUtil.getModel(data,type);
                    ArrayList<CommdiyBean> list = new ArrayList<>(maps.values());
                    List<CommdiyBean> holoder = new ArrayList<>();
                    holoder.clear();
                    if(level.equals("传说")){
                        // Each branch replaces the cache with a new list, so a repeated request
                        // for a level overwrites its cache rather than appending to it.
                        mData1 = new ArrayList<>();
                        mData1.addAll(list);
                        holoder.addAll(mData1);
                    }else if(level.equals("史诗")){
                        mData2 = new ArrayList<>();
                        mData2.addAll(list);
                        holoder.addAll(mData2);
                    }else if(level.equals("稀有")){
                        mData3 = new ArrayList<>();
                        mData3.addAll(list);
                        holoder.addAll(mData3);
                    } else if(level.equals("高级")){
                        mData4 = new ArrayList<>();
                        mData4.addAll(list);
                        holoder.addAll(mData4);
                    }else if(level.equals("普通")){
                        mData5 = new ArrayList<>();
                        mData5.addAll(list);
                        holoder.addAll(mData5);
                    }
                    // For example, rb2 is checked, its request is slow, and the user checks rb3;
                    // when the rb2 reply arrives, mData2 is filled but the screen keeps showing
                    // rb3's content.
                    if (radioGroup.getCheckedRadioButtonId()!=checked){
                        return;
                    }
                    bannerView.refreshData(holoder);
                    myQuickAdapter=new MyQuickAdapter(R.layout.item_boxlist,holoder);
                    AppUtils.setEmptyView(myQuickAdapter,mContext);
                    recyclerView.setAdapter(myQuickAdapter);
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
     * List adapter for item_boxlist rows; each row shows one good and opens its detail screen when
     * tapped.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<CommdiyBean,com.chad.library.adapter.base.viewholder.BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, @Nullable List<CommdiyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull com.chad.library.adapter.base.viewholder.BaseViewHolder holder, CommdiyBean data) {
            TextView contentTxt=holder.getView(R.id.contentTxt);
            ImageView picImg=holder.getView(R.id.picImg);
            TextView stTxt=holder.getView(R.id.stTxt);
            View tagView=holder.getView(R.id.tagView);
            TextView moneyTxt=holder.getView(R.id.moneyTxt);

            contentTxt.setText(data.getCommodityText());
            moneyTxt.setText(data.getCommodityPrice());

            // With no pictures, an empty string is loaded; a first entry starting with "http" is
            // used as it is; otherwise the entry is relative, so "a.png" becomes Urls.baseApiPng +
            // "a.png".
            if (data.getCommodityPng().size()>=1){
                if (data.getCommodityPng().get(0).startsWith("http")){
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0),picImg,20);
                }else{
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng+data.getCommodityPng().get(0),picImg,20);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("",picImg,20);
            }
            stTxt.setText("已有"+data.getCommodityCount()+"人开中");
            // A level outside the five sets no background, so tagView keeps whatever background it
            // had before.
            if (data.getCommodityLeve().equals("传说")){
                tagView.setBackgroundResource(R.mipmap.icon_chuanshuo);
            }else if (data.getCommodityLeve().equals("史诗")){
                tagView.setBackgroundResource(R.mipmap.icon_shishi);
            }else if (data.getCommodityLeve().equals("稀有")){
                tagView.setBackgroundResource(R.mipmap.icon_xiyou);
            }else if (data.getCommodityLeve().equals("高级")){
                tagView.setBackgroundResource(R.mipmap.icon_gaoji);
            }else if (data.getCommodityLeve().equals("普通")){
                tagView.setBackgroundResource(R.mipmap.icon_putong);
            }
            holder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets a GoodsBean rebuilt from the commodity fields, with
                    // an empty shopping id and the commodity text set into both ShoppingOdd and
                    // ShoppingText.
                    GoodsBean bean=new GoodsBean();
                    bean.setShoppingID("");
                    bean.setShoppingOdd(data.getCommodityText());
                    bean.setShoppingCount(data.getCommodityCount());
                    bean.setShoppingRMB(data.getCommodityPrice());
                    bean.setShoppingText(data.getCommodityText());
                    bean.setShoppingPng(data.getCommodityPngs());
                    bean.setShoppingDetails(data.getCommodityDatas());
                    bean.setCommodityStr(data.getCommodityStr());
                    Intent intent=new Intent(mContext,ProductDetailsActivity.class);
                    intent.putExtra("data",bean);
                    startActivity(intent);
                }
            });
        }
    }

    //轮播部分
    public class BannerAdapter extends BaseBannerAdapter<CommdiyBean> {
        /**
         * Banner pages follow the same picture URL rules as the list rows, with a corner radius of
         * 12, and show the same level badges, laid out with item_prodect.
         */
        @Override
        protected void bindData(BaseViewHolder<CommdiyBean> holder, CommdiyBean data, int position, int pageSize) {
            ImageView picImg=holder.findViewById(R.id.picImg);
            View tagView=holder.findViewById(R.id.tagView);
            TextView nameTxt=holder.findViewById(R.id.nameTxt);
            TextView priceTxt=holder.findViewById(R.id.priceTxt);
            nameTxt.setText(data.getCommodityText());
            priceTxt.setText(data.getCommodityPrice());

            if (data.getCommodityPng().size()>=1){
                if (data.getCommodityPng().get(0).startsWith("http")){
                    ImgLoad.LoadImgCornerRadius(data.getCommodityPng().get(0),picImg,12);
                }else{
                    ImgLoad.LoadImgCornerRadius(Urls.baseApiPng+data.getCommodityPng().get(0),picImg,12);
                }
            }else{
                ImgLoad.LoadImgCornerRadius("",picImg,12);
            }

            if (data.getCommodityLeve().equals("传说")){
                tagView.setBackgroundResource(R.mipmap.icon_chuanshuo);
            }else if (data.getCommodityLeve().equals("史诗")){
                tagView.setBackgroundResource(R.mipmap.icon_shishi);
            }else if (data.getCommodityLeve().equals("稀有")){
                tagView.setBackgroundResource(R.mipmap.icon_xiyou);
            }else if (data.getCommodityLeve().equals("高级")){
                tagView.setBackgroundResource(R.mipmap.icon_gaoji);
            }else if (data.getCommodityLeve().equals("普通")){
                tagView.setBackgroundResource(R.mipmap.icon_putong);
            }
        }
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_prodect;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-scroll after the base class has removed this activity from the
        // shared list.
        if (bannerView!=null){
            bannerView.stopLoop();
        }
    }

    @Override
    public int getContentView() {
        // BaseActivity.onCreate places this layout under the shared title bar.
        return R.layout.activity_boxdetail;
    }
}
